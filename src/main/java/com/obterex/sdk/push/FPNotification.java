package com.obterex.sdk.push;

/**
 * A local notification: shown delaySeconds after it is sent, then every intervalSeconds when
 * repeat is set.
 */
public class FPNotification {
    public int id;
    public String title;
    public String subTitle;
    public String message;
    /** Handed back to the notification listener. */
    public String data;
    public String soundName;
    public int delaySeconds;
    public boolean repeat;
    public int intervalSeconds;
    public String imageUrl;
}
