package com.tordaza.utilities;

/**
 * The access token that upload requests send.
 */
public final class AuthState {

    public static volatile AuthState instance;

    public volatile String token;

    public AuthState() {
    }
}
