/*
 * Handles the reply of a continuous-mode barcode lookup for ScannerActivity and keeps the scanned
 * barcode for follow-up calls. On success it either adds the item's cover tile or, in
 * bookshelf-add mode, asks booksManager for the reading record and sends that reply on to
 * ReadingHandler.
 */
package kr.co.belrolor.bookple.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import kr.co.belrolor.bookple.BPDataType.BPSearch.response.BarcodeScanResponse;
import kr.co.belrolor.bookple.widget.ToastHelper;

class BarcodeScanHandler extends Handler {
    final ScannerActivity scanner;
    final String barcode;

    BarcodeScanHandler(ScannerActivity scanner, String barcode) {
        super();
        this.scanner = scanner;
        this.barcode = barcode;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Only what == 1 is handled, with obj read as a BarcodeScanResponse; any other value is
        // ignored.
        if (msg.what == 1) {
            BarcodeScanResponse itemResponse = (BarcodeScanResponse) msg.obj;
            if (itemResponse.getResult() == 1) {
                if (!scanner.isBookShelfAdd) {
                    scanner.addHorizontalItemView(itemResponse.getItem());
                } else {
                    scanner.booksManager.getMyReading_isbn(barcode, new ReadingHandler(this));
                }
            } else {
                // A failed result with count 0 shows a toast. A count above 0 returns the barcode
                // under REPONSE_ITEM_BARCODE_MULTI and closes the scanner. A negative count does
                // nothing.
                if (itemResponse.getCount() == 0) {
                    scanner.uiHandler.post(()-> ToastHelper.showShortToast(scanner.context, "검색결과가 없습니다. 다시 시도해주시거나 상품의 isbn을 직접 입력해주세요"));
                } else if (itemResponse.getCount() > 0) {
                    scanner.uiHandler.post(()-> {
                        Intent aint = new Intent();
                        Bundle extras = new Bundle();
                        extras.putString("REPONSE_ITEM_BARCODE_MULTI", barcode);
                        aint.putExtras(extras);
                        scanner.setResult(ScannerActivity.RESULT_OK, aint);
                        scanner.finish();
                    });
                }
            }
        }
    }
}
