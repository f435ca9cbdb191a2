/*
 * A popup dialog that lists strings, taken either from a string-array resource or from a given
 * array, and reports the tapped row's position to a FeedChangeDialogClickListener. Both
 * constructors funnel into init, which sets the layout, applies the width and installs the
 * adapter. The adapter colors the preselected row and gives touch feedback. The context must be a
 * MainActivity, because the adapter casts it.
 */
package kr.co.belrolor.bookple.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.widget.CommonDialog;

public class FeedChangeDialog extends CommonDialog {
	
	Handler mHandler = new Handler();
	public static String TAG = "FeedChangeDialog";
	ListView mListViewlist;
	String[] arrayString;
	Context mContext;	
	

	private FeedChangeDialogClickListener mFeedChangeDialogClickListener;
	
	/**
	 * id is a string-array resource, which is resolved to a String[] before init.
	 */
	public FeedChangeDialog(Context context, View view, int id, int selectPosition, int width, FeedChangeDialogClickListener feedChangeDialogClickListener) {
		super(context, view);
		String[] arrString = context.getResources().getStringArray(id);
		init(context, view, arrString, selectPosition, width, feedChangeDialogClickListener);
	}
	
	public FeedChangeDialog(Context context, View view, String[] arrString, int selectPosition, int width, FeedChangeDialogClickListener feedChangeDialogClickListener) {
		super(context, view);
		init(context, view, arrString, selectPosition, width, feedChangeDialogClickListener);
	}
	
	
	private void init(Context context, View view, String[] arrString, int selectPosition, int width, FeedChangeDialogClickListener feedChangeDialogClickListener) {
		mContext = context;
		setContentView(R.layout.dialog_vertical_list);
		mListViewlist = (ListView)findViewById(R.id.dialogVeticalList_listview);
		


		View linearLayout = findViewById(R.id.dialogVeticalList_linearLayout);
			ViewGroup.LayoutParams param = linearLayout.getLayoutParams();
			// The given width is written into the list container's layout params, so it is in
			// pixels or is a LayoutParams constant.
			param.width = width;
		linearLayout.setLayoutParams(param);
		

		mFeedChangeDialogClickListener = feedChangeDialogClickListener;
		arrayString = arrString;
		
		mListViewlist.setAdapter(new AdapterList(context, selectPosition));
	}


	/**
	 * 리스트 어뎁터
	 *
	 */
	public class AdapterList extends BaseAdapter {
		
		private MainActivity mMainActivity;
		/**
		 * -1 means no row is highlighted.
		 */
		int selectPosition = -1;

				
		public AdapterList(Context context, int selectPosition) {
			// Any context that is not a MainActivity throws ClassCastException here.
			mMainActivity = (MainActivity)context;
			this.selectPosition = selectPosition;
		}


		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			
			ViewHolder holder;
			
			// Listeners are attached only when a row is inflated; recycled rows reuse the holder.
			if(v == null) {
				v = LayoutInflater.from(mMainActivity).inflate(R.layout.dialog_vertical_item, parent, false);
				holder = new ViewHolder();
				
				holder.textView = (TextView)v.findViewById(R.id.dialogVerticalItem_Textview);
				final ViewHolder touchHolder = holder;
				holder.textView.setOnTouchListener(new View.OnTouchListener() {
					
					@SuppressLint("ResourceAsColor")
					@Override
					public boolean onTouch(View v, MotionEvent event) {


						// Press gives color 8 and release or cancel gives color 6, so a
						// highlighted row reverts to color 6 after a tap until it is rebound.
						if (event.getAction() == MotionEvent.ACTION_UP) {
							touchHolder.textView.setTextColor(mContext.getResources().getColor(R.color.font_color_6));
							
						}else if(event.getAction() == MotionEvent.ACTION_DOWN ){
							touchHolder.textView.setTextColor(mContext.getResources().getColor(R.color.font_color_8));
						} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							touchHolder.textView.setTextColor(mContext.getResources().getColor(R.color.font_color_6));
						}


						
						// Returning false lets the click listener still receive the tap.
						return false;
					}
				});
				holder.textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The position is looked up at click time, so a recycled row reports its
						// current position rather than the one it was inflated for.
						mFeedChangeDialogClickListener.clickedItem(mListViewlist.getPositionForView(v));
					}
				});
				holder.textView.setFocusable(false);

				v.setTag(holder);

				
				
			} else {
				holder = (ViewHolder)v.getTag();
			}
			

			// A position beyond the array leaves the row's previous text and color unchanged.
			if(arrayString !=  null && arrayString.length > position) {
				String id = arrayString[position];

				
				holder.textView.setText(id);

				
				if(selectPosition > -1 && position == selectPosition) {
					holder.textView.setTextColor(mContext.getResources().getColor(R.color.font_color_8));
				} else {
					holder.textView.setTextColor(mContext.getResources().getColor(R.color.font_color_6));
				}
			}
			return v;
		}

		@Override
		public int getCount() {
			// A null array shows an empty list.
			return arrayString != null ? arrayString.length : 0;
		}
		
		
		@Override
		public Object getItem(int position) {
			if(arrayString !=  null && arrayString.length > position) {
				return arrayString[position];
			}
			return null;
		}
		
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		

	}

	private static class ViewHolder {
		TextView textView;
	}
	
}
