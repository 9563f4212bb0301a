/*
 * Runs a meter loop on the IntentService worker thread while the saved meter state is 1. Each pass
 * reads a received-byte counter twice, one second apart, turns the difference into a speed string
 * and unit, and adds it to running Wi-Fi or mobile totals kept in KB. After each sample it posts a
 * message to a main-thread Handler, which redraws the ongoing foreground notification and writes
 * today's totals through DbHelperVab. Both threads share the speed, unit and total fields, and the
 * totals change under the service's lock. onHandleIntent must load stored totals and build the
 * notification and handler before the loop starts; the loop ends only when onDestroy sets
 * mDestroyed.
 */
package com.brinovio.wifi.internetspeed;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * IntentService handles one intent at a time on a single worker thread, so a second start request
 * waits until the current meter loop returns.
 */
public class ISMService extends IntentService {

    /**
     * An identifier for the notification we show in the background.
     */
    private final int mNotificationId = 1;

    private RemoteViews mNotificationContentView;
    private NotificationManager mNotifyMgr;
    private Notification.Builder mBuilder;
    private String mDownloadSpeedOutput;
    /**
     * Unit of the latest speed, set only to " KB", " MB" or " GB" with a leading space; the
     * handler compares it by equals against " KB" and " MB", so the space is part of the value.
     */
    private String mUnits = " KB";
    private Handler mHandler;
    private boolean mDestroyed = false;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPref;
    DbHelperVab dbHelperVab;
    Calendar cal;

