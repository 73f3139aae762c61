// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.gatewayauth), written from the app's callers.
package com.mobile.auth.gatewayauth;

/** Told the result of {@link PhoneNumberAuthHelper#getAuthToken(int)}, on the main thread. */
public interface TokenResultListener {
    void onTokenSuccess(String token);

    void onTokenFailed(String reason);
}
