/*
 * Drives the question tab of HomeActivity under Robolectric and checks what it lists, stores and
 * shows. The static helpers seed the database through write before each test opens HomeActivity:
 * question adds a record and its interest flags, and interests saves a user's choices by position
 * in Constants.interests. questions turns the pager to that tab and lays out its list. choose and
 * press then work the dialogs the tab opens.
 */
package com.altenix.altenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altenix.altenix.Activities.HomeActivity;
import com.altenix.altenix.Helper.MultiSelectionSpinner;
import com.altenix.altenix.Model.Question;
import com.altenix.altenix.Model.QuestionVideo;
import com.altenix.altenix.Utils.Constants;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import io.paperdb.Paper;

/**
 * The Q&A tab: the question list, asking a question and changing interests.
 */
public class QuestionTest extends AppTest {

    /** A question as the app stores it, with the given interests set true. */
    static void question(String root, String key, String text, int status, String... interests) {
        // The record gets the fixed sender "Mina" and time "10:5", with the key reused as its ref;
        // interests are written afterwards as child flags under the same node.
        write(root + "/" + key, new Question("asker", text, "Mina", "10:5", key, status, 0, null, "t"));
        for (String interest : interests) {
            // Only the listed interests get a flag, each true; the others are left absent rather
            // than stored as false.
            write(root + "/" + key + "/Interests/" + interest, true);
        }
    }

    /**
     * Pairs each flag with the interest name at the same index of Constants.interests, so (true,
     * false, false, false, false, true) sets the first and sixth; more flags than names throw
     * ArrayIndexOutOfBoundsException, fewer leave the later names out.
     */
    static void interests(String userId, boolean... chosen) {
        Map<String, Boolean> interests = new HashMap<>();
        for (int i = 0; i < chosen.length; i++) {
            interests.put(Constants.interests[i], chosen[i]);
        }
        write("users/" + userId + "/Interests", interests);
    }

    /**
     * Page 1 is the question tab; idling lets it build and receive its reads, and layout gives the
     * RecyclerView rows for row() to return.
     */
    static RecyclerView questions(HomeActivity home) {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        return layout((RecyclerView) home.findViewById(R.id.reyclerview_question_list));
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the spinner's list and ticks the given interests. */
    static void choose(MultiSelectionSpinner spinner, int... positions) {
        // Clicking the spinner shows its item list as the latest AlertDialog.
        spinner.performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = chooser.getListView();
        // Each click toggles its item, so a position that is already ticked gets unticked; the
        // interest tests rely on this.
        for (int position : positions) {
            // getView with no view to reuse builds a fresh row to pass as the clicked view, and
            // the position doubles as the id.
            items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        }
        chooser.dismiss();
    }

    static void press(AlertDialog dialog, int button) {
        // Idling afterwards lets the listener's writes, toasts and any re-shown dialog exist
        // before the next assertions read them.
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Registered as "no", the user is served from the plain Question root, so g1 is never listed,
     * and q3 with status 0 is dropped, leaving three rows. q2 carries Banking and leads the list,
     * while the Marketing-only q1 ends up below the plain q4.
     */
    @Test
    public void listShowsOpenQuestionsThoseOfTheUsersInterestsFirstWithTheirAnswers() {
        register("Asha", "no");
        interests(userId(), true, false, false, false, false, true);
        question("Question", "q1", "Marketing question", 1, "Marketing");
        question("Question", "q2", "Banking question", 1, "Banking", "Marketing");
        // An answer under q2's VideoLink switches its row to the answered layout, joining sender
        // and designation with " | " and showing the last constructor value as the share count.
        write("Question/q2/VideoLink/v1", new QuestionVideo("Ravi", "https://v.example/1.mp4", "t", "1:30", "Engineer", "v1", "img", 0, 4));
        question("Question", "q3", "Closed question", 0, "Banking");
        question("Question", "q4", "Plain question", 1);
        question("Graduate/Question", "g1", "Graduate question", 1);
        ActivityController<HomeActivity> controller = launch(HomeActivity.class, new android.content.Intent(app, HomeActivity.class));
        RecyclerView list = questions(controller.get());

        assertEquals(3, list.getAdapter().getItemCount());
        View answered = row(list, 0);
        assertEquals("Banking question", text(answered, R.id.text_question_asked));
        // The name is shown padded with spaces.
        assertEquals("   Mina ", text(answered, R.id.text_name));
        assertEquals(View.VISIBLE, answered.findViewById(R.id.answered_video).getVisibility());
        assertEquals(View.GONE, answered.findViewById(R.id.text_no_answer).getVisibility());
        assertEquals("Ravi | Engineer", text(answered, R.id.text_videoSender_name_designation));
        assertEquals("1:30", text(answered, R.id.text_video_duration));
        assertEquals("4", text(answered, R.id.textShareCount));
        assertEquals("Plain question", text(row(list, 1), R.id.text_question_asked));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.text_no_answer).getVisibility());
        assertEquals("Marketing question", text(row(list, 2), R.id.text_question_asked));

        // Destroying the activity stores the time spent on the tab in Paper as
        // hours:minutes:seconds, with hours and minutes 0 for a run this short.
        controller.pause().stop().destroy();
        assertTrue(((String) Paper.book().read("Q&ATime")).matches("0:0:\\d+"));
    }

