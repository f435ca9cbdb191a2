/*
 * Turns server JSON responses into the app's data objects. A raw string is parsed into a
 * JSONObject, its Result and ErrMsg fields are read into a result object, and nested objects go to
 * the smaller parsers for items, users, blogs, readings and feeds. Each result reader shares one
 * rule: a session-expired or unsupported-app-version code stores the given Context in the static
 * appContext, then sends a broadcast on sendAction, so callers need not check those codes
 * themselves. Because appContext is static, it is shared by every caller and also feeds the
 * reading-list parser in parseFeed.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import kr.co.belrolor.bookple.BPDataType.AResult;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemRelatedLeaderUser;
import kr.co.belrolor.bookple.BPDataType.BPSearch.BPSearchBarcode;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPItemStatusData;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.BPDataType.DefineData.BPDefineAPIData;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.BpLog;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ApiResponseParser {
	/**
	 * Static and shared across all callers. In this class it is written only by setAppContext,
	 * which the result parsers call just before a broadcast. It is read by the broadcast methods
	 * and by parseFeed, and while it is null the two broadcast methods send nothing.
	 */
	public static Context appContext = null;
	/**
	 * Action string of every broadcast sent here; a receiver must register for this exact action
	 * to hear of session or version failures.
	 */
	public static String sendAction = "kr.co.belrolor.bpmanager.send";

	/**
	 * Never returns null: on a parse or field failure the outer catch returns the object as filled
	 * so far. The error fields are copied from parseChecked first, so a failed result still
	 * carries its code and message. Item is parsed only when the code is 1.
	 */
	public static BPSearchBarcode parseSearchBarcode(String response, Context context)
	{
		JSONParser parser = new JSONParser();
		JSONObject responseJson = null;
		BPSearchBarcode searchBarcode = new BPSearchBarcode();

		try
		{
			responseJson = (JSONObject)parser.parse(response);
			BPResult bpResult = parseChecked(responseJson, context);
			searchBarcode.ErrorMessage = bpResult.ErrorMessage;
			searchBarcode.nErrorResult = bpResult.nErrorResult;

			// null 처리
			try {
			// Count is read before the success check so a failure result can also carry it; a
			// missing or non-numeric Count leaves the default.
			searchBarcode.count = Integer.parseInt(responseJson.get("Count") .toString());
			} catch(Exception e)
			{}
			if (bpResult.nErrorResult == 1)
			{
				// parseBPItem throws on a missing required key. That exception lands in the outer
				// catch, so bpItem stays unset while the error fields already copied remain.
				searchBarcode.bpItem = parseBPItem((JSONObject)responseJson.get("Item"));

				// null 처리
				try {
					searchBarcode.count = Integer.parseInt(responseJson.get("Count") .toString());
				} catch(Exception e)
				{}

				searchBarcode.ErrorMessage = bpResult.ErrorMessage;
				searchBarcode.nErrorResult = bpResult.nErrorResult;
			}
		}catch (Exception e)
		{

		}

		return searchBarcode;
	}


	/**
	 * Returns null for a null or empty object. ItemId, Cover, BranchType, Author, Title,
	 * CoverWidth and CoverHeight are required: if one is missing, toString throws a
	 * NullPointerException that escapes to the caller. ISBN and the counts keep their defaults
	 * when absent or malformed.
	 */
	public static BPItem parseBPItem(JSONObject itemJson)
	{
		BPItem bpItem = null;
		if (itemJson != null && itemJson.size() > 0) {
			bpItem = new BPItem();
			bpItem.nItemId = Integer.parseInt(itemJson.get("ItemId").toString());

			// null 처리
			try {
				bpItem.ISBN = itemJson.get("ISBN").toString();
			} catch(Exception e)
			{}
			bpItem.szCover = itemJson.get("Cover").toString();
			bpItem.nBranchType = Integer.parseInt(itemJson.get("BranchType").toString());
			bpItem.szAuthor = itemJson.get("Author").toString();
			bpItem.szTitle = itemJson.get("Title").toString();
			bpItem.nCoverWidth = Integer.parseInt(itemJson.get("CoverWidth").toString());
			bpItem.nCoverHeight = Integer.parseInt(itemJson.get("CoverHeight").toString());

			// null 처리
			try {
				bpItem.nWishReaderCount = Integer.parseInt(itemJson.get("WishReaderCount").toString());
			} catch(Exception e)
			{}
			// null 처리
			try {
				bpItem.nReaderCount = Integer.parseInt(itemJson.get("ReaderCount").toString());
			} catch(Exception e)
			{}
			// null 처리
			try {
				bpItem.nIngReaderCount = Integer.parseInt(itemJson.get("IngReaderCount").toString());
			} catch(Exception e)
			{}
			// null 처리
			try {
				bpItem.nTotalReviewCount = Integer.parseInt(itemJson.get("TotalReviewCount").toString());
			} catch(Exception e)
			{}
			// null 처리
			try {
				bpItem.nTotalReviewRank = Integer.parseInt(itemJson.get("TotalReviewRank").toString());
			} catch (Exception e)
			{}

			// CoverBest is optional and checked by key, so szCoverBest keeps its default when the
			// server omits it.
			if (itemJson.containsKey("CoverBest")) {
				bpItem.szCoverBest = itemJson.get("CoverBest").toString();
			}
		}
		return bpItem;
	}

	/**
	 * Each field is read only if its key exists. The constructor runs last, so if any present
	 * value fails to parse, the catch returns null instead of a partial object. A Blog key holding
	 * an empty object makes parseBPUser return null, which replaces the default BPUser.
	 */
	public static BPReading parseBPReading(Context context, JSONObject bpReadingJson, String addValue)
	{
		BPReading bpReading = null;
		int itemId = -1;
		BPUser bpUser = new BPUser();
		BPItemStatusData bpStatusData = new BPItemStatusData();

		try
		{

			if (bpReadingJson.containsKey("ItemId")) {
				itemId = Integer.parseInt(bpReadingJson.get("ItemId").toString());
			}
			if (bpReadingJson.containsKey("Blog")) {
				bpUser =  parseBPUser((JSONObject)bpReadingJson.get("Blog"));
			}
			if (bpReadingJson.containsKey("ItemRank")) {
				bpStatusData.mnItemRank = Integer.parseInt(bpReadingJson.get("ItemRank").toString());
			}
			if (bpReadingJson.containsKey("ReadStatus")) {
				bpStatusData.mnReadStatus = Integer.parseInt(bpReadingJson.get("ReadStatus").toString());
			}

			if (bpReadingJson.containsKey("ReadYear")) {
				bpStatusData.mnReadDate_year = Integer.parseInt(bpReadingJson.get("ReadYear").toString());
			}

			if (bpReadingJson.containsKey("ReadMonth")) {
				bpStatusData.mnReadDate_month = Integer.parseInt(bpReadingJson.get("ReadMonth").toString());
			}

			bpReading = new BPReading(context, bpUser, itemId, bpStatusData, addValue);
		}catch (Exception e)
		{

		}
		return bpReading;
	}

	/**
	 * Returns null for a null or empty object. Otherwise Custkey, FaceImage and NickName must all
	 * be present, or toString throws to the caller.
	 */
	public static BPUser parseBPUser(JSONObject bpUserJson)
	{
		BPUser bpUser = null;
		 if (bpUserJson != null && bpUserJson.size() > 0) {
			 bpUser = new BPUser();
			 bpUser.szCustKey = bpUserJson.get("Custkey").toString();
			 bpUser.szFaceImage = bpUserJson.get("FaceImage").toString();
			 bpUser.szNickName = bpUserJson.get("NickName").toString();
		}
		return bpUser;
	}

	/**
	 * Same field rules as parseBPItem, but it fills the Item model through setters. Input that is
	 * null or empty gives null, and a missing required key throws. ISBN, the counts and CoverBest
	 * fall back to defaults.
	 */
	public static Item parseItem(JSONObject itemJson)
	{
		Item item = null;

		if (itemJson != null && itemJson.size() > 0) {
			item = new Item();
			item.setItemId(Integer.parseInt(itemJson.get("ItemId").toString()));

			// null 처리
			try {
				item.setIsbn(itemJson.get("ISBN").toString());
			} catch(Exception e)
			{}
			item.setCover(itemJson.get("Cover").toString());
			item.setBranchType(Integer.parseInt(itemJson.get("BranchType").toString()));
			item.setAuthor(itemJson.get("Author").toString());
			item.setTitle(itemJson.get("Title").toString());
			item.setCoverWidth(Integer.parseInt(itemJson.get("CoverWidth").toString()));
			item.setCoverHeight(Integer.parseInt(itemJson.get("CoverHeight").toString()));
			// null 처리
			try {
				item.setWishReaderCount(Integer.parseInt(itemJson.get("WishReaderCount").toString()));
			} catch(Exception e)
			{}
			// null 처리
			try {
				item.setReaderCount(Integer.parseInt(itemJson.get("ReaderCount").toString()));
			} catch(Exception e)
			{}
			// null 처리
			try {
				item.setIngReaderCount(Integer.parseInt(itemJson.get("IngReaderCount").toString()));
			} catch(Exception e)
			{}
			// null 처리
			try {
				item.setTotalReviewCount(Integer.parseInt(itemJson.get("TotalReviewCount").toString()));
			} catch(Exception e)
			{}
			// null 처리
			try {
				item.setTotalReviewRank(Integer.parseInt(itemJson.get("TotalReviewRank").toString()));
			}catch(Exception e)
			{}


			if (itemJson.containsKey("CoverBest")) {
				item.setCoverBest(itemJson.get("CoverBest").toString());
			}


		}

		return item;
	}


	/**
	 * Unlike parseBPReading, this always returns a Reading object. Fields set before a failing
	 * value are kept and the rest stay at their defaults, because the catch falls through to the
	 * return.
	 */
	public static Reading parseReadingData(Context context, JSONObject bpReadingJson, String addValue){
		Reading readingData = new Reading();
		BPItemStatusData itemStatusData = new BPItemStatusData();
		Blog blog = new Blog();

		try
		{
			if (bpReadingJson.containsKey("ItemId")) {
				readingData.setItemId(Integer.parseInt(bpReadingJson.get("ItemId").toString()));
			}

			if (bpReadingJson.containsKey("Blog")) {
				readingData.setBlog(parseBlog((JSONObject)bpReadingJson.get("Blog")));
			}

			if (bpReadingJson.containsKey("ItemRank")) {
				readingData.setItemRank(Integer.parseInt(bpReadingJson.get("ItemRank").toString()));
			}

			if (bpReadingJson.containsKey("ReadStatus")) {
				readingData.setReadStatus(Integer.parseInt(bpReadingJson.get("ReadStatus").toString()));
			}

			if (bpReadingJson.containsKey("ReadYear")) {
				readingData.setReadYear(Integer.parseInt(bpReadingJson.get("ReadYear").toString()));
			}

			if (bpReadingJson.containsKey("ReadMonth")) {
				readingData.setReadMonth(Integer.parseInt(bpReadingJson.get("ReadMonth").toString()));
			}
		}catch (Exception e)
		{

		}

		return readingData;
	}



	/**
	 * An empty object yields -1. A missing Result yields -2 and a toast, and a missing ErrMsg gets
	 * a fixed message. If parsing or the cast throws, only ErrorMessage is set and nErrorResult
	 * keeps BPResult's starting value. For example, {"Result":1} gives code 1 with the NO Result
	 * Data message.
	 */
	public static BPResult parseApiResultJson(String jsonData, Context context)
	{
		JSONObject jsonObject = null;
		BPResult bpResult = new BPResult();
		JSONParser parser = new JSONParser();

		try {
			jsonObject = (JSONObject)parser.parse(jsonData);

			if(jsonObject.size() > 0){
				if(jsonObject.containsKey("Result")){
					bpResult.nErrorResult = Integer.parseInt(jsonObject.get("Result").toString());

				}else{
					bpResult.nErrorResult = -2;
					Toast.makeText(context, "서버로부터 정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
				}
				if(jsonObject.containsKey("ErrMsg")){
					bpResult.ErrorMessage = jsonObject.get("ErrMsg").toString();
				}else{
					bpResult.ErrorMessage = "NO Result Data";
				}
				// The context is stored before broadcasting because the broadcast methods read
				// only the static appContext.
				if (bpResult.nErrorResult == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) // session expired
				{
					setAppContext(context);
					broadcastSessionExpired();
				}
				else if (bpResult.nErrorResult == BPResultType.SERVER_RESULT_NOSUPPORT_APPVERSION)
				{
					setAppContext(context);
					broadcastAppVersionUnsupported();					}
			}else{
				bpResult.nErrorResult = -1;
				bpResult.ErrorMessage = "no API DATA";
			}

		} catch (Exception e) {
			bpResult.ErrorMessage = "서버로부터 응답이 없습니다.";
			BpLog.verbose("", "[JSON_To_DataWithDB] e:  " + e);
		}// try
		return bpResult;
	}

	/**
	 * Same rules as parseApiResultJson for an object that is already parsed, but with no toast. A
	 * null object returns a fresh BPResult with no broadcast. Exceptions are swallowed, so the
	 * partly filled result is returned.
	 */
	public static BPResult parseResult(JSONObject bpResult, Context context)
	{
		BPResult bpResultObject = new BPResult();
		if (bpResult == null) {
			return bpResultObject;
		}

		try {
			if (bpResult != null && bpResult.size() > 0)
			{
				if(bpResult.containsKey("Result")){
					bpResultObject.nErrorResult = Integer.parseInt(bpResult.get("Result").toString());
				}else{
					bpResultObject.nErrorResult = -2;
				}
				if(bpResult.containsKey("ErrMsg")){
					bpResultObject.ErrorMessage = bpResult.get("ErrMsg").toString();
				}else{
					bpResultObject.ErrorMessage = "NO Result Data";
				}
				if (bpResultObject.nErrorResult == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) // session expired
				{
					setAppContext(context);
					broadcastSessionExpired();
				}
				else if (bpResultObject.nErrorResult == BPResultType.SERVER_RESULT_NOSUPPORT_APPVERSION)
				{
					setAppContext(context);
					broadcastAppVersionUnsupported();
				}
			}
		}catch (Exception e)
		{

		}
		return bpResultObject;

	}
	/**
	 * Maps an empty object to -1 with a fixed message and hands anything else to parseResult,
	 * which applies the session and version broadcasts.
	 */
	public static BPResult parseChecked(JSONObject bpResult, Context context)
	{
		BPResult bpResultObject = new BPResult();

		if (bpResult.size() > 0)
		{
			bpResultObject = parseResult(bpResult, context);
		}else {
			bpResultObject.nErrorResult = -1;
			bpResultObject.ErrorMessage = "no API DATA";
		}
		return bpResultObject;
	}


	/**
	 * Deserializes the whole response with Gson into AResult and runs the same session and version
	 * broadcasts. When Gson yields null or throws, control falls past the try to the fallback. The
	 * fallback shows a toast and returns Result -2, so callers always get a non-null object.
	 */
	public static AResult parseAResult(String response, Context context)
	{
		AResult aResult = new AResult();


		try
		{
			aResult = new Gson().fromJson(response, AResult.class);
			if (aResult != null)
			{
				if (aResult.Result == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) // session expired
				{
					setAppContext(context);
					broadcastSessionExpired();
				}
				else if (aResult.Result == BPResultType.SERVER_RESULT_NOSUPPORT_APPVERSION)
				{
					setAppContext(context);
					broadcastAppVersionUnsupported();
				}

				return aResult;
			}}catch (Exception e)
		{
			BpLog.verbose("", "[JSON_To_DataWithDB] e:  " + e);
		}

		// 서버에서 응답이 없을 경우는 예외처리
		Toast.makeText(context, "서버로부터 정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
		// This is reached with null when Gson returned null, so a fresh object is needed before
		// its fields are set.
		if (aResult == null) {
			aResult = new AResult();
		}
		aResult.Result = -2;
		aResult.ErrMsg = "서버로부터 응답이 없습니다.";
		return aResult;

	}


	/**
	 * Returns null, not an empty list, for a null or empty array. An empty element object becomes
	 * a null entry because parseBlog returns null for it.
	 */
	public static ArrayList<Blog> parseBlogList(JSONArray jsonArray)
	{
		ArrayList<Blog> blogList = null;

		if (jsonArray != null && jsonArray.size() > 0) {
			blogList = new ArrayList<Blog>();

			for (int i = 0; i < jsonArray.size(); i++) {
				blogList.add(parseBlog((JSONObject)jsonArray.get(i)));
			}
		}
		return blogList;
	}

	public static Blog parseBlog(JSONObject blogJson)
	{
		Blog blog = null;
		if (blogJson != null && blogJson.size() > 0) {
			blog = new Blog();
			blog.setCustKey(blogJson.get("Custkey").toString());
			blog.setFaceImage(blogJson.get("FaceImage").toString());
			blog.setNickName(blogJson.get("NickName").toString());
		}
        return blog;
	}


	/**
	 * The keys read at the top are required: if one is absent, toString, parseInt or the cast
	 * throws, and the method declares that exception to its caller. Later keys are checked with
	 * containsKey, and a few of them are wrapped so bad values keep their defaults.
	 */
	public static Feed parseFeed(JSONObject jsonFeed, String userCustKey, Context context) throws Exception{
        Feed feed = new Feed();
        feed.setFeedId(jsonFeed.get("FeedId").toString());
		feed.setOrgFeedId(jsonFeed.get("OrgFeedId").toString());
        feed.setPaperId(Integer.parseInt(jsonFeed.get("PaperId").toString()));
        feed.setFeedType(Integer.parseInt(jsonFeed.get("FeedType").toString()));
        feed.setFeedKind(Integer.parseInt(jsonFeed.get("FeedKind").toString()));
        // IsShow is cast directly, so it must be a JSON boolean; a string value throws
        // ClassCastException.
        feed.setIsShow((Boolean)jsonFeed.get("IsShow"));
        feed.setSecretLevel(Integer.parseInt(jsonFeed.get("SecretLevel").toString()));
        feed.setFeedDate(jsonFeed.get("FeedDate").toString());
        feed.setCommentCount(Integer.parseInt(jsonFeed.get("CommentCount").toString()));
        feed.setLikeCount(Integer.parseInt(jsonFeed.get("LikeCount").toString()));
        feed.setReviewRank(Integer.parseInt(jsonFeed.get("ReviewRank").toString()));
        feed.setLoginerLikeType(Integer.parseInt(jsonFeed.get("LoginerLikeType").toString()));

        if(jsonFeed.containsKey("Title")){
            feed.setTitle(jsonFeed.get("Title").toString());
        }
        if(jsonFeed.containsKey("MainMsg")){
            feed.setMainMsg(jsonFeed.get("MainMsg").toString());
			// MainMsgHtml is built from a copy, leaving MainMsg unchanged. For example, <a
			// href="/b" target="_new" data-itemid="7"> becomes <a href="/b?itemid=7">, and each
			// CRLF becomes a br tag.
			String ss = feed.getMainMsg();
				// turn the item / user attributes of links into query parameters
				if(ss.contains("<a"))
					ss=ss.replace("\" target=\"_new\" data-itemid=\"","?itemid=");
				if(ss.contains("<a"))
					ss=ss.replace("\" target=\"_new\" data-custkey=\"","?custkey=");
			if(ss.contains("\r\n"))
			{
				ss=ss.replace("\r\n","<br/>");
			}

			// The grey trailing label is appended only when MainMsgMore is true; a non-boolean
			// value makes the cast throw and the label is skipped.
			if(jsonFeed.containsKey("MainMsgMore"))
			{
				try {
					feed.setMainMsgMore((Boolean) jsonFeed.get("MainMsgMore"));
					if(feed.isMainMsgMore())
						ss+="<font color=#989898>"+" 계속읽기"+"</font>"+" ";
				}
				catch (Exception e)
				{

				}

			}
			// Feed types 12 through 16 inclusive get a second grey label. A type 14 feed with
			// MainMsgMore true therefore ends with both labels.
			if(feed.getFeedType()>=12&&feed.getFeedType()<=16)
			{
				ss+="<font color=#989898>"+" 더보기"+"</font>"+" ";
			}
			feed.setMainMsgHtml(ss);
		}
        if(jsonFeed.containsKey("SubMsg")){
            feed.setSubMsg(jsonFeed.get("SubMsg").toString());
        }
        if(jsonFeed.containsKey("Images")){
            String images = jsonFeed.get("Images").toString();
            // The Images string is split on commas and each token is trimmed, then appended to any
            // list the Feed already holds. For example, "a.jpg, b.jpg" adds a.jpg and b.jpg.
            // StringTokenizer skips empty tokens, so "a.jpg,,b.jpg" also yields two entries.
            if(images != null && !images.equals("")) {
                StringTokenizer st = new StringTokenizer(images, ",");
                List<String> feedImageList = feed.getImageList();

                if (feedImageList == null) {
                    feedImageList = new ArrayList<String>();
                }
                while (st.hasMoreTokens()) {
                    feedImageList.add(st.nextToken().trim());
                }
                feed.setImageList(feedImageList);
            }
        }

        JSONObject jsonFeedUser = (JSONObject)jsonFeed.get("FeedUser");
        if(jsonFeedUser != null && jsonFeedUser.size() > 0){
            feed.setFeedUser(parseBlog(jsonFeedUser));
        }
		// When OrgFeedUser is present and non-empty, it is passed to setFeedUser after FeedUser,
		// so its blog takes the place of the FeedUser one.
		jsonFeedUser = (JSONObject)jsonFeed.get("OrgFeedUser");
		if(jsonFeedUser != null && jsonFeedUser.size() > 0){
			feed.setFeedUser(parseBlog(jsonFeedUser));
		}



        // An absent or empty Item sets the item to null explicitly.
        JSONObject jsonItem = (JSONObject)jsonFeed.get("Item");
        if(jsonItem != null && jsonItem.size() > 0){
            feed.setItem(parseItem(jsonItem));
        }else{
            feed.setItem(null);
        }

        JSONObject jsonLoginerReading = (JSONObject)jsonFeed.get("LoginerReading");
        if(jsonLoginerReading != null && jsonLoginerReading.size() > 0){
            feed.setLoginerReading(parseReadingData(context, jsonLoginerReading, userCustKey));
        }

        if(jsonFeed.containsKey("SourceId")){
            feed.setSourceId(Integer.parseInt(jsonFeed.get("SourceId").toString()));
        }

        if(jsonFeed.containsKey("UnderlineMsg")){
            feed.setUnderlineMsg(jsonFeed.get("UnderlineMsg").toString());
        }

        if(jsonFeed.containsKey("TargetBlogList")){
            feed.setTargetBlogList(parseBlogList((JSONArray)jsonFeed.get("TargetBlogList")));
        }

		if(jsonFeed.containsKey("TargetReadingList")){
			// This branch uses the static appContext, not the context argument, for both the
			// parser and the session custkey, so it depends on appContext having been set earlier.
			BPBooksJSONParser readingParser = new BPBooksJSONParser(appContext);
			feed.setTargetReadingList(readingParser.parseReadingViews((JSONArray)jsonFeed.get("TargetReadingList"), SessionManager.getCustKey(appContext)));
		}

		if(jsonFeed.containsKey("FeedLink")){
			feed.setFeedLink(jsonFeed.get("FeedLink").toString());
		}

		if(jsonFeed.containsKey("IsSpoiler")){
			try{
			feed.setSpoiler((Boolean)jsonFeed.get("IsSpoiler"));
			}
			catch(Exception e)
			{}
		}
		if(jsonFeed.containsKey("YearsAgo")){
			try{
				feed.setYearsAgo(Integer.parseInt(jsonFeed.get("YearsAgo").toString()));
			}
			catch(Exception e)
			{}

		}
		if(jsonFeed.containsKey("CopyType")){
			try{
				feed.setCopyType(Integer.parseInt(jsonFeed.get("CopyType").toString()));
			}
			catch(Exception e)
			{}

		}

        return feed;
    }






	/**
	 * Always returns a list, which is empty for a null array. Each element supplies both the
	 * leader fields and, through parseBPReading on the same object, the reading data. A reading
	 * that fails to parse is stored as null, but the user entry is still added.
	 */
	public static ArrayList<BPItemRelatedLeaderUser> parseRelatedLeaderUsers(JSONArray jsonArray, Context context)
	{
		ArrayList<BPItemRelatedLeaderUser> bpRelatedLeaderUserList  = new ArrayList<BPItemRelatedLeaderUser>();
		if (jsonArray != null)
		{
			JSONObject jsonData = null;
			BPItemRelatedLeaderUser bpItemRelatedLeaderUser = null;

			for (int i=0; i<jsonArray.size(); i++)
			{
				jsonData = (JSONObject)jsonArray.get(i);
				bpItemRelatedLeaderUser = new BPItemRelatedLeaderUser();

				if (jsonData.containsKey("LeaderRank")) {
					// null 처리
					try {
						bpItemRelatedLeaderUser.nLeaderLevel = Integer.parseInt(jsonData.get("LeaderRank").toString());
					} catch (Exception e)
					{}
				}
				if (jsonData.containsKey("FriendStatus")) {
					// null 처리
					try {
						bpItemRelatedLeaderUser.nFriendStatus = Integer.parseInt(jsonData.get("FriendStatus").toString());
					} catch (Exception e)
					{}
				}

				bpItemRelatedLeaderUser.bpReading = parseBPReading(context, jsonData, null);
				bpRelatedLeaderUserList.add(bpItemRelatedLeaderUser);
			}
		}
		return bpRelatedLeaderUserList;
	}


	/**
	 * The extra carries the version code under the MANGERMESSAGE_BPRESULT key, which receivers
	 * read to tell the two broadcasts apart.
	 */
	public static void broadcastAppVersionUnsupported()
	{
		if (appContext != null)
		{
			Intent toMyBookIntent = new Intent(sendAction).putExtra(BPDefineAPIData.MANGERMESSAGE_BPRESULT, BPResultType.SERVER_RESULT_NOSUPPORT_APPVERSION);
			appContext.sendBroadcast(toMyBookIntent);
		}
	}

	/**
	 * Same broadcast as broadcastAppVersionUnsupported, with -99.
	 */
	public static void broadcastSessionExpired()
	{
		if (appContext != null)
		{
			Intent toMyBookIntent = new Intent(sendAction).putExtra(BPDefineAPIData.MANGERMESSAGE_BPRESULT, BPResultType.SERVER_RESULT_ERRORUSERTOKEN);
			appContext.sendBroadcast(toMyBookIntent);
		}
	}

	/**
	 * Sends through the given context and leaves the static appContext untouched, so it works
	 * before any result parser has stored one.
	 */
	public static void notifySessionExpired(Context context)
	{
		if (context != null)
		{
			Intent toMyBookIntent = new Intent(sendAction).putExtra(BPDefineAPIData.MANGERMESSAGE_BPRESULT, BPResultType.SERVER_RESULT_ERRORUSERTOKEN);
			context.sendBroadcast(toMyBookIntent);
		}
	}

	/**
	 * Overwrites the shared context for all later broadcasts and feed parsing; passing null stops
	 * the broadcasts.
	 */
	public static void setAppContext(Context context)
	{
		appContext = context;
	}

}
