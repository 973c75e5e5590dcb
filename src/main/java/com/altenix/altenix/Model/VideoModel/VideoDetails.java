package com.altenix.altenix.Model.VideoModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level object Gson builds from a video details response, tying together the items list, its
 * pageInfo and the response etag and kind. A missing items key leaves Items null rather than an
 * empty list.
 */
public class VideoDetails {

    @SerializedName("etag")
    private String Etag;
    @SerializedName("items")
    private List<Item> Items;
    @SerializedName("kind")
    private String Kind;
    @SerializedName("pageInfo")
    private PageInfo PageInfo;

    public String getEtag() {
        return Etag;
    }

    public void setEtag(String etag) {
        Etag = etag;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<Item> getItems() {
        return Items;
    }

    public void setItems(List<Item> items) {
        Items = items;
    }

    public String getKind() {
        return Kind;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public PageInfo getPageInfo() {
        return PageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        PageInfo = pageInfo;
    }
}