    float mDownloadSpeedWithDecimals, mDownloadSpeedWithDeMob;
    /**
     * The two running totals are in KB: the sampling methods add to them, getDataDB seeds them
     * from the database, and a reset request zeroes them; finalTotal is scratch space for
     * updaterTotal.
     */
    float totalMobileData, totalWifi, finalTotal;
    boolean noNeed = false;
    /**
     * Display units for the Wi-Fi, mobile and combined totals; formatTotal divides a total by 1024
     * unless its unit is " KB".
     */
    String UnitVal = " KB", UnitValMb = " KB", finalUnit = " KB";
    String[] splitIt;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    public ISMService() {
        super("ISMService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        sharedPref = getSharedPreferences(getString(R.string.shared_pref), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        // Read once per intent, so the loop below never sees later changes to this preference; it
        // ends only through mDestroyed, which onDestroy sets after the handler calls stopSelf.
        int valueMeter = sharedPref.getInt(getString(R.string.meter_state), 0);
        dbHelperVab = new DbHelperVab(getApplicationContext());
        cal = Calendar.getInstance();
        // Loading first seeds the totals from the stored row, so counting resumes where it
        // stopped, and assigns splitIt, which the log line below reads.
        getDataDB();
        // Must run before the loop: it creates mHandler, which the loop posts to, and it puts the
        // service in the foreground.
        initializeNotification();


        Log.e("rrrrrrra", "baar WL: " + splitIt.toString());

        // Each pass takes about one second because both sampling methods sleep that long between
        // counter reads.
        while (!mDestroyed && valueMeter == 1) {
            Log.e("rrrrrrra", "start WL");
            // Kept in a field so the handler can show it; null means Wi-Fi is not connected or
            // reports an empty SSID, and then the mobile counter is sampled instead.
            ssid = getCurrentSsid(getApplicationContext());
            if (ssid == null) {
                getMobiledataSpeed();
            } else {
                getDownloadSpeed();
            }
            // Message 1 runs handleMessage on the main thread, which reads the speed, unit and
            // totals just written here.
            mHandler.obtainMessage(1).sendToTarget();
            Log.e("rrrrrrra", "end WL");
        }
    } // End of OnHandle Intent

    String ssid = null;

    // Creates and displays a notification which indicates the current data download speed.
    private void initializeNotification() {

        // Bound to the main looper, so notification and database updates run on the main thread
        // while the worker keeps sampling.
        mHandler = new Handler(Looper.getMainLooper()) {

            // The OnHandle Intent will call the handler by calling "obtainMessage" and "sendToTarget", and this method is then executed.
            @Override
            public void handleMessage(Message msg) {
                // Messages still queued after onDestroy are dropped.
                if (mDestroyed)
                    return;
                // A "meter1" value of 1 is a stop request: notifications are removed, meter_state
                // is saved as 0 so the next start skips the loop, and stopSelf leads to onDestroy,
                // which ends the current loop.
                if (sharedPref.getInt("meter1", 0) == 1) {
                    Log.e("tttttttttt", "Canceled");
                    mNotifyMgr.cancelAll();
                    editor.putInt(getString(R.string.meter_state), 0);
                    editor.apply();
                    stopSelf();
                } else {
                    Log.e("tttttttttt", "Not Canceled");

                    // A reset zeroes both totals under the same lock the samplers use, clears the
                    // flag and skips the notification and database update for this message only;
                    // the next message writes the zeroed totals.
                    if (sharedPref.getInt("resetData", 0) == 1) {
                        synchronized (ISMService.this) {
                            totalWifi = 0;
                            totalMobileData = 0;
                        }
                        editor.putInt("resetData", 0);
                        editor.apply();
                    } else {
                        Bitmap bitm = createBitmapFromString(mDownloadSpeedOutput, mUnits);
                        // From Android M the drawn speed bitmap is the small icon; older versions
                        // pick a prebuilt drawable by name instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Icon speedIcon = Icon.createWithBitmap(bitm);
                            mBuilder.setSmallIcon(speedIcon);
                            mBuilder.setContentTitle(mDownloadSpeedOutput + "   ");
                            if (ssid == null) {
                                mBuilder.setContentTitle("Speed: " + mDownloadSpeedOutput + " " + mUnits);
                                mBuilder.setContentText("Wifi: " + formatTotal(UnitVal, totalWifi) + "  Data: " + formatTotal(UnitValMb, totalMobileData));
                            } else {
                                mBuilder.setContentTitle("Speed: " + mDownloadSpeedOutput + " " + mUnits + "  \" " + ssid + " \"");
                                mBuilder.setContentText("Wifi: " + formatTotal(UnitVal, totalWifi) + "   Data: " + formatTotal(UnitValMb, totalMobileData));
                            }

                        } else {
                            // Stays this default when mUnits is " GB", which neither branch below
                            // handles.
                            String iconname = "wmb010";
                            Log.e("taaaaaaaaaaaa22", "ok: wkb010 :h:" + mDownloadSpeedOutput + " :p: " + getPackageName() + " :un: " + mUnits);
                            if (mUnits.equals(" KB")) {
                                Log.e("taaaaaaaaaaaa33", "ok: wkb010 :h:" + mDownloadSpeedOutput + " :p: " + getPackageName() + " :un: " + mUnits);
                                // KB speeds are integer strings, zero-padded here to three digits:
                                // "7" gives "wkb007", "42" gives "wkb042", "350" gives "wkb350".
                                if (Integer.parseInt(mDownloadSpeedOutput) < 10) {
                                    iconname = "wkb00" + mDownloadSpeedOutput;
                                } else if (Integer.parseInt(mDownloadSpeedOutput) < 100) {
                                    iconname = "wkb0" + mDownloadSpeedOutput;
                                } else {
                                    iconname = "wkb" + mDownloadSpeedOutput;
                                }
                            } else if (mUnits.equals(" MB")) {
                                Log.e("mbbbbbbbbbbbbb", "ok: wkb010 :h:" + mDownloadSpeedOutput + " :p: " + getPackageName() + " :un: " + mUnits);
                                // MB speeds are named in tenths: "2.5" becomes 25 and "wmb025",
                                // "12.3" becomes 123 and "wmb123".
                                if (Float.parseFloat(mDownloadSpeedOutput) < 10.0f) {
                                    iconname = "wmb0" + (int) (Float.parseFloat(mDownloadSpeedOutput) * 10);
                                } else {
                                    iconname = "wmb" + (int) (Float.parseFloat(mDownloadSpeedOutput) * 10);
                                }
                                Log.e("mbbbbbbbbfinish", "ok: " + iconname + " :h:" + mDownloadSpeedOutput + " :p: " + getPackageName() + " :un: " + mUnits);
                            }

                            if (ssid == null) {
                                mBuilder.setContentTitle("Speed: " + mDownloadSpeedOutput + " " + mUnits);
                                mBuilder.setContentText("Wifi: " + formatTotal(UnitVal, totalWifi) + "  Data: " + formatTotal(UnitVal, totalMobileData));
                            } else {
                                mBuilder.setContentTitle("Speed: " + mDownloadSpeedOutput + " " + mUnits + "   " + ssid + " ");
                                mBuilder.setContentText("Wifi: " + formatTotal(UnitVal, totalWifi) + "    Data: " + formatTotal(UnitVal, totalMobileData));
                            }
                            // The drawable is looked up by name at runtime, so every name built
                            // above must match a drawable resource in the app.
                            mBuilder.setSmallIcon(getResources().getIdentifier(iconname, "drawable", getPackageName()));
                        }
                        // Show the build notification.
                        mNotifyMgr.notify(mNotificationId, mBuilder.build());
                        // Runs after every displayed sample, so the stored row tracks the totals
                        // about once a second.
                        updateDb();
                    }

                }


            }
        };

        String channeld = "";
        // A channel is needed from Android O on; older builders take none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) channeld = createChannel();

        // Prepare to show a notification in the notification tray.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new Notification.Builder(this, channeld);
        } else {
            mBuilder = new Notification.Builder(this);

        }

