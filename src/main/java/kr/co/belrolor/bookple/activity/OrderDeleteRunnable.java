/*
 * Picks the bookshelf delete request from the scanner's addMode and sends it with an
 * OrderDeleteHandler that takes the reply. Modes 1, 2 and 3 reset the item's ReadStatus to 0
 * through BPItemManager. Modes 12 and 5 call getSaveOrderDelete with 12, and modes 11 and 6 call
 * it with 11.
 */
package kr.co.belrolor.bookple.activity;

import app.logging.Logger;

import java.util.HashMap;
import java.util.Map;

import kr.co.belrolor.bookple.BPMessageManager.BPItemManager;

class OrderDeleteRunnable implements Runnable {
    final DeleteClickListener listener;

    OrderDeleteRunnable(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Logger.error("", "삭제 타입 mIteaAdd_mode mIteaAdd_mode: " + listener.adder.scanner.addMode);
            OrderDeleteHandler handler = new OrderDeleteHandler(this);
            // Any other addMode sends no request, so the tile is gone on screen and no reply
            // follows. Exceptions are only printed.
            if (listener.adder.scanner.addMode == 2 || listener.adder.scanner.addMode == 1 || listener.adder.scanner.addMode == 3) {

                Map<String, Integer> bodyData = new HashMap<>();
                bodyData.put("ReadStatus", 0);
                BPItemManager itemManager = new BPItemManager(listener.adder.scanner.context);
                itemManager.getUpdateReadStatus(listener.adder.item.getItemId(), bodyData, handler);

            } else if (listener.adder.scanner.addMode == 12 || listener.adder.scanner.addMode == 5) {
                listener.adder.scanner.booksManager.getSaveOrderDelete(listener.adder.item.getItemId(), 12, handler);
            } else if (listener.adder.scanner.addMode == 11 || listener.adder.scanner.addMode == 6) {
                listener.adder.scanner.booksManager.getSaveOrderDelete(listener.adder.item.getItemId(), 11, handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
