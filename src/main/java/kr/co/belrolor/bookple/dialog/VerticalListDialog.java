/*
 * Shows the strings of an array resource as a single-choice vertical list in an anchored dialog,
 * with a caller-given container width and an optional highlighted row. setup loads the layout,
 * applies the width, and stores the listener and items before attaching the adapter, because the
 * adapter reads those fields of the dialog. Tapping a row's label reports its position through
 * ItemSelectListener. The label's colour changes while it is pressed and marks the preselected
 * row.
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
import kr.co.belrolor.bookple.widget.AnchoredDialog;

public class VerticalListDialog extends AnchoredDialog {

	private ItemSelectListener listener;
	Context context2;
	ListView listView;
	String[] items;
	
	private static class VerticalListHolder {
		TextView label;
	}
	
	/**
	 * w is used as the container width in pixels as given; selectedPosition of -1 or less leaves
	 * every row unhighlighted.
	 */
	public VerticalListDialog(final Context context, View anchorView, int titles, int selectedPosition, int w, ItemSelectListener listener) {
		super(context, anchorView);
		Handler handler = new Handler();
		setup(context, anchorView, context.getResources().getStringArray(titles), selectedPosition,w,listener);
	}

	private void setup(final Context context, View anchorView, String[] items2, int selectedPosition, int w, ItemSelectListener listener) {
		this.context2 = context;
		setContentView(R.layout.dialog_vertical_list);

		listView = (ListView) findViewById(R.id.dialogVeticalList_listview);
		View linear = findViewById(R.id.dialogVeticalList_linearLayout);
		
		ViewGroup.LayoutParams lParams = linear.getLayoutParams();
		lParams.width = w;
		linear.setLayoutParams(lParams);
		
		this.listener = listener;
		items = items2;
		
		listView.setAdapter(new VerticalListAdapter(context, selectedPosition));
	}
	
	public class VerticalListAdapter extends BaseAdapter {

		/**
		 * Values of -1 or less mean no row is marked as selected.
		 */
		int selectedIndex = -1;
		private MainActivity activity;

		
		public VerticalListAdapter (Context context, int selectedPosition) {
			// The context must be a MainActivity, or this cast throws ClassCastException when the
			// adapter is built.
			activity = (MainActivity) context;
			selectedIndex = selectedPosition;
		
		}
		
		
		@Override
		public int getCount() {
			if( null != items)
				return items.length;
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if( null != items && items.length > position)
				return items[position];
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			VerticalListHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_vertical_item, parent, false);
				
				holder = new VerticalListHolder();
				holder.label = (TextView) convertView.findViewById(R.id.dialogVerticalItem_Textview);
				// While the finger is down the label takes the highlight colour, and UP or CANCEL
				// restore the normal one. Returning false lets the label still handle the touch
				// itself, so its click listener fires.
				holder.label.setOnTouchListener(new View.OnTouchListener(){
					@SuppressLint("ResourceAsColor")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if( event.getAction() == MotionEvent.ACTION_UP ) {
							holder.label.setTextColor(context2.getResources().getColor(R.color.font_color_6));
						} else if( event.getAction() == MotionEvent.ACTION_DOWN ) {
							holder.label.setTextColor(context2.getResources().getColor(R.color.font_color_8));
						} else if( event.getAction() == MotionEvent.ACTION_CANCEL ) {
							holder.label.setTextColor(context2.getResources().getColor(R.color.font_color_6));
						};
						return false;
					}});//아이템 클릭 이벤트 추가

				holder.label.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position comes from the tag rather than a captured variable, because
						// a recycled row serves many positions and its tag is refreshed on each
						// bind.
						listener.onItemSelected((Integer) v.getTag());
					}
				});
					
				holder.label.setFocusable(false);
				convertView.setTag(holder);
			} else {
				holder = (VerticalListHolder) convertView.getTag();
			}
			// This runs for new and recycled rows alike, so the click always reports the row's
			// current position.
			holder.label.setTag(position);
			
			if( null != items && items.length > position) {
				String item = items[position];
				holder.label.setText(item);
				// Colour is set on every bind in both branches, so a recycled row does not keep
				// the highlight of an earlier position.
				if( selectedIndex > -1 && position == selectedIndex) {
					holder.label.setTextColor(context2.getResources().getColor(R.color.font_color_8));
				} else {
					holder.label.setTextColor(context2.getResources().getColor(R.color.font_color_6));
				}
			}
			return convertView;
		}

	}
}
