/*
 * Background thread for a Twitter login. It sends the stored Twitter token and secret, with an
 * optional match customer key, to the server and posts the reply as a TwitterLoginResult. The hide
 * step runs in finally even when the request throws.
 */
package kr.co.belrolor.bookple.activity;

import app.logging.Logger;
import app.login.TwitterLoginManager;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;

class TwitterLoginThread extends Thread {
    final StartActivity activity;
    final String matchCustkey;

    TwitterLoginThread(StartActivity activity, String matchCustkey) {
        this.activity = activity;
        this.matchCustkey = matchCustkey;
    }

    @Override
    public void run() {
        try {
            Logger.error("StartActivity", "######### twitterLoginResult ###########");
            BPAuthManager authManager = new BPAuthManager(activity);
            BPLogin result = authManager.twitterLogin(TwitterLoginManager.getToken(activity.mActivity), TwitterLoginManager.getTokenSecret(activity.mActivity), matchCustkey);
            activity.mHandler.post(new TwitterLoginResult(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.mHandler.post(new TwitterLoginHideLoading(this));
        }
    }
}
