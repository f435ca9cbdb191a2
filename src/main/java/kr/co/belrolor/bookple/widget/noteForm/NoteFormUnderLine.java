/*
 * Inflates a line with a text label and a close area, and exposes the label's text and the close
 * click. Both child views are made visible in init, whatever their visibility in the layout.
 */
package kr.co.belrolor.bookple.widget.noteForm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class NoteFormUnderLine extends LinearLayout {

	private TextView mTextViewPost;
	private RelativeLayout mClose;

	public NoteFormUnderLine(Context context) {
		super(context);

		init(context);

	}

	public NoteFormUnderLine(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);

	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching, then added once by addView below.
		View v = inflater.inflate(R.layout.fragment_feed_detail_2_underline, this, false);
		this.addView(v);

		mTextViewPost = (TextView) v.findViewById(R.id.feedDetailItemUnderline_Textview_post);
		mClose = (RelativeLayout) v.findViewById(R.id.feedDetailItemUnderline_RelativeLayout_close);

		// Both views are forced visible here, so the layout's own visibility for them has no
		// effect.
		mTextViewPost.setVisibility(View.VISIBLE);
		mClose.setVisibility(View.VISIBLE);

	}

	public void setOnCloseListener(View.OnClickListener l) {
		mClose.setOnClickListener(l);
	}

	public void setUnderLineText(String usertext) {
		mTextViewPost.setText(usertext);
	}

	/**
	 * Converts the CharSequence that getText returns into a String, and gives an empty string when
	 * no text has been set.
	 */
	public String getUnderLineText() {
		return mTextViewPost.getText().toString();
	}

}
