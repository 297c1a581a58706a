/*
 * Shows one message, chosen by an int id carried in the launching intent, in a WebView under a
 * toolbar title. onCreate makes the WebView the whole content and then asks the attached presenter
 * to load the message. The presenter answers through showMessageHtml, showError or
 * showCodeRequestedScreen. The showingError flag records which layout is current, so the content
 * view is swapped only when moving between the WebView and the error layout. The toolbar home
 * button and the resend-code item are passed to the presenter, and start and finish play matching
 * slide animations.
 */
package com.zaltanor.androidnative.mvp.user.messages.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.zaltanor.androidnative.R;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.MessagePresenter;
import unnamed.RequestCodeContract;

public class MessageActivity extends BaseMvpActivity implements RequestCodeContract.RequestCodeViewContract {
    /**
     * Intent key for the message id; onCreate reads it back with -1 when the extra is absent.
     */
    private static final String EXTRA_MESSAGE_ID = "message_id";

    /**
     * Built in code rather than inflated, and kept referenced while the error layout replaces it,
     * so showHtml can set the same instance back as content.
     */
    private WebView webView;
    /**
     * True while R.layout.message_error is the content view; showError sets it and showHtml clears
     * it.
     */
    private boolean showingError;

    public static Intent createIntent(Context context, int messageId) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        return intent;
    }

    public static void start(Activity activity, int messageId) {
        activity.startActivity(createIntent(activity, messageId));
        // Called right after startActivity so the slide pair applies to this launch; finish plays
        // the reverse pair.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void showTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    // Puts the web view back in place if the error layout is currently shown.
    private void showHtml(String html) {
        // The HTML is loaded before any swap, so when showingError is true the same WebView
        // returns already holding the new content.
        webView.loadData(html, "text/html", "utf-8");
        if (showingError) {
            showingError = false;
            setContentView(webView);
        }
    }

    @Override
    public void showCodeRequestedScreen() {
        showTitle(getString(R.string.message_code_requested_title));
        // Blanks out any earlier message body while the title shows the code-requested text.
        webView.loadUrl("about:blank");
    }

    @Override
    public void showMessageHtml(String title, String html) {
        showTitle(title);
        showHtml(html);
    }

    @Override
    public void showError(String title) {
        showTitle(title);
        // Repeated errors change only the title; the guard stops the error layout from being set
        // again.
        if (!showingError) {
            showingError = true;
            setContentView(R.layout.message_error);
        }
    }

    @Override
    public void finish() {
        // Set before super.finish so the closing uses the mirror of the opening slide.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.finish();
    }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    /**
     * Returns a new presenter from createPresenter on each call, so a subclass can override
     * createPresenter to supply another one.
     */
    @Override
    protected ClosablePresenter getPresenter() { return createPresenter(); }

    protected RequestCodeContract.RequestCodePresenterContract createPresenter() { return new MessagePresenter(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        setContentView(webView);

        // The up arrow enabled here is handled in onOptionsItemSelected, which closes through the
        // presenter; after that the intent's message id (-1 if missing) goes to loadMessage.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ((RequestCodeContract.RequestCodePresenterContract) getAttachedPresenter())
                .loadMessage(getIntent().getIntExtra(EXTRA_MESSAGE_ID, -1));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this class itself adds no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes through the presenter instead of calling finish directly, resend goes to
        // onResendRequested, and any other id falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                ((RequestCodeContract.RequestCodePresenterContract) getAttachedPresenter()).close();
                return true;
            case R.id.action_resend_code:
                ((RequestCodeContract.RequestCodePresenterContract) getAttachedPresenter()).onResendRequested();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
