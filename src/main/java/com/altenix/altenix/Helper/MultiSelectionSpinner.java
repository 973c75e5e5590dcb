/*
 * Replaces the spinner's dropdown with a multi-choice dialog over Constants.interests, keeping the
 * checked state in one boolean array indexed like that list. Every check change and every
 * setSelectedArray call rebuilds the one-item adapter, so the closed spinner shows the chosen
 * names.
 */
package com.altenix.altenix.Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.altenix.altenix.Utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that offers Constants.interests as a multi-choice list and shows the chosen names.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {
    /**
     * Index i is interest i; the length is fixed when the spinner is built.
     */
    private final boolean[] selection = new boolean[Constants.interests.length];
    private final ArrayAdapter<String> adapter;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        setAdapter(adapter);
        showSelection();
    }

    @Override
    public boolean performClick() {
        // The dialog shows the live array and onClick updates it at once, so OK has nothing to
        // apply and only closes the dialog.
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(Constants.interests, selection, this)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selection[which] = isChecked;
        showSelection();
    }

    public void setSelectedArray(boolean[] selected) {
        // Copies exactly selection.length entries: a shorter array throws
        // ArrayIndexOutOfBoundsException, and extra entries are ignored.
        System.arraycopy(selected, 0, selection, 0, selection.length);
        showSelection();
    }

    public boolean[] getSelectedBooleanArray() {
        // A copy, so callers cannot change the state through it.
        return selection.clone();
    }

    public int getSelectedInterestCount() {
        int count = 0;
        for (boolean selected : selection) {
            if (selected) {
                count++;
            }
        }
        return count;
    }

    private void showSelection() {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                chosen.add(Constants.interests[i]);
            }
        }
        adapter.clear();
        // Always one item, such as "Banking, Teaching", or an empty string when nothing is chosen.
        adapter.add(TextUtils.join(", ", chosen));
    }
}
