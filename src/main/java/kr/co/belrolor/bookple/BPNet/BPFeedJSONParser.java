/*
 * Turns JSON response text from the server into feed objects: a paged feed list and the detail of
 * one feed. Each public parsing method parses the text with json-simple and runs the shared
 * BPCommonJSONParser.validateJsonData check. It copies that check's error fields and reads the
 * payload only when the result is success. Single feed entries are built by
 * BPCommonJSONParser.getFeeData. The detail path also groups message parts, collects likes and
 * hands reading items to BPBooksJSONParser.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import java.util.ArrayList;

import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedAllData;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedDetailData;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedDetailLikeData;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedMeesageDataType;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedMessageData;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPUtil.LogPrint;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * JSON Parser for Feed
 */
public  class BPFeedJSONParser 
{
	String TAG = "BPFeedJSONParser";
	/**
	 * Context from the constructor, passed to validateJsonData, getFeeData and BPBooksJSONParser
	 * on every call.
	 */
	private Context mContext;	
	
	
    public BPFeedJSONParser(Context contextApplication)
    {
    	mContext = contextApplication;
    }
    
    
    /**
     * Never returns null. If parsing or a cast throws, the exception is only logged and the object
     * is returned as far as it was filled, with defaults if the text did not parse at all.
     */
    public  BPFeedAllData ParsingJSONToFeedAllListData(String szRequestedData,String LCustkey)
	{
	    BPFeedAllData bpFeedAllList = new BPFeedAllData();
	    JSONParser parser = new JSONParser();
	    JSONObject Whole;
		 try 
	     {
			 Object objWhole = parser.parse(szRequestedData);
			 Whole = (JSONObject) objWhole; 
			 
			 BPResult bpresult;
			 bpresult =  BPCommonJSONParser.validateJsonData(Whole,mContext);
			 bpFeedAllList.ErrorMessage =  bpresult.ErrorMessage;
			 bpFeedAllList.nErrorResult =  bpresult.nErrorResult;
			 LogPrint.v(TAG, "[ParsingJSONToFeedAllListData] bpFeedAllList.nErrorResult --> " + bpFeedAllList.nErrorResult);
			 if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS )
			 {
				 // An empty top-level object keeps the validated error fields and the empty feed
				 // list.
				 if(Whole.size() > 0)
				 {
			    	 // getFeedAllData returns a new object, so the result code copied above is
			    	 // lost and set again below. ErrorMessage keeps the new object's default.
			    	 bpFeedAllList = getFeedAllData(Whole,LCustkey);
			    	 bpFeedAllList.nErrorResult =  BPResultType.SERVER_RESULT_SUCCESS;			    	 
				 }
			 } 
		 }
		 catch (Exception e)
		 {
			 LogPrint.v(TAG, "[ParsingJSONToFeedAllListData] ParseException --> " + e.getMessage());
		 } 
    	
