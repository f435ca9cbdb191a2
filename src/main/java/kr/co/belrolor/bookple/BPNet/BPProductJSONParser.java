/*
 * Turns the server's product-related JSON responses into the app's data objects, with one method
 * per response shape. Each method parses the string with json-simple and hands the root object to
 * BPCommonJSONParser.validateJsonData. Most methods copy its error code and message onto a fresh
 * result object, and every method stops there unless the code is SERVER_RESULT_SUCCESS. On success
 * a method reads top-level fields and arrays, passing each element to shared BPCommonJSONParser
 * helpers. Any exception is logged and the partly filled result is returned, so callers always get
 * an object and must inspect nErrorResult and the collections rather than catch anything.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemDetailData;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemDetailFeed;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemLeaderListByType;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemLikeList;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemReaderCount;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemReaderList;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemReaderRelationList;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemRelatedLeader;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPUtil.LogPrint;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Json Parser Class
 * 
 */
public class BPProductJSONParser {
	/**
	 * Log tag passed to LogPrint in every catch block of this class.
	 */
	String TAG = "BPBooksJSONParser";
	/**
	 * Context given at construction and never reassigned; it is forwarded to the validator, to the
	 * shared element parsers and to the result objects and feed parser that take one.
	 */
	private Context mContext;

	public BPProductJSONParser(Context contextApplication) {
		mContext = contextApplication;
	}
	
	
	/**
	 * *상품 독자(읽음) 상세정보 Json Parsing
	 */
	public BPItemReaderList ParsingJSONToItemReaderList(String szRequestedData) {
		// Builds a paged list of reader records from the ItemReaderList array; when validation
		// fails, the returned list carries only its error fields.
		BPReading itemReading;

		JSONObject Whole;

		BPItemReaderList bpBookItemReaderList = new BPItemReaderList();
		JSONParser parser = new JSONParser();

		try {
			// Text that is not valid JSON makes parse throw, and a JSON array or scalar makes the
			// cast below throw ClassCastException; both end in the catch, which returns the
			// still-empty list.
			Object objWhole = parser.parse(szRequestedData);
			Whole = (JSONObject) objWhole;
			

			// The error code and message are copied before any early return, so the caller can
			// tell why parsing stopped.
			BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);

			bpBookItemReaderList.ErrorMessage = bpresult.ErrorMessage;
			bpBookItemReaderList.nErrorResult = bpresult.nErrorResult;

			if (bpresult.nErrorResult != BPResultType.SERVER_RESULT_SUCCESS) {
				return bpBookItemReaderList;
			}

			if (Whole != null && Whole.size() > 0) {
				
				// json-simple stores whole numbers as Long, so each paging value goes through
				// toString and parseInt: 3 becomes "3" and then 3, while 3.0 gives "3.0" and
				// throws NumberFormatException. A missing key makes get return null and toString
				// throw NullPointerException. Either way the catch leaves the counters after the
				// failing one unset and the reader array empty.
				bpBookItemReaderList.mnMaxPageCount = Integer.parseInt(Whole
						.get("MaxPageCount").toString());
				bpBookItemReaderList.mnPageSize = Integer.parseInt(Whole
						.get("PageSize").toString());
				bpBookItemReaderList.mnCurrentPage = Integer.parseInt(Whole
						.get("CurrentPage").toString());
				bpBookItemReaderList.mnTotalRowCount = Integer.parseInt(Whole
						.get("TotalRowCount").toString());

				JSONArray arrReaderReading = (JSONArray) Whole
						.get("ItemReaderList");

				// An absent or empty ItemReaderList returns with the four counters filled and no
				// readers.
				if ((arrReaderReading != null) && (arrReaderReading.size() > 0)) {
					// 읽고있는 독자 수만큼
					for (int i = 0; i < arrReaderReading.size(); i++) {

						itemReading = new BPReading(mContext);
						JSONObject ReaderUserObject = (JSONObject) arrReaderReading
								.get(i);

						// The shared helper builds each BPReading with no customer key, unlike the
						// LoginerReading call in ParsingJsonToItemDetailList, which passes
						// LCustKey.
						itemReading = BPCommonJSONParser
								.BPItemReadingParsing(mContext,
										ReaderUserObject, null);

						bpBookItemReaderList.mArrayBooksReaderReading
								.add(itemReading);
					}
				} else {

					return bpBookItemReaderList;

				}
			} else {

				return bpBookItemReaderList;

			}

		} catch (Exception e) {
			LogPrint.v(TAG, "[JSON_To_DataWithDB] e:  " + e);
		}

