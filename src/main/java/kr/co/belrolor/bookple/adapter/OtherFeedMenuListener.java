/*
 * Handles the menu for feeds of other users on the friend feed screen. Row 0 asks to confirm
 * hiding and row 1 to confirm reporting; both hide the feed, and reporting also sends an inquiry
 * email.
 */
package kr.co.belrolor.bookple.adapter;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.dialog.ItemSelectListener;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class OtherFeedMenuListener implements ItemSelectListener {
    final FeedAdapter feedAdapter;
    final int position;
    final Feed feed;

    OtherFeedMenuListener(FeedAdapter feedAdapter, int position, Feed feed) {
        this.feedAdapter = feedAdapter;
        this.position = position;
        this.feed = feed;
    }

    @Override
    public void onItemSelected(int pos) {
        // The menu closes on every choice, before any confirmation dialog opens.
        feedAdapter.menuDialog.dismiss();
        switch (pos) {
            // 숨기기
            case 0:
                AlertDialogs.showMessageWithNoopNegative(feedAdapter.activity, R.string.feed_hide, new FeedHideConfirmListener(this));
                break;
            // 신고
            case 1:
                AlertDialogs.showMessageWithNoopNegative(feedAdapter.activity, R.string.feed_report, new FeedReportConfirmListener(this));
                break;
        }
    }
}
