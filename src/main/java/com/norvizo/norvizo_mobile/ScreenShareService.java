/*
 * Builds an ongoing notification showing the text passed in the starting intent and uses it to
 * move the service into the foreground. When that finishes, it reports success or failure once to
 * the static callback and then clears it. On Android O and later a notification channel is set up
 * before the builder is created.
 */
package com.norvizo.norvizo_mobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.c_2;

import androidx.lifecycle.l0_2;

import com.norvizo.app.R;

import callback.ResultCallback;

import notifications.NotificationHelper;

/**
 * Foreground service that shows an ongoing notification while the screen is shared
 * and reports through {@link #resultCallback} whether it could enter the foreground.
 */
public final class ScreenShareService extends Service {
    /**
     * Set before starting the service. It is read once per start command and then nulled, so a
     * later start without resetting it reports to no one.
     */
    public static volatile ResultCallback resultCallback;

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding yields no binder, so the service is driven only through start commands.
        return null;
    }

    public final Notification buildNotification(String contentText) {
        Notification.Builder builder;
        // Channels exist only from API 26; older versions use a plain builder without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager)
                c_2.p(this);
            NotificationHelper.ensureSetup();
            manager.createNotificationChannel(NotificationHelper.createChannel(
                contentText));
            builder = NotificationHelper.createBuilder(this);
        } else {
            builder = new Notification.Builder(this);
        }

        Intent launch = getPackageManager().getLaunchIntentForPackage(
            getPackageName());
        // When the package has no launch intent, the notification simply has no tap action.
        PendingIntent launchIntent = null;
        if (launch != null) {
            // FLAG_UPDATE_CURRENT refreshes an existing pending intent with request code 0 instead
            // of keeping its old extras.
            launchIntent = PendingIntent.getActivity(
                this, 0, launch,
                PendingIntent.FLAG_IMMUTABLE |
                PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        Notification.Builder withContent = builder
            .setContentTitle("NorviZo")
            .setContentText(contentText)
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true);

        Notification.Builder finalBuilder = launchIntent != null
            ? withContent.setContentIntent(launchIntent)
            : withContent;

        return finalBuilder.build();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        final String contentText = intent != null
            ? intent.getStringExtra("text")
            : null;
        // A null intent and a missing extra both end up as empty content text.
        final String text = contentText != null ? contentText : "";

        boolean success = true;
        try {
            Notification notification = buildNotification(text);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                l0_2.t(this, notification);
            } else {
                // startForeground rejects id 0, so a fixed nonzero id is used.
                startForeground(7301, notification);
            }
        } catch (Exception ignored) {
            // Any failure while building or promoting stops the service and reports false instead
            // of crashing.
            success = false;
            stopSelf();
        }

        // The callback is notified once and then cleared
        ResultCallback callback = resultCallback;
        if (callback != null) {
            callback.invoke(success);
        }
        resultCallback = null;

        // The system will not recreate the service after killing it, so no restart arrives with a
        // null intent.
        return Service.START_NOT_STICKY;
    }
}
