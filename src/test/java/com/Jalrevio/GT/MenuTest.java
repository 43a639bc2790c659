/*
 * Checks the menu: its looping music, the logo and credit label, the Back key, the rewarded-video
 * button and the rate button. The video tests tap one button repeatedly and read the toasts, the
 * button colour, the launcher's reward and the saved shots. Together they show the load, fail,
 * reward and reload steps. Taps are followed by short runs so the result can land.
 */
package com.Jalrevio.GT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Tap point of the menu's video button, in the same screen coordinates as the other taps.
     */
    static final float VIDEO_X = 72, VIDEO_Y = 636;

    @Test
    public void menuPlaysMusicShowsCreditAndBackExits() {
        Player player = Player.start(null);
        Menu menu = (Menu) player.device.screen();
        Music music = player.device.game().manager.get("music/menu.mp3", Music.class);
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        // The logo is made of 13 actors, and the credit label stands on the stage at first but is
        // gone and nulled after 9 seconds.
        assertEquals(13, menu.logo.size);
        assertNotNull(menu.musicL.getStage());
        player.device.run(9);
        assertNull(menu.musicL);
        assertFalse(player.device.activity.isFinishing());
        // One frame of the Back key finishes the activity.
        player.device.hold(KeyEvent.KEYCODE_BACK, 1 / 60f);
        assertTrue(player.device.activity.isFinishing());
    }

    @Test
    public void videoLoadsOnFirstTapAndItsRewardGivesFiveShotsOnce() {
        Player player = Player.start(null);
        Menu menu = (Menu) player.device.screen();
        // The button is black while no video is loaded and turns white once one is.
        assertEquals(Color.BLACK, menu.videoR.getColor());
        player.tap(VIDEO_X, VIDEO_Y);
        player.device.run(0.3f);
        assertEquals("LOADING VIDEO", ShadowToast.getTextOfLatestToast());
        // A tap while the video is still loading shows no second toast.
        player.tap(VIDEO_X, VIDEO_Y);
        player.device.run(0.3f);
        assertEquals("a tap while loading does nothing", 1, ShadowToast.shownToastCount());
        player.device.run(1);
        assertTrue(player.device.activity.isVideoLoaded());
        assertEquals(Color.WHITE, menu.videoR.getColor());

        // Tapping a loaded video plays it: its reward of 5 moves into the game, 5 becomes 10 shots
        // saved at once, the launcher's reward returns to 0, and a second later the shots are
        // still 10, so the reward is not counted twice.
        player.tap(VIDEO_X, VIDEO_Y);
        player.device.run(0.3f);
        assertEquals(10, player.device.game().shots);
        assertEquals(10, Player.prefs().getInt("shots", 0));
        assertEquals("+ 5  A M M O", menu.winAmmoL.getText().toString());
        assertEquals(0, player.device.activity.getReward());
        assertEquals(Color.BLACK, menu.videoR.getColor());
        player.device.run(1);
        assertEquals(10, player.device.game().shots);

        player.tap(VIDEO_X, VIDEO_Y);
        player.device.run(0.3f);
        // The closed video lets the next tap start a new load, so this tap makes the second toast.
        assertEquals("a closed video lets the next tap load", 2, ShadowToast.shownToastCount());
    }

    @Test
    public void videoTapWhileOfflineFailsAndTheNextTapLoadsAgain() {
        Player player = Player.start(null);
        ConnectivityManager cm = (ConnectivityManager) player.device.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the tap's load fails with the failure toast, and the next tap still starts a
        // new load, so there are three toasts and shots stay at 5.
        shadowOf(cm).setActiveNetworkInfo(null);
        player.tap(VIDEO_X, VIDEO_Y);
        player.device.run(1.5f);
        assertEquals("FAILED TO LOAD VIDEO. \nCHECK YOUR NETWORK CONNECTION", ShadowToast.getTextOfLatestToast());
        assertFalse(player.device.activity.isVideoLoaded());
        player.tap(VIDEO_X, VIDEO_Y);
        player.device.run(0.3f);
        assertEquals("LOADING VIDEO", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(5, player.device.game().shots);
    }

    @Test
    public void rateOpensTheStorePage() {
        Player player = Player.start(null);
        // The rate button sends a view intent for the game's store page.
        player.tap(1212, 636);
        player.device.run(0.3f);
        Intent intent = shadowOf(player.device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.Jalrevio.GT", intent.getDataString());
    }
}
