/*
 * Feeds BookPleShare entries to a ListView as rows with a title and a checkbox whose button
 * drawable shows the share level. getView inflates the row once, keeps its child views in a
 * ViewHolder stored as the tag, and rebinds that holder when the view is reused. The first row
 * gets a distinct top background.
 */
package kr.co.belrolor.bookple.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.checkbox.InertCheckBox;

public class AdapterWriteShare extends BaseAdapter {
	private final String TAG = "AdapterWriteShare";
	
	private Context mContext = null;
	private ArrayList<BookPleShare> mArrBookPleShare = null;
	
	public AdapterWriteShare(Context context, ArrayList<BookPleShare> arrShare){
		mContext = context;
		mArrBookPleShare = arrShare;
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder viewHolder;
		
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_write_listview_row_share, parent, false);
			
			viewHolder = new ViewHolder();
			viewHolder.root = (RelativeLayout) convertView.findViewById(R.id.activityWriteListviewRowShare_RelativeLayout);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.activityWriteListviewRowShare_TextView);
			viewHolder.inertCheckBox = (InertCheckBox) convertView.findViewById(R.id.activityWriteListviewRowShare_InertCheckBox);
			
			convertView.setTag(viewHolder);
		}else
			viewHolder = (ViewHolder) convertView.getTag();
		
		
		// Set on every bind, so a recycled view entering or leaving position 0 takes the right
		// background.
		if(position == 0){
			viewHolder.root.setBackgroundResource(R.drawable.share_section_top_background);	
		}else{
			viewHolder.root.setBackgroundResource(R.drawable.share_section_background);
		}
		
		
		// secret level: 1 = public, 2 = friends, 0 = private
		if(mArrBookPleShare.get(position).nSecretLevel == 1){
			// Levels other than 1, 2 and 0 match no branch and set no drawable, which leaves the
			// one from this view's last bind.
			viewHolder.inertCheckBox.setButtonDrawable(R.drawable.listview_single_mode_checkbox_shareall);
		}else if(mArrBookPleShare.get(position).nSecretLevel == 2){
			viewHolder.inertCheckBox.setButtonDrawable(R.drawable.listview_single_mode_checkbox_sharefriend);
		}else if(mArrBookPleShare.get(position).nSecretLevel == 0){
			viewHolder.inertCheckBox.setButtonDrawable(R.drawable.listview_single_mode_checkbox_sharesecret);
		}
		
		
		viewHolder.textView.setText(mArrBookPleShare.get(position).title);
		
		return convertView;
	}
	
	/**
	 * Caches the child lookups so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder{
		TextView textView;
		InertCheckBox inertCheckBox;
		RelativeLayout root;
	}
	
	public int getCount(){
		return mArrBookPleShare.size();
	}
	
	public Object getItem(int position){
		return mArrBookPleShare.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable across list changes.
		return position;
	}	
}
