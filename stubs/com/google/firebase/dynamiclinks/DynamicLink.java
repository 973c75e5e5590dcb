// Stand-in for com.google.firebase.dynamiclinks.DynamicLink (see FirebaseDynamicLinks): the short
// link is an https link on the given domain whose code is computed from the long link, so the same
// link always gives the same short link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    public static class Builder {
        private Uri link;
        private String domain;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        /**
         * Android and social tag parameters are dropped here; Firebase puts them into the link.
         */
        public Builder setAndroidParameters(AndroidParameters parameters) {
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            return this;
        }

        /**
         * No service is asked and the suffix is ignored: the code is the link's hash, unsigned, in
         * base 36 (hash 35 gives /z).
         */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            String code = Long.toString(link.toString().hashCode() & 0xffffffffL, 36);
            Uri shortLink = Uri.parse("https://" + domain + "/" + code);
            return Tasks.forResult(new ShortDynamicLink(shortLink, shortLink.buildUpon().appendQueryParameter("d", "1").build()));
        }
    }

    public static class AndroidParameters {
        public static class Builder {
            public Builder setMinimumVersion(int minimumVersion) {
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static class SocialMetaTagParameters {
        public static class Builder {
            public Builder setTitle(String title) {
                return this;
            }

            public Builder setDescription(String description) {
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters();
            }
        }
    }
}
