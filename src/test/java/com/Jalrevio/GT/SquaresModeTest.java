/*
 * Plays squares mode through its first levels: moving by key and by touch, hitting squares,
 * picking up their items, and clearing level 1. It then checks the fire button allows only one
 * shot at a time. Hits use Player.hitSquare on the lowest square, so no other square is between it
 * and the triangle.
 */
package com.Jalrevio.GT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.Jalrevio.GT.Shapes.Cuadrado;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.box2d.Body;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquaresModeTest {

    @Test
    public void playerMovesFiresHitsASquareAndPicksUpItsItem() {
        Player player = Player.start(null);
        player.steer(KeyEvent.KEYCODE_ENTER);
        Nivel_1 nivel = player.squares();
        // Entering the level after the menu raises no GL error, so nothing from the menu's
        // disposed stages is drawn.
        assertEquals("the menu's disposed stages are not drawn", GL20.GL_NO_ERROR, Gdx.gl.glGetError());
        player.device.frame();
        player.steer(0);
        // The banner is hidden while playing.
        assertEquals(View.GONE, player.device.activity.adview.getVisibility());
        player.device.run(1);
        // After a second the indicator stands on the camara stage.
        org.junit.Assert.assertSame(nivel.camara, nivel.indicator.getStage());
        player.device.run(7);
        Triangulo triangulo = nivel.triangulo;
        assertEquals(Triangulo.Animation.normal, triangulo.getAnimation());
        int squares = nivel.formas.size;
        assertEquals(squares, Player.bodies(nivel.world, Cuadrado.class).size);

        float x = triangulo.trianguloBody.getPosition().x;
        // Holding S for 0.3 seconds moves the triangle more than 0.3 m to the right, and touching
        // 124, 96 for 0.3 seconds brings it back left of that.
        player.device.hold(KeyEvent.KEYCODE_S, 0.3f);
        assertTrue(triangulo.trianguloBody.getPosition().x > x + 0.3f);
        player.device.touch(android.view.MotionEvent.ACTION_DOWN, 124, 96);
        player.device.run(0.3f);
        player.device.touch(android.view.MotionEvent.ACTION_UP, 124, 96);
        assertTrue(triangulo.trianguloBody.getPosition().x < x + 0.3f);

        Body square = Player.lowest(Player.bodies(nivel.world, Cuadrado.class));
        // A hit removes the square from formas, adds level*2, spends no shot and drops one Item.
        player.hitSquare(triangulo, square);
        assertEquals(squares - 1, nivel.formas.size);
        assertEquals(nivel.level * 2, nivel.gui.getScore());
        assertEquals(5, nivel.gui.getShot());
        assertEquals(1, Player.count(nivel.stage, Item.class));

        // After 2.5 seconds the Item is gone and the score has grown by 20.
        player.device.run(2.5f);
        assertEquals(nivel.level * 2 + 20, nivel.gui.getScore());
        assertEquals(0, Player.count(nivel.stage, Item.class));

        while (nivel.formas.size > 0) player.hitSquare(triangulo, Player.lowest(Player.bodies(nivel.world, Cuadrado.class)));
        player.device.frame();
        // Clearing the squares moves the level to 3 and builds between 6 and 9 lines, and still no
        // shot has been spent.
        assertEquals("clearing the squares builds level 2, of lines", 3, nivel.level);
        assertTrue(nivel.lines.size >= 6 && nivel.lines.size <= 9);
        assertEquals(5, nivel.gui.getShot());

        // The button at 1084, 96 fires; a second tap while that shot is still on the stage adds no
        // other shot.
        player.tap(1084, 96);
        assertEquals("the fire button shoots", 1, Player.count(nivel.stage, Shoot.class));
        player.tap(1084, 96);
        assertEquals("one shot at a time", 1, Player.count(nivel.stage, Shoot.class));
    }
}
