/*
 * Settings screen that forwards each user action (notification switch, volume seek bar, privacy
 * button, EULA entry, logout button) to the presenter returned by getPresenter(), cast to
 * SettingsContract.SettingsPresenter. The presenter drives the screen back through the show*
 * callbacks. onCreate inflates the layout and caches the views those callbacks write to, so they
 * depend on onCreate having run first. The logout button is looked up and wired only when
 * showUpdateReady is called; until then logoutButton stays null.
 */
package com.zaltanor.androidnative.mvp.menu.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.HtmlUtils;
import unnamed.ServiceLocator;
import unnamed.SettingsContract;
import unnamed.SettingsPresenterImpl;

/**
 * Activity where settings can be adjusted
 */
public class SettingsActivity extends BaseMvpActivity implements SettingsContract.SettingsView {

  /**
   * Range and position are set only by showVolume, which replaces both on every call.
   */
  private SeekBar seekBar;

  /**
   * Shows the volume as "progress/total" text next to the seek bar.
   */
  private TextView progressText;

  /**
   * Bound to the view with id button_logged_in, whose text showVersion replaces.
   */
  private TextView versionView;

  /**
   * Null until showUpdateReady looks the button up and attaches its click listener.
   */
  private Button logoutButton;
  private Switch switchView;

  public static Intent createIntent(final Context context) {
    return new Intent(context, SettingsActivity.class);
  }

  public static void start(final Activity activity) {
    activity.startActivity(createIntent(activity));
  }

  /**
   * Builds a new dialog on each call and keeps no reference to it. Both cancelling and the OK
   * button only dismiss it, and the text is rendered as HTML through HtmlUtils.fromHtml.
   */
  private void showEulaDialog(String eulatext) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this)
        .setTitle(R.string.eula)
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface di) {
            di.dismiss();
          }
        })
        .setPositiveButton(R.string.action_ok,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });

    // Inflated with a null parent because the dialog supplies the container. The root's layout
    // params from XML are therefore not applied.
    View eulaView = getLayoutInflater().inflate(R.layout.eula_webview, null);
    builder.setView(eulaView);
    TextView textView = eulaView.findViewById(R.id.eulatext);
    textView.setText(HtmlUtils.fromHtml(eulatext));
    builder.create().show();
  }

  private void setupSwitch() {
    switchView = findViewById(R.id.notificationswitch);
    // CompoundButton also fires this listener when showNotifications calls setChecked, so the
    // presenter hears about presenter-driven changes too, not only user taps.
    switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((SettingsContract.SettingsPresenter) getPresenter()).onNotificationsToggled(isChecked);
      }
    });
  }

  private void setupSeekBar() {
    seekBar = findViewById(R.id.seekbar);
    // fromUser is ignored, so the setProgress call in showVolume also reaches onVolumeChanged,
    // along with drags by the user.
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ((SettingsContract.SettingsPresenter) getPresenter()).onVolumeChanged(progress);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
  }

  private void setupPrivacyButton() {
    Button privacyButton = findViewById(R.id.button_privacy_policy);
    privacyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((SettingsContract.SettingsPresenter) getPresenter()).onPrivacyClicked();
      }
    });
  }

  private void setupEulaClick() {
    TextView eulaText = findViewById(R.id.eula_menu_item);
    eulaText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((SettingsContract.SettingsPresenter) getPresenter()).onEulaClicked();
      }
    });
  }

  /**
   * The action bar is null when the theme provides none; the title and up-arrow setup is then
   * skipped.
   */
  private void setupToolbar() {
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.settings);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
    }
  }

  /**
   * Anchored to the view with id root so the snackbar can find a parent to attach to.
   */
  private void showSnackbar() {
    View snackView = findViewById(R.id.root);
    Snackbar
        .make(snackView, getString(R.string.not_implemented), Snackbar.LENGTH_SHORT)
        .show();
  }

  /**
   * Example: progress 3 and progressTotal 10 give the text "3/10", a max of 10 and a position of
   * 3. The max is set before the progress because SeekBar clamps progress to the current max, so
   * an old smaller max would cut the value.
   */
  @Override
  public void showVolume(final int progress, final int progressTotal) {
    progressText.setText(progress + "/" + progressTotal);
    seekBar.setMax(progressTotal);
    seekBar.setProgress(progress);
  }

  @Override
  public void showNotifications(boolean active) {
    switchView.setChecked(active);
  }

  /**
   * Returns false to the base class, even though setupToolbar enables the up arrow and
   * onOptionsItemSelected handles it here.
   */
  @Override
  protected boolean isHomeEnabled() {
    return false;
  }

  @Override
  protected ClosablePresenter createPresenter() {
    return providePresenter();
  }

  /**
   * Override point for supplying a different SettingsPresenter; createPresenter returns whatever
   * this gives.
   */
  protected SettingsContract.SettingsPresenter providePresenter() {
    return new SettingsPresenterImpl();
  }

  /**
   * super.onCreate runs first and setContentView before every findViewById, because the cached
   * views and setup helpers all need the inflated layout.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_settings);

    progressText = findViewById(R.id.volume_text);

    versionView = findViewById(R.id.button_logged_in);

    setupToolbar();
    setupSeekBar();
    setupPrivacyButton();
    setupEulaClick();
    setupSwitch();
  }


  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen; every
    // other item goes to the superclass.
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Opens no privacy page; it only shows the not_implemented string in a snackbar.
   */
  @Override
  public void showPrivacy() {
    showSnackbar();
  }

  /**
   * Ends the session through ServiceLocator's account session directly; no confirmation UI is
   * shown here.
   */
  @Override
  public void showLogoutConfirm() {
    ServiceLocator.getAccountSession().logout();
  }

  @Override
  public void showVersion(String version) {
    versionView.setText(version);
  }

  /**
   * Each call looks the button up again and replaces its click listener, so repeated calls leave
   * one listener and a visible button.
   */
  @Override
  public void showUpdateReady() {
      logoutButton = findViewById(R.id.logoutbutton);
      logoutButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ((SettingsContract.SettingsPresenter) getPresenter()).onLogoutClicked();
         }
      });
      logoutButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void showEulaText(String text) {
      showEulaDialog(text);
  }
}
