// Stand-in for the Flutter engine's FlutterView (the real engine can't run here): the Android view that shows an engine's UI; here an empty FrameLayout bound to it.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    private FlutterEngine attachedEngine;

    public FlutterView(Context context) {
        super(context);
    }

    /** Shows flutterEngine's UI in this view, replacing any engine shown before. */
    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
        attachedEngine = flutterEngine;
    }

    /** Stops showing the attached engine. */
    public void detachFromFlutterEngine() {
        attachedEngine = null;
    }

    /** Test-facing: the engine this view shows, or null. */
    public FlutterEngine getAttachedFlutterEngine() {
        return attachedEngine;
    }
}
