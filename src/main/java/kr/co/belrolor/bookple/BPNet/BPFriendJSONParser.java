/*
 * Turns JSON response strings from the server into friend-related data objects: friend, following
 * and follower counts, a pair of friend counts, paged friend, recommendation and leader lists, a
 * friend action result, and a paged Facebook friend list. Nearly every public method takes the
 * same path: parse the text with json-simple, cast the root to a JSONObject, pass it with the
 * stored Context to BPCommonJSONParser.validateJsonData, copy the result code and message onto a
 * new return object, and read payload keys only when that code equals SERVER_RESULT_SUCCESS.
 * ParsingJSONToFriendErrorData skips validation and reads the result keys itself. A ParseException
 * is caught, so unparsable text yields the return object as constructed; a wrong root type, a
 * missing key or a non-numeric count escapes as a runtime exception. Instances hold only the
 * Context and a log tag, so the methods can be called in any order.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendCount;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendList;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendOfFriendCount;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendPost;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendUser;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPSnsFriendList;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPSnsUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPUtil.LogPrint;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class BPFriendJSONParser {
	
	/**
	 * Log tag passed to every LogPrint.v call in this class.
	 */
	String TAG = "BPFriendJSONParser";
	
	/**
	 * Used only as the second argument to BPCommonJSONParser.validateJsonData.
	 */
	private Context mContext;

	/**
	 * Only stores the context; no parsing happens until a ParsingJSONTo... method is called.
	 */
	public BPFriendJSONParser(Context contextApplication) {
		mContext = contextApplication;
	}
	
	/**
	 * Fills the three counts FriendCount, FollowingCount and FollowerCount from the root object
	 * once the server result is a success.
	 */
	@SuppressWarnings("unchecked")
	public BPFriendCount ParsingJSONToFriendCountData(String szRequestedData)
    {		
		// Created before the try block so the caller still gets an object back when parsing fails,
		// with its fields left as BPFriendCount constructs them.
		BPFriendCount bpReturnFriendCnt = new BPFriendCount();
		
        JSONParser parser = new JSONParser();
        Object objWhole;

        try 
        {
            objWhole = parser.parse( szRequestedData );
            // A root that is a JSON array rather than an object makes this cast throw
            // ClassCastException, which the ParseException handler does not catch.
            JSONObject Whole = (JSONObject) objWhole;   
            // The result code and message are copied before the success check, so a server-side
            // failure still reaches the caller even though no counts are read.
            BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);
            bpReturnFriendCnt.ErrorMessage = bpresult.ErrorMessage;
            
			bpReturnFriendCnt.nErrorResult = bpresult.nErrorResult;
        	
            if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
            {
            	// An empty object {} skips all reads; any object with at least one key passes, so
            	// all three count keys must then be present, or get returns null and toString
            	// throws NullPointerException.
            	if(Whole.size() > 0)
            	{
            		// json-simple returns integral numbers as Long, so the value goes through
            		// toString and parseInt: 12 becomes "12" and then 12. A value beyond int
            		// range, such as 3000000000, throws NumberFormatException.
            		bpReturnFriendCnt.mnFriendCount = Integer.parseInt(Whole.get("FriendCount").toString());
            		bpReturnFriendCnt.mnFollowingCount = Integer.parseInt(Whole.get("FollowingCount").toString());
            		bpReturnFriendCnt.mnFollowerCount = Integer.parseInt(Whole.get("FollowerCount").toString());
            		
            		LogPrint.v(TAG, "ParsingJSONToFriendCountData" +bpReturnFriendCnt.mnFriendCount);
            		LogPrint.v(TAG, "ParsingJSONToFriendCountData" +bpReturnFriendCnt.mnFollowingCount);
            		LogPrint.v(TAG, "ParsingJSONToFriendCountData" +bpReturnFriendCnt.mnFollowerCount);
               	}            	
            }            
        } 
        catch (org.json.simple.parser.ParseException e) 
        {
            // Only a json-simple ParseException is handled here; the method then returns the
            // object with whatever fields were set before the failure.
            e.printStackTrace();
            
            System.err.println("[JSON_To_DataWithDB] ParseException --> " + e.getMessage());
        }
        
        return bpReturnFriendCnt;
    }
	/**
	 * Same flow as ParsingJSONToFriendCountData, but reads FriendWithCount and FriendCount into a
	 * BPFriendOfFriendCount.
	 */
	@SuppressWarnings("unchecked")
	public BPFriendOfFriendCount ParsingJSONToFriendOfFriendCountData(String szRequestedData)
    {		
		BPFriendOfFriendCount bpReturnFriendCnt = new BPFriendOfFriendCount();
		
        JSONParser parser = new JSONParser();
        Object objWhole;

        try 
        {
            objWhole = parser.parse( szRequestedData );
            JSONObject Whole = (JSONObject) objWhole;   
            

            BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);
            bpReturnFriendCnt.ErrorMessage = bpresult.ErrorMessage;
            
			bpReturnFriendCnt.nErrorResult = bpresult.nErrorResult;
        	
            if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
            {
            	// Once the object is non-empty, both keys are required, for the same reason as in
            	// the count method above.
            	if(Whole.size() > 0)
            	{
            		bpReturnFriendCnt.mnFriendWithCount = Integer.parseInt(Whole.get("FriendWithCount").toString());
            		bpReturnFriendCnt.mnFriendCount = Integer.parseInt(Whole.get("FriendCount").toString());
            		
            		LogPrint.v(TAG, "ParsingJSONToFriendCountData mnFriendWithCount" +bpReturnFriendCnt.mnFriendWithCount);
            		LogPrint.v(TAG, "ParsingJSONToFriendCountData mnFriendCount" +bpReturnFriendCnt.mnFriendCount);
               	}            	
            }            
        } 
        catch (org.json.simple.parser.ParseException e) 
        {
            e.printStackTrace();
            
            System.err.println("[JSON_To_DataWithDB] ParseException --> " + e.getMessage());
        }
        
        return bpReturnFriendCnt;
    }
	
	
	/**
	 * Reads the paging fields TotalRowCount, MaxPageCount, PageSize and CurrentPage, then turns
	 * each element of the FriendList array into a BPFriendUser through
	 * BPCommonJSONParser.BPFriendUserParsing.
	 */
	@SuppressWarnings("unchecked")
	public BPFriendList ParsingJSONToFriendListData(String szRequestedData)
    {
		BPFriendList bpFriendList = new BPFriendList();
        JSONParser parser = new JSONParser();
        Object objWhole;
        
        
        try 
        {
            objWhole = parser.parse( szRequestedData );
            JSONObject Whole = (JSONObject) objWhole;    
            
            BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);
            bpFriendList.ErrorMessage = bpresult.ErrorMessage;
			bpFriendList.nErrorResult = bpresult.nErrorResult;
        	
            if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
            {            	
            	if(Whole.size() > 0)
            	{            	
		        	 
        			// The four paging keys are required whenever the success branch runs, even if
        			// the list itself is empty.
        			bpFriendList.mnTotalRowCount = Integer.parseInt(Whole.get("TotalRowCount").toString());
        			bpFriendList.mnMaxPageCount = Integer.parseInt(Whole.get("MaxPageCount").toString());
        			bpFriendList.mnPageSize = Integer.parseInt(Whole.get("PageSize").toString());
        			bpFriendList.mnCurrentPage = Integer.parseInt(Whole.get("CurrentPage").toString());

        			LogPrint.v(TAG, "FriendListData "+bpFriendList.mnTotalRowCount+","+bpFriendList.mnMaxPageCount
        					+","+bpFriendList.mnPageSize
        					+","+bpFriendList.mnCurrentPage);
        			
            		// A missing FriendList key gives null, which the check below handles, but a
            		// value that is not an array throws ClassCastException here.
            		JSONArray arrSyncData = (JSONArray) Whole.get("FriendList");            		
            		LogPrint.v(TAG, "FriendListData jsonarray: "+(arrSyncData != null ? arrSyncData.size() : 0));            		
            		
            		// With a null or empty array, mArrayBPFriendData is left as BPFriendList
            		// constructs it, while the paging fields are still set.
            		if(arrSyncData != null && arrSyncData.size() > 0)
            		{
            			for(int j=0; j<arrSyncData.size(); j++)
            			{
            				BPFriendUser tmpUserData = new BPFriendUser();
            				JSONObject objSync = (JSONObject) arrSyncData.get(j);

            				BPFriendUser tmpUser = BPCommonJSONParser.BPFriendUserParsing(objSync);
            				LogPrint.v(TAG, "FriendListData ["+tmpUser.szCustKey +","
            						+tmpUser.szFaceImage+","
            						+tmpUser.szNickName+","
            						+j+"]");
            				
            				// Users are appended in array order, so index j in the JSON matches
            				// index j in the list only if the list starts empty.
            				bpFriendList.mArrayBPFriendData.add(tmpUser);
            			}		        					        				            			
            		}            				            		
            	}	        		            	

            }            
        } 
        catch (org.json.simple.parser.ParseException e) 
        {
            e.printStackTrace();
         	 // Unlike most methods here, this one reports a ParseException through LogPrint rather
         	 // than System.err.
         	 LogPrint.v(TAG, "ParsingJSONToFriendListData e"+e);
		
        }
        
        return bpFriendList;
    }
	
	
	/**
	 * Reads the same paging fields as the friend list, but each element of FriendList wraps its
	 * user in a Blog object whose fields are read directly, including TogetherCount, instead of
	 * going through BPFriendUserParsing.
	 */
	@SuppressWarnings("unchecked")
	public BPFriendList ParsingJSONToFriendRecomListData(String szRequestedData)
    {
		BPFriendList bpFriendList = new BPFriendList();
        JSONParser parser = new JSONParser();
        Object objWhole;
        
        try 
        {
            objWhole = parser.parse( szRequestedData );
            JSONObject Whole = (JSONObject) objWhole;   
            
            BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);
            bpFriendList.ErrorMessage = bpresult.ErrorMessage;
			bpFriendList.nErrorResult = bpresult.nErrorResult;
        	
            if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
            {            	           	
            	
            	if(Whole.size() > 0)
            	{
            		 
        			bpFriendList.mnTotalRowCount = Integer.parseInt(Whole.get("TotalRowCount").toString());
        			bpFriendList.mnMaxPageCount = Integer.parseInt(Whole.get("MaxPageCount").toString());
        			bpFriendList.mnPageSize = Integer.parseInt(Whole.get("PageSize").toString());
        			bpFriendList.mnCurrentPage = Integer.parseInt(Whole.get("CurrentPage").toString());

            		
            		JSONArray arrSyncData = (JSONArray) Whole.get("FriendList");            		
            		LogPrint.v(TAG, "FriendListData jsonarray"+(arrSyncData != null ? arrSyncData.size() : 0));            		
            		
            		if(arrSyncData != null && arrSyncData.size() > 0)
            		{
            			for(int j=0; j<arrSyncData.size(); j++)
            			{
            				BPFriendUser tmpUserData = new BPFriendUser();
            				JSONObject recomUserAll = (JSONObject)arrSyncData.get(j);
            				// An element without a Blog key gives null here, and the next line
            				// throws NullPointerException.
            				JSONObject objSync = (JSONObject) recomUserAll.get("Blog");
            				
            				// Blog
        					tmpUserData.szCustKey = objSync.get("Custkey").toString();
        					tmpUserData.szFaceImage = objSync.get("FaceImage").toString();
        					tmpUserData.szNickName = objSync.get("NickName").toString();
        					// TogetherCount is the only numeric field per user; like the paging
        					// fields, it goes through toString and parseInt, so it must fit in an
        					// int.
        					tmpUserData.nTogetherCount = Integer.parseInt(objSync.get("TogetherCount").toString());

        					bpFriendList.mArrayBPFriendData.add(tmpUserData);
            			}		        					        				            			
            		}            				            		
            	}	        		            	

            }            
        } 
        catch (org.json.simple.parser.ParseException e) 
        {
            e.printStackTrace();
            
            System.err.println("[JSON_To_DataWithDB] ParseException --> " + e.getMessage());
        }
        
        return bpFriendList;
    }
	    
	/**
	 * Reads a friend action reply without calling validateJsonData, so the raw Result value
	 * becomes nErrorResult and the caller must compare it with BPResultType itself.
	 */
	@SuppressWarnings("unchecked")
	public BPFriendPost ParsingJSONToFriendErrorData(String szRequestedData)
    {		
		BPFriendPost bpReturnFriendError = new BPFriendPost();

        JSONParser parser = new JSONParser();
        Object objWhole;

        try 
        {
            objWhole = parser.parse( szRequestedData );
            JSONObject Whole = (JSONObject) objWhole;   
            
            // For {} the object is returned unchanged; otherwise Result, ErrMsg and FriendStatus
            // must all be present, or toString throws NullPointerException.
            if(Whole.size() > 0 )
            	{
            		//결과
                    bpReturnFriendError.nErrorResult = Integer.parseInt(Whole.get("Result").toString());
            		//에러 메세지
            		bpReturnFriendError.ErrorMessage = Whole.get("ErrMsg").toString();
            		//친구 상태
            		bpReturnFriendError.mnFriendStatus = Integer.parseInt(Whole.get("FriendStatus").toString());
            	}
        } 
        catch (org.json.simple.parser.ParseException e) 
        {
        	e.printStackTrace();
                        
            System.err.println("[JSON_To_DataWithDB] ParseException --> " + e.getMessage());    
        }
        
        return bpReturnFriendError;
    }
	
	/**
	 * Reads the paging fields and the FBFriendList array into BPSnsUser entries, each holding a
	 * name, id, picture and friend status, plus a BPUser parsed from an optional nested Blog
	 * object.
	 */
	@SuppressWarnings("unchecked")
	public BPSnsFriendList ParsingJSONToFacebookFriendListData(String szRequestedData)
    {
		BPSnsFriendList bpFacebookFriendList = new BPSnsFriendList();
        JSONParser parser = new JSONParser();
        Object objWhole;
        
        
        try 
        {
            objWhole = parser.parse( szRequestedData );
            JSONObject Whole = (JSONObject) objWhole;    
            
            BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);
            bpFacebookFriendList.ErrorMessage = bpresult.ErrorMessage;
			bpFacebookFriendList.nErrorResult = bpresult.nErrorResult;
        	
            if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
            {            	
            	if(Whole.size() > 0)
            	{            	
		        	 
            		bpFacebookFriendList.mnTotalRowCount = Integer.parseInt(Whole.get("TotalRowCount").toString());
        			bpFacebookFriendList.mnMaxPageCount = Integer.parseInt(Whole.get("MaxPageCount").toString());
        			bpFacebookFriendList.mnPageSize = Integer.parseInt(Whole.get("PageSize").toString());
        			bpFacebookFriendList.mnCurrentPage = Integer.parseInt(Whole.get("CurrentPage").toString());

            		
            		JSONArray arrSyncData = (JSONArray) Whole.get("FBFriendList");            		
            		LogPrint.v(TAG, "FriendListData jsonarray"+(arrSyncData != null ? arrSyncData.size() : 0));            		
            		
            		if(arrSyncData != null && arrSyncData.size() > 0)
            		{
            			for(int j=0; j<arrSyncData.size(); j++)
            			{
            				BPSnsUser tmpUserData = new BPSnsUser();
            				JSONObject fbFriendAll = (JSONObject)arrSyncData.get(j);            				
            				
            				// When an element has no Blog key, mBPUser keeps the value BPSnsUser
            				// gives it, and the remaining fields are still read.
            				if(fbFriendAll.containsKey("Blog"))
            				{
            					JSONObject blogObj = (JSONObject) fbFriendAll.get("Blog");
            					tmpUserData.mBPUser = BPCommonJSONParser.BPUserParsing(blogObj);
            				}        		            		
        					// A direct String cast: a missing key yields null without error, but a
        					// non-string value throws ClassCastException.
        					tmpUserData.mName = (String) fbFriendAll.get("Name");
        					// UserId must be a JSON integer, which json-simple gives as Long, so
        					// 1234 becomes "1234"; a quoted id throws ClassCastException, and a
        					// missing key produces the text "null" through String.valueOf(Object).
        					tmpUserData.mUserId = (String.valueOf((Long) fbFriendAll.get("UserId")));
        					tmpUserData.mPicture = (String) fbFriendAll.get("Picture");
        					// FriendStatus is required for every element, unlike Name and Picture.
        					tmpUserData.mFriendStatus = Integer.parseInt(fbFriendAll.get("FriendStatus").toString());

        					bpFacebookFriendList.mArrayBPFacebookUser.add(tmpUserData);
            			}		        					        				            			
            		}            				            		
            	}


            }            
        } 
        catch (org.json.simple.parser.ParseException e) 
        {
            e.printStackTrace();
            
            System.err.println("[JSON_To_DataWithDB] ParseException --> " + e.getMessage());
        }
        
        return bpFacebookFriendList;
    }		
	
	/**
	 * Same flow as ParsingJSONToFriendListData, but the users come from the LeaderList array, and
	 * the array size is logged only when it is non-empty.
	 */
	@SuppressWarnings("unchecked")
	public BPFriendList ParsingJSONToLeaderListData(String szRequestedData)
    {
		BPFriendList bpFriendList = new BPFriendList();
        JSONParser parser = new JSONParser();
        Object objWhole;
        
        try 
        {
            objWhole = parser.parse( szRequestedData );
            JSONObject Whole = (JSONObject) objWhole;   
            
            BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);
            bpFriendList.ErrorMessage = bpresult.ErrorMessage;
			bpFriendList.nErrorResult = bpresult.nErrorResult;
        	
            if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
            {            	
            	if(Whole.size() > 0)
            	{
            		bpFriendList.mnTotalRowCount = Integer.parseInt(Whole.get("TotalRowCount").toString());
        			bpFriendList.mnMaxPageCount = Integer.parseInt(Whole.get("MaxPageCount").toString());
        			bpFriendList.mnPageSize = Integer.parseInt(Whole.get("PageSize").toString());
        			bpFriendList.mnCurrentPage = Integer.parseInt(Whole.get("CurrentPage").toString());
        						 
        			LogPrint.v(TAG, "ParsingJSONToLeaderListData "+bpFriendList.mnTotalRowCount+","+bpFriendList.mnMaxPageCount
        					+","+bpFriendList.mnPageSize
        					+","+bpFriendList.mnCurrentPage);          		            		            	
            		
            		// A missing LeaderList gives null and leaves mArrayBPFriendData as
            		// constructed; a non-array value throws ClassCastException.
            		JSONArray arrSyncData = (JSONArray) Whole.get("LeaderList");            		
            		
            		if(arrSyncData != null && arrSyncData.size() > 0)
            		{
            		LogPrint.v(TAG, "FriendListData jsonarray: " +arrSyncData.size());            		
            			for(int j=0; j<arrSyncData.size(); j++)
            			{
            				BPFriendUser tmpUserData = new BPFriendUser();            				
            				JSONObject objSync = (JSONObject) arrSyncData.get(j);

            				BPFriendUser tmpUser = BPCommonJSONParser.BPFriendUserParsing(objSync);
            				LogPrint.v(TAG, "FriendListData ["
            						+tmpUser.szCustKey +","
            						+tmpUser.szFaceImage+","
            						+tmpUser.szNickName+","
            						+j+"]");            				
            				bpFriendList.mArrayBPFriendData.add(tmpUser);
            			}		        					        				            			
            		}
            				            		
            	}	            	

            }
        } 
        catch (org.json.simple.parser.ParseException e) 
        {
            e.printStackTrace();
            
        	 // A ParseException is logged through LogPrint, and the partly filled list is
        	 // returned.
        	 LogPrint.v(TAG, "ParsingJSONToFriendListData e"+e);

        }
        
        return bpFriendList;
    }  	
	
	
}
