package unnamed;

/**
 * The interface of a resource cache
 */
public interface ResourceCache
{
    /**
     * The prefetch implementation returns null when uncached or not yet connected.
     */
    CachedResource getResource(String url);

    void markAccessed(String gameUid);

    void listenForConfig();
}
