/*
 * Restarts the usage meter service when the broadcast arrives, but only if the saved meter state
 * flag in the app's shared preferences is 1; a missing flag reads as 0, and then nothing starts.
 */
package com.brinovio.wifi.internetspeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        //start the meter service again if it was switched on

        Intent myintent = new Intent(context, ISMService.class);
        myintent.setPackage(context.getPackageName());

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.shared_pref), Context.MODE_PRIVATE);
        int serviceState = sharedPref.getInt(context.getString(R.string.meter_state), 0);
        if (serviceState == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android O a service started from the background must be started as a
                // foreground service; every older level, including N, uses startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(myintent);
                } else {
                    context.startService(myintent);
                }
            } else {
                context.startService(myintent);
            }
        }

    }

}
