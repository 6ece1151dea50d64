// Stand-in for Unity's UnityPlayerActivity (the Unity engine can't run here): an Activity that makes mUnityPlayer in onCreate.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Creates the player before a subclass's onCreate goes on, so CyyUnityPlayerActivity can read
 * mUnityPlayer.getView() right after super.onCreate. No content view is set here: the subclass sets
 * its own layout and adds the player's view to it.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
    }
}
