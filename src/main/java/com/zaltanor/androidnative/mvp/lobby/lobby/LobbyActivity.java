/*
 * Runs the lobby screen as the view for a presenter. The presenter comes from newPresenter and
 * calls the show and open methods here, and taps on buttons, menu items and dialogs go back to it
 * through getPresenter(). The screen switches between two whole layouts: a logged-out one with a
 * single category list, and a logged-in one with a tabbed pager. The tri-state lobbyShown records
 * which one is up. The session, warning, expired and update dialogs are each held in a field that
 * their dismiss listener clears, so repeated show calls reuse the open dialog. The balance text
 * and the filter flag are cached so they can be applied when the toolbar or menu is built later.
 */
package com.zaltanor.androidnative.mvp.lobby.lobby;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.cashier.CashierActivity;
import com.zaltanor.androidnative.mvp.filter.FilterActivity;
import com.zaltanor.androidnative.mvp.menu.contact.ContactActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.MenuScreenActivity;
import com.zaltanor.androidnative.mvp.menu.promotion.categorylist.PromotionCategoryListActivity;
import com.zaltanor.androidnative.mvp.search.SearchActivity;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;
import com.zaltanor.androidnative.mvp.user.messages.promo.PromoMessageActivity;
import com.zaltanor.androidnative.mvp.user.signup.SignUpActivity;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.Arrays;
import java.util.List;

import unnamed.BaseMvpActivity;
import unnamed.BaseMvpFragment;
import unnamed.CategoryListFragment;
import unnamed.ClosablePresenter;
import unnamed.FormatUtils;
import unnamed.ExternalLinkOpener;
import unnamed.FilterPopupMenu;
import unnamed.GameListFragment;
import unnamed.LobbyContract;
import unnamed.MainPresenter;
import unnamed.ProgressDialogUtils;
import unnamed.PromoContract;
import unnamed.TabPagerAdapter;
import unnamed.TabsContract;

public class LobbyActivity extends BaseMvpActivity implements LobbyContract.LobbyView, View.OnClickListener {

    // The hint is shown at most once per process.
    private static boolean tutorialPending = true;

    /**
     * Non-null only while a showLoading(true) dialog is open. showLoading(false) dismisses it and
     * sets it back to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Each of these dialog fields is null when that dialog is closed. The dismiss listener set in
     * the matching show method resets it, and that is what lets the next show call build a new
     * dialog instead of stacking a second one.
     */
    private AlertDialog expiredDialog;
    private Dialog sessionDialog;
    private Dialog warningDialog;
    private Dialog updateDialog;

    private ImageView logoView;
    private TextView balanceView;

    /**
     * Formatted balance text, cached so setupToolbar can put it into a freshly inflated balance
     * view. It is set to null whenever the logged-out lobby is built.
     */
    private String balance;
    private Toolbar toolbar;
    private MenuItem favouriteMenuItem;

    /**
     * Last value passed to setFilterApplied. It chooses the favourite icon, decides whether the
     * hint can appear when the menu is created, and decides whether openFilter shows the popup or
     * the full screen.
     */
    private boolean filterApplied;

    /**
     * Null until either lobby layout has been set, then true for the logged-in layout and false
     * for the logged-out one. The two show methods compare against it so a layout already on
     * screen is not rebuilt.
     */
    private Boolean lobbyShown;

    /**
     * Pager pages in tab order: the category list at position 0, which showLoggedInLobby selects,
     * then the game list. New fragment instances are made on each call.
     */
    private List<BaseMvpFragment> createTabFragments() {
        return Arrays.asList(new CategoryListFragment(), new GameListFragment());
    }

