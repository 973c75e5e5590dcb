/*
 * A chat message with its author's user id, sender name, a long timestamp and an integer name
 * color. There are no setters, so fields are set only by the constructors.
 */
package com.altenix.altenix.Model;

public class Chat {
    private String message;
    private String userId;
    private String sender;
    private long timestamp;
    private int chatNameColor;

    public Chat() {
    }

    /**
     * Arguments come as userId, sender, message, which is not the field order. All three are
     * Strings, so a swapped call still compiles.
     */
    public Chat(String userId, String sender, String message, long timestamp, int chatNameColor) {
        this.userId = userId;
        this.message = message;
        this.sender = sender;
        this.timestamp = timestamp;
        this.chatNameColor = chatNameColor;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getSender() {
        return sender;
    }

    public long getTimestamp() {
        return timestamp;
    }
    public int getChatNameColor() { return chatNameColor; }

}
