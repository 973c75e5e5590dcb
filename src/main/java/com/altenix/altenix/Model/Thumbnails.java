/*
 * Gson reads the nested "medium" JSON object into a Medium, which stays null when the key is
 * absent.
 */
package com.altenix.altenix.Model;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {

    @SerializedName("medium")
    private Medium mMedium;

    public Medium getMedium() {
        return mMedium;
    }

    public void setMedium(Medium medium) {
        mMedium = medium;
    }

}
