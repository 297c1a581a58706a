/*
 * Shows the app's menu screen as the view side of a menu presenter. After onCreate sets the layout
 * and marks the menu tab, the presenter pushes entries through showMenuItems, which binds them to
 * a list and routes each tap by entry type to a presenter callback. The presenter answers through
 * the show and open methods, which start another activity, open a link through ExternalLinkOpener,
 * or show a snackbar or dialog. Coupon redemption runs through a text-entry dialog whose send
 * button calls redeemCoupon; showError reopens that dialog in a red failed style, and showSuccess
 * shows a confirmation.
 */
package com.zaltanor.androidnative.mvp.menu.menuscreen;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.cashier.CashierActivity;
import com.zaltanor.androidnative.mvp.menu.about.AboutActivity;
import com.zaltanor.androidnative.mvp.menu.contact.ContactActivity;
import com.zaltanor.androidnative.mvp.menu.promotion.categorylist.PromotionCategoryListActivity;
import com.zaltanor.androidnative.mvp.menu.settings.SettingsActivity;
import com.zaltanor.androidnative.mvp.menu.terms.TermsActivity;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;
import com.zaltanor.androidnative.mvp.user.messages.promo.PromoMessageActivity;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.ExternalLinkOpener;
import unnamed.MenuAdapter;
import unnamed.MenuContract;
import unnamed.MenuEntry;
import unnamed.MenuPresenterImpl;
import unnamed.MessageDialog;
import unnamed.PromoContract;
import unnamed.TabsContract;

public class MenuScreenActivity extends BaseMvpActivity implements MenuContract.MenuView {

    public static Intent createIntent(Context context) {
        return new Intent(context, MenuScreenActivity.class);
    }

