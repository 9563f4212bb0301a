/*
 * Presses the start screen's controls in order and checks the preference each one writes, plus the
 * service or activity it starts. The order matters: the second switch click turns off the meter
 * that the first one turned on.
 */
package com.brinovio.wifi.internetspeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void switchesTheMeterResetsAndOpensTheList() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.shared_pref), Context.MODE_PRIVATE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.meterSwitch).performClick();
        // Idling the main looper delivers the broadcast to MyReceiver, which only then starts the
        // service.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt(app.getString(R.string.meter_state), 0));
        // meter1 must have been written as 0; a key left unset would read as the -1 default and
        // fail.
        assertEquals(0, prefs.getInt("meter1", -1));
        // The broadcast went through MyReceiver, which started the meter.
        assertEquals(ISMService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.meterSwitch).performClick();
        // Switching off writes only meter1 and starts or stops nothing directly.
        assertEquals(1, prefs.getInt("meter1", 0));

        activity.findViewById(R.id.resetData).performClick();
        assertEquals(1, prefs.getInt("resetData", 0));

        activity.findViewById(R.id.usageList).performClick();
        assertEquals(DataLoader.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
