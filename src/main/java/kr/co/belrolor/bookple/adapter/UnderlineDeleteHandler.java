/*
 * Receives the result of a delete request made from a row's long-press menu. what == 1 removes the
 * row at the captured adapter position through the holder's adapter. Any other value shows the
 * response's error message as a long toast, but only when obj is present and has a non-empty
 * message.
 */
package kr.co.belrolor.bookple.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.widget.ToastHelper;

class UnderlineDeleteHandler extends Handler {
    final UnderlineAdapter.UnderlineViewHolder holder;
    final int position;

    UnderlineDeleteHandler(UnderlineAdapter.UnderlineViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            // position counts the header row; removeUnderline subtracts one for the list index.
            holder.adapter.removeUnderline(position);
        } else {
            if (msg.obj != null && !TextUtils.isEmpty(((ResultResponse) msg.obj).getErrMsg())) {
                ToastHelper.showLongToast(holder.adapter.activity, ((ResultResponse) msg.obj).getErrMsg());
            }
        }
    }
}
