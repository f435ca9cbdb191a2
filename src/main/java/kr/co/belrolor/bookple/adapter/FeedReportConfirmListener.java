/*
 * Hides the feed like FeedHideConfirmListener but passes report true, so a successful hide also
 * sends an inquiry email for the feed.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.DialogInterface;

class FeedReportConfirmListener implements DialogInterface.OnClickListener {
    final OtherFeedMenuListener menuListener;

    FeedReportConfirmListener(OtherFeedMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menuListener.feedAdapter.hideFeed(menuListener.position, menuListener.feed, true);
    }
}
