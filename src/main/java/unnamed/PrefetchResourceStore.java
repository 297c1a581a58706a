/*
 * Stores prefetch records linking a game uid to a resource URL, and records the downloaded file's
 * URI and MIME type against every record with that URL. Lookups and deletes go through query
 * builders keyed on game uid, URL, or both.
 */
package unnamed;

import com.zaltanor.androidnative.model.dao.PrefetchResource;
import com.zaltanor.androidnative.model.dao.PrefetchResourceDao;

import java.util.List;

public class PrefetchResourceStore {
    private final PrefetchResourceDao dao;

    PrefetchResourceStore(PrefetchResourceDao dao) {
        this.dao = dao;
    }

    /**
     * The id returned by insert is written back, so the returned object can be updated or deleted
     * later.
     */
    public PrefetchResource insertResource(String gameUid, String url) {
        PrefetchResource resource = new PrefetchResource();
        resource.setGameUid(gameUid);
        resource.setUrl(url);

        long id = dao.insert(resource);

        resource.setId(id);
        return resource;
    }

    public List<PrefetchResource> listAll() {
        return dao.queryBuilder().list();
    }

    public List<PrefetchResource> listByGameUid(String gameUid) {
        return dao.queryBuilder()
                .where(PrefetchResourceDao.Properties.GameUid.eq(gameUid))
                .list();
    }

    public void delete(PrefetchResource resource) {
        dao.deleteInTx(resource);
    }

    /**
     * Several games may share one URL, so every matching record gets the file info, each in its
     * own transaction.
     */
    public void updateFileInfo(String url, String fileUri, String mimeType) {
        List<PrefetchResource> resources = listByUrl(url);

        for (PrefetchResource resource : resources) {
            resource.setFileUri(fileUri);
            resource.setMimeType(mimeType);
            dao.updateInTx(resource);
        }
    }

    public List<PrefetchResource> listByUrl(String url) {
        return dao.queryBuilder()
                .where(PrefetchResourceDao.Properties.Url.eq(url))
                .list();
    }

    /**
     * Both conditions must match, and all matching rows are deleted in one transaction.
     */
    public void deleteByGameUidAndUrl(String gameUid, String url) {
        List<PrefetchResource> resources = dao.queryBuilder()
                .where(PrefetchResourceDao.Properties.GameUid.eq(gameUid),
                   PrefetchResourceDao.Properties.Url.eq(url))
                .list();

        dao.deleteInTx(resources);
    }

    public boolean existsByUrl(String url) {
        return (dao.queryBuilder()
                .where(PrefetchResourceDao.Properties.Url.eq(url))
                .count() > 0);
    }
}
