/*
 * Shows a web page in a full-screen WebView whose loading is steered by a page presenter. The URL,
 * title and optional POST body travel as intent extras; the default presenter is built from them
 * and calls showContent back, which loads or posts the URL and records it as currentUrl. The
 * WebViewClient asks the presenter which navigations to take over, serves documents the presenter
 * resolves from content URIs in place of network fetches, and reports page completion, SSL
 * problems and main-frame errors to it. Dialog buttons, cancels and the home item route back to
 * the presenter to close or restart.
 */
package com.zaltanor.androidnative.mvp.webpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zaltanor.androidnative.R;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.Logger;

import unnamed.ClosablePresenter;
import unnamed.LogUtils;
import unnamed.PageContentPresenter;
import unnamed.PageContract;
import unnamed.TabsContract;
import unnamed.BaseMvpActivity;

/**
 * V and P let subclasses type their own page view and presenter, while this class reaches the
 * presenter through the raw PageContract.Presenter cast.
 */
public class WebPageActivity<V extends PageContract.PageView, P extends PageContract.Presenter<V>>
        extends BaseMvpActivity implements PageContract.PageView {
    private final static Logger log = LogUtils.getLogger(WebPageActivity.class);

    private WebView webView;

    /**
     * Last URL given to showContent. It lets a repeat request skip reloading, and lets navigation
     * to this URL bypass the presenter's override check.
     */
    private String currentUrl;

    protected static final String EXTRA_TITLE = "EXTRA_TITLE";
    protected static final String EXTRA_URL = "EXTRA_URL";
    protected static final String EXTRA_POST_DATA = "EXTRA_POST_DATA";

    /**
     * The POST extra is added only when postData is non-null, so getPostData later returns null
     * and showContent falls back to a plain GET through loadUrl.
     */
    public static Intent createIntent(Context context, String url, String title, byte[] postData) {
        final Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        if(postData != null) {
            intent.putExtra(EXTRA_POST_DATA, postData);
        }
        return intent;
    }

    public static void start(Activity activity, String url, String title) {
        start(activity, url, title, null);
    }

    public static void start(Activity activity, String url, String title, byte[] postData) {
        final Intent intent = WebPageActivity.createIntent(activity, url, title, postData);
        activity.startActivity(intent);
    }

    /**
     * Timeout, I/O, connect and host-lookup failures count as connection errors, and every other
     * code maps to UNKNOWN.
     */
    private PageContract.ErrorType toErrorType(final int errorCode) {
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_IO:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
                return PageContract.ErrorType.CONNECTION_ERROR;
            default:
                return PageContract.ErrorType.UNKNOWN;
        }
    }

    /**
     * Protected so subclasses can change the settings. JavaScript and DOM storage are turned on
     * and the app cache is turned off.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void configureSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
    }

    protected void configureWebView(WebView view) {
        view.setWebViewClient(new WebViewClient() {

            // Returning false lets the WebView load the URL itself. Any URL other than the current
            // one is left to the presenter, and true means the WebView does not load it.
            private boolean shouldOverrideUrl(String url) {
                if(url.equals(currentUrl)) {
                    return false;
                }

                return ((PageContract.Presenter) getPresenter()).shouldOverrideUrl(url);
            }

            // A null return lets the WebView fetch the URL normally, both when the presenter
            // resolves no document and when its file cannot be opened.
            private WebResourceResponse interceptRequest(String url) {
                final PageContract.Document document = ((PageContract.Presenter) getPresenter()).resolveLink(url);
                if (document == null) {
                    return null;
                }

                // A wildcard allow-origin header lets pages read the injected content across
                // origins.
                final Map<String, String> corsHeaders = new HashMap<String,String>();
                corsHeaders.put("Access-Control-Allow-Origin","*");

                InputStream ins;
                try {
                    ins = getContentResolver().openInputStream(Uri.parse(document.url));
                } catch(FileNotFoundException e) {
                    log.warn("Unable to open prefetched file: " + document.url, e);
                    return null;
                }

                log.trace("Injecting file: " + document.url);
                // setResponseHeaders exists only from Lollipop, so older devices get the same
                // stream without the CORS header.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final WebResourceResponse response = new WebResourceResponse(document.mimeType, null, ins);
                    response.setResponseHeaders(corsHeaders);
                    return response;
                } else {
                    return new WebResourceResponse(document.mimeType, null, ins);
                }
            }
            // Each finished page load, including frames the WebView reports, is passed to the
            // presenter as onLoadFinished.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ((PageContract.Presenter) getPresenter()).onLoadFinished();
            }

            // The failing URL and the description are joined with a blank line into the message
            // the presenter receives.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ((PageContract.Presenter) getPresenter()).onError(
                        toErrorType(errorCode), failingUrl + "\n\n" + description);
            }

            // This newer overload also fires for subresources. Only the page's own failure is
            // forwarded to the older one, so both report the same way.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            // The presenter is stopped first, and then the base handler runs, which by default
            // cancels the load.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                ((PageContract.Presenter) getPresenter()).onStop();
                super.onReceivedSslError(view, handler, error);
            }

            // Both shouldInterceptRequest overloads reduce to the URL string, so old and new
            // WebView versions share one interception path.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return interceptRequest(request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return interceptRequest(url);
            }

            // Both shouldOverrideUrlLoading overloads likewise reduce to the URL string and share
            // the same check.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrl(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(url);
            }
        });

        // A plain WebChromeClient gives the page default browser-chrome handling such as
        // JavaScript dialogs.
        view.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Asking again for the URL already shown skips the network and only repeats the finished
     * notice. A new URL is recorded first and then sent as a GET, or as a POST when a body is
     * given.
     */
    @Override
    public void showContent(String url, byte[] postData) {
        if(url.equals(currentUrl)) {
            // Page is already loaded; only notify the presenter
            ((PageContract.Presenter) getPresenter()).onLoadFinished();
            return;
        }

        currentUrl = url;
        if (postData == null) {
            webView.loadUrl(url);
        } else {
            webView.postUrl(url, postData);
        }
    }

    @Override
    public void setPageBackground(int color) {
        webView.setBackgroundColor(color);
    }

    @Override
    public void showMessage(String message) {
        // Pressing OK and cancelling the dialog both close the page through the presenter.
        new AlertDialog.Builder(this)
                .setTitle(R.string.message)
                .setMessage(message)
                .setCancelable(true)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((PageContract.Presenter) getPresenter()).close();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ((PageContract.Presenter) getPresenter()).close();
                    }
                })
                .show();
    }

    /**
     * Pressing OK and cancelling the dialog both restart the presenter with onStart.
     */
    protected void showErrorDialog(String errorMessage) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(errorMessage)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ((PageContract.Presenter) getPresenter()).onStart();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        ((PageContract.Presenter) getPresenter()).onStart();
                    }
                })
                .show();
    }

    @Override
    public void showNoConnection() {
        // The WebView is hidden before the error dialog appears, so no stale page shows behind it.
        webView.setVisibility(View.GONE);
        showErrorDialog(getString(R.string.no_internet_connection));
    }

    @Override
    public void showLoading() {
        Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_SHORT).show();
    }

    /**
     * This screen asks the base to keep its presenter, unlike the sign-up form.
     */
    @Override
    protected boolean shouldRetainPresenter() {
        return true;
    }

    @Override
    protected ClosablePresenter providePresenter() {
        return createPagePresenter();
    }

    /**
     * The page presenter that providePresenter hands to the base; by default createPresenter's.
     */
    protected P createPagePresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The WebView becomes the whole content view, and its settings and client are in place
        // before setSelectedTab runs.
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        setupActionBar();
        configureSettings(webView.getSettings());
        configureWebView(webView);

        setSelectedTab(createConfig());
    }

    @Override
    protected void onDestroy() {
        // Loading a blank page before destroy stops any page activity before the WebView is
        // released.
        super.onDestroy();
        webView.loadUrl("about:blank");
        webView.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first so that getUrl and getPostData read the new extras. The blank
        // load clears the old page before the presenter is handed the new content.
        setIntent(intent);
        webView.loadUrl("about:blank");
        ((PageContract.Presenter) getPresenter()).onContentLoaded(getUrl(), getPostData());
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                ((PageContract.Presenter) getPresenter()).close();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Subclasses can override this to supply a tab config, and by default the base receives null.
     */
    protected TabsContract.Tab createConfig() {
        return null;
    }

    /**
     * The cast is unchecked because PageContentPresenter is built here for whatever P a subclass
     * declares.
     */
    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        return (P) new PageContentPresenter(getUrl(), getPostData());
    }

    protected void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        // The title shown comes from the EXTRA_TITLE extra set by createIntent.
        assert actionBar != null;
        actionBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * Both getters read the current intent, which onNewIntent replaces, so their values follow the
     * latest launch.
     */
    protected String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    protected byte[] getPostData() {
        return getIntent().getByteArrayExtra(EXTRA_POST_DATA);
    }
}
