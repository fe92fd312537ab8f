// Stand-in for the Twitter kit's logger: the level that the kit would log at.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    public final int level;

    public DefaultLogger(int level) {
        this.level = level;
    }
}
