/*
 * Image preview tile with a close control. Pressing the tile tints an overlay layer dark and
 * pressing close tints it red; release or cancel clears the tint. A click on close reports the tag
 * field to the registered OnPreviewClickListener, while tile clicks go to whatever
 * setOnClickListener installed on the inner root. page and underLine are plain values stored for
 * callers.
 */
package kr.co.belrolor.bookple.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.co.belrolor.bookple.R;

public class ImagePreviewClose extends RelativeLayout{

	private RelativeLayout root;
	
	public ImageView photo;

	/**
	 * tag is what onPreviewClick receives as its path argument, so set it before close can be
	 * clicked.
	 */
	public String tag;
	public String label;
	public String hint;
	
	private OnPreviewClickListener mListener;
	
	private boolean underLine = false;
	
	private RelativeLayout effect;
	private RelativeLayout closeButton;
	
	/**
	 * -1 until setPage is called.
	 */
	private int page = -1;
	
	private Context context;

	public ImagePreviewClose(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImagePreView);
		
		int margin = a.getDimensionPixelSize(1, 0);
		int width = a.getDimensionPixelSize(0, 0);
		// Both attributes must be positive: the index 1 value becomes the photo width and the
		// index 0 value the height, so a single given value is ignored.
		if(margin > 0	&&	width > 0) {
			photo.getLayoutParams().width = margin;
			photo.getLayoutParams().height = width;
		}
		
		a.recycle();
	}
	
	/**
	 * Instances created in code skip attribute reading, so the photo keeps the layout's size.
	 */
	public ImagePreviewClose(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = infalInflater.inflate(R.layout.button_image_preview_close, this, false);
		this.addView(v);
		
		root = (RelativeLayout) v.findViewById(R.id.ButtonBookDone_RelativeLayout_root);
		
		effect = (RelativeLayout) v.findViewById(R.id.buttonImagePreviewClose_effect);
		
		photo = (ImageView) v.findViewById(R.id.buttonImagePreviewClose_photo);
		
		closeButton = (RelativeLayout) v.findViewById(R.id.buttonImagePreviewClose_RelativeLayout_close);
		
		// tint the effect layer while the preview is pressed
		root.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					effect.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				} else if(event.getAction() == MotionEvent.ACTION_DOWN) {
					effect.setBackgroundColor(context.getResources().getColor(R.color.half_transparent_black2));
				} else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
					effect.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				}
				// Returning false leaves the event unconsumed, so the root's click listener still
				// runs.
				return false;
			}
		});
		
		// tint the effect layer red while the close button is pressed
		closeButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					effect.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				} else if(event.getAction() == MotionEvent.ACTION_DOWN) {
					effect.setBackgroundColor(context.getResources().getColor(R.color.half_transparent_red));
				} else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
					effect.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				}
				// False here lets the close click listener below still receive the click.
				return false;
			}
		});
		
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					// The close view, not this widget, is passed as the view argument.
					mListener.onPreviewClick(v, tag);
				}
			}
		});
	}
	

	@Override
	public void setOnClickListener(OnClickListener lis) {
		root.setOnClickListener(lis);
	}
	
	public void setOnClickPreviewImageViewListener(OnPreviewClickListener listener) {
		mListener = listener;
	}
	
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean getUnderLine() {
		return underLine;
	}
	
	public void setUnderLine(boolean underLine) {
		this.underLine = underLine;
	}
	
}
