/*
 * Runs a group chat screen on Firebase Realtime Database. Messages are read from and pushed to one
 * node picked by the Paper flag "isGraduate": Graduate/chats when it is "yes", otherwise NewChat
 * under the room key copied at creation. onCreateView loads the user's record once, gives it a
 * random name color if it has none and may show a one-time popup; setupChatList then builds the
 * FirebaseRecyclerAdapter that onStart and onStop switch on and off. Rows split into sent and
 * received holders by comparing each sender id with the stored user id. setMenuVisibility and
 * onDestroy add up the time the chat is shown and report it, with other events, to Amplitude and
 * Answers.
 */
package com.altenix.altenix.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.FacebookSdk;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.altenix.altenix.Activities.ChatRoomActivity;
import com.altenix.altenix.Helper.TextViewHelper;
import com.altenix.altenix.Model.Chat;
import com.altenix.altenix.Model.User;
import com.altenix.altenix.R;
import com.altenix.altenix.Utils.Constants;
import com.altenix.altenix.Utils.LocaleManager;
import com.altenix.altenix.Utils.PrefsHelper;

import io.fabric.sdk.android.Fabric;
import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends Fragment {


    /**
     * Static, so other classes can read it without this instance; this class only sets it to true,
     * in setMenuVisibility.
     */
    public static boolean isVisible = false;

    @BindView(R.id.reyclerview_message_list)
    RecyclerView recyclerView;

    @BindView(R.id.edittext_chatbox)
    EditText messageEditText;

    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    private LinearLayoutManager layoutManager;

    /**
     * Created in setupChatList from onCreateView; onStart calls startListening on it, so it must
     * exist before the fragment starts.
     */
    private FirebaseRecyclerAdapter<Chat, RecyclerView.ViewHolder> adapter;

    /**
     * Null until the single read in onCreateView returns a record; send refuses to post while it
     * is null.
     */
    private User currentUser;

    /**
     * Key of this user's record under users, and the id compared with each message's sender to
     * choose a sent or received row.
     */
    private String userId;

    /**
     * Colors from the chat_color_palette resource, indexed by a message's chatNameColor in
     * ReceivedMessageHolder.bind.
     */
    private int[] chat_color_palette_ids;

    PopupWindow popupWindow;
    Button closePopupBtn;
    TextView popuptext;
    ConstraintLayout constraintLayout1;
    /**
     * Total milliseconds the chat has been shown. flag is 1 between a visible call and the next
     * hidden setMenuVisibility call; startTime marks when the current showing began and pauseTime
     * when it ended.
     */
    long time= 0;
    int flag = 0;
    long startTime=0;
    long pauseTime=0;
    ChatRoomActivity chatRoomActivity;
    /**
     * Room key under NewChat for users who are not graduates. It is copied once in onCreate, so
     * later changes to Constants.roomEntered do not move this fragment to another room.
     */
    String roomEntered="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setUserVisibleHint(false);
        Fabric.with(getActivity(), new Crashlytics());

        Amplitude.getInstance()
                 .initialize(getActivity(), "YOUR_AMPLITUDE_API_KEY");
        roomEntered = Constants.roomEntered;
        Log.d("hellooo","he"+roomEntered);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, rootView);
        // Paper must be set up before the Paper.book() reads here and in setupChatList.
        Paper.init(getActivity());

        constraintLayout1 = rootView.findViewById(R.id.constraintLayout1);

        chat_color_palette_ids = getResources().getIntArray(R.array.chat_color_palette);

        userId = PrefsHelper.getUserId(getActivity());

        // One-time read: later edits to the record are not delivered here, apart from the color
        // written below, which is also copied into currentUser.
        FirebaseDatabase.getInstance()
                        .getReference()
                        .child("users")
                        .child(userId)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                currentUser = dataSnapshot.getValue(User.class);

                                // A chatNameColor of 0 counts as unassigned. nextInt(46) draws 0
                                // to 45, so a draw of 0 keeps it unassigned and the next load
                                // draws again. A draw of 12 is written to users/<id>/chatNameColor
                                // and copied into currentUser once the write completes, so
                                // messages sent before then still carry 0.
                                if (currentUser !=  null && currentUser.getChatNameColor() == 0) {
                                    final int random_number = (new Random()).nextInt(46);

                                    FirebaseDatabase.getInstance()
                                                    .getReference()
                                                    .child("users")
                                                    .child(userId)
                                                    .child("chatNameColor")
                                                    .setValue(random_number)
                                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            currentUser.setChatNameColor(random_number);
                                                        }
                                                    });
                                }
                                // Hidden once the profile read returns, whether or not a record
                                // was found.
                                pbLoading.setVisibility(View.GONE);

                                // The screen may have been left before the profile arrived.
                                if (getActivity() == null) {
                                    return;
                                }
                                // Inflated without a parent because a PopupWindow hosts this view,
                                // not the fragment's layout.
                                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                                View customView = layoutInflater.inflate(R.layout.popup,null);
                                closePopupBtn = customView.findViewById(R.id.closePopupBtn);
                                popuptext = customView.findViewById(R.id.popuptext);
                                // The text follows the app language saved by LocaleManager: Hindi
                                // for "hi", English for anything else.
                                if(LocaleManager.getLanguage(getActivity()).equals("hi"))
                                {
                                    popuptext.setText("ये ग्रुप ग्रेजुएट्स और अंडर ग्रेजुएट्स के लिए है जो नौकरी  कर रहे है या फिर उसकी तलाश में है |");
                                }
                                else
                                {
                                    popuptext.setText("This group is for graduates and undergraduates who are looking for Jobs.");
                                }

                                // Shown only to graduates and only while ChatFirstTime is 0;
                                // writing 1 afterwards keeps it from reappearing on later loads
                                // for as long as Paper's stored data lasts.
                                if(Paper.book().read("ChatFirstTime",0)==0 && Paper.book().read("isGraduate","no").equals("yes"))
                                {

                                    popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // Centered over constraintLayout1, whose window token the
                                    // popup uses to appear.
                                    popupWindow.showAtLocation(constraintLayout1, Gravity.CENTER, 0, 0);

                                    closePopupBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // dismiss the popup window
                                            popupWindow.dismiss();
                                        }
                                    });
                                    Paper.book().write("ChatFirstTime",1);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
        // Logs when the input box is tapped, not on each keystroke.
        messageEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Amplitude.getInstance().logEvent("Chat Typing");
                Answers.getInstance().logCustom(new CustomEvent("Chat Typing started"));

            }
        });



        setupChatList();

        return rootView;
    }

    @OnClick(R.id.button_chatbox_send)
    public void send() {
        // An empty box does nothing; a box holding only spaces is not empty and is sent.
        if (!messageEditText.getText().toString().isEmpty()) {
            // currentUser is null until the profile read completes, or when no record exists for
            // userId; a toast is shown in that case.
            if (currentUser != null) {
                DatabaseReference ref;
                // Same node choice as setupChatList, so a sent message lands in the list being
                // shown and comes back through the adapter.
                if(Paper.book().read("isGraduate","no").equals("yes"))
                {
                    ref = FirebaseDatabase.getInstance().getReference().child("Graduate").child("chats");
                }
                else
                {ref = FirebaseDatabase.getInstance().getReference().child("NewChat").child(roomEntered);}

                // Captured before the write so the analytics event still has the text after the
                // box is cleared.
                final String message = messageEditText.getText().toString();
                // push() adds a child under a newly generated key. The Chat holds the sender id,
                // name, text, send time in epoch milliseconds and color index. The box is cleared
                // only in onComplete, so the text stays visible until the write finishes.
                ref.push()
                        .setValue(new Chat(currentUser.getId(), currentUser.getName(), messageEditText.getText().toString(), new Date().getTime(), currentUser.getChatNameColor()))
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                messageEditText.setText("");
                                JSONObject eventProperties = new JSONObject();
                                try {
                                    eventProperties.put("Chat Send", message);
                                } catch (JSONException e) {
                                }
                                Amplitude.getInstance().logEvent("Chat Send",eventProperties);
                                Answers.getInstance().logCustom(new CustomEvent("Chat Send"));

                            }
                        });
            } else {
                Toast.makeText(getActivity(), "Some error occured, try restarting the app!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Used as the show/hide signal for the chat page. Showing clears the message counter kept by
     * PrefsHelper, sets startTime and logs the start as HH:mm:ss. Hiding adds the elapsed interval
     * to time only when flag marks an open showing, so a hidden call with no earlier visible one
     * adds nothing. Example: shown at 10:00:00 and hidden at 10:05:30 adds 330000 ms.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        if (visible) {
            PrefsHelper.clearMessageCounter(FacebookSdk.getApplicationContext());
            isVisible = visible;
        }
        if(visible)
        {
            startTime = new Date().getTime();
            JSONObject eventProperties = new JSONObject();
            try {
                eventProperties.put("Chat start time", new SimpleDateFormat("HH:mm:ss").format(new Date(startTime)));

            } catch (JSONException e) {
            }
            Amplitude.getInstance().logEvent("Chat started",eventProperties);
            flag =1;
        }
        else
        {
             if(flag==1)
             {

                 Amplitude.getInstance().logEvent("Chat ended");
                 pauseTime = new Date().getTime();
                 time = time+pauseTime - startTime;
                 flag =0;
             }
        }


        super.setMenuVisibility(visible);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rows load only while the adapter listens; stopListening in onStop pairs with this, so no
        // updates arrive while the fragment is stopped.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }

    /**
     * Kept as fields so onDestroyView can detach the same listener from the same query.
     */
    private Query query;
    private ChildEventListener childEventListener;

    private void setupChatList() {
        layoutManager = new LinearLayoutManager(getActivity());

        // The isGraduate flag is read each time a view is built, so the node follows the flag's
        // current value, while roomEntered stays the value copied in onCreate.
        if(Paper.book().read("isGraduate","no").equals("yes"))
        {
            query = FirebaseDatabase.getInstance().getReference().child("Graduate").child("chats");
        }
        else
        {
            query = FirebaseDatabase.getInstance().getReference().child("NewChat").child(roomEntered);
        }


        childEventListener = new ChildEventListener() {


            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        query.addChildEventListener(childEventListener);
        // Each child of the query is mapped to a Chat and shown in child-key order, which for
        // push() keys follows creation time.
        FirebaseRecyclerOptions<Chat> options =
                new FirebaseRecyclerOptions.Builder<Chat>()
                        .setQuery(query, Chat.class)
                        .build();

        adapter = new FirebaseRecyclerAdapter<Chat, RecyclerView.ViewHolder>(options) {

            // Returned by getItemViewType and used to choose the holder class.
            private static final int VIEW_TYPE_MESSAGE_SENT = 1;
            private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                RecyclerView.ViewHolder holder;
                if (viewType == VIEW_TYPE_MESSAGE_SENT) {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.message_sent_item, parent, false);
                    holder = new SentMessageHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.message_received_item, parent, false);
                    holder = new ReceivedMessageHolder(view);
                }

                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // A message counts as sent when its userId equals the stored userId, so one user's
                // messages show on the sent side on any device that stores that id.
                return getItem(position).getUserId().equals(userId) ? VIEW_TYPE_MESSAGE_SENT : VIEW_TYPE_MESSAGE_RECEIVED;
            }

            @Override
            protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Chat message) {
                // The holder's view type matches the class built in onCreateViewHolder, so each
                // cast is to the class that was created.
                switch (holder.getItemViewType()) {
                    case VIEW_TYPE_MESSAGE_SENT:
                        ((SentMessageHolder) holder).bind(message);
                        break;
                    case VIEW_TYPE_MESSAGE_RECEIVED:
                        ((ReceivedMessageHolder) holder).bind(message);
                        break;
                }
            }
        };

        // Any insertion, including the first load of existing messages, scrolls to the last row;
        // e.g. 20 loaded messages scroll to position 19.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });

        // Tells RecyclerView that item changes do not alter its own size, so adapter updates do
        // not relayout the whole list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // When the list's height differs from its previous layout, it scrolls to the last row so
        // the newest message stays in view after the list shrinks or grows.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int heightWas = oldBottom - oldTop;
                if (v.getHeight() != heightWas) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // logs only the first scroll event of each drag
            boolean mutex = false;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(!mutex) {
                    // A positive dy means the list moved toward later rows and is logged as "Chat
                    // Up"; a zero or negative dy is logged as "Chat Down".
                    if (dy>0 ) {

                        JSONObject eventProperties = new JSONObject();
                        try {
                            eventProperties.put("Scrolling", "Chat Up");
                        } catch (JSONException e) {
                        }
                        Amplitude.getInstance().logEvent("Scrolling", eventProperties);
                        Answers.getInstance().logCustom(new CustomEvent("Scrolling").putCustomAttribute("Scrolling", "Chat Up"));

                    }
                    else
                    {
                        JSONObject eventProperties = new JSONObject();
                        try {
                            eventProperties.put("Scrolling", "Chat Down");
                        } catch (JSONException e) {
                        }
                        Amplitude.getInstance().logEvent("Scrolling", eventProperties);
                        Answers.getInstance().logCustom(new CustomEvent("Scrolling").putCustomAttribute("Scrolling", "Chat Down"));
                    }

                }
                // Set after every callback, so once the first event of a drag is logged, the rest
                // of that drag and any fling after it log nothing.
                mutex = true;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a finger drag re-arms logging. Before the first drag mutex is
                // false, so the first onScrolled of any kind logs once.
                if (newState ==RecyclerView.SCROLL_STATE_DRAGGING) {
                    mutex = false;

                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called because onCreate sets setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_nosearch, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each new view adds its own listener in setupChatList.
        query.removeEventListener(childEventListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // If the chat is still showing, the open interval is added before formatting.
        if(flag==1)
        {
            pauseTime = new Date().getTime();
            time = time+pauseTime - startTime;

        }

        // Whole hours, then the minutes and seconds left over.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(time) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(time) % 60;
        long hour = TimeUnit.MILLISECONDS.toHours(time);
        // Fields are not zero-padded: 3725000 ms gives hour 1, minutes 62 % 60 = 2 and seconds
        // 3725 % 60 = 5, stored as "1:2:5". It overwrites chatTime and covers only this fragment
        // instance's total.
        Paper.book().write("chatTime",hour+":"+minutes+":"+seconds);

        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("Chat time", hour+":"+minutes+":"+seconds);

        } catch (JSONException e) {
        }
        Amplitude.getInstance().logEvent("Chat Fragment ended",eventProperties);

    }

    /**
     * Inner rather than static, so bind can call the fragment's startActivity for links.
     */
    private class SentMessageHolder extends RecyclerView.ViewHolder {

        TextView messageText, timeText;

        SentMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
            timeText = itemView.findViewById(R.id.text_message_time);

            // A tap shows the time for 2000 ms. Each tap posts its own hide, so taps at 0 s and
            // 1.5 s hide it at 2 s, not 3.5 s.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    timeText.setVisibility(View.VISIBLE);

                    final Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timeText.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            });
        }

        void bind(Chat message) {
            messageText.setText(message.getMessage());

            // Link taps are logged and then opened through ACTION_VIEW with the raw URL, where an
            // installed app handles it.
            TextViewHelper.setLinkClickEvent(messageText, new TextViewHelper.HandleLinkClickInsideTextView() {
                @Override
                public void onLinkClicked(String url) {
                    Log.d("heloo",url);
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Link Clicked", url);
                    } catch (JSONException e) {
                    }
                    Amplitude.getInstance().logEvent("Link Clicked", eventProperties);
                    Answers.getInstance().logCustom(new CustomEvent("Link Clicked").putCustomAttribute("Link Clicked", url));
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // No installed app opens this link.
                    }

                }
            });
            
            

            // 12-hour time with an AM/PM marker, then on a second line the day, short month name
            // and year, in the device's default locale and time zone.
            timeText.setText(new SimpleDateFormat("hh:mm aa\ndd MMM yyyy").format(new Date(message.getTimestamp())));
        }
    }

    /**
     * Like SentMessageHolder, plus the sender's name shown in a palette color.
     */
    private class ReceivedMessageHolder extends RecyclerView.ViewHolder {

        TextView messageText, timeText, nameText;

        ReceivedMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
            timeText = itemView.findViewById(R.id.text_message_time);
            nameText = itemView.findViewById(R.id.text_message_name);



            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timeText.setVisibility(View.VISIBLE);

                    final Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timeText.setVisibility(View.GONE);
                        }
                    }, 2000);

                }
            });
        }

        void bind(Chat message) {

            nameText.setText(message.getSender());
            // The index comes from the message, so it is checked against the palette. An
            // out-of-range value uses the first color; with a 10-color palette, index 12 falls
            // back to entry 0. An empty palette sets no color, so a recycled view keeps the color
            // of the row it showed before.
            int colorIndex = message.getChatNameColor();
            if (colorIndex >= 0 && colorIndex < chat_color_palette_ids.length) {
                nameText.setTextColor(chat_color_palette_ids[colorIndex]);
            } else if (chat_color_palette_ids.length > 0) {
                nameText.setTextColor(chat_color_palette_ids[0]);
            }
            messageText.setText(message.getMessage());

           TextViewHelper.setLinkClickEvent(messageText, new TextViewHelper.HandleLinkClickInsideTextView() {
                @Override
                public void onLinkClicked(String url) {
                    Log.d("heloo",url);

                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Link Clicked", url);
                    } catch (JSONException e) {
                    }
                    Amplitude.getInstance().logEvent("Link Clicked", eventProperties);
                    Answers.getInstance().logCustom(new CustomEvent("Link Clicked").putCustomAttribute("Link Clicked", url));


                    // The URL is opened as received; a link that no app opens does nothing.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // No installed app opens this link.
                    }
                }
            });

            // Same format as on the sent side.
            timeText.setText(new SimpleDateFormat("hh:mm aa\ndd MMM yyyy").format(new Date(message.getTimestamp())));
        }
    }
}
