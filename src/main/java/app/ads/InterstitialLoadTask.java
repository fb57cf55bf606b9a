/*
 * Stores a context, ad unit id, ad request and load callback, and when run builds an s10 from the
 * context and id, then calls its f with the request's a() value and the callback. An
 * IllegalStateException is the only exception caught; it is passed to d90.c(context).a with the
 * label "InterstitialAd.load", so run returns normally.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.internal.ads.d90;
import com.google.android.gms.internal.ads.s10;

public final class InterstitialLoadTask implements Runnable {
    public final Context context;
    public final AdLoadCallback callback;
    public final String adUnitId;
    public final com.google.android.gms.ads.AdRequest adRequest;

    public InterstitialLoadTask( Context context,  String adUnitId,
                          final  com.google.android.gms.ads.AdRequest adRequest,  AdLoadCallback callback) {

        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {

        try {
            final s10 loader = new s10(context, adUnitId);
            loader.f(adRequest.a(), callback);
        } catch (IllegalStateException e) {
            d90.c(context).a(e, "InterstitialAd.load");
        }
    }
}
