// Stand-in for the Twitter kit: it must be initialized before a sign-in client is made.
package com.twitter.sdk.android.core;

public class Twitter {
    private static boolean initialized;

    public static void initialize(TwitterConfig config) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
