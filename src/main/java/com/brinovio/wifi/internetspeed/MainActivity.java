/*
 * Keeps no state of its own: each control only writes an int flag to the shared preferences file,
 * and switching the meter on also sends one explicit broadcast. The writes use apply, so they
 * reach memory at once and disk later, and the service and receivers learn of them only by reading
 * that same file.
 */
package com.brinovio.wifi.internetspeed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

/**
 * Start screen: switches the speed meter on or off, asks for a reset of today's totals and opens
 * the usage list. The running ISMService reads the flags written here on its next tick.
 */
public class MainActivity extends AppCompatActivity {
    private SharedPreferences sharedPref;
    /**
     * One editor made in onCreate is shared by all three listeners, and each listener calls apply
     * after its puts.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPref = getSharedPreferences(getString(R.string.shared_pref), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        final ToggleButton meterSwitch = findViewById(R.id.meterSwitch);
        // Only a stored 1 shows the switch as on; a missing key reads as 0, so the meter shows as
        // off.
        meterSwitch.setChecked(sharedPref.getInt(getString(R.string.meter_state), 0) == 1);
        meterSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle has already flipped when onClick runs, so isChecked gives the new
                // state.
                if (meterSwitch.isChecked()) {
                    editor.putInt(getString(R.string.meter_state), 1);
                    // Clearing meter1 keeps an earlier stop request from stopping the meter that
                    // is about to start.
                    editor.putInt("meter1", 0);
                    editor.apply();
                    // MyReceiver starts ISMService for a VALUEOff of 1.
                    Intent intent = new Intent(MainActivity.this, MyReceiver.class);
                    intent.putExtra("VALUEOff", 1);
                    sendBroadcast(intent);
                } else {
                    // The service cancels its notification, clears meter_state and stops.
                    editor.putInt("meter1", 1);
                    editor.apply();
                }
            }
        });

        Button reset = findViewById(R.id.resetData);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service puts resetData back to 0 once it has zeroed today's totals.
                editor.putInt("resetData", 1);
                editor.apply();
            }
        });

        Button usageList = findViewById(R.id.usageList);
        usageList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DataLoader.class));
            }
        });
    }
}