		return bpBookItemReaderList;
	}

	
	/**
	 * * 독자수 상태 확인 Json Parsing
	 */
	public BPItemReaderCount ParsingJSONToItemReaderCount(String szRequestedData) {

		JSONObject Whole;
		BPItemReaderCount bpItemReadercnt;

		// Both counts are read only when validation succeeded and the root has at least one key;
		// otherwise they keep whatever BPItemReaderCount starts with. FriendReaderCount is
		// assigned first, so a missing ReaderCount leaves FriendReaderCount set and ReaderCount
		// unset after the catch.
		bpItemReadercnt = new BPItemReaderCount();

		JSONParser parser = new JSONParser();

		try {
			Object objWhole = parser.parse(szRequestedData);
			Whole = (JSONObject) objWhole;

			BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);

			bpItemReadercnt.ErrorMessage = bpresult.ErrorMessage;
			bpItemReadercnt.nErrorResult = bpresult.nErrorResult;

			if (bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS
					&& Whole.size() > 0) {
				bpItemReadercnt.FriendReaderCount = Integer.parseInt(Whole
						.get("FriendReaderCount").toString());
				bpItemReadercnt.ReaderCount = Integer.parseInt(Whole
						.get("ReaderCount").toString());
			}
		}

		catch (Exception e) {
			LogPrint.v(TAG, "[JSON_To_DataWithDB] e:  " + e);
		}

		return bpItemReadercnt;
	}
	
	/**
	 * 상품 상세정보 Json Parsing
	 * 
	 * @param szRequestedData - 상품상세정보 json data
	 * @param LCustKey - 상품상세정보 api를 호출한 독자고객키   
	 */
	public BPItemDetailData ParsingJsonToItemDetailList(String szRequestedData, String LCustKey) {
		
		JSONObject Whole;
		BPItemDetailData itemDetailList;
		BPItem item;
		
		itemDetailList = new BPItemDetailData(mContext);
		JSONParser parser = new JSONParser();

		try {
			Object objWhole = parser.parse(szRequestedData);
			Whole = (JSONObject) objWhole;

			BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);

			itemDetailList.ErrorMessage = bpresult.ErrorMessage;
			itemDetailList.nErrorResult = bpresult.nErrorResult;

			if (bpresult.nErrorResult != BPResultType.SERVER_RESULT_SUCCESS) {
				return itemDetailList;
			}
			
			// Sections are read in a fixed order: the three reader lists, ItemDetail, Item,
			// LoginerReading, ReaderRelationItemList, then ItemLeaderList, and there are no paging
			// counters. An exception ends parsing at that section. For example, an ItemDetail
			// without Publisher keeps all three reader lists and PublishDate, but leaves the item,
			// the loginer's reading, the related items and the leaders unfilled.
			JSONArray arrReaderList = (JSONArray) Whole.get("ItemReaderList");
			if (arrReaderList != null
					&& arrReaderList.size() > 0) {
				for (int i = 0; i < arrReaderList.size(); i++) {

					JSONObject ReaderUserObject = (JSONObject) arrReaderList.get(i);
					itemDetailList.mArrayReaderList.add(
							BPCommonJSONParser.BPItemReadingParsing(mContext, ReaderUserObject, null));
				}
			}
			
			JSONArray arrIngReaderList = (JSONArray) Whole.get("ItemIngReaderList");
			if (arrIngReaderList != null
					&& arrIngReaderList.size() > 0) {
				for (int i = 0; i < arrIngReaderList.size(); i++) {

					JSONObject ReaderUserObject = (JSONObject) arrIngReaderList.get(i);
					itemDetailList.mArrayIngReaderList.add(
							BPCommonJSONParser.BPItemReadingParsing(mContext, ReaderUserObject, null));		
				}
			}
			
			JSONArray arrWishReaderList = (JSONArray) Whole.get("ItemWishReaderList");
			if (arrWishReaderList != null
					&& arrWishReaderList.size() > 0) {
				for (int i = 0; i < arrWishReaderList.size(); i++) {

					JSONObject WishReaderUserObject = (JSONObject) arrWishReaderList.get(i);
					itemDetailList.mArrayWishReaderList.add(
							BPCommonJSONParser.BPItemReadingParsing(mContext, WishReaderUserObject, null));
				}
			}
			
			JSONObject itemDetailobj = (JSONObject)Whole.get("ItemDetail");
			if(itemDetailobj != null){
				// Once ItemDetail is present, both keys are required; either one missing throws on
				// toString.
				itemDetailList.mItemDetail.PublishDate = itemDetailobj.get("PublishDate").toString();
				itemDetailList.mItemDetail.Publisher = itemDetailobj.get("Publisher").toString();
			}
			
			JSONObject itemobj = (JSONObject)Whole.get("Item");
			if(itemobj != null){
				item = BPCommonJSONParser.BPItemParsing(itemobj);
				itemDetailList.mItemDetail.setItemData(item);
			}			
			
			JSONObject loginerReadingObj = (JSONObject)Whole.get("LoginerReading");
			// Unlike the sections above, LoginerReading has no null check and is parsed with the
			// caller's LCustKey, so the helper receives null when the key is absent.
			itemDetailList.mBPItemReading = BPCommonJSONParser.BPItemReadingParsing(mContext, loginerReadingObj, LCustKey);
			
			JSONArray readerRelationList = (JSONArray)Whole.get("ReaderRelationItemList");
			if(readerRelationList != null && readerRelationList.size()> 0){
				for(int i=0; i<readerRelationList.size(); i++){
					JSONObject ItemObject = (JSONObject) readerRelationList.get(i);
					item = BPCommonJSONParser.BPItemParsing(ItemObject);
					itemDetailList.mArrayReaderRelationItemList.add(item);					
				}
			}
			
			// containsKey checks only that the key exists; the helper's result replaces
			// mArrayLeaderList as a whole.
			if(Whole.containsKey("ItemLeaderList")){
				JSONArray jsonArrayLeaders = (JSONArray) Whole.get("ItemLeaderList");
				itemDetailList.mArrayLeaderList = BPCommonJSONParser.getParsingItemLeaderUserList(jsonArrayLeaders, mContext);
			}
		}
		
		catch (Exception e) {
			LogPrint.v(TAG, "ParsingJsonToItemDetailList e:  "+e);
		}
		
		return itemDetailList;
	}
	
	/**
	 * 독자추천상품 Json Parsing
	 */
	public BPItemReaderRelationList ParsingJsonToItemReaderRelationList(String szRequestedData) {
		
		JSONObject Whole;		
		BPItem item;
		
		BPItemReaderRelationList itemReaderRelationList = new BPItemReaderRelationList();
		
		JSONParser parser = new JSONParser();

		try {
			Object objWhole = parser.parse(szRequestedData);
			Whole = (JSONObject) objWhole;

			BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);

			itemReaderRelationList.ErrorMessage = bpresult.ErrorMessage;
			itemReaderRelationList.nErrorResult = bpresult.nErrorResult;
			
			if (bpresult.nErrorResult != BPResultType.SERVER_RESULT_SUCCESS) {
				return itemReaderRelationList;
			}
			
			// Uses the same paging read as the reader list; each ItemList element becomes a BPItem
			// through BPItemParsing, and an empty or absent ItemList returns once the counters are
			// set.
			if(Whole != null && Whole.size() > 0){
				itemReaderRelationList.nMaxPageCount = Integer.parseInt(Whole.get("MaxPageCount").toString());
				itemReaderRelationList.nPageSize = Integer.parseInt(Whole.get("PageSize").toString());
				itemReaderRelationList.nCurrentPage = Integer.parseInt(Whole.get("CurrentPage").toString());
				itemReaderRelationList.nTotalRowCount = Integer.parseInt(Whole.get("TotalRowCount").toString());
				
				JSONArray arrItem = (JSONArray) Whole.get("ItemList");
				if (arrItem != null
						&& arrItem.size() > 0) {
					for (int i = 0; i < arrItem.size(); i++) {

						JSONObject ItemObject = (JSONObject) arrItem.get(i);
						item = BPCommonJSONParser.BPItemParsing(ItemObject);
						itemReaderRelationList.arrItem.add(item);					
					}
				}else{
					return itemReaderRelationList;
				}												
			}else{
				return itemReaderRelationList;
			}
			
		} catch (Exception e) {
			LogPrint.v(TAG, "[JSON_To_DataWithDB] e:  " + e);
		}
		
		return itemReaderRelationList;
	}
	
	/**
	 * *상품 독자(좋아요) 상세정보 Json Parsing
	 */
	public BPItemLikeList ParsingJsonToItemLikeList(String szRequestedData) {
		
		JSONObject Whole;
		BPUser likeUser;		
		
		BPItemLikeList itemLikeList = new BPItemLikeList();
		
		JSONParser parser = new JSONParser();

		try {
			Object objWhole = parser.parse(szRequestedData);
			Whole = (JSONObject) objWhole;

			BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);

			itemLikeList.ErrorMessage = bpresult.ErrorMessage;
			itemLikeList.nErrorResult = bpresult.nErrorResult;
			
			if (bpresult.nErrorResult != BPResultType.SERVER_RESULT_SUCCESS) {
				return itemLikeList;
			}
			
			// Same shape as ParsingJsonToItemReaderRelationList, except that LikeList elements are
			// parsed as users with BPUserParsing.
			if(Whole != null && Whole.size() > 0){
				itemLikeList.nMaxPageCount = Integer.parseInt(Whole.get("MaxPageCount").toString());
				itemLikeList.nPageSize = Integer.parseInt(Whole.get("PageSize").toString());
				itemLikeList.nCurrentPage = Integer.parseInt(Whole.get("CurrentPage").toString());
				itemLikeList.nTotalRowCount = Integer.parseInt(Whole.get("TotalRowCount").toString());
				
				JSONArray arrUser = (JSONArray) Whole.get("LikeList");
				if (arrUser != null
						&& arrUser.size() > 0) {
					for (int i = 0; i < arrUser.size(); i++) {

						JSONObject UserObject = (JSONObject) arrUser.get(i);
						likeUser = BPCommonJSONParser.BPUserParsing(UserObject);
						itemLikeList.arrUser.add(likeUser);					
					}
				}else{
					return itemLikeList;
				}												
			}else{
				return itemLikeList;
			}
			
		} catch (Exception e) {
			LogPrint.v(TAG, "[JSON_To_DataWithDB] e:  " + e);
		}
		
		return itemLikeList;
	}
		/**
		 * 상품 상세정보 친구독서정보 Json Parsing
		 * 
		 * @param szRequestedData - 상품상세정보 api json data
		 * @param LCustKey - 상품상세정보 api를 호출한 독자고객키
		 */
		public BPItemDetailFeed ParsingJsonToItemDetailFeed(String szRequestedData, String LCustKey) {			
			
			JSONObject Whole;
			BPItemDetailFeed bpItemDetailFeed= new BPItemDetailFeed();
			
			JSONParser parser = new JSONParser();

			try {
				Object objWhole = parser.parse(szRequestedData);
				Whole = (JSONObject) objWhole;

				BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);

				bpItemDetailFeed.ErrorMessage = bpresult.ErrorMessage;
				bpItemDetailFeed.nErrorResult = bpresult.nErrorResult;

				if (bpresult.nErrorResult != BPResultType.SERVER_RESULT_SUCCESS) {
					return bpItemDetailFeed;
				}
				
				// One BPFeedJSONParser serves both feeds. FriendFeed and AllFeed are each parsed
				// only when present and non-empty, with LCustKey passed through, so either feed
				// can stay unset on its own.
				if(Whole != null && Whole.size() > 0){
					JSONObject objFriendFeed = (JSONObject) Whole.get("FriendFeed");
					
					BPFeedJSONParser bpFeedJSONParser = new BPFeedJSONParser(mContext);
					
					if (objFriendFeed != null && objFriendFeed.size() > 0) {
						//상품 상세정보 친구독서정보
						
						bpItemDetailFeed.bpFeedAllData_friendItem = bpFeedJSONParser.getFeedAllData(objFriendFeed,
								LCustKey);
					}
					
					
					JSONObject objItemAllFeed = (JSONObject) Whole.get("AllFeed");
					
					if (objItemAllFeed != null && objItemAllFeed.size() > 0) {
						//상품 상세정보 전체 피드 독서정보
						bpItemDetailFeed.bpFeedAllData_itemAll = bpFeedJSONParser.getFeedAllData(objItemAllFeed,
							LCustKey);
					}
				}
				 
			}

			catch (Exception e) {
				LogPrint.v(TAG, "[ParsingJsonToItemDetailFeed] e:  " + e);
			}
			
			return bpItemDetailFeed;
		}	
		
	public ArrayList<BPItemRelatedLeader> ParsingJsonToItemRelatedLeaderList(
			String szRequestedData) {

		// Returns a bare list with no error fields, so a failed validation and a response with no
		// leaders both give an empty list.
		ArrayList<BPItemRelatedLeader> arrayBPItemRelatedLeader = new ArrayList<BPItemRelatedLeader>();

		BPItemRelatedLeader bpItemRelatedLeader;
		JSONObject Whole;
		JSONParser parser = new JSONParser();

		try {
			Object objWhole = parser.parse(szRequestedData);
			Whole = (JSONObject) objWhole;

			BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);

			if (bpresult.nErrorResult != BPResultType.SERVER_RESULT_SUCCESS) {

				return arrayBPItemRelatedLeader;

			}

			if (Whole != null && Whole.size() > 0) {

				JSONArray jsonArray = (JSONArray) Whole
						.get("ItemRelatedLeaderList");

				if (jsonArray != null && jsonArray.size() > 0) {

					for (int i = 0; i < jsonArray.size(); i++) {

						// An entry is added only after LeaderTitle, LeaderType and LeaderValue all
						// parse. If the third entry lacks LeaderType, the first two are kept and
						// that entry and all later ones are dropped.
						bpItemRelatedLeader = new BPItemRelatedLeader();
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);

						bpItemRelatedLeader.LeaderTitle = jsonObject.get(
								"LeaderTitle").toString();
						bpItemRelatedLeader.nLeaderType = Integer
								.parseInt(jsonObject.get("LeaderType")
										.toString());
						bpItemRelatedLeader.nLeaderValue = Integer
								.parseInt(jsonObject.get("LeaderValue")
										.toString());

						// LeaderList is optional, and an entry without it is still added.
						if (jsonObject.containsKey("LeaderList")) {

							JSONArray jsonArrayLeaders = (JSONArray) jsonObject
									.get("LeaderList");
							bpItemRelatedLeader.arrayBPItemRelatedLeaderUser = BPCommonJSONParser
									.getParsingItemLeaderUserList(
											jsonArrayLeaders, mContext);
						}

						arrayBPItemRelatedLeader.add(bpItemRelatedLeader);

					}
				}
			}
		} catch (Exception e) {
			LogPrint.v(TAG, "[ParsingJsonToItemRelatedLeaderList] e:  " + e);
		}

		return arrayBPItemRelatedLeader;

	}
		
		public BPItemLeaderListByType ParsingJsonToItemLeaderListByType(
				String szRequestedData) {

			BPItemLeaderListByType bpItemLeaderListByType = new BPItemLeaderListByType();
			JSONObject Whole;
			JSONParser parser = new JSONParser();

			try {
				Object objWhole = parser.parse(szRequestedData);
				Whole = (JSONObject) objWhole;

				BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);

				bpItemLeaderListByType.ErrorMessage = bpresult.ErrorMessage;
				bpItemLeaderListByType.nErrorResult = bpresult.nErrorResult;
				
				if (bpresult.nErrorResult != BPResultType.SERVER_RESULT_SUCCESS) {
					return bpItemLeaderListByType;
				}
				
				// Reads the four paging counters, then the optional LeaderList; a root with no
				// keys returns with only the error fields set.
				if(Whole != null && Whole.size() > 0){
					bpItemLeaderListByType.nMaxPageCount = Integer.parseInt(Whole.get("MaxPageCount").toString());
					bpItemLeaderListByType.nPageSize = Integer.parseInt(Whole.get("PageSize").toString());
					bpItemLeaderListByType.nCurrentPage = Integer.parseInt(Whole.get("CurrentPage").toString());
					bpItemLeaderListByType.nTotalRowCount = Integer.parseInt(Whole.get("TotalRowCount").toString());
					
					if(Whole.containsKey("LeaderList")){
						JSONArray jsonArrayLeaders = (JSONArray) Whole.get("LeaderList");
						bpItemLeaderListByType.arrayBPItemRelatedLeaderUser = BPCommonJSONParser.getParsingItemLeaderUserList(jsonArrayLeaders, mContext);
					}
				}else{
					return bpItemLeaderListByType;
				}
			} catch (Exception e) {
				LogPrint.v(TAG, "[ParsingJsonToItemLeaderListByType] e:  " + e);
			}				
			
			return bpItemLeaderListByType;
		}
}
