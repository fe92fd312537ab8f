// Stand-in for the Twitter kit: the app's consumer key and secret, which only Twitter's own
// service would check.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
