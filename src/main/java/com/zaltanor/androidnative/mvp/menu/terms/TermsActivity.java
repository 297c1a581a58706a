/*
 * Terms screen that reuses the fragment_login layout. It sets a titled toolbar with an up arrow,
 * shows a scaled logo, and puts whatever text the presenter pushes through showText into the
 * loginmsg view. The presenter comes from providePresenter, and showError does nothing.
 */
package com.zaltanor.androidnative.mvp.menu.terms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.TermsContract;
import unnamed.TermsPresenterImpl;

public class TermsActivity extends BaseMvpActivity implements TermsContract.TermsView {

  public static Intent createIntent(final Context context) {
    return new Intent(context, TermsActivity.class);
  }

  public static void start(final Activity activity) {
    activity.startActivity(createIntent(activity));
  }

  @Override
  protected boolean isHomeEnabled() {
    return true;
  }

  @Override
  protected ClosablePresenter createPresenter() {
    return providePresenter();
  }

  /**
   * Override point for a different TermsPresenter; createPresenter returns this result.
   */
  protected TermsContract.TermsPresenter providePresenter() {
    return new TermsPresenterImpl();
  }

  /**
   * Calls getSupportActionBar without a null check, so this activity relies on a theme that
   * provides an action bar.
   */
  private void setupToolbar() {
    getSupportActionBar().setTitle(getString(R.string.menu_title_terms));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout must be set before setupToolbar and the logo lookup, which both need inflated
    // views.
    setContentView(R.layout.fragment_login);
    setupToolbar();
    ImageView iv = findViewById(R.id.loginlogo);
    iv.setImageResource(R.drawable.logo_scaled);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Up arrow (android.R.id.home) finishes the activity; other items go to the superclass.
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Looks the text view up on every call rather than caching it, so it works as long as the layout
   * has been set.
   */
  @Override
  public void showText(final String text) {
      TextView textView = findViewById(R.id.loginmsg);
      textView.setText(text);
  }

  @Override
  public void showError() { }

}
