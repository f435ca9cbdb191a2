/*
 * Shows one feed post in detail as a ListView of typed rows, and lets the signed-in user like it,
 * comment, reply, edit or delete comments, and manage their own post. loadFeedDetail fetches the
 * post and fills the shared items list with row objects in display order: author and book header,
 * message parts, shared source post, reading records, like bar, likers, comments and a bottom
 * margin. bindAdapter wraps that list in a new ListItemAdapter, and the comment loaders splice
 * ReplyItem rows into it. Comments live in two parallel places, the commentResponse list and the
 * ReplyItem rows in items, and the add and remove paths here change both before notifying the
 * adapter. Network results arrive on worker threads or manager callbacks, and UI changes are
 * posted back through the handler field. A global-layout listener on the activity's fragment
 * container infers the soft keyboard from the visible height and switches between the detail
 * header and the write-reply header.
 */
package kr.co.belrolor.bookple.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.logging.Logger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.MasterReadingLog;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ReadingDetail;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingListResponse;
import kr.co.belrolor.bookple.BPDataType.BPComment.BPCommentData;
import kr.co.belrolor.bookple.BPDataType.BPComment.BPCommentType;
import kr.co.belrolor.bookple.BPDataType.BPComment.model.Access;
import kr.co.belrolor.bookple.BPDataType.BPComment.model.Comment;
import kr.co.belrolor.bookple.BPDataType.BPComment.response.CommentListResponse;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedMeesageDataType;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.MainMsg;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.TargetReadingPaging;
import kr.co.belrolor.bookple.BPDataType.BPFeed.response.FeedDetailResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.Like;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.BPMessageManager.BPCommentManager;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.dialog.ItemSelectListener;
import kr.co.belrolor.bookple.dialog.ShareUtil;
import kr.co.belrolor.bookple.dialog.VerticalListDialog;
import kr.co.belrolor.bookple.fragment.Other.ImageViewFragment;
import kr.co.belrolor.bookple.item.ViewItem;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.network.ReadingResources;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.ProgressTaskRunner;
import kr.co.belrolor.bookple.widget.TopAlignedImageView;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxImageText;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxTextLike;
import kr.co.belrolor.bookple.widget.cover.BPItemCover;
import kr.co.belrolor.bookple.widget.layout.PositionSelectListener;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;
import kr.co.belrolor.bookple.widget.layout.TitleAndGroup;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView1;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewLarge;

/**
 * The fragment is its own click listener for the reply button, and its own VoidCallback: rows pass
 * it to BPItemCover, and invoke() only refreshes the list.
 */
public class FeedDetailFragment extends Fragment implements ActivityCallback, OnClickListener, VoidCallback {

    public static String LOG_TAG = "ViewingPost";

    /**
     * Screen name sent to the activity's tracker when the header share action succeeds.
     */
    public static String SHARE_SCREEN_NAME="ShareFeed";

    /**
     * Kept as a string and parsed with Integer.valueOf in loadFeedDetail, so a non-numeric id ends
     * in that method's catch block.
     */
    String feedId;

    MainActivity activity;
    /**
     * Null until loadFeedDetail's callback stores the server response; most row views and click
     * handlers dereference it without a null check.
     */
    FeedDetailResponse feedDetailResponse = null;

    /**
     * Raised by resetFeedItems and consumed by onResume, which reloads the post once and clears
     * the flag.
     */
    boolean newLoadNeeded = false;
    /**
     * Pixel size from a dimension resource, used as both width and height when profile images load
     * in reply, share and author rows.
     */
    private int imageSize;

    /**
     * Each row class returns one of these ordinals from getViewType, so moving a constant changes
     * the number every row of that kind reports; ReadingMoreItem reports VIEW_TYPE_READING_REPLY.
     */
    public enum ViewType {
        VIEW_TYPE_ITEMUSER, VIEW_TYPE_DETAIL_REVIEW, VIEW_TYPE_DETAIL_UNDERINE, VIEW_TYPE_DETAIL_READING,
        VIEW_TYPE_READING_REPLY, VIEW_TYPE_DETAIL_ITEMS, VIEW_TYPE_SHARE, VIEW_TYPE_FEED_LIKE, VIEW_TYPE_COUNTMEMBER,
        VIEW_TYPE_REPLY, VIEW_TYPE_MORE_REPLY, VIEW_TYPE_LASTMARGIN

    }

    /**
     * Rows in display order; setFeedId and resetFeedItems replace it with a new empty list, and
     * the loaders below insert and remove entries by index.
     */
    List<ViewItem> items;
    ListItemAdapter adapter;

    /**
     * Holds the comment list that the ReplyItem rows mirror; insertPosition and
     * writeCommentToServer index into this list, not into items.
     */
    CommentListResponse commentResponse = null;

    TextView replyHintView;

    EditText replyEditText;
    Button replyButton;
    ListView listView;
    private View rootView;
    /**
     * Last comment page from the server; its cursor drives paging in loadMoreComments and its
     * commentable flag decides in bindAdapter whether the reply box is enabled.
     */
    private CommentListResponse recentComments;
    /**
     * Bound to the looper of the thread that creates the fragment; worker threads and callbacks
     * here post their UI changes to it.
     */
    Handler handler = new Handler();
    /**
     * Read by submitNewComment: when it is above 0 and the reply hint is showing, it is sent to
     * the server as the reply target id.
     */
    int parentPosition = 0;
    /**
     * 1 means the send button writes a new comment and 2 means it edits editingComment; the text
     * watcher resets it to 1 whenever the input becomes empty.
     */
    int commentMode = 1;
    /**
     * The comment being edited in mode 2; submitEditedComment changes this object in place and
     * requestModifyComment restores it if the server refuses.
     */
    Comment editingComment;
    /**
     * Index in the commentResponse list where the last new comment went; writeCommentToServer
     * later uses it to patch in the server ids.
     */
    int insertPosition = 0;
    /**
     * Row index in items where a new reply row is inserted and where the list scrolls after
     * submitting or editing.
     */
    int replyPosition = 0;
    private CheckBoxImageText likeCheckBox;
    /**
     * Pixel offset of the first visible row's top edge, saved in onStop by saveListPosition.
     */
    int savedTop = 0;
    int savedFirstPosition = 0;
    /**
     * Assigned by LikeFeedItem each time that row binds; stays null until then, which is why the
     * header like handler checks it.
     */
    private CheckBoxImageText likeFeedCheckBox;
    private CheckBoxImageText lockCheckBox;
    VerticalListDialog menu;

    /**
     * The first text part and first image seen while rows bind; firstImageMessage is handed to
     * ShareUtil when the post is shared.
     */
    String firstTextMessage = null;
    String firstImageMessage = null;

    /**
     * Public flag that the delete-key handler sets back to false when it leaves reply mode.
     */
    public boolean replyCancelled;

    /**
     * Sets the secret-comment lock box to the given state; the text watcher calls it with false
     * whenever the input empties.
     */
    final void setLockerChecked(boolean checked) {

        if (checked) {
            lockCheckBox.setChecked(true);
        } else if (!checked) {
            lockCheckBox.setChecked(false);
        }
    }


    /**
     * Set through setKeyboardPending; read only in bindAdapter's reply-scroll branch, which shows
     * the soft keyboard once and clears it.
     */
    private boolean keyboardPending = false;
    private boolean replyScrollPending = false;
    private boolean likeScrollPending = false;
    /**
     * Index of the likers row (CountMemberItem) recorded while loadFeedDetail builds the rows, or
     * -1; bindAdapter scrolls to the row before it.
     */
    private int likePosition = -1;

