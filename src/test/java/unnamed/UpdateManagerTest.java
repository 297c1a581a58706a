package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zaltanor.androidnative.AppTestCase;
import com.zaltanor.androidnative.model.cdn.Configuration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.UpdateChecker.UpdateState;

/** The update check: version_info against the app's version, 17.08.1.6. */
public class UpdateManagerTest extends AppTestCase {

    private static UpdateState check(String latest, String apkUrl) {
        UpdateManager updates = new UpdateManager(RuntimeEnvironment.getApplication());
        updates.onSuccess(new Gson().fromJson("{\"version_info\": {\"latest_ver\": \"" + latest
                + "\", \"minimum_ver\": \"17.08.1.6\", \"latest_ver_url\": \"" + apkUrl + "\"}}", Configuration.class));
        return updates.getState();
    }

    @Test
    public void versionsAreComparedPartByPartAsNumbers() throws Exception {
        // A launch after the first one, which counts as the first after an update.
        setStatic(PreferencesMigrator.class, "migrated", false);
        String apk = "https://cdn.operator.example/lobby/app.apk";
        assertEquals(UpdateState.UP_TO_DATE, check("17.08.1.6", apk));
        assertEquals(UpdateState.UP_TO_DATE, check("17.08.1.6.0", apk));
        assertEquals(UpdateState.UP_TO_DATE, check("17.08.1.5", apk));
        assertEquals(UpdateState.UP_TO_DATE, check("16.12.9.9", apk));
        assertEquals(UpdateState.UPDATE_DETECTED, check("17.08.1.10", apk));
        assertEquals(UpdateState.UPDATE_DETECTED, check("17.8.2", apk));
        assertEquals(UpdateState.UPDATE_DETECTED, check("17.08.1.6.1", apk));
        // A version_info without the update's address is an error, not an update.
        assertEquals(UpdateState.ERROR, check("17.09", ""));
    }
}
