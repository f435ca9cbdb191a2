/*
 * Shows one book of a RewardDailyFragment page: its cover, title and author, plus the underlines
 * saved for it or a notice when there are none. onViewCreated reads the item, reading id, paper
 * id, underline list and flags from the arguments and binds them, and setUnderlineData rebinds
 * from a later bundle. The note button opens NoteFormActivity with these values. onActivityResult
 * passes the outcome to the parent through the parent's isChild and showUnderlines fields. Whether
 * a paper id exists chooses the button label between the OCR and edit texts.
 */
package kr.co.belrolor.bookple.reward2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Underline;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.activity.note.NoteFormActivity;
import kr.co.belrolor.bookple.adapter.UnderlineAdapter;
import kr.co.belrolor.bookple.fitness.BaseFitnessFragment;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.reward.RewardFeedBinding;
import kr.co.belrolor.bookple.util.view.ActivityCallback;

public class RewardWriteFragment extends BaseFitnessFragment implements ActivityCallback {
    private Activity activity;
    private RewardFeedBinding binding;
    private boolean isChild = false;

    Item item;
    List<Underline> underlines;
    private UnderlineAdapter adapter;

    /**
     * Parent fragment cast in onViewCreated; it is null when this fragment has no parent, and each
     * use checks for that.
     */
    private RewardDailyFragment parent;

    /**
     * onMyViewer, readingId and dateStamp are copied from the arguments and only passed on as
     * extras by openNoteForm. paperId also chooses the button label and whether the parent shows
     * underlines.
     */
    private boolean onMyViewer;
    long readingId;
    String paperId;
    private String dateStamp;

    public RewardWriteFragment() { }

    private void bindContent() {
        // Needs item and underlines to be non-null; both callers check item first.
        binding.itemCover.hideButtons();

        // The cover width handed to bindItem is twice the margin_other_page dimension, so a 16px
        // margin gives 32px.
        int listItemWidth = getResources().getDimensionPixelSize(R.dimen.margin_other_page) * 2;

        binding.itemCover.bindItem(activity, item, -1, listItemWidth);
        binding.itemCover.setOnClickListener(v -> {
            if(parent != null)
                parent.isOtherView = true;
            ((MainActivity) activity).showItemDetail(item.getItemId());
        });

        binding.tvBookTitle.setText(item.getTitle());
        binding.tvAuthor.setText(item.getAuthor());

        Logger.traceWith(this, "mUnderLineList.size() = " + underlines.size());
        // A non-empty list shows the RecyclerView with a new adapter and layout manager on each
        // call. An empty list hides it and shows the no-underline layout and the notice title
        // instead.
        if (underlines.size() > 0) {
            binding.llFeedNoUnderline.setVisibility(View.GONE);
            binding.lvFeedUnderlines.setVisibility(View.VISIBLE);
            binding.tvTitleTodaySentence.setText(getResources().getString(R.string.reward_write_today_sentence));

            adapter = new UnderlineAdapter(this, getActivity(), underlines);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            binding.lvFeedUnderlines.setLayoutManager(layoutManager);
            binding.lvFeedUnderlines.setAdapter(adapter);

            Logger.traceWith(this, "isChild = " + isChild);
        } else {
            binding.llFeedNoUnderline.setVisibility(View.VISIBLE);
            binding.lvFeedUnderlines.setVisibility(View.GONE);
            binding.tvTitleTodaySentence.setText(getResources().getString(R.string.reward_write_ocr_notice));
        }
    }

    private void openNoteForm() {
        // onActivityResult matches request code 1044 to update the parent after the form closes.
        Intent newNote = new Intent(activity, NoteFormActivity.class);
        newNote.putExtra("INTENT_REWARD", true);
        newNote.putExtra("EXTRA_REWARD_ITEM", item);
        newNote.putExtra("REPONSE_ITEM_ID", item.getItemId());
        newNote.putExtra("ReadingId", readingId);
        newNote.putExtra("EXTRA_PAPER_ID", paperId);
        newNote.putExtra("EXTRA_ON_MY_VIEWER", onMyViewer);
        newNote.putExtra("EXTRA_DATE_STAMP", dateStamp);
        startActivityForResult(newNote, 1044);
    }

    /*
     * 입력 페이지로 이동
     * */
    public void onOcrClick() {
        // The form opens only when NetworkUtil.checkNetworkWithToast returns true.
        if(NetworkUtil.checkNetworkWithToast(activity))
            openNoteForm();
    }

