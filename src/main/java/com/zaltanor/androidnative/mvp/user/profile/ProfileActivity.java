/*
 * Shows the user's account header (avatar placeholder, name, balance) above a ViewPager with tabs
 * for a profile page and a messages page. onCreate tints the status bar on Lollipop and later,
 * inflates the layout, builds the tabs and marks the PROFILE tab selected. The messages tab gets a
 * custom view with a badge. The presenter drives the header and the badge through the
 * AccountSummaryView callbacks. badgeView exists only after setupTabs has run, so the badge
 * callbacks depend on onCreate having finished.
 */
package com.zaltanor.androidnative.mvp.user.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

import java.util.Arrays;
import java.util.List;

import unnamed.AccountSummaryContract;
import unnamed.AccountSummaryPresenterImpl;
import unnamed.BaseMvpActivity;
import unnamed.BaseMvpFragment;
import unnamed.ClosablePresenter;
import unnamed.FragmentsPagerAdapter;
import unnamed.MessagesFragment;
import unnamed.ProfileFragment;
import unnamed.StatusBarUtils;
import unnamed.TabsContract;

public class ProfileActivity extends BaseMvpActivity implements AccountSummaryContract.AccountSummaryView {
    /**
     * Set in setupTabView; the unread callbacks hide it or fill it with the count.
     */
    private TextView badgeView;
    /**
     * Balance text view; looked up in onCreate and again in showAccountInfo, then updated by
     * showBalance.
     */
    private TextView subtitleView;

    public static Intent createIntent(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    public static void start(Activity activity) {
        activity.startActivity(createIntent(activity));
    }

    /**
     * Returns the position of the first MessagesFragment, which with createPages is index 1; it
     * throws if no page is one, because the badge tab needs that position.
     */
    private int findTabIndex(List<BaseMvpFragment> pagerPages) {
        for (int i = 0; i < pagerPages.size(); i++) {
            if (pagerPages.get(i) instanceof MessagesFragment) {
                return i;
            }
        }
        throw new IllegalStateException(MessagesFragment.class.getSimpleName() + " not added to the ViewPager");
    }

    // Replaces the messages tab with a custom view that carries an unread badge.
    private void setupTabView(TabLayout tabLayout, int tabIndex) {
        // setupWithViewPager must run before this, since it creates the tabs that getTabAt reads.
        TabLayout.Tab messagesTab = tabLayout.getTabAt(tabIndex);
        // Inflated with a null parent, so it is attached only through setCustomView.
        View customView = LayoutInflater.from(this)
                .inflate(R.layout.tab_messages, null);

        badgeView = customView.findViewById(R.id.messages_tab_badge);

        TextView titleView = customView.findViewById(R.id.messages_tab_title);
        // Copies the tab's own text and colour state list so the custom view matches the other
        // tabs.
        titleView.setText(messagesTab.getText());
        titleView.setTextColor(tabLayout.getTabTextColors());

        messagesTab.setCustomView(customView);
    }

    private void setupTabs() {
        ViewPager viewPager = findViewById(R.id.profile_pager);
        List<BaseMvpFragment> pagerPages = createPages();
        viewPager.setAdapter(new FragmentsPagerAdapter<>(getSupportFragmentManager(), pagerPages));

        TabLayout tabLayout = findViewById(R.id.profile_tabs);
        // The colours are set before setupTabView, which copies getTabTextColors into the custom
        // title.
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.profile_tab_text),
                ContextCompat.getColor(this, R.color.profile_tab_text_selected));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.profile_tab_indicator));
        tabLayout.setupWithViewPager(viewPager);

        setupTabView(tabLayout, findTabIndex(pagerPages));
    }

    private List<BaseMvpFragment> createPages() {
        // Page order sets tab order: profile first, messages second.
        return Arrays.<BaseMvpFragment>asList(new ProfileFragment(), new MessagesFragment());
    }

    @Override
    public void hideUnreadCount() {
        badgeView.setVisibility(View.GONE);
    }

    /**
     * The name is first and last joined by one space, so "A" and "B" give "A B"; the avatar is
     * always the placeholder drawable.
     */
    @Override
    public void showAccountInfo(String firstName, String lastName, String balance) {
        ((ImageView) findViewById(R.id.profile_avatar)).setImageResource(R.drawable.profile_avatar_placeholder);
        ((TextView) findViewById(R.id.profile_name)).setText(firstName + " " + lastName);

        subtitleView = findViewById(R.id.profile_balance);
        subtitleView.setText(balance);
    }

    @Override
    public void showEmpty() {
        // Passes the details-unavailable string to showMessage and leaves the header views as they
        // are.
        showMessage(getString(R.string.profile_details_unavailable));
    }

    @Override
    public void showBalance(String balanceString) {
        subtitleView.setText(balanceString);
    }

    @Override
    public void showUnreadCount(int unreadCount) {
        badgeView.setVisibility(View.VISIBLE);
        // Made visible again because hideUnreadCount may have set it to GONE; the count is shown
        // as is, so 12 becomes "12".
        badgeView.setText(String.valueOf(unreadCount));
    }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    protected ClosablePresenter getPresenter() { return createPresenter(); }

    protected AccountSummaryContract.AccountSummaryPresenter createPresenter() { return new AccountSummaryPresenterImpl(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older versions keep their default; the
        // base colour first goes through StatusBarUtils.getStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(StatusBarUtils.getStatusBarColor(ContextCompat.getColor(this, R.color.profile_status_bar_base)));
        }

        setContentView(R.layout.activity_profile);
        subtitleView = findViewById(R.id.profile_balance);
        setupTabs();
        // Marks PROFILE through the base class once the tabs exist.
        setSelectedTab(TabsContract.Tab.PROFILE);
    }
}
