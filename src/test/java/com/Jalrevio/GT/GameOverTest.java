/*
 * Plays each mode to game over and checks the score panel, the saved preferences, the ads and the
 * panel's two buttons. The squares test spends all five starting shots on misses, and the hexagon
 * test scores once and then misses until the triangle dies. Both read the panel text through
 * scoreText. Both then leave the level and expect no GL error, so nothing from disposed stages is
 * drawn.
 */
package com.Jalrevio.GT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.Jalrevio.GT.Shapes.Cuadrado;
import com.Jalrevio.GT.Shapes.Hexagon;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    /**
     * Returns the text of the first Label on the stage whose text begins with SCORE, or null if
     * there is none.
     */
    static String scoreText(Stage stage) {
        for (Actor actor : stage.getActors())
            if (actor instanceof Label && ((Label) actor).getText().toString().startsWith("SCORE")) return ((Label) actor).getText().toString();
        return null;
    }

    @Test
    public void squaresGameOverWhenShotsRunOutKeepsRecordSavesFiveShotsAndRetries() {
        Player player = Player.start(null);
        // The record is saved before a new Player is built on the same device and is also set on
        // the game, so the game-over panel has a record of 30 to keep.
        Player.prefs().edit().putInt("recordCuad", 30).commit();
        player = new Player(player.device);
        Nivel_1 nivel = player.squares();
        player.device.game().recordCuad = 30;
        player.device.run(8);
        player.moveTo(nivel.triangulo, 1);
        // Each miss costs one shot: the loop runs with 5, 4, 3, 2, 1 and expects 4 down to 0 after
        // each miss, with the level in status 0 until the last one.
        for (int shot = 5; shot > 0; shot--) {
            assertEquals(0, nivel.GAME_STATUS);
            player.miss(nivel.triangulo, nivel.world, Cuadrado.class);
            assertEquals(shot - 1, nivel.gui.getShot());
        }
        assertFalse(nivel.triangulo.isLive());
        // Up to 120 frames, two seconds at 60 frames a second, for the level to reach game-over
        // status 2 after the triangle dies.
        for (int i = 0; i < 120 && nivel.GAME_STATUS != 2; i++) player.device.frame();
        assertEquals(2, nivel.GAME_STATUS);
        // A score of 0 does not beat 30, so both the panel and recordCuad keep 30, and the shots
        // are saved as 5 even though none were left.
        assertEquals("SCORE:  0 \n \nRECORD:  30", scoreText(nivel.pausaStage));
        assertEquals(30, Player.prefs().getInt("recordCuad", 0));
        assertEquals(5, Player.prefs().getInt("shots", 0));
        assertEquals(View.VISIBLE, player.device.activity.adview.getVisibility());
        assertTrue(player.device.activity.isIntLoaded());
        // After one second the interstitial has been shown and the next one is loading; 1.5
        // seconds more lets it finish.
        player.device.run(1);
        assertFalse("the interstitial was shown and the next one is loading", player.device.activity.isIntLoaded());
        player.device.run(1.5f);
        assertTrue(player.device.activity.isIntLoaded());

        // This panel button starts a fresh Nivel_1 in status 0 instead of reusing the finished
        // level.
        player.tap(384, 288);
        player.device.run(0.5f);
        assertTrue(player.device.screen() instanceof Nivel_1);
        assertNotSame(nivel, player.device.screen());
        assertEquals("the old level's disposed stages are not drawn", GL20.GL_NO_ERROR, Gdx.gl.glGetError());
        assertEquals(0, ((Nivel_1) player.device.screen()).GAME_STATUS);
    }

    @Test
    public void hexagonGameOverSavesBeatenRecordAndMenuGoesBack() {
        Player player = Player.start(null);
        Nivel_2 nivel = player.hexagons();
        player.device.run(5);
        Body hexagon = Player.lowest(Player.bodies(nivel.world, Hexagon.class));
        player.hitHexSide(nivel.triangulo, hexagon, 330);
        assertTrue(nivel.gui.getScore() > 0);
        for (int shot = 0; shot < 20 && nivel.triangulo.isLive(); shot++) player.miss(nivel.triangulo, nivel.world, Hexagon.class);
        player.device.run(2);
        assertEquals(2, nivel.GAME_STATUS);
        int score = nivel.gui.getScore();
        // Any positive score beats a fresh record of 0, so SCORE and RECORD show the same number
        // and recordHex stores it.
        assertEquals("SCORE:  " + score + " \n \nRECORD:  " + score, scoreText(nivel.pausaStage));
        assertEquals(score, Player.prefs().getInt("recordHex", 0));
        assertEquals(5, Player.prefs().getInt("shots", 0));

        // The panel's other button goes back to the Menu.
        player.tap(896, 288);
        player.device.run(0.5f);
        assertTrue(player.device.screen() instanceof Menu);
        assertEquals(GL20.GL_NO_ERROR, Gdx.gl.glGetError());
    }
}
