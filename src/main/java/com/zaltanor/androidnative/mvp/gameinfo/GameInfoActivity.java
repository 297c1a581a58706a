/*
 * Detail screen for one game: it shows the logo with a circular reveal, the title, a subtitle, an
 * HTML description and, when the presenter reports one, a balance. onCreate inflates the layout,
 * installs the toolbar, reads the game uid and category id from the intent, keeps the two views
 * used later, and asks the presenter to load; the presenter answers through showGameInfo,
 * setBalance or showNoBalance. The retry button asks the presenter for a refresh, showRetry opens
 * the game itself, and the close button goes through the presenter's close call. finish starts a
 * closing reveal on the logo.
 */
package com.zaltanor.androidnative.mvp.gameinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;

import unnamed.ClosablePresenter;
import unnamed.FormatUtils;
import unnamed.GameInfoContract;
import unnamed.GameDetailsPresenter;
import unnamed.HtmlUtils;
import unnamed.ImageHelper;
import unnamed.BaseMvpActivity;

public class GameInfoActivity extends BaseMvpActivity implements GameInfoContract.View {

    /**
     * The balance row, shown by setBalance and hidden by showNoBalance.
     */
    private LinearLayout detailsLayout;
    private ImageView logoView;

    /**
     * Both come from the intent in onCreate; missing extras give null and 0.
     */
    private String gameUid;
    private int categoryId;

    public static Intent createIntent(Context context, String gameUid, int categoryId) {
        Intent intent = new Intent(context, GameInfoActivity.class);
        intent.putExtra("EXTRA_GAME_UID", gameUid);
        intent.putExtra("EXTRA_CATEGORY_ID", categoryId);
        return intent;
    }

    public static void start(Activity activity, String gameUid, int categoryId) {
        activity.startActivity(createIntent(activity, gameUid, categoryId));
    }

    /**
     * Grows a circle from the logo centre to a radius equal to its larger side, which covers it: a
     * 200x100 logo starts at (100,50) and ends at radius 200, past the corner distance of about
     * 112. Below Lollipop nothing runs and the logo simply shows.
     */
    private void revealLogo(ImageView logo) {
        int cx = logo.getWidth() / 2;
        int cy = logo.getHeight() / 2;
        int finalRadius = Math.max(logo.getWidth(), logo.getHeight());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator circularReveal =
                    ViewAnimationUtils.createCircularReveal(logo, cx, cy, 0, finalRadius);
            circularReveal.setDuration(getResources().getInteger(R.integer.anim_duration));
            circularReveal.start();
        }
    }

    /**
     * Shrinks a circle centred at the top middle of the logo from a radius equal to its width down
     * to 0: for a 200-wide logo the centre is (100,0) and the radius goes 200 to 0. Nothing
     * happens below Lollipop.
     */
    private void hideLogo(ImageView logo) {
        int cx = logo.getWidth() / 2;
        int initialRadius = logo.getWidth();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator circularReveal =
                    ViewAnimationUtils.createCircularReveal(logo, cx, 0, initialRadius, 0);
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            circularReveal.setDuration(getResources().getInteger(R.integer.anim_duration));
            circularReveal.start();

        }
    }

    /**
     * The toolbar from the layout replaces the default action bar, so setContentView must come
     * first; the empty title leaves only the close icon.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
    }

    @Override
    public void setBalance(double balance, String currency) {
        TextView balanceView = findViewById(R.id.balance);
        detailsLayout.setVisibility(View.VISIBLE);
        // The text is the balance string, a colon, then the amount formatted with its currency.
        balanceView.setText(getString(R.string.balance) + ": " + FormatUtils.formatCurrency(balance, currency));
    }

    @Override
    public void showGameInfo(String subtitle, String title, String dimension, int lines, String description, String logoUrl) {
        // Posted to the view's queue so the reveal reads the logo size later rather than inside
        // this call, where a view not yet laid out reports width and height 0.
        logoView.post(new Runnable() {
            @Override
            public void run() {
                revealLogo(logoView);
            }
        });
        // placeholder_game is passed as the drawable for the image request besides the URL.
        ImageHelper.getInstance(this).displayImage(logoView, logoUrl, R.drawable.placeholder_game);
        ((TextView) findViewById(R.id.title)).setText(title);
        TextView subtitleView = findViewById(R.id.subtitle);
        // The extended subtitle needs a positive line count and a non-null dimension. game_subtext
        // receives subtitle, dimension and lines in that order.
        if (lines > 0 && dimension != null) {
            subtitleView.setText(String.format(getString(R.string.game_subtext), subtitle, dimension, lines));
        } else {
            subtitleView.setText(subtitle);
        }
        ((TextView) findViewById(R.id.game_info)).setText(HtmlUtils.fromHtml(description));
    }

    @Override
    public void showNoBalance() {
        detailsLayout.setVisibility(View.GONE);
    }

    @Override
    public void showGameUnavailable() {

    }

    @Override
    public void showRetry() {
        // Opens the game screen for this uid rather than reloading this screen; the category id is
        // not passed on.
        GameActivity.start(this, gameUid);
    }

    @Override
    public void finish() {
        // hideLogo only starts the animation; super.finish follows without waiting for it to end.
        hideLogo(logoView);
        super.finish();
    }

    @Override
    protected boolean isHomeEnabled() {
        return false;
    }

    @Override
    protected ClosablePresenter createPresenter() {
        return createGameInfoPresenter();
    }

    /**
     * Subclass hook; onCreate, the retry button and the close item cast getPresenter() to
     * GameInfoContract.Presenter.
     */
    protected GameInfoContract.Presenter createGameInfoPresenter() {
        return new GameDetailsPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_info);
        setupToolbar();

        // The extras and both views are set up before load, so any callback the presenter makes
        // during load finds gameUid, detailsLayout and logoView ready.
        gameUid = getIntent().getStringExtra("EXTRA_GAME_UID");
        categoryId = getIntent().getIntExtra("EXTRA_CATEGORY_ID", 0);
        detailsLayout = findViewById(R.id.details_layout);
        logoView = findViewById(R.id.logo);

        final GameInfoContract.Presenter presenter = (GameInfoContract.Presenter) getPresenter();
        presenter.load(gameUid, categoryId);

        // The retry button refreshes through the presenter, unlike showRetry, which opens the
        // game.
        findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GameInfoContract.Presenter) getPresenter()).refresh();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The close icon goes through the presenter instead of calling finish directly, and the
        // event is consumed.
        case android.R.id.home:
            ((GameInfoContract.Presenter) getPresenter()).close();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
