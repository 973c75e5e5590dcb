/*
 * Gson fills mVideoId from a JSON object's "videoId" key.
 */
package com.altenix.altenix.Model;

import com.google.gson.annotations.SerializedName;

public class Id {

    @SerializedName("videoId")
    private String mVideoId;

    public String getVideoId() {
        return mVideoId;
    }

}
