/*
 * Shows autocomplete suggestions as single-line title rows. Rows come from `items` when that field
 * is set, and otherwise from the response's auto-search list. Count, item lookup and row binding
 * all use the same order.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPSearch.model.AutoSearch;
import kr.co.belrolor.bookple.BPDataType.BPSearch.response.AutoSearchResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.R;

public class AutoCompleteAdapter extends BaseAdapter {
	private Context context;
	
	private AutoSearchResponse response;
	private ArrayList<Item> items;
	
	public AutoCompleteAdapter(Context c, AutoSearchResponse data){
		context = c;
		response = data;
	}
	
	@Override
	public int getCount() {
		// `items` comes before `response`; with both null the list is empty.
		if(items != null) {
			return items.size();
		} else if(response != null) {
			return response.getAutoSearchList().size();
		}
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Same order as `getCount`; returns null when neither source is set.
		if(items != null) {
			return items.get(position);
		} else if(response != null) {
			return response.getAutoSearchList().get(position);
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Any exception while inflating or binding is caught and printed, so the row may come back
		// without its title set.
		try {
			ViewHolder holder;
			if(convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(R.layout.activity_search_listview_row_auto_complete, parent, false);
				
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.activitySearchListviewRowAutoComplete_TextView);
				holder.dividerView = convertView.findViewById(R.id.activitySearchListviewRowAutoComplete_View_dividerTop);
				convertView.findViewById(R.id.activitySearchListviewRowAutoComplete_View_dividerBottom);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The top divider is hidden on every row.
			holder.dividerView.setVisibility(View.GONE);
			if(items != null){
				holder.titleView.setText(items.get(position).getTitle());
			} else if(response != null){
				holder.titleView.setText(response.getAutoSearchList().get(position).getTitle());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	private static class ViewHolder {
		TextView titleView;
		View dividerView;
	}

}
