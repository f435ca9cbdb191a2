/*
 * Scans barcodes with a ZXingScannerView and either returns one barcode to the caller or, in
 * continuous mode, looks each scan up on a worker thread and shows the found books as cover cards
 * in a horizontal strip. When started with the ITEM_ADD extra, each lookup also sets the book's
 * reading status, or adds it to a save list for modes 11 and up, through BPBooksManager, and a
 * card's close button undoes that on the server. Worker threads hand all view work to mHandler,
 * and loadingBarcode and mHashSameBookShelf gate which scans start a lookup. The camera is stopped
 * while the strip is touched or still scrolling and restarted once it settles.
 */
package kr.co.belrolor.bookple.activity.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.Result;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.belrolor.bookple.BPDataType.BPBooks.BPMyReading;
import kr.co.belrolor.bookple.BPDataType.BPSearch.BPSearchBarcode;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.BPMessageManager.BPItemManager;
import kr.co.belrolor.bookple.BPMessageManager.BPSearchManager;
import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.ItemHistoryActivity;
import kr.co.belrolor.bookple.dialog.ReadingDate;
import kr.co.belrolor.bookple.model.TypeToResource;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.Alert;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.WaitDialog;
import kr.co.belrolor.util.Log;

/**
 * Acts as the scanner's result handler and the click listener for every button wired in onCreate;
 * results go back to the caller as RESULT_OK intents whose extras the caller must read by key.
 */
