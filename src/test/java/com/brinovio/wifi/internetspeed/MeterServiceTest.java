/*
 * Runs ISMService under Robolectric with the traffic counters replaced by SteppingTrafficStats,
 * then polls in real time until its ticks show in the notification and in today's database row.
 * waitFor idles the main looper on each pass so posted work runs, and tearDown destroys the
 * service and joins its IntentService threads so one test's ticks cannot reach the next. Each test
 * starts with the flags the start screen writes when the meter is switched on.
 */
package com.brinovio.wifi.internetspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeterServiceTest.SteppingTrafficStats.class)
public class MeterServiceTest {

    /** Each read of a counter moves it on by its step, so every one-second measure sees one step. */
    @Implements(TrafficStats.class)
    public static class SteppingTrafficStats {
        /**
         * Volatile because the test thread sets the steps while the service thread reads them;
         * mobile and total change only inside the synchronized methods.
         */
        static volatile long mobileStep, totalStep;
        static long mobile, total;

        @Implementation
        protected static synchronized long getMobileRxBytes() {
            // With a step of 1500000 each read returns 1500000 more than the last, so two reads
            // always differ by one step, however much time passed between them.
            return mobile += mobileStep;
        }

        @Implementation
        protected static synchronized long getTotalRxBytes() {
            return total += totalStep;
        }
    }

