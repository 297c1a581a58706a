/*
 * Persists search suggestions, each stamped with the time it was saved, and maps a chosen
 * suggestion back to its stored row. Saving goes through upsert, which keeps one row per key: the
 * title for integer-id suggestions and the string id for string-id ones. Lookups expect a match
 * and take the first row.
 */
package unnamed;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.zaltanor.androidnative.model.dao.SearchData;
import com.zaltanor.androidnative.model.dao.SearchDataDao;
import de.greenrobot.dao.query.WhereCondition;

import java.util.Date;
import java.util.List;

public class SearchDataStore {
    private final SearchDataDao dao;

    SearchDataStore(SearchDataDao dao) {
        this.dao = dao;
    }

    private SearchData findByIntegerIdAndColor(int integerId, int color) {
        List<SearchData> list = dao.queryBuilder()
                .where(SearchDataDao.Properties.IntegerId.eq(integerId),
                   SearchDataDao.Properties.Color.eq(color))
                .list();
        // Throws IndexOutOfBoundsException when no row matches, as get(0) does on an empty list.
        return list.get(0);
    }

    private SearchData createSearchData(int type, String title) {
        SearchData data = new SearchData();
        data.setTimestamp(new Date());
        data.setType(type);
        data.setTitle(title);

        return data;
    }

    private SearchData findByStringId(String stringId) {
        return dao.queryBuilder()
                .where(SearchDataDao.Properties.StringId.eq(stringId))
                .list().get(0);
    }

    /**
     * Inserts when nothing matches; otherwise it deletes every match after the first and
     * overwrites the first. With three matches, two are deleted and the saved data takes the
     * surviving row's id, replacing its timestamp too.
     */
    private void upsert(SearchData data, WhereCondition where) {
        List<SearchData> list = dao.queryBuilder()
                .where(where)
                .list();

        if (list.size() == 0) {
            data.setId(dao.insert(data));
        } else {
            // Drop any duplicate matches beyond the first
            for (int i = 1; i < list.size(); i++) {
                deleteSearchData(list.get(i));
            }

            data.setId(list.get(0).getId());
            dao.update(data);
        }
    }

    /**
     * Game summaries are found by their game id, and categories by id plus color; any other
     * suggestion type is rejected.
     */
    public SearchData fromSuggestion(SearchSuggestion suggestion) {
        SearchData data;

        if (suggestion instanceof GameSummary) {
            data = findByStringId(((GameSummary) suggestion).getGameId());
        } else if (suggestion instanceof GameCategory) {
            data = findByIntegerIdAndColor(
                    ((GameCategory) suggestion).getCategoryId(),
                    ((GameCategory) suggestion).getColor()
            );
        } else {
            throw new IllegalArgumentException("Unexpected SearchSuggestion");
        }

        return data;
    }

    /**
     * Oldest first.
     */
    public List<SearchData> listByTimestamp() {
        return dao.queryBuilder()
                .orderAsc(SearchDataDao.Properties.Timestamp)
                .list();
    }

    public void saveIntegerSuggestion(int type, String title, int integerId, int color) {
        SearchData data = createSearchData(type, title);
        data.setIntegerId(integerId);
        data.setColor(color);
        upsert(data, SearchDataDao.Properties.Title.eq(title));
    }

    public void saveStringSuggestion(int type, String title, String stringId) {
        SearchData data = createSearchData(type, title);
        data.setStringId(stringId);
        upsert(data, SearchDataDao.Properties.StringId.eq(stringId));
    }

    public void deleteSearchData(SearchData data) {
        dao.delete(data);
    }
}
