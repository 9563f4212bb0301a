/*
 * Shows the stored daily usage rows alongside ads. onCreate fills four parallel lists through
 * getDataDB and wraps them in Adapt_all3LoadData; a banner loads at once, and an interstitial is
 * requested and then shown immediately if already loaded, or else after a delay. activityStatus is
 * false between onPause and onResume and keeps the interstitial from showing while the screen is
 * not in the foreground.
 */
package com.brinovio.wifi.internetspeed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;

public class DataLoader extends AppCompatActivity {
    private ListView listData;
    private LinkedList<String> DateDBIndex = new LinkedList<String>();
    private LinkedList<String> MobileData = new LinkedList<String>();
    private LinkedList<String> WifiData = new LinkedList<String>();

    private LinkedList<String> totalData = new LinkedList<String>();
    private DbHelperVab dbHelperVab;
    private Adapt_all3LoadData adapter2;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    ImageView rateus;
    private boolean activityStatus = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_loader);
        dbHelperVab = new DbHelperVab(DataLoader.this);
        listData = findViewById(R.id.listData);
        // Filling the lists first means the adapter sees the header and every row when the list
        // first draws.
        getDataDB();
        adapter2 = new Adapt_all3LoadData(DataLoader.this, DateDBIndex, MobileData, WifiData, totalData);
        listData.setAdapter(adapter2);

        ImageView back = findViewById(R.id.backPressed);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        //Admob setup
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build(); mAdView.loadAd(adRequest);
        rateus = findViewById(R.id.rateus);
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = getPackageName();
                try
                {
                    // The market scheme opens the store app; if no activity handles it, the web
                    // store page is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                }
                catch ( ActivityNotFoundException anfe )
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        //interstitial ad

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_app_id));
        requestNewInterstitial();
        // Shows only if an ad is already loaded at this point and the screen is in the foreground.
        if (mInterstitialAd.isLoaded() && activityStatus) {
            mInterstitialAd.show(); }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial(); } });
        // 120000 ms is two minutes; if no ad has loaded by then, or the screen is paused, another
        // load is requested instead of showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded() && activityStatus) {
                    mInterstitialAd.show(); }
                else {
                    requestNewInterstitial(); } } }, 120000);
    }
    /**
     * Appends to the four lists in lockstep so that each index is one row: index 0 holds the
     * header labels, then one entry per stored row, newest first. Cursor columns follow the table
     * order id, date, mobile, wifi, totalData, so indexes 1 to 4 are date, mobile, wifi and total.
     */
    public void getDataDB() {
        //header row

        DateDBIndex.add("Date");
        MobileData.add("Mobile");

        WifiData.add("Wifi");
        totalData.add("Total");

        Cursor j = dbHelperVab.getAllHOMEDATAs();
        if (j != null && j.moveToFirst()){

            do {

                String gettoday = j.getString(1);
                // A stored date equal to the formatted current date is shown as Today; this only
                // matches if rows were saved in the same yyyy/MM/dd pattern.
                if(gettoday.equals(getTodayString())){
                    DateDBIndex.add("Today");
                }else {
                    DateDBIndex.add(j.getString(1));
                }
                MobileData.add("" + j.getString(2));

                WifiData.add("" + j.getString(3));
                totalData.add("" + j.getString(4));


                Log.e("uuuuuuuuuyyyy", "id: " + j.getCount() + "iiii: " + j.getString(1) + "  " + j.getString(2) + "  " + j.getString(3) + "  " + j.getString(4) + " end ");
            }while (j.moveToNext());

        }else {
            // With a null or empty cursor, one zero row for today follows the header, so the list
            // then holds exactly two entries.
            DateDBIndex.add(getTodayString());
            MobileData.add("0 KB");
            WifiData.add("0 KB");
            totalData.add("0 KB");
        }
        if (j != null) j.close();

    }
    private String getTodayString() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(Calendar.getInstance().getTime());
    }
    @Override
    public void onBackPressed() {
        // Starts MainActivity with the goneback extra instead of calling super, so this activity
        // is not finished here.
        Intent i = new Intent(DataLoader.this, MainActivity.class);
        i.putExtra("goneback", "backfrom");
        startActivity(i);

    }
    @Override
    protected void onPause() {
        super.onPause();
        activityStatus = false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        activityStatus = true; }
    private void requestNewInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace(); } }
}
