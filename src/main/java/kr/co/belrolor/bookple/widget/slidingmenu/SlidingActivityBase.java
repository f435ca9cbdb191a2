/*
 * Declares what an activity with a behind view must offer: three ways to set that view, access to
 * the SlidingMenu, and switching between content and the menus.
 */
package kr.co.belrolor.bookple.widget.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {
	public void setBehindContentView(int id);

	public void setBehindContentView(View v);

	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean b);
}
