/*
 * Holds the banner and interstitial ad unit id strings as compile-time constants.
 */
package com.qualavan;

/**
 * Ad unit ids. These are placeholders, not real units.
 */
public class AppConstant {
    public static final String BANNER = "ca-app-pub-0000000000000000/0000000000";
    public static final String INTERSTITIAL = "ca-app-pub-0000000000000000/0000000001";
}
