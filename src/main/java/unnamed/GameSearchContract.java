package unnamed;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.List;

public interface GameSearchContract {
	interface SearchPresenterContract extends ClosablePresenter<SearchViewContract> {
		void onCategorySelected(int categoryId);
		void onQueryChanged(String query);
		void onCategoryPicked(GameCategory category);
		void onGamePicked(GameSummary game);
		void onHomeClicked();
	}

	/**
	 * One row of search output: a suggestion plus either an image URL or a color, depending on
	 * the constructor.
	 */
	class SearchResult {
		public SearchSuggestion item;
		public String imageUrl;
		public int color;

		/**
		 * Used for games; color stays 0.
		 */
		public SearchResult(SearchSuggestion suggestion, String imageUrl) {
			item = suggestion;
			this.imageUrl = imageUrl;
		}

		/**
		 * Used for categories; the image URL stays null.
		 */
		public SearchResult(SearchSuggestion suggestion, int color) {
			item = suggestion;
			this.color = color;
		}
	}

	interface SearchViewContract extends ClosableView {
		void showResults(List<SearchResult> items);
		void openCategory(GameCategory category);
		void openGame(GameSummary game);
	}
}
