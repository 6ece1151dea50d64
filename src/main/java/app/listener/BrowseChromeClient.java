/*
 * Watches the page titles of the browse screen's WebView. On devices below Android 6.0, a title
 * that contains an error marker counts as a failed load: the page is blanked and the error layout
 * is shown. It clears the same shouldReload flag that BrowseWebViewClient.onPageFinished reads to
 * choose which view to show.
 */
package app.listener;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ellera.chuangyiyabox.ui.activity.BrowseWebView;

public class BrowseChromeClient extends WebChromeClient {

    public final BrowseWebView browseView;

    public BrowseChromeClient(BrowseWebView browseWebView) {
        this.browseView = browseWebView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {//接受到页面的title
        super.onReceivedTitle(view, title);

        // Only older devices need this title check, because WebViewClient.onReceivedHttpError is
        // only delivered from API 23.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {//设备SDK版本小于23（android 6.0）
            if (title.contains("404") || title.contains("500") || title.contains("Error")
                    || title.contains("找不到网页") || title.contains("网页无法打开")) {
                // Loading about:blank replaces the error page, so its content does not stay behind
                // in the hidden WebView.
                view.loadUrl("about:blank");

                browseView.errorLayout.setVisibility(View.VISIBLE);
                browseView.webView.setVisibility(View.GONE);
                // Clearing the flag makes the onPageFinished that follows, for about:blank, keep
                // the error layout visible instead of showing the WebView again.
                browseView.shouldReload = false;
            }
        }
    }
}
