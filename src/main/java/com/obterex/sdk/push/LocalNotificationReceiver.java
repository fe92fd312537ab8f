package com.obterex.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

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
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.fp_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = intent.getIntExtra(FPPushInternal.EXTRA_ID, 0);
        String data = intent.getStringExtra(FPPushInternal.EXTRA_DATA);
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
        manager.notify(id, builder.build());
        FPPushLifecycle.getInstance().onNotificationShown(id, data);
    }
}