    private void showTutorial() {
        if (tutorialPending) {
            // The tooltip anchors to the favourite action's view, so that view must already be
            // laid out in the toolbar. It closes on a touch anywhere, or after the display
            // duration read from resources.
            final View view = findViewById(R.id.action_favourite);
            Tooltip.make(this, new Tooltip.Builder(0)
                    .anchor(view, Tooltip.Gravity.BOTTOM)
                    .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE, getResources().getInteger(R.integer.tapTargetTransparency))
                    .text(getString(R.string.tutorial_hintText))
                    .showDuration(getResources().getInteger(R.integer.tapTargetDisplayDuration)).withArrow(true)
                    .animation(Tooltip.AnimationSpec.DEFAULT).styleId(R.style.TooltipStyle).build()).show();
            // Set to false after the first showing, so later menu recreations in the same process
            // skip the hint.
            tutorialPending = false;
        }

    }

    /**
     * Explicit intent with no extras; start() launches it from the given activity.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, LobbyActivity.class);
    }

    public static void start(Activity activity) {
        activity.startActivity(newIntent(activity));
    }

    /**
     * Must run after setContentView, because it looks up the toolbar in the layout currently set.
     * The logo and balance views are only looked up for the logged-in layout. The title is hidden
     * in both cases, so the logo and balance take its place.
     */
    private void setupToolbar(boolean loggedIn) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        assert actionbar != null;
        if (loggedIn) {
            logoView = findViewById(R.id.image_logo);
            logoView.setImageResource(R.drawable.roar);
            balanceView = findViewById(R.id.text_balance);
            // Shows the text showBalance last cached. It is null if no balance has arrived since
            // the last logged-out lobby.
            balanceView.setText(balance);

            actionbar.setDisplayShowTitleEnabled(false);
        } else {
            actionbar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Filled heart when a filter is applied, outline otherwise. Does nothing until
     * onCreateOptionsMenu has stored the menu item.
     */
    private void updateFavouriteIcon(boolean filterApplied) {
        if (favouriteMenuItem != null) {
            favouriteMenuItem.setIcon(filterApplied ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
        }
    }

    @Override
    public void showLoginUnavailable() {
        LoginActivity.start(this);
    }

    @Override
    public void showClearRecentDialog() {
        // Not cancellable, so it closes only through OK, which reports the confirmation to the
        // presenter.
        new AlertDialog.Builder(this).setTitle(R.string.partner_clear_recent_title)
                .setMessage(R.string.partner_clear_recent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ((LobbyContract.LobbyPresenter) getPresenter()).onClearRecentConfirmed();
                    }
                }).show();
    }

    @Override
    public void openEntryPromo() {
        PromoMessageActivity.start(this, PromoContract.PromoType.ENTRY);
    }

    @Override
    public void showBalance(double balance, String languageCulture) {
        // The text is cached first so a later setupToolbar can reuse it. The view is written
        // directly only while the logged-in layout, which holds balanceView, is showing.
        this.balance = FormatUtils.formatCurrency(balance, languageCulture);
        if (lobbyShown) {
            balanceView.setText(this.balance);
        }
    }

    @Override
    public void openLoginPage(String url, boolean external) {
        ExternalLinkOpener.openLink(this, url, external,
                getString(R.string.partner_back_label));
    }

    @Override
    public void openCashier(String url, byte[] postData) {
        CashierActivity.start(this, url, postData);
    }

    /**
     * Works the same as openLoginPage, except for which back-label string is passed to the link
     * opener.
     */
    @Override
    public void openRegisterPage(String url, boolean external) {
        ExternalLinkOpener.openLink(this, url, external,
                getString(R.string.partner_back_tablet_label));
    }

    @Override
    public void setFilterApplied(boolean filterApplied) {
        // Stored as well as applied, because the menu item may not exist yet; onCreateOptionsMenu
        // and openFilter read the stored value.
        this.filterApplied = filterApplied;
        updateFavouriteIcon(filterApplied);
    }

    @Override
    public void setBalanceClickable(boolean enabled) {
        // Needs the logged-in layout, since balanceView and logoView are assigned only by
        // setupToolbar(true). The balance text and the logo both report the same presenter call.
        // Passing false leaves any listeners set earlier in place.
        if (enabled) {
            balanceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LobbyContract.LobbyPresenter) getPresenter()).onBalanceClicked();
                }
            });
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LobbyContract.LobbyPresenter) getPresenter()).onBalanceClicked();
                }
            });
        }
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            // A second showLoading(true) while the dialog is open is ignored, so dialogs never
            // stack. showLoading(false) with none open does nothing.
            if (progressDialog == null) {
                progressDialog = ProgressDialogUtils.show(this, R.string.loading);
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void showOldSessionDialog(boolean show) {
        if (show) {
            // Only one session dialog exists at a time. OK calls onPlayClicked, and the dismiss
            // that follows the button press then also reports the dismissal.
            if (sessionDialog == null) {
                sessionDialog = new AlertDialog.Builder(this).setTitle(R.string.warning)
                        .setMessage(R.string.old_session_logout)
                        .setCancelable(true)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                ((LobbyContract.LobbyPresenter) getPresenter()).onPlayClicked();
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Cleared before the presenter is told. If the presenter reacts by
                                // calling showOldSessionDialog(true) again, it gets a fresh
                                // dialog. This runs however the dialog closes: OK, back, or
                                // showOldSessionDialog(false).
                                sessionDialog = null;
                                ((LobbyContract.LobbyPresenter) getPresenter()).onOldSessionDialogDismissed();
                            }
                        })
                        .show();
            }
        } else {
            if (sessionDialog != null) {
                // Only dismisses the dialog; the listener above resets the field and notifies the
                // presenter.
                sessionDialog.dismiss();
            }
        }
    }

    @Override
    public void showNoNewSessionDialog(boolean show) {
        if (show) {
            if (warningDialog == null) {
                // This dialog has no buttons and cannot be cancelled, so it stays up until
                // showNoNewSessionDialog(false) dismisses it.
                warningDialog = new AlertDialog.Builder(this).setTitle(R.string.warning)
                        .setMessage(R.string.no_new_session_login)
                        .setCancelable(false)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                warningDialog = null;
                            }
                        })
                        .show();
            }
        } else {
            if (warningDialog != null) {
                warningDialog.dismiss();
            }
        }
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
     * A separate factory, so a subclass can supply another LobbyContract.LobbyPresenter;
     * createPresenter hands its result to the base class.
     */
    protected LobbyContract.LobbyPresenter newPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onClick(View v) {
        // Deposit and play are wired in the logged-out layout, and promotions in the logged-in
        // one. Promotions opens its screen directly, without asking the presenter.
        switch (v.getId()) {
            case R.id.button_lobby_deposit:
                ((LobbyContract.LobbyPresenter) getPresenter()).onDepositClicked();
                break;
            case R.id.button_lobby_play:
                ((LobbyContract.LobbyPresenter) getPresenter()).onPlayClicked();
                break;
            case R.id.button_promotions:
                PromotionCategoryListActivity.start(this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here. The content comes later from showLoggedInLobby or
        // showLoggedOutLobby.
        setSelectedTab(TabsContract.Tab.HOME);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lobby, menu);
        favouriteMenuItem = menu.findItem(R.id.action_favourite);
        // setFilterApplied may run before the menu exists, and then updateFavouriteIcon skips it. The
        // stored flag is applied here once the item is available.
        updateFavouriteIcon(filterApplied);
        // With filterApplied false, the hint is cancelled for the rest of the process rather than put
        // off. It only appears if the menu is created while filterApplied is true.
        if (!filterApplied) {
            tutorialPending = false;
        } else {
            // Wait until the toolbar has laid out the menu item the hint is anchored to.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    showTutorial();
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search and favourite are passed to the presenter rather than opening screens themselves.
        // Any other item, such as home, falls through to the base class.
        switch (item.getItemId()) {
            case R.id.action_search:
                ((LobbyContract.LobbyPresenter) getPresenter()).onSearchClicked();
                return true;
            case R.id.action_favourite:
                ((LobbyContract.LobbyPresenter) getPresenter()).onFavouriteClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showLoggedOutLobby() {
        // Returns early if the logged-out layout is already showing. On the first call lobbyShown
        // is null, so the layout is built.
        if (lobbyShown != null && !lobbyShown) {
            return;
        }
        lobbyShown = false;
        // Drops the cached balance so a logged-in toolbar built later does not show an old amount.
        balance = null;

        if (expiredDialog != null) {
            // Closes any open session-expired dialog; its dismiss listener then clears the field.
            expiredDialog.dismiss();
        }

        // Replacing the content view throws away the previous layout's views, so the toolbar and
        // click listeners are set up again afterwards.
        setContentView(R.layout.lobby_view);
        setupToolbar(false);

        findViewById(R.id.button_lobby_deposit).setOnClickListener(this);
        findViewById(R.id.button_lobby_play).setOnClickListener(this);

        // A new category list replaces whatever is in the container each time this layout is
        // built.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.category_list_container, new CategoryListFragment());
        transaction.commit();
    }

    @Override
    public void showLoggedInLobby() {
        // Returns early if the logged-in layout is already showing, so the pager and its fragments
        // are not rebuilt on repeated calls.
        if (lobbyShown != null && lobbyShown) {
            return;
        }
        lobbyShown = true;
        setContentView(R.layout.activity_main);
        setupToolbar(true);
        findViewById(R.id.button_promotions).setOnClickListener(this);
        TabPagerAdapter<BaseMvpFragment, String> adapter;
        ViewPager viewPager;
        // The tab strip takes its tabs from the pager, so the adapter must be set before
        // setupWithViewPager.
        adapter = new TabPagerAdapter<>(getSupportFragmentManager(), createTabFragments());
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        final TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void showVerificationEmailDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.reset_password)
                .setMessage(R.string.verification_email_sent)
                .setCancelable(false)
                .setPositiveButton(R.string.value_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((LobbyContract.LobbyPresenter) getPresenter()).onContinueClicked();
                    }
                })
                .setNegativeButton(R.string.button_resend_email, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((LobbyContract.LobbyPresenter) getPresenter()).onResendEmailClicked();
                    }
                })
                .show();
    }

    @Override
    public void showStateValidationProgress() {
        // Shown with indeterminate and cancelable both false, so back cannot close it. No
        // reference to it is kept.
        ProgressDialog.show(this, getString(R.string.activate_account),
                getString(R.string.wait_on_state_validation), false, false);
    }

    @Override
    public void showTermsDialog() {
        // Cancel has no listener, so backing out just closes the dialog without telling the
        // presenter.
        new AlertDialog.Builder(this).setTitle(R.string.terms_agree)
                .setMessage(R.string.accept_terms_restart)
                .setCancelable(true)
                .setPositiveButton(R.string.button_go_to_terms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((LobbyContract.LobbyPresenter) getPresenter()).onGoToTermsClicked();
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    @Override
    public void showSessionExpiredDialog() {
        // Only one instance exists at a time. Cancelling with back closes it without calling
        // either presenter method, and the listener still clears the field.
        if (expiredDialog == null) {
            expiredDialog = new AlertDialog.Builder(this, R.style.PartnerErrorDialog).setMessage(R.string.session_expired)
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ((LobbyContract.LobbyPresenter) getPresenter()).onSessionExpiredConfirmed();
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ((LobbyContract.LobbyPresenter) getPresenter()).onSessionExpiredCancelled();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            expiredDialog = null;
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showRegisterUnavailable() {
        SignUpActivity.start(this);
    }

    @Override
    public void openSearch() {
        SearchActivity.start(this);
    }

    @Override
    public void dismissSessionExpiredDialog() {
        // Only dismisses; the dialog's own dismiss listener resets expiredDialog.
        if (expiredDialog != null) {
            expiredDialog.dismiss();
        }
    }

    @Override
    public void openFilter() {
        // When a filter is applied, the filter opens as a popup anchored on the favourite action.
        // Otherwise it opens the full filter screen.
        if (filterApplied) {
            new FilterPopupMenu(this, findViewById(R.id.action_favourite)).show();
        } else {
            FilterActivity.start(this);
        }
    }

    @Override
    public void showLoginRequiredForFavourites() {
        Toast.makeText(this, getString(R.string.must_be_logged_in_favourites), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Only the logged-in layout has the promotions button; the presenter shows it for a positive
     * balance.
     */
    @Override
    public void showPromotions() {
        findViewById(R.id.button_promotions).setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePromotions() {
        findViewById(R.id.button_promotions).setVisibility(View.GONE);
    }

    @Override
    public void showCashierUnavailable() {
        // Anchored to the root content view, which exists whichever lobby layout is showing.
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.cashier_unavailable), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The help page is one of the menu's entries.
     */
    @Override
    public void showHelp() {
        MenuScreenActivity.start(this);
    }

    @Override
    public void showChat() {
        ContactActivity.start(this);
    }

    @Override
    public void showUpdatePopUp() {
        // One pop-up at a time; the dismiss listener clears the field. It cannot be cancelled, so
        // it ends in one of the two answers or in hidePopUp/closePopUp.
        if (updateDialog == null) {
            updateDialog = new AlertDialog.Builder(this).setTitle(R.string.update_title)
                    .setMessage(R.string.update_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update_install, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ((LobbyContract.LobbyPresenter) getPresenter()).onPopUpApproved();
                        }
                    })
                    .setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ((LobbyContract.LobbyPresenter) getPresenter()).onPopUpCancel();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            updateDialog = null;
                        }
                    })
                    .show();
        }
    }

    @Override
    public void hidePopUp() {
        // The field is reset by the dismiss listener set in showUpdatePopUp, not here.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    /**
     * Called once the update is approved; the install starts when its download is done.
     */
    @Override
    public void closePopUp() {
        hidePopUp();
    }

    @Override
    public void showUpdateReady() {
        // LENGTH_INDEFINITE has no timeout, so it stays until the install action is tapped or it
        // is dismissed. The action asks the presenter to apply the update.
        Snackbar.make(findViewById(android.R.id.content), R.string.update_ready, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.update_install, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((LobbyContract.LobbyPresenter) getPresenter()).applyUpdate();
                    }
                }).show();
    }

    @Override
    public void showUpdateError() {
        Snackbar.make(findViewById(android.R.id.content), R.string.update_error, Snackbar.LENGTH_SHORT).show();
    }
}
