/*
 * Shows a paged list of items related to readers and loads more rows as the user scrolls to the
 * end. onViewCreated shows the activity's centre spinner and starts the first load. Each
 * ReaderLoadThread calls BPProductManager off the main thread, then posts list changes back
 * through handler. The shared response holds every row fetched so far, because later pages are
 * merged into it, and both the scroll listener and the click listener read it. The loading flag is
 * set when a thread is built and cleared in the posted results, so a scroll starts a load only
 * while no other load is pending.
 */
package kr.co.belrolor.bookple.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemReaderRelationListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPProductManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.network.ReadingResources;

public class ItemOtherBooksFragment extends Fragment implements AbsListView.OnScrollListener {

	public static String tag = "ItemOtherbooks";

	private MainActivity activity;

	private ListView listView;
	private View footerView;

	private ItemReaderRelationListResponse response;
	private RelatedReadersAdapter adapter;

	/**
	 * type goes to the server request as given, and titleType picks the header text and the
	 * adapter's row wording. Both stay 0 unless setTypes is called before the view is created.
	 */
	private int type = 0;
	private int titleType = 0;

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the fragment; the worker threads use it to run view changes there.
	 */
	public Handler handler = new Handler();

	/**
	 * True from thread construction until a successful result or a failed request is posted. It stays true after the
	 * last page, so scrolling stops requesting.
	 */
	private boolean loading = false;

