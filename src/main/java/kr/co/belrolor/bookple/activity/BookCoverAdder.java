/*
 * Builds one cover tile for an item and puts it at the front of the scanner's horizontal strip,
 * running on the UI thread through uiHandler. The tile's close icon gets a DeleteClickListener and
 * the cover gets a HistoryOpenClickListener, and both reach the activity through this adder's
 * scanner and item.
 */
package kr.co.belrolor.bookple.activity;

import android.view.View;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;

class BookCoverAdder implements Runnable {

    final ScannerActivity scanner;
    final Item item;

    BookCoverAdder(ScannerActivity scanner, Item item) {
        this.scanner = scanner;
        this.item = item;
    }

    @Override
    public void run() {
        // Makes the strip visible if it was not, so the first tile added can be seen.
        if (scanner.scrollView.getVisibility() != View.VISIBLE) {
            scanner.scrollView.setVisibility(View.VISIBLE);
        }
        View mBookItemView = scanner.inflater.inflate(R.layout.templete_bookcover_5x_search, scanner.imageContainer, false);
        ImageViewCoverBook cover = mBookItemView.findViewById(R.id.templeteBookcover_ImageView);
        cover.item = item;
        scanner.getBPImageLoader().display(cover.item.getCover(), cover,
                scanner.context.getResources().getDimensionPixelSize(R.dimen.book_cover_w_5x), scanner.context.getResources().getDimensionPixelSize(R.dimen.book_cover_h_5x),
                R.drawable.book_stroke_and_mask, 10);
        View imageClose = mBookItemView.findViewById(R.id.templeteBookcover_ImageView_close);
        imageClose.setOnClickListener(new DeleteClickListener(this, cover, mBookItemView));
        cover.setOnClickListener(new HistoryOpenClickListener(this));
        // Any tile already showing the same item id is removed first, so a rescanned item ends up
        // as one tile at index 0 rather than two.
        scanner.removeItemView(item.getItemId());
        scanner.imageContainer.addView(mBookItemView, 0);
        scanner.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200L);
    }
}
