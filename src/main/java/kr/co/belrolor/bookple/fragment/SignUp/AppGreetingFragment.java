/*
 * Shows a swipeable greeting pager with a dot indicator and a skip button that hands control back
 * to the host start screen. onAttach stores the host as a StartActivity, onCreateView builds the
 * pager, adapter and indicator from it, and onViewCreated resets the host header. The host is
 * already needed in onCreateView, so attach must come first, which the fragment lifecycle ensures.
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

import app.logging.Logger;

import java.util.ArrayList;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.adapter.StartPagerAdapter;
import kr.co.belrolor.bookple.widget.viewpagerindicator.CirclePageIndicator;
import kr.co.belrolor.bookple.widget.viewpagerindicator.PageIndicator2;

@SuppressLint("NewApi") public class AppGreetingFragment extends Fragment implements OnClickListener
{
	public static String tag="AppGreeting";
	ViewPager pager;
	StartPagerAdapter adapter;
	PageIndicator2 indicator;
	
	private StartActivity activity;
	 
	ArrayList<Integer> pageList=new ArrayList<Integer>();
	
	public  AppGreetingFragment()
	{
		//default constructor
	}
	
	public void onActivityCreated(Bundle savedInstanceState)
	{
		Logger.error(AppGreetingFragment.class.getSimpleName(), "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Keeps the host for the click, view and header calls. A host that is not a StartActivity
	 * makes the cast fail, and a new ClassCastException is thrown, so attaching stops.
	 */
	public void onAttach(Activity activity)
	{
		Logger.error(AppGreetingFragment.class.getSimpleName(), "onAttach()");
		super.onAttach(activity);
		
		try
    	{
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
		// Only the skip button is registered with this listener, so any other id falls through
		// with no effect.
		if(v.getId() == R.id.startAppGreeting_button_skip)
		{
			activity.showStartFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_start_appgreeting, null);
        
        rootView.findViewById(R.id.startAppGreeting_button_skip).setOnClickListener(this);
        
        pager = (ViewPager) rootView.findViewById(R.id.startAppGreeting_pager);
        // The adapter gets the host activity, which is set in onAttach before this runs, along
        // with the default page type.
        adapter = new StartPagerAdapter(activity, StartPagerAdapter.typeDefault);
        pager.setAdapter(adapter);
        
        indicator = (CirclePageIndicator)rootView.findViewById(R.id.startAppGreeting_indicator);
        indicator.setViewPager(pager);

        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
    	Logger.error(AppGreetingFragment.class.getSimpleName(), "onViewCreated()");
    	super.onViewCreated(view, savedInstanceState);
    	
    	// Runs each time the view is created, so the header is reset again whenever this screen's
    	// view is rebuilt, for example on return from the back stack.
    	setHeaderUI();
    }
    
    public void setHeaderUI()
    {
    	activity.setHeadViewReset(); 
    }
}
