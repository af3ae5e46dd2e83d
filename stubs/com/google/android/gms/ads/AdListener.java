/*
 * Stand-in for the ads SDK's ad event listener (the SDK is not served here); callers override
 * the events they need.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
