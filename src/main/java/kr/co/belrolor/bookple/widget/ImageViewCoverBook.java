package kr.co.belrolor.bookple.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.widget.layout.ItemSelectListener;

/**
 * A book cover image that holds its book and hands it to the listener when tapped.
 */
public class ImageViewCoverBook extends ImageView implements View.OnClickListener {

    /** the book shown */
    public Item item;
    /** the scanned barcode the cover was added for, if any */
    public String barcode;

    private ItemSelectListener itemSelectListener;

    public ImageViewCoverBook(Context context) {
        super(context);
    }

    public ImageViewCoverBook(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoverImageGroupsListener(ItemSelectListener listener) {
        itemSelectListener = listener;
        setOnClickListener(listener == null ? null : this);
    }

    @Override
    public void onClick(View v) {
        if (itemSelectListener != null && item != null) {
            itemSelectListener.onItemSelected(item);
        }
    }
}
