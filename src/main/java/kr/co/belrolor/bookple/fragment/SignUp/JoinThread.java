/*
 * Runs the customer join request off the calling thread and hands each outcome back through the
 * fragment's handler. Result code 1 with a user posts SaveUserRunnable, any other code posts
 * ShowErrorRunnable, and an exception posts an alert with its text. The finally block posts
 * HideLoadingRunnable after those, so the dialog opened by startJoin closes once the result work
 * is queued.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;
import kr.co.belrolor.bookple.widget.AlertDialogs;

class JoinThread extends Thread {
    final SignUpFragment fragment;
    final String name;
    final String email;
    final String password;
    final String passwordCheck;
    final String phone;

    JoinThread(SignUpFragment fragment, String name, String email, String password, String passwordCheck, String phone) {
        this.fragment = fragment;
        this.name = name;
        this.email = email;
        this.password = password;
        this.passwordCheck = passwordCheck;
        this.phone = phone;
    }

    public void run() {
        try {
            final BPAuthManager authManager = new BPAuthManager(fragment.activity);
            final BPLogin joinInfo = authManager.joinAsCustomer(name, email, password, passwordCheck, phone);
            // When the code is 1 but the user is null, only the dialog-closing step is posted.
            if (joinInfo.nErrorResult == 1) {
                final BPUser userInfo = joinInfo.user;
                if (userInfo != null) {
                    // 가입 토큰 정보 저장하기
                    fragment.handler.post(new SaveUserRunnable(this, userInfo, joinInfo));
                }
            } else {
                fragment.handler.post(new ShowErrorRunnable(this, joinInfo));
            }
        } catch (Exception e) {
            // Any exception, including a null join result, is printed and shown to the user; the
            // dialog still closes.
            e.printStackTrace();
            final String errorMessage = e.toString();
            fragment.handler.post(() -> AlertDialogs.showMessage(fragment.activity, errorMessage, null));
        } finally {
            // Posted on every path, including after an exception, so the loading dialog never
            // stays open.
            fragment.handler.post(new HideLoadingRunnable(this));
        }
    }
}
