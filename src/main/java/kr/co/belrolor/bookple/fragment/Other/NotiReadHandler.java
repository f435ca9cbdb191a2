/*
 * Empty Handler given to mark-read calls that ignores its holder argument.
 */
package kr.co.belrolor.bookple.fragment.Other;

import android.os.Handler;

class NotiReadHandler extends Handler {

    NotiReadHandler(NotificationFragment.NotiAdapter.NotiViewHolder holder) {
        super();
    }
}
