/*
 * Android service that keeps a size-limited cache of game resources under cache/games in the app's
 * external files directory, and answers binder lookups of downloaded files. The game catalog is
 * loaded on creation. configure sets the size limits and rebuilds the map from url key to local
 * file using stored resource rows. prioritizeGames builds a queue of games, evicts cached games
 * until the folder fits and starts the first one. Each game's resource list is requested over the
 * lobby connection, missing files are downloaded and tracked in pendingResources, and once that
 * set empties the game is recorded as cached and the next one starts. Limits and the in-progress
 * game uid are mirrored to preferences, and resource lists, download results and binder requests
 * are handed to prefetchHandler rather than processed inline.
 */
package com.zaltanor.androidnative.manager.cache;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.util.ArraySet;

import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.model.api.game.GameResources;
import com.zaltanor.androidnative.model.dao.CachedGame;
import com.zaltanor.androidnative.model.dao.CachedGameComparator;
import com.zaltanor.androidnative.model.dao.PrefetchResource;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.Logger;

import unnamed.Downloader;
import unnamed.GameCatalog;
import unnamed.IPrefetchService;
import unnamed.LobbyConnection;
import unnamed.LogUtils;
import unnamed.PrefetchHandler;
import unnamed.PrefetchResourceStore;
import unnamed.CachedGameStore;
import unnamed.CachedResource;
import unnamed.ApiResult;
import unnamed.GamePref;
import unnamed.PrefsStore;
import unnamed.ConfigListener;
import unnamed.FileUtils;
import unnamed.ResultListener;
import unnamed.StringUtils;
import unnamed.ServiceLocator;
import unnamed.CacheProvider;
import unnamed.AppConfig;
import unnamed.GameResourcesRequest;

/**
 * Prefetch service features:
 * <ul>
 * <li>access to the list of available games
 * <li>manage downloading (and removing) resources
 * <li>manage list of cached files
 * <li>keep track of recent games
 * </ul>
 *
 */
public class PrefetchService extends Service implements ConfigListener<List<Game>>, Downloader.Callback {

	private static final Logger log = LogUtils.getLogger(PrefetchService.class);

	/**
	 * Downloaded files keyed by the last path segment of their url, so two urls ending in the same
	 * file name share one entry. Every access locks the map itself, because binder calls read it
	 * from other threads.
	 */
	private final Map<String, CachedResource> prefetchedFiles = new HashMap<String, CachedResource>();

	private final CacheProvider cacheProvider = ServiceLocator.getPreferencesService();
	private final Downloader downloader = ServiceLocator.getDownloader();
	private final LobbyConnection lobbyConnection = ServiceLocator.getLobbyConnection();
	private final GameCatalog gameCatalog = ServiceLocator.getGameCatalog();

	/**
	 * Backs the lazily read Long and Integer fields below. Each setter writes both the field and
	 * the stored preference.
	 */
	private final PrefsStore<GamePref> preferences = cacheProvider.getPrefetchCache();
	private final PrefetchResourceStore resourceStore = ServiceLocator.getDaoProvider().getPrefetchResourceStore();
	private final CachedGameStore gameStore = ServiceLocator.getDaoProvider().getCachedGameStore();
	private final PrefetchHandler prefetchHandler = new PrefetchHandler(this);
	private final IPrefetchService.PrefetchServiceStub binder = new IPrefetchService.PrefetchServiceStub() {
		@Override
		public CachedResource getCachedResource(String url) {
			// Same lock as configure and onComplete, so a lookup never sees the map halfway
			// through an update.
			synchronized (prefetchedFiles) {
				return prefetchedFiles.get(getResourceKey(url));
			}
		}

		@Override
		public void startPrefetching(long gameSize, long maxSize, long percentage, int recentsAge) {
			// Only queued on prefetchHandler; no configuration happens on the binder thread.
			prefetchHandler.sendPrefetchConfig(gameSize, maxSize, percentage, recentsAge);
		}

		@Override
		public void prefetchGames(List<String> gameUids) {
			prefetchHandler.sendPrefetchGames(gameUids);
		}
	};
	/**
	 * Results of GameResourcesRequest, forwarded straight to the public handlers below.
	 */
	private final ConfigListener<GameResources> resourcesListener = new ConfigListener<GameResources>() {
		@Override
		public void onSuccess(GameResources result) {
			onResourcesReceived(result);
		}

		@Override
		public void onError(ApiResult error) {
			onResourcesFailed(error);
		}
	};

