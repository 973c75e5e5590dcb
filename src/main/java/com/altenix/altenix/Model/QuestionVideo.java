/*
 * Describes one video attached to a question: sender name, download URL, time, duration and
 * designation strings, plus optional ref, image link, position and share count. Six constructors
 * fill increasing subsets, leaving unset strings null and pos and share at 0. Every field also has
 * a getter and a setter, so any of them can change after construction.
 */
package com.altenix.altenix.Model;

public class QuestionVideo {
    private String videoSenderName;
    private String download_url;
    private String time;
    private String designation;
    private String duration;
    private String ref;
    private String imageLink;
    /**
     * pos and share are primitive ints, so an instance built without them reports 0 rather than an
     * absent value.
     */
    private int pos;
    private int share;

    public QuestionVideo() {

    }

    /**
     * Every constructor takes duration before designation, the reverse of the field order. Both
     * are Strings, so swapped arguments still compile.
     */
    public QuestionVideo(String videoSenderName, String download_url, String time, String duration, String designation) {
        this.videoSenderName = videoSenderName;
        this.download_url = download_url;
        this.time = time;
        this.duration = duration;
        this.designation = designation;
    }

    public QuestionVideo(String videoSenderName, String download_url, String time, String duration, String designation, String ref) {
        this.videoSenderName = videoSenderName;
        this.download_url = download_url;
        this.time = time;
        this.duration = duration;
        this.designation = designation;
        this.ref = ref;
    }

    /**
     * This constructor and the next both take seven arguments and differ only in the last. An int
     * selects this one, which sets pos; a String selects the next, which sets imageLink. A literal
     * null as the seventh argument can only match String, so it goes to the imageLink constructor
     * and pos stays 0.
     */
    public QuestionVideo(String videoSenderName, String download_url, String time, String duration, String designation, String ref, int pos) {
        this.videoSenderName = videoSenderName;
        this.download_url = download_url;
        this.time = time;
        this.duration = duration;
        this.designation = designation;
        this.ref = ref;
        this.pos = pos;
    }

    public QuestionVideo(String videoSenderName, String download_url, String time, String duration, String designation, String ref, String imageLink) {
        this.videoSenderName = videoSenderName;
        this.download_url = download_url;
        this.time = time;
        this.duration = duration;
        this.designation = designation;
        this.ref = ref;
        this.imageLink = imageLink;
    }

    /**
     * The only constructor that sets share, and the only one that sets imageLink and pos together.
     */
    public QuestionVideo(String videoSenderName, String download_url, String time, String duration, String designation, String ref, String imageLink, int pos, int share) {
        this.videoSenderName = videoSenderName;
        this.download_url = download_url;
        this.time = time;
        this.duration = duration;
        this.designation = designation;
        this.ref = ref;
        this.imageLink = imageLink;
        this.pos = pos;
        this.share = share;
    }

    public String getVideoSenderName() {
        return videoSenderName;
    }

    public void setVideoSenderName(String videoSenderName) {
        this.videoSenderName = videoSenderName;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }
}
