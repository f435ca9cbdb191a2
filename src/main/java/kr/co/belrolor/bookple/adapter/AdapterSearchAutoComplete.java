/*
 * Lists autocomplete suggestions, one text row each, taken either from a list of BPItem titles or
 * from a BPAutoSearchResult, depending on which constructor was used. When both sources are set,
 * the BPItem list wins in getCount, getItem and getView; with neither, the list is empty.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPSearch.BPAutoSearchResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.R;

public class AdapterSearchAutoComplete extends BaseAdapter {
    private final String TAG = "AdapterAutoComplete";
    private Context mContext;
    private ArrayList<BPItem> mArrBPItem;
    private BPAutoSearchResult mBPAutoSearchResult;


    public AdapterSearchAutoComplete(Context context, ArrayList<BPItem> arrBPItem) {
        this.mContext = context;
        this.mArrBPItem = arrBPItem;
    }

    public AdapterSearchAutoComplete(Context context, BPAutoSearchResult autoSearchResult) {
        this.mContext = context;
        this.mBPAutoSearchResult = autoSearchResult;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_listview_row_auto_complete, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.activitySearchListviewRowAutoComplete_TextView);
                viewHolder.lineTop = convertView.findViewById(R.id.activitySearchListviewRowAutoComplete_View_dividerTop);
                viewHolder.lineBottom = convertView.findViewById(R.id.activitySearchListviewRowAutoComplete_View_dividerBottom);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The first row hides its top line and only the last row shows a bottom line, so each
            // gap between rows gets one line and the list ends with one.
            if (position == 0) {
                viewHolder.lineTop.setVisibility(View.GONE);
            } else {
                viewHolder.lineTop.setVisibility(View.VISIBLE);
            }
            if (position == getCount() - 1) {
                viewHolder.lineBottom.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lineBottom.setVisibility(View.GONE);
            }
            if (mArrBPItem != null) {
                viewHolder.textView.setText(mArrBPItem.get(position).szTitle);
            } else if (mBPAutoSearchResult != null) {
                viewHolder.textView.setText(mBPAutoSearchResult.arrayBPAutoSearch.get(position).Title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Size of whichever source is set, checking the BPItem list first; 0 when neither is set.
        return mArrBPItem != null ? mArrBPItem.size() :
                mBPAutoSearchResult != null ? mBPAutoSearchResult.arrayBPAutoSearch.size() :
                        0;
    }

    @Override
    public Object getItem(int position) {
        // Returns a BPItem or an element of arrayBPAutoSearch, so callers must cast according to
        // the source; unlike getView, an out-of-range position is not caught here.
        return mArrBPItem != null ? mArrBPItem.get(position) :
                mBPAutoSearchResult != null ? mBPAutoSearchResult.arrayBPAutoSearch.get(position) :
                        null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView textView;
        View lineTop;
        View lineBottom;
    }

}
