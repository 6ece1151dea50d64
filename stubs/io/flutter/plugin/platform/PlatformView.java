// Stand-in for the Flutter engine's PlatformView (the real engine can't run here): a native view embedded in the Flutter UI.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
