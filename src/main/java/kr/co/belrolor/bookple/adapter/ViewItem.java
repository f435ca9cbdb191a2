/*
 * Contract for list entries that expose their data, a view-type number, and build their own row
 * View.
 */
package kr.co.belrolor.bookple.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewItem {

    public Object getData();

    public int getViewType();

    public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent);

}
