// A plain stand-in for the Google Mobile Ads service (com.google.android.gms.ads), which is not
// rebuilt here. It loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads, so it is never shown. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is dropped, while the real ad uses it to request ads.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** The stand-in never calls the listener. */
    public void setAdListener(AdListener adListener) {
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /** Always false: no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing. */
    public void show() {
    }
}
