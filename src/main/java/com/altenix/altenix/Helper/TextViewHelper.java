/*
 * Runs Linkify for web URLs on a copy of the text, then swaps each URLSpan for a ClickableSpan
 * over the same range that passes the span's URL to the callback. LinkMovementMethod routes taps
 * to those spans.
 */
package com.altenix.altenix.Helper;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the web links of a text tappable, handing each tapped URL to the caller instead of opening
 * it.
 */
public class TextViewHelper {

    public static void setLinkClickEvent(TextView textView, final HandleLinkClickInsideTextView clickInterface) {
        SpannableString text = new SpannableString(textView.getText());
        Linkify.addLinks(text, Linkify.WEB_URLS);
        // Start and end are read before removal, since a removed span has no position.
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // Each anonymous span captures its own URLSpan, so it reports that link's URL.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    clickInterface.onLinkClicked(span.getURL());
                }
            }, start, end, 0);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface HandleLinkClickInsideTextView {
        void onLinkClicked(String url);
    }
}
