// Stand-in for the ads SDK's MobileAds: the ad service can't be had here and is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK. Initialising makes no network call.
 */
public class MobileAds {

    /**
     * Empty here; the real call initialises the ads SDK.
     */
    public static void initialize(Context context, String appId) {
    }

}
