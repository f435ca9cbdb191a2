/*
 * Full-screen editor where the user types a text and an optional page number, which go back to the
 * activity that launched it. onCreate reads the mode, prefilled text, page and ids from the
 * launching intent, sets the hint and header for that mode, and opens the keyboard half a second
 * later. In modes other than 4, the right header button calls returnResult, which packs the text
 * and a parsed page into the result and closes. In mode 4 it calls updateUnderline instead, which
 * sends the edit to the server; on success, loadUnderline fetches the stored underline and returns
 * its text and page.
 */
package kr.co.belrolor.bookple.activity.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPPaper.response.UnderlineResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Underline;
import kr.co.belrolor.bookple.BPMessageManager.BPPaperManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.dialog.LoadingDialog;
import kr.co.belrolor.bookple.widget.layout.WriteHeaderButtonGroup;

public class WriteContentActivity extends Activity
{
	// 1: review, 2: line, 3: title, 4: underline modify
	public int mode = 1;
	private EditText contentEdit;
	private EditText pageEdit;
	private BPPaperManager paperManager;
	/**
	 * Read from the intent and returned unchanged in the result as INTENT_LINE_LIST_POSITION.
	 */
	private int lineListPosition;
	/**
	 * Read from INTENT_UNDER_OCR (default 0) and returned unchanged under the same key.
	 */
	private int underOcr = 0;
	/**
	 * Read from INTENT_PAPERID (-1 if absent) and used only by loadUnderline to fetch the edited
	 * underline.
	 */
	private int paperId;
	/**
	 * Created with the activity on the main thread, so runnables posted to it from the keyboard
	 * thread run on the UI thread.
	 */
	private Handler handler = new Handler();

	private LoadingDialog loadingDialog;

