// Stand-in for the Mobile Ads SDK's internal exception reporter (obfuscated d90): logs what it is given.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class d90 {
    private d90() {
    }

    public static d90 c(Context context) {
        return new d90();
    }

    /** Reports an exception caught in the named SDK call. */
    public void a(Throwable throwable, String where) {
        Log.w("Ads", where, throwable);
    }
}
