package unnamed;

import com.zaltanor.androidnative.model.cdn.pages.Page;

/**
 * Resolves the URL of a CDN page.
 */
public interface PageUrlResolver {

    /**
     * Resolve url location to a page
     *
     * @param page page descriptor
     * @return url of page
     */
    String resolve(Page page);
}
