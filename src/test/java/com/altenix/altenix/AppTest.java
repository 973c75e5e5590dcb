/*
 * Base for the Robolectric tests, which drive screens and the database synchronously by draining
 * the paused main looper after each action. Database calls, clicks and launches only queue work,
 * so every helper that writes or acts calls idle() before returning. read() depends on the
 * single-value callback having run by then. Tests call register() before opening screens that need
 * a known user.
 */
package com.altenix.altenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.altenix.altenix.Activities.HomeActivity;
import com.altenix.altenix.Utils.Constants;
import com.altenix.altenix.Utils.PrefsHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import io.paperdb.Paper;

/**
 * What the job tests share: a started app (its providers created, Paper ready and empty, the static
 * screen state of an earlier test cleared) and ways to act on it and read the database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartApp.createProviders();
        Paper.init(app);
        // Destroying the book wipes whatever an earlier test stored, so every test starts with no
        // graduate flag, counters or session values in Paper.
        Paper.book().destroy();
        // These flags are static and outlive a test's activities. Without clearing them, a screen
        // left visible by an earlier test would still count as showing.
        HomeActivity.isActivityVisible = HomeActivity.isVideoActivityVisible = HomeActivity.isQuestionActivityVisible = false;
        // Also static, and set by chat tests to pick a room, so a room chosen earlier is not
        // carried into the next test.
        Constants.roomEntered = "";
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper that are due at the current fake time. Delayed
        // tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the fake clock and runs whatever falls due, e.g. idleFor(2100) lets a 2000 ms
        // delayed task run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        // setup() drives create through resume and makes the screen visible. The idle then
        // delivers what those steps queued, such as database callbacks.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /** Shows the screen, running queued work only until the view exists: its reads are still on their way. */
    protected static <T extends Activity> ActivityController<T> showUntil(Class<T> screen, int viewId) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).create().start().resume();
        // Sets the decor field and calls makeVisible by reflection, so the screen becomes visible
        // without draining the looper as setup() plus idle would.
        ReflectionHelpers.setField(controller.get(), "mDecor", controller.get().getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(controller.get(), "makeVisible");
        // Runs queued tasks one at a time and stops as soon as the view is found, at most 100
        // tasks, so later callbacks stay pending. If the view never appears, the controller is
        // returned anyway.
        for (int i = 0; i < 100 && controller.get().findViewById(viewId) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return controller;
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return launch(screen, new Intent(app, screen)).get();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Lays the list out on a phone-sized screen, so that its rows exist. */
    protected static RecyclerView layout(RecyclerView list) {
        // Exact 1080 by 1920 specs fix the list's size. Without a measure and layout pass, a
        // RecyclerView binds no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        // Throws a NullPointerException when no holder is bound at that position, e.g. before
        // layout() or for a row beyond the screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String userId() {
        return PrefsHelper.getUserId(app);
    }

    protected static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    protected static void write(String path, Object value) {
        ref(path).setValue(value);
        idle();
    }

    protected static void push(String path, Object value) {
        ref(path).push().setValue(value);
        idle();
    }

    protected static DataSnapshot read(String path) {
        // A one-element array, because the anonymous listener can only assign into an effectively
        // final local.
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        // Null if the callback did not run during idle().
        return snapshot[0];
    }

    /** Registers this install's user as ScreenBifurcation does. */
    protected void register(String name, String isGraduate) {
        // Both writes idle, so the user node exists before any screen opens. The tests pass "yes"
        // or "no" as the graduate flag.
        write("users/" + userId() + "/id", userId());
        write("users/" + userId() + "/name", name);
        Paper.book().write("isGraduate", isGraduate);
        Paper.book().write("accessToken", "token-1");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent nextStarted() {
        // Takes the oldest started-activity intent not yet taken, or returns null when none is
        // left. Each call consumes one intent.
        return shadowOf(app).getNextStartedActivity();
    }
}
