// Stand-in for AdMob's banner view: a plain coloured strip of the banner's size, no ad fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    boolean paused, destroyed;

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
    }

    /**
     * In this stub nothing is requested and no ad appears, unlike AdMob's AdView, which fetches
     * one.
     */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
