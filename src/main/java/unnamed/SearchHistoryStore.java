/*
 * Keeps recent search suggestions, persisted through a SearchDataStore, in an in-memory list
 * capped at five, with the newest entries at the end. The constructor starts a background thread
 * that reloads the list from the store in timestamp order. addSuggestion also runs on its own
 * thread: it either moves an equal existing entry to the end and saves it again, or saves a new
 * entry. Both threads and getHistory lock the suggestions list. dataBySuggestion maps each entry
 * to its stored record so that trimming can delete it.
 */
package unnamed;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.zaltanor.androidnative.model.dao.SearchData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchHistoryStore implements SearchHistory {
    private List<SearchSuggestion> suggestions = new ArrayList<SearchSuggestion>();
	/**
	 * Found by the suggestion types' equals and hashCode; trimHistory uses it to find the record
	 * to delete.
	 */
	private Map<SearchSuggestion, SearchData> dataBySuggestion = new LinkedHashMap<SearchSuggestion, SearchData>();
	private SearchDataStore source = ServiceLocator.getDaoProvider().getSearchDataStore();

	public SearchHistoryStore() {
		loadHistory();
	}

	private SearchSuggestion toSuggestion(SearchData data) {
        SearchSuggestion suggestion = null;
		// Only game and category records are known; any other stored type throws
		// IllegalArgumentException on the loading thread.
		switch (data.getType()) {
			case SearchData.GAME_SUGGESTION:
				suggestion = toGameSuggestion(data);
				break;
            case SearchData.CATEGORY_SUGGESTION:
                suggestion = toCategorySuggestion(data);
                break;
			default:
				throw new IllegalArgumentException("Unexpected SearchItem type");
		}
		return suggestion;
	}

    private GameSummary toGameSuggestion(SearchData data) {
        return new GameSummary(data.getStringId(), data.getTitle());
    }

    private SearchSuggestion findSuggestion(SearchSuggestion item) {
        for (SearchSuggestion known : suggestions) {
            // Matches by equals, so a new object equal to a stored suggestion finds the stored
            // instance.
            if (item.equals(known)) {
                return known;
            }
        }
        return null;
    }

    private void loadHistory() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (suggestions) {
                    suggestions.clear();
                    for (SearchData data : source.listByTimestamp()) {
                        SearchSuggestion suggestion = toSuggestion(data);
                        suggestions.add(suggestion);
                        dataBySuggestion.put(suggestion, data);
                    }
                    trimHistory();
                }
            }
        });
        thread.start();
    }

    private GameCategory toCategorySuggestion(SearchData data) {
        return new GameCategory(data.getIntegerId(), data.getColor(), data.getTitle());
    }

	private void trimHistory() {
		// Removes entries from the front, where the oldest sit. With seven entries, the first two
		// are deleted from the store and dropped from the list, leaving five.
		while (suggestions.size() > 5) {
			SearchSuggestion suggestion = suggestions.get(0);
			source.deleteSearchData(dataBySuggestion.get(suggestion));
			suggestions.remove(suggestion);
		}
	}

    /**
     * Returns false when no equal entry exists, leaving the caller to save a new one. When one is
     * found, it is saved again with its type, title and id, then moved to the end of the list.
     */
    private boolean moveToFront(SearchSuggestion suggestion) {
        SearchSuggestion foundItem = findSuggestion(suggestion);
        if (foundItem != null) {
            if (foundItem instanceof GameSummary) {
                source.saveStringSuggestion(SearchData.GAME_SUGGESTION, foundItem.getBody(), ((GameSummary)foundItem).getGameId());
            } else if (foundItem instanceof GameCategory) {
                source.saveIntegerSuggestion(SearchData.CATEGORY_SUGGESTION, foundItem.getBody(), ((GameCategory)foundItem).getCategoryId(), ((GameCategory)foundItem).getColor());
            }
            suggestions.remove(foundItem);
            suggestions.add(foundItem);
            return true;
        }
        return false;
    }

    @Override
	public List<SearchSuggestion> getHistory() {
		synchronized (suggestions) {
			// Returns a copy, so callers can read it while the background threads change the list.
			return new ArrayList<SearchSuggestion>(suggestions);
		}
	}

	@Override
	public void addSuggestion(final SearchSuggestion suggestion) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (suggestions) {
                    // A suggestion that is already present is only moved, so adding it again does
                    // not grow the list.
                    if (!moveToFront(suggestion)) {
                        String title = suggestion.getBody();
                        if (suggestion instanceof GameSummary) {
                            GameSummary gameSuggestion = (GameSummary) suggestion;
                            source.saveStringSuggestion(SearchData.GAME_SUGGESTION, title, gameSuggestion.getGameId());
                        } else if (suggestion instanceof GameCategory) {
                            GameCategory categorySuggestion = (GameCategory) suggestion;
                            source.saveIntegerSuggestion(SearchData.CATEGORY_SUGGESTION, title, categorySuggestion.getCategoryId(), categorySuggestion.getColor());
                        } else {
                            // Only GameSummary and GameCategory can be stored. Any other type
                            // throws on the worker thread, not in the caller.
                            throw new IllegalArgumentException("Unexpected SearchSuggestion");
                        }
                        suggestions.add(suggestion);
                        // The record is fetched back from the store after saving, so trimHistory
                        // can delete it later.
                        dataBySuggestion.put(suggestion, source.fromSuggestion(suggestion));
                        trimHistory();
                    }
                }
            }
        });
        thread.start();
	}
}
