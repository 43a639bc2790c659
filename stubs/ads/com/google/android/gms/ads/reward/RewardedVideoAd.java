// Stand-in for AdMob's rewarded video: loads as MobileAds.answerLoad says; showing a loaded one
// plays it through as a player watching to the end: opened, started, rewarded, closed.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    static final int REWARD_AMOUNT = 5;

    final Context context;
    RewardedVideoAdListener listener;
    boolean loaded, paused, destroyed;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad unit id and the request are ignored here; the result depends only on the device's
     * network, one second later.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        MobileAds.answerLoad(context, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Unlike AdMob, which first plays the video, this stub fires all four callbacks within show
     * itself and always rewards 5.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem(REWARD_AMOUNT));
            listener.onRewardedVideoAdClosed();
        }
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }

    public void destroy(Context context) {
        destroyed = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
