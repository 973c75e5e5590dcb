/*
 * Lists Constants.interests in a plain list; a tap stores the chosen name in the static
 * Constants.roomEntered, logs it and opens ChatRoomActivity. The room is passed through that
 * shared field, not the intent, so it is set before the activity starts.
 */
package com.altenix.altenix.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amplitude.api.Amplitude;
import com.altenix.altenix.Activities.ChatRoomActivity;
import com.altenix.altenix.Utils.Constants;

/**
 * Lists the chat rooms, one per interest; a tap opens the room in ChatRoomActivity.
 */
public class ChatRoomFragment extends ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, Constants.interests));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes the same array the adapter shows.
        Constants.roomEntered = Constants.interests[position];
        Amplitude.getInstance().logEvent("Chat Room Entered " + Constants.roomEntered);
        startActivity(new Intent(getActivity(), ChatRoomActivity.class));
    }
}
