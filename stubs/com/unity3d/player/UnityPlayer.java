// Stand-in for Unity's UnityPlayer (the Unity engine can't run here): a plain view, and UnitySendMessage recorded for tests.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * getView() is a FrameLayout filled with one solid colour where the game would draw.
 * UnitySendMessage does not reach a game: each call is kept in {@link #sentMessages} as
 * {gameObject, method, message}, oldest first, for tests and the example to read (and clear).
 */
public class UnityPlayer {

    /** Every UnitySendMessage call of this process: {gameObject, method, message}. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    private final FrameLayout view;

    public UnityPlayer(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0x20, 0x30, 0x48));
        view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return view;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
    }
}
