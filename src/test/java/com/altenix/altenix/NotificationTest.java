/*
 * Tests FirebaseMessagingService.onMessageReceived with hand-built data messages. Answers post
 * under id 1, questions under 2, and chats and plain notifications under 10. Titles follow the
 * chosen language, and each tap intent opens home with the payload as JSON in an extra. Chats sent
 * by the user, or received while the chat tab shows, are not posted, and only other users' chats
 * raise the unread counter. Every receive() sets up a new service instance through Robolectric.
 */
package com.altenix.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.altenix.altenix.Activities.HomeActivity;
import com.altenix.altenix.Model.Chat;
import com.altenix.altenix.Notifications.FirebaseMessagingService;
import com.altenix.altenix.Utils.LanguagePrefs;
import com.altenix.altenix.Utils.PrefsHelper;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends AppTest {

    private void receive(String... keysAndValues) {
        Bundle data = new Bundle();
        // Arguments alternate key, value, e.g. ("pos", "3") becomes one string extra.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private Notification posted(int id) {
        // Looks up the notification by id in the shadow manager, and returns null when none is
        // posted under it.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static Intent opens(Notification notification) {
        // The intent saved in the content PendingIntent is what a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void anAnswerPostsNewAnswerOpeningHomeWithTheVideo() {
        receive("download_url", "https://v.example/1.mp4", "videoSenderName", "Ravi", "designation", "Clerk", "ref", "v1", "pos", "3");
        Notification answer = posted(1);
        assertEquals("New Answer", title(answer));
        // The body is the sender name in quotes.
        assertEquals("\"Ravi\"", text(answer));
        assertEquals(R.drawable.ic_logo_english, answer.getSmallIcon().getResId());
        Intent opened = opens(answer);
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // pos, sent as the string "3", comes back as the int 3 from the QuestionVideo JSON in the
        // extra.
        assertEquals(3, new Gson().fromJson(opened.getStringExtra("video"), com.altenix.altenix.Model.QuestionVideo.class).getPos());
    }

    @Test
    public void aQuestionPostsInHindiWhenTheLanguageIsNotEnglish() {
        LanguagePrefs.setLanguageHindi(app);
        receive("question", "Where to apply?", "senderName", "Mina", "userId", "u2", "timestamp", "9:5", "status", "1");
        Notification question = posted(2);
        assertEquals("नया प्रश्न", title(question));
        assertEquals("\"Where to apply?\"", text(question));
        assertEquals(R.drawable.ic_logo_hindi, question.getSmallIcon().getResId());
        assertTrue(opens(question).getStringExtra("question").contains("Where to apply?"));

        receive("chat", new Gson().toJson(new Chat("u2", "Ravi", "Hi all", 1000L, 3)));
        // A chat under id 10 leaves id 2 alone, and a second question replaces the first under id
        // 2.
        assertTrue(opens(posted(10)).getStringExtra("chat").contains("Hi all"));
        receive("question", "Which exam?", "senderName", "Mina", "userId", "u2", "timestamp", "9:6", "status", "1");
        assertTrue(opens(posted(2)).getStringExtra("question").contains("Which exam?"));
    }

    @Test
    public void anotherUsersChatIsCountedAndPostedButNotTheUsersOwn() {
        // The counter starts at 1, so one chat from another user makes it 2, as the text reports.
        PrefsHelper.incMessageCounter(app);
        receive("chat", new Gson().toJson(new Chat("u2", "Ravi", "Hi all", 1000L, 3)));
        Notification chat = posted(10);
        assertEquals("Ravi : Hi all", title(chat));
        assertEquals("You have 2 unread messages .", text(chat));
        assertTrue(opens(chat).getStringExtra("chat").contains("Hi all"));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The manager is cleared first, so the null below shows that the user's own chat posts
        // nothing, and the counter stays at 2.
        receive("chat", new Gson().toJson(new Chat(userId(), "Asha", "Mine", 1000L, 3)));
        assertNull(posted(10));
        assertEquals(2, PrefsHelper.getMessageCounter(app));
    }

    @Test
    public void aChatWhileTheChatTabIsVisibleIsNotPosted() {
        HomeActivity home = open(HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Tab index 2 is the chat tab. While it shows, the chat is neither posted nor counted.
        receive("chat", new Gson().toJson(new Chat("u2", "Ravi", "Hi all", 1000L, 3)));
        assertNull(posted(10));
        assertEquals(0, PrefsHelper.getMessageCounter(app));
    }

    @Test
    public void aPlainNotificationPostsItsTitleAndBody() {
        // Keys under the gcm.n prefix make this a notification message, whose title and body are
        // posted as given.
        receive("gcm.n.e", "1", "gcm.n.title", "Job fair", "gcm.n.body", "Sunday at 10");
        Notification plain = posted(10);
        assertEquals("Job fair", title(plain));
        assertEquals("Sunday at 10", text(plain));
    }
}
