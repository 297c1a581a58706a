/*
 * Shows the games of one category in a grid whose column count and per-item spans come from a
 * presenter, and tints the action bar and status bar with the category colour. onCreate reads the
 * category id from the intent, hands it to the presenter and installs a RecyclerView built in code
 * as the whole content view. The presenter answers through showHeader, showGames or showEmpty; an
 * empty result opens the search screen for the same category. The refresh menu item asks the
 * presenter to reload.
 */
package com.zaltanor.androidnative.mvp.game.categoryscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.search.SearchActivity;

import java.util.List;

import unnamed.ClosablePresenter;
import unnamed.ColorUtils;
import unnamed.CategoryPresenter;
import unnamed.GamesAdapter;
import unnamed.GamesContract;
import unnamed.BaseMvpActivity;
import unnamed.SpacingDecoration;

public class CategoryScreenActivity extends BaseMvpActivity implements GamesContract.GamesViewContract {

    /**
     * The id travels under the EXTRA_CATEGORY_ID key that onCreate reads back, using 0 when the
     * extra is missing.
     */
    public static Intent createIntent(Context context, int categoryId) {
        Intent intent = new Intent(context, CategoryScreenActivity.class);
        intent.putExtra("EXTRA_CATEGORY_ID", categoryId);
        return intent;
    }

    public static void start(Activity activity, int categoryId) {
        activity.startActivity(createIntent(activity, categoryId));
    }

    /**
     * Read once in onCreate and reused for every adapter and for the search redirect.
     */
    private int categoryId;

    private RecyclerView recyclerView;

    /**
     * Spans are read from the list by position, so they must fit numColumns: with 2 columns an
     * item of span 2 fills a row and two items of span 1 share one, while a span above numColumns
     * is rejected by GridLayoutManager. The lookup keeps the list it was given, which must be the
     * list shown by the adapter.
     */
    private GridLayoutManager createLayoutManager(final List<GamesContract.GameItem> list, int numColumns) {
        GridLayoutManager layoutManager = new GridLayoutManager(this, numColumns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return list.get(position).span;
            }
        });
        return layoutManager;
    }

    private RecyclerView createRecyclerView() {
        int horizontalSpacing = getResources().getDimensionPixelOffset(R.dimen.gameListItemSpaceHorizontal);
        int verticalSpacing = getResources().getDimensionPixelOffset(R.dimen.gameListItemSpaceVertical);
        // The same horizontal value is used on both sides and the same vertical value on top and
        // bottom.
        SpacingDecoration gameItemDecoration = new SpacingDecoration();
        gameItemDecoration.setSpacing(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);

        int padding = getResources().getDimensionPixelOffset(R.dimen.categoryListPadding);
        int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.categoryListPaddingBottom);

        recyclerView = new RecyclerView(this);
        recyclerView.addItemDecoration(gameItemDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        // With clipToPadding off, items scroll through the padding area instead of being cut at
        // it, while the padding still offsets the first and last rows; top and bottom both use
        // categoryListPaddingBottom, the sides use categoryListPadding.
        recyclerView.setClipToPadding(false);
        //noinspection SuspiciousNameCombination
        recyclerView.setPadding(padding, paddingBottom, padding, paddingBottom);
        return recyclerView;
    }

    @Override
    public void showHeader(String title, int color) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(color));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(title);


        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar;
        // the bar gets a darkened form of the header colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ColorUtils.darken(color));
        }
    }

    @Override
    public void showGames(List<GamesContract.GameItem> list, int numColumns) {
        // Each call builds a new adapter and layout manager, so every result replaces the whole
        // grid; both are built from the same list because spans are looked up by position in it.
        GamesAdapter adapter = new GamesAdapter(list, this);
        adapter.setCategoryId(categoryId);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager(list, numColumns));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {
        // An empty category opens search preset to this category id; this activity is not
        // finished, so it stays on the back stack.
        SearchActivity.start(this, categoryId);
    }

    @Override
    protected boolean isHomeEnabled() {
        return true;
    }

    @Override
    protected ClosablePresenter createPresenter() {
        return createCategoryPresenter();
    }

    /**
     * Subclass hook; onCreate and the refresh item cast getPresenter() to GamesPresenterContract,
     * so the returned object must serve both as that and as a ClosablePresenter.
     */
    protected GamesContract.GamesPresenterContract createCategoryPresenter() {
        return new CategoryPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id goes to the presenter before createRecyclerView runs in the next line, and
        // showGames relies on recyclerView being set.
        categoryId = getIntent().getIntExtra("EXTRA_CATEGORY_ID", 0);
        ((GamesContract.GamesPresenterContract) getPresenter()).setCategory(categoryId);
        setContentView(createRecyclerView());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_game_category, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Up just finishes; refresh is forwarded to the presenter; other items go to super.
            finish();
            return true;
        case R.id.action_refresh:
            ((GamesContract.GamesPresenterContract) getPresenter()).onRefresh();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
