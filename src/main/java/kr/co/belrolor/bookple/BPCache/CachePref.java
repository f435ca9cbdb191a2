/*
 * Keeps the serialized news feed in a private preferences file under one key. Each of the two
 * writers runs on a new thread and commits there, while the reader returns the stored text
 * directly. Writes on separate threads have no fixed order, so a read soon after a write may still
 * see the old value.
 */
package kr.co.belrolor.bookple.BPCache;

import android.content.Context;
import android.content.SharedPreferences;

import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedAllData;
import kr.co.belrolor.bookple.BPUtil.LogPrint;

public class CachePref 
{
	public static String JSONCACHEPREF = "jsonCachePref";
	public static String NEWSFEEDKEY = "newsfeedkey";
	public static String BPLOIN = "bplogin";
	
	public static void putNewsFeedCache(final Context context, final String lCustKey, final BPFeedAllData mBPFeedAllData)
	{
		LogPrint.v("", "putNewsFeedCache");
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// A null page or a failed serialization gives null, and putting null into the
				// editor removes the key, so the next read returns null.
				String json = BPObjectToJson.getBPFeedAllDataToJSON(context, lCustKey, mBPFeedAllData);
				SharedPreferences pref = context.getSharedPreferences(JSONCACHEPREF, 0);
				SharedPreferences.Editor edit = pref.edit();
				edit.putString(NEWSFEEDKEY, json);
				edit.commit();
			}
		}).start();
	}
	
	public static void putNewsFeedCacheNull(final Context context)
	{	
		LogPrint.v("", "putNewsFeedCache");
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				SharedPreferences pref = context.getSharedPreferences(JSONCACHEPREF, 0);
				SharedPreferences.Editor edit = pref.edit();
				edit.putString(NEWSFEEDKEY, null);
				edit.commit();
			}
		}).start();
	}
	
	/**
	 * The customer key plays no part in the lookup; returns null when nothing is stored.
	 */
	public static String getNewsFeedCache(Context context, String CustKey)
	{
		SharedPreferences pref =context.getSharedPreferences(JSONCACHEPREF, 0);
		return pref.getString(NEWSFEEDKEY, null);
	}
}
