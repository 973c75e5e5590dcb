/*
 * Setter-only holder for one contact query, with each field null until its setter runs.
 * FirebaseDatabaseHelper.saveUserQueryInFirebase pushes it as a new child of UserQuery.
 */
package com.altenix.altenix.Model;

/**
 * A query sent from the contact form.
 */
public class UserQuery {
    private String userId;
    private String userName;
    private String userPhone;
    private String userQuery;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserQuery(String userQuery) {
        this.userQuery = userQuery;
    }
}
