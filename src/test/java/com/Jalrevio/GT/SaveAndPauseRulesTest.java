/*
 * Checks the save rules and repeated pauses. dataSave(true) keeps a record only when it is beaten
 * and never saves fewer than 5 shots, while dataSave(false) saves the shots but leaves the record.
 * Each mode has its own record key. Calling pause while already paused, or after game over, adds
 * no actions and does not change the status.
 */
package com.Jalrevio.GT;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveAndPauseRulesTest {

    /** Records are saved only when beaten; shots are saved as they are, but never under 5. */
    @Test
    public void dataSaveKeepsRecordsAndAtLeastFiveShots() {
        Player player = Player.start(null);
        Nivel_1 squares = player.squares();
        squares.gui.setScore(12);
        squares.gui.setShot(8);
        // A score of 12 beats the fresh record and is saved; the later 7 does not beat 12, and 2
        // shots are saved as 5.
        squares.dataSave(true);
        squares.gui.setScore(7);
        squares.gui.setShot(2);
        squares.dataSave(true);
        assertEquals(12, Player.prefs().getInt("recordCuad", 0));
        assertEquals(12, player.device.game().recordCuad);
        assertEquals(5, Player.prefs().getInt("shots", 0));
        squares.gui.setScore(30);
        squares.gui.setShot(8);
        // The shots, 8, are saved as they are, but recordCuad stays 12 even though 30 is higher.
        squares.dataSave(false);
        assertEquals("a plain save leaves the record", 12, Player.prefs().getInt("recordCuad", 0));
        assertEquals(8, Player.prefs().getInt("shots", 0));

        // Pauses, then leaves for the menu, to switch to hexagon mode.
        player.tap(1192, 652);
        player.device.run(0.5f);
        player.tap(896, 360);
        player.device.run(0.5f);
        Nivel_2 hexagons = player.hexagons();
        hexagons.gui.setScore(9);
        hexagons.gui.setShot(3);
        // A score of 9 goes into recordHex, the later 4 does not replace it, recordCuad stays
        // untouched and 3 shots are saved as 5.
        hexagons.dataSave(true);
        hexagons.gui.setScore(4);
        hexagons.dataSave(true);
        assertEquals(9, Player.prefs().getInt("recordHex", 0));
        assertEquals(12, Player.prefs().getInt("recordCuad", 0));
        assertEquals(5, Player.prefs().getInt("shots", 0));
    }

    /** Pausing while paused or after game over changes nothing. */
    @Test
    public void pauseWhilePausedChangesNothing() {
        Player player = Player.start(null);
        Nivel_1 squares = player.squares();
        player.device.run(3);
        squares.pause();
        player.device.run(0.5f);
        assertEquals(1, squares.GAME_STATUS);
        // A second pause while already paused adds no actions to the stage root.
        squares.pause();
        assertEquals(0, squares.stage.getRoot().getActions().size);
        player.tap(384, 360);
        player.device.run(0.5f);
        assertEquals(0, squares.GAME_STATUS);

        // With the status forced to game over, pause neither adds actions nor changes the status.
        squares.GAME_STATUS = 2;
        squares.pause();
        assertEquals(0, squares.stage.getRoot().getActions().size);
        assertEquals(2, squares.GAME_STATUS);
    }
}
