package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zaltanor.androidnative.manager.cache.PrefetchService;
import com.zaltanor.androidnative.model.dao.PrefetchResource;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.IPrefetchService;
import unnamed.PrefetchResourceStore;
import unnamed.ServiceLocator;

/**
 * The prefetch of the preloaded games' resources: the app's resource cache binds PrefetchService,
 * which asks the lobby for the resources and downloads them through Android's DownloadManager.
 */
public class PrefetchTest extends GameJobsCase {

    private static final String ENGINE = "https://games.operator.example/resources/engine.js";
    private static final String SOUNDS = "https://games.operator.example/resources/sounds.pack";
    private static final String MUSIC = "https://games.operator.example/resources/music.pack";

    private final Application app = RuntimeEnvironment.getApplication();
    private PrefetchResourceStore resources;
    private IPrefetchService prefetch;

    @Before
    public void startTheAppWithItsPrefetchService() throws Exception {
        Intent lobbyIntent = startApp();
        // Robolectric hands the service's binder given here to the app's bindService, as Android
        // does with the service it creates.
        ServiceController<PrefetchService> service = Robolectric.buildService(PrefetchService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PrefetchService.class),
                service.get().onBind(null));
        service.create();
        prefetch = (IPrefetchService) service.get().onBind(null);
        showLobby(lobbyIntent);
        resources = ServiceLocator.getDaoProvider().getPrefetchResourceStore();
        // game-1, preloaded by game_config, has two resources to download.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return resources.listByGameUid("game-1").size() == 2;
            }
        });
        assertEquals(2, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void thePreloadedGamesResourcesAreDownloadedAndRecorded() throws Exception {
        finish(ENGINE, DownloadManager.STATUS_SUCCESSFUL);
        finish(SOUNDS, DownloadManager.STATUS_SUCCESSFUL);
        waitForTheGame();
        for (PrefetchResource resource : resources.listByGameUid("game-1")) {
            String file = resource.getUrl().substring(resource.getUrl().lastIndexOf('/'));
            assertTrue(resource.getFileUri(), resource.getFileUri().endsWith("/cache/games" + file));
            // The cache hands the game page the downloaded file for the resource's URL.
            assertEquals(resource.getFileUri(), ServiceLocator.getResourceCache().getResource(resource.getUrl()).fileUri);
        }
    }

    @Test
    public void aFailedDownloadIsDroppedAndTheGameIsRecordedWithTheRest() throws Exception {
        finish(ENGINE, DownloadManager.STATUS_FAILED);
        finish(SOUNDS, DownloadManager.STATUS_SUCCESSFUL);
        waitForTheGame();
        List<PrefetchResource> kept = resources.listByGameUid("game-1");
        assertEquals(1, kept.size());
        assertEquals(SOUNDS, kept.get(0).getUrl());
        assertNull(ServiceLocator.getResourceCache().getResource(ENGINE));
    }

    @Test
    public void aGamePrefetchedAgainDropsTheResourceItNoLongerListsAndAFailedNewOne() throws Exception {
        finish(ENGINE, DownloadManager.STATUS_SUCCESSFUL);
        finish(SOUNDS, DownloadManager.STATUS_SUCCESSFUL);
        waitForTheGame();
        // game-1's sounds give way to music, whose download fails: game-1 keeps its engine alone.
        changeReply("invoke_game_resources", "sounds.pack", "music.pack");
        prefetch.prefetchGames(Collections.singletonList("game-1"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The third download, while the sounds' download is removed.
                return shadowOf(downloads()).getRequest(2) != null;
            }
        });
        finish(MUSIC, DownloadManager.STATUS_FAILED);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return resources.listByGameUid("game-1").size() == 1;
            }
        });
        assertEquals(ENGINE, resources.listByGameUid("game-1").get(0).getUrl());
    }

    private DownloadManager downloads() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** DownloadManager ends the download of the URL and broadcasts it, as Android does. */
    private void finish(String url, int status) {
        // One download may have been removed, which leaves its id unused.
        for (long id = 0; id <= shadowOf(downloads()).getRequestCount(); id++) {
            DownloadManager.Request request = shadowOf(downloads()).getRequest(id);
            if (request != null && url.equals(shadowOf(request).getUri().toString())) {
                shadowOf(request).setStatus(status);
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            }
        }
    }

    private static void waitForTheGame() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ServiceLocator.getDaoProvider().getCachedGameStore().hasGame("game-1");
            }
        });
    }
}
