/*
 * Reads a single comment from server JSON into a BPCommentData. The result code and message are
 * copied first. Only when the code is 1 is the nested "Comment" object read, including its
 * "Access" flags, with its "Blog" author handed to ApiResponseParser.parseBPUser.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.BPComment.BPCommentData;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.log.BpLog;

import org.json.simple.JSONObject;

import org.json.simple.parser.JSONParser;

public class BPCommentJSONParser {
    String logTag = "BPCommentJSONParser";

    private Context context;

    public BPCommentJSONParser(Context context) {
        this.context = context;
    }

    public BPCommentData parseComment(String json) {

        BPCommentData bpCommentData = new BPCommentData();
        JSONParser parser = new JSONParser();
        // Each value read through toString, except the optional "GuestName", is unchecked, so a
        // missing key throws NullPointerException; the catch logs it, and the object comes back
        // with only the fields set before that key.
        try {
            Object obj = parser.parse(json);
            JSONObject object = (JSONObject) obj;
            BPResult result = ApiResponseParser.parseChecked(object, context);
            bpCommentData.ErrorMessage = result.ErrorMessage;
            bpCommentData.nErrorResult = result.nErrorResult;
            if (result.nErrorResult == 1) {
                if (object.size() > 0) {
                    JSONObject jobj_b = (JSONObject) object.get("Comment");
                    if (jobj_b != null && jobj_b.size() > 0) {
                        bpCommentData.nCustkey = Integer.parseInt(jobj_b.get("Custkey").toString());

                        // Boolean.parseBoolean is true only for the text "true" in any case; any
                        // other value, including a number such as 1, gives false.
                        bpCommentData.bIsParent = Boolean.parseBoolean(jobj_b.get("IsParent").toString());
                        bpCommentData.nCommentId = Integer.parseInt(jobj_b.get("CommentId").toString());
                        JSONObject jobj_b_access = (JSONObject) jobj_b.get("Access");

                        // If "Access" is absent, the first flag read throws, leaving all four
                        // permissions and every later field unset.
                        bpCommentData.CommnetAccess.bView = Boolean.parseBoolean(jobj_b_access.get("View").toString());
                        bpCommentData.CommnetAccess.bDelete = Boolean.parseBoolean(jobj_b_access.get("Delete").toString());
                        bpCommentData.CommnetAccess.bModify = Boolean.parseBoolean(jobj_b_access.get("Modify").toString());
                        bpCommentData.CommnetAccess.bReply = Boolean.parseBoolean(jobj_b_access.get("Reply").toString());

                        bpCommentData.nParentId = Integer.parseInt(jobj_b.get("ParentId").toString());
                        bpCommentData.nLikeCount = Integer.parseInt(jobj_b.get("LikeCount").toString());
                        if (jobj_b.containsKey("GuestName"))
                            bpCommentData.szGuestName = jobj_b.get("GuestName").toString();
                        bpCommentData.szCommentInDate = jobj_b.get("CommentInDate").toString();
                        bpCommentData.bIsSecret = Boolean.parseBoolean(jobj_b.get("IsSecret").toString());
                        bpCommentData.nLoginerLikeType = Integer.parseInt(jobj_b.get("LoginerLikeType").toString());

                        bpCommentData.CommnetUser = ApiResponseParser.parseBPUser((JSONObject) jobj_b.get("Blog"));

                        // Inside the comment object, "Comment" holds the text, while the outer
                        // "Comment" key held the object itself.
                        bpCommentData.szComment = jobj_b.get("Comment").toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BpLog.verbose(logTag, "[JSON_To_DataWithDB] e:  " + e);
        }
        return bpCommentData;
    }
}
