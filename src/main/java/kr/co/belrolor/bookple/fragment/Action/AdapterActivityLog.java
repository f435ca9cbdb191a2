/*
 * A list adapter that turns a flat list of BPUserUI items into an activity log made of two row
 * kinds: header rows for items whose isHeader is true and section rows for the rest. getView asks
 * getItemViewType for the row kind, then either inflates the matching layout and stores a holder
 * in its tag, or reuses the holder of a recycled view of that kind. Pixel sizes and paddings are
 * read once in the constructor. Section rows alternate by position between a round face image and
 * a book cover, both loaded through the MainActivity image loader.
 */
package kr.co.belrolor.bookple.fragment.Action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.data.BPUserUI;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;

public class AdapterActivityLog extends BaseAdapter{

	/**
	 * View type ids must run from 0 up to getViewTypeCount() - 1; TYPE_MAX_COUNT is therefore 2,
	 * so the ListView keeps a separate recycle pool for each row kind.
	 */
	private static final int TYPE_SECTION = 0;
	private static final int TYPE_HEADER = 1;
	private static final int TYPE_MAX_COUNT = TYPE_HEADER + 1;

	/**
	 * Held by reference, not copied, so outside changes to the list show up once the adapter is
	 * told the data changed.
	 */
	private ArrayList<BPUserUI> friendArrayList;
	
	private MainActivity mMainActivity;

	/**
	 * Pixel sizes handed to the image loader: mImageSize for the square face image, mCoverWidth
	 * and mCoverHeight for the book cover.
	 */
	private int     mImageSize;
	private int		mCoverWidth ;
	private int 	mCoverHeight ;
	
	/**
	 * The first header uses headerPaddingTop and every later header uses headerPaddingTop2, while
	 * both use headerPaddingBottom.
	 */
	private int headerPaddingTop = 0;
	private int headerPaddingTop2 = 0;
	private int headerPaddingBottom = 0;
	
	public AdapterActivityLog(Context context, ArrayList<BPUserUI> friend)
	{
		// Throws ClassCastException unless the context is a MainActivity, whose resources and
		// image loader the adapter relies on.
		mMainActivity = (MainActivity) context;
		
		friendArrayList = friend;
		
		mImageSize = mMainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
		
		mCoverWidth = 		mMainActivity.getResources().getDimensionPixelSize(R.dimen.s_small_book_image_w);
		mCoverHeight = 		mMainActivity.getResources().getDimensionPixelSize(R.dimen.s_small_book_image_h);
		
		headerPaddingTop = mMainActivity.getResources().getDimensionPixelSize(R.dimen.findFriendsMenu_root_paddingTop);
		headerPaddingTop2 = mMainActivity.getResources().getDimensionPixelSize(R.dimen.findFriendsMenu_root_paddingTop2);
		headerPaddingBottom = mMainActivity.getResources().getDimensionPixelSize(R.dimen.findFriendsMenu_root_paddingBottom);
		
	}

