/*
 * Turns each incoming GCM message into a system notification: onMessageReceived reads the "title"
 * and "body" strings from the message bundle and passes them to showNotification. showNotification
 * builds an auto-cancelling, maximum-priority notification with the default sound, vibration and
 * lights. Tapping the notification opens NotificationActivity.
 */
package com.evtezo.glens.maharashtra;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

public class GcmMessageHandler extends GcmListenerService {
    private void showNotification(String title, String message) {
        Context context=getBaseContext();
        // The millisecond clock is cast to int, which keeps only its low 32 bits, so each
        // notification gets a new id and does not replace an earlier one unless two arrive in the
        // same millisecond.
        int notificationId = (int) System.currentTimeMillis();

        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.mipmap.ic_equalizer_black_36dp)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentText(message);

        Intent mainActivityIntent = new Intent(context, NotificationActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, 0);

        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentIntent(pIntent);

        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    @Override

    public void onMessageReceived(String from, Bundle data) {
        String title = "";
        String message = "";

        Log.d("Data", data.toString());

        // Bundle.getString returns null for an absent key, so a message without "title" or "body"
        // passes null on for that field.
        title = data.getString("title");
        message = data.getString("body");
        showNotification(title,message);
    }




}