public class ScannerActivity extends Activity implements ZXingScannerView.ResultHandler,
        View.OnClickListener, ImageLoaderInterface {
    private ZXingScannerView mScannerView;
    Context mContext;
    TextView mTextViewTitle;
    Button mButtonDirectBarcordeInput;
    Button mButtonContinuShoot;
    Button mButtonGotoHistory;
    ImageView mImageViewAniCover;
    HorizontalScrollView mHorizontalScrollView;

    BPBooksManager mBPBooksManager;
    BPSearchManager mBPBpSearchManager;

    LayoutInflater mLayoutInflater;

    private BPImageLoader mBPImageLoader;
    LinearLayout mLinearLayout_itemViewContainer;
    /**
     * False means single-scan mode, where the first barcode ends the activity; the
     * continuous-shoot button flips it.
     */
    boolean isContinuShoot = false;
    /**
     * True only when the launching intent carried ITEM_ADD, which switches lookups and card
     * deletion to the bookshelf calls.
     */
    private Boolean mIsBookShelfItemAdd = false;

    private int mItemAdd_mode = -1; // 11 이상이면 읽기 상태 대신 별도 목록에 추가

    /**
     * Binds the views and managers, then reads the launch extras. With ITEM_ADD set, the mode is
     * read; a missing ITEM_ADD_MODE reads as 0, which hides the continuous button. Mode 1 is
     * treated as mode 2, so a caller passing 1 gets the title and add-to-shelf labels for mode 2.
     */
    @Override
    public void onCreate(Bundle state){
        super.onCreate(state);
        mContext = this;
        Fabric.with(this, new Crashlytics());
        mLayoutInflater =  (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.activity_scanner);
        mScannerView = (ZXingScannerView) findViewById(R.id.activityScanner_zxingScannerView);
        mTextViewTitle = ((TextView) findViewById(R.id.activityScanner_Text_title));
        findViewById(R.id.activityScanner_imagebutton_back).setOnClickListener(this);
        mButtonDirectBarcordeInput = ((Button) findViewById(R.id.activityScanner_button_editBarcode));
        mButtonDirectBarcordeInput.setOnClickListener(this);
        mButtonContinuShoot = ((Button)findViewById(R.id.activityScanner_Button_ContinuShoot));
        mButtonContinuShoot.setOnClickListener(this);
        mImageViewAniCover = (ImageView)findViewById(R.id.activityScanner_imageview_animation);
        mImageViewAniCover.setVisibility(View.GONE);
        mHorizontalScrollView =  ((HorizontalScrollView)findViewById(R.id.activityScanner_HorizontalScrollView));
        mLinearLayout_itemViewContainer = (LinearLayout)findViewById(R.id.activityScanner_LinearLayout_imageViewContainer);
        mButtonGotoHistory = (Button)findViewById(R.id.activityScanner_button_goToHistory);
        mButtonGotoHistory.setOnClickListener(this);

        mBPBpSearchManager = new BPSearchManager(this);
        mBPBooksManager = new BPBooksManager(this);

        // Stops the camera during any touch on the strip except a finger lift, which starts the
        // settle check in checkAgain. Returning false leaves the event unconsumed, so the scroll
        // view still scrolls.
        mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.e("", "setOnTouchListener up ");
                    checkAgain();
                }else{
                    mScannerView.stopCamera();
                }
                return false;
            }
        });

        Bundle bundle = getIntent().getExtras();

        if(bundle!=null) {
            if(bundle.getBoolean("ITEM_ADD"))
            {
                mItemAdd_mode = bundle.getInt("ITEM_ADD_MODE");
                mIsBookShelfItemAdd = true;
                mItemAdd_mode = bundle.getInt("ITEM_ADD_MODE");
                Log.eMethod(this, "mIsBookShelfItemAdd true & mode: "+mItemAdd_mode);
                if(mItemAdd_mode==1)mItemAdd_mode=2;
                // Any positive mode relabels the screen for adding to the shelf; zero or below
                // leaves no continuous button, so only single scans are possible.
                if(mItemAdd_mode >0)
                {
                    mTextViewTitle.setText(TypeToResource.readTypeAddBook(mContext,mItemAdd_mode));
                    mButtonContinuShoot.setText(R.string.search_add_bookshelf);
                    mButtonGotoHistory.setText("책장으로 이동");
                }else
                {
                    mButtonContinuShoot.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Polls the strip's scroll position; a cancelled Timer cannot schedule again, so checkAgain
     * replaces it each time.
     */
    Timer mScrollEndTimer = new Timer();
    /**
     * Scroll position seen at the previous poll, reset to 0 once scrolling has stopped.
     */
    int mScrollX = 0;
    // 스크롤이 멈출 때까지 카메라를 멈춰 두고, 멈추면 다시 시작
    public void checkAgain()
    {
        // Cancels any pending check so only the newest one runs; errors from cancelling are
        // ignored.
        try {
            mScrollEndTimer.cancel();
            mScrollEndTimer.purge();
        }catch (Exception e){

        }
        mScrollEndTimer = new Timer();
        // After 500 ms on the timer thread, compares the current scroll position with the last
        // one. Example: lift at scrollX 300 with mScrollX 0 gives a mismatch, so 300 is stored,
        // the camera stays off and another check is queued; if the next poll still reads 300,
        // mScrollX goes back to 0 and the camera starts.
        mScrollEndTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int scrollX = mHorizontalScrollView.getScrollX();
                if(scrollX!=mScrollX) {
                    mScrollX =  scrollX;
                    // Camera calls are posted to mHandler so they run on the main thread rather
                    // than the timer thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mScannerView.stopCamera();
                        }
                    });
                    checkAgain();
                }else
                {
                    mScrollX = 0;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mScannerView.startCamera();
                        }
                    });
                }
            }
        },500);
    }

    /**
     * Registers this activity for decode callbacks before starting the camera, since the handler
     * is needed for each start.
     */
    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    /**
     * Also cancels the scroll timer so a pending check cannot restart the camera while the
     * activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
        mScrollEndTimer.cancel();
    }

    /**
     * Passes the decoded text into the single-argument setResult, which decides what the scan
     * does.
     */
    @Override
    public void handleResult(Result rawResult) {
        setResult(rawResult.getText());

    }
    /**
     * Created when the activity is constructed, so posted runnables run on the main thread; every
     * worker and timer thread here uses it for view work.
     */
    private Handler mHandler = new Handler();
    /**
     * Stops the camera first so no further scans arrive while this one is handled. A null barcode
     * shows an error toast and restarts after 500 ms; continuous mode restarts after 500 ms and
     * looks the barcode up; otherwise the barcode goes back under REPONSE_ITEM_BARCODE and the
     * activity ends.
     */
    public void setResult(String barcode)
    {
        mScannerView.stopCamera();
        Log.e("", "setResult barcode : "+barcode);
        if(barcode==null)
        {
            ToastBookple.showToastMessage(ScannerActivity.this,"올바른 바코드값이 아닙니다.");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScannerView.startCamera();
                }
            }, 500);
        }
        else if(isContinuShoot)
        {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScannerView.startCamera();
                }
            }, 500);
            // Runs after the restart is queued; the lookup itself does its network work on its own
            // thread.
            getItemInfo_forContinu(barcode);
        }else {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("REPONSE_ITEM_BARCODE", barcode);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }




    /**
     * Created on first use and reused for every cover card.
     */
    public BPImageLoader getBPImageLoader() {
        if (mBPImageLoader == null) {
            mBPImageLoader = new BPImageLoader(this);
        }
        return mBPImageLoader;
    }



    /**
     * Starts at most one lookup per barcode at a time and skips barcodes already on the strip; the
     * results update cards, show prompts or end the activity, all through mHandler.
     */
    private void getItemInfo_forContinu(final String barcode) {
        boolean isSameBarcode = false;

        // A card whose cover holds the same barcode is moved to the front, and no lookup is made
        // for it.
        for(int i=0;i<mLinearLayout_itemViewContainer.getChildCount();i++)
        {
            ImageViewCoverBook imageViewCoverBook = (ImageViewCoverBook)mLinearLayout_itemViewContainer.getChildAt(i).findViewById(R.id.templeteBookcover_ImageView);
            if(imageViewCoverBook!=null) {
                if(imageViewCoverBook.barcode!=null && imageViewCoverBook.barcode.equals(barcode)){
                    isSameBarcode = true;
                    mLinearLayout_itemViewContainer.removeViewAt(i);
                    mLinearLayout_itemViewContainer.addView(imageViewCoverBook,0);
                    mLinearLayout_itemViewContainer.requestLayout();
                }
            }
        }
        // A lookup starts only when none is running or the running one is for a different barcode.
        // Barcodes in mHashSameBookShelf are skipped, so the "already on the shelf" prompt appears
        // only once per barcode for the life of this activity.
        if(isSameBarcode==false && (loadingBarcode == null || !loadingBarcode.equals(barcode))
                && !mHashSameBookShelf.containsKey(barcode)) {
            // Set before the thread starts, so a repeat scan of the same code during the lookup is
            // ignored by the check above.
            loadingBarcode = barcode;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BPSearchBarcode bpSearchBarcode = mBPBpSearchManager.getBarcordeSearch(barcode);
                        Log.e("", "bpitem : "+bpSearchBarcode.nErrorResult+","+bpSearchBarcode.ErrorMessage+","+bpSearchBarcode.count);
                        // On a successful search, plain continuous mode only adds a card;
                        // bookshelf mode first fetches the user's reading record for the ISBN.
                        if(bpSearchBarcode.nErrorResult== BPResultType.SERVER_RESULT_SUCCESS) {
                            if(mIsBookShelfItemAdd==false)
                            {
                                addHorizontalItemView(bpSearchBarcode.bpItem);
                            }else
                            {
                                final BPMyReading bpMyReading = mBPBooksManager.getMyReading_isbn(barcode);
                                if(bpMyReading!=null && bpMyReading.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {

                                    // Modes below 11 work on reading status; 11 and above go to
                                    // the save-list branch further down.
                                    if(mItemAdd_mode < 11) {
                                        // A read status of 0 means the book has no status yet, so
                                        // the new status is set without asking and a card is
                                        // added.
                                        if (bpMyReading.bpReading.getMyCustBPItemStatusData().mnReadStatus == 0) {

                                            int y = -1;
                                            int m = -1;
                                            // Only mode 3 takes a year and month from ReadingDate;
                                            // other modes pass -1 for both.
                                            if(mItemAdd_mode==3)
                                            {
                                                ReadingDate readingDate = new ReadingDate();
                                                y = readingDate.year;
                                                m = readingDate.month;
                                            }
                                            bpMyReading.bpReading.setBPItemStatusData_ReadStatus(mItemAdd_mode,y,m,false);
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    addHorizontalItemView(bpMyReading.bpItem);
                                                }
                                            });
                                        } else {
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Recorded before any prompt, so later scans of this
                                                    // barcode start no lookup and the prompt is shown
                                                    // once.
                                                    mHashSameBookShelf.put(barcode, true);
                                                    // Same status as the requested mode gives only a
                                                    // notice; a different status asks to change it and,
                                                    // on confirm, sets the new status and adds a card.
                                                    if (bpMyReading.bpReading.getMyCustBPItemStatusData().mnReadStatus == mItemAdd_mode) {
                                                        Alert.alert(mContext, mContext.getString(R.string.search_add_same), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        }, false);
                                                    } else {
                                                        Alert.getAlert(mContext, null, TypeToResource.readStatusChange(mContext,bpMyReading.bpReading.getMyCustBPItemStatusData().mnReadStatus,mItemAdd_mode), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                int y = -1;
                                                                int m = -1;
                                                                if(mItemAdd_mode==3)
                                                                {
                                                                    ReadingDate readingDate = new ReadingDate();
                                                                    y = readingDate.year;
                                                                    m = readingDate.month;
                                                                }
                                                                bpMyReading.bpReading.setBPItemStatusData_ReadStatus(mItemAdd_mode,y,m,true);
                                                                mHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        addHorizontalItemView(bpMyReading.bpItem);
                                                                    }
                                                                });
                                                            }
                                                        }, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        }, false).show();

                                                    }
                                                }
                                            });
                                        }
                                    }
                                    else {
                                        // Adds the item to the save list for this mode; a card
                                        // appears only on success, otherwise the server's message
                                        // is toasted.
                                        final BPResult bpResult = mBPBooksManager.setSaveOrderAdd(bpMyReading.bpItem.nItemId, mItemAdd_mode);
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (bpResult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS){
                                                    addHorizontalItemView(bpMyReading.bpItem);
                                                }else {
                                                    ToastBookple.showToastMessage(mContext, bpResult.ErrorMessage);
                                                }
                                            }
                                        });
                                    }

                                }
                                else {
                                    // The reading record could not be fetched, so the user is told
                                    // to retry or type the ISBN.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastBookple.showToastMessage(mContext,"검색결과가 없습니다. 다시 시도해주시거나 상품의 isbn을 직접 입력해주세요");
                                        }
                                    });
                                }
                            }
                        }else  if(bpSearchBarcode.count==0) {
                            // A failed search with zero matches gets the same retry message.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastBookple.showToastMessage(mContext,"검색결과가 없습니다. 다시 시도해주시거나 상품의 isbn을 직접 입력해주세요");
                                }
                            });
                        }else  if(bpSearchBarcode.count >0) {
                            // A failed search with more matches ends the activity and returns the
                            // barcode under REPONSE_ITEM_BARCODE_MULTI for the caller to resolve.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("REPONSE_ITEM_BARCODE_MULTI", barcode);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }else{
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Exceptions are caught above, so this always runs; it clears the guard only
                    // if no newer barcode has replaced it, leaving a later lookup's guard in
                    // place.
                    if(barcode.equals(loadingBarcode)) loadingBarcode = null;
                }
            }).start();
        }
    }



    /**
     * Posts its work to mHandler, so the worker thread may call it directly. The strip is shown if
     * hidden, a card is inflated without attaching, and any existing card for the same item id is
     * removed before the new one goes in at index 0.
     */
    private void addHorizontalItemView(final BPItem bpitem)
    {


        Log.e("", "addHorizontalItemView : "+bpitem.szTitle);
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if(mHorizontalScrollView.getVisibility()!=View.VISIBLE)
                {
                    mHorizontalScrollView.setVisibility(View.VISIBLE);
                }

                final View layout = mLayoutInflater.inflate(R.layout.templete_bookcover_5x_search,mLinearLayout_itemViewContainer,false);


                final ImageViewCoverBook imageViewCoverBook = ((ImageViewCoverBook) layout.findViewById(R.id.templeteBookcover_ImageView));

                imageViewCoverBook.mBPItem  = bpitem;

                // Loads the cover at the 5x card size with the stroke mask drawable.
                getBPImageLoader().DisplayImageWithMask(imageViewCoverBook.mBPItem.szCover, imageViewCoverBook,  mContext.getResources().getDimensionPixelSize(R.dimen.book_cover_w_5x), mContext.getResources().getDimensionPixelSize(R.dimen.book_cover_h_5x),  R.drawable.book_stroke_and_mask,  10);
                // The close button removes the card at once, then makes the server call inside a
                // WaitDialog and reports failure with an alert.
                layout.findViewById(R.id.templeteBookcover_ImageView_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Log.e("", "삭제 할 책"+imageViewCoverBook.mBPItem.szTitle);
                            ((ViewManager) layout.getParent()).removeView(layout);

                            // Outside bookshelf mode the card's item is deleted from the barcode
                            // history.
                            if(mIsBookShelfItemAdd==false) {
                                new WaitDialog(mContext).wait(R.string.start_set_save_ing, new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            BPSearchManager bpSearchManger = new BPSearchManager(mContext);
                                            final BPResult result = bpSearchManger.setBarcordeHistoryDelete(""+bpitem.nItemId);
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (result.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
                                                        // The card is already gone; this also drops any
                                                        // other card left for the same item id.
                                                        removeContainerItem(bpitem.nItemId);
                                                    } else {
                                                        Alert.alert(mContext, result.ErrorMessage, null);
                                                    }
                                                }
                                            });

                                        }catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else
                            {
                                new WaitDialog(mContext).wait(R.string.start_set_save_ing, new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Log.e("", "삭제 타입 mIteaAdd_mode mIteaAdd_mode: " +mItemAdd_mode);


                                            BPResult result=null;
                                            // Modes 1, 2 and 3 reset the read status to 0, while
                                            // 11 and 12 delete from the matching save list. Any
                                            // other mode leaves result null, so nothing is shown.
                                            if(mItemAdd_mode==2||mItemAdd_mode==1||mItemAdd_mode==3)
                                            {
                                                BPItemManager bpItemManager = new BPItemManager(mContext);
                                                result = bpItemManager.UpdateReadStatus(bpitem.nItemId,0);
                                            }else if(mItemAdd_mode==12){
                                                result = mBPBooksManager.setSaveOrderDelete(bpitem.nItemId,12);
                                            }else if(mItemAdd_mode==11){
                                                result = mBPBooksManager.setSaveOrderDelete(bpitem.nItemId,11);
                                            }
                                            final BPResult finlaResult = result;
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (finlaResult != null) {
                                                        if (finlaResult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
                                                            removeContainerItem(bpitem.nItemId);
                                                        } else {
                                                            Alert.alert(mContext, finlaResult.ErrorMessage, null);
                                                        }
                                                    }
                                                }
                                            });
                                        }catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }catch (Exception e)
                        {
                            Log.e("", "삭제 할 책 e"+e);
                        }
                    }
                });
                // Tapping a cover opens the history, or in bookshelf mode returns to the caller.
                imageViewCoverBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToHistoryCheck();
                    }
                });
                // Keeps one card per item, so a rescanned item moves to the front instead of
                // appearing twice.
                removeContainerItem(bpitem.nItemId);
                mLinearLayout_itemViewContainer.addView(layout,0);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);

            }
        });
    }

    /**
     * Removes cards whose stored item matches the id, then asks the strip to lay out again.
     */
    private void removeContainerItem(int itemid)
    {
        for(int i=0;i<mLinearLayout_itemViewContainer.getChildCount();i++)
        {
            ImageViewCoverBook imageViewCoverBook = (ImageViewCoverBook)mLinearLayout_itemViewContainer.getChildAt(i).findViewById(R.id.templeteBookcover_ImageView);
            if(imageViewCoverBook!=null) {
                if(imageViewCoverBook.mBPItem!=null && imageViewCoverBook.mBPItem.nItemId == itemid){
                    mLinearLayout_itemViewContainer.removeViewAt(i);
                }
            }
        }
        mLinearLayout_itemViewContainer.requestLayout();
    }

    /**
     * Plain continuous mode opens ItemHistoryActivity with request code 1200; bookshelf mode ends
     * with REPONSE_ITEM_BARCODE_CONTINU set so the caller knows items were added.
     */
    public void goToHistoryCheck()
    {
        if(mIsBookShelfItemAdd==false)
        {
            goToHistory();
        }else
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("REPONSE_ITEM_BARCODE_CONTINU", true);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Returns the CONTINU flag only in bookshelf mode with at least one card; otherwise the
     * default back handling runs.
     */
    @Override
    public void onBackPressed() {

        if (mIsBookShelfItemAdd == true && mLinearLayout_itemViewContainer.getChildCount() > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("REPONSE_ITEM_BARCODE_CONTINU", true);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else
            super.onBackPressed();
    }

    /**
     * Dispatches by view id for the four buttons wired in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.activityScanner_button_editBarcode:
                BarcodeDirectlyDialog barcodeDirectlyDialog = new BarcodeDirectlyDialog(this);
                barcodeDirectlyDialog.show();
            break;
            case R.id.activityScanner_Button_ContinuShoot:
                // Turning continuous mode off clears only the cards on screen, with no server
                // calls; the history button shows only while it is on.
                isContinuShoot = !isContinuShoot;
                mButtonContinuShoot.setBackgroundResource(isContinuShoot == true ? R.drawable.btn_bg_fblue : R.drawable.btn_bg_fgray);
                if(isContinuShoot == false) mLinearLayout_itemViewContainer.removeAllViews();
                mButtonGotoHistory.setVisibility(isContinuShoot == true ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.activityScanner_imagebutton_back:
                // Same exit rule as onBackPressed; with no cards the activity finishes without
                // setting a result.
                if (mIsBookShelfItemAdd == true &&  mLinearLayout_itemViewContainer.getChildCount() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REPONSE_ITEM_BARCODE_CONTINU", true);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else
                    finish();
                break;
            case R.id.activityScanner_button_goToHistory:
                goToHistoryCheck();
                break;
        }

    }

    /**
     * Barcodes found already on the shelf with a status, filled on the main thread and read before
     * each lookup.
     */
    HashMap<String,Boolean> mHashSameBookShelf = new HashMap<>();
    /**
     * Barcode whose lookup is running, or null when none is; written from both the main and worker
     * threads.
     */
    String loadingBarcode = null;
    /**
     * Handles request code 1200 from goToHistory. A RESULT_OK reply with extras passes the chosen
     * barcode on as REPONSE_ITEM_BARCODE and finishes; a reply without extras returns early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.eMethod(this, "requestCode: "+requestCode);

        if (requestCode == 1200) {
            if (resultCode == Activity.RESULT_OK) {

                Bundle bundle = data.getExtras();
                if (bundle == null)
                    return;
                String barcode = bundle.getString("REPONSE_ITEM_BARCODE");
                Intent gointent = new Intent();
                Bundle bundlePut = new Bundle();
                bundlePut.putString("REPONSE_ITEM_BARCODE", barcode);
                gointent.putExtras(bundlePut);
                setResult(RESULT_OK, gointent);
                finish();
            }
            // On any other result code for 1200 the strip is cleared after returning from the
            // history screen.
            mLinearLayout_itemViewContainer.removeAllViews();
        }
    }

    /**
     * Uses request code 1200, which onActivityResult matches.
     */
    public void goToHistory()
    {
        Log.eMethod(this,"히스토리");
        Intent intent = new Intent(mContext, ItemHistoryActivity.class);
        startActivityForResult(intent, 1200);
    }
}
