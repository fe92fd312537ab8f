/*
 * Shows a local notification when its alarm broadcast arrives. It rebuilds the notification from
 * the extras set by sendLocalNotification: text, sound, optional picture, id and data. Tapping it
 * starts the activity named in the extras with the id and data, and FPPushLifecycle reports that
 * opening. Showing also calls FPPushLifecycle's shown listener.
 */
package com.obterex.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.obterex.sdk.R;

/**
 * Shows a local notification when its alarm goes off (declared in the manifest).
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "fp_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        String sound = intent.getStringExtra("soundName");
        // The sound name is a raw resource of the app. An empty name gives no custom sound.
        Uri soundUri = TextUtils.isEmpty(sound) ? null : Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel's sound is fixed once it is created: each sound gets a channel of its own.
            String channelId = soundUri == null ? CHANNEL : CHANNEL + "_" + sound;
            // Creating a channel whose id already exists does not change its sound, so this call
            // is repeated on every show.
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.fp_push_channel), NotificationManager.IMPORTANCE_DEFAULT);
            if (soundUri != null) {
                channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            // Before Android 8 the sound is set on each notification instead of on a channel.
            builder = new Notification.Builder(context).setSound(soundUri);
        }
        // The picture fetched when the notification was sent, if the fetch succeeded.
        String image = intent.getStringExtra("image");
        // A missing or unreadable file decodes to null, and the notification is shown without a
        // picture.
        Bitmap picture = image == null ? null : BitmapFactory.decodeFile(image);
        if (picture != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
        int id = intent.getIntExtra(FPPushInternal.EXTRA_ID, 0);
        String data = intent.getStringExtra(FPPushInternal.EXTRA_DATA);
        // SINGLE_TOP sends the intent to a running top activity through onNewIntent, where
        // FPPushLifecycle takes the id off so an opening is heard once.
        Intent open = new Intent().setClassName(context, intent.getStringExtra("activity"))
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(FPPushInternal.EXTRA_ID, id)
                .putExtra(FPPushInternal.EXTRA_DATA, data);
        builder.setSmallIcon(R.drawable.fp_push_icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setSubText(intent.getStringExtra("subTitle"))
                .setContentText(intent.getStringExtra("message"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, FPPushInternal.PENDING_FLAGS));
        // Notifying with an id already shown replaces that notification.
        manager.notify(id, builder.build());
        FPPushLifecycle.getInstance().onNotificationShown(id, data);
    }
}
