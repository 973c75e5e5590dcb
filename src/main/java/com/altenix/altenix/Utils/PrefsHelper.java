/*
 * Stores both values in the same default SharedPreferences as the language, through
 * LocaleManager.prefs.
 */
package com.altenix.altenix.Utils;

import android.content.Context;

import java.util.UUID;

/**
 * This install's user id, made on first use in place of a sign-in, and the unread chat counter.
 */
public class PrefsHelper {
    private static final String USER_ID = "user_id";
    private static final String MESSAGE_COUNTER = "message_counter";

    public static String getUserId(Context context) {
        // A null default means no id yet: the first call saves a random UUID, and later calls
        // return it.
        String userId = LocaleManager.prefs(context).getString(USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            LocaleManager.prefs(context).edit().putString(USER_ID, userId).apply();
        }
        return userId;
    }

    public static void incMessageCounter(Context context) {
        // Counts up from 0: three calls after a clear leave 3.
        LocaleManager.prefs(context).edit().putInt(MESSAGE_COUNTER, getMessageCounter(context) + 1).apply();
    }

    public static int getMessageCounter(Context context) {
        return LocaleManager.prefs(context).getInt(MESSAGE_COUNTER, 0);
    }

    public static void clearMessageCounter(Context context) {
        // Sets 0 rather than removing the key; both read back as 0.
        LocaleManager.prefs(context).edit().putInt(MESSAGE_COUNTER, 0).apply();
    }
}
