// Stand-in for Unity's engine activity, which Unity supplies at build time: a plain Activity, so
// that MainActivity compiles and starts without the engine. It is left out of the packaged jar.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here, whereas Unity's class creates its player view in onCreate and passes lifecycle
 * events to it.
 */
public class UnityPlayerActivity extends Activity
{
}
