// Stand-in for the device under Robolectric: its screen (1280x720) and the GL thread's part.
// It starts AndroidLauncher as the Android host does, hands libGDX a GL that does nothing but
// answer, creates and sizes the surface, draws frames of 1/60 s, advances the main looper's
// clock with each frame, and sends taps and keys through the real game view. Tests only.
package com.Jalrevio.GT;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Device {
    public static final int WIDTH = 1280, HEIGHT = 720;
    static final long FRAME_NANOS = 1_000_000_000L / 60;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;
    private final GL10 gl10 = (GL10) gl(GL10.class);
    /** Runs after every frame, for whoever watches the screen. */
    public Runnable onFrame;
    public long frames;
    private long looperNanos;

    public Device() {
        // an hour long: Robolectric's looping player doubles its events at each loop's end
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        GL20 gl20 = (GL20) gl(GL20.class);
        set("gl20", gl20);
        Gdx.gl = gl20;
        Gdx.gl20 = gl20;
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
    }

    public MainGame game() {
        return (MainGame) activity.getApplicationListener();
    }

    public Screen screen() {
        return ((Game) activity.getApplicationListener()).getScreen();
    }

    public void frame() {
        set("lastFrameTime", System.nanoTime() - FRAME_NANOS);
        graphics.onDrawFrame(gl10);
        frames++;
        looperNanos += FRAME_NANOS;
        long ms = looperNanos / 1_000_000;
        looperNanos -= ms * 1_000_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // lets the asset loader's thread work between frames, as the time between frames does
        try {
            Thread.sleep(0, 300_000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (onFrame != null) onFrame.run();
    }

    public void run(float seconds) {
        for (int i = Math.round(seconds * 60); i > 0; i--) frame();
    }

    /** Runs frames until the screen is of the given class, for at most the given game time. */
    public boolean runUntil(Class<? extends Screen> type, float seconds) {
        for (int i = Math.round(seconds * 60); i > 0 && !type.isInstance(screen()); i--) frame();
        return type.isInstance(screen());
    }

    /** A tap at libGDX coordinates (y up). */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, HEIGHT - y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    public void key(int action, int keyCode) {
        graphics.getView().dispatchKeyEvent(new KeyEvent(action, keyCode));
    }

    public void hold(int keyCode, float seconds) {
        key(KeyEvent.ACTION_DOWN, keyCode);
        run(seconds);
        key(KeyEvent.ACTION_UP, keyCode);
        frame();
    }

    private void set(String name, Object value) {
        try {
            Field field = AndroidGraphics.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(graphics, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A GL that hands out ids, reports shaders and programs as built, and, as a real GL does,
     * answers glGetError with GL_INVALID_VALUE once a deleted program is used; it does nothing else.
     */
    static Object gl(Class<?> type) {
        int[] ids = {0}, error = {GL20.GL_NO_ERROR};
        Set<Object> deleted = new HashSet<>();
        return Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> result = method.getReturnType();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            } else if (name.equals("glGetIntegerv")) {
                ((IntBuffer) args[1]).put(0, 4096);
            } else if (name.equals("glCheckFramebufferStatus")) {
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            } else if (name.equals("glGetString")) {
                return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
            } else if (name.equals("glDeleteProgram")) {
                deleted.add(args[0]);
            } else if (name.equals("glUseProgram") && deleted.contains(args[0])) {
                error[0] = GL20.GL_INVALID_VALUE;
            } else if (name.equals("glGetError")) {
                int last = error[0];
                error[0] = GL20.GL_NO_ERROR;
                return last;
            } else if (result == int.class && (name.startsWith("glCreate") || name.startsWith("glGen"))) {
                return ++ids[0];
            }
            if (result == int.class) return 0;
            if (result == float.class) return 0f;
            if (result == boolean.class) return false;
            if (result == String.class) return "";
            return null;
        });
    }
}
