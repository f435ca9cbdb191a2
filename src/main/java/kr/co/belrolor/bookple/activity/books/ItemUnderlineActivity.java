/*
 * Lists the underlines saved for one book in a RecyclerView, with the book's details handed to the
 * adapter as a header. Underlines are fetched page by page through BPProductManager. Scrolling to
 * the bottom requests the next page while the last response reports more pages, and the loading
 * flag stops overlapping requests. Results from the edit screen patch a single row (request 1061),
 * while result 3104 clears everything and reloads from page 1.
 */
package kr.co.belrolor.bookple.activity.books;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemUnderlineListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.BPDataType.Common.model.Underline;
import kr.co.belrolor.bookple.BPMessageManager.BPProductManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.adapter.UnderlineAdapter;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.reward.BooksUnderlineBinding;

public class ItemUnderlineActivity extends Activity implements VoidCallback {

    private BooksUnderlineBinding binding;

    private Item item;
    private Reading reading;
    private UnderlineAdapter adapter;
    private ItemUnderlineListResponse listResponse;
    /**
     * This is the page number to request next, starting at 1. The scroll listener advances it and
     * a 3104 refresh resets it.
     */
    private int pageNo = 1;
    private boolean loading = false;

    private ArrayList<Underline> underlines;
    /**
     * In onCreate this is replaced by the owner of the reading's blog, so the list is fetched for
     * that owner. The session key is used separately to create the manager.
     */
    private String custKey = "0";

    /**
     * A new manager is created for each request. The Handler is built on the main thread, so the
     * reply runs there and can touch the adapter. The loading flag is cleared on every reply,
     * success or not. Only what == 1 with a non-empty list appends rows, and underlines is then
     * replaced by the adapter's combined list.
     */
    private void loadUnderlines() {
        BPProductManager productManager = new BPProductManager(this, SessionManager.getCustKey(this));
        loading = true;
        productManager.getItemUnderlineList(custKey, item.getItemId(), pageNo,
                new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        loading = false;
                        if (msg.what == 1) {
                            listResponse = (ItemUnderlineListResponse) msg.obj;
                            if (listResponse.getUnderlineList() != null
                                    && listResponse.getUnderlineList().size() > 0) {
                                adapter.addUnderlines(underlines, listResponse.getUnderlineList());
                                adapter.notifyDataSetChanged();
                                underlines = (ArrayList<Underline>) adapter.getUnderlines();
                            }
                        }
                    }
                });
    }

    private void showHeader() {
        adapter.setBookInfo(item, reading, custKey);
    }

    @Override
    public void invoke() {
        Logger.traceWith(this, "");
        if (adapter != null)  adapter.notifyDataSetChanged();
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.traceWith(this, "requestCode= " + requestCode + " / resultCode = " + resultCode);
        if (requestCode == 1061) {
            if (data == null)   return;
            if (resultCode == RESULT_OK) {
                Logger.traceWith(this, "수정 완료 !!");
                Bundle extras = data.getExtras();
                int position = extras.getInt("list_position");
                // list_position counts one ahead of the underlines index: position 3 edits
                // underlines.get(2), and position 0 is never edited. The row is patched in place
                // with the returned text and page rather than being refetched.
                if (position > 0) {
                    Underline line = underlines.get(position-1);
                    line.setPartMsg(extras.getString("INTENT_CONTENT"));
                    line.setPartPageNo(String.valueOf(extras.getInt("INTENT_PAGE")));
                    adapter.replaceUnderline(position, line);
                }
            }
        } else if (requestCode == 3104) {
            if (resultCode == RESULT_OK) {
                Logger.traceWith(this, "리스트 새로고침");
                // A full refresh resets to page 1 and empties both the local list and the adapter
                // before reloading, so no earlier pages remain.
                pageNo = 1;
                underlines = null;
                adapter.clearUnderlines();
                loadUnderlines();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BooksUnderlineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTheme(R.style.AppTheme);

        binding.btnBack.setOnClickListener(v -> goBack());
        binding.tvHeaderTitle.setText(getString(R.string.tab_books_underline_book));

        // The launching intent must carry the "underline_bundle" bundle with both EXTRA_ITEM_DATA
        // and EXTRA_READING_DATA, because the item id and the reading's blog owner are read
        // straight from it.
        Bundle itemBundle = getIntent().getBundleExtra("underline_bundle");
        item = (Item) itemBundle.getSerializable("EXTRA_ITEM_DATA");
        reading = (Reading) itemBundle.getSerializable("EXTRA_READING_DATA");
        custKey = reading.getBlog().getCustKey();

        underlines = new ArrayList<>();
        adapter = new UnderlineAdapter(2, this);
        binding.rvBooksUnderline.setAdapter(adapter);
        // The header is set before the first load, so book information shows while underlines are
        // still being fetched.
        showHeader();
        loadUnderlines();
        binding.rvBooksUnderline.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The list is at the bottom when it can still scroll up but not down. The next
                // page is requested only when no request is running and the last response's
                // current page is below its maximum. For example, with current page 2 of 3, page 3
                // is requested, and at 3 of 3 no request is made.
                if (binding.rvBooksUnderline.canScrollVertically(-1) && !binding.rvBooksUnderline.canScrollVertically(1)) {
                    if (!loading && listResponse != null && listResponse.getCurrentPage() < listResponse.getMaxPageCount()) {
                        pageNo++;
                        loadUnderlines();
                    }
                }
            }
        });
    }
}
