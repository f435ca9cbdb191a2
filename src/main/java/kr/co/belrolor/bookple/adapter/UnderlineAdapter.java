/*
 * Shows underlined passages in a RecyclerView. In mode 1 each row is one underline; in other modes
 * row 0 is a header with the book cover and title, and row n shows underlines[n-1].
 * getItemViewType rewrites the mode field to 3 for row 0 and 2 for the others, and
 * onCreateViewHolder and the row holder read that field rather than viewType, so they depend on it
 * being set for the row being created. A row shows either an image, when the part is type 2 and on
 * the app's domain, or text, plus an optional page number. In mode 2 the owner can long-press to
 * edit a row in WriteContentActivity, or delete it on the server, after which
 * UnderlineDeleteHandler removes the row.
 */
package kr.co.belrolor.bookple.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.BPDataType.Common.model.Underline;
import kr.co.belrolor.bookple.BPMessageManager.BPPaperManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.activity.books.ImageSelectViewActivity;
import kr.co.belrolor.bookple.activity.note.WriteContentActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.reward.ItemBookCoverBinding;
import kr.co.belrolor.bookple.reward.ItemUnderlineBinding;
import kr.co.belrolor.bookple.reward.UnderlineItemBinding;
import kr.co.belrolor.bookple.util.view.GlideUtil;
import kr.co.belrolor.bookple.widget.AlertDialogs;

