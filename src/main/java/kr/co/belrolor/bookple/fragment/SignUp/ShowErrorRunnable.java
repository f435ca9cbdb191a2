/*
 * Posted by the sign-up worker when the join result code is not 1; shows the server's error
 * message in an alert dialog.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class ShowErrorRunnable implements Runnable {
    final JoinThread joinThread;
    final BPLogin login;

    ShowErrorRunnable(JoinThread joinThread, BPLogin login) {
        this.joinThread = joinThread;
        this.login = login;
    }

    @Override
    public void run() {
        AlertDialogs.showMessage(joinThread.fragment.activity, login.ErrorMessage, null);
    }
}
