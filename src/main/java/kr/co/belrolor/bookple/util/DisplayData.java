/*
 * Reads screen size and density facts, and reads or writes brightness. Brightness covers both the
 * system-wide setting and the current window's own value. Display lookups go through
 * CurrentDisplay, which fetches the default display from the WindowManager service on each call.
 * The brightness readers return -1 when the setting is not found. setBrightnessToScreenSystem
 * scales a 0–255 value to the 0.0–1.0 float that a window's screenBrightness uses.
 */
package kr.co.belrolor.bookple.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import kr.co.belrolor.util.Log;

public class DisplayData 
{		 
	 /**
	  * Copies of the Configuration size constants, comparable with the value SizeValue returns.
	  */
	 public static int SCREENLAYOUT_SIZE_NORMAL	= Configuration.SCREENLAYOUT_SIZE_NORMAL;
	 public static int SCREENLAYOUT_SIZE_LARGE	= Configuration.SCREENLAYOUT_SIZE_LARGE;
	 public static int SCREENLAYOUT_SIZE_XLARGE	= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	 public static int CurrentScreenSize 		= 0;

	 public static Display CurrentDisplay(Context context)
	 {
		 return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	 }
	 
	 
	 
	 /**
	  * Width in pixels of the default display in its current orientation, so it changes when the
	  * device rotates.
	  */
	 public static int getWidth(Context context) 
	 {
		 Display display = CurrentDisplay(context);
		 int mWidth = display.getWidth();
		 return mWidth;
	 }
	 
	 /**
	  * Returns the longer side of the display, the same in portrait and landscape; a 1080×1920
	  * screen gives 1920 either way.
	  */
	 public static int DefaultWidth(Context context)
	 {
		Display display = CurrentDisplay(context); 
		int mWidth = display.getWidth();
		int mHeight = display.getHeight();

		int max = mWidth > mHeight ? mWidth : mHeight;

		return max;
	 }
	 
	 /**
	  * Scale factor equal to densityDpi / 160, e.g. 2.0 on a 320 dpi screen.
	  */
	 public static float Denstity(Context context)
	 {
		 float dpi = context.getResources().getDisplayMetrics().density;
		 
		 return dpi;
	 }
	 
	 public static int DensityDpi(Context context)
	 {
		 int dpi = context.getResources().getDisplayMetrics().densityDpi;
		 
		 return dpi;
	 }
	 
	 public static String SizeString(Context context)
	 {
		 DisplayMetrics metrics = new DisplayMetrics();
		 CurrentDisplay(context).getMetrics(metrics);
		 String sizeString = "";
        
		 // Masking keeps only the size bits of screenLayout, dropping the other layout flags
		 // packed into the same int.
		 int screenSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
				
		 switch(screenSize) 
		 {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:		sizeString = "small";	break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:	sizeString = "normal";	break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:		sizeString = "large";	break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:	sizeString = "xlarge";	break;
			// Any unlisted size value is reported with its raw number so it can still be
			// identified.
			default:										sizeString ="unknown: " + screenSize;
		 }
		
		 return sizeString;
	 }
	 
	 public static int SizeValue(Context context)
	 {
		 DisplayMetrics metrics = new DisplayMetrics();
		 CurrentDisplay(context).getMetrics(metrics);

		 // Same masked size value that SizeString names, returned as a number.
		 return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
	 }
	 	 
	 /**
	 * 현재 system 의 Brightness mode 를 리턴 한다.
	 */
	public static int getSystemBrightnessMode(Context mContext) {
		// -1 stays as the result when the setting does not exist.
		int nBrightnessMode = -1;
		try {
			nBrightnessMode = android.provider.Settings.System.getInt(mContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
		}
		return nBrightnessMode;
	}

	/**
	* 화면 밝기 설정 모드를 변경한다.
	* @param mContext
	* @param mode (자동: android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
	*  밝기: android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
	*/
	public static void setSystemBrightnessMode(Context mContext, final int mode) {
		android.provider.Settings.System.putInt(mContext.getContentResolver(),
			android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
	}

	/**
	* 현재 값을 읽어 온다. (0 ~ 255)
	* @param mContext
	* @return brightness int
	*/
	public static int getSystemBrightness(Context mContext) {
		// -1 stays as the result when the setting does not exist.
		int nSystemBrightless = -1;
		try {
			nSystemBrightless = android.provider.Settings.System.getInt(mContext.
				getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		}
		return nSystemBrightless;
	}

	
	/**
	* 현재 윈도우 밝기 설정 (1 ~ 255)
	* @param activity
	* @param nBrightness
	*/
	public static void setBrightnessToScreenSystem(Activity activity, final int nBrightness) {
		// Scales to the window's 0.0–1.0 range, e.g. 128 becomes about 0.502 and 255 becomes 1.0.
		// This changes only this window, not the system setting.
		float fBrightness = (float)nBrightness / (float)255;

		Log.e("", "setBrightnessToScreenSystem: " + nBrightness + " -> " + fBrightness);
		// Reads the current attributes so other window parameters are kept. setAttributes is
		// needed because changing the copy alone does not apply the brightness.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = fBrightness;
		activity.getWindow().setAttributes(lp);
	}

	/**
	* 화면 밝기값을 시스템에 기록한다.
	* @param mContext
	* @param brightness
	*/
	public static void setSystemBrightness(Context mContext, final int brightness) {
		// Writes the system-wide value, unlike setBrightnessToScreenSystem, which affects only one
		// window.
		android.provider.Settings.System.putInt(mContext.getContentResolver(),
			android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
	}
}
