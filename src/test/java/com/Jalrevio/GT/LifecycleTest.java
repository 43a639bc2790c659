/*
 * Checks that activity pause, resume, focus changes and destroy reach the banner and the rewarded
 * ad, and that immersive full screen comes back. The decor view's flags are cleared before each
 * step, so only that step can set IMMERSIVE again.
 */
package com.Jalrevio.GT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * The full flag set the launcher is expected to apply: sticky immersive, full screen, hidden
     * navigation and the stable layout flags.
     */
    static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    @Test
    public void pauseResumeDestroyReachTheAdsAndImmersiveModeComesBack() {
        Player player = Player.start(null);
        AndroidLauncher launcher = player.device.activity;
        View decor = launcher.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

        decor.setSystemUiVisibility(0);
        player.device.controller.pause();
        assertTrue(launcher.adview.isPaused());
        assertTrue(launcher.reward.isPaused());
        player.device.controller.resume();
        assertFalse(launcher.adview.isPaused());
        assertFalse(launcher.reward.isPaused());
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

        decor.setSystemUiVisibility(0);
        // Losing focus leaves the cleared flags as they are; only regaining focus applies them
        // again.
        player.device.controller.windowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        player.device.controller.windowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

        // The calls are chained in the order Android uses to tear down an activity, and both ads
        // must end up destroyed.
        player.device.controller.pause().stop().destroy();
        assertTrue(launcher.adview.isDestroyed());
        assertTrue(launcher.reward.isDestroyed());
    }
}
