/*
 * Applies the result of a history delete on the UI thread, where HistoryDeleteRunnable posts it.
 */
package kr.co.belrolor.bookple.activity;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class HistoryDeleteResultRunnable implements Runnable {

    final HistoryDeleteRunnable runnable;
    final BPResult bpResult;

    HistoryDeleteResultRunnable(HistoryDeleteRunnable runnable, BPResult bpResult) {
        this.runnable = runnable;
        this.bpResult = bpResult;
    }

    @Override
    public void run() {
        // nErrorResult 1 counts as success and drops any tile still showing the item; any other
        // value shows the server's ErrorMessage in a dialog.
        if (bpResult.nErrorResult == 1) {
            runnable.listener.adder.scanner.removeItemView(runnable.listener.adder.item.getItemId());
        } else {
            AlertDialogs.showMessage(runnable.listener.adder.scanner.context, bpResult.ErrorMessage, null);
        }
    }
}
