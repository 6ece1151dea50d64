// Stand-in for the Flutter engine's FlutterActivity (the real engine can't run here): an Activity that starts its own engine at getInitialRoute() and shows it in a FlutterView.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    /** Creates the engine, sets its initial route, runs the default entrypoint and shows it; getFlutterEngine() is set after this. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getNavigationChannel().setInitialRoute(getInitialRoute());
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterView flutterView = new FlutterView(this);
        flutterView.attachToFlutterEngine(flutterEngine);
        setContentView(flutterView);
    }

    /** The route Dart starts at; subclasses override it. */
    public String getInitialRoute() {
        return "/";
    }

    /** This activity's engine (null before onCreate). */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
