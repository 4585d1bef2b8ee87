/*
 * Stand-in for the support library's NotificationCompat under its shrunk name, written on the
 * framework Notification.Builder: d is the builder, c the big-text style.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class ai {
    public static class d {
        private final Notification.Builder builder;

        public d(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Small icon. */
        public d a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Title. */
        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public d a(c style) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
            return this;
        }

        /** Cancel on tap. */
        public d a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** What a tap opens. */
        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Priority. The app passes its defaults here as well: the last call wins. */
        public d b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }

    public static class c {
        private CharSequence text;

        /** The big text. */
        public c a(CharSequence text) {
            this.text = text;
            return this;
        }
    }
}
