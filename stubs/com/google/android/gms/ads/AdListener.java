// Stand-in for the ad SDK's listener: ad services are not rebuilt here, so no ad event is ever sent.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
