package com.valrira.dheducation.bean;

/**
 * Answer of the one-click verify: the session token, the user id and the credits this login earned.
 */
public class LoginResponseData {
    private int cridits;
    private String token;
    private String user_id;

    public int getCridits() {
        return cridits;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }
}
