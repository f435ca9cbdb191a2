/*
 * Turns a feed list response into a JSON string for caching, turning each Feed into a JSONObject
 * with child objects for its item, reading, users and source feed. feedListToJson keeps at most
 * ten feeds and hands each to feedToJson. feedToJson calls itemToJson, readingToJson and
 * blogToJson and calls itself for a feed's source feed. Errors are printed and swallowed, so
 * callers get null or a partly filled object instead of an exception. qContext and NewsFeedInfoKey
 * are passed down but none of these methods reads them.
 */
package kr.co.belrolor.bookple.feedcache;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemFeedListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;

import kr.co.belrolor.bookple.log.BpLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedJsonConverter
{

	/**
	 * Returns null for a null response or when conversion throws; Cursor and FeedList are left out
	 * when absent or empty, so such a response yields "{}".
	 */
	public static String feedListToJson(Context qContext, String NewsFeedInfoKey, ItemFeedListResponse feedListResponse)
	{
		JSONObject jsonObj = null;
		String strJSON = null;

		if (feedListResponse != null)
		{
			try
			{
				jsonObj = new JSONObject();

				if (feedListResponse.getCursor() != null)   {
					JSONObject jsonCursor = new JSONObject();

					jsonCursor.put("topkey", feedListResponse.getCursor().getTopkey());
					jsonCursor.put("bottomkey", feedListResponse.getCursor().getBottomkey());
					jsonCursor.put("type", feedListResponse.getCursor().getType());

					jsonCursor.put("TotalRowCount", feedListResponse.getCursor().getTotalRowCount());

					jsonObj.put("Cursor", jsonCursor);

				}

				JSONArray jsonFeedList = new JSONArray();

				if (feedListResponse.getFeedList() != null
						&& feedListResponse.getFeedList().size() > 0) {

					int nSaveFeed = feedListResponse.getFeedList().size();

					// Only the first 10 feeds are cached
					nSaveFeed = nSaveFeed > 10 ? 10 : nSaveFeed;

					for (int i = 0; i < nSaveFeed; i++) {
						Feed curFeedData = feedListResponse.getFeedList().get(i);

						// Null entries are skipped but still use up one of the ten slots: 12 feeds
						// with the third one null give 9 objects.
						if (curFeedData != null) {
							JSONObject jsonObject = feedToJson(qContext, NewsFeedInfoKey, curFeedData);
							jsonFeedList.put(jsonObject);
						}
					}
					jsonObj.put("FeedList", jsonFeedList);

				}


				String strResult = jsonObj.toString();

				BpLog.verbose("", "getBPFeedAllDataToJSON: " + strResult.length());

				strJSON = strResult;

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}


		return strJSON;

	}


	/**
	 * Returns null for a null feed; because the object is created before any put, a failure
	 * partway still returns the keys written up to that point.
	 */
	public static JSONObject feedToJson(Context qContext, String NewsFeedInfoKey, Feed sourceBP)
	{
		JSONObject jsonObject = null;

		if(sourceBP != null)
		{
			try {
				jsonObject = new JSONObject();

				jsonObject.put("FeedId", sourceBP.getFeedId());
				jsonObject.put("OrgFeedId", sourceBP.getOrgFeedId());
				jsonObject.put("PaperId", sourceBP.getPaperId());
				jsonObject.put("FeedType", sourceBP.getFeedType());
				jsonObject.put("FeedKind", sourceBP.getFeedKind());
				jsonObject.put("IsShow", sourceBP.getIsShow());
				jsonObject.put("SecretLevel", sourceBP.getSecretLevel());
				jsonObject.put("FeedDate", sourceBP.getFeedDate());
				jsonObject.put("CommentCount", sourceBP.getCommentCount());
				jsonObject.put("LikeCount", sourceBP.getLikeCount());
				jsonObject.put("ReviewRank", sourceBP.getReviewRank());
				jsonObject.put("MainMsgMore", sourceBP.isMainMsgMore());


				// Null or empty Title, MainMsg and SubMsg are left out, so a reader must treat a
				// missing key as empty.
				if(sourceBP.getTitle() != null) {
					if(sourceBP.getTitle().length() > 0) {
						jsonObject.put("Title", sourceBP.getTitle());
					}
				}
				if(sourceBP.getMainMsg() != null) {
					if (sourceBP.getMainMsg().length() > 0) {
						jsonObject.put("MainMsg", sourceBP.getMainMsg());
					}
				}
				if(sourceBP.getSubMsg() != null) {
					if(sourceBP.getSubMsg().length() > 0) {

						jsonObject.put("SubMsg", sourceBP.getSubMsg());
					}
				}


				if(sourceBP.getImageList() != null) {
					if (sourceBP.getImageList().size() > 0) {
						// Images is stored as the list's toString text with every space removed,
						// not as a JSONArray; spaces inside entries are removed too.
						jsonObject.put("Images", sourceBP.getImageList().toString().replaceAll(" ", ""));
					}
				}


				// blogToJson never returns null, so FeedUser and OrgFeedUser are always present,
				// as an empty object when the user is null.
				jsonObject.put("FeedUser", blogToJson(sourceBP.getFeedUser()));
				jsonObject.put("OrgFeedUser", blogToJson(sourceBP.getOrgFeedUser()));


				if(sourceBP.getItem() != null)
				{
					jsonObject.put("Item", itemToJson(sourceBP.getItem()));
					// LoginerReading is written only when the feed also has an Item.
					if(sourceBP.getLoginerReading() != null)
					{
						jsonObject.put("LoginerReading", readingToJson(sourceBP.getLoginerReading()));
					}
				}


				// Recurses once per level of source feed, so nesting depth follows the source
				// chain; SourceId is written only together with a non-null SourceFeed.
				if (sourceBP.getSourceId() > 0 && sourceBP.getSourceFeed() != null)
				{
					jsonObject.put("SourceId", sourceBP.getSourceId());
					jsonObject.put("SourceFeed", feedToJson(qContext, NewsFeedInfoKey, sourceBP.getSourceFeed()));

				}

				// Only null is checked here, so unlike Title an empty UnderlineMsg or FeedLink is
				// still written.
				if(sourceBP.getUnderlineMsg() != null) {
					jsonObject.put("UnderlineMsg", sourceBP.getUnderlineMsg());
				}
				if(sourceBP.getFeedLink() != null) {
					jsonObject.put("FeedLink", sourceBP.getFeedLink());
				}


			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jsonObject;
	}


	/**
	 * Returns null for a null item and otherwise writes all six keys; org.json's put removes the
	 * key when the value is a null object.
	 */
	public static JSONObject itemToJson(Item sourceItem)
	{
		JSONObject jsonObject = null;

		if(sourceItem != null)
		{
			jsonObject = new JSONObject();

			try
			{

				jsonObject.put("ItemId", sourceItem.getItemId());
				jsonObject.put("Cover", sourceItem.getCover());
				jsonObject.put("BranchType", sourceItem.getBranchType());
				jsonObject.put("Author", sourceItem.getAuthor());
				jsonObject.put("Title", sourceItem.getTitle());
				jsonObject.put("ReaderCount", sourceItem.getReaderCount());

			} catch (JSONException e)
			{

				e.printStackTrace();
			}
		}

		return jsonObject;

	}

	/**
	 * Returns null for a null reading; ItemId, ReadYear and ReadMonth appear only when positive,
	 * while ItemRank and ReadStatus are always written.
	 */
	public static JSONObject readingToJson(Reading sourceReading)
	{
		JSONObject jsonObject = null;

		if (sourceReading != null)
		{
			jsonObject = new JSONObject();

			try
			{

				if (sourceReading.getItemId() > 0)
				{
					jsonObject.put("ItemId", sourceReading.getItemId());
				}

				if (sourceReading.getBlog() != null)
				{
					jsonObject.put("Blog", blogToJson(sourceReading.getBlog()));
				}
				jsonObject.put("ItemRank", sourceReading.getItemRank());
				jsonObject.put("ReadStatus", sourceReading.getReadStatus());

				if (sourceReading.getReadYear() > 0)
				{
					jsonObject.put("ReadYear", sourceReading.getReadYear());
				}
				if (sourceReading.getReadMonth() > 0)
				{
					jsonObject.put("ReadMonth", sourceReading.getReadMonth());
				}

			} catch (JSONException e)
			{

				e.printStackTrace();
			}
		}

		return jsonObject;

	}

	/**
	 * Always returns an object, an empty one for a null blog, so callers can put the result
	 * without a null check.
	 */
	public static JSONObject blogToJson(Blog sourceBlog)
	{
		JSONObject jsonObject = new JSONObject();

		if (sourceBlog != null)
		{

			try
			{

				// The stored key is "Custkey", and a reader of the cache has to use that exact
				// spelling.
				jsonObject.put("Custkey", sourceBlog.getCustKey());

				jsonObject.put("FaceImage", sourceBlog.getFaceImage());
				jsonObject.put("NickName", sourceBlog.getNickName());
			} catch (JSONException e)
			{

				e.printStackTrace();
			}
		}


		return jsonObject;

	}


}
