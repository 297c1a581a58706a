/*
 * Shows a vertical, divider-separated list of filter settings and passes the user's bulk-selection
 * taps and the close button to a settings presenter. onCreate builds the list and its adapter, so
 * showItems only works after onCreate has run; each showItems call replaces the adapter's content.
 * The presenter comes from createPresenter via createFilterPresenter and is cast back to
 * Settings.SettingsView whenever a button is handled.
 */
package com.zaltanor.androidnative.mvp.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.zaltanor.androidnative.R;

import java.util.List;

import unnamed.CategoryAdapter;
import unnamed.ClosablePresenter;
import unnamed.DividerDecoration;
import unnamed.BaseMvpActivity;
import unnamed.Settings;
import unnamed.SettingsPresenter;

public class FilterActivity extends BaseMvpActivity implements Settings.SettingsListView {
    /**
     * Builds an explicit intent with no extras; start reuses it so callers that need the intent
     * itself get the same one.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, FilterActivity.class);
    }

    public static void start(Activity activity) {
        activity.startActivity(createIntent(activity));
    }

    /**
     * Created in onCreate and filled through showItems; it is null before onCreate runs.
     */
    private CategoryAdapter adapter;

    /**
     * The close icon replaces the up arrow, and a tap on it is handled in onOptionsItemSelected as
     * a save request to the presenter rather than as a plain back.
     */
    private void setupActionBar() {
        getSupportActionBar().setTitle(getString(R.string.filter));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
    }

    @Override
    public void showItems(List<Settings.Item> list) {
        // Hands the whole list to the adapter, so this depends on onCreate having created the
        // adapter first.
        adapter.setItems(list);
    }

    @Override
    protected boolean isHomeEnabled() {
        return false;
    }

    @Override
    protected ClosablePresenter createPresenter() {
        return createFilterPresenter();
    }

    /**
     * Subclass hook. This compiles as the return of createPresenter only because
     * Settings.SettingsView is a ClosablePresenter type, and the click handlers cast
     * getPresenter() back to Settings.SettingsView.
     */
    protected Settings.SettingsView createFilterPresenter() {
        return new SettingsPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the findViewById lookups below, which would return null
        // without it.
        setContentView(R.layout.activity_filter);
        setupActionBar();

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDecoration(this));
        adapter = new CategoryAdapter();
        recyclerView.setAdapter(adapter);

        // Both buttons only forward the tap; the list on screen changes only if the presenter
        // later calls showItems.
        findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Settings.SettingsView) getPresenter()).selectAll();
            }
        });

        findViewById(R.id.select_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Settings.SettingsView) getPresenter()).selectNone();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The close button asks the presenter to save and consumes the event without calling
        // finish here; any other item falls through to super.
        case android.R.id.home:
            ((Settings.SettingsView) getPresenter()).saveSettings();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showLoading() {

    }
}
