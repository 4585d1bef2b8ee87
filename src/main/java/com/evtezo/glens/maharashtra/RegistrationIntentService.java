/*
 * On the IntentService worker thread, asks InstanceID for a token scoped to this package with the
 * GCM scope. It then stores the token asynchronously in MyPrefs, replacing any earlier one.
 */
package com.evtezo.glens.maharashtra;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

/**
 * Gets this device's push token and keeps it in MyPrefs under "token".
 */
public class RegistrationIntentService extends IntentService {
    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
        getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("token", token).apply();
    }
}
