// Stand-in for the Flutter engine's NavigationChannel (the real engine can't run here): the route Dart starts at.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;

public class NavigationChannel {
    private final DartExecutor dartExecutor;
    private String initialRoute = "/";

    public NavigationChannel(DartExecutor dartExecutor) {
        this.dartExecutor = dartExecutor;
    }

    /** Sets the route Dart starts at; ignored once Dart runs, since Dart reads it only at start. */
    public void setInitialRoute(String initialRoute) {
        if (!dartExecutor.isExecutingDart()) {
            this.initialRoute = initialRoute;
        }
    }

    /** Test-facing: the route Dart starts (or started) at; "/" unless set before the entrypoint ran. */
    public String getInitialRoute() {
        return initialRoute;
    }
}