	/**
	 * Catalog snapshot; its own monitor guards it and serves as the wait/notify channel between
	 * setGameList and waitForGames.
	 */
	private final List<Game> gameList = new ArrayList<Game>();
	/**
	 * Ordered queue of games still to prefetch; index 0 is taken next by pollNextGame.
	 */
	private final List<Game> pendingGames = new ArrayList<Game>();
	/**
	 * Urls of the current game whose download has not yet been reported. While it is non-empty,
	 * prefetchResources refuses to start another game.
	 */
	private final Set<String> pendingResources = new ArraySet<String>();

	/**
	 * These four nullable fields are caches: null means the getter still has to load the value
	 * from preferences.
	 */
	private Long maxFolderSize;
	private String currentGameUid;
	private List<String> gameUids;
	private Integer recentGameAge;
	private Long defaultGameSize;

	/**
	 * The key is the url's last path segment, e.g. "a/b/logo.png" gives "logo.png".
	 */
	private static String getResourceKey(String url) {
		final Uri uri = Uri.parse(url);
		return uri.getLastPathSegment();
	}

	private long calculateMaxFolderSize(long maxFolderBytes, long maxDevicePercentage) {
		// choose lesser size
		long maxFolderPercentageSize = preferences.getLong(GamePref.MAX_FOLDER_PERCENTAGE_SIZE, 0);
		if (maxFolderPercentageSize == 0) {
			if (maxDevicePercentage < 0 || maxDevicePercentage > 100) {
				maxFolderPercentageSize = Long.MAX_VALUE;
				log.warn("Ignoring wrong percentage: " + maxDevicePercentage);
			} else {
				// calculate relative size
				final File root = getExternalFilesDir(null);
				if (null == root) {
					// Without external storage the limit becomes 0, so every later size check
					// treats the folder as full.
					return 0;
				}
				final long availableSpace = root.getUsableSpace();
				// Example: 20 percent of 50,000,000 usable bytes gives 10,000,000. Multiplying
				// before dividing keeps the precision of whole bytes.
				maxFolderPercentageSize = maxDevicePercentage * availableSpace / 100;
				preferences.put(GamePref.MAX_FOLDER_PERCENTAGE_SIZE, maxFolderPercentageSize);
				log.trace("Calculated max folder percentage size: " + maxFolderPercentageSize);
			}
		}

		// use absolute size from config
		if (null != AppConfig.maxCacheSizeMb) {
			// A configured AppConfig.maxCacheSizeMb replaces the caller's value; 100 MB gives
			// 104,857,600 bytes, and the smaller of that and the percentage size wins.
			maxFolderBytes = AppConfig.maxCacheSizeMb * 1024L * 1024L; // in MB
		}
		log.trace("Max folder size: " + maxFolderBytes);
		return Math.min(maxFolderBytes, maxFolderPercentageSize);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		gameCatalog.loadGames(this);
	}

	/**
	 * Configures the service to handle provided max size limit and initializes prefetchedFiles map.
	 *
	 * @param defaultGameSize size of game with no prefetched resources
	 * @param maxFolderBytes max folder size in bytes
	 * @param maxDevicePercentage percentage of free space which can be used for prefetching
	 * @param recentGameAge recently played window in minutes
	 */
	public void configure(long defaultGameSize, long maxFolderBytes, long maxDevicePercentage, int recentGameAge) {
		log.trace("Prefetching configure started");
		final long startTime = SystemClock.uptimeMillis();

		setDefaultGameSize(defaultGameSize);
		setRecentGameAge(recentGameAge);
		setMaxFolderSize(calculateMaxFolderSize(maxFolderBytes, maxDevicePercentage));

		// Rows with an empty file uri have no finished download and are left alone. Rows whose
		// file is gone are dropped and their download cancelled. For the rest, the first row with
		// a given key wins.
		final List<PrefetchResource> resources = resourceStore.listAll();
		for (PrefetchResource resource : resources) {
			final String uri = resource.getFileUri();
			if (StringUtils.isEmpty(uri)) {
				continue;
			}
			if (!FileUtils.existsUri(this, uri)) {
				log.info("Prefetched file not found: " + uri);
				downloader.cancel(resource.getUrl());
				resourceStore.delete(resource);
			} else {
				final String key = getResourceKey(resource.getUrl());
				synchronized (prefetchedFiles) {
					if (prefetchedFiles.containsKey(key)) {
						continue;
					}
					final CachedResource file = new CachedResource(uri, resource.getMimeType());
					prefetchedFiles.put(key, file);
				}
			}
		}

		final long totalTime = SystemClock.uptimeMillis() - startTime;
		log.trace("Prefetching configure finished in " + totalTime
					+ "\nCount of prefetched resources: " + prefetchedFiles.size());
	}

