/*
 * Plain FlutterActivity whose onCreate only calls the superclass's onCreate.
 */
package com.ellera.chuangyiyabox.ui.activity;

import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;

/**
 * 测试Activity
 */
public class TestActivity extends FlutterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
}
