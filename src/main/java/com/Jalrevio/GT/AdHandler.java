/*
 * Ad operations the game calls: banner visibility, interstitial and video display, load checks and
 * reward amount.
 */
package com.Jalrevio.GT;

public interface AdHandler {
    public void showAds(boolean show);
    public void showVideo();
    public void showInter();
    public void resetReward();
    public int getReward();
    public boolean isVideoLoaded();
    public boolean isIntLoaded();


}
