package kr.co.belrolor.bookple.widget.slidingmenu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * A FragmentActivity whose content view sits above a SlidingMenu: setContentView fills the
 * content, setBehindContentView the menu behind it. Back closes an open menu first.
 */
public class SlidingMenuActivity extends FragmentActivity implements SlidingActivityBase {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    /** the menu goes into the window after onCreate, so window features can still be asked for there */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu);
        }
    }

    /** finds the content's and the menu's views before the menu is in the window too */
    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        return v != null || slidingMenu == null ? v : slidingMenu.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        slidingMenu.setContent(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        slidingMenu.setContent(view);
    }

    @Override
    public void setBehindContentView(int id) {
        setBehindContentView(getLayoutInflater().inflate(id, slidingMenu, false));
    }

    @Override
    public void setBehindContentView(View v) {
        slidingMenu.setMenu(v);
    }

    @Override
    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        slidingMenu.setMenu(v);
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    @Override
    public void toggle() {
        slidingMenu.toggle();
    }

    @Override
    public void showContent() {
        slidingMenu.showContent();
    }

    @Override
    public void showMenu() {
        slidingMenu.showMenu();
    }

    /** there is no menu on the right: shows the left one */
    @Override
    public void showSecondaryMenu() {
        slidingMenu.showMenu();
    }

    /** the action bar always stays with the content */
    @Override
    public void setSlidingActionBarEnabled(boolean b) {
    }

    @Override
    public void onBackPressed() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }
}
