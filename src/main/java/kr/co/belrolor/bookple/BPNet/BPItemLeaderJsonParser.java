/*
 * Turns a server JSON response into a BPItemLeaderListByType. The text is parsed with json-simple,
 * ApiResponseParser.parseChecked turns it into a BPResult whose status and message are copied
 * over, and only a status of 1 on a non-empty object lets the paging counts and the LeaderList
 * array be read. Any exception inside the parse is logged and swallowed, so the caller always gets
 * an object back, possibly only partly filled.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemLeaderListByType;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.log.BpLog;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import org.json.simple.parser.JSONParser;

public class BPItemLeaderJsonParser
{
    /**
     * Log tag passed to BpLog.verbose when parsing fails.
     */
    String parserTag = "BPBooksJSONParser";

    /**
     * Context handed to both ApiResponseParser calls; it is set once in the constructor.
     */
    private Context context;

    public BPItemLeaderJsonParser(Context context)
    {
        this.context = context;
    }

    /***
     * Parsing JSON String to BPItemLeaderListByType class
     */
    public BPItemLeaderListByType parseItemLeaderListByType(String jsonText)
    {
        BPItemLeaderListByType parsedData = new BPItemLeaderListByType();

        JSONParser parser = new JSONParser();
        JSONObject dataJson;

        try
        {
            // 1. JSON 형식으로 변환
            dataJson = (JSONObject) parser.parse(jsonText);

            // 2. 결과 처리
            BPResult result = ApiResponseParser.parseChecked(dataJson, context);

            // The error fields are copied before the success check, so callers can read the server
            // status even when no payload is read.
            parsedData.ErrorMessage = result.ErrorMessage;
            parsedData.nErrorResult = result.nErrorResult;

            // 3. 현재의 type 처리
            if (result.nErrorResult == 1 && dataJson.size() > 0)
            {
                // All four paging keys must be present: a missing key makes get return null and
                // toString throw, which jumps to the catch and leaves the later counts and the
                // list at their defaults.
                parsedData.nMaxPageCount = Integer.parseInt(dataJson.get("MaxPageCount").toString());
                parsedData.nPageSize = Integer.parseInt(dataJson.get("PageSize").toString());
                parsedData.nCurrentPage = Integer.parseInt(dataJson.get("CurrentPage").toString());
                parsedData.nTotalRowCount = Integer.parseInt(dataJson.get("TotalRowCount").toString());

                // LeaderList is optional; without it arrayBPItemRelatedLeaderUser keeps the value
                // BPItemLeaderListByType gives it.
                if (dataJson.containsKey("LeaderList"))
                {
                    // 관련 맴버들
                    JSONArray jsonRelatedLeaderUsers = (JSONArray) dataJson.get("LeaderList");
                    parsedData.arrayBPItemRelatedLeaderUser = ApiResponseParser.parseRelatedLeaderUsers(jsonRelatedLeaderUsers, context);
                }
            }
        } catch (Exception e)
        {
            // Bad JSON, a non-object root or a non-integer count all end here.
            BpLog.verbose(parserTag, "[ParsingJsonToItemLeaderListByType] e:  " + e);
        }

        return parsedData;
    }
}
