// A plain stand-in for the Google Mobile Ads service (com.google.android.gms.ads), which is not
// rebuilt here. It loads no ad.
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
