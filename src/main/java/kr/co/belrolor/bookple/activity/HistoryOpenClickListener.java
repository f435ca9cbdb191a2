/*
 * A tap on a cover tile goes to goToHistoryOrFinish, which opens history or closes the scanner.
 */
package kr.co.belrolor.bookple.activity;

import android.view.View;

class HistoryOpenClickListener implements View.OnClickListener {
    final BookCoverAdder adder;

    HistoryOpenClickListener(BookCoverAdder adder) {
        this.adder = adder;
    }

    @Override
    public void onClick(View view) {
        adder.scanner.goToHistoryOrFinish();
    }
}
