/*
 * A mutable record of one posted question: its text, asker id and sender name, a timestamp kept as
 * a String, an integer status, a click count, a ref string, a Token string and a list of
 * QuestionVideo entries. Five constructors each fill a larger set of these fields. Fields a
 * constructor skips keep Java defaults, and setters let any field change later.
 */
package com.altenix.altenix.Model;

import java.util.List;

public class Question {

    private String question;
    private String userId;
    private String senderName;
    private String timestamp;
    private int status;
    private int individual_click;
    private String ref;
    /**
     * The field is named Token but its accessors are getToken and setToken, which JavaBeans naming
     * reads as the property token. A mapper that works from fields and one that works from
     * accessors will therefore use different keys.
     */
    private String Token;
    /**
     * The constructors and setVideoLink store the caller's list by reference without copying it,
     * so later changes to that list show through here.
     */
    private List<QuestionVideo> videoLink;

    /**
     * Leaves every String and the list null, and status and individual_click at 0.
     */
    public Question() {

    }

    public Question(String userId, String question, String senderName,String timestamp, int status) {
        this.userId = userId;
        this.question = question;
        this.senderName = senderName;
        this.timestamp = timestamp;
        this.status = status;
    }

    public Question(String userId, String question, String senderName,String timestamp, int status, List<QuestionVideo> videoLink) {
        this.userId = userId;
        this.question = question;
        this.senderName = senderName;
        this.timestamp = timestamp;
        this.status = status;
        this.videoLink = videoLink;
    }

    /**
     * From this constructor on, ref sits between timestamp and status. The two shorter
     * constructors leave ref null.
     */
    public Question(String userId, String question, String senderName, String timestamp, String ref, int status, List<QuestionVideo> videoLink) {
        this.userId = userId;
        this.question = question;
        this.senderName = senderName;
        this.timestamp = timestamp;
        this.ref = ref;
        this.status = status;
        this.videoLink = videoLink;
    }

    /**
     * Only this constructor and the token-taking one set individual_click. Every other constructor
     * leaves it at 0.
     */
    public Question(String userId, String question, String senderName, String timestamp, String ref, int status, int individual_click, List<QuestionVideo> videoLink) {
        this.userId = userId;
        this.question = question;
        this.senderName = senderName;
        this.timestamp = timestamp;
        this.ref = ref;
        this.status = status;
        this.individual_click = individual_click;
        this.videoLink = videoLink;
    }

    public Question(String userId, String question, String senderName, String timestamp, String ref, int status, int individual_click, List<QuestionVideo> videoLink, String token) {
        this.userId = userId;
        this.question = question;
        this.senderName = senderName;
        this.timestamp = timestamp;
        this.ref = ref;
        this.status = status;
        this.individual_click = individual_click;
        this.videoLink = videoLink;
        Token = token;
    }

    public List<QuestionVideo> getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(List<QuestionVideo> videoLink) {
        this.videoLink = videoLink;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public int getIndividual_click() {
        return individual_click;
    }

    public void setIndividual_click(int individual_click) {
        this.individual_click = individual_click;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
