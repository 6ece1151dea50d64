/*
 * Drives the browse screen's error handling from WebView load events. A network error on the main
 * frame, or a 404 or 500 response on the main frame, shows the error layout, hides the WebView and
 * clears shouldReload. onPageFinished then chooses between the two views from that flag, so a
 * failed load stays on the error layout after the page finishes. Nothing in this class sets the
 * flag back to true, and SSL errors cancel the load.
 */
package app.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.ellera.chuangyiyabox.ui.activity.BrowseWebView;

public class BrowseWebViewClient extends WebViewClient {

    public final BrowseWebView browseView;

    public BrowseWebViewClient(BrowseWebView browseWebView) {
        this.browseView = browseWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links and redirects load in this same view.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The WebView is shown only while no error callback has cleared the flag; once it is
        // false, every later finished page keeps the error layout.
        if (browseView.shouldReload) {
            browseView.errorLayout.setVisibility(View.GONE);
            browseView.webView.setVisibility(View.VISIBLE);
        } else {
            browseView.errorLayout.setVisibility(View.VISIBLE);
            browseView.webView.setVisibility(View.GONE);
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        //只针对MainFrame
        if (request.isForMainFrame()) {
            // A failing image, script or frame inside the page does not reach this branch, so the
            // page stays visible.
            browseView.errorLayout.setVisibility(View.VISIBLE);
            browseView.webView.setVisibility(View.GONE);
            browseView.shouldReload = false;
        }
    }

    /**
     * The page is not loaded, and this method neither changes the views nor clears the flag.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        //证书校验失败时停止加载
        handler.cancel();
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        int statusCode = errorResponse.getStatusCode();
        // Only 404 and 500 of the main frame show the error layout; any other status, or a failed
        // subresource, leaves the page visible.
        if (request.isForMainFrame() && (404 == statusCode || 500 == statusCode)) {
            browseView.errorLayout.setVisibility(View.VISIBLE);
            browseView.webView.setVisibility(View.GONE);
            browseView.shouldReload = false;
            return;
        }
    }
}
