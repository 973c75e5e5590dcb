/*
 * Read-only record of one Graduate/videos entry; nothing in this class sets the fields.
 * GraduateVideoFragment builds one per child with getValue.
 */
package com.altenix.altenix.Model;

/**
 * A video of Graduate/videos; the no-argument constructor lets the database fill it.
 */
public class Graduate {
    private String videoId;
    private String title;
    private String thumbnailUrl;
    private String description;
    private String publishedAt;

    public Graduate() {
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getPublishedAt() {
        return publishedAt;
    }
}
