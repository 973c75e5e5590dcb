/*
 * Loads Graduate/videos once into a RecyclerView and keeps a running total of how long the tab is
 * visible. setMenuVisibility serves as the visibility signal, opening and closing spans through
 * startTime and flag. onDestroy closes any open span and saves the total as hours:minutes:seconds.
 */
package com.altenix.altenix.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.altenix.altenix.Adapter.GraduateVideoAdapter;
import com.altenix.altenix.Model.Graduate;
import com.altenix.altenix.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The VIDEO tab: the videos of Graduate/videos. Its visible time is written to Paper "videoTime".
 */
public class GraduateVideoFragment extends Fragment {
    @BindView(R.id.rv_graduate_videos)
    RecyclerView recyclerView;
    @BindView(R.id.pb_video_loading)
    ProgressBar pbLoading;

    /**
     * Filled in place by the database callback, which then notifies the adapter.
     */
    List<Graduate> graduateList = new ArrayList<>();
    /**
     * Milliseconds of visible time summed over all closed spans.
     */
    long time = 0;
    /**
     * 1 while a span is open, 0 otherwise, so a hide with no show before it adds nothing.
     */
    int flag = 0;
    long startTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graduate_video, container, false);
        ButterKnife.bind(this, view);
        Paper.init(getActivity());

        final GraduateVideoAdapter adapter = new GraduateVideoAdapter(getActivity(), graduateList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // A single read: later changes to Graduate/videos appear only when the view is created
        // again.
        FirebaseDatabase.getInstance().getReference().child("Graduate").child("videos")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Cleared first so a recreated view does not duplicate rows.
                        graduateList.clear();
                        for (DataSnapshot snap : dataSnapshot.getChildren()) {
                            graduateList.add(snap.getValue(Graduate.class));
                        }
                        pbLoading.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
        return view;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            startTime = new Date().getTime();
            flag = 1;
            Amplitude.getInstance().logEvent("Video started");
        } else if (flag == 1) {
            // Example: shown at 10000 and hidden at 40000 adds 30000 ms.
            time = time + new Date().getTime() - startTime;
            flag = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A tab still visible when destroyed has its open span counted here.
        if (flag == 1) {
            time = time + new Date().getTime() - startTime;
        }
        // Overwrites the key with this instance's total only. Minutes and seconds are taken mod 60
        // and not zero-padded: 3725000 ms is written as "1:2:5".
        Paper.book().write("videoTime", TimeUnit.MILLISECONDS.toHours(time) + ":"
                + TimeUnit.MILLISECONDS.toMinutes(time) % 60 + ":" + TimeUnit.MILLISECONDS.toSeconds(time) % 60);
    }
}
