/*
 * Shows one statistics row: an icon, a label, a percentage text, a crown image and a coloured
 * progress bar. init inflates the template, sets the gray crown and picks which of the coloured
 * progress bars to show from mIconMode. setData then fills the texts and bar and picks the icon
 * and the full-progress crown colour from the mode. Only the four-argument constructor sets the
 * mode and calls setData; the others leave the row unfilled.
 */
package kr.co.belrolor.bookple.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class StatisticsProgressLayout extends RelativeLayout {

	/**
	 * Mode values choose the icon, the crown colour and the progress bar; modes 1 and 5 share the
	 * blue bar and blue crown.
	 */
	public static final int ICON_MODE_LITERATURE = 1;
	public static final int ICON_MODE_SCIENCE = 2;
	public static final int ICON_MODE_ART = 3;
	public static final int ICON_MODE_APPLE = 4;
	public static final int ICON_MODE_EDUCATION = 5;

	/**
	 * This must be set before init runs, because init reads it to choose the progress bar. Only
	 * the four-argument constructor does so; the other constructors leave it at 0, which matches
	 * no branch and keeps the blue default.
	 */
	private int mIconMode = 0;

	private ImageView mImageViewIcon;

	private TextView mTextView1;
	private TextView mTextView2;

	private ImageView mImageViewCrown;

	private ProgressBar mProgressBar;

	public StatisticsProgressLayout(Context context) {
		super(context);
		init(context);
	}

	public StatisticsProgressLayout(Context context, String string, int progress,
			int mode) {
		super(context);
		mIconMode = mode;
		init(context);
		setData(string, progress, mode);
	}

	public StatisticsProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Writes the label and a percentage text, so progress 42 gives "42%". The crown leaves its
	 * gray default only when progress is exactly 100, and a mode outside 1 to 5 sets no icon.
	 */
	private void setData(String string, int progress, int mode) {
		mTextView1.setText(string);
		mTextView2.setText(new StringBuilder().append(progress).append("%")
				.toString());
		mProgressBar.setProgress(progress);

		if (mode == ICON_MODE_LITERATURE) {
			mImageViewIcon.setImageResource(R.drawable.browse_icon01);

			if (progress == 100) {
				mImageViewCrown.setImageResource(R.drawable.graph_icon_blue);
			}
		} else if (mode == ICON_MODE_SCIENCE) {
			mImageViewIcon.setImageResource(R.drawable.browse_icon02);

			if (progress == 100) {
				mImageViewCrown.setImageResource(R.drawable.graph_icon_yellow);
			}
		} else if (mode == ICON_MODE_ART) {
			mImageViewIcon.setImageResource(R.drawable.browse_icon03);

			if (progress == 100) {
				mImageViewCrown.setImageResource(R.drawable.graph_icon_pink);
			}
		} else if (mode == ICON_MODE_APPLE) {
			mImageViewIcon.setImageResource(R.drawable.browse_icon04);
			if (progress == 100) {
				mImageViewCrown.setImageResource(R.drawable.graph_icon_green);
			}
		} else if (mode == ICON_MODE_EDUCATION) {
			mImageViewIcon.setImageResource(R.drawable.browse_icon05);
			if (progress == 100) {
				mImageViewCrown.setImageResource(R.drawable.graph_icon_blue);
			}
		}
	}

	private void init(Context context) {
		LayoutInflater infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = infalInflater.inflate(R.layout.custom_statistics_progress,
				this, false);
		addView(view);

		mImageViewIcon = (ImageView) view
				.findViewById(R.id.customStatisticsProgress_ImageView_icon);
		mTextView1 = (TextView) view
				.findViewById(R.id.customStatisticsProgress_TextView_1);
		mTextView2 = (TextView) view
				.findViewById(R.id.customStatisticsProgress_TextView_2);

		mImageViewCrown = (ImageView) view
				.findViewById(R.id.customStatisticsProgress_ImageView_crown);
		mImageViewCrown.setImageResource(R.drawable.graph_icon_gray);

		// The template holds one progress bar per colour; only the bar chosen here is made visible
		// and kept in mProgressBar, and the others are left untouched.
		int progressID = R.id.customStatisticsProgress_ProgressBarBlue;

		if (mIconMode == 1 || mIconMode == 5) {
			progressID = R.id.customStatisticsProgress_ProgressBarBlue;
		} else if (mIconMode == 2) {
			progressID = R.id.customStatisticsProgress_ProgressBarYellow;
		} else if (mIconMode == 3) {
			progressID = R.id.customStatisticsProgress_ProgressBarPink;
		} else if (mIconMode == 4) {
			progressID = R.id.customStatisticsProgress_ProgressBarGreen;
		}

		mProgressBar = (ProgressBar) view.findViewById(progressID);
		mProgressBar.setVisibility(View.VISIBLE);
	}
}
