// Stand-in for the Flutter engine's FlutterFragment (the real engine can't run here): a Fragment that starts its own engine and shows it in a FlutterView.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterFragment extends Fragment {
    private FlutterEngine flutterEngine;

    /** Starts the engine on first use (default entrypoint) and returns a FlutterView showing it. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(requireContext());
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        }
        FlutterView flutterView = new FlutterView(requireContext());
        flutterView.attachToFlutterEngine(flutterEngine);
        return flutterView;
    }

    /** This fragment's engine (null before onCreateView). */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
