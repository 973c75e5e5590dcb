/*
 * Formats a published time as a relative day label.
 */
package com.altenix.altenix.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * An ISO-8601 time such as "2018-05-01T10:00:00.000Z" as "Today", "Yesterday", "3 days ago"...
     */
    public static String getRelativeDay(String publishedAt) {
        // The pattern stops at seconds, so parse ignores the trailing fraction and "Z"; the zone
        // is set to UTC to match that Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // DAY_IN_MILLIS as the minimum resolution keeps spans under a day from reading as
            // minutes or hours.
            return android.text.format.DateUtils.getRelativeTimeSpanString(format.parse(publishedAt).getTime(),
                    new Date().getTime(), android.text.format.DateUtils.DAY_IN_MILLIS).toString();
        } catch (ParseException e) {
            return publishedAt;
        }
    }
}
