/*
 * Shows three labelled counts stacked vertically and makes each of the three row views a link to a
 * reader list. init inflates the layout and caches its views. setItemCount then fills the labels
 * and numbers and installs the click listeners, so clicks do nothing until it has been called. A
 * click is forwarded only when the activity passed to setItemCount is a MainActivity, using the
 * item id and branch type captured at that call.
 */
package kr.co.belrolor.bookple.widget.BPwidget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.TypeToResource;

public class BPCountVertical extends LinearLayout{
	
	private Context mContext;
	
	TextView mTitle1;
	TextView mTitle1_count;
	TextView mTitle2;
	TextView mTitle2_count;
	TextView mTitle3;
	TextView mTitle3_count;
	
	View mView1;
	View mView2;
	View mView3;
	
	/**
	 * Holds the activity from the latest setItemCount call; the click listeners read it when
	 * clicked, not when they are installed.
	 */
	Activity mMainActivity = null;

	public BPCountVertical(Context context) {
		super(context);
		init(context);		
	}
	
	public BPCountVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context c) {
		mContext = c;

		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myView = inflater.inflate(R.layout.bpwidget_count_vertical, this, true);

		mView1 = myView.findViewById(R.id.templeteTitleCountVetical_view_1);
		mView2 = myView.findViewById(R.id.templeteTitleCountVetical_view_2);
		mView3 = myView.findViewById(R.id.templeteTitleCountVetical_view_3);
		
		mTitle1 = (TextView) myView.findViewById(R.id.templeteTitleCountVetical_Textview_title1);
		mTitle1_count = (TextView) myView.findViewById(R.id.templeteTitleCountVetical_Textview_titleCount1);
		mTitle2 = (TextView) myView.findViewById(R.id.templeteTitleCountVetical_Textview_title2);
		mTitle2_count = (TextView) myView.findViewById(R.id.templeteTitleCountVetical_Textview_titleCount2);
		mTitle3 = (TextView) myView.findViewById(R.id.templeteTitleCountVetical_Textview_title3);
		mTitle3_count = (TextView) myView.findViewById(R.id.templeteTitleCountVetical_Textview_titleCount3);
	}
	
	/**
	 * Labels come from TypeToResource for the given branch type, in the order want-to-read,
	 * reading, read for rows 1 to 3.
	 */
	private void setItemBranchType(int itemBranch) {
		mTitle1.setText(TypeToResource.branchTypeToStringReadWant(itemBranch));
		mTitle2.setText(TypeToResource.branchTypeToStringReadIng(itemBranch));
		mTitle3.setText(TypeToResource.branchTypeToStringRead(itemBranch));
	}
	public void setItemCount(Activity activity, final int itemid, final int branchType, int count_read, int count_readwant, int count_like) {
		// A negative branchType keeps whatever labels were shown before, but the counts and
		// listeners are still updated.
		if(branchType > -1)
			setItemBranchType(branchType);
		
		// Every count uses the same count_string format; rows 1, 2 and 3 receive count_read,
		// count_readwant and count_like in that argument order.
		mTitle1_count.setText(String.format(mContext.getString(R.string.count_string), count_read));
		mTitle2_count.setText(String.format(mContext.getString(R.string.count_string), count_readwant));
		mTitle3_count.setText(String.format(mContext.getString(R.string.count_string), count_like));

		mMainActivity = activity;
		// Each call replaces all three listeners, so the newest itemid and branchType win; rows 1,
		// 2 and 3 open the want-to-read, reading and read lists respectively.
		mView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mMainActivity instanceof MainActivity) {
					((MainActivity)mMainActivity).showReadUserListFragment_readWant(itemid, branchType);
				}
			}
		});
		mView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mMainActivity instanceof MainActivity) {
					((MainActivity)mMainActivity).showReadUserListFragment_ing(itemid, branchType);
				}
			}
		});
		mView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mMainActivity instanceof MainActivity) {
					((MainActivity)mMainActivity).showReadUserListFragment(itemid, branchType);
				}
			}
		});
	}

}
