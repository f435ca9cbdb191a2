/*
 * A compose screen for a post with an optional title, body text, attached books with star ratings,
 * quote lines and up to ten photos, which it turns into a SavePaperParams for upload. onCreate
 * binds views and listeners and reads intent extras into mWritingData, then restoreState takes one
 * of three paths: edit an existing paper (paperId > 0), write a share post (writeMode 3), or write
 * a new note that may restore a SharedPreferences draft or take shared text, images or a link URI.
 * loadWriteConfig fetches the server config through a main-thread Handler, then setupCategories
 * fills the category and share lists. The children of itemViewBox, underLineBox and
 * imageViewContainer hold the form state that saveDraft, getCommunityType2, checkUpdadable and
 * buildSaveParams all read. Bottom popups slide over popupBackground, and the animating flag stops
 * two animations from overlapping.
 */
package kr.co.belrolor.bookple.activity.note;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.MyReadingResponse;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUnderline;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUploadPost;
import kr.co.belrolor.bookple.BPDataType.BPPaper.SavePaperParams;
import kr.co.belrolor.bookple.BPDataType.BPPaper.model.Category;
import kr.co.belrolor.bookple.BPDataType.BPPaper.model.Underline;
import kr.co.belrolor.bookple.BPDataType.BPPaper.response.WriteConfigResponse;
import kr.co.belrolor.bookple.BPDataType.BPWriteNote.BPCommunityType;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.BPMessageManager.BPPaperManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.EditPhotoActivity;
import kr.co.belrolor.bookple.activity.ItemSearchActivity;
import kr.co.belrolor.bookple.activity.reward.ViewerHighlightActivity;
import kr.co.belrolor.bookple.adapter.CategoryAdapter;
import kr.co.belrolor.bookple.adapter.ShareAdapter;
import kr.co.belrolor.bookple.app.BookpleApplication;
import kr.co.belrolor.bookple.dialog.LoadingDialog;
import kr.co.belrolor.bookple.model.data.BookPleCategory;
import kr.co.belrolor.bookple.model.data.BookPleLine;
import kr.co.belrolor.bookple.model.data.BookPleShare;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.model.data.NoteFeed;
import kr.co.belrolor.bookple.model.data.ShareData;
import kr.co.belrolor.bookple.model.data.WritingData;
import kr.co.belrolor.bookple.network.Animations;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.JsonUtil;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.network.PhotoUtil;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.item.StampItem;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.util.view.ImageLoader;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.ProgressTaskRunner;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.TopAlignedImageView;
import kr.co.belrolor.bookple.widget.button.ImagePreviewClose;
import kr.co.belrolor.bookple.widget.button.NamedIndex;
import kr.co.belrolor.bookple.widget.button.OnPreviewClickListener;
import kr.co.belrolor.bookple.widget.cover.BPItemCover;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView1;
import kr.co.belrolor.bookple.widget.item.FeedUnderlineView;
import kr.co.belrolor.bookple.widget.item.NoteItemView;

import org.json.JSONArray;

public class NoteFormActivity extends Activity implements ActivityCallback, OnClickListener

{

    /**
     * Delay in milliseconds used twice: before showConvertGuide makes its guide visible, and as
     * the pause after a slide-up ends before showPopup clears the animating flag.
     */
    private static int delayMillis = 300;

    /**
     * Static handle on the live activity, assigned in onCreate before restoreState so toasts and
     * permission callbacks that pass instance have a context. onDestroy clears it only while it
     * still points at that same activity.
     */
    private static NoteFormActivity instance;