	public void setTypes(int type, int titleType) {
		this.type = type;
		this.titleType = titleType;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.error(ItemOtherBooksFragment.class.getSimpleName(), "onActivityCreated()");

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.error(ItemOtherBooksFragment.class.getSimpleName(), "onAttach()");

		super.onAttach(activity);
		try {
			// The host must be a MainActivity, which supplies the spinner, the title, item
			// navigation and the manager's context; any other host fails attach with a
			// ClassCastException that names it.
			this.activity = (MainActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onViewSelected");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.error(ItemOtherBooksFragment.class.getSimpleName(), "onCreate()");

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.layout_listview_only, null);

		listView = (ListView) rootView.findViewById(R.id.listviewOnly_listview);

		LayoutInflater footerInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// This progress footer is attached only when the first page reports more pages to come.
		footerView = footerInflater.inflate(R.layout.templete_progressbar, null, false);

		// Each new view starts from an empty response and no adapter, so a recreated view reloads
		// from the first page instead of reusing earlier rows.
		response = new ItemReaderRelationListResponse();
		adapter = null;

		return rootView;
	}

	@Override
	public void onDestroy() {
		Logger.error(ItemOtherBooksFragment.class.getSimpleName(), "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Logger.error(ItemOtherBooksFragment.class.getSimpleName(), "onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Logger.error(ItemOtherBooksFragment.class.getSimpleName(), "onDetach()");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Logger.error(ItemOtherBooksFragment.class.getSimpleName(), "onPause()");
		super.onPause();
	}

	@Override
	public void onResume() {
		Logger.error(ItemOtherBooksFragment.class.getSimpleName(), "onResume()");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.error(ItemOtherBooksFragment.class.getSimpleName(), "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Skipping while loading keeps only one fetch in flight. An empty list, as before the
		// first page binds, gives nothing to page from.
		if (loading) {
			return;
		} else if (totalItemCount == 0) {
			return;
		}

		// totalItemCount includes the footer, so the end is reached when the footer scrolls into
		// view.
		if (isScrolledToEnd(firstVisibleItem, visibleItemCount, totalItemCount)) {
			if (response == null) {
				return;
			}
			new ReaderLoadThread(response.getCurrentPage() + 1).start();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onStart() {
		Logger.error(ItemOtherBooksFragment.class.getSimpleName(), "onStart()");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.error(ItemOtherBooksFragment.class.getSimpleName(), "onStop()");
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.error(ItemOtherBooksFragment.class.getSimpleName(), "onViewCreated()");

		super.onViewCreated(view, savedInstanceState);

		setHeaderUI();

		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(itemClickListener);
		listView.setDivider(null);

		// The thread's finally block hides this spinner whatever the outcome.
		activity.setCenterBPLoading(true);
		new ReaderLoadThread(1).start();
	}

	public void setHeaderUI() {
		int resId = R.string.header_booksRelatedToReaders;
		// A titleType of zero or below keeps the default header.
		if (titleType > 0) {
			resId = ReadingResources.getReadOtherId(titleType);
		}
		((MainActivity) getActivity()).showTitleOnly(getResources().getString(resId));
	}

	/**
	 * For example, 15 first visible with 5 visible out of 20 gives true, and 14 first visible
	 * gives false.
	 */
	private boolean isScrolledToEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		return (totalItemCount == firstVisibleItem + visibleItemCount);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			if (activity == null) {
				return;
			} else if (response == null || response.getItemList() == null) {
				return;
			} else if (response.getItemList().size() <= position) {
				return;
			}

			activity.showPaperLinked(response.getItemList().get(position), -1);
		}

	};

	class ReaderLoadThread extends Thread {
		public ReaderLoadThread(int pageNumber) {
			// The constructor runs on the calling main thread, so the flag is set before the
			// worker starts and the next onScroll sees it at once.
			loading = true;
		}

		@Override
		public void run() {
			try {
				try {
					BPProductManager manger = new BPProductManager(activity, SessionManager.getCustKey(activity));
					// The request asks for the page after the one response holds and passes its
					// total row count with a page size of 10; once page 2 is stored, the next call
					// asks for page 3.
					final ItemReaderRelationListResponse result = manger.getItemReaderRelationList(type, response.getCurrentPage() + 1, response.getTotalRowCount(), 10);

					// A null result, a request that failed or could not be read, leaves response
					// unchanged and clears loading. The finally block still hides the spinner.
					if (result == null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								loading = false;
							}
						});
						return;
					}

					// Any other result code posts nothing here, so loading keeps the true set by
					// the constructor and only the finally block runs.
					if (result.getResult() == 1) {
						// Later pages carry the rows already shown ahead of their own rows.
						if (result.getCurrentPage() > 1 && result.getItemList() != null && response.getItemList() != null) {
							result.getItemList().addAll(0, response.getItemList());
						}
						// Assigned on the worker thread before the post, so the next request and
						// the click listener already read the merged list.
						response = result;
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Example: with maxPageCount 3, page 2 clears loading so scrolling
								// can fetch again, and page 3 leaves it true so no further page is
								// asked for.
								if (result.getMaxPageCount() > response.getCurrentPage()) {
									loading = false;
								} else {
									loading = true;
								}

								if (response.getCurrentPage() == 1) {
									if (response.getCurrentPage() < response.getMaxPageCount()) {
										// The footer is added before setAdapter, which older
										// ListView releases require for footers.
										listView.addFooterView(footerView);
									}

									adapter = new RelatedReadersAdapter(activity, response, titleType);
									listView.setAdapter(adapter);

								} else {
									// Later pages drop the footer once the last page arrives, then
									// bind an adapter to the new response at the same position.
									if (response.getCurrentPage() >= response.getMaxPageCount()) {
										listView.removeFooterView(footerView);
									}

									// Saved before setAdapter because setting a new adapter
									// scrolls the list back to the top.
									int position = listView.getFirstVisiblePosition();
									adapter = new RelatedReadersAdapter(activity, response, titleType);
									listView.setAdapter(adapter);
									listView.setSelection(position);
								}
							}
						});
					}
				} catch (Exception e) {
					// When the request throws, loading is cleared so the next scroll to the end
					// tries again.
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							loading = false;
						}
					});
				}
			} finally {
				// This runs for every outcome, including the early return on a null result and a
				// thrown exception.
				handler.post(new Runnable() {

					@Override
					public void run() {
						activity.setCenterBPLoading(false);
					}
				});
			}

		}
	}

}
