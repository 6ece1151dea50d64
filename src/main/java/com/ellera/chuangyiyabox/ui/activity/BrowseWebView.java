/*
 * Full-screen activity that loads the address passed in its "url" extra into a WebView, with
 * JavaScript and DOM storage on and caching off. The layout and view ids are looked up by name at
 * runtime instead of through generated R constants. The title bar's back button finishes the
 * activity, a tap on the error layout reloads the page on API 23 and above, and the system back
 * key is ignored.
 */
package com.ellera.chuangyiyabox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.listener.BrowseWebViewClient;
import app.listener.BrowseChromeClient;

public class BrowseWebView extends Activity implements View.OnClickListener {

    public WebView webView;
    public String url;
    public ImageView backButton;
    public Activity activity;
    public RelativeLayout errorLayout;
    public boolean shouldReload = true;
    /**
     * Callers pass the page address as the "url" extra that onCreate reads.
     */
    public static void start(Activity context, String url) {

        Intent intent = new Intent(context, BrowseWebView.class);

        intent.putExtra("url", url);

        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared with names resolved through getIdentifier, the same way onCreate finds
        // these views.
        if (id == getResources().getIdentifier("title_back", "id", getPackageName())) {
            activity.finish();
        } else if (id == getResources().getIdentifier("rlError", "id", getPackageName())) {
            // Below API 23 a tap on the error layout does nothing.
            if (Build.VERSION.SDK_INT >= 23) {
                shouldReload = true;
                webView.reload();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("browse_webview_layout", "layout", getPackageName()));
        activity = this;
        webView = this.findViewById(getResources().getIdentifier("wb_browse", "id", getPackageName()));
        backButton = findViewById(getResources().getIdentifier("title_back", "id", getPackageName()));
        errorLayout = findViewById(getResources().getIdentifier("rlError", "id", getPackageName()));
        backButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);

        Bundle bundle = this.getIntent().getExtras();
        // With no extras, url keeps its current value, which is null on a fresh activity.
        if(bundle != null){
            url = bundle.getString("url");
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);// 解决图片不显示
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        //缓存模式, LOAD_NO_CACHE 不读取缓存
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(false);   //多窗口

        /* Android 5.0以后，默认不允许Http与Https混用，需要我们进行手动设置 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content, such as images,
            // instead of blocking all of it.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.requestFocus();

        //将此Client对象传递给WebView，当WebView加载页面时，目标url的解析会回调到此
        BrowseWebViewClient client = new BrowseWebViewClient(this);

        BrowseChromeClient chromeClient = new BrowseChromeClient(this);

        webView.setWebViewClient(client);

        webView.setWebChromeClient(chromeClient);

        // Loading starts only after both clients are attached, so the first page load already goes
        // through them.
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /** 屏蔽返回键 */
    @Override
    public void onBackPressed() {

    }

}
