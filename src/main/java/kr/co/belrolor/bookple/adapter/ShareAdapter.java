/*
 * Feeds a single-choice ListView with share options, one row per entry in the shares list. getView
 * inflates the row layout only when no recycled view is given and caches its children in a holder
 * kept as the view's tag. Each bind sets the first row's top background, chooses the check box
 * drawable from the entry's secret level, and sets the title.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.model.data.BookPleShare;
import kr.co.belrolor.bookple.widget.checkbox.InertCheckBox;

public class ShareAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<BookPleShare> shares;
    
    public ShareAdapter(Context context, ArrayList<BookPleShare> shares)
    {
        this.context = context;
        this.shares = shares;
    }
    
    @Override
    public int getCount()
    {
        return shares.size();
    }

    @Override
    public Object getItem(int index)
    {
        return shares.get(index);
    }

    @Override
    public long getItemId(int index)
    {
        return index;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ShareHolder shareHolder;
        // Inflating only on a null convertView lets the list reuse row views while scrolling.
        if(convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            
            convertView = inflater.inflate(R.layout.activity_write_listview_row_share, parent, false);
            
            shareHolder = new ShareHolder();
            shareHolder.container = (RelativeLayout) convertView.findViewById(R.id.activityWriteListviewRowShare_RelativeLayout);
            shareHolder.titleView = (TextView) convertView.findViewById(R.id.activityWriteListviewRowShare_TextView);
            shareHolder.checkBox = (InertCheckBox) convertView.findViewById(R.id.activityWriteListviewRowShare_InertCheckBox);
            convertView.setTag(shareHolder);
        }
        else
        {
            shareHolder = (ShareHolder) convertView.getTag();
        }
        
        // The background is set in both branches because a recycled view may have been the first
        // row before.
        if (position == 0){
        	shareHolder.container.setBackgroundResource(R.drawable.category_section_top_background);
        } else {
        	shareHolder.container.setBackgroundResource(R.drawable.category_section_background);
        }
        // Levels 1, 2 and 0 each get their own check box drawable. Any other value leaves whatever
        // drawable the reused view already had.
        if(shares.get(position).nSecretLevel == 1)
        {
            shareHolder.checkBox.setButtonDrawable(R.drawable.listview_single_mode_checkbox_shareall);
        }
        else if (shares.get(position).nSecretLevel == 2)
        {
            shareHolder.checkBox.setButtonDrawable(R.drawable.listview_single_mode_checkbox_sharefriend);
        }
        else if (shares.get(position).nSecretLevel == 0)
        {
            shareHolder.checkBox.setButtonDrawable(R.drawable.listview_single_mode_checkbox_sharesecret);
        }
        shareHolder.titleView.setText(shares.get(position).title);
        return convertView;
    }

    private static class ShareHolder
    {
        RelativeLayout container;
        TextView titleView;
        InertCheckBox checkBox;
    }
}
