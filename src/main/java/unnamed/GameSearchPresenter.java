/*
 * Supplies search suggestions to the search view: with no query it shows the recent-search
 * history, otherwise the results of a GameSearchIndex built for the selected category. Each game
 * result is paired with the image URL of the matching loaded Game, and each category with its
 * color. The game list is loaded once in the constructor and published again when it arrives, so
 * images that were null on an earlier publish appear then. Picking a game or category records it
 * in history, opens it and closes the view.
 */
package unnamed;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameSearchPresenter extends DismissablePresenter<GameSearchContract.SearchViewContract> implements GameSearchContract.SearchPresenterContract {

	private SearchHistory recentSearches = ServiceLocator.getSearchHistory();
	private GameCatalog gameRepository = ServiceLocator.getGameCatalog();
	private String query; //Current search query
	private Map<String, Game> gamesById = new HashMap<>(); //Games indexed by game id, used for result images
	/**
	 * This is created only by onCategorySelected, which therefore has to run before the first
	 * non-null query, since currentItems dereferences it.
	 */
	private GameSearchIndex searchIndex; //Search index for searching

	public GameSearchPresenter() {
		gameRepository.loadGames(gamesCallback);
	}

	/**
	 * Indexes the loaded games and refreshes the displayed results.
	 */
	private ConfigListener<List<Game>> gamesCallback = new ConfigListener<List<Game>>() {
		@Override
		public void onError(ApiResult error) {}
		@Override
		public void onSuccess(List<Game> value) {
			// The map is rebuilt in full from each delivered list, keyed by unique id.
			gamesById.clear();
			for (Game game : value) {
				gamesById.put(game.getUniqueId(), game);
			}
			if (isAttached()) {
				publishResults(getView());
			}
		}
	};

	/**
	 * Registers an item to recents.
	 * 
	 * @param item the newly clicked on item
	 */
	private void recordRecent(SearchSuggestion item) {
		recentSearches.addSuggestion(item);
	}

	private String imageUrlOf(Game game) {
		return game == null ? null : game.getImageUrl();
	}

	/**
	 * Displays the current result set on the view.
	 * 
	 * @param view the view
	 */
	private void publishResults(GameSearchContract.SearchViewContract view) {
		List<GameSearchContract.SearchResult> items = new ArrayList<>();
		for (SearchSuggestion item : currentItems()) {
			if (item instanceof GameSummary) {
				GameSummary game = (GameSummary) item;
				// This is null when games have not loaded yet or no loaded game has this id;
				// imageUrlOf then yields a null URL.
				Game realGame = gamesById.get(game.getGameId());
				items.add(new GameSearchContract.SearchResult(item, imageUrlOf(realGame)));
			} else if (item instanceof GameCategory) {
				GameCategory category = (GameCategory) item;
				// For categories the result carries the category's color.
				items.add(new GameSearchContract.SearchResult(item, category.getColor()));
			}
		}
		view.showResults(items);
	}

	/**
	 * Gets the current result set.
	 * 
	 * @return the current result set
	 */
	private List<SearchSuggestion> currentItems() {
		// A null query, the state before any onQueryChanged, shows recent history instead of
		// search output.
		if (query == null) {
			return recentSearches.getHistory();
		} else {
			return searchIndex.search(query);
		}
	}

	@Override
	public void onHomeClicked() {
		if (isAttached()) {
			getView().close();
		}
	}

	@Override
	public void onCategorySelected(int categoryId) {
		searchIndex = new GameSearchIndex(categoryId);
	}

	@Override
	public void onCategoryPicked(GameCategory category) {
		// The item is recorded before the attach check, so history is updated even without a view.
		recordRecent(category);
		if (isAttached()) {
			GameSearchContract.SearchViewContract view = getView();
			view.openCategory(category);
			view.close();
		}
	}

	@Override
	public void onGamePicked(GameSummary game) {
		recordRecent(game);
		if (isAttached()) {
			GameSearchContract.SearchViewContract view = getView();
			view.openGame(game);
			view.close();
		}
	}

	@Override
	public void onQueryChanged(String query) {
		this.query = query;
		if (isAttached()) {
			publishResults(getView());
		}
	}

	protected void bindView(final GameSearchContract.SearchViewContract view) {
		publishResults(view);
	}

	protected void unbindView(final GameSearchContract.SearchViewContract view) {}
	@Override
	protected void onAttach(final GameSearchContract.SearchViewContract view) {
		bindView(view);
	}

	@Override
	protected void onDetach(final GameSearchContract.SearchViewContract view) {
		unbindView(view);
	}
}
