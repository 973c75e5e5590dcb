/*
 * Watches the Graduate/Question list in the realtime database and turns answer videos that appear
 * after the service starts into posted notifications. On the first start command it builds one
 * FirebaseMessagingService instance bound to this service's context. It then reads the whole list
 * once to fill seenVideos with every existing video key, and only afterwards attaches the child
 * listener. The initial child-added events that listener receives for existing questions therefore
 * find their videos already seen and post nothing. Both paths go through notifyNewVideos, and
 * onDestroy detaches the listener.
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
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;
import com.altenix.altenix.Activities.HomeActivity;
import com.altenix.altenix.Notifications.FirebaseMessagingService;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * For graduates: each answer video added under a Graduate/Question's VideoLink after the start is
 * handed to the FirebaseMessagingService logic, which posts the "New Answer" notification, unless
 * the Q&A tab is visible.
 */
public class VideoListenerService extends Service {
    /**
     * Video keys already handled, across all questions. A key is recorded the first time it is
     * met, whether or not a notification is posted, so a later change to the same question never
     * posts it again. Keys are not scoped by question, so equal keys under two questions count as
     * one.
     */
    private final Set<String> seenVideos = new HashSet<>();
    /**
     * Added and changed questions are both rescanned, because a new answer lands as a new child of
     * an existing question's VideoLink, which reports as a change of that question.
     */
    private final ChildEventListener listener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            notifyNewVideos(dataSnapshot, true);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            notifyNewVideos(dataSnapshot, true);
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

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands, including START_STICKY restarts, reuse the existing notifier
        // and listener instead of attaching a second listener.
        if (notifier == null) {
            // An anonymous subclass with an instance initializer, so that the protected
            // attachBaseContext can be called to give the messaging logic this service as its
            // context for building and posting notifications.
            notifier = new FirebaseMessagingService() {{
                attachBaseContext(VideoListenerService.this);
            }};
            // The videos there at the start are only recorded as seen.
            questions().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot question : dataSnapshot.getChildren()) {
                        notifyNewVideos(question, false);
                    }
                    // Attaching inside the callback is what orders the seeding before the live
                    // listener. If the one-time read is cancelled, the listener is never attached.
                    questions().addChildEventListener(listener);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
        return START_STICKY;
    }

    /**
     * With notify false, this only records keys. With notify true, a video is posted when its key
     * is new and HomeActivity.isVideoVisible() is false. A new key met while that check is true is
     * still recorded, so it is never posted later.
     */
    private void notifyNewVideos(DataSnapshot question, boolean notify) {
        for (DataSnapshot video : question.child("VideoLink").getChildren()) {
            if (seenVideos.add(video.getKey()) && notify && !HomeActivity.isVideoVisible()) {
                Bundle data = new Bundle();
                // Each field of the video record becomes a string extra, e.g. a numeric pos 3
                // becomes "3", matching the all-string data a RemoteMessage carries. The cast
                // expects every video value to be a map.
                for (Map.Entry<String, Object> field : ((Map<String, Object>) video.getValue()).entrySet()) {
                    data.putString(field.getKey(), String.valueOf(field.getValue()));
                }
                notifier.onMessageReceived(new RemoteMessage(data));
            }
        }
    }

    private DatabaseReference questions() {
        return FirebaseDatabase.getInstance().getReference().child("Graduate").child("Question");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        questions().removeEventListener(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
