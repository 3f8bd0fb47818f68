package app.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over two parallel lists, fragments and page titles, matched by index. Each mutator
 * changes the lists and then calls notifyDataSetChanged. getCount depends only on fragments.
 * getItem returns null, and getPageTitle "", for positions past the end. The list constructors and
 * setData keep the caller's lists rather than copies, so outside changes to them show through.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * data source
     */
    public List<Fragment> fragments;

    /**
     * tab page title list
     */
    public List<String> titles;

    public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    /**
     * The title array is copied into a new list; a null array throws in the loop.
     */
    public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        if (null != this.titles)
            this.titles.clear();
        this.titles = new ArrayList<>();
        for (String title : titles) {
            this.titles.add(title);
        }

    }

    public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void insertFragment(Fragment fragment, String title) {
        if (null == fragments)
            fragments = new ArrayList<>();
        // Inserting at index 0 makes the new page first and shifts every other position up by one,
        // in both lists together.
        fragments.add(0, fragment);
        if (null == titles)
            titles = new ArrayList<>();
        titles.add(0, title);
        notifyDataSetChanged();
    }

    /**
     * add next page data
     */
    public void addFragments(List<Fragment> moreFragments, List<String> moreTitles) {
        if (null == fragments)
            fragments = new ArrayList<>();
        if (null == titles)
            titles = new ArrayList<>();
        // Pages are appended at the end; null arguments throw, and lists of unequal length break
        // the index pairing.
        for (Fragment fragment : moreFragments) {
            fragments.add(fragment);
        }
        for (String title : moreTitles) {
            titles.add(title);
        }
        notifyDataSetChanged();
    }

    /**
     * clear all data
     */
    public void clearAll() {
        if (null != fragments) {
            fragments.clear();
        }
        // After clearing, both lists are nulled, so getCount returns 0 and the next insert or add
        // creates new lists.
        fragments = null;

        if (null != titles) {
            titles.clear();
        }
        titles = null;

        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * change data source
     *
     * @param fragments
     * @param titles
     */
    public void setData(List<Fragment> fragments, List<String> titles) {
        // The old list is cleared only when it is a different object, so passing the current list
        // back does not empty it.
        if (null != this.fragments && this.fragments != fragments)
            this.fragments.clear();
        this.fragments = fragments;
        if (null != this.titles && this.titles != titles)
            this.titles.clear();
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (fragments != null ? fragments.size() : 0);
    }

    @Override
    public Fragment getItem(int position) {
        return (fragments != null && fragments.size() > position ? fragments.get(position) : null);
    }

    /**
     * Titles are looked up by the same position as fragments; a missing entry gives an empty
     * title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        //Generate title based on item position
        return (titles != null && titles.size() > position ? titles.get(position) : "");
    }
}
