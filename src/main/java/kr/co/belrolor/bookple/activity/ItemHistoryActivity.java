/*
 * Shows the user's barcode history as a list fetched from BPSearchManager 30 rows at a time,
 * loading the next page when the list is scrolled to its end. loadHistory asks for the page after
 * the one held in readingListResponse and appends the rows to the list built so far. refreshList
 * builds the adapter on the first load and only notifies it afterwards. loadingMore blocks a
 * second request while one is pending and after the last page. returnBarcode ends the screen with
 * the chosen item id as its result.
 */
package kr.co.belrolor.bookple.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPSearchManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.dialog.LoadingDialog;
import kr.co.belrolor.bookple.bookshelf.ReadingListAdapter;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.widget.ToastHelper;

public class ItemHistoryActivity extends AppCompatActivity implements View.OnClickListener, AbsListView.OnScrollListener, VoidCallback{
	private LoadingDialog progressDialog;
    private ReadingListResponse readingListResponse;
    ListView listView;
    private ReadingListAdapter adapter;
    private boolean loadingMore;
	public ItemHistoryActivity() {
		new Handler();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activityHistory_imagebutton_back:
			finish();
			break;
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        this.findViewById(R.id.activityHistory_imagebutton_back).setOnClickListener(this);

        progressDialog = new LoadingDialog(this);
        
		listView = (ListView) findViewById(R.id.listviewOnly_listview);
		listView.setDivider(null);
		listView.setOnScrollListener(this);
        
        readingListResponse = new ReadingListResponse();
        loadHistory(false);
    }




    /**
     * refresh is false only for the first load from onCreate, which makes refreshList build a new
     * adapter; scroll loads pass true.
     */
    public void loadHistory(final boolean refresh){
        showProgress();
        new BPSearchManager(this).getBarcodeHistory(readingListResponse.getCurrentPage()+1, 30, new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                if(msg.what == 1){
                    ReadingListResponse response = (ReadingListResponse) msg.obj;
                    List<ItemReadingView> books = null;
                    if(response.getReadingList() != null){
                        // Earlier rows come first and the new page is appended. When a list
                        // already exists it is the same object the previous response held, changed
                        // in place, so the old and new response share it. With no earlier list a
                        // fresh one is made.
                        books = readingListResponse.getReadingList();
                        if(books == null)books = new ArrayList<ItemReadingView>();
                        books.addAll(response.getReadingList());
                        response.setReadingList(books);
                        // The new response replaces the old one so its current and max page counts
                        // drive the next request and the end check.
                        readingListResponse = response;
                        refreshList(refresh);
                    }
                    // Example: after page 3 of 3, loadingMore becomes true and onScroll stops
                    // requesting; after page 1 of 3 it is false and scrolling to the end loads
                    // page 2.
                    loadingMore = readingListResponse.getCurrentPage() >= readingListResponse.getMaxPageCount();
                }
                dismissProgress();
            }
        });
    }
    
	public void dismissProgress() {
		if(progressDialog!= null && progressDialog.isShowing())progressDialog.dismiss();
	}
	



	public void returnBarcode(String itemid){
		Logger.errorFor(this, "itemid: " + itemid);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The result carries the item id under the key REPONSE_ITEM_BARCODE, spelled as written.
		bundle.putString("REPONSE_ITEM_BARCODE", itemid);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	
	public void showProgress() {
		if (progressDialog != null) {
			progressDialog.show();
		}

	}
    private void refreshList(boolean needToScroll){
        // A new adapter is built when no scroll-driven refresh is asked for; otherwise the
        // existing adapter is only told that its data changed.
        if(!needToScroll || readingListResponse == null){
            ReadingListAdapter adapter = new ReadingListAdapter(this, readingListResponse, true, 30, this, true);
            this.adapter = adapter;
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Nothing loads for an empty list, or unless AppUtils.isSumEqual holds for the first
		// visible position, visible count and total count.
		if(totalItemCount == 0 || !AppUtils.isSumEqual(firstVisibleItem, visibleItemCount, totalItemCount))return;
		if (loadingMore){
			return;
		}
		if (Logger.debugEnabled) {
			ToastHelper.showShortToast(this, "로그 - 더보기");
		}
		// Set before the request so later scroll events do nothing until the response resets it.
		loadingMore = true;
		loadHistory(true);
	}

	@Override
    public void invoke() {
        if(adapter != null)adapter.notifyDataSetChanged();
    }

}
