/*
 * Deletes the feed held by ActivityFeedMenuListener, at its position, through the adapter. It does
 * this for any click the dialog routes here and ignores which button was pressed.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.DialogInterface;

class ActivityFeedDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ActivityFeedMenuListener menuListener;

    ActivityFeedDeleteConfirmListener(ActivityFeedMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menuListener.feedAdapter.deleteFeed(menuListener.position, menuListener.feed);
    }
}
