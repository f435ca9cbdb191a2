/*
 * Item click listener for a list whose click handler does nothing.
 */
package kr.co.belrolor.bookple.bookdetail;

import android.view.View;
import android.widget.AdapterView;

class BookDetailItemClickListener implements AdapterView.OnItemClickListener {

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
    }
