/*
 * Keeps pager pages in three parallel lists, fragments, page ids and page types, which addPage and
 * clear change together while setPage replaces only a fragment.
 */
package kr.co.belrolor.bookple.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.logging.Logger;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<Integer> pageIds = new ArrayList<>();
    private ArrayList<Integer> pageTypes = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addPage(Fragment fragment, int pageId, int pageType) {
        Logger.traceWith(this, "");

        this.fragments.add(fragment);
        this.pageIds.add(pageId);
        this.pageTypes.add(pageType);
    }

    public void clear() {
        Logger.traceWith(this, "");

        this.fragments.clear();
        this.pageIds.clear();
        this.pageTypes.clear();
    }

    /**
     * Returns 0 while no pages exist; otherwise the position must be in range.
     */
    public int getPageId(int position) {
        int pageId = 0;
        if (this.pageIds != null && this.pageIds.size() > 0) {
            pageId = this.pageIds.get(position);
        }

        return pageId;
    }

    /**
     * The value is matched against the page types recorded by addPage, not against the page ids.
     */
    public boolean containsPageId(int pageId) {
        Logger.traceWith(this, "");

        boolean res = false;
        if (this.pageTypes != null && this.pageTypes.size() > 0) {
            for (int type : this.pageTypes) {
                if (type == pageId) {
                    res = true;
                    break;
                }
            }
        }

        return res;
    }

    /**
     * Replacing the fragment and notifying makes getItemPosition report the old fragment as
     * POSITION_NONE, so the pager rebuilds that page.
     */
    public void setPage(Fragment fragment, int position) {
        this.fragments.set(position, fragment);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int cnt = 0;
        if (fragments != null) {
            cnt = fragments.size();
        }

        return cnt;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A negative position yields null instead of a list lookup.
        if (this.fragments != null && position >= 0) {
            fragment = this.fragments.get(position);
        }

        return fragment;
    }

    /**
     * Left empty, so state saved by FragmentStatePagerAdapter is not restored and pages come only
     * from the fragments list.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A fragment still in the list reports its index; one no longer there reports
        // POSITION_NONE and is removed by the pager.
        int currentPage = POSITION_UNCHANGED,
                index = fragments.indexOf((Fragment)object);
        if( index >= 0 ) {
            currentPage = index;
        }
        else {
            currentPage = POSITION_NONE;
        }
        return currentPage;
    }
}