        /*#####  first time run the bars#######*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Shows a zero reading until the first message arrives from the loop.
            Icon speedIcon = Icon.createWithBitmap(createBitmapFromString("0", " KB"));
            mBuilder.setSmallIcon(speedIcon);
            mBuilder.setContentTitle("Speed: " + "0" + " KB" + " " + ssid);
            mBuilder.setContentText("Wifi: " + "0" + " KB" + "Data: " + "0 KB");
            // Secret visibility hides the notification on a secure lock screen.
            mBuilder.setVisibility(Notification.VISIBILITY_SECRET);
        } else {
            Bitmap bitm = createBitmapFromString("0", " KB");
            mBuilder.setSmallIcon(R.drawable.wkb002);
            mBuilder.setLargeIcon(bitm);
            mBuilder.setContentTitle("0" + " KB" + "  " + ssid);
            mBuilder.setContentText("0" + " KB");

            mBuilder.setPriority(Notification.PRIORITY_HIGH);
        }

        mBuilder.setOngoing(true);

        // Tapping the notification opens DataLoader; SINGLE_TOP with CLEAR_TOP brings back an
        // existing instance instead of stacking a new one.
        Intent launchNotifiactionIntent = new Intent(this, DataLoader.class);
        launchNotifiactionIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, launchNotifiactionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        // Obtain a NotificationManager, which is used to publish the notification.
        mNotifyMgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        // Issues the notification to the notification tray.
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
        // MyReceiver starts this service with startForegroundService on Android O and later, which
        // requires this startForeground call.
        startForeground(mNotificationId, mBuilder.build());

    }

    // Draws the speed above its unit as a bitmap for the notification icon
    private Bitmap createBitmapFromString(String speed, String unit) {
        // The bitmap is as wide as the wider of the two texts plus 10 px and 90 px high; the speed
        // is drawn at 55 px with baseline 50 and the unit at 40 px with baseline 90, both
        // center-aligned.
        Paint textContent = new Paint();
        textContent.setAntiAlias(true);
        textContent.setTextSize(55);
        textContent.setTextAlign(Paint.Align.CENTER);

        Paint textunit = new Paint();
        textunit.setAntiAlias(true);
        textunit.setTextSize(40);
        textunit.setTextAlign(Paint.Align.CENTER);

        Rect boundsCont = new Rect();
        textContent.getTextBounds(speed,
                0, speed.length(), boundsCont);
        Rect boundsUnit = new Rect();
        textunit.getTextBounds(unit,
                0, unit.length(), boundsUnit);

        int ic_width;

        if (boundsCont.width() > boundsUnit.width()) {
            ic_width = boundsCont.width();
        } else {
            ic_width = boundsUnit.width();
        }

        Bitmap b = Bitmap.createBitmap(ic_width + 10, 90,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // The extra 5 px centres the speed in the 10 px margin added to the width; the unit is
        // drawn 5 px left of that centre.
        canvas.drawText(speed, (ic_width / 2) + 5, 50, textContent);
        canvas.drawText(unit, (ic_width / 2), 90, textunit);

        return b;
    }

    // Obtains the actual download speed by obtaining the bytes received in a second.
    private void getDownloadSpeed() {
        Log.e("rrrrrrra", "ok: ");
        // getTotalRxBytes counts bytes received on all interfaces since boot; the difference
        // across the one-second sleep is taken as bytes per second.
        long rxBytes1 = TrafficStats.getTotalRxBytes();
        Log.e("rrrrrrra", "ok2: ");
        try {
            Log.e("rrrrrrra", "thstar: ");
            Thread.sleep(1000);
            Log.e("rrrrrrra", "thend: ");
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("rrrrrrra", "therrr");
        }
        Log.e("rrrrrrra", "Good");
        long rxBytes2 = TrafficStats.getTotalRxBytes();
        Log.e("rrrrrrra", "ok3: ");

        long diff = rxBytes2 - rxBytes1;

        // Decimal thresholds pick the unit: a difference of 2,500,000 bytes gives 2.5 " MB", and
        // 850,000 gives 850.0 " KB".
        if (diff >= 1000000000) {
            mDownloadSpeedWithDecimals = diff / 1000000000F;
            mUnits = " GB";
        } else if (diff >= 1000000) {
            mDownloadSpeedWithDecimals = diff / 1000000F;
            mUnits = " MB";
        } else {
            mDownloadSpeedWithDecimals = diff / 1000F;
            mUnits = " KB";
        }
        // KB values and values of 100 or more show as truncated integers; the rest show one
        // decimal. totalWifi is kept in KB, so an MB reading is added ×1024. The worker adds
        // under the same lock as the reset on the main thread, so a reset is not overwritten.
        synchronized (this) {
            if (mUnits.equals(" KB") || mDownloadSpeedWithDecimals >= 100) {
                mDownloadSpeedOutput = Integer.toString((int) (mDownloadSpeedWithDecimals));
                totalWifi = totalWifi + mDownloadSpeedWithDecimals * (mUnits.equals(" KB") ? 1 : 1024);
            } else {
                mDownloadSpeedOutput = String.format(Locale.US, "%.1f", mDownloadSpeedWithDecimals);
                totalWifi = totalWifi + (mDownloadSpeedWithDecimals * 1024);
            }
        }
        // A total of exactly 1024 keeps the previous unit; at 2048 KB the unit becomes " MB" and
        // formatTotal shows "2.0 MB".
        if (totalWifi < 1024) {
            UnitVal = " KB";
        } else if (totalWifi > 1024) {
            UnitVal = " MB";
        }

        Log.e("rrrrrrra", "ok4: ");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the worker loop after its current sample and makes the handler drop any further
        // messages.
        mDestroyed = true;
        Log.e("taaaaaaaaaaaafinish", "ok:  :h:" + mDownloadSpeedOutput + " :p: " + getPackageName() + " :un: " + mUnits);
        mNotifyMgr.cancelAll();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Returns the SSID of the connected Wi-Fi network, or null when Wi-Fi is not connected or the
     * SSID is empty; the scan results and configured networks gathered below only go to the log
     * and do not change the result.
     */
    public String getCurrentSsid(Context context) {
        int i = 1;
        String ssid = null;
        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {

            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && !wifiInfo.getSSID().equals("")) {
                ssid = wifiInfo.getSSID();
            }

            // Log the WiFi currently connected to
            StringBuilder sb = new StringBuilder();
            WifiInfo w = wifiManager.getConnectionInfo();
            sb.append("\n\nWiFi Status: ").append(w.toString());
            String bssid = w.getBSSID();
            String macAddress = w.getMacAddress();

            List<ScanResult> results = wifiManager.getScanResults();
            String resultsString = "";

            // Check if normal results
            for (ScanResult result : results) {
                resultsString += i + ". " + result.SSID + " : " + result.level + "\n" + result.BSSID + "\n" + result.capabilities + "\n\n=======================\n";
                i++;
            }

            Log.e("rrrrrrrrrr", "from SO: \n" + resultsString);


            // Calling getConfiguredNeworks()
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration s : configuredNetworks) {
                sb.append("\n\n").append(s.toString());
            }

