// Stand-in for the Twitter kit: a signed-in user and its OAuth token.
package com.twitter.sdk.android.core;

/**
 * Has no equals override, so sessions compare by identity, unlike the kit's session.
 */
public class TwitterSession {
    private final long userId;
    private final String userName;
    private final AuthToken authToken;

    public static class AuthToken {
        public final String token;
        public final String secret;

        public AuthToken(String token, String secret) {
            this.token = token;
            this.secret = secret;
        }
    }

    public TwitterSession(AuthToken authToken, long userId, String userName) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public AuthToken getAuthToken() {
        return authToken;
    }
}
