/*
 * Shows the online agreement page in a WebView. The URL comes from the session. When it is empty,
 * the empty message is shown instead. Otherwise the cache is cleared, JavaScript is enabled and
 * the page is loaded, with every navigation kept inside the WebView. The overlay text view shows a
 * loading message while a page loads, hides when it finishes and shows the empty message on a load
 * error.
 */
package br.anima.sol;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import br.anima.sol.helper.SessionHelper;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/* Implementação da tela Acordo Online
 * os field com a anotação @ViewById recebem automaticamente o item de um view pelo id
 */
@EFragment(R.layout.fragment_acordo_online)
public class ExtratoAcordoOnlineFragment extends BaseFragment {

    private String url;

    @ViewById(R.id.txtWebView)
    TextView mTextWebView;

    @ViewById(R.id.webview)
    WebView webView;

    @Override
    protected void load() {
        super.load();

        url = SessionHelper.getURlAcordoOnline(getActivity());

        // An empty URL means no page is configured, so the WebView is never set up.
        if(url.equals("")) {
            mTextWebView.setText(getString(R.string.empty_message));
            mTextWebView.setVisibility(View.VISIBLE);
        } else {
            configureUi();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureUi() {
        // Passing true also removes disk-cached files, so the page is fetched fresh every time the
        // tab loads.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon){
                super.onPageStarted(view, url, favicon);
                // The client callbacks can arrive after the fragment is detached, and getString on
                // a detached fragment throws IllegalStateException.
                if (isAdded()) {
                    mTextWebView.setText(getString(R.string.loading_message));
                    mTextWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);
                if (isAdded()) {
                    mTextWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Loads each link in this same WebView and returns true to mark it handled, so no
                // external browser is opened.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error message replaces the loading text, and it stays visible because
                // onPageFinished may not follow.
                if (isAdded()) {
                    mTextWebView.setText(getString(R.string.empty_message));
                    mTextWebView.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
