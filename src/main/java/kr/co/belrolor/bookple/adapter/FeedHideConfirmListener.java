/*
 * Hides the feed held by OtherFeedMenuListener, at its position, with report false. It does this
 * for any click the dialog routes here.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.DialogInterface;

class FeedHideConfirmListener implements DialogInterface.OnClickListener {
    final OtherFeedMenuListener menuListener;

    FeedHideConfirmListener(OtherFeedMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menuListener.feedAdapter.hideFeed(menuListener.position, menuListener.feed, false);
    }
}
