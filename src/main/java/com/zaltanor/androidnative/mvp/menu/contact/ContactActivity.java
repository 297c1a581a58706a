/*
 * Shows the contact text on a screen with an up button. onCreate sets the layout and the action
 * bar, and the presenter from newPresenter pushes the text in through showText. Unlike the about
 * screen, the up button asks the presenter to close rather than calling finish() here.
 */
package com.zaltanor.androidnative.mvp.menu.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.ContactUsContract;
import unnamed.ContactUsPresenterImpl;

public class ContactActivity extends BaseMvpActivity implements ContactUsContract.ContactUsView {
    public static Intent newIntent(Context context) {
        return new Intent(context, ContactActivity.class);
    }

    public static void start(Activity activity) {
        activity.startActivity(newIntent(activity));
    }

    private void setupActionBar() {
        final ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.menu_contact_us));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
    }

    /**
     * Errors leave the screen as it is; nothing is shown.
     */
    @Override
    public void showError() {

    }

    @Override
    public void showText(String text) {
        ((TextView) findViewById(R.id.contact_description))
                .setText(text);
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
     * A separate factory, so a subclass can supply another ContactUsPresenter; createPresenter
     * passes its result to the base class.
     */
    protected ContactUsContract.ContactUsPresenter newPresenter() {
        return new ContactUsPresenterImpl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ((ContactUsContract.ContactUsPresenter) getPresenter()).close();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
