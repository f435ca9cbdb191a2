/*
 * Paged, selectable list of highlights fetched from the server for an item id and date stamp; the
 * chosen texts are returned to the caller. onCreate builds the adapter with a selection allowance
 * and loads page 1. Scrolling to the bottom loads the next page while the last response reports
 * more pages. The header toggles select mode on the adapter, and the add button takes the
 * adapter's selected texts, turns escaped newlines into real ones and returns them in the result.
 * The loading flag and dialog wrap each request.
 */
package kr.co.belrolor.bookple.activity.reward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPReward.model.Highlight;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.HighlightListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPRewardManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.adapter.HighlightAdapter;
import kr.co.belrolor.bookple.reward.ViewerHighlightBinding;
import kr.co.belrolor.bookple.dialog.LoadingDialog;
import kr.co.belrolor.bookple.widget.ToastHelper;

public class ViewerHighlightActivity extends AppCompatActivity
{
    private ViewerHighlightBinding binding;
    private BPRewardManager rewardManager;
    private int itemId;
    private String dateStamp;
    /**
     * Kept in step with the adapter's list after each page, and passed back in as the current
     * contents when the next page arrives.
     */
    private ArrayList<Highlight> highlights;
    private HighlightAdapter adapter;
    /**
     * Last successful response; its current and max page numbers decide whether a scroll loads
     * more.
     */
    private HighlightListResponse response;
    /**
     * Page sent by loadHighlights; starts at 1 and is advanced only by the scroll listener.
     */
    private int page = 1;
    private boolean selectMode = false;
    /**
     * True while a request is in flight, so scroll events cannot start a second one.
     */
    private boolean loading = false;
    protected LoadingDialog loadingDialog;

    public void loadHighlights() {
        loading = true;
        showLoading();
        rewardManager.getHighlightList(dateStamp, itemId, page, new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    response = (HighlightListResponse) msg.obj;
                    if (response.getHighlightList() != null) {
                        adapter.setTotalCount(response.getTotalRowCount());
                        // The adapter gets the held list plus the new page, and the field is then
                        // re-read from the adapter so both refer to the adapter's current list.
                        adapter.updateHighlights(highlights, (ArrayList<Highlight>) response.getHighlightList());
                        adapter.notifyDataSetChanged();
                        highlights = adapter.getHighlights();
                    }
                } else {
                    // An error toast appears only when the failure message carries a response
                    // object with an error text.
                    if (msg.obj != null && ((HighlightListResponse) msg.obj).getErrMsg() != null) {
                        ToastHelper.showLongToast(ViewerHighlightActivity.this, ((HighlightListResponse) msg.obj).getErrMsg());
                    }
                }

                // Cleared on success and failure alike, so the next scroll to the bottom can load
                // again.
                loading = false;
                hideLoading();
            }
        });
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns the list under EXTRA_CONTENT_LIST with RESULT_OK and closes; if filling the bundle
     * throws, it still closes without a result.
     */
    public void returnSelectedContents(ArrayList<String> contentList) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        try
        {
            bundle.putStringArrayList("EXTRA_CONTENT_LIST", contentList);
            intent.putExtras(bundle);
            setResult(AppCompatActivity.RESULT_OK, intent);
        }
        catch (Exception e)
        {}

        finish();
        overridePendingTransition(0,R.anim.push_down_out);
    }

    @Override
    public void onBackPressed()
    {
        // Closes without setting a result.
        finish();
        overridePendingTransition(0,R.anim.push_down_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ViewerHighlightBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.headerButtonGroup.setLeftButtonOnClickListener(v -> {
            onBackPressed();
        });
        binding.headerButtonGroup.setSelectButtonClickListener(v -> {
            toggleSelectMode();
        });

        highlights = new ArrayList<>();
        loadingDialog = new LoadingDialog(this);
        rewardManager = new BPRewardManager(this);
        itemId = getIntent().getIntExtra("REPONSE_ITEM_ID", 0);
        dateStamp = getIntent().getStringExtra("EXTRA_DATE_STAMP");
        // An empty stamp is sent to the server as null.
        if (dateStamp.equals("")) dateStamp = null;

        // The selection allowance is 50 minus the underlines the caller already has; for example,
        // 12 existing leaves 38.
        int remainSelectCount = 50 - getIntent().getIntExtra("EXTRA_UNDERLINE_COUNT", 0);
        adapter = new HighlightAdapter(this, remainSelectCount);
        binding.rvHighlight.setAdapter(adapter);

        loadHighlights();

        binding.rvHighlight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The top check comes first, so a next page is requested only when the list can
                // still scroll up but not down.
                if (!binding.rvHighlight.canScrollVertically(-1)) {
                    Logger.traceWith(this, "Top of List");
                } else if (!binding.rvHighlight.canScrollVertically(1)) {
                    Logger.traceWith(this, "End of List");
                    if (response != null) {
                        int currentPage = response.getCurrentPage();
                        int maxPage = response.getMaxPageCount();
                        if (!loading && currentPage < maxPage) {
                            // For example, current page 2 of 5 requests page 3; at 5 of 5 nothing
                            // is loaded.
                            page = currentPage + 1;
                            loadHighlights();
                        }
                    }
                }
            }
        });

        binding.btnAddHighlight.setOnClickListener(v -> {
            ArrayList<String> contentList = adapter.getSelectedTexts();
            for (int i=0; i<contentList.size(); i++) {
                String replaceStr = contentList.get(i);
                // Replaces the two-character sequence backslash-n with a real newline. A doubled
                // pair is collapsed first, so a\n\nb written with literal backslashes becomes a,
                // one newline, b.
                replaceStr = replaceStr.replaceAll("\\\\n\\\\n","\n");
                replaceStr = replaceStr.replaceAll("\\\\n","\n");
                Logger.traceWith(this, "selected item : " + replaceStr);
                contentList.set(i, replaceStr);
            }
            returnSelectedContents(contentList);
        });
    }

    /**
     * Flips select mode and mirrors it on the header button and, once it exists, on the adapter.
     */
    public void toggleSelectMode() {
        selectMode = !selectMode;
        binding.headerButtonGroup.setSelectButtonToggle(selectMode);
        if (adapter != null) {
            adapter.setEditMode(selectMode);
        }
    }

    public void showLoading() {
        // Skipped while the activity is finishing, so no dialog is shown on a closing window.
        if (this.isFinishing()) return;
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
