/*
 * Static helpers that test connectivity through ConnectivityManager, map the active network to
 * app-level type codes, and download an image as a Bitmap. The availability checks differ only in
 * side effects. IsNetworkAvailable also asks the running MainActivity to refresh its network bar,
 * and the two toast variants wrap it and show a long toast when offline.
 * IsNetworkAvailable_ForNetworkAlertBar runs the same test without the MainActivity call.
 */
package kr.co.belrolor.bookple.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.widget.ToastBookple;

public class NetworkUtil
{
    /**
     * These are the codes returned by checkCurrentNetworkType; NONE means there is no active
     * network or the connection type was not recognised.
     */
    public static final int NETWORK_TYPE_NONE = -1;
    public static final int NETWORK_TYPE_WIFI = 0;
    public static final int NETWORK_TYPE_3G = 1;
    public static final int NETWORK_TYPE_4G = 2;
    public static final int NETWORK_TYPE_WIBRO = 3;
    
    /**
     * Returns IsNetworkAvailable's result, and on false shows the network_error string resource as
     * a long toast.
     */
    public static boolean IsNetworkAvailableDefaultToast(Context context)
	{
		boolean bNet = IsNetworkAvailable(context);
		if (!bNet)
		{
			ToastBookple.showToastMessageLong(context, R.string.network_error);
		}

		return bNet;
	}
    
    public static boolean IsNetworkAvailableToast(Context context, String message)
	{
		boolean bNet = IsNetworkAvailable(context);
		if (!bNet)
		{
			ToastBookple.showToastMessageLong(context, message);
		}

		return bNet;
	}

	public static boolean IsNetworkAvailable_ForNetworkAlertBar(Context nContext)
	{
		boolean bResult = true;

		ConnectivityManager cm = (ConnectivityManager) nContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();
		bResult = false;

		// The result is true only when an active network exists and reports both available and
		// connected; a null info means no active network and yields false.
		if (info != null)
		{
			if (info.isAvailable() && info.isConnected())
			{
				bResult = true;
			} else
			{
				bResult = false;
			}
		} else
		{
			bResult = false;
		}
		return bResult;
	}

	public static boolean IsNetworkAvailable(Context nContext)
	{
		boolean bResult = true;
		// The bar refresh runs on every check, before the state is read, and only when
		// MainActivity has a live instance.
		MainActivity mainActivity = MainActivity.getInstance();
		if(mainActivity != null){
			mainActivity.checkNetworkToChangeBar();
		}
		
		ConnectivityManager cm = (ConnectivityManager) nContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();
		bResult = false;

		if (info != null)
		{
			if (info.isAvailable() && info.isConnected())
			{
				bResult = true;
			} else
			{
				bResult = false;
			}
		} else
		{
			bResult = false;
		}
		return bResult;
	}
	
	 /**
     * 현재 단말의 Network 환경 정보 반환
     * @param context
     * @return
     */
    public static int checkCurrentNetworkType(Context context)
    {
        // Starts at NONE, so a null active network or an unmatched connection type falls through
        // unchanged.
        int NETWORK_TYPE = NETWORK_TYPE_NONE;

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null)
        {
            switch (ni.getType())
            {
            case ConnectivityManager.TYPE_MOBILE:
                // For mobile connections the radio technology chooses the code. For example,
                // NETWORK_TYPE_LTE gives NETWORK_TYPE_4G (2), UMTS gives NETWORK_TYPE_3G (1), and
                // any unlisted technology also gives 3G.
                switch (tm.getNetworkType())
                {
                /*
                 * 2G
                 */
                // GPRS
                case TelephonyManager.NETWORK_TYPE_GPRS:
                // EDGE
                case TelephonyManager.NETWORK_TYPE_EDGE:
                // CDMA
                case TelephonyManager.NETWORK_TYPE_CDMA:
                // 1xRTT
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                // IDEN
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    // The technologies listed above share the 3G code, so callers never see a
                    // separate value for them.
                    NETWORK_TYPE = NETWORK_TYPE_3G;
                    break;
                /*
                 * 3G
                 */
                // UMTS
                case TelephonyManager.NETWORK_TYPE_UMTS:
                // HSDPA
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                // HSUPA
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                // HSPA
                case TelephonyManager.NETWORK_TYPE_HSPA:
                // EVDO_0
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                // EVDO_A
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                // EVDO_B
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                // EHRPD
                case TelephonyManager.NETWORK_TYPE_EHRPD: 
                    NETWORK_TYPE = NETWORK_TYPE_3G;
                    break;
                /*
                 * 4G
                 */
                // LTE 
                case TelephonyManager.NETWORK_TYPE_LTE:
                // HSPAP
                case 15:
                    NETWORK_TYPE = NETWORK_TYPE_4G;
                    break;
                default:
                    // unknown network type
                    NETWORK_TYPE = NETWORK_TYPE_3G;
                    break;
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
                NETWORK_TYPE = NETWORK_TYPE_WIFI;
                break;
            case ConnectivityManager.TYPE_WIMAX:
                NETWORK_TYPE = NETWORK_TYPE_WIBRO;
                break;
            default:
                // unknown network type
                break;
            }
        }
        return NETWORK_TYPE;
    }
	
	/**
	 * Downloads and decodes on the calling thread with a 2000 ms connect timeout. Returns null
	 * when the URL is malformed or the connection fails, because both are only logged. It also
	 * returns null when the stream can't be decoded, since decodeStream returns null instead of
	 * throwing.
	 */
	public static Bitmap getLoadImg(String url)
	{
		URL myFileUrl = null;
		Bitmap bmImg = null;
		HttpURLConnection conn = null;
		try
		{
			myFileUrl = new URL(url);
			conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(2000);
			conn.connect();
			InputStream is = conn.getInputStream();
			bmImg = BitmapFactory.decodeStream(is);
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (conn != null)
			{
				// The connection is released whether decoding succeeded or not.
				conn.disconnect();
			}

		}
		return bmImg;
	}
}
