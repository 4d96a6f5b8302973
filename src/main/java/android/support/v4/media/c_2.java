/*
 * Returns the notification system service looked up from the given context.
 */
package android.support.v4.media;

import android.content.Context;

public final class c_2 {
    public static Object p(Context context) {
        return context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
