/*
 * Reads display facts from a Context: the default Display through WindowManager, the density scale
 * from the resource metrics, and the screen size class from the configuration.
 */
package kr.co.belrolor.bookple.network;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 디스플레이 정보 관리
 */
public class DisplayUtil {

    @SuppressWarnings("deprecation")
    public static Display getDefaultDisplay2(Context context) {
        return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int defaultLayoutType = 2;

    /**
     * Returns only the SCREENLAYOUT_SIZE bits of the configuration's screenLayout, so the result
     * is one of the Configuration.SCREENLAYOUT_SIZE_ constants.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenSizeType(Context context) {

        DisplayMetrics metrics = new DisplayMetrics();
        getDefaultDisplay2(context).getMetrics(metrics); //디스플레이 정보를 metrics 객체로 가져온다.

        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

}
