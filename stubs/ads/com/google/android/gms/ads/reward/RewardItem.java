// Stand-in for AdMob's RewardItem: the amount a watched video gives.
package com.google.android.gms.ads.reward;

public class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
