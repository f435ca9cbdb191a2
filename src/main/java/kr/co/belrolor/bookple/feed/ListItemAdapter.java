/*
 * Generic adapter that takes each row's view and view type from its ViewItem, so rows of different
 * kinds can share one ListView. The type count is the number of FeedDetailFragment.ViewType
 * constants, so every getViewType must return a value from 0 to that count minus one.
 */
package kr.co.belrolor.bookple.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import kr.co.belrolor.bookple.item.ViewItem;

public class ListItemAdapter extends BaseAdapter{
    List<ViewItem> items;
    LayoutInflater inflater;

    public ListItemAdapter(Context context, LayoutInflater inflater, List<ViewItem> items) {
        this.items = items;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items!=null && items.size()>position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null for a null list or a position past the end.
        return items!=null && items.size()>position ? items.get(position).getView(position, inflater, convertView, parent) : null;
    }

    @Override
    public int getViewTypeCount() {
        return FeedDetailFragment.ViewType.values().length;
    }
}
