// Stand-in for Google Mobile Ads' AdRequest and its Builder: an ad request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    /** The SDK-internal form of the request, as the loaders take it (obfuscated a()). */
    public Object a() {
        return this;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
