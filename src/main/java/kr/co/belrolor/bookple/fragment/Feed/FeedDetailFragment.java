/*
 * Shows one feed post in full as a single ListView built from a list of ViewItem rows, and lets
 * the signed-in user like the post, write, edit, delete and like comments, and page in more
 * reading entries and older comments. setFeedID or setFeedData resets the row list; onCreateView
 * then either rebuilds the adapter from rows already kept or calls setLoadFeedDetail, whose worker
 * thread fetches the post and its comments, appends rows in a fixed order and posts setDetailPost
 * to the main thread. Writes, edits and comment likes change local data first, then a worker
 * thread calls the server and a Handler post either stores the server's ids or restores the old
 * values; deletes change local data only after the server reports success. The reply bar and the
 * header switch between a normal and a write state, driven by text changes in the reply box, a
 * global layout listener that infers the keyboard from the visible window height, and the send and
 * cancel actions.
 */
package kr.co.belrolor.bookple.fragment.Feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookAllListData;
import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookMasterReadindLog;
import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookReadingListItem;
import kr.co.belrolor.bookple.BPDataType.BPComment.BPCommentData;
import kr.co.belrolor.bookple.BPDataType.BPComment.BPCommentList;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedDetailData;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedDetailLikeData;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedMeesageDataType;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedMessageData;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperOrCommentLikeUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.BPMessageManager.BPCommentManager;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.adapter.ViewItem;
import kr.co.belrolor.bookple.dialog.FeedChangeDialog;
import kr.co.belrolor.bookple.dialog.FeedChangeDialogClickListener;
import kr.co.belrolor.bookple.dialog.ShareDialog;
import kr.co.belrolor.bookple.fragment.Other.ImageSelectViewFragment;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.io.ShareFeedDialog;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.model.CommonData;
import kr.co.belrolor.bookple.model.TypeToResource;
import kr.co.belrolor.bookple.util.DisplayData;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.bookple.util.Utils;
import kr.co.belrolor.bookple.widget.Alert;
import kr.co.belrolor.bookple.widget.BPwidget.BPItemCover;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.TokenEdit.TokenCompleteTextView;
import kr.co.belrolor.bookple.widget.TopAlignedImageView;
import kr.co.belrolor.bookple.widget.WaitDialog;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxImageText;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxTextLike;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;
import kr.co.belrolor.bookple.widget.layout.TitleAndGroup;
import kr.co.belrolor.bookple.widget.layout.TitleAndGroupListener;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView1;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewLarge;
import kr.co.belrolor.util.Log;

/**
 * The fragment is itself the send button's click handler, the ItemListener passed to every item
 * cover it binds, and the feed-change target the activity notifies; the two token callbacks are
 * empty.
 */
public class FeedDetailFragment extends Fragment implements ImageLoaderInterface, OnClickListener, TokenCompleteTextView.TokenListener, InferfaceFeedChange, ItemListener {
    /**
     * Set in onCreate to the fragment created most recently, and returned by getInstance; it stays
     * null until the first onCreate runs, and a newer fragment replaces an older one.
     */
    private static FeedDetailFragment mInstance = null;
    public static String TAG = "ViewingPost";
    /**
     * 액티비티
     */
    private MainActivity mMainActivity = null;
    /**
     * One listener shared by every full-width image row and video thumbnail row; when a bitmap
     * arrives it rewrites the target ImageView's layout size to fit.
     */
    ImageFullLoadListener mImageFullLoadListener = null;

    /**
     * 데이터
     */
    /**
     * 피드 데이터
     */
    BPFeedDetailData mBPFeedDetailData = null;
    /**
     * Set by setFeedDataNew and read in onResume, which clears it and reloads the post once.
     * onCreateView also clears it, because that method starts its own load whenever the row list
     * is empty.
     */
    boolean misNewLoad = false;
    ArrayList<BPPaperOrCommentLikeUser> mArrayPaperLikeUser = null;

    /**
     * Local list of comments in display order, top-level comments each followed by their replies.
     * The reply rows hold the very same BPCommentData objects, so a field change here is seen by
     * the row on the next bind; array positions feed the write, edit and delete flows.
     */
    private BPCommentList mArrayListUserReply = null;

    /**
     * Bound to the looper of the thread that constructs the fragment; every worker thread in this
     * class posts its UI work through it so views and the row list change on that thread.
     */
    Handler mHandler = new Handler();
    /**
     * 피드넘버
     */
    String mFeedID = null;

    /**
     * 댓글 넘버
     */
    int mParentID = 0;
    /**
     * Comment box modes read by sendComment: write sends a new comment or reply, edit sends a
     * change to mEditingBPCommentData.
     */
    private final int COMMENT_WRITE = 1;
    private final int COMMENT_EDIT = 2;
    /**
     * Chooses what sendComment does. The text watcher resets it to COMMENT_WRITE whenever the box
     * becomes empty, so clearing the text ends an edit and the next send creates a new comment.
     */
    private int mCommentMode = COMMENT_WRITE;
    /**
     * Index in mArrayListUserReply where the next reply is inserted, and after a send the index
     * whose entry receives the server's ids. showFeedEdit sets it for a reply; a value of 0, or a
     * top-level comment, means append and store the last index here.
     */
    private int mCommentArrayPosition = 0;
    /**
     * Row index in mViewItemlist where the next reply row goes, or the row scrolled to after an
     * edit. A value of 0 means the row is appended and no scroll is started.
     */
    private int mCommentListViewPosition = 0;
    /**
     * The comment object being edited. modifyComment writes the new text and secret flag straight
     * into it, and the worker puts the saved old values back when the server rejects the edit.
     */
    private BPCommentData mEditingBPCommentData;

    /**
     * 레이아웃
     */
    private View mLinearLayout_root = null;

    /**
     * 상세 포스트
     */
    ListView mListView_FeedDetailAll = null;
    /**
     * View holder for underline rows, kept in the row view's tag so a recycled view skips its
     * findViewById lookups.
     */
    public static class UnderViewHolder {
        TextView TextView_post;
    }
    /**
     * Review rows hold a text view, an image view and a media area in one layout; each bind hides
     * all three and shows the one matching the part type.
     */
    public static class ReviewHolder {
        ImageView ImageView_img;
        TextView TextView_post;
        View View_media;
        ImageView ImageView_media, Image_noclip;
    }

    /**
     * Three cover slots for an items row; each bind hides all three and reveals as many as the
     * part has items, up to three.
     */
    public static class ItemHolder {
        LinearLayout mLinearLayout_AllView;
        RoundedImageViewLarge RoundedImageViewLarge_1;
        RoundedImageViewLarge RoundedImageViewLarge_2;
        RoundedImageViewLarge RoundedImageViewLarge_3;
    }

    /**
     * Holder for reading rows; addInfoLinear is emptied and filled again with status and log lines
     * on every bind.
     */
    public static class ReadingHolder {
        BPItemCover bpItemCover;
        TextView textView_title;
        RatingBar ratingBar;
        LinearLayout addInfoLinear;
    }

    /**
     * 댓글
     */
    TextView mTextViewReplyID;
    /**
     * The reply box. Its text drives the send button color and the header state through
     * mTextWatcher, and a delete key press on an empty box drops the reply target.
     */
    EditText mEditTextReply;
    Button mButtonReply;
    /**
     * Written by getListScrollInfo in onStop: the first visible row index and the pixel top of
     * that row's view, which setDetailPost feeds back to setSelectionFromTop.
     */
    int mListPositionY = 0, mPosition = 0;
    /**
     * First review text bound, kept for sharing; it is set only while null, so the first text row
     * to bind fixes it.
     */
    String mShareOneText = null;
    /**
     * First image path seen while binding the header cover, the first items cover or an image row,
     * passed to ShareFeedDialog. Set only while null, so the order rows are bound in decides which
     * image is kept.
     */
    String mShareOneImage = null;
    /**
     * Request from setFeedDataWithKeyboard to open the soft keyboard after setDetailPost scrolls
     * to the bottom; it is acted on only inside the reply-position branch and cleared once used.
     */
    private boolean mNeedKeyboard = false;
    /**
     * One-shot request that the next setDetailPost scroll to the last row and focus the reply box;
     * cleared when used and in onDestroyView.
     */
    private boolean mIsStartReplyPosition = false;
    /**
     * One-shot request that the next setDetailPost jump to the like-member row; it is ignored
     * while the reply request is also pending and comments are allowed.
     */
    private boolean mIsStartLikePosition = false;
    /**
     * Row index of the like-member row, recorded as the row list is built; -1 when no such row
     * exists or after setDetailPost has used it.
     */
    private int mLikePosition = -1;


    /**
     * 좋아요
     */
    private CheckBoxImageText mCheckBoxImageText_like;
    /**
     * Like toggle inside the like row. It is null until that row binds and is reassigned on every
     * bind, so the bar toggle mirrors its state into whichever view bound last.
     */
    private CheckBoxImageText mCheckBoxImageText_detailView_like;
    /**
     * Secret toggle for the comment being written; at send time its checked state becomes isSecret
     * 1 or 0 and the local comment's bIsSecret flag.
     */
    private CheckBoxImageText mCheckBoxImageText_locker;
    /**
     * Row models for the adapter in display order; each ViewItem reports a DetailViewType ordinal
     * as its view type and builds its own view.
     */
    List<ViewItem> mViewItemlist;
    /**
     * Created by setDetailPost over mViewItemlist; every later notifyDataSetChanged call assumes
     * setDetailPost has already run.
     */
    AdapterFeedDetail mAdapterFeedDetail;
    /**
     * The most recently opened action dialog; each click listener dismisses it through this field,
     * so opening a new dialog replaces the reference.
     */
    FeedChangeDialog mListDialog;
    ShareDialog mShareDialog;
    /**
     * 크리에이트 될 때 오출 후 셋팅된다.
     */
    public static FeedDetailFragment getInstance(){
        return mInstance;
    }
    String myCustkey=null;
    /**
     * Reads the signed-in user's key once and caches it; a null result is not cached, so a later
     * call asks again. It needs mMainActivity, which onCreate sets.
     */
    public String getMyCustkey() {
        if(myCustkey == null)
            myCustkey = AccountBP.getLoginUserKey(mMainActivity);
        return myCustkey;
    }
    public FeedDetailFragment() {
    }

    /**
     * Runs before onCreateView. It caches the activity, creates the shared image listener, records
     * this fragment for getInstance and reads the avatar size in pixels used by every avatar load
     * in the rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate()");
        mMainActivity = (MainActivity) getActivity();
        mImageFullLoadListener = new ImageFullLoadListener();
        mInstance = this;
        list_item_user_image1_size = mMainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 키보드 보이기면서 아랫쪽 포커스로 접근 할 때
     */
    public void setFeedDataWithKeyboard() {
        // Only records the request; the keyboard opens later, in the delayed thread setDetailPost
        // starts when the reply-position request is also set.
        Log.e(TAG, "setFeedDataWithKeyboard");
        mNeedKeyboard = true;
    }

    /**
     * Marks that the next setDetailPost should select the last row and focus the reply box, as
     * long as the loaded comment page allows comments.
     */
    public void setStartReplyPosition() {
        Log.eMethod(this, "");
        mIsStartReplyPosition = true;
    }
    /**
     * Marks that the next setDetailPost should select the row just above the like-member row.
     */
    public void setStartLikePosition() {
        Log.eMethod(this, "");
        mIsStartLikePosition= true;
    }
    /**
     * Only the post's id is kept; the full post and its comments are always fetched again by
     * setLoadFeedDetail.
     */
    public void setFeedData(BPFeedData bPFeedData) {
        setFeedID(bPFeedData.FeedId);
    }

    /**
     * Drops the loaded post and starts an empty row list. Called before the view is created, it
     * makes onCreateView take the load path instead of reusing old rows.
     */
    public void setFeedID(String feedId) {
        mBPFeedDetailData = null;
        mFeedID = feedId;
        mViewItemlist = new ArrayList<ViewItem>();
    }

