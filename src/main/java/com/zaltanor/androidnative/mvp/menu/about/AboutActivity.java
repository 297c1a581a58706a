/*
 * Shows the about text on a screen with an up button. onCreate sets the layout and the action bar,
 * and the presenter from newPresenter pushes the text in through showText. The up button closes
 * the activity directly with finish(), and showError leaves the screen unchanged.
 */
package com.zaltanor.androidnative.mvp.menu.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

import unnamed.AboutUsContract;
import unnamed.AboutUsPresenterImpl;
import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;

public class AboutActivity extends BaseMvpActivity implements AboutUsContract.AboutUsView {
    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    public static void start(Activity activity) {
        activity.startActivity(newIntent(activity));
    }

    /**
     * Must run after setContentView. It sets the title and turns the home icon into an up button,
     * which onOptionsItemSelected handles.
     */
    private void setupActionBar() {
        final ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.menu_about));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
    }

    @Override
    public void showText(String text) {
        ((TextView) findViewById(R.id.about_description))
                .setText(text);
    }

    @Override
    public void showError() {
    }

    @Override
    protected boolean isPresenterRetained() {
        return true;
    }

    @Override
    protected ClosablePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * A separate factory, so a subclass can supply another AboutUsPresenter.
     */
    protected AboutUsContract.AboutUsPresenter newPresenter() {
        return new AboutUsPresenterImpl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up ends the screen right here, without the presenter.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
