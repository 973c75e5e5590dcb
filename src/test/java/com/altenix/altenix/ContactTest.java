/*
 * Tests the contact form. A query reached from the home drawer is stored under UserQuery and the
 * form is replaced by a success message, while an invalid field gets an error and nothing is
 * stored. Each fill() call types all three fields and submits, so it is one full submission
 * attempt.
 */
package com.altenix.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.altenix.altenix.Activities.Contact;
import com.altenix.altenix.Activities.HomeActivity;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;

import java.util.Map;

public class ContactTest extends AppTest {

    private static void fill(Contact form, String name, String phone, String query) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_query)).setText(query);
        // click idles the looper, so any database write has landed before read() runs.
        click(form.findViewById(R.id.btn_submit));
    }

    @Test
    public void aValidQueryFromTheDrawerIsStoredAndTheFormReplaced() {
        HomeActivity home = open(HomeActivity.class);
        home.onNavigationItemSelected(((android.support.design.widget.NavigationView) home.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_contact));
        // The drawer item only records a started intent, so the test launches that intent itself.
        Contact form = launch(Contact.class, nextStarted()).get();

        fill(form, "Asha", "9876543210", "How do I apply for bank jobs?");
        // Takes the one child pushed under UserQuery.
        DataSnapshot query = read("UserQuery").getChildren().iterator().next();
        Map<String, Object> stored = (Map<String, Object>) query.getValue();
        assertEquals(userId(), stored.get("userId"));
        assertEquals("Asha", stored.get("userName"));
        assertEquals("9876543210", stored.get("userPhone"));
        assertEquals("How do I apply for bank jobs?", stored.get("userQuery"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_success_message).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.et_query).getVisibility());
    }

    @Test
    public void theFirstShortFieldGetsTheErrorAndNothingIsStored() {
        Contact form = open(Contact.class);
        fill(form, "A", "123", "short");
        // Validation stops at the first bad field: the one-letter name is flagged, and the phone,
        // also too short, gets no error.
        assertEquals("Please Enter Correct Name", ((EditText) form.findViewById(R.id.et_name)).getError().toString());
        assertNull(((EditText) form.findViewById(R.id.et_phone)).getError());

        fill(form, "Asha", "123456789", "short");
        // Nine digits are rejected, and ten pass, as the next attempt shows.
        assertEquals("Please Enter Correct Phone Number", ((EditText) form.findViewById(R.id.et_phone)).getError().toString());

        // This query is 15 characters long and is still rejected as too short.
        fill(form, "Asha", "1234567890", "fifteen chars..");
        assertEquals("Please Enter Detailed Query", ((EditText) form.findViewById(R.id.et_query)).getError().toString());
        // After three failed submissions, UserQuery stays empty.
        assertNull(read("UserQuery").getValue());
        assertEquals(View.GONE, form.findViewById(R.id.tv_success_message).getVisibility());
    }
}