    /**
     * A graduate asks into Graduate/Question. Sending first needs text, which otherwise gives a
     * toast and no dialog. It then needs at least one ticked interest. A rejected save shows a new
     * dialog instance and writes nothing, so the root still holds only g1.
     */
    @Test
    public void askingNeedsTextAndAnInterestThenStoresTheQuestionOnTop() {
        register("Asha", "yes");
        question("Graduate/Question", "g1", "Best IT course after BA?", 1);
        write("Graduate/Question/g1/VideoLink/v1", new QuestionVideo("Ravi", "https://v.example/1.mp4", "t", "1:30", "Engineer", "v1", "img", 0, 4));
        HomeActivity home = open(HomeActivity.class);
        RecyclerView list = questions(home);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.answered_video).getVisibility());
        click(home.findViewById(R.id.button_question_send));
        assertEquals("Enter your question", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ((EditText) home.findViewById(R.id.edittext_question)).setText("How to prepare for interviews?");
        click(home.findViewById(R.id.button_question_send));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please select Atleast One interest", toast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertEquals(1, ((Map<?, ?>) read("Graduate/Question").getValue()).size());

        choose((MultiSelectionSpinner) again.findViewById(R.id.simpleInterestQuestionSpinner), 1, 3);
        press(again, DialogInterface.BUTTON_POSITIVE);
        // The first child is taken as the new question, so its generated key has to sort before
        // g1.
        DataSnapshot asked = read("Graduate/Question").getChildren().iterator().next();
        Question stored = asked.getValue(Question.class);
        assertEquals("How to prepare for interviews?", stored.getQuestion());
        assertEquals(1, stored.getStatus());
        assertEquals(asked.getKey(), stored.getRef());
        assertEquals("token-1", stored.getToken());
        assertEquals("Asha", stored.getSenderName());
        assertEquals(true, asked.child("Interests/Engineering").getValue());
        assertEquals(true, asked.child("Interests/IT and Software").getValue());
        // Unticked interests are stored explicitly as false, unlike the question helper, which
        // leaves them out.
        assertEquals(false, asked.child("Interests/Banking").getValue());
        // The list changed after the save, so it is laid out again: the unanswered new question is
        // on top and the answered g1 is on row 1.
        View asked0 = row(layout(list), 0);
        assertEquals("How to prepare for interviews?", text(asked0, R.id.text_question_asked));
        assertEquals(View.VISIBLE, asked0.findViewById(R.id.text_no_answer).getVisibility());
        assertEquals(View.GONE, asked0.findViewById(R.id.answered_video).getVisibility());
        View answered = row(list, 1);
        assertEquals(View.VISIBLE, answered.findViewById(R.id.answered_video).getVisibility());
        assertEquals(View.GONE, answered.findViewById(R.id.text_no_answer).getVisibility());
        assertEquals("Ravi | Engineer", text(answered, R.id.text_videoSender_name_designation));
        assertEquals("", ((EditText) home.findViewById(R.id.edittext_question)).getText().toString());
    }

    /**
     * Ticking position 5 unticks the stored sixth interest and leaves one, which is refused, so
     * the stored map stays unchanged. The re-shown dialog starts again from the stored two;
     * toggling 1, 2 and 5 leaves three interests, which are saved as all six names with true or
     * false. The list then re-sorts with the Engineering question first.
     */
    @Test
    public void changingInterestsNeedsThreeAndRewritesThem() {
        register("Asha", "no");
        interests(userId(), true, false, false, false, false, true);
        question("Question", "q1", "Engineering question", 1, "Engineering");
        question("Question", "q2", "Teaching question", 1, "Teaching");
        HomeActivity home = open(HomeActivity.class);
        RecyclerView list = questions(home);
        assertEquals("Teaching question", text(row(list, 0), R.id.text_question_asked));

        click(home.findViewById(R.id.change_interest));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        MultiSelectionSpinner spinner = dialog.findViewById(R.id.simpleInterestQuestionSpinner);
        // The spinner opens with the stored choices ticked.
        assertArrayEquals(new boolean[]{true, false, false, false, false, true}, spinner.getSelectedBooleanArray());
        choose(spinner, 5);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please select atleast Three interest", toast());
        assertEquals(true, read("users/" + userId() + "/Interests/Teaching").getValue());

        dialog = ShadowAlertDialog.getLatestAlertDialog();
        spinner = dialog.findViewById(R.id.simpleInterestQuestionSpinner);
        choose(spinner, 1, 2, 5);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Map<?, ?> saved = (Map<?, ?>) read("users/" + userId() + "/Interests").getValue();
        assertEquals(6, saved.size());
        assertEquals(true, saved.get("Engineering"));
        assertEquals(false, saved.get("Teaching"));
        assertEquals("Interest Updated", toast());
        assertEquals("Engineering question", text(row(layout(list), 0), R.id.text_question_asked));

        // A second HomeActivity is clicked at once, without idling, so its dialog opens while the
        // tab's reads are still queued.
        HomeActivity early = showUntil(HomeActivity.class, R.id.change_interest).get();
        early.findViewById(R.id.change_interest).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        choose((MultiSelectionSpinner) dialog.findViewById(R.id.simpleInterestQuestionSpinner), 0, 3, 4);
        // Save is handled at once, before the queued reads, as when the network is slow.
        Message save = ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mButtonPositiveMessage");
        ((DialogInterface.OnClickListener) save.obj).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        idle();
        // From the stored first three, toggling 0, 3 and 4 leaves positions 1 to 4, Marketing
        // among them.
        assertEquals(true, read("users/" + userId() + "/Interests/Marketing").getValue());
        // After that early save, the queued reads still fill the list with both open questions.
        assertEquals(2, ((RecyclerView) early.findViewById(R.id.reyclerview_question_list)).getAdapter().getItemCount());
    }
}
