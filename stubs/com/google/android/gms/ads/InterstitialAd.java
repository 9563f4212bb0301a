// Stand-in for the ad SDK's full-screen ad: ad services are not rebuilt here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false here, unlike the SDK once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
