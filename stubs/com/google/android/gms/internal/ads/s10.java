// Stand-in for the Mobile Ads SDK's internal interstitial loader (obfuscated s10): delivers a blank InterstitialAd on the main thread, no network.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class s10 {
    public s10(Context context, String adUnitId) {
    }

    /** Loads the request (from AdRequest.a()) and hands the ad to the callback. */
    public void f(Object request, AdLoadCallback<InterstitialAd> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }
}
