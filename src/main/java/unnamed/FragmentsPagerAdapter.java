package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments; each page's tab shows the fragment's screen name.
 *
 * @param <F> Fragment type
 */
public class FragmentsPagerAdapter<F extends BaseMvpFragment> extends FragmentPagerAdapter {

    private final List<F> fragments;

    public FragmentsPagerAdapter(FragmentManager fragmentManager, List<F> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getScreenName();
    }
}
