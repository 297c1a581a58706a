/*
 * Custom header row for a game category that inflates a title, a colour bar and a "see all" action
 * and delegates its behaviour to a HeaderPresenter it creates itself. Callers pass title, colour
 * and category id through bind, and the contract methods setHeader and openCategory are what the
 * presenter can call back on. The view is attached to the presenter while it is in a window and
 * detached when it leaves.
 */
package com.zaltanor.androidnative.mvp.game.categoryheader;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivity;

import unnamed.HeaderContract;
import unnamed.HeaderPresenter;

public class GameCategoryHeaderView extends RelativeLayout implements HeaderContract.HeaderViewContract {

    private TextView titleView;
    private View colorBar;
    private View actionView;

    /**
     * Each constructor creates the presenter before init, so the click listener set in init never
     * sees a null presenter.
     */
    private final HeaderContract.HeaderPresenterContract presenter;

    public GameCategoryHeaderView(Context context) {
        super(context);
        presenter = new HeaderPresenter();
        init(context);
    }

    public GameCategoryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new HeaderPresenter();
        init(context);
    }

    public GameCategoryHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        presenter = new HeaderPresenter();
        init(context);
    }

    private void init(Context context) {
        // Inflates into this RelativeLayout itself, so the three lookups below search the inflated
        // children.
        inflate(context, R.layout.game_category_header, this);
        titleView = findViewById(R.id.category);
        colorBar = findViewById(R.id.category_color);
        actionView = findViewById(R.id.see_all);

        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the action only informs the presenter; opening the category happens if
                // it calls openCategory.
                presenter.onHeaderTap();
            }
        });
    }

    @Override
    public void onHeaderEmpty() {

    }

    @Override
    public void openCategory(int id) {
        // Casts the context to Activity, so this view must be created with an Activity context or
        // the cast throws ClassCastException.
        CategoryScreenActivity.start((Activity) getContext(), id);
    }

    @Override
    public void setHeader(String text, int color) {
        // One colour tints both the title text and the bar.
        titleView.setText(text);
        titleView.setTextColor(color);
        colorBar.setBackgroundColor(color);
    }

    public void bind(String title, int color, int categoryId) {
        presenter.bind(title, color, categoryId);
    }

    @Override
    protected void onAttachedToWindow() {
        // Paired with detach in onDetachedFromWindow, so the presenter holds this view only while
        // it is attached to a window.
        presenter.attach(this);

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.detach(this);

        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
