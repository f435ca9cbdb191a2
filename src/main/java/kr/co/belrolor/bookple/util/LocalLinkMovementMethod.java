/*
 * A LinkMovementMethod that catches any exception raised by the default link touch handling, shows
 * a toast only in debug builds, and reports the touch as consumed.
 */
package kr.co.belrolor.bookple.util;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.util.Log;

public class LocalLinkMovementMethod extends LinkMovementMethod
{
	Context context;

	static LocalLinkMovementMethod sInstance;

	public LocalLinkMovementMethod(Context context)
	{
		this.context = context;
	}

	public static LocalLinkMovementMethod getInstance(Context context)
	{
		// Only the first caller's Context is stored; later calls return that instance whatever
		// context they pass.
		if (sInstance == null)
			sInstance = new LocalLinkMovementMethod(context);

		return sInstance;
	}

	// 링크 처리 중 발생한 예외를 삼켜서 TextView가 강제 종료되지 않게 한다.
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
	{
		try
		{
			return super.onTouchEvent(widget, buffer, event);
		} catch (Exception e)
		{
			if (Log.DEBUG)
				ToastBookple.showToastMessage(context, "연결 할 링크 없음");
		}

		// Returning true after a failure marks the event as handled.
		return true;
	}

}
