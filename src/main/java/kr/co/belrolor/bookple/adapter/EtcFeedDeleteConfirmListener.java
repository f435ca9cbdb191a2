/*
 * Deletes the feed held by EtcFeedMenuListener, at its position, through the adapter. It does this
 * for any click the confirmation dialog routes here.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.DialogInterface;

class EtcFeedDeleteConfirmListener implements DialogInterface.OnClickListener {
    final EtcFeedMenuListener menuListener;

    EtcFeedDeleteConfirmListener(EtcFeedMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menuListener.feedAdapter.deleteFeed(menuListener.position, menuListener.feed);
    }
}
