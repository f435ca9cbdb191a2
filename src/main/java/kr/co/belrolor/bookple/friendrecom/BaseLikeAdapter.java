/*
 * An empty list adapter: it always reports zero rows, returns null for every item and row view,
 * and gives 0 as every item id.
 */
package kr.co.belrolor.bookple.friendrecom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class BaseLikeAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        return null;
    }
}
