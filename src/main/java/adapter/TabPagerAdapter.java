/*
 * Supplies a ViewPager's pages from a caller-given list of fragments, with an optional parallel
 * list of tab titles. FragmentStatePagerAdapter asks getCount for the page total and getItem for
 * each page's fragment, and both read the fragments list. The lists are stored as given, not
 * copied.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Titles pair with fragments by index: titles.get(i) labels the page that shows
     * fragments.get(i).
     */
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Without titles the field stays null, so getPageTitle throws NullPointerException; use the
     * other constructor when page titles are shown.
     */
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments.
        return titles.get(position);
    }

}
