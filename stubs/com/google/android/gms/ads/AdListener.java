// A plain stand-in for the Google Mobile Ads service (com.google.android.gms.ads), which is not
// rebuilt here. It loads no ad.
package com.google.android.gms.ads;

/** Ad event callbacks; the stand-in never fires them. */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