    /**
     * Orders draft StampItems by their index text with a locale Collator; restoreDraft sorts with
     * it before rebuilding previews. Indices are written as String.valueOf(i), and the preview
     * strip holds at most ten images, so saved indices run "0" to "9" and text order matches
     * numeric order.
     */
    private static final Comparator<StampItem> nameComparator = new Comparator<StampItem>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(StampItem object1, StampItem object2) {
            return collator.compare(object1.index, object2.index);
        }
    };

    static {
        new Comparator<BookPleLine>() {
            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(BookPleLine line1, BookPleLine line2) {
                return collator.compare(line1.position, line2.position);
            }
        };
    }

    private LinearLayout underLineTextBox;
    private LinearLayout underLineViewerBox;
    private TextView cameraButton;
    private LinearLayout imageScrollBox;
    private HorizontalScrollView imageScroll;
    private LinearLayout imageViewContainer;
    private RelativeLayout photoButtonLayout;
    private LinearLayout cameraButtonBox;
    private LinearLayout albumButtonBox1;
    private LinearLayout albumButtonBox2;
    private ListView categoryList;
    private ListView shareList;
    private View templeteShareContent;
    private BPItemCover templeteFeedItem;
    private View templete_user_rating;
    private CircleImageView1 mCircleImageView1;
    private TextView mTextView_userID;
    private TextView TextView_date;
    private RatingBar RatingBar_userRating;
    private ImageButton ImageButton_Edit;
    private TextView TextView_feedText;
    private View TempleteShareFeed_templeteFeedImageView;
    private TopAlignedImageView feedImage;
    ProgressBar mProgressBar;
    private ImageLoader imageLoader;
    /**
     * Position in categories of the chosen category. It is set by setupCategories, the restore
     * dialog or selectCategoryAndShare, and is used to look up that category's secret level.
     */
    int selectedCategoryIndex;
    View headerGroup;
    TextView titleView;
    BPPaperManager paperManager;
    Button doneButton;
    LoadingDialog mProgressDialog;
    private EditText contentEdit;
    private RelativeLayout popupBackground;
    private Item item;
    private LinearLayout noteLineBox;
    private Feed mShareFeed;
    private ScrollView scrollView;
    WritingData mWritingData;
    WriteConfigResponse mWriteConfig;
    BPPaperUploadPost uploadPost;
    private ImageButton browseButton;
    private RelativeLayout shareLayout;
    private ArrayList<BookPleShare> shareData;
    private ImageView shareImageArrow;
    private ShareAdapter shareAdapter;
    private RelativeLayout blockScreen;
    private ArrayList<BookPleCategory> categories;
    private LinearLayout addFormButton;
    private CategoryAdapter categoryAdapter;
    private TextView editButtonText;
    private TextView searchItemButton;
    private LinearLayout itemViewBox;
    private TextView addUnderLineButton;
    private LinearLayout underLineBox;
    private RelativeLayout underLineLayout;
    private LinearLayout underLineChangeButton;
    private LinearLayout underLineAlbumButton;
    /**
     * Time in milliseconds of the last non-empty body change. onTextChanged saves a draft only
     * when more than 1000 ms have passed since then. Example: keystrokes at 0, 400 and 900 ms save
     * only on the first (the gap from 0L is large); a keystroke at 2100 ms saves again.
     */
    long lastTextChangeTime = 0L;
    /**
     * Built when the activity is constructed on the main thread. Background threads post UI work
     * through it, and it also defers preview insertion and the category adapter setup.
     */
    Handler handler = new Handler();
    /**
     * True when the photo flow was started from the quote popup. The permission-grant handlers use
     * it to choose which editor to open, and the picker's cancel button uses it to reopen the
     * quote popup.
     */
    private boolean underLineMode = false;
    /**
     * Read from the INTENT_REWARD extra. It hides the save button, changes the body hint, forces
     * the NOTE community type, skips the first-run overlay and adds the MyReward add-on fields on
     * upload.
     */
    private boolean fromReward = false;
    /**
     * Category parsed from the stored draft. setupCategories prefers it when the paper carries no
     * category of its own; restoreState drops it when no draft exists, and upload or clearing also
     * sets it to null.
     */
    Category mLastCategory = null;
    /**
     * Share level read from preferences in restoreState; -1 when none was saved.
     */
    int savedShareLevel = -1;
    /**
     * Shared guard for showPopup and hidePopup. It is set when a slide starts and cleared by a
     * background thread a short delay after the slide ends; calls arriving in between are dropped.
     */
    private boolean animating = false;
    /**
     * URIs, plus the flag in mPendingAuto, kept by addImagesFromUris when storage permission is
     * missing, so a grant for request code 13 can repeat the call with the same arguments.
     */
    ArrayList<Uri> mPendingUris = null;
    boolean mPendingAuto = false;
    /**
     * titleView also shows the screen header text set by applyWriteMode. Its text counts as a user
     * title only once setTitleText has set this flag.
     */
    boolean hasTitle = false;

    @SuppressLint("NewApi")
    private void showAlert(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str).setPositiveButton("확인", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    private void showSettingsDialog(int resourceID) {
        // The positive button opens the system app-details settings page for this package. Callers
        // use it when shouldShowRequestPermissionRationale is true, so the user can grant the
        // permission there. NEW_TASK starts the settings screen in its own task.
        AlertDialogs.showMessageWithNoopNegative(this, resourceID, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @SuppressLint("NewApi")
    private void showFinishDialog(String str) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(str).setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing clears focus from the body field before fading the background in. Hiding first sets
     * every visible popup child to GONE, then fades the background out.
     */
    private void setPopupVisible(boolean visible) {
        if (visible) {
            contentEdit.clearFocus();
            fadeIn(popupBackground);
        } else {
            hidePopupChildren();
            fadeOut(popupBackground);
        }
    }

    /**
     * Builds one StampItem per preview in strip order: the position as text, the preview's tag and
     * hint paths, and its quote flag. Returns null rather than an empty list when there are no
     * previews; checkUpdadable and saveDraft treat null as no images.
     */
    private ArrayList<StampItem> getImagePath() {
        ArrayList<StampItem> imagePathList;
        int imageCount = imageViewContainer.getChildCount();
        if (imageCount > 0) {
            imagePathList = new ArrayList<>();
            for (int i = 0; i < imageCount; i++) {
                ImagePreviewClose imagePreview = (ImagePreviewClose) imageViewContainer.getChildAt(i);
                imagePathList.add(new StampItem(String.valueOf(i), imagePreview.tag, imagePreview.hint, imagePreview.getUnderLine()));
            }
        } else {
            imagePathList = null;
        }
        return imagePathList;
    }

    /**
     * Reads each NoteItemView into an ItemWithPosition that holds the item and its star rating.
     * Returns null when no item views exist, so the loop only adds once the list has been created.
     */
    private ArrayList<ItemWithPosition> getItemRatings() {
        ArrayList<ItemWithPosition> itemRatings = null;
        int itemViewCount = itemViewBox.getChildCount();
        if (itemViewCount > 0) {
            itemRatings = new ArrayList<>();
        }
        for (int i = 0; i < itemViewCount; i++) {
            NoteItemView itemView = (NoteItemView) itemViewBox.getChildAt(i);
            Logger.traceWith(this, " i " + i);
            ItemWithPosition note = new ItemWithPosition();
            note.item = itemView.item;
            // The int cast truncates half stars: a rating of 3.5 is stored and uploaded as 3.
            note.position = (int) itemView.ratingBar.getRating();
            itemRatings.add(note);
            Logger.traceWith(this, " bpItemRate.rating: " + note.position);
        }
        Logger.traceWith(this, " arrBPItemRate: " + itemRatings);
        return itemRatings;
    }

    /**
     * Gives the body field zero height with weight 1 so it fills the remaining space. Share mode 3
     * is skipped so it keeps the wrap-content height set in applyWriteMode.
     */
    private void expandContentEdit() {
        if (mWritingData.writeMode == 3) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F);
        contentEdit.setLayoutParams(params);
    }

    /**
     * Uses the checked category row, or the first category when none is checked. The guard tests
     * shareData, which setShareLevels fills only once categories have loaded, so before the config
     * arrives the id sent is 0.
     */
    private void applyCategoryId(SavePaperParams params) {
        int categoryPosition = categoryList.getCheckedItemPosition();
        if (shareData != null && shareData.size() > 0) {
            if (categoryPosition > -1) {
                params.setCategoryId(categories.get(categoryPosition).bpPaperCategory.getId());
            } else {
                params.setCategoryId(categories.get(0).bpPaperCategory.getId());
            }
        } else {
            params.setCategoryId(0);
        }
    }

    final void hideBlockScreen() {
        blockScreen.setVisibility(View.GONE);
    }

    private void loadWriteConfig(final boolean withProgressBar) {
        // Without a network a toast is shown and the screen closes before any request is made.
        if (!NetworkUtil.checkNetworkWithToast(instance)) {
            finish();
            return;
        }
        if (withProgressBar && mProgressDialog != null) {
            mProgressDialog.show();
        }
        // Handler() binds to the calling thread's looper, here the main thread, so every branch
        // below may touch views. msg.what 1 carries a usable config; 0 with an object carries an
        // error response; any other code without an object means the request failed.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (msg.obj != null) {
                            // The error response is still stored in mWriteConfig, but the activity
                            // finishes right after, whether or not an error message came back.
                            mWriteConfig = ((WriteConfigResponse) msg.obj);
                            if (!TextUtils.isEmpty(mWriteConfig.getErrMsg())) {
                                ToastHelper.showLongToast(NoteFormActivity.this, mWriteConfig.getErrMsg());
                            }
                            finish();
                        }
                        break;
                    case 1:
                        mWriteConfig = ((WriteConfigResponse) msg.obj);
                        if (mWriteConfig.getPaper() != null && mWriteConfig.getPaper().getPaperBody() != null) {
                            // Copies the paper's image field into the image list that fillFeedData
                            // iterates, so edited papers show their existing photos.
                            mWriteConfig.getPaper().getPaperBody().setPaperImageList(mWriteConfig.getPaper().getPaperBody().getPaperImage());
                        }
                        Logger.errorFor(this, "getCategoryAndFeedData 설정 And Feed");
                        // setupCategories posts its adapter work to the handler, so the lists fill
                        // just after this message is handled.
                        setupCategories();
                        // Only the edit path showed the progress dialog, so only it dismisses it.
                        // Form fields are filled from the server copy only when a paper is
                        // present.
                        if (withProgressBar) {
                            mProgressDialog.dismiss();
                            if (mWriteConfig.getPaper() != null) {
                                fillFeedData();
                            }
                        }
                        break;
                    default:
                        if (msg.obj == null) {
                            ToastHelper.showLongToast(NoteFormActivity.this, R.string.write_getConfig_error);
                            finish();
                        }
                        break;
                }
            }
        };
        // Editing asks for the config of mWritingData.paperId; a fresh note or share post passes
        // -1.
        if (withProgressBar) {
            paperManager.getWriteConfig(mWritingData.paperId, handler);
        } else {
            paperManager.getWriteConfig(-1, handler);
        }
    }

    private void loadWriteConfigWithDialog() {
        loadWriteConfig(true);
    }

    private void loadWriteConfigSilently() {
        loadWriteConfig(false);
    }

    /**
     * True as soon as any part of the form holds something: a user title (only when hasTitle),
     * body text, a photo, a book or a quote line. onPause, the save button and onBackPressed use
     * it to decide whether to save or confirm.
     */
    private boolean hasContent() {
        if (hasTitle && titleView.getText().toString().length() > 0) {
            return true;
        }
        if (contentEdit != null && contentEdit.getText().toString().length() > 0) {
            return true;
        }
        if (imageViewContainer != null && imageViewContainer.getChildCount() > 0) {
            return true;
        }
        if (itemViewBox != null && itemViewBox.getChildCount() > 0) {
            return true;
        }
        if (underLineBox != null && underLineBox.getChildCount() > 0) {
            return true;
        }
        return false;
    }

    private void startPenEditPhoto(int modeType) {
        // Opens the photo editor with the given TYPE and PEN set; its result returns to
        // onActivityResult under request code 1111. This file passes TYPE 2 from the camera
        // button, 3 from the second album button and 4 from the first.
        Intent editIntent = new Intent(this, EditPhotoActivity.class);
        editIntent.putExtra("TYPE", modeType);
        editIntent.putExtra("PEN", true);
        startActivityForResult(editIntent, 1111);
    }

    /**
     * Always writes to the note preference file. Title and body are stored as null when empty, and
     * the image, quote and item helpers give null for empty containers; restoreState looks for
     * these nulls to detect that no draft exists.
     */
    private void saveDraft() {
        Logger.traceWith(this, "글쓰기 백업 ");
        try {
            SharedPreferences prefs = getSharedPreferences(PREF_FILENAME_NOTE, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            int categoryIndex = categoryList.getCheckedItemPosition();
            // Category JSON and share level are written only when a category row is checked. A
            // draft saved before the config arrives therefore leaves any earlier stored category
            // in place.
            if (categoryIndex > -1) {
                String categoryAsJson = JsonUtil.categoryToJson(categories.get(categoryIndex).bpPaperCategory);
                editor.putString(PREF_categoryJSON, categoryAsJson);
                int shareIndex = shareList.getCheckedItemPosition();
                if (shareIndex > -1) {
                    editor.putInt(PREF_shareSecretLevel, shareData.get(shareIndex).nSecretLevel);
                }
            }
            if (hasTitle && (titleView.getText().toString().length() > 0)) {
                editor.putString(PREF_mainContentTitle, titleView.getText().toString());
            } else {
                editor.putString(PREF_mainContentTitle, null);
            }

            if (contentEdit != null && contentEdit.getText().toString().length() > 0) {
                editor.putString(PREF_mainContentText, contentEdit.getText().toString());
            } else {
                editor.putString(PREF_mainContentText, null);
            }
            editor.putString(PREF_imagePathArr, JsonUtil.stampItemsToJson(getImagePath()));

            editor.putString(PREF_UnderLineArr, underLinesToJson());

            editor.putString(PREF_bpItemJSONArray, JsonUtil.noteItemsToJson(getItemRatings()));

            // commit() writes synchronously before returning. Any exception in this method is
            // printed, and the draft may then be left partly written.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startConvertEditPhoto(int modeType, boolean ocrMode) {
        // Same editor launch as startPenEditPhoto, with CONVERT_TEXT also passed. The
        // permission-grant handlers use it with the current underLineMode.
        Intent editIntent = new Intent(this, EditPhotoActivity.class);
        editIntent.putExtra("TYPE", modeType);
        editIntent.putExtra("PEN", true);
        editIntent.putExtra("CONVERT_TEXT", ocrMode);
        startActivityForResult(editIntent, 1111);
    }

    /**
     * Rebuilds the share options allowed by a category's secret level, each row carrying its own
     * level. Level 1 gives [all=1, friends=2, secret=0], level 2 gives [friends=2, secret=0],
     * level 0 gives [secret=0], and any other level gives an empty list, so applySecretLevel then
     * sends 99.
     */
    private void setShareLevels(int secretLevel) {
        shareData = new ArrayList<BookPleShare>();
        if (secretLevel == 1) {
            shareData.add(new BookPleShare(getResources().getString(R.string.write_share_all), 1));
            shareData.add(new BookPleShare(getResources().getString(R.string.write_share_friend), 2));
            shareData.add(new BookPleShare(getResources().getString(R.string.write_share_secret), 0));
        } else if (secretLevel == 2) {
            shareData.add(new BookPleShare(getResources().getString(R.string.write_share_friend), 2));
            shareData.add(new BookPleShare(getResources().getString(R.string.write_share_secret), 0));
        } else if (secretLevel == 0) {
            shareData.add(new BookPleShare(getResources().getString(R.string.write_share_secret), 0));
        }

        Logger.traceWith(this, "secretLevel: " + secretLevel);

        shareAdapter = new ShareAdapter(this, shareData);
        shareList.setAdapter(shareAdapter);
    }

    private void startUnderLineEditPhoto(int modeType, boolean ocrMode, boolean underLineMode) {
        // Photo editor launch for a quote image: UNDERLINE comes from the third argument and
        // CONVERT_TEXT from ocrMode. The album button in the quote popup passes (1, false, true).
        Intent editIntent = new Intent(this, EditPhotoActivity.class);
        editIntent.putExtra("TYPE", modeType);
        editIntent.putExtra("CONVERT_TEXT", ocrMode);
        editIntent.putExtra("UNDERLINE", underLineMode);
        editIntent.putExtra("PEN", true);
        startActivityForResult(editIntent, 1111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.traceWith(this, "requestCode: " + requestCode);
        // Routes results by request code: 1123 and 1122 add a book, 1111 covers the photo editor's
        // several result codes, 1133 is the text editor, and 18011 brings back viewer highlights.
        // Missing data or extras end handling silently.
        switch (requestCode) {
            case 1123:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    // Rebuilds an Item from separate extras through addItemFromSearch. The rating
                    // extra defaults to 0 when absent.
                    addItemFromSearch(bundle.getInt("REPONSE_ITEM_ID"), bundle.getString("REPONSE_TITLE"), bundle.getString("REPONSE_AUTHOR"),
                            bundle.getString("REPONSE_ITEM_ImagePath"), bundle.getString("REPONSE_ITEM_ImagePathBest"), bundle.getInt("REPONSE_ITEM_LOGINER_RATING"));

                    // After the book is added, the quote popup is toggled (opened if closed) and
                    // the one-time convert guide is offered.
                    toggleUnderLineLayout();
                    showConvertGuide();
                }
                break;
            case 1122:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    // This result carries a whole serialized Item. addItemWithRating sets its
                    // branch type to 0 before showing it.
                    Item myItem = (Item) bundle.getSerializable("EXTRA_ITEM_DATA");
                    addItemWithRating(myItem, bundle.getInt("REPONSE_ITEM_LOGINER_RATING"));
                }
                break;
            case 1111:
                Logger.error("NoteFormActivity", "resultCode = " + resultCode);
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    } else {
                        String imagePath = bundle.getString("IMAGE_PATH");
                        String thumbNailPath = bundle.getString("THUMBNAIL_IMAGE_PATH");
                        // The quote flag and page from the editor go to the preview; the page is
                        // kept only for quote images, and "-1" is the preview label.
                        boolean underLine = bundle.getBoolean("UNDERLINE");

                        Logger.traceWith(this, "lineMode: " + underLine);
                        addImagePreviewView(true, imagePath, thumbNailPath, null, "-1", underLine, bundle.getInt("INTENT_PAGE"));
                    }
                } else if (resultCode == 22) {
                    // Result code 22 carries a URI list in EXTRA_STREAM. addImagesFromUris may
                    // first ask for storage permission and replay the import after a grant.
                    ArrayList<Uri> imageUriArray = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    addImagesFromUris(imageUriArray, false);
                } else if (resultCode == 1101) {
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // INTENT_MODE selects the target field: 1 is the body, 2 a quote line, 3 the
                    // title. openUnderLineEditor sends 2 and the title click sends 3.
                    int INTENT_MODE = bundle.getInt("INTENT_MODE");
                    String content = bundle.getString("INTENT_CONTENT");
                    int under_ocr = bundle.getInt("INTENT_UNDER_OCR");
                    int mPage = bundle.getInt("INTENT_PAGE");

                    if (INTENT_MODE == 1)// 메인
                    {
                        if (content != null) {
                            contentEdit.setText(content);
                        }
                    } else if (INTENT_MODE == 2)// 인용구
                    {
                        // The editor echoes back the position it was given: -1 appends a new quote
                        // line, while 0 or more makes addUnderLineView rewrite the child at that
                        // index. For example, tapping the third line sends 2, and that line's text
                        // is replaced.
                        int lineListPosition = bundle.getInt("INTENT_LINE_LIST_POSITION");
                        BPPaperUnderline newBPPaperUnderline = new BPPaperUnderline();
                        newBPPaperUnderline.underPageComment = content;
                        newBPPaperUnderline.nUnderSortOrder = lineListPosition;
                        newBPPaperUnderline.nUnderOcr = under_ocr;
                        newBPPaperUnderline.nPage = mPage;

                        addUnderLineView(newBPPaperUnderline, true);

                    } else if (INTENT_MODE == 3)// 제목
                    {
                        setTitleText(content);
                    }
                } else if (resultCode == 1104) {
                    if (data == null) {
                        return;
                    }
                    // Result code 1104 carries the photo editor's text-recognition error, shown as
                    // a simple message.
                    String ocrErrorMassage = data.getStringExtra("OCR_ERROR_MESSAGE");
                    AlertDialogs.showSimpleMessage(this, ocrErrorMassage);

                }

                break;
            case 1133:
                Logger.traceWith(this, "requestCode 밑줄글쓰기");

                // Same handling as the 1101 branch above: WriteContentActivity results for the
                // title, the quote lines and the body, launched under code 1133.
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    int INTENT_MODE = bundle.getInt("INTENT_MODE");
                    String content = bundle.getString("INTENT_CONTENT");
                    int under_ocr = bundle.getInt("INTENT_UNDER_OCR");
                    int mPage = bundle.getInt("INTENT_PAGE");

                    if (INTENT_MODE == 1)// 메인
                    {
                        if (content != null) {
                            contentEdit.setText(content);
                        }
                    } else if (INTENT_MODE == 2)// 인용구
                    {
                        int lineListPosition = bundle.getInt("INTENT_LINE_LIST_POSITION");
                        BPPaperUnderline newBPPaperUnderline = new BPPaperUnderline();
                        newBPPaperUnderline.underPageComment = content;
                        newBPPaperUnderline.nUnderSortOrder = lineListPosition;
                        newBPPaperUnderline.nUnderOcr = under_ocr;
                        newBPPaperUnderline.nPage = mPage;

                        addUnderLineView(newBPPaperUnderline, true);

                    } else if (INTENT_MODE == 3)// 제목
                    {
                        setTitleText(content);
                    }
                }
                break;

            case 18011:
                Logger.traceWith(this, "뷰어 하이라이트 가져오기");
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    // Each highlight string becomes its own appended quote line, with sort order
                    // -1 so addUnderLineView appends it and an OCR flag of 0. With three strings,
                    // three new lines are added in list order.
                    ArrayList<String> underLineAsList = bundle.getStringArrayList("EXTRA_CONTENT_LIST");

                    for (int i = 0; i < underLineAsList.size(); i++) {

                        BPPaperUnderline newBPPaperUnderline = new BPPaperUnderline();
                        newBPPaperUnderline.underPageComment = underLineAsList.get(i);
                        newBPPaperUnderline.nUnderSortOrder = -1;
                        newBPPaperUnderline.nUnderOcr = 0;
                        addUnderLineView(newBPPaperUnderline, true);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Assembles the upload payload from the config, the intent data and the form views. It calls
     * no network code itself; uploadSharePost runs it on a background thread, and the views are
     * read at that moment. The community type chosen here decides how items and ratings are
     * encoded further down.
     */
    final SavePaperParams buildSaveParams() {
        SavePaperParams bpPaperSaveData = new SavePaperParams();

        if (mWriteConfig.getPaper() != null) {
            bpPaperSaveData.setPaperId(mWriteConfig.getPaper().getPaperId());
        }
        // 원본 피드 ID
        bpPaperSaveData.setSourceId(mWritingData.feedId);
        Logger.traceWith(this, " 업로드 객체 만들기 0 bpPaperSaveData.nSourceId: " + bpPaperSaveData.getSourceId() + "," + ((mShareFeed != null) ? (Object) mShareFeed.getCopyType() : ""));
        // The share feed's copy type 4 is passed on only when a source feed id is set and the
        // share feed reports copy type 4.
        if (bpPaperSaveData.getSourceId() > 0) {
            if (mShareFeed != null && mShareFeed.getCopyType() == 4) {
                bpPaperSaveData.setCopyType(4);
            }
        }

        boolean isEdit = false;
        // A stored paper with a community type of 0 or more marks an edit or rewrite; that type is
        // kept and isEdit is set. Otherwise getCommunityType2 derives a type from the form
        // contents.
        if (mWriteConfig.getPaper() != null && mWriteConfig.getPaper().getCommunityType() > -1) {
            // 다시쓰기 or 수정 , 기존 커뮤니티 타입 할당
            Logger.traceWith(this, " 업로드 객체 만들기 0 기존피드");
            bpPaperSaveData.setCommunityType(mWriteConfig.getPaper().getCommunityType());
            isEdit = true;
        } else// 글쓰기
        {
            bpPaperSaveData.setCommunityType(getCommunityType2());
        }

        Logger.traceWith(this, " 업로드 객체 만들기 1 nCommunityType: " + bpPaperSaveData.getCommunityType());

        applyCategoryId(bpPaperSaveData);

        applySecretLevel(bpPaperSaveData);
        {
            // 메인 (게시글내용)
            String mainContentText = contentEdit != null ? contentEdit.getText().toString() : null;
            bpPaperSaveData.setPaperContent(mainContentText);
        }

        // For a NOTE the last added book, held in the item field, is sent as the main item id, if
        // any.
        if (bpPaperSaveData.getCommunityType() == BPCommunityType.NOTE) {
            // 아이템 (책)
            if (item != null) {
                bpPaperSaveData.setItemId(item.getItemId());
            }
        }
        {
            Logger.traceWith(this, " 업로드 객체 만들기 1 제목 유무: " + hasTitle);
            // 제목
            if (hasTitle) {
                bpPaperSaveData.setPaperTitle(titleView.getText().toString());
            }
        }
        Logger.traceWith(this, " 업로드 객체 만들기 21 nCommunityType: " + bpPaperSaveData.getCommunityType());

        // 별점
        ArrayList<ItemWithPosition> arrBPItemRate = getItemRatings();
        // Items are encoded in one of three ways. Editing a non-NOTE post keeps the server's
        // review rank and item list. A NOTE sends the current books as parallel id and rank lists.
        // Any other post sends a single review item or is turned into a NOTE.
        if (isEdit && bpPaperSaveData.getCommunityType() != BPCommunityType.NOTE) {
            Logger.traceWith(this, " 피드 수정 일 때 ");

            if (mWriteConfig.getPaper() != null) {
                bpPaperSaveData.setReviewRank(mWriteConfig.getPaper().getReviewRank());
                Logger.traceWith(this, " 리뷰형태 bpPaperSaveData.nReviewRank" + bpPaperSaveData.getReviewRank());
                if (mWriteConfig.getPaper().getPaperBody() != null && mWriteConfig.getPaper().getPaperBody().getPaperItemList() != null && mWriteConfig.getPaper().getPaperBody().getPaperItemList().size() > 0) {
                    Logger.traceWith(this, " 페이퍼");
                    List<Integer> itemList = new ArrayList<>();
                    List<Integer> rankList = new ArrayList<>();
                    for (Item item : mWriteConfig.getPaper().getPaperBody().getPaperItemList()) {
                        itemList.add(item.getItemId());
                        // Ranks are sent as 0 for each item of an edited paper, e.g. three items
                        // give ranks [0, 0, 0]. A paper without an item list falls back to its
                        // single review item.
                        rankList.add(0);
                    }
                    bpPaperSaveData.setPaperItemIdList(itemList);
                    bpPaperSaveData.setPaperItemRankList(rankList);
                } else if (mWriteConfig.getPaper().getItem() != null) {
                    Logger.traceWith(this, " 리뷰");
                    bpPaperSaveData.setItemId(mWriteConfig.getPaper().getItem().getItemId());
                }
            }
        } else if (bpPaperSaveData.getCommunityType() == BPCommunityType.NOTE && arrBPItemRate != null) {
            Logger.traceWith(this, " 페이퍼형태 1");
            // 페이퍼 형태 ItemList , ScoreItemList
            List<Item> paperItemList = new ArrayList<>();
            List<Integer> IdList = new ArrayList<>();
            List<Integer> RankList = new ArrayList<>();
            // Id and rank lists stay in step with the item views: books A (4 stars) and B (0
            // stars) give ids [A, B] and ranks [4, 0].
            for (ItemWithPosition i : arrBPItemRate) {
                IdList.add(i.item.getItemId());
                RankList.add(i.position);
            }
            bpPaperSaveData.setPaperItemIdList(IdList);
            bpPaperSaveData.setPaperItemRankList(RankList);
        } else // 페이퍼 외 (일반게시판)
        {
            Logger.traceWith(this, " 리뷰형태 2");
            if (arrBPItemRate != null && arrBPItemRate.size() >= 1) {
                ItemWithPosition myscore = arrBPItemRate.get(0);
                Logger.traceWith(this, " 리뷰형태 2_1 별점" + myscore.position);
                // Only the first book is read. One book rated 4 becomes a review with that item id
                // and rank 4. One book rated 0 (or, reaching here, several books) switches the
                // type to NOTE with one-element lists, e.g. [id] and [0].
                if (arrBPItemRate.size() == 1 && myscore.position > 0) {
                    bpPaperSaveData.setItemId(myscore.item.getItemId());
                    bpPaperSaveData.setReviewRank(myscore.position);
                } else {
                    // 아이템이 여러 개면 페이퍼로 처리
                    Logger.traceWith(this, " 리뷰형태 2_2= > 페이퍼  , 아이템 여러개면 페이퍼로 ");
                    bpPaperSaveData.setCommunityType(BPCommunityType.NOTE);
                    bpPaperSaveData.setPaperItemIdList(Collections.singletonList(myscore.item.getItemId()));
                    bpPaperSaveData.setPaperItemRankList(Collections.singletonList(myscore.position));

                }
            }
        }

        Logger.traceWith(this, " 업로드 객체 만들기 2 nCommunityType: " + bpPaperSaveData.getCommunityType());

        // 인용구
        ArrayList<BPPaperUnderline> underlines = getUnderLines();
        if (underlines != null) {
            BPPaperUnderline underline;
            for (int i = 0; i < underlines.size(); i++) {
                // 정렬 순서는 목록 순서대로 할당
                underline = underlines.get(i);
                underline.nUnderSortOrder = i + 1;
                underlines.set(i, underline);
            }
            if (bpPaperSaveData.getPaperUnderlines() != null) {
                bpPaperSaveData.getPaperUnderlines().addAll(underlines);
            } else {
                bpPaperSaveData.setPaperUnderlines(underlines);
            }
        }
        Logger.traceWith(this, " 업로드 객체 만들기 3 nCommunityType: " + bpPaperSaveData.getCommunityType());
        Logger.traceWith(this, "getIntent().getBooleanExtra(INTENT_REWARD, false) = " + fromReward);
        // Posts from the reward flow are tagged "MyReward" with the ReadingId extra as foreign
        // key; the key defaults to 0 when the extra is missing.
        if (fromReward) {
            bpPaperSaveData.setAddOnPaper("MyReward");
            bpPaperSaveData.setAddOnPaperFkId(getIntent().getLongExtra("ReadingId", 0L));
            Logger.traceWith(this, "bpPaperSaveData.nAddOnPaper = " + bpPaperSaveData.getAddOnPaper());
            Logger.traceWith(this, "bpPaperSaveData.nAddOnPaperFkId = " + bpPaperSaveData.getAddOnPaperFkId());
        }

        return bpPaperSaveData;
    }

    private void setEditFullHeight() {
        // Weight-fill height used for note modes 0 and 100; mode 3 uses the wrap-content variant
        // below instead.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F);
        contentEdit.setLayoutParams(params);
    }

    private void setEditWrapHeight() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentEdit.setLayoutParams(params);
    }

    private void setCategoryListVisible(boolean visible) {
        // Both directions go through the shared slide animation, so a call made while another
        // popup animates has no effect.
        if (visible) {
            showPopup(categoryList);
        } else {
            hidePopup(categoryList);
        }
    }

    /**
     * Loads an existing paper into the form, which is left empty at first in the edit path. Books
     * are added as feed items, so nothing scrolls; a paper item list shows no ratings (rank -1),
     * while a review shows its rank. Then come body, title, quote lines and photos.
     */
    private void fillFeedData() {
        Logger.traceWith(this, "");
        WriteConfigResponse writeConfig = mWriteConfig;
        Logger.traceWith(this, "공개설정 : " + mWriteConfig.getPaper().getSecretLevel());
        if (writeConfig != null && writeConfig.getPaper() != null) {
            Logger.traceWith(this, " 2019. 11. 25 rroe // 리뷰는 rank 보여줌. 페이퍼는 안보여줌");
            if (writeConfig.getPaper().getPaperBody() != null && writeConfig.getPaper().getPaperBody().getPaperItemList() != null && writeConfig.getPaper().getPaperBody().getPaperItemList().size() > 0) {
                Logger.traceWith(this, " 페이퍼인 경우");
                for (Item result : writeConfig.getPaper().getPaperBody().getPaperItemList()) {
                    setFeedItemAndAdd(result, -1, true);
                }
            } else if (writeConfig.getPaper().getItem() != null) {
                Logger.traceWith(this, " 리뷰인 경우");
                setFeedItemAndAdd(writeConfig.getPaper().getItem(), writeConfig.getPaper().getReviewRank(), true);
            }

            Logger.traceWith(this, "내용");
            if (writeConfig.getPaper().getPaperBody() != null) {
                contentEdit.setText(writeConfig.getPaper().getPaperBody().getPaperContent());
            }
            Logger.traceWith(this, "제목 0 ");
            if (writeConfig.getPaper().getPaperTitle() != null && writeConfig.getPaper().getPaperTitle().length() > 0) {
                Logger.traceWith(this, "제목 1: " + writeConfig.getPaper().getPaperTitle());
                setTitleText(writeConfig.getPaper().getPaperTitle());
            }

            if (writeConfig.getPaper().getUnderlineList() != null) {
                Logger.traceWith(this, " 인용구 / 인용구이미지");
                for (int i = 0; i < writeConfig.getPaper().getUnderlineList().size(); i++) {
                    Underline resultUnder = writeConfig.getPaper().getUnderlineList().get(i);
                    // Sort order -1 makes addUnderLineFromPost append each server line instead of
                    // overwriting an existing view.
                    resultUnder.setUnderSortorder(-1);
                    if (!TextUtils.isEmpty(resultUnder.getUnderComment())) {
                        addUnderLineFromPost(resultUnder, false);
                    } else if (!TextUtils.isEmpty(resultUnder.getUnderPhotoImage())) {
                        // A server quote without text but with a photo becomes a quote image
                        // preview; its URL is passed both as the tag and as the image to load.
                        addImagePreview(false, resultUnder.getUnderPhotoImage(), null, resultUnder.getUnderPhotoImage(), "-1", true);
                    }
                }
            }

            Logger.errorFor(this, " setFeedDataUI() 이미지");
            if (writeConfig.getPaper().getPaperBody() != null) {
                // Regular paper photos become previews without the quote flag, each loaded from
                // its server URL.
                for (String urlPath : writeConfig.getPaper().getPaperBody().getPaperImageList()) {
                    Logger.errorFor(this, " setFeedDataUI() 이미지 urlPath: " + urlPath);
                    addImagePreview(false, urlPath, null, urlPath, "-1", false);
                }
            }
        }
    }

    private void toggleCategoryList() {
        // Hides the category list only while both the background and the list are visible; in any
        // other state it opens the list.
        if (popupBackground.getVisibility() == View.VISIBLE && categoryList.getVisibility() == View.VISIBLE) {
            setCategoryListVisible(false);
        } else {
            setCategoryListVisible(true);
        }
    }

    private void setPhotoButtonsVisible(boolean visible) {
        if (visible) {
            showPopup(photoButtonLayout);
        } else {
            hidePopup(photoButtonLayout);
        }
    }

    private void togglePhotoButtons() {
        if (popupBackground.getVisibility() == View.VISIBLE && photoButtonLayout.getVisibility() == View.VISIBLE) {
            setPhotoButtonsVisible(false);
        } else {
            setPhotoButtonsVisible(true);
        }
    }

    private void addImagePreview(boolean autoScroll, final String thumbnail, final String originImage, String serverImage, final String imageIndex, boolean underLine) {
        // Same as addImagePreviewView, with page -1 so no page is stored on the preview.
        addImagePreviewView(autoScroll, thumbnail, originImage, serverImage, imageIndex, underLine, -1);
    }

    private void setShareListVisible(boolean visible) {
        if (visible) {
            showPopup(shareList);
        } else {
            hidePopup(shareList);
        }
    }

    /**
     * Prepares a preview whose tag holds the first path argument; uploadNotePhotos sends that tag.
     * The photo loads from originImage, or from serverImage when originImage is empty, and hint
     * records whichever was loaded. Attaching is posted to the handler, so the ten-image cap is
     * checked when the post runs, not when this is called.
     */
    private void addImagePreviewView(final boolean autoScroll, final String thumbnail, final String originImage, String serverImage, final String imageIndex, boolean underLine, int mPage) {
        final ImagePreviewClose imagePreviewView = new ImagePreviewClose(this);
        imagePreviewView.label = imageIndex;
        imagePreviewView.tag = thumbnail;
        if (originImage != null && originImage.length() > 0) {
            imagePreviewView.hint = originImage;
            getImageLoader().loadImage(originImage, imagePreviewView.photo);
        } else if (serverImage != null && serverImage.length() > 0) {
            imagePreviewView.hint = serverImage;
            getImageLoader().loadImage(serverImage, imagePreviewView.photo);
        }
        imagePreviewView.setUnderLine(underLine);
        if (underLine) {
            imagePreviewView.setPage(mPage);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // With ten previews attached, an eleventh posted add only shows the limit toast
                // and the view is dropped.
                if (imageViewContainer.getChildCount() >= 10) {
                    ToastHelper.showShortToast(NoteFormActivity.this, R.string.write_cant_add_image_max);
                    return;
                }
                imagePreviewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Logger.debugEnabled) {
                            ToastHelper.showShortToast(NoteFormActivity.this, "로그 - 이미지 수정?\nindex:" + imagePreviewView.label);
                        }

                    }
                });
                imagePreviewView.setOnClickPreviewImageViewListener(new OnPreviewClickListener() {

                    @Override
                    public void onPreviewClick(View v, String path) {
                        // The close button deletes files at both the clicked path and originImage,
                        // removes the preview and hides the strip when it empties. It then
                        // refreshes the done button, since removing images can leave nothing
                        // uploadable.
                        PhotoUtil.deleteFilesRecursive(path);
                        PhotoUtil.deleteAppCacheDir(path);

                        PhotoUtil.deleteFilesRecursive(path);

                        PhotoUtil.deleteFilesRecursive(originImage);
                        PhotoUtil.deleteAppCacheDir(originImage);
                        PhotoUtil.deleteFilesRecursive(originImage);

                        ViewManager parentContainer = (ViewManager) imagePreviewView.getParent();
                        parentContainer.removeView(imagePreviewView);
                        updateUploadButton();
                        if (imageViewContainer.getChildCount() <= 0) {
                            imageScrollBox.setVisibility(View.GONE);
                        }
                    }
                });

                imageViewContainer.addView(imagePreviewView);
                updateUploadButton();
                if (imageViewContainer.getChildCount() > 0) {
                    imageScrollBox.setVisibility(View.VISIBLE);
                } else {
                    imageScrollBox.setVisibility(View.GONE);
                }
                // A background thread waits 500 ms before reading layout positions, then posts a
                // scroll that brings the strip into view and runs it to its right end, where the
                // new image sits.
                if (autoScroll) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                final LinearLayout linear = (LinearLayout) imageScroll.getParent();
                                final int x = linear.getLeft();
                                final int y = linear.getTop();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        scrollView.smoothScrollTo(x, y);
                                        imageScroll.fullScroll(View.FOCUS_RIGHT);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        });
    }

    private void toggleShareList() {
        if (popupBackground.getVisibility() == View.VISIBLE && shareList.getVisibility() == View.VISIBLE) {
            setShareListVisible(false);
        } else {
            setShareListVisible(true);
        }
    }

    /**
     * Builds an Item from the search result fields with branch type 0 and adds it as a closable,
     * auto-scrolling book view.
     */
    private void addItemFromSearch(int itemId, String title, String authorName, String coverName, String coverBestName, int itemRank) {
        Logger.traceWith(this, "1");
        item = new Item();
        item.setItemId(itemId);
        item.setCover(coverName);
        item.setCoverBest(coverBestName);
        item.setTitle(title);
        item.setAuthor(authorName);
        item.setBranchType(0);

        addItemView(item, itemRank, true, false);
    }

    private void toggleUnderLineLayout() {
        // Closes the quote popup if it is showing, otherwise opens it.
        if (popupBackground.getVisibility() == View.VISIBLE && underLineLayout.getVisibility() == View.VISIBLE) {
            hidePopup(underLineLayout);
        } else {
            showPopup(underLineLayout);
        }
    }

    private void addItemWithRating(Item item, int userRank) {
        Logger.traceWith(this, "1");
        this.item = item;

        // Changes the passed Item itself rather than a copy, so this.item and the argument keep
        // branch type 0.
        item.setBranchType(0);

        addItemView(this.item, userRank, true, false);
    }

    private void setItemAndAdd(Item item, int userRank, boolean showClose) {
        // Records the item as the current book and adds a closable or fixed view that scrolls the
        // form to the bottom.
        Logger.traceWith(this, "2");
        this.item = item;
        addItemView(item, userRank, showClose, false);
    }

    @SuppressLint("NewApi")
    private void showRestoreDialog(int writeMode) {
        String title = null;

        int resId = R.string.write_need_want_to_restore;

        AlertDialogs.showDialogWithResources(this, title, resId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Restoring first clears the form, so books already added from the intent are not
                // duplicated. It then reselects the current category with its own secret level and
                // leaves the reward flow so the save button shows.
                clearAll();// 기존에 아이템뷰있어도 클리어
                restoreDraft();
                selectCategoryAndShare(selectedCategoryIndex, -1, categories.get(selectedCategoryIndex).bpPaperCategory.getSecretLevel());
                fromReward = false;
                findViewById(R.id.activityNoteForm_ImageButton_Save).setVisibility(View.VISIBLE);

            }
        }, R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining keeps the draft untouched. It adds only the book passed in the intent
                // and selects the config's default category.
                if (mWritingData != null && mWritingData.item != null) {
                    setItemAndAdd(mWritingData.item, mWritingData.itemRank, true);

                    if (mWriteConfig.getCategoryList() == null || mWriteConfig.getCategoryList().size() < 1) {
                        return;
                    }

                    // The loop continues after a match, so when two entries share the default id,
                    // the later index wins.
                    for (int i = 0; i < mWriteConfig.getCategoryList().size(); i++) {
                        if (mWriteConfig.getDefaultCategoryId() == mWriteConfig.getCategoryList().get(i).getId()) {
                            selectedCategoryIndex = i;
                        }
                    }
                    selectCategoryAndShare(selectedCategoryIndex, -1, categories.get(selectedCategoryIndex).bpPaperCategory.getSecretLevel());


                }
            }
        }, R.string.write_notremove_tempWriteContent, false);
    }

    private void setFeedItemAndAdd(Item item, int userRank, boolean showClose) {
        // Feed items skip the delayed scroll to the bottom done for user-added books.
        Logger.traceWith(this, "3");
        this.item = item;
        addItemView(item, userRank, showClose, true);
    }

    private void startItemSearch() {
        // Books cannot be added while editing a saved paper. When a quote line or quote image is
        // present, only a single book may be attached, so a second one is refused.
        if (mWritingData != null && mWritingData.paperId > 0) {
            ToastHelper.showShortToast(this, R.string.write_cant_add_item);
            return;
        }
        if (underLineBox.getChildCount() > 0 && itemViewBox.getChildCount() > 0) {
            ToastHelper.showShortToast(this, R.string.write_cant_add_item_bacauseOf_UnderLine);
            return;
        }
        if (hasImageUnderLine() && itemViewBox.getChildCount() > 0) {
            ToastHelper.showShortToast(this, R.string.write_cant_add_item_bacauseOf_UnderLine);
            return;
        }

        Intent intent = new Intent(this, ItemSearchActivity.class);
        // Request code 1122 brings the chosen book back to onActivityResult;
        // overridePendingTransition(0, 0) removes the screen transition.
        startActivityForResult(intent, 1122);
        overridePendingTransition(0, 0);
    }

    private void addItemView(final Item item, int userRank, boolean canBeClosed, boolean isFeed) {
        Logger.traceWith(this, "");
        try {
            // The same one-book rule is applied here too, which also covers books arriving from
            // links, drafts and other results. A null item or item id 0 is ignored.
            if (underLineBox.getChildCount() > 0 && itemViewBox.getChildCount() > 0) {
                ToastHelper.showShortToast(this, R.string.write_cant_add_item_bacauseOf_UnderLine);
                return;
            }
            if (item == null) {
                return;
            }
            if (item != null && ((item.getItemId() == 0))) {
                return;
            }


            final NoteItemView itemView = new NoteItemView(this);
            if (canBeClosed) {
                itemView.closeButton.setVisibility(View.VISIBLE);
            } else {
                itemView.closeButton.setVisibility(View.GONE);
            }
            itemView.bindItem(item, getImageLoader());
            // The rating bar is shown only for a rank of 0 or more on a new write or on an edit of
            // a non-NOTE post. When paperId is 0 the condition short-circuits, so mWriteConfig,
            // which may not have arrived yet, is not read. Example: editing a NOTE paper with rank
            // 3 hides the bar.
            if (userRank > -1 && (mWritingData.paperId == 0 || (mWriteConfig.getPaper() != null && mWriteConfig.getPaper().getCommunityType() != BPCommunityType.NOTE))) {
                itemView.setRating(userRank);
            } else {
                itemView.ratingBar.setVisibility(View.GONE);
            }

            itemViewBox.addView(itemView);

            itemView.setOnCloseListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closing removes only the view; nothing else refers to it, so it simply drops
                    // out of later reads of the container.
                    itemViewBox.removeView(itemView);
                }
            });
            // User-added books scroll the form to the bottom after a 500 ms pause on a background
            // thread; the scroll itself is posted to the main thread.
            if (!isFeed) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.errorFor(this, "setTitleUI 스크롤 이동");

                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first preview's flag is read. The camera and quote buttons use this check to keep
     * photos and quote images from mixing in the strip. A hidden strip counts as having no quote
     * image.
     */
    private boolean hasImageUnderLine() {
        return imageScrollBox.getVisibility() == View.VISIBLE
                && imageViewContainer.getChildCount() > 0
                && ((ImagePreviewClose) imageViewContainer.getChildAt(0))
                .getUnderLine();
    }

    private void applySecretLevel(SavePaperParams bpPaperSaveData) {
        // Uses the checked share row, or the first row when none is checked. When no share options
        // exist the level 99 is sent.
        int shareIndex = shareList.getCheckedItemPosition();
        if (shareData != null && shareData.size() > 0) {
            if (shareIndex > -1) {
                bpPaperSaveData.setSecretLevel(shareData.get(shareIndex).nSecretLevel);
            } else {
                bpPaperSaveData.setSecretLevel(shareData.get(0).nSecretLevel);
            }
        } else {
            bpPaperSaveData.setSecretLevel(99);
        }
    }

    /**
     * NOTE is chosen when there are no books, two or more books, share mode 3, a user title, or
     * the reward flow. With exactly one book: body text over 100 characters gives REVIEW; no
     * photos and no quote lines give SHORT_COMMENT; anything else gives REVIEW. Example: one book,
     * a 40-character body and no photo give SHORT_COMMENT; adding one photo gives REVIEW.
     */
    private int getCommunityType2() {
        String text = contentEdit != null ? contentEdit.getText().toString() : "";
        int communityType = 0;
        if (itemViewBox.getChildCount() == 0 || itemViewBox.getChildCount() >= 2 || mWritingData.writeMode == 3 || hasTitle || fromReward) {
            communityType = BPCommunityType.NOTE;
        } else {
            if (text.length() > 100) {
                communityType = BPCommunityType.REVIEW;
            } else if (imageViewContainer != null && imageViewContainer.getChildCount() == 0 && !hasTitle && underLineBox != null
                    && underLineBox.getChildCount() == 0) {
                communityType = BPCommunityType.SHORT_COMMENT;
            } else {
                communityType = BPCommunityType.REVIEW;
            }
        }

        Logger.traceWith(this, "communityType: " + communityType);
        return communityType;
    }

    /**
     * Modes 0 and 100 show the full note tools with a weight-filled body field. Mode 3 shows the
     * shared-feed template with a wrap-height field and hides book search and camera. Any other
     * mode leaves the layout as inflated.
     */
    private void applyWriteMode(int writeMode) {
        Logger.traceWith(this, "writeMode: " + writeMode);
        if (writeMode == 0 || writeMode == 100) {
            titleView.setText(R.string.header_Write);
            noteLineBox.setVisibility(View.VISIBLE);
            searchItemButton.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);
            setEditFullHeight();
            if (fromReward) {
                contentEdit.setHint(getResources().getString(R.string.write_hint_note_from_reward));
            } else {
                contentEdit.setHint(getResources().getString(R.string.write_hint_note));
            }
            setEditFocusable(contentEdit, true, null);
            addFormButton.setVisibility(View.GONE);
            editButtonText.setVisibility(View.GONE);
        } else if (mWritingData.writeMode == 3) {
            // 공유피드
            titleView.setText(R.string.header_Share);
            noteLineBox.setVisibility(View.VISIBLE);
            templeteShareContent.setVisibility(View.VISIBLE);
            setEditWrapHeight();
            if (fromReward) {
                contentEdit.setHint(getResources().getString(R.string.write_hint_note_from_reward));
            } else {
                contentEdit.setHint(getResources().getString(R.string.write_hint_note));
            }
            setEditFocusable(contentEdit, true, null);
            searchItemButton.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
            addFormButton.setVisibility(View.GONE);
            editButtonText.setVisibility(View.GONE);
        }
    }

    /**
     * Converts quote views into new upload records: id 0, sort order from 1 in screen order, text,
     * OCR flag and page. Returns null when there are no lines or when reading a child throws.
     */
    private ArrayList<BPPaperUnderline> getUnderLines() {
        try {
            ArrayList<BPPaperUnderline> underlines = null;
            int underLineCount = underLineBox.getChildCount();
            if (underLineCount > 0) {
                underlines = new ArrayList<>();
            }
            for (int i = 0; i < underLineCount; i++) {
                FeedUnderlineView underLine = (FeedUnderlineView) underLineBox.getChildAt(i);
                BPPaperUnderline item = new BPPaperUnderline();
                item.nUnderId = 0;
                item.underPageComment = underLine.getUnderLineText();
                item.nUnderSortOrder = i + 1;
                item.nUnderOcr = underLine.getUnderOcr();
                item.nPage = underLine.getPage();
                underlines.add(item);
            }
            return underlines;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Focus in touch mode decides whether taps place the cursor; the click listener replaces any
     * earlier one, and null removes it.
     */
    private void setEditFocusable(EditText editText, boolean isFocusable, OnClickListener clickListener) {
        editText.setFocusable(isFocusable);
        editText.setFocusableInTouchMode(isFocusable);
        editText.setOnClickListener(clickListener);
    }

    // 인용구 리스트 (텍스트, 페이지)
    private String underLinesToJson() {
        // Produces a JSON array whose elements are Gson-encoded strings, not nested objects,
        // holding only text and page. restoreDraft reads each element with optString and decodes
        // it with Gson. Returns null when there are no lines.
        String json = null;
        try {
            JSONArray underLines = null;
            int underLineCount = underLineBox.getChildCount();
            if (underLineCount > 0) {
                underLines = new JSONArray();
            }
            for (int i = 0; i < underLineCount; i++) {
                FeedUnderlineView view = (FeedUnderlineView) underLineBox.getChildAt(i);
                BPPaperUnderline underline = new BPPaperUnderline();
                underline.underPageComment = view.getUnderLineText();
                underline.nPage = view.getPage();
                underLines.put(new Gson().toJson(underline));
            }
            if (underLines != null) {
                json = underLines.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private void showFirstRunInfo() {
        // Reward entries skip the overlays. A first run shows the info overlay until its OK
        // button, which marks both info and update as seen. Otherwise an unseen update overlay
        // shows and is marked seen either when tapped or automatically after 5000 ms.
        Logger.traceWith(this, "getIntent().getExtras().containsKey(INTENT_REWARD) " + getIntent().getExtras().containsKey("INTENT_REWARD"));
        if (fromReward) {
            return;
        }

        if (!ShareData.isInfoNote(this)) {
            Logger.traceWith(this, "신규 설치");
            hideKeyboard(contentEdit);
            final View viewInfo = findViewById(R.id.activityNote_RelativeLayout_viewInfo);
            viewInfo.setVisibility(View.VISIBLE);
            // A null listener still makes the overlay clickable, so taps on it are consumed and do
            // not reach the form below.
            viewInfo.setOnClickListener(null);

            findViewById(R.id.activityNote_button_viewInfoOK).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.activityNote_RelativeLayout_viewInfo).setVisibility(View.GONE);
                    ShareData.setInfoNote(instance, true);
                    ShareData.setUpdateNote(instance, true);
                }
            });
        } else if (!ShareData.isUpdateNote(this)) {
            hideKeyboard(contentEdit);

            final View viewInfo = findViewById(R.id.activityNote_viewInfo_update);
            viewInfo.setVisibility(View.VISIBLE);
            viewInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    ShareData.setUpdateNote(instance, true);
                }
            });

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewInfo.setVisibility(View.GONE);
                    ShareData.setUpdateNote(NoteFormActivity.this, true);
                }
            }, 5000);
        }
    }

    /**
     * Shown until its close button records it as seen. When the viewer-highlight row is visible
     * (reward flow with EXTRA_ON_MY_VIEWER), the toggle layout's bottom margin grows by one row
     * height to clear that row. The cast requires the toggle layout to sit in a ConstraintLayout.
     */
    private void showConvertGuide() {
        if (!ShareData.isInfoConvert(instance)) {
            final View guideView = findViewById(R.id.activityNote_viewInfo_convert);
            RelativeLayout toggleLayout = (RelativeLayout) findViewById(R.id.activityNoteForm_RelativeLayout_toggle);
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) toggleLayout.getLayoutParams();
            if (fromReward && getIntent().getBooleanExtra("EXTRA_ON_MY_VIEWER", false)) {
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.write_underline_guide_bottom_margin)
                        + getResources().getDimensionPixelSize(R.dimen.write_underline_layer_item_h);
            } else {
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.write_underline_guide_bottom_margin);
            }
            toggleLayout.setLayoutParams(layoutParams);
            guideView.setOnClickListener(null);
            hideKeyboard(contentEdit);
            // The guide appears delayMillis (300 ms) later, after the keyboard has been asked to
            // hide.
            new Handler().postDelayed(() -> guideView.setVisibility(View.VISIBLE), delayMillis);
            findViewById(R.id.activityNote_button_guide_x).setOnClickListener(v -> {
                guideView.setVisibility(View.GONE);
                ShareData.setInfoConvert(instance, true);
            });
        }
    }

    private void startConvertPhoto(int modeType) {
        // Text-conversion launch used by the quote image picker: no pen, no quote flag, conversion
        // on, crop start mode 2. Results arrive under request code 1111.
        Intent editIntent = new Intent(this, EditPhotoActivity.class);
        editIntent.putExtra("TYPE", modeType);
        editIntent.putExtra("PEN", false);
        editIntent.putExtra("UNDERLINE", false);
        editIntent.putExtra("CONVERT_TEXT", true);
        editIntent.putExtra("VIEW_MODE_CROPSTART", 2);
        startActivityForResult(editIntent, 1111);
    }

    /**
     * Runs once at the end of onCreate, after all views are bound. The preference file is picked
     * by writeMode, and the last category and share level are read from it for every path. Exactly
     * one path runs: edit (paperId > 0), share (mode 3), or new note, and the first two return
     * early.
     */
    private void restoreState() {
        if (mWritingData == null) {
            mWritingData = new WritingData(0, 0, 0, 0);
        }
        String FILE_NAME = getPrefFileName(mWritingData.writeMode);
        SharedPreferences prefs = getSharedPreferences(FILE_NAME, MODE_PRIVATE);

        String categoryJSON = prefs.getString(PREF_categoryJSON, null);
        mLastCategory = JsonUtil.parseCategory(categoryJSON);
        savedShareLevel = prefs.getInt(PREF_shareSecretLevel, -1);

        // Edits hide the save button and load the paper with the progress dialog. An edited share
        // post first swaps mShareFeed for its source feed before drawing the template.
        if (mWritingData.paperId > 0) {
            Logger.traceWith(this, "수정 작성 ");
            findViewById(R.id.activityNoteForm_ImageButton_Save).setVisibility(View.INVISIBLE);
            loadWriteConfigWithDialog();
            if (mWritingData.writeMode == 3) {
                mShareFeed = mShareFeed.getSourceFeed();
                fillShareFeedUi();
                applyWriteMode(mWritingData.writeMode);
            }
            return;
        }
        if (mWritingData.writeMode == 3) {
            Logger.traceWith(this, "공유피드 글 작성");
            // 피드 관련 데이터 set
            fillShareFeedUi();
            applyWriteMode(mWritingData.writeMode);
            loadWriteConfigSilently();
            return;
        }

        Logger.errorFor(this, "checkIfneedToRestoreData 2");

        String imagePathJson = prefs.getString(PREF_imagePathArr, null);
        String underLineJson = prefs.getString(PREF_UnderLineArr, null);
        String bpItemJson = prefs.getString(PREF_bpItemJSONArray, null);
        String mainText = prefs.getString(PREF_mainContentText, null);
        String title = prefs.getString(PREF_mainContentTitle, null);
        // saveDraft stores empty title and body as null, so all five keys being null means there
        // is no draft. In that case only the book from the intent is added and any stored category
        // is dropped, so the default category is used.
        if (imagePathJson == null && underLineJson == null && bpItemJson == null
                && mainText == null && title == null) {
            if (mWritingData != null && mWritingData.item != null) {
                Logger.traceWith(this, "mWritingData.itemRank = " + mWritingData.itemRank);
                setItemAndAdd(mWritingData.item, mWritingData.itemRank, true);
            }
            Logger.errorFor(this, "__JDOE checkIfneedToRestoreData() mBPPaperCategory_last : " + mLastCategory);
            if (mLastCategory != null) {
                mLastCategory = null;
            }
        } else {
            // 이전 데이터를 복구할 것인가?
            showRestoreDialog(mWritingData.writeMode);
        }
        Logger.errorFor(this, "checkIfneedToRestoreData 일반 글 작성 저장된 카테고리 및 공유레벨 넘기기");
        loadWriteConfigSilently();

        applyWriteMode(mWritingData.writeMode);

        Logger.errorFor(this, "checkIfneedToRestoreData 일반 글 작성 " + CommonData.intent_Action_Send);
        // At most one external source is taken, checked in the order: single send, multi send, app
        // link. Each static holder is set to null after use so the same input is not handled
        // twice.
        if (CommonData.intent_Action_Send != null) {
            if (CommonData.intent_Action_Send.getType().contains("text")) {
                String subject = CommonData.intent_Action_Send.getStringExtra(Intent.EXTRA_SUBJECT);

                if (subject == null) {
                    subject = "";
                }
                // A shared text becomes subject, CRLF, text. Subject "A" with text "B" gives
                // "A\r\nB"; without a subject the body starts with the line break.
                subject += "\r\n" + CommonData.intent_Action_Send.getStringExtra(Intent.EXTRA_TEXT);
                contentEdit.setText(subject);
            } else if (CommonData.intent_Action_Send.getType().contains("image")) {
                Logger.traceWith(this, " 이미지 넘어옴 === ");
                Uri imageUri = (Uri) CommonData.intent_Action_Send.getParcelableExtra(Intent.EXTRA_STREAM);
                ArrayList<Uri> imageUriArray = new ArrayList<>();
                imageUriArray.add(imageUri);
                addImagesFromUris(imageUriArray, false);
            }
            CommonData.intent_Action_Send = null;
        } else if (CommonData.intent_Action_Multi != null) {
            Logger.traceWith(this, " 이미지 어레이 넘어옴 === ");
            ArrayList<Uri> imageUriArray = CommonData.intent_Action_Multi.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            addImagesFromUris(imageUriArray, false);
            CommonData.intent_Action_Multi = null;
        } else if (CommonData.APPLinkUri != null) {
            // Reads link parameters for title, body, one quote line, star rating and an item given
            // by id, ISBN or e-book UUID. Any parse failure, such as star=abc, throws out of this
            // block, so the parameters after it are skipped.
            try {
                int star = -1;
                String hashTag1 = CommonData.APPLinkUri.getQueryParameter("title");
                if (hashTag1 != null && hashTag1.length() > 0) {
                    setTitleText(hashTag1);
                }

                String titleSelf = CommonData.APPLinkUri.getQueryParameter("message");
                if (titleSelf != null) {
                    contentEdit.setText(titleSelf);
                }

                String underLine = CommonData.APPLinkUri.getQueryParameter("under");
                if (underLine != null) {
                    BPPaperUnderline newBPPaperUnderline = new BPPaperUnderline();
                    newBPPaperUnderline.underPageComment = underLine;
                    newBPPaperUnderline.nUnderSortOrder = -1;
                    addUnderLineView(newBPPaperUnderline, true);
                }

                if (CommonData.APPLinkUri.getQueryParameter("star") != null) {
                    star = Integer.parseInt(CommonData.APPLinkUri.getQueryParameter("star"));
                }

                String itemid = CommonData.APPLinkUri.getQueryParameter("itemid");
                if (itemid != null) {
                    loadItemFromLink(Integer.parseInt(itemid), null, null, star);
                }
                String isbn = CommonData.APPLinkUri.getQueryParameter("isbn");
                if (isbn != null) {
                    loadItemFromLink(-1, isbn, null, star);
                }

                String ebookuuid = CommonData.APPLinkUri.getQueryParameter("ebookuuid");
                if (ebookuuid != null) {
                    loadItemFromLink(-1, null, ebookuuid, star);
                }

            } catch (Exception e) {
            }
            CommonData.APPLinkUri = null;
        }
        Logger.errorFor(this, "checkIfneedToRestoreData mWritingData = null인 경우?");
        Logger.errorFor(this, "checkIfneedToRestoreData END == ");
    }

    private void loadItemFromLink(final int itemId, final String isbn, final String ebookUuid, final int rank) {
        // The request runs inside a progress runner and answers on the main looper. Only reply
        // code 1 adds the book, using the link's star rating, or the reader's own rating when the
        // link gave -1.
        new ProgressTaskRunner(this).runWithMessage(R.string.write_item_load, new Runnable() {
            @Override
            public void run() {
                try {
                    BPBooksManager bpBooksManager = new BPBooksManager(NoteFormActivity.this);
                    Logger.traceWith(this, "itemid = " + itemId + ", isbn = " + isbn + ", ebookId = " + ebookUuid);
                    bpBooksManager.getMyReading(itemId, isbn, ebookUuid, new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                // 성공일때
                                case 1: {
                                    MyReadingResponse mReadingResponse = (MyReadingResponse) msg.obj;
                                    addItemView(mReadingResponse.getItem(), rank == -1 ? mReadingResponse.getReading().getItemRank() : rank, true, false);
                                }
                                break;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean canUpload() {
        return checkUpdadable(true);
    }

    /**
     * Share mode needs body text. Other modes need body text, a photo or a quote line; a book
     * alone is not enough. With the flag set, an empty form also shows the "content needed"
     * dialog. Example: a single rated book with an empty body returns false.
     */
    private boolean checkUpdadable(boolean fishrushInfo) {
        if (mWritingData.writeMode == 3) {
            if (contentEdit.getText() != null && contentEdit.getText().length() > 0) {
                return true;
            }
            if (fishrushInfo) {

                showErrorDialog(getString(R.string.write_need_contentText), false);
                return false;
            }
            return false;
        } else {
            if (contentEdit.getText() != null && contentEdit.getText().length() > 0 || (getImagePath() != null && getImagePath().size() != 0) || (getUnderLines() != null && getUnderLines().size() != 0)) {
                int communityType = getCommunityType2();
                if (communityType == BPCommunityType.NOTE) {
                    return true;
                }
                if (communityType == BPCommunityType.SHORT_COMMENT) {
                    return true;
                }
                if (communityType == BPCommunityType.REVIEW) {
                    return true;
                }
                if (communityType == BPCommunityType.UNDER_LINE) {
                    return true;
                }
            } else {
                if (fishrushInfo) {
                    showErrorDialog(getString(R.string.write_need_contentText), false);
                }
                return false;
            }
            return false;
        }

    }

    private void clearAll() {
        // Resets the title flag and empties photos (deleting their cached files), books, quote
        // lines and the body field.
        hasTitle = false;

        clearImages();
        removeAllItems();
        clearUnderLines();
        clearContentText();
    }

    private void removeAllItems() {
        itemViewBox.removeAllViews();
    }

    final void clearDraft() {
        // Clears the form and then saves, so the stored draft now matches the empty form and the
        // next restoreState finds nothing to restore.
        try {
            clearAll();
            saveDraft();
            Logger.errorFor(this, "__JDOE clearCache() mBPPaperCategory_last : " + mLastCategory);
            if (mLastCategory != null) {
                mLastCategory = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearContentText() {
        contentEdit.setText("");
    }

    /**
     * Before removing the views, each preview's tag and hint paths are passed to
     * deleteAppCacheDir, and the strip is then hidden.
     */
    final void clearImages() {
        int imageCount = imageViewContainer.getChildCount();
        if (imageCount > 0) {
            for (int i = 0; i < imageCount; i++) {
                ImagePreviewClose imagePreview = (ImagePreviewClose) imageViewContainer.getChildAt(i);
                PhotoUtil.deleteAppCacheDir(imagePreview.tag);
                PhotoUtil.deleteAppCacheDir(imagePreview.hint);
            }
            imageViewContainer.removeAllViews();
            imageScrollBox.setVisibility(View.GONE);
        }
    }

    private void clearUnderLines() {
        underLineBox.removeAllViews();
    }

    private void hidePopupIfShown() {
        // Returns at once when the background is already gone; otherwise hides every popup child
        // and fades the background out.
        if (popupBackground.getVisibility() == View.GONE) {
            return;
        }
        setPopupVisible(false);
    }

    private void fadeIn(final View view) {
        // A view that is already visible is left alone. Visibility is set when the fade starts, so
        // the view takes part in the animation.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation fadeInAnimation = Animations.createFadeInAnimation(this);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fadeInAnimation);
    }

    private void fadeOut(final View view) {
        // A view that is already gone is left alone. Visibility changes only when the fade ends,
        // so the view stays on screen while it fades.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        Animation fadeOutAnimation = Animations.createFadeOutAnimation(this);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fadeOutAnimation);
    }

    final void showBlockScreen() {
        blockScreen.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the shared post's template from mShareFeed: author face, nickname, date and rating
     * when the original user is known, the item cover, the main message as HTML, and only the
     * first image. With no share feed nothing is drawn.
     */
    private void fillShareFeedUi() {
        Logger.traceWith(this, "");
        if (mShareFeed == null) {
            return;
        }
        if (mShareFeed.getOrgFeedUser() != null) {
            templete_user_rating.setVisibility(View.VISIBLE);
            int size = getResources().getDimensionPixelSize(R.dimen.list_item_user_image1);
            getImageLoader().loadImageWithOptions(ServiceUrls.getMyFaceUrl(mShareFeed.getOrgFeedUser().getFaceImage()), mCircleImageView1.imageView, size, size, R.drawable.photo_bg_main, 0);
            mTextView_userID.setText(mShareFeed.getOrgFeedUser().getNickName());
            TextView_date.setText(mShareFeed.getFeedDate());
            RatingBar_userRating.setRating(mShareFeed.getReviewRank());
        }
        if (mShareFeed.getItem() != null) {
            templeteFeedItem.setVisibility(View.VISIBLE);
            templeteFeedItem.bindCoverWithLoader(mShareFeed.getItem(), -1, coverLoader, coverOptions, null, -1);
            templeteFeedItem.setOnlyCover(true);
        }
        if (!TextUtils.isEmpty(mShareFeed.getMainMsg())) {
            TextView_feedText.setVisibility(View.VISIBLE);
            TextView_feedText.setText(mShareFeed.getMainMsgHtml());
        }
        if (mShareFeed.getImageList() != null && mShareFeed.getImageList().size() > 0) {
            TempleteShareFeed_templeteFeedImageView.setVisibility(View.VISIBLE);
            coverLoader.displayImage(mShareFeed.getImageList().get(0), feedImage, coverOptions, null);
        }
    }

    private void showErrorDialog(String message, boolean finishing) {
        // The finishing variant closes the screen when dismissed; the other only shows the
        // message.
        if (finishing) {
            showFinishDialog(message);
        } else {
            showAlert(message);
        }
    }

    /**
     * Rebuilds the form from the preference file for the current write mode. Books come first,
     * then body, title, quote lines appended in saved order, and photos sorted by saved index.
     * When no image JSON exists, the strip is hidden.
     */
    private void restoreDraft() {
        String FILE_NAME = getPrefFileName(mWritingData.writeMode);
        SharedPreferences prefs = getSharedPreferences(FILE_NAME, MODE_PRIVATE);

        String imagePathJson = prefs.getString(PREF_imagePathArr, null);
        String underLineJson = prefs.getString(PREF_UnderLineArr, null);
        String itemEx = prefs.getString(PREF_bpItemJSONArray, null);

        ArrayList<ItemWithPosition> noteItemArray2 = JsonUtil.parseNoteItems(itemEx);
        if (noteItemArray2 != null && noteItemArray2.size() > 0) {
            for (ItemWithPosition tempBPItemRate : noteItemArray2) {
                setItemAndAdd(tempBPItemRate.item, tempBPItemRate.position, true);
            }
        }

        String mainText = prefs.getString(PREF_mainContentText, null);
        if (mainText != null && mainText.length() > 0) {
            contentEdit.setText(mainText);
        }
        String titleText = prefs.getString(PREF_mainContentTitle, null);
        if (titleText != null && titleText.length() > 0) {

            setTitleText(titleText);
        }
        if (underLineJson != null) {
            try {
                JSONArray underLines = new JSONArray(underLineJson);
                int count = underLines.length();
                Gson gson = new Gson();
                for (int i = 0; i < count; i++) {
                    BPPaperUnderline newBPPaperUnderline = gson.fromJson(underLines.optString(i), BPPaperUnderline.class);
                    // Sort order -1 makes each restored line append instead of overwriting the
                    // child at its stored position.
                    newBPPaperUnderline.nUnderSortOrder = -1;
                    addUnderLineView(newBPPaperUnderline, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (imagePathJson != null) {
            try {
                ArrayList<StampItem> imagePathArray3 = JsonUtil.parseStampItems(imagePathJson);
                Collections.sort(imagePathArray3, nameComparator);
                for (StampItem item : imagePathArray3) {

                    addImagePreview(true, item.imagePath, item.thumbNailImagePath, null, item.index, item.underline);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageScrollBox.setVisibility(View.GONE);
        }
    }

    /**
     * Refuses to open with 50 or more quote lines. It sends the text, its list position (-1 for a
     * new line), OCR flag and page to the text editor, and the reply comes back under request code
     * 1133.
     */
    public void openUnderLineEditor(String content, int lineListPositon, int underOcr, int mpage) {

        if (underLineBox.getChildCount() >= 50) {
            ToastHelper.showShortToast(this, R.string.write_cant_add_underline_max);
            return;
        }
        Intent intent = new Intent(this, WriteContentActivity.class);
        intent.putExtra("INTENT_MODE", 2);
        intent.putExtra("INTENT_CONTENT", content);
        intent.putExtra("INTENT_LINE_LIST_POSITION", lineListPositon);
        intent.putExtra("INTENT_UNDER_OCR", underOcr);
        intent.putExtra("INTENT_PAGE", mpage);
        Logger.traceWith(this, "page = " + mpage);
        startActivityForResult(intent, 1133);
    }

    /**
     * Created lazily on first use and reused for all previews, item views and the share template.
     */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this);

        }

        return imageLoader;
    }

    @Override
    public void onBackPressed() {
        final View viewInfo = findViewById(R.id.activityNote_viewInfo_convert);
        if (viewInfo.getVisibility() == View.VISIBLE) {
            viewInfo.setVisibility(View.GONE);
        }

        hideKeyboard(contentEdit);

        if (popupBackground.getVisibility() == View.VISIBLE) {
            hidePopupIfShown();
            return;
        }

        if (hasContent()) {
            // 작업 임시로 저장하시겠습니까?
            if (fromReward || mWritingData.paperId > 0) {
                AlertDialogs.showConfirmWithTitle(this, null, getString(R.string.write_confirm_cancel), (dialog, which) -> {
                    clearAll();
                    saveDraft();
                    Logger.errorFor(this, "__JDOE onBackPressed() mBPPaperCategory_last : " + mLastCategory);
                    if (mLastCategory != null) {
                        mLastCategory = null;
                    }
                    finish();
                }, (dialog, which) -> {
                    dialog.dismiss();
                });
            } else {
                // New notes get a choice between saving the draft and finishing, or clearing the
                // draft and finishing.
                AlertDialogs.showDialogWithResources(this, null, R.string.write_need_backSave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        saveDraft();
                        finish();
                    }
                }, R.string.write_need_backSave_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearDraft();
                        finish();
                    }
                }, R.string.write_need_backSave_yes, true);
            }

        } else {
            clearAll();
            saveDraft();
            Logger.errorFor(this, "__JDOE onBackPressed() mBPPaperCategory_last : " + mLastCategory);
            if (mLastCategory != null) {
                mLastCategory = null;
            }
            finish();
        }


    }

    /**
     * Marks the header text as a user title, which hasContent, saveDraft, buildSaveParams and
     * getCommunityType2 then include.
     */
    public void setTitleText(String title_) {
        Logger.traceWith(this, title_);
        hasTitle = true;

        titleView.setText(title_);
    }

    /**
     * Arguments below 0 are skipped. A share index checks that row and sets the icon from its
     * level. A secret level maps to a row by list size, matching the order from setShareLevels.
     * Example: a level-2 category gives [friends, secret]; a paper saved at level 0 checks row 1
     * and shows the secret icon.
     */
    public void selectCategoryAndShare(int category, int share, int secretLevel) {
        Logger.traceWith(this, "categoryIndex: " + category + "," + "shareIndex: " + share + "," + "SecretLevel: " + secretLevel);
        if (category >= 0) {
            selectedCategoryIndex = category;
            categoryList.setItemChecked(category, true);
            browseButton.setImageResource(R.drawable.btn_footer_browse_check);
        }
        if (share >= 0) {
            shareList.setItemChecked(share, true);
            int level = shareData.get(share).nSecretLevel;
            Logger.errorFor(this, "시크릿 이미지: " + level);
            // Icon by level: 1 all, 2 friends, 0 secret; any other level falls back to the friends
            // icon.
            if (level == 1) {
                shareImageArrow.setImageResource(R.drawable.icon_allview);
            } else if (level == 2) {
                shareImageArrow.setImageResource(R.drawable.icon_friendview);
            } else if (level == 0) {
                shareImageArrow.setImageResource(R.drawable.icon_secret);
            } else {
                shareImageArrow.setImageResource(R.drawable.icon_friendview);
            }
        }
        if (secretLevel >= 0) {
            Logger.errorFor(this, "시크릿 SecretLevel: " + secretLevel);
            if (shareList != null) {
                // Rows are located by list length rather than by searching row levels, because
                // setShareLevels builds each length in one fixed order.
                if (shareData.size() == 1) {
                    shareList.setItemChecked(0, true);
                } else if (shareData.size() == 2) {
                    if (secretLevel == 2) {
                        shareList.setItemChecked(0, true);
                    } else if (secretLevel == 0) {
                        shareList.setItemChecked(1, true);
                    }
                } else {

                    if (secretLevel == 1) {
                        shareList.setItemChecked(0, true);
                    } else if (secretLevel == 2) {
                        shareList.setItemChecked(1, true);
                    } else if (secretLevel == 0) {
                        shareList.setItemChecked(2, true);
                    }
                }
                Logger.traceWith(this, "checked secret level = " + shareList.getCheckedItemPosition());
            }


            if (secretLevel == 1) {
                shareImageArrow.setImageResource(R.drawable.icon_allview);
            } else if (secretLevel == 2) {
                shareImageArrow.setImageResource(R.drawable.icon_friendview);
            } else if (secretLevel == 0) {
                shareImageArrow.setImageResource(R.drawable.icon_secret);
            } else {
                shareImageArrow.setImageResource(R.drawable.icon_friendview);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Done runs the network and content checks inside upload2. Save stores a draft and
            // shows a toast only when the form has content.
            case R.id.activityNoteForm_Button_done:
                upload2();

                break;
            case R.id.activityNoteForm_ImageButton_Save:
                if (hasContent()) {
                    saveDraft();
                    ToastHelper.showShortToast(this, R.string.write_tempSave);
                }

                break;
            case R.id.activityNoteForm_ImageButton_back:
                onBackPressed();
                break;
            case R.id.activityNoteForm_Imageview_arrowDown:
            case R.id.activityNoteForm_TextView_title:
                // Mode 100 cannot have a title. The current text is sent only when hasTitle, so
                // the header label is not passed in as an existing title.
                if (mWritingData != null && mWritingData.writeMode == 100) {
                    ToastHelper.showShortToast(instance, R.string.write_cant_100_title);
                    return;
                }
                Intent titleIntent = new Intent(this, WriteContentActivity.class);
                titleIntent.putExtra("INTENT_MODE", 3);
                if (hasTitle && titleView != null && titleView.getText() != null) {
                    titleIntent.putExtra("INTENT_CONTENT", titleView.getText().toString());
                }
                startActivityForResult(titleIntent, 1133);
                break;

            default:
                break;
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_enter_write, R.anim.start_exit_write);
        Logger.info("NoteFormActivity", "onCreate()");

        new ProgressTaskRunner(this);
        mProgressDialog = new LoadingDialog(this);

        PhotoUtil.deleteCacheDir(this);
        if (savedInstanceState != null) {
            Logger.info("NoteFormActivity", "state = " + savedInstanceState.getString("state"));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.AppTheme);
        // From API 21 on, the window draws its own status bar background in the side-menu color
        // instead of a translucent status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.sidemenu_background));
        }
        setContentView(R.layout.activity_noteform);

        paperManager = new BPPaperManager(this);


        BookpleApplication application = (BookpleApplication) getApplicationContext();
        mShareFeed = application.getShareFeed();
        if (mShareFeed != null) {
            Logger.info("NoteFormActivity", "onCreate 넘겨온 피드");
            if (Logger.debugEnabled) {
                ToastHelper.showShortToast(this, "넘겨온 피드 ID: " + mShareFeed.getFeedId());
            }
            // The share feed is taken from the application once and then removed there, so a later
            // open of this screen does not reuse it.
            application.removeShareFeedData();
        }


        // Set before restoreState, because toasts use instance as their context.
        instance = this;
        fromReward = getIntent().getBooleanExtra("INTENT_REWARD", false);

        underLineBox = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_underLineBox);

        itemViewBox = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_BPItemViewBox);
        mProgressBar = (ProgressBar) findViewById(R.id.activityNoteForm_ProgressBar);

        blockScreen = (RelativeLayout) findViewById(R.id.activityNoteForm_RelativeLayout_blockScreen);
        // An empty listener makes the block screen consume taps while an upload runs.
        blockScreen.setOnClickListener(v -> {
        });
        headerGroup = findViewById(R.id.activityNoteForm_HeaderGroup);
        titleView = (TextView) findViewById(R.id.activityNoteForm_TextView_title);
        titleView.setOnClickListener(this);
        findViewById(R.id.activityNoteForm_ImageButton_back).setOnClickListener(this);
        findViewById(R.id.activityNoteForm_Imageview_arrowDown).setOnClickListener(this);

        if (fromReward) {
            findViewById(R.id.activityNoteForm_ImageButton_Save).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.activityNoteForm_ImageButton_Save).setVisibility(View.VISIBLE);
        }


        findViewById(R.id.activityNoteForm_ImageButton_Save).setOnClickListener(this);
        doneButton = (Button) findViewById(R.id.activityNoteForm_Button_done);
        doneButton.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.activityNoteForm_EditText_content);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.traceWith(this, "");
                if (s != null && s.length() > 0) {
                    long now = System.currentTimeMillis(); // 현재 시간을 msec으로 구한다.
                    // Drafts are saved automatically only for new non-share posts, at most once
                    // per second of typing; edits to saved papers are not written to preferences
                    // here.
                    if (mWritingData.paperId <= 0 && mWritingData.writeMode != 3 && (now - lastTextChangeTime) > 1000) { // 저장한 시간에서 1초가 지나야 함
                        saveDraft();
                    }
                    lastTextChangeTime = now;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.traceWith(this, "");

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.traceWith(this, "");
                // A non-empty body grows to fill the screen, and every change refreshes the done
                // button's color.
                if (s != null) {
                    if (s.length() > 0) {
                        expandContentEdit();
                    }
                    updateUploadButton();
                }

            }
        });

        addFormButton = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_addForm);
        // Opens an empty quote editor; position -1 makes the result append a new line.
        addFormButton.setOnClickListener(v ->
                openUnderLineEditor("", -1, 0, -1)
        );


        editButtonText = (TextView) findViewById(R.id.activityNoteForm_TextView_editBtn);

        noteLineBox = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_contentNoteLine);

        scrollView = (ScrollView) findViewById(R.id.activityNoteForm_ScrollView_content);
        popupBackground = (RelativeLayout) findViewById(R.id.activityNoteForm_RelativeLayout_popupBackground);
        // The background consumes every touch so nothing beneath reacts; lifting the finger closes
        // whichever popup is open.
        popupBackground.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        hidePopupIfShown();
                        break;
                }
                return true;
            }
        });

        searchItemButton = (TextView) findViewById(R.id.activityNoteForm_ImageButton_searchItem);

        searchItemButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes an open quote or photo popup before starting the book search.
                if (popupBackground.getVisibility() == View.VISIBLE && underLineLayout.getVisibility() == View.VISIBLE) {
                    hidePopup(underLineLayout);
                } else if (popupBackground.getVisibility() == View.VISIBLE && photoButtonLayout.getVisibility() == View.VISIBLE) {
                    setPhotoButtonsVisible(false);
                }

                startItemSearch();

            }
        });

        cameraButton = (TextView) findViewById(R.id.activityNoteForm_ImageButton_camera);
        cameraButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The photo popup is refused in mode 100 and when any quote line or quote image
                // exists.
                if (mWritingData != null && mWritingData.writeMode == 100) {
                    ToastHelper.showShortToast(instance, R.string.write_cant_100_photo);
                } else if (hasImageUnderLine() || underLineBox.getChildCount() > 0) {
                    ToastHelper.showShortToast(instance, R.string.write_cant_under_nophoto);
                } else {
                    togglePhotoButtons();
                }
            }
        });
        addUnderLineButton = (TextView) findViewById(R.id.activityNoteForm_ImageButton_addUnderLine);
        addUnderLineButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Quotes are refused in mode 100, with two or more books, or when regular photos
                // are present; otherwise the quote popup toggles and the guide may show.
                if (mWritingData != null && mWritingData.writeMode == 100) {
                    ToastHelper.showShortToast(instance, R.string.write_cant_100_line);
                } else if (itemViewBox.getChildCount() >= 2) {
                    ToastHelper.showShortToast(instance, R.string.write_cant_add_item_bacauseOf_UnderLine);
                    return;
                } else {
                    if (imageViewContainer.getChildCount() > 0 && !hasImageUnderLine()) {
                        ToastHelper.showShortToast(instance, R.string.write_cant_add_item_bacauseOf_image);
                    } else {
                        toggleUnderLineLayout();
                        showConvertGuide();
                    }

                }
            }
        });

        browseButton = (ImageButton) findViewById(R.id.activityNoteForm_ImageButton_browse);
        browseButton.setOnClickListener(v -> toggleCategoryList());

        shareLayout = (RelativeLayout) findViewById(R.id.activityNoteForm_RelativeLayout_share);
        shareLayout.setOnClickListener(v -> toggleShareList());

        shareImageArrow = (ImageView) findViewById(R.id.activityNoteForm_ImageView_share);

        photoButtonLayout = (RelativeLayout) findViewById(R.id.activityNoteForm_RelativeLayout_photoButton);
        // Consuming touches inside the popup keeps them from reaching the background's close
        // handler.
        photoButtonLayout.setOnTouchListener((v, event) -> true);

        underLineLayout = (RelativeLayout) findViewById(R.id.activityNoteForm_RelativeLayout_underLine);
        underLineLayout.setOnTouchListener((v, event) -> {
            return true;
        });
        underLineChangeButton = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_underLineChange);
        // The popup closes first; then, below the 50-line cap, quote-image mode is set and the
        // picker opens.
        underLineChangeButton.setOnClickListener(v -> {
            toggleUnderLineLayout();
            if (underLineBox.getChildCount() >= 50) {
                ToastHelper.showShortToast(NoteFormActivity.this, R.string.write_cant_add_underline_max);
                return;
            }
            underLineMode = true;
            showImagePickerDialog();
        });


        underLineAlbumButton = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_underLineAlbum);
        // On API 23+ a missing storage permission leads to settings or a request; with permission
        // it closes the popup and opens the quote photo editor without text conversion.
        underLineAlbumButton.setOnClickListener(v -> {
            if (AppUtils.isAtLeastApi23()) {
                if (ContextCompat.checkSelfPermission(NoteFormActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(NoteFormActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showSettingsDialog(R.string.appPermission_sd_deviceSetMove);
                    } else {
                        AlertDialogs.showMessageWithNoopNegative(NoteFormActivity.this, R.string.appPermission_sd, new StoragePermissionListener(NoteFormActivity.this));
                    }
                } else {
                    underLineMode = false;
                    toggleUnderLineLayout();
                    startUnderLineEditPhoto(1, underLineMode, true);
                }
            } else {
                underLineMode = false;
                toggleUnderLineLayout();
                startUnderLineEditPhoto(1, underLineMode, true);
            }

        });

        underLineTextBox = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_underLineText);
        // Opens an empty quote editor that appends a new line.
        underLineTextBox.setOnClickListener(v -> {
            underLineMode = true;
            toggleUnderLineLayout();
            openUnderLineEditor("", -1, 0, -1);
        });

        // 뷰어하이라이트 가져오기
        underLineViewerBox = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_underLineViewer);
        // Shown only in the reward flow from the viewer. It passes the book id, the current line
        // count and the date stamp to the highlight screen, whose picks return under 18011.
        if (fromReward && getIntent().getBooleanExtra("EXTRA_ON_MY_VIEWER", false)) {
            underLineViewerBox.setVisibility(View.VISIBLE);
            underLineViewerBox.setOnClickListener(v -> {
                toggleUnderLineLayout();
                if (underLineBox.getChildCount() >= 50) {
                    ToastHelper.showShortToast(NoteFormActivity.this, R.string.write_cant_add_underline_max);
                    return;
                }

                Intent intent = new Intent(this, ViewerHighlightActivity.class);
                intent.putExtra("REPONSE_ITEM_ID", getIntent().getIntExtra("REPONSE_ITEM_ID", 0));
                intent.putExtra("EXTRA_UNDERLINE_COUNT", underLineBox.getChildCount());
                intent.putExtra("EXTRA_DATE_STAMP", getIntent().getStringExtra("EXTRA_DATE_STAMP"));
                startActivityForResult(intent, 18011);
            });
        }

        imageScrollBox = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_HorizontalScrollViewBox);

        imageScroll = (HorizontalScrollView) findViewById(R.id.activityNoteForm_HorizontalScrollView);
        imageViewContainer = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_imageViewContainer);

        cameraButtonBox = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_buttonCamera);
        albumButtonBox1 = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_buttonAlbum1);
        albumButtonBox2 = (LinearLayout) findViewById(R.id.activityNoteForm_LinearLayout_buttonAlbum2);
        cameraButtonBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23+ without camera permission, a rationale leads to settings, otherwise a
                // request with code 11; when permission is already granted, the pen editor opens
                // with type 2.
                if (AppUtils.isAtLeastApi23()) {
                    if (ContextCompat.checkSelfPermission(NoteFormActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(NoteFormActivity.this, Manifest.permission.CAMERA)) {
                            showSettingsDialog(R.string.appPermission_camera_deviceSetMove);
                        } else {
                            AlertDialogs.showMessageWithNoopNegative(NoteFormActivity.this, R.string.appPermission_camera, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(NoteFormActivity.this, new String[]{Manifest.permission.CAMERA}, 11);
                                }
                            });
                        }
                    } else {
                        startPenEditPhoto(2);
                        togglePhotoButtons();
                    }
                } else {
                    startPenEditPhoto(2);
                    togglePhotoButtons();
                }
            }
        });

        albumButtonBox1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission request code 10 here; with permission the pen editor opens
                // with type 4.
                if (AppUtils.isAtLeastApi23()) {
                    if (ContextCompat.checkSelfPermission(NoteFormActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(NoteFormActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showSettingsDialog(R.string.appPermission_sd_deviceSetMove);
                        } else {
                            AlertDialogs.showMessageWithNoopNegative(NoteFormActivity.this, R.string.appPermission_sd, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(NoteFormActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                                }
                            });
                        }
                    } else {
                        startPenEditPhoto(4);
                        togglePhotoButtons();
                    }
                } else {
                    startPenEditPhoto(4);
                    togglePhotoButtons();
                }
            }
        });

        albumButtonBox2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission request code 14 here; with permission the pen editor opens
                // with type 3.
                if (AppUtils.isAtLeastApi23()) {
                    if (ContextCompat.checkSelfPermission(NoteFormActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(NoteFormActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showSettingsDialog(R.string.appPermission_sd_deviceSetMove);
                        } else {
                            AlertDialogs.showMessageWithNoopNegative(NoteFormActivity.this, R.string.appPermission_sd, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(NoteFormActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 14);
                                }
                            });
                        }
                    } else {
                        startPenEditPhoto(3);
                        togglePhotoButtons();
                    }
                } else {
                    startPenEditPhoto(3);
                    togglePhotoButtons();
                }
            }
        });


        categoryList = (ListView) findViewById(R.id.activityNoteForm_ListView_category);
        categoryList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Header rows cannot be chosen. Picking a category rebuilds its share options and
                // checks row 0, the most open level it allows.
                if (categories.get(position).isHeader) {
                    return;
                }
                setCategoryListVisible(false);
                setShareLevels(categories.get(position).bpPaperCategory.getSecretLevel());
                selectCategoryAndShare(position, 0, -1);
            }
        });


        shareList = (ListView) findViewById(R.id.activityNoteForm_ListView_share);
        shareList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the picked share row and updates the icon, keeping the category.
                setShareListVisible(false);
                selectCategoryAndShare(-1, position, -1);
            }
        });


        templeteShareContent = findViewById(R.id.activityNoteForm_templeteFeedSharecontent);

        templeteFeedItem = (BPItemCover) findViewById(R.id.TempleteSahreFeed_BPItemCover);
        // The shared-item cover gets a fixed height from resources and stays hidden until
        // fillShareFeedUi has an item.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.books_cover_backimage_h));
        templeteFeedItem.setLayoutParams(params);
        templeteFeedItem.setVisibility(View.GONE);

        templete_user_rating = findViewById(R.id.TempleteSahreFeed_templete_user_rating);

        mCircleImageView1 = (CircleImageView1) findViewById(R.id.TempleteReplyUserInfo_CircleImageView1);
        mTextView_userID = (TextView) findViewById(R.id.TempleteReplyUserInfo_TextView_userID);
        TextView_date = (TextView) findViewById(R.id.TempleteReplyUserInfo_TextView_date);
        RatingBar_userRating = (RatingBar) findViewById(R.id.TempleteReplyUserInfo_RatingBar_userRating);
        ImageButton_Edit = (ImageButton) findViewById(R.id.TempleteReplyUserInfo_ImageButton_Edit);

        ImageButton_Edit.setVisibility(View.GONE);
        TextView_feedText = (TextView) findViewById(R.id.TempleteShareFeed_TextView_feedText);

        TempleteShareFeed_templeteFeedImageView = findViewById(R.id.TempleteShareFeed_templeteFeedImageView);

        feedImage = (TopAlignedImageView) findViewById(R.id.TempleteFeedImageView_TopAlignedImageView_TypeImageOneView);


        Intent intent = getIntent();
        Logger.errorFor(this, "onCreate intent " + intent.getExtras().keySet());
        // INTENT_WRITE_DATA sets mWritingData, with an empty WritingData if reading it fails.
        // INTENT_WRITE_TOITEM opens book search after 500 ms. The reward flow turns a non-empty,
        // non-"0" paper id into an edit; otherwise it adds the reward book and opens the quote
        // popup.
        if (intent.getExtras().containsKey("INTENT_WRITE_DATA")) {
            try {
                mWritingData = (WritingData) intent.getExtras().getSerializable("INTENT_WRITE_DATA");
                Logger.errorFor(this, "OnCreate getIntent");
            } catch (Exception e) {
                mWritingData = new WritingData();
            }
        } else if (intent.getExtras().containsKey("INTENT_WRITE_TOITEM")) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startItemSearch();
                        }
                    });
                }
            }.start();
        } else if (fromReward) {
            Item item = (Item) intent.getSerializableExtra("EXTRA_REWARD_ITEM");
            String paperId = intent.getStringExtra("EXTRA_PAPER_ID");
            if (!TextUtils.isEmpty(paperId) && !TextUtils.equals(paperId, "0")) {
                mWritingData = new WritingData(
                        0,
                        Integer.valueOf(paperId),
                        item.getItemId(),
                        0
                );
            } else {
                setFeedItemAndAdd(item, -1, true);
                toggleUnderLineLayout();
                showConvertGuide();
            }
        }
        // Mode-specific loading and restore run only now that every view and listener exists.
        restoreState();
        updateUploadButton();
        showFirstRunInfo();
    }

    /**
     * Row 0 opens the text-conversion editor on an album image (type 1) after the storage check,
     * using request code 10. Row 1 uses the camera (type 2) after the camera check, using request
     * code 11.
     */
    public void showImagePickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(getResources().getStringArray(R.array.settingUserPic), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (AppUtils.isAtLeastApi23()) {
                            if (ContextCompat.checkSelfPermission(NoteFormActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(NoteFormActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    showSettingsDialog(R.string.appPermission_sd_deviceSetMove);
                                } else {
                                    AlertDialogs.showMessageWithNoopNegative(NoteFormActivity.this, R.string.appPermission_sd, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(NoteFormActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                                        }
                                    });
                                }
                            } else {
                                startConvertPhoto(1);
                            }
                        } else {
                            startConvertPhoto(1);
                        }
                        break;
                    case 1:
                        if (AppUtils.isAtLeastApi23()) {
                            if (ContextCompat.checkSelfPermission(NoteFormActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(NoteFormActivity.this, Manifest.permission.CAMERA)) {
                                    showSettingsDialog(R.string.appPermission_camera_deviceSetMove);
                                } else {
                                    AlertDialogs.showMessageWithNoopNegative(NoteFormActivity.this, R.string.appPermission_camera, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(NoteFormActivity.this, new String[]{Manifest.permission.CAMERA}, 11);
                                        }
                                    });
                                }
                            } else {
                                startConvertPhoto(2);
                            }
                        } else {
                            startConvertPhoto(2);
                        }
                        break;
                }
            }
        });
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.default_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel in quote mode toggles the quote popup back open, since the caller closed
                // it before showing this dialog, and leaves quote mode.
                if (underLineMode) {
                    toggleUnderLineLayout();
                    underLineMode = false;
                }
            }
        });
        builder.create().show();
    }

    public void addImagesFromUris(final ArrayList<Uri> imageUris, final boolean auto) {
        // When storage permission is missing on API 23+, the URIs and flag are kept and a request
        // is made with code 13, whose grant repeats this call.
        if (AppUtils.isAtLeastApi23() && ContextCompat.checkSelfPermission(NoteFormActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            mPendingUris = imageUris;
            mPendingAuto = auto;
            if (ActivityCompat.shouldShowRequestPermissionRationale(NoteFormActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showSettingsDialog(R.string.appPermission_sd_deviceSetMove);
            } else {
                AlertDialogs.showMessageWithNoopNegative(NoteFormActivity.this, R.string.appPermission_sd, (dialog, which) -> {
                    ActivityCompat.requestPermissions(NoteFormActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 13);
                });
            }
        } else {
            mPendingUris = null;

            if (imageUris != null) {
                Logger.traceWith(this, "imageUris array 사이즈: " + imageUris.size());
                // Each URI is resolved to a file path and given a new thumbnail file in a progress
                // runner; URIs that give no path are skipped. The auto argument becomes the
                // preview's quote flag.
                new ProgressTaskRunner(this).runWithMessage(R.string.write_image_wait, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (final Uri imageUri : imageUris) {
                                final String imagePath = PhotoUtil.getPathFromUri2(NoteFormActivity.this, imageUri);
                                Logger.traceWith(this, "imagePath array 의 패스: " + imagePath);
                                if (imagePath != null) {
                                    final String thumbNailImagePath = PhotoUtil.getNewImagePath(NoteFormActivity.this);
                                    PhotoUtil.saveThumbnail(NoteFormActivity.this, imagePath, thumbNailImagePath);
                                    Logger.error("NoteFormActivity", "checkIfneedToRestoreData 이미지 저장하기 array");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The double post puts the add behind the outer
                                            // runnable, and addImagePreviewView posts again, so
                                            // the ten-image cap is checked last.
                                            handler.post(() ->
                                                addImagePreview(true, imagePath, thumbNailImagePath, null, "-1", auto));
                                        }
                                    });

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every grant acts after a 500 ms delay; a denial does nothing. Code 10 opens the pen
        // editor (type 4) or, in quote mode, conversion type 1. Code 11 opens conversion type 2.
        // Code 12 opens the quote photo editor. Code 13 repeats the pending import. Code 14 opens
        // the pen editor with type 3.
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!underLineMode) {
                                startPenEditPhoto(4);
                                togglePhotoButtons();
                            } else {
                                startConvertEditPhoto(1, underLineMode);
                            }
                        }
                    }, 500);
                }
                return;
            case 11:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startConvertEditPhoto(2, underLineMode);
                            if (!underLineMode) {
                                togglePhotoButtons();
                            }
                        }
                    }, 500);
                }
                return;
            case 12:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handler.postDelayed(() -> {
                        startUnderLineEditPhoto(1, underLineMode, true);
                        if (!underLineMode) {
                            toggleUnderLineLayout();
                        }
                    }, 500);
                }
                return;
            case 13:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handler.postDelayed(() -> {
                        ArrayList<Uri> pendingUris = mPendingUris;
                        if (pendingUris != null) {
                            addImagesFromUris(pendingUris, mPendingAuto);
                        }
                    }, 500);
                }
                return;
            case 14:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handler.postDelayed(() -> {
                        startPenEditPhoto(3);
                        togglePhotoButtons();
                    }, 500);
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info("NoteFormActivity", "onSaveInstanceState()");
        outState.putString("state", "ALIVE");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.info("NoteFormActivity", "onRestoreInstaceState()");
        if (savedInstanceState != null)
            Logger.info("NoteFormActivity", "state = " + savedInstanceState.getString("state"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("NoteFormActivity", "onDestroy()");
        // Clears the static handle only if it still points at this activity, so a newer instance
        // created meanwhile is kept.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info("NoteFormActivity", "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("NoteFormActivity", "onStop()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("NoteFormActivity", "onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("NoteFormActivity", "onPause()");
        // Whenever a non-edit form has content, it is saved on pause; focus is cleared first.
        if (mWritingData.paperId <= 0) {
            if (hasContent()) {
                contentEdit.clearFocus();

                saveDraft();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info("NoteFormActivity", "onRestart()");
    }

    /**
     * While animating, the call is dropped. Otherwise other popup children are hidden, the
     * background appears at once, and the layout slides up, becoming visible as the slide starts.
     * A background thread clears the flag delayMillis after the slide ends, so a second tap within
     * about that window does nothing.
     */
    protected synchronized void showPopup(final View layout) {
        if (animating) {
            return;
        } else {
            animating = true;
            hidePopupChildren();
            popupBackground.setVisibility(View.VISIBLE);
            Animation bottomUp = Animations.createSlideUpFromBottomAnimation();
            bottomUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(delayMillis);
                                animating = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            });
            layout.startAnimation(bottomUp);
        }
    }

    protected synchronized void hidePopup(final View layout) {
        // Runs only when no animation is active and some popup child is visible. After the slide
        // down, the layout is hidden and setPopupVisible(false) hides every child and fades the
        // background; the flag clears 300 ms later.
        if (!animating && isPopupShowing()) {
            animating = true;

            Animation bottomDown = Animations.createSlideDownAnimation();
            bottomDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layout.setVisibility(View.GONE);
                    setPopupVisible(false);

                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);
                                animating = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                }
            });
            layout.startAnimation(bottomDown);
        }
    }

    /**
     * True if any child of the popup background is visible.
     */
    private boolean isPopupShowing() {
        boolean showing = false;
        int childCount = popupBackground.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = popupBackground.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE)
                showing = true;
        }
        return showing;
    }

    protected void hideKeyboard(View v) {
        // Hides the soft keyboard attached to the given view's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Sets each visible popup child to GONE; returns false if it hid at least one, true if none
     * were showing.
     */
    private boolean hidePopupChildren() {
        boolean ret = true;
        int childCount = popupBackground.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = popupBackground.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                ret = false;
                child.setVisibility(View.GONE);
            }
        }

        return ret;
    }

    /**
     * Places the bar just below the header by using the header's bottom as its top margin, and
     * resets progress to 0 of max.
     */
    final void showProgress(int max) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = headerGroup.getBottom();
        mProgressBar.setLayoutParams(params);
        mProgressBar.setMax(max);
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void upload2() {
        // After the network and content checks, modes 0 and 100 start the photo upload thread,
        // mode 3 posts the share, and other modes send nothing. The saved category is dropped as
        // soon as the upload starts.
        if (!NetworkUtil.checkNetworkWithToast(this)) {
            return;
        }
        if (!canUpload()) {
            return;
        }
        Logger.errorFor(this, "upload() mWritingData.writeMode: " + mWritingData.writeMode);
        switch (mWritingData.writeMode) {
            case 0:
            case 100:
                uploadNotePhotos();
                break;
            case 3:
                uploadSharePost();
                break;
            default:
                break;
        }

        Logger.errorFor(this, "__JDOE upload() mBPPaperCategory_last : " + mLastCategory);
        if (mLastCategory != null) {
            mLastCategory = null;
        }
    }

    private void uploadSharePost()
    {

        try {
            // Runs on a background thread. The UI changes are posted, the params are built and
            // sent synchronously, and the result is handled in a posted runnable.
            new Thread() {
                @Override
                public void run() {
                    try {
                        handler.post(() -> {
                            showBlockScreen();
                            showProgress(1);
                        });

                        SavePaperParams bpPaperSaveData = buildSaveParams();

                        BPPaperUploadPost post1 = paperManager.sendSavePaperForNote(bpPaperSaveData);
                        handler.post(() -> {
                            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                                mProgressDialog.show();
                            }
                            mProgressBar.setProgress(mProgressBar.getProgress() + 1);
                            // nErrorResult 1 means success: the draft is cleared and a NoteFeed is
                            // returned under BUNDLE_NOTE, with status 2 for an edit or 1 for a new
                            // post.
                            if (post1 != null && post1.nErrorResult == 1) {
                                ToastHelper.showShortToast(NoteFormActivity.this, R.string.write_complete);
                                clearDraft();

                                NoteFeed bpFeed = new NoteFeed();
                                bpFeed.mFeed = post1.mFeed;
                                if (mWritingData.paperId > 0) {
                                    bpFeed.mStatus = 2;
                                } else {
                                    bpFeed.mStatus = 1;
                                }
                                Intent result = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(EXTRA_NOTE_FEED, bpFeed);
                                result.putExtra(BUNDLE_NOTE, bundle);
                                setResult(RESULT_OK, result);
                                finish();
                            } else if (post1 != null && !TextUtils.isEmpty(post1.ErrorMessage)) {
                                // A server error message is shown one turn of the main queue
                                // later; with no message the screen simply stays open.
                                handler.post(() -> {
                                    AlertDialogs.showMessage(NoteFormActivity.this, post1.ErrorMessage, null);
                                });

                            }
                            hideBlockScreen();
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Uses the exception's message, or its toString when the message is empty.
                        final String message = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
                        handler.post(() -> AlertDialogs.showMessage(NoteFormActivity.this, message, null));
                    } finally {
                        // Posted after the result runnable, so progress, block screen and dialog
                        // are hidden only once the result has been handled.
                        handler.post(() -> {
                            hideProgress();
                            hideBlockScreen();
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        });

                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadNotePhotos() {
        try {
            // Each preview becomes a NamedIndex of its tag and page; the list stays null when
            // there are no photos. The list and flag go to NoteReviewUploadThread.
            ArrayList<NamedIndex> imagePathList = null;
            boolean hasUnderLine = false;
            int imageCount = imageViewContainer.getChildCount();
            if (imageCount > 0) {
                imagePathList = new ArrayList<>();
                for (int i = 0; i < imageCount; i++) {
                    ImagePreviewClose imagePreview = (ImagePreviewClose) imageViewContainer.getChildAt(i);
                    // The flag is overwritten on each pass, so the last preview decides: flags
                    // [false, true] give true.
                    hasUnderLine = imagePreview.getUnderLine();
                    imagePathList.add(new NamedIndex(imagePreview.tag, imagePreview.getPage()));

                }
            }

            new NoteReviewUploadThread(this, imagePathList, hasUnderLine).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A sort order of 0 or more rewrites the child at that index, setting text with the page when
     * the page is positive, plus the OCR flag. An index with no child makes getChildAt return
     * null, and the exception is caught and printed. Otherwise a new line view is appended.
     */
    private void addUnderLineView(final BPPaperUnderline item, final boolean scroll) {
        try {
            if (item != null && item.nUnderSortOrder >= 0) {
                final FeedUnderlineView underLine = (FeedUnderlineView) underLineBox.getChildAt(item.nUnderSortOrder);
                if (item.nPage > 0) {
                    underLine.setTextAndPage(item.underPageComment, item.nPage);
                } else {
                    underLine.setUnderLineText(item.underPageComment);
                }
                underLine.setUnderOcr(item.nUnderOcr);
                Logger.traceWith(this, "rroe :: <수정> is ocr = " + item.nUnderOcr);
                // An edited line can be scrolled to after 500 ms; the position is read from its
                // parent container.
                if (scroll) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                final LinearLayout linear = (LinearLayout) underLine.getParent();
                                final int x = linear.getLeft();
                                final int y = linear.getTop();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        scrollView.smoothScrollTo(x, y);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }

            } else {
                final FeedUnderlineView underLine = new FeedUnderlineView(this);
                if (item.nPage > 0) {
                    underLine.setTextAndPage(item.underPageComment, item.nPage);
                } else {
                    underLine.setUnderLineText(item.underPageComment);
                }
                underLine.setUnderOcr(item.nUnderOcr);
                Logger.traceWith(this, "rroe :: <추가> is ocr = " + item.nUnderOcr);
                underLineBox.addView(underLine);

                if (underLineBox.getChildCount() > 0) {
                    underLineBox.setVisibility(View.VISIBLE);
                }

                // Removing a line hides the box and refreshes the done button only when the last
                // line goes.
                underLine.setOnCloseListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        underLineBox.removeView(underLine);
                        if (underLineBox.getChildCount() <= 0) {
                            underLineBox.setVisibility(View.GONE);
                            updateUploadButton();
                        }
                    }
                });
                underLine.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read when the line is tapped, so it stays correct after
                        // earlier lines have been removed.
                        openUnderLineEditor(underLine.getUnderLineText(), underLineBox.indexOfChild(underLine), underLine.getUnderOcr(), underLine.getPage());
                    }
                });
                if (scroll) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                final LinearLayout linear = (LinearLayout) underLine.getParent();
                                final int x = linear.getLeft();
                                final int y = linear.getTop();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.smoothScrollTo(x, y);
                                        imageScroll.fullScroll(View.FOCUS_RIGHT);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                updateUploadButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as addUnderLineView for server records: the page comes as text and is parsed, so a
     * non-numeric page throws, is caught, and skips that line. New lines are refused at the
     * 50-line cap with a toast.
     */
    private void addUnderLineFromPost(final Underline item, final boolean scroll) {
        try {
            if (item != null && item.getUnderSortorder() >= 0) {
                final FeedUnderlineView underLine = (FeedUnderlineView) underLineBox.getChildAt(item.getUnderSortorder());
                if (!TextUtils.isEmpty(item.getUnderPageNo())) {
                    underLine.setTextAndPage(item.getUnderComment(), Integer.parseInt(item.getUnderPageNo()));
                } else {
                    underLine.setUnderLineText(item.getUnderComment());
                }
                underLine.setUnderOcr(item.getUnderOcr());
                Logger.traceWith(this, "rroe :: <수정> is ocr = " + item.getUnderOcr());
                if (scroll) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                final LinearLayout linear = (LinearLayout) underLine.getParent();
                                final int x = linear.getLeft();
                                final int y = linear.getTop();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        scrollView.smoothScrollTo(x, y);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }

            } else {
                final FeedUnderlineView underLine = new FeedUnderlineView(this);
                if (!TextUtils.isEmpty(item.getUnderPageNo())) {
                    underLine.setTextAndPage(item.getUnderComment(), Integer.parseInt(item.getUnderPageNo()));
                } else {
                    underLine.setUnderLineText(item.getUnderComment());
                }
                underLine.setUnderOcr(item.getUnderOcr());
                Logger.traceWith(this, "rroe :: <추가> is ocr = " + item.getUnderOcr());
                // The cap is checked after the view is built but before it is attached, so the
                // 51st server line is dropped.
                if (underLineBox.getChildCount() >= 50) {
                    ToastHelper.showShortToast(this, R.string.write_cant_add_underline_max);
                    return;
                }
                underLineBox.addView(underLine);

                if (underLineBox.getChildCount() > 0) {
                    underLineBox.setVisibility(View.VISIBLE);
                }

                underLine.setOnCloseListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        underLineBox.removeView(underLine);
                        if (underLineBox.getChildCount() <= 0) {
                            underLineBox.setVisibility(View.GONE);
                            updateUploadButton();
                        }
                    }
                });
                underLine.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUnderLineEditor(underLine.getUnderLineText(), underLineBox.indexOfChild(underLine), underLine.getUnderOcr(), underLine.getPage());
                    }
                });
                if (scroll) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                final LinearLayout linear = (LinearLayout) underLine.getParent();
                                final int x = linear.getLeft();
                                final int y = linear.getTop();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        scrollView.smoothScrollTo(x, y);
                                        imageScroll.fullScroll(View.FOCUS_RIGHT);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                updateUploadButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only colors the done button: blue when the form could upload, gray otherwise; tapping still
     * runs the full checks.
     */
    private void updateUploadButton() {
        if (checkUpdadable(false)) {
            Logger.error("NoteFormActivity", "upButtonCheck true");
            doneButton.setBackgroundResource(R.drawable.btn_bg_fblue);
        } else {
            Logger.error("NoteFormActivity", "upButtonCheck false");
            doneButton.setBackgroundResource(R.drawable.btn_bg_fgray);
        }
    }

    /**
     * Picks the initial category. The paper's own category wins when editing. Otherwise the last
     * saved category is used, but only if no category has been selected yet. Otherwise the
     * default id is used. For example, with [A(1), B(2), C(3)], default 3 and saved category 2,
     * index 1 (B) is chosen.
     */
    private void setupCategories() {
        // The old adapter is detached before the list is rebuilt from the new config.
        categoryList.setAdapter(null);
        categoryAdapter = null;
        Boolean selected = false; // 셀렉트 되었는가?
        int mSelectedBefore = 0;

        categories = new ArrayList<>(); // 전체 아이템
        for (int i = 0; i < mWriteConfig.getCategoryList().size(); i++) {
            Category result = mWriteConfig.getCategoryList().get(i);
            if (result != null) {
                categories.add(new BookPleCategory(false, result.getName(), result));
                // 다시 쓰기인 경우 카테고리 아이디 비교
                if (mWriteConfig.getPaper() != null && mWriteConfig.getPaper().getCategoryId() > 0 && (result.getId() == mWriteConfig.getPaper().getCategoryId())) {
                    mSelectedBefore = categories.size() - 1;
                    selected = true;
                }
                // 저장된 마지막 카테고리 비교
                else if (mLastCategory != null && result.getId() == mLastCategory.getId() && !selected) {
                    mSelectedBefore = categories.size() - 1;
                    selected = true;
                }
                // 선택된 것이 없으면 기본 카테고리 아이디 확인
                else if (!selected) {
                    Logger.errorFor(this, "mWriteConfig.getCategoryList().get(i).getId(): " + mWriteConfig.getCategoryList().get(i).getId());
                    if (mWriteConfig.getDefaultCategoryId() == mWriteConfig.getCategoryList().get(i).getId()) {
                        mSelectedBefore = i;
                    }
                }
            }
        }
        // When nothing matched, index 0 is used.
        selectedCategoryIndex = mSelectedBefore;

        // The adapter, share options and checked rows are set in a posted runnable. An edit checks
        // the paper's own secret level; a new post uses the selected category's level.
        handler.post(new Runnable() {
                         @Override
                         public void run() {

                             categoryAdapter = new CategoryAdapter(NoteFormActivity.this, categories);
                             categoryList.setAdapter(categoryAdapter);


                             if (categories.size() > 0) {
                                 Logger.errorFor(this, "__JDOE mSelectedBefore " + selectedCategoryIndex);
                                 Logger.traceWith("NoteFormActivity", savedShareLevel + ", index: " + categories.get(selectedCategoryIndex).bpPaperCategory.getSecretLevel());
                                 setShareLevels(categories.get(selectedCategoryIndex).bpPaperCategory.getSecretLevel());
                                 if (mWriteConfig != null && mWriteConfig.getPaper() != null) {
                                     selectCategoryAndShare(selectedCategoryIndex, -1, mWriteConfig.getPaper().getSecretLevel());
                                 } else {
                                     selectCategoryAndShare(selectedCategoryIndex, -1, categories.get(selectedCategoryIndex).bpPaperCategory.getSecretLevel());
                                 }
                             }
                         }
                     }
        );

    }

    /**
     * Modes 0 and 100 share the note file and mode 3 uses the feed file; other modes get null.
     */
    private String getPrefFileName(int writeMode) {
        if (writeMode == 0 || writeMode == 100) {
            return PREF_FILENAME_NOTE;
        } else if (writeMode == 3) {
            return PREF_FILENAME_FEED;
        }
        return null;
    }

    /**
     * SharedPreferences file names for the draft, split by write mode.
     */
    private final static String PREF_FILENAME_NOTE = "PREF_FILENAME_NOTE";
    private final static String PREF_FILENAME_FEED = "PREF_FILENAME_FEED";

    /**
     * Keys for the draft fields: saveDraft writes them and restoreState and restoreDraft read
     * them.
     */
    private final static String PREF_categoryJSON = "PREF_categoryJSON";
    private final static String PREF_shareSecretLevel = "PREF_shareSecretLevel";

    private final static String PREF_mainContentTitle = "PREF_mainContentTitle";
    private final static String PREF_mainContentText = "PREF_mainContentText";
    private final static String PREF_imagePathArr = "PREF_imagePathArr";
    private final static String PREF_UnderLineArr = "PREF_UnderLineArr";
    private final static String PREF_bpItemJSONArray = "PREF_bpItemJSONArray";

    /**
     * The upload result is a Bundle stored under BUNDLE_NOTE that holds the NoteFeed under
     * EXTRA_NOTE_FEED.
     */
    private final static String BUNDLE_NOTE = "BUNDLE_NOTE";
    private final static String EXTRA_NOTE_FEED = "EXTRA_NOTE_FEED";


}
