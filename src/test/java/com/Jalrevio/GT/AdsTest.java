/*
 * Drives the launcher's ad hooks through a running game and checks the ad state after each step.
 * Each test starts at the menu through Player.start, then alternates calls on the launcher with
 * device frames, because results only show up after a frame or some simulated seconds have passed.
 * Banner visibility, interstitial state and rewarded-video state and reward are read straight from
 * launcher fields.
 */
package com.Jalrevio.GT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerShowsInMenuAndHidesInPlay() {
        Player player = Player.start(null);
        AndroidLauncher launcher = player.device.activity;
        assertEquals(View.VISIBLE, launcher.adview.getVisibility());
        // The menu shows the banner, and entering hexagon mode hides it; showAds(true) brings it
        // back on the next frame.
        player.hexagons();
        assertEquals(View.GONE, launcher.adview.getVisibility());
        launcher.showAds(true);
        player.device.frame();
        assertEquals(View.VISIBLE, launcher.adview.getVisibility());
    }

    @Test
    public void interstitialFailedLoadingLoadedAndClosed() {
        Player player = Player.start(null);
        AndroidLauncher launcher = player.device.activity;
        assertTrue("loaded at start", launcher.isIntLoaded());
        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the next interstitial load fails; the saved network info is put
        // back later so a load can succeed again.
        shadowOf(cm).setActiveNetworkInfo(null);
        launcher.showInter();
        player.device.frame();
        assertEquals("shown and closed: the next one loads", 101, launcher.INT_STATE);
        // 1.1 seconds lets the pending load finish, and here it fails because no network is
        // active.
        player.device.run(1.1f);
        assertEquals("offline: failed", 102, launcher.INT_STATE);
        shadowOf(cm).setActiveNetworkInfo(online);
        launcher.showInter();
        player.device.frame();
        assertEquals("a failed one is loaded again", 101, launcher.INT_STATE);
        player.device.run(1.1f);
        assertTrue(launcher.isIntLoaded());
    }

    @Test
    public void rewardIsOverwrittenNotAddedUntilReset() {
        Player player = Player.start(null);
        AndroidLauncher launcher = player.device.activity;
        player.squares();
        // Each of the two rounds shows the video, lets it reload, then shows it again, and the
        // reward reads 5 both times: the second reward replaces the first instead of making 10.
        for (int video = 0; video < 2; video++) {
            launcher.showVideo();
            player.device.frame();
            assertEquals(101, launcher.REWARD_STATE);
            assertFalse(launcher.isVideoLoaded());
            player.device.run(1.1f);
            assertTrue(launcher.isVideoLoaded());
            launcher.showVideo();
            player.device.frame();
            assertEquals(102, launcher.REWARD_STATE);
            assertEquals(5, launcher.getReward());
        }
        launcher.resetReward();
        assertEquals(0, launcher.getReward());
        // The game's shots are still 5, so the launcher's reward was not added to them in squares
        // mode.
        assertEquals(5, player.device.game().shots);
    }
}
