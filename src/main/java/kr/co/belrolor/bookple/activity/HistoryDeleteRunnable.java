/*
 * Calls setBarcordeHistoryDelete with the item id as a string and posts the BPResult to uiHandler
 * for HistoryDeleteResultRunnable. If the call throws, the stack trace is printed and nothing is
 * posted.
 */
package kr.co.belrolor.bookple.activity;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPMessageManager.BPSearchManager;

class HistoryDeleteRunnable implements Runnable {
    final DeleteClickListener listener;

    HistoryDeleteRunnable(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            BPResult result = new BPSearchManager(listener.adder.scanner.context).setBarcordeHistoryDelete("" + listener.adder.item.getItemId());
            listener.adder.scanner.uiHandler.post(new HistoryDeleteResultRunnable(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