	@Override
	public void onSuccess(List<Game> games) {
		setGameList(games);
	}

	@Override
	public void onError(ApiResult error) {
		LogUtils.logErrorWithMessage(log, "Not able to get list of games, no prefetching", error);
	}

	/**
	 * The uids are stored first, because loadCachedGames sorts by them during the size check
	 * below.
	 */
	public void prioritizeGames(List<String> gameUids) {
		this.gameUids = gameUids;
		pendingGames.clear();

		// The list is mutated below, so prioritized games are removed here and are not appended a
		// second time.
		final List<CachedGame> cachedGames = gameStore.getAll();
		// Blocks the calling thread until setGameList supplies a non-empty list or the thread is
		// interrupted. Without a list, findGame returns null for every uid and nothing is queued.
		waitForGames();

		// prioritized games: the ones not cached yet go first
		for (int i = gameUids.size() - 1; i >= 0; i--) {
			final String uid = gameUids.get(i);
			final Game game = findGame(uid);
			if (game == null) {
				continue;
			}
			final CachedGame cachedGame = findCachedGame(cachedGames, uid);
			if (cachedGame == null) {
				pendingGames.add(0, game);
			} else {
				pendingGames.add(game);

				// remove prioritized games from the list
				cachedGames.remove(cachedGame);
			}
		}

		// append remaining cached games
		for (CachedGame game : cachedGames) {
			final Game storedGame = findGame(game.getGameUid());
			if (storedGame != null) {
				pendingGames.add(storedGame);
			}
		}

		// Forced eviction may remove recently played games. If even that cannot bring the folder
		// under the limit, nothing is started.
		if (enforceSizeLimit()) {
			prefetchNextGame();
		} else {
			log.info("Not enough space for prefetching");
		}
	}

	private void setMaxFolderSize(long maxSize) {
		maxFolderSize = maxSize;
		preferences.put(GamePref.MAX_FOLDER_SIZE, maxSize);
	}

	/**
	 * Verify that games folder fits into limited size limit. Remove some game data if needed.
	 * @return true if folder fits into limit
	 */
	private boolean enforceSizeLimit() {
		log.trace("Processing size limitation...");
		final File root = getExternalFilesDir(null);
		final File cacheRoot = new File(root, "cache/games");
		final List<CachedGame> recentGames = loadCachedGames();

		while (FileUtils.getSize(cacheRoot) > getMaxFolderSize()) {
			if (!evictGame(recentGames, true)) {
				return false;
			}
		}

		return true;
	}

	private long getDefaultGameSize() {
		if (defaultGameSize == null) {
			// 10 MB
			defaultGameSize = preferences.getLong(GamePref.DEFAULT_GAME_SIZE, 10485760L);
		}
		return defaultGameSize;
	}

	private void setDefaultGameSize(long gameSize) {
		defaultGameSize = gameSize;
		preferences.put(GamePref.DEFAULT_GAME_SIZE, gameSize);
	}

	/**
	 * An empty queue returns without clearing currentGameUid, whereas a queue that yields no game
	 * clears it.
	 */
	public void prefetchNextGame() {
		if (pendingGames.isEmpty()) {
			return;
		}
		final Game game = pickGameToPrefetch();
		if (game == null) {
			log.info("No more games to prefetch");
			setCurrentGameUid("");
			return;
		}

		final String uid = game.getUniqueId();
		log.trace("Requesting list of resources for game " + uid);
		setCurrentGameUid(uid);

		// Only the request is sent here. The answer comes back through resourcesListener, and
		// until then currentGameUid marks this game as in progress.
		lobbyConnection.send(new GameResourcesRequest(
				game.getModuleName(), game.getGameId(), game.getMachId(), resourcesListener
		));
	}

	private void setCurrentGameUid(String gameUid) {
		currentGameUid = gameUid;
		preferences.put(GamePref.GAME_UID, gameUid);
	}

	public void onResourcesReceived(GameResources result) {
		final List<GameResources.GameResource> resources = result.getResources();
		// A game without resources is skipped; the next game is started through prefetchHandler
		// rather than directly.
		if (resources == null || resources.isEmpty()) {
			log.warn("No resources for game: " + getCurrentGameUid());
			setCurrentGameUid("");
			prefetchHandler.sendPrefetchNext();
		} else {
			prefetchHandler.sendGameResources(resources);
		}
	}

