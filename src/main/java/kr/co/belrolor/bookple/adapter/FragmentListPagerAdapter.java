/*
 * Backs a ViewPager with a mutable list of fragments whose order defines the page positions.
 * addFragment and replaceFragment only edit the list, so the pager sees those changes after
 * notifyDataSetChanged is called. clearFragments notifies by itself.
 */
package kr.co.belrolor.bookple.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter{
	
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	public FragmentListPagerAdapter(FragmentManager fm) {
		super(fm);

	}
	
	public void addFragment(Fragment fragment){
		fragments.add(fragment);
	}
	
	public void clearFragments(){
		fragments.clear();
		this.notifyDataSetChanged();
	}
	
	public void replaceFragment(int index, Fragment fragment){
		fragments.set(index, fragment);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * Reports a fragment's current index so it keeps its page. A fragment no longer in the list
	 * gets POSITION_NONE, so the pager removes it on the next data change.
	 */
	@Override
	public int getItemPosition(@NonNull Object object) {
		Fragment fragment = (Fragment) object;
		int index = fragments.indexOf(fragment);
		if (index >= 0) {
			return index;
		} else {
			return POSITION_NONE;
		}
	}

	@Override
	public void restoreState(@Nullable Parcelable parcelable, @Nullable ClassLoader classLoader) {
		// A failure while restoring saved pager state is printed and swallowed instead of reaching
		// the caller.
		try {
			super.restoreState(parcelable, classLoader);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
