/*
 * Reacts to Firebase token refreshes by reporting the app's details through
 * ReadingActions.sendFcmAppInfo. A null or empty token is only logged. The send is skipped
 * whenever ShareData.isFCMKeySending returns true.
 */
package kr.co.belrolor.bookple.app;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.logging.Logger;

import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.model.data.ShareData;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	public MyFirebaseInstanceIDService() {
		super();
	}

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.traceWith(this, "fcm Refreshed token: " + refreshedToken);

        getApplicationContext();
        if (!TextUtils.isEmpty(refreshedToken)) {

            // Only a false result from isFCMKeySending lets the report go out, so a refresh that
            // arrives while it returns true sends nothing.
            if(!ShareData.isFCMKeySending(MyFirebaseInstanceIDService.this))
            {
                Logger.traceWith(this, "MyFirebaseInstanceIDService fcm SEND: ");
                ReadingActions.sendFcmAppInfo(MyFirebaseInstanceIDService.this);

            }
        }
    }

}