	private String getCurrentGameUid() {
		if (currentGameUid == null) {
			currentGameUid = preferences.getString(GamePref.GAME_UID, "");
		}
		return currentGameUid;
	}

	/**
	 * Downloads only resources which are not available locally.
	 */
	public void prefetchResources(List<String> resourceUrls) {
		final String uid = getCurrentGameUid();
		if (StringUtils.isEmpty(uid)) {
			log.warn("Unable to prefetch resources, empty game UID!");
			prefetchNextGame();
			return;
		}

		if (!pendingResources.isEmpty()) {
			log.error("Prefetching of previous game didn't finished yet! " + uid);
			return;
		}

		final List<PrefetchResource> storedResources = resourceStore.listByGameUid(uid);
		// skip resources which are already downloaded
		for (PrefetchResource resource : storedResources.toArray(new PrefetchResource[storedResources.size()])) {
			if (!StringUtils.isEmpty(resource.getFileUri()) && resourceUrls.remove(resource.getUrl())) {
				storedResources.remove(resource);
			}
		}
		// discard outdated resources
		for (PrefetchResource resource : storedResources) {
			removeResource(uid, resource);
		}

		if (resourceUrls.isEmpty()) {
			log.trace("No new resource to download for game " + uid);
			setCurrentGameUid("");
			prefetchNextGame();
			return;
		}

		final File root = getExternalFilesDir(null);
		final File cacheRoot = new File(root, "cache/games");
		final List<CachedGame> recentGames = loadCachedGames();

		// Needs room for one default-size game, not for the actual resources. Example: a 100 MB
		// limit with 95 MB stored leaves 5 MB, which is less than the 10 MB default, so a
		// non-recent game is evicted and the check repeats.
		do {
			final long storedSize = FileUtils.getSize(cacheRoot);
			if (getMaxFolderSize() - storedSize >= getDefaultGameSize()) {
				log.trace("Starting prefetch for game: " + uid);
				for (String url : resourceUrls) {
					pendingResources.add(url);
					// Each url is recorded in the store and in pendingResources before its
					// download starts.
					resourceStore.insertResource(uid, url);
					downloader.downloadFile(url, "cache/games", this);
				}
				return;
			}
		} while (evictGame(recentGames, false));

		log.info("Not enough space to prefetch game " + uid);
		setCurrentGameUid("");
		prefetchNextGame();
	}

	public void onResourcesFailed(ApiResult error) {
		// Logs the field directly, which may still be null when the uid has only been stored in
		// preferences.
		LogUtils.logErrorWithMessage(log, "Unable to get resources for game " + currentGameUid, error);
		setCurrentGameUid("");
		prefetchHandler.sendPrefetchNext();
	}

	private Game pollNextGame() {
		return pendingGames.isEmpty() ? null : pendingGames.remove(0);
	}

	public void onResourceDownloaded(String url) {
		// The game counts as finished once every url of it is reported, whether its download
		// succeeded or failed.
		pendingResources.remove(url);
		if (pendingResources.isEmpty()) {
			finishCurrentGame();
		}
	}

	private void finishCurrentGame() {
		final String gameUid = getCurrentGameUid();
		if (!StringUtils.isEmpty(gameUid)) {
			log.trace("Game prefetched: " + gameUid);
			// Only reached after all pending urls are reported, so the game is marked cached with
			// all of its resources handled.
			gameStore.addGame(gameUid);
			setCurrentGameUid("");
		}
		prefetchNextGame();
	}

	@Override
	public void onComplete(String url, String fileUri, String mimeType) {
		resourceStore.updateFileInfo(url, fileUri, mimeType);
		final CachedResource file = new CachedResource(fileUri, mimeType);
		synchronized (prefetchedFiles) {
			prefetchedFiles.put(getResourceKey(url), file);
		}
		prefetchHandler.sendResourceDownloaded(url);
	}

	private CachedGame findCachedGame(List<CachedGame> games, String gameUid) {
		for (CachedGame g : games) {
			if (g.getGameUid().equals(gameUid)) {
				return g;
			}
		}

		return null;
	}

	private void deleteGame(String gameUid) {
		log.trace("Delete game: " + gameUid);
		final List<PrefetchResource> resources = resourceStore.listByGameUid(gameUid);
		for (PrefetchResource resource : resources) {
			removeResource(gameUid, resource);
		}
		// remove all entries of the game from pending list
		for (Game game : pendingGames.toArray(new Game[pendingGames.size()])) {
			if (game.getUniqueId().equals(gameUid)) {
				pendingGames.remove(game);
			}
		}
		gameStore.removeGame(gameUid);
		// forget the current game if it was affected
		if (gameUid.equals(getCurrentGameUid())) {
			setCurrentGameUid("");
		}
	}

