// Stand-in for AdMob (com.google.android.gms.ads), which no reachable registry serves: no ads
// server is asked. A load answers on the main thread a second later, loaded when the device
// reports a connected network and failed with ERROR_CODE_NETWORK_ERROR when not.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    static final long ANSWER_MS = 1000;

    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }

    /** Answers a load request a moment later on the main thread: loaded when online, else failed. */
    public static void answerLoad(Context context, final Runnable loaded, final Runnable failed) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                (online ? loaded : failed).run();
            }
        }, ANSWER_MS);
    }
}
