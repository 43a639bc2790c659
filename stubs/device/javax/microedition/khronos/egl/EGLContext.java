// Stand-in for the device's EGL (android-all's EGLContext needs native code): getEGL hands out
// an EGL that reports one config and answers every other call plainly. Compiled with the tests
// only, ahead of android-all on the class path.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGLDisplay DISPLAY = new EGLDisplay() {};
    private static final EGLConfig CONFIG = new EGLConfig() {};
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL11.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglGetDisplay":
                        return DISPLAY;
                    case "eglChooseConfig":
                        if (args[2] != null) ((EGLConfig[]) args[2])[0] = CONFIG;
                        ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglGetConfigAttrib":
                        return false;
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return true;
                if (type == int.class) return 0;
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
