/*
 * Sends broadcasts to the receivers and checks which service starts or stops follow. sendBroadcast
 * only queues the broadcast, so broadcast() idles the main looper to deliver it before anything is
 * checked.
 */
package com.brinovio.wifi.internetspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myReceiverStartsTheMeterOnValueOffOneAndStopsItOtherwise() {
        broadcast(new Intent(app, MyReceiver.class).putExtra("VALUEOff", 1));
        assertEquals(ISMService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        broadcast(new Intent(app, MyReceiver.class));
        // Without VALUEOff the receiver stops the service instead of starting it, so no new start
        // is recorded.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(ISMService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void bootRestartsTheMeterOnlyWhenItWasOn() {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A fresh app has no meter_state, so a boot leaves the meter off.
        assertNull(shadowOf(app).getNextStartedService());

        app.getSharedPreferences(app.getString(R.string.shared_pref), Context.MODE_PRIVATE).edit()
                .putInt(app.getString(R.string.meter_state), 1).commit();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(ISMService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
