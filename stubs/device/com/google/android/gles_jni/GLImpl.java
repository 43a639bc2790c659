// Stand-in for the device's GL binding (android-all's GLImpl needs native code); nothing calls
// it here, the device stand-in hands libGDX its own GL. Compiled with the tests only.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
