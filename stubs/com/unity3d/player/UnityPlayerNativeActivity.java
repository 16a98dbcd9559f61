// Stand-in for the Unity engine's activity: the real one loads the engine's
// native library, which is not here.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
