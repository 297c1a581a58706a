/*
 * Fragment that shows a list of game ids in a RecyclerView inflated from a layout, and swaps that
 * list with an empty-state view. The presenter drives it through showGames and showEmptyState,
 * which switch which of the two views is visible. Both calls depend on createContentView having
 * run first.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltanor.androidnative.R;

import java.util.List;

public class GameListFragment extends BaseMvpFragment implements GameListContract.View {
    private FullWidthItemAdapter adapter;
    private View emptyView;
    private RecyclerView recyclerView;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected GameListContract.Presenter newPresenter() {
        return new GameListPresenter();
    }

    /**
     * Loading has no visual state here; the list keeps whatever it last showed.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public String getScreenName() {
        return AppContext.getString(R.string.screen_favorites);
    }

    @Override
    public void showGames(List<String> uniqueIds) {
        // The empty view is hidden and the list made visible, so only one of the two shows after
        // this call.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setItems(uniqueIds);
    }

    @Override
    public void showEmptyState() {
        // The adapter keeps its items and only visibility changes; the next showGames replaces
        // those items.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.game_list_fragment, null);
        recyclerView = v.findViewById(R.id.favoriteList);
        emptyView = v.findViewById(R.id.emptyState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new FullWidthItemAdapter(getContext());
        int spacing = getResources().getDimensionPixelOffset(R.dimen.list_item_spacing);
        EdgeSpacingDecoration spaceItemDecoration = new EdgeSpacingDecoration(linearLayoutManager.getOrientation(), spacing);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The minimum height keeps the list area at a set size even when it holds few rows.
        recyclerView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.favorite_list_min_height));
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setAdapter(adapter);
        return v;
    }
}
