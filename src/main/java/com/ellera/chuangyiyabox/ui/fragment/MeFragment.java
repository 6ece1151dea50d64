/*
 * Inflates the "me" layout and logs each lifecycle step via DebugLog.trace(); it holds no state
 * and its click handler is empty.
 */
package com.ellera.chuangyiyabox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellera.chuangyiyabox.R;
import com.ellera.framework.base.BaseFragment;

import app.util.DebugLog;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.trace();
        // Inflated with a null parent; the fragment framework attaches the returned view to its
        // container.
        View view = inflater.inflate(R.layout.fragment_me, null);
        logState();
        return view;
    }

    /**
     * Only records a trace; it is called once during view creation.
     */
    public final void logState() {
        DebugLog.trace();
    }

    @Override
    public void onClick(View v) {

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.trace();
    }
}
