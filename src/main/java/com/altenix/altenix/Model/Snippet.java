/*
 * Gson maps the "publishedAt", "thumbnails" and "title" keys onto the m-prefixed fields;
 * publishedAt is kept as an unparsed string.
 */
package com.altenix.altenix.Model;

import com.google.gson.annotations.SerializedName;

public class Snippet {

    @SerializedName("publishedAt")
    private String mPublishedAt;
    @SerializedName("thumbnails")
    private Thumbnails mThumbnails;
    @SerializedName("title")
    private String mTitle;

    public String getPublishedAt() {
        return mPublishedAt;
    }

    public Thumbnails getThumbnails() {
        return mThumbnails;
    }

    public String getTitle() {
        return mTitle;
    }

}
