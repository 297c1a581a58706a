package unnamed;

import java.util.List;

public interface SearchHistory {
	List<SearchSuggestion> getHistory();
	
	void addSuggestion(SearchSuggestion object);
}