    /**
     * Deletes a comment on a worker thread, then on success removes it from both the comment list
     * and the rows. Removing a top-level comment also removes the replies that follow it: for a
     * list [A id 7, r1 parent 7, r2 parent 7, B], deleting A removes A, r1 and r2 and three rows
     * at the same row position, since each removal shifts the next row up, and stops at B. A reply
     * removes only itself.
     */
    final void deleteComment2(final int position, final Comment comment) {
        new Thread() {
            public void run() {
                try {
                    BPCommentManager bpCommenetMan = new BPCommentManager(activity);
                    final BPResult result = bpCommenetMan.deleteComment(comment.getCommentId());
                    // nErrorResult of 1 is the success code here; any other value only shows the
                    // server message in debug builds.
                    if (result.nErrorResult == 1) {
                        handler.post(() -> {
                        // The comment's index in the list is where the scan starts; the loop keeps
                        // removing at that same index because later entries slide down.
                        int pos = commentResponse.getCommentList().indexOf(comment);
                        int id = comment.getCommentId();
                        boolean isParent = commentResponse.getCommentList().get(pos).isParent();
                        if (isParent) {
                            do {
                                if (isParent == commentResponse.getCommentList().get(pos).isParent()
                                        && id == commentResponse.getCommentList().get(pos).getCommentId()) {
                                    commentResponse.getCommentList().remove(pos);
                                    items.remove(position);
                                } else {
                                    if (id == commentResponse.getCommentList().get(pos).getParentId()) {
                                        commentResponse.getCommentList().remove(pos);
                                        items.remove(position);
                                    } else {
                                        break;
                                    }
                                }
                            } while (commentResponse.getCommentList().size() > pos);

                        } else {
                            items.remove(position);
                            commentResponse.getCommentList().remove(pos);
                        }
                        });


                        // Posted after the removal runnable on the same handler, so it runs second
                        // and counts the list after the removals.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                //피드 객체의 코멘트 카운트를 변경하고 Listner 를 통해 리스트 화면에 반영한다.

                                Feed feed = feedDetailResponse.getFeed();
                                // The feed's comment count is the size of the local list, so
                                // replies count as well as top-level comments.
                                feed.setCommentCount(commentResponse.getCommentList().size());
                                feedDetailResponse.setFeed(feed);
                                updateActivityFeed(feedDetailResponse.getFeed());

                                if (Logger.debugEnabled) {
                                    ToastHelper.showShortToast(activity, "삭제완료");
                                }

                                adapter.notifyDataSetChanged();

                            }
                        });

                    } else {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (Logger.debugEnabled) {
                                    ToastHelper.showShortToast(activity, result.ErrorMessage);
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }


    public static String getYoutubeVideoId(String youtubeUrl) {
        String video_id = "";
        String regex = ".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*";
        Pattern compiledPattern = Pattern.compile(regex);
        Matcher matcher = compiledPattern.matcher(youtubeUrl);
        // matches() needs the whole input to fit the pattern; the leading and trailing ".*" let
        // any prefix and suffix around the id pass.
        if (matcher.matches()) {
            video_id = matcher.group(1);
        } else {
            video_id = null;
        }

        return video_id;
    }


    /**
     * Records the first visible row and how far its top sits from the list top, so bindAdapter can
     * restore the scroll position when the view is rebuilt.
     */
    private void saveListPosition() {

        if (listView != null) {
            savedFirstPosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);

            // With no child views, such as an empty list, the offset falls back to 0.
            if (v != null) {
                savedTop = v.getTop();
            } else {
                savedTop = 0;
            }
        }
        Logger.info("mPosition", savedFirstPosition + "," + savedTop);
    }


    /**
     * Fetches the next page of reading records and splices the rows into the list where the "more"
     * row sits. With the more row at index 5 and pages left, the new rows go in at 5, 6 and so on,
     * pushing the button below them; on the last page the button row is removed first and the
     * readings take its place.
     */
    private void loadMoreReadings() {

        // Nothing to page through until the post has loaded.
        if (feedDetailResponse == null) {
            return;
        }

        activity.setCenterBPLoading(true);

        try {
            BPBooksManager BPBooksManager = new BPBooksManager(activity);

            // This local handler shadows the field, is created on the calling thread's looper and
            // receives the page result; its ReadingListResponse is in msg.obj when msg.what is 1.
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {

                        case 1:
                            final ReadingListResponse response = (ReadingListResponse) msg.obj;
                            if (response.getResult() == 1) {

                                // The feed's paging state is overwritten with the server's values,
                                // so the next tap asks for the page after this one.
                                TargetReadingPaging readingPaging = feedDetailResponse.getFeedDetail().getTargetReadingPaging();
                                readingPaging.setCurrentPage(response.getCurrentPage());
                                readingPaging.setMaxPageCount(response.getMaxPageCount());
                                readingPaging.setPageSize(response.getPageSize());
                                readingPaging.setTotalRowCount(response.getTotalRowCount());
                                readingPaging.setReadingList(response.getReadingList());


                                int position = 0;

                                // Finds the last ReadingMoreItem; if there is none, position stays
                                // 0 and the new rows go to the top of the list.
                                for (int i = 0; i < items.size(); i++) {
                                    if ((items.get(i) instanceof ReadingMoreItem)) {
                                        position = i;
                                    }
                                }


                                // Once the current page equals the max page count there is nothing
                                // left to load, so the more row is dropped before inserting.
                                if (response.getMaxPageCount() == response.getCurrentPage()) {
                                    items.remove(position);
                                }

                                for (ItemReadingView readingView : response.getReadingList()) {
                                    items.add(position, new ReadingItem(readingView));
                                    position = position + 1;
                                }

                            }
                            break;
                    }

                    // The outer class name is needed because the local handler hides the field,
                    // and the adapter must be refreshed on the field's looper.
                    FeedDetailFragment.this.handler.post(() -> {
                        adapter.notifyDataSetChanged();
                        activity.setCenterBPLoading(false);

                    });

                }
            };
            // Arguments are the original author's cust key, the feed id, the next page number, the
            // known total row count and a page size of 10.
            BPBooksManager.getFeedReadingList(
                    feedDetailResponse.getFeed().getOrgFeedUser().getCustKey(),
                    feedDetailResponse.getFeed().getFeedId(),
                    feedDetailResponse.getFeedDetail().getTargetReadingPaging().getCurrentPage() + 1,
                    feedDetailResponse.getFeedDetail().getTargetReadingPaging().getTotalRowCount(),
                    10,
                    handler);

        } catch (Exception e) {
            e.printStackTrace();
            // Here handler is the field again, since the local one is out of scope in the catch
            // block; the loading spinner is cleared so it does not stay up after a failed request.
            handler.post(()->{
                activity.setCenterBPLoading(false);
            });
        }
    }

    private boolean hasMoreComments = false;

    /**
     * Loads older comments using the cursor from the last comment response, 100 at a time, and
     * puts them above the comments already shown. It does nothing until loadRecentComments has
     * stored a response.
     */
    private void loadMoreComments() {
        try {

            if (recentComments == null) {
                return;
            }


            BPCommentManager BPCommentManager = new BPCommentManager(activity);

            if (commentResponse == null) {
                commentResponse = new CommentListResponse();
            }

            // The paper id names the comment thread; the cursor's top key and total row count tell
            // the server where the previous page ended.
            BPCommentManager.getMoreCommentList(feedDetailResponse.getFeed().getPaperId(), recentComments.getCursor().getTopkey(), recentComments.getCursor().getTotalRowCount(), 100,
                    new Handler() {

                        @SuppressLint("HandlerLeak")
                        public void handleMessage(Message msg) {
                            if (msg.what == 1) {
                                CommentListResponse response = (CommentListResponse) msg.obj;
                                int position = 0;
                                // Records the index after the last MoreReplyItem. The fetched
                                // comments follow it in server order and go to the front of the
                                // comment list in the same order.
                                for (int i = 0; i < items.size(); i++) {
                                    if ((items.get(i) instanceof MoreReplyItem)) {
                                        position = i + 1;
                                    }
                                }

                                if (response.getCommentList() != null && response.getCommentList().size() > 0) {
                                    int listPosition = 0;
                                    for (Comment comment : response.getCommentList()) {
                                        commentResponse.getCommentList().add(listPosition++, comment);

                                        items.add(position++, new ReplyItem(comment));

                                        // Appending to recentComments as well keeps its size equal
                                        // to the number of comments loaded so far, which the check
                                        // below compares against the cursor's total.
                                        recentComments.getCommentList().add(comment);
                                    }
                                }
                                // The commentable flags and the cursor are replaced with the
                                // newest page's values, so later pages continue from here.
                                recentComments.setIsCommentable(response.isIsCommentable());
                                recentComments.setIsAnonymousCommentWrite(response.isIsAnonymousCommentWrite());
                                recentComments.setCursor(response.getCursor());
                            }
                            // hasMoreComments becomes true once the loaded count reaches the
                            // cursor's total row count, and MoreReplyItem hides its button in that
                            // case; for example 40 loaded of 40 hides it, 20 of 40 shows it.
                            if (recentComments != null && recentComments.getCommentList() != null && recentComments.getCursor() != null
                                    && recentComments.getCommentList().size() >= recentComments.getCursor().getTotalRowCount()) {
                                hasMoreComments = true;
                            } else {
                                hasMoreComments = false;
                            }
                            handler.post(() -> adapter.notifyDataSetChanged());

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the newest 100 comments and rebuilds the comment section at the end of items: a
     * MoreReplyItem header, one ReplyItem per comment, then the bottom margin row. It then calls
     * bindAdapter, which creates a new adapter.
     */
    private void loadRecentComments() {
        try {


            BPCommentManager BPCommentManager = new BPCommentManager(activity);
            if (commentResponse == null) {
                commentResponse = new CommentListResponse();
            }

            //네트워크로 데이터를 받아와서 핸들러를 통한 처리
            BPCommentManager.getRecentCommentList(feedDetailResponse.getFeed().getPaperId(),
                    100, new Handler() {

                        @SuppressLint("HandlerLeak")
                        public void handleMessage(Message msg) {
                            if (msg.what == 1) {
                                // If the request failed, recentComments keeps whatever it held
                                // before, possibly null, and the code below still rebuilds from
                                // it.
                                recentComments = (CommentListResponse) msg.obj;
                            }

                            if (recentComments != null && recentComments.getCommentList() != null && recentComments.getCursor() != null
                                    && recentComments.getCommentList().size() >= recentComments.getCursor().getTotalRowCount()) {
                                hasMoreComments = true;
                            } else {
                                hasMoreComments = false;
                            }


                            List<Comment> list = null;
                            // The existing comment list is emptied and refilled in place rather
                            // than replaced, so it is the same list object that commentResponse
                            // ends up holding.
                            if (commentResponse != null && commentResponse.getCommentList() != null) {
                                list = commentResponse.getCommentList();
                                list.clear();
                            }

                            if (list == null) {
                                list = new ArrayList<Comment>();
                            }

                            // loadFeedDetail appends its LastMarginItem after starting this
                            // request, so when this callback arrives that margin row is last;
                            // removing it lets the comments go above it before a new margin row is
                            // added.
                            if (items.size() > 0 && items.get(items.size() - 1) instanceof LastMarginItem) {
                                items.remove(items.size() - 1);
                            }

                            if (recentComments != null && recentComments.getCommentList() != null) {
                                if (recentComments.getCommentList().size() > 0) {
                                    // The header row is added only when at least one comment came
                                    // back, so a post with no comments shows no more-comments
                                    // button.
                                    items.add(new MoreReplyItem());
                                    for (Comment comment : recentComments.getCommentList()) {
                                        list.add(comment);
                                        items.add(new ReplyItem(list.get(list.size() - 1)));
                                    }
                                }
                            }

                            commentResponse.setCommentList(list);
                            items.add(new LastMarginItem());

                            handler.post(() -> {
                                    bindAdapter();
                            });

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies an edit to editingComment at once, refreshes the list, then asks the server;
     * requestModifyComment puts the old values back if the server refuses. It does nothing when
     * there is no comment being edited, the input is empty, or the lists are not ready.
     */
    private void submitEditedComment() {
        if (editingComment == null || replyEditText.getText().length() <= 0 || items == null
                || commentResponse == null) {
            return;
        }

        String msg = replyEditText.getText().toString();

        // The server takes the secret flag as 1 or 0, taken from the lock box.
        int secret = lockCheckBox.isChecked() ? 1 : 0;
        // The old secret flag and text are saved before the comment is changed, since they are the
        // only copy used for rolling back.
        boolean preSecret = editingComment.isSecret();
        String preMsg = editingComment.getComment();

        editingComment.setSecret(lockCheckBox.isChecked());
        editingComment.setComment(msg);

        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(replyPosition);

        requestModifyComment(secret, msg, preSecret, preMsg);
        // Clearing the input fires the text watcher, which sets commentMode back to 1 and unchecks
        // the lock, so the next send writes a new comment.
        clearReplyInput();
    }

    /**
     * Sends the edit on a worker thread and handles the result on the handler. It reads
     * editingComment when the thread runs, so the comment id comes from whatever comment is being
     * edited at that moment.
     */
    private void requestModifyComment(int secret, String msg, boolean preSecret, String preMsg) {
        new Thread() {
            public void run() {

                try {
                    BPCommentManager commentManager = new BPCommentManager(activity);
                    final BPResult result = commentManager.modifyComment(
                            editingComment.getCommentId(),
                            secret,
                            msg);


                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (result.nErrorResult == 1) {
                                if (Logger.debugEnabled) {
                                    ToastHelper.showShortToast(activity, "로그 - 전송완료");
                                }

                            } else {
                                if (Logger.debugEnabled) {
                                    ToastHelper.showShortToast(activity, result.ErrorMessage + "(작성된글의 commentID셋팅하는 작업필요, Manager작업필요!!!! )");
                                }

                                // On failure the optimistic edit is undone with the values saved
                                // by submitEditedComment.
                                Logger.error(LOG_TAG, "수정이면 되돌리기");
                                editingComment.setSecret(preSecret);
                                editingComment.setComment(preMsg);
                                adapter.notifyDataSetChanged();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }.start();
    }

    /**
     * Setting empty text fires the text watcher, which resets commentMode and the lock; hiding the
     * hint ends reply-to mode, since submitNewComment only treats a comment as a reply while the
     * hint is visible.
     */
    private void clearReplyInput() {
        replyEditText.setText("");
        replyHintView.setVisibility(View.GONE);
    }


    /**
     * 0 means no header has been applied yet; onViewCreated resets to 0 so the first
     * showDetailHeader call does not return early.
     */
    private int headerType = 0;
    private int HEADER_DETAIL = 1;
    private int HEADER_WRITE_REPLY = 2;


    /**
     * Chooses the header title from the feed type, 12 to 15 each getting their own string and
     * anything else the generic one, and shows it with a share button only while the fragment is
     * visible.
     */
    private void updateDetailHeader() {

        int titleId = R.string.header_feedDetail;
        if (feedDetailResponse != null) {
            switch (feedDetailResponse.getFeed().getFeedType()) {
                case 12:
                    titleId = R.string.header_feedDetail_read;
                    break;
                case 13:
                    titleId = R.string.header_feedDetail_reading;
                    break;
                case 14:
                    titleId = R.string.header_feedDetail_readwant;
                    break;
                case 15:
                    titleId = R.string.header_feedDetail_readrating;
                    break;
            }
        }

        try {
            // isVisible() is logged to Crashlytics before it is used below; an exception here is
            // recorded instead of thrown.
            Logger.error(LOG_TAG, "fragment isVisible: " + isVisible());
            FirebaseCrashlytics.getInstance().log("detail fragment isVisible() = " + isVisible());

        }catch (Exception dummy) {
            FirebaseCrashlytics.getInstance().log("detail fragment isVisible fail");
            FirebaseCrashlytics.getInstance().recordException(dummy);
        }

        if(isVisible()){
            activity.showTitleWithShare(getString(titleId), (view)->{

                if (feedDetailResponse != null) {
                    // Only a post with secret level 1 can be shared; other levels get a toast. The
                    // share uses firstImageMessage, which row binding fills in.
                    if (feedDetailResponse.getFeed().getSecretLevel() == 1) {

                        ShareUtil.shareFeed(activity, feedDetailResponse.getFeed(), firstImageMessage);
                        activity.setTracker_SCREEN_NAME(SHARE_SCREEN_NAME,CommonData.EVENT_VALUE_PATH_HEADER);


                    } else {
                        ToastHelper.showShortToast(activity, R.string.feed_notShare);
                    }
                }

            });
        }

    }

    /**
     * Hides the soft keyboard, then switches to the detail header unless it is already showing,
     * and swaps the lock box for the like box.
     */
    private void showDetailHeader() {
        //키보드를 내려준다.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);

        Logger.error(LOG_TAG, "headerType: " + headerType);
        // The guard keeps repeated layout callbacks from rebuilding the same header; the keyboard
        // is still hidden on every call because that step comes before it.
        if (headerType == HEADER_DETAIL) {
            return;
        }

        headerType = HEADER_DETAIL;
        updateDetailHeader();

        likeCheckBox.setVisibility(View.VISIBLE);
        lockCheckBox.setVisibility(View.GONE);
    }

    /**
     * Switches to the write-reply header with a cancel button and swaps the like box for the lock
     * box; it returns early when that header is already up.
     */
    private void showWriteReplyHeader() {
        Logger.traceWith(FeedDetailFragment.this, "headerType: " + headerType);

        if (headerType == HEADER_WRITE_REPLY) {
            return;
        }

        headerType = HEADER_WRITE_REPLY;
        activity.showTitleWithCancel(activity.getResources().getString(R.string.title_writeReply), new OnClickListener() {

            @Override
            public void onClick(View v) {
                //작성하고 있던 글은 사라진다.
                replyEditText.setText("");
                // Cancel drops the draft text, restores the detail header and then leaves the
                // screen through the activity's back handling.
                showDetailHeader();
                activity.onBackPressed();

            }
        });

        likeCheckBox.setVisibility(View.GONE);
        lockCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a new comment or reply locally and shows it at once, then sends it with
     * writeCommentToServer, which patches in the server ids or removes it again on failure. The
     * input must be non-empty and both lists must exist.
     */
    private void submitNewComment() {
        // The mode is copied before anything else runs, because clearing the input at the end
        // fires the text watcher, which resets the field to 1.
        int commentMode = this.commentMode;
        if (replyEditText.getText().length() <= 0 || items == null || commentResponse == null) {
            return;
        }

        String newMessage = replyEditText.getText().toString();

        int commentInLoginerLocker = lockCheckBox.isChecked() ? 1 : 0;

        Calendar cal = Calendar.getInstance();

        cal.setTimeZone(TimeZone.getDefault());
        // Calendar.MONTH is zero-based, hence the +1; the local date is formatted as
        // year-month-day with zero padding, for example month field 0 and day 5 giving "-01-05".
        String commentDate = String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));


        Comment bpCommentData = new Comment();
        bpCommentData.setComment(newMessage);
        int replyId = 0;

        // 대댓글 일때
        if (replyHintView.getVisibility() == View.VISIBLE && parentPosition > 0) {

            bpCommentData.setParent(false);
            replyId = parentPosition;
        } else {
            //일반모드의 입력상태가 된다.
            bpCommentData.setParent(true);
            replyId = 0;
        }
        Logger.traceWith(this, "bpCommentData.bIsParent: " + bpCommentData.isParent());

        bpCommentData.setSecret(lockCheckBox.isChecked());


        // Author details are copied from the signed-in session user so the local row can show the
        // user's name and picture before the server answers.
        BPUser user = SessionManager.getTokenUser(activity);
        Blog blog = new Blog();
        blog.setCustKey(user.szCustKey);
        blog.setNickName(user.szNickName);
        blog.setFaceImage(user.szFaceImage);
        bpCommentData.setBlog(blog);


        // The user's own new comment can be viewed, deleted and edited; only top-level comments
        // get the reply permission.
        Access access = new Access();
        access.setView(true);
        access.setDelete(true);
        access.setModify(true);

        access.setReply(bpCommentData.isParent() ? true : false);
        bpCommentData.setAccess(access);

        bpCommentData.setCommentInDate(commentDate);

        // A top-level comment goes at the end and its index becomes insertPosition. A reply goes
        // in at insertPosition when that is above 0; otherwise it is appended and insertPosition
        // is set to the new last index.
        if (bpCommentData.isParent()) {
            commentResponse.getCommentList().add(bpCommentData);
            insertPosition = commentResponse.getCommentList().size() - 1;
        } else {
            //대댓글일경우에는 부모 마지막 다음에 들어가게 한다.
            if (insertPosition > 0) {
                commentResponse.getCommentList().add(insertPosition, bpCommentData);
            }else{
                commentResponse.getCommentList().add(bpCommentData);

                insertPosition = commentResponse.getCommentList().size() - 1;
            }
        }


        // The comment count is the local list size, replies included, and is pushed to the
        // activity so other screens can update.
        Feed feed = feedDetailResponse.getFeed();
        feed.setCommentCount(commentResponse.getCommentList().size());
        feedDetailResponse.setFeed(feed);

        updateActivityFeed(feedDetailResponse.getFeed());


        Logger.traceWith(this, " mArrayListUserReply 사이즈: " + commentResponse.getCommentList().size() + ", 어레이 추가한 위치: "
                + insertPosition);

        // A reply row goes in at replyPosition when that index is inside the list; a top-level
        // comment, or an out-of-range position, is appended at the end.
        if (!bpCommentData.isParent() && items.size() > replyPosition) {
            items.add(replyPosition, new ReplyItem(bpCommentData));
        } else {
            items.add(new ReplyItem(bpCommentData));
        }


        Logger.traceWith(this, "리스트 뷰에 추가한 위치: " + replyPosition);

        handler.post(() -> adapter.notifyDataSetChanged());
        // Scrolling happens only for a positive replyPosition, so a plain top-level comment relies
        // on the list's transcript mode.
        if (replyPosition > 0) {
            listView.smoothScrollToPosition(replyPosition);
        }

        writeCommentToServer(commentMode, insertPosition,
                feed.getPaperId(), replyId, commentInLoginerLocker, newMessage);

        //전송이 시작되면 입력창의 텍스트는 모두 날려버려야한다!
        clearReplyInput();
    }


    /**
     * Writes a comment on a worker thread and settles the optimistic row on the handler. position
     * is the comment's index in the commentResponse list, used both to patch ids and to undo.
     */
    private void writeCommentToServer(final int mode, final int position, final int paperId, final int replyId, final int secret, final String message) {


        Logger.traceWith(this, "");
        new Thread() {
            public void run() {

                try {
                    BPCommentManager commentManager = new BPCommentManager(activity);

                    final BPCommentData resultData = commentManager.writeComment(
                            paperId,
                            replyId,
                            secret,
                            message);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (resultData.nErrorResult == 1) {
                                if (Logger.debugEnabled) {
                                    ToastHelper.showShortToast(activity, "로그 - 전송완료");
                                }
                                // The server's comment id and parent id replace the placeholders
                                // on the locally added comment, so later edits, deletes and likes
                                // can name it.
                                commentResponse.getCommentList().get(position).setCommentId(resultData.nCommentId);
                                commentResponse.getCommentList().get(position).setParentId(resultData.nParentId);
                                adapter.notifyDataSetChanged();
                            } else {

                                if (Logger.debugEnabled) {
                                    ToastHelper.showShortToast(activity, resultData.ErrorMessage);
                                }
                                //실패면 추가한 부분을 되돌린다.
                                Comment failed = commentResponse.getCommentList().get(position);
                                // The row is found by object identity, scanning from the end,
                                // because its index in items can differ from its index in the
                                // comment list.
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    if (items.get(i) instanceof ReplyItem && ((ReplyItem) items.get(i)).comment == failed) {
                                        items.remove(i);
                                        break;
                                    }
                                }
                                commentResponse.getCommentList().remove(position);
                                adapter.notifyDataSetChanged();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }.start();

    }


    String myCustKey;

    /**
     * The cust key is read from the session once and cached; onCreateView calls this early to fill
     * the cache.
     */
    public String getMyCustKey() {
        if (myCustKey == null) {
            myCustKey = SessionManager.getCustKey(activity);
        }
        return myCustKey;
    }


    /**
     * Pushes the changed feed to the activity, passing 0 as the second argument; a null feed is
     * ignored.
     */
    public void updateActivityFeed(Feed feed) {
        if (feed != null) {
            activity.notifyFeedChanged(feed, 0);
        }
    }

    //	좋아요 서버 전송
//	타입 1= 좋아요 설정, 0= 좋아요 해제
    public void toggleCommentLike(Comment data, int type) {
        // Runs the like request on its own LikeCommentThread, holding this fragment, the comment
        // and the type.
        new LikeCommentThread(this, data, type).start();
    }

    /**
     * Called by the reply button. Mode 1 writes a new comment, mode 2 submits an edit, other
     * values send nothing; the detail header is restored in every case, which also hides the
     * keyboard.
     */
    public void sendComment() {

        Logger.error(LOG_TAG, "sendComment mCommentMode: " + commentMode);

        int commentMode = this.commentMode;

        if (commentMode == 1) {
            submitNewComment();
        } else if (commentMode == 2) {
            submitEditedComment();
        }


        showDetailHeader();
    }



    /**
     * Creates a new adapter over items and attaches it, refreshes the header when in detail mode,
     * disables the input when comments are closed, then picks one scroll action: scroll to the
     * reply box, scroll to the likers, or restore the saved position.
     */
    public void bindAdapter() {

        if (headerType == HEADER_DETAIL) {
            updateDetailHeader();
        }

        LayoutInflater inflater = LayoutInflater.from(activity);

        adapter = new ListItemAdapter(activity, inflater, items);
        listView.setAdapter(adapter);

        Logger.error(LOG_TAG, "setDetailPost 빈 이미지 높이: " + emptyImageHeight);


        Logger.error(LOG_TAG,
                "setDetailPost 빈 이미지 높이: " + emptyImageHeight + " ,mIsStartReplyPosition: " + replyScrollPending);


        // Before any comment response arrives, commenting counts as allowed.
        boolean commentable = true;
        if (recentComments != null) {
            commentable = recentComments.isIsCommentable();
        }

        if (!commentable) {
            replyEditText.setHint(R.string.feed_detail_no_reply_hint);
            replyEditText.setEnabled(false);
        }


        Logger.error(LOG_TAG, "setDetailPost mIsStartReplyPosition: " + replyScrollPending + "," + commentable);
        // The reply-scroll request is cleared first so it runs once. A background thread waits 500
        // ms, scrolls to the last row over 500 ms, waits 300 ms more, then opens the keyboard if
        // one was requested.
        if (replyScrollPending && commentable) {

            replyScrollPending = false;
            replyEditText.requestFocus();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Logger.traceWith(this, " mAdapterFeedDetail.getCount(): " + adapter.getCount());


                    handler.post(() -> {
                            adapter.notifyDataSetChanged();
                            listView.smoothScrollToPosition(adapter.getCount() - 1, 500);

                    });

                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                    handler.post(() -> {
                    if (keyboardPending) {
                        keyboardPending = false;
                        InputMethodManager keyboard = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is requested twice, first with SHOW_IMPLICIT and then with
                        // no flags, and the pending flag is cleared before either call so it fires
                        // only once.
                        keyboard.showSoftInput(replyEditText, InputMethodManager.SHOW_IMPLICIT);
                        keyboard.showSoftInput(replyEditText, 0);
                    }
                    });

                }
            }).start();

        } else if (likeScrollPending) {
            // Scrolls to the row just before the likers row recorded in likePosition, then clears
            // the request so later rebinds do not scroll again.
            Logger.traceWith(this, " mLikePosition: " + likePosition);

            adapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(likePosition - 1);
            likeScrollPending = false;
            likePosition = -1;
        } else {
            // The saved position is only applied when the saved first visible row is 0, so it sets
            // the offset of the top row.
            if (savedFirstPosition == 0) {
                listView.setSelectionFromTop(savedFirstPosition, savedTop);
            }
        }

    }


    /**
     * Returns false only for like type 1; any other value, such as 0, gives true. ReplyItem passes
     * the result to setChecked on its like box.
     */
    private boolean isNotLikedType(int loginerLikeType) {
        if (loginerLikeType == 1) {
            return false;
        }
        return true;
    }


    /**
     * Copies the like count, the user's like type and the secret level from a feed changed
     * elsewhere; it is ignored unless it has the same paper id as the post shown here.
     */
    public void applyFeedChange(Feed updatedFeed) {
        if (feedDetailResponse == null
                || feedDetailResponse.getFeed().getPaperId() != updatedFeed.getPaperId()) {
            return;
        }

        Logger.error(LOG_TAG, "setFeedDataChange ");
        Feed feed = feedDetailResponse.getFeed();
        feed.setLikeCount(updatedFeed.getLikeCount());
        feed.setLoginerLikeType(updatedFeed.getLoginerLikeType());
        feed.setSecretLevel(updatedFeed.getSecretLevel());

        feedDetailResponse.setFeed(feed);
    }


    /**
     * Called back through VoidCallback by covers bound with this fragment; it only redraws the
     * rows, since the row data is shared.
     */
    @Override
    public void invoke() {

        adapter.notifyDataSetChanged();
    }


    /**
     * Drops all rows and raises the reload flag, so the post is fetched again in the next
     * onResume.
     */
    public void resetFeedItems() {
        Logger.error(LOG_TAG, "setFeedDataNew");
        items = new ArrayList<>();
        newLoadNeeded = true;
    }


    /**
     * Asks bindAdapter to open the soft keyboard the next time it runs the reply-scroll branch.
     */
    public void setKeyboardPending() {

        Logger.error(LOG_TAG, "setFeedDataWithKeyboard");

        keyboardPending = true;
    }

    /**
     * Deletes the post under a progress dialog. The feed id is sent, and a result code of 1 leaves
     * the screen; any other code only shows a debug toast.
     */
    public void deleteFeed() {

        final String messageText = "피드 삭제 중";
        new ProgressTaskRunner(activity).runWithMessage(messageText, new Runnable() {

            @Override
            public void run() {

                String paperId = feedDetailResponse.getFeed().getFeedId();

                BPFeedManager feedMan = new BPFeedManager(activity);
                // The callback handler is bound to the main looper, so it does not depend on the
                // thread ProgressTaskRunner runs the runnable on.
                feedMan.getFeedDelete(paperId, new Handler(Looper.getMainLooper()) {

                    @Override
                    public void handleMessage(Message msg) {

                        int resultCode = msg.what;

                        if (resultCode != 1) {
                            handler.post(() -> {
                                if (Logger.debugEnabled) {
                                    ToastHelper.showShortToast(activity, "피드지우지 못함");
                                }
                            });


                        } else {

                            handler.post(() -> {
                                if (Logger.debugEnabled) {
                                    ToastHelper.showShortToast(activity, "피드지움 OK");
                                }

                                activity.onBackPressed();
                            });


                        }
                    }
                });

            }
        });
    }


    /**
     * Hides someone else's post under a progress dialog; like deleteFeed, result code 1 leaves the
     * screen and other codes only show a debug toast.
     */
    public void hideFeed() {

        final String messageText = "피드 숨기는 중";
        new ProgressTaskRunner(activity).runWithMessage(messageText, new Runnable() {

            @Override
            public void run() {
                String paperId = feedDetailResponse.getFeed().getFeedId();
                BPFeedManager feedMan = new BPFeedManager(activity);
                feedMan.getFeedHide(paperId, new Handler(Looper.getMainLooper()) {

                    @Override
                    public void handleMessage(Message msg) {

                        int resultCode = msg.what;

                        if (resultCode != 1) {
                            handler.post(() -> {
                                if (Logger.debugEnabled) {
                                    ToastHelper.showShortToast(activity, "숨기기 못함");
                                }
                            });

                        } else {

                            handler.post(() -> {
                                if (Logger.debugEnabled) {
                                    ToastHelper.showShortToast(activity, "숨기기 OK");
                                }
                                activity.onBackPressed();
                            });


                        }
                    }
                });

            }
        });
    }


    /**
     * Clears the loaded post and rows, so onViewCreated sees an empty list and calls
     * loadFeedDetail for the new id.
     */
    public void setFeedId(String feedId) {
        feedDetailResponse = null;
        this.feedId = feedId;
        items = new ArrayList<>();
    }


    /**
     * serverLevel uses the same 0, 1 and 2 secret levels as the feed; SecretLevelUpdater runs
     * under a progress dialog with this fragment and that level.
     */
    public void changeSecretLevel(int serverLevel) {

        final String messageText = "피드 공개 여부 처리중";
        new ProgressTaskRunner(activity).runWithMessage(messageText, new SecretLevelUpdater(this, serverLevel));

    }

    /**
     * Fetches the post and builds the rows in display order. On result 1 it adds the author
     * header, the message parts, the shared source post when there is one, reading records and a
     * more row, the like bar, the likers row, and the bottom margin, and starts the comment
     * request. Result 0 shows the server's error and leaves; a network disconnect shows the
     * network toast. The spinner is cleared in every case.
     */
    public void loadFeedDetail() {

        activity.setCenterBPLoading(true);

        try {
            Logger.error(LOG_TAG, "setLoadFeedDetail mFeedID: " + feedId);

            // A null or empty feed id skips the request, and the loading spinner set above is not
            // cleared on that path.
            if (feedId != null && feedId.length() > 0) {
                BPFeedManager feedMan = new BPFeedManager(activity);

                feedMan.getFeedDetail(Integer.valueOf(feedId), new Handler() {

                    @SuppressLint("HandlerLeak")
                    public void handleMessage(Message msg) {

                        feedDetailResponse = (FeedDetailResponse) msg.obj;

                        if (feedDetailResponse != null) {
                            // The author row goes first whenever a response object came back,
                            // before the result code is checked.
                            items.add(new ItemUserItem());
                        }


                        switch (msg.what) {

                            case 1: {

                                Logger.error(LOG_TAG,
                                        "setLoadFeedDetail 피드 타입: " + feedDetailResponse.getFeed().getFeedType());

                                // Each main message part becomes rows by its part type: an item-id
                                // part adds an ItemsItem, an underline part adds an UnderlineItem,
                                // and other parts add a ReviewItem.
                                for (int i = 0; i < feedDetailResponse.getFeedDetail().getMainMsgList().size(); i++) {
                                    Logger.error(LOG_TAG, "setLoadFeedDetail 피드상데 데이타들 i: " + i);

                                    MainMsg bpFeedMessage = feedDetailResponse.getFeedDetail().getMainMsgList().get(i);

                                    if (bpFeedMessage.getPartType() == BPFeedMeesageDataType.MESSAGE_ITEMID) {

                                        items.add(new ItemsItem(bpFeedMessage));

                                    }
                                    if (bpFeedMessage.getPartType() == BPFeedMeesageDataType.MESSAGE_UNDERLINE) {

                                        items.add(new UnderlineItem(bpFeedMessage));

                                    } else {
                                        items.add(new ReviewItem(bpFeedMessage));
                                    }

                                }

                                Logger.error(LOG_TAG, "setLoadFeedDetail 공유피드 mnSourceId : " + feedDetailResponse.getFeed().getSourceId()
                                        + "mBPFeedDetailData.mSourceFeedData");
                                // A source id above 0 marks a post shared from another post;
                                // ShareFeedItem reads that source feed from the response when it
                                // is constructed.
                                if (feedDetailResponse.getFeed().getSourceId() > 0) {
                                    items.add(new ShareFeedItem());
                                }

                                //좋아요 이미 좋아요 로그인이 좋아요한거면
                                handler.post(() -> {

                                    // The header like box is set from the user's like type on the
                                    // handler, 1 meaning liked.
                                    Logger.error(LOG_TAG, "setLoadFeedDetail mBPFeedDetailData.mnLoginerLikeType:" + feedDetailResponse.getFeed().getLoginerLikeType());
                                    if (feedDetailResponse.getFeed().getLoginerLikeType() == 1) {
                                        likeCheckBox.setChecked(true);
                                    } else {
                                        likeCheckBox.setChecked(false);
                                    }
                                });


                                TargetReadingPaging targetReadingPaging = feedDetailResponse.getFeedDetail().getTargetReadingPaging();


                                ArrayList<Like> likeList = feedDetailResponse.getLikeList();

                                // Reading rows appear only when the paging info exists and reports
                                // at least one row; the more row is added only while the current
                                // page is below the max page count.
                                if (targetReadingPaging != null && targetReadingPaging.getTotalRowCount() > 0) {

                                    Logger.error(LOG_TAG, "setLoadFeedDetail 활동피드가져오기 ");

                                    for (ItemReadingView itemReadingView : targetReadingPaging.getReadingList()) {
                                        items.add(new ReadingItem(itemReadingView));
                                    }
                                    if (targetReadingPaging.getCurrentPage() < targetReadingPaging.getMaxPageCount()) {
                                        items.add(new ReadingMoreItem());
                                    }
                                }

                                Logger.error(LOG_TAG, "setLoadFeedDetail 피드 좋아요 상태 : " + feedDetailResponse.getFeed().getLoginerLikeType());
                                if (feedDetailResponse.getFeed().getLoginerLikeType()  == 1) { //좋아요 상태
                                    items.add(new LikeFeedItem(true));
                                } else {
                                    items.add(new LikeFeedItem(false));
                                }


                                if (feedDetailResponse.getFeed().getLikeCount() > 0 && likeList != null) {
                                    // likePosition is taken before the add, so it is the index of
                                    // the likers row itself; that row appears only when the like
                                    // count is positive and a like list came back.
                                    likePosition = items.size();
                                    items.add(new CountMemberItem(1, 1, null, likeList, feedDetailResponse.getFeed().getLikeCount(), true));
                                }

                                Logger.error(LOG_TAG, "댓글 가져오기 ");
                                // The comment request is asynchronous: its callback later removes
                                // the margin row added just below, appends the comment rows and
                                // binds the adapter again.
                                loadRecentComments();

                                items.add(new LastMarginItem());

                                // The first bind shows the post without comments; the comment
                                // callback rebinds once the comments are in.
                                handler.post(() -> bindAdapter());
                            }
                            break;

                            case 0: {
                                handler.post(() -> {

                                    if(feedDetailResponse !=null && !TextUtils.isEmpty(feedDetailResponse.getErrMsg())){
                                        ToastHelper.showShortToast(activity, feedDetailResponse.getErrMsg());
                                    }
                                    activity.onBackPressed();
                                });
                            }
                            break;

                            case BPResultType.SERVER_NETWORK_DISCONNECTED: {

                                NetworkUtil.checkNetworkWithToast(activity);
                            }
                            break;
                        }

                        handler.post(() -> activity.setCenterBPLoading(false));
                    }
                });
            }

        } catch (Exception e) {
            // A non-numeric feed id or a failure while starting the request lands here; the
            // spinner is cleared so it does not stay up.
            Logger.error(LOG_TAG, "setLoadFeedDetail e: " + e);

            handler.post(() -> activity.setCenterBPLoading(false));
        }
    }

    /**
     * Makes the next bindAdapter call scroll to the likers row; bindAdapter uses it only when no
     * reply-scroll request is pending.
     */
    public void setLikeScrollPending() {
        Logger.traceWith(FeedDetailFragment.this, "");

        likeScrollPending = true;
    }


    /**
     * Makes the next bindAdapter call scroll to the bottom and focus the reply box, provided
     * comments are allowed.
     */
    public void setReplyScrollPending() {
        Logger.traceWith(FeedDetailFragment.this, "");

        replyScrollPending = true;
    }

		/**
		 * Builds the option labels allowed for a comment and shows them in a dialog with a cancel
		 * button. Recommend-type comments get a profile entry and may get a comment-feed entry; a
		 * reply entry needs reply access and a non-recommend type; edit and delete follow the
		 * access flags. The label array, the comment and the row position go to
		 * CommentMenuListener.
		 */
		public void showCommentMenu(final int pos, View anchor, final Comment comment) {
            List<String> list = new ArrayList<>();
            if (comment.getBlog() != null) {
                Logger.error(LOG_TAG, "replyCustkey:" + comment.getBlog().getCustKey());
            }

            if (comment.getCommentType() == BPCommentType.RECOMMEND) {
                list.add(comment.getBlog().getNickName() + getString(R.string.commentListUI_profil));
                if (!TextUtils.isEmpty(String.valueOf(comment.getCommentFeedId()))) {
                    list.add(getString(R.string.commentListUI_commentFeed));
                }
            }
            if (comment.getAccess().isReply() && comment.getCommentType() != BPCommentType.RECOMMEND) {
                list.add(getString(R.string.commentListUI_writeComment));
            }

            if (comment.getAccess().isModify()) {
                list.add(getString(R.string.commentListUI_edit));
            }

            if (comment.getAccess().isDelete()) {
                list.add(getString(R.string.commentListUI_delete));
            }

            String[] list2 = list.toArray(new String[list.size()]);

            // The dialog is shown only when at least one option applies.
            if (list2 != null && list2.length > 0) {
                AlertDialogs.showItemsWithCancel(
                        activity,
                        list2,
                        new CommentMenuListener(this, list2, comment, pos));
            }
        }


    // life cycle=============================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        // Only the reply button is handled here; other views registered with this listener are
        // ignored.
        if (viewId == R.id.feedDetail_Button_reply) {
            sendComment();
        }
    }


    /**
     * On a switch to landscape or portrait, the rows are redrawn after a one-second delay on a
     * background thread; the adapter check covers a change that arrives before the first bind.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (Logger.debugEnabled) {
            ToastHelper.showLongToast(this.getActivity(), "onConfigurationChanged " + " outState : "
                    + newConfig.orientation);
        }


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

                    handler.post(() -> {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }).start();

        }

        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.error(LOG_TAG, "onCreate()");

        // The activity is cast to MainActivity, so this fragment can only be hosted there; many
        // rows and callbacks use activity-specific methods.
        activity = (MainActivity) getActivity();
        imageSize = getResources().getDimensionPixelSize(R.dimen.list_item_user_image1);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills the cached cust key before any row needs it.
        getMyCustKey();

        // The layout is inflated with no parent, so its root layout params are not taken from the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_feed_detail, null);
        return rootView;
    }


    @Override
    public void onDestroy() {
        Logger.error(FeedDetailFragment.class.getSimpleName(), "onDestroy()");

        super.onDestroy();

    }


    @Override
    public void onDestroyView() {

        Logger.error(LOG_TAG, "onDestroyView()");

        super.onDestroyView();

        // Pending scroll requests are dropped with the view so a rebuilt view does not replay
        // them.
        replyScrollPending = false;
        likeScrollPending = false;
    }


    @Override
    public void onDetach() {
        Logger.error(FeedDetailFragment.class.getSimpleName(), "onDetach()");

        super.onDetach();

    }



    @SuppressLint("NewApi")
    @Override
    public void onPause() {

        Logger.error(LOG_TAG, "onPause ~~: " );
        super.onPause();
        // Pairs with the adds in onViewCreated and onResume. Without it, keyboard layout changes would keep
        // switching headers while the fragment is paused.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {

        Logger.error(LOG_TAG, "onResume ~~ misNewLoad: " + newLoadNeeded );
        super.onResume();

        // The listener is removed before it is added because onViewCreated registers it too, and
        // adding twice would run the keyboard check twice per layout.
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        // Reload only when resetFeedItems asked for it; the flag is cleared first so it runs once.
        if (newLoadNeeded) {
            newLoadNeeded = false;
            loadFeedDetail();
        }
    }


    @Override
    public void onStop() {
        Logger.error(FeedDetailFragment.class.getSimpleName(), "onStop()");

        super.onStop();

        // The scroll position is saved when the fragment stops, for bindAdapter to restore when
        // the view is rebuilt.
        saveListPosition();


    }


    /**
     * Finds the views, wires the reply box, the like box and the keyboard listener, shows the
     * detail header, then either loads the post or, when rows already exist such as on return from
     * the back stack, only rebinds them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);




        // Resetting the header state lets showDetailHeader below apply the header instead of
        // returning early.
        headerType = 0;

        listView = view.findViewById(R.id.feedDetail_listView_feedDetail);
        // With this transcript mode the list scrolls to the bottom whenever its data changes,
        // which keeps a newly appended comment in view.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setOnItemClickListener(null);

        replyHintView = view.findViewById(R.id.feedDetail_replyID);
        replyEditText = view.findViewById(R.id.feedDetail_replyEdit);
        replyButton = view.findViewById(R.id.feedDetail_Button_reply);
        replyButton.setOnClickListener(this);

        replyEditText.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // When the reply hint is showing and the box is already empty, a delete key event drops
                // reply mode. The event is still passed on, since false is returned.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (replyHintView.getVisibility() == View.VISIBLE && replyEditText.getText().toString().length() == 0) {
                        clearReplyInput();
                        replyCancelled = false;
                        return false;

                    }
                }
                return false;
            }
        });
        // The watcher turns the send button blue or gray and resets the comment mode when the
        // input is emptied.
        replyEditText.addTextChangedListener(replyTextWatcher);


        likeCheckBox = view.findViewById(R.id.adapterContactItem_CheckBoxImageText_like);
        likeCheckBox.setOnClickListener(v -> {

            // The box has already toggled when the click arrives, so checked is the new state the
            // user asked for.
            boolean checked = likeCheckBox.isChecked();


            if (feedDetailResponse != null) {


                // Users cannot like their own post: a toast is shown and the box is flipped back.
                if (feedDetailResponse.getFeed().getOrgFeedUser() != null
                        && TextUtils.equals(feedDetailResponse.getFeed().getOrgFeedUser().getCustKey(),
                        SessionManager.getCustKey(activity))) {



                    ToastHelper.showShortToast(activity, R.string.feed_myfeed_nolike);

                    likeCheckBox.setChecked(!checked);

                } else {

                    int likeType;
                    if (checked) {
                        likeType = 1;

                    } else {
                        likeType = 0;
                    }

                    // likePaper reports success as a boolean; on success the local like type and
                    // count change by one and the like bar's box is synced, on failure the header
                    // box is flipped back.
                    if (ReadingActions.likePaper(activity, feedDetailResponse.getFeed().getPaperId(), likeType)) {

                        Feed feed = feedDetailResponse.getFeed();
                        feed.setLoginerLikeType(likeType);
                        if (likeType == 1) {
                            feed.setLikeCount(feed.getLikeCount() + 1);
                            //서버의 업데이트가 성공하면 하단의 좋아요 버튼의 상태를 업데이트 한다.

                            if (likeFeedCheckBox != null) {
                                likeFeedCheckBox.setChecked(true);
                            }
                        } else {
                            feed.setLikeCount(feed.getLikeCount() - 1);
                            //서버의 업데이트가 성공하면 하단의 좋아요 버튼의 상태를 업데이트 한다.

                            if (likeFeedCheckBox != null) {
                                likeFeedCheckBox.setChecked(false);
                            }
                        }
                        feedDetailResponse.setFeed(feed);


                        Logger.error("", "좋아요 버튼 클릭 상태: " + feedDetailResponse.getFeed().getLoginerLikeType());

                        updateActivityFeed(feedDetailResponse.getFeed());

                    } else {


                        likeCheckBox.setChecked(!checked);


                    }
                }
            }
        });

        lockCheckBox = view.findViewById(R.id.adapterContactItem_CheckBoxImageText_locker);


        // The keyboard check measures the activity's fragment container rather than this
        // fragment's own view.
        rootView = activity.getFragmentContainer();

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        showDetailHeader();

        // Cleared because the load or rebind below already happens here, so onResume need not
        // repeat it.
        newLoadNeeded = false;

        if (items == null || items.size() <= 0) {

            loadFeedDetail();

        } else {
            Logger.error(LOG_TAG, "onCreateView ~~ mViewItemlist: " + items);
            bindAdapter();
        }

    }



    /**
     * Infers the soft keyboard from how much of the root view the window's visible frame leaves
     * out. A gap above 300 px counts as keyboard up and shows the write-reply header; otherwise
     * the detail header returns, but only if the input is empty and the write-reply header is up.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);

            // For example a root view 1920 px tall with a visible frame from 0 to 1100 gives 1920
            // - 1100 = 820, which is above 300.
            int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);

            Logger.error(LOG_TAG, "### 키보트 상태 확인(화면내 전체키보드) / mOnGlobalLayoutListener heightDiff: " + heightDiff);

            if (Logger.debugEnabled) {
                Logger.traceWith(this, rootView.getRootView().getHeight() + "," + r.bottom + "," + r.top);
            }


            if (heightDiff > 300) { // 99% of the time the height diff will be due to a keyboard.

                Logger.error(LOG_TAG, "### mOnGlobalLayoutListener 키보드 올림 ##################");

                // 필요에따라 header 변경
                showWriteReplyHeader();

            } else {

                Logger.error(LOG_TAG, "### mOnGlobalLayoutListener 키보드 내림 ##################");

                // 필요에따라 header 변경
                if (replyEditText != null) {
                    // A draft in the box keeps the write-reply header even after the keyboard goes
                    // down.
                    if (replyEditText.getText().length() == 0) {

                        if (headerType == HEADER_WRITE_REPLY) {
                            showDetailHeader();
                        }

                    }
                }


            }
        }
    };

    /**
     * Watches the reply input. Empty text means a new comment with the lock off and a gray button;
     * any text shows the blue button and the write-reply header. Emptying the box is also how edit
     * mode ends, since it sets commentMode back to 1.
     */
    TextWatcher replyTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                if (s.toString().length() <= 0) {
                    commentMode = 1;
                    setLockerChecked(false);
                    replyButton.setBackgroundResource(R.drawable.btn_bg_gray);
                    replyButton.setTextColor(activity.getResources().getColor(R.color.font_color_5));
                } else {
                    replyButton.setTextColor(activity.getResources().getColor(R.color.font_color_1));
                    replyButton.setBackgroundResource(R.drawable.btn_bg_blue);
                    showWriteReplyHeader();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };


    /**
     * Only written to the log in bindAdapter.
     */
    int emptyImageHeight ;

    public FeedDetailFragment() {
        new Handler();
        emptyImageHeight = 0;
    }




    /**
     * Caches the child views of one comment row so recycled rows skip the view lookups.
     */
    public static class ReplyViewHolder {
        LinearLayout allView;
        ImageView childMark;

        CircleImageView1 profileImage;
        ImageView secretIcon;
        ImageView noIdIcon;
        TextView userIdText;
        TextView dateText;

        TextView messageText;
        ImageView messageSecretIcon;
        View hiddenPoint;

        CheckBoxTextLike likeCheckBox;
        View countLayout;
        ImageView infoIcon;
        TextView countText;

    }

    /**
     * One comment or reply row, holding the same Comment object that is in the commentResponse
     * list, so changes made through either appear in both.
     */
    public class ReplyItem implements ViewItem {
        Comment comment;

        public ReplyItem(Comment bpCommentData) {
            this.comment = bpCommentData;
        }

        @Override
        public int getViewType() {
            return ViewType.VIEW_TYPE_REPLY.ordinal();

        }

        @Override
        public View getView(final int position, LayoutInflater inflater, View convertView, ViewGroup parent) {

            final ReplyViewHolder holder;

            // A recycled view without a tag is inflated again, so the cast below only sees views
            // made by this method.
            if (convertView == null || convertView.getTag() == null) {

                convertView = inflater.inflate(R.layout.fragment_feed_detail_4_user_reply, null);
                holder = new ReplyViewHolder();

                holder.hiddenPoint = convertView.findViewById(R.id.feedDeatilUserReply_View_hiddenPoint);
                holder.allView = (LinearLayout) convertView.findViewById(R.id.feedDetailUserReply_allView);

                holder.childMark = (ImageView) convertView.findViewById(R.id.feedDeatilUserReply_ImageView_childMark);
                holder.profileImage = (CircleImageView1) convertView.findViewById(R.id.feedDeatilUserReply_CircleImageView1);


                holder.secretIcon = (ImageView) convertView.findViewById(R.id.feedDeatilUserReply_ImageView_secret);
                holder.secretIcon = (ImageView) convertView.findViewById(R.id.feedDeatilUserReply_ImageView_secret);
                holder.noIdIcon = (ImageView) convertView.findViewById(R.id.feedDeatilUserReply_ImageView_no_id);
                holder.userIdText = (TextView) convertView.findViewById(R.id.feedDeatilUserReply_TextView_userID);
                holder.dateText = (TextView) convertView.findViewById(R.id.feedDeatilUserReply_TextView_date);
                holder.messageText = (TextView) convertView.findViewById(R.id.feedDeatilUserReply_TextView_message);
                holder.messageSecretIcon = (ImageView) convertView.findViewById(R.id.feedDeatilUserReply_ImageView_messageSecret);
                holder.likeCheckBox = (CheckBoxTextLike) convertView.findViewById(R.id.feedDeatilUserReply_CheckBoxTextLike);

                holder.countLayout = convertView.findViewById(R.id.feedDeatilUserReply_TempleteImageAndText);
                holder.infoIcon = (ImageView) convertView.findViewById(R.id.TempleteImageAndText_ImageView_infoIcon);

                holder.countText = (TextView) convertView.findViewById(R.id.TempleteImageAndText_TextView_number);

                if (holder.infoIcon != null) {
                    holder.infoIcon.setImageResource(R.drawable.footer_icon02);
                }

                convertView.setTag(holder);

            } else {
                holder = (ReplyViewHolder) convertView.getTag();
            }


            // Listeners are set on every bind, not only on inflate, because a recycled view must
            // point at the comment and position of the row it now shows.
            convertView.setOnClickListener(v -> {
                showCommentMenu(position, holder.hiddenPoint, comment);
            });


            // Recommend-type comments get a null listener, which also clears a listener left on a
            // recycled view.
            OnClickListener profileClickListener = null;
            if (comment.getCommentType() != BPCommentType.RECOMMEND) {
                profileClickListener = (view)-> activity.showBlogProfile(comment.getBlog());
            }

            holder.profileImage.setOnClickListener(profileClickListener);
            holder.userIdText.setOnClickListener(profileClickListener);


            holder.countLayout.setOnClickListener((view)->{
                activity.showReplyLikes(comment.getCommentId());
            });


            // The child mark shows only on replies.
            if (comment.isParent()) {
                holder.childMark.setVisibility(View.GONE);
            } else {
                holder.childMark.setVisibility(View.VISIBLE);
            }

            Logger.error(LOG_TAG, "DetailViewitem_Reply mBPCommentData.CommentType: " + comment.getCommentType());

            // The like count area is hidden first and shown again only for guest comments and
            // ordinary non-recommend comments.
            holder.countLayout.setVisibility(View.GONE);
            holder.countText.setText("");

            // A comment with no blog that is not secret is shown as a guest comment: guest icon
            // and guest name, with the text parsed as HTML and a close icon appended.
            if (comment.getBlog() == null && !comment.isSecret()) {
                holder.profileImage.setVisibility(View.GONE);
                holder.secretIcon.setVisibility(View.GONE);
                holder.noIdIcon.setVisibility(View.VISIBLE);

                holder.userIdText.setVisibility(View.VISIBLE);
                holder.userIdText.setText(comment.getGuestName());

                String msg = comment.getComment();
                String mMsg = msg  + "  <img src=\"icon_close\" >";

                // The image getter returns the close drawable only for the "icon_close" source and
                // null for any other image tag, and the drawable gets its own size as bounds so it
                // can be drawn inline.
                CharSequence coupon = Html.fromHtml(mMsg, source -> {

                    if (source.equals("icon_close")) {
                        Drawable closeIcon = getResources().getDrawable(R.drawable.icon_close);
                        closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(),closeIcon.getIntrinsicHeight());
                        return closeIcon;
                    }
                    return null;
                }, null);

                holder.messageText.setText(coupon);

                holder.countLayout.setVisibility(View.VISIBLE);
                holder.countText.setText("" + comment.getLikeCount());
            } else if (comment.isSecret() && !comment.getAccess().isView()) {
                // A secret comment the user may not view shows the secret icon, the date and a
                // fixed placeholder instead of its author and text.
                holder.profileImage.setVisibility(View.GONE);
                holder.secretIcon.setVisibility(View.VISIBLE);
                holder.noIdIcon.setVisibility(View.GONE);
                holder.dateText.setText(comment.getCommentInDate());
                holder.userIdText.setVisibility(View.GONE);
                holder.messageText.setText(R.string.this_is_secretReply);
            } else {


                holder.userIdText.setVisibility(View.VISIBLE);

                // The previous image request on this recycled face view is cleared before the face
                // is shown again, so an older picture does not land on this row.
                activity.getImageLoader().clear(holder.profileImage.faceIcon);
                holder.profileImage.faceIcon.setVisibility(View.VISIBLE);
                // Recommend-type comments show a fixed name and icon instead of a blog profile and
                // get no like count.
                if (comment.getCommentType() == BPCommentType.RECOMMEND) {
                    holder.userIdText.setText(R.string.feed_notitype_bookple);
                    holder.profileImage.background.setBackgroundResource(R.drawable.icon_b);
                    holder.profileImage.faceIcon.setVisibility(View.GONE);
                } else {
                    holder.userIdText.setText(comment.getBlog().getNickName());
                    activity.getImageLoader().loadImageWithOptions(ServiceUrls.getMyFaceUrl(comment.getBlog().getFaceImage()), holder.profileImage.faceIcon, imageSize, imageSize, R.drawable.photo_bg_main, 0);
                    holder.countLayout.setVisibility(View.VISIBLE);
                    holder.countText.setText("" + comment.getLikeCount());
                }

                holder.dateText.setText(comment.getCommentInDate());
                holder.messageText.setText(comment.getComment());

                if (comment.isSecret()) {
                    holder.messageSecretIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.messageSecretIcon.setVisibility(View.GONE);
                }

                holder.profileImage.setVisibility(View.VISIBLE);
                holder.secretIcon.setVisibility(View.GONE);
                holder.noIdIcon.setVisibility(View.GONE);
            }


            // The local like type and a count change of one are applied before toggleCommentLike
            // sends the request, so the row shows the change at once.
            holder.likeCheckBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (holder.likeCheckBox.isChecked()) {
                        comment.setLoginerLikeType(0);
                        comment.setLikeCount(comment.getLikeCount() - 1);
                        toggleCommentLike(comment, 0);
                    } else {
                        comment.setLoginerLikeType(1);
                        comment.setLikeCount(comment.getLikeCount() + 1);
                        toggleCommentLike(comment, 1);
                    }
                }
            });

            //대댓글이 아니고 비밀글이 아닌상태에서는
            if (comment.isParent() && !comment.isSecret()) {
                //체크박스를 달아야한다.
                //내 코멘트면
                //로그인한 유저와 아이디가 같으면 좋아요를 달수가 없다.					
                if (comment.getBlog() != null &&
                        SessionManager.getCustKey(activity).equals(comment.getBlog().getCustKey())) {
                    // Like box visibility: a public comment, top-level or reply, hides it on the
                    // user's own comment and shows it otherwise, set from isNotLikedType; secret
                    // comments hide it.
                    holder.likeCheckBox.setVisibility(View.GONE);
                } else {
                    //로그인한 유저가 아니면

                    if (SessionManager.getCustKey(activity).equals(feedDetailResponse.getFeed().getOrgFeedUser().getCustKey())) {
                        holder.likeCheckBox.setChecked(isNotLikedType(comment.getLoginerLikeType()));


                        holder.likeCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.likeCheckBox.setChecked(isNotLikedType(comment.getLoginerLikeType()));
                        holder.likeCheckBox.setVisibility(View.VISIBLE);
                    }
                }
            } else if (comment.isParent() && comment.isSecret()) {
                if (SessionManager.getCustKey(activity).equals(feedDetailResponse.getFeed().getOrgFeedUser().getCustKey())) {
                    holder.likeCheckBox.setChecked(isNotLikedType(comment.getLoginerLikeType()));
                    holder.likeCheckBox.setVisibility(View.GONE);
                } else {

                    holder.likeCheckBox.setVisibility(View.GONE);
                }
            } else if (!comment.isParent() && !comment.isSecret()) {
                if (comment.getBlog() != null &&
                        SessionManager.getCustKey(activity).equals(comment.getBlog().getCustKey())) {
                    holder.likeCheckBox.setVisibility(View.GONE);
                } else {
                    holder.likeCheckBox.setChecked(isNotLikedType(comment.getLoginerLikeType()));
                    holder.likeCheckBox.setVisibility(View.VISIBLE);
                }
            } else {
                holder.likeCheckBox.setVisibility(View.GONE);
            }

            // Top-level comments get a top margin and replies a bottom margin, which sets them
            // apart visually.
            int margin = (int) activity.getResources()
                    .getDimension(R.dimen.default_margin_TopBottom_2);
            if (comment.isParent()) {
                // The cast requires allView's parent to be a RelativeLayout.
                LayoutParams params = (LayoutParams) holder.allView.getLayoutParams();
                params.topMargin = margin;
                holder.allView.setLayoutParams(params);
            } else {
                LayoutParams params = (LayoutParams) holder.allView.getLayoutParams();
                params.bottomMargin = margin;
                holder.allView.setLayoutParams(params);
            }


            return convertView;
        }

        @Override
        public Object getData() {
            return null;
        }
    }



    /**
     * Header row above the comments with a button that loads older comments; the button is hidden
     * once hasMoreComments is true, meaning all comments the cursor counts have been loaded.
     */
    public class MoreReplyItem implements ViewItem {

        @Override
        public int getViewType() {
            return ViewType.VIEW_TYPE_MORE_REPLY.ordinal();
        }

        @Override
        public View getView(int pos, LayoutInflater inflater, View convertView, ViewGroup parent) {


            MoreReplyHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_feed_detail_4_user_reply_morebutton, null);
                holder = new MoreReplyHolder();
                convertView.setTag(holder);
                holder.moreButton = (Button) convertView.findViewById(R.id.fragmentFeedDetailMoreReply_Button_more);
            } else {
                holder = (MoreReplyHolder) convertView.getTag();
            }


            if(hasMoreComments){
                holder.moreButton.setVisibility(View.GONE);
            }else{
                holder.moreButton.setVisibility(View.VISIBLE);
            }


            holder.moreButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View v) {


                    // Each tap asks for the page after the cursor stored in recentComments.
                    loadMoreComments();

                }
            });


            return convertView;
        }

        @Override
        public Object getData() {
            return null;
        }

    }


    public static class MoreReplyHolder {
        Button moreButton;
    }


    /**
     * Spacer row kept last in items; the comment loader removes it and adds it again so it stays
     * below the comments.
     */
    public class LastMarginItem implements ViewItem {
        @Override
        public int getViewType() {
            return ViewType.VIEW_TYPE_LASTMARGIN.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_feed_detail_0_last, null);
            }

            return convertView;
        }

        @Override
        public Object getData() {
            return null;
        }

    }

    public static class CountMemberHolder {
        TitleAndGroup titleGroup;
    }

    /**
     * Row showing a count with a strip of user pictures: readers when a reading list is given,
     * otherwise the post's likers.
     */
    public class CountMemberItem implements ViewItem {
        int titleType;
        List<Reading> readingList;
        int likeCount;

        /**
         * Only the type, the reading list and the count are stored; section, the like list and
         * isFull are accepted but not kept.
         */
        public CountMemberItem(int section, int type, List<Reading> list2, List<Like> list1, int count, boolean isFull) {
            this.titleType = type;
            readingList = list2;
            likeCount = count;
        }

        @Override
        public int getViewType() {
            return ViewType.VIEW_TYPE_COUNTMEMBER.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {

            CountMemberHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_feed_detail_3_count_member, null);
                holder = new CountMemberHolder();
                convertView.setTag(holder);

                holder.titleGroup = (TitleAndGroup) convertView.findViewById(R.id.feedDetailCountMember_TitleAndGroup);
            } else {
                holder = (CountMemberHolder) convertView.getTag();
            }

            // A non-positive count is shown as 0.
            if (likeCount > 0) {
                holder.titleGroup.setTitleCount(likeCount);
            } else {
                holder.titleGroup.setTitleCount(0);
            }


            // loadFeedDetail passes a null reading list, so for that row the like-list branch
            // below is the one that runs.
            if (readingList != null && readingList.size() > 0) {
                holder.titleGroup.setTitleText(ReadingResources.getReadLabelId(titleType));
                holder.titleGroup.setClickListeners(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.showReaderList(feedDetailResponse.getFeed().getItem().getItemId(),
                                feedDetailResponse.getFeed().getItem().getBranchType());

                    }
                }, new PositionSelectListener() {
                    @Override
                    public void onPositionSelected(int position) {
                        if (readingList.size() > position) {
                            activity.showBlogProfile(feedDetailResponse.getFeed().getFeedUser());
                        }
                        activity.showBlogProfile(readingList.get(position).getBlog());
                    }
                });

                holder.titleGroup.addReaders(readingList, null, activity.getBPImageLoader());
            } else if (feedDetailResponse.getLikeList() != null) {

                holder.titleGroup.setTitleText(R.string.title_and_count_like);
                // Likes counted on the server but none listed, for example a count of 3 with an
                // empty list, show the "not public" placeholder instead of pictures.
                if (likeCount > 0 && feedDetailResponse.getLikeList().size() == 0) {
                    holder.titleGroup.setNoItem(R.string.list_no_public);
                } else {
                    holder.titleGroup.setClickListeners(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            activity.showPaperLikes(feedDetailResponse.getFeed().getPaperId());
                        }
                    }, new PositionSelectListener() {

                        @Override
                        public void onPositionSelected(int position) {
                            // The index check keeps a tap on a picture position outside the like
                            // list from throwing.
                            if (feedDetailResponse.getLikeList().size() > position) {
                                activity.showBlogProfile(feedDetailResponse.getLikeList().get(position).getBlog());
                            }

                        }
                    });
                    holder.titleGroup.addReaders(feedDetailResponse.getLikeList(), null, activity.getBPImageLoader());
                }

            }

            return convertView;
        }

        @Override
        public Object getData() {
            return null;
        }

    }


    /**
     * The like bar below the post. Its box mirrors the header like box: a successful like from
     * either one updates the feed and checks the other.
     */
    public class LikeFeedItem implements ViewItem {
        boolean liked;

        public LikeFeedItem(boolean isliked) {
            this.liked = isliked;

        }

        @Override
        public int getViewType() {
            return ViewType.VIEW_TYPE_FEED_LIKE.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {


            if (convertView == null) {

                convertView = inflater.inflate(R.layout.fragment_feed_detail_3_like_feed, null);
            }


            // The box is looked up again on every bind and stored in the fragment field so the
            // header like handler can sync it.
            likeFeedCheckBox = convertView.findViewById(R.id.feedDetailLikeFeed_CheckBoxImageText_like);
            likeFeedCheckBox.setOnClickListener(view -> {
                boolean checked = likeFeedCheckBox.isChecked();

                if (feedDetailResponse != null) {
                    Feed feed = feedDetailResponse.getFeed();

                    // As with the header box, liking one's own post is refused with a toast and
                    // the box is flipped back.
                    if (feed.getOrgFeedUser() != null
                            && TextUtils.equals(feed.getOrgFeedUser().getCustKey(), SessionManager.getCustKey(activity))) {
                        ToastHelper.showShortToast(activity, R.string.feed_myfeed_nolike);

                        likeFeedCheckBox.setChecked(!checked);
                    } else {
                        int likeType;
                        if (checked) {
                            likeType = 1;


                        } else {
                            likeType = 0;
                        }

                        // On success the like type and count change by one and the header box
                        // follows; on failure this box is flipped back.
                        if (ReadingActions.likePaper(activity, feed.getPaperId(), likeType)) {

                            feed.setLoginerLikeType(likeType);
                            if (likeType == 1) {
                                feed.setLikeCount(feed.getLikeCount() + 1);
                                //서버의 업데이트가 성공하면 하단의 좋아요 버튼의 상태를 업데이트 한다.
                                likeCheckBox.setChecked(true);
                            } else {
                                feed.setLikeCount(feed.getLikeCount() - 1);
                                //서버의 업데이트가 성공하면 하단의 좋아요 버튼의 상태를 업데이트 한다.
                                likeCheckBox.setChecked(false);
                            }
                            feedDetailResponse.setFeed(feed);


                            updateActivityFeed(feedDetailResponse.getFeed());

                        } else {

                            likeFeedCheckBox.setChecked(!checked);
                        }
                    }
                }
            });
            // Both like boxes are reset from the feed's like state, which the like handlers keep.
            liked = feedDetailResponse.getFeed().getLoginerLikeType() == 1;
            likeFeedCheckBox.setChecked(liked);

            // The header like box is also reset here, so both boxes agree whenever this row is
            // drawn.
            likeCheckBox.setChecked(liked);
            return convertView;
        }

        @Override
        public Object getData() {
            return null;
        }

    }

    /**
     * 공유 피드 표시
     */
    public class ShareFeedItem implements ViewItem {

        /**
         * Captured when the row is constructed; a post without a source feed shows the "no feed"
         * text instead of its contents.
         */
        private Feed sourceFeed;

        public ShareFeedItem() {
            sourceFeed = feedDetailResponse.getFeed().getSourceFeed();
        }

        @Override
        public int getViewType() {
            return ViewType.VIEW_TYPE_SHARE.ordinal();
        }


        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_feed_detail_2_sharefeed, null);
            }

            TextView feedMsg = (TextView) convertView.findViewById(R.id.TempleteShareFeed_TextView_feedText);
            TextView feedNoMsg = (TextView) convertView.findViewById(R.id.TempleteShareFeed_TextView_feedNO);
            BPItemCover itemCover = (BPItemCover) convertView.findViewById(R.id.TempleteSahreFeed_BPItemCover);
            // On narrow screens the cover uses the reduced note-only button mode.
            if (activity.getContentDpWidth() <= CommonData.COVER_STARTBOX_W_320) {
                itemCover.setMinButtons(StarBoxWithCoverButtons.MODE_NOTE);
            }
            View replyUserInfo = convertView.findViewById(R.id.TempleteSahreFeed_templete_user_rating);
            View imageArea = convertView.findViewById(R.id.TempleteShareFeed_templeteFeedImageView);


            if (sourceFeed == null) {
                itemCover.setVisibility(View.GONE);
                replyUserInfo.setVisibility(View.GONE);
                feedMsg.setVisibility(View.GONE);
                feedNoMsg.setVisibility(View.VISIBLE);

                imageArea.setVisibility(View.GONE);


            } else {


                // Tapping the shared post opens that source post by its feed id.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.showFeedDetailById(sourceFeed.getFeedId());
                    }
                });

                if (sourceFeed.getItem() != null && sourceFeed.getItem().getItemId() > 0) {
                    itemCover.setVisibility(View.VISIBLE);

                    // The cover width is the content width minus the side margin on both sides,
                    // for example 1080 - 2 * 30 = 1020.
                    int coverMagin = activity.getResources().getDimensionPixelSize(R.dimen.feed_share_margin_leftright) * 2;
                    int coverSizeTemp = activity.getContentWidth() - coverMagin;

                    itemCover.bindItem(activity, sourceFeed.getItem(), sourceFeed.getPaperId(), coverSizeTemp);
                    itemCover.setOnlyCover(true);
                } else {
                    itemCover.setVisibility(View.GONE);
                }
                replyUserInfo.setVisibility(View.VISIBLE);
                CircleImageView1 profileImage = (CircleImageView1) replyUserInfo
                        .findViewById(R.id.TempleteReplyUserInfo_CircleImageView1);
                activity.getImageLoader().loadImageWithOptions(ServiceUrls.getMyFaceUrl(sourceFeed.getOrgFeedUser().getFaceImage()), profileImage.faceIcon, imageSize, imageSize, R.drawable.photo_bg_main, 0);

                TextView userID = (TextView) replyUserInfo.findViewById(R.id.TempleteReplyUserInfo_TextView_userID);
                userID.setText(sourceFeed.getOrgFeedUser().getNickName());

                TextView dateText = (TextView) replyUserInfo.findViewById(R.id.TempleteReplyUserInfo_TextView_date);
                dateText.setText(sourceFeed.getFeedDate());


                RatingBar userRating = (RatingBar) replyUserInfo
                        .findViewById(R.id.TempleteReplyUserInfo_RatingBar_userRating);


                // The star rating is shown only for source posts with an item and a feed type from
                // 2 to 5; otherwise it is made invisible, keeping its space in the layout.
                if (sourceFeed.getItem() != null && sourceFeed.getItem().getItemId() > 0
                        && sourceFeed.getFeedType() > 1 && sourceFeed.getFeedType() < 6) {
                    userRating.setVisibility(View.VISIBLE);
                    userRating.setRating(sourceFeed.getReviewRank());
                } else {

                    userRating.setVisibility(View.INVISIBLE);
                }

                // 메세지 처리
                if (sourceFeed.getMainMsg() != null && sourceFeed.getMainMsg().length() > 0) {
                    feedMsg.setVisibility(View.VISIBLE);

                    // The cast requires the message HTML to be a Spannable;
                    // AppUtils.replaceUrlSpans is given it with the chosen color before it is set
                    // on the text view.
                    Spannable spannable = (Spannable) sourceFeed.getMainMsgHtml();
                    int color = activity.getResources().getColor(R.color.font_color_2);
                    AppUtils.replaceUrlSpans(spannable, color);

                    feedMsg.setText(sourceFeed.getMainMsgHtml());
                } else {
                    feedMsg.setVisibility(View.GONE);
                }


                TopAlignedImageView image = (TopAlignedImageView) imageArea
                        .findViewById(R.id.TempleteFeedImageView_TopAlignedImageView_TypeImageOneView);

                int imageCount = 0;
                if (sourceFeed.getImageList() != null) {
                    imageCount = sourceFeed.getImageList().size();
                }

                // Only the first image of the source post is shown.
                if (imageCount > 0) {
                    imageArea.setVisibility(View.VISIBLE);

                    activity.getImageLoader().loadImage(sourceFeed.getImageList().get(0), image);

                } else {
                    imageArea.setVisibility(View.GONE);
                }

            }


            return convertView;
        }

        @Override
        public Object getData() {
            return null;
        }


    }

    /**
     * Caches the cover, title, rating and activity log container of a reading record row.
     */
    public static class ReadingHolder {
        BPItemCover itemCover;
        TextView titleText;
        RatingBar ratingBar;
        LinearLayout activityLayout;
    }




    /**
     * One reading record: book cover with the user's reading state, title, rating, and a list of
     * activity log lines.
     */
    public class ReadingItem implements ViewItem {
        private ItemReadingView readingView;

        public ReadingItem(ItemReadingView itemReadingView) {
            this.readingView = itemReadingView;
        }

        @Override
        public int getViewType() {
            return ViewType.VIEW_TYPE_DETAIL_READING.ordinal();
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {


            ReadingHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_feed_detail_2_reading, null);
                viewHolder = new ReadingHolder();

                convertView.setTag(viewHolder);

                viewHolder.itemCover = (BPItemCover) convertView.findViewById(R.id.feedDetailReading_BPItemCover);

                // Narrow screens get the note-only cover buttons; this is set once when the view
                // is inflated.
                if (activity.getContentDpWidth() <= CommonData.COVER_STARTBOX_W) {
                    viewHolder.itemCover.setMinButtons(StarBoxWithCoverButtons.MODE_NOTE);
                }

                viewHolder.titleText = (TextView) convertView.findViewById(R.id.feedDetailReading_TextView_BookTitle);
                viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.feedDetailReading_RatingBar_itemRating);

                viewHolder.activityLayout = (LinearLayout) convertView.findViewById(R.id.feedDetailReading_LinearLayout_BookActivityLog);

            } else {
                viewHolder = (ReadingHolder) convertView.getTag();
            }

            // Log lines from an earlier binding are removed first because the container is reused
            // by recycled rows.
            viewHolder.activityLayout.removeAllViews();

            if (readingView != null) {

                int coverMagin = activity.getResources().getDimensionPixelSize(R.dimen.default_margin_LeftRight_1) * 2;
                int coverSizeTemp = activity.getContentWidth() - coverMagin;


                // The fragment is passed as the VoidCallback, so the cover can call invoke() to
                // redraw the list.
                viewHolder.itemCover.bindItemWithReading(activity, readingView.getItem(), feedDetailResponse.getFeed().getPaperId(), readingView.getLoginerReading(), FeedDetailFragment.this, coverSizeTemp);


                viewHolder.itemCover.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.showPaperLinked(readingView.getItem(), readingView != null ? feedDetailResponse.getFeed().getPaperId() : -1);
                    }
                });

                // 제목 처리
                viewHolder.titleText.setText(readingView.getItem().getTitle());
                viewHolder.ratingBar.setRating(readingView.getMasterReading().getItemRank());

                // The log area stays hidden unless a summary line or at least one log entry is
                // added below.
                viewHolder.activityLayout.setVisibility(View.GONE);
                // A null summary adds no line.
                String log = ReadingResources.readTypeToString(activity, readingView.getMasterReading(), readingView.getItem().getBranchType());

                LayoutInflater inflater2 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = null;
                TextView textView = null;
                if (log != null) {
                    viewHolder.activityLayout.setVisibility(View.VISIBLE);

                    view = inflater2.inflate(R.layout.templete_activity_log, viewHolder.activityLayout, false);
                    textView = (TextView) view.findViewById(R.id.TempleteBooksLog_TextView_LogMessage);
                    textView.setText(log);

                    viewHolder.activityLayout.addView(view);
                }
                ReadingDetail detail = readingView.getReadingDetail();

                // logs
                if (detail != null && detail.getMasterReadingLogList() != null && detail.getMasterReadingLogList().size() > 0) {

                    viewHolder.activityLayout.setVisibility(View.VISIBLE);
                    int logCount = detail.getMasterReadingLogList().size();
                    // Each log entry becomes a line reading its date, "에", then its title.
                    for (int i = 0; i < logCount; i++) {
                        final MasterReadingLog bpMasterReadingLogData = detail.getMasterReadingLogList().get(i);


                        view = inflater2.inflate(R.layout.templete_activity_log, viewHolder.activityLayout, false);
                        textView = (TextView) view.findViewById(R.id.TempleteBooksLog_TextView_LogMessage);
                        textView.setText(bpMasterReadingLogData.getLogDate() + "에 " + bpMasterReadingLogData.getLogTitle());

                        // Only log type 1 lines are clickable; they open the feed named by the
                        // log's link id.
                        if (bpMasterReadingLogData.getLogType() == 1) {
                            view.setOnClickListener(view1 -> activity.showFeedDetailById("" + bpMasterReadingLogData.getLogLinkId()));
                        }
                        viewHolder.activityLayout.addView(view);
                    }
                }
            }
            return convertView;
        }

        @Override
        public Object getData() {

            return null;
        }

    }

    /**
     * Row holding the button that loads the next page of reading records; loadMoreReadings removes
     * it after the last page.
     */
    public class ReadingMoreItem implements ViewItem {
        @Override
        public int getViewType() {
            return ViewType.VIEW_TYPE_READING_REPLY.ordinal();
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.fragment_feed_detail_2_reading_more, null);
            }

            Button moreButton = (Button) convertView.findViewById(R.id.feedDetailReading_Button_more);
            moreButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadMoreReadings();
                }
            });
            return convertView;
        }

        @Override
        public Object getData() {
            return null;
        }

    }

    /**
     * Caches the container and the three cover slots of the related-books row.
     */
    public static class ItemsHolder {
        LinearLayout container;
        RoundedImageViewLarge image1;
        RoundedImageViewLarge image2;
        RoundedImageViewLarge image3;
    }


    /**
     * 관련책들을 표시한다.
     */
    public class ItemsItem implements ViewItem {

        /**
         * The message part whose own sub-list holds the related books; each sub-part carries a
         * cover image in its message and an item id.
         */
        private MainMsg mainMsg;

        public ItemsItem(MainMsg bPFeedMessageData) {
            Logger.traceWith(this, "msg = " + bPFeedMessageData.getPartMsg());
            this.mainMsg = bPFeedMessageData;

        }

        @Override
        public int getViewType() {
            return ViewType.VIEW_TYPE_DETAIL_ITEMS.ordinal();
        }


        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {

            ItemsHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_feed_detail_2_items, null);
                holder = new ItemsHolder();
                convertView.setTag(holder);

                holder.container = (LinearLayout) convertView.findViewById(R.id.feedDetail_LinearLayout_all);
                holder.image1 = (RoundedImageViewLarge) convertView.findViewById(R.id.feedDetail_RoundedImageLarge_1);
                holder.image2 = (RoundedImageViewLarge) convertView.findViewById(R.id.feedDetail_RoundedImageLarge_2);
                holder.image3 = (RoundedImageViewLarge) convertView.findViewById(R.id.feedDetail_RoundedImageLarge_3);


            } else {
                holder = (ItemsHolder) convertView.getTag();
            }


            // Three covers share the content width after the side margins and two divider
            // paddings; the height keeps a 0.72 width-to-height ratio, less 3 px, and each cover
            // is 3 px shorter again. For example content 1080, margin 40 and divider 10 give (1080
            // - 80 - 20) / 3 = 326, then 326 / 0.72 = 452, less 3 is 449 for the row and 446 for
            // each cover.
            int width = (int) (activity.getContentWidth() - activity.getResources().getDimension(R.dimen.default_margin_LeftRight_1) * 2.0f
					- activity.getResources().getDimension(R.dimen.feed_detail_items_divider_padding) * 2.0f) / 3;
            int imageHeight = (int) ((width / 0.72)) - 3;
            int height = imageHeight - 3;
            holder.container.getLayoutParams().height = imageHeight;


            // All slots are hidden first, so a recycled row with fewer books shows no leftover
            // covers.
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);


            if (mainMsg.getMainMsgList() != null) {
                Logger.traceWith(this, "msgList.size() = " + mainMsg.getMainMsgList().size());

                for (int i = 0; i < mainMsg.getMainMsgList().size(); i++) {
                    final MainMsg part = mainMsg.getMainMsgList().get(i);
                    Logger.traceWith(this, "test >> array " + i + " >> " + part.getPartMsg());

                    OnClickListener listener = new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            activity.showItemDetailById(part.getPartFkId(), feedDetailResponse != null ? feedDetailResponse.getFeed().getPaperId() : -1);
                        }
                    };

                    // Only the first three books get a slot; parts after index 2 are not shown.
                    switch (i) {
                        case 0:
                            holder.image1.setVisibility(View.VISIBLE);

                            holder.image1.coverBook.getLayoutParams().width = width;
                            holder.image1.coverBook.getLayoutParams().height = height;
                            activity.getBPImageLoader().displayWithMask(part.getPartMsg(), holder.image1.coverBook, width, height);
                            holder.image1.coverBook.setOnClickListener(listener);

                            // The first cover here becomes the share image unless an earlier row
                            // already set one.
                            if (firstImageMessage == null) {
                                firstImageMessage = part.getPartMsg();
                            }

                            break;
                        case 1:
                            holder.image2.setVisibility(View.VISIBLE);

                            holder.image2.coverBook.getLayoutParams().width = width;
                            holder.image2.coverBook.getLayoutParams().height = height;
                            activity.getBPImageLoader().displayWithMask(part.getPartMsg(), holder.image2.coverBook, width, height);
                            holder.image2.coverBook.setOnClickListener(listener);
                            break;
                        case 2:
                            holder.image3.setVisibility(View.VISIBLE);

                            holder.image3.coverBook.getLayoutParams().width = width;
                            holder.image3.coverBook.getLayoutParams().height = height;
                            activity.getBPImageLoader().displayWithMask(part.getPartMsg(), holder.image3.coverBook, width, height);
                            holder.image3.coverBook.setOnClickListener(listener);
                            break;
                    }
                }
            }
            return convertView;
        }

        @Override
        public Object getData() {
            return null;
        }

    }



    /**
     * Caches the views a message part can use: text, image, media thumbnail and page number.
     */
    public static class ReviewHolder {
        TextView textView;
        ImageView imageView;
        View mediaView;
        ImageView mediaThumb;
        ImageView noClipIcon;
        TextView pageNumber;

    }

    /**
     * One part of the post body, drawn as text, an image or a media link depending on its part
     * type.
     */
    public class ReviewItem implements ViewItem {

        private MainMsg message;

        public ReviewItem(MainMsg bPFeedMessageData) {

            this.message = bPFeedMessageData;
        }

        @Override
        public int getViewType() {
            return ViewType.VIEW_TYPE_DETAIL_REVIEW.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {

            ReviewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_feed_detail_2_review, null);

                holder = new ReviewHolder();
                convertView.setTag(holder);

                holder.imageView = (ImageView) convertView.findViewById(R.id.feedDetailItemReview_ImageView_img);
                holder.textView = (TextView) convertView.findViewById(R.id.feedDetailItemReview_Textview_post);
                holder.mediaView = convertView.findViewById(R.id.feedDetailItemReview_view_media);

                holder.mediaThumb = (ImageView) convertView.findViewById(R.id.feedDetailItemReview_ImageView_media);
                holder.noClipIcon = (ImageView) convertView.findViewById(R.id.feedDetailItemReview_ImageView_noclip);

                holder.pageNumber = (TextView) convertView.findViewById(R.id.tv_underline_page);
            } else {
                holder = (ReviewHolder) convertView.getTag();
            }

            Logger.error(LOG_TAG, "DetailItemFeed_Review bPFeedMessageData.mszPartMessage: " + message.getPartMsg());
            // The three content areas are hidden first and the one matching the part type is shown
            // again, since recycled views may come from another part type.
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.mediaView.setVisibility(View.GONE);

            if (message.getPartType() == BPFeedMeesageDataType.MESSAGE_TEXT) {
                holder.textView.setVisibility(View.VISIBLE);

                // Text containing "<a" is treated as HTML, and taps on its links go through
                // CustomLinkMovementMethod.
                if (message.getPartMsg().contains("<a")) {
                    Logger.error(LOG_TAG, "DetailItemFeed_Review bPFeedMessageData LinkMovementMethod");

                    holder.textView.setText(Html.fromHtml(message.getPartMsg()));
                    holder.textView.setMovementMethod(new CustomLinkMovementMethod());
                } else {
                    String urlStr;
                    Pattern p = Pattern
                            .compile("\\(?\\b(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
                    Matcher m = p.matcher(message.getPartMsg());
                    while (m.find()) {
                        urlStr = m.group();
                        Logger.error(LOG_TAG, "DetailItemFeed_Review urlStr: " + urlStr);
                        if (urlStr.indexOf(")") > 0) {
                            String s2 = urlStr.replace(")", " )");
                            message.setPartMsg(message.getPartMsg().replace(urlStr, s2));
                        }
                    }
                    holder.textView.setText(message.getPartMsg());
                }

                // The first text part bound is remembered in firstTextMessage.
                if (firstTextMessage == null) {
                    firstTextMessage = message.getPartMsg();
                }

            } else if (message.getPartType() == BPFeedMeesageDataType.MESSAGE_IMAGE) {
                holder.imageView.setVisibility(View.VISIBLE);


                try {
                    // The page label is shown only for a number above 0; a value that does not
                    // parse is recorded to Crashlytics and the label is left as it was.
                    if (!TextUtils.isEmpty(message.getPartPageNo()) && Integer.parseInt(message.getPartPageNo()) > 0) {
                        holder.pageNumber.setVisibility(View.VISIBLE);
                        holder.pageNumber.setText(String.format(getString(R.string.formatter_underline_page), message.getPartPageNo()));
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }


                if (holder.imageView != null) {
                    Logger.debug(LOG_TAG, "DetailViewItem_MessageReview 이미지 - bPFeedMessageData.mszPartMessage : " + message.getPartMsg());

                    final String imageUrl = message.getPartMsg();

                    (holder.imageView).setOnClickListener(new OnClickListener() {
						// The URL is copied into the listener's own field by an instance
						// initializer when the listener is created.
						String url = null;
						{
							url = imageUrl;

						}

						@Override
						public void onClick(View v) {

                                if (url != null) {
                                    Logger.debug(FeedDetailFragment.class.getName(),
                                            "DetailViewItem_MessageReview onClick - imageUrl : " + url);
                                    ImageViewFragment frag = new ImageViewFragment();
                                    frag.setImageUrl(url);
                                    // A tap opens the image in ImageViewFragment, added on top
                                    // through the activity.
                                    activity.switchContentAdd(frag, ImageViewFragment.TAG);
                                }
                            }
                        });
				}

                activity.getImageLoader().loadImage(message.getPartMsg(), holder.imageView);

                if (firstImageMessage == null) {
                    firstImageMessage = message.getPartMsg();
                }
            } else if (message.getPartType() == BPFeedMeesageDataType.MESSAGE_MEDIA) {

                try {

                    // A null id means the text did not look like a YouTube link, so the no-clip
                    // icon is shown instead of a thumbnail.
                    String videoId = getYoutubeVideoId(message.getPartMsg());
                    Logger.error("VideoId is->", "" + videoId);
                    holder.mediaThumb.setVisibility(View.GONE);
                    holder.noClipIcon.setVisibility(View.GONE);
                    if (videoId != null) {

                        holder.mediaThumb.setVisibility(View.VISIBLE);

                        // Thumbnail URL for the id, for example ".../vi/abc123/0.jpg" for id
                        // "abc123".
                        String imageUrl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                        activity.getImageLoader().loadImage(imageUrl, holder.mediaThumb);

                    } else {
                        holder.noClipIcon.setVisibility(View.VISIBLE);
                    }
					holder.mediaView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping opens the first URL found in the part text; if there is
							// none, nothing happens.
							ArrayList<String> urlArr = AppUtils.extractUrls(message.getPartMsg());
							if(urlArr.size() > 0){
								String url = urlArr.get(0);
								activity.openUrl(url);
							}
						}
					});
                    holder.mediaView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            return convertView;
        }


        @Override
        public Object getData() {
            return null;
        }
    }

    /**
     * Link handling for HTML body text: a released touch is mapped to the link under it, and
     * profile links, ISBN links and other web links each go to their own screen.
     */
    public class CustomLinkMovementMethod extends LinkMovementMethod {

        String logTag = "CustomLinkMovementMethod";

        /**
         * The private constructor can still be called by ReviewItem, since both are nested in the
         * same outer class.
         */
        private CustomLinkMovementMethod() {
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

            int action = event.getAction();

            Logger.error(logTag, "onTouchEvent action: " + action);


            if (action == MotionEvent.ACTION_UP) {
                // The touch point is moved into text coordinates: padding is subtracted and the
                // view's scroll offset added, then the layout finds the line and the character
                // offset at that point.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                //현재 텍스트에 해당되는 링크객체를 가져온다(해당영역의 링크객체가 없으면 길이가 0인 배열이 리턴
                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

                Logger.debug(logTag, "CustomLinkMovementMethod link: " + link);

                if (link != null && link.length > 0) {
                    Logger.debug(logTag, "CustomLinkMovementMethod url: " + link[0].getURL() + ", link length: " + link.length);

                    String url = link[0].getURL();
                    // Links without "http" are consumed without any action, because the method
                    // still returns true for them below.
                    if (url.contains("http")) {

                        // A link with a custkey query parameter opens that user's profile; one
                        // with ISBN opens the book page with this post's paper id, or -1 before
                        // the post loads; anything else opens in the browser.
                        if (url.contains("custkey")) {

                            Logger.debug(logTag, "CustomLinkMovementMethod custkey url: " + url);

                            Uri uri = Uri.parse(url);
                            if (uri != null) {
                                String custkey = uri.getQueryParameter("custkey");
                                Logger.debug(logTag, "CustomLinkMovementMethod custkey : " + custkey);
                                activity.showUserProfile(custkey);
                            }
                        } else if (url.contains("ISBN")) {

                            Logger.debug(logTag, "CustomLinkMovementMethod custkey url: " + url);

                            Uri uri = Uri.parse(url);
                            if (uri != null) {
                                String isbn = uri.getQueryParameter("ISBN");
                                Logger.debug(logTag, "CustomLinkMovementMethod custkey : " + isbn);
                                activity.showIsbnDetail(isbn, feedDetailResponse != null ? feedDetailResponse.getFeed().getPaperId() : -1);
                            }
                        } else {
                            activity.openUrl(url);
                        }

                    }
                    return true;
                }

            }
            // Touches that are not a release, or that hit no link, go to the default link
            // handling.
            return super.onTouchEvent(widget, buffer, event);
        }

    }



    /**
     * Caches the container, text and page label of an underline row.
     */
    public static class UnderlineHolder {
        LinearLayout container;
        TextView textView;
        TextView pageNumber;
    }

    //밑줄 등록
    public class UnderlineItem implements ViewItem {

        /**
         * An underlined passage from the book, shown in full with its page number when it has one.
         */
        private MainMsg message;

        public UnderlineItem(MainMsg bPFeedMessageData) {
            this.message = bPFeedMessageData;
        }

        @Override
        public int getViewType() {
            return ViewType.VIEW_TYPE_DETAIL_UNDERINE.ordinal();
        }

        @Override
        public View getView(int position, LayoutInflater inflater, View view, ViewGroup parent) {

            UnderlineHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_feed_detail_2_underline, null);
                holder = new UnderlineHolder();
                view.setTag(holder);

                holder.container = view.findViewById(R.id.feedDetailItemUnderline_Container);
                holder.textView = (TextView) view.findViewById(R.id.feedDetailItemUnderline_Textview_post);
                holder.pageNumber = (TextView) view.findViewById(R.id.tv_underline_page);
            } else {
                holder = (UnderlineHolder) view.getTag();
            }

            if(message.getPartMsg() != null){
                holder.textView.setVisibility(View.VISIBLE);
                // Unlimited lines and no ellipsis, so a recycled view that was truncated elsewhere
                // shows the whole passage.
                holder.textView.setMaxLines(Integer.MAX_VALUE);
                holder.textView.setEllipsize(null);
                holder.textView.setText(message.getPartMsg());
                holder.container.setPadding(0,0,0, getResources().getDimensionPixelOffset(R.dimen.default_margin_TopBottom_1));
                try {
                    // As in ReviewItem, the page label appears only for a page number above 0, and
                    // parse failures are recorded to Crashlytics.
                    if(!TextUtils.isEmpty(message.getPartPageNo()) && Integer.parseInt(message.getPartPageNo()) > 0){
                        holder.pageNumber.setVisibility(View.VISIBLE);
                        holder.pageNumber.setText(String.format(getString(R.string.formatter_underline_page), message.getPartPageNo()));
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }else{
                holder.textView.setVisibility(View.GONE);
            }


            return view;
        }


        @Override
        public Object getData() {
            return null;
        }

    }

    //아이템 유저
    public class ItemUserItem implements ViewItem {

        private Item item;

        /**
         * Captures the post's item when the row is built, or null when the feed or item is
         * missing.
         */
        public ItemUserItem() {

            if(feedDetailResponse.getFeed() == null || feedDetailResponse.getFeed().getItem() == null){
                item = null;
            } else {
                item = feedDetailResponse.getFeed().getItem();
            }


            if(feedDetailResponse.getFeed() != null){
                feedDetailResponse.getFeed().getFeedUser();
            }

        }

        public int getViewType() {
            return ViewType.VIEW_TYPE_ITEMUSER.ordinal();
        }


        /**
         * Draws the post header: book cover and title when there is an item, the author's face,
         * name and date, the privacy icon and rating, and an edit menu button for the post's
         * author.
         */
        public View getView(int position, LayoutInflater inflater, View view, ViewGroup parent) {


            if (view == null) {

                view = inflater.inflate(R.layout.fragment_feed_detail_1_item_user, null);

            }


            BPItemCover cover = (BPItemCover) view.findViewById(R.id.feedDetailItemUser_BPItemCover);
            if (activity.getContentDpWidth() <= CommonData.COVER_STARTBOX_W_320) {
                cover.setMinButtons(StarBoxWithCoverButtons.MODE_NOTE);
            }


            // 이미지 처리
            if (item != null && item.getItemId() > 0) {
                cover.setVisibility(View.VISIBLE);
                // The user's own reading state for the book is passed to the cover; it is null
                // before the post loads.
                Reading loginerReading = (feedDetailResponse == null) ? null : feedDetailResponse.getFeed().getLoginerReading();

                cover.bindItemWithReading(activity, item, feedDetailResponse.getFeed().getPaperId(), loginerReading, FeedDetailFragment.this, activity.getContentWidth());

                // The cover image becomes the share image unless an earlier row already set one.
                if(firstImageMessage == null){
                    firstImageMessage = cover.coverUrl;
                }

                cover.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.showPaperLinked(item, feedDetailResponse != null ? feedDetailResponse.getFeed().getPaperId() : -1);
                    }
                });

            } else {
                cover.setVisibility(View.GONE);
            }
            Logger.error(LOG_TAG, "// 피드글유저 " + feedDetailResponse.getFeed().getOrgFeedUser().getNickName());


            View replyUserInfo = view.findViewById(R.id.feedDetailItemUser_userInfo);

            //레이아웃 부분 글남기고 남긴사람정보

            CircleImageView1 profileImage = (CircleImageView1) replyUserInfo
                    .findViewById(R.id.TempleteReplyUserInfo_CircleImageView1);
            activity.getImageLoader().loadImageWithOptions(ServiceUrls.getMyFaceUrl(feedDetailResponse.getFeed().getOrgFeedUser().getFaceImage()), profileImage.faceIcon, imageSize, imageSize, R.drawable.photo_bg_main, 0);

            TextView userID = (TextView) replyUserInfo.findViewById(R.id.TempleteReplyUserInfo_TextView_userID);
            userID.setText(feedDetailResponse.getFeed().getOrgFeedUser().getNickName());

            TextView date = (TextView) replyUserInfo.findViewById(R.id.TempleteReplyUserInfo_TextView_date);
            date.setText(feedDetailResponse.getFeed().getFeedDate());


            RatingBar userRating = (RatingBar) replyUserInfo
                    .findViewById(R.id.TempleteReplyUserInfo_RatingBar_userRating);

            ImageView secretIcon = (ImageView) replyUserInfo.findViewById(R.id.TempleteReplyUserInfo_ImageView_secret);
            // Feed types up to 16 show the privacy icon for the secret level; the rating needs an
            // item and a type above 1, and is made invisible otherwise.
            if (feedDetailResponse.getFeed().getFeedType() <= 16) {
                secretIcon.setVisibility(View.VISIBLE);
                secretIcon.setBackgroundResource(ReadingResources.getViewIconId(feedDetailResponse.getFeed().getSecretLevel()));

                //평점표시
                if (feedDetailResponse.getFeed().getItem() != null && feedDetailResponse.getFeed().getItem().getItemId() > 0
                        && feedDetailResponse.getFeed().getFeedType() > 1) {
                    userRating.setVisibility(View.VISIBLE);
                    userRating.setRating(feedDetailResponse.getFeed().getReviewRank());
                } else {
                    userRating.setVisibility(View.INVISIBLE);

                }

            } else {
                secretIcon.setVisibility(View.GONE);
                userRating.setVisibility(View.INVISIBLE);

            }

            ImageButton editButton = (ImageButton) replyUserInfo.findViewById(R.id.TempleteReplyUserInfo_ImageButton_Edit);


            // The menu button is shown only when the signed-in user is the post's original author.
            if (getMyCustKey() != null && TextUtils.equals(getMyCustKey(), feedDetailResponse.getFeed().getOrgFeedUser().getCustKey())) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }


            editButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The author menu needs both ownership and a feed type up to 16; any other
                    // case gets the short menu with a hide option.
                    if (TextUtils.equals(feedDetailResponse.getFeed().getOrgFeedUser().getCustKey(), SessionManager.getCustKey(activity))
                            && feedDetailResponse.getFeed().getFeedType() <= 16) {

                        int serverLevel = feedDetailResponse.getFeed().getSecretLevel();
                        int listLevel = -1;
                        // Server secret levels map to menu rows: 2 to row 1, 1 to row 0, 0 to row
                        // 2, and any other level to -1. The selection handlers below map rows 0, 1
                        // and 2 back to levels 1, 2 and 0.
                        switch (serverLevel) {
                            case 2:
                                listLevel = 1;
                                break;
                            case 1:
                                listLevel = 0;
                                break;
                            case 0:
                                listLevel = 2;
                                break;
                            default:
                                break;
                        }

                        // Types up to 6 get an edit entry at row 3 and delete at row 4; other
                        // types have delete at row 3. Deleting asks for confirmation first.
                        if (feedDetailResponse.getFeed().getFeedType() <= 6) {
                            menu = new VerticalListDialog(activity, editButton, R.array.feed_edit_my, listLevel, activity.getContentWidth(), new ItemSelectListener() {
                                @Override
                                public void onItemSelected(int position) {
                                    menu.dismiss();
                                    switch (position) {
                                        case 0:
                                            changeSecretLevel(1);
                                            break;
                                        case 1:
                                            changeSecretLevel(2);
                                            break;
                                        case 2:
                                            changeSecretLevel(0);
                                            break;
                                        case 3:
                                            activity.showFeedEdit(feedDetailResponse.getFeed());
                                            break;

                                        case 4:
                                            AlertDialogs.showMessageWithNoopNegative(activity, R.string.feed_delete, (di, i) -> {
                                                deleteFeed();
                                            });
                                            break;
                                    }
                                }
                            });
                        } else {
                            menu = new VerticalListDialog(activity, editButton, R.array.feed_edit_my_activity, listLevel, activity.getContentWidth(), new ItemSelectListener() {
                                @Override
                                public void onItemSelected(int position) {
                                    menu.dismiss();
                                    switch (position) {
                                        case 0:
                                            changeSecretLevel(1);
                                            break;
                                        case 1:
                                            changeSecretLevel(2);
                                            break;
                                        case 2:
                                            changeSecretLevel(0);
                                            break;

                                        case 3:
                                            AlertDialogs.showMessageWithNoopNegative(activity, R.string.feed_delete, (di, i) -> {
                                                deleteFeed();
                                            });
                                            break;
                                    }
                                }
                            });
                        }


                        menu.show();
                    } else {

                        // Row 0 only closes the menu and row 1 hides the post.
                        menu = new VerticalListDialog(activity, editButton, R.array.feed_edit_friend, -1, activity.getContentWidth(), new ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {
                                menu.dismiss();
                                switch (position) {
                                    case 0:
                                        menu.dismiss();
                                        break;
                                    case 1:
                                        hideFeed();

                                        break;

                                }
                            }
                        });
                        menu.show();
                    }

                }
            });

            // Tapping the author's face or name opens the original author's blog profile.
            OnClickListener profileClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.showBlogProfile(feedDetailResponse.getFeed().getOrgFeedUser());
                }
            };

            profileImage.setOnClickListener(profileClickListener);
            userID.setOnClickListener(profileClickListener);

            // 타이틀 및 제목처리
            View titleIDView = view.findViewById(R.id.feedDetailItemUser_View_TitleAuthor);
            TextView bookTitle = (TextView) view.findViewById(R.id.feedDetailItemUser_TextView_BookTitle);
            TextView bookAuthor = (TextView) view.findViewById(R.id.feedDetailItemUser_TextView_BookAuthor);
            TextView bookTitleText = (TextView) view.findViewById(R.id.feedDetailItemUser_TextView_Subject);

            // Book title and author appear only when the post has an item with a positive id.
            if (item != null && item.getItemId() > 0) {
                bookTitle.setText(item.getTitle());
                bookAuthor.setText(item.getAuthor());

                titleIDView.setVisibility(View.VISIBLE);
                bookTitle.setVisibility(View.VISIBLE);
                bookAuthor.setVisibility(View.VISIBLE);

            } else {

                titleIDView.setVisibility(View.GONE);
                bookTitle.setVisibility(View.GONE);
                bookAuthor.setVisibility(View.GONE);

            }

            // The post's own title line is hidden when the title is null or empty.
            if (feedDetailResponse.getFeed().getTitle() != null && feedDetailResponse.getFeed().getTitle().length() > 0) {
                bookTitleText.setVisibility(View.VISIBLE);
                bookTitleText.setText(feedDetailResponse.getFeed().getTitle());
            } else {
                bookTitleText.setVisibility(View.GONE);
            }


            return view;
        }


        @Override
        public Object getData() {
            return null;
        }

    }



}
