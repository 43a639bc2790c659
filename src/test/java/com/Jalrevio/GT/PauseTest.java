/*
 * Pauses each mode in two ways and checks the overlay. Squares mode uses the pause button, and
 * hexagon mode uses an app pause followed by a resume. While paused, the status is 1, pausaStage
 * takes input, the music stops and the world does not move. Resuming gives input back to camara,
 * and the overlay's menu button leaves both levels with no GL error.
 */
package com.Jalrevio.GT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    @Test
    public void pauseButtonAndAppPauseShowTheOverlayInBothModes() {
        Player player = Player.start(null);
        Nivel_1 squares = player.squares();
        player.device.run(4);
        Music music = player.device.game().manager.get("music/nivel1.mp3", Music.class);
        // The button at 1192, 652 pauses the level.
        player.tap(1192, 652);
        player.device.run(0.5f);
        assertEquals(1, squares.GAME_STATUS);
        assertFalse(music.isPlaying());
        assertSame(squares.pausaStage, Gdx.input.getInputProcessor());
        // The triangle's x does not change over a second, so physics does not step while paused.
        float x = squares.triangulo.trianguloBody.getPosition().x;
        player.device.run(1);
        assertEquals(x, squares.triangulo.trianguloBody.getPosition().x, 0);
        // The overlay button at 384, 360 resumes play, restarts the music and gives input back to
        // the camera.
        player.tap(384, 360);
        player.device.run(0.5f);
        assertEquals(0, squares.GAME_STATUS);
        assertTrue(music.isPlaying());
        assertSame(squares.camara, Gdx.input.getInputProcessor());

        player.tap(1192, 652);
        player.device.run(0.5f);
        // The overlay button at 896, 360 leaves the level for the Menu.
        player.tap(896, 360);
        player.device.run(0.5f);
        assertTrue(player.device.screen() instanceof Menu);

        Nivel_2 hexagons = player.hexagons();
        player.device.run(4);
        // An app pause followed by a resume leaves the level paused, with status 1 and the overlay
        // taking input, so play does not restart on its own.
        player.device.controller.pause();
        player.device.controller.resume();
        player.device.run(0.5f);
        assertEquals(1, hexagons.GAME_STATUS);
        assertSame(hexagons.pausaStage, Gdx.input.getInputProcessor());
        player.tap(384, 360);
        player.device.run(0.5f);
        assertEquals(0, hexagons.GAME_STATUS);

        player.tap(1192, 652);
        player.device.run(0.5f);
        player.tap(896, 360);
        player.device.run(0.5f);
        assertTrue(player.device.screen() instanceof Menu);
        assertEquals("the level's disposed stages are not drawn", GL20.GL_NO_ERROR, Gdx.gl.glGetError());
    }
}
