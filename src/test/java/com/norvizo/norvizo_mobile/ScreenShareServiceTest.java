/*
 * Robolectric tests start ScreenShareService through onStartCommand and check the reported result,
 * the foreground notification and its tap action. The start helper installs a recording callback
 * and checks that exactly one expected result arrived. It also checks that the static callback was
 * cleared and returns the last foreground notification.
 */
package com.norvizo.norvizo_mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ScreenShareServiceTest {
    List<Boolean> results = new ArrayList<>();
    /**
     * JUnit builds a new test object for each test, so each test gets its own freshly created
     * service and empty result list.
     */
    ScreenShareService service = Robolectric.buildService(ScreenShareService.class).create().get();

    Notification start(Intent intent, boolean success) {
        ScreenShareService.resultCallback = results::add;
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));
        assertEquals(List.of(success), results);
        // The service must clear the static callback after reporting, so it is never reused for a
        // later start.
        assertNull(ScreenShareService.resultCallback);
        return shadowOf(service).getLastForegroundNotification();
    }

    @Test
    public void shareStart() {
        var n = start(new Intent().putExtra("text", "Sharing"), true);
        assertEquals(7301, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION, service.getForegroundServiceType());
        // Title and text come from the notification extras and are joined to check both at once.
        assertEquals("NorviZo: Sharing", n.extras.get("android.title") + ": " + n.extras.get("android.text"));
        assertEquals(com.norvizo.app.R.drawable.ic_notification, n.getSmallIcon().getResId());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
    }

    @Test
    public void missingText() {
        // A null intent still starts successfully and yields empty text rather than no text.
        assertEquals("", start(null, true).extras.get("android.text"));
    }

    @Test
    public void refusedStart() {
        // A throwing startForeground stands for the system refusing the start, so the service must
        // report false and stop itself.
        shadowOf(service).setThrowInStartForeground(new IllegalStateException());
        start(new Intent(), false);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void buildNotificationTapAction() {
        // With no launcher activity registered, the notification gets no tap action.
        assertNull(service.buildNotification("").contentIntent);
        var main = new ComponentName(service, "Main");
        var filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        var packages = shadowOf(service.getPackageManager());
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, filter);
        // Once a MAIN and LAUNCHER activity exists, the tap intent must be immutable and open that
        // activity.
        var tap = service.buildNotification("").contentIntent;
        assertTrue(shadowOf(tap).isImmutable());
        assertEquals(main, shadowOf(tap).getSavedIntent().getComponent());
    }
}