    	return bpFeedAllList;		
	}
    
    
    /**
     * Can throw on malformed input, such as a non-numeric TotalRowCount (NumberFormatException) or
     * a wrongly typed value (ClassCastException). The list parser catches these.
     */
    public  BPFeedAllData getFeedAllData(JSONObject jsonObject,String LCustkey) throws Exception
    {
	    LogPrint.v(TAG,"getFeedAllData ");
	    BPFeedAllData bpFeedAllList = new BPFeedAllData();
    	BPFeedData bpFeedList;
    	JSONArray arrFeedData;

		if ( jsonObject.containsKey("Cursor") == true )
		{
			JSONObject objFeedCursor = (JSONObject) jsonObject.get("Cursor");
			
 			// Cursor fields are read only from a non-empty Cursor object. Absent keys become null,
 			// and a missing TotalRowCount becomes 0.
 			if ( objFeedCursor.size() > 0 )
			{
				bpFeedAllList.mBPCursorData.mszTopKey = objFeedCursor.get("topkey") == null ? null: objFeedCursor.get("topkey").toString(); 
				bpFeedAllList.mBPCursorData.mszBottomKey = objFeedCursor.get("bottomkey") == null ? null: objFeedCursor.get("bottomkey").toString(); 
				bpFeedAllList.mBPCursorData.mszType = objFeedCursor.get("type") == null ? null: objFeedCursor.get("type").toString(); 
				bpFeedAllList.mBPCursorData.nTotalRowCount = objFeedCursor.get("TotalRowCount") == null ? 0: Integer.parseInt(objFeedCursor.get("TotalRowCount").toString());			
			}
		}

		arrFeedData = (JSONArray) jsonObject.get("FeedList");
		// A missing or empty FeedList returns just the cursor data, with an empty list.
		if (( arrFeedData == null ) ||  ( arrFeedData.size() <= 0 ) )
		{
			return bpFeedAllList;
		}
			
		else
		{		
	    	for (int j = 0; j < arrFeedData.size(); j++)
	    	{
				bpFeedList = new BPFeedData();

	    		JSONObject objSync   = (JSONObject) arrFeedData.get(j);
				BPFeedData tmpFeedData = BPCommonJSONParser.getFeeData(objSync,LCustkey,mContext);	
				// A nested SourceFeed is parsed only when the entry's mnSourceId is positive and
				// the key exists. Otherwise mSourceFeedData stays as getFeeData left it.
				if (tmpFeedData.mnSourceId > 0) 
				{
					if (objSync.containsKey("SourceFeed") == true)
					{
			    		JSONObject sourceFeed   = (JSONObject) objSync.get("SourceFeed");
						tmpFeedData.mSourceFeedData = BPCommonJSONParser.getFeeData(sourceFeed,LCustkey,mContext);	
					}
				}
				// Type 27 feeds are only kept when their source feed is present
				if (tmpFeedData.mnFeedType== 27) 
				{

					if (tmpFeedData.mSourceFeedData != null) 
					{
						bpFeedAllList.mArrayBPFeedData.add(tmpFeedData);
					}
				}
				else
				{
					bpFeedAllList.mArrayBPFeedData.add(tmpFeedData);
				}
	    	}
	    	return bpFeedAllList;
		}
    }    


	/**
	 * Returns null whenever anything inside throws, unlike the list parser. On a failed validation
	 * it returns an object that holds only the error fields.
	 */
	public BPFeedDetailData ParsingJSONToFeedDetailData(String szRequestedData, String LCustkey) 
	{
	    BPFeedDetailData bpFeedDetailData = new BPFeedDetailData();
	    JSONArray arrDetailMSG;
		
	    JSONParser parser = new JSONParser();
	    JSONObject Whole;
		
		 try 
	     { 
			LogPrint.v(TAG, "ParsingJSONToFeedDetailData 시작 @@@@@@@@");
			
			Object objWhole = parser.parse(szRequestedData);
			Whole = (JSONObject) objWhole; 
			  
			BPResult bpresult;
			bpresult =  BPCommonJSONParser.validateJsonData(Whole,mContext);
			bpFeedDetailData.ErrorMessage =  bpresult.ErrorMessage;		
			bpFeedDetailData.nErrorResult =  bpresult.nErrorResult;
	
			if(bpresult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS )
			{
				if(Whole.size() > 0)
				{
					//********************************************
					//Feed parsing
					//********************************************
					
					JSONObject objFeed  = (JSONObject) Whole.get("Feed");
					if ( objFeed != null )
					{
						if ( objFeed.size() > 0 ) 
						{
							LogPrint.v(TAG, "objFeed.size(): "+objFeed.size());

							BPFeedData tmp ;
							tmp = BPCommonJSONParser.getFeeData(objFeed,LCustkey,mContext);	
							bpFeedDetailData.setBPFeedData(tmp);
							// mnSourceId is read from the detail object after setBPFeedData, not
							// from tmp.
							if (bpFeedDetailData.mnSourceId > 0) 
							{
								if (objFeed.containsKey("SourceFeed")  == true) 
								{

									JSONObject sourceFeed   = (JSONObject) objFeed.get("SourceFeed");;
									bpFeedDetailData.mSourceFeedData = BPCommonJSONParser.getFeeData(sourceFeed,LCustkey,mContext);	
								}
							}
							
							JSONObject objFeedDetail  = (JSONObject) Whole.get("FeedDetail");
							if ( objFeedDetail != null )
							{
									JSONObject objSync ;
								   	BPFeedMessageData bpFeedMessageData;	
								   	arrDetailMSG = (JSONArray) objFeedDetail.get("MainMsgList");
								   	// The message list is created whenever FeedDetail exists, so
								   	// it is empty rather than unset when MainMsgList is absent.
								   	bpFeedDetailData.arrayBPBpFeedMessageData = new ArrayList<BPFeedMessageData>();
									if ( arrDetailMSG != null )
									{
										if (  arrDetailMSG.size() > 0 ) 
										{
											int msgSize = arrDetailMSG.size();
											    
											LogPrint.v(TAG, "arrFeedData.size(): "+msgSize);
											for (int j = 0; j < msgSize; j++)
											   { 
												// Consecutive item parts are grouped into one message, up to 3 items each
												    	int x ;
												    	JSONObject objSync2;
								    	    			objSync   = (JSONObject) arrDetailMSG.get(j);
								    	    			// Worked case: parts [item, item, item, item, text].
								    	    			// At j=0 the first item starts a group, and items 1
								    	    			// and 2 join it while j rises to 2. The group now
								    	    			// has 3 entries, so the inner loop stops. The outer
								    	    			// j++ gives 3, and item 3 starts a new group. It
								    	    			// stops at the text part, which j=4 then adds on its
								    	    			// own. Result: two item groups and one text message.
								    	    			bpFeedMessageData = getFeedMeesageData(objSync);	
								    	    			if (bpFeedMessageData.mnPartType  ==  BPFeedMeesageDataType.MESSAGE_ITEMID) 
								    	    			{
								    	    				// The leading item is the first entry of its own
								    	    				// group.
								    	    				bpFeedMessageData.setArrayForItems(bpFeedMessageData);
								    	    		    	x = j+1;
								    	    		    	do
								    	    		    	{
								    	    		    		LogPrint.v(TAG, "arrFeedData. x: "+x);													
								    	    		    		if (msgSize > x) 
								    	    		    		{
								        	    	    			objSync2   = (JSONObject) arrDetailMSG.get(x);
								        	    	    			BPFeedMessageData bpFeedMessageData2  = getFeedMeesageData(objSync2);	
								        	    	    			if (bpFeedMessageData2.mnPartType  ==  BPFeedMeesageDataType.MESSAGE_ITEMID) 
								        					    	{
								        	    	    				bpFeedMessageData.setArrayForItems(bpFeedMessageData2);
								        					    		// Advancing j here stops grouped parts from being
								        					    		// read again as separate messages by the outer loop.
								        					    		j++;
								        	    	    				x++;
								        	    	    			}
								        	    	    			else
								        	    	    			{
								        	    	    				break;
								        	    	    			}											    		    			
								    	    		    		}
								    	    		    		else
								    	    		    		{
								    	    		    			break;
								    	    		    		}
								    	    		    	}while(bpFeedMessageData.arrayForItems.size() != 3 ); 
								    	    				
								    	    			}
								    	    			else if (bpFeedMessageData.mnPartType  == BPFeedMeesageDataType.MESSAGE_TEXT) 
								    	    			{
											
								    	    				// Line breaks become <br> only in text parts that
								    	    				// contain "<a". Other text parts keep their CRLF
								    	    				// sequences.
								    	    				if (bpFeedMessageData.mszPartMessage.contains("<a")) 
								    	    				{
								    	    					bpFeedMessageData.mszPartMessage = bpFeedMessageData.mszPartMessage.replace("\r\n", "<br>");
								    	    				}
								    	    			}
								    	    			
								    	    			bpFeedDetailData.arrayBPBpFeedMessageData.add(bpFeedMessageData);							    	    			
											    }
										}
									}
									
									if (objFeedDetail.containsKey("TargetReadingPaging") == true )
									{
										BPBooksJSONParser bpBooksJSONParser = new BPBooksJSONParser(mContext);
										
										// Reading items are parsed by
										// BPBooksJSONParser.getBPReadingItems from the
										// TargetReadingPaging object.
										bpFeedDetailData.bpBookAllListData  = bpBooksJSONParser.getBPReadingItems((JSONObject)objFeedDetail.get("TargetReadingPaging"));
										
										// The item count is logged only in debug mode.
										if(BPUrlUtil.debugMode) 
										{
											LogPrint.v(TAG,"활동 아이템 사이즈: "+bpFeedDetailData.bpBookAllListData.mArrayBooksReadingItem.size());
										}
									}		
								}

								//likeList
							    if ( Whole.containsKey("LikeList") == true )
							    {
									JSONArray arrLikeListData;
									arrLikeListData = (JSONArray) Whole.get("LikeList");
									if ( arrLikeListData != null )
									{
										if ( arrLikeListData.size() > 0 )
										{
											BPFeedDetailLikeData tmpLikeData;
											for (int i = 0; i < arrLikeListData.size(); i++)
											{
												tmpLikeData = new BPFeedDetailLikeData();

											JSONObject objLike   = (JSONObject) arrLikeListData.get(i);

													JSONObject user   = (JSONObject) objLike.get("Blog");												
										    		tmpLikeData.LikeUser = BPCommonJSONParser.BPUserParsing(user);	

										    		// LikeType must be present and numeric. Otherwise
										    		// the exception makes the whole method return null.
										    		tmpLikeData.nLikeType = Integer.parseInt(objLike.get("LikeType").toString());

											    	bpFeedDetailData.arrayLikeList.add(tmpLikeData);

											}
										}
									}
							    }
							}
						}
					}
				}
		 } 
		 catch(Exception e)
		 {
			 LogPrint.v(TAG, "[JSON_To_DataWithDB] ParseException --> " + e.getMessage());
			 return null;
		 } 
		 
		 return bpFeedDetailData;
	}
	      
	//============================================================          
	// Get Feed FeedMeesageData
	//============================================================                 
	private BPFeedMessageData getFeedMeesageData(JSONObject jsonObject) 
	{
		BPFeedMessageData bpFeedMessageData  = new BPFeedMessageData(); 	
		
		bpFeedMessageData.mnPargGroupId = Integer.parseInt(jsonObject.get("PartGroupId").toString());      
		bpFeedMessageData.mszPartLink = jsonObject.get("PartLink").toString();       
		bpFeedMessageData.mszPartMessage = jsonObject.get("PartMsg").toString();      
		bpFeedMessageData.mnPartType = Integer.parseInt(jsonObject.get("PartType").toString());   
		bpFeedMessageData.mnPartFkId = Integer.parseInt(jsonObject.get("PartFkId").toString());  


		return bpFeedMessageData;	
	}  	
	
}
