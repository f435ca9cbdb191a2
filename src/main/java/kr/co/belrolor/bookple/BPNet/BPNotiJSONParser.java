package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.BPNoti.BPNotiCount;
import kr.co.belrolor.bookple.BPDataType.BPNoti.BPNotiData;
import kr.co.belrolor.bookple.BPDataType.BPNoti.BPNotiDataList;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPUtil.LogPrint;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/// 이 클래스는 노티에 대한 JSON Parser 를 구현합니다.
/**
 * @brief 노티에 대한 JSON Parser 를 구현한 클래스
 */
public class BPNotiJSONParser {
	
	String TAG = "BPNotiJSONParser";
	private Context mContext;
	
	public BPNotiJSONParser(Context contextApplication) 
	{
		mContext = contextApplication;		
	}
	
	/**
	 * @brief 노티 읽었을때 읽음 업데이트 상태에 대한 JSON Parsing
	 * @param[in] szRequestedData 읽음 업데이트 상태에 대한 Json 문자열
	 * @param[out] 읽음 업데이트 상태에 대한 Json 파싱된 클래스
	 * @return 리턴값: 성공/실패 정보
	 */
	public BPNotiCount ParsingJSONToNotiReadResultUpdate(String szRequestedData) {
		
		// Always returned, even when parsing fails. In that case the error fields keep their
		// defaults.
		BPNotiCount bpNotiPostResult	 			= new BPNotiCount();
		
		JSONParser parser 							=	new JSONParser();
		
		try {			
			
			// Null, empty or malformed input throws here and is caught below. A top-level array
			// fails the cast on the next line.
			Object objWhole 			= 	parser.parse(szRequestedData);
			JSONObject Whole 			= 	(JSONObject)objWhole;			
			
			// data key 검사
			BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);
			
			// 오류 추가
			bpNotiPostResult.ErrorMessage	 = bpresult.ErrorMessage;
			// Error fields are copied before NewCount is read, so a missing count still reports
			// the server result.
			bpNotiPostResult.nErrorResult	 = bpresult.nErrorResult;
			
			if (bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
				bpNotiPostResult.mnNewCount = Integer.parseInt((Whole.get("NewCount")).toString());		
			
		} catch (Exception e) {
			LogPrint.v(TAG, "ParsingJSONToNotiReadResultUpdate e:  " +  e);
		}
		
		return bpNotiPostResult;
	}
	
	/**
	 * @brief 노티 리스트에 대한 JSON Parsing
	 * @param[in] szRequestedData 노티 리스트에 대한 Json 문자열
	 * @param[out] 노티 리스트에 대한 Json 파싱된 클래스
	 * @return 리턴값: 성공/실패 정보
	 */
	public BPNotiDataList ParsingJSONToNotiList(String szRequestedData) {
		
		BPNotiDataList bpNotiList	 			= new BPNotiDataList();
		
		JSONParser parser 							=	new JSONParser();
		
		try {			
			
			Object objWhole 			= 	parser.parse(szRequestedData);
			JSONObject Whole 			= 	(JSONObject)objWhole;			
			
			// data key 검사
			BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);
			
			// 오류 추가
			bpNotiList.ErrorMessage	 = bpresult.ErrorMessage;
			bpNotiList.nErrorResult	 = bpresult.nErrorResult;
			
			if (bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
				
				// All four paging fields are required. A missing one aborts before NotiList,
				// leaving the list empty.
				bpNotiList.mnTotalRowCount = Integer.parseInt((Whole.get("TotalRowCount")).toString());
				bpNotiList.mnMaxPageCount = Integer.parseInt((Whole.get("MaxPageCount")).toString());
				bpNotiList.mnPageSize = Integer.parseInt((Whole.get("PageSize")).toString());
				bpNotiList.mnCurrentPage = Integer.parseInt((Whole.get("CurrentPage")).toString());			
						
				JSONArray arrBlogNoti = (JSONArray) Whole.get("NotiList");
				
				// An absent or empty NotiList yields an empty list with a success result.
				if (arrBlogNoti != null && arrBlogNoti.size() > 0) {
					for (int i =0; i <  arrBlogNoti.size(); i++) {
						BPNotiData bpNotiData	= new BPNotiData();
						
						JSONObject NotiDataObject = (JSONObject)arrBlogNoti.get(i);
						
						// Every field is required. A missing or null value throws, and the catch
						// below drops the entries added before it.
						bpNotiData.nBlogNotiId = Integer.parseInt((NotiDataObject.get("BlogNotiId")).toString());
						bpNotiData.nIsRead = Integer.parseInt(NotiDataObject.get("IsRead").toString());					
						bpNotiData.NotiImage = NotiDataObject.get("NotiImage").toString();
						bpNotiData.InDate = NotiDataObject.get("InDate").toString();
						bpNotiData.NotiMessage = NotiDataObject.get("NotiMessage").toString();
						bpNotiData.nNotiType = Integer.parseInt(NotiDataObject.get("NotiType").toString());					
						bpNotiData.nNotiLinkId = Integer.parseInt((NotiDataObject.get("NotiLinkId")).toString());
						bpNotiData.nFkId = Integer.parseInt((NotiDataObject.get("NotiFkId")).toString());
						bpNotiList.mArrayNotiData.add(bpNotiData);	
					}	
				}
			}
		} catch (Exception e) {
			// Exceptions are logged, and the caller receives an empty list whose error fields
			// keep their defaults, as when the input cannot be parsed at all.
			LogPrint.v(TAG, "[JSON_To_DataWithDB] e:  " +  e);
			bpNotiList = new BPNotiDataList();
		}
		
		
		return bpNotiList;
	}
	
	
}
