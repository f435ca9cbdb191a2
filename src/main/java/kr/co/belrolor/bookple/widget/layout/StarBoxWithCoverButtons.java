/*
 * Combines a star rating bar, a note button, an underline-count view and a CoverButtons group in
 * one inflated layout, exposing them as public fields for callers to wire up. setButtonUnderline
 * swaps the note button for the underline count.
 */
package kr.co.belrolor.bookple.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.CustomRatingBar;

public class StarBoxWithCoverButtons extends LinearLayout {
    public LinearLayout underpenView;
    public TextView underlineCountText;
    public CustomRatingBar ratingBar;
    public ImageButton noteButton;
    public CoverButtons coverButtons;


    public static int MODE_COVER = 1;
    public static int MODE_NOTE = 2;

	public StarBoxWithCoverButtons(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initView(context);
	}
	
	
	private void initView(Context context) {
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // attachToRoot true adds the layout to this view directly, so no separate addView call
	    // follows.
	    View view = inflater.inflate(R.layout.starbox_with_cover_buttons, this, true);

	    ratingBar = (CustomRatingBar) view.findViewById(R.id.starboxWithCoverButtons_RatingBar_myRate);
        noteButton = (ImageButton) view.findViewById(R.id.starboxWithCoverButtons_ImageButton_note);
        coverButtons = (CoverButtons) view.findViewById(R.id.starboxWithCoverButtons_CoverButtons);
        LinearLayout viewAndNote = (LinearLayout)view.findViewById(R.id.starboxWithCoverButtons_layout_viewAndNote);
        underpenView = (LinearLayout) view.findViewById(R.id.largeCover_view_underpen);
        ImageView underpenButton = (ImageView)view.findViewById(R.id.largeCover_btn_underpen);
        underlineCountText = (TextView)view.findViewById(R.id.largeCover_tv_underlines);
	}

    /**
     * Hides the note button and shows the counter with count as plain text; a count of 0 shows "0"
     * rather than hiding the counter.
     */
    public void setButtonUnderline(int count) {
        noteButton.setVisibility(View.GONE);
        underpenView.setVisibility(View.VISIBLE);
        underlineCountText.setText(String.valueOf(count));
    }



    public void clearSelection() {
    }

    public void resetSelection() {
    }
}
