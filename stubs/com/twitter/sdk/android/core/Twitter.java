// Stand-in for the Twitter kit: holds the settings it was initialized with.
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig config) {
        Twitter.config = config;
    }

    /** Throws before initialize, as the kit's own clients do. */
    public static TwitterConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("Must initialize Twitter before using it");
        }
        return config;
    }
}
