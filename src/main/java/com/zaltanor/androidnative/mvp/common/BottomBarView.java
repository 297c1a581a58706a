/*
 * Bottom navigation bar with home, cashier, profile and menu buttons that passes clicks to a
 * TabsPresenter. Each button is tagged with its Tab, so onClick hands that tag to presenter.open.
 * As a TabView it provides callbacks that start the matching activity, enable or disable buttons,
 * toggle the unread badge and show a cashier-unavailable snackbar. The presenter is attached while
 * the view is in a window, and screens mark their own tab through setCurrentScreenButton, which
 * calls presenter.select; selectTab tints the chosen button.
 */
package com.zaltanor.androidnative.mvp.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.cashier.CashierActivity;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.MenuScreenActivity;
import com.zaltanor.androidnative.mvp.user.profile.ProfileActivity;

import unnamed.TabsContract.Tab;
import unnamed.TabsContract.TabPresenter;
import unnamed.TabsContract.TabView;
import unnamed.TabsPresenter;

public class BottomBarView extends RelativeLayout implements TabView, View.OnClickListener {

    /**
     * Each bar builds its own presenter when it is constructed.
     */
    private final TabPresenter presenter = new TabsPresenter();

    private int selectedColor;

    private ImageView homeButton;

    private ImageView cashierButton;

    private ImageView badge;

    private ImageView profileButton;

    private ImageView menuButton;

    /**
     * Null until the first selectTab call; after that it holds the tab whose button is tinted.
     */
    private Tab currentScreen;

    public BottomBarView(Context context) {
        super(context);
        init(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void setButtonEnabled(Tab tab, boolean enabled) {
        buttonFor(tab).setEnabled(enabled);
    }

    /**
     * All three constructors call this; inflate adds bottom_bar's children to this layout, which
     * lets the findViewById calls below find them.
     */
    private void init(Context context) {
        inflate(context, R.layout.bottom_bar, this);
        Resources res = getResources();
        setBackgroundColor(res.getColor(R.color.bottom_bar_background));
        setMinimumHeight(res.getDimensionPixelOffset(R.dimen.bottom_bar_min_height));
        selectedColor = res.getColor(R.color.bottom_bar_selected);

        homeButton = findViewById(R.id.homeButton);
        cashierButton = findViewById(R.id.cashierButton);
        profileButton = findViewById(R.id.profileButton);
        badge = findViewById(R.id.badge);
        menuButton = findViewById(R.id.menuButton);

        // The badge gets no tag or listener; only the four buttons react to clicks, and
        // setUnreadBadgeVisible alone changes the badge.
        setupButton(homeButton, Tab.HOME);
        setupButton(cashierButton, Tab.CASHIER);
        setupButton(profileButton, Tab.PROFILE);
        setupButton(menuButton, Tab.MENU);
    }

    private void setupButton(View button, Tab tab) {
        button.setTag(tab);
        button.setOnClickListener(this);
    }

    /**
     * A tab with no case here reaches the exception, and a null tab throws NullPointerException at
     * the switch.
     */
    private ImageView buttonFor(Tab type) {
        switch (type) {
            case HOME:
                return homeButton;
            case CASHIER:
                return cashierButton;
            case PROFILE:
                return profileButton;
            case MENU:
                return menuButton;
        }
        throw new IllegalArgumentException("Unexpected button type");
    }

    private void showSnackbar() {
        Snackbar.make(this, getContext().getString(R.string.cashier_unavailable), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showHome() {
        // The context is cast to Activity, so the bar must be inflated with an Activity context or
        // this throws ClassCastException; the other start calls use the same cast.
        LobbyActivity.start((Activity) getContext());
    }

    @Override
    public void hideTab(Tab tab) {
        // Only disables the button; it stays on screen.
        setButtonEnabled(tab, false);
    }

    @Override
    public void openCashier(String url, byte[] postData) {
        CashierActivity.start((Activity) getContext(), url, postData);
    }

    @Override
    public void setUnreadBadgeVisible(boolean visible) {
        // GONE also removes the badge from layout, unlike INVISIBLE.
        badge.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void showCashierUnavailable() {
        showSnackbar();
    }

    @Override
    public void showTab(Tab tab) {
        setButtonEnabled(tab, true);
    }

    @Override
    public void showProfile() {
        ProfileActivity.start((Activity) getContext());
    }

    @Override
    public void selectTab(Tab tab) {
        // Selecting the current tab again does nothing. For example, going from HOME to CASHIER
        // clears HOME's filter and then tints CASHIER with SRC_ATOP, which paints selectedColor
        // over the icon's opaque pixels.
        if (tab == currentScreen) {
            return;
        }
        if (currentScreen != null) {
            buttonFor(currentScreen).setColorFilter(null);
        }
        buttonFor(tab).setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        currentScreen = tab;
    }

    @Override
    public void showMenu() {
        MenuScreenActivity.start((Activity) getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach follow window attachment, so a bar removed and re-added to a window
        // attaches the presenter again.
        presenter.attach(this);
    }

    @Override
    public void onClick(View v) {
        // The tag is the Tab set in setupButton, and only those four buttons use this listener.
        presenter.open((Tab) v.getTag());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.detach(this);
    }

    public void setCurrentScreenButton(Tab tab) {
        presenter.select(tab);
    }

}
