/*
 * Parses a friend-action response string into a BPFriendPost. It copies the result code, error
 * message and friend status when the object is non-empty; an empty object returns the defaults.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendPost;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class FriendPostParser {
	public FriendPostParser(Context context)
	{
	}

	/**
	 * Only ParseException is caught, so a missing key or a top level that is not an object throws
	 * out of this method.
	 */
	public BPFriendPost parseFriendPost(String jsonData) {
		JSONObject jsonObject = null;
		JSONParser jsonParser = null;
		BPFriendPost bpFriendPost = new BPFriendPost();

		jsonParser = new JSONParser();

		try {
			jsonObject = (JSONObject) jsonParser.parse(jsonData);

			if (jsonObject.size() > 0) {

				bpFriendPost.nErrorResult = Integer.parseInt(jsonObject.get("Result").toString());
				bpFriendPost.ErrorMessage = jsonObject.get("ErrMsg").toString();

				bpFriendPost.mnFriendStatus = Integer.parseInt(jsonObject.get("FriendStatus").toString());
			}

		} catch (ParseException e) {
			e.printStackTrace();
			System.err.println("[JSON_To_DataWithDB] ParseException --> " + e.getMessage());
		}
		return bpFriendPost;
	}
}
