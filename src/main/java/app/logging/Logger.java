/*
 * Gates every Android log call behind the static debugEnabled flag and writes all output under the
 * single TAG, with the caller's tag embedded in the message. The *For variants take the tag from
 * an object's simple class name. The trace variants add the calling method's name, read from a
 * fresh stack trace. All of these variants route through error or verbose rather than logging
 * directly.
 */
package app.logging;

import android.util.Log;

import kr.co.belrolor.bookple.config.BPUrlUtil;

public class Logger {

	// Every message is logged under TAG as "<<tag> message".
	public static String TAG = "[kr.co.belrolor.bookple]";
	
	/**
	 * Copied from BPUrlUtil.LOG_VISIBLE once, when the class loads; every method checks it first,
	 * so changing it at runtime switches all logging on or off together.
	 */
	public static boolean debugEnabled = BPUrlUtil.LOG_VISIBLE;  
	
	public static void debug(String tag, String message){
		if(debugEnabled){
			StringBuilder sb = new StringBuilder("<<");
			sb.append(tag).append("> ").append(message);
			Log.d(TAG, sb.toString());
		}
	}
	
	public static void errorFor(Object o, String message){
		if(debugEnabled){
			// o must be non-null, because getClass on null throws NullPointerException; that can
			// only happen while debugEnabled is true.
			String className = o.getClass().getSimpleName();
			error(className, message);
		}
	}
	
	public static void  error(String tag, String message){
		if(debugEnabled){
			StringBuilder sb = new StringBuilder("<<");
			sb.append(tag).append("> ").append(message);
			Log.e(TAG, sb.toString());
		}
	}
	
	/**
	 * Stack index 1 is the method that called trace, so the output is that caller's name followed
	 * by " = ", logged at error level under the object's class name.
	 */
	public static void trace(Object o){
		if(debugEnabled){
			String className = o.getClass().getSimpleName();
			error(className, new Exception().getStackTrace()[1].getMethodName()+" = ");
		}
	}
	
	public static void traceWith(Object o, String message){
		if(debugEnabled){
			String className = o.getClass().getSimpleName();
			// Index 0 is this frame, so index 1 names the method that called traceWith. trace()
			// reads its own caller the same way rather than going through here.
			error(className, new Exception().getStackTrace()[1].getMethodName()+" = "+message);
		}
	}
	
	public static void info(String tag, String message){
		if(debugEnabled){
			StringBuilder sb = new StringBuilder("<<");
			sb.append(tag).append("> ").append(message);
			Log.i(TAG, sb.toString());
		}
	}
	
	public static void verboseFor(Object o, String message){
		if(debugEnabled){
			String className = o.getClass().getSimpleName();
			verbose(className, message);
		}
	}
	
	public static void verbose(String tag, String message){
		if(debugEnabled){
			StringBuilder sb = new StringBuilder("<<");
			sb.append(tag).append("> ").append(message);
			Log.v(TAG, sb.toString());
		}
	}
	
	/**
	 * Same caller lookup as traceWith, but logged at verbose level through verbose.
	 */
	public static void verboseTrace(Object o, String message){
		if(debugEnabled){
			String className = o.getClass().getSimpleName();
			verbose(className, new Exception().getStackTrace()[1].getMethodName()+" = "+message);
		}
	}
}
