// Stand-in for the Twitter kit: its settings, made by the Builder.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    public DefaultLogger logger;
    public TwitterAuthConfig authConfig;
    public boolean debug;

    public static class Builder {
        private final TwitterConfig config = new TwitterConfig();

        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            config.logger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            config.authConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return config;
        }
    }
}
