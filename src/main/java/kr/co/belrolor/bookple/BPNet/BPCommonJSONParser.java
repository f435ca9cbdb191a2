/*
 * Turns the server's JSON replies into the app's data objects using json-simple. Each method that
 * takes raw text parses it, reads "Result" and "ErrMsg" through validateJsonData or
 * ParsingJSONToResult, and only on SERVER_RESULT_SUCCESS goes on to the object- and array-level
 * parsers for items, branches, browse categories, readings, feeds and leader lists. An
 * expired-token or unsupported-version code is broadcast with action INTENT_BPMGANER_SEND through
 * the static mContext, which is first replaced by the caller's context. The text-taking methods
 * catch every exception and return whatever they had built, so callers must check the result
 * fields instead of expecting a throw.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.StringTokenizer;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedCursorData;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendUser;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemRelatedLeaderUser;
import kr.co.belrolor.bookple.BPDataType.BPSearch.BPSearchBarcode;
import kr.co.belrolor.bookple.BPDataType.Common.BPBranch;
import kr.co.belrolor.bookple.BPDataType.Common.BPBranchList;
import kr.co.belrolor.bookple.BPDataType.Common.BPBrowse;
import kr.co.belrolor.bookple.BPDataType.Common.BPBrowseList;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPItemStatusData;
import kr.co.belrolor.bookple.BPDataType.Common.BPJinyBroweList;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPDataType.DefineData.BPDefineAPIData;
import kr.co.belrolor.bookple.BPUtil.LogPrint;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

//- Server Common Response데이터 Parsing Class
public class BPCommonJSONParser {

	/**
	 * Static, so one Context is shared by every instance and static method; the constructor and
	 * setContext overwrite it, and both the broadcasts and getFeeData's reading-list parsing
	 * depend on it being set.
	 */
	public static Context mContext;

	/*
	 * Using Broadcast Intent
	 * UserToken Error, NoSupport AppVersion
	 */
	public static String INTENT_BPMGANER_SEND = "kr.co.belrolor.bpmanager.send"; 

	/**
	 * Storing the application context here lets broadcasts and getFeeData work before any result
	 * has been parsed with a caller's context.
	 */
	public BPCommonJSONParser(Context contextApplication)
	{
		mContext = contextApplication;

	}

	public static void setContext(Context context)
	{
		mContext = context;
	}
	public static Context getContext()
	{
		return mContext;
	}
	
	//- Broadcast message - UserToken의 expired상태 전송
	public static void sendBroadCastTokenError(){
		// With no context stored the broadcast is silently dropped.
		if(mContext != null)
			mContext.sendBroadcast(new Intent(INTENT_BPMGANER_SEND).putExtra(BPDefineAPIData.MANGERMESSAGE_BPRESULT, BPResultType.SERVER_RESULT_ERRORUSERTOKEN));
	}
	//- Broadcast message - NoSupport AppVersion임을 전송
	public static void sendBroadCastNoSupportAppversion(){
		if(mContext != null)
			mContext.sendBroadcast(new Intent(INTENT_BPMGANER_SEND).putExtra(BPDefineAPIData.MANGERMESSAGE_BPRESULT, BPResultType.SERVER_RESULT_NOSUPPORT_APPVERSION));
	}
	//- Common Response데이터 Parsing후 기본적인 에러조건 Parsing
	public static BPResult validateJsonData(JSONObject jObject, Context context)
	{

		// An empty object yields SERVER_RESULT_NORESPONSE with "no API DATA"; a non-empty one is
		// delegated. A null jObject throws from size(), which the text-parsing callers catch.
		BPResult result = new BPResult();
		if(jObject.size() >0)
		{
			result = ParsingJSONToResult(jObject, context);

		}
		else
		{
			result.nErrorResult = BPResultType.SERVER_RESULT_NORESPONSE;
			result.ErrorMessage = "no API DATA";
		}
		return result;
	}

	//- Common Response데이터 String 입력 Parsing후 기본적인 에러조건 Parsing
	public static BPResult ParsingJSONToResult(String szRequestedData, Context context)
	{
		BPResult bpResult = new BPResult();

		JSONParser parser = new JSONParser();

		try
		{
			Object objWhole = parser.parse(szRequestedData);
			JSONObject Whole = (JSONObject)objWhole;
			if(Whole.size() >0)
			{
				if(Whole.containsKey("Result"))
				{
					// A non-numeric "Result" throws NumberFormatException, caught below, leaving
					// nErrorResult at whatever BPResult starts with.
					bpResult.nErrorResult = Integer.parseInt(Whole.get("Result").toString());
				}
				else
				{
					//- 서버로부터 데이터 파싱에러 
					bpResult.nErrorResult = BPResultType.SERVER_RESULT_NORESULTDATA;
					// Only this text overload shows a toast (it reads "could not get information
					// from the server"); the JSONObject overload sets the same code silently.
					Toast.makeText(context, "서버로부터 정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
				}

				if(Whole.containsKey("ErrMsg"))
				{
					bpResult.ErrorMessage = Whole.get("ErrMsg").toString();
				}
				else
				{
					bpResult.ErrorMessage = "NO Result Data";
				}

				//- ERROR UserToken case 
				if(bpResult.nErrorResult == BPResultType.SERVER_RESULT_ERRORUSERTOKEN)
				{
					// The caller's context replaces the shared mContext before broadcasting, so it
					// stays in place for later users such as getFeeData.
					setContext(context);
					sendBroadCastTokenError();
				}
				//- ERROR AppVerion case 
				else if(bpResult.nErrorResult == BPResultType.SERVER_RESULT_NOSUPPORT_APPVERSION)
				{
					setContext(context);
					sendBroadCastNoSupportAppversion();
				}
			}
			else
			{
				bpResult.nErrorResult = BPResultType.SERVER_RESULT_NORESPONSE;
				bpResult.ErrorMessage = "no API DATA";
			}
		}
		catch(Exception e)
		{
			// Malformed text, or a top level that is not an object (ClassCastException), lands
			// here and is only logged; the defaults in bpResult are returned.
			LogPrint.v("", "[JSON_To_DataWithDB] e:  "+e);
		}
		return bpResult;

	}

	//- Common Response데이터 Jsonobject 입력 Parsing후 기본적인 에러조건 Parsing
	public static BPResult ParsingJSONToResult(JSONObject jObject, Context context)
	{
		BPResult bpResult = new BPResult();

		try
		{
			// Null and empty objects both leave bpResult at its defaults here, whereas
			// validateJsonData marks an empty object as SERVER_RESULT_NORESPONSE.
			if(jObject != null)
			{

				if(jObject.size() >0)
				{
					if(jObject.containsKey("Result"))
					{
						bpResult.nErrorResult = Integer.parseInt(jObject.get("Result").toString());
					}
					else
					{
						//- 서버로부터 데이터 파싱에러 
						bpResult.nErrorResult = BPResultType.SERVER_RESULT_NORESULTDATA;
					}

					if(jObject.containsKey("ErrMsg"))
					{
						bpResult.ErrorMessage = jObject.get("ErrMsg").toString();
					}
					else
					{
						bpResult.ErrorMessage = "NO Result Data";
					}

					//- ERROR UserToken case
					if(bpResult.nErrorResult == BPResultType.SERVER_RESULT_ERRORUSERTOKEN)
					{
						setContext(context); 
						sendBroadCastTokenError();
					}
					//- ERROR AppVerion case 
					else if(bpResult.nErrorResult == BPResultType.SERVER_RESULT_NOSUPPORT_APPVERSION)
					{
						setContext(context);
						sendBroadCastNoSupportAppversion();
					}
				}
			}
		}
		catch(Exception e)
		{
		}
		return bpResult;

	}

	//- User데이터 input JsonObject
	public static BPUser BPUserParsing(JSONObject jObject)
	{
		// Returns null for a null or empty object; otherwise all three keys are required, and a
		// missing one throws NullPointerException out to the caller since nothing here catches it.
		BPUser bpUser = null;

		if(jObject != null)
		{
			if(jObject.size() >0)
			{
				bpUser = new BPUser();
				bpUser.szCustKey = jObject.get("Custkey").toString();
				bpUser.szFaceImage = jObject.get("FaceImage").toString();
				bpUser.szNickName = jObject.get("NickName").toString();
			}
		}
		return bpUser;
	}

	//- User arraydata를 input JsonArray
	public static ArrayList<BPUser> BPUserListParsing(JSONArray jsonArray)
	{
		// Returns null, not an empty list, for a null or empty array; an element that is an empty
		// object adds a null entry.
		ArrayList<BPUser> arrayBpUsers = null;
		if(jsonArray != null)
		{
			if(jsonArray.size() >0)
			{
				arrayBpUsers = new ArrayList<BPUser>();
				for(int i = 0; i<jsonArray.size(); i++)
				{
					JSONObject object = (JSONObject)jsonArray.get(i);
					arrayBpUsers.add(BPUserParsing(object));  
				}
			}
		}
		return arrayBpUsers;
	}

	//- FriendUser데이터 input JsonObject
	public static BPFriendUser BPFriendUserParsing(JSONObject jObject)
	{
		BPFriendUser bpFriendUserUser = null;

		if(jObject != null)
		{
			if(jObject.size() >0)
			{
				bpFriendUserUser = new BPFriendUser();

				// The name fields are nested under "Blog"; if it is absent the log call below
				// throws. The three counts are optional and keep their defaults when missing.
				JSONObject objUser = (JSONObject)jObject.get("Blog");

				LogPrint.v("", objUser.toString());

				bpFriendUserUser.szCustKey = objUser.get("Custkey").toString();
				bpFriendUserUser.szFaceImage = objUser.get("FaceImage").toString();
				bpFriendUserUser.szNickName = objUser.get("NickName").toString();

				if(jObject.containsKey("TogetherCount"))
				{
					bpFriendUserUser.nTogetherCount = Integer.parseInt(jObject.get("TogetherCount").toString());
				}

				if(jObject.containsKey("FriendStatus"))
				{
					bpFriendUserUser.nFriendStatus = Integer.parseInt(jObject.get("FriendStatus").toString());
				}

				if(jObject.containsKey("LeaderRank"))
				{
					bpFriendUserUser.nLeaderRank = Integer.parseInt(jObject.get("LeaderRank").toString());
				}
			}
		}
		return bpFriendUserUser;
	}

	//- Book데이터 input JsonObject
	public static BPItem BPItemParsing(JSONObject jObject)
	{

		BPItem bpItem = null;

		if(jObject != null)
		{
			if(jObject.size() >0)
			{
				bpItem = new BPItem();
				// ItemId, Cover, BranchType, Author, Title, CoverWidth and CoverHeight are
				// required and throw when missing; ISBN and each count are wrapped separately, so
				// one absent or non-numeric count does not stop the rest from being read.
				bpItem.nItemId = Integer.parseInt(jObject.get("ItemId").toString());
				try
				{
					bpItem.ISBN = jObject.get("ISBN").toString();
				}
				catch(Exception e){
					
				}
				bpItem.szCover = jObject.get("Cover").toString();
				bpItem.nBranchType = Integer.parseInt(jObject.get("BranchType").toString());
				bpItem.szAuthor = jObject.get("Author").toString();
				bpItem.szTitle = jObject.get("Title").toString();
				bpItem.nCoverWidth  = Integer.parseInt(jObject.get("CoverWidth").toString());
				bpItem.nCoverHeight  = Integer.parseInt(jObject.get("CoverHeight").toString());

				try
				{
					bpItem.nWishReaderCount = Integer.parseInt(jObject.get("WishReaderCount").toString());
				}
				catch(Exception e)
				{

				}


				try
				{
					bpItem.nReaderCount = Integer.parseInt(jObject.get("ReaderCount").toString());
				}
				catch(Exception e)
				{

				}

				try
				{
					bpItem.nIngReaderCount = Integer.parseInt(jObject.get("IngReaderCount").toString());
				}
				catch(Exception e)
				{

				}

				try
				{
					bpItem.nTotalReviewCount = Integer.parseInt(jObject.get("TotalReviewCount").toString());
				}
				catch(Exception e)
				{

				}

				try
				{
					bpItem.nTotalReviewRank = Integer.parseInt(jObject.get("TotalReviewRank").toString());
				}
				catch(Exception e)
				{

				}

				// CoverBest uses a key check rather than a catch; absent means the field keeps its
				// default.
				if(jObject.containsKey("CoverBest"))
					bpItem.szCoverBest = jObject.get("CoverBest").toString();
			}
		}
		return bpItem;
	}

	//- Book데이터 input String
	public static BPItem BPItemParsing(String szData, Context context)
	{
		JSONParser parser = new JSONParser();
		// This starting object is returned unchanged for any non-success result, so its error
		// fields do not carry the server's code. On success with no "Item" key,
		// BPItemParsing(null) returns null, the next assignment throws, and the method returns
		// null.
		BPItem item = new BPItem();

		try
		{
			Object objWhole = parser.parse(szData); 
			JSONObject Whole = (JSONObject)objWhole;

			BPResult bpresult = validateJsonData(Whole, context);

			if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
			{
				JSONObject itemObject = (JSONObject)Whole.get("Item");
				item = BPItemParsing(itemObject);
				item.ErrorMessage = bpresult.ErrorMessage;
				item.nErrorResult = bpresult.nErrorResult;
			}
		}
		catch(Exception e)
		{
		}

		return item;
	}

	//- Barcode / ISBN 데이터 input String
	public static BPSearchBarcode BPBarcodeParsing(String szData, Context context)
	{
		JSONParser parser = new JSONParser();
		BPSearchBarcode bpSearchBarcode = new BPSearchBarcode();

		try
		{
			Object objWhole = parser.parse(szData); 
			JSONObject Whole = (JSONObject)objWhole;

			BPResult bpresult = validateJsonData(Whole, context);
			// Error fields are copied before the success check so a failed lookup still reports
			// the server's code and message.
			bpSearchBarcode.ErrorMessage = bpresult.ErrorMessage;
			bpSearchBarcode.nErrorResult = bpresult.nErrorResult;

			try
			{
				// "Count" is read whatever the result; absent or non-numeric leaves the default.
				bpSearchBarcode.count = Integer.parseInt(Whole.get("Count").toString());
			}
			catch(Exception e)
			{

			}

			if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
			{
				JSONObject itemObject = (JSONObject)Whole.get("Item");
				// A missing "Item" makes bpItem null while the result still reports success.
				bpSearchBarcode.bpItem = BPItemParsing(itemObject);

				try
				{
					bpSearchBarcode.count = Integer.parseInt(Whole.get("Count").toString());
				}
				catch(Exception e)
				{
					
				}

				bpSearchBarcode.ErrorMessage = bpresult.ErrorMessage;
				bpSearchBarcode.nErrorResult = bpresult.nErrorResult;
			}
		}
		catch(Exception e)
		{
		}

		return bpSearchBarcode;
	}

	//- Reading데이터 input JsonObject
	public static BPReading BPItemReadingParsing(Context context, JSONObject jObject, String LCustKey)
	{

		// Every field is optional: itemId stays -1 without "ItemId", the user stays a new empty
		// BPUser without "Blog" (but becomes null for an empty "Blog"), and status values keep
		// their defaults. Any exception, including a null jObject, makes the method return null.
		BPReading itemReading = null;

		BPItemStatusData bpItemStatusData = new BPItemStatusData();

		int itemId = -1;
		BPUser bpUser = new BPUser();

		try
		{
			if(jObject.containsKey("ItemId"))
				itemId = Integer.parseInt(jObject.get("ItemId").toString());

			if(jObject.containsKey("Blog"))
			{
				bpUser = BPUserParsing((JSONObject)jObject.get("Blog"));
			}

			if(jObject.containsKey("ItemRank"))
				bpItemStatusData.mnItemRank = Integer.parseInt(jObject.get("ItemRank").toString());

			if(jObject.containsKey("ReadStatus"))
				bpItemStatusData.mnReadStatus = Integer.parseInt(jObject.get("ReadStatus").toString());

			if(jObject.containsKey("ReadYear"))
				bpItemStatusData.mnReadDate_year = Integer.parseInt(jObject.get("ReadYear").toString());

			if(jObject.containsKey("ReadMonth"))
				bpItemStatusData.mnReadDate_month = Integer.parseInt(jObject.get("ReadMonth").toString());

			// LCustKey is passed straight through; list callers in this class pass null, while
			// getFeeData passes its login key.
			itemReading = new BPReading(context, bpUser, itemId, bpItemStatusData, LCustKey);
		}
		catch(Exception e)
		{

		}

		return itemReading;
	}

	//- ReaderList데이터 input JsonArray
	public static ArrayList<BPReading> BPReaderList(Context context, JSONArray arrReaderReading)
	{
		ArrayList<BPReading> bpBookItemReaderList = new ArrayList<BPReading>();
		try
		{ 
			// Null and empty arrays both give an empty list, never null.
			if(arrReaderReading == null)
				return bpBookItemReaderList;

			if(arrReaderReading.size() <= 0)
				return bpBookItemReaderList;

			for(int i = 0; i<arrReaderReading.size(); i++)
			{

				BPReading bpItemReading = new BPReading(context);
				JSONObject ReaderUserObject = (JSONObject)arrReaderReading.get(i);
				// An entry that fails to parse is added as null; a non-object element throws
				// ClassCastException, which ends the loop and keeps the entries added so far.
				bpItemReading = BPItemReadingParsing(context, ReaderUserObject, null);
				bpBookItemReaderList.add(bpItemReading);
			}
		}
		catch(Exception e)
		{
			LogPrint.v("", "[JSON_To_DataWithDB] e:  "+e);
		}
		return bpBookItemReaderList;
	}

	//- Branch데이터 input JsonObject
	public static BPBranch BPBrachParsing(JSONObject objBranch)
	{

		// Type and Name are required; Selected is cast directly, so a non-boolean value throws
		// ClassCastException. Nothing is caught, so failures reach the caller.
		BPBranch branch = new BPBranch();

		branch.nType = Integer.parseInt(objBranch.get("Type").toString());
		branch.szName = objBranch.get("Name").toString();
		if(objBranch.containsKey("Selected"))
			branch.Selected = (Boolean)objBranch.get("Selected");

		return branch;
	}

	//- Branch arraydata를 input JsonArray
	public static ArrayList<BPBranch> BPBrachListParsing(JSONArray objBranchArray)
	{
		// Always returns a list, empty for null or empty input; one bad element aborts the whole
		// call with an exception.
		ArrayList<BPBranch> arrayBpBranch = new ArrayList<BPBranch>();
		if(objBranchArray != null)
		{
			if(objBranchArray.size() >0)
			{
				for(int i = 0; i<objBranchArray.size(); i++)
				{
					arrayBpBranch.add(BPBrachParsing((JSONObject)objBranchArray.get(i)));
				}
			}
		}
		return arrayBpBranch;
	}

	//- Branch Data 데이터 input String
	public static BPBranchList BPBrachListParsing(String szData, Context context)
	{
		JSONParser parser = new JSONParser();
		BPBranchList branchList = new BPBranchList();

		try
		{
			Object objWhole = parser.parse(szData); 
			JSONObject Whole = (JSONObject)objWhole;

			BPResult bpresult = validateJsonData(Whole, context);
			branchList.ErrorMessage = bpresult.ErrorMessage;
			branchList.nErrorResult = bpresult.nErrorResult;


			if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
			{
				// Branches are appended in array order; a failure partway is logged and leaves the
				// earlier branches appended.
				JSONArray arrBranch = (JSONArray)Whole.get("Branch");
				if(arrBranch != null)
				{
					if(arrBranch.size() >0)
					{
						for(int i = 0; i<arrBranch.size(); i++)
						{
							BPBranch branch = BPBrachParsing((JSONObject)arrBranch.get(i));
							branchList.marryBranchList.add(branch);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			LogPrint.v("", "[JSON_To_DataWithDB] e:  "+e);
		}

		return branchList;
	}

	//- Browse데이터 input JsonObject
	public static BPBrowse BPBrowseParsing(JSONObject objBrowse)
	{
		BPBrowse bpBrowse = new BPBrowse();

		// Name and a numeric CID are required; Selected and EndCategory are optional Booleans that
		// throw ClassCastException on other types.
		bpBrowse.szName = objBrowse.get("Name").toString();

		bpBrowse.nCid = Integer.parseInt(objBrowse.get("CID").toString());

		if(objBrowse.containsKey("Selected"))
			bpBrowse.Selected = (Boolean)objBrowse.get("Selected");

		if(objBrowse.containsKey("EndCategory"))
			bpBrowse.EndCategory = (Boolean)objBrowse.get("EndCategory");

		return bpBrowse;
	}

	//- Browse arraydata를 input JsonArray
	public static ArrayList<BPBrowse> BPBrowseListParsing(JSONArray objArray)
	{
		ArrayList<BPBrowse> arrayBpBPBrowse = new ArrayList<BPBrowse>();
		if(objArray != null)
		{
			if(objArray.size() >0)
			{
				for(int i = 0; i<objArray.size(); i++)
				{
					arrayBpBPBrowse.add(BPBrowseParsing((JSONObject)objArray.get(i)));
				}
			}
		}
		return arrayBpBPBrowse;
	}

	//- Browse 데이터 input String
	public static BPBrowseList BPBrowseListParsing(String szData, Context context)
	{
		JSONParser parser = new JSONParser();
		BPBrowseList browseList = new BPBrowseList();

		try
		{
			Object objWhole = parser.parse(szData); 
			JSONObject Whole = (JSONObject)objWhole;

			BPResult bpresult = validateJsonData(Whole, context);
			browseList.ErrorMessage = bpresult.ErrorMessage;
			browseList.nErrorResult = bpresult.nErrorResult;


			if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
			{
				JSONArray arrBrowse = (JSONArray)Whole.get("Browse");
				// A missing "Browse" key still yields an empty list, as the list parser returns an
				// empty list for null.
				browseList.marryBrowseList = BPBrowseListParsing(arrBrowse);
			}
		}
		catch(Exception e)
		{ 
			LogPrint.v("", "[JSON_To_DataWithDB] e:  "+e);
		}

		return browseList;
	}

	//- JinyBrowse 데이터 input String
	public static BPJinyBroweList  BPJinyBrowseListParsing(String szData, Context context)
	{
		JSONParser parser = new JSONParser();
		BPJinyBroweList bpJinyBroweList = new BPJinyBroweList();

		try
		{
			Object objWhole = parser.parse(szData); 
			JSONObject Whole = (JSONObject)objWhole;

			BPResult bpresult = validateJsonData(Whole, context);
			bpJinyBroweList.ErrorMessage = bpresult.ErrorMessage;
			bpJinyBroweList.nErrorResult = bpresult.nErrorResult;


			if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
			{
				// SelectedCID is required; if it is missing the exception skips every list below
				// while the already-copied fields still report success.
				bpJinyBroweList.SelectedCID = Integer.parseInt(Whole.get("SelectedCID").toString());

				if(Whole.containsKey("Branch"))
				{
					JSONArray arrBranch = (JSONArray)Whole.get("Branch");
					bpJinyBroweList.bpBranchArray = BPBrachListParsing(arrBranch);
				}

				// Browse1 to Browse3 are independent; each list field is only replaced when its
				// key is present.
				if(Whole.containsKey("Browse1"))
				{
					JSONArray arrBrowse = (JSONArray)Whole.get("Browse1");
					bpJinyBroweList.bpBrowseArrayList1 = BPBrowseListParsing(arrBrowse);
				}

				if(Whole.containsKey("Browse2"))
				{
					JSONArray arrBrowse = (JSONArray)Whole.get("Browse2");
					bpJinyBroweList.bpBrowseArrayList2 = BPBrowseListParsing(arrBrowse);
				}

				if(Whole.containsKey("Browse3"))
				{
					JSONArray arrBrowse = (JSONArray)Whole.get("Browse3");
					bpJinyBroweList.bpBrowseArrayList3 = BPBrowseListParsing(arrBrowse);
				}
			}
		}
		catch(Exception e)
		{
			LogPrint.v("", "[JSON_To_DataWithDB] e:  "+e);
		}

		return bpJinyBroweList;
	}

	//- Cursor 데이터 input JsonObject
	public static BPFeedCursorData BPCursorParsing(JSONObject jObject)
	{
		// Always returns an object, left at defaults for null or empty input; the three key fields
		// use lowercase names while TotalRowCount does not.
		BPFeedCursorData bpCursor = new BPFeedCursorData();

		if(jObject != null)
		{
			if(jObject.size() >0)
			{
				bpCursor.mszTopKey =jObject.get("topkey").toString();
				bpCursor.mszBottomKey =jObject.get("bottomkey").toString();
				bpCursor.mszType =jObject.get("type").toString();
				bpCursor.nTotalRowCount = Integer.parseInt(jObject.get("TotalRowCount").toString());
			}
		}
		return bpCursor;
	}

	//- Feed 데이터 json data를 input으로 받음 
	public static BPFeedData getFeeData(JSONObject jsonObject, String LCustkey, Context context) throws Exception
	{
		// Exceptions propagate to the caller. The twelve fields read next are required: a missing
		// key throws NullPointerException, and IsShow must be a JSON boolean.
		BPFeedData tmpFeedData = new BPFeedData();

		tmpFeedData.FeedId = jsonObject.get("FeedId").toString();
		tmpFeedData.mszOrgFeedId = jsonObject.get("OrgFeedId").toString(); 
		tmpFeedData.mnPaperId  = Integer.parseInt(jsonObject.get("PaperId").toString());
		tmpFeedData.mnFeedType  = Integer.parseInt(jsonObject.get("FeedType").toString());
		tmpFeedData.mnFeedKind  = Integer.parseInt(jsonObject.get("FeedKind").toString());
		tmpFeedData.mbIsShow  = (Boolean) jsonObject.get("IsShow");
		tmpFeedData.mnSecretLevel   = Integer.parseInt(jsonObject.get("SecretLevel").toString());
		tmpFeedData.mszFeedDate = jsonObject.get("FeedDate").toString();
		tmpFeedData.mnCommentCount  = Integer.parseInt(jsonObject.get("CommentCount").toString());
		tmpFeedData.mnLikeCount  = Integer.parseInt(jsonObject.get("LikeCount").toString());
		tmpFeedData.mnReviewRank  = Integer.parseInt(jsonObject.get("ReviewRank").toString());
		tmpFeedData.mnLoginerLikeType  = Integer.parseInt(jsonObject.get("LoginerLikeType").toString());	


		if(jsonObject.containsKey("Title"))
			tmpFeedData.mszTitle = jsonObject.get("Title").toString();

		if(jsonObject.containsKey("MainMsg"))
		{
			String htmlText = null;

			tmpFeedData.szMainMessage = jsonObject.get("MainMsg").toString();
			htmlText = tmpFeedData.szMainMessage;

			// Folds link attributes into the href. Example: href="x" target="_new"
			// data-itemid="123" becomes href="x?itemid=123", and the custkey form works the same
			// way.
			if(htmlText.contains("<a"))
			{
				htmlText = htmlText.replace("\" target=\"_new\" data-itemid=\"", "?itemid=");
				htmlText = htmlText.replace("\" target=\"_new\" data-custkey=\"", "?custkey=");
			}

			// Only CRLF pairs become <br/>; a lone newline is left as is.
			if(htmlText.contains("\r\n"))
				htmlText = htmlText.replace("\r\n", "<br/>");

			// When MainMsgMore is true a grey "continue reading" suffix is appended; a non-boolean
			// value is ignored by the empty catch.
			if(jsonObject.containsKey("MainMsgMore"))
			{ 
				try
				{
					tmpFeedData.mIsMainMsgMore =(Boolean) jsonObject.get("MainMsgMore");
					if(tmpFeedData.mIsMainMsgMore)
						htmlText = htmlText + "<font color=#989898> 계속읽기</font> ";
				}
				catch(Exception e){}

			}


			// Feed types 12 to 16 inclusive get a grey "see more" suffix, which can follow the
			// previous one, so a type-14 feed with MainMsgMore true ends with both.
			if(tmpFeedData.mnFeedType >= 12 && tmpFeedData.mnFeedType <= 16)
				htmlText = htmlText + "<font color=#989898> 더보기</font> ";

			// szMainMessage keeps the raw text; only this HTML version carries the rewritten
			// links, line breaks and suffixes.
			tmpFeedData.setMainMessageHtml(htmlText);

		}

		if(jsonObject.containsKey("SubMsg"))
			tmpFeedData.mszSubMessage = jsonObject.get("SubMsg").toString();

		if(jsonObject.containsKey("Images"))
		{
			// Comma-separated URLs, each trimmed: "a.jpg, b.jpg" adds "a.jpg" and "b.jpg"; an
			// empty string adds nothing.
			String strImage = jsonObject.get("Images").toString();
			if(strImage != null)
				if(!strImage.equals("")){

					StringTokenizer strToken = new StringTokenizer( strImage, "," );
					while( strToken.hasMoreTokens() ) 
					{
						tmpFeedData.mArrayImageUrl.add(strToken.nextToken().trim());
					}
				}

		}

		// Both user fields are set only for non-empty objects; otherwise they keep their defaults.
		JSONObject UserBlogData = (JSONObject)jsonObject.get("FeedUser");
		if(UserBlogData != null)
		{
			if(UserBlogData.size() > 0)
			{
				tmpFeedData.mBPFeedUser = BPUserParsing(UserBlogData);
			}
		}

		JSONObject OrgUserBlogData = (JSONObject)jsonObject.get("OrgFeedUser");
		if(OrgUserBlogData != null)
		{
			if(OrgUserBlogData.size() > 0)
			{
				tmpFeedData.mBPOrgFeedUser = BPUserParsing(OrgUserBlogData);
			}
		}


		// The item is explicitly set to null when absent or empty, unlike the user fields.
		JSONObject ItemData = (JSONObject)jsonObject.get("Item");
		if(ItemData != null && ItemData.size() > 0)
			tmpFeedData.mBPItem = BPItemParsing(ItemData);
		else
			tmpFeedData.mBPItem = null;	

		// The login reading uses LCustkey, so it is built for the caller's account.
		JSONObject LoginData = (JSONObject)jsonObject.get("LoginerReading");
		if(LoginData != null)
		{
			if(LoginData.size() > 0)
				tmpFeedData.mBpItemReading = BPItemReadingParsing(context, LoginData, LCustkey);
		}


		if(jsonObject.containsKey("SourceId"))
			tmpFeedData.mnSourceId = Integer.parseInt(jsonObject.get("SourceId").toString());

		if(jsonObject.containsKey("UnderlineMsg"))
			tmpFeedData.mszUnderlineMessage = jsonObject.get("UnderlineMsg").toString();

		if(jsonObject.containsKey("TargetBlogList"))
		{
			tmpFeedData.mArrayTargetUser = BPUserListParsing((JSONArray)jsonObject.get("TargetBlogList"));
		}

		if(jsonObject.containsKey("TargetReadingList"))
		{
			// Uses the shared mContext, not the context argument, both to create the parser and to
			// look up the login user key, so mContext must already be set.
			BPBooksJSONParser bpBooksJSONParser = new BPBooksJSONParser(mContext);
			tmpFeedData.mArrayListTargetItems = bpBooksJSONParser.parseReadingList((JSONArray)jsonObject.get("TargetReadingList"), AccountBP.getLoginUserKey(mContext)); 
		}

		if(jsonObject.containsKey("FeedLink"))
		{ 
			tmpFeedData.FeedLink = jsonObject.get("FeedLink").toString(); 
		} 

		return tmpFeedData;
	}


	public static ArrayList<BPItemRelatedLeaderUser> getParsingLeaderUserList(String szData, Context context)
	{
		// Stays null unless the result is success; parse failures, a missing "LeaderList" cast
		// failure or any other exception also leave it null.
		ArrayList<BPItemRelatedLeaderUser> list = null;
		BPResult bpResult = new BPResult(); 
		JSONParser parser = new JSONParser();

		try
		{
			Object objWhole = parser.parse(szData);
			JSONObject Whole = (JSONObject)objWhole;
			// Calls ParsingJSONToResult directly, so an empty reply keeps the default result
			// instead of SERVER_RESULT_NORESPONSE.
			bpResult = ParsingJSONToResult(Whole, context);
			if(bpResult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
			{ 

				JSONArray jsonArray = (JSONArray)Whole.get("LeaderList");
				list = getParsingItemLeaderUserList(jsonArray, context);
			}
		}
		catch (Exception e) { }

		return list;
	}

	public static ArrayList<BPItemRelatedLeaderUser> getParsingItemLeaderUserList(JSONArray jsonArray, Context context)
	{
		// A null array gives an empty list; a non-object element throws ClassCastException to the
		// caller.
		ArrayList<BPItemRelatedLeaderUser> arrayLeaderUser = new ArrayList<BPItemRelatedLeaderUser>();

		if(jsonArray != null)
		{ 
			for(int j = 0; j < jsonArray.size(); j++)
			{ 
				JSONObject jsonLeader = (JSONObject)jsonArray.get(j);

				BPItemRelatedLeaderUser bpItemRelatedLeaderUser = new BPItemRelatedLeaderUser();

				if(jsonLeader.containsKey("LeaderRank"))
				{
					try
					{
						// "LeaderRank" is stored in nLeaderLevel; a non-numeric value is ignored
						// and the field keeps its default.
						bpItemRelatedLeaderUser.nLeaderLevel = Integer.parseInt(jsonLeader.get("LeaderRank").toString());
					}
					catch(Exception e){}

				}
				if(jsonLeader.containsKey("FriendStatus"))
				{
					try
					{
						bpItemRelatedLeaderUser.nFriendStatus = Integer.parseInt(jsonLeader.get("FriendStatus").toString());
					}
					catch(Exception e){}
				}

				// The reading is parsed from the same leader object, so its Blog, ItemId and
				// status keys sit beside LeaderRank; a failed parse leaves bpReading null while
				// the entry is still added.
				bpItemRelatedLeaderUser.bpReading = BPItemReadingParsing(context, jsonLeader, null);
				arrayLeaderUser.add(bpItemRelatedLeaderUser);

			}
		}

		return arrayLeaderUser;

	}
}
