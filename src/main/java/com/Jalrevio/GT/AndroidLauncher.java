/*
 * Hosts the libGDX game in an Android activity and implements AdHandler with the Google Mobile Ads
 * SDK. onCreate puts the game view and a bottom-centred banner in a RelativeLayout, then creates
 * the interstitial and rewarded-video ads, whose listeners track load progress in INT_STATE and
 * REWARD_STATE. AdHandler calls that touch views or show ads only post a message to the Handler,
 * so the work runs on the main thread that created it rather than on the caller's thread. The
 * state and reward getters read the fields directly. Lifecycle callbacks forward pause, resume and
 * destroy to the banner and video ad and re-apply immersive fullscreen.
 */
package com.Jalrevio.GT;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AndroidLauncher extends AndroidApplication implements AdHandler {
	private static final String BAN_ID="YOUR_BANNER_AD_UNIT_ID";
	private static final String INT_ID="YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String VID_ID="YOUR_REWARDED_AD_UNIT_ID";
	AdView adview;
	InterstitialAd interstitialAd;
	RewardedVideoAd reward;
	private final int SHOW_INT=3;
	private final int SHOW_VIDEO=2;
	private final int SHOW_ADS=1;
	private final int HIDE_ADS=0;
	/**
	 * Load states for both ad types. Both start at FAILED; the interstitial is requested in
	 * onCreate without changing INT_STATE, so it stays FAILED until its listener reports a result.
	 */
	private static final int LOADED=100, LOADING=101, FAILED=102;

	/**
	 * Amount from the last onRewarded call, kept until resetReward sets it back to 0; the game
	 * polls it through getReward.
	 */
	int rewardAmmo=0;
	int REWARD_STATE=FAILED;
	int INT_STATE=FAILED;

	/**
	 * Runs the ad and banner work posted by showAds, showVideo and showInter; msg.what carries one
	 * of the SHOW_/HIDE_ constants.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case SHOW_ADS:
					adview.setVisibility(View.VISIBLE);
					break;
				case HIDE_ADS:
					adview.setVisibility(View.GONE);
					break;
				case SHOW_VIDEO:
					// A loaded video is shown at once; otherwise a new load starts only if the
					// last one failed or closed, so repeated requests while LOADING do not stack
					// loads.
					if(reward.isLoaded()==true)
					{
						reward.show();
					}
					else if(REWARD_STATE==FAILED)
					{
						loadVideo();
						REWARD_STATE=LOADING;
					}
					break;
				case SHOW_INT:
					// Same rule as the video: a new interstitial request is made only when
					// INT_STATE is FAILED.
					if(interstitialAd.isLoaded()==true)
					{
						interstitialAd.show();
					}
					else if(INT_STATE==FAILED)
					{
						loadInt();
						INT_STATE=LOADING;
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Creates the game view and hands this activity, which implements AdHandler, to the game.
		View gameview=initializeForView(new MainGame(this), config);

		layout.addView(gameview);
		hideButtons();

		MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
		adview=new AdView(this);
		adview.setAdSize(AdSize.SMART_BANNER);
		adview.setAdUnitId(BAN_ID);
		AdRequest adRequest=new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		// The banner wraps its content and sits at the bottom centre; it is added after the game
		// view, so it draws on top of it.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		layout.addView(adview,params);

		setContentView(layout);

		interstitialAd=new InterstitialAd(this);
		interstitialAd.setAdUnitId(INT_ID);
		loadInt();
		// Closing an interstitial starts loading the next one right away, so a later showInter can
		// find one ready.
		interstitialAd.setAdListener(new AdListener(){
			public void onAdClosed() {
				loadInt();
				INT_STATE=LOADING;
			}

			public void onAdFailedToLoad(int errorCode) {
				INT_STATE=FAILED;
			}

			public void onAdLoaded() {
				INT_STATE=LOADED;
			}
		});

		// No video is requested here; REWARD_STATE starts at FAILED, so the first showVideo
		// triggers loadVideo.
		reward= MobileAds.getRewardedVideoAdInstance(this);
		reward.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				REWARD_STATE=LOADED;
			}

			@Override
			public void onRewardedVideoAdOpened() {}

			@Override
			public void onRewardedVideoStarted() {}

			@Override
			public void onRewardedVideoAdClosed() {
				// Closing marks the ad as used up, so the next SHOW_VIDEO request loads a fresh
				// one.
				REWARD_STATE=FAILED;
			}

			@Override
			public void onRewarded(RewardItem rewardItem) {
				// Overwrites rather than adds, so two rewards before a resetReward leave only the
				// last amount.
				rewardAmmo=rewardItem.getAmount();
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {}

			@Override
			public void onRewardedVideoAdFailedToLoad(int i) {
				REWARD_STATE=FAILED;
				Toast.makeText(getApplicationContext(), "FAILED TO LOAD VIDEO. \nCHECK YOUR NETWORK CONNECTION", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showAds(boolean show) {
		// true posts SHOW_ADS (1) and false posts HIDE_ADS (0); HIDE_ADS uses GONE, so the banner
		// also gives up its layout space.
		handler.sendEmptyMessage(show ? SHOW_ADS :HIDE_ADS);
	}

	@Override
	public void showVideo() {
		handler.sendEmptyMessage(SHOW_VIDEO);
	}

	@Override
	public void resetReward()
	{
		rewardAmmo=0;
	}

	@Override
	public int getReward()
	{
		return rewardAmmo;
	}

	@Override
	public boolean isVideoLoaded() {
		return REWARD_STATE==LOADED;
	}

	@Override
	public boolean isIntLoaded() {
		return INT_STATE==LOADED;
	}

	@Override
	public void showInter() {
		handler.sendEmptyMessage(SHOW_INT);
	}

	/**
	 * Starts an async load; the listener later sets REWARD_STATE to LOADED or FAILED.
	 */
	public void loadVideo()
	{
		reward.loadAd(VID_ID,new AdRequest.Builder().build());
		Toast.makeText(getApplicationContext(), "LOADING VIDEO", Toast.LENGTH_SHORT).show();
	}
	public void loadInt()
	{
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		adview.pause();
		reward.pause(this);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		adview.resume();
		reward.resume(this);
		hideButtons();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		adview.destroy();
		reward.destroy(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			hideButtons();
		}
	}

	public void hideButtons() {
		// The immersive-sticky flag needs API level 19; on older devices the bars are left as they
		// are.
		if (Build.VERSION.SDK_INT >= 19)
		{
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}
}
