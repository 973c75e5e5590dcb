/*
 * Turns each FCM message into a model object built from its string data map, then hands it to a
 * send method. Each send method serializes that object with Gson into an intent extra for
 * HomeActivity, wraps the intent in a PendingIntent and posts a notification. The question and
 * answer builders pick English or Hindi titles and icons from LocaleManager. The chat branch reads
 * and updates an unread counter kept in PrefsHelper and checks HomeActivity's chat visibility
 * before posting.
 */
package com.altenix.altenix.Notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.altenix.altenix.Activities.HomeActivity;
import com.altenix.altenix.Model.Chat;
import com.altenix.altenix.Model.Question;
import com.altenix.altenix.Model.QuestionVideo;
import com.altenix.altenix.R;
import com.altenix.altenix.Utils.LocaleManager;
import com.altenix.altenix.Utils.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every incoming FCM message, and the data payload picks the kind. "download_url" means a
 * video answer; otherwise "question", then "chat", then a plain notification built from the
 * notification payload. Each kind posts under a fixed id, so a newer notification replaces the
 * older one of the same id. Its tap intent uses the same id as request code and takes the newer
 * extras, so each notification opens its own payload.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {


    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Serves as both the request code and the notification id for chat notifications. Nothing in
     * this class changes it, so each chat notification replaces the previous one, and chat shares
     * id 10 with the plain-notification branch.
     */
    private static int count = 10;

    public FirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Logging sits in its own try so that a failure while logging cannot stop the dispatch
        // below.
        try {
            Log.d(TAG, "Notification Message DATA: " + remoteMessage.getData().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order of these checks decides the kind: a payload that carries both download_url and
        // question is treated as a video answer.
        if (remoteMessage.getData().get("download_url") != null) {
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric pos, and
            // nothing here catches it, so such a message posts nothing.
            QuestionVideo questionVideo = new QuestionVideo(remoteMessage.getData().get("videoSenderName"),
                    remoteMessage.getData().get("download_url"),
                    remoteMessage.getData().get("time"),
                    remoteMessage.getData().get("duration"),
                    remoteMessage.getData().get("designation"),
                    remoteMessage.getData().get("ref"),
                    Integer.parseInt(remoteMessage.getData().get("pos")));
            Log.d("HELLOOO", "sender name " + questionVideo.getVideoSenderName());
            sendVideoNotification(questionVideo);
        } else if (remoteMessage.getData().get("question") != null) {
            // status goes through the same Integer.parseInt, so a missing or non-numeric value
            // ends handling before any notification is built.
            Question question = new Question(remoteMessage.getData().get("userId"),
                    remoteMessage.getData().get("question"),
                    remoteMessage.getData().get("senderName"),
                    remoteMessage.getData().get("timestamp"),
                    Integer.parseInt(remoteMessage.getData().get("status")));
            Log.d("HELLOOO", "sender name " + question.getSenderName());
            sendQuestionNotification(question);
        } else if (remoteMessage.getData().get("chat") != null) {
            try {
                // The chat value is itself a JSON string inside the data map; getString, getLong
                // and getInt throw JSONException for a missing or mistyped key, which the catch
                // below handles.
                JSONObject jo = new JSONObject(remoteMessage.getData().get("chat"));
                Chat chat = new Chat(jo.getString("userId"),
                        jo.getString("sender"),
                        jo.getString("message"),
                        jo.getLong("timestamp"),
                        jo.getInt("chatNameColor"));
                Log.e("isChat Visi", "--: " + HomeActivity.isChatVisible());
                // Notifies only when the sender is not the current user and the chat screen is not
                // visible. The counter is incremented before the text is built, so the text counts
                // this message too: a stored count of 2 yields "You have 3 unread messages .".
                if (!chat.getUserId().equals(PrefsHelper.getUserId(getApplicationContext())) && !HomeActivity.isChatVisible()) {
                    PrefsHelper.incMessageCounter(getApplicationContext());
                    sendNotification(
                            chat.getSender() + " : " + chat.getMessage(),
                            "You have " + PrefsHelper.getMessageCounter(getApplicationContext()) + " unread messages .", chat);
                } else {
                    // Own messages, and any message that arrives while the chat is visible, post
                    // nothing and leave the unread counter unchanged.
                    Log.e("Discarding", "My Own Message " + jo.toString());
                }
            } catch (JSONException e) {
                // A malformed chat payload is only logged, and the message is dropped.
                e.printStackTrace();
            }
        } else {
            // Fallback for messages with none of the three data keys; tapping it opens
            // HomeActivity with no extras.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets the tap intent fire once, and FLAG_UPDATE_CURRENT replaces the
            // extras of an existing PendingIntent that has the same request code.
            PendingIntent resultIntent = PendingIntent.getActivity(this, 10, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logoenglish);
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Title and body come from the notification payload, so this branch expects the
            // message to carry one, even when it arrived with only data.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.drawable.ic_logo_hindi)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setContentIntent(resultIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(10, notificationBuilder.build());
        }

    }

    /**
     * Serializes the question into the "question" extra. Request code 2 and notification id 2
     * match, so a newer question replaces both the shown notification and its tap payload.
     */
    private void sendQuestionNotification(Question question) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("question", new Gson().toJson(question));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent resultIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder notificationBuilder;
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Log.d("HELLOOO", LocaleManager.getLanguage(this));
        // Only the exact value "en" gets the English title and icons; any other language value
        // falls through to the Hindi title and Hindi icons.
        if (LocaleManager.getLanguage(this).equals("en")) {
            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logoenglish);
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.drawable.ic_logo_english)
                    .setContentTitle("New Question")
                    .setContentText("\"" + question.getQuestion() + "\"")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("\"" + question.getQuestion() + "\""))
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setContentIntent(resultIntent);
        } else {
            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logohindi);
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.drawable.ic_logo_hindi)
                    .setContentTitle("नया प्रश्न")
                    .setContentText("\"" + question.getQuestion() + "\"")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("\"" + question.getQuestion() + "\""))
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setContentIntent(resultIntent);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(2, notificationBuilder.build());

    }


    /**
     * Serializes the answer into the "video" extra under request code and id 1. The visible text
     * is the quoted sender name, not anything about the video itself.
     */
    private void sendVideoNotification(QuestionVideo questionVideo) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("video", new Gson().toJson(questionVideo));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent resultIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        final Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final NotificationCompat.Builder notificationBuilder;
        // Uses the same "en" test as the question notification, so every non-English setting gets
        // the Hindi title "नया उत्तर".
        if (LocaleManager.getLanguage(this).equals("en")) {
            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logoenglish);
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.drawable.ic_logo_english)
                    .setContentTitle("New Answer")
                    .setContentText("\"" + questionVideo.getVideoSenderName() + "\"")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("\"" + questionVideo.getVideoSenderName() + "\""))
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setContentIntent(resultIntent);
        } else {
            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logohindi);
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.drawable.ic_logo_hindi)
                    .setContentTitle("नया उत्तर")
                    .setContentText("\"" + questionVideo.getVideoSenderName() + "\"")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("\"" + questionVideo.getVideoSenderName() + "\""))
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setContentIntent(resultIntent);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notificationBuilder.build());

    }

    /**
     * Builds the chat notification with messageTitle as the "sender : message" line and
     * messageBody as the unread-count line. The large icon is decoded from ic_logo_hindi whatever
     * the language setting.
     */
    private void sendNotification(String messageTitle, String messageBody, Chat chat) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("chat", new Gson().toJson(chat));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using count as the request code ties this PendingIntent to notification id count, so
        // each new chat replaces the earlier "chat" extra along with the notification.
        PendingIntent resultIntent = PendingIntent.getActivity(this, count, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ic_logo_hindi);
        notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_logo_hindi)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(resultIntent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(count, notificationBuilder.build());
    }
}
