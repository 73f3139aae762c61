// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.gatewayauth.model), written from the app's callers.
package com.mobile.auth.gatewayauth.model;

/** What the SIM allows: whether carrier sign-in can be used, and the SIM's number (null when unknown). */
public class InitResult {

    private final boolean can4GAuth;
    private final String simPhoneNumber;

    public InitResult(boolean can4GAuth, String simPhoneNumber) {
        this.can4GAuth = can4GAuth;
        this.simPhoneNumber = simPhoneNumber;
    }

    public boolean isCan4GAuth() {
        return can4GAuth;
    }

    public String getSimPhoneNumber() {
        return simPhoneNumber;
    }
}
