/*
 * Holds the contentDetails object of one video item as Gson fills it from JSON. Each
 * @SerializedName maps a lower-camel JSON key onto a capitalized field, and the getters and
 * setters only read or replace that field. Duration, caption and the other text values are kept
 * exactly as received, with no parsing or checking here. A key absent from the JSON leaves its
 * field null, including the boxed LicensedContent.
 */
package com.altenix.altenix.Model.VideoModel;

import com.google.gson.annotations.SerializedName;

public class ContentDetails {

    /**
     * Gson binds by the annotation string, not the field name, so renaming a field keeps the
     * mapping while editing the string changes which JSON key is read.
     */
    @SerializedName("caption")
    private String Caption;
    @SerializedName("definition")
    private String Definition;
    @SerializedName("dimension")
    private String Dimension;
    @SerializedName("duration")
    private String Duration;
    @SerializedName("licensedContent")
    private Boolean LicensedContent;
    @SerializedName("projection")
    private String Projection;

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getDefinition() {
        return Definition;
    }

    public void setDefinition(String definition) {
        Definition = definition;
    }

    public String getDimension() {
        return Dimension;
    }

    public void setDimension(String dimension) {
        Dimension = dimension;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public Boolean getLicensedContent() {
        return LicensedContent;
    }

    public void setLicensedContent(Boolean licensedContent) {
        LicensedContent = licensedContent;
    }

    public String getProjection() {
        return Projection;
    }

    public void setProjection(String projection) {
        Projection = projection;
    }

}
