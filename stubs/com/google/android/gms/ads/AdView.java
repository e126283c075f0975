// Stand-in for the ads SDK's AdView: the ad service can't be had here and is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ads SDK: a plain View that shows no ad and makes no network call.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    //used when the layout inflates the banner
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //the stand-in serves no ads, so the unit id is not kept
    public void setAdUnitId(String adUnitId) {
    }

    //asks for an ad; the stand-in has none to show
    public void loadAd(AdRequest adRequest) {
    }

}
