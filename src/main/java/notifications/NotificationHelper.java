/*
 * Helpers that tie every notification to one channel id, so a channel and a builder made here
 * match. ensureSetup throws below API 26, where notification channels do not exist.
 */
package notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class NotificationHelper {
    private static final String CHANNEL_ID = "screen_share";

    public static void ensureSetup() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new IllegalStateException("Notification channels need API 26");
        }
    }

    public static NotificationChannel createChannel(String name) {
        // Low importance shows the notification without sound. The returned channel is not yet
        // registered with the notification manager.
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder createBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
