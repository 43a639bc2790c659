/*
 * Plays level 1 through Player and its device by firing shots at chosen points, then checks the
 * HUD counts, the shape list and the stage's actors. Each test builds its own Player with 20
 * shots, so neither depends on the other, and both steer Nivel_1 by setting its fields directly.
 */
package com.Jalrevio.GT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.Jalrevio.GT.Shapes.Cuadrado;
import com.Jalrevio.GT.Shapes.Line;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquaresRulesTest {

    /**
     * Returns the first Line body whose first fixture carries the user data "lineHit", or null
     * when no line has one.
     */
    static Body lineHit(Nivel_1 nivel) {
        for (Body body : Player.bodies(nivel.world, Line.class))
            if (body.getFixtureList().first().getUserData() == "lineHit") return body;
        return null;
    }

    /** Level 1 squares, then their contact rules: the box costs a shot, the hit side scores, items let shots through. */
    @Test
    public void squareContacts() {
        Player player = Player.start(20);
        Nivel_1 nivel = player.squares();
        // Eight seconds of frames let the level place its squares: 5 to 10 of them are expected,
        // each turning at 2 radians a second in either direction.
        player.device.run(8);
        Array<Body> squares = Player.bodies(nivel.world, Cuadrado.class);
        assertTrue(squares.size >= 5 && squares.size <= 10);
        for (Body square : squares) assertEquals(2, Math.abs(square.getAngularVelocity()), 0);

        Body square = squares.get(0);
        // Stopping the square and zeroing its angle fixes what lies below its centre, so the
        // offsets hit known places: 0.3 below costs one of the 20 shots and scores nothing.
        square.setAngularVelocity(0);
        square.setTransform(square.getPosition(), 0);
        player.shootAt(nivel, square.getPosition().x, square.getPosition().y - 0.3f);
        assertEquals("the box costs a shot", 19, nivel.gui.getShot());
        assertEquals(0, nivel.gui.getScore());
        assertEquals(1, Player.count(nivel.stage, Spark.class));
        assertEquals(squares.size, nivel.formas.size);

        player.device.run(0.5f);
        // The shot 0.8 below scores level times 2, removes the square from formas and leaves one
        // Item, without spending a shot.
        player.shootAt(nivel, square.getPosition().x, square.getPosition().y - 0.8f);
        assertEquals(19, nivel.gui.getShot());
        assertEquals(nivel.level * 2, nivel.gui.getScore());
        assertEquals(squares.size - 1, nivel.formas.size);
        assertEquals(1, Player.count(nivel.stage, Item.class));

        player.device.run(1.2f);
        Item item = null;
        for (com.badlogic.gdx.scenes.scene2d.Actor actor : nivel.stage.getActors()) if (actor instanceof Item) item = (Item) actor;
        // The item's stage position is divided by PPM to get world units; a shot body that still
        // exists shows the item did not stop it.
        Shoot shoot = player.shootAt(nivel, item.getX() / MainGame.PPM, item.getY() / MainGame.PPM);
        assertNotNull("the shot passes through the item", shoot.body);
        assertEquals(nivel.level * 2, nivel.gui.getScore());
        assertEquals(19, nivel.gui.getShot());
    }

    /** Even levels bring lines: the moving piece scores, the lines kill the triangle; line speed restarts at level 12. */
    @Test
    public void lineLevels() {
        Player player = Player.start(20);
        Nivel_1 nivel = player.squares();
        // With va at 10 and level forced to 12, ending the level makes the next frame build the
        // following one, which is expected to hold 6 to 9 lines and squares spinning at exactly
        // 10.
        nivel.va = 10;
        player.device.frame();
        nivel.level = 12;
        nivel.endLevel = true;
        player.device.frame();
        assertTrue(nivel.lines.size >= 6 && nivel.lines.size <= 9);
        player.device.run(3);
        for (Body square : Player.bodies(nivel.world, Cuadrado.class))
            assertEquals("square speed is capped", 10, Math.abs(square.getAngularVelocity()), 0);
        Body piece = lineHit(nivel);
        assertEquals("speed restarts at level 12", 1, Math.abs(piece.getLinearVelocity().x), 0.001f);
        assertEquals(-1, piece.getLinearVelocity().y, 0.001f);

        // Hitting the moving piece scores level times 2 and leaves an Item, and it costs no shot.
        player.shootAt(nivel, piece.getPosition().x, piece.getPosition().y - 0.3f);
        assertEquals(nivel.level * 2, nivel.gui.getScore());
        assertEquals(20, nivel.gui.getShot());
        assertEquals(1, Player.count(nivel.stage, Item.class));

        player.device.run(14);
        assertFalse("a falling line kills the triangle", nivel.triangulo.isLive());
    }
}
