/*
 * Handles broadcasts that carry a server result code. An invalid user token logs the user out and
 * sends them to StartActivity, and an unsupported app version asks the live MainActivity to show
 * its version update dialog. The static receiverCheck flag lets only the first token failure cause
 * the redirect, and later ones are ignored while it stays false. Any exception inside onReceive is
 * caught and printed, so the receiver never throws.
 */
package kr.co.belrolor.bookple;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.DefineData.BPDefineAPIData;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.util.Log;

public class BPManagerReceiver extends BroadcastReceiver {

	/**
	 * True until the first token-error redirect, then set to false. Nothing in this file sets it
	 * back to true.
	 */
	public static boolean receiverCheck = true;
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			Log.eMethod(this, "getAction: " + action);
			// Gives -1 when the broadcast has no result extra.
			int bpResult = intent.getIntExtra(BPDefineAPIData.MANGERMESSAGE_BPRESULT, -1);
			Log.eMethod(this, "BPDefineAPIData.MANGERMESSAGE_BPRESULT: " + bpResult);
			if(bpResult == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
				Log.eMethod(this, "BPDefineAPIData.MANGERMESSAGE_BPRESULT: " + bpResult);
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				// Reads only the top activity of the most recent task. If that is already
				// StartActivity, the redirect is skipped.
				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				if (!cn.getClassName().equals(StartActivity.class.getName()) && receiverCheck) {
					Log.eMethod(this, "@@@@@@@@@@@@@@ 시작으로 보내기");
					ToastBookple.showToastMessageLong(context, R.string.your_token_is_invalid);
					// Logs out before launching the start screen, so the new screen starts with no
					// logged-in user.
					AccountBP.logout(context);
					Intent intentS = new Intent(context, StartActivity.class);
					// NEW_TASK is needed because a receiver's context is not an activity.
					intentS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentS);
					receiverCheck = false;
					// Finishing the main screen, when one exists, leaves the start screen as the
					// only visible one.
					MainActivity mMainActivity = MainActivity.getInstance();
					if(mMainActivity != null)
					{
						mMainActivity.finish();
					}
				}
			} else if (bpResult == BPResultType.SERVER_RESULT_NOSUPPORT_APPVERSION) {
				MainActivity mainActivity = MainActivity.getInstance();
				if (mainActivity != null) {
					mainActivity.showVersionUpdateDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
