/*
 * Compound button that inflates the book-with-note layout into itself. It exposes the image and
 * text views as public fields so callers can set the picture and label directly. Both constructors
 * run the same setup.
 */
package kr.co.belrolor.bookple.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class ButtonNoteOnBookCover extends RelativeLayout {
    public ImageView mImageView = null;
    public TextView mTextView = null;

    public ButtonNoteOnBookCover(Context context) {
        super(context);
        init(context);
    }

    public ButtonNoteOnBookCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the returned view is this layout itself, and the ids are looked
        // up among its new children.
        View mView = layoutInflater.inflate(R.layout.button_book_with_note, this, true);

        mImageView = (ImageView) mView.findViewById(R.id.ButtonBookDoneWithNote_ImageView);
        mTextView = (TextView) mView.findViewById(R.id.ButtonBookDoneWithNote_TextView_text);
    }
}
