/*
 * Posted to the UI thread by NicknameUpdater once the server accepts a new nickname: it swaps the
 * edit field back to the label showing the new name, empties the field, and puts the name into the
 * session user handed to the activity's updateUserInfo.
 */
package kr.co.belrolor.bookple.setting;

import android.view.View;

import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.config.SessionManager;

class NicknameSuccess implements Runnable {
    final NicknameUpdater updater;

    NicknameSuccess(NicknameUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {

        updater.fragment.idText.setText(updater.nickname);
        updater.fragment.idText.setVisibility(View.VISIBLE);
        updater.fragment.idEdit.setVisibility(View.GONE);
        updater.fragment.idEdit.setText("");

        BPTokenUser tokenUser = SessionManager.getTokenUser(updater.fragment.mainActivity);
        tokenUser.szNickName = updater.nickname;
        updater.fragment.mainActivity.updateUserInfo(tokenUser);
    }
}
