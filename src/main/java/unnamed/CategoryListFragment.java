/*
 * Fragment that shows the category list as a single vertical RecyclerView built in code, and
 * passes the presenter's calls on to its adapter. createContentView creates the adapter, so
 * showEmpty and showCategories depend on it having run first.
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

public class CategoryListFragment extends BaseMvpFragment implements CategoryListContract.View {
    private CategoryPromotionAdapter adapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Overridable factory; createPresenter delegates here so a subclass can supply another
     * CategoryListContract.Presenter.
     */
    protected CategoryListContract.Presenter newPresenter() {
        return new CategoryListPresenter();
    }

    @Override
    public void showEmpty() {
        // Passing null is how the empty state reaches the adapter; what the list shows then is up
        // to CategoryPromotionAdapter.
        adapter.setItems(null);
    }

    @Override
    public String getScreenName() {
        return AppContext.getString(R.string.main_lobby);
    }

    @Override
    public void showCategories(List<CategoryListContract.ListItem> categories) {
        adapter.setItems(categories);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        int spacing = getResources().getDimensionPixelOffset(R.dimen.list_item_spacing);
        // The decoration takes the layout manager's orientation, so the spacing follows the
        // vertical axis.
        EdgeSpacingDecoration spaceItemDecoration = new EdgeSpacingDecoration(linearLayoutManager.getOrientation(), spacing);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(spaceItemDecoration);
        adapter = new CategoryPromotionAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
