// Stand-in for FirebaseUI's com.firebase.ui.database.FirebaseRecyclerAdapter (the registry serves
// only an androidx build): its rows follow the query's children while it listens.
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirebaseRecyclerOptions<T> options;
    private final List<DataSnapshot> snapshots = new ArrayList<>();

    private final ChildEventListener listener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            int index = indexOf(previousChildName) + 1;
            snapshots.add(index, dataSnapshot);
            notifyItemInserted(index);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            int index = indexOf(dataSnapshot.getKey());
            snapshots.set(index, dataSnapshot);
            notifyItemChanged(index);
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            int index = indexOf(dataSnapshot.getKey());
            snapshots.remove(index);
            notifyItemRemoved(index);
        }

        // Moves are ignored in this stub, whereas FirebaseUI's adapter moves the row to its new
        // place.
        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
        }

        // Cancellation is dropped here, whereas FirebaseUI hands the error to the adapter's
        // onError.
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    private int indexOf(String key) {
        for (int i = 0; i < snapshots.size(); i++) {
            if (snapshots.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public void startListening() {
        options.query.addChildEventListener(listener);
    }

    public void stopListening() {
        options.query.removeEventListener(listener);
        snapshots.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return snapshots.get(position).getValue(options.modelClass);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);
}