	/**
	 * Closes the soft keyboard attached to the given view's window.
	 */
	protected void hideKeyboard(View view)
    {
        InputMethodManager keyboard = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

	/**
	 * Mode 4 save path: it shows the loading dialog and sends the new text and page to the server.
	 * On success it chains into loadUnderline, which keeps the dialog up until the reload ends. On
	 * failure only the dialog is dismissed, and the screen stays open.
	 */
	public void updateUnderline(int underlineId, String content)
	{
		loadingDialog.show();
		// Stays -1 when the page field is blank or not a plain integer; unlike returnResult,
		// non-digits are not stripped here, so "p. 12" is sent as -1.
		int page = -1;
		try {
			page = Integer.parseInt(pageEdit.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		paperManager.getUnderlineModify(underlineId, content, page, new Handler() {
			@Override
			public void handleMessage(@NonNull Message msg) {
				if (msg.what == 1) {
					loadUnderline(underlineId);
				} else {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Save path for every mode except 4: hides the keyboard, puts mode, text, list position, OCR
	 * value and page into the result with RESULT_OK, then closes. If filling the bundle throws, no
	 * result is set but the screen still closes.
	 */
	public void returnResult()
	{
		hideKeyboard(contentEdit);
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		try
		{
			bundle.putInt(	"INTENT_MODE",			mode);
			bundle.putString(	"INTENT_CONTENT", 		contentEdit.getText().toString());
			bundle.putInt(	"INTENT_LINE_LIST_POSITION", lineListPosition);
			bundle.putInt("INTENT_UNDER_OCR", underOcr);
			// A blank page field skips the cleanup below and yields -1.
			String pageInfo = "-1";
			if(TextUtils.isEmpty(pageEdit.getText()) == false) {
				pageInfo = pageEdit.getText().toString();
				// Every non-digit is removed, so "p. 12" becomes 12. If no digits remain, the page
				// is -1. A digit string beyond int range also gives -1.
				pageInfo = pageInfo.replaceAll("[^0-9]", "");
				if(TextUtils.isEmpty(pageInfo)) {
					pageInfo = "-1";
				}
			}
			int page = -1;
			try {
				page = Integer.parseInt(pageInfo);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			bundle.putInt("INTENT_PAGE", page);

			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
		}
		catch (Exception e)
		{}

		finish();
		overridePendingTransition(0,R.anim.push_down_out);
	}

	/**
	 * Fetches the underline from the server after a successful modify and returns its stored text
	 * and page as the result, so the caller gets the server's copy rather than the typed text. On
	 * failure it only dismisses the dialog.
	 */
	public void loadUnderline(int underlineId) {
		paperManager.getUnderline(paperId, underlineId, new Handler() {
			@Override
			public void handleMessage(@NonNull Message msg) {
				loadingDialog.dismiss();
				if (msg.what == 1) {
					UnderlineResponse response = (UnderlineResponse) msg.obj;
					Underline underline = response.getUnderline();

					Bundle bundle = new Bundle();
					bundle.putString("INTENT_CONTENT", underline.getPartMsg());
					// A blank page number from the server is returned as -1, the same no-page
					// value this activity uses elsewhere.
					if (!TextUtils.isEmpty(underline.getPartPageNo())) {
						bundle.putInt("INTENT_PAGE", Integer.parseInt(underline.getPartPageNo()));
					} else {
						bundle.putInt("INTENT_PAGE", -1);
					}

					// Echoes the list_position extra from the launching intent (0 if absent) next
					// to the underline data.
					bundle.putInt("list_position", getIntent().getIntExtra("list_position", 0));

					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);

					finish();
					overridePendingTransition(0, R.anim.push_down_out);
				}
			}
		});
	}

	////////////////////////
	// Override
	////////////////////////

	@Override
	public void onBackPressed()
	{
		// Leaves without calling setResult, so the caller receives a canceled result.
		hideKeyboard(contentEdit);
		finish();
		overridePendingTransition(0,R.anim.push_down_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Slides this screen up on entry; every exit path uses push_down_out to slide it back
		// down.
		overridePendingTransition(R.anim.push_up_in, R.anim.start_exit);
		Logger.traceWith(this, "");

		if (savedInstanceState != null) {
			Logger.info("WriteContentActivity", "state = "+savedInstanceState.getString("state"));
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.AppTheme);
		// On releases newer than KitKat, the status bar is drawn opaque in the side menu colour.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.sidemenu_background));
		}

		setContentView(R.layout.activity_write_content);
		contentEdit = findViewById(R.id.activityWriteContent_EditText_content);
		pageEdit = findViewById(R.id.activityWriteContent_EditText_page);
		paperManager = new BPPaperManager(this);

		loadingDialog = new LoadingDialog(this);

		Intent intent = getIntent();
		try
		{
			// If any read here throws, the reads after it are skipped and their fields keep their
			// defaults, but the screen still opens.
			mode = intent.getExtras().getInt("INTENT_MODE");
			String content = intent.getStringExtra("INTENT_CONTENT");
			contentEdit.setText(content);
			// Puts the cursor after the prefilled text, or at 0 when there is none.
			contentEdit.setSelection(TextUtils.isEmpty(content) ? 0 : content.length());
			lineListPosition = intent.getExtras().getInt("INTENT_LINE_LIST_POSITION");
			underOcr = intent.getExtras().getInt("INTENT_UNDER_OCR", 0);

			int page = intent.getIntExtra("INTENT_PAGE", -1);
			// Only a positive page is shown, so -1 or 0 leaves the field empty.
			if (page > 0) {
				pageEdit.setText(String.valueOf(page));
			}

			paperId = intent.getIntExtra("INTENT_PAPERID", -1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		WriteHeaderButtonGroup headerButtonGroup = findViewById(R.id.activityWriteContent_WriteHeaderButtonGroup);
		if (mode == 1)
		{
			contentEdit.setHint(getResources().getString(R.string.write_hint_review));
		}
		else if (mode == 2)
		{
			contentEdit.setHint(getResources().getString(R.string.write_hint_line));
			headerButtonGroup.setTitleTextResource(R.string.write_header_line);
		}
		else if (mode == 3)
		{
			contentEdit.setHint(getResources().getString(R.string.write_hint_title));
			headerButtonGroup.setTitleTextResource(R.string.write_mode_title);
			// Title mode hides the whole page row.
			findViewById(R.id.activityWriteContent_RelativeLayout_page).setVisibility(View.GONE);
		}
		else
		{
			// Mode 4 and any unknown mode fall here, use the review hint and leave the header
			// title unchanged.
			contentEdit.setHint(getResources().getString(R.string.write_hint_review));
		}

		// Mode 4 saves through the server instead of returning the typed text directly; the
		// underline id comes from INTENT_UNDERLINEID, default 0.
		if (mode == 4) {
			final int underlineId = intent.getIntExtra("INTENT_UNDERLINEID", 0);
			headerButtonGroup.setRightButtonOnClickListener(v -> {
				updateUnderline(underlineId, contentEdit.getText().toString());
			});
		} else {
			headerButtonGroup.setRightButtonOnClickListener(v -> {
				returnResult();
			});
		}
		headerButtonGroup.setLeftButtonOnClickListener(v -> {
			onBackPressed();
		});

		// EditText 컴포넌트에 포커스 획득 및 키보드 활성화
		// 0.5 초 후 키보드 활성
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The wait runs on a background thread so the UI thread is not blocked; the
					// focus and keyboard calls are then posted back through handler.
					Thread.sleep(500);
				}
				catch(Exception e){}
				handler.post(new Runnable() {
					@Override
					public void run() {
						try
						{
							contentEdit.requestFocus();
							InputMethodManager mgr = (InputMethodManager) WriteContentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							mgr.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);
							// Requests the keyboard twice, first with SHOW_IMPLICIT and then with
							// no flags.
							mgr.showSoftInput(contentEdit, 0);
							Logger.traceWith(this, "0.5초 키보드");
						}
						catch (Exception e)
						{
							Logger.traceWith(this, e.toString());
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Logger.info("WriteContentActivity", "onDestroy()");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Logger.info("WriteContentActivity", "onPause()");
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		Logger.info("WriteContentActivity", "onRestart()");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		Logger.info("WriteContentActivity", "onRestoreInstaceState()");

		if (savedInstanceState != null) {
			Logger.info("WriteContentActivity", "state = "+savedInstanceState.getString("state"));
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Logger.info("WriteContentActivity", "onResume()");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Logger.info("WriteContentActivity", "onSaveInstanceState()");

		// Marker string that onCreate and onRestoreInstanceState log when the activity is rebuilt
		// from saved state.
		outState.putString("state", "ALIVE");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Logger.info("WriteContentActivity", "onStart()");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Logger.info("WriteContentActivity", "onStop()");
	}
}
