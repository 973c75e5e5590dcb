/*
 * Gson fills height, url and width from the JSON keys of the same names.
 */
package com.altenix.altenix.Model;

import com.google.gson.annotations.SerializedName;

public class Medium {

    /**
     * Height and width are boxed Long, so an absent key leaves them null, and unboxing that null
     * into a long throws NullPointerException.
     */
    @SerializedName("height")
    private Long mHeight;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("width")
    private Long mWidth;

    public Long getHeight() {
        return mHeight;
    }

    public void setHeight(Long height) {
        mHeight = height;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Long getWidth() {
        return mWidth;
    }

    public void setWidth(Long width) {
        mWidth = width;
    }

}
