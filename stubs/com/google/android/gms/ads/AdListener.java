/*
 * Stand-in for Google Mobile Ads' AdListener: the callback that an ad calls once it has loaded.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
