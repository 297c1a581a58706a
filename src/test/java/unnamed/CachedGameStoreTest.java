package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zaltanor.androidnative.model.dao.CachedGame;
import com.zaltanor.androidnative.model.dao.DaoMaster;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game cache stored and read back through its greenDAO DAO on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
// RTGApplication waits for the services issue to compile
@Config(application = Application.class)
public class CachedGameStoreTest {

    private CachedGameStore store;

    @Before
    public void openDatabase() {
        DaoMaster master = new DaoMaster(new DaoMaster.DevOpenHelper(
                RuntimeEnvironment.getApplication(), "test.db", null).getWritableDatabase());
        store = new CachedGameStore(master.newSession().getCachedGameDao());
    }

    @Test
    public void storesGamesAndPicksTheExpiredOnes() {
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
    }
}
