package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltanor.androidnative.AppTestCase;
import com.zaltanor.androidnative.model.dao.CachedGame;

import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The game cache stored and read back through its greenDAO DAO on Robolectric's SQLite. */
public class CachedGameStoreTest extends AppTestCase {

    @Test
    public void storesGamesAndPicksTheExpiredOnes() {
        CachedGameStore store = ServiceLocator.getDaoProvider().getCachedGameStore();
        store.addGame("fresh");
        store.addGame("fresh");
        store.addGame("played");
        store.markAccessed("played");
        assertEquals(2, store.getAll().size());
        assertTrue(store.hasGame("played"));
        assertTrue(store.findByUid("played").getAccessed());

        // Never accessed games are expired at once; accessed ones only after a week.
        List<CachedGame> expired = store.getExpired();
        assertEquals(1, expired.size());
        assertEquals("fresh", expired.get(0).getGameUid());

        store.removeGame("fresh");
        assertFalse(store.hasGame("fresh"));
        assertNull(store.findByUid("fresh"));
        assertTrue(store.getExpired().isEmpty());
        // A game not accessed yet, as the uid alone makes it, is not recent.
        assertFalse(new CachedGame("new").isRecentlyPlayed(new Date()));
    }
}
