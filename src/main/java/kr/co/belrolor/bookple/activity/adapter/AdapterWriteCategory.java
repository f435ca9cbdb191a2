/*
 * Feeds a list of BookPleCategory entries to a ListView as two row kinds: header rows that show a
 * title, and section rows that show a title plus a lock icon for private categories.
 * getItemViewType picks the kind from isHeader and getViewTypeCount reports two kinds. getView
 * inflates the matching layout once, caches its child views in a holder stored as the view tag,
 * and rebinds that holder when the view is reused. The list passed to the constructor is kept by
 * reference, and the row at position 0 gets its own top background.
 */
package kr.co.belrolor.bookple.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPPaper.BPSecretLevel;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.layout.CheckableRelativeLayout;

public class AdapterWriteCategory extends BaseAdapter{
	private final String TAG = "AdapterWriteCategory";
	
	private Context mContext = null;
	private ArrayList<BookPleCategory> mArrBookPleCategory = null;
	
	public AdapterWriteCategory(Context context, ArrayList<BookPleCategory> arrCategory){
		mContext = context;
		mArrBookPleCategory = arrCategory;
	}
	
	public int getItemViewType(int position){
		return mArrBookPleCategory.get(position).isHeader ? TYPE_HEADER : TYPE_SECTION;
	}
	
	/**
	 * Type values must run from 0 to TYPE_MAX_COUNT - 1, because the ListView keeps a separate
	 * recycle pool for each type value.
	 */
	private static final int TYPE_SECTION = 0;
	private static final int TYPE_HEADER = 1;	
	private static final int TYPE_MAX_COUNT = TYPE_HEADER + 1;
	public int getViewTypeCount(){
		return TYPE_MAX_COUNT;
	}
	
	/**
	 * Recycling is kept per type, so convertView here always comes from the same layout as the
	 * requested type, and the getTag casts depend on that.
	 */
	public View getView(int position, View convertView, ViewGroup parent){
		int type = getItemViewType(position);
		
		if(TYPE_HEADER == type){
			ViewHolderHeader viewHolderHeader;
			
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_write_listview_header, parent, false);
				
				viewHolderHeader = new ViewHolderHeader();
				viewHolderHeader.textView = (TextView) convertView.findViewById(R.id.activityWriteListViewHeader_TextView);
				viewHolderHeader.root = (RelativeLayout) convertView.findViewById(R.id.activityWriteListViewHeader_RelativeLayout);
				
				convertView.setTag(viewHolderHeader);
			}else
				viewHolderHeader = (ViewHolderHeader) convertView.getTag();
			
			
			
			// Backgrounds are set on every bind, not only on inflate, so a recycled view that
			// moves to or from position 0 does not keep the wrong one.
			if(position == 0){
				viewHolderHeader.root.setBackgroundColor(Color.TRANSPARENT);
				// setBackgroundResource replaces the transparent color set just before, so the
				// first header ends up with layer_bg3.
				viewHolderHeader.root.setBackgroundResource(R.drawable.layer_bg3);	
			}else{
				viewHolderHeader.root.setBackgroundResource(Color.TRANSPARENT);
				viewHolderHeader.root.setBackgroundColor(mContext.getResources().getColor(R.color.bp_color_2));
			}
			
			viewHolderHeader.textView.setText(mArrBookPleCategory.get(position).title);
		}else if(type == TYPE_SECTION){
			ViewHolderSection viewHolderSection;
			
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_write_listview_section, parent, false);
				
				viewHolderSection = new ViewHolderSection();
				viewHolderSection.textView = (TextView) convertView.findViewById(R.id.activityWriteListViewSection_TextView);
				viewHolderSection.imageviewSecret = (ImageView) convertView.findViewById(R.id.activityWriteListViewSection_ImageView_lockIcon);
				viewHolderSection.root = (CheckableRelativeLayout) convertView.findViewById(R.id.activityWriteListViewSection_RelativeLayout);
				
				convertView.setTag(viewHolderSection);
			}else
				viewHolderSection = (ViewHolderSection) convertView.getTag();
			
			if(mArrBookPleCategory != null && mArrBookPleCategory.size() > position){
				BookPleCategory bpCategory = mArrBookPleCategory.get(position);
				
				if(position == 0){
					viewHolderSection.root.setBackgroundResource(R.drawable.category_section_top_background);
				}else{
					viewHolderSection.root.setBackgroundResource(R.drawable.category_section_background);
				}
				
				viewHolderSection.textView.setText(bpCategory.title);
				
				// Every other level hides the icon with GONE, so a recycled row that was private
				// does not keep showing it.
				if(bpCategory.bpPaperCategory.nSecretLevel == BPSecretLevel.SECRETLEVEL_PRIVATE){
					viewHolderSection.imageviewSecret.setVisibility(View.VISIBLE);
				}else{
					viewHolderSection.imageviewSecret.setVisibility(View.GONE);
				}
					
			}
			
		}
		
		return convertView;
	}
	
	private static class ViewHolderHeader{
		TextView textView;
		RelativeLayout root;
	}
	
	private static class ViewHolderSection{
		TextView textView;
		ImageView imageviewSecret;
		CheckableRelativeLayout root;
	}
	
	public int getCount(){
		return mArrBookPleCategory.size();
	}
	
	public Object getItem(int position){
		return mArrBookPleCategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when the list changes.
		return position;
	}
}
