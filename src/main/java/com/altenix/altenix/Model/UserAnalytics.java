/*
 * Bundles usage figures: a video click count, watch and session times, the values videoTime,
 * q_ATime and chatTime, a date and device info. Every time value is a String, so it must be parsed
 * before any arithmetic. Four constructors fill growing subsets and leave the rest null, and
 * setters allow later changes.
 */
package com.altenix.altenix.Model;

/**
 * There is no no-arg constructor, so every instance must be built with at least video_click,
 * watch_time and session_time.
 */
public class UserAnalytics {

    private int video_click;
    private String watch_time;
    private String session_time;
    private String videoTime;
    private String q_ATime;
    private String chatTime;
    /**
     * Date and Device_Info are capitalized while their accessors are getDate and getDevice_Info,
     * so field-based and accessor-based mapping see different names.
     */
    private String Date;
    private String Device_Info;

    /**
     * This three-argument form leaves q_ATime, videoTime, chatTime, Date and Device_Info null.
     */
    public UserAnalytics(int video_click, String watch_time, String session_time) {
        this.video_click = video_click;
        this.watch_time = watch_time;
        this.session_time = session_time;
    }

    /**
     * Arguments run q_ATime, videoTime, chatTime, but the fields are declared videoTime, q_ATime,
     * chatTime. All three are Strings, so a swapped call compiles and stores the wrong time.
     */
    public UserAnalytics(int video_click, String watch_time, String session_time, String q_ATime, String videoTime, String chatTime) {
        this.video_click = video_click;
        this.watch_time = watch_time;
        this.session_time = session_time;
        this.q_ATime = q_ATime;
        this.videoTime = videoTime;
        this.chatTime = chatTime;
    }

    public UserAnalytics(int video_click, String watch_time, String session_time, String q_ATime, String videoTime, String chatTime, String date) {
        this.video_click = video_click;
        this.watch_time = watch_time;
        this.session_time = session_time;
        this.q_ATime = q_ATime;
        this.videoTime = videoTime;
        this.chatTime = chatTime;
        Date = date;
    }

    public UserAnalytics(int video_click, String watch_time, String session_time, String q_ATime, String videoTime, String chatTime, String date, String device_Info) {
        this.video_click = video_click;
        this.watch_time = watch_time;
        this.session_time = session_time;
        this.q_ATime = q_ATime;
        this.videoTime = videoTime;
        this.chatTime = chatTime;
        Date = date;
        Device_Info = device_Info;
    }

    public String getQ_ATime() {
        return q_ATime;
    }

    public void setQ_ATime(String q_ATime) {
        this.q_ATime = q_ATime;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getChatTime() {
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public int getVideo_click() {
        return video_click;
    }

    public void setVideo_click(int video_click) {
        this.video_click = video_click;
    }

    public String getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    public String getSession_time() {
        return session_time;
    }

    public void setSession_time(String session_time) {
        this.session_time = session_time;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDevice_Info() {
        return Device_Info;
    }

    public void setDevice_Info(String device_Info) {
        Device_Info = device_Info;
    }
}
