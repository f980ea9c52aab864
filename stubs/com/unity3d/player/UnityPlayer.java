/*
 * Stand-in for the Unity engine's UnityPlayer (the engine itself is not part of this project).
 * It keeps the activity that hosts the game and logs each message that Java sends to a
 * game object, where the engine would hand it to the game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    private static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + ": " + message);
    }
}
