/*
 * Deletes the feed held by OwnFeedMenuListener, at its position, through the adapter. It does this
 * for any click the dialog routes here.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.DialogInterface;

class OwnFeedDeleteConfirmListener implements DialogInterface.OnClickListener {
    final OwnFeedMenuListener menuListener;

    OwnFeedDeleteConfirmListener(OwnFeedMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menuListener.feedAdapter.deleteFeed(menuListener.position, menuListener.feed);
    }
}
