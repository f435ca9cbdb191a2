/*
 * Shows a user's stamps in two tabs: mission stamps, whose stampId is zero or less, in a
 * RecyclerView, and earned stamps, whose stampId is above zero, in a grid. A segmented button
 * switches between the tabs. Callers set userId, isMyPage and the alternate header before the view
 * is created. onCreateView then binds the views, defaults userId to the session user and either
 * reuses lists it already has or calls loadStamps. loadStamps asks BPUserManager for the list, and
 * its Handler callback splits the result and shows the list for the current tab. The three stamp
 * lists live in fields, so they outlast a recreated view.
 */
package kr.co.belrolor.bookple.stamp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPUser.model.Stamp;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.StampListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.adapter.MissionStampAdapter;
import kr.co.belrolor.bookple.adapter.StampGridAdapter;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.util.view.ActivityCallback;

public class StampsFragment extends Fragment implements ActivityCallback {

	private SegmentedButtonGroup segmentGroup;
	
	private MainActivity mainActivity;
	private GridView myStampGrid;
	private RecyclerView missionList;
	private MissionStampAdapter missionAdapter;
	private LinearLayout emptyLayout;
	private TextView emptyHeader;
	private TextView emptyText;
	
	/**
	 * Stays null until the first successful load, and onCreateView uses that null to decide
	 * whether to fetch. The two lists below are the split of this one.
	 */
	private ArrayList<Stamp> stamps = null;
	private ArrayList<Stamp> missionStamps = null;
	private ArrayList<Stamp> myStamps = null;

	/**
	 * Read only by setMenuHeaderUI at the start of onCreateView, so enableAltHeader must be called
	 * before the view is created.
	 */
	boolean useAltHeader = false;
	
	public static String TAG = "Stamps";

	/**
	 * When null, onCreateView replaces it with the session user's key.
	 */
	private String userId = null;
	private boolean isMyPage = false;

	public StampsFragment() {
		new Handler();
	}

