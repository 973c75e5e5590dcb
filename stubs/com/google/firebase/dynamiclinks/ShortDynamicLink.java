// Stand-in for com.google.firebase.dynamiclinks.ShortDynamicLink (see FirebaseDynamicLinks).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri shortLink;
    private final Uri previewLink;

    ShortDynamicLink(Uri shortLink, Uri previewLink) {
        this.shortLink = shortLink;
        this.previewLink = previewLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }

    public Uri getPreviewLink() {
        return previewLink;
    }

    /**
     * Only SHORT is defined here; Firebase also has UNGUESSABLE.
     */
    public interface Suffix {
        int SHORT = 2;
    }
}
