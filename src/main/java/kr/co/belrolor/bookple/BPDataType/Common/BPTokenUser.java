/*
 * A BPUser extended with a token, uid and email. toString writes all six fields as one string
 * joined by SPLIT_CODE in a fixed order, and setStringToData reads them back from that string.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

public class BPTokenUser extends BPUser {
    public String szToken = "";
    public String szUID = "";
    public String szEmail = "";

    public BPTokenUser() {
        szToken = "";
        szUID = "";
        szEmail = "";
    }

    @Override
    public String toString() {
        // The order is cust key, nickname, face image, token, uid, email; a SPLIT_CODE character
        // inside any field would shift the later fields when the string is read back.
        return szCustKey + SPLIT_CODE + szNickName + SPLIT_CODE + szFaceImage + SPLIT_CODE + szToken + SPLIT_CODE + szUID + SPLIT_CODE + szEmail;
    }

    @Override
    public BPTokenUser setStringToData(String str) {

        // A limit of -1 keeps trailing empty fields, so "a,b,," splits into four parts.
        String[] str_delemeter = str.split(SPLIT_CODE, -1);

        // Needs at least two fields; any field past the end of the input keeps its current value,
        // so "k,n" sets only the key and nickname.
        if (str_delemeter != null && str_delemeter.length > 1) {

            szCustKey = str_delemeter[0];
            szNickName = str_delemeter[1];
            szFaceImage = str_delemeter.length > 2 ? str_delemeter[2] : szFaceImage;
            szToken = str_delemeter.length > 3 ? str_delemeter[3] : szToken;
            szUID = str_delemeter.length > 4 ? str_delemeter[4] : szUID;

            if( str_delemeter.length > 5){
                szEmail = str_delemeter[5];
            }
            // Returns this same object, now updated, so calls can be chained.
            return this;
        } else return null;
    }

    public BPTokenUser(String custKey, String nickName, String faceImage, String token, String uid, String szEmail) {
        szCustKey = custKey;
        szNickName = nickName;
        szFaceImage = faceImage;
        szToken = token;
        szUID = uid;
        this.szEmail = szEmail;
    }

}
