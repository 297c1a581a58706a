/*
 * A vertical LinearLayout that inflates card_category_header and shows one category. A
 * GameCategoryHeaderView shows the name and colour, and a horizontal RecyclerView of
 * LabeledItemAdapter tiles shows the games. The view owns a CategoryHeaderPresenter: it attaches
 * it when added to a window and detaches it when removed. setCategory can be called at any time,
 * and the result is drawn once the presenter is attached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.game.categoryheader.GameCategoryHeaderView;

import java.util.List;

import unnamed.CategoryHeader.CategoryHeaderPresenterContract;
import unnamed.CategoryHeader.CategoryHeaderViewContract;

public class CategoryHeaderView extends LinearLayout implements CategoryHeaderViewContract {

    /**
     * One presenter per view instance, kept across detach and reattach, so a loaded category
     * survives the view leaving and rejoining the window.
     */
    private final CategoryHeaderPresenterContract presenter = new CategoryHeaderPresenter();
    private GameCategoryHeaderView headerView;
    private RecyclerView gamesRecycler;
    private LabeledItemAdapter gamesAdapter;

    public CategoryHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setClipChildren(false);
        setClipToPadding(false);
        inflate(context, R.layout.card_category_header, this);
        // The cast needs the view to be built with an Activity context; any other context throws
        // ClassCastException here.
        gamesAdapter = new LabeledItemAdapter((Activity) getContext());
        headerView = findViewById(R.id.category_header_view);
        setupGamesRecycler(context);
    }

    private void setupGamesRecycler(Context context) {
        LinearLayoutManager gameLayoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        int tileOffset = getResources().getDimensionPixelOffset(R.dimen.tile_offset);
        EdgeSpacingDecoration itemDecoration = new EdgeSpacingDecoration(gameLayoutManager.getOrientation(),
                                                                         tileOffset);
        gamesRecycler = findViewById(R.id.games_recycler);
        gamesRecycler.setAdapter(gamesAdapter);
        gamesRecycler.addItemDecoration(itemDecoration);
        gamesRecycler.setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    /**
     * Leaves whatever was bound before in place.
     */
    @Override public void showEmpty() {
    }

    @Override public void showHeader(String categoryName, int color, int id) {
        // The presenter calls showHeader before showGames, so the label style is already set when
        // the games are handed to the adapter.
        gamesAdapter.setLabelStyle(color, id);
        headerView.bind(categoryName, color, id);
    }

    @Override public void showGames(List<String> gameIds) {
        gamesAdapter.setGames(gameIds);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attach(this);
    }

    @Override protected void onDetachedFromWindow() {
        presenter.detach(this);
        super.onDetachedFromWindow();
    }

    public void setCategory(int categoryId) {
        presenter.setCategory(categoryId);
    }
}
