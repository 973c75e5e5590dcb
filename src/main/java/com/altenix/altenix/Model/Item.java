/*
 * Gson maps the "id" and "snippet" JSON keys onto the two fields. A key missing from the input
 * leaves its field null.
 */
package com.altenix.altenix.Model;

import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("id")
    private Id mId;
    @SerializedName("snippet")
    private Snippet mSnippet;

    public Id getId() {
        return mId;
    }

    public void setId(Id id) {
        mId = id;
    }

    public Snippet getSnippet() {
        return mSnippet;
    }

    public void setSnippet(Snippet snippet) {
        mSnippet = snippet;
    }

}
