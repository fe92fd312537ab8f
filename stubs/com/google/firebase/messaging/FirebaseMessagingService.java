// Stand-in for Firebase Cloud Messaging (not served here): it hands the app a device token. The
// token is made once per install and kept in the app's preferences; as with the real service, it
// arrives after the request, on the main looper.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public abstract class FirebaseMessagingService {
    /** The device token of this install reaches the app here. */
    public abstract void onNewToken(String token);

    /** Asks for the device token; onNewToken gets it later on the main looper. */
    public void requestToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        String newToken = token;
        new Handler(Looper.getMainLooper()).post(() -> onNewToken(newToken));
    }
}
