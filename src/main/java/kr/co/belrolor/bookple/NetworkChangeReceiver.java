/*
 * On every broadcast it receives, calls checkNetworkToChangeBar on the live MainActivity when one
 * exists. Exceptions are caught and printed, never rethrown.
 */
package kr.co.belrolor.bookple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.belrolor.bookple.activity.MainActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			MainActivity mActivity = MainActivity.getInstance();
			if(mActivity != null) {
				mActivity.checkNetworkToChangeBar();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
	}
}
