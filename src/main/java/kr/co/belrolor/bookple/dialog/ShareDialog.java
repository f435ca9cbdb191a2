/*
 * Shows the strings of an array resource as a vertical list in a dialog anchored to a view, and
 * passes row clicks to the caller's AdapterView listener. The constructor resolves the resource id
 * into strings and calls setup, which loads the shared vertical-list layout, sizes its container
 * from a dimension resource, stores the items and attaches the adapter. The adapter reads the
 * dialog's items and context3 fields directly, so setup must set both before the list draws any
 * row. Each row reuses a cached holder and shows only its text.
 */
package kr.co.belrolor.bookple.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.AnchoredDialog;

public class ShareDialog extends AnchoredDialog {
	public Context context3;
	public ListView listView;
	public String[] items;
	
	private static class ShareItemHolder {
		TextView label;
		ImageView icon;
	}
	
	public ShareDialog(Context context, View anchorView, int titles, AdapterView.OnItemClickListener onItemClickListener) {
		super(context, anchorView);
		new Handler();
		setup(context, anchorView, context.getResources().getStringArray(titles), onItemClickListener);
	}

	private void setup(Context context, View anchorView, String[] items2, AdapterView.OnItemClickListener onItemClickListener) {
		this.context3 = context;
		setContentView(R.layout.dialog_vertical_list);

		listView = (ListView) findViewById(R.id.dialogVeticalList_listview);
		View linear = findViewById(R.id.dialogVeticalList_linearLayout);
		
		ViewGroup.LayoutParams lParams = linear.getLayoutParams();
		// getDimension returns pixels as a float, and the int cast drops the fraction, so 180.7
		// becomes a width of 180.
		lParams.width = (int) context.getResources().getDimension(R.dimen.dialog_w);
		linear.setLayoutParams(lParams);
		
		// The caller's listener gets the row position, and an id that getItemId makes equal to
		// that position.
		listView.setOnItemClickListener(onItemClickListener);
		
		items = items2;
		
		listView.setAdapter(new ShareItemAdapter(context));
	}
	
	public class ShareItemAdapter extends BaseAdapter {

		public ShareItemAdapter(Context context) {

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
			// Positions at or past the array length return null instead of throwing.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ShareItemHolder holder;
			// With no recycled row, a new one is inflated and its holder is stored in the tag; a
			// recycled row reuses that holder and skips the view lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context3).inflate(R.layout.dialog_vertical_share_item, parent, false);
				
				holder = new ShareItemHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.dialogVerticalItem_ImageView);
				holder.label = (TextView) convertView.findViewById(R.id.dialogVerticalItem_Textview);
					
				convertView.setTag(holder);
			} else {
				holder = (ShareItemHolder) convertView.getTag();
			}
			
			if( null != items && items.length > position) {
				String item = items[position];
				// Share rows show text only, so the icon is removed from the layout.
				holder.icon.setVisibility(View.GONE);
				holder.label.setText(item);
			}
			return convertView;
		}

	}
}
