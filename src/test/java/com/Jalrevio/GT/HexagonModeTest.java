/*
 * Checks hexagon scoring one side at a time. Each of the sides at 330, 210 and 90 degrees adds
 * level times 2 the first time it is hit, and a repeat adds nothing. Hitting all three transforms
 * the hexagon, removes it from formas and drops one Item, and no shot is spent.
 */
package com.Jalrevio.GT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.Jalrevio.GT.Shapes.Hexagon;
import com.badlogic.gdx.physics.box2d.Body;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HexagonModeTest {

    @Test
    public void eachSideScoresOnceAndAllThreeTransformTheHexagon() {
        Player player = Player.start(null);
        player.steer(KeyEvent.KEYCODE_ENTER);
        Nivel_2 nivel = player.hexagons();
        player.device.frame();
        player.steer(0);
        player.device.run(5);
        assertEquals(3, Player.bodies(nivel.world, Hexagon.class).size);
        Body body = Player.lowest(Player.bodies(nivel.world, Hexagon.class));
        Hexagon hexagon = (Hexagon) body.getUserData();
        // One side is worth level*2 points, so after three different sides the score is three
        // times this.
        int side = nivel.level * 2;

        player.hitHexSide(nivel.triangulo, body, 330);
        assertTrue(hexagon.isL1());
        assertEquals(side, nivel.gui.getScore());
        // Hitting the 330 side a second time leaves the score unchanged.
        player.hitHexSide(nivel.triangulo, body, 330);
        assertEquals(side, nivel.gui.getScore());
        player.hitHexSide(nivel.triangulo, body, 210);
        assertTrue(hexagon.isL2());
        assertEquals(2 * side, nivel.gui.getScore());
        assertEquals(3, nivel.formas.size);
        player.hitHexSide(nivel.triangulo, body, 90);
        assertTrue(hexagon.isTrans());
        assertEquals(3 * side, nivel.gui.getScore());
        assertEquals(2, nivel.formas.size);
        assertEquals(1, Player.count(nivel.stage, Item.class));
        assertEquals(5, nivel.gui.getShot());
    }
}
