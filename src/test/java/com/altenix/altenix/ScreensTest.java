/*
 * Opens the app's screens, tabs and background services under Robolectric, with data seeded
 * through write, push and Paper, then checks what each stores, shows, starts or posts. Screens are
 * launched with their extras and driven through clicks and lifecycle calls. Services are started
 * only after some data is in place, so only data added later counts as new. posted reads a
 * notification back by id from the shadow NotificationManager.
 */
package com.altenix.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.altenix.altenix.Activities.ChatRoomActivity;
import com.altenix.altenix.Activities.HomeActivity;
import com.altenix.altenix.Activities.QuestionVideoPlay;
import com.altenix.altenix.Activities.ScreenBifurcation;
import com.altenix.altenix.Activities.UploadVideo;
import com.altenix.altenix.Activities.VideoPlaybackActivity;
import com.altenix.altenix.Model.Chat;
import com.altenix.altenix.Model.QuestionVideo;
import com.altenix.altenix.Model.User;
import com.altenix.altenix.Utils.Constants;
import com.altenix.altenix.services.ChatListenerService;
import com.altenix.altenix.services.VideoListenerService;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import io.paperdb.Paper;

/**
 * The screens, tabs and services that the first commit opens.
 */
public class ScreensTest extends AppTest {

    /**
     * Gives null when no notification with that id was posted.
     */
    private Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * An empty name only sets an error, with no user record and no isGraduate flag. With a name,
     * the record gets the device's user id, a date beginning dd-dd-dd and the accessToken held in
     * Paper, while the language written beforehand stays. HomeActivity then starts with NEW_TASK
     * and CLEAR_TASK, which replaces the task so back cannot return here.
     */
    @Test
    public void firstRunRegistersTheUserAndOpensHome() {
        write("users/" + userId() + "/language", "hi");
        ScreenBifurcation screen = open(ScreenBifurcation.class);
        click(screen.findViewById(R.id.btn_graduate));
        assertEquals("Please Enter Your Name", ((EditText) screen.findViewById(R.id.et_user_name)).getError().toString());
        assertNull(read("users/" + userId() + "/name").getValue());
        assertNull(Paper.book().read("isGraduate"));

        ((EditText) screen.findViewById(R.id.et_user_name)).setText("Ravi");
        click(screen.findViewById(R.id.btn_graduate));
        User user = read("users/" + userId()).getValue(User.class);
        assertEquals(userId(), user.getId());
        assertEquals("Ravi", user.getName());
        assertTrue(user.getDate().matches("\\d\\d-\\d\\d-\\d\\d .*"));
        assertEquals(Paper.book().read("accessToken"), user.getToken());
        assertEquals("hi", read("users/" + userId() + "/language").getValue());
        assertEquals("yes", Paper.book().read("isGraduate"));
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    /**
     * Page 2 is the chat tab, with one room per entry of Constants.interests; clicking position 1
     * records that entry, Engineering, as the room entered before ChatRoomActivity starts.
     */
    @Test
    public void aTappedChatRoomOpensInChatRoomActivity() {
        HomeActivity home = open(HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        ListView rooms = home.findViewById(android.R.id.list);
        assertEquals(Constants.interests.length, rooms.getCount());
        rooms.performItemClick(null, 1, 1);
        assertEquals("Engineering", Constants.roomEntered);
        assertEquals(ChatRoomActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Once the graduate video is listed, the loading bar is gone. The row shows only the date part
     * of publishedAt, and tapping it passes the video id and description to VideoPlaybackActivity.
     * Destroying the activity stores the time spent in Paper as videoTime.
     */
    @Test
    public void videoTabListsGraduateVideosAndOpensThePlayer() {
        Map<String, String> video = new HashMap<>();
        video.put("videoId", "abc123");
        video.put("title", "Cracking interviews");
        video.put("thumbnailUrl", "https://i.example/abc.jpg");
        video.put("description", "Tips");
        video.put("publishedAt", "2018-05-01T10:00:00.000Z");
        write("Graduate/videos/v1", video);
        ActivityController<HomeActivity> controller = launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        HomeActivity home = controller.get();

        assertEquals(View.GONE, home.findViewById(R.id.pb_video_loading).getVisibility());
        View row = row(layout((RecyclerView) home.findViewById(R.id.rv_graduate_videos)), 0);
        assertEquals("Cracking interviews", ((TextView) row.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("2018-05-01", ((TextView) row.findViewById(R.id.tv_video_posted_duration)).getText().toString());
        row.performClick();
        Intent player = nextStarted();
        assertEquals(VideoPlaybackActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("abc123", player.getStringExtra("videoId"));
        assertEquals("Tips", player.getStringExtra("video_description"));

        controller.pause().stop().destroy();
        assertTrue(((String) Paper.book().read("videoTime")).matches("0:0:\\d+"));
    }

    /**
     * The video id is built into a YouTube embed URL for the WebView. Pausing after a 30 ms sleep
     * adds the elapsed milliseconds to the preloaded 5000, so the total reaches at least 5030.
     */
    @Test
    public void youtubePlayerShowsTheVideoAndAddsItsWatchTime() throws Exception {
        Paper.book().write("watch_time", 5000L);
        Intent intent = new Intent(app, VideoPlaybackActivity.class).putExtra("videoId", "abc123")
                .putExtra("video_title", "Cracking interviews").putExtra("video_description", "Tips");
        ActivityController<VideoPlaybackActivity> controller = launch(VideoPlaybackActivity.class, intent);
        Activity player = controller.get();
        assertEquals("Cracking interviews", ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("Tips", ((TextView) player.findViewById(R.id.tv_video_description)).getText().toString());
        assertEquals("https://www.youtube.com/embed/abc123", shadowOf((WebView) player.findViewById(R.id.wv_video)).getLastLoadedUrl());
        Thread.sleep(30);
        controller.pause();
        assertTrue((Long) Paper.book().read("watch_time") >= 5030L);
    }

    /**
     * The sender line joins name and designation with " | ". No watch_time is written first, so
     * the value read after pause has to cover at least the 30 ms slept.
     */
    @Test
    public void answerPlayerShowsTheQuestionAndPlaysTheVideo() throws Exception {
        Intent intent = new Intent(app, QuestionVideoPlay.class).putExtra("videoLink", "https://v.example/1.mp4")
                .putExtra("videoName", "Ravi").putExtra("designation", "Clerk").putExtra("question", "Why?");
        ActivityController<QuestionVideoPlay> controller = launch(QuestionVideoPlay.class, intent);
        Activity player = controller.get();
        assertEquals("Why?", ((TextView) player.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("Ravi | Clerk", ((TextView) player.findViewById(R.id.tv_video_sender)).getText().toString());
        assertEquals("https://v.example/1.mp4", shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        Thread.sleep(30);
        controller.pause();
        assertTrue((Long) Paper.book().read("watch_time") >= 30L);
    }

    /**
     * Without a designation, the pick button only sets an error and starts nothing. With one, it
     * asks for any video through ACTION_GET_CONTENT. The three-byte file handed back is stored as
     * an answer under Question/q1, the root of a non-graduate user. The answer carries the
     * registered name, its own key as ref, and one URL as both download and image link. The
     * activity then toasts and finishes.
     */
    @Test
    public void anUploadedAnswerIsStoredUnderTheQuestion() throws Exception {
        register("Asha", "no");
        Intent intent = new Intent(app, UploadVideo.class).putExtra("question", "Why?").putExtra("name", "Mina").putExtra("ref", "q1");
        UploadVideo upload = launch(UploadVideo.class, intent).get();
        assertEquals("Asked by Mina", ((TextView) upload.findViewById(R.id.tv_asked_by)).getText().toString());
        click(upload.findViewById(R.id.btn_pick_video));
        assertEquals("Please Enter Your Designation", ((EditText) upload.findViewById(R.id.et_designation)).getError().toString());
        assertNull(nextStarted());

        ((EditText) upload.findViewById(R.id.et_designation)).setText("Clerk");
        click(upload.findViewById(R.id.btn_pick_video));
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        File video = new File(app.getCacheDir(), "answer.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        idle();

        DataSnapshot answer = read("Question/q1/VideoLink").getChildren().iterator().next();
        QuestionVideo stored = answer.getValue(QuestionVideo.class);
        assertEquals("Asha", stored.getVideoSenderName());
        assertEquals("Clerk", stored.getDesignation());
        assertEquals(answer.getKey(), stored.getRef());
        // The download URL names a file holding the same three bytes.
        assertEquals(3, new File(Uri.parse(stored.getDownload_url()).getPath()).length());
        assertEquals(stored.getDownload_url(), stored.getImageLink());
        assertEquals("Video Uploaded", toast());
        assertTrue(upload.isFinishing());
    }

    /**
     * A chat stored before the service starts counts as old and posts nothing, and neither does
     * one sent by this user. A new chat by someone else, even in another room, posts notification
     * 10 with "sender : text" as title and the unread count as text.
     */
    @Test
    public void chatListenerPostsNewChatsOfOthers() {
        push("NewChat/Banking", new Chat("u2", "Ravi", "Old", 1000L, 1));
        Robolectric.buildService(ChatListenerService.class).create().startCommand(0, 1);
        idle();
        assertNull(posted(10));

        push("NewChat/Banking", new Chat(userId(), "Asha", "Mine", new Date().getTime(), 1));
        assertNull(posted(10));
        push("NewChat/Marketing", new Chat("u2", "Ravi", "New", new Date().getTime(), 1));
        assertEquals("Ravi : New", posted(10).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You have 1 unread messages .", posted(10).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * The answer present at start posts nothing. A new one under the same question posts
     * notification 1 naming its sender in quotes, and its tap intent carries a "video" extra
     * containing the new key.
     */
    @Test
    public void videoListenerPostsNewAnswersOfGraduateQuestions() {
        write("Graduate/Question/q1/VideoLink/v1", new QuestionVideo("Ravi", "https://v.example/1.mp4", "t", "1:30", "Clerk", "v1", 0));
        Robolectric.buildService(VideoListenerService.class).create().startCommand(0, 1);
        idle();
        assertNull(posted(1));

        write("Graduate/Question/q1/VideoLink/v2", new QuestionVideo("Mina", "https://v.example/2.mp4", "t", "2:00", "Teacher", "v2", 0));
        Notification answer = posted(1);
        assertEquals("New Answer", answer.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("\"Mina\"", answer.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(answer.contentIntent).getSavedIntent().getStringExtra("video").contains("v2"));
    }
}