	/**
	 * The local file is always deleted. The download is cancelled only if no other game still has
	 * a row for the same url.
	 */
	private void removeResource(String gameUid, PrefetchResource resource) {
		FileUtils.deleteUri(resource.getFileUri());
		final String url = resource.getUrl();
		resourceStore.deleteByGameUidAndUrl(gameUid, url);
		// verify if file is not prefetching for other games
		if (!resourceStore.existsByUrl(url)) {
			downloader.cancel(url);
		}
	}

	/**
	 * Only the last game of the sorted list is looked at. Without force, a recently played last
	 * game stops eviction entirely, even if earlier entries are older.
	 */
	private boolean evictGame(List<CachedGame> recentGames, boolean force) {
		if (recentGames.isEmpty()) {
			return false;
		}
		// take the last game of the sorted list
		final int index = recentGames.size() - 1;
		final CachedGame lastGame = recentGames.get(index);
		if (!force && lastGame.isRecentlyPlayed(getRecentlyPlayedThreshold())) {
			return false;
		}
		recentGames.remove(index);
		deleteGame(lastGame.getGameUid());
		return true;
	}

	/**
	 * Game is "recently played" if last visit was newer than "now" minus recent window.
	 * @return time stamp which sets "recently played" window
	 */
	private Date getRecentlyPlayedThreshold() {
		// Example: with the default age of 10080 minutes, the threshold is the current time minus
		// seven days.
		final Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, -getRecentGameAge());
		return calendar.getTime();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private int getRecentGameAge() {
		if (recentGameAge == null) {
			// one week in minutes
			recentGameAge = preferences.getInt(GamePref.RECENT_GAME_AGE, 10080);
		}
		return recentGameAge;
	}

	private void setRecentGameAge(int age) {
		recentGameAge = age;
		preferences.put(GamePref.RECENT_GAME_AGE, age);
	}

	/**
	 * A uid surviving in preferences means a game was interrupted. It is resumed without being
	 * removed from pendingGames, so it may be prefetched again when reached in the queue.
	 */
	private Game pickGameToPrefetch() {
		final String interruptedGame = getCurrentGameUid();
		if (StringUtils.isEmpty(interruptedGame)) {
			return pollNextGame();
		}

		log.trace("Prefetching already in progress: " + interruptedGame);
		final Game game = findGame(interruptedGame);
		if (game == null) {
			log.trace("Unknown game in progress, skip to next game");
			return pollNextGame();
		}
		return game;
	}

	private Game findGame(String gameUid) {
		synchronized (gameList) {
			for (Game game : gameList) {
				if (game.getUniqueId().equals(gameUid)) {
					return game;
				}
			}
		}
		return null;
	}

	private List<CachedGame> loadCachedGames() {
		// Only games the store reports as expired are eviction candidates. Their order relies on
		// CachedGameComparator with the threshold and the prioritized uids, and evictGame takes
		// from the end.
		final List<CachedGame> games = gameStore.getExpired();
		Collections.sort(games, new CachedGameComparator(getRecentlyPlayedThreshold(), gameUids));
		return games;
	}

	private long getMaxFolderSize() {
		if (maxFolderSize == null) {
			// Before configure has run, the default of 0 makes every size check fail.
			maxFolderSize = preferences.getLong(GamePref.MAX_FOLDER_SIZE, 0L);
		}
		return maxFolderSize;
	}

	/**
	 * Override list of games. Remove all games which are not present.
	 */
	public void setGameList(List<Game> games) {
		synchronized (gameList) {
			gameList.clear();
			gameList.addAll(games);
			// notify wakes a single waiter. An empty list leaves waitForGames looping.
			gameList.notify();
		}
	}

	private void waitForGames() {
		synchronized (gameList) {
			// The loop rechecks the list after every wake-up, because a wake-up does not prove the
			// list was filled.
			while (gameList.isEmpty()) {
				try {
					gameList.wait();
				} catch (InterruptedException e) {
					log.error(e);
					// Restores the interrupt flag so the caller can see it. The caller then
					// carries on with an empty game list.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	@Override
	public void onError(String url, Downloader.Error error) {
		log.warn("Failed download for " + currentGameUid + ": " + url);
		// The failed URL is removed from the current game. sendResourceDownloaded still reports
		// it, as for a completed download.
		resourceStore.deleteByGameUidAndUrl(getCurrentGameUid(), url);
		prefetchHandler.sendResourceDownloaded(url);
	}
}
