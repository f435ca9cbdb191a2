/*
 * Posted to the UI thread by NicknameUpdater when a nickname change fails; its net effect leaves
 * the fragment's nickname label hidden.
 */
package kr.co.belrolor.bookple.setting;

import android.view.View;

class NicknameFailure implements Runnable {
    final NicknameUpdater updater;

    NicknameFailure(NicknameUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.fragment.idText.setVisibility(View.VISIBLE);
        updater.fragment.idText.setVisibility(View.GONE);
    }
}