    public static void start(Activity activity) {
        activity.startActivity(createIntent(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_screen);
        setSelectedTab(TabsContract.Tab.MENU);
    }

    @Override
    protected boolean isHomeEnabled() {
        return true;
    }

    @Override
    protected ClosablePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter delegates here. Every click handler and the send button cast getPresenter()
     * to MenuContract.MenuPresenter, so an override must keep returning that type.
     */
    protected MenuContract.MenuPresenter newPresenter() {
        return new MenuPresenterImpl();
    }

    /**
     * The listener looks up the tapped entry by its position in the same array the adapter was
     * built from, so list position and array index must match. An entry type missing from the
     * switch is ignored.
     */
    private void setupItemClicks(ListView listView, final MenuEntry[] menuItems) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (menuItems[position].getType()) {
                    case Promotion:
                        ((MenuContract.MenuPresenter) getPresenter()).onPromotionClicked();
                        break;
                    case Settings:
                        ((MenuContract.MenuPresenter) getPresenter()).onSettingsClicked();
                        break;
                    case TermsAndConditions:
                        ((MenuContract.MenuPresenter) getPresenter()).onTermsClicked();
                        break;
                    case AboutUs:
                        ((MenuContract.MenuPresenter) getPresenter()).onAboutUsClicked();
                        break;
                    case RedeemCoupon:
                        ((MenuContract.MenuPresenter) getPresenter()).onRedeemCouponClicked();
                        break;
                    case Help:
                        ((MenuContract.MenuPresenter) getPresenter()).onHelpClicked();
                        break;
                    case ContactUs:
                        ((MenuContract.MenuPresenter) getPresenter()).onContactUsClicked();
                        break;
                    case Withdraw:
                        ((MenuContract.MenuPresenter) getPresenter()).onWithdrawClicked();
                        break;
                    case UserStatus:
                        ((MenuContract.MenuPresenter) getPresenter()).onUserStatusClicked();
                        break;
                }

            }
        });
    }

    @Override
    public void showMenuItems(MenuEntry[] menuItems) {
        // Each call builds a fresh adapter over the given array, replacing whatever the list
        // showed before.
        ListView listView = findViewById(R.id.listView_menu_items);
        MenuAdapter adapter = new MenuAdapter(this, R.layout.list_item_menu, menuItems);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The listener is registered again with the new array, so taps always resolve against the
        // entries currently shown and not against an earlier call's array.
        setupItemClicks(listView, menuItems);
    }

    @Override
    public void showLoginRequired() {
        LoginActivity.start(this);
    }

    @Override
    public void showLoggedOut() {
        PromoMessageActivity.start(this, PromoContract.PromoType.EXIT);
    }

    @Override
    public void openCashier(String url, byte[] postData) {
        CashierActivity.start(this, url, postData);
    }

    @Override
    public void showHelpUnavailable() {
        // The snackbar is anchored on the activity's root content view, so it needs no view of its
        // own in the layout.
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.help_unavailable), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showContactUsUnavailable() {
        // The contact, about and terms "unavailable" callbacks open in-app screens, while help and
        // cashier only show a short snackbar.
        ContactActivity.start(this);
    }

    @Override
    public void showCashierUnavailable() {
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.cashier_unavailable), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showAboutUsUnavailable() {
        AboutActivity.start(this);
    }

    @Override
    public void showTermsUnavailable() {
        TermsActivity.start(this);
    }

    @Override
    public void showPromotions() {
        PromotionCategoryListActivity.start(this);
    }

    @Override
    public void showRedeemCouponForm() {
        // failed is false here, so the dialog gets no icon and the ochre colour.
        this.showInputDialog(getString(R.string.redeem_coupon), getString(R.string.redeem_coupon_message), false);
    }

    @Override
    public void showSettings() {
        SettingsActivity.start(this);
    }

    private void showInputDialog(String title, String msg, boolean failed) {

        // The view is inflated without a parent because it is handed to MessageDialog as its
        // content.
        View textEntryView = getLayoutInflater().inflate(R.layout.alert_dialog_text_entry, null);
        final EditText editText = textEntryView.findViewById(R.id.password_edit);

        // The failed flag picks both the icon and the colour. Example: showError passes true,
        // giving R.drawable.failed and red; showRedeemCouponForm passes false, giving icon 0 and
        // ochre.
        final MessageDialog dialog = new MessageDialog(MenuScreenActivity.this, R.style.AppTheme_Dialog, failed ? R.drawable.failed : 0, failed ? R.color.red : R.color.ochre, textEntryView);

        // The send listener reads the field's text at the moment of the click, not when the dialog
        // is built.
        dialog.addButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.send), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ((MenuContract.MenuPresenter) getPresenter()).redeemCoupon(editText.getText().toString());

            }
        });

        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.show();
        // The field starts empty, so send is disabled right after the dialog is shown, and the
        // watcher below takes over from there.
        dialog.setPositiveButtonEnabled(false);
        // The send button is only enabled while a code has been entered
        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "A" gives length 1 and enables send; deleting it gives length 0
                // and disables it again. A space alone also counts as input.
                if (s.length() > 0) {
                    dialog.setPositiveButtonEnabled(true);
                } else {
                    dialog.setPositiveButtonEnabled(false);
                }
            }
        });
    }


    @Override
    public void showError(String msg) {
        // An error reuses the coupon dialog with the error title and failed style, so the user can
        // type and send a new code. The error text replaces the original prompt.
        showInputDialog(getString(R.string.error), msg, true);
    }

    @Override
    public void showSuccess(String msg) {
        // This confirmation has no text field and adds no buttons here.
        MessageDialog dialog = new MessageDialog(MenuScreenActivity.this, R.drawable.check, R.color.lime);
        dialog.setTitle(R.string.thank_you);
        dialog.setMessage(msg);
        dialog.show();
    }

    @Override
    public void openAboutUs(String url, boolean isExternal) {
        // The URL and isExternal come from the presenter. The open methods differ only in the
        // localized title they pass.
        ExternalLinkOpener.openLink(this, url, isExternal, getString(R.string.about_us));

    }

    @Override
    public void openTerms(String url, boolean isExternal) {
        ExternalLinkOpener.openLink(this, url, isExternal, getString(R.string.terms));

    }

    @Override
    public void openHelp(String url, boolean isExternal) {
        ExternalLinkOpener.openLink(this, url, isExternal, getString(R.string.help));

    }

    @Override
    public void openContactUs(String url, boolean isExternal) {
        ExternalLinkOpener.openLink(this, url, isExternal, getString(R.string.contact_us));
    }

    /**
     * Login is opened as a link with the same opener, unlike showLoginRequired, which starts
     * LoginActivity.
     */
    @Override
    public void openLogin(String url, boolean isExternal) {
        ExternalLinkOpener.openLink(this, url, isExternal, getString(R.string.login));
    }
}
