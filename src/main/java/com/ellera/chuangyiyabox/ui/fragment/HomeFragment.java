package com.ellera.chuangyiyabox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellera.chuangyiyabox.R;
import com.ellera.framework.base.BaseFragment;

import app.chat.FlutterChannelManager;
import app.util.DebugLog;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public class HomeFragment extends BaseFragment {

    public View rootView;

    public FrameLayout container;

    public FlutterEngine flutterEngine;
    public FlutterView flutterView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        this.container = rootView.findViewById(R.id.fl_home);
        // A new engine is created on each onCreateView and destroyed in onDestroyView. The cache
        // put replaces any earlier engine stored under "cyy_home_fragment".
        FlutterEngine flutterEngine = new FlutterEngine(getActivity());
        // The initial route must be set before executeDartEntrypoint, because Flutter reads it
        // when the Dart side starts.
        flutterEngine.getNavigationChannel().setInitialRoute("flutter://tab");
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
        );
        FlutterEngineCache.getInstance().put("cyy_home_fragment", flutterEngine);
        this.flutterEngine = flutterEngine;
        flutterView = new FlutterView(getActivity());
        // The view is added to the container first, then attached to the engine so it renders that
        // engine's output.
        this.container.addView(flutterView);
        this.flutterView.attachToFlutterEngine(this.flutterEngine);
        if (this.flutterEngine != null) {
            DebugLog.trace();
            // The current activity is passed along with the engine and its Dart executor.
            FlutterChannelManager.getInstance().attachToEngine(this.flutterEngine, this.flutterEngine.getDartExecutor(), getActivity());
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching first stops the view from using the engine before destroy() releases it. The
        // cache entry stored in onCreateView is not removed here.
        this.flutterView.detachFromFlutterEngine();
        this.flutterEngine.destroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.trace();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.trace();
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.trace();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.trace();
    }
}
