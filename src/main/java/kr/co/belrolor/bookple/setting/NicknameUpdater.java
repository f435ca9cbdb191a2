/*
 * Runs as the task given to the fragment's ProgressTaskRunner and sends one nickname change
 * through BPUserManager. A result code of 1 posts NicknameSuccess to the UI handler. Any other
 * result, including null, posts NicknameFailure. When the code is 0 and the server sent a
 * non-empty message, a dialog with that message is posted just before it.
 */
package kr.co.belrolor.bookple.setting;

import android.text.TextUtils;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class NicknameUpdater implements Runnable {
    final SettingFragment fragment;
    final String nickname;

    NicknameUpdater(SettingFragment fragment, final String nickname) {

        this.fragment = fragment;
        this.nickname = nickname;
    }

    @Override
    public void run() {

        BPResult bpResult = fragment.userManager.setUserSetting_nickName(nickname);
        if (bpResult != null && bpResult.nErrorResult == 1) {

            fragment.uiHandler.post(new NicknameSuccess(this));
        } else {

            if (bpResult != null && (bpResult.nErrorResult == 0) && !TextUtils.isEmpty(bpResult.ErrorMessage)) {
                fragment.uiHandler.post(() -> AlertDialogs.showSimpleMessage(fragment.getContext(), bpResult.ErrorMessage));
            }

            fragment.uiHandler.post(new NicknameFailure(this));
        }
    }
}
