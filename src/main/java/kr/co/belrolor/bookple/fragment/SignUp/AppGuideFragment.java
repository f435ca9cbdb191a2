/*
 * Runs a swipeable guide pager that ends by calling the host's checkStartSet, either from the skip
 * button or from paging past the guide pages. onCreateView wires the skip button, the guide-type
 * adapter, the indicator, and a page-change listener that is attached through the indicator. On
 * page 5 the listener hides the indicator, on page 6 it ends the guide, and on any other page it
 * shows the indicator. The host StartActivity is stored in onAttach, and the click, page and
 * header callbacks depend on it.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.adapter.StartPagerAdapter;
import kr.co.belrolor.bookple.widget.viewpagerindicator.CirclePageIndicator;
import kr.co.belrolor.bookple.widget.viewpagerindicator.PageIndicator2;

@SuppressLint("NewApi") public class AppGuideFragment extends Fragment implements OnClickListener
{
	public static String tag="FirstGuide5";
	ViewPager pager;
	StartPagerAdapter adapter;
	PageIndicator2 indicator;
	
	private StartActivity activity;
	
	public  AppGuideFragment()
	{
		//default constructor
	}
	
	public void onAttach(Activity activity)
	{
		Logger.error(AppGuideFragment.class.getSimpleName(), "onAttach()");
		super.onAttach(activity);
		
		try
    	{
    		// A host of another type makes the cast fail. The failure is rethrown as a new
    		// ClassCastException, so attaching stops.
    		this.activity = (StartActivity) activity;
    	}
    	catch (ClassCastException e)
    	{
    		throw new ClassCastException(activity.toString() + " must implement onViewSelected");
    	}
	}
	
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.startAppGuide_button_skip)
		{
			activity.checkStartSet();
		}
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
    	Logger.error(tag, "onCreate()");
		super.onCreate(savedInstanceState);
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_start_appguide, null);
        
        rootView.findViewById(R.id.startAppGuide_button_skip).setOnClickListener(this);
        
        pager = (ViewPager) rootView.findViewById(R.id.startAppGuide_pager);
        adapter = new StartPagerAdapter(activity, StartPagerAdapter.TYPE_GUIDE);
        pager.setAdapter(adapter);

		OnPageChangeListener pageListener = new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Logger.errorFor(this, "onPageScrollStateChanged: " + arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Logger.errorFor(this, "onPageScrolled: " + arg0+","+arg2);
				// ViewPager reports the offset in pixels. While page 5 is shown and dragged more
				// than 20 pixels toward page 6, for example at an offset of 21, the guide ends
				// before the page settles.
				if (arg0 == 5 && arg2 > 20) {
					activity.checkStartSet();
				}
			}

			@Override
			public void onPageSelected(int position) {
				Logger.errorFor(this, "onPageSelected: " + position);
				// Page 5 hides the dots and page 6 ends the guide. Swiping back below 5 reaches
				// the default case, which shows the dots again.
				switch(position) {
					case 5: {
						if (indicator != null) {
							((View) indicator).setVisibility(View.GONE);
						}
						break;
					}
					case 6 : {
						activity.checkStartSet();
						break;
					}
					default :
						if (indicator != null) {
							((View) indicator).setVisibility(View.VISIBLE);
						}
						break;
				}
			}

		};

        indicator = (CirclePageIndicator)rootView.findViewById(R.id.startAppGuide_indicator);
        indicator.setViewPager(pager);
		// The listener goes to the indicator after setViewPager, not directly to the pager.
		indicator.setOnPageChangeListener(pageListener);

        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
    	Logger.error(AppGuideFragment.class.getSimpleName(), "onViewCreated()");
    	super.onViewCreated(view, savedInstanceState);
    	
    	setHeaderUI();
    }
    
    public void setHeaderUI()
    {
    	activity.setHeadViewReset();
    }
}