	@Override
	public int getItemViewType(int position) {
		// Each item decides its own row kind, so headers may appear anywhere in the list.
		return friendArrayList.get(position).isHeader? TYPE_HEADER:TYPE_SECTION;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderHeader 	holderHeader = null;
		ViewHolderSection 	holderSection = null;
		
		int type = getItemViewType(position);
		
		if(TYPE_HEADER == type ){
			// The ListView only passes back a view of the same type, so the tag always holds the
			// matching holder class.
			if(convertView == null){
				convertView = LayoutInflater.from(mMainActivity).inflate(R.layout.activitylog_listview_row_header, parent, false);
				
				holderHeader = new ViewHolderHeader();
				holderHeader.divider = (View) convertView.findViewById(R.id.activitylogListviewRowHeader_View_divider);
				holderHeader.textView = (TextView) convertView.findViewById(R.id.activitylogListviewRowHeader_TextView);

				convertView.setTag(holderHeader);
			}else{
				holderHeader = (ViewHolderHeader) convertView.getTag();
			}
			
			// The top header has no divider above it; for example, a header at position 5 shows
			// the divider and the second top padding.
			if(position == 0)
			{
				holderHeader.textView.setPadding(0, headerPaddingTop, 0, headerPaddingBottom);
				holderHeader.divider.setVisibility(View.GONE);
			}else{
				holderHeader.textView.setPadding(0, headerPaddingTop2, 0, headerPaddingBottom);
				holderHeader.divider.setVisibility(View.VISIBLE);
			}
			
			// The header text comes from the item's szNickName field.
			holderHeader.textView.setText(friendArrayList.get(position).szNickName);

			holderHeader.textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
		}else if(type == TYPE_SECTION){
			
			if(convertView == null){
				
				convertView = LayoutInflater.from(mMainActivity).inflate(R.layout.activitylog_listview_row_section, parent, false);

				holderSection = new ViewHolderSection();

				holderSection.dividerBottom = (View) convertView.findViewById(R.id.activitylogListviewRowSection_View_dividerBottom);

				holderSection.viewCircleImage = (CircleImageView2) convertView.findViewById(R.id.activitylogListviewRowSection_CircleImageView2);
				holderSection.bookCover = (RoundedImageViewSSmall) convertView.findViewById(R.id.activitylogListviewRowSection_RoundedImageViewSSmall);
				holderSection.textView1 = (TextView) convertView.findViewById(R.id.activitylogListviewRowSection_TextView_1);
				holderSection.textView2 = (TextView) convertView.findViewById(R.id.activitylogListviewRowSection_TextView_2);
				// Set once at inflation, because nothing later hides this view.
				holderSection.textView2.setVisibility(View.VISIBLE);

				convertView.setTag(holderSection);
			}else{
				holderSection = (ViewHolderSection) convertView.getTag();
			}
			
			// bottom divider only on the last row
			if(position == getCount() - 1)
			{
				holderSection.dividerBottom.setVisibility(View.VISIBLE);
			}else{
				// Must be reset on every bind, because a recycled view keeps the visibility left
				// by its previous position.
				holderSection.dividerBottom.setVisibility(View.GONE);
			}
			
			holderSection.textView1.setText(friendArrayList.get(position).szNickName);
			// Shows the nickname, then " - ", a line break and a fixed label.
			holderSection.textView2.setText(friendArrayList.get(position).szNickName + " - " +"\n"+ "추가정보");
			
			// Even positions show the face image and odd ones the cover; for example, position 3
			// shows the cover. Both visibilities are set each time because recycled rows may come
			// from either branch.
			if (position%2 == 0) {
				holderSection.viewCircleImage.setVisibility(View.VISIBLE);
				holderSection.bookCover.setVisibility(View.GONE);
				
				// Uses a fixed image address rather than item data, drawn at mImageSize square
				// with photo_bg_friend as the placeholder resource.
				mMainActivity.getBPImageLoader().DisplayImageWithMask("http://fmkorea.net/files/attach/images/3655109/820/507/044/6fff023e0ceb82a4bbaaf2228e80c157.jpeg",
						holderSection.viewCircleImage.mImageViewFace, (int) mImageSize, (int) mImageSize, R.drawable.photo_bg_friend,0);

			}else{
				holderSection.viewCircleImage.setVisibility(View.GONE);
				holderSection.bookCover.setVisibility(View.VISIBLE);
				
				mMainActivity.getBPImageLoader().DisplayBookcoverMask("http://cwcontent.asiae.co.kr/amgimagelink/0/2013070815585261018_1.jpg",
						holderSection.bookCover.mImageView, (int)mCoverWidth, (int) mCoverHeight);

			}
		}

		return convertView;
	}
	
	/**
	 * Caches the header row's child views so findViewById runs only when a view is inflated.
	 */
	private static class ViewHolderHeader
	{
		View divider;
		TextView textView;
	}

	/**
	 * Caches the section row's child views, including both image variants, since one recycled row
	 * may show either of them.
	 */
	private static class ViewHolderSection
	{
		View dividerBottom;
		CircleImageView2 viewCircleImage;
		RoundedImageViewSSmall bookCover;
		TextView textView1;
		TextView textView2;
	}

	@Override
	public int getCount() {
		// Header and section items are counted alike, so positions map straight onto the list.
		return friendArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items move.
		return position;
	}

}
