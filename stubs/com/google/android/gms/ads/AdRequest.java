// Stand-in for the ads SDK's AdRequest: the ad service can't be had here and is not rebuilt.
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK. A request carries nothing.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }

    }

}
