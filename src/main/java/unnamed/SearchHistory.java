/*
 * Contract for the recent-search list: reading it and adding a suggestion to it.
 */
package unnamed;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.List;

public interface SearchHistory {
	List<SearchSuggestion> getHistory();
	
	void addSuggestion(SearchSuggestion suggestion);
}
