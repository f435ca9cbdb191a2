/*
 * Parses search responses from the server: keyword autocomplete suggestions and paged search
 * results. Both methods parse with json-simple and pass elements to BPCommonJSONParser helpers.
 * The result-list method validates through validateJsonData and copies its error fields, while the
 * autocomplete method skips validation and returns null on any exception instead of a partial
 * object.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.BPSearch.BPAutoSearch;
import kr.co.belrolor.bookple.BPDataType.BPSearch.BPAutoSearchResult;
import kr.co.belrolor.bookple.BPDataType.BPSearch.BPSearchItemList;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPUtil.LogPrint;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Json Parser Class
 * 
 */
public class BPSearchJSONParser {
	String TAG = "BPSearchJSONParser";
	/**
	 * In this class mContext is used only by validateJsonData.
	 */
	private Context mContext;

	public BPSearchJSONParser(Context contextApplication) {
		mContext = contextApplication;
	}
	
	
	public BPAutoSearchResult getParsingAutoSearchResult (String szRequestedData){
		// Runs no server result check. Keyword is required, and a missing Keyword, or a suggestion
		// without ItemId or Title, makes the method return null, discarding any suggestions
		// already read.
		BPAutoSearchResult autoSearchResult = new BPAutoSearchResult();		
		BPAutoSearch autoSearch;
		JSONObject Whole;
		JSONObject objItem;
		JSONParser parser = new JSONParser();

		try {
			Object objWhole = parser.parse(szRequestedData);
			Whole = (JSONObject) objWhole;
			
			autoSearchResult.Keyword =Whole.get(
					"Keyword").toString();

			JSONArray arrItemList = (JSONArray) Whole.get("List");

			if (arrItemList != null
					&& arrItemList.size() > 0) {

				for (int i = 0; i < arrItemList.size(); i++) {

					objItem = (JSONObject) arrItemList
							.get(i);

					autoSearch = new BPAutoSearch();

					autoSearch.ItemId = Integer
							.parseInt(objItem.get("ItemId")
									.toString());
					autoSearch.Title = objItem.get(
							"Title").toString();

					autoSearchResult.arrayBPAutoSearch.add(autoSearch);

				}
			}
		}catch (Exception e) {
			LogPrint.v(TAG, "[getParsingAutoSearchResult] e:  "
					+ e);
			return null;
		}
		
		return autoSearchResult;
	}
		
	/**
	 * 검색상품 User Json Parsing
	 */
	public BPSearchItemList ParsingJSONToSearchItemList(String szRequestedData) {
		BPSearchItemList bpSearchItemList = new BPSearchItemList();
		
		JSONObject Whole;
		BPItem item;
		
		JSONParser parser = new JSONParser();

		try {
			Object objWhole = parser.parse(szRequestedData);
			Whole = (JSONObject) objWhole;

			BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);

			bpSearchItemList.ErrorMessage = bpresult.ErrorMessage;
			bpSearchItemList.nErrorResult = bpresult.nErrorResult;

			if (bpresult.nErrorResult != BPResultType.SERVER_RESULT_SUCCESS) {
				return bpSearchItemList;
			}

			if (Whole != null && Whole.size() > 0) {
			
				// The paging counters have their own try, so a response without them still gets
				// its lists parsed; the counters from the first missing one onward stay unset.
				try{
					bpSearchItemList.nMaxPageCount = Integer.parseInt(Whole.get("MaxPageCount").toString());
					bpSearchItemList.nPageSize = Integer.parseInt(Whole.get("PageSize").toString());
					bpSearchItemList.nCurrentPage = Integer.parseInt(Whole.get("CurrentPage").toString());
					bpSearchItemList.nTotalRowCount = Integer.parseInt(Whole.get("TotalRowCount").toString());
				}catch(Exception e) {					
					
				}
				
				// ItemList takes precedence, so BlogList is ignored when both keys exist. BlogList
				// entries are parsed as friend users into arrayBPFriendUser rather than as items.
				if (Whole.containsKey("ItemList")) {
					JSONArray arrItemList = (JSONArray) Whole.get("ItemList");

					if (arrItemList != null
							&& arrItemList.size() > 0) {
							
						for (int i = 0; i < arrItemList.size(); i++) {

							JSONObject objItem = (JSONObject) arrItemList
									.get(i);
							
							item = BPCommonJSONParser.BPItemParsing(objItem);						
														
							bpSearchItemList.arraySearchItem.add(item);

						}
					}else{
						
						return bpSearchItemList;
						
					}

				} else if (Whole.containsKey("BlogList")) {
					
					JSONArray arrItemList = (JSONArray) Whole.get("BlogList");
					
					if (arrItemList != null
							&& arrItemList.size() > 0) {	
						
						for (int i = 0; i < arrItemList.size(); i++) {

							// 친구독자
								bpSearchItemList.arrayBPFriendUser
										.add(BPCommonJSONParser.BPFriendUserParsing
												((JSONObject) arrItemList.get(i)));
							}

					}	
					
				}

			} else {

				return bpSearchItemList;

			}

		} catch (Exception e) {
			e.printStackTrace();
			LogPrint.v(TAG, "[JSON_To_DataWithDB] e:  " + e);
		}

		return bpSearchItemList;
	}

	
}
