/*
 * Tests the language screen and App's locale handling. Ticking a box and saving stores the locale,
 * writes it on the user and raises that language's counter under Language. The screen then moves
 * on to ScreenBifurcation when no graduate flag is stored, or to home when one is. The tests also
 * check that the two boxes exclude each other and that saving with neither ticked only warns.
 */
package com.altenix.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.CheckBox;

import com.altenix.altenix.Activities.HomeActivity;
import com.altenix.altenix.Activities.LanguageSelectionActivity;
import com.altenix.altenix.Activities.ScreenBifurcation;
import com.altenix.altenix.Utils.LanguagePrefs;
import com.altenix.altenix.Utils.LocaleManager;

import org.junit.Test;

import io.paperdb.Paper;

public class LanguageSelectionTest extends AppTest {

    @Test
    public void savingHindiOnFirstRunCountsItAndOpensScreenBifurcation() {
        // Clears the Hindi counter so one save brings it to exactly 1.
        write("Language/Hindi", null);
        LanguageSelectionActivity screen = open(LanguageSelectionActivity.class);
        click(screen.findViewById(R.id.cb_language_hindi));
        click(screen.findViewById(R.id.btn_save_language));

        assertEquals("hi", LocaleManager.getLanguage(app));
        // The choice is stored both through LocaleManager and on the user's database node.
        assertEquals("hi", read("users/" + userId() + "/language").getValue());
        assertEquals(1L, read("Language/Hindi").getValue());
        assertEquals(0L, read("Language/English").getValue());
        assertEquals("Language Saved...", toast());
        Intent next = nextStarted();
        assertEquals(ScreenBifurcation.class.getName(), next.getComponent().getClassName());
        // The next screen starts in a new task with the old one cleared, and this screen finishes,
        // so back does not return here.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savingEnglishOnceRegisteredOpensHome() {
        // A stored graduate flag marks the user as registered, so saving goes straight to home.
        Paper.book().write("isGraduate", "no");
        write("Language/English", null);
        LanguageSelectionActivity screen = open(LanguageSelectionActivity.class);
        click(screen.findViewById(R.id.cb_language_english));
        click(screen.findViewById(R.id.btn_save_language));

        assertEquals("en", read("users/" + userId() + "/language").getValue());
        assertEquals(1L, read("Language/English").getValue());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachBoxUnticksTheOtherAndSavingNoneOnlyWarns() {
        LanguageSelectionActivity screen = open(LanguageSelectionActivity.class);
        CheckBox hindi = screen.findViewById(R.id.cb_language_hindi);
        CheckBox english = screen.findViewById(R.id.cb_language_english);
        click(hindi);
        click(english);
        assertTrue(english.isChecked());
        assertFalse(hindi.isChecked());
        // Clicking the ticked box again unticks it, leaving neither box ticked.
        click(english);

        click(screen.findViewById(R.id.btn_save_language));
        assertEquals(app.getString(R.string.select_language_warning), toast());
        // Saving with neither box ticked writes nothing for the user, leaves the Hindi counter
        // reading 0 and starts no screen.
        assertNull(read("users").getValue());
        assertEquals(0L, read("Language/Hindi").getValue());
        assertNull(nextStarted());
    }

    @Test
    public void appAppliesTheSavedLanguageAtStartAndOnConfigurationChange() {
        LanguagePrefs.setLanguageHindi(app);
        App started = new App();
        // A fresh App is attached to a context with a copy of the current configuration. Its
        // resources come out in Hindi while the running application's still read English.
        started.attachBaseContext(app.getBaseContext().createConfigurationContext(new Configuration(app.getResources().getConfiguration())));
        assertEquals("hi", started.getResources().getConfiguration().locale.getLanguage());
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());

        ((App) app).onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        // onConfigurationChanged reapplies the saved language to the running application's
        // resources.
        assertEquals("hi", app.getResources().getConfiguration().locale.getLanguage());
    }
}
