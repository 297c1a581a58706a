/*
 * Game screen built on WebPageActivity: it reads a game uid from the intent, asks its presenter to
 * load that game, and configures the web view with an app cache, file and content access, and
 * third-party cookies. Presenter outcomes map to a few reactions: results, plain messages and
 * unavailability all show the generic page error dialog, failures show their own text, an SSL
 * error shows a formatted details dialog, and a login requirement opens the login screen.
 * createPresenter and createPagePresenter both call createGamePresenter.
 */
package com.zaltanor.androidnative.mvp.game.gamescreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;
import com.zaltanor.androidnative.mvp.webpage.WebPageActivity;

import java.io.File;
import java.util.Locale;

import unnamed.ApiResult;
import unnamed.ClosablePresenter;
import unnamed.GameContract;
import unnamed.GamePagePresenter;
import unnamed.PageContract;

public class GameActivity extends WebPageActivity implements GameContract.GameView {

    /**
     * The uid is stored under EXTRA_GAME_UID, which onCreate reads back; a missing extra arrives
     * as null.
     */
    public static Intent createIntent(Context context, String gameUid) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("EXTRA_GAME_UID", gameUid);
        return intent;
    }

    public static void start(Activity activity, String gameUid) {
        activity.startActivity(createIntent(activity, gameUid));
    }

    /**
     * Any ApiResult, whatever it holds, ends in the unavailable dialog.
     */
    @Override
    public void showResult(ApiResult result) {
        showUnavailable();
    }

    @Override
    public void showViewError(GameContract.ViewError error) {
        // Only SSL_ERROR opens a dialog; other ViewError values are ignored. The details inserted
        // into the message are the enum constant's name.
        switch (error) {
        case SSL_ERROR:
            String details = error.toString();
            showErrorDialog(String.format(Locale.getDefault(), getString(R.string.error_sslerror_details), details));
            break;
        }
    }

    @Override
    protected void configureSettings(WebSettings webSettings) {
        super.configureSettings(webSettings);
        webSettings.setAppCacheEnabled(true);
        // getExternalCacheDir() returns null when external storage is unavailable; the app's own
        // cache directory is used then.
        File cacheDir = getExternalCacheDir();
        webSettings.setAppCachePath((cacheDir != null ? cacheDir : getCacheDir()).getAbsolutePath() + "/webAppCache");
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
    }

    @Override
    protected void configureWebView(WebView view) {
        super.configureWebView(view);
        // The per-WebView third-party cookie setting exists from Lollipop on; older versions skip
        // the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(view, true);
        }
    }

    @Override
    public void showMessage(String message) {
        showUnavailable();
    }

    /**
     * Left empty without calling super, so WebPageActivity's action bar setup does not run for
     * games.
     */
    @Override
    protected void setupActionBar() {

    }

    public void onUrlChanged(String url) {

    }

    @Override
    protected boolean isHomeEnabled() {
        return false;
    }

    @Override
    protected GameContract.Presenter createPresenter() {
        return createGamePresenter();
    }

    public void onSessionReset() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The uid extra is passed as read, null if the intent lacks it.
        super.onCreate(savedInstanceState);
        ((GameContract.Presenter) getPresenter())
                .loadGame(getIntent().getStringExtra("EXTRA_GAME_UID"));
    }
    @Override
    public void showUnavailable() {
        showErrorDialog(getString(R.string.error_page_message));
    }

    @Override
    protected PageContract.Presenter createPagePresenter() {
        return createGamePresenter();
    }

    @Override
    public void showLoginRequired() {
        LoginActivity.start(this);
    }

    @Override
    public void showFailure(String error) {
        showErrorDialog(error);
    }

    /**
     * Subclass hook shared by both factories; since createPagePresenter returns it as a
     * PageContract.Presenter, GameContract.Presenter must be a subtype of it.
     */
    protected GameContract.Presenter createGamePresenter() {
        return new GamePagePresenter();
    }
}
