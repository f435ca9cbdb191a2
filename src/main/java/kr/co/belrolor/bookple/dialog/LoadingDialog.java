/*
 * Shows the progress-bar layout in an AnchoredDialog without dimming the screen behind it, and
 * logs the context once created; the context goes into a field that this class does not declare
 * itself.
 */
package kr.co.belrolor.bookple.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.AnchoredDialog;

/***
 * <p>Loading Dialog.</p>
 *
 */
public class LoadingDialog extends AnchoredDialog {

	/**
	 * basic constructor.
	 * @param context
	 */
	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.widget_progressbar);

		this.getWindow().setDimAmount(0.0f);
	}

	/* (non-Javadoc)
	 * @see kr.co.belrolor.bookple.widget.AnchoredDialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("", "mContext:" + context);
	}

}
