/*
 * Tests that the page URL resolver appends as query parameters only those values the page's
 * url_params_map names. The values come from the brand, the default locale and an optional game
 * id. A page with no map, or an empty one, keeps its bare URL.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zaltanor.androidnative.AppTestCase;
import com.zaltanor.androidnative.model.cdn.pages.Page;

import java.util.Locale;

import org.junit.Test;

/** Page URLs built from the configuration's page and its parameter names. */
public class PageUrlBuilderTest extends AppTestCase {

    @Test
    public void appendsTheParametersThePageNames() {
        // The default locale fixes the lang value at en_US.
        Locale.setDefault(Locale.US);
        // Map keys name the app's values and map values give the query names, so language becomes
        // lang.
        Page page = new Gson().fromJson("{\"url\":\"http://pages/help\",\"url_params_map\":"
                + "{\"brand_name\":\"brand\",\"language\":\"lang\",\"game_id\":\"game\",\"user_id\":\"user\"}}", Page.class);
        PageUrlResolver resolver = ServiceLocator.getPageUrlResolver();

        // Logged out: brand, language and game only.
        assertEquals("http://pages/help?brand=ExampleVendor&lang=en_US", resolver.resolve(page));
        assertEquals("http://pages/help?brand=ExampleVendor&lang=en_US&game=g7",
                ((PageUrlBuilder) resolver).buildUrl(page, "g7"));

        Page plain = new Gson().fromJson("{\"url\":\"http://pages/terms\"}", Page.class);
        assertEquals("http://pages/terms", resolver.resolve(plain));
        Page none = new Gson().fromJson("{\"url\":\"http://pages/chat\",\"url_params_map\":{}}", Page.class);
        assertEquals("http://pages/chat", resolver.resolve(none));
    }
}
