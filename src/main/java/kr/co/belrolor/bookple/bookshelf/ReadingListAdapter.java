/*
 * Supplies the rows of a book reading list, inflating a compact or a full row layout depending on
 * smallMode and filling each one from an ItemReadingView taken from readingListResponse. The
 * integer uiMode decides which parts of a row show, how the delete prompt is worded and which
 * server call removes a book. A delete tap goes through DeleteButtonListener to a confirmation
 * dialog, then DeleteConfirmListener picks a manager call and a Handler subclass that, when the
 * message's what is 1, removes the row object from readingListResponse and calls refresher. UI
 * work after a request is posted through the shared handler field, and stopCoverImage and
 * cancelCoverImage toggle cover buttons on full-layout rows.
 */
package kr.co.belrolor.bookple.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookAllListData;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.MasterReadingLog;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.BPMessageManager.BPItemManager;
import kr.co.belrolor.bookple.BPMessageManager.BPSearchManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.ItemHistoryActivity;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.activity.books.ItemUnderlineActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.ReadingResources;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.util.view.BitmapLoader;
import kr.co.belrolor.bookple.util.view.ImageLoader;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.ProgressTaskRunner;
import kr.co.belrolor.bookple.widget.cover.BPCountVertical;
import kr.co.belrolor.bookple.widget.cover.BPItemCover;
import kr.co.belrolor.bookple.widget.cover.BPItemCoverSmall;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;

/**
 * Implementing ActivityCallback also gives bindNormalItem access to the static coverLoader and
 * coverOptions it passes to each cover.
 */
public class ReadingListAdapter extends BaseAdapter implements ActivityCallback {

    /**
     * Host screen, used for strings, inflation, dialogs and navigation; its concrete type
     * (MainActivity or ItemHistoryActivity) decides what a cover tap does.
     */
    Activity activity;
    /**
     * The list getView binds from and every successful delete path mutates; it must be non-null,
     * since getCount calls it directly whenever bookAllData is unset.
     */
    ReadingListResponse readingListResponse;
    private BPBookAllListData bookAllData;

    /**
     * Together with uiMode != 98, decides whether a row offers deletion in either layout.
     */
    private boolean deletable;
    /**
     * Invoked after each successful removal and also handed to the cover widgets when they are
     * bound.
     */
    VoidCallback refresher;

    /**
     * Taken from BookcaseFragment.getInstance() at construction and may be null, so each
     * showLoading or dismissLoading call checks it first.
     */
    BookcaseFragment controller;
    int uiMode;
    /**
     * Fixed at construction, so every recycled convertView carries a tag of the holder type that
     * matches this flag.
     */
    private boolean smallMode = false;
    private ImageLoader progressDialog;

    public ReadingListAdapter(Activity context, ReadingListResponse readingListResponse, boolean deletable, int uiMode, VoidCallback refresher, boolean smallMode) {
        this.activity = context;
        new BitmapLoader(context);
        this.readingListResponse = readingListResponse;

        this.deletable = deletable;
        this.refresher = refresher;
        this.controller = BookcaseFragment.getInstance();
        this.uiMode = uiMode;
        this.smallMode = smallMode;
    }

