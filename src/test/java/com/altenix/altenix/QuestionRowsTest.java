/*
 * Tests the buttons of one answered question row on home's question list. The setup registers a
 * user, writes question q1 with one answer video v1, opens home and keeps row 0. Each test clicks
 * a button and checks the screen it starts and the counter it raises, either in Paper or under the
 * question's node in the database. Counters accumulate within a test, so a second click reads 2.
 */
package com.altenix.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.altenix.altenix.Activities.HomeActivity;
import com.altenix.altenix.Activities.QuestionVideoPlay;
import com.altenix.altenix.Activities.UploadVideo;
import com.altenix.altenix.Model.QuestionVideo;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.paperdb.Paper;

/**
 * The buttons of a question row: play, sender name, share and answer.
 */
public class QuestionRowsTest extends AppTest {
    private View row;

    @Before
    public void showAnAnsweredQuestion() {
        register("Asha", "no");
        QuestionTest.question("Question", "q1", "What does a bank clerk do?", 1);
        write("Question/q1/VideoLink/v1", new QuestionVideo("Ravi", "https://v.example/1.mp4", "t", "1:30", "Clerk", "v1", "https://v.example/1.jpg", 0, 4));
        HomeActivity home = open(HomeActivity.class);
        row = row(QuestionTest.questions(home), 0);
    }

    @Test
    public void previewAndPlayCountTheClickAndOpenThePlayer() {
        click(row.findViewById(R.id.video_preview_image));
        Intent player = nextStarted();
        assertEquals(QuestionVideoPlay.class.getName(), player.getComponent().getClassName());
        assertEquals("https://v.example/1.mp4", player.getStringExtra("videoLink"));
        assertEquals("q1", player.getStringExtra("questionRef"));
        assertEquals("v1", player.getStringExtra("videoRef"));
        assertEquals("Ravi", player.getStringExtra("videoName"));
        assertEquals("What does a bank clerk do?", player.getStringExtra("question"));
        assertEquals("Clerk", player.getStringExtra("designation"));
        assertEquals("https://v.example/1.jpg", player.getStringExtra("imageLink"));

        click(row.findViewById(R.id.play_pause_btn));
        assertEquals(QuestionVideoPlay.class.getName(), nextStarted().getComponent().getClassName());
        // Preview and play both count as clicks, so after the two clicks the Paper session count
        // and TotalVideoClicks both read 2.
        assertEquals(2, (int) Paper.book().read("video_click"));
        assertEquals(2L, read("Question/q1/VideoLink/v1/TotalVideoClicks").getValue());
    }

    @Test
    public void senderNameIsCounted() {
        click(row.findViewById(R.id.relative_layout));
        // The sender-name area has its own counter, raised from nothing to 1.
        assertEquals(1L, read("Question/q1/VideoLink/v1/nameClicked").getValue());
    }

    @Test
    public void shareCountsAndSendsTheShortLinkToWhatsapp() {
        click(row.findViewById(R.id.shareLinearLayout));
        // One click raises the share count from the 4 stored at setup to 5.
        assertEquals(5L, read("Question/q1/VideoLink/v1/share").getValue());
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent names one package, so it fails when that app is absent.
        assertEquals("com.whatsapp", share.getPackage());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the question followed by a short link. Its path of word characters is
        // generated, so only its shape is checked.
        assertTrue(text, text.matches("What does a bank clerk do\\? Click here to watch the answer: https://videoshare\\.example/\\w+"));

        // checkActivities(true) makes startActivity fail when no activity matches, as if the
        // target app were missing. The share is still counted, reaching 6, before the toast.
        shadowOf(app).checkActivities(true);
        click(row.findViewById(R.id.shareLinearLayout));
        assertEquals("Whatsapp have not been installed.", toast());
        assertEquals(6L, read("Question/q1/VideoLink/v1/share").getValue());
    }

    @Test
    public void answerButtonAndItsContainerCountAndOpenTheUpload() {
        click(row.findViewById(R.id.btn_answer));
        Intent upload = nextStarted();
        assertEquals(UploadVideo.class.getName(), upload.getComponent().getClassName());
        assertEquals("What does a bank clerk do?", upload.getStringExtra("question"));
        assertEquals("Mina", upload.getStringExtra("name"));
        assertEquals("q1", upload.getStringExtra("ref"));

        click(row.findViewById(R.id.btn_answer_linear_layout));
        assertEquals(UploadVideo.class.getName(), nextStarted().getComponent().getClassName());
        String today = new SimpleDateFormat("dd-MM-yy").format(new Date());
        // answer_click counts clicks per user per day under a dd-MM-yy key. Both answer buttons
        // add to it, giving 2.
        assertEquals(2L, read("Question/q1/answer_click/" + userId() + "/" + today).getValue());
    }
}
