/*
 * Receives the list response for one LoadBooksThread on the main looper, but acts only when the
 * fragment is visible and the message code is 1. A successful page with rows builds an
 * item-ID-to-row map and asks BPBooksManager for reading details, handing the page to
 * ReadingDetailHandler. An empty page stops paging and shows the empty state on page 1. Every
 * message, failures included, ends by clearing the center loading and the refresh spinner.
 */
package kr.co.belrolor.bookple.bookshelf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.logging.Logger;

import java.util.HashMap;
import java.util.Map;

import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.model.data.BookListHeader;

class LoadBooksHandler extends Handler
{
	final BookcaseFragment.LoadBooksThread thread;
	final BPBooksManager manager;
	final int tabIndex;

	LoadBooksHandler(BookcaseFragment.LoadBooksThread thread, Looper looper, BPBooksManager bpBooksManager, int tabIndex)
	{
		super(looper);

		this.thread = thread;
		this.manager = bpBooksManager;
		this.tabIndex = tabIndex;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Logger.error(BookcaseFragment.TAG, "getMyLeaderList fragment isVisible: " + thread.fragment.isVisible());

		if (thread.fragment.isVisible() && msg.what == 1)
		{
			// The refresh reset happens here rather than in the thread, so the old rows stay on
			// screen until new data arrives.
			if (thread.forceRefresh)
			{
				thread.fragment.adapter = null;
				thread.fragment.header = new BookListHeader();
				thread.fragment.readingResponse = null;
				thread.fragment.readingResponse = new ReadingListResponse();
			}

			ReadingListResponse data = (ReadingListResponse) msg.obj;

			if (data == null || data.getResult() != 1)
			{

			} else
			{
				if (thread.fragment.uiMode == 22)
				{
					if (data.getCurrentPage() == 1 && data.getListType() == 1)
					{
						thread.fragment.handler.post(() -> thread.fragment.updateHeader(false));
					}
				}

				if (data.getReadingList().size() == 0)
				{
					thread.fragment.handler.post(() -> {
						if (thread.mode == 1)
						{
							thread.fragment.showEmptyState();
						}
					});
					thread.fragment.allLoaded = true;

				} else
				{
					// Maps each item ID to its row so each detail can be put back on its row. IDs
					// [7, 9] give {7: 0, 9: 1}; a repeated ID keeps its last row.
					Map<Integer, Integer> indexMap = new HashMap<>();

					String[] itemIds = new String[data.getReadingList().size()];

					for (int i = 0; i < data.getReadingList().size(); i++)
					{
						int itemId = data.getReadingList().get(i).getItem().getItemId();

						itemIds[i] = String.valueOf(itemId);

						indexMap.put(itemId, i);
					}

					int arraySize = data.getReadingList().size();
					// The server's current page overwrites the local counter, which onScroll then
					// increments.
					thread.fragment.pageNumber = data.getCurrentPage();


					manager.getReadingDetailList(thread.fragment.ownerId, itemIds, new ReadingDetailHandler(this, data, indexMap, arraySize));
				}

			}
		}

		// Posted for every message, so the loading indicator and the spinner stop even when the
		// response failed or the fragment was not visible.
		thread.fragment.handler.post(() -> {
			thread.fragment.activity.setCenterBPLoading(false);
			if(thread.forceRefresh){

				thread.fragment.swipeRefresh.setRefreshing(false);
			}
		});
	}

}
