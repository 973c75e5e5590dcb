package com.altenix.altenix.Model.VideoModel;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the statistics block of a video item. Every count, including views, likes, dislikes,
 * favorites and comments, arrives and is kept as a String, so any arithmetic or comparison needs
 * parsing by the caller. A count missing from the JSON stays null rather than zero, which a
 * caller's parse has to allow for.
 */
public class Statistics {

    @SerializedName("commentCount")
    private String CommentCount;
    @SerializedName("dislikeCount")
    private String DislikeCount;
    @SerializedName("favoriteCount")
    private String FavoriteCount;
    @SerializedName("likeCount")
    private String LikeCount;
    @SerializedName("viewCount")
    private String ViewCount;

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getDislikeCount() {
        return DislikeCount;
    }

    public void setDislikeCount(String dislikeCount) {
        DislikeCount = dislikeCount;
    }

    public String getFavoriteCount() {
        return FavoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        FavoriteCount = favoriteCount;
    }

    public String getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(String likeCount) {
        LikeCount = likeCount;
    }

    public String getViewCount() {
        return ViewCount;
    }

    public void setViewCount(String viewCount) {
        ViewCount = viewCount;
    }

}
