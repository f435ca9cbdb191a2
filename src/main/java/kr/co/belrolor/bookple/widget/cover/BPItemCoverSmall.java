/*
 * Compact vertical card for one book: a rounded cover sized from dimension resources, an ebook
 * label, title and author, an optional delete button, a rating bar, a note button or an
 * underline-count panel, and reading-status cover buttons. The constructor inflates the layout,
 * sets the vertical orientation and resets the cover buttons once. bindItem loads the cover
 * through the project's ImageLoader, sets the texts and click listeners, and ends with
 * bindReadingButtons, which ties the rating bar and status buttons to a Reading through
 * ReadingActions. showUnderpen swaps the note button for the underline panel.
 */
package kr.co.belrolor.bookple.widget.cover;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.Common.BPBranchType;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.note.NoteFormActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.model.data.WritingData;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.util.view.ImageLoader;
import kr.co.belrolor.bookple.widget.CustomRatingBar;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;
import kr.co.belrolor.bookple.widget.layout.CoverButtons;

public class BPItemCoverSmall extends LinearLayout {

    private Context context;
    /**
     * The child views are public so callers can adjust them directly after binding.
     */
    public ImageViewCoverBook coverImage;
    public ImageView ebookLabel;
    public TextView titleText;
    public TextView authorText;
    public ImageButton deleteButton;
    public CustomRatingBar ratingBar;
    public ImageButton noteButton;
    public LinearLayout underpenLayout;
    public TextView underlineCountText;
    public CoverButtons coverButtons;

    public BPItemCoverSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.bpwidget_bpitem_cover_small, this,true);

        setOrientation(LinearLayout.VERTICAL);

        coverImage = v.findViewById(R.id.templeteBookcover_ImageView);
        ebookLabel = v.findViewById(R.id.templeteBookcover_ImageView_ebookLabel);
        titleText = v.findViewById(R.id.BpItemCoverS_Text_BookTitle);
        authorText = v.findViewById(R.id.BpItemCoverS_Text_BookAuthor);
        deleteButton = v.findViewById(R.id.BpItemCoverS_ImageButton_delete);
        ratingBar = v.findViewById(R.id.BpItemCoverS_RatingBar_myRate);
        noteButton = v.findViewById(R.id.BpItemCoverS_ImageButton_note);
        underpenLayout = v.findViewById(R.id.smallCover_view_underpen);
        ImageView underpenButton = (ImageView)v.findViewById(R.id.smallCover_btn_underpen);
        underlineCountText = v.findViewById(R.id.smallCover_tv_underlines);
        coverButtons = v.findViewById(R.id.BpItemCoverS_CoverButtons);
        // The cover buttons are reset only here at construction; later binds go through
        // bindReadingButtons.
        coverButtons.reset();
    }

    /**
     * Nothing shown here makes the note button visible again, so a reused card keeps the underline
     * panel until the caller changes it.
     */
    public void showUnderpen(int underlineCount, OnClickListener listener){
        noteButton.setVisibility(GONE);
        underpenLayout.setVisibility(VISIBLE);
        underpenLayout.setOnClickListener(listener);
        underlineCountText.setText(String.valueOf(underlineCount));
    }

    /**
     * true narrows the cover buttons to cover_status_min_w. false leaves the current width as it
     * is and does not restore an earlier one.
     */
    public void setMinButtons(boolean min){

        if(min){
            int buttonW = (int)(context.getResources().getDimension(R.dimen.cover_status_min_w));
            coverButtons.getLayoutParams().width = buttonW;
        }

    }
    public void setEbookLabel(boolean show){
        // The label's visibility is set in bindItem.
    }

    public void bindItem(final Item item, final Reading reading, VoidCallback callback,  View.OnClickListener coverListener, View.OnClickListener deleteListener, ImageLoader imageLoader){

        String coverUrl = "";
        // A null or empty coverBest falls back to the plain cover.
        if(item.getCoverBest() == null ||item.getCoverBest().length() == 0){
            coverUrl = item.getCover();
        }else{
            coverUrl = item.getCoverBest();
        }
        // getDimension returns pixels as a float, and the cast truncates them, so 96.7 becomes 96.
        int coverW = (int) (context.getResources().getDimension(R.dimen.book_cover_booksmall_w));
        int coverH = (int) (context.getResources().getDimension(R.dimen.book_cover_booksmall_h));
        coverImage.getLayoutParams().width = coverW;
        coverImage.getLayoutParams().height = coverH;

        // The same truncated sizes go to the rounded loader, so the bitmap matches the view's
        // layout params.
        imageLoader.loadRoundedImage(coverUrl, coverImage, coverW, coverH);

        if(ebookLabel!=null){
            ebookLabel.setVisibility(item.getBranchType() == BPBranchType.BRANCHTYPE_EBOOK ? View.VISIBLE : View.GONE);
        }

        coverImage.setOnClickListener(coverListener);
        // The delete button appears only when a listener is given, which keeps a reused card from
        // showing a button with a stale listener.
        if(deleteListener != null){
            deleteButton.setVisibility(VISIBLE);
            deleteButton.setOnClickListener(deleteListener);
        }else{
            deleteButton.setVisibility(GONE);
        }

        titleText.setText(item.getTitle());
        // Tapping the title runs the same listener as tapping the cover.
        titleText.setOnClickListener(coverListener);
        authorText.setText(item.getAuthor());

        bindReadingButtons(item, reading, callback);
    }

    /**
     * A null reading hides the status buttons and leaves the rating bar unbound. The note button
     * is wired whenever item is non-null.
     */
    public void bindReadingButtons(final Item item, final Reading reading, VoidCallback callback){
        if(reading!=null){
            coverButtons.setVisibility(View.VISIBLE);
            coverButtons.setBranchTypeToButtonText(item.getBranchType());

            ReadingActions.bindRatingBar(context, ratingBar, reading, callback);
            ReadingActions.bindReadingButtons(context, coverButtons, reading, callback, item);

        }else{
            coverButtons.setVisibility(View.GONE);
        }

        if(item!=null){
            noteButton.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WritingData data = new WritingData(0, 0, 0, 0);
                            if(item!=null){
                                data.item = item;
                                data.itemRank = reading!=null ? reading.getItemRank() : 0;
                            }
                            Intent intent = new Intent(context, NoteFormActivity.class);
                            intent.putExtra("INTENT_WRITE_DATA", data);
                            // Uses a plain startActivity with no request code, so any Context
                            // works and no result comes back.
                            context.startActivity(intent);
                        }
                    }
            );
        }


    }


}
