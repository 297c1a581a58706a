package com.zaltanor.androidnative.mvp.cashier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebSettings;

import com.zaltanor.androidnative.mvp.webpage.WebPageActivity;

import unnamed.ClosablePresenter;
import unnamed.LoginPresenter;
import unnamed.LoginFlow.LoginListener;
import unnamed.LoginFlow.LoginView;
import unnamed.TabsContract.Tab;
import unnamed.PageContract;

/**
 * Cashier web page that also serves as the login view. At most one dialog is held in dialog, and
 * every dialog path closes the previous one first.
 */
public class CashierActivity extends WebPageActivity implements LoginView {

    /**
     * The extras carry the page URL, a title resource and the POST body. data may be null when
     * there is no body.
     */
    public static Intent createIntent(Context context, String url, byte[] data) {
        Intent intent = new Intent(context, CashierActivity.class);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TITLE", context.getString(2131296337));
        intent.putExtra("EXTRA_POST_DATA", data);
        return intent;
    }
    
    public static void start(Activity activity, String url, byte[] data) {
        activity.startActivity(createIntent(activity, url, data));
    }

    private Dialog dialog;

    @Override
    protected ClosablePresenter createClosablePresenter() {
        return createPresenter();
    }

    @Override
    protected void configureSettings(WebSettings settings) {
        super.configureSettings(settings);
        // Cashier content is loaded from the network every time, never from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Nulling the field after dismissing makes repeated calls harmless and lets a new dialog
     * replace the old one.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showContent(String url, byte[] data) {
        // Closes any loading or rejection dialog before the page is shown.
        dismissDialog();
        super.showContent(url, data);
    }

    @Override
    public void setLoading(boolean loading) {
        // A call with false only closes the current dialog.
        dismissDialog();
        if (loading) {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(2131296473)
                    .setMessage(2131296341)
                    .setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Backing out of the loading dialog ends the flow through the presenter's
                        // close().
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            ((LoginListener) getPresenter()).close();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showRejection() {
        dismissDialog();
        // The button and cancellation both lead to onSessionExpired, so leaving this dialog always
        // triggers it.
        dialog = new AlertDialog.Builder(this)
                .setTitle(2131296515)
                .setMessage(2131296514)
                .setCancelable(true)
                .setPositiveButton(2131296359, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LoginListener) getPresenter()).onSessionExpired();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ((LoginListener) getPresenter()).onSessionExpired();
                    }
                })
                .show();
    }

    /**
     * Both createClosablePresenter and createPagePresenter use this, and each call builds a new
     * LoginPresenter from the current URL and POST data.
     */
    protected LoginListener createPresenter() {
        return new LoginPresenter(getUrl(), getPostData());
    }

    @Override
    protected Tab createConfig() {
        return Tab.CASHIER;
    }

    @Override
    protected PageContract.Presenter createPagePresenter() {
        return createPresenter();
    }

}
