package com.Jalrevio.GT;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import org.robolectric.RuntimeEnvironment;

/** Plays the game on the device stand-in as a player does: taps, keys, and looking at the screen. */
class Player {
    static final float SQUARES_X = 320, HEX_X = 960, MODE_Y = 280;
    final Device device;

    Player(Device device) {
        this.device = device;
    }

    /** Starts the app with the given saved shots (none: a fresh install) and waits for the menu. */
    static Player start(Integer shots) {
        if (shots != null) prefs().edit().putInt("shots", shots).commit();
        Player player = new Player(new Device());
        if (!player.device.runUntil(Menu.class, 20)) throw new AssertionError("no menu");
        MathUtils.random.setSeed(7);
        return player;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("record", Context.MODE_PRIVATE);
    }

    Nivel_1 squares() {
        device.tap(SQUARES_X, MODE_Y);
        if (!device.runUntil(Nivel_1.class, 3)) throw new AssertionError("no squares mode");
        return (Nivel_1) device.screen();
    }

    Nivel_2 hexagons() {
        device.tap(HEX_X, MODE_Y);
        if (!device.runUntil(Nivel_2.class, 3)) throw new AssertionError("no hexagon mode");
        return (Nivel_2) device.screen();
    }

    /** How many actors of the given kind stand on the stage. */
    static int count(Stage stage, Class<?> type) {
        int n = 0;
        for (Actor actor : stage.getActors()) if (type.isInstance(actor)) n++;
        return n;
    }

    static Array<Body> bodies(World world, Class<?> type) {
        Array<Body> all = new Array<>(), found = new Array<>();
        world.getBodies(all);
        for (Body body : all) if (type.isInstance(body.getUserData())) found.add(body);
        return found;
    }

    int held;

    /** Holds the key (0: none) from the next frame on. */
    void steer(int key) {
        if (held == key) return;
        if (held != 0) device.key(KeyEvent.ACTION_UP, held);
        if (key != 0) device.key(KeyEvent.ACTION_DOWN, key);
        held = key;
    }

    /** Holds S or A toward a point dx metres away, or nothing once within 0.1 m. */
    void steerToward(float dx) {
        steer(Math.abs(dx) < 0.1f ? 0 : dx > 0 ? KeyEvent.KEYCODE_S : KeyEvent.KEYCODE_A);
    }

    /** The angle brought into (-PI, PI]. */
    static float wrap(float angle) {
        angle %= MathUtils.PI2;
        if (angle > MathUtils.PI) angle -= MathUtils.PI2;
        if (angle < -MathUtils.PI) angle += MathUtils.PI2;
        return angle;
    }

    /** Holds A or S until the triangle stands under x (metres). */
    void moveTo(Triangulo triangulo, float x) {
        for (int i = 0; i < 600; i++) {
            steerToward(x - triangulo.trianguloBody.getPosition().x);
            if (held == 0) break;
            device.frame();
        }
        device.run(0.2f);
    }

    void fire() {
        device.hold(KeyEvent.KEYCODE_ENTER, 1 / 60f);
    }

    /** The square nearest the bottom, so no other square stands between it and the triangle. */
    static Body lowest(Array<Body> bodies) {
        Body low = null;
        for (Body body : bodies) if (low == null || body.getPosition().y < low.getPosition().y) low = body;
        return low;
    }

    /** Stands under the square and fires when its hit side will face down as the shot arrives. */
    void hitSquare(Triangulo triangulo, Body square) {
        moveTo(triangulo, square.getPosition().x);
        float arrival = 0.2f + (square.getPosition().y - 2.2f) / 15f;
        for (int i = 0; i < 600; i++) {
            if (Math.abs(wrap(square.getAngle() + square.getAngularVelocity() * arrival)) < 0.2f) break;
            device.frame();
        }
        fire();
        device.run(0.6f);
    }

    /** Follows the moving hexagon and fires when the side at the given angle (degrees) will face down. */
    void hitHexSide(Triangulo triangulo, Body hexagon, float sideDeg) {
        float target = (-90 - sideDeg) * MathUtils.degreesToRadians;
        for (int i = 0; i < 1200; i++) {
            float arrival = 0.2f + (hexagon.getPosition().y - 2.4f) / 15f;
            float dx = hexagon.getPosition().x + hexagon.getLinearVelocity().x * arrival - triangulo.trianguloBody.getPosition().x;
            float angle = wrap(hexagon.getAngle() + hexagon.getAngularVelocity() * arrival - target);
            if (Math.abs(dx) < 0.25f && Math.abs(angle) < 0.2f) {
                steer(0);
                fire();
                device.run(0.6f);
                return;
            }
            steerToward(dx);
            device.frame();
        }
        throw new AssertionError("never lined up with the hexagon " + hexagon.getPosition() + " " + hexagon.getLinearVelocity() + " " + hexagon.getAngularVelocity() + " tri " + triangulo.trianguloBody.getPosition());
    }

    /** Fires when nothing of the given kind is near the triangle's column, so the shot leaves the top. */
    void miss(Triangulo triangulo, World world, Class<?> type) {
        for (int i = 0; i < 1200; i++) {
            boolean clear = true;
            for (Body body : bodies(world, type)) {
                float x = body.getPosition().x, late = x + body.getLinearVelocity().x * 0.8f;
                float tri = triangulo.trianguloBody.getPosition().x;
                if (Math.min(x, late) - 1.2f < tri && tri < Math.max(x, late) + 1.2f) clear = false;
            }
            if (clear) break;
            device.frame();
        }
        fire();
        device.run(0.8f);
    }

    /** Fires, then carries the shot to (x, y) in metres as soon as it has a body. */
    Shoot shootAt(BaseScreen screen, float x, float y) {
        return shootAt(screen, null, x, y);
    }

    /** Fires, then carries the shot to the target's position moved by (dx, dy) as soon as it has a body. */
    Shoot shootAt(BaseScreen screen, Body target, float dx, float dy) {
        fire();
        Shoot shoot = screen instanceof Nivel_1 ? ((Nivel_1) screen).shoot : ((Nivel_2) screen).shoot;
        for (int i = 0; i < 30 && shoot.body == null; i++) device.frame();
        if (target != null) shoot.body.setTransform(target.getPosition().x + dx, target.getPosition().y + dy, 0);
        else shoot.body.setTransform(dx, dy, 0);
        device.frame();
        device.frame();
        return shoot;
    }

    void tap(float x, float y) {
        device.tap(x, y);
    }
}
