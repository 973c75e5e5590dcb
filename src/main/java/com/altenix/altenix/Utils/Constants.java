package com.altenix.altenix.Utils;

public class Constants {
    /**
     * The chat room last opened from the room list.
     */
    public static String roomEntered = "";

    /**
     * Chat rooms and question interests. They are database keys, kept in key (alphabetical) order,
     * because the user's Interests children arrive in that order.
     */
    public static String[] interests = {"Banking", "Engineering", "Government Jobs", "IT and Software", "Marketing", "Teaching"};
}
