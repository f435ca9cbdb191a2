/*
 * Receives the reply of the bookshelf delete that OrderDeleteRunnable sends. what == 1 removes the
 * item's tile. Any other value shows the reply's error in a dialog, but only when obj is present
 * and its message is not empty.
 */
package kr.co.belrolor.bookple.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class OrderDeleteHandler extends Handler {
    final OrderDeleteRunnable runnable;

    OrderDeleteHandler(OrderDeleteRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public void handleMessage(Message reponseMessage) {
        if (reponseMessage.what != 1) {
            if (reponseMessage.obj != null) {
                if (!TextUtils.isEmpty(((ResultResponse) reponseMessage.obj).getErrMsg())) {
                    runnable.listener.adder.scanner.uiHandler.post(()-> AlertDialogs.showMessage(runnable.listener.adder.scanner.context, ((ResultResponse) reponseMessage.obj).getErrMsg(), null));
                }
            }
        } else {
            runnable.listener.adder.scanner.removeItemView(runnable.listener.adder.item.getItemId());
        }
    }
}
