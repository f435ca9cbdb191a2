package kr.co.belrolor.bookple.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/***************************
 * Adapter 에서 데이터를 view 에 쓸 때, 그 view 를 얻을 수 있도록 하는 항목이다.
 *
 */
public interface ViewItem {
    public int getViewType();
    /**
     * Returns the view for this position; view may be a recycled one or null.
     */
    public View getView(int position, LayoutInflater layoutInflater, View view, ViewGroup viewGroup);
    public Object getData();
}
