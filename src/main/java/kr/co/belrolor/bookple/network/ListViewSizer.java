/*
 * Sets a ListView's height to the sum of its measured rows plus dividers, so every row shows
 * without the list scrolling itself.
 */
package kr.co.belrolor.bookple.network;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.logging.Logger;

public class ListViewSizer {
    public static void fitToContent(final ListView lstData) {
        final ListAdapter listAdapter = lstData.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Rows are measured against the list's current width, so call this after layout; before
        // that the width is 0.
        final int widthMS = View.MeasureSpec.makeMeasureSpec(lstData.getWidth(), View.MeasureSpec.AT_MOST);
        int mHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getView 를 이용해서 리스트뷰의 뷰를 만들어
            final View listItem = listAdapter.getView(i, null, lstData);
            listItem.measure(widthMS, View.MeasureSpec.UNSPECIFIED);

            // 아이템들의 높이를 모두 합한다
            mHeight = mHeight + listItem.getMeasuredHeight();
            Logger.info("", "getListViewSize Item h: "+ listItem.getMeasuredHeight());
        }

        final ViewGroup.LayoutParams params = lstData.getLayoutParams();

        // Adds one divider between each pair of rows, e.g. 3 rows of 100 px with 2 px dividers
        // give 304. An empty adapter gives 0.
        params.height = mHeight + (lstData.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        lstData.setLayoutParams(params);
        lstData.requestLayout();
    }
}
