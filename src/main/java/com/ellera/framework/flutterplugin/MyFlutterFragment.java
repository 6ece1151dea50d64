/*
 * Subclasses FlutterFragment without changing any of its behavior.
 */
package com.ellera.framework.flutterplugin;

import io.flutter.embedding.android.FlutterFragment;

public class MyFlutterFragment extends FlutterFragment {
}
