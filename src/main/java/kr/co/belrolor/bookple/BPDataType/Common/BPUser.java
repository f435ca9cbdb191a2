/*
 * A user identity of cust key, nickname and face image, which converts to and from a string joined
 * by SPLIT_CODE; BPTokenUser builds on it.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPUser extends BPResult {
	/**
	 * Static and not final, so changing it affects toString and parsing for every user.
	 */
	public static String SPLIT_CODE = ","; 	//구분자.
	
	public String szCustKey = "";
	public String szNickName = "";
	public String szFaceImage = "";
	
	public BPUser(){
		szCustKey = "";  
		szNickName = ""; 
		szFaceImage = "";
	}
	
	public BPUser setStringToData(String str){
		
		String[] str_delemeter = str.split(SPLIT_CODE, -1);
		
		if(str_delemeter != null && str_delemeter.length > 1){
			
			szCustKey = str_delemeter[0];
			szNickName = str_delemeter[1];
			// Expects at least three fields here, as toString produces.
			szFaceImage = str_delemeter[2];

			return this;
		}
		
		else return null;
	}
	
	public String toString(){
		return szCustKey + SPLIT_CODE + szNickName + SPLIT_CODE + szFaceImage;
	}

	public String toUIViewString(){
		// Shows the nickname followed by the key in parentheses, for example "nick(123)".
		return szNickName + "(" + szCustKey + ")";
	}
	public BPUser(String szCustKey, String szNickName, String szFaceImage){
		this.szCustKey = szCustKey;  
		this.szNickName = szNickName; 
		this.szFaceImage = szFaceImage;
	}
}
