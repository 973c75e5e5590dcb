/*
 * Binds a list of Graduate records to RecyclerView rows, each showing a publish date, a title and
 * a thumbnail that Picasso loads. The adapter keeps the caller's context and list as given.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the child views once.
 * onBindViewHolder then fills those views for one position. Tapping a row logs an Amplitude event
 * and opens VideoPlaybackActivity with the video's id, title, thumbnail URL and description as
 * extras.
 */
package com.altenix.altenix.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.altenix.altenix.Activities.VideoPlaybackActivity;
import com.altenix.altenix.Model.Graduate;
import com.altenix.altenix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GraduateVideoAdapter extends RecyclerView.Adapter<GraduateVideoAdapter.ViewHolder> {


    /**
     * Used to start VideoPlaybackActivity from row taps, so it has to be a context that can start
     * activities.
     */
    Context context;
    /**
     * Read by position on every bind and by getItemCount. Changes to it appear only after the
     * adapter is notified.
     */
    List<Graduate> graduateList ;

    public GraduateVideoAdapter(Context context,List<Graduate> graduateList){
        this.context = context;
        this.graduateList = graduateList;
    }


    @NonNull
    @Override
    public GraduateVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_row, parent, false);
        GraduateVideoAdapter.ViewHolder viewHolder = new GraduateVideoAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GraduateVideoAdapter.ViewHolder holder, int position) {

       final Graduate graduate = graduateList.get(position);
       // Keeps the first ten characters, which is the date part of a timestamp shaped like
       // yyyy-MM-ddTHH:mm:ss. A value shorter than ten characters throws
       // StringIndexOutOfBoundsException.
       holder.tv_video_posted_duration.setText(graduate.getPublishedAt().substring(0,10));
       holder.tv_video_title.setText(graduate.getTitle());

       Picasso.get().load(graduate.getThumbnailUrl()).into(holder.iv_video_thumbnail);

       // graduate is final so this listener captures the item bound at this position. Each bind
       // replaces the listener left on a recycled row.
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               Log.d("helloooo", "grad video clicked" + graduate.getTitle());

               JSONObject eventProperties = new JSONObject();

               try {

                   eventProperties.put("Video Watched", graduate.getTitle());

               } catch (JSONException e) {

               }
               Amplitude.getInstance().logEvent("Josh talks video clicked", eventProperties);

               Intent i = new Intent(context, VideoPlaybackActivity.class);
               i.putExtra("videoId", graduate.getVideoId());
               i.putExtra("video_title", graduate.getTitle());
               i.putExtra("imageLink", graduate.getThumbnailUrl());
               i.putExtra("video_description", graduate.getDescription());
               context.startActivity(i);

           }
       });

    }

    @Override
    public int getItemCount() {
        return graduateList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        public TextView tv_video_views;

        public TextView tv_video_posted_duration;

        public TextView tv_video_title;

        public ImageView iv_video_thumbnail;
        /**
         * Finds each child view once per inflated row, so binding does no lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tv_video_views = itemView.findViewById(R.id.tv_video_views);
            tv_video_posted_duration = itemView.findViewById(R.id.tv_video_posted_duration);
            tv_video_title = itemView.findViewById(R.id.tv_video_title);
            iv_video_thumbnail = itemView.findViewById(R.id.iv_video_thumbnail);
            view = itemView;

        }
    }
}
