/*
 * Drives BrowseWebView by calling Native_WebView from the home Dart side, then feeds WebViewClient
 * callbacks straight to the client the page installed on its WebView. Helpers build a main-frame
 * or sub-resource request, raise an HTTP status, and end a load with onPageFinished. errorShown
 * also asserts that exactly one of the error layout and the WebView is visible. The tests cover
 * when the error layout appears (main-frame errors, status 404 or 500), reloading by tapping it,
 * loading links in place, back, and cancelling on a certificate error.
 */
package com.ellera.chuangyiyabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.ellera.chuangyiyabox.ui.activity.BrowseWebView;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Native_WebView {url} -> BrowseWebView; HTTP/main-frame errors show the error layout, a tap reloads. */
public class WebViewTest extends AppTest {
    /**
     * The URL handed to Native_WebView and the URL of every request the helpers build.
     */
    static final String URL = "https://www.example.com/help.html";

    /**
     * The channel call must answer "ok"; startNext then returns the activity MainActivity
     * launched, cast to BrowseWebView.
     */
    BrowseWebView open() throws ClassNotFoundException {
        MainActivity main = start(MainActivity.class);
        assertEquals(List.of("ok"), call(homeDart(), MAIN_CHANNEL, "Native_WebView", Map.of("url", URL)));
        return (BrowseWebView) startNext(main);
    }

    /** A request as WebView hands it to its client. */
    static WebResourceRequest request(boolean mainFrame) {
        // Every request is a GET to URL with no headers, no gesture and no redirect; only the
        // main-frame flag varies.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(URL); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    static void httpStatus(BrowseWebView page, int status) {
        // Always a main-frame request; the body stream is null because only the status code is
        // examined.
        shadowOf(page.webView).getWebViewClient().onReceivedHttpError(page.webView, request(true),
                new WebResourceResponse("text/html", "utf-8", status, "status", Map.of(), null));
    }

    /** The load ends as WebView reports it, whatever went wrong on the way. */
    static void finish(BrowseWebView page) {
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, URL);
    }

    static boolean errorShown(BrowseWebView page) {
        // Beyond reading the error layout, the next line checks the WebView is GONE while the
        // error is up and VISIBLE otherwise, so every call verifies the two views swap together.
        boolean shown = page.errorLayout.getVisibility() == View.VISIBLE;
        assertEquals(shown ? View.GONE : View.VISIBLE, page.webView.getVisibility());
        return shown;
    }

    @Test
    public void pageLoadsFailsAndReloadsOnTap() throws ClassNotFoundException {
        BrowseWebView page = open();
        // open loads URL at once, before any load finishes.
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
        finish(page);
        assertTrue(!errorShown(page));

        // A 404 on the main frame raises the error layout.
        httpStatus(page, 404);
        finish(page); // the failed load finishes: the error stays up
        assertTrue(errorShown(page));

        // Tapping the error layout reloads exactly once; the next finished load, with no new
        // error, clears it.
        page.errorLayout.performClick();
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        finish(page);
        assertTrue(!errorShown(page));

        // a link tapped inside the page, or a redirect, loads in the same view
        assertTrue(!shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, request(true)));

        // The title's back button finishes the page.
        page.findViewById(R.id.title_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlyMainFrameErrorsAnd404Or500ShowTheErrorLayout() throws ClassNotFoundException {
        BrowseWebView page = open();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // 403 is not one of the statuses that show the error layout.
        httpStatus(page, 403);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // A network error on a sub-resource leaves the page shown.
        client.onReceivedError(page.webView, request(false), error);
        client.onReceivedHttpError(page.webView, request(false), // a missing icon in a page that loads
                new WebResourceResponse("image/png", "utf-8", 404, "Not Found", Map.of(), null));
        assertTrue(!errorShown(page));

        // The same error on the main frame shows the error layout.
        client.onReceivedError(page.webView, request(true), error);
        assertTrue(errorShown(page));
        // Tap and finish clear the error first, so the 500 below is judged from a clean state.
        page.errorLayout.performClick();
        finish(page);
        httpStatus(page, 500);
        assertTrue(errorShown(page));
    }

    @Test
    public void aCertificateErrorCancelsTheLoad() throws ClassNotFoundException {
        BrowseWebView page = open();
        boolean[] answer = new boolean[2]; // {cancelled, proceeded}
        SslErrorHandler handler = new SslErrorHandler() {
            public void cancel() { answer[0] = true; }
            public void proceed() { answer[1] = true; }
        };
        // The client gets a null SslError, so cancelling here does not depend on reading the
        // error's details.
        shadowOf(page.webView).getWebViewClient().onReceivedSslError(page.webView, handler, null);
        assertTrue(answer[0] && !answer[1]);
    }
}
