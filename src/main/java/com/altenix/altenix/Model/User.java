/*
 * A mutable profile record for one user: id, name, age range, link, gender, timezone, email, a
 * date string, an fcmToken, a Token, a phone string and an integer chat name color. Four
 * constructors each fill a larger subset of these fields, and every field has a getter and a
 * setter.
 */
package com.altenix.altenix.Model;

public class User {

    /**
     * The fields have no access modifier, so any class in this package can read or write them
     * directly without the setters. Date, Token and Phone are capitalized while their accessors
     * are getDate, getToken and getPhone, so field-based and accessor-based mapping see different
     * names.
     */
    String id, name, ageRange, link, gender, Date, timezone, email, fcmToken, Token, Phone;
    /**
     * This explicit 0 equals the int default. Every constructor except the twelve-argument one
     * keeps it.
     */
    int chatNameColor = 0;

    public User() {
    }

    public User(String id, String name, String ageRange, String link, String gender, String timezone, String email) {
        this.id = id;
        this.name = name;
        this.ageRange = ageRange;
        this.link = link;
        this.gender = gender;
        this.timezone = timezone;
        this.email = email;
    }

    /**
     * Here and in the nine-argument constructor, date follows email directly. In the
     * twelve-argument constructor it comes after fcmToken and chatNameColor.
     */
    public User(String id, String name, String ageRange, String link, String gender, String timezone, String email, String date) {
        this.id = id;
        this.name = name;
        this.ageRange = ageRange;
        this.link = link;
        this.gender = gender;
        this.timezone = timezone;
        this.email = email;
        Date = date;
    }

    /**
     * The only constructor that sets fcmToken, chatNameColor and Phone. The others leave the two
     * strings null and the color at 0.
     */
    public User(String id, String name, String ageRange, String link, String gender, String timezone, String email, String fcmToken, int chatNameColor, String date, String Token, String phone) {
        this.id = id;
        this.name = name;
        this.ageRange = ageRange;
        this.link = link;
        this.gender = gender;
        this.timezone = timezone;
        this.email = email;
        this.fcmToken = fcmToken;
        this.chatNameColor = chatNameColor;
        this.Date = date;
        this.Token = Token;
        this.Phone = phone;
    }

    public User(String id, String name, String ageRange, String link, String gender, String timezone, String email, String date, String Token) {
        this.id = id;
        this.name = name;
        this.ageRange = ageRange;
        this.link = link;
        this.gender = gender;
        this.timezone = timezone;
        this.email = email;
        Date = date;
        this.Token = Token;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public String getLink() {
        return link;
    }

    public String getGender() {
        return gender;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getEmail() {
        return email;
    }

    public int getChatNameColor() {
        return chatNameColor;
    }

    public void setChatNameColor(int chatNameColor) {
        this.chatNameColor = chatNameColor;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
