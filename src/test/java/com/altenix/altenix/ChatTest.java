/*
 * Tests the chat room screen. Messages pushed under NewChat/<room>, or under Graduate/chats for
 * graduates, are listed with coloured names. The send button writes only a non-empty message, rows
 * toggle their time, links open, and graduates see a popup only on their first visit. Each test
 * registers a user, seeds chats, opens the room and lays out the list so its rows exist before
 * they are read.
 */
package com.altenix.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altenix.altenix.Activities.ChatRoomActivity;
import com.altenix.altenix.Model.Chat;
import com.altenix.altenix.Utils.Constants;
import com.altenix.altenix.Utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;

import java.util.Iterator;
import java.util.Map;

import io.paperdb.Paper;

public class ChatTest extends AppTest {

    private ChatRoomActivity enter(String room) {
        // The room is chosen through this static field, so it has to be set before the screen
        // opens.
        Constants.roomEntered = room;
        return open(ChatRoomActivity.class);
    }

    private static RecyclerView messages(ChatRoomActivity screen) {
        return layout((RecyclerView) screen.findViewById(R.id.reyclerview_message_list));
    }

    @Test
    public void roomListsMessagesInOrderAndSendsTheUsersOwn() {
        register("Asha", "no");
        push("NewChat/Banking", new Chat("other", "Ravi", "Hi all", 1000L, 3));
        push("NewChat/Banking", new Chat(userId(), "Asha", "Hello Ravi", 2000L, 5));
        push("NewChat/Banking", new Chat("third", "Mina", "Bye", 3000L, 99));
        // Raises the unread counter to 1, so the check below shows that opening the room resets it
        // to 0.
        PrefsHelper.incMessageCounter(app);
        ChatRoomActivity screen = enter("Banking");

        assertEquals(0, PrefsHelper.getMessageCounter(app));
        RecyclerView list = messages(screen);
        int[] palette = app.getResources().getIntArray(R.array.chat_color_palette);
        // The palette has 46 entries, indexes 0 to 45, the same range the stored chatNameColor is
        // checked against.
        assertEquals(46, palette.length);
        TextView name = row(list, 0).findViewById(R.id.text_message_name);
        assertEquals("Ravi", name.getText().toString());
        // A chat stored with colour index 3 paints another sender's name with palette[3].
        assertEquals(palette[3], name.getCurrentTextColor());
        assertEquals("Hello Ravi", ((TextView) row(list, 1).findViewById(R.id.text_message_body)).getText().toString());
        // The user's own message uses a layout without a name view.
        assertNull(row(list, 1).findViewById(R.id.text_message_name));
        // Index 99 lies outside the 46 entries, and the row is expected to fall back to
        // palette[0].
        assertEquals(palette[0], ((TextView) row(list, 2).findViewById(R.id.text_message_name)).getCurrentTextColor());

        // Opening the room stored a colour index for this user. It reads back as a Long, the type
        // the database returns for whole numbers.
        long color = (Long) read("users/" + userId() + "/chatNameColor").getValue();
        assertTrue(color >= 0 && color <= 45);
        EditText box = screen.findViewById(R.id.edittext_chatbox);
        // Sending with the box still empty writes nothing, so only the 3 seeded chats remain.
        click(screen.findViewById(R.id.button_chatbox_send));
        assertEquals(3, ((Map<?, ?>) read("NewChat/Banking").getValue()).size());
        box.setText("Any openings?");
        click(screen.findViewById(R.id.button_chatbox_send));

        // Children come back in key order and push keys sort by creation time, so the fourth child
        // is the one just sent.
        Iterator<com.google.firebase.database.DataSnapshot> chats = read("NewChat/Banking").getChildren().iterator();
        chats.next();
        chats.next();
        chats.next();
        Chat sent = chats.next().getValue(Chat.class);
        assertEquals(userId(), sent.getUserId());
        assertEquals("Asha", sent.getSender());
        assertEquals("Any openings?", sent.getMessage());
        // The sent chat carries the same colour index that was stored for the user.
        assertEquals(color, sent.getChatNameColor());
        assertEquals("", box.getText().toString());
        assertEquals(4, messages(screen).getAdapter().getItemCount());
    }

    @Test
    public void tappingARowShowsItsTimeForTwoSecondsAndALinkOpensIt() {
        register("Asha", "no");
        push("NewChat/Teaching", new Chat("other", "Ravi", "Apply at https://jobs.example.org/teach now", 1000L, 1));
        RecyclerView list = messages(enter("Teaching"));

        View row = row(list, 0);
        View time = row.findViewById(R.id.text_message_time);
        assertEquals(View.GONE, time.getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, time.getVisibility());
        // 2100 ms passes the two-second hide delay with a margin.
        idleFor(2100);
        assertEquals(View.GONE, time.getVisibility());

        TextView body = row.findViewById(R.id.text_message_body);
        // The URL in the body became a clickable span. Clicking it must start a view intent for
        // the URL alone, without the following word.
        ClickableSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class);
        links[0].onClick(body);
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://jobs.example.org/teach", opened.getDataString());
    }

    @Test
    public void graduatesChatInTheirRoomAndSeeThePopupOnce() {
        register("Ravi", "yes");
        push("Graduate/chats", new Chat("other", "Mina", "Welcome", 1000L, 2));
        ActivityController<ChatRoomActivity> first = launch(ChatRoomActivity.class, new Intent(app, ChatRoomActivity.class));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        // The popup's first showing leaves ChatFirstTime at 1 in Paper.
        assertEquals(1, (int) Paper.book().read("ChatFirstTime"));
        assertEquals("Mina", ((TextView) row(messages(first.get()), 0).findViewById(R.id.text_message_name)).getText().toString());

        first.pause().stop().destroy();
        // Destroying the room stores the chat time as hours:minutes:seconds, here under a minute.
        assertTrue(((String) Paper.book().read("chatTime")).matches("0:0:\\d+"));
        open(ChatRoomActivity.class);
        // The second open shows no new popup, so the latest popup is still the first one.
        assertEquals(popup, shadowOf(app).getLatestPopupWindow());

        // A third open is torn down while its reads are still pending, and the idle then delivers
        // them after destroy. The test passes only if those late callbacks throw nothing.
        showUntil(ChatRoomActivity.class, R.id.reyclerview_message_list).pause().stop().destroy();
        idle();
    }
}
