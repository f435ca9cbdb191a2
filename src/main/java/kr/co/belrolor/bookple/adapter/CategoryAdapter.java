/*
 * Feeds a ListView with a mix of header rows and category rows from one list, using each
 * category's isHeader flag to choose between two layouts. getView inflates a layout only when no
 * recycled view is given. It caches that layout's child views in a holder stored as the view's
 * tag, then restyles the row on every call. The first row gets a top-style background in either
 * layout. Category rows show a lock icon only when the category's secret level is private.
 */
package kr.co.belrolor.bookple.adapter;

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
import kr.co.belrolor.bookple.model.data.BookPleCategory;
import kr.co.belrolor.bookple.widget.layout.CheckableRelativeLayout;

public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BookPleCategory> categories;

    public CategoryAdapter(Context context, ArrayList<BookPleCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns, so the list only hands
     * back a recycled view of the same kind.
     */
    @Override
    public int getViewTypeCount() {
        // 헤더 , 리스트
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers map to type 1 and categories to type 0; getView branches on these same values.
        return categories.get(position).isHeader ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int rowType = getItemViewType(position);
        if (1 == rowType) {
            HeaderHolder headerHolder;
            // A null convertView means no view of this type is available for reuse, so one is
            // inflated and its children are looked up once.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.activity_write_listview_header, parent, false);

                headerHolder = new HeaderHolder();
                headerHolder.titleView = (TextView) convertView.findViewById(R.id.activityWriteListViewHeader_TextView);
                headerHolder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.activityWriteListViewHeader_RelativeLayout);

                convertView.setTag(headerHolder);
            } else {
                headerHolder = (HeaderHolder) convertView.getTag();
            }
            // Both background setters run in each branch because a recycled header may carry the
            // other background. Setting the resource after the color lets the drawable win for the
            // first row; clearing the resource before setting the color leaves only the color
            // elsewhere.
            if (position == 0) {
                headerHolder.containerLayout.setBackgroundColor(Color.TRANSPARENT);
                headerHolder.containerLayout.setBackgroundResource(R.drawable.layer_bg3);
            } else {
                headerHolder.containerLayout.setBackgroundResource(0);
                headerHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.bp_color_2));
            }

            headerHolder.titleView.setText(categories.get(position).title);
        } else if (0 == rowType) {
            SectionHolder sectionHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.activity_write_listview_section, parent, false);

                sectionHolder = new SectionHolder();
                sectionHolder.titleView = (TextView) convertView.findViewById(R.id.activityWriteListViewSection_TextView);
                sectionHolder.lockIcon = (ImageView) convertView.findViewById(R.id.activityWriteListViewSection_ImageView_lockIcon);
                sectionHolder.container = (CheckableRelativeLayout) convertView.findViewById(R.id.activityWriteListViewSection_RelativeLayout);
                convertView.setTag(sectionHolder);
            } else {
                sectionHolder = (SectionHolder) convertView.getTag();
            }

            // Guards the lookup so that a position past the end of the list leaves the reused row
            // as it was.
            if (categories != null && categories.size() > position) {
                BookPleCategory category = categories.get(position);

                // As with headers, the first category row gets the top background and every other
                // row the plain one. Both cases are set because the view may be reused.
                if (position == 0) {
                    sectionHolder.container.setBackgroundResource(R.drawable.category_section_top_background);
                } else {
                    sectionHolder.container.setBackgroundResource(R.drawable.category_section_background);
                }
                sectionHolder.titleView.setText(category.title);

                // Visibility is set in both branches because the row may be reused from a category
                // with the other secret level.
                if (category.bpPaperCategory.getSecretLevel() == BPSecretLevel.SECRETLEVEL_PRIVATE) {

                    sectionHolder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    sectionHolder.lockIcon.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    private static class SectionHolder {
        TextView titleView;
        ImageView lockIcon;
        CheckableRelativeLayout container;
    }

    private static class HeaderHolder {
        TextView titleView;
        RelativeLayout containerLayout;
    }
}
