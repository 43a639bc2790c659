/*
 * Checks two hexagon-mode rules against a game started with 20 saved shots. The first test caps
 * the spin, scores one side, then hits the hexagon's body and expects the side undone, a shot
 * spent and a Spark. The second ends the level to bring two Line2 attackers. It shows that a shot
 * scores only after the line reports isHit, and that touching an attacker kills the triangle.
 */
package com.Jalrevio.GT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.Jalrevio.GT.Shapes.Hexagon;
import com.Jalrevio.GT.Shapes.Line2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HexagonRulesTest {

    /** Hexagon speed is capped; its body costs a shot and undoes the sides already hit. */
    @Test
    public void hexagonBodyCostsAShotAndResetsItsSides() {
        // Starting with 20 shots makes one spent shot show as 19.
        Player player = Player.start(20);
        Nivel_2 nivel = player.hexagons();
        // With va set to 5, every hexagon's spin must settle at exactly 5 in either direction
        // after 5 seconds.
        nivel.va = 5;
        player.device.run(5);
        Array<Body> hexagons = Player.bodies(nivel.world, Hexagon.class);
        assertEquals(3, hexagons.size);
        for (Body body : hexagons) assertEquals("hexagon spin is capped", 5, Math.abs(body.getAngularVelocity()), 0);

        Body body = hexagons.get(0);
        Hexagon hexagon = (Hexagon) body.getUserData();
        // The spin is stopped and the body turned to -60 degrees, the angle hitHexSide aims for
        // side 330 (-90 - 330 = -420, wrapped to -60), so a shot one metre below the centre meets
        // that side.
        body.setAngularVelocity(0);
        body.setTransform(body.getPosition(), -60 * MathUtils.degreesToRadians);
        player.shootAt(nivel, body.getPosition().x, body.getPosition().y - 1);
        assertTrue(hexagon.isL1());
        assertEquals(nivel.level * 2, nivel.gui.getScore());

        player.device.run(0.3f);
        // A shot placed on the centre hits the body itself: the side already hit is cleared, one
        // shot is spent, a Spark appears and all 3 hexagons stay in formas.
        player.shootAt(nivel, body.getPosition().x, body.getPosition().y);
        assertFalse("the body undoes the sides", hexagon.isL1());
        assertEquals(19, nivel.gui.getShot());
        assertEquals(1, Player.count(nivel.stage, Spark.class));
        assertEquals(3, nivel.formas.size);
    }

    /** Even levels bring attackers: scored only while resting after an attack, deadly to touch. */
    @Test
    public void attackersScoreOnlyWhileRestingAndKillOnTouch() {
        Player player = Player.start(20);
        Nivel_2 nivel = player.hexagons();
        player.device.frame();
        // Setting endLevel moves to the next level on the next frame, and that level holds two
        // lines.
        nivel.endLevel = true;
        player.device.frame();
        assertEquals(2, nivel.lines.size);
        player.device.run(3);
        Body body = Player.bodies(nivel.world, Line2.class).first();
        Line2 line = (Line2) body.getUserData();
        assertFalse(line.isHit());
        // A shot 0.3 m below the attacker before it reports isHit leaves only a Spark: no score,
        // no line removed.
        player.shootAt(nivel, body, 0, -0.3f);
        assertEquals("not resting: a spark, no score", 1, Player.count(nivel.stage, Spark.class));
        assertEquals(0, nivel.gui.getScore());
        assertEquals(2, nivel.lines.size);

        // Runs up to 900 frames, 15 seconds, until the line reports isHit, steering the triangle
        // whenever any attacker is within 1.5 m of it in x, so the triangle is still alive
        // afterwards.
        for (int i = 0; i < 900 && !line.isHit(); i++) {
            float away = nivel.triangulo.trianguloBody.getPosition().x;
            for (Body attacker : Player.bodies(nivel.world, Line2.class)) {
                float dx = away - attacker.getPosition().x;
                if (Math.abs(dx) < 1.5f) player.steer(dx > 0 == away < 14 ? KeyEvent.KEYCODE_S : KeyEvent.KEYCODE_A);
            }
            player.device.frame();
            player.steer(0);
        }
        assertTrue(nivel.triangulo.isLive());
        player.shootAt(nivel, body, 0, -0.3f);
        // The same shot now scores level*3, removes the line from lines and costs no shot.
        assertEquals(nivel.level * 3, nivel.gui.getScore());
        assertEquals(1, nivel.lines.size);
        assertEquals(20, nivel.gui.getShot());

        player.device.run(0.5f);
        Body other = Player.bodies(nivel.world, Line2.class).first();
        // Moving the triangle onto the remaining attacker kills it within 0.1 seconds.
        nivel.triangulo.trianguloBody.setTransform(other.getPosition(), 0);
        player.device.run(0.1f);
        assertFalse("touching an attacker kills", nivel.triangulo.isLive());
    }
}