	/**
	 * With pSilient true, the loading indicator is neither shown nor hidden. Any message code
	 * other than 1 leaves the lists and views unchanged but still hides the indicator.
	 */
	private void loadStamps(boolean pSilient) {

		if (!pSilient) mainActivity.setCenterBPLoading(true);
		BPUserManager bpUserManager = new BPUserManager(mainActivity);
		bpUserManager.getStampList(userId, new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 1:
					StampListResponse res = (StampListResponse) message.obj;
					stamps = res.getStampList();

					if(missionStamps == null)
						missionStamps = new ArrayList<Stamp>();

					if(myStamps == null)
						myStamps = new ArrayList<Stamp>();

					// The lists are cleared before refilling, so a reload replaces their contents
					// instead of adding to them.
					myStamps.clear();
					missionStamps.clear();

					if(stamps.size() > 0) {
						for(Stamp stamp : stamps) {
							// With ids 5, 0 and 12, myStamps gets 5 and 12 and missionStamps gets
							// 0; negative ids also count as missions.
							if(stamp.getStampId() > 0) {
								myStamps.add(stamp);
							} else {
								missionStamps.add(stamp);
							}
						}
					}

					// Tab 0 is missions; any other position shows the earned-stamp grid.
					if(segmentGroup.getPosition() == 0)
						showMissionStamps(missionStamps);
					else
						showMyStamps(myStamps);

					break;

				default:
					break;
				}
				
				if (!pSilient) mainActivity.setCenterBPLoading(false);
			}
		});
	}

	public void setMyPage(boolean isMyPage) {
		this.isMyPage = isMyPage;
	}

	public void showMyStamps(ArrayList<Stamp> stamps) {

		Logger.traceWith(this, "");
		myStampGrid.setVisibility(View.VISIBLE);
		missionList.setVisibility(View.GONE);

		// A null activity is treated like an empty list: the grid is hidden and the empty texts
		// for earned stamps are shown.
		if (mainActivity == null || stamps == null || stamps.size() <= 0) {
			myStampGrid.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyHeader.setText(R.string.stamp_mystamp_empty_header);
			emptyText.setText(R.string.stamp_mystamp_empty_text);
		} else {
			emptyLayout.setVisibility(View.GONE);
			// A new adapter is created on every call, so switching tabs rebuilds the grid from the
			// list passed in.
			StampGridAdapter stampGridAdapter = new StampGridAdapter(getContext());
			myStampGrid.setVisibility(View.VISIBLE);
			myStampGrid.setAdapter(stampGridAdapter);
			stampGridAdapter.setActivity(mainActivity);
			stampGridAdapter.setStamps(userId, stamps);
		}
	}

	public void showMissionStamps(ArrayList<Stamp> stamps) {

		Logger.traceWith(this, "");

		missionList.setVisibility(View.VISIBLE);
		myStampGrid.setVisibility(View.GONE);

		if (mainActivity == null || stamps == null || stamps.size() <= 0) {
			missionList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyHeader.setText(R.string.stamp_mission_empty_header);
			emptyText.setText(R.string.stamp_mission_empty_text);
		} else {
			emptyLayout.setVisibility(View.GONE);
			// Replaces the adapter set in onCreateView with a new one on each call; the
			// missionAdapter field keeps the earlier instance.
			MissionStampAdapter missionStampAdapter = new MissionStampAdapter(getContext());
			missionList.setVisibility(View.VISIBLE);
			missionList.setAdapter(missionStampAdapter);
			missionStampAdapter.setActivity(mainActivity);
			missionStampAdapter.setStamps(userId, stamps);
		}
	}

	public void enableAltHeader() {
		useAltHeader = true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must come before setMenuHeaderUI, which uses mainActivity.
		this.mainActivity = (MainActivity) getActivity();
		setMenuHeaderUI();
		View layout = inflater.inflate(R.layout.fragment_action_stamp_main, null);
		myStampGrid = (GridView)layout.findViewById(R.id.grid_my_stamp);
		missionList = (RecyclerView) layout.findViewById(R.id.lv_ing_stamp);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		missionAdapter = new MissionStampAdapter(getContext());
		missionList.setLayoutManager(linearLayoutManager);
		missionList.setAdapter(missionAdapter);
		
		emptyLayout = (LinearLayout) layout.findViewById(R.id.ll_list_empty);
		emptyHeader = (TextView) layout.findViewById(R.id.tv_empty_header);
		emptyText = (TextView) layout.findViewById(R.id.tv_empty_text);

		if (userId == null)
			userId = SessionManager.getCustKey(mainActivity);

		segmentGroup = (SegmentedButtonGroup) layout.findViewById(R.id.segm_group_stamp);
		// Stamps already loaded are reused when the view is recreated, for the tab selected on
		// the new view's tab bar. The first creation loads them with the indicator shown.
		if(stamps != null) {

			if(segmentGroup.getPosition() == 0)
				showMissionStamps(missionStamps);
			else
				showMyStamps(myStamps);
		} else {
			loadStamps(false);
		}

		// Switching tabs redraws from the cached lists without fetching again; before the first
		// load they are null, so the empty state appears.
		segmentGroup.setOnPositionChangedListener(position -> {
			if (position == 0)
				showMissionStamps(missionStamps);
			else
				showMyStamps(myStamps);
		});

		// My-page mode opens on the earned-stamp tab. The tab bar is hidden when userId is not the
		// session user's key, so another user's page offers only earned stamps.
		if (isMyPage) {
			segmentGroup.setPosition(1, false);
			if (!TextUtils.equals(userId, SessionManager.getCustKey(mainActivity))) {
				segmentGroup.setVisibility(View.GONE);
			} else {
				segmentGroup.setVisibility(View.VISIBLE);
			}
		}

		return layout;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMenuHeaderUI() {

		String menuName = getResources().getString(R.string.sidemenu_Action_stamp);

		// useAltHeader picks showTitleOnlyMenu over showTitleOnly for the same menu name.
		if (useAltHeader)
			mainActivity.showTitleOnlyMenu(menuName);
		else
			mainActivity.showTitleOnly(menuName);
	}

}