    public void onDeleteClick() {
        // Deletion goes through the static RewardDailyFragment instance rather than the parent
        // field, and does nothing when no instance exists.
        if(RewardDailyFragment.getInstance() != null)
            RewardDailyFragment.getInstance().confirmDeleteBook(item);
    }

    public void setUnderlineData(Bundle args) {
        Logger.traceWith(this, "setUnderlineData()");
        // The item is replaced only when the bundle carries one, so a bundle without it keeps the
        // previous item. The underline list falls back to empty instead.
        if (args.get("EXTRA_MY_ITEM") != null) {
            item = (Item) args.get("EXTRA_MY_ITEM");
            Logger.traceWith(this, "item = " + item.getTitle());
        }
        // The label is set before the item check, so it changes even when no item is bound; the
        // binding must already exist.
        if(TextUtils.isEmpty(args.getString("EXTRA_PAPER_ID"))) {
            binding.tvEdit.setText(getResources().getString(R.string.reward_write_ocr_button));
        }else {
            binding.tvEdit.setText(getResources().getString(R.string.reward_write_edit_button));
        }
        if (args.get("EXTRA_UNDERLINE_LIST") != null)
            underlines = (List<Underline>) args.getSerializable("EXTRA_UNDERLINE_LIST");
        else underlines = new ArrayList<>();
        isChild = args.getBoolean("EXTRA_IS_CHILD");
        Logger.traceWith(this, "isChild = " + isChild);

        if (item != null) {
            bindContent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.traceWith(this, "requestCode = " + requestCode + " / resultCode = " + resultCode);
        // For 1044, RESULT_OK sets the parent's isChild and shows underlines only when a paper id
        // exists, RESULT_CANCELED clears isChild, and any other code leaves the parent as it is.
        // For 1045, parent.wasPaused is reset. Nothing happens without a parent.
        switch (requestCode) {
            case 1044:
                if(parent != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        parent.isChild = true;
                        if(!TextUtils.isEmpty(paperId)) {
                            parent.showUnderlines = true;
                        }else {
                            // 사진 없는 기록은 했더라도 밑줄을 표시하지 않음
                            parent.showUnderlines = false;
                        }
                    }else {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            parent.isChild = false;
                        }
                    }
                }

                break;
            case 1045:
                if(parent != null) {
                    parent.wasPaused = false;
                    Logger.traceWith(this, "isSleptScreen = false");
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Themed inflation as in the settings screen: the views get AppCompatTheme regardless of
        // the activity's theme.
        binding = RewardFeedBinding.inflate(inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppCompatTheme)), container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.traceWith(this, "");
        activity = getActivity();
        Context context = activity.getBaseContext();
        // The cast assumes the parent, when present, is a RewardDailyFragment; getParentFragment
        // returns null when this fragment is not nested.
        parent = (RewardDailyFragment) getParentFragment();
        // Starting with an empty list keeps bindContent from failing when there are no arguments
        // and an earlier item is still set.
        underlines = new ArrayList<>();

        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.get("EXTRA_MY_ITEM") != null) {
                item = (Item) args.get("EXTRA_MY_ITEM");
                Logger.traceWith(this, "item = " + item.getTitle());
            }
            // A missing reading id becomes 0.
            readingId = args.getLong("EXTRA_READING_ID", 0L);
            paperId = args.getString("EXTRA_PAPER_ID");
            if (args.get("EXTRA_UNDERLINE_LIST") != null)
                underlines = (List<Underline>) args.getSerializable("EXTRA_UNDERLINE_LIST");
            else underlines = new ArrayList<>();
            isChild = getArguments().getBoolean("EXTRA_IS_CHILD");
            onMyViewer = getArguments().getBoolean("EXTRA_ON_MY_VIEWER");
            dateStamp = getArguments().getString("EXTRA_DATE_STAMP");
        }

        if (item != null) {
            bindContent();
        }

        // An empty or missing paperId shows the OCR label; any other value shows the edit label.
        if(TextUtils.isEmpty(paperId)) {
            binding.tvEdit.setText(getResources().getString(R.string.reward_write_ocr_button));
        }else {
            binding.tvEdit.setText(getResources().getString(R.string.reward_write_edit_button));
        }

        binding.btnOcr.setOnClickListener(v -> {
            onOcrClick();
        });

        binding.btnDelete.setOnClickListener(v -> {
            onDeleteClick();
        });

        // 중첩 스크롤 처리
        binding.scrollView.requestDisallowInterceptTouchEvent(true);
    }
}
