/*
 * Process-wide holder of the current token data, created eagerly. The request interceptor reads
 * the live instance on each call, so setRefreshTokenData or changes made through the getter apply
 * to the next request.
 */
package com.valrira.dheducation.net;

/**
 * Keeps the session's token data for the request headers.
 */
public class TokenStore {
    private static final TokenStore TOKEN_STORE = new TokenStore();

    /**
     * Starts with both values null, so no token headers are sent until they are set.
     */
    private RefreshTokenData refreshTokenData = new RefreshTokenData();

    public static TokenStore getTokenStore() {
        return TOKEN_STORE;
    }

    public RefreshTokenData getRefreshTokenData() {
        return refreshTokenData;
    }

    public void setRefreshTokenData(RefreshTokenData refreshTokenData) {
        this.refreshTokenData = refreshTokenData;
    }

    public String getToken() {
        return refreshTokenData.getToken();
    }
}
