/*
 * Displays one Item as a note row with cover, title, author, a star rating and a close button,
 * each looked up once in the constructor and exposed as public fields. bindItem fills the row and
 * keeps the Item for callers, while the rating and the close action are set through their own
 * methods.
 */
package kr.co.belrolor.bookple.widget.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.util.view.ImageLoader;
import kr.co.belrolor.bookple.widget.CustomRatingBar;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;

public class NoteItemView extends RelativeLayout {

    public RoundedImageViewSSmall coverImage;
    public TextView titleText;
    public TextView authorText;
    public CustomRatingBar ratingBar;
    public RelativeLayout closeButton;


    /**
     * The last Item passed to bindItem; stays null until a non-null item is bound.
     */
    public Item item;

    public NoteItemView(Context context) {
        super(context);
        initViews(context);
    }


    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_noteform_bpitem, this, false);
        addView(view);

        coverImage = (RoundedImageViewSSmall)view.findViewById(R.id.fragmentNoteformBpItem_RoundedImageViewSSmall_notePreview);
        titleText = (TextView)view.findViewById(R.id.fragmentNoteformBpItem_TextView_noteTitle);
        authorText = (TextView)view.findViewById(R.id.fragmentNoteformBpItem_TextView_noteAuthor);
        ratingBar = (CustomRatingBar)view.findViewById(R.id.activityWrite_CustomRatingBar);
        closeButton = (RelativeLayout)view.findViewById(R.id.fragmentNoteformBpItem_RelativeLayout_closeButton);

    }


    public void bindItem(Item item, ImageLoader imageLoader) {
        // A null item leaves the row and the stored item as they were.
        if(item == null) {
            return;
        }
        this.item = item;

        // Without a loader the cover is left as it is, but title and author are still set. With
        // one, the image view is first sized to the 6x cover dimensions, so the loader receives
        // the same width and height the view uses.
        if (imageLoader != null) {
            int coverWidth = getResources().getDimensionPixelSize(R.dimen.book_cover_w_6x);
            int coverHeight = getResources().getDimensionPixelSize(R.dimen.book_cover_h_6x);
            coverImage.imageView.getLayoutParams().width = coverWidth;
            coverImage.imageView.getLayoutParams().height = coverHeight;

            imageLoader.loadRoundedImage(item.getCover(), coverImage.imageView, coverWidth, coverHeight);
        }

        titleText.setText(item.getTitle());
        authorText.setText(item.getAuthor());


    }
    public void setOnCloseListener(OnClickListener listener)         {
        closeButton.setOnClickListener(listener);
    }

    public void setRating(int starCount) {
        ratingBar.setRating(starCount);
    }
}
