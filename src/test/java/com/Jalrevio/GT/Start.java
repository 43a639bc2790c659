/*
 * Runs the launcher on the simulated Device, waits for the menu, replays a semicolon-separated
 * script taken from the "play" property, then keeps drawing frames and finally prints the saved
 * "record" preferences. The device calls watch after every frame, and watch prints only what
 * changed since the previous frame: the screen, the HUD, the banner, toasts, started activities,
 * GL errors and the exit. Each line of output is stamped with game time taken from the frame
 * count.
 */
package com.Jalrevio.GT;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: AndroidLauncher run as a player runs it, on the device stand-in. Run with
 * mvn -q test -Dtest=Start [-Dseconds=N] [-Dplay="tap X Y; hold S 1; wait 2; back; pause; resume"].
 * The steps begin once the menu shows; the game then runs on until -Dseconds of game time.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Each of these fields holds the last value printed, so watch can compare against it and
     * report only changes.
     */
    Device device;
    Screen screen;
    String hud, banner;
    int toasts;
    boolean exits;

    @Test
    public void start() {
        float seconds = Float.parseFloat(System.getProperty("seconds", "10"));
        device = new Device();
        device.onFrame = this::watch;
        // Loading counts toward the same budget: the last loop compares the total frame count
        // against seconds times 60, so if the steps use up that time, no further frames are drawn.
        device.runUntil(Menu.class, seconds);
        // An empty property splits to one empty step, which is skipped; "tap 640 360; wait 2"
        // gives two steps, and each is trimmed and split on whitespace.
        for (String step : System.getProperty("play", "").split(";")) {
            String[] w = step.trim().split("\\s+");
            // Once the activity is finishing, the remaining steps are skipped instead of being
            // run.
            if (device.activity.isFinishing() || w[0].isEmpty()) continue;
            say("> " + step.trim());
            switch (w[0]) {
                case "tap": device.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                // "hold S 1" looks up KEYCODE_S and holds that key for 1 second.
                case "hold": device.hold(KeyEvent.keyCodeFromString("KEYCODE_" + w[1].toUpperCase()), Float.parseFloat(w[2])); break;
                case "wait": device.run(Float.parseFloat(w[1])); break;
                case "back": device.hold(KeyEvent.KEYCODE_BACK, 1 / 60f); break;
                // Pause and resume go through the activity lifecycle, and one frame is drawn after
                // each.
                case "pause": device.controller.pause(); device.frame(); break;
                case "resume": device.controller.resume(); device.frame(); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
        }
        while (device.frames < seconds * 60 && !device.activity.isFinishing()) device.frame();
        // A TreeMap sorts the keys, so the printed record comes out in the same order on every
        // run.
        Map<String, ?> saved = new TreeMap<>(device.activity.getSharedPreferences("record", Context.MODE_PRIVATE).getAll());
        say("saved record: " + saved);
    }

    void watch() {
        Screen s = device.screen();
        if (s != screen) say("screen: " + (screen = s).getClass().getSimpleName());
        // Only Nivel_1 and Nivel_2 carry a GUI, so only those screens print a HUD line.
        GUI gui = s instanceof Nivel_1 ? ((Nivel_1) s).gui : s instanceof Nivel_2 ? ((Nivel_2) s).gui : null;
        String h = gui == null ? null : "score " + gui.getScore() + ", shots " + gui.getShot();
        if (h != null && !h.equals(hud)) say(hud = h);
        String b = device.activity.adview.getVisibility() == View.VISIBLE ? "shown" : "hidden";
        if (!b.equals(banner)) say("banner: " + (banner = b));
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast().toString().replace('\n', ' '));
        }
        // Robolectric removes each intent as it is read, so every started activity is reported
        // once.
        Intent started = shadowOf(device.activity).getNextStartedActivity();
        if (started != null) say("activity started: " + started.getAction() + " " + started.getData());
        // The device's GL clears its error when it is read, so each error is printed once.
        int error = Gdx.gl.glGetError();
        if (error != GL20.GL_NO_ERROR) say("GL error 0x" + Integer.toHexString(error));
        if (device.activity.isFinishing() && !exits) {
            exits = true;
            say("app exits");
        }
    }

    void say(String what) {
        // The stamp is game time, not wall time: after 150 frames it shows 2.50s.
        System.out.printf("[%6.2fs] %s%n", device.frames / 60f, what);
    }
}
