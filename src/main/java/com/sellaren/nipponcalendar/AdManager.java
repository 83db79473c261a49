/*
 * Initializes the Google Mobile Ads SDK and requests one ad into the given AdView, all inside the
 * constructor; constructing the object is its whole behaviour.
 */
package com.sellaren.nipponcalendar;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdManager {

    public AdManager(Context context, AdView mAdView) {
        // The completion callback is empty, so the ad request below is sent without waiting for
        // initialization to finish.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

}
