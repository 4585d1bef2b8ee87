package com.evtezo.glens.maharashtra;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ai;
import android.util.Log;

import com.google.android.gms.gcm.a;

public class GcmMessageHandler extends a {
    private void showNotification(String title, String message) {
        Context context=getBaseContext();
        int notificationId = (int) System.currentTimeMillis();

        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        ai.d builder = new ai.d(getApplicationContext())
                .a(R.mipmap.ic_equalizer_black_36dp)
                .a(title)
                .a(new ai.c().a(message))
                .a(true)
                .b(message);

        Intent mainActivityIntent = new Intent(context, NotificationActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, 0);

        builder.b(Notification.DEFAULT_ALL);
        builder.b(Notification.PRIORITY_MAX);
        builder.a(pIntent);

        Notification notification = builder.a();
        notificationManager.notify(notificationId, notification);
    }

    @Override

    public void a(String from, Bundle data) {
        String title = "";
        String message = "";

        Log.d("Data", data.toString());

        title = data.getString("title");
        message = data.getString("body");
        showNotification(title,message);
    }




}
