/*
 * Handles the reading-record reply requested by BarcodeScanHandler in bookshelf-add mode. what ==
 * 1 passes the MyReadingResponse and the scanned barcode to applyReadStatus. what == 0 shows a
 * short toast, and any other value is ignored.
 */
package kr.co.belrolor.bookple.activity;

import android.os.Handler;
import android.os.Message;

import kr.co.belrolor.bookple.BPDataType.BPBooks.response.MyReadingResponse;
import kr.co.belrolor.bookple.widget.ToastHelper;

class ReadingHandler extends Handler {
    final BarcodeScanHandler handler;

    ReadingHandler(BarcodeScanHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message reponseMessage) {
        switch (reponseMessage.what) {
            case 1:
                handler.scanner.applyReadStatus((MyReadingResponse) reponseMessage.obj, handler.barcode);
                break;
            case 0:
                ToastHelper.showShortToast(handler.scanner.context, "검색결과가 없습니다. 다시 시도해주시거나 상품의 isbn을 직접 입력해주세요.");
                break;
        }
    }
}
