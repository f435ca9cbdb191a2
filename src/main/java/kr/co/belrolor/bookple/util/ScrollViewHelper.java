package kr.co.belrolor.bookple.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import kr.co.belrolor.util.Log;

public class ScrollViewHelper {
	
	/**
	 * Sets the list height to the full height of all rows so the list does not scroll on its own.
	 * Example: 3 rows of 100 px with a 2 px divider give 300 + 2*2 = 304.
	 */
	public static void getListViewSize(ListView myListView) {
	    ListAdapter myListAdapter = myListView.getAdapter();
	    if (myListAdapter != null) {
	        //sum the measured heights of all items to get the final size
	        int totalHeight = 0;
	        //좌우 패딩이 있으므로 listview의 넓이를 최대값으로 사용한다.
	        int desiredWidth = View.MeasureSpec.makeMeasureSpec(myListView.getWidth(), View.MeasureSpec.AT_MOST);
	         
	        for (int size = 0; size < myListAdapter.getCount(); size++) {
	            // A null convertView makes the adapter build every row anew for measuring.
	            View listItem = myListAdapter.getView(size, null, myListView);
	            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
	            totalHeight += listItem.getMeasuredHeight();
	            Log.i("", "getListViewSize Item h: " + listItem.getMeasuredHeight());
	        }
	        //set the list height to fit all items and dividers
	        ViewGroup.LayoutParams params = myListView.getLayoutParams();
	        params.height = totalHeight + (myListView.getDividerHeight() * Math.max(0, myListAdapter.getCount() - 1));
	        
	        myListView.setLayoutParams(params);
	        myListView.requestLayout();
	    }
	}
	
	/**
	 * 기존 ListView 의 높이에 가감하는 방식으로 높이를 조절한다.
	 * 
	 * @param myListView
	 * @param plusSize
	 */
	public static void setListViewSize(ListView myListView, int plusSize) {
	    ViewGroup.LayoutParams params = myListView.getLayoutParams();
	    Log.i("", "setListViewSize height of listItem1 : " + params.height + ", " + (params.height +plusSize));
	    
	    // Adds plusSize to the current height; a negative plusSize shrinks the list.
	    params.height = params.height + plusSize;
	    
	    myListView.setLayoutParams(params);
	    myListView.requestLayout();
	}
}