public class UnderlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private so UnderlineDeleteHandler can use it as the context for its toast.
     */
    Activity activity;
    /**
     * Set only by the list constructors; image taps in mode 1 start the viewer from it.
     */
    private Fragment fragment;
    private List<Underline> underlines;
    /**
     * 1 stays fixed; any other start value is overwritten with 3 or 2 by getItemViewType.
     */
    private int mode;
    private Item item;
    private Reading reading;
    private String userKey;

    /**
     * Starts with an empty list and no fragment; only mode 1 image taps need the fragment.
     */
    public UnderlineAdapter(int mode, Activity activity) {
        this.activity = activity;
        this.mode = mode;
        underlines = new ArrayList<Underline>();
    }

    /**
     * Defaults to mode 1, the plain list with no header.
     */
    public UnderlineAdapter(Fragment fragment, Activity activity, List<Underline> underlines) {
        this(1, fragment, activity, underlines);
    }

    public UnderlineAdapter(int mode, Fragment fragment, Activity activity, List<Underline> underlines) {
        this.fragment = fragment;
        this.activity = activity;
        this.underlines = underlines;
        this.mode = mode;
    }

    /**
     * The fragment, not the activity, receives the result for request 1045; the slide transition
     * still runs on the activity.
     */
    private void openImageViewerFromFragment(Fragment fragment, String imageUrl) {
        Intent intent = new Intent(activity, ImageSelectViewActivity.class);
        intent.putExtra("EXTRA_HEADER_TITLE", "독보적");
        intent.putExtra("EXTRA_IMAGE_URL", imageUrl);
        fragment.startActivityForResult(intent, 1045);
        activity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /**
     * Same extras as the fragment version, but the activity receives the result.
     */
    private void openImageViewer(String imageUrl) {
        Intent intent = new Intent(activity, ImageSelectViewActivity.class);
        intent.putExtra("EXTRA_HEADER_TITLE", "독보적");
        intent.putExtra("EXTRA_IMAGE_URL", imageUrl);
        activity.startActivityForResult(intent, 1045);
        activity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    @Override
    public int getItemCount() {
        // Example: 3 underlines give 3 rows in mode 1 and 4 rows otherwise, the extra one being
        // the header.
        if (mode == 1) {
            return underlines.size();
        }
        return underlines.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mode == 1) {
            return 1;
        }
        // Row 0 is the header (3) and every other row an underline (2); the value is also stored
        // in mode for view creation.
        if (position == 0) {
            mode = 3;
        } else {
            mode = 2;
        }

        return mode;
    }

    public List<Underline> getUnderlines() {
        return underlines;
    }

    /**
     * index is an adapter position that counts the header, so index 2 replaces underlines[1] and
     * refreshes row 2.
     */
    public void replaceUnderline(int index, Underline underline) {
        if (!underlines.isEmpty()) {
            underlines.set(index - 1, underline);
            notifyItemChanged(index);
        }
    }

    public void removeUnderline(int index) {
        if (!underlines.isEmpty()) {
            // The range refresh rebinds rows from index onward so their positions line up after
            // the shift.
            underlines.remove(index - 1);
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, underlines.size());
        }
    }

    /**
     * Drops the current list for a new empty one without notifying the view.
     */
    public void clearUnderlines() {
        underlines = null;
        underlines = new ArrayList<Underline>();
    }

    /**
     * A non-null first list replaces the current one as the same object; an empty result then
     * becomes paperUnderlines itself. Otherwise paperUnderlines is appended unless its first entry
     * is already present, so it must be non-empty in that case.
     */
    public void addUnderlines(List<Underline> underlines, List<Underline> paperUnderlines) {
        if (underlines != null) {
            this.underlines = underlines;
        }
        if (this.underlines.isEmpty()) {
            this.underlines = paperUnderlines;
        } else if (!this.underlines.contains(paperUnderlines.get(0))) {
            this.underlines.addAll(paperUnderlines);
        }
    }

    /**
     * Must be called before the header row is created, since the header's constructor reads item
     * and reading.
     */
    public void setBookInfo(Item selectedItem, Reading selectedReading, String userKey) {
        item = selectedItem;
        reading = selectedReading;
        this.userKey = userKey;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header is bound when it is created, so rebinding it does nothing.
        if (holder instanceof HeaderViewHolder) {
            // the header is filled in when it is created
        } else {
            UnderlineViewHolder viewHolder = (UnderlineViewHolder) holder;
            viewHolder.bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Chooses the layout from the mode field set by the latest getItemViewType call, not from
        // viewType.
        if (mode == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_underline, parent, false);
            viewHolder = new UnderlineViewHolder(view);
        } else if (mode == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_books_underline_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_books_underline, parent, false);
            viewHolder = new UnderlineViewHolder(view);
        }

        return viewHolder;
    }

    class UnderlineViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        /**
         * Kept so UnderlineDeleteHandler can reach the adapter through the holder.
         */
        final UnderlineAdapter adapter = UnderlineAdapter.this;
        TextView contentText;
        ImageView imageView;
        TextView pageText;
        ViewBinding binding;

        public UnderlineViewHolder(@NonNull View itemView) {
            super(itemView);
            // The two bindings come from different layouts but expose the same three views, so
            // bind works the same for both.
            if (mode == 1) {
                binding = ItemUnderlineBinding.bind(itemView);

                contentText = ((ItemUnderlineBinding) binding).itemTvUnderline;
                imageView = ((ItemUnderlineBinding) binding).itemIvUnderline;
                pageText = ((ItemUnderlineBinding) binding).itemTvPageno;
            } else {
                binding = UnderlineItemBinding.bind(itemView);

                contentText = ((UnderlineItemBinding) binding).itemTvUnderline;
                imageView = ((UnderlineItemBinding) binding).itemIvUnderline;
                pageText = ((UnderlineItemBinding) binding).itemTvPageno;
            }

            // only the owner of the underlines may edit or delete them
            if (mode == 2) {
                // Long press is enabled only when the adapter's userKey matches the session blog's
                // cust key; TextUtils.equals also treats two nulls as equal.
                if (TextUtils.equals(userKey, SessionManager.getBlog(activity).getCustKey())) {
                    itemView.setOnLongClickListener(this::onLongClick);
                }
            }
        }

        public void bind(int position) {
            Underline underline;
            if (mode == 1) {
                underline = underlines.get(position);
            } else {
                // Shifts by one for the header row, so row 1 shows underlines[0].
                underline = underlines.get(position - 1);
            }

            // A type-2 part whose message does not start with the app's domain is shown as plain
            // text instead.
            if (underline.getPartType() == 2 && underline.getPartMsg().startsWith(BPUrlUtil.getDomain(activity))) {
                contentText.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // Mode 1 opens the viewer through the fragment so the fragment receives the
                // result; other modes go through the activity.
                imageView.setOnClickListener(view -> {
                    if (mode == 1) {
                        openImageViewerFromFragment(fragment, underline.getPartMsg());
                    } else {
                        openImageViewer(underline.getPartMsg());
                    }
                });

                GlideUtil.with(activity)
                        .load(underline.getPartMsg())
                        .fitCenter()
                        .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);

                // Decodes only these two escapes, so "&lt;b&gt;" shows as "<b>"; other entities
                // stay as they are.
                String partMsg = underline.getPartMsg().replaceAll("&lt;", "<");
                partMsg = partMsg.replaceAll("&gt;", ">");

                contentText.setText(partMsg);
            }

            // Example: "12" shows the page line and "0" hides it, as does an empty value.
            if (TextUtils.isEmpty(underline.getPartPageNo()) || Integer.parseInt(underline.getPartPageNo()) <= 0) {
                pageText.setVisibility(View.GONE);
            } else {
                pageText.setVisibility(View.VISIBLE);
                pageText.setText(String.format(activity.getString(R.string.formatter_underline_page), underline.getPartPageNo()));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The adapter position counts the header, hence index - 1 below and in
            // removeUnderline.
            int index = getAdapterPosition();
            Underline underline = underlines.get(index - 1);
            // Item 0 edits and item 1 deletes, matching the which checks below.
            String[] list = {"수정", "삭제"};
            AlertDialogs.showItemsDialog(activity, list,
                    (dialog, which) -> {
                        if (which == 0) {
                            Logger.traceWith(this, "밑줄긋기 long click :: 수정모드 진입");
                            Intent intent = new Intent(activity, WriteContentActivity.class);
                            // Opens the writer in mode 4 with the decoded text, the group and
                            // paper ids, and this row's adapter position.
                            intent.putExtra("INTENT_MODE", 4);
                            intent.putExtra("INTENT_CONTENT", underline.getPartMsg().replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
                            intent.putExtra("INTENT_UNDERLINEID", underline.getPartGroupId());
                            intent.putExtra("INTENT_PAPERID", underline.getPaperId());
                            intent.putExtra("list_position", index);
                            // The page is sent only when it is non-empty and parses; a parse
                            // failure is logged and the page is left out.
                            try {
                                if (!underline.getPartPageNo().isEmpty()) {
                                    intent.putExtra("INTENT_PAGE", Integer.parseInt(underline.getPartPageNo()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                            // The activity receives the edit result for request 1061.
                            activity.startActivityForResult(intent, 1061);
                        } else if (which == 1) {
                            Logger.traceWith(this, "밑줄긋기 long click :: 삭제모드 진입");
                            dialog.dismiss();
                            AlertDialogs.showConfirmMessage(activity, "밑줄긋기를 삭제하시겠습니까?",
                                    (confirmDialog, confirmWhich) -> {
                                        confirmDialog.dismiss();
                                        BPPaperManager paperManager = new BPPaperManager(activity);
                                        // The handler keeps the position read at long-press time
                                        // and removes that row when the server reports success.
                                        paperManager.getUnderlineDelete(underline.getPaperId(), underline.getPartGroupId(), new UnderlineDeleteHandler(this, index));
                                    },
                                    (cancelDialog, cancelWhich) -> {
                                        cancelDialog.dismiss();
                                    });
                        }
                    },
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
            // Returns false, so the long press is not reported as consumed.
            return false;
        }
    }

    /**
     * Header row: its cover binding gets this holder as its callback, and invoke refreshes the
     * whole list.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements VoidCallback {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            ItemBookCoverBinding binding = ItemBookCoverBinding.bind(itemView);
            binding.tvItemTitle.setText(item.getTitle());
            binding.tvItemAuthor.setText(item.getAuthor());
            binding.coverBook.bindItemWithReading(activity, item, -1, reading, this, -1);
        }

        @Override
        public void invoke() {
            notifyDataSetChanged();
        }
    }
}
