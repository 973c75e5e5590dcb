/*
 * Attaches one ChildEventListener to each interest room under NewChat and passes chats newer than
 * the service's start to a FirebaseMessagingService built in code. The first onStartCommand
 * creates that helper, stamps startTime and attaches the listener; onDestroy removes it from the
 * same rooms.
 */
package com.altenix.altenix.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.altenix.altenix.Model.Chat;
import com.altenix.altenix.Notifications.FirebaseMessagingService;
import com.altenix.altenix.Utils.Constants;

import java.util.Date;

/**
 * For users who are not graduates: hands each chat written to a room after the start to the
 * FirebaseMessagingService logic, which counts it and posts the chat notification unless it is the
 * user's own or the chat tab is visible.
 */
public class ChatListenerService extends Service {
    /**
     * One listener serves every room, so removing it per room in onDestroy undoes each attachment.
     */
    private final ChildEventListener listener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            Chat chat = dataSnapshot.getValue(Chat.class);
            // onChildAdded also fires for every chat already present when the listener attaches;
            // this check skips those, and it only holds if Chat timestamps are epoch milliseconds.
            if (chat.getTimestamp() >= startTime) {
                Bundle data = new Bundle();
                // The chat is sent as JSON under the "chat" key of a RemoteMessage built from this
                // bundle.
                data.putString("chat", new Gson().toJson(chat));
                notifier.onMessageReceived(new RemoteMessage(data));
            }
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
    private FirebaseMessagingService notifier;
    private long startTime = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands find notifier set and do nothing, so the listeners attach once per
        // service instance.
        if (notifier == null) {
            // attachBaseContext in the initialiser gives the helper this service's context, since
            // the system never starts this instance.
            notifier = new FirebaseMessagingService() {{
                attachBaseContext(ChatListenerService.this);
            }};
            // Stamped before the listeners attach, so chats already present compare as older.
            startTime = new Date().getTime();
            for (String room : Constants.interests) {
                rooms().child(room).addChildEventListener(listener);
            }
        }
        // If the process is killed, the service can be recreated with notifier null, so the
        // listeners reattach with a fresh start time.
        return START_STICKY;
    }

    private DatabaseReference rooms() {
        return FirebaseDatabase.getInstance().getReference().child("NewChat");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (String room : Constants.interests) {
            rooms().child(room).removeEventListener(listener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
