/*
 * Turns the server's JSON reply strings for notes ("papers") into result objects: the write
 * settings (categories and an existing paper), the save result with its feed, an uploaded image
 * URL, like counts, and a paged list of users who liked a note. Each public method works the same
 * way. It parses the text with json-simple, passes the root object to
 * BPCommonJSONParser.validateJsonData, and copies the error message and code into its result. It
 * reads the payload only when that code is SERVER_RESULT_SUCCESS. The result is created before
 * parsing and returned even when parsing stops early, so it may hold only part of the data. The
 * only shared state is the Context given to the constructor.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import java.util.ArrayList;
import java.util.StringTokenizer;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperCategory;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperLikeCount;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperOrCommentLikeList;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperOrCommentLikeUser;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUnderline;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUploadImagePost;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUploadPost;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperWriteCofig;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPUtil.LogPrint;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class BPPaperJSONParser {

	/**
	 * Log tag passed to every LogPrint.v call in this class.
	 */
	String TAG = "BPWriteNoteJSONParser";   
	/**
	 * Passed to validateJsonData by every parser here, and used to look up the login user key when
	 * parsing a saved paper's feed.
	 */
	private Context mContext;
		
	public BPPaperJSONParser(Context contextApplication) {
		mContext = contextApplication;
	}
	
	//1.1 노트 작성 설정(카테고리 목록, 기존 노트 내용)을 가져오기 위한 파서
	public BPPaperWriteCofig parsingWriteCofig(String szRequestedData,String loginCustKey,Context context){
        	
		// Created before the try so there is always an object to return; fields not reached by
		// parsing keep their defaults.
		BPPaperWriteCofig infoList = new BPPaperWriteCofig();
		BPResult bpresult;

        JSONParser parser = new JSONParser();
        try {
            // Malformed text throws ParseException, and a top-level JSON array makes the cast
            // below throw ClassCastException; both end in the catch at the bottom.
            Object objWhole = parser.parse(szRequestedData);           
            JSONObject Whole = (JSONObject) objWhole;
            
            //JSON에서 에러메세지 추출하기
            bpresult = BPCommonJSONParser.validateJsonData(Whole,mContext);
            
            // The error fields are copied before the success check, so the caller still gets the
            // server's message when the payload is skipped.
            infoList.ErrorMessage = bpresult.ErrorMessage;
            infoList.nErrorResult = bpresult.nErrorResult;
            
            if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) //error가 없으면 마저 구문분석을 진행한다.
            {
            	// Optional key; when it is absent, nDefaultCategoryId keeps its default.
            	if(Whole.containsKey("DefaultCategoryId")){
            		infoList.nDefaultCategoryId = Integer.parseInt(Whole.get("DefaultCategoryId").toString());
            	}
            	
                // No null check here. If CategoryList is missing, size() throws, and the Paper
                // section below is never parsed.
                JSONArray arrCategory = (JSONArray) Whole.get("CategoryList");
                for (int j=0; j<arrCategory.size(); j++){
                    JSONObject objCategory = (JSONObject) arrCategory.get(j); 
                    BPPaperCategory category = new BPPaperCategory();                    
                    // Id, Name and SecretLevel are all required; a missing key makes toString
                    // throw. Categories already added stay in the list, but the rest of the
                    // parsing is abandoned.
                    category.nId = Integer.parseInt(objCategory.get("Id").toString());
                    category.szName = objCategory.get("Name").toString();
                    category.nSecretLevel = Integer.parseInt(objCategory.get("SecretLevel").toString());
                    infoList.mArrayNoteCategory.add(category);
                }
                
                JSONObject objPaper = (JSONObject) Whole.get("Paper"); 
                // Paper may be absent or an empty object; in both cases mPaperData keeps its
                // default values.
                if(objPaper != null && objPaper.size() > 0){
	                infoList.mPaperData.nPaperId = Integer.parseInt(objPaper.get("PaperId").toString());
	                infoList.mPaperData.nCustkey = Integer.parseInt(objPaper.get("Custkey").toString());
	                infoList.mPaperData.nUserAgentType = Integer.parseInt(objPaper.get("UserAgentType").toString());
	                infoList.mPaperData.nCommunityType = Integer.parseInt(objPaper.get("CommunityType").toString());
	                infoList.mPaperData.nSecretLevel = Integer.parseInt(objPaper.get("SecretLevel").toString());
	                infoList.mPaperData.nCategoryId = Integer.parseInt(objPaper.get("CategoryId").toString());
	                // Only ReviewRank is guarded. A missing or non-numeric value leaves
	                // nReviewRank unchanged, and parsing goes on with FeedId.
	                try {
	                	infoList.mPaperData.nReviewRank = Integer.parseInt(objPaper.get("ReviewRank").toString());	
					} catch (Exception e) {
					}
	                
	                infoList.mPaperData.nFeedId = Integer.parseInt(objPaper.get("FeedId").toString());
	                
	                if(objPaper.containsKey("SourceId")){
	            		infoList.mPaperData.nSourceId = Integer.parseInt(objPaper.get("SourceId").toString());
	            	}
	                
	                //원본 피드
	    			if(objPaper.containsKey("SourceFeed")){
	    				JSONObject sourceFeed = (JSONObject) objPaper.get("SourceFeed");
	    				// The source feed uses the login key and Context given by the caller, not
	    				// mContext.
	    				infoList.mPaperData.mSourceFeed = BPCommonJSONParser.getFeeData(sourceFeed,loginCustKey,context);
	    			}
	                
	                if(objPaper.containsKey("Item")){
		                JSONObject objItem = (JSONObject) objPaper.get("Item");
		                infoList.mPaperData.mBPNoteItem = BPCommonJSONParser.BPItemParsing(objItem);
	                } 
	                
	                if(objPaper.containsKey("PaperTitle")){
		                infoList.mPaperData.mBPNotePaperBody.PaperTitle = objPaper.get("PaperTitle").toString();
	                }
	                	                
	                // PaperBody is optional, but when it is present, PaperContent and PaperImage
	                // must exist; PaperItem may be missing or empty.
	                JSONObject objPaperBody = (JSONObject) objPaper.get("PaperBody");
	                if(objPaperBody != null && objPaperBody.size() > 0){
		                infoList.mPaperData.mBPNotePaperBody.PaperContent = objPaperBody.get("PaperContent").toString();
		                
		                JSONArray arrItem = (JSONArray)objPaperBody.get("PaperItem");
		                if(arrItem != null && arrItem.size() > 0){
		                	
		                	for (int i=0; i<arrItem.size(); i++){
		                		JSONObject objItem = (JSONObject) arrItem.get(i); 
		                		BPItem paperItem = BPCommonJSONParser.BPItemParsing(objItem);
		                		infoList.mPaperData.mBPNotePaperBody.mArrayPaperItem.add(paperItem);                		  
		                    }
		                }
		                
		                // PaperImage is a comma-separated list. For example, "a.jpg, b.jpg" yields
		                // "a.jpg" and "b.jpg" after trim. StringTokenizer skips empty tokens, so
		                // "a,,b" yields two entries, and an empty string adds nothing.
		                String strImage = (String)objPaperBody.get("PaperImage").toString();
		                
		                if(strImage != null && strImage.equals("") == false){
		                	StringTokenizer strToken = new StringTokenizer(strImage,",");
				        	while(strToken.hasMoreTokens()) {
				        		infoList.mPaperData.mBPNotePaperBody.arrayPaperImage.add(strToken.nextToken().trim());
				        	}
		                }
		                
	                }
	                
	                // Each underline object must carry under_id, under_comment, under_photoimage
	                // and under_sortorder; one missing key stops the loop and drops the later
	                // entries.
	                if(objPaper.containsKey("Underline")){
		                JSONArray arrUnderline = (JSONArray)objPaper.get("Underline");
		                if(arrUnderline != null && arrUnderline.size() > 0){
		                	                	
		                	for (int i=0; i<arrUnderline.size(); i++){
		                		JSONObject objUnderline = (JSONObject) arrUnderline.get(i); 
	                    		BPPaperUnderline bpNoteUnderline = new BPPaperUnderline();
	                    		bpNoteUnderline.nUnderId = Integer.parseInt(objUnderline.get("under_id").toString());
	                    		bpNoteUnderline.underPageCommnet = objUnderline.get("under_comment").toString();
	                    		bpNoteUnderline.underPhotoImage = objUnderline.get("under_photoimage").toString();
	                    		bpNoteUnderline.nUnderSortOrder = Integer.parseInt(objUnderline.get("under_sortorder").toString());
	                    		infoList.mPaperData.mBPNotePaperBody.arrayUnderline.add(bpNoteUnderline);		                		  
		                    }
		                } 
	               }
                }
             }            
        } catch (Exception e) {
        	// Any failure, including one after validation, ends here. nErrorResult may then still
        	// read SERVER_RESULT_SUCCESS while the paper data is incomplete.
        	LogPrint.v(TAG, "[JSON_To_DataWithDB] ParseException --> " + e.getMessage());
        }
        
		return infoList;
	}

	//1.2 노트 내용을 서버에 저장후 그 결과를 가져오기 위한 파서
	public BPPaperUploadPost parsingJSONToSavePaper(String szRequestedData)
	{
		// Returned whether or not parsing succeeds; unset fields keep the defaults of
		// BPPaperUploadPost.
		BPPaperUploadPost paperPost = new BPPaperUploadPost();
		BPResult bpresult;
		
		JSONParser parser = new JSONParser();
		try {
			Object objWhole = parser.parse(szRequestedData);			
            JSONObject Whole = (JSONObject) objWhole;
            
            //JSON에서 에러메세지 추출하기
            bpresult = BPCommonJSONParser.validateJsonData(Whole,mContext);
            
            paperPost.ErrorMessage = bpresult.ErrorMessage;
            paperPost.nErrorResult = bpresult.nErrorResult;
            
            if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) //error가 없으면 마저 구문분석을 진행한다.            
            {
            	// An empty success object leaves nPaperId and mFeedData at their defaults; PaperId
            	// and Feed are each optional.
            	if(Whole.size()>0){
            		if(Whole.containsKey("PaperId")){
            			paperPost.nPaperId = Integer.parseInt(Whole.get("PaperId").toString());
            		}
            		         		
            		if(Whole.containsKey("Feed")){
            			JSONObject feedJson = (JSONObject)Whole.get("Feed");
            			// The feed is parsed against the logged-in user's key, looked up from
            			// mContext on each call.
            			paperPost.mFeedData = BPCommonJSONParser.getFeeData(feedJson,AccountBP.getLoginUserKey(mContext),mContext);
            			// The source feed is parsed only when the parsed feed has a positive
            			// mnSourceId and the JSON has SourceFeed. It is stored on the feed itself,
            			// not on paperPost.
            			if(paperPost.mFeedData.mnSourceId > 0&& feedJson.containsKey("SourceFeed")){
            				JSONObject sourceFeed = (JSONObject)feedJson.get("SourceFeed");
            				paperPost.mFeedData.mSourceFeedData = BPCommonJSONParser.getFeeData(sourceFeed,AccountBP.getLoginUserKey(mContext),mContext);
            			}
            		}
            	}
            }
            
 		}catch(Exception e){
			// Failures are logged, not thrown, so the caller sees only the fields set before the
			// exception.
			e.printStackTrace();
			LogPrint.v(TAG, "[JSON_To_DataWithDB] e:  " + e);
		}
		return paperPost;	
	}
	
	//1.3 이미지를 서버에 저장하고 그 url  결과값을 얻기 위한 파서
	public BPPaperUploadImagePost parsingJSONToSaveImage(String szRequestedData)
	{
		// Stays with a default szImageUrl unless a successful, non-empty reply carries ImageURL.
		BPPaperUploadImagePost imagePost = new BPPaperUploadImagePost();
		BPResult bpresult;
		
		JSONParser parser = new JSONParser();
		try {
			Object objWhole = parser.parse(szRequestedData);			
            JSONObject Whole = (JSONObject) objWhole;
            
            //JSON에서 에러메세지 추출하기
            bpresult = BPCommonJSONParser.validateJsonData(Whole,mContext);
            
            imagePost.ErrorMessage = bpresult.ErrorMessage;
            imagePost.nErrorResult = bpresult.nErrorResult;
            
            if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) //error가 없으면 마저 구문분석을 진행한다.            
            {
            	if(Whole.size()>0){
            		// ImageURL is required once the object is non-empty. If it is missing,
            		// toString throws, the catch below logs it, and szImageUrl keeps its default.
            		imagePost.szImageUrl = Whole.get("ImageURL").toString();
            	}
            }
            
 		}catch(Exception e){
			LogPrint.v(TAG, "[JSON_To_DataWithDB] e:  " + e);
		}
		return imagePost;	
	}
	
	//1.4 특정 노트에 대한 좋아요 수를 읽어 오기 위한 파서
	public BPPaperLikeCount parsingJSONToPaperLikeCount(String szRequestedData)
	{
		// Returned with default counts when validation fails or the object is empty.
		BPPaperLikeCount bpPaperLikeCount = new BPPaperLikeCount();
		BPResult bpresult;
		
		JSONParser parser = new JSONParser();
		try {
			Object objWhole = parser.parse(szRequestedData);			
            JSONObject Whole = (JSONObject) objWhole;
            
            //JSON에서 에러메세지 추출하기
            bpresult = BPCommonJSONParser.validateJsonData(Whole,mContext);
            
            bpPaperLikeCount.ErrorMessage = bpresult.ErrorMessage;
            bpPaperLikeCount.nErrorResult = bpresult.nErrorResult;
            
            if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) //error가 없으면 마저 구문분석을 진행한다.            
            {
            	if(Whole.size()>0){
            		// Both keys are required; FriendLikeCount is read first, so if LikeCount is
            		// bad, nFriendLikeCount is already set.
            		bpPaperLikeCount.nFriendLikeCount = Integer.parseInt(Whole.get("FriendLikeCount").toString());
            		bpPaperLikeCount.nLikeCount = Integer.parseInt(Whole.get("LikeCount").toString());
            	}
            }
            
		} catch (ParseException e) {
			e.printStackTrace();
			LogPrint.v(TAG, "parsingJSONToPaperLikeCount e" + e);
		}
		return bpPaperLikeCount;	
	}
		
	//1.5 노트 좋아요 사용자 리스트를 가져오기 위한 파서
	public BPPaperOrCommentLikeList parsingJSONToPaperLikeListData(String szRequestedData)
	{
		// Filled with paging numbers and one entry per liker on a successful, non-empty reply.
		BPPaperOrCommentLikeList bpPaperLikeList = new BPPaperOrCommentLikeList();
		BPResult bpresult;
		
		JSONParser parser = new JSONParser();
		try {
			Object objWhole = parser.parse(szRequestedData);			
            JSONObject Whole = (JSONObject) objWhole;
            
            //JSON에서 에러메세지 추출하기
            bpresult = BPCommonJSONParser.validateJsonData(Whole,mContext);
            
            bpPaperLikeList.ErrorMessage = bpresult.ErrorMessage;
            bpPaperLikeList.nErrorResult = bpresult.nErrorResult;
            
            if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) //error가 없으면 마저 구문분석을 진행한다.            
            {
            	if(Whole.size()>0){
            		// All four paging fields are required; each is read with toString and parsed
            		// as an int.
            		bpPaperLikeList.mnTotalRowCount = Integer.parseInt(Whole.get("TotalRowCount").toString());
            		bpPaperLikeList.mnMaxPageCount = Integer.parseInt(Whole.get("MaxPageCount").toString());
            		bpPaperLikeList.mnPageSize = Integer.parseInt(Whole.get("PageSize").toString());
            		bpPaperLikeList.mnCurrentPage = Integer.parseInt(Whole.get("CurrentPage").toString()); 
            		LogPrint.v(TAG, "ParsingJSONToPaperLikeListData " + bpPaperLikeList.mnTotalRowCount + "," +
            				bpPaperLikeList.mnMaxPageCount + "," + bpPaperLikeList.mnPageSize + "," +
            				bpPaperLikeList.mnCurrentPage);
            	
            		JSONArray arrSyncData = (JSONArray)Whole.get("LikeList");
            		LogPrint.v(TAG, "ParsingJSONToPaperLikeListData jsonarray: " + (arrSyncData != null ? arrSyncData.size() : 0));
            		// A fresh list is set before the loop, so after the paging fields parse, the
            		// caller gets a non-null list even when LikeList is missing or empty.
            		bpPaperLikeList.arrayBPPaperLikeUser = new ArrayList<BPPaperOrCommentLikeUser>();
            		if(arrSyncData != null && arrSyncData.size() > 0){
                	
            			for (int j=0; j<arrSyncData.size(); j++){
            				BPPaperOrCommentLikeUser bpPaperLikeUser = new BPPaperOrCommentLikeUser();
            				JSONObject objLike = (JSONObject) arrSyncData.get(j); 
            				// LikeType is required for every entry; a missing value throws and, as
            				// only ParseException is caught, leaves this method.
            				bpPaperLikeUser.likeType = Integer.parseInt(objLike.get("LikeType").toString());
                        
            				// Each entry keeps its user under the key Blog; that object goes to
            				// BPUserParsing, which fills bpUser.
            				JSONObject userObject = (JSONObject) objLike.get("Blog");                 
            				bpPaperLikeUser.bpUser = BPCommonJSONParser.BPUserParsing(userObject);            
                        
            				bpPaperLikeList.arrayBPPaperLikeUser.add(bpPaperLikeUser);                		  
            			}
            		}
            	}
            }
            
		} catch (ParseException e) {
			e.printStackTrace();
			LogPrint.v(TAG, "ParsingJSONToFriendListData e" + e);
		}
		return bpPaperLikeList;	
	}
}
