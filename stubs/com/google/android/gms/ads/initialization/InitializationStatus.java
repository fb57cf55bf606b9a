// Stand-in for Google Mobile Ads' InitializationStatus: the (empty) outcome handed to OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's getAdapterStatusMap.
 */
public interface InitializationStatus {
}
