// Stand-in for AdMob's banner view: a plain coloured strip of the banner's size, no ad fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdSize(AdSize size) {
        float dp = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (320 * dp));
        setMinimumHeight((int) (size.heightDp * dp));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
