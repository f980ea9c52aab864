/*
 * Stand-in for the Unity engine's UnityPlayerActivity: it registers itself as
 * UnityPlayer.currentActivity and shows a blank view where the engine would draw the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        setContentView(new View(this));
    }
}
