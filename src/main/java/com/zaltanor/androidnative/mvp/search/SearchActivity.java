/*
 * Search screen built around a FloatingSearchView. onCreate passes the optional category id to the
 * presenter, then wires query edits, the home action and suggestion clicks to the presenter, and
 * focus loss to finishing the screen. The presenter answers with showResults, which swaps the
 * suggestion list and rebuilds suggestionMap. The bind callback reads that map to give each row
 * either a loaded image or a tinted placeholder. openGame and openCategory start the chosen
 * destination.
 */
package com.zaltanor.androidnative.mvp.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivity;
import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.GameCategory;
import unnamed.GameSearchContract;
import unnamed.GameSearchPresenter;
import unnamed.GameSummary;
import unnamed.ImageHelper;
import unnamed.KeyboardUtils;

public class SearchActivity extends BaseMvpActivity implements GameSearchContract.SearchViewContract {

  /**
   * Pixel width from R.dimen.search_icon_size, read in onCreate before any suggestion row is
   * bound.
   */
  private int imageWidth;

  private FloatingSearchView searchView;

  /**
   * Maps each displayed suggestion to its SearchResult so the bind callback can reach the image
   * URL and colour. Lookups go through the suggestion's equals and hashCode.
   */
  private Map<SearchSuggestion, GameSearchContract.SearchResult> suggestionMap
      = new HashMap<SearchSuggestion, GameSearchContract.SearchResult>();

  /**
   * Returns defValue when the intent has no extras or the key is absent. Example: a plain
   * createIntent(context) yields Integer.MIN_VALUE for the category lookup in onCreate.
   */
  private int getExtraInt(final String key, final int defValue) {
    final Bundle bundle = getIntent().getExtras();
    return bundle != null ? bundle.getInt(key, defValue) : defValue;
  }

  public static Intent createIntent(final Context context) {
    return new Intent(context, SearchActivity.class);
  }

  /**
   * The extra key must match the one getExtraInt reads in onCreate.
   */
  public static Intent createIntent(final Context context, final int categoryId) {
    final Intent result = createIntent(context);
    result.putExtra("EXTRA_CATEGORY_ID", categoryId);
    return result;
  }

  public static void start(final Activity activity) {
    activity.startActivity(createIntent(activity));
  }

  public static void start(final Activity activity, final int categoryId) {
    activity.startActivity(createIntent(activity, categoryId));
  }

  @Override
  protected boolean isHomeEnabled() {
    return false;
  }

  @Override
  public void openCategory(final GameCategory item) {
    CategoryScreenActivity.start(this, item.getCategoryId());
  }

  @Override
  public void openGame(final GameSummary item) {
    GameActivity.start(this, item.getGameId());
  }

  /**
   * Adds the view's padding onto its existing margins. Example: left margin 4 and left padding 8
   * give a left margin of 12. The caller then zeroes the padding, so the outer spacing stays the
   * same while the image fills the whole view.
   */
  private void applyPadding(final View view, final ViewGroup.MarginLayoutParams params) {
    params.setMargins(
        params.leftMargin + view.getPaddingLeft(),
        params.topMargin + view.getPaddingTop(),
        params.rightMargin + view.getPaddingRight(),
        params.bottomMargin + view.getPaddingBottom()
    );
  }

  @Override
  protected ClosablePresenter createPresenter() {
    return providePresenter();
  }

  protected GameSearchContract.SearchPresenterContract providePresenter() {
    return new GameSearchPresenter();
  }

