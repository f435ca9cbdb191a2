/*
 * Saves a feed list response as JSON text in a private SharedPreferences file. Conversion and
 * writing run on a new thread, so the caller returns before either is done. Every call writes the
 * same key, so the last save to finish replaces earlier ones.
 */
package kr.co.belrolor.bookple.feedcache;

import android.content.Context;
import android.content.SharedPreferences;

import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemFeedListResponse;

import kr.co.belrolor.bookple.log.BpLog;

public class FeedCacheWriter
{
	public static String cachePrefName = "jsonCachePref";
	public static String newsFeedKey = "newsfeedkey";

	public static void saveFeedCache(final Context qContext, final String NewsFeedInfoKey, final ItemFeedListResponse Feedlist)
	{
		BpLog.verbose("", "putNewsFeedCache");
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String strJsonFeedLsit = FeedJsonConverter.feedListToJson(qContext, NewsFeedInfoKey, Feedlist);

				// Mode 0 is Context.MODE_PRIVATE.
				SharedPreferences.Editor editor = qContext.getSharedPreferences(cachePrefName, 0).edit();

				// feedListToJson can return null, and putString with a null value removes the key
				// instead of storing text.
				editor.putString(newsFeedKey, strJsonFeedLsit);
				// commit writes synchronously, which blocks only this worker thread.
				editor.commit();

			}
		}).start();

	}
}
