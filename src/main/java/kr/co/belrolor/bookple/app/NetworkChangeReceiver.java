/*
 * Calls MainActivity.updateNetworkAlert for each broadcast, which works only when the Context
 * passed in is a MainActivity; with any other context the cast throws, and the exception is
 * printed and ignored.
 */
package kr.co.belrolor.bookple.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.belrolor.bookple.activity.MainActivity;

public class NetworkChangeReceiver extends BroadcastReceiver 
{  
    @Override
    public void onReceive(final Context context, final Intent intent) 
    {
        try {
			MainActivity mainActivity = (MainActivity)context;
			if (mainActivity != null)
			{
				mainActivity.updateNetworkAlert();

			}
        } catch (Exception e)        {
            e.printStackTrace();
        }         
    }
}
