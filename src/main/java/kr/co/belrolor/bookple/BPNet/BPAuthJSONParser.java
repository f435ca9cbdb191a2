/*
 * Parses the server's JSON reply to a login or a token check into a BPLogin. Each method parses
 * the text with json-simple and copies the error code and message from
 * BPCommonJSONParser.validateJsonData. It then fills only the fields that are present, and a
 * missing or mistyped field keeps its default. On a ParseException the error is printed and the
 * BPLogin is still returned, not null.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * 
 * 로그인 / Token 유효성 체크 결과 JSON 파싱하는 클래스
 */
public class BPAuthJSONParser
{
	String TAG = "BPFriendJSONParser";
	private Context mContext;

	/**
	 * The context is kept only to be passed to validateJsonData in both methods.
	 */
	public BPAuthJSONParser(Context contextApplication){
		mContext = contextApplication;	
	}
	
	
	/**
	 * 로그인 JSON 값을 파싱 
	 * 
	 * @param  szRequestedData 			String  로그인 결과 JSON 값	 
	 * @return BPLogin
	 */
	public BPLogin parsingJSONToAuthResultData(String szRequestedData) {
		BPLogin 	bpLogin				= new BPLogin();

		JSONParser 	parser 				= new JSONParser(); 
		try {
			Object objWhole = parser.parse(szRequestedData); 

			// The top-level value must be a JSON object, because an array here raises a
			// ClassCastException that the ParseException handler does not catch.
			JSONObject 		Whole 				= (JSONObject) objWhole; 

			BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);

			bpLogin.ErrorMessage = bpresult.ErrorMessage;
			bpLogin.nErrorResult = bpresult.nErrorResult;
			
			// The login fields may be nested under LoginResult or sit at the root. When
			// LoginResult is absent, the same keys are read from the root instead.
			JSONObject LoginResultObject = (JSONObject)Whole.get("LoginResult");
			
			if(LoginResultObject != null) {
				
				try { 
					JSONObject 	BlogObject	= (JSONObject)LoginResultObject.get("Blog"); 
					bpLogin.user = BPCommonJSONParser.BPUserParsing(BlogObject);
				}
				catch(Exception e) {}

				// Each field has its own try, so a missing key (NullPointerException from
				// toString) or a wrong type (ClassCastException) leaves only that field unset.
				try { bpLogin.mToken 								= LoginResultObject.get("Token").toString();			} catch(Exception e) {}
				try { bpLogin.mUID 									= LoginResultObject.get("UID").toString(); 				} catch(Exception e) {}
				// Only a JSON true or false passes this cast. A string such as "true" fails and
				// leaves isBookple unchanged.
				try { bpLogin.isBookple 							= (Boolean)LoginResultObject.get("IsBookple"); 			} catch(Exception e) {}
				try { bpLogin.hasOrderItem 							= (Boolean)LoginResultObject.get("hasOrderItem"); 		} catch(Exception e) {}
				try { bpLogin.hasFavorite 							= (Boolean)LoginResultObject.get("hasFavorite"); 		} catch(Exception e) {}
				try { bpLogin.hasFriendRequest 						= (Boolean)LoginResultObject.get("hasFriendRequest"); 	} catch(Exception e) {}
			}
			else {
				try { 
					JSONObject 	BlogObject	= (JSONObject)Whole.get("Blog"); 
					bpLogin.user = BPCommonJSONParser.BPUserParsing(BlogObject);
				}
				catch(Exception e) {}

				try { bpLogin.mToken 								= Whole.get("Token").toString();						} catch(Exception e) {}
				try { bpLogin.mUID 									= Whole.get("UID").toString(); 							} catch(Exception e) {}
				try { bpLogin.isBookple 							= (Boolean)Whole.get("IsBookple"); 						} catch(Exception e) {}
				try { bpLogin.hasOrderItem 							= (Boolean)Whole.get("hasOrderItem"); 					} catch(Exception e) {}
				try { bpLogin.hasFavorite 							= (Boolean)Whole.get("hasFavorite"); 					} catch(Exception e) {}
				try { bpLogin.hasFriendRequest 						= (Boolean)Whole.get("hasFriendRequest"); 				} catch(Exception e) {}
			}
			
			// Email and CustomerType are read from the root even when LoginResult exists.
			if(Whole.containsKey("Email"))													{ try { bpLogin.mEmail								= Whole.get("Email").toString(); 		} catch(Exception e) {} }
			// Going through toString means both 2 and "2" give customerType 2. A non-numeric value
			// leaves the field unchanged.
			if(Whole.containsKey("CustomerType"))											{ try { bpLogin.customerType						= Integer.parseInt(Whole.get("CustomerType").toString());  } catch(Exception e) {} }

		}
		catch(ParseException e) { 
			e.printStackTrace();
			System.err.println("[JSON_To_DataWithDB] ParseException --> " + e.getMessage()); 

		}

		// After a ParseException, validateJsonData never ran, so the error fields hold whatever
		// BPLogin's constructor set.
		return bpLogin;
	}
	
	
	/**
	 * Token 유효성 체크 JSON 값 파싱
	 * 
	 * @param  szRequestedData	String	Token 유효성 체크 결과 JSON 값	 
	 * @return BPLogin
	 */
	public BPLogin parsingJSONToTokenValidData(String szRequestedData) {
		BPLogin 	bpLogin				= new BPLogin();

		JSONParser 	parser 				= new JSONParser(); 
		try {
			Object objWhole = parser.parse(szRequestedData); 

			JSONObject 		Whole 				= (JSONObject) objWhole; 

			BPResult bpresult = BPCommonJSONParser.validateJsonData(Whole, mContext);

			bpLogin.ErrorMessage = bpresult.ErrorMessage;
			bpLogin.nErrorResult = bpresult.nErrorResult;

			// Besides the error fields, IsBookple is the only value this reply is read for.
			try { bpLogin.isBookple = (Boolean)Whole.get("IsBookple"); } catch(Exception e) {}
		}
		catch(ParseException e) { 
			e.printStackTrace();
			System.err.println("[JSON_To_DataWithDB] ParseException --> " + e.getMessage()); 

		}

		return bpLogin;
	}

}
