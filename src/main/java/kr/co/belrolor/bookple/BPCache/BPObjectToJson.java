/*
 * Turns a page of feed data into a JSON string for the cache, walking from the page down to each
 * feed and then to its user, book item, reading status and source feed. getBPFeedAllDataToJSON
 * drives the rest: it writes the paging cursor, then calls getBPFeedToJson for each feed, which
 * calls the user, item and reading helpers and calls itself for a source feed. Most fields that
 * are empty or not positive are left out rather than written as blanks. Errors are printed and
 * swallowed, so callers get a null string or a partly filled object instead of an exception.
 */
package kr.co.belrolor.bookple.BPCache;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedAllData;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPItemStatusData;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPUtil.LogPrint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BPObjectToJson 
{
	/**
	 * Returns null when the page is null or anything throws; otherwise returns the JSON text,
	 * which is "{}" when the page has neither a cursor nor any feeds.
	 */
	public static String getBPFeedAllDataToJSON(Context context, String lCustKey, BPFeedAllData mBPFeedAllData)
	{
		String test = null;
		JSONObject alljson = new JSONObject();
		try
		{
			if(mBPFeedAllData != null)
			{
				if(mBPFeedAllData.mBPCursorData != null)
				{
					JSONObject cursorJson = new JSONObject();
					cursorJson.put("topkey", mBPFeedAllData.mBPCursorData.mszTopKey);
					cursorJson.put("bottomkey", mBPFeedAllData.mBPCursorData.mszBottomKey);
					cursorJson.put("type", mBPFeedAllData.mBPCursorData.mszType);
					cursorJson.put("TotalRowCount", mBPFeedAllData.mBPCursorData.nTotalRowCount);
					alljson.put("Cursor", cursorJson);
				}
				
				JSONArray jsonArrayData = new JSONArray();
				if(mBPFeedAllData.mArrayBPFeedData != null && mBPFeedAllData.mArrayBPFeedData.size() > 0)
				{
					int nSize = mBPFeedAllData.mArrayBPFeedData.size();
					// Only the first ten feeds are kept, so a page of 25 yields at most 10
					// entries; null entries among those ten are skipped, so the array can hold
					// fewer.
					if(nSize > 10)
					{
						nSize= 10;
					}
					
					for(int i = 0; i < nSize; i++)
					{
						BPFeedData mFeedData = mBPFeedAllData.mArrayBPFeedData.get(i);
						if(mFeedData != null)
						{
							jsonArrayData.put(getBPFeedToJson(context, lCustKey, mFeedData));
						}
					}

					// "FeedList" is written only when the list was non-empty; an empty list leaves
					// the key out entirely.
					alljson.put("FeedList", jsonArrayData);
				}
				test = alljson.toString();
				LogPrint.v("", "getBPFeedAllDataToJSON: " + test.length());
			}		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			test = null;
		}
	
		return test;
	}
	
	/**
	 * Returns null for a null feed; if a put throws midway, the object built so far is returned
	 * with the later keys missing.
	 */
	public static JSONObject getBPFeedToJson(Context context, String lCustKey, BPFeedData data)
	{
		JSONObject jsonObject = new JSONObject();
		if(data != null)
		{
			try
			{
				jsonObject.put("FeedId", data.FeedId);
				jsonObject.put("OrgFeedId", data.mszOrgFeedId);
				jsonObject.put("PaperId", data.mnPaperId);
				jsonObject.put("FeedType", data.mnFeedType);
				jsonObject.put("FeedKind", data.mnFeedKind);
				jsonObject.put("IsShow", data.mbIsShow);
				jsonObject.put("SecretLevel", data.mnSecretLevel);
				jsonObject.put("FeedDate", data.mszFeedDate);
				jsonObject.put("CommentCount", data.mnCommentCount);
				jsonObject.put("LikeCount", data.mnLikeCount);
				jsonObject.put("ReviewRank", data.mnReviewRank);
				jsonObject.put("MainMsgMore", data.mIsMainMsgMore);
				
				// Title, main message and sub message are written only when non-empty, so a reader
				// must treat a missing key as an empty string.
				if(data.mszTitle != null && data.mszTitle.length() > 0)
				{
					jsonObject.put("Title", data.mszTitle);
				}
	
				if(data.szMainMessage != null && data.szMainMessage.length() > 0)
				{
					jsonObject.put("MainMsg", data.szMainMessage);
				}
	
				if(data.mszSubMessage != null && data.mszSubMessage.length() > 0)
				{
					jsonObject.put("SubMsg", data.mszSubMessage);
				}
				
				if(data.mArrayImageUrl != null && data.mArrayImageUrl.size() > 0)
				{
					// Images are stored as one string, not a JSONArray: the list ["a.jpg",
					// "b.jpg"] prints as "[a.jpg, b.jpg]", and removing every space turns it into
					// "[a.jpg,b.jpg]".
					String images = data.mArrayImageUrl.toString();
					String arrayImage = images.replaceAll(" ", "");
					jsonObject.put("Images", arrayImage);
				}
							
				// The user helper returns an empty object rather than null, so FeedUser and
				// OrgFeedUser are always present.
				JSONObject jsonFeedUser = getBPUserToJson(data.mBPFeedUser);
				jsonObject.put("FeedUser", jsonFeedUser);
				
				JSONObject jsonOrgFeedUser = getBPUserToJson(data.mBPOrgFeedUser);
				jsonObject.put("OrgFeedUser", jsonOrgFeedUser);
				
				if(data.mBPItem != null)
				{
					JSONObject jsonItem = getBPItemToJson(data.mBPItem);
					jsonObject.put("Item", jsonItem);
					
					// The reading is written only together with an item; a reading without an item
					// is dropped.
					if(data.mBpItemReading != null)
					{
						JSONObject jsonReading = getBPReadingToJson(context, lCustKey, data.mBpItemReading);
						jsonObject.put("LoginerReading", jsonReading);
						
					}
				}
				
				// The default source id of -1 means there is no source. The source feed is
				// serialized by recursion without the ten-entry cap, so a chain of source feeds
				// nests to its full depth.
				if(data.mnSourceId > 0 && data.mSourceFeedData != null)
				{
					jsonObject.put("SourceId", data.mnSourceId);
					JSONObject jsonSourceObject = getBPFeedToJson(context, lCustKey, data.mSourceFeedData);
					jsonObject.put("SourceFeed", jsonSourceObject);
				}
			
				// Unlike the messages above, the underline message is written even when it is
				// empty, as long as it is not null.
				if(data.mszUnderlineMessage != null)
				{
					jsonObject.put("UnderlineMsg", data.mszUnderlineMessage);
				}
				if(data.FeedLink != null)
				{
					jsonObject.put("FeedLink", data.FeedLink);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	

	/**
	 * Returns an empty object, not null, for a null user, unlike the item and reading helpers.
	 */
	public static JSONObject getBPUserToJson(BPUser user)
	{
		JSONObject jsonObject = new JSONObject();
		if(user != null)
		{
			try
			{
				jsonObject.put("Custkey", user.szCustKey);
				jsonObject.put("FaceImage", user.szFaceImage);
				jsonObject.put("NickName", user.szNickName);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return jsonObject;
	}
	
	public static JSONObject getBPItemToJson(BPItem item)
	{
		JSONObject jsonObject = new JSONObject();
		if(item != null)
		{
			try
			{
				jsonObject.put("ItemId", item.nItemId);
				jsonObject.put("Cover", item.szCover);
				jsonObject.put("BranchType", item.nBranchType);
				jsonObject.put("Author", item.szAuthor);
				jsonObject.put("Title", item.szTitle);
				jsonObject.put("ReaderCount", item.nReaderCount);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	/**
	 * Returns null for a null reading. ItemId, ReadYear and ReadMonth are written only when
	 * positive, and the reader user is stored under "Blog".
	 */
	public static JSONObject getBPReadingToJson(Context context, String lCustKey, BPReading meReading)
	{
		JSONObject jsonObject = new JSONObject();
		if(meReading != null)
		{
			try
			{
				if(meReading.mnItemId > 0)
				{
					jsonObject.put("ItemId", meReading.mnItemId);
				}
				
				if(meReading.mBPReaderUser != null)
				{
					JSONObject jo = getBPUserToJson(meReading.mBPReaderUser);
					jsonObject.put("Blog", jo);
				}
				
				// Rank and read status come from the status data the reading returns for the
				// current customer, and both are always written.
				BPItemStatusData itemStatusData = meReading.getMyCustBPItemStatusData();		
				jsonObject.put("ItemRank", itemStatusData.mnItemRank);
				jsonObject.put("ReadStatus", itemStatusData.mnReadStatus);
				
				if(itemStatusData.mnReadDate_year > 0)
				{
					jsonObject.put("ReadYear", itemStatusData.mnReadDate_year);
				}
				if(itemStatusData.mnReadDate_month > 0)
				{
					jsonObject.put("ReadMonth", itemStatusData.mnReadDate_month);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			jsonObject = null;
		}
		
		return jsonObject;
	}
}
