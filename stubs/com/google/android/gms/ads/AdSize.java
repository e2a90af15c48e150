// A plain stand-in for the Google Mobile Ads service (com.google.android.gms.ads), which is not
// rebuilt here. It loads no ad.
package com.google.android.gms.ads;

/** A banner size; only the smart banner is named. */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