    private Application app;
    private SharedPreferences prefs;
    private DbHelperVab db;
    private ServiceController<ISMService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getString(R.string.shared_pref), Context.MODE_PRIVATE);
        // commit writes synchronously, so both flags are in place before the service first reads
        // them.
        prefs.edit().putInt(app.getString(R.string.meter_state), 1).putInt("meter1", 0).commit();
        db = new DbHelperVab(app);
        // The steps are static and survive from one test to the next, so each test starts with
        // both at 0.
        SteppingTrafficStats.mobileStep = 0;
        SteppingTrafficStats.totalStep = 0;
    }

    @After
    public void tearDown() throws InterruptedException {
        if (controller != null) {
            controller.destroy();
        }
        // A worker thread may still be inside a tick after destroy; joining it for up to five
        // seconds keeps a late tick from writing into the next test's preferences or database.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("IntentService[")) {
                t.join(5000);
            }
        }
    }

    private void startMeter() {
        controller = Robolectric.buildService(ISMService.class, new Intent(app, ISMService.class)).create().startCommand(0, 1);
    }

    private void connectWifi(String ssid) {
        // Reports wifi as the connected network, which the wifi test needs to have its traffic
        // counted as wifi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
    }

    /** Lets the service's ticks reach the main thread until the condition holds. */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Fifteen seconds of real time; the failure message shows today's row and the notification
        // text as they were at the timeout.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() >= end) fail("timed out: " + todayRow() + " " + text(Notification.EXTRA_TEXT));
            Thread.sleep(20);
        }
    }

    private Notification notification() {
        // The service posts under id 1; null when nothing is posted or after it was cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private String text(String key) {
        return notification() == null ? null : notification().extras.getString(key);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime());
    }

    /** Today's row as mobile, wifi and total, or null. */
    private String todayRow() {
        Cursor c = db.getAllHOMEDATAsSingle(today());
        try {
            // Columns 2, 3 and 4 hold mobile, wifi and total, the order the helper's add and
            // update calls take them in.
            return c.moveToFirst() ? c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) : null;
        } finally {
            c.close();
        }
    }

    private Callable<Boolean> rowIs(final String row) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row.equals(todayRow());
            }
        };
    }

    @Test
    public void mobileTicksShowSpeedAndTotalsAndSaveTodaysRow() throws Exception {
        SteppingTrafficStats.mobileStep = 1500000;
        startMeter();
        // The first tick adds today's empty row, the next ones write the totals.
        waitFor(rowIs("4.5 MB|0.0 KB|4.5 MB"));
        // One step of 1500000 bytes shows as 1.5 MB of speed; the title has two spaces before the
        // unit.
        assertEquals("Speed: 1.5  MB", text(Notification.EXTRA_TITLE));
        assertEquals("Wifi: 0.0 KB  Data: 4.5 MB", text(Notification.EXTRA_TEXT));
        assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void wifiTicksCountOnlyTheWifiTotal() throws Exception {
        connectWifi("home");
        SteppingTrafficStats.totalStep = 200000;
        SteppingTrafficStats.mobileStep = 1500000;
        startMeter();
        // mobileStep is non-zero too, yet the mobile column stays at 0.0 KB: on wifi only the
        // total counter's steps go into the wifi total.
        waitFor(rowIs("0.0 KB|400.0 KB|400.0 KB"));
        String title = text(Notification.EXTRA_TITLE);
        assertTrue(title, title.startsWith("Speed: 200  KB  \" ") && title.contains("home"));
        // The wifi form of this text has three spaces before Data, the mobile form two.
        assertEquals("Wifi: 400.0 KB   Data: 0.0 KB", text(Notification.EXTRA_TEXT));
    }

    @Test
    public void meter1StopsTheServiceAndClearsMeterState() throws Exception {
        startMeter();
        // Waiting for today's zero row makes sure the service has ticked before the stop flag is
        // set.
        waitFor(rowIs("0.0 KB|0.0 KB|0.0 KB"));
        prefs.edit().putInt("meter1", 1).commit();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(controller.get()).isStoppedBySelf();
            }
        });
        // Stopping also cancels the notification and writes meter_state 0, so a boot does not
        // start the meter again.
        assertNull(notification());
        assertEquals(0, prefs.getInt(app.getString(R.string.meter_state), -1));
    }

    @Test
    public void resetDataZeroesBothTotals() throws Exception {
        db.addHOMEDATA(today(), "2.0 MB", "512.0 KB", "2.5 MB");
        startMeter();
        prefs.edit().putInt("resetData", 1).commit();
        waitFor(rowIs("0.0 KB|0.0 KB|0.0 KB"));
        // Both stored totals went back to 0.0 KB, and the service cleared the flag after doing so.
        assertEquals(0, prefs.getInt("resetData", -1));
    }

    @Test
    public void restartSameDayGoesOnFromTodaysRowSavedInMb() throws Exception {
        // Totals already saved today in MB are read back on start; with both steps at 0 nothing is
        // added to them.
        db.addHOMEDATA(today(), "2.0 MB", "1.5 MB", "3.5 MB");
        connectWifi("home");
        startMeter();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Wifi: 1.5 MB   Data: 2.0 MB".equals(text(Notification.EXTRA_TEXT));
            }
        });
        assertEquals("2.0 MB|1.5 MB|3.5 MB", todayRow());
    }

    @Test
    public void notificationTapOpensTheUsageList() throws Exception {
        startMeter();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notification() != null;
            }
        });
        // Sending the content intent stands in for a tap on the notification.
        notification().contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DataLoader.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void unitRulesOfTotals() {
        // Built without create, so formatTotal and updaterTotal run with no tick going on.
        ISMService service = Robolectric.buildService(ISMService.class).get();
        assertEquals("1000.0 KB", service.formatTotal(" KB", 1000));
        // 1536 KB divided by 1024 gives 1.5, so an MB total uses 1024 KB per MB, while 1000 KB
        // stays in KB.
        assertEquals("1.5 MB", service.formatTotal(" MB", 1536));
        service.totalWifi = 512;
        service.totalMobileData = 256;
        // 512 + 256 = 768 is under 1024, so the sum stays in KB.
        assertEquals("768.0 KB", service.updaterTotal());
        service.totalMobileData = 1024;
        // 512 + 1024 = 1536 KB reaches 1024, so it is shown as 1.5 MB.
        assertEquals("1.5 MB", service.updaterTotal());
        service.totalWifi = 2 * 1024 * 1024;
        // 2097152 + 1024 = 2098176 KB, which is 2049 MB and about 2.001 GB, shown as 2.0 GB.
        assertEquals("2.0 GB", service.updaterTotal());
    }
}
