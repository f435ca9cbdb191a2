/*
 * Logout request values that round-trip through JSON. objectToJson writes the four fields under
 * keys out_1 to out_4, and setJsonData reads the same keys back.
 */
package kr.co.belrolor.bookple.BPDataType.BPAuth;

import org.json.simple.JSONObject;

import org.json.simple.parser.JSONParser;

public class BPLogout {
    public String lcustkey = null;
    public String token = null;
    public String AppToken = null;
    public String uid = null;

    public String objectToJson() {
        String strResult = null;
        JSONObject mainJsonObject = new JSONObject();
        try {
            // Null fields are left out, so an object with every field null produces "{}".
            if(lcustkey != null) mainJsonObject.put("out_1", lcustkey);
            if(token != null) mainJsonObject.put("out_2", token);
            if(AppToken != null) mainJsonObject.put("out_3", AppToken);
            if(uid != null) mainJsonObject.put("out_4", uid);
            strResult = mainJsonObject.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null only when building the text threw an exception.
        return strResult;
    }

    public void setJsonData(String szJsonData) {
        try {
            JSONParser jsonParser = new JSONParser();
            // A top level that is not an object throws ClassCastException, which is caught below
            // with no field changed.
            JSONObject jsonObject = (JSONObject) jsonParser.parse(szJsonData);
            // A key missing from the input keeps the field's current value. A key holding JSON
            // null makes toString throw, so parsing stops at that key and the keys before it stay
            // set.
            if(jsonObject.containsKey("out_1") == true)
                lcustkey = jsonObject.get("out_1").toString();
            if(jsonObject.containsKey("out_2") == true)
                token = jsonObject.get("out_2").toString();
            if(jsonObject.containsKey("out_3") == true)
                AppToken = jsonObject.get("out_3").toString();
            if(jsonObject.containsKey("out_4") == true)
                uid = jsonObject.get("out_4").toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