    /**
     * Creates one ImageLoader on first use and hands the same instance to every compact row bound
     * afterwards; only bindSmallItem calls this.
     */
    private ImageLoader getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ImageLoader(activity);
        }
        return progressDialog;
    }

    /**
     * Once bookAllData is set, its list alone decides the count, giving 0 when that list is null,
     * with no fallback to readingListResponse; otherwise the count is the size of
     * readingListResponse's list, or 0 when that list is null.
     */
    public int getCount() {
        if (bookAllData != null) {
            if (bookAllData.mArrayBooksReadingItem != null)
                return bookAllData.mArrayBooksReadingItem.size();
        } else {
            if (readingListResponse.getReadingList() != null)
                return readingListResponse.getReadingList().size();
        }
        return 0;
    }

    /**
     * Only bookAllData is consulted, so with bookAllData unset this returns null for every
     * position, even though rows are drawn from readingListResponse.
     */
    public Object getItem(int position) {
        if (bookAllData != null) {
            if (bookAllData.mArrayBooksReadingItem != null)
                return bookAllData.mArrayBooksReadingItem.get(position);
        }
        return null;
    }

    /**
     * The position doubles as the id, so ids of later rows shift down by one after a removal.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Captures the row at bind time. The success handlers remove that row from readingListResponse,
     * wherever it stands when the response arrives.
     */
    class DeleteButtonListener implements View.OnClickListener {
        final ItemReadingView readingView;
        final Reading reading;
        /**
         * Kept from bind time; the success handlers below match the row by object, not by this
         * index.
         */
        final int position;

        DeleteButtonListener(ItemReadingView readingView, Reading reading, int position) {
            this.readingView = readingView;
            this.reading = reading;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Nested ternaries pick the prompt. For uiMode 12 or above, 22 gets the jenie string
            // and every other value the default string. Below 12, 1 and 2 get the done string, 3
            // the ing string, 4 the wish string, and anything else, such as 5, 6 or 11, the
            // default. For example, uiMode 30 is at least 12 and not 22, so it uses the default
            // prompt. Each variant formats the item title into its template.
            String message = uiMode >= 12
                    ? uiMode == 22
                    ? String.format(activity.getString(R.string.doYouWantToDeleteTheBook_from_jenie), readingView.getItem().getTitle())
                    : String.format(activity.getString(R.string.doYouWantToDeleteTheBook_from_default), readingView.getItem().getTitle())
                    : (uiMode == 2 || uiMode == 1)
                    ? String.format(activity.getString(R.string.doYouWantToDeleteTheBook_from_done), readingView.getItem().getTitle())
                    : uiMode == 3
                    ? String.format(activity.getString(R.string.doYouWantToDeleteTheBook_from_ing), readingView.getItem().getTitle())
                    : uiMode == 4
                    ? String.format(activity.getString(R.string.doYouWantToDeleteTheBook_from_wish), readingView.getItem().getTitle())
                    : String.format(activity.getString(R.string.doYouWantToDeleteTheBook_from_default), readingView.getItem().getTitle());
            // Delete runs DeleteConfirmListener; the Cancel listener has an empty body, so
            // choosing it starts no request.
            AlertDialogs.createDialog(activity, null, message, new DeleteConfirmListener(), activity.getString(R.string.button_delete), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }, activity.getString(R.string.button_cancel), false).show();
        }

        /**
         * Dispatches on uiMode. Values 1, 2 and 3 reset ReadStatus through BPItemManager with
         * ReadStatusHandler; 30 deletes a barcode history entry; 22 deletes a jiny recommendation;
         * 12 and 5 call getSaveOrderDelete with 12; 11 and 6 call it with 11; any other value
         * resets ReadStatus with ReadStatusUpdateHandler.
         */
        private class DeleteConfirmListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // showLoading comes before the request, and the finally block posts dismissLoading
                // as soon as getUpdateReadStatus returns or throws, regardless of when
                // ReadStatusHandler gets its message.
                if (uiMode == 2 || uiMode == 1 || uiMode == 3) {
                    if (controller != null) {
                        controller.showLoading();
                    }
                    try {
                        Map<String, Integer> saves = new HashMap<String, Integer>();
                        saves.put("ReadStatus", 0);
                        new BPItemManager(activity).getUpdateReadStatus(reading.getItemId(), saves, new ReadStatusHandler());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Posting from finally means the loading indicator is taken down on the
                        // exception path as well.
                        handler.post(() -> {
                            if (controller != null) {
                                controller.dismissLoading();
                            }
                        });
                    }
                } else if (uiMode == 30) {
                    // This mode shows progress through ProgressTaskRunner with its own message
                    // instead of the controller's loading indicator.
                    new ProgressTaskRunner(activity).runWithMessage(R.string.start_set_save_ing, new DeleteHistoryRunnable());
                } else {
                    if (controller != null) {
                        controller.showLoading();
                    }
                    try {
                        if (uiMode == 22) {
                            new BPBooksManager(activity).getJinyDeleteRecommend(reading.getItemId(), new JinyDeleteHandler());
                        } else if (uiMode == 12 || uiMode == 5) {
                            // Modes 12 and 5 both send 12 as the second argument, while the next
                            // branch sends 11 for modes 11 and 6; each pair gets its own handler
                            // class.
                            new BPBooksManager(activity).getSaveOrderDelete(reading.getItemId(), 12, new SaveOrderDeleteHandler());
                        } else if (uiMode == 11 || uiMode == 6) {
                            new BPBooksManager(activity).getSaveOrderDelete(reading.getItemId(), 11, new BookDeleteHandler());
                        } else {
                            Map<String, Integer> saves = new HashMap<String, Integer>();
                            saves.put("ReadStatus", 0);
                            new BPItemManager(activity).getUpdateReadStatus(reading.getItemId(), saves, new ReadStatusUpdateHandler());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Same reasoning as the finally block above: dismissal is queued whether
                        // or not the request call threw.
                        handler.post(new RefreshRunnable());
                    }
                }
            }

            private class RefreshRunnable implements Runnable {
                @Override
                public void run() {
                    if (controller != null) {
                        controller.dismissLoading();
                    }
                }
            }

            /**
             * A Handler built with no Looper argument binds to the thread that creates it, which
             * is the dialog-click thread here, so handleMessage runs there. A what value of 1
             * means success. Any other value casts obj to ResultResponse and shows its message
             * only when it is non-empty.
             */
            private class BookDeleteHandler extends Handler {
                @Override
                public void handleMessage(final Message msg) {
                    if (msg.what != 1) {
                        if (msg.obj != null && !TextUtils.isEmpty(((ResultResponse) msg.obj).getErrMsg())) {
                            handler.post(() -> AlertDialogs.showMessage(activity, ((ResultResponse) msg.obj).getErrMsg(), null));
                        }
                    } else {
                        // Removes the row that was tapped, wherever it now stands in the list.
                        List<ItemReadingView> list = readingListResponse.getReadingList();
                        list.remove(readingView);
                        readingListResponse.setReadingList(list);
                        // The adapter never calls notifyDataSetChanged itself, so redrawing the
                        // list after a removal depends on refresher.
                        refresher.invoke();
                    }
                }
            }

            /**
             * Serves uiModes 12 and 5 with the same success and failure rules as
             * BookDeleteHandler.
             */
            private class SaveOrderDeleteHandler extends Handler {
                @Override
                public void handleMessage(final Message msg) {
                    if (msg.what != 1) {
                        if (msg.obj != null && !TextUtils.isEmpty(((ResultResponse) msg.obj).getErrMsg())) {
                            handler.post(() -> AlertDialogs.showMessage(activity, ((ResultResponse) msg.obj).getErrMsg(), null));
                        }
                    } else {
                        List<ItemReadingView> list = readingListResponse.getReadingList();
                        list.remove(readingView);
                        readingListResponse.setReadingList(list);
                        refresher.invoke();
                    }
                }
            }

            /**
             * Unlike the other handlers, the success work is posted through handler, so the
             * removal and refresh run in a later message on handler's thread rather than inside
             * handleMessage.
             */
            private class JinyDeleteHandler extends Handler {
                @Override
                public void handleMessage(final Message msg) {
                    if (msg.what != 1) {
                        if (msg.obj != null && !TextUtils.isEmpty(((ResultResponse) msg.obj).getErrMsg())) {
                            handler.post(() -> AlertDialogs.showMessage(activity, ((ResultResponse) msg.obj).getErrMsg(), null));
                        }
                    } else {
                        handler.post(() -> {
                            List<ItemReadingView> list = readingListResponse.getReadingList();
                            list.remove(readingView);
                            readingListResponse.setReadingList(list);
                            refresher.invoke();
                        });
                    }
                }
            }

            /**
             * Calls setBarcordeHistoryDelete, which returns its BPResult directly, then hands the
             * result to handler so the list change or dialog runs on the thread handler is bound
             * to. If the call throws, nothing is posted: the row stays and no message appears.
             */
            private class DeleteHistoryRunnable implements Runnable {
                @Override
                public void run() {
                    try {
                        // Appending "" turns the numeric item id into the String argument this
                        // call takes.
                        BPResult bpResult = new BPSearchManager(activity).setBarcordeHistoryDelete(reading.getItemId() + "");
                        handler.post(new DeleteHistoryResultRunnable(bpResult));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private class DeleteHistoryResultRunnable implements Runnable {
                    final BPResult result;

                    DeleteHistoryResultRunnable(BPResult result) {
                        this.result = result;
                    }

                    @Override
                    public void run() {
                        // nErrorResult == 1 is success. The tapped row is removed, and refresher
                        // runs. On any other value, ErrorMessage is shown.
                        if (result.nErrorResult == 1) {
                            List<ItemReadingView> list = readingListResponse.getReadingList();
                            list.remove(readingView);
                            readingListResponse.setReadingList(list);

                            refresher.invoke();
                        } else {
                            // Unlike the Message-based handlers, no emptiness check is made before
                            // ErrorMessage is shown.
                            AlertDialogs.showMessage(activity, result.ErrorMessage, null);
                        }
                    }
                }
            }

            /**
             * The failure branch posts only when obj is present. The try only surrounds the post
             * call, not the lambda that runs later.
             */
            private class ReadStatusUpdateHandler extends Handler {
                @Override
                public void handleMessage(final Message msg) {
                    if (msg.what != 1) {
                        try {
                            if (msg.obj != null) {
                                handler.post(() -> AlertDialogs.showMessage(activity, ((ResultResponse) msg.obj).getErrMsg(), null));
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        List<ItemReadingView> list = readingListResponse.getReadingList();
                        list.remove(readingView);
                        readingListResponse.setReadingList(list);
                        refresher.invoke();
                    }
                }
            }

            /**
             * Serves uiModes 1, 2 and 3. The failure branch only checks getErrMsg for null, so an
             * empty message still opens a dialog here, whereas the delete handlers above use
             * TextUtils.isEmpty.
             */
            private class ReadStatusHandler extends Handler {
                @Override
                public void handleMessage(final Message msg) {
                    if (msg.what != 1) {
                        if (msg.obj != null && ((ResultResponse) msg.obj).getErrMsg() != null) {
                            try {
                                handler.post(() -> AlertDialogs.showMessage(activity, ((ResultResponse) msg.obj).getErrMsg(), null));
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        List<ItemReadingView> list = readingListResponse.getReadingList();
                        list.remove(readingView);
                        readingListResponse.setReadingList(list);
                        refresher.invoke();
                    }
                }
            }
        }
    }

    /**
     * The no-argument Handler constructor runs during adapter construction and binds to that
     * thread's Looper, so the adapter must be built on a thread that has one. Every post in this
     * adapter goes through it.
     */
    Handler handler = new Handler();

    /**
     * Formats whoesRating with userId and colors characters 0 up to userId.length(). The color
     * lands on the name only if the formatted string begins with it; for a 5-character nickname,
     * indices 0 to 4 are colored.
     */
    private CharSequence buildRatingText(String userId) {
        String who = String.format(activity.getString(R.string.whoesRating), userId);
        SpannableStringBuilder text = new SpannableStringBuilder(who);
        text.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.font_color_2)), 0, userId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Uses the view-holder pattern: a new row is inflated and tagged with its holder, and a
     * recycled row reuses the holder from its tag. Any exception is printed and the view is
     * returned as it stands. A position at or past the list size returns the view without
     * rebinding it.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder = null;
            SmallViewHolder viewHolderSmall = null;
            if (smallMode) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_books_list_item_small, parent, false);
                    viewHolderSmall = new SmallViewHolder();
                    convertView.setTag(viewHolderSmall);

                    viewHolderSmall.coverView = (BPItemCoverSmall) convertView.findViewById(R.id.booksListItemSmall_BPItemCoverSmall);
                    // The minimal-button setting is applied only when a row is inflated, so
                    // recycled rows keep it without rechecking the screen size.
                    if (AppUtils.getSmallerScreenDp(activity) <= CommonData.COVER_STARTBOX_W_320) {
                        viewHolderSmall.coverView.setMinButtons(true);
                    }
                    viewHolderSmall.logBox = (LinearLayout) convertView.findViewById(R.id.booksListItemSmall_LinearLayout_MyLogBox);
                    viewHolderSmall.rateBox = (RelativeLayout) convertView.findViewById(R.id.booksListItemSmall_LinearLayout_RateBox);
                    viewHolderSmall.ownerText = (TextView) convertView.findViewById(R.id.booksListItemSmall_TextView_RateOwnerUserID);
                    viewHolderSmall.ratingBar = (RatingBar) convertView.findViewById(R.id.booksListItemSmall_RatingBar_TotalRate);
                    viewHolderSmall.logTitle = (TextView) convertView.findViewById(R.id.booksListItem_LogTitle);
                    viewHolderSmall.logContainer = (LinearLayout) convertView.findViewById(R.id.booksListItemSmall_LinearLayout_BookActivityLog);
                } else {
                    viewHolderSmall = (SmallViewHolder) convertView.getTag();
                }
            } else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_books_list_item, parent, false);
                    viewHolder = new ViewHolder();
                    convertView.setTag(viewHolder);

                    viewHolder.topLine = convertView.findViewById(R.id.BookListItem_LinearLayout_topLine);
                    viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.BookListItem_ImageButton_DeleteRedbook);
                    viewHolder.titleText = (TextView) convertView.findViewById(R.id.BookListItem_TextView_BookTitle);
                    viewHolder.authorText = (TextView) convertView.findViewById(R.id.BookListItem_TextView_BookAuthor);
                    viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.BookListItem_RatingBar_TotalRate);
                    viewHolder.rateBox = (RelativeLayout) convertView.findViewById(R.id.BookListItem_LinearLayout_RateBox);
                    viewHolder.ownerText = (TextView) convertView.findViewById(R.id.BookListItem_TextView_RateOwnerUserID);
                    viewHolder.logTitle = (TextView) convertView.findViewById(R.id.booksListItem_LogTitle);
                    viewHolder.logContainer = (LinearLayout) convertView.findViewById(R.id.BookListItem_LinearLayout_BookActivityLog);
                    viewHolder.cover = (BPItemCover) convertView.findViewById(R.id.booksListItem_BPItemCover);
                    if (AppUtils.getSmallerScreenDp(activity) <= CommonData.COVER_STARTBOX_W_320) {
                        // The full layout passes StarBoxWithCoverButtons.MODE_COVER here, while
                        // the compact cover takes a plain boolean.
                        viewHolder.cover.setMinButtons(StarBoxWithCoverButtons.MODE_COVER);
                    }
                    viewHolder.countVertical = (BPCountVertical) convertView.findViewById(R.id.BookListItem_TitleCountVertical);

                    // A focusable child inside a ListView row stops the row from receiving item
                    // clicks, so the button and rating bar are made non-focusable.
                    viewHolder.deleteButton.setFocusable(false);
                    viewHolder.ratingBar.setFocusable(false);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
            }

            if (readingListResponse.getReadingList() != null) {
                if (readingListResponse.getReadingList().size() > position) {
                    final ItemReadingView readingList = readingListResponse.getReadingList().get(position);
                    // The login user's Reading supplies the item id that every delete request
                    // sends.
                    final Reading reading = readingList.getLoginerReading();
                    Logger.traceWith(this, "mUiMode = " + uiMode);
                    // A fresh listener per bind captures this row's data, so a recycled view's
                    // delete button always acts on the row it currently shows.
                    DeleteButtonListener onDeleteClicked = new DeleteButtonListener(readingList, reading, position);
                    if (smallMode) {
                        bindSmallItem(position, viewHolderSmall, readingList, onDeleteClicked);
                    } else {
                        bindNormalItem(position, viewHolder, readingList, onDeleteClicked);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return convertView;
    }

    /**
     * Caches the children of the full row layout; stopCoverImage and cancelCoverImage only act
     * when a view's tag is exactly this class.
     */
    private static class ViewHolder {
        BPItemCover cover;
        TextView titleText;
        TextView authorText;
        RatingBar ratingBar;
        RelativeLayout rateBox;
        TextView ownerText;
        LinearLayout logContainer;
        ImageButton deleteButton;
        BPCountVertical countVertical;
        TextView logTitle;
        View topLine;
    }

    /**
     * Caches the children of the compact row layout; these rows are ignored by stopCoverImage and
     * cancelCoverImage.
     */
    private static class SmallViewHolder {
        BPItemCoverSmall coverView;
        RatingBar ratingBar;
        TextView ownerText;
        LinearLayout logContainer;
        RelativeLayout rateBox;
        TextView logTitle;
        LinearLayout logBox;
    }

    /**
     * Sets both the shown and hidden state of every optional view, because a recycled row may
     * still carry the previous row's visibility.
     */
    public void bindNormalItem(final int position, final ReadingListAdapter.ViewHolder holder, final ItemReadingView readingView, View.OnClickListener onDeleteClicked) {
        // The top divider is hidden on the first row only, so no line appears above the list.
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        // -1 is passed to the cover when the host is not a MainActivity.
        int nTabMode = -1;
        if (activity instanceof MainActivity) {
            nTabMode = ((MainActivity) activity).getTabMode();
        }

        Logger.traceWith(this, "readingList.getLoginerReading().getReadStatus() = " + readingView.getLoginerReading().getReadStatus());
        holder.cover.bindCoverWithReading(readingView.getItem(),
                -1,
                readingView.getLoginerReading(),
                refresher,
                ActivityCallback.coverLoader,
                ActivityCallback.coverOptions,
                null,
                nTabMode);
        // Covers react only inside MainActivity. In uiMode 98 a bundle holding EXTRA_ITEM_DATA and
        // EXTRA_READING_DATA goes under "underline_bundle" to ItemUnderlineActivity; every other
        // mode calls showPaperLinked.
        holder.cover.setCoverListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    if (uiMode == 98) {
                        Intent intent = new Intent(activity, ItemUnderlineActivity.class);
                        Bundle data = new Bundle();
                        data.putSerializable("EXTRA_ITEM_DATA", readingView.getItem());
                        data.putSerializable("EXTRA_READING_DATA", readingView.getMasterReading());
                        intent.putExtra("underline_bundle", data);
                        activity.startActivity(intent);
                    } else {
                        ((MainActivity) activity).showPaperLinked(readingView.getItem(), -1);
                    }
                }
            }
        });

        Logger.traceWith(this, " 삭제하기 mUiMode: " + uiMode);
        // The listener is set again on each bind, replacing the one left from the row this view
        // last showed.
        if (deletable && uiMode != 98) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(onDeleteClicked);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        holder.titleText.setText(readingView.getItem().getTitle());
        holder.authorText.setText(readingView.getItem().getAuthor());
        // The rating box is shown for modes 1, 2, 3, 98 and 99, which requires getMasterReading
        // and its blog to be non-null. It is then hidden again when the rank is below 1, so a rank
        // of 0 shows no stars.
        if (uiMode == 2 || uiMode == 1 || uiMode == 3 || uiMode == 98 || uiMode == 99) {

            holder.rateBox.setVisibility(View.VISIBLE);
            int nRate = readingView.getMasterReading().getItemRank();
            holder.ratingBar.setRating(nRate);
            holder.ownerText.setText(buildRatingText(readingView.getMasterReading().getBlog().getNickName()));

            if (nRate < 1) {
                holder.rateBox.setVisibility(View.GONE);
            }
        } else {
            holder.rateBox.setVisibility(View.GONE);
        }

        Logger.traceWith(this, "mUiMode: " + uiMode);
        // Clears log rows inflated for whichever item this recycled container showed before.
        holder.logContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;
        // Set to true by either a read-type title or a log list, and the container is hidden only
        // when neither is present.
        boolean visible = false;
        // The full layout shows the read type for modes 1, 3 and 98, while the compact layout
        // shows it only for 1 and 3.
        if (uiMode == 1 || uiMode == 3 || uiMode == 98) {

            String readType = ReadingResources.readTypeToString(activity, readingView.getMasterReading(), readingView.getItem().getBranchType());
            if (!TextUtils.isEmpty(readType)) {
                visible = true;
                holder.logTitle.setText(readType);
                holder.logTitle.setVisibility(View.VISIBLE);
            } else {
                holder.logTitle.setVisibility(View.GONE);
            }
        } else {
            holder.logTitle.setVisibility(View.GONE);
        }

        if (uiMode == 98 && readingView.getMasterReading() != null) {
            holder.cover.setButtonUnderline(readingView.getMasterReading().getUnderlineCount());
        }

        // Each entry reads as its date followed by its title. Only logType 1 entries are
        // clickable, opening the linked feed by getLogLinkId in MainActivity. A non-null but empty
        // list still counts as visible here, whereas the compact layout requires at least one
        // entry.
        if (readingView.getReadingDetail() != null && readingView.getReadingDetail().getMasterReadingLogList() != null) {
            Logger.traceWith(this, " 책장 활동로그");
            holder.logContainer.setVisibility(View.VISIBLE);
            List<MasterReadingLog> list = readingView.getReadingDetail().getMasterReadingLogList();
            visible = true;

            for (int i = 0; i < list.size(); i++) {
                final MasterReadingLog log = list.get(i);
                layout = inflater.inflate(R.layout.templete_activity_log, holder.logContainer, false);
                TextView logText = (TextView) layout.findViewById(R.id.TempleteBooksLog_TextView_LogMessage);
                logText.setText(String.format("%s에 %s", log.getLogDate(), log.getLogTitle()));
                if (log.getLogType() == 1) {
                    layout.setOnClickListener(view -> {
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).showFeedDetailById(String.valueOf(log.getLogLinkId()));
                        }
                    });
                }
                holder.logContainer.addView(layout);
            }
        }

        if (!visible) {
            holder.logContainer.setVisibility(View.GONE);
        }

        // The count widget is shown on every full row and receives the wish, reading and finished
        // reader counts for the item.
        holder.countVertical.setVisibility(View.VISIBLE);
        holder.countVertical.setData(activity, readingView.getItem().getItemId(), readingView.getItem().getBranchType(), readingView.getItem().getWishReaderCount(), readingView.getItem().getIngReaderCount(), readingView.getItem().getReaderCount());
    }

    public void bindSmallItem(final int position, final ReadingListAdapter.SmallViewHolder viewHolderSmall, final ItemReadingView readingView, View.OnClickListener onDeleteClicked) {
        if (Logger.debugEnabled) {
            Logger.traceWith("", "viewHolderSmall: " + viewHolderSmall);
        }

        // Shared by the cover and the underline pen. Besides the MainActivity paths, it returns
        // the item's ISBN to an ItemHistoryActivity host; any other host does nothing.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    if (uiMode == 98) {
                        Intent intent = new Intent(activity, ItemUnderlineActivity.class);
                        Bundle data = new Bundle();
                        data.putSerializable("EXTRA_ITEM_DATA", readingView.getItem());
                        data.putSerializable("EXTRA_READING_DATA", readingView.getMasterReading());
                        intent.putExtra("underline_bundle", data);
                        activity.startActivity(intent);
                    } else {
                        ((MainActivity) activity).showPaperLinked(readingView.getItem(), -1);
                    }
                } else if (activity instanceof ItemHistoryActivity) {
                    ((ItemHistoryActivity) activity).returnBarcode(readingView.getItem().getIsbn());
                }
            }
        };
        // The delete listener is passed as null when deletion is off or uiMode is 98.
        viewHolderSmall.coverView.bindItem(readingView.getItem(),
                readingView.getLoginerReading(),
                refresher,
                itemClickListener,
                deletable && uiMode != 98 ? onDeleteClicked : null,
                getProgressDialog());
        // Ratings, read type and logs appear only for modes 1, 2, 3, 98 and 99; other modes hide
        // the whole log box.
        if (uiMode == 2 || uiMode == 1 || uiMode == 99 || uiMode == 3 || uiMode == 98) {
            viewHolderSmall.logBox.setVisibility(View.VISIBLE);
            if (uiMode == 98) {
                viewHolderSmall.coverView.showUnderpen(readingView.getMasterReading().getUnderlineCount(), itemClickListener);
            }

            boolean ratingVisible = false;

            int nRate = readingView.getMasterReading().getItemRank();
            // Stars and the owner name appear only for a rank above 0; a rank of 0 hides the rate
            // box.
            if (nRate > 0) {
                ratingVisible = true;
                viewHolderSmall.rateBox.setVisibility(View.VISIBLE);
                viewHolderSmall.ownerText.setText(buildRatingText(readingView.getMasterReading().getBlog().getNickName()));
                viewHolderSmall.ratingBar.setRating(nRate);
            } else {
                viewHolderSmall.rateBox.setVisibility(View.GONE);
            }

            Logger.traceWith(this, "mUiMode: " + uiMode);
            viewHolderSmall.logContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout;
            boolean visible = false;
            // Requires at least one log entry, so an empty list leaves the log container hidden.
            boolean hasLog = readingView.getReadingDetail() != null && readingView.getReadingDetail().getMasterReadingLogList() != null && readingView.getReadingDetail().getMasterReadingLogList().size() > 0;
            if (uiMode == 1 || uiMode == 3) {
                String readType = ReadingResources.readTypeToString(activity, readingView.getMasterReading(), readingView.getItem().getBranchType());
                if (!TextUtils.isEmpty(readType)) {
                    visible = true;
                    viewHolderSmall.logTitle.setText(readType);
                    viewHolderSmall.logTitle.setVisibility(View.VISIBLE);
                } else {
                    viewHolderSmall.logTitle.setVisibility(View.GONE);
                }
            } else {
                viewHolderSmall.logTitle.setVisibility(View.GONE);
            }

            if (hasLog) {
                Logger.traceWith(this, " 책장 활동로그 >> size = " + readingView.getReadingDetail().getMasterReadingLogList().size());
                viewHolderSmall.logContainer.setVisibility(View.VISIBLE);

                List<MasterReadingLog> list = readingView.getReadingDetail().getMasterReadingLogList();
                visible = true;

                for (int i = 0; i < list.size(); i++) {
                    final MasterReadingLog log = list.get(i);
                    layout = inflater.inflate(R.layout.templete_activity_log, viewHolderSmall.logContainer, false);

                    TextView logText = (TextView) layout.findViewById(R.id.TempleteBooksLog_TextView_LogMessage);
                    logText.setText(String.format("%s에 %s", log.getLogDate(), log.getLogTitle()));

                    if (log.getLogType() == 1) {
                        layout.setOnClickListener(view -> {
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).showFeedDetailById(String.valueOf(log.getLogLinkId()));
                            }
                        });
                    }
                    viewHolderSmall.logContainer.addView(layout);
                }
            }
            if (!visible) {
                viewHolderSmall.logContainer.setVisibility(View.GONE);
            }
            // The outer box is hidden only when the row has neither a rating nor any read-type or
            // log content.
            if (!ratingVisible && !visible) {
                viewHolderSmall.logBox.setVisibility(View.GONE);
            }
        } else {
            viewHolderSmall.logBox.setVisibility(View.GONE);
        }

    }

    /**
     * Acts only on full-layout rows, whose tag class is exactly ViewHolder, and hides that row's
     * cover buttons.
     */
    public void stopCoverImage(View parent) {
        if (parent != null && parent.getTag() != null && parent.getTag().getClass() == ViewHolder.class) {
            ViewHolder holder = (ViewHolder) parent.getTag();
            if (holder != null) {
                holder.cover.hideButtons();
            }
        }
    }

    /**
     * Mirror of stopCoverImage that shows the cover buttons again on a full-layout row.
     */
    public void cancelCoverImage(View parent) {
        Logger.traceWith(this, "view.getTag()" + parent.getTag());

        if (parent != null && parent.getTag() != null && parent.getTag().getClass() == ViewHolder.class) {
            ViewHolder holder = (ViewHolder) parent.getTag();
            if (holder != null) {
                holder.cover.showButtons();
            }
        }
    }
}