            Log.e("rrrrrrrrrr", "from marakana: \n" + sb);


        }
        return ssid;
    }


    /**
     * Same one-second sampling as getDownloadSpeed but on the mobile counter, adding into
     * totalMobileData; it writes the same mUnits and mDownloadSpeedOutput fields the handler
     * displays.
     */
    public void getMobiledataSpeed() {
        Log.e("rrrrrrra", "ok: ");
        long rxBytes1 = TrafficStats.getMobileRxBytes();
        Log.e("rrrrrrra", "ok2: ");
        try {
            Log.e("rrrrrrra", "thstar: ");
            Thread.sleep(1000);
            Log.e("rrrrrrra", "thend: ");
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("rrrrrrra", "therrr");
        }
        Log.e("rrrrrrra", "Good");
        long rxBytes2 = TrafficStats.getMobileRxBytes();
        Log.e("rrrrrrra", "ok3: ");
        long diff = rxBytes2 - rxBytes1;

        if (diff >= 1000000000) {
            mDownloadSpeedWithDeMob = diff / 1000000000F;
            mUnits = " GB";
        } else if (diff >= 1000000) {
            mDownloadSpeedWithDeMob = diff / 1000000F;
            mUnits = " MB";
        } else {
            mDownloadSpeedWithDeMob = diff / 1000F;
            mUnits = " KB";
        }

        // Locked like the Wi-Fi sampler, so a reset from the handler cannot be lost between
        // reading and writing the total.
        synchronized (this) {
            if (mUnits.equals(" KB") || mDownloadSpeedWithDeMob >= 100) {
                mDownloadSpeedOutput = Integer.toString((int) (mDownloadSpeedWithDeMob));
                totalMobileData = totalMobileData + mDownloadSpeedWithDeMob * (mUnits.equals(" KB") ? 1 : 1024);
            } else {
                mDownloadSpeedOutput = String.format(Locale.US, "%.1f", mDownloadSpeedWithDeMob);
                totalMobileData = totalMobileData + (mDownloadSpeedWithDeMob * 1024);
            }
        }
        // Same unit choice as for Wi-Fi: under 1024 KB shows KB, over shows MB.
        if (totalMobileData < 1024) {
            UnitValMb = " KB";
        } else if (totalMobileData > 1024) {
            UnitValMb = " MB";
        }
    }

    /**
     * val is in KB: " KB" prints it as is and any other unit divides by 1024, so (" MB", 3072)
     * gives "3.0 MB". This "number unit" shape is what getDataDB later splits to restore the
     * totals.
     */
    public String formatTotal(String un, float val) {
        String newOut;
        if (un.equals(" KB")) {
            newOut = String.format(Locale.US, "%.1f", val) + un;
        } else {
            newOut = String.format(Locale.US, "%.1f", val / 1024f) + un;
        }
        return newOut;
    }

    /**
     * Parallel lists filled by getDataDB, one entry per fetched row; only index 0 is read.
     */
    private LinkedList<String> DateDBIndex = new LinkedList<>();
    private LinkedList<String> MobileData = new LinkedList<>();
    private LinkedList<String> WifiData = new LinkedList<>();
    private LinkedList<String> totalData = new LinkedList<>();

    /**
     * Adds both KB totals and scales in steps of 1024: 2048 gives "2.0 MB", 1,572,864 gives "1.5
     * GB". The scaled value is left in finalTotal.
     */
    public String updaterTotal() {
        finalTotal = totalWifi + totalMobileData;
        if (finalTotal < 1024) {
            finalUnit = " KB";
        } else if (finalTotal < 1024 * 1024) {
            finalUnit = " MB";
            finalTotal = finalTotal / 1024f;
        } else {
            finalUnit = " GB";
            finalTotal = finalTotal / (1024f * 1024f);
        }
        return String.format(Locale.US, "%.1f", finalTotal) + finalUnit;
    }

    /**
     * If the table is empty, or the first fetched row's date is not today (the "Not Found"
     * placeholder included), a zero row for today is added and getDataDB reloads the totals;
     * otherwise the fetched row is updated with the current totals.
     */
    public void updateDb() {
        if (dbHelperVab.rowcount() == 0) {
            Log.e("rrrrrrrrrrrrrrr", "hee");
            dbHelperVab.addHOMEDATA(getTodayDateString(), "0 KB", "0 KB", "0 KB");
            getDataDB();
        } else {
            if (DateDBIndex.get(0).equals(getTodayDateString())) {
                Log.e("rrrrrrrrrrrrrrr", "hee1");
                dbHelperVab.updateDB(2, DateDBIndex.get(0), formatTotal(UnitValMb, totalMobileData), formatTotal(UnitVal, totalWifi), updaterTotal());

            } else if (!DateDBIndex.get(0).equals(getTodayDateString())) {
                Log.e("rrrrrrrrrrrrrrr", "hee2");
                dbHelperVab.addHOMEDATA(getTodayDateString(), "0 KB", "0 KB", "0 KB");
                getDataDB();
            }
        }
    }

    private String getTodayDateString() {
        // Dates are stored and compared as yyyy/MM/dd strings, so the day change in updateDb is a
        // plain string comparison.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Reads columns 1 to 4 of each fetched row as date, mobile, Wi-Fi and combined totals; with no
     * rows it adds a "Not Found" placeholder with "0 KB" values, so index 0 always exists.
     */
    public void getDataDB() {
        DateDBIndex.clear();
        MobileData.clear();
        WifiData.clear();
        totalData.clear();
        Cursor cursor = dbHelperVab.getAllHOMEDATAsSingle(getTodayDateString());

        if (cursor != null && cursor.moveToFirst()) {
            // Loop through the cursor
            do {
                DateDBIndex.add(cursor.getString(1));
                MobileData.add("" + cursor.getString(2));

                WifiData.add("" + cursor.getString(3));
                totalData.add("" + cursor.getString(4));

                Log.e("llllllllllllll", ": " + cursor.getString(1) + " : " + DateDBIndex.size());
            } while (cursor.moveToNext());

        } else {
            DateDBIndex.add("Not Found");
            MobileData.add("0 KB");
            WifiData.add("0 KB");
            totalData.add("0 KB");
        }
        if (cursor != null) cursor.close();

        Log.e("llllllllppp", ": " + DateDBIndex.get(0) + " : " + DateDBIndex.size());
        // A stored "12.5 MB" restores as 12.5 × 1024 = 12800 KB, while "300.0 KB" restores as 300.
        splitIt = MobileData.get(0).split(" ");
        try {
            Log.e("sssssss", MobileData.get(0) + WifiData.get(0));

            if (splitIt.length > 1) {
                // Totals are kept in KB, so a total saved in MB is turned back into KB.
                totalMobileData = Float.parseFloat(splitIt[0]) * (splitIt[1].equals("MB") ? 1024 : 1);
                UnitValMb = " " + splitIt[1];
            }

            // This tests the mobile split, so the Wi-Fi total is restored only when the mobile
            // string had two parts.
            if (splitIt.length > 1) {
                splitIt = WifiData.get(0).split(" ");
                totalWifi = Float.parseFloat(splitIt[0]) * (splitIt[1].equals("MB") ? 1024 : 1);
                UnitVal = " " + splitIt[1];
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the moment x days before now; getPrevDateString(1) formats yesterday in the stored
     * date pattern.
     */
    private Date preVDay(int x) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -x);
        return cal.getTime();
    }

    // getting Date
    private String getPrevDateString(int x) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return dateFormat.format(preVDay(x));
    }

    // getting Todays Date
    private String getTodayString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return dateFormat.format(Calendar.getInstance().getTime());
    }


    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Log.e("rrrrrrrrrs", "Uncaught exception start!");
            ex.printStackTrace();
        }
    };

    private Thread.UncaughtExceptionHandler defaultUEH;

    //Channel get for android 8 or above
    @TargetApi(Build.VERSION_CODES.O)
    private synchronized String createChannel() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String description = "snap map fake location ";
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel mChannel =
                new NotificationChannel("snap map channel", description, importance);

        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            stopSelf();
        }
        return "snap map channel";
    }
}
