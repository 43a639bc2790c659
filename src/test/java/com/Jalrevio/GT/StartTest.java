/*
 * Checks the launcher's layout: the game view is the first child and the banner the second, pinned
 * to the parent's bottom. After one frame the banner is visible and the loading screen is showing,
 * and the menu must arrive within 20 seconds of game time.
 */
package com.Jalrevio.GT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLaysOutGameWithBannerBelowAndLoadsToMenu() {
        Device device = new Device();
        // The banner's parent is the layout that holds both views, so the order of its children
        // shows the stacking.
        ViewGroup layout = (ViewGroup) device.activity.adview.getParent();
        assertSame(device.graphics.getView(), layout.getChildAt(0));
        assertSame(device.activity.adview, layout.getChildAt(1));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) device.activity.adview.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        device.frame();
        assertEquals(View.VISIBLE, device.activity.adview.getVisibility());
        assertTrue(device.screen() instanceof LoadingScreen);
        assertTrue(device.runUntil(Menu.class, 20));
    }
}
