/*
 * Runs when deletion is confirmed and passes the comment and row position held by the
 * CommentMenuListener that opened the dialog to the fragment's deleteComment2.
 */
package kr.co.belrolor.bookple.feed;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final CommentMenuListener menuListener;

    DeleteConfirmListener(CommentMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menuListener.fragment.deleteComment2
                (menuListener.position, menuListener.comment);
    }
}
