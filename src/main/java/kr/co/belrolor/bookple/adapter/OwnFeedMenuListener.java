/*
 * Handles the full menu for the user's own feeds of type 6 or below. Rows 0 to 2 set secret levels
 * 1, 2 and 0, row 3 opens the editor, and row 4 asks to confirm deletion.
 */
package kr.co.belrolor.bookple.adapter;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.dialog.ItemSelectListener;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class OwnFeedMenuListener implements ItemSelectListener {
    final FeedAdapter feedAdapter;
    final Feed feed;
    final int position;

    OwnFeedMenuListener(FeedAdapter feedAdapter, Feed feed, int position) {
        this.feedAdapter = feedAdapter;
        this.feed = feed;
        this.position = position;
    }

    @Override
    public void onItemSelected(int pos) {
        feedAdapter.menuDialog.dismiss();
        switch (pos) {
            // Rows 0 to 2 follow the order showFeedMenu uses to mark the current level, so level 2
            // is marked on row 1.
            case 0:
                feedAdapter.updateFeedSecretLevel(1, feed);
                break;
            case 1:
                feedAdapter.updateFeedSecretLevel(2, feed);
                break;
            case 2:
                feedAdapter.updateFeedSecretLevel(0, feed);
                break;
            case 3: // 내용수정
                feedAdapter.activity.showFeedEdit(feed);
                break;
            case 4: // 삭제
                AlertDialogs.showMessageWithNoopNegative(feedAdapter.activity, R.string.feed_delete, new OwnFeedDeleteConfirmListener(this));
                break;

        }
    }
}
