/*
 * Loads each link clicked in a WebView into that same WebView and reports the URL as handled.
 */
package br.anima.sol.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SOLWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
