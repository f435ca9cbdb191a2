/*
 * Handles a tap on a tile's close icon. The tile view is removed from its parent at once, and the
 * server delete then runs under a progress message: through HistoryDeleteRunnable outside
 * bookshelf-add mode, and through OrderDeleteRunnable inside it.
 */
package kr.co.belrolor.bookple.activity;

import android.view.View;
import android.view.ViewManager;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;
import kr.co.belrolor.bookple.widget.ProgressTaskRunner;

class DeleteClickListener implements View.OnClickListener {
    final BookCoverAdder adder;
    final ImageViewCoverBook book;
    final View itemView;

    DeleteClickListener(BookCoverAdder adder, ImageViewCoverBook cover, View mBookItemView) {
        this.adder = adder;
        this.book = cover;
        this.itemView = mBookItemView;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as a tile with no parent, is logged, and in that case no server
        // delete is started.
        try {
            Logger.error("", "삭제 할 책" + book.item.getTitle());
            ((ViewManager) itemView.getParent()).removeView(itemView);
            if (!adder.scanner.isBookShelfAdd) {
                new ProgressTaskRunner(adder.scanner.context).runWithMessage(R.string.start_set_save_ing, new HistoryDeleteRunnable(this));
            } else {
                new ProgressTaskRunner(adder.scanner.context).runWithMessage(R.string.start_set_save_ing, new OrderDeleteRunnable(this));
            }
        } catch (Exception e) {
            Logger.error("", "삭제 할 책 e" + e);
        }
    }
}
