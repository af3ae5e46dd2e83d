/*
 * Creates one interstitial ad object per Context as soon as the manager is constructed, giving it
 * the ad unit id from a string resource and a listener for the close event. At each point where an
 * ad would be requested, whether at load, after close, or when showAd is called, the code calls
 * RemoveFuckingAds.skipAdLoad().
 */
package com.zenlevio.diseasesdictionary.ui;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenlevio.diseasesdictionary.R;

import remove.fucking.ads.RemoveFuckingAds;

public class InterstitialAdManager {

    private InterstitialAd interstitialAd;

    private Context context;

    public InterstitialAdManager(Context context){
        this.context = context;
        loadAd();
    }

    private void loadAd(){

        interstitialAd = new InterstitialAd(context);
        // The unit id comes from resources, so changing it needs no code edit.
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.ads_unit_id_interstital));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Runs again each time an ad is closed, repeating the same step that loadAd
                // performs at start.
                new AdRequest.Builder().build();
                RemoveFuckingAds.skipAdLoad();
            }
        });

        new AdRequest.Builder().build();
        RemoveFuckingAds.skipAdLoad();
    }

    public void showAd(){
        // skipAdLoad is reached only when the ad object exists and reports itself loaded.
        // Otherwise the call does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            RemoveFuckingAds.skipAdLoad();
        }
    }
}
