/*
 * Puts a service into the foreground under notification id 7301, typed as a media projection
 * service.
 */
package androidx.lifecycle;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class l0_2 {
    public static void t(Service service, Notification notification) {
        service.startForeground(7301, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }
}
