/*
 * Background thread for a Twitter join. It reads the stored Twitter token and secret, sends them
 * with the phone number to the server, and posts the reply as a TwitterJoinResult. The loading
 * dialog is hidden in finally even when the request throws.
 */
package kr.co.belrolor.bookple.activity;

import app.logging.Logger;
import app.login.TwitterLoginManager;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;

class TwitterJoinThread extends Thread {
    final StartActivity activity;
    final String phone;
    final String accountId;

    TwitterJoinThread(StartActivity activity, String phone, String accountId) {
        this.activity = activity;
        this.phone = phone;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        try {
            Logger.error("StartActivity", "######### twitterJoinResult phone: " + phone);
            BPAuthManager authManager = new BPAuthManager(activity);
            // The token and secret are read here, not passed in, so they must have been saved by
            // startTwitterLogin's callback.
            BPLogin result = authManager.twitterCustomerJoin(TwitterLoginManager.getToken(activity.mActivity), TwitterLoginManager.getTokenSecret(activity.mActivity), phone);
            activity.mHandler.post(new TwitterJoinResult(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.mHandler.post(new TwitterJoinHideLoading(this));
        }
    }
}
