package unnamed;

import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The lobby's tab pages: one page per fragment, each tab titled with the fragment's screen name.
 *
 * @param <F> Fragment type
 * @param <T> Type of the tab titles
 */
public class TabPagerAdapter<F extends BaseMvpFragment, T> extends FragmentsPagerAdapter<F> {

    public TabPagerAdapter(FragmentManager fragmentManager, List<F> fragments) {
        super(fragmentManager, fragments);
    }
}
