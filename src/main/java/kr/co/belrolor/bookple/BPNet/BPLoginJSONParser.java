/*
 * Converts a login response into a BPLogin. parseLogin copies the result code and message, then
 * reads the token, UID, author profile and account flags. These come from a nested "LoginResult"
 * object when present, or from the top level otherwise. Name, email, customer type and match key
 * are read from the top level in either case. parseLoginBasic reads just the result and the
 * "IsBookple" flag. Each field sits in its own try block, so one bad or absent value does not stop
 * the others.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

import org.json.simple.JSONObject;

import org.json.simple.parser.ParseException;
import org.json.simple.parser.JSONParser;

public class BPLoginJSONParser {
    private Context context;

    public BPLoginJSONParser(Context context) {
        this.context = context;
    }

    /**
     * Only ParseException is caught here. Text that parses to a non-object, such as an array,
     * throws ClassCastException to the caller, as does anything thrown by parseChecked.
     */
    public BPLogin parseLogin(String json) {
        BPLogin login = new BPLogin();
        JSONParser parser = new JSONParser();
        try {
            Object obj = parser.parse(json);
            JSONObject object = (JSONObject) obj;
            BPResult result = ApiResponseParser.parseChecked(object, context);

            login.ErrorMessage = result.ErrorMessage;
            login.nErrorResult = result.nErrorResult;

            // Unlike the other parsers, fields are read whatever the result code, so a failed
            // login can still carry any values the server sent.
            JSONObject loginresult = (JSONObject) object.get("LoginResult");
            if (loginresult != null) {
                try {
                    login.user = ApiResponseParser.parseBPUser((JSONObject) loginresult.get("Blog"));
                } catch (Exception e) {
                }

                try {
                    // A missing "Token" makes toString throw; the exception is swallowed and
                    // mToken stays as it was.
                    login.mToken = loginresult.get("Token").toString();
                } catch (Exception e) {
                }
                try {
                    login.mUID = loginresult.get("UID").toString();
                } catch (Exception e) {
                }
                try {
                    // The cast needs a JSON boolean; a string such as "true" raises
                    // ClassCastException, which is swallowed, leaving the flag as it was.
                    login.isBookple = (Boolean) loginresult.get("IsBookple");
                } catch (Exception e) {
                }
                try {
                    login.hasOrderItem = (Boolean) loginresult.get("hasOrderItem");
                } catch (Exception e) {
                }
                try {
                    login.hasFavorite = (Boolean) loginresult.get("hasFavorite");
                } catch (Exception e) {
                }
                try {
                    login.hasFriendRequest = (Boolean) loginresult.get("hasFriendRequest");
                } catch (Exception e) {
                }
            } else {
                // Fallback layout: the same fields at the top level, with the profile under
                // "Blog".
                try {
                    login.user = ApiResponseParser.parseBPUser((JSONObject) object.get("Blog"));
                } catch (Exception e) {
                }

                try {
                    login.mToken = object.get("Token").toString();
                } catch (Exception e) {
                }
                try {
                    login.mUID = object.get("UID").toString();
                } catch (Exception e) {
                }
                try {
                    login.isBookple = (Boolean) object.get("IsBookple");
                } catch (Exception e) {
                }
                try {
                    login.hasOrderItem = (Boolean) object.get("hasOrderItem");
                } catch (Exception e) {
                }
                try {
                    login.hasFavorite = (Boolean) object.get("hasFavorite");
                } catch (Exception e) {
                }
                try {
                    login.hasFriendRequest = (Boolean) object.get("hasFriendRequest");
                } catch (Exception e) {
                }
            }
            // These four keys are taken from the top level even when "LoginResult" exists.
            if (object.containsKey("UserName"))
                try {
                    login.mName = object.get("UserName").toString();
                } catch (Exception e) {
                }
            if (object.containsKey("Email"))
                try {
                    login.mEmail = object.get("Email").toString();
                } catch (Exception e) {
                }
            if (object.containsKey("CustomerType"))
                try {
                    // json-simple gives integers as Long, so the value goes through toString and
                    // parseInt; a non-integer value is skipped by the empty catch.
                    login.customerType = Integer.parseInt(object.get("CustomerType").toString());
                } catch (Exception e) {
                }
            if (object.containsKey("MatchCustkey"))
                try {
                    login.MatchCustkey = object.get("MatchCustkey").toString();
                } catch (Exception e) {
                }
        } catch (ParseException pe) {
            pe.printStackTrace();
            System.err.println("[JSON_To_DataWithDB] ParseException --> "
                    + pe.getMessage());
        }
        return login;
    }

    /**
     * Uses the same failure handling as parseLogin; no other field is read, even on success.
     */
    public BPLogin parseLoginBasic(String json) {
        BPLogin login = new BPLogin();
        JSONParser parser = new JSONParser();
        try {
            Object obj = parser.parse(json);
            JSONObject object = (JSONObject) obj;
            BPResult result = ApiResponseParser.parseChecked(object, context);
            login.ErrorMessage = result.ErrorMessage;
            login.nErrorResult = result.nErrorResult;
            try {
                login.isBookple = (Boolean) object.get("IsBookple");
            } catch (Exception e) {
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
            System.err.println("[JSON_To_DataWithDB] ParseException --> "
                    + pe.getMessage());
        }
        return login;
    }

}
