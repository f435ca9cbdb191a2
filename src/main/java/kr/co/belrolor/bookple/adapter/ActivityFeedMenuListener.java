/*
 * Handles a row choice in the activity-feed menu that FeedAdapter.showFeedMenu opens for the
 * user's own feeds of types 7 to 20. Rows 0 to 2 set secret levels 1, 2 and 0 through the adapter,
 * and row 3 asks for delete confirmation.
 */
package kr.co.belrolor.bookple.adapter;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.dialog.ItemSelectListener;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class ActivityFeedMenuListener implements ItemSelectListener {
    final FeedAdapter feedAdapter;
    final Feed feed;
    final int position;

    ActivityFeedMenuListener(FeedAdapter feedAdapter, Feed feed, int position) {
        this.feedAdapter = feedAdapter;
        this.feed = feed;
        this.position = position;
    }

    @Override
    public void onItemSelected(int pos) {
        // The menu closes on every choice before any action, including rows that no case handles.
        feedAdapter.menuDialog.dismiss();
        switch (pos) {
            // The row order matches the index showFeedMenu derives from the current level, so
            // level 0 is marked on row 2.
            case 0:
                feedAdapter.updateFeedSecretLevel(1, feed);
                break;
            case 1:
                feedAdapter.updateFeedSecretLevel(2, feed);
                break;
            case 2:
                feedAdapter.updateFeedSecretLevel(0, feed);
                break;
            case 3: // 삭제
                AlertDialogs.showMessageWithNoopNegative(feedAdapter.activity, R.string.feed_delete,
                        new ActivityFeedDeleteConfirmListener(this));
                break;

        }
    }
}
