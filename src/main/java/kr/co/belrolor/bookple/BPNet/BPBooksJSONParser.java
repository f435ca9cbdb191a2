/*
 * Turns book-list JSON from the server into data objects using json-simple. parseBooksAllList
 * parses the text and copies the result code and message from ApiResponseParser.parseChecked. Only
 * for result code 1 does it read the paging counters and hand the "ReadingList" array to
 * parseReadingList. parseReadingList and parseReadingViews walk the same entry shape, an "Item"
 * plus optional "MasterReading" and "LoginerReading", but fill two different model types through
 * different ApiResponseParser methods. The stored context is passed along to the reading parsers.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookAllListData;
import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookReadingListItem;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.log.BpLog;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import org.json.simple.parser.JSONParser;

public class BPBooksJSONParser {
    String logTag = "BPBooksJSONParser";
    private Context context;

    public BPBooksJSONParser(Context context) {
        this.context = context;
    }


    /**
     * Any exception inside the parse is logged, and the object is returned as filled so far; e.g.
     * a non-integer "PageSize" leaves TotalRowCount and MaxPageCount set, later fields at their
     * defaults and the reading list unparsed.
     */
    public BPBookAllListData parseBooksAllList(String json, String loginer_id) {

        BPBookAllListData bpBookAllList = new BPBookAllListData();
        JSONParser parser = new JSONParser();
        try {
            Object obj = parser.parse(json);
            JSONObject object = (JSONObject) obj;
            BPResult result = ApiResponseParser.parseChecked(object, context);
            bpBookAllList.ErrorMessage = result.ErrorMessage;
            bpBookAllList.nErrorResult = result.nErrorResult;
            if (result.nErrorResult == 1) {
                if (object.size() > 0) {
                    if (object.containsKey("TotalRowCount"))
                        bpBookAllList.mnTotalRowCount = Integer.parseInt(object.get("TotalRowCount").toString());
                    if (object.containsKey("MaxPageCount"))
                        bpBookAllList.mnMaxPageCount = Integer.parseInt(object.get("MaxPageCount").toString());
                    if (object.containsKey("PageSize"))
                        bpBookAllList.mnPageSize = Integer.parseInt(object.get("PageSize").toString());
                    if (object.containsKey("CurrentPage"))
                        bpBookAllList.mnCurrentPage = Integer.parseInt(object.get("CurrentPage").toString());
                    if (object.containsKey("ListType"))
                        bpBookAllList.nListType = Integer.parseInt(object.get("ListType").toString());
                    BpLog.verbose(logTag, "[ParsingJSONToBooksAllData] bpBookAllList.mnTotalRowCount: " + bpBookAllList.mnTotalRowCount);
                    // A missing "ReadingList" key gives null, which parseReadingList turns into an
                    // empty list.
                    JSONArray borrayReadingList = (JSONArray) object.get("ReadingList");
                    bpBookAllList.mArrayBooksReadingItem = parseReadingList(borrayReadingList, loginer_id);
                }
            }
        } catch (Exception e) {
            BpLog.verbose(logTag, "[getBPReadingItems] e:  " + e);
        }
        return bpBookAllList;
    }


    /**
     * Returns an empty list for a null or empty array; an element that is not an object throws
     * ClassCastException to the caller.
     */
    public ArrayList<BPBookReadingListItem> parseReadingList(JSONArray arr, String loginerId) {
        ArrayList<BPBookReadingListItem> listItem = new ArrayList<>();
        if (arr != null && arr.size() > 0) {
            BpLog.verbose(logTag, "getBPReadingItems size: " + arr.size());
            for (int i = 0; i < arr.size(); i++) {
                JSONObject obj = (JSONObject) arr.get(i);
                BPBookReadingListItem bpbook = new BPBookReadingListItem();
                bpbook.mBPItem = ApiResponseParser.parseBPItem((JSONObject) obj.get("Item"));

                if (obj.containsKey("MasterReading")) {
                    JSONObject jobj = (JSONObject) obj.get("MasterReading");
                    // The master reading is parsed with no loginer id, while the loginer's own
                    // reading below is given loginerId.
                    bpbook.mBPMasterReading = ApiResponseParser.parseBPReading(context, jobj, null);
                }

                if (obj.containsKey("LoginerReading")) {
                    JSONObject jobj = (JSONObject) obj.get("LoginerReading");
                    bpbook.mBPLoginerReading = ApiResponseParser.parseBPReading(context, jobj, loginerId);
                }
                listItem.add(bpbook);
            }
        }

        return listItem;
    }

    /**
     * Follows the same walk as parseReadingList but builds ItemReadingView through parseItem and
     * parseReadingData. Nothing here catches exceptions, so a malformed element stops the loop and
     * reaches the caller.
     */
    public ArrayList<ItemReadingView> parseReadingViews(JSONArray arr, String loginerId) {
        ArrayList<ItemReadingView> listItem = new ArrayList<>();
        if (arr != null && arr.size() > 0) {
            BpLog.verbose(logTag, "getBPReadingItems size: " + arr.size());
            for (int i = 0; i < arr.size(); i++) {
                JSONObject obj = (JSONObject) arr.get(i);
                ItemReadingView readingView = new ItemReadingView();
                readingView.setItem(ApiResponseParser.parseItem((JSONObject) obj.get("Item")));

                if (obj.containsKey("MasterReading")) {
                    JSONObject jobj = (JSONObject) obj.get("MasterReading");
                    readingView.setMasterReading(ApiResponseParser.parseReadingData(context, jobj, null));
                }

                if (obj.containsKey("LoginerReading")) {
                    JSONObject jobj = (JSONObject) obj.get("LoginerReading");
                    readingView.setLoginerReading(ApiResponseParser.parseReadingData(context, jobj, loginerId));
                }
                listItem.add(readingView);
            }
        }

        return listItem;
    }

}
