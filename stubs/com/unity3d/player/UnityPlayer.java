// Stand-in for the Unity engine's UnityPlayer: only the static field that the plug-in reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    /** The game's Activity; Unity sets it before the plug-in is called. */
    public static Activity currentActivity;
}
