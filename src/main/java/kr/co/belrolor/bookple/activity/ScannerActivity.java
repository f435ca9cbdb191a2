/*
 * Camera barcode scanner screen built on ZXingScannerView. A single scan returns the barcode to
 * the caller. In continuous mode each scan is looked up through searchManager and shown as a cover
 * tile in a horizontal strip. In bookshelf-add mode, opened with ITEM_ADD, the looked-up item is
 * first checked against its reading status or sent to setSaveOrderAdd before its tile appears.
 * Replies arrive on Handler subclasses that post their UI work through uiHandler, and tiles are
 * added and removed by item id. Touching the strip pauses the camera, and a timer restarts it once
 * scrolling stops.
 */
package kr.co.belrolor.bookple.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.MyReadingResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.BPMessageManager.BPSearchManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.barcode.BarcodeDirectlyDialog;
import kr.co.belrolor.bookple.barcode.ZXingScannerView;
import kr.co.belrolor.bookple.dialog.YearMonth2;
import kr.co.belrolor.bookple.network.ReadingResources;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.util.view.BitmapLoader;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;
import kr.co.belrolor.bookple.widget.ToastHelper;

public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler, View.OnClickListener, ActivityCallback {

    /**
     * Main-thread handler that every helper class uses to post view changes and camera starts and
     * stops.
     */
    Handler uiHandler = new Handler();

    private ZXingScannerView scannerView;
    TextView title;
    Context context;
    LayoutInflater inflater;
    Button editBarcodeButton, continuShootButton;
    /**
     * Toggled by the continue-shoot button. While false, a scan finishes the activity with the
     * barcode.
     */
    boolean isContinuShoot = false;
    ImageView animationImage;
    private BitmapLoader imageLoader;
    Button goToHistoryButton;
    HorizontalScrollView scrollView;
    LinearLayout imageContainer;
    /**
     * Set from the ITEM_ADD extra. It changes what a successful lookup, a tile delete and the back
     * and history buttons do.
     */
    Boolean isBookShelfAdd = false;
    /**
     * Mode from ITEM_ADD_MODE, stored as 2 when it is 1, and -1 when ITEM_ADD is not set.
     * applyReadStatus sends values below 11 down the reading-status path and values of 11 and
     * above to setSaveOrderAdd.
     */
    int addMode = -1;
    /**
     * Replaced on every scheduleScrollCheck, because a cancelled java.util.Timer cannot schedule
     * again. onPause cancels it.
     */
    Timer timer = new Timer();
    /**
     * Scroll offset seen by the last timer check, reset to 0 once the strip has stopped moving.
     */
    int lastScrollX = 0;
    BPSearchManager searchManager;
    BPBooksManager booksManager;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The activity itself serves as the context for the helper classes' toasts, dialogs and
        // managers.
        context = this;
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.activity_scanner);

        scannerView = findViewById(R.id.activityScanner_zxingScannerView);
        title = findViewById(R.id.activityScanner_Text_title);
        findViewById(R.id.activityScanner_imagebutton_back).setOnClickListener(this);
        editBarcodeButton = findViewById(R.id.activityScanner_button_editBarcode);
        editBarcodeButton.setOnClickListener(this);
        continuShootButton = findViewById(R.id.activityScanner_Button_ContinuShoot);
        continuShootButton.setOnClickListener(this);
        animationImage = findViewById(R.id.activityScanner_imageview_animation);
        animationImage.setVisibility(View.GONE);
        scrollView = findViewById(R.id.activityScanner_HorizontalScrollView);
        imageContainer = findViewById(R.id.activityScanner_LinearLayout_imageViewContainer);
        goToHistoryButton = findViewById(R.id.activityScanner_button_goToHistory);
        goToHistoryButton.setOnClickListener(this);
        searchManager = new BPSearchManager(this);
        booksManager = new BPBooksManager(this);
        // Any touch event other than a release stops the camera, and the release starts the settle
        // check that restarts it. Returning false leaves normal scrolling to the scroll view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Logger.error("", "setOnTouchListener up ");
                    scheduleScrollCheck();
                } else {
                    scannerView.stopCamera();
                }
                return false;
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean isBookShelfItemAdd = bundle.getBoolean("ITEM_ADD");
            if (isBookShelfItemAdd) {
                isBookShelfAdd = true;
                addMode = bundle.getInt("ITEM_ADD_MODE");
                Logger.traceWith(this, "mIsBookShelfItemAdd true & mode: " + addMode);
                // Mode 1 is folded into 2, so the later mode checks in this class never see 1.
                if (addMode == 1) {
                    addMode = 2;
                }
                // A positive mode sets the title and button texts for that mode. Zero or less,
                // which includes a missing ITEM_ADD_MODE, hides the continue-shoot button.
                if (addMode > 0) {
                    title.setText(ReadingResources.buildSearchAddText(context, addMode));
                    continuShootButton.setText(R.string.search_add_bookshelf);
                    goToHistoryButton.setText("책장으로 이동");
                } else {
                    continuShootButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer stops a pending scroll check from restarting the camera while the
        // activity is paused.
        timer.cancel();
        scannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.startCamera();          // Start camera on resume
    }

    String pendingBarcode = null;
    /**
     * Barcodes whose item already had a nonzero read status in bookshelf-add mode, filled by
     * applyReadStatus. highlightOrSearch never looks these up again.
     */
    HashMap<String, Boolean> scannedBarcodes = new HashMap<>();

    /**
     * The camera is stopped for every scan. A null barcode shows a toast and restarts the camera
     * after 500 ms. In continuous mode the camera also restarts after 500 ms and the barcode goes
     * to highlightOrSearch. Otherwise the barcode is returned under REPONSE_ITEM_BARCODE and the
     * activity finishes.
     */
    public void onBarcodeScanned(String barcode) {
        scannerView.stopCamera();
        Logger.error("", "setResult barcode : " + barcode);
        if (barcode == null) {
            ToastHelper.showShortToast(this, "올바른 바코드값이 아닙니다.");
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scannerView.startCamera();
                }
            }, 500L);
        } else {
            if (isContinuShoot) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scannerView.startCamera();
                    }
                }, 500L);
                highlightOrSearch(barcode);
            } else {
                Intent aint = new Intent();
                Bundle extras = new Bundle();
                extras.putString("REPONSE_ITEM_BARCODE", barcode);
                aint.putExtras(extras);
                setResult(RESULT_OK, aint);
                finish();
            }
        }
    }

    /**
     * A tile whose cover already carries this barcode sets flag, which blocks the lookup below.
     */
    private void highlightOrSearch(String barcode) {
        boolean flag = false;
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            ImageViewCoverBook img = imageContainer.getChildAt(i).findViewById(R.id.templeteBookcover_ImageView);
            if (img != null) {
                if (img.barcode != null && img.barcode.equals(barcode)) {
                    imageContainer.removeViewAt(i);
                    imageContainer.addView(img, 0);
                    imageContainer.requestLayout();
                    flag = true;
                }
            }
        }

        // The lookup starts only when no tile matched, no other barcode is pending and the barcode
        // is not in scannedBarcodes. For example, a barcode put into scannedBarcodes earlier makes
        // no request even after its tile was deleted, because removeItemView leaves the map
        // unchanged.
        if (!flag && (pendingBarcode == null || pendingBarcode.equals(barcode)) && !scannedBarcodes.containsKey(barcode)) {
            pendingBarcode = barcode;
            try {
                searchManager.getBarcodeScanContinue(barcode, new BarcodeScanHandler(ScannerActivity.this, barcode));
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                pendingBarcode = null;
            }
        }
    }

    /**
     * Called from ReadingHandler in bookshelf-add mode. For addMode below 11, a ReadStatus of 0 is
     * overwritten with addMode and the tile is added. A status equal to addMode shows a same-item
     * message, and any other status asks for confirmation before the same overwrite. For addMode
     * 11 and above, the item goes to setSaveOrderAdd and its tile is added only when the reply's
     * what is 1.
     */
    void applyReadStatus(MyReadingResponse itemResponse, String barcode) {
        if (addMode < 11) {
            if (itemResponse.getReading().getReadStatus() == 0) {
                int year = -1, month = -1;
                // Only mode 3 stamps the current year and month from YearMonth2. Every other mode
                // stores -1 for both.
                if (addMode == 3) {
                    YearMonth2 yearMonth = new YearMonth2();
                    year = yearMonth.year;
                    month = yearMonth.month;
                }
                itemResponse.getReading().setReadStatus(addMode);
                itemResponse.getReading().setReadYear(year);
                itemResponse.getReading().setReadMonth(month);
                uiHandler.post(() -> addHorizontalItemView(itemResponse.getItem()));
            } else {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Recorded before either dialog opens, so later scans of this barcode skip
                        // the lookup whichever button is pressed.
                        scannedBarcodes.put(barcode, true);
                        if (itemResponse.getReading().getReadStatus() == addMode) {
                            AlertDialogs.showCancelableMessage(context, context.getString(R.string.search_add_same), (dialog, which) -> {
                                return;
                            }, false);
                        } else {
                            AlertDialogs.createCheckDialog(context, null, ReadingResources.buildSearchAddOtherText(context, itemResponse.getReading().getReadStatus(), addMode), (dialog, which) -> {
                                int year = -1, month = -1;
                                if (addMode == 3) {
                                    YearMonth2 yearMonth = new YearMonth2();
                                    year = yearMonth.year;
                                    month = yearMonth.month;
                                }
                                itemResponse.getReading().setReadStatus(addMode);
                                itemResponse.getReading().setReadYear(year);
                                itemResponse.getReading().setReadMonth(month);
                                uiHandler.post(() -> addHorizontalItemView(itemResponse.getItem()));
                            }, (dialog, which) -> {
                            }, false).show();
                        }
                    }
                });
            }
        } else {
            // A failed reply shows a toast only when it carries a non-empty error message.
            booksManager.setSaveOrderAdd(itemResponse.getItem().getItemId(), addMode, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what != 1) {
                        if (msg.obj != null) {
                            if (!TextUtils.isEmpty(((ResultResponse) msg.obj).getErrMsg())) {
                                ToastHelper.showShortToast(context, ((ResultResponse) msg.obj).getErrMsg());
                            }
                        }
                    } else {
                        addHorizontalItemView(itemResponse.getItem());
                    }
                }
            });
        }
    }

    /**
     * Posts a BookCoverAdder, so the tile is built on the UI thread whichever thread calls this.
     */
    final void addHorizontalItemView(Item item) {
        Logger.error("", "addHorizontalItemView : " + item.getTitle());
        uiHandler.post(new BookCoverAdder(this, item));
    }

    /**
     * Removes tiles whose cover item has this id and then requests a layout. Children without an
     * ImageViewCoverBook, or whose cover has no item, are left alone.
     */
    final void removeItemView(int itemId) {
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            ImageViewCoverBook img = imageContainer.getChildAt(i).findViewById(R.id.templeteBookcover_ImageView);
            if (img != null) {
                if (img.item != null && img.item.getItemId() == itemId) {
                    imageContainer.removeViewAt(i);
                }
            }
        }
        imageContainer.requestLayout();
    }

    /**
     * Created on first use and then reused for every tile's cover image.
     */
    public BitmapLoader getBPImageLoader() {
        if (imageLoader == null)
            imageLoader = new BitmapLoader(this);
        return imageLoader;
    }

    /**
     * ZXingScannerView callback that passes the decoded text to onBarcodeScanned.
     */
    @Override
    public void handleResult(Result rawResult) {
        onBarcodeScanned(rawResult.getText());
    }

    // Keeps the camera stopped while the cover strip is still scrolling and restarts it once scrolling has settled.
    public void scheduleScrollCheck() {
        // The previous timer is cancelled and purged, so only one check is waiting at a time.
        // Errors here are ignored.
        try {
            timer.cancel();
            timer.purge();
        } catch (Exception e) {
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread 500 ms later, and camera calls are posted to uiHandler.
                // If the offset moved, the camera stays stopped and another check is scheduled.
                // For example, offsets of 340 and then 340 again mean the strip has settled, so
                // lastScrollX goes back to 0 and the camera restarts.
                int scrollX = scrollView.getScrollX();
                if (scrollX != lastScrollX) {
                    lastScrollX = scrollX;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scannerView.stopCamera();
                        }
                    });
                    scheduleScrollCheck();
                } else {
                    lastScrollX = 0;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scannerView.startCamera();
                        }
                    });
                }
            }
        }, 500);
    }

    public void openItemHistory() {
        Logger.traceWith(this, "히스토리");
        Intent aint = new Intent(context, ItemHistoryActivity.class);
        // Request code 1200 is the one onActivityResult checks for.
        startActivityForResult(aint, 1200);
    }

    /**
     * Outside bookshelf-add mode this opens the history screen. Inside it, the activity finishes
     * with REPONSE_ITEM_BARCODE_CONTINU set to true.
     */
    public void goToHistoryOrFinish() {
        if (!isBookShelfAdd) {
            openItemHistory();
        } else {
            Intent aint = new Intent();
            Bundle extras = new Bundle();
            extras.putBoolean("REPONSE_ITEM_BARCODE_CONTINU", true);
            aint.putExtras(extras);
            setResult(RESULT_OK, aint);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.traceWith(this, "requestCode: " + requestCode);
        // A RESULT_OK reply from history with extras passes its REPONSE_ITEM_BARCODE on to this
        // activity's caller and finishes. Every 1200 result that does not return early, including
        // that one, clears the strip.
        if (requestCode == 1200) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                } else {
                    String barcode = extras.getString("REPONSE_ITEM_BARCODE");
                    Intent aint = new Intent();
                    Bundle extras2 = new Bundle();
                    extras2.putString("REPONSE_ITEM_BARCODE", barcode);
                    aint.putExtras(extras2);
                    setResult(RESULT_OK, aint);
                    finish();
                }
            }
            imageContainer.removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {
        // In bookshelf-add mode with at least one tile, back returns RESULT_OK with
        // REPONSE_ITEM_BARCODE_CONTINU true instead of the default back handling.
        if (isBookShelfAdd && imageContainer.getChildCount() > 0) {
            Intent aint = new Intent();
            Bundle extras = new Bundle();
            extras.putBoolean("REPONSE_ITEM_BARCODE_CONTINU", true);
            aint.putExtras(extras);
            setResult(RESULT_OK, aint);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activityScanner_button_editBarcode:
                new BarcodeDirectlyDialog(this).show();
                break;
            case R.id.activityScanner_Button_ContinuShoot:
                // Turning continuous mode off clears the strip, and the history button shows only
                // while the mode is on.
                isContinuShoot = !isContinuShoot;
                continuShootButton.setBackgroundResource(isContinuShoot ? R.drawable.btn_bg_fred : R.drawable.btn_bg_fblue);
                if (!isContinuShoot) {
                    imageContainer.removeAllViews();
                    continuShootButton.setText(R.string.search_add_bookshelf);
                } else
                    continuShootButton.setText(R.string.search_add_bookshelf_ing);
                goToHistoryButton.setVisibility(isContinuShoot ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.activityScanner_imagebutton_back:
                // Follows the same rule as onBackPressed, and otherwise just finishes without a
                // result.
                if (isBookShelfAdd && imageContainer.getChildCount() > 0) {
                    Intent aint = new Intent();
                    Bundle extras = new Bundle();
                    extras.putBoolean("REPONSE_ITEM_BARCODE_CONTINU", true);
                    aint.putExtras(extras);
                    setResult(RESULT_OK, aint);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.activityScanner_button_goToHistory:
                goToHistoryOrFinish();
                break;
        }
    }
}
