/*
 * Stores values under fixed keys through the network PrefUtil, and encrypts only the login user
 * record. The user is saved as AesCrypto's encryption of its toString output, using KEY_C. It is
 * read back by decrypting and passing the text to setStringToData, so those two formats must stay
 * in step. The other get and set pairs store plain strings unchanged.
 */
package kr.co.belrolor.bookple.BPAccount;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.log.AesCrypto;

public class PrefUtil {
	/**
	 * The same value is used both to encrypt and to decrypt, so changing it affects records that
	 * are already stored.
	 */
	public static final String KEY_C = "bp_c";
	/**
	 * The encrypted user record lives under this key, and removeLoginInfo deletes the same key.
	 */
	public static final String KEY_LOGIN_USER = "bp_t_141104";
	public static final String KEY_FACEBOOKUSER = "facebook_user";	
	public static final String KEY_FACEBOOKUSER_PIC = "facebook_user_pic";
	
	public static final String BPLOIN = "bplogin";
	public static final String KEY_LOGOUT = "key_logout" ;
	
	public static final String  KEY_NEWAPPVERSION_2016 = "KEY_NEWAPPVERSION_2016";


	public static void setSaveSaveLoginUser(Context context, BPTokenUser user) {
    	try {
    		// Any exception, including a null user, is caught, and whatever was stored before is
    		// left in place.
    		kr.co.belrolor.bookple.network.PrefUtil.putString(context, KEY_LOGIN_USER, AesCrypto.encrypt(KEY_C, user.toString())); 
    	} catch ( Exception e) {}
	}
	
	public static void removeLoginInfo(Context context) {
		kr.co.belrolor.bookple.network.PrefUtil.remove(context, KEY_LOGIN_USER);
	}
	
	public static BPTokenUser getSaveLoginUser( Context context) {
		BPTokenUser tokenUser = null;
		
		String szUserData = kr.co.belrolor.bookple.network.PrefUtil.getString(context, KEY_LOGIN_USER);
		// A missing key gives null, and a decrypt or parse failure is caught, so callers see null
		// in both cases.
		if( szUserData != null) {
			try {
				tokenUser = new BPTokenUser().setStringToData( AesCrypto.decrypt(KEY_C, szUserData) );
			} catch (Exception e) {}
		}
		
		return tokenUser;
	}
	
	
    public static void setFacebookUserName(Context context, String name ) {
    	kr.co.belrolor.bookple.network.PrefUtil.putString(context, KEY_FACEBOOKUSER, name);
    }
    
    public static String getFacebookUserName(Context context) {
    	return kr.co.belrolor.bookple.network.PrefUtil.getString(context, KEY_FACEBOOKUSER );
    }
    
    public static void setFacebookUserPic(Context context, String picUrl) {
    	kr.co.belrolor.bookple.network.PrefUtil.putString(context, KEY_FACEBOOKUSER_PIC, picUrl);
    }
    public static  String getFacebookUserPic( Context context) {
    	return kr.co.belrolor.bookple.network.PrefUtil.getString(context, KEY_FACEBOOKUSER_PIC);
    }
    

    /**
     * Login and logout tokens use separate keys, so setting one never clears the other.
     */
    public static void setBPLoginCache(Context context, String token) {
    	kr.co.belrolor.bookple.network.PrefUtil.putString(context, BPLOIN, token);
    }
    public static  String getBPLoginCache( Context context) {

        return kr.co.belrolor.bookple.network.PrefUtil.getString(context, BPLOIN);
    }

    public static void setBPLogoutCache(Context context, String token) {
        kr.co.belrolor.bookple.network.PrefUtil.putString(context, KEY_LOGOUT, token);
    }
    public static  String getBPLogoutCache( Context context) {

        return kr.co.belrolor.bookple.network.PrefUtil.getString(context, KEY_LOGOUT);
    }

    public  static void setNewAppversion2016(Context context, String version)	{
		kr.co.belrolor.bookple.network.PrefUtil.putString(context, KEY_NEWAPPVERSION_2016, version);
	}
	public static String getNewAppversion2016(Context context)	{
		return kr.co.belrolor.bookple.network.PrefUtil.getString(context, KEY_NEWAPPVERSION_2016);
	}

}
