/*
 * Service whose whole job runs in onCreate: it makes the channel if needed, builds one
 * notification with DownloadManager's icon and pending intent, and goes foreground with it. It
 * keeps no other state and can't be bound.
 */
package com.unity3d.backgrounddownload;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Foreground service started when the download finishes while the game is in the background:
 * shows a "download finished" notification that opens the game. Stopping it removes the
 * notification.
 */
public class DownloadNotification extends Service {
    public static final int FINISH_NOTIFY_ID = 101;
    public String FINISH_CHANNEL_ID = "FINISH_CHANNEL_ID";
    public String FINISH_CHANNEL_NAME = "FINISH_CHANNEL_NAME";

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O创建通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is made only when missing, since from Android O a notification needs an
            // existing channel; its name is the one users see in settings.
            if (notificationManager.getNotificationChannel(FINISH_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(FINISH_CHANNEL_ID,
                        FINISH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }

        // 下载完成通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, FINISH_CHANNEL_ID)
                .setContentTitle("下载完成")
                .setSmallIcon(DownloadManager.getInstance().getSmallIcon())
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(DownloadManager.getInstance().getDownloadPending());

        // The notification is posted through startForeground rather than the manager, so its life
        // follows the service's.
        startForeground(FINISH_NOTIFY_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // true drops the notification as the foreground state ends.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }
}
