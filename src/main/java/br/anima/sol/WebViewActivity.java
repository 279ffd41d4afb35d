/*
 * Full-screen web page viewer. onCreate clears all cookies, then load styles the toolbar,
 * configures the WebView and loads the url extra. monitoraWebView wires a progress bar that shows
 * while a page loads and hides at 100 percent or on a load or HTTP error, which are logged. The
 * toolbar takes the session's primary color and the titleToolbar extra, falling back to the app
 * name, and Back walks the page history before leaving the activity.
 */
package br.anima.sol;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.StringHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {

    private static String TAG = WebViewActivity.class.getSimpleName();

    @ViewById
    protected WebView webview;

    @ViewById(R.id.progressbar)
    protected ProgressBar mPbar;

    @ViewById(R.id.toolbar_webview)
    protected Toolbar mToolbar;

    @Extra
    protected String url;

    @Extra
    protected String titleToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clear cookies
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is shared by every WebView in the app, so this clears cookies for all of
        // them, and it runs before the page is loaded in load.
        cookieManager.removeAllCookie();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    protected void load() {
        configureToolBar();

        // Cached resources are used when present, even if expired; the network is used only
        // otherwise.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Hardware layer from KitKat on, software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // JavaScript and DOM storage are turned on for the loaded pages.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        monitoraWebView(webview);

        // Loaded after both clients are set, so progress and errors of the first page are seen.
        webview.loadUrl(url);
    }

    protected void monitoraWebView(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                // Example: progress 40 shows the bar and sets it to 40; progress 100 fills it and
                // then hides it.
                if (progress < 100 && !mPbar.isShown())
                    mPbar.setVisibility(View.VISIBLE);

                mPbar.setProgress(progress);

                if (progress == 100)
                    mPbar.setVisibility(View.GONE);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // These request-based callbacks are called from API 23 on; either one hides the
                // bar and logs the error.
                super.onReceivedError(view, request, error);
                mPbar.setVisibility(View.GONE);
                Log.e(TAG, "onReceivedError() "+ error.toString());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                mPbar.setVisibility(View.GONE);
                Log.e(TAG, "onReceivedHttpError() "+ errorResponse.toString());
            }
        });
    }

    @Override
    public void configureToolBar() {
        setSupportActionBar(mToolbar);
        addToolbarBackButton(mToolbar);
        // The bar color comes from SessionHelper.getCorPrimaria for the current session.
        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(this)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Example: a null or empty titleToolbar shows the app_name string.
        String title = (StringHelper.isNullOrEmpty(titleToolbar)) ? getString(R.string.app_name) : titleToolbar;
        mToolbar.setTitle(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
}
