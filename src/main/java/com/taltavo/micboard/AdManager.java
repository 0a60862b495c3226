/*
 * Keeps one shared interstitial ad in a static field. createAd1 builds it from a string-resource
 * ad unit id, starts a load, and reloads it after each close. getAd1 hands that ad out.
 */
package com.taltavo.micboard;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taltavo.speechtotext.micboard.R;

public class AdManager {
    /**
     * Stays null until createAd1 runs. Calling createAd1 again replaces this instance.
     */
    static InterstitialAd ad1;
    private static AdManager singleton;

    public static AdManager getInstance() {
        if (singleton == null) {
            singleton = new AdManager();
        }
        return singleton;
    }

    public static void createAd1(Context context) {
        try {
            ad1 = new InterstitialAd(context);
            ad1.setAdUnitId(context.getResources().getString(R.string.i1));
            ad1.loadAd(new AdRequest.Builder().build());
            ad1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // preload the next interstitial once the current one is dismissed
                    ad1.loadAd(new AdRequest.Builder().build());
                }
            });
        } catch (Exception e) {
            // ad setup failures are ignored
        }
    }

    /**
     * Returns null if createAd1 never ran or failed before assignment.
     */
    public static InterstitialAd getAd1() {
        return ad1;
    }
}
