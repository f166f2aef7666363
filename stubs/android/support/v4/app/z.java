/*
 * Stand-in for the short name under which NotificationService calls the support library's
 * notification builder: z.c hands every call on to NotificationCompat.Builder, z.d to
 * NotificationCompat.InboxStyle.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class z {

    public static class c {
        private final NotificationCompat.Builder builder;

        public c(Context context, String channelId) {
            builder = new NotificationCompat.Builder(context, channelId);
        }

        public c a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public c a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public c b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public c c(CharSequence tickerText) {
            builder.setTicker(tickerText);
            return this;
        }

        public c a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public c a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public c a(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        public c a(int argb, int onMs, int offMs) {
            builder.setLights(argb, onMs, offMs);
            return this;
        }

        public c a(String channelId) {
            builder.setChannelId(channelId);
            return this;
        }

        public c a(d style) {
            builder.setStyle(style.style);
            return this;
        }

        public c a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public c a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public c b(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }

    public static class d {
        final NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();

        public d a(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        public d b(CharSequence line) {
            style.addLine(line);
            return this;
        }
    }
}
