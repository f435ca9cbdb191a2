/*
 * Factories for platform Toasts that reposition the toast when DisplayData.SizeValue exceeds
 * SCREENLAYOUT_SIZE_NORMAL, leaving the platform default elsewhere. Nothing is shown here; each
 * method returns the toast for the caller to show.
 */
package kr.co.belrolor.bookple.widget;

import android.content.Context;
import android.view.Gravity;

import kr.co.belrolor.bookple.util.DisplayData;

public class Toast {
    /**
     * These match the platform Toast's LENGTH_SHORT and LENGTH_LONG, so they pass through to it
     * unchanged.
     */
    public static int LENGTH_SHORT = 0;
    public static int LENGTH_LONG = 1;

    /**
     * Returns a toast without a view; setView must be called before show, as ToastBookple does.
     */
    public static android.widget.Toast ToastMake(Context context) {
        android.widget.Toast t = new android.widget.Toast(context);

        int size = DisplayData.SizeValue(context);
        // The offset moves the toast 100 density-independent pixels below center, truncated to
        // whole pixels: density 1.5 gives 150, density 2.625 gives 262.
        if (size > DisplayData.SCREENLAYOUT_SIZE_NORMAL) {
            // 화면 중앙에 위치시키기로 함.
            t.setGravity(Gravity.CENTER, 0, (int) (100 * DisplayData.Denstity(context)));
        }
        return t;
    }

    public static android.widget.Toast makeText(Context context, String text, int duration) {
        android.widget.Toast t = android.widget.Toast
                .makeText(context, text, duration);
        int size = DisplayData.SizeValue(context);
        if (size > DisplayData.SCREENLAYOUT_SIZE_NORMAL) {
            // 화면 중앙에 위치시키기로 함.
            t.setGravity(Gravity.CENTER, 0, (int) (100 * DisplayData.Denstity(context)));
        }
        return t;
    }

    public static android.widget.Toast makeText(Context context, int resId, int duration) {
        android.widget.Toast t = android.widget.Toast
                .makeText(context, resId, duration);
        int size = DisplayData.SizeValue(context);
        if (size > DisplayData.SCREENLAYOUT_SIZE_NORMAL) {
            // 화면 중앙에 위치시키기로 함.
            t.setGravity(Gravity.CENTER, 0, (int) (100 * DisplayData.Denstity(context)));
        }
        return t;
    }
}
