/*
 * Handles the reply to a record change for RewardDailyFragment. When what is 1 it keeps the
 * current page inside the pager, empties the pager adapter and reloads the selected day's records.
 * Any other what toasts the ResultResponse error. The dialog is dismissed either way.
 */
package kr.co.belrolor.bookple.reward2;

import android.os.Handler;
import android.os.Message;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.widget.ToastHelper;

class RewardDailyHandler extends Handler {
    final RewardDailyFragment.RewardDailyAdapter adapter;

    RewardDailyHandler(RewardDailyFragment.RewardDailyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            ToastHelper.showShortToast(adapter.fragment.context, ((ResultResponse) msg.obj).getErrMsg());
        } else {
            // The page is checked against the pages still shown, before clear(); with count 3,
            // page 3 becomes page 2.
            adapter.fragment.currentPage = adapter.fragment.currentPage > adapter.fragment.pagerAdapter.getCount() - 1 ?
                    adapter.fragment.currentPage - 1 : adapter.fragment.currentPage;
            adapter.fragment.pagerAdapter.clear();
            adapter.fragment.pagerAdapter.notifyDataSetChanged();
            adapter.fragment.loadRecord(adapter.fragment.selectedDay.getDate().format(adapter.fragment.dateFormatter));
        }
        adapter.fragment.dismissDialog();
    }
}