  /**
   * Suggestion row views are reused across binds. The tag set at the end makes this one-time
   * sizing run once per icon view.
   */
  private void prepareImage(final ImageView view) {
    if (view.getTag() == null) {
      /* Set the image width to a fixed value. */
      final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // A fixed width with wrap-content height plus adjustViewBounds lets the height follow the
      // image's aspect ratio.
      layoutParams.width = imageWidth;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      /* Move the view's padding into its margins. */
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        applyPadding(view, (ViewGroup.MarginLayoutParams) layoutParams);
      }
      /* Prepare the image view for display. */
      view.setPadding(0, 0, 0, 0);
      view.setAdjustViewBounds(true);
      /* Mark this view as updated. */
      view.setTag(new Object());
    }
  }

  /**
   * Tints the placeholder with the result's colour and centres it unscaled.
   */
  private void showPlaceholder(final ImageView view, final int color) {
    /* Update the image. */
    view.setColorFilter(color);
    view.setScaleType(ImageView.ScaleType.CENTER);
    view.setImageResource(R.drawable.placeholder_category);
  }

  /**
   * Clears any colour filter left by showPlaceholder on a reused icon, so the loaded image is not
   * tinted. It then passes placeholder_categorylist to ImageHelper with the URL.
   */
  private void loadImage(final ImageView view, final String url) {
    /* Update the image. */
    view.setColorFilter(0);
    view.setScaleType(ImageView.ScaleType.FIT_XY);
    ImageHelper
        .getInstance(this)
        .displayImage(view, url, R.drawable.placeholder_categorylist);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_search);

    // Integer.MIN_VALUE when no category was passed (-1 is Featured's id). The presenter learns the
    // category before any other setup.
    final int categoryId = getExtraInt("EXTRA_CATEGORY_ID", Integer.MIN_VALUE);
    ((GameSearchContract.SearchPresenterContract) getPresenter()).onCategorySelected(categoryId);

    // Must be set before any suggestion is bound, since prepareImage reads it.
    imageWidth = getResources().getDimensionPixelOffset(R.dimen.search_icon_size);

    searchView = findViewById(R.id.floating_search_view);
    searchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
      @Override
      public void onSearchTextChanged(final String oldQuery, final String newQuery) {
        ((GameSearchContract.SearchPresenterContract) getPresenter()).onQueryChanged(newQuery);
      }
    });
    searchView.setOnHomeActionClickListener(new FloatingSearchView.OnHomeActionClickListener() {
      @Override
      public void onHomeClicked() {
        ((GameSearchContract.SearchPresenterContract) getPresenter()).onHomeClicked();
      }
    });
    // Called for each visible row; the item must have been put into suggestionMap by the latest
    // showResults for the lookup to find its result.
    searchView.setOnBindSuggestionCallback(new SearchSuggestionsAdapter.OnBindSuggestionCallback() {
      @Override
      public void onBindSuggestion(final View suggestionView, final ImageView leftIcon,
                    final TextView textView, final SearchSuggestion item,
                    final int itemPosition) {
        prepareImage(leftIcon);
        final GameSearchContract.SearchResult match = suggestionMap.get(item);
        // A null imageUrl selects the tinted placeholder; any other value is loaded from the URL.
        if (match.imageUrl != null) {
          loadImage(leftIcon, match.imageUrl);
        } else {
          showPlaceholder(leftIcon, match.color);
        }
      }
    });

    // Dismissing the keyboard closes the search, which clears focus and reaches onFocusCleared
    // below.
    searchView.setCloseSearchOnKeyboardDismiss(true);
    searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
      @Override
      public void onSuggestionClicked(final SearchSuggestion searchSuggestion) {
        // Only GameSummary and GameCategory suggestions are forwarded; any other suggestion type
        // is ignored.
        if (searchSuggestion instanceof GameSummary) {
          ((GameSearchContract.SearchPresenterContract) getPresenter())
              .onGamePicked((GameSummary) searchSuggestion);
        } else if (searchSuggestion instanceof GameCategory) {
          ((GameSearchContract.SearchPresenterContract) getPresenter())
              .onCategoryPicked((GameCategory) searchSuggestion);
        }
      }

      // Submitting the query from the keyboard does nothing; results appear only through query
      // changes.
      @Override
      public void onSearchAction(final String currentQuery) {
      }
    });
    searchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
      @Override
      public void onFocus() {
      }

      @Override
      public void onFocusCleared() {
        SearchActivity.this.onSearchFocusLost();
      }
    });

    /* Give the initial focus to the search bar of the search view. */
    searchView.setSearchFocused(true);
  }

  /**
   * The search bar lost its focus (keyboard dismissed, Back): the search, and with it this screen,
   * ends.
   */
  private void onSearchFocusLost() {
    finish();
  }

  @Override
  public void showResults(final List<GameSearchContract.SearchResult> results) {
    // Cleared first so entries from an earlier query do not linger. Example: results A,B followed
    // by results C leave only C in both the map and the list.
    suggestionMap.clear();
    final List<SearchSuggestion> searchResults = new ArrayList<>();
    for (final GameSearchContract.SearchResult result : results) {
      searchResults.add(result.item);
      suggestionMap.put(result.item, result);
    }
    // Shows the new list in the same order the presenter supplied the results.
    searchView.swapSuggestions(searchResults);
  }

  /**
   * Hides the soft keyboard when the user leaves via Home or a similar action, before the activity
   * goes to the background.
   */
  @Override
  protected void onUserLeaveHint() {
    KeyboardUtils.hideKeyboard(this);
    super.onUserLeaveHint();
  }

}
