/*
 * Lists promotion categories and opens the chosen one. onCreate only sets up the toolbar; no
 * layout exists until the presenter calls showCategories, which builds a ListView in code and
 * makes it the whole content view. A tap sends the adapter's item to the presenter. The presenter
 * then answers with openCategory to start the category screen, or with showSelectedCategory to
 * redraw the current list.
 */
package com.zaltanor.androidnative.mvp.menu.promotion.categorylist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.menu.promotion.category.PromotionCategoryActivity;

import java.util.List;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.PromotionCategoriesContract;
import unnamed.PromotionCategoryAdapter;
import unnamed.PromotionCategoriesPresenterImpl;

public class PromotionCategoryListActivity extends BaseMvpActivity implements PromotionCategoriesContract.PromotionCategoriesView {

    /**
     * Null until the first showCategories call; showSelectedCategory checks for that before
     * redrawing.
     */
    private PromotionCategoryAdapter categoryAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, PromotionCategoryListActivity.class);
    }

    public static void start(Activity activity) {
        activity.startActivity(createIntent(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
    }

    @Override
    protected boolean isHomeEnabled() {
        return true;
    }

    @Override
    protected ClosablePresenter createPresenter() {
        return newPresenter();
    }

    protected PromotionCategoriesContract.PromotionCategoriesPresenter newPresenter() {
        return new PromotionCategoriesPresenterImpl();
    }

    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.promotions);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void showSelectedCategory(PromotionCategoriesContract.PromotionCategoryItem promotionCategoryItem) {
        // The passed item is not used here; this only asks the existing adapter to redraw its
        // rows.
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCategories(List<PromotionCategoriesContract.PromotionCategoryItem> promotionCategoryItems) {
        // Each call replaces the whole content view and the adapter field with new instances.
        ListView listView = new ListView(this);
        categoryAdapter = new PromotionCategoryAdapter(this, promotionCategoryItems);
        listView.setAdapter(categoryAdapter);
        // The listener reads the categoryAdapter field when the tap happens, so position i is
        // looked up in the most recent adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((PromotionCategoriesContract.PromotionCategoriesPresenter) getPresenter())
                        .onCategoryClicked(categoryAdapter.getItem(i));
            }
        });
        setContentView(listView);
    }

    @Override
    public void openCategory(int id) {
        // The id becomes the intent extra that PromotionCategoryActivity reads in its onCreate.
        PromotionCategoryActivity.start(this, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Home just finishes, with no custom animation.
                finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }
}
