/*
 * Represents one entry of the items list in a video JSON response, linking its nested
 * ContentDetails and Statistics objects to the entry's id, etag and kind. Gson fills each field
 * from the key named in its annotation. Either nested object stays null when its key is missing,
 * so callers must check before reading through it.
 */
package com.altenix.altenix.Model.VideoModel;

import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("contentDetails")
    private ContentDetails ContentDetails;
    @SerializedName("etag")
    private String Etag;
    @SerializedName("id")
    private String Id;
    @SerializedName("kind")
    private String Kind;
    @SerializedName("statistics")
    private Statistics Statistics;

    public ContentDetails getContentDetails() {
        return ContentDetails;
    }

    public void setContentDetails(ContentDetails contentDetails) {
        ContentDetails = contentDetails;
    }

    public String getEtag() {
        return Etag;
    }

    public void setEtag(String etag) {
        Etag = etag;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getKind() {
        return Kind;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public Statistics getStatistics() {
        return Statistics;
    }

    public void setStatistics(Statistics statistics) {
        Statistics = statistics;
    }
}
