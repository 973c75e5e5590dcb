/*
 * Tests the home screen and the chat room built on the same tabs. It checks the three tab titles
 * in each language, the session values home resets in Paper, and which listener service it starts
 * for graduates and for other users. It also checks the tab a notification extra selects and the
 * Analytics session records, which are pushed only from the second session on.
 */
package com.altenix.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.altenix.altenix.Activities.ChatRoomActivity;
import com.altenix.altenix.Activities.HomeActivity;
import com.altenix.altenix.Utils.LanguagePrefs;
import com.altenix.altenix.services.ChatListenerService;
import com.altenix.altenix.services.VideoListenerService;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;

import java.util.Map;

import io.paperdb.Paper;

public class HomeTest extends AppTest {

    /**
     * Joins tab titles with a trailing bar, e.g. three tabs give "A|B|C|".
     */
    private static String tabs(android.app.Activity screen) {
        TabLayout tabs = screen.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append('|');
        }
        return titles.toString();
    }

    @Test
    public void homeShowsItsTabsResetsTheSessionAndListensToChats() {
        register("Asha", "no");
        // Stale values from an earlier session, which opening home must reset.
        Paper.book().write("video_click", 7);
        Paper.book().write("chatTime", "1:2:3");
        HomeActivity home = open(HomeActivity.class);

        assertEquals("VIDEO|Q & A|CHAT|", tabs(home));
        assertEquals(0, (int) Paper.book().read("video_click"));
        assertEquals(0L, (long) Paper.book().read("watch_time"));
        assertEquals("0:0:0", Paper.book().read("chatTime"));
        // Non-graduates get the chat listener, and graduates get the video listener, as the next
        // test shows.
        assertEquals(ChatListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void graduatesInHindiGetHindiTabsAndTheVideoListener() {
        LanguagePrefs.setLanguageHindi(app);
        register("Ravi", "yes");
        HomeActivity home = open(HomeActivity.class);

        assertEquals("वीडियो|पूछें|चैत|", tabs(home));
        assertEquals(VideoListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aNotificationExtraOpensTheQuestionTab() {
        register("Asha", "no");
        // A video extra, the kind an answer notification carries, selects tab index 1, and a
        // question extra selects the same tab.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("video", "{\"videoSenderName\":\"Ravi\",\"pos\":0}");
        HomeActivity home = launch(HomeActivity.class, intent).get();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());

        intent = new Intent(app, HomeActivity.class).putExtra("question", "{\"question\":\"Why?\",\"status\":1}");
        home = launch(HomeActivity.class, intent).get();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void sessionsFromTheSecondOnArePushedAsAnalytics() {
        register("Asha", "no");
        // The first session writes nothing to Analytics.
        launch(HomeActivity.class, new Intent(app, HomeActivity.class)).pause().stop().destroy();
        idle();
        assertFalse(read("Analytics/" + userId()).exists());

        // The second session pushes one record holding the reset session values.
        launch(HomeActivity.class, new Intent(app, HomeActivity.class)).pause().stop().destroy();
        idle();
        DataSnapshot sessions = read("Analytics/" + userId());
        Map<String, Object> record = (Map<String, Object>) sessions.getChildren().iterator().next().getValue();
        // The session had no clicks and no watch time, stored as 0 and "0:0".
        assertEquals(0L, record.get("video_click"));
        assertEquals("0:0", record.get("watch_time"));
        assertTrue(((String) record.get("session_time")).matches("0:0:\\d+"));
        // Date holds two-digit groups for day, month and year, then hours, minutes and seconds.
        assertTrue(((String) record.get("Date")).matches("\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(record.containsKey("q_ATime") && record.containsKey("videoTime") && record.containsKey("Device_Info"));
    }

    @Test
    public void chatRoomOpensOnTheChatTabAndPushesItsOwnSessions() {
        register("Asha", "no");
        com.altenix.altenix.Utils.Constants.roomEntered = "Banking";
        ChatRoomActivity room = launch(ChatRoomActivity.class, new Intent(app, ChatRoomActivity.class)).get();
        // The chat room opens on tab index 2.
        assertEquals(2, ((ViewPager) room.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(0, (int) Paper.book().read("vk"));
        launch(ChatRoomActivity.class, new Intent(app, ChatRoomActivity.class)).pause().stop().destroy();
        // As on home, the first chat room session writes nothing and the second pushes exactly one
        // record.
        assertNull(read("Analytics/" + userId()).getValue());
        launch(ChatRoomActivity.class, new Intent(app, ChatRoomActivity.class)).pause().stop().destroy();
        idle();
        assertEquals(1, ((Map<?, ?>) read("Analytics/" + userId()).getValue()).size());
    }

}
