/*
 * Shows one promotion category. The category id travels as an intent extra, and onCreate hands it
 * to the presenter's loadCategory. The presenter answers with showCategoryInfo, which fills the
 * toolbar title and header text, and with showPromotions, which fills the list. Entering fades in,
 * and both the back key and the home button leave with the same hold and fade-out pair.
 */
package com.zaltanor.androidnative.mvp.menu.promotion.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

import java.util.List;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.PromotionAdapter;
import unnamed.PromotionContract;
import unnamed.PromotionListPresenter;

public class PromotionCategoryActivity extends BaseMvpActivity implements PromotionContract.PromotionView {

    public static Intent createIntent(Context context, int categoryId) {
        Intent intent = new Intent(context, PromotionCategoryActivity.class);
        // This key must match the one read back in onCreate.
        intent.putExtra("promotion_category_id", categoryId);
        return intent;
    }

    public static void start(Activity activity, int categoryId) {
        activity.startActivity(createIntent(activity, categoryId));
        // Calling this right after startActivity makes the fade apply to this screen's entry.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.stay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_category);

        // A missing extra yields 0, which is passed on to loadCategory unchanged.
        int categoryId = getIntent().getIntExtra("promotion_category_id", 0);
        ((PromotionContract.PromotionPresenter) getPresenter()).loadCategory(categoryId);
    }

    @Override
    protected boolean isHomeEnabled() {
        return true;
    }

    @Override
    protected ClosablePresenter createPresenter() {
        return newPresenter();
    }

    protected PromotionContract.PromotionPresenter newPresenter() {
        return new PromotionListPresenter();
    }

    private void setToolbarTitle(String name) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(name);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * The category's terms text fills the header above the promotion list.
     */
    private void setHeaderText(String terms) {
        ((TextView) findViewById(R.id.textView_promotion_header)).setText(terms);
    }

    @Override
    public void showCategoryInfo(PromotionContract.PromotionCategoryInfo categoryInfo) {
        setToolbarTitle(categoryInfo.name);
        setHeaderText(categoryInfo.terms);
    }

    @Override
    public void showPromotions(List<PromotionContract.PromotionItem> promotionItems) {
        ListView listView = findViewById(R.id.list_promotions);
        listView.setAdapter(new PromotionAdapter(this, promotionItems));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;

        int id = item.getItemId();
        switch (id) {
            // Home finishes with the same animation as the back key, and true marks the item as
            // handled.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.hold, R.anim.fade_out);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The override comes after super.onBackPressed so the animation applies to the finish that
        // call triggers.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }
}
