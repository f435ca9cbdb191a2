/*
 * Handles the menu for the user's own feeds of type 21 or above. After the menu closes, row 0 asks
 * for delete confirmation and any other row does nothing.
 */
package kr.co.belrolor.bookple.adapter;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.dialog.ItemSelectListener;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class EtcFeedMenuListener implements ItemSelectListener {
    final FeedAdapter feedAdapter;
    final int position;
    final Feed feed;

    EtcFeedMenuListener(FeedAdapter feedAdapter, int position, Feed feed) {
        this.feedAdapter = feedAdapter;
        this.position = position;
        this.feed = feed;
    }

    @Override
    public void onItemSelected(int pos) {
        feedAdapter.menuDialog.dismiss();
        switch (pos) {
            case 0: // 삭제
                // The confirm listener keeps this instance so it can reach the feed, the position
                // and the adapter when the deletion is confirmed.
                AlertDialogs.showMessageWithNoopNegative(feedAdapter.activity, R.string.feed_delete, new EtcFeedDeleteConfirmListener(this));
                break;

        }
    }
}
