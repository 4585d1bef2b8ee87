/*
 * Sends debug messages to the Android log under the fixed tag GLens.
 */
package com.evtezo.glens.maharashtra.logging;

import android.util.Log;

public class Logger {
    public static void log(String msg){
        Log.d("GLens",""+msg);
    }
}
