/*
 * Starts ISMService when the broadcast carries a VALUEOff extra of 1, through
 * startForegroundService on Android O and later, and stops it for any other value or when the
 * extra is absent.
 */
package com.brinovio.wifi.internetspeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int valueOff;
        Intent intentSer = new Intent(context, ISMService.class);
        intentSer.setPackage(context.getPackageName());


        valueOff = intent.getIntExtra("VALUEOff", 0);

        Log.e("rrrrrrrrrs", "Uncaught exception start!");
        if (valueOff == 1) {
            // Below Android O both branches call startService, so the N check does not change the
            // result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intentSer);
                } else {
                    context.startService(intentSer);
                }

            } else {
                context.startService(intentSer);
            }
        } else {
            context.stopService(intentSer);
        }
    }
}