    /**
     * Enters write state once: the header gets the write title and a cancel action, and the bar
     * swaps the like toggle for the secret toggle. While already in write state the call does
     * nothing, so the text watcher and the keyboard listener can call it repeatedly.
     */
    private void setWriteViewShow() {
        Log.eMethod(this, "headerType: " + headerType);
        if (headerType != HEADER_WRITE) {
            {
                headerType = HEADER_WRITE;
                mMainActivity.set_L_cancel_R1_x_R2_x(mMainActivity.getResources().getString(R.string.title_writeReply), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the text runs the watcher, which resets the mode to write,
                        // unchecks the secret toggle and grays the button; the header then returns
                        // to normal.
                        mEditTextReply.setText("");
                        setWriteViewHidden();
                    }
                });
                mCheckBoxImageText_like.setVisibility(View.GONE);
                mCheckBoxImageText_locker.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the normal header: a title picked by feed type, a back action and a share action. Types
     * 12 to 15 each get their own title and any other type, or no post yet, gets the general one;
     * for example type 13 gives header_feedDetail_reading.
     */
    private void setWriteViewHeader() {
        int strigRes =R.string.header_feedDetail;
        if (mBPFeedDetailData != null) {

            switch (mBPFeedDetailData.mnFeedType) {
                case 12:
                    strigRes =R.string.header_feedDetail_read;
                    break;
                case 13:
                    strigRes =R.string.header_feedDetail_reading;
                    break;
                case 14:
                    strigRes =R.string.header_feedDetail_readwant;
                    break;
                case 15:
                    strigRes =R.string.header_feedDetail_readrating;
                    break;
                default:
                    strigRes =R.string.header_feedDetail;
                    break;
            }
        }
        mMainActivity.set_L_back_R1_back_R2_share(mMainActivity.getResources().getString(strigRes), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing opens ShareFeedDialog only when the post's secret level is 1; any other
                // level shows a not-shareable toast, and before the post loads the tap does
                // nothing.
                if(mBPFeedDetailData!=null){
                    if(mBPFeedDetailData.mnSecretLevel == 1 ){
                        ShareFeedDialog dialog = new ShareFeedDialog(mMainActivity, v, mBPFeedDetailData, mShareOneImage);
                        dialog.show();
                    }else{
                        ToastBookple.showToastMessage(mMainActivity,R.string.feed_notShare);
                    }

                }

            }
        });
	}
    /**
     * Hides the soft keyboard on every call, then returns to normal state once: the header is
     * redrawn and the toggles swapped back only when the state actually changes.
     */
    private void setWriteViewHidden() {
        InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditTextReply.getWindowToken(), 0);
        Log.eMethod(this, "headerType: " + headerType);
        if (headerType != HEADER_NORMAL) {
            {
                headerType = HEADER_NORMAL;
                setWriteViewHeader();
                mCheckBoxImageText_like.setVisibility(View.VISIBLE);
                mCheckBoxImageText_locker.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Builds the reply bar and list, forces normal header state, and then either re-shows rows
     * kept from an earlier view or starts a fresh load; the returned view is not attached to the
     * container by the inflater.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getMyCustkey();
        View view = inflater.inflate(R.layout.fragment_feed_detail, null);

        // Resetting to 0 makes the setWriteViewHidden call below switch to HEADER_NORMAL and
        // redraw the header, even when the view is being recreated while in write state.
        headerType = 0;

        mListView_FeedDetailAll = (ListView) view.findViewById(R.id.feedDetail_listView_feedDetail);
        // ALWAYS_SCROLL makes the list jump to its bottom on every data change, which is where new
        // comments are appended.
        mListView_FeedDetailAll.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mListView_FeedDetailAll.setOnItemClickListener(null);

        mTextViewReplyID = (TextView) view.findViewById(R.id.feedDetail_replyID);
        mEditTextReply = (EditText) view.findViewById(R.id.feedDetail_replyEdit);
        mButtonReply = (Button) view.findViewById(R.id.feedDetail_Button_reply);
        mButtonReply.setOnClickListener(this);
        mEditTextReply.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A delete key event while the reply-target label shows and the editor is empty
                // drops the target. writeComment only treats the text as a reply while that label
                // is visible.
                if (keyCode == KeyEvent.KEYCODE_DEL && mTextViewReplyID.getVisibility() == View.VISIBLE
                        && mEditTextReply.getText().toString().length() == 0) {
                    setCommentClear();
                    isKeyboardRequested = false;
                }
                return false;
            }
        });
        // The watcher colors the send button and enters write state as soon as the box has text.
        mEditTextReply.addTextChangedListener(mTextWatcher);

        mCheckBoxImageText_like = (CheckBoxImageText) view.findViewById(R.id.adapterContactItem_CheckBoxImageText_like);
        mCheckBoxImageText_like.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle has already changed when onClick runs, so check is the new state;
                // every failure path below flips it back to the old one.
                boolean check = mCheckBoxImageText_like.isChecked();
                if (mBPFeedDetailData != null) {
                    // Liking one's own post is refused; the author key comes from mBPOrgFeedUser
                    // and is compared with the signed-in user's key.
                    if (mBPFeedDetailData.mBPOrgFeedUser != null
                            && mBPFeedDetailData.mBPOrgFeedUser.szCustKey.equals(AccountBP.getLoginUserKey(mMainActivity))) {
                        ToastBookple.showToastMessage(mMainActivity, R.string.feed_myfeed_nolike);
                        mCheckBoxImageText_like.setChecked(check ? false : true);
                    } else {
                        int like = check ? 1 : 0;
                        // The boolean from setToPaperLikeStatus decides success. On success the
                        // stored like type is set, the count moves by one, the toggle in the like
                        // row is mirrored, and the changed post goes to the activity through
                        // onFeedChangeNoti.
                        if (SendingHendler.setToPaperLikeStatus(mMainActivity, mBPFeedDetailData.mnPaperId, like)) {
                            mBPFeedDetailData.mnLoginerLikeType = like;
                            if (like == 1) {
                                mBPFeedDetailData.mnLikeCount++;

                                if(mCheckBoxImageText_detailView_like!=null)
                                    mCheckBoxImageText_detailView_like.setChecked(true);
                            } else {
                                mBPFeedDetailData.mnLikeCount--;

                                if(mCheckBoxImageText_detailView_like!=null)
                                    mCheckBoxImageText_detailView_like.setChecked(false);
                            }


                            Log.e("", "좋아요 버튼 클릭 상태: " + mBPFeedDetailData.mnLoginerLikeType);
                            onFeedChangeNoti(mBPFeedDetailData);
                        } else {
                            mCheckBoxImageText_like.setChecked(check ? false : true);
                        }
                    }
                }
            }
        });
        mCheckBoxImageText_locker = (CheckBoxImageText) view.findViewById(R.id.adapterContactItem_CheckBoxImageText_locker);
        // Keyboard detection listens on the activity's fragment container; the listener is added
        // in onResume and removed in onPause.
        mLinearLayout_root = mMainActivity.getFragmentView();
        // Forces normal header state and hides any keyboard left open from a previous view.
        setWriteViewHidden();

        misNewLoad = false;
        // Rows kept from an earlier view are reused without a network call; setFeedID and
        // setFeedDataNew empty the list to force a new fetch.
        if (mViewItemlist != null && mViewItemlist.size() > 0) {
            Log.e(TAG, "onCreateView ~~ mViewItemlist: " + mViewItemlist);
            setDetailPost();
        } else {
            setLoadFeedDetail();
        }
        return view;
    }

    /**
     * Records the first visible position and the top of its view in pixels, or 0 when no child
     * view exists. For example, when row 0 is scrolled 40 px out of view, mPosition is 0 and
     * mListPositionY is -40.
     */
    private void getListScrollInfo() {
        if (mListView_FeedDetailAll != null) {
            mPosition = mListView_FeedDetailAll.getFirstVisiblePosition();
            View v = mListView_FeedDetailAll.getChildAt(0);
            if (v != null)
                mListPositionY = v.getTop();
            else
                mListPositionY = 0;
        }

        Log.i("mPosition", mPosition + "," + mListPositionY);
    }

    /**
     * Adds the keyboard listener on each resume and reloads the post once when setFeedDataNew
     * asked for it; onPause removes the listener, so the two calls stay paired.
     */
    @Override
    public void onResume() {
        Log.e(TAG, "onResume ~~ misNewLoad: " + misNewLoad);
        super.onResume();
        mLinearLayout_root.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        if (misNewLoad) {
            misNewLoad = false;
            setLoadFeedDetail();
        }
    }

    /**
     * Saves the scroll position so a later setDetailPost, after the view is rebuilt, can restore
     * it.
     */
    @Override
    public void onStop() {
        Log.e(getClass().getSimpleName(), "onStop()");
        super.onStop();
        getListScrollInfo();
    }

    /**
     * removeOnGlobalLayoutListener exists from API 16 on; older devices only have the deprecated
     * removeGlobalOnLayoutListener, which takes the same listener.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        Log.e(TAG, "onPause ~~: ");
        super.onPause();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mLinearLayout_root.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        } else {
            mLinearLayout_root.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
    }

    /**
     * Clears both one-shot scroll requests so a recreated view opens at the saved position instead
     * of jumping again.
     */
    @Override
    public void onDestroyView() {
        Log.e(getClass().getSimpleName(), "onDestroyView()");
        super.onDestroyView();
        mIsStartReplyPosition = false;
        mIsStartLikePosition = false;
    }

    @Override
    public void onDestroy() {
        Log.e(getClass().getSimpleName(), "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.e(getClass().getSimpleName(), "onDetach()");
        super.onDetach();
    }

    /**
     * Only the send button is routed to this handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedDetail_Button_reply: // 댓글 작성
                sendComment();
                break;
        }
    }

    /**
     * Runs the write or edit flow for the current mode, then leaves write state;
     * setWriteViewHidden runs even when the box was empty and nothing was sent.
     */
    public void sendComment() {
        Log.e(TAG, "sendComment mCommentMode: " + mCommentMode);
        if (mCommentMode == COMMENT_WRITE) {
            writeComment();
        } else if (mCommentMode == COMMENT_EDIT) {
            modifyComment();
        }
        setWriteViewHidden();
    }

    /**
     * 코멘트 작성관련
     */
    private void writeComment() {
        // Adds the comment locally before the server confirms it, so the list shows it at once;
        // nothing happens unless there is text, a row list and a comment array. The mode is
        // captured first so the worker gets the mode in force at send time.
        final int commentMode = mCommentMode;
        if (mEditTextReply.getText().length() > 0 && mViewItemlist != null && mArrayListUserReply != null) {
            int isSecret;
            int commentId = 0;
            final String commentText = mEditTextReply.getText().toString();
            if (mCheckBoxImageText_locker.isChecked()) {
                isSecret = 1;
            } else {
                isSecret = 0;
            }
            Calendar calendar = Calendar.getInstance();
            // The device's default zone gives the local date.
            TimeZone tz = TimeZone.getDefault();
            calendar.setTimeZone(tz);

            // Calendar.MONTH counts from 0, so one is added; year, month and day are zero-padded
            // to four, two and two digits to form the local date shown on the new comment.
            String dateStr = String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            BPCommentData bpCommentData = new BPCommentData();
            bpCommentData.szComment = commentText;
            // The comment is a reply only when the reply-target label is visible and a positive
            // parent id is set; otherwise it is top-level and commentId stays 0 for the server
            // call.
            if (mTextViewReplyID.getVisibility() == View.VISIBLE && mParentID > 0) {
                bpCommentData.bIsParent = false;
                commentId = mParentID;
            } else
                bpCommentData.bIsParent = true;
            Log.eMethod(this, "bpCommentData.bIsParent: " + bpCommentData.bIsParent);
            bpCommentData.bIsSecret = mCheckBoxImageText_locker.isChecked();

            // The local copy gets view, edit and delete rights so its author can act on it at
            // once; only a top-level comment may be replied to.
            bpCommentData.CommnetUser = AccountBP.getLoginUser(mMainActivity);
            bpCommentData.CommnetAccess.bView = true;
            bpCommentData.CommnetAccess.bDelete = true;
            bpCommentData.CommnetAccess.bModify = true;
            bpCommentData.CommnetAccess.bReply = bpCommentData.bIsParent;
            bpCommentData.szCommentInDate = dateStr;

            // A reply goes to the array slot showFeedEdit computed, right after its parent's
            // existing replies. A top-level comment, or a reply with position 0, is appended and
            // the position becomes the last index, which the worker later uses to store the
            // server's ids.
            if (!bpCommentData.bIsParent && mCommentArrayPosition > 0)
                mArrayListUserReply.arrCommentList.add(mCommentArrayPosition, bpCommentData);
            else {
                mArrayListUserReply.arrCommentList.add(bpCommentData);
                mCommentArrayPosition = mArrayListUserReply.arrCommentList.size() - 1;
            }
            // The post's comment count is taken from the local array size, then sent to the
            // activity.
            mBPFeedDetailData.mnCommentCount = mArrayListUserReply.arrCommentList.size();
            onFeedChangeNoti(mBPFeedDetailData);
            Log.eMethod(this, " mArrayListUserReply 사이즈: " + mArrayListUserReply.arrCommentList.size() + ", 어레이 추가한 위치: "
                    + mCommentArrayPosition);

            // The reply row is inserted at the computed row index when that index is within the
            // list; a top-level comment's row, or one with an out-of-range index, is appended to
            // the end of the row list.
            if (!bpCommentData.bIsParent && mViewItemlist.size() > mCommentListViewPosition) {
                mViewItemlist.add(mCommentListViewPosition, new DetailViewitem_Reply(bpCommentData));
            } else {
                mViewItemlist.add(new DetailViewitem_Reply(bpCommentData));
            }
            Log.eMethod(this, "리스트 뷰에 추가한 위치: " + mCommentListViewPosition);
            mAdapterFeedDetail.notifyDataSetChanged();

            // Scrolls to the stored row only when it is above 0; with 0, transcript mode already
            // moves the list to the bottom on the data change.
            if (mCommentListViewPosition > 0)
                mListView_FeedDetailAll.smoothScrollToPosition(mCommentListViewPosition);
            // The array position is passed by value because setCommentClear and a later reply
            // target can change the field before the worker returns.
            writeComment(commentMode, mCommentArrayPosition, mBPFeedDetailData.mnPaperId, commentId, isSecret,
                    commentText);
            setCommentClear();
        }
    }

    /**
     * Sends the comment on a new thread and handles the result on the main thread through
     * mHandler. On success the entry at position gets the server's comment and parent ids; on
     * failure that entry is removed from the array and its row is removed from the row list.
     */
    private void writeComment(final int commentMode, final int position, final int paperId, final int commentId, final int isSecret,
                              final String comment) {
        Log.eMethod(this, "");
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    BPCommentManager commentMgr = new BPCommentManager(mMainActivity);
                    // Comment id 0 asks for a top-level comment; a positive id makes the new
                    // comment a reply to that comment.
                    final BPCommentData bpCommentData = commentMgr.writeComment(paperId, commentId, isSecret, comment);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (bpCommentData.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
                                if (Log.DEBUG)
                                    ToastBookple.showToastMessage(mMainActivity, "로그 - 전송완료");

                                // Later edits, deletes, likes and like lists use nCommentId, so
                                // this write-back links the local entry to the server's record.
                                mArrayListUserReply.arrCommentList.get(position).nCommentId = bpCommentData.nCommentId;
                                mArrayListUserReply.arrCommentList.get(position).nParentId = bpCommentData.nParentId;
                                mAdapterFeedDetail.notifyDataSetChanged();
                            } else {
                                if (Log.DEBUG)
                                    ToastBookple.showToastMessage(mMainActivity, bpCommentData.ErrorMessage);

                                // The removed entry is the same object its row holds, so comparing
                                // by identity finds exactly that row; the search runs from the end
                                // and stops at the first match.
                                BPCommentData failedData = mArrayListUserReply.arrCommentList.remove(position);
                                for (int i = mViewItemlist.size() - 1; i >= 0; i--) {
                                    if (mViewItemlist.get(i) instanceof DetailViewitem_Reply
                                            && ((DetailViewitem_Reply) mViewItemlist.get(i)).mBPCommentData == failedData) {
                                        mViewItemlist.remove(i);
                                        break;
                                    }
                                }
                                mAdapterFeedDetail.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        };
        thread.start();
    }


    /**
     * Applies the edit to the shared comment object, refreshes the list and sends the change; the
     * old text and secret flag are kept so the worker can put them back. Nothing happens unless a
     * comment is being edited, the box has text and both lists exist.
     */
    private void modifyComment() {
        if (mEditingBPCommentData != null && mEditTextReply.getText().length() > 0 && mViewItemlist != null
                && mArrayListUserReply != null) {
            int isSecret = 0;
            final String commentRow = mEditTextReply.getText().toString();
            if (mCheckBoxImageText_locker.isChecked()) {
                isSecret = 1;
            } else {
                isSecret = 0;
            }

            final boolean oldSecret = this.mEditingBPCommentData.bIsSecret;
            final String oldComment = this.mEditingBPCommentData.szComment;
            this.mEditingBPCommentData.bIsSecret = mCheckBoxImageText_locker.isChecked();
            this.mEditingBPCommentData.szComment = commentRow;
            mAdapterFeedDetail.notifyDataSetChanged();
            // Scrolls to the row recorded when Edit was chosen from the comment menu.
            mListView_FeedDetailAll.smoothScrollToPosition(mCommentListViewPosition);
            modifyComment(isSecret, commentRow, oldSecret, oldComment);
            setCommentClear();
        }
    }

    /**
     * Keeps the send button and header state in step with the text: an empty box means write mode,
     * an unchecked secret toggle and a gray button; any text gives a blue button and write state.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable strEditable) {
            if (strEditable != null) {
                int size = strEditable.toString().length();
                if (size <= 0) {
                    // Clearing the box during an edit turns the next send into a new comment
                    // instead of an edit.
                    mCommentMode = COMMENT_WRITE;
                    changeLockUI(false);
                    mButtonReply.setBackgroundResource(R.drawable.btn_bg_gray);
                    mButtonReply.setTextColor(mMainActivity.getResources().getColor(R.color.font_color_5));
                } else {
                    mButtonReply.setTextColor(mMainActivity.getResources().getColor(R.color.font_color_1));
                    mButtonReply.setBackgroundResource(R.drawable.btn_bg_blue);
                    setWriteViewShow();
                }
            }
        }
    };

    /**
     * Empties the box and hides the reply-target label; through the watcher this also resets the
     * mode to write and unchecks the secret toggle.
     */
    private void setCommentClear() {
        mEditTextReply.setText("");
        mTextViewReplyID.setVisibility(View.GONE);
    }

    /**
     * Sends the edit for mEditingBPCommentData's comment id on a worker thread. A non-success
     * result restores the saved text and secret flag on the main thread and refreshes the list;
     * success only toasts in debug builds.
     */
    private void modifyComment(final int isSecret, final String comment, final boolean oldSecret,
                               final String oldComment) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    BPCommentManager commentMgr = new BPCommentManager(mMainActivity);
                    final BPResult bpResult = commentMgr.modifyComment(mEditingBPCommentData.nCommentId, isSecret, comment);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (bpResult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
                                if (Log.DEBUG)
                                    ToastBookple.showToastMessage(mMainActivity, "로그 - 전송완료");
                            } else {
                                if (Log.DEBUG)
                                    ToastBookple.showToastMessage(mMainActivity, bpResult.ErrorMessage
                                            + "(작성된글의 commentID셋팅하는 작업필요, Manager작업필요!!!! )");
                                Log.e(TAG, "수정이면 되돌리기");
                                mEditingBPCommentData.bIsSecret = oldSecret;
                                mEditingBPCommentData.szComment = oldComment;
                                mAdapterFeedDetail.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Fetches the post on a worker thread and appends rows in a fixed order: header, message
     * parts, shared post, reading entries with their more row, the like row, the like-member row,
     * the more-comments button, comments, and the bottom spacer. Without a network it returns
     * after NetworkUtil's toast, and the loading indicator is cleared in finally.
     */
    public void setLoadFeedDetail() {
        if (NetworkUtil.IsNetworkAvailableDefaultToast(mMainActivity)) {
            mMainActivity.setCenterBPLoading(true);
            new Thread() {
                @Override
                public void run() {
                    try {
                        Log.e(TAG, "setLoadFeedDetail mFeedID: " + mFeedID);
                        try {
                            // A fixed one-second pause comes before the request on every load.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        BPFeedDetailData bpFeedDetailData = null;
                        // Without an id the post stays null, no rows are added and only the
                        // finally block's indicator reset runs.
                        if (mFeedID != null && mFeedID.length() > 0) {
                            BPFeedManager bpFeedManager = new BPFeedManager(mMainActivity);
                            bpFeedDetailData = bpFeedManager.getFeedDetailData(mFeedID, -1);
                        }
                        mBPFeedDetailData = bpFeedDetailData;
                        if (mBPFeedDetailData != null) {
                            // The header row reads mBPFeedDetailData in its constructor, so it is
                            // created only after the fetched post is stored.
                            mViewItemlist.add(new DetailViewitem_FeedItemAndUser());
                            // A nonzero nErrorResult counts as a loaded post here; zero takes the
                            // else branch, which closes the screen through onBackPressed.
                            if (mBPFeedDetailData.nErrorResult != 0) {
                                Log.e(TAG, "setLoadFeedDetail 피드 타입: " + mBPFeedDetailData.mnFeedType);
                                // 피드 상단
                                for (int i = 0; i < mBPFeedDetailData.arrayBPBpFeedMessageData.size(); i++) {
                                    Log.e(TAG, "setLoadFeedDetail 피드상데 데이타들 i: " + i);
                                    BPFeedMessageData data = mBPFeedDetailData.arrayBPBpFeedMessageData.get(i);
                                    // MESSAGE_ITEMID parts become cover rows, MESSAGE_UNDERLINE
                                    // parts plain text rows, and every other part a review row
                                    // that picks text, image or media by part type while binding.
                                    if (data.mnPartType == BPFeedMeesageDataType.MESSAGE_ITEMID) {
                                        mViewItemlist.add(new DetailViewitem_MessageItems(data));
                                    } else if (data.mnPartType == BPFeedMeesageDataType.MESSAGE_UNDERLINE) {
                                        mViewItemlist.add(new DetailViewitem_MessageUnderline(data));
                                    } else {
                                        mViewItemlist.add(new DetailViewitem_MessageReview(data));
                                    }
                                }

                                // 공유 피드 반영
                                Log.e(TAG, "setLoadFeedDetail 공유피드 mnSourceId : " + mBPFeedDetailData.mnSourceId
                                        + "mBPFeedDetailData.mSourceFeedData");
                                // A positive source id means this post shares another post; the
                                // share row reads mSourceFeedData in its field initializer.
                                if (mBPFeedDetailData.mnSourceId > 0) {
                                    mViewItemlist.add(new DetailViewitem_ShareFeed());
                                }

                                // The bar toggle is a view, so its like state is set on the main
                                // thread through mHandler.
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        Log.e(TAG, "setLoadFeedDetail mBPFeedDetailData.mnLoginerLikeType:" + mBPFeedDetailData.mnLoginerLikeType);
                                        if (mBPFeedDetailData.mnLoginerLikeType == 1)
                                            mCheckBoxImageText_like.setChecked(true);
                                        else
                                            mCheckBoxImageText_like.setChecked(false);
                                    }
                                });

                                // Reading entries are added only when the list reports rows; the
                                // more row follows while the current page is below the page count,
                                // for example page 1 of 3.
                                if (mBPFeedDetailData.bpBookAllListData != null && mBPFeedDetailData.bpBookAllListData.mnTotalRowCount > 0) {
                                    Log.e(TAG, "setLoadFeedDetail 활동피드가져오기 ");
                                    for (int i = 0; i < mBPFeedDetailData.bpBookAllListData.mArrayBooksReadingItem.size(); i++) {
                                        BPBookReadingListItem data = mBPFeedDetailData.bpBookAllListData.mArrayBooksReadingItem.get(i);
                                        mViewItemlist.add(new DetailViewitem_MessageReading(data));
                                    }
                                    if (mBPFeedDetailData.bpBookAllListData.mnCurrentPage < mBPFeedDetailData.bpBookAllListData.mnMaxPageCount) {
                                        mViewItemlist.add(new DetailViewitem_MessageReadingMore());
                                    }
                                }

                                Log.e(TAG, "setLoadFeedDetail 피드 좋아요 상태 : " + mBPFeedDetailData.mnLoginerLikeType);
                                if (mBPFeedDetailData.mnLoginerLikeType == 1) {
                                    mViewItemlist.add(new DetailViewitem_FeedLike(true));
                                } else {
                                    mViewItemlist.add(new DetailViewitem_FeedLike(false));
                                }

                                // The size is read before the add, so mLikePosition equals the
                                // index the like-member row receives; the row is added only when
                                // likes exist and the list is present.
                                if (mBPFeedDetailData.arrayLikeList != null && mBPFeedDetailData.mnLikeCount > 0) {
                                    mLikePosition = mViewItemlist.size();
                                    mViewItemlist.add(new DetailViewitem_CountMember(1,
                                            1, null, mBPFeedDetailData.arrayLikeList, mBPFeedDetailData.mnLikeCount, true));
                                }

                                // 여기까지는 고정
                                Log.e(TAG, "댓글 가져오기 ");
                                // Runs on this worker thread and appends the more-comments button
                                // and comment rows directly, so it sits after the fixed rows and
                                // before the spacer row.
                                getReplyDataFromServer();
                                mViewItemlist.add(new DetailViewitem_LAST());

                                // The adapter is created only on the main thread, after every row
                                // is in place.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setDetailPost();
                                    }
                                });

                            }else{
                                // The error branch stops the indicator, toasts the server's
                                // message in debug builds and leaves the screen.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMainActivity.setCenterBPLoading(false);
                                        if (Log.DEBUG)
                                            ToastBookple.showToastMessage(mMainActivity, mBPFeedDetailData.ErrorMessage);

                                        mMainActivity.onBackPressed();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "setLoadFeedDetail e: " + e);
                    } finally {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mMainActivity.setCenterBPLoading(false);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * The server's comment page with its cursor. getMoreReply reads its top key and total to fetch
     * older comments, and setDetailPost reads bIsCommentable; it is null until the first comment
     * fetch returns.
     */
    private BPCommentList mBPCommentList;

    /**
     * Runs on the calling thread. It resets the local array, fetches up to 100 recent comments,
     * adds a more-comments row when any came back, then appends one row per comment sharing the
     * array's object.
     */
    private void getReplyDataFromServer() {
        try {
            BPCommentManager commentMgr = new BPCommentManager(mMainActivity);
            if (mArrayListUserReply == null) {
                mArrayListUserReply = new BPCommentList();
            } else {
                mArrayListUserReply.arrCommentList.clear();
            }
            mBPCommentList = commentMgr.getRecentCommentList(mBPFeedDetailData.mnPaperId, 100);
            // mReadMoreVisible becomes true when every comment is already loaded, for example 12
            // loaded of 12 total; the more button hides in that case and shows otherwise.
            if(mBPCommentList != null && mBPCommentList.arrCommentList.size() >= mBPCommentList.bpCursorData.nTotalRowCount){
                mReadMoreVisible = true;
            }else{
                mReadMoreVisible = false;
            }
            // An empty page adds neither the more button nor any comment row.
            if (mBPCommentList.arrCommentList.size() > 0) {
                mViewItemlist.add(new DetailViewitem_MoreReplyButton());
            }
            for (BPCommentData bpCommentData : mBPCommentList.arrCommentList) {
                mArrayListUserReply.arrCommentList.add(bpCommentData);
                mViewItemlist.add(new DetailViewitem_Reply(mArrayListUserReply.arrCommentList
                        .get(mArrayListUserReply.arrCommentList.size() - 1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the next reading page, 10 entries per page, for the post's author and feed, then
     * inserts the entries where the more row stands. Only nErrorResult 1 is applied; every path
     * ends with a list refresh and the indicator cleared in finally.
     */
    private void getMoreReading() {
        if (mBPFeedDetailData != null) {
            mMainActivity.setCenterBPLoading(true);
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        BPBooksManager bpbooksManger = new BPBooksManager(mMainActivity);
                        // The page asked for is the stored current page plus one, and the stored
                        // total row count is sent along with it.
                        final BPBookAllListData temp = bpbooksManger.getFeedReadingList(mBPFeedDetailData.mBPOrgFeedUser.szCustKey, mBPFeedDetailData.FeedId,
                                mBPFeedDetailData.bpBookAllListData.mnCurrentPage + 1, mBPFeedDetailData.bpBookAllListData.mnTotalRowCount,
                                10);
                        if (temp != null && temp.nErrorResult == 1) {
                            // The page fields are copied from the response before the rows change,
                            // so the next click asks for the page after this one.
                            mBPFeedDetailData.bpBookAllListData.mnCurrentPage = temp.mnCurrentPage;
                            mBPFeedDetailData.bpBookAllListData.mnMaxPageCount = temp.mnMaxPageCount;
                            mBPFeedDetailData.bpBookAllListData.mnPageSize = temp.mnPageSize;
                            mBPFeedDetailData.bpBookAllListData.mnTotalRowCount = temp.mnTotalRowCount;
                            mBPFeedDetailData.bpBookAllListData.mArrayBooksReadingItem.addAll(temp.mArrayBooksReadingItem);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {

                            // insertPoint ends at the index of the last more row in the list, or 0
                            // when none is found.
                            int insertPoint = 0;
                            for (int i = 0; i < mViewItemlist.size(); i++) {
                                if (mViewItemlist.get(i) instanceof DetailViewitem_MessageReadingMore) {
                                    insertPoint = i;
                                }
                            }

                            // On the last page, for example page 3 of 3, the more row is removed
                            // and new rows take its old index; otherwise they are inserted just
                            // above it, so it stays at the end.
                            if (temp.mnMaxPageCount == temp.mnCurrentPage) {
                                mViewItemlist.remove(insertPoint);
                            }

                            // insertPoint advances after each insert so the entries keep the
                            // server's order.
                            for (BPBookReadingListItem data : temp.mArrayBooksReadingItem) {
                                mViewItemlist.add(insertPoint, new DetailViewitem_MessageReading(data));
                                insertPoint++;
                            }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapterFeedDetail.notifyDataSetChanged();
                                mMainActivity.setCenterBPLoading(false);
                            }
                        });
                    }
                }
            };
            thread.start();


        }
    }

    /**
     * True hides the more-comments button; it is set whenever loaded comments reach the server's
     * total.
     */
    private boolean mReadMoreVisible = false;
    /**
     * Fetches up to 100 older comments using the stored cursor's top key and total, then on the
     * main thread puts them right after the more button and at the front of the comment array, and
     * copies the new cursor into mBPCommentList. It returns at once when no first page exists.
     */
    private void getMoreReply() {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    if (mBPCommentList == null)
                        return;
                    BPCommentManager commentMgr = new BPCommentManager(mMainActivity);
                    if (mArrayListUserReply == null) {
                        mArrayListUserReply = new BPCommentList();
                    }

                    final BPCommentList bpCommentList = commentMgr.getMoreCommentList(mBPFeedDetailData.mnPaperId,
                            mBPCommentList.bpCursorData.mszTopKey, mBPCommentList.bpCursorData.nTotalRowCount, 100);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                    try {
                    int insertPoint = 0;
                    // insertPoint ends just below the last more button found, or 0 when there is
                    // none.
                    for (int i = 0; i < mViewItemlist.size(); i++) {
                        if (mViewItemlist.get(i) instanceof DetailViewitem_MoreReplyButton) {
                            // insertPoint advances in the loop below, so fetched comments keep
                            // server order under the button. Server order A, B, C is shown as A,
                            // B, C, and goes to the front of the comment array in the same order.
                            insertPoint = i + 1;
                        }
                    }
                    int arrayInsertPoint = 0;
                    for (BPCommentData bpCommentData : bpCommentList.arrCommentList) {
                        mArrayListUserReply.arrCommentList.add(arrayInsertPoint, bpCommentData);
                        arrayInsertPoint++;
                        mViewItemlist.add(insertPoint, new DetailViewitem_Reply(bpCommentData));
                        insertPoint++;
                        // Adding to mBPCommentList's own list grows its size, so the total check
                        // below can hide the button once everything is loaded.
                        mBPCommentList.arrCommentList.add(bpCommentData);
                    }
                    // The flags and cursor are replaced so the next click continues from where
                    // this page ended.
                    mBPCommentList.bIsCommentable = bpCommentList.bIsCommentable;
                    mBPCommentList.bIsAnonymousCommentWrite = bpCommentList.bIsAnonymousCommentWrite;
                    mBPCommentList.bpCursorData.mszTopKey = bpCommentList.bpCursorData.mszTopKey;
                    mBPCommentList.bpCursorData.mszBottomKey = bpCommentList.bpCursorData.mszBottomKey;
                    mBPCommentList.bpCursorData.mszType = bpCommentList.bpCursorData.mszType;
                    mBPCommentList.bpCursorData.nTotalRowCount = bpCommentList.bpCursorData.nTotalRowCount;
                    // For example 100 loaded of 150 total keeps the button; after 50 more, 150 of
                    // 150 hides it on the next bind.
                    if(mBPCommentList != null && mBPCommentList.arrCommentList.size() >= mBPCommentList.bpCursorData.nTotalRowCount){
                       mReadMoreVisible = true;
                    }else{
                        mReadMoreVisible = false;
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The refresh is posted after the insert post, so the handler runs the insert
                    // first and the refresh sees the new rows.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapterFeedDetail.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        thread.start();


    }

    /**
     * Builds a new adapter over mViewItemlist and applies the one-shot scroll requests. A reply
     * request wins over a like request; with neither, a saved first row of 0 restores the saved
     * top offset. When the comment page disallows comments the box is disabled and shows a hint.
     */
    public void setDetailPost() {
        // In write state the header is left as it is, keeping the cancel action.
        if (headerType == HEADER_NORMAL) {
            setWriteViewHeader();
        }
        LayoutInflater inflater = LayoutInflater.from(mMainActivity);
        mAdapterFeedDetail = new AdapterFeedDetail(mMainActivity, inflater, mViewItemlist);
        mListView_FeedDetailAll.setAdapter(mAdapterFeedDetail);

        Log.e(TAG, "setDetailPost 빈 이미지 높이: " + beforeH);

        Log.e(TAG,
                "setDetailPost 빈 이미지 높이: " + beforeH + " ,mIsStartReplyPosition: " + mIsStartReplyPosition);
        // 댓글이 있는지 없는지 생각해서
        Log.e(TAG,"setDetailPost 코멘트 유무: "+(mBPCommentList != null ? String.valueOf(mBPCommentList.bIsCommentable) : "null"));
        // Comments count as allowed when no comment page was fetched.
        boolean bComment = true;
        if (mBPCommentList != null) {
            bComment = mBPCommentList.bIsCommentable;
        }
        if(!bComment){
            //댓글이 작성할수 없는 상태
            mEditTextReply.setHint(R.string.feed_detail_no_reply_hint);
            mEditTextReply.setEnabled(false);
        }
        Log.e(TAG, "setDetailPost mIsStartReplyPosition: " + mIsStartReplyPosition + "," + bComment);
        // 댓글로 달리기
        if (mIsStartReplyPosition && bComment) {
            // Cleared before use so a later setDetailPost does not repeat the jump.
            mIsStartReplyPosition = false;
            mEditTextReply.requestFocus();
            // After a 500 ms pause the last row is selected on the main thread; 300 ms later the
            // keyboard is requested for the box when mNeedKeyboard is set, and the flag is
            // cleared.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.eMethod(this, " mAdapterFeedDetail.getCount(): " + mAdapterFeedDetail.getCount());

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView_FeedDetailAll.setSelection(mAdapterFeedDetail.getCount() - 1);

                        }
                    });
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mNeedKeyboard) {
                        mNeedKeyboard = false;
                        InputMethodManager input = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        input.showSoftInput(mEditTextReply, InputMethodManager.SHOW_IMPLICIT);
                        input.showSoftInput(mEditTextReply, 0);
                    }
                }
            }).start();

        }else if(mIsStartLikePosition){
            Log.eMethod(this," mLikePosition: "+mLikePosition);

            // Selects the row just above the like-member row, then clears both the request and the
            // stored position.
            mListView_FeedDetailAll.setSelection(mLikePosition -1);
            mIsStartLikePosition = false;
            mLikePosition = -1;

        } else {
            // The saved top offset is restored only when the first visible row was row 0.
            if (mPosition == 0) {
                mListView_FeedDetailAll.setSelectionFromTop(mPosition, mListPositionY);
            }
        }
    }

    /**
     * Handles taps on links in HTML review text: links with a custkey parameter open a profile,
     * links with an ISBN parameter open an item page, and other http links go to the activity's
     * setStartUrl.
     */
    public class CustomLinkMovementMethod extends LinkMovementMethod {
        String TAG = "CustomLinkMovementMethod";

        private CustomLinkMovementMethod() {
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Only a finger release triggers a link; other actions fall through to the default
            // handling.
            int action = event.getAction();
            Log.e(TAG, "onTouchEvent action: " + action);
            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // The tap point is moved from view coordinates into text coordinates by removing
                // the padding and adding the scroll, then mapped to a line and a character offset
                // in that line.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Every URLSpan covering that offset is returned; the first one decides the
                // action.
                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
                Log.d(TAG, "CustomLinkMovementMethod link: " + link);
                if (link != null && link.length > 0) {
                    Log.d(TAG, "CustomLinkMovementMethod url: " + link[0].getURL() + ", link length: " + link.length);
                    String url = link[0].getURL();
                    // A link whose address lacks http opens nothing, but the tap is still consumed
                    // by the return below.
                    if (url.contains("http")) {
                        // The custkey query value goes to showUserFragment; a link that only
                        // contains the text custkey outside a parameter passes null.
                        if (url.contains("custkey")) {
                            Log.d(TAG, "CustomLinkMovementMethod custkey url: " + url);
                            Uri uri = Uri.parse(url);
                            if (uri != null) {
                                String key = uri.getQueryParameter("custkey");
                                Log.d(TAG, "CustomLinkMovementMethod custkey : " + key);
                                mMainActivity.showUserFragment(key);
                            }
                        } else if (url.contains("ISBN")) {
                            Log.d(TAG, "CustomLinkMovementMethod custkey url: " + url);
                            Uri uri = Uri.parse(url);
                            if (uri != null) {
                                // Book links pass the ISBN parameter and the post's paper id, or
                                // -1 before the post has loaded.
                                String key = uri.getQueryParameter("ISBN");
                                Log.d(TAG, "CustomLinkMovementMethod custkey : " + key);
                                mMainActivity.showItemFragment_isbn(key, mBPFeedDetailData != null ? mBPFeedDetailData.mnPaperId : -1);
                            }
                        } else {
                            mMainActivity.setStartUrl(url);
                        }
                    }
                    // Returning true consumes any release that landed on a link span.
                    return true;
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }

    int beforeH = 0;
    public String lastImagUrl = null;
    public int beforeSize = 0;

    /**
     * Resizes an image view to its loaded bitmap; starting, failure and cancel only log or do
     * nothing.
     */
    public class ImageFullLoadListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            Log.e(TAG, "onLoadingFailed  imageUri: " + imageUri + "," + failReason.getType());

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
        /**
         * Last scaled height computed; held on the listener, which every image row shares.
         */
        int plusSize = 0;
        /**
         * Small bitmaps are shown at their pixel size times screen density; wider ones are scaled
         * to the available width with their aspect ratio kept, and only the height is written.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Log.e(TAG, "onLoadingComplete");
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                int fragmentWidth = mMainActivity.getFragmentWidth();
                int imageWdith = loadedImage.getWidth();
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // The available width is the fragment width minus the side margin dimension.
                int width = (int) (fragmentWidth - mMainActivity.getResources().getDimension(R.dimen.default_margin_LeftRight_2));
                float density = DisplayData.Denstity(mMainActivity);
                // A bitmap counts as small when its density-scaled width is under both the
                // available width and 500 dp. For example with density 2, a 200 px wide bitmap
                // scales to 400 px, under 700 px and under 1000, so the view becomes 400 px wide
                // and twice the bitmap's height.
                if (imageWdith * density < width && imageWdith * density < (float) 500 * density) {
                    params.width = (int) (imageWdith * DisplayData.Denstity(mMainActivity));
                    params.height = (int) (loadedImage.getHeight() * DisplayData.Denstity(mMainActivity));
                } else {
                    // Falls back to the view's own width when the computed width is zero or less.
                    if (width <= 0) {
                        width = view.getWidth();
                    }
                    if (Log.DEBUG) {
                        Log.e(TAG, "onLoadingComplete  # " + width + " 비트맵 너비" + loadedImage.getWidth());
                    }
                    // rate is bitmap pixels per view pixel: a 1400 by 700 bitmap in 700 px gives
                    // rate 2 and a height of 350; the width stays as the layout gave it.
                    float rate = (float) loadedImage.getWidth() / width;
                    plusSize = (int) (loadedImage.getHeight() / rate);
                    if (Log.DEBUG)
                        Log.e(TAG, "onLoadingComplete  # 레이높이: " + params.height + " ,이미지높: " + plusSize + ", 레이넓: "
                                + params.width);
                    params.height = plusSize;
                }
                imageView.setLayoutParams(params);
                imageView.requestLayout();
            }
        }
    }

    /**
     * Sends the new secret level inside WaitDialog's runnable. On result 1 the level is stored and
     * the post goes to the activity's setFeedDataChange with -1 on the main thread; any other
     * result only toasts in debug builds.
     */
    public void setFeedSecret(final int value) {
        new WaitDialog(mMainActivity).wait("피드 공개 여부 처리중", new Runnable() {
            @Override
            public void run() {
                BPFeedManager bpFeedManager = new BPFeedManager(mMainActivity);
                BPResult bpResult = bpFeedManager.setFeedSecretLevel(mBPFeedDetailData.FeedId, value);
                if (bpResult != null && (bpResult.nErrorResult == 1)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Log.DEBUG)
                                ToastBookple.showToastMessage(mMainActivity, "로그 - 처리 OK");
                            mBPFeedDetailData.mnSecretLevel = value;

                            mMainActivity.setFeedDataChange(mBPFeedDetailData, -1);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Log.DEBUG)
                                ToastBookple.showToastMessage(mMainActivity, "처리 못함");
                        }
                    });
                }
            }
        });


    }

    /**
     * Deletes the post inside WaitDialog's runnable and, on result 1, leaves the screen through
     * onBackPressed; any other result only toasts in debug builds.
     */
    public void setFeedDelete() {
        new WaitDialog(mMainActivity).wait("피드 삭제 중", new Runnable() {
            @Override
            public void run() {
                BPFeedManager bpFeedManager = new BPFeedManager(mMainActivity);
                BPResult bpResult = bpFeedManager.setFeedDelete(mBPFeedDetailData.FeedId);
                if (bpResult != null && (bpResult.nErrorResult == 1)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Log.DEBUG)
                                ToastBookple.showToastMessage(mMainActivity, "피드지움 OK");
                            mMainActivity.onBackPressed();
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Log.DEBUG)
                                ToastBookple.showToastMessage(mMainActivity, "피드지우지 못함");
                        }
                    });
                }
            }
        });
    }

    /**
     * Hides another user's post from the feed inside WaitDialog's runnable and leaves the screen
     * on result 1; any other result only toasts in debug builds.
     */
    public void setFeedFriendHide() {

        new WaitDialog(mMainActivity).wait("피드 숨기기 중", new Runnable() {
            @Override
            public void run() {
                BPFeedManager bpFeedManager = new BPFeedManager(mMainActivity);
                BPResult bpResult = bpFeedManager.setFriendFeedHide(mBPFeedDetailData.FeedId);
                if (bpResult != null && (bpResult.nErrorResult == 1)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Log.DEBUG)
                                ToastBookple.showToastMessage(mMainActivity, "숨기기 OK");
                            mMainActivity.onBackPressed();
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Log.DEBUG)
                                ToastBookple.showToastMessage(mMainActivity, "숨기기 못함");
                        }
                    });
                }

            }
        });
    }

    /**
     * 유튜브 URL에서 동영상 ID를 추출한다. 없으면 null
     *
     * @param ytUrl
     */
    public static String extractYTId(String ytUrl) {
        // The whole string must match; group 1 is the text after the last known marker up to a
        // hash, ampersand or question mark. For example a link ending in watch?v=abc123&t=5 yields
        // abc123, and a string with no marker yields null.
        String vId = null;
        Pattern pattern = Pattern.compile(".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*");
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.matches()) {
            vId = matcher.group(1);
        }
        return vId;
    }

    /**
     * 메인뷰(피드목록에서 포스트 타입별 뷰)
     */
    public enum DetailViewType {

        /**
         * Each row kind returns its constant's ordinal as its view type, so the adapter hands a
         * recycled view only to a row of the same kind.
         */
        VIEW_TYPE_ITEMUSER, VIEW_TYPE_DETAIL_REVIEW, VIEW_TYPE_DETAIL_UNDERINE, VIEW_TYPE_DETAIL_READING, VIEW_TYPE_READING_REPLY, 	// MoreButton
        VIEW_TYPE_DETAIL_ITEMS, VIEW_TYPE_SHARE, VIEW_TYPE_FEED_LIKE, VIEW_TYPE_COUNTMEMBER,

        VIEW_TYPE_REPLY, VIEW_TYPE_MORE_REPLY,
        VIEW_TYPE_LASTMARGIN
    }


    /**
     * 포스트 아이템 정보
     */
    public class DetailViewitem_FeedItemAndUser implements ViewItem {

        /**
         * The top row: book cover, author block, edit menu, title and subject. The item and user
         * are captured when the row is created; the rest of the post is read at bind time.
         */
        private BPUser bpUser;
        private BPItem bpItem;

        /**
         * Must be created after mBPFeedDetailData is set, since the constructor reads it.
         */
        public DetailViewitem_FeedItemAndUser() {
            if (mBPFeedDetailData.mBPItem != null) {
                bpItem = mBPFeedDetailData.mBPItem;
            } else {
                bpItem = null;
            }

            bpUser = mBPFeedDetailData.mBPFeedUser;
        }

        @Override
        public int getViewType() {
            return DetailViewType.VIEW_TYPE_ITEMUSER.ordinal();
        }

        /**
         * Binds the header on every call; listeners are rebuilt each time because the view may be
         * recycled.
         */
        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_1_item_user, null);
            }
            BPItemCover bpItemCover = (BPItemCover) view.findViewById(R.id.feedDetailItemUser_BPItemCover);
            // On narrow fragments the cover uses the smaller button set.
            if(mMainActivity.getFragmentWidth_DP() <= CommonData.COVER_STARTBOX_W_320){
                bpItemCover.setMinButtons(StarBoxWithCoverButtons.WIDTHTYPE_W_SMALL_2);
            }
            // An item id of 0 or below means no book, so the cover is hidden; otherwise the cover
            // is bound with this fragment as its ItemListener.
            if (bpItem != null && bpItem.nItemId > 0) {
                bpItemCover.setVisibility(View.VISIBLE);
                bpItemCover.setBPItem(bpItem, mBPFeedDetailData.mnPaperId, (mBPFeedDetailData != null) ? mBPFeedDetailData.mBpItemReading : null, FeedDetailFragment.this, imageLoader, imageLoaderOption, mMainActivity.mCoverImageLoadingListener,mMainActivity.getFragmentWidth());
                // The first cover path becomes the share image unless another row has already set
                // one.
                if(mShareOneImage == null){
                    mShareOneImage = bpItemCover.mCoverPath;
                }
                bpItemCover.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMainActivity.showItemFragment(bpItem, (mBPFeedDetailData != null)? mBPFeedDetailData.mnPaperId : -1);
                    }
                });
            } else {
                bpItemCover.setVisibility(View.GONE);
            }

            Log.e(TAG, "// 피드글유저 " + mBPFeedDetailData.mBPOrgFeedUser.szNickName);
            View viewFeedUser = view.findViewById(R.id.feedDetailItemUser_userInfo);

            CircleImageView1 templeteReplyUserInfo_CircleImageView1 = (CircleImageView1) viewFeedUser
                    .findViewById(R.id.TempleteReplyUserInfo_CircleImageView1);

            mMainActivity.getBPImageLoader().DisplayImageWithMask(
                    AladinURLInfo.getFaceDefaultUrl(mBPFeedDetailData.mBPOrgFeedUser.szFaceImage),
                    templeteReplyUserInfo_CircleImageView1.mImageViewFace, list_item_user_image1_size, list_item_user_image1_size, R.drawable.photo_bg_main, 0);

            TextView mTextViewFeedUser = (TextView) viewFeedUser.findViewById(R.id.TempleteReplyUserInfo_TextView_userID);
            mTextViewFeedUser.setText(mBPFeedDetailData.mBPOrgFeedUser.szNickName);
            TextView mTextViewFeedDate = (TextView) viewFeedUser.findViewById(R.id.TempleteReplyUserInfo_TextView_date);
            mTextViewFeedDate.setText(mBPFeedDetailData.mszFeedDate);
            RatingBar rating = (RatingBar) viewFeedUser.findViewById(R.id.TempleteReplyUserInfo_RatingBar_userRating);

            ImageView secret = (ImageView) viewFeedUser.findViewById(R.id.TempleteReplyUserInfo_ImageView_secret);
            // Types up to 16 show the secret-level icon; higher types hide both the icon and the
            // rating. Within the lower types the rating shows only with a book and a type above 1.
            if (mBPFeedDetailData.mnFeedType <= 16) { // 정보 제외
                secret.setVisibility(View.VISIBLE);
                secret.setBackgroundResource(TypeToResource.feedSecretlevelToImage(mBPFeedDetailData.mnSecretLevel));
                if (mBPFeedDetailData.mBPItem != null && mBPFeedDetailData.mBPItem.nItemId > 0 && mBPFeedDetailData.mnFeedType > 1) {
                    rating.setVisibility(View.VISIBLE);
                    rating.setRating(mBPFeedDetailData.mnReviewRank);
                } else {
                    rating.setVisibility(View.INVISIBLE);
                }
            } else {
                secret.setVisibility(View.GONE);
                rating.setVisibility(View.INVISIBLE);
            }

            ImageButton mImageButtonEdit = (ImageButton) viewFeedUser.findViewById(R.id.TempleteReplyUserInfo_ImageButton_Edit);
            // The edit button shows only on the signed-in user's own post.
            if (getMyCustkey() != null && getMyCustkey().equals(mBPFeedDetailData.mBPOrgFeedUser.szCustKey)) {
                mImageButtonEdit.setVisibility(View.VISIBLE);
            } else {
                mImageButtonEdit.setVisibility(View.GONE);
            }
            mImageButtonEdit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mBPFeedDetailData.mBPOrgFeedUser.szCustKey.equals(AccountBP.getLoginUserKey(mMainActivity))
                            && mBPFeedDetailData.mnFeedType <= 16) { // 정보 제외

                        // Maps the current secret level to the dialog's preselected index: level 0
                        // gives 2, level 1 gives 0, level 2 gives 1, and any other level gives -1.
                        // The menu below uses the reverse mapping, where index 0 sets level 1,
                        // index 1 sets 2 and index 2 sets 0.
                        int secretValue = -1;
                        switch (mBPFeedDetailData.mnSecretLevel) {
                            case 0:
                                secretValue = 2;
                                break;
                            case 1:
                                secretValue = 0;
                                break;
                            case 2:
                                secretValue = 1;
                                break;
                        }

                        // Types up to 6 get the full menu with an edit entry at index 3 and delete
                        // at 4; higher types get the same three level entries and delete at 3.
                        // Delete always asks for confirmation first.
                        if (mBPFeedDetailData.mnFeedType <= 6) {
                            mListDialog = new FeedChangeDialog(mMainActivity, mImageButtonEdit, R.array.feed_edit_my,secretValue,mMainActivity.getFragmentWidth(),
                                    new FeedChangeDialogClickListener() {

                                        @Override
                                        public void clickedItem(int position) {
                                            mListDialog.dismiss();
                                            switch (position) {
                                                case 0:
                                                    setFeedSecret(1);
                                                    break;
                                                case 1:
                                                    setFeedSecret(2);
                                                    break;
                                                case 2:
                                                    setFeedSecret(0);
                                                    break;
                                                case 3:
                                                    mMainActivity.editPaper(mBPFeedDetailData);
                                                    break;
                                                case 4:
                                                    Alert.alertCancel(mMainActivity, R.string.feed_delete, new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            setFeedDelete();
                                                        }
                                                    });
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            mListDialog = new FeedChangeDialog(mMainActivity, mImageButtonEdit, R.array.feed_edit_my_activity, secretValue,mMainActivity.getFragmentWidth(),
                                    new FeedChangeDialogClickListener() {

                                        @Override
                                        public void clickedItem(int position) {
                                            mListDialog.dismiss();
                                            switch (position) {
                                                case 0:
                                                    setFeedSecret(1);
                                                    break;
                                                case 1:
                                                    setFeedSecret(2);
                                                    break;
                                                case 2:
                                                    setFeedSecret(0);
                                                    break;

                                                case 3:
                                                    Alert.alertCancel(mMainActivity, R.string.feed_delete, new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            setFeedDelete();
                                                        }
                                                    });
                                                    break;
                                            }
                                        }
                                    });
                        }
                        mListDialog.show();
                    } else {
                        // Any other case gets the friend menu: index 0 only closes it and index 1
                        // hides the post.
                        mListDialog = new FeedChangeDialog(mMainActivity, mImageButtonEdit, R.array.feed_edit_friend, -1,mMainActivity.getFragmentWidth(),
                                new FeedChangeDialogClickListener() {

                                    @Override
                                    public void clickedItem(int position) {
                                        mListDialog.dismiss();
                                        switch (position) {
                                            case 0:
                                                mListDialog.dismiss();
                                                break;

                                            case 1:
                                                setFeedFriendHide();
                                                break;
                                        }
                                    }
                                });
                        mListDialog.show();
                    }
                }
            });

            // Both the avatar and the nickname open the author's profile.
            OnClickListener userListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mMainActivity.showUserFragment(mBPFeedDetailData.mBPOrgFeedUser);
                }
            };
            templeteReplyUserInfo_CircleImageView1.setOnClickListener(userListener);
            mTextViewFeedUser.setOnClickListener(userListener);

            View ViewTitleAuthor = view.findViewById(R.id.feedDetailItemUser_View_TitleAuthor);
            TextView feedTitle = (TextView) view.findViewById(R.id.feedDetailItemUser_TextView_BookTitle);
            TextView feedAuthor = (TextView) view.findViewById(R.id.feedDetailItemUser_TextView_BookAuthor);
            TextView feedSubject = (TextView) view.findViewById(R.id.feedDetailItemUser_TextView_Subject);
            if (bpItem != null && bpItem.nItemId > 0) {
                feedTitle.setText(bpItem.szTitle);
                feedAuthor.setText(bpItem.szAuthor);
                ViewTitleAuthor.setVisibility(View.VISIBLE);
                feedTitle.setVisibility(View.VISIBLE);
                feedAuthor.setVisibility(View.VISIBLE);
            } else {
                ViewTitleAuthor.setVisibility(View.GONE);
                feedTitle.setVisibility(View.GONE);
                feedAuthor.setVisibility(View.GONE);
            }

            // The subject line shows only for a non-empty title.
            if (mBPFeedDetailData.mszTitle != null && mBPFeedDetailData.mszTitle.length() > 0) {
                feedSubject.setVisibility(View.VISIBLE);
                feedSubject.setText(mBPFeedDetailData.mszTitle);
            } else {
                feedSubject.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public Object getData() {
            return null;
        }
    }

    /**
     * One comment row. Its look depends on whether the comment is a guest comment, a secret
     * comment the viewer may not read, or a readable comment; tapping the row opens the comment
     * action menu.
     */
    public class DetailViewitem_Reply implements ViewItem {
        BPCommentData mBPCommentData;

        public DetailViewitem_Reply(BPCommentData bpCommentData) {
            mBPCommentData = bpCommentData;
        }

        @Override
        public int getViewType() {
            return DetailViewType.VIEW_TYPE_REPLY.ordinal();

        }

        @Override
        public View getView(final int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            // Creates and tags a holder only for a new view; recycled views reuse the tagged
            // holder, and every field below is set again.
            View view = convertView;

            ReplyViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_4_user_reply, null);
                viewHolder = new ReplyViewHolder();
                view.setTag(viewHolder);
                viewHolder.hiddenPoint = (View) view.findViewById(R.id.feedDeatilUserReply_View_hiddenPoint);
                viewHolder.relativeLayoutAllview = (LinearLayout) view.findViewById(R.id.feedDetailUserReply_allView);
                viewHolder.childMark = (ImageView) view.findViewById(R.id.feedDeatilUserReply_ImageView_childMark);
                viewHolder.face_CircleImageView1 = (CircleImageView1) view.findViewById(R.id.feedDeatilUserReply_CircleImageView1);
                viewHolder.face_secret = (ImageView) view.findViewById(R.id.feedDeatilUserReply_ImageView_secret);
                viewHolder.face_noID = (ImageView) view.findViewById(R.id.feedDeatilUserReply_ImageView_no_id);
                viewHolder.userNick = (TextView) view.findViewById(R.id.feedDeatilUserReply_TextView_userID);
                viewHolder.replyTime = (TextView) view.findViewById(R.id.feedDeatilUserReply_TextView_date);
                viewHolder.replyMessage = (TextView) view.findViewById(R.id.feedDeatilUserReply_TextView_message);
                viewHolder.replyMessageSecret = (ImageView) view.findViewById(R.id.feedDeatilUserReply_ImageView_messageSecret);
                viewHolder.likeCheckBox = (CheckBoxTextLike) view.findViewById(R.id.feedDeatilUserReply_CheckBoxTextLike);
                viewHolder.likeMemberView = (View) view.findViewById(R.id.feedDeatilUserReply_TempleteImageAndText);
                viewHolder.likeMemberIcon = (ImageView) viewHolder.likeMemberView
                        .findViewById(R.id.TempleteImageAndText_ImageView_infoIcon);
                viewHolder.likeMemberCount = (TextView) viewHolder.likeMemberView
                        .findViewById(R.id.TempleteImageAndText_TextView_number);
                viewHolder.likeMemberIcon.setImageResource(R.drawable.footer_icon02);
            } else {
                viewHolder = (ReplyViewHolder) view.getTag();
            }

            final ReplyViewHolder holder = viewHolder;
            // Listeners are set on every bind because the holder's views may have belonged to
            // another comment.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The adapter position lets the menu insert replies and remove rows by index.
                    showFeedEdit(position, holder.hiddenPoint, (BPCommentData) mBPCommentData);
                }
            });

            OnClickListener userclickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mMainActivity.showUserFragment(mBPCommentData.CommnetUser);
                }
            };

            viewHolder.face_CircleImageView1.setOnClickListener(userclickListener);
            viewHolder.userNick.setOnClickListener(userclickListener);

            viewHolder.likeMemberView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    mMainActivity.showCommentLikeListFrament(mBPCommentData.nCommentId);
                }
            });

            // Replies show a child marker; top-level comments hide it.
            if (mBPCommentData.bIsParent) {
                viewHolder.childMark.setVisibility(View.GONE);
            } else {
                viewHolder.childMark.setVisibility(View.VISIBLE);
            }
            // A comment with no user that is not secret is shown as a guest comment: guest icon,
            // guest name, and the text followed by a close icon built through Html.fromHtml.
            if (mBPCommentData.CommnetUser == null && !mBPCommentData.bIsSecret) { // 비회원
                viewHolder.face_CircleImageView1.setVisibility(View.GONE);
                viewHolder.face_secret.setVisibility(View.GONE);
                viewHolder.face_noID.setVisibility(View.VISIBLE);
                viewHolder.userNick.setVisibility(View.VISIBLE);
                viewHolder.userNick.setText(mBPCommentData.szGuestName);

                // The ImageGetter maps only the icon_close source to a drawable with its own size;
                // any other source gets null.
                String str = "<img src=\"icon_close\" >";
                Spanned spanned = Html.fromHtml(mBPCommentData.szComment + "  " + str, new Html.ImageGetter() {

                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable d = null;
                        if (source.equals("icon_close")) {
                            d = getResources().getDrawable(R.drawable.icon_close);
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        }
                        return d;
                    }
                }, null);

                viewHolder.replyMessage.setText(spanned);
                viewHolder.likeMemberView.setVisibility(View.VISIBLE);
                viewHolder.likeMemberCount.setText(mBPCommentData.nLikeCount + "");
            } else if (mBPCommentData.bIsSecret && !mBPCommentData.CommnetAccess.bView) {
                // A secret comment the viewer may not read shows only the secret face, the date
                // and a placeholder text, with the like count hidden.
                viewHolder.face_CircleImageView1.setVisibility(View.GONE);
                viewHolder.face_secret.setVisibility(View.VISIBLE);
                viewHolder.face_noID.setVisibility(View.GONE);
                viewHolder.replyTime.setText(mBPCommentData.szCommentInDate);
                viewHolder.userNick.setVisibility(View.GONE);
                viewHolder.replyMessage.setText(R.string.this_is_secretReply);
                viewHolder.likeMemberView.setVisibility(View.GONE);
                viewHolder.likeMemberCount.setText("");
            } else {
                // A readable comment shows avatar, nickname, date and text, a lock icon when
                // secret, and the like count.
                viewHolder.userNick.setVisibility(View.VISIBLE);
                viewHolder.userNick.setText(mBPCommentData.CommnetUser.szNickName);
                viewHolder.replyTime.setText(mBPCommentData.szCommentInDate);
                viewHolder.replyMessage.setText(mBPCommentData.szComment);
                if (mBPCommentData.bIsSecret) {
                    viewHolder.replyMessageSecret.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.replyMessageSecret.setVisibility(View.GONE);
                }

                viewHolder.likeMemberView.setVisibility(View.VISIBLE);
                viewHolder.likeMemberCount.setText(mBPCommentData.nLikeCount + "");
                viewHolder.face_CircleImageView1.setVisibility(View.VISIBLE);
                viewHolder.face_secret.setVisibility(View.GONE);
                viewHolder.face_noID.setVisibility(View.GONE);

                mMainActivity.getBPImageLoader().DisplayImageWithMask(
                        AladinURLInfo.getFaceDefaultUrl(mBPCommentData.CommnetUser.szFaceImage),
                        viewHolder.face_CircleImageView1.mImageViewFace, list_item_user_image1_size, list_item_user_image1_size, R.drawable.photo_bg_main, 0);

            }
            // When the box reads checked at click time the click sends 0 and lowers the count,
            // otherwise it sends 1 and raises it; getLikeMenu sets the box checked for a comment
            // not yet liked, so the two read the box the same way.
            viewHolder.likeCheckBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holder.likeCheckBox.isChecked()) {
                        mBPCommentData.nLoginerLikeType = 0;
                        mBPCommentData.nLikeCount--;
                        requestLike(mBPCommentData, 0);
                    } else {
                        mBPCommentData.nLoginerLikeType = 1;
                        mBPCommentData.nLikeCount++;
                        requestLike(mBPCommentData, 1);
                    }
                }
            });

            // The like box is hidden on the viewer's own comments and on every secret comment, and
            // shown with its state on everyone else's readable comments.
            if (mBPCommentData.bIsParent && !mBPCommentData.bIsSecret) {  // 관리자
                if (mBPCommentData.CommnetUser != null
                        && AccountBP.getLoginUserKey(mMainActivity).equals(mBPCommentData.CommnetUser.szCustKey)) { // 본인
                    viewHolder.likeCheckBox.setVisibility(View.GONE);
                } else if (AccountBP.getLoginUserKey(mMainActivity).equals(
                        mBPFeedDetailData.mBPOrgFeedUser.szCustKey)) { // 글작성
                    // 관리자
                    viewHolder.likeCheckBox.setChecked(getLikeMenu(mBPCommentData.nLoginerLikeType));
                    viewHolder.likeCheckBox.setVisibility(View.VISIBLE);
                } else { // 일반
                    viewHolder.likeCheckBox.setChecked(getLikeMenu(mBPCommentData.nLoginerLikeType));
                    viewHolder.likeCheckBox.setVisibility(View.VISIBLE);
                }
            } else if (mBPCommentData.bIsParent && mBPCommentData.bIsSecret) { // 관리자
                if (AccountBP.getLoginUserKey(mMainActivity).equals(mBPFeedDetailData.mBPOrgFeedUser.szCustKey)) {
                    viewHolder.likeCheckBox.setChecked(getLikeMenu(mBPCommentData.nLoginerLikeType));
                    viewHolder.likeCheckBox.setVisibility(View.GONE);
                } else {
                    viewHolder.likeCheckBox.setVisibility(View.GONE);
                }
            } else if (!mBPCommentData.bIsParent && !mBPCommentData.bIsSecret) { // 대댓글
                if (mBPCommentData.CommnetUser != null
                        && AccountBP.getLoginUserKey(mMainActivity).equals(mBPCommentData.CommnetUser.szCustKey)) { // 본인
                    viewHolder.likeCheckBox.setVisibility(View.GONE);
                } else {
                    viewHolder.likeCheckBox.setChecked(getLikeMenu(mBPCommentData.nLoginerLikeType));
                    viewHolder.likeCheckBox.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.likeCheckBox.setVisibility(View.GONE);
            }

            // Top-level comments get a top margin and replies a bottom margin, which visually
            // groups a parent with its replies.
            final int margin = (int) (mMainActivity.getResources().getDimension(R.dimen.default_margin_TopBottom_2));
            if (mBPCommentData.bIsParent) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.relativeLayoutAllview
                        .getLayoutParams();
                params.topMargin = margin;
                viewHolder.relativeLayoutAllview.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.relativeLayoutAllview
                        .getLayoutParams();
                params.bottomMargin = margin;
                viewHolder.relativeLayoutAllview.setLayoutParams(params);
            }
            return view;
        }

        @Override
        public Object getData() {
            return null;
        }
    }

    /**
     * hiddenPoint anchors the action menu; the like count view shows the total and opens the
     * comment's like list.
     */
    public static class ReplyViewHolder {
        View hiddenPoint;
        LinearLayout relativeLayoutAllview;
        ImageView childMark;
        CircleImageView1 face_CircleImageView1;
        ImageView face_secret;
        ImageView face_noID;
        TextView userNick;
        TextView replyTime;
        TextView replyMessage;
        ImageView replyMessageSecret;
        CheckBoxTextLike likeCheckBox;
        View likeMemberView;
        ImageView likeMemberIcon;
        TextView likeMemberCount;
    }

    /**
     * 리플 더보기
     */
    public class DetailViewitem_MoreReplyButton implements ViewItem {

        /**
         * Row above the comments whose button loads older comments; the button hides once
         * mReadMoreVisible is true.
         */
        @Override
        public int getViewType() {
            return DetailViewType.VIEW_TYPE_MORE_REPLY.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            View view = convertView;
            MoreViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_4_user_reply_morebutton, null);
                viewHolder = new MoreViewHolder();
                view.setTag(viewHolder);
                viewHolder.moreReply = (Button) view.findViewById(R.id.fragmentFeedDetailMoreReply_Button_more);
            } else {
                viewHolder = (MoreViewHolder) view.getTag();
            }
            if(mReadMoreVisible){
                viewHolder.moreReply.setVisibility(View.GONE);
            }else {
                viewHolder.moreReply.setVisibility(View.VISIBLE);
            }
            viewHolder.moreReply.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    getMoreReply();
                }

            });
            return view;
        }

        @Override
        public Object getData() {
            return null;
        }
    }

    public static class MoreViewHolder {
        Button moreReply;
    }

    /**
     * Row showing up to three book covers from a part's item list; items past the third get no
     * slot.
     */
    public class DetailViewitem_MessageItems implements ViewItem {

        private BPFeedMessageData bPFeedMessageData;

        public DetailViewitem_MessageItems(BPFeedMessageData bPFeedMessageData) {
            this.bPFeedMessageData = bPFeedMessageData;
        }

        @Override
        public int getViewType() {
            return DetailViewType.VIEW_TYPE_DETAIL_ITEMS.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            View view = convertView;

            ItemHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_2_items, null);
                viewHolder = new ItemHolder();
                view.setTag(viewHolder);

                viewHolder.mLinearLayout_AllView = (LinearLayout) view.findViewById(R.id.feedDetail_LinearLayout_all);
                viewHolder.RoundedImageViewLarge_1 = (RoundedImageViewLarge) view
                        .findViewById(R.id.feedDetail_RoundedImageLarge_1);
                viewHolder.RoundedImageViewLarge_2 = (RoundedImageViewLarge) view
                        .findViewById(R.id.feedDetail_RoundedImageLarge_2);
                viewHolder.RoundedImageViewLarge_3 = (RoundedImageViewLarge) view
                        .findViewById(R.id.feedDetail_RoundedImageLarge_3);
            } else {
                viewHolder = (ItemHolder) view.getTag();
            }

            // Each cover width is a third of the fragment width after two side margins and two
            // divider paddings; the row height is width over 0.72 less 3, and the image 3 less
            // again. For example 1080 px with 30 px margins and 10 px paddings gives w 333, row
            // height 459 and image height 456.
            int w = (int) ((mMainActivity.getFragmentWidth() - mMainActivity.getResources().getDimension(
                    R.dimen.default_margin_LeftRight_1)
                    * 2 - mMainActivity.getResources().getDimension(R.dimen.feed_detail_items_divider_padding) * 2) / 3);
            int heigth = (int) (w / 0.72);
            heigth -= 3;
            int h = heigth - 3;
            viewHolder.mLinearLayout_AllView.getLayoutParams().height = heigth;

            // All slots hide first so a recycled row does not show covers from an earlier item
            // list.
            viewHolder.RoundedImageViewLarge_1.setVisibility(View.GONE);
            viewHolder.RoundedImageViewLarge_2.setVisibility(View.GONE);
            viewHolder.RoundedImageViewLarge_3.setVisibility(View.GONE);
            if (bPFeedMessageData.arrayForItems != null && bPFeedMessageData.arrayForItems.size() > 0) {
                for (int i = 0; i < bPFeedMessageData.arrayForItems.size(); i++) {
                    final BPFeedMessageData data = bPFeedMessageData.arrayForItems.get(i);
                    OnClickListener itemClickListener = new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Each cover opens its item by the part's foreign key and the post's
                            // paper id, or -1 before the post loads.
                            mMainActivity.showItemFragment(data.mnPartFkId,mBPFeedDetailData != null ? mBPFeedDetailData.mnPaperId : -1);
                        }
                    };

                    switch (i) {
                        case 0:
                            viewHolder.RoundedImageViewLarge_1.setVisibility(View.VISIBLE);
                            viewHolder.RoundedImageViewLarge_1.mImageView.getLayoutParams().width = w;
                            viewHolder.RoundedImageViewLarge_1.mImageView.getLayoutParams().height = h;
                            mMainActivity.getBPImageLoader().DisplayBookcoverMask(data.mszPartMessage, viewHolder.RoundedImageViewLarge_1.mImageView, w, h);
                            viewHolder.RoundedImageViewLarge_1.mImageView.setOnClickListener(itemClickListener);
                            // Only the first cover can become the share image.
                            if(mShareOneImage == null){
                                mShareOneImage = data.mszPartMessage;
                            }
                            break;
                        case 1:
                            viewHolder.RoundedImageViewLarge_2.setVisibility(View.VISIBLE);
                            viewHolder.RoundedImageViewLarge_2.mImageView.getLayoutParams().width = w;
                            viewHolder.RoundedImageViewLarge_2.mImageView.getLayoutParams().height = h;
                            mMainActivity.getBPImageLoader().DisplayBookcoverMask(data.mszPartMessage, viewHolder.RoundedImageViewLarge_2.mImageView, w, h);
                            viewHolder.RoundedImageViewLarge_2.mImageView.setOnClickListener(itemClickListener);
                            break;
                        case 2:
                            viewHolder.RoundedImageViewLarge_3.setVisibility(View.VISIBLE);
                            viewHolder.RoundedImageViewLarge_3.mImageView.getLayoutParams().width = w;
                            viewHolder.RoundedImageViewLarge_3.mImageView.getLayoutParams().height = h;
                            mMainActivity.getBPImageLoader().DisplayBookcoverMask(data.mszPartMessage, viewHolder.RoundedImageViewLarge_3.mImageView, w, h);
                            viewHolder.RoundedImageViewLarge_3.mImageView.setOnClickListener(itemClickListener);
                            break;
                    }
                }
                return view;
            } else {
                return view;
            }
        }

        @Override
        public Object getData() {
            return null;
        }
    }

    /**
     * 포스트 설명 1개 또는 여러개
     */

    public class DetailViewitem_MessageUnderline implements ViewItem {

        /**
         * Plain text row; a null message hides the text view.
         */
        BPFeedMessageData bPFeedMessageData;

        public DetailViewitem_MessageUnderline(BPFeedMessageData bPFeedMessageData) {
            this.bPFeedMessageData = bPFeedMessageData;
        }

        @Override
        public int getViewType() {
            return DetailViewType.VIEW_TYPE_DETAIL_UNDERINE.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            View view = convertView;

            UnderViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_2_underline, null);
                viewHolder = new UnderViewHolder();
                view.setTag(viewHolder);

                viewHolder.TextView_post = (TextView) view.findViewById(R.id.feedDetailItemUnderline_Textview_post);
            } else {
                viewHolder = (UnderViewHolder) view.getTag();
            }
            if (bPFeedMessageData.mszPartMessage != null) {
                viewHolder.TextView_post.setVisibility(View.VISIBLE);
                viewHolder.TextView_post.setText(bPFeedMessageData.mszPartMessage);
            } else {
                viewHolder.TextView_post.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public Object getData() {
            return null;
        }
    }

    /**
     * Row for one message part: text, image or video link, chosen by mnPartType; all three views
     * hide first, and a part of another type shows nothing.
     */
    public class DetailViewitem_MessageReview implements ViewItem {

        private BPFeedMessageData bPFeedMessageData;

        public DetailViewitem_MessageReview(BPFeedMessageData bPFeedMessageData) {
            this.bPFeedMessageData = bPFeedMessageData;
        }

        @Override
        public int getViewType() {
            return DetailViewType.VIEW_TYPE_DETAIL_REVIEW.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            View view = convertView;

            ReviewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_2_review, null);
                viewHolder = new ReviewHolder();
                view.setTag(viewHolder);
                viewHolder.ImageView_img = (ImageView) view.findViewById(R.id.feedDetailItemReview_ImageView_img);
                viewHolder.TextView_post = (TextView) view.findViewById(R.id.feedDetailItemReview_Textview_post);
                viewHolder.View_media = (View) view.findViewById(R.id.feedDetailItemReview_view_media);
                viewHolder.ImageView_media = (ImageView) view.findViewById(R.id.feedDetailItemReview_ImageView_media);
                viewHolder.Image_noclip = (ImageView) view.findViewById(R.id.feedDetailItemReview_ImageView_noclip);
            } else {
                viewHolder = (ReviewHolder) view.getTag();
            }
            Log.e(TAG, "DetailItemFeed_Review bPFeedMessageData.mszPartMessage: " + bPFeedMessageData.mszPartMessage);

            viewHolder.TextView_post.setVisibility(View.GONE);
            viewHolder.ImageView_img.setVisibility(View.GONE);
            viewHolder.View_media.setVisibility(View.GONE);
            if (bPFeedMessageData.mnPartType == BPFeedMeesageDataType.MESSAGE_TEXT) {
                viewHolder.TextView_post.setVisibility(View.VISIBLE);
                // Text without an anchor tag is shown plain. Inside each address found, a slash
                // followed by a closing parenthesis gets a space inserted, and the message field
                // is rewritten in place, so the change persists into later binds and into the
                // share text.
                if (!bPFeedMessageData.mszPartMessage.contains("<a")) {
                    // Matches addresses starting with http or www, optionally wrapped in
                    // parentheses; a surrounding pair is stripped before the slash check.
                    String regex = "\\(?\\b(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(bPFeedMessageData.mszPartMessage);
                    while (m.find()) {
                        String urlStr = m.group();
                        if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                            urlStr = urlStr.substring(1, urlStr.length() - 1);
                        }
                        if (urlStr.lastIndexOf("/)") > 0) {
                            String change = urlStr.replace("/)", "/ )");
                            bPFeedMessageData.mszPartMessage = bPFeedMessageData.mszPartMessage.replace(urlStr, change);
                        }
                    }
                    viewHolder.TextView_post.setText(bPFeedMessageData.mszPartMessage);
                } else {
                    // Text with an anchor tag is parsed as HTML and gets CustomLinkMovementMethod
                    // so link taps route into the app.
                    Log.e(TAG, "DetailItemFeed_Review bPFeedMessageData LinkMovementMethod");
                    viewHolder.TextView_post.setText(Html.fromHtml(bPFeedMessageData.mszPartMessage));
                    viewHolder.TextView_post.setMovementMethod(new CustomLinkMovementMethod());
                }
                // The first text bound, after any rewrite, is kept for sharing.
                if(mShareOneText == null){
                    mShareOneText = bPFeedMessageData.mszPartMessage;
                }
            } else if (bPFeedMessageData.mnPartType == BPFeedMeesageDataType.MESSAGE_IMAGE) {
                viewHolder.ImageView_img.setVisibility(View.VISIBLE);

                if (viewHolder.ImageView_img != null) {
                    Log.d(TAG, "DetailViewItem_MessageReview 이미지 - bPFeedMessageData.mszPartMessage : " + bPFeedMessageData.mszPartMessage);
                    final String url = bPFeedMessageData.mszPartMessage;
                    // Tapping the image opens a full-view fragment for its address, captured when
                    // the listener is built.
                    viewHolder.ImageView_img.setOnClickListener(new OnClickListener() {
                        String imageUrl = url;

                        @Override
                        public void onClick(View v) {
                            if (imageUrl != null) {
                                Log.d(FeedDetailFragment.class.getName(), "DetailViewItem_MessageReview onClick - imageUrl : " + imageUrl);
                                ImageSelectViewFragment imageViewFragment = new ImageSelectViewFragment();
                                imageViewFragment.setUrl(imageUrl);
                                mMainActivity.switchContentAdd(imageViewFragment, null);
                            }
                        }
                    });
                }


                // The shared listener resizes the view when the image finishes loading.
                imageLoader.displayImage(bPFeedMessageData.mszPartMessage, viewHolder.ImageView_img, imageLoaderOption, mImageFullLoadListener);
                if(mShareOneImage == null){
                    mShareOneImage = bPFeedMessageData.mszPartMessage;
                }

            } else if (bPFeedMessageData.mnPartType == BPFeedMeesageDataType.MESSAGE_MEDIA) {
                try {
                    // A recognised video link shows the video's thumbnail; otherwise a no-clip
                    // image shows. Any exception while binding is printed and the row keeps
                    // whatever state it reached.
                    String videoId = extractYTId(bPFeedMessageData.mszPartMessage);
                    Log.e("VideoId is->", "" + videoId);
                    viewHolder.ImageView_media.setVisibility(View.GONE);
                    viewHolder.Image_noclip.setVisibility(View.GONE);

                    if (videoId != null) {
                        viewHolder.ImageView_media.setVisibility(View.VISIBLE);
                        String url = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                        imageLoader.displayImage(url, viewHolder.ImageView_media, imageLoaderOption, mImageFullLoadListener);
                    } else {
                        viewHolder.Image_noclip.setVisibility(View.VISIBLE);
                    }

                    // Tapping the media area opens the first link found in the message; a message
                    // with no link does nothing.
                    viewHolder.View_media.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> urls = Utils.pullLinks(bPFeedMessageData.mszPartMessage);
                            if (urls.size() > 0) {
                                String url = urls.get(0);
                                mMainActivity.setStartUrl(url);
                            }
                        }
                    });

                    viewHolder.View_media.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            return view;
        }

        @Override
        public Object getData() {
            return null;
        }
    }

    /**
     * Row for one reading entry: cover, title, rating, a status line and reading log lines. Log
     * lines of type 1 open the linked feed post.
     */
    public class DetailViewitem_MessageReading implements ViewItem {

        private BPBookReadingListItem bpBookReadingListItem;

        public DetailViewitem_MessageReading(BPBookReadingListItem bpBookReadingListItem) {
            this.bpBookReadingListItem = bpBookReadingListItem;
        }

        @Override
        public int getViewType() {
            return DetailViewType.VIEW_TYPE_DETAIL_READING.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            View view = convertView;

            ReadingHolder viewHolder;

            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_2_reading, null);
                viewHolder = new ReadingHolder();
                view.setTag(viewHolder);
                viewHolder.bpItemCover = (BPItemCover) view.findViewById(R.id.feedDetailReading_BPItemCover);
                // The small button set is chosen when the holder is created, so a recycled view
                // keeps the choice it was created with.
                if(mMainActivity.getFragmentWidth_DP() <= CommonData.COVER_STARTBOX_W){
                    viewHolder.bpItemCover.setMinButtons(StarBoxWithCoverButtons.WIDTHTYPE_W_SMALL_2);
                }
                viewHolder.textView_title = (TextView) view.findViewById(R.id.feedDetailReading_TextView_BookTitle);
                viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.feedDetailReading_RatingBar_itemRating);
                viewHolder.addInfoLinear = (LinearLayout) view
                        .findViewById(R.id.feedDetailReading_LinearLayout_BookActivityLog);

            } else {
                viewHolder = (ReadingHolder) view.getTag();
            }

            // Old status and log views are removed first because the holder may come from another
            // entry.
            viewHolder.addInfoLinear.removeAllViews();

            if (bpBookReadingListItem != null) {
                // The cover is sized to the fragment width minus both side margins.
                int minus = mMainActivity.getResources().getDimensionPixelSize(R.dimen.default_margin_LeftRight_1) * 2;
                int h = mMainActivity.getFragmentWidth() - minus;
                viewHolder.bpItemCover.setBPItem(bpBookReadingListItem.mBPItem, mBPFeedDetailData.mnPaperId,
                        bpBookReadingListItem.mBPLoginerReading, FeedDetailFragment.this, imageLoader, imageLoaderOption,
                        fastLoadingListener, h);
                viewHolder.bpItemCover.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mMainActivity.showItemFragment(bpBookReadingListItem.mBPItem, mBPFeedDetailData != null ? mBPFeedDetailData.mnPaperId : -1);
                    }
                });
                viewHolder.textView_title.setText(bpBookReadingListItem.mBPItem.szTitle);
                viewHolder.ratingBar.setRating(bpBookReadingListItem.mBPMasterReading.getRealBPItemStatusData().mnItemRank);
                viewHolder.addInfoLinear.setVisibility(View.GONE);

                String readData = TypeToResource.bookShelfReadTypeToString(mMainActivity,
                        bpBookReadingListItem.mBPMasterReading, bpBookReadingListItem.mBPItem.nBranchType);
                LayoutInflater li = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A null status string adds no status line, and the container stays hidden unless
                // log lines follow.
                if (readData != null) {
                    viewHolder.addInfoLinear.setVisibility(View.VISIBLE);
                    View v = li.inflate(R.layout.templete_activity_log, viewHolder.addInfoLinear, false);
                    TextView textView_LogMessage = (TextView) v
                            .findViewById(R.id.TempleteBooksLog_TextView_LogMessage);
                    textView_LogMessage.setText(readData);
                    viewHolder.addInfoLinear.addView(v);
                }


                // Log lines are added only when the entry has extra info with at least one log;
                // each reads as its date followed by its title.
                if (bpBookReadingListItem.bpBookReadingItemAddInfo != null
                        && bpBookReadingListItem.bpBookReadingItemAddInfo.mArrayBPMasterReadingLog.size() > 0) {

                    viewHolder.addInfoLinear.setVisibility(View.VISIBLE);
                    int logSize = bpBookReadingListItem.bpBookReadingItemAddInfo.mArrayBPMasterReadingLog.size();
                    for (int i = 0; i < logSize; i++) {
                        final BPBookMasterReadindLog bpBookMasterReadindLog = bpBookReadingListItem.bpBookReadingItemAddInfo.mArrayBPMasterReadingLog
                                .get(i);
                        View v = li.inflate(R.layout.templete_activity_log, viewHolder.addInfoLinear, false);
                        TextView textView_LogMessage = (TextView) v
                                .findViewById(R.id.TempleteBooksLog_TextView_LogMessage);

                        textView_LogMessage.setText(bpBookMasterReadindLog.szLogDate + "에 " + bpBookMasterReadindLog.szLogTitle);

                        // Only type 1 logs get a click listener, which opens the feed post by the
                        // log's link id.
                        if (bpBookMasterReadindLog.nLogType == 1) {
                            v.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    mMainActivity.showFeedDetailFragment(""+bpBookMasterReadindLog.nLogLinkId);
                                }
                            });
                        }

                        viewHolder.addInfoLinear.addView(v);
                    }
                }
            }
            return view;
        }

        @Override
        public Object getData() {
            return null;
        }
    }

    public class DetailViewitem_MessageReadingMore implements ViewItem {

        @Override
        public int getViewType() {
            return DetailViewType.VIEW_TYPE_READING_REPLY.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_2_reading_more, null);
            }

            // The button loads the next reading page; getMoreReading removes this row on the last
            // page.
            Button moreButton = (Button) view.findViewById(R.id.feedDetailReading_Button_more);
            moreButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    getMoreReading();
                }
            });

            return view;
        }

        @Override
        public Object getData() {
            return null;
        }
    }

    public class UnderlineText {
        public String imgUrl;
        public String post;
        public String page;

        public UnderlineText() {

        }

        public UnderlineText(String imgUrl, String post, String page) {
            this.imgUrl = imgUrl;
            this.post = post;
            this.page = page;
        }
    }

    /**
     * Returns the checked state for a comment like box: unchecked for like type 1 and checked for
     * any other value.
     */
    private boolean getLikeMenu(int likeType) {
        if (likeType == 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the comment menu from the comment's access flags, always ending with cancel, and
     * matches the picked label against string resources. Reply targets the parent and inserts
     * after its last reply, edit loads the text into the box, and delete asks for confirmation
     * first.
     */
    public void showFeedEdit(final int viewPosition, View view, final BPCommentData bpCommentData) {
        List<String> commentList = new ArrayList<String>();
        String myCustKey = null;
        if (bpCommentData.CommnetUser != null) {
            myCustKey = bpCommentData.CommnetUser.szCustKey;
            Log.e(TAG, "replyCustkey:" + myCustKey);
        }
        if (bpCommentData.CommnetAccess.bReply)
            commentList.add(getString(R.string.commentListUI_writeComment));
        if (bpCommentData.CommnetAccess.bModify)
            commentList.add(getString(R.string.commentListUI_edit));
        if (bpCommentData.CommnetAccess.bDelete)
            commentList.add(getString(R.string.commentListUI_delete));
        commentList.add(getString(R.string.commentListUI_cancel));
        final String[] arrListItems = commentList.toArray(new String[commentList.size()]);
        if (arrListItems != null && arrListItems.length > 0) {
            // The menu is anchored at the row's hiddenPoint view and has no preselected entry.
            mListDialog = new FeedChangeDialog(mMainActivity, view, arrListItems, -1, mMainActivity.getFragmentWidth(),
                    new FeedChangeDialogClickListener() {

                        @Override
                        public void clickedItem(int position) {
                            mListDialog.dismiss();
                            if (arrListItems[position].equals(getString(R.string.commentListUI_profil))) {
                                mMainActivity.showUserFragment(bpCommentData.CommnetUser);
                            } else if (arrListItems[position].equals(getString(R.string.commentListUI_writeComment))) {
                                // Both positions are reset first, so a reply that cannot start
                                // leaves them at append.
                                mCommentArrayPosition = 0;
                                mCommentListViewPosition = 0;
                                Log.eMethod(this, "commentListUI_writeComment 댓글");

                                // Reply needs a known author and an empty box; with text already
                                // typed, a toast asks the user to finish the current comment.
                                if (bpCommentData.CommnetUser != null) {
                                    if (mEditTextReply == null || mEditTextReply.getText().toString().length() <= 0) {
                                        final int arrayPosition = mArrayListUserReply.arrCommentList
                                                .indexOf(bpCommentData);
                                        int listViewPostion = viewPosition;

                                        Log.eMethod(this, "writeComment 어레이 위치: " + arrayPosition + ", 뷰위치" + listViewPostion);
                                        // 어레이에도 현재 위치를 알아내서 추가 해야 한다.
                                        int interval = 0;
                                        final int size = mArrayListUserReply.arrCommentList.size();
                                        // interval counts the chosen comment plus the replies
                                        // after it, up to the next top-level comment or the end.
                                        // For example with [P1, r1, r2, P2] and P1 chosen at row
                                        // 8, interval is 3, so the reply goes to array index 3 and
                                        // row 11, just before P2.
                                        for (int i = arrayPosition; i < size; i++) {
                                            Log.eMethod(this, "commentListUI_writeComment i: " + i);
                                            interval++;
                                            if (i + 1 == size) {
                                                break;
                                            }

                                            if (mArrayListUserReply.arrCommentList.get(i + 1).bIsParent) {
                                                break;
                                            }
                                        }
                                        Log.eMethod(this, "writeComment interval: " + interval);
                                        mCommentArrayPosition = arrayPosition + interval;
                                        mCommentListViewPosition = listViewPostion + interval;
                                        // The secret toggle is unchecked for every new reply,
                                        // including replies to secret comments.
                                        mCommentMode = COMMENT_WRITE;
                                        // 락처리 된 부모 글에 작성시 버튼을 풀어줘야 한다.
                                        // 모든 글에 작성 할때 체크 해제가 된다.
                                        changeLockUI(false);

                                        // Replying to a reply attaches to that reply's parent, so
                                        // threads stay one level deep.
                                        mParentID = bpCommentData.nCommentId;
                                        if (!bpCommentData.bIsParent) {
                                            mParentID = bpCommentData.nParentId;
                                        }
                                        mTextViewReplyID.setVisibility(View.VISIBLE);
                                        mTextViewReplyID.setText(bpCommentData.CommnetUser.szNickName);
                                        Log.eMethod(this, "commentListUI_writeComment mParentID: "
                                                + mParentID + "," + bpCommentData.CommnetUser.szNickName);
                                        InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        mEditTextReply.requestFocus();
                                        // The box takes focus and the keyboard is forced open; the
                                        // window mode keeps it visible.
                                        imm.showSoftInput(mEditTextReply, InputMethodManager.SHOW_FORCED);
                                        mMainActivity.getWindow().setSoftInputMode(
                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                        Log.eMethod(this, "commentListUI_writeComment 3");
                                    } else {
                                        ToastBookple.showToastMessage(mMainActivity, getString(R.string.you_are_still_writing_a_comment));
                                    }
                                }
                            } else if (arrListItems[position].equals(getString(R.string.commentListUI_edit))) {
                                Log.eMethod(this, "commentListUI_edit 수정");
                                // Edit records the row for the later scroll, switches to edit mode
                                // and presets the secret toggle from the comment.
                                mCommentListViewPosition = viewPosition;
                                mCommentMode = COMMENT_EDIT;
                                // 락처리 되면 수정을 풀어준다.
                                changeLockUI(bpCommentData.bIsSecret);
                                if (!bpCommentData.bIsParent) {
                                    mParentID = bpCommentData.nParentId;
                                    mTextViewReplyID.setVisibility(View.VISIBLE);
                                    mTextViewReplyID.setText(bpCommentData.CommnetUser.szNickName);
                                }
                                // Setting the text fires the watcher, which enters write state;
                                // the cursor is then moved to the end.
                                mEditingBPCommentData = bpCommentData;
                                mEditTextReply.setText(bpCommentData.szComment);
                                Editable etext = mEditTextReply.getText();
                                Selection.setSelection(etext, etext.length());
                            } else if (arrListItems[position].equals(getString(R.string.commentListUI_delete))) {
                                // Delete hides the keyboard through the window mode and asks for
                                // confirmation before deleting.
                                Log.eMethod(this, "commentListUI_delete");
                                mMainActivity.getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                if (Log.DEBUG)
                                    ToastBookple.showToastMessage(mMainActivity, "로그 - 삭제선택");

                                Alert.alertCancel(mMainActivity, R.string.feed_repley_delete,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                deleteComment(viewPosition, bpCommentData);
                                            }
                                        });
                            } else if (arrListItems[position].equals(getString(R.string.commentListUI_cancel))) {
                                Log.e(TAG, "__TESTER1commentListUI_cancel");
                                mMainActivity.getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        }
                    });

            mListDialog.show();
        }
    }

    /**
     * Deletes on the server, then on success removes the comment from both the array and the rows,
     * and for a top-level comment also each following reply whose parent id is its id. It expects
     * one thread's rows to start at viewPosition and run in the same order as the array. A second
     * post then updates the count and refreshes the list.
     */
    private void deleteComment(final int viewPosition, final BPCommentData bpCommentData) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    BPCommentManager commentMgr = new BPCommentManager(mMainActivity);
                    final BPResult bpResult = commentMgr.deleteComment(bpCommentData.nCommentId);
                    // Local data changes only after the server reports success.
                    if (bpResult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                    try {
                        // 답글까지 지워야 한다.
                        int dataPosition = mArrayListUserReply.arrCommentList.indexOf(bpCommentData);
                        int parentId = bpCommentData.nCommentId;
                        boolean isParent = mArrayListUserReply.arrCommentList.get(dataPosition).bIsParent;
                        // 부모면 해당 부모의 어드민, 비밀, 일반까지 지워야 한다.
                        if (isParent) {
                            // Each pass removes at the same array and row index, so the next entry
                            // slides into place. For example [P1, r1, r2, P2] at rows 8 to 11 with
                            // P1 deleted removes P1, r1 and r2, and stops at P2; it also stops
                            // when the array ends.
                            while (true) {
                                if (isParent == mArrayListUserReply.arrCommentList.get(dataPosition).bIsParent
                                        && parentId == mArrayListUserReply.arrCommentList.get(dataPosition).nCommentId) {
                                    // 같으면 지운다.
                                    mArrayListUserReply.arrCommentList.remove(dataPosition);
                                    mViewItemlist.remove(viewPosition);
                                } else if (parentId == mArrayListUserReply.arrCommentList.get(dataPosition).nParentId) {
                                    mArrayListUserReply.arrCommentList.remove(dataPosition);
                                    mViewItemlist.remove(viewPosition);
                                } else {
                                    break;
                                }
                                if (!(mArrayListUserReply.arrCommentList.size() > dataPosition)) {
                                    break;
                                }
                            }
                        } else {
                            // A reply removes only its own row and entry.
                            mViewItemlist.remove(viewPosition);
                            mArrayListUserReply.arrCommentList.remove(dataPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                        }
                    });
                    }

                    // Posted after the removal post, so the count is taken from the array after
                    // removal.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (bpResult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
                                mBPFeedDetailData.mnCommentCount = mArrayListUserReply.arrCommentList.size();
                                onFeedChangeNoti(mBPFeedDetailData);
                                if (Log.DEBUG)
                                    ToastBookple.showToastMessage(mMainActivity, "삭제완료");
                                mAdapterFeedDetail.notifyDataSetChanged();
                            } else {
                                if (Log.DEBUG)
                                    ToastBookple.showToastMessage(mMainActivity, bpResult.ErrorMessage);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        };
        thread.start();

    }

    /**
     * Sets the secret toggle to the given value.
     */
    private void changeLockUI(boolean isSecret) {
        if (isSecret) {
            mCheckBoxImageText_locker.setChecked(true);
        } else if (!isSecret) {
            mCheckBoxImageText_locker.setChecked(false);
        }
    }

    /**
     * Sends the comment like on a worker thread. Only an explicit SERVER_RESULT_FAIL undoes the
     * local change, moving the count and state back; success, or any other result, leaves it.
     */
    public void requestLike(final BPCommentData bpCommentData, final int likeType) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    BPCommentManager commeontMgr = new BPCommentManager(mMainActivity);
                    final BPResult bpResult = commeontMgr.likeComment(bpCommentData.nCommentId, likeType);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (bpResult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
                            } else if (bpResult.nErrorResult == BPResultType.SERVER_RESULT_FAIL) {
                                if (likeType == 1) {
                                    bpCommentData.nLoginerLikeType = 0;
                                    bpCommentData.nLikeCount--;
                                    mAdapterFeedDetail.notifyDataSetChanged();
                                } else if (likeType == 0) {
                                    bpCommentData.nLoginerLikeType = 1;
                                    bpCommentData.nLikeCount++;
                                    mAdapterFeedDetail.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }



    /**
     * Row holding a second post like toggle that mirrors the bar toggle; it reassigns
     * mCheckBoxImageText_detailView_like on every bind.
     */
    public class DetailViewitem_FeedLike implements ViewItem {
        boolean isCheck;

        public DetailViewitem_FeedLike(boolean isCheck) {
            this.isCheck = isCheck;
        }

        @Override
        public int getViewType() {
            return DetailViewType.VIEW_TYPE_FEED_LIKE.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_3_like_feed, null);
            }

            mCheckBoxImageText_detailView_like = (CheckBoxImageText) view.findViewById(R.id.feedDetailLikeFeed_CheckBoxImageText_like);
            mCheckBoxImageText_detailView_like.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same flow as the bar toggle: the new state is read, own posts are refused,
                    // and on success the count changes and the bar toggle is mirrored; any failure
                    // flips the box back.
                    boolean check = mCheckBoxImageText_detailView_like.isChecked();
                    if (mBPFeedDetailData != null) {
                        if (mBPFeedDetailData.mBPOrgFeedUser != null
                                && mBPFeedDetailData.mBPOrgFeedUser.szCustKey.equals(AccountBP.getLoginUserKey(mMainActivity))) {
                            ToastBookple.showToastMessage(mMainActivity, R.string.feed_myfeed_nolike);
                            mCheckBoxImageText_detailView_like.setChecked(check ? false : true);
                        } else {
                            int like = check ? 1 : 0;
                            if (SendingHendler.setToPaperLikeStatus(mMainActivity, mBPFeedDetailData.mnPaperId, like)) {
                                mBPFeedDetailData.mnLoginerLikeType = like;
                                if (like == 1) {
                                    mBPFeedDetailData.mnLikeCount++;
                                    mCheckBoxImageText_like.setChecked(true);
                                } else {
                                    mBPFeedDetailData.mnLikeCount--;
                                    mCheckBoxImageText_like.setChecked(false);
                                }
                                onFeedChangeNoti(mBPFeedDetailData);
                            } else {
                                mCheckBoxImageText_detailView_like.setChecked(check ? false : true);
                            }
                        }
                    }
                }
            });
            // The state follows the post's current like type; isCheck is used only without post
            // data.
            mCheckBoxImageText_detailView_like.setChecked(mBPFeedDetailData != null ? mBPFeedDetailData.mnLoginerLikeType == 1 : isCheck);
            return view;
        }

        @Override
        public Object getData() {
            return null;
        }
    }


    public class DetailViewitem_ShareFeed implements ViewItem {
        /**
         * Read when the row is created, so the row must be built after mBPFeedDetailData is set.
         */
        private BPFeedData shareFeed = mBPFeedDetailData.mSourceFeedData;

        @Override
        public int getViewType() {
            return DetailViewType.VIEW_TYPE_SHARE.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_2_sharefeed, null);
            }

            TextView feedtxt = (TextView) view.findViewById(R.id.TempleteShareFeed_TextView_feedText);
            TextView feedtxtNO = (TextView) view.findViewById(R.id.TempleteShareFeed_TextView_feedNO);

            BPItemCover bpItemCover = (BPItemCover) view.findViewById(R.id.TempleteSahreFeed_BPItemCover);
            if(mMainActivity.getFragmentWidth_DP() <= CommonData.COVER_STARTBOX_W_320){
                bpItemCover.setMinButtons(StarBoxWithCoverButtons.WIDTHTYPE_W_SMALL_2);
            }
            View viewFeedUser = view.findViewById(R.id.TempleteSahreFeed_templete_user_rating);
            View feedImgView = view.findViewById(R.id.TempleteShareFeed_templeteFeedImageView);

            // Without a source post the row shows only the not-available text.
            if (shareFeed == null) {
                bpItemCover.setVisibility(View.GONE);
                viewFeedUser.setVisibility(View.GONE);
                feedtxt.setVisibility(View.GONE);
                feedtxtNO.setVisibility(View.VISIBLE);
                feedImgView.setVisibility(View.GONE);
            } else {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the row opens the source post.
                        mMainActivity.showFeedDetailFragment(shareFeed);
                    }
                });

                if (shareFeed.mBPItem != null && shareFeed.mBPItem.nItemId > 0) {
                    bpItemCover.setVisibility(View.VISIBLE);
                    int minus = mMainActivity.getResources().getDimensionPixelSize(R.dimen.feed_share_margin_leftright) * 2;
                    int h = mMainActivity.getFragmentWidth() - minus;
                    // Only the cover is shown, sized to the fragment width minus both share
                    // margins.
                    bpItemCover.setCoverPath(shareFeed.mBPItem, shareFeed.mnPaperId, imageLoader, imageLoaderOption, animationListener, h);
                    bpItemCover.setOnlyCover();
                } else {
                    bpItemCover.setVisibility(View.GONE);
                }

                viewFeedUser.setVisibility(View.VISIBLE);
                CircleImageView1 templeteReplyUserInfo_CircleImageView1 = (CircleImageView1) viewFeedUser
                        .findViewById(R.id.TempleteReplyUserInfo_CircleImageView1);
                mMainActivity.getBPImageLoader().DisplayImageWithMask(
                        AladinURLInfo.getFaceDefaultUrl(shareFeed.mBPOrgFeedUser.szFaceImage),
                        templeteReplyUserInfo_CircleImageView1.mImageViewFace, list_item_user_image1_size, list_item_user_image1_size, R.drawable.photo_bg_main, 0);
                TextView mTextViewFeedUser = (TextView) viewFeedUser.findViewById(R.id.TempleteReplyUserInfo_TextView_userID);
                mTextViewFeedUser.setText(shareFeed.mBPOrgFeedUser.szNickName);
                TextView mTextViewFeedDate = (TextView) viewFeedUser.findViewById(R.id.TempleteReplyUserInfo_TextView_date);
                mTextViewFeedDate.setText(shareFeed.mszFeedDate);
                RatingBar mRatingBarFeedRatng = (RatingBar) viewFeedUser
                        .findViewById(R.id.TempleteReplyUserInfo_RatingBar_userRating);
                // The rating shows for types 2 to 5 with a book and is hidden, keeping its space,
                // otherwise.
                if (shareFeed.mBPItem != null && shareFeed.mBPItem.nItemId > 0 && shareFeed.mnFeedType > 1 &&  shareFeed.mnFeedType < 6) {
                    mRatingBarFeedRatng.setVisibility(View.VISIBLE);
                    mRatingBarFeedRatng.setRating(shareFeed.mnReviewRank);
                } else {
                    mRatingBarFeedRatng.setVisibility(View.INVISIBLE);
                }

                if (shareFeed.szMainMessage != null && shareFeed.szMainMessage.length() > 0) {
                    feedtxt.setVisibility(View.VISIBLE);
                    // The HTML message is cast to Spannable and has its link styling replaced by a
                    // text color before display.
                    Utils.removeUnderlinesAndColor((Spannable) shareFeed.mainMessageHtml, mMainActivity.getResources().getColor(R.color.font_color_2));
                    feedtxt.setText(shareFeed.mainMessageHtml);
                } else {
                    feedtxt.setVisibility(View.GONE);
                }
                TopAlignedImageView feedImgViewIMG = (TopAlignedImageView) feedImgView
                        .findViewById(R.id.TempleteFeedImageView_TopAlignedImageView_TypeImageOneView);
                // Only the first image is shown; with none the image block hides.
                int imgSize = shareFeed.mArrayImageUrl.size();
                if (imgSize > 0) {
                    feedImgView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(shareFeed.mArrayImageUrl.get(0), feedImgViewIMG, imageLoaderOption, null);
                } else {
                    feedImgView.setVisibility(View.GONE);
                }
            }
            return view;
        }

        @Override
        public Object getData() {
            return null;
        }
    }

    /**
     * Row showing a count and an avatar strip, of readers of the book or of users who liked the
     * post, decided by which list is non-empty; the reader list is checked first. The like branch
     * shows a no-public note when the count is positive but no users are listed.
     */
    public class DetailViewitem_CountMember implements ViewItem {

        int type;
        int branchType;
        ArrayList<BPReading> mArrayListBookReaderReadings = null;
        ArrayList<BPFeedDetailLikeData> mArrayBPPaperLikeUser = null;
        int mCountMember;
        boolean isBottom;

        public DetailViewitem_CountMember(int type, int branchType, ArrayList<BPReading> mArrayListBookReaderReadings,
                                          ArrayList<BPFeedDetailLikeData> mArrayBPPaperLikeUser, int countMember, boolean isBottom) {
            this.type = type;
            this.branchType = branchType;
            this.mArrayListBookReaderReadings = mArrayListBookReaderReadings;
            this.mArrayBPPaperLikeUser = mArrayBPPaperLikeUser;
            this.mCountMember = countMember;
            this.isBottom = isBottom;
        }

        @Override
        public int getViewType() {
            return DetailViewType.VIEW_TYPE_COUNTMEMBER.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            View view = convertView;

            CountViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_3_count_member, null);
                viewHolder = new CountViewHolder();
                view.setTag(viewHolder);

                viewHolder.titleAndGroup = (TitleAndGroup) view.findViewById(R.id.feedDetailCountMember_TitleAndGroup);
            } else {
                viewHolder = (CountViewHolder) view.getTag();
            }

            // A count of zero or below shows as 0.
            if (mCountMember > 0) {
                viewHolder.titleAndGroup.setTitleCount(mCountMember);
            } else {
                viewHolder.titleAndGroup.setTitleCount(0);
            }

            if (mArrayListBookReaderReadings != null && mArrayListBookReaderReadings.size() > 0) {
                viewHolder.titleAndGroup.setTitleText(TypeToResource.branchTypeToStringRead(branchType));

                viewHolder.titleAndGroup.setMoveListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The more action opens the full reader list for the post's book and
                        // branch type.
                        mMainActivity.showReadUserListFragment(mBPFeedDetailData.mBPItem.nItemId, mBPFeedDetailData.mBPItem.nBranchType);
                    }
                }, new TitleAndGroupListener() {
                    @Override
                    public void itemSelected(int position) {

                        // The size check keeps a tap past the list's end from reading a missing
                        // entry.
                        if (mArrayListBookReaderReadings.size() > position) {
                            mMainActivity.showUserFragment(mArrayListBookReaderReadings.get(position).mBPReaderUser);
                        }
                    }

                });
                viewHolder.titleAndGroup.setArrayBPUser1_name(mArrayListBookReaderReadings,
                        null, mMainActivity.getBPImageLoader());

            } else if (mArrayBPPaperLikeUser != null) {
                viewHolder.titleAndGroup.setTitleText(R.string.title_and_count_like);

                if (mCountMember > 0 && mArrayBPPaperLikeUser.size() == 0) {
                    viewHolder.titleAndGroup.setNoItem(R.string.list_no_public);
                } else {
                    viewHolder.titleAndGroup.setMoveListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mMainActivity.showPaperLikeListFrament(mBPFeedDetailData.mnPaperId);
                        }
                    }, new TitleAndGroupListener() {
                        @Override
                        public void itemSelected(int position) {
                            if (mArrayBPPaperLikeUser.size() > position) {
                                mMainActivity.showUserFragment(mArrayBPPaperLikeUser.get(position).LikeUser);
                            }
                        }

                    });
                    viewHolder.titleAndGroup.setArrayBPUser1_name(mArrayBPPaperLikeUser,
                            null, mMainActivity.getBPImageLoader());
                }

            }

            return view;
        }

        @Override
        public Object getData() {
            return null;
        }

    }

    public static class CountViewHolder {
        TitleAndGroup titleAndGroup;
    }

    /**
     * Bottom spacer row, appended last when the post loads.
     */
    public class DetailViewitem_LAST implements ViewItem {

        @Override
        public int getViewType() {
            return DetailViewType.VIEW_TYPE_LASTMARGIN.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_0_last, null);

            }
            return view;
        }

        @Override
        public Object getData() {
            return null;
        }

    }

    /**
     * On a landscape or portrait change, a one-second delayed refresh re-binds the rows, which
     * read the fragment width while binding.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (Log.DEBUG)
            ToastBookple.showToastMessageLong(getActivity(), "onConfigurationChanged  outState : " + newConfig.orientation);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapterFeedDetail != null)
                                mAdapterFeedDetail.notifyDataSetChanged();

                        }
                    });

                }
            }).start();
        }
    }

    @Override
    public void onTokenAdded(Object token) {

    }

    @Override
    public void onTokenRemoved(Object token) {

    }

    /**
     * Header states; headerType starts at 0, which makes the first show or hide call switch state.
     */
    private int HEADER_NORMAL = 1;
    private int HEADER_WRITE = 2;
    private int headerType = 0;

    /**
     * Infers the keyboard from how much of the root height lies outside the visible frame. Over
     * 300 px counts as open and enters write state; otherwise, with an empty box in write state,
     * the header returns to normal.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            // r will be populated with the coordinates of your view that area
            // still visible.
            mLinearLayout_root.getWindowVisibleDisplayFrame(r);

            // For example a 1920 px root with a visible frame from 0 to 1100 gives 820, which
            // counts as open.
            int heightDiff = mLinearLayout_root.getRootView().getHeight() - (r.bottom - r.top);
            Log.e(TAG, "### 키보트 상태 확인(화면내 전체키보드) / mOnGlobalLayoutListener heightDiff: " + heightDiff);
            if (Log.DEBUG)
                Log.eMethod(this, mLinearLayout_root.getRootView().getHeight() + "," + r.bottom + "," + r.top);
            // Manually set the keyboard status.
            if (heightDiff > 300) {
                Log.e(TAG, "### mOnGlobalLayoutListener 키보드 올림 ##################");
                setWriteViewShow();
            } else {
                Log.e(TAG, "### mOnGlobalLayoutListener 키보드 내림 ##################");
                if (mEditTextReply != null && mEditTextReply.getText().length() == 0 && headerType == HEADER_WRITE) {
                    setWriteViewHidden();
                }
            }
        }
    };

    private Runnable setKeyboardRequested_True = new Runnable() {

        @Override
        public void run() {
            isKeyboardRequested = false;
        }
    };

    public boolean isKeyboardRequested = false;

    private Handler mHandlerKeyBoard = new Handler();

    @Override
    public void setMYInfoChange(BPTokenUser bpTokenUser) {

    }

    /**
     * Copies like count, like state and secret level from a changed post with the same paper id;
     * other posts are ignored and the rows are not refreshed here.
     */
    @Override
    public void setFeedDataChange(BPFeedData bpFeedData) {
        if (mBPFeedDetailData != null && mBPFeedDetailData.mnPaperId == bpFeedData.mnPaperId) {
            Log.e(TAG, "setFeedDataChange ");
            mBPFeedDetailData.mnLikeCount = bpFeedData.mnLikeCount;
            mBPFeedDetailData.mnLoginerLikeType = bpFeedData.mnLoginerLikeType;
            mBPFeedDetailData.mnSecretLevel = bpFeedData.mnSecretLevel;
        }
    }

    /**
     * Drops the rows and asks onResume to reload; the reload happens at the next resume.
     */
    @Override
    public void setFeedDataNew() {
        Log.e(TAG, "setFeedDataNew");
        mViewItemlist = new ArrayList<ViewItem>();
        misNewLoad = true;
    }

    /**
     * Passes the post to the activity with 0 as the second argument; a null post is ignored.
     */
    public void onFeedChangeNoti(BPFeedData bpFeedData) {
        if(bpFeedData != null)
            mMainActivity.setFeedDataChange(bpFeedData, 0);
    }

    /**
     * Called by item covers after a status change and re-binds every row; it needs the adapter
     * that setDetailPost creates.
     */
    @Override
    public void onItemstatusChange() {
        mAdapterFeedDetail.notifyDataSetChanged();
    }

    private final int REPLY_COUNT = 100;
    /**
     * Avatar size in pixels, read in onCreate and passed as both width and height to every avatar
     * load.
     */
    private int list_item_user_image1_size;
}
