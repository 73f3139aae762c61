package com.valrira.dheducation.net;

/**
 * The session token and the CSRF value that go with every request.
 */
public class RefreshTokenData {
    private String token;
    private String csrf_code_value;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCsrf_code_value() {
        return csrf_code_value;
    }

    public void setCsrf_code_value(String csrf_code_value) {
        this.csrf_code_value = csrf_code_value;
    }
}
