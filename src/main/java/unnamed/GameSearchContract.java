package unnamed;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.List;

public interface GameSearchContract {
	interface SearchPresenterContract extends ClosablePresenter<SearchViewContract> {
		void onCategorySelected(int categoryId);
		void onQueryChanged(String query);
		void onCategoryPicked(GameCategory category);
		void onGamePicked(GameSummary game);
		void onRecentsChanged();
	}

	/**
	 * One row of search output: a suggestion plus either a label or a category id, depending on
	 * the constructor.
	 */
	class SearchResult {
		public SearchSuggestion item;
		public String label;
		public int categoryId;

		/**
		 * The label holds the game's image URL here; categoryId stays 0.
		 */
		public SearchResult(SearchSuggestion suggestion, String imageUrl) {
			item = suggestion;
			label = imageUrl;
		}

		/**
		 * Used for categories; the label stays null.
		 */
		public SearchResult(SearchSuggestion suggestion, int categoryId) {
			item = suggestion;
			this.categoryId = categoryId;
		}
	}

	interface SearchViewContract extends ClosableView {
		void showResults(List<SearchResult> items);
		void addRecentCategory(GameCategory category);
		void addRecentGame(GameSummary game);
	}
}
