/*
 * Receives reading details for one page and attaches each detail to its row using indexMap. It
 * then passes the page, tab snapshot, page number and row count to applyResponse. It is created
 * without a looper inside LoadBooksHandler.handleMessage, which runs on the main looper, so its
 * messages are handled on the main thread.
 */
package kr.co.belrolor.bookple.bookshelf;

import android.os.Handler;
import android.os.Message;

import app.logging.Logger;

import java.util.Map;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ReadingDetail;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingDetailListResponse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingListResponse;

class ReadingDetailHandler extends Handler
{
	final LoadBooksHandler outer;
	final ReadingListResponse response;
	final Map indexMap;
	final int size;

	ReadingDetailHandler(LoadBooksHandler outer, ReadingListResponse response, Map indexMap, int size)
	{
		super();
		this.outer = outer;
		this.response = response;
		this.indexMap = indexMap;
		this.size = size;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			ReadingDetailListResponse res2 = (ReadingDetailListResponse) msg.obj;

			Logger.error(BookcaseFragment.TAG, "data.mArrayBooksReadingItem.size():" + response.getReadingList().size());
			Logger.error(BookcaseFragment.TAG, "arrAddInfo.size():" + res2.getReadingDetailList().size());

			for (ReadingDetail readingDetail : res2.getReadingDetailList())
			{
				// The detail's item ID finds the row it belongs to in the page held by this
				// handler.
				int detailIndex = (int) indexMap.get(readingDetail.getItemId());
				response.getReadingList().get(detailIndex).setReadingDetail(readingDetail);

			}
			outer.thread.fragment.applyResponse(response, outer.tabIndex, outer.thread.mode, size);
		}
	}
}
