/*
 * Builds an in-memory suggestion index from loaded categories and games and answers text queries
 * against it. The constructor starts the category load. Its success fills categoriesById and then
 * requests games, and the games callback fills the two suggestion sets, so search returns nothing
 * until both loads have finished. Matching is a case-insensitive substring test on each
 * suggestion's body.
 */
package unnamed;

import android.util.SparseArray;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GameSearchIndex {

	private List<Game> games;
	private List<Category> categories;
	private Set<GameSummary> gameItems = new HashSet<>();
	private Set<GameCategory> categoryItems = new HashSet<>();
	private SparseArray<Category> categoriesById = new SparseArray<>();
	/**
	 * The filter is chosen at construction but read only when games arrive, in populateItems.
	 */
	private int categoryId;

	GameSearchIndex(int categoryId) {
		// Categories load first; games are requested only after categories succeed, and the items
		// are built once the games have arrived too.
		this.categoryId = categoryId;
		ServiceLocator.getCategoryLoader().loadCategories(categoriesCallback);
	}

	private void populateItems(int categoryId) {
		// Integer.MIN_VALUE means no category filter (-1 is Featured's id), so both games and
		// categories become suggestions; otherwise only the category's games are indexed.
		if (categoryId == Integer.MIN_VALUE) {
			for (Game game : games) {
				gameItems.add(new GameSummary(game));
			}
			for (Category category : categories) {
				categoryItems.add(new GameCategory(category));
			}
		} else {
			// With a category filter only that category's games are indexed, so categoryItems
			// stays empty and searches return games alone.
			for (Game game : categoriesById.get(categoryId).getGames()) {
				gameItems.add(new GameSummary(game));
			}
		}
	}

	public List<SearchSuggestion> search(String query) {
		List<SearchSuggestion> filteredItems = new ArrayList<>();
		// Queries shorter than two characters give an empty list; otherwise categories come before
		// games. For example "ro" matches a body "Roulette" because both sides are lowercased
		// first. Order within each group follows HashSet iteration and is not fixed.
		if (query.length() >= 2) {
			filteredItems.addAll(filterCategories(query));
			filteredItems.addAll(filterGames(query));
		}
		return filteredItems;
	}

	private List<GameCategory> filterCategories(String query) {
		List<GameCategory> result = new ArrayList<>();
		for (GameCategory item : categoryItems) {
			if (item.getBody().toLowerCase().contains(query.toLowerCase())) {
				result.add(item);
			}
		}
		return result;
	}

	private List<GameSummary> filterGames(String query) {
		List<GameSummary> result = new ArrayList<>();
		for (GameSummary item : gameItems) {
			if (item.getBody().toLowerCase().contains(query.toLowerCase())) {
				result.add(item);
			}
		}
		return result;
	}

	private ConfigListener<List<Category>> categoriesCallback = new ConfigListener<List<Category>>() {
		@Override
		public void onError(ApiResult error) {}
		@Override
		public void onSuccess(List<Category> value) {
			categories = value;
			for (Category category : categories) {
				categoriesById.put(category.getId(), category);
			}
			ServiceLocator.getGameCatalog().loadGames(gamesCallback);
		}
	};

	private ConfigListener<List<Game>> gamesCallback = new ConfigListener<List<Game>>() {
		@Override
		public void onError(ApiResult error) {}
		@Override
		public void onSuccess(List<Game> value) {
			games = value;
			populateItems(categoryId);
		}
	};
}
