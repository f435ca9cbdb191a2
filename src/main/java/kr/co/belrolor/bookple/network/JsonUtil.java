/*
 * Converts note items, categories, mall infos and stamp items to JSON strings and back with
 * org.json. The writers put each element into an array as its own JSON string, and the readers
 * take each element with optString and parse it again, so a reader accepts arrays of strings or of
 * objects. Every method catches its exceptions and prints them instead of throwing, answering null
 * or a partial result as noted per method.
 */
package kr.co.belrolor.bookple.network;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Browse;
import kr.co.belrolor.bookple.BPDataType.BPPaper.model.Category;
import kr.co.belrolor.bookple.activity.note.ItemWithPosition;
import kr.co.belrolor.bookple.item.StampItem;
import kr.co.belrolor.bookple.model.data.BPMallInfo;
import app.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 과 Object Util
 */
public class JsonUtil {

    /**
     * Null input gives null, but a parse failure midway returns the list built so far, because the
     * list is made before the try; with a missing key in the third element, two items come back.
     */
    public static ArrayList<ItemWithPosition> parseNoteItems(String json) {
        if(json==null)return null;
        ArrayList<ItemWithPosition> noteItems = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);

            for(int i=0, n=jsonArray.length(); i<n; i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.optString(i));
                ItemWithPosition itemWithPosition = new ItemWithPosition();
                itemWithPosition.item.setItemId(jsonObject.getInt("ItemId"));
                itemWithPosition.item.setCover(jsonObject.getString("Cover"));
                itemWithPosition.item.setTitle(jsonObject.getString("Title"));
                itemWithPosition.item.setAuthor(jsonObject.getString("Author"));
                itemWithPosition.item.setBranchType(jsonObject.getInt("BranchType"));
                itemWithPosition.item.setReaderCount(jsonObject.getInt("ReaderCount"));
                // The RATING key carries the position value; noteItemToJson writes it under the
                // same key.
                itemWithPosition.position = jsonObject.getInt("RATING");
                noteItems.add(itemWithPosition);
            }
        }
        catch (Exception e) {e.printStackTrace();}
        return noteItems;
    }

    /**
     * The array is created only when the first item arrives, so a null or empty list yields null
     * instead of "[]".
     */
    public static String noteItemsToJson(ArrayList<ItemWithPosition> noteItems) {
        try {
            JSONArray jsonArray = null;

            if(noteItems!=null) {
                for(int i=0, n=noteItems.size(); i<n; i++) {
                    if(jsonArray==null) jsonArray = new JSONArray();
                    // Each item is added as the string from noteItemToJson, not as a nested
                    // object.
                    jsonArray.put(noteItemToJson(noteItems.get(i)));
                }
            }
            return jsonArray==null ? null : jsonArray.toString();
        }
        catch (Exception e) {e.printStackTrace();}
        return null;
    }

    /**
     * Writes the six book fields plus position as RATING; any exception, such as from a null item,
     * returns null.
     */
    public static String noteItemToJson(ItemWithPosition item) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ItemId", item.item.getItemId());
            jsonObject.put("Cover", item.item.getCover());
            jsonObject.put("Title", item.item.getTitle());
            jsonObject.put("Author", item.item.getAuthor());
            jsonObject.put("BranchType", item.item.getBranchType());
            jsonObject.put("ReaderCount", item.item.getReaderCount());
            jsonObject.put("RATING", item.position);
            return jsonObject.toString();
        }
        catch (Exception e) {e.printStackTrace();}
        return null;
    }

    /**
     * Writes Id, Name and SecretLevel, the three keys parseCategory reads back; a null category
     * gives null.
     */
    public static String categoryToJson(Category category) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id", category.getId());
            jsonObject.put("Name", category.getName());
            jsonObject.put("SecretLevel", category.getSecretLevel());
            return jsonObject.toString();
        }
        catch (Exception e) {e.printStackTrace();}
        return null;
    }

    /**
     * Null or empty text gives null, and so does any missing or mistyped Id, Name or SecretLevel
     * key, since the exception is caught.
     */
    public static Category parseCategory(String jsonString) {
        try {
            if(jsonString==null || jsonString.length()<=0)return null;
            Category category = new Category();
            JSONObject jsonObject = new JSONObject(jsonString);
            category.setId(jsonObject.getInt("Id"));
            category.setName(jsonObject.getString("Name"));
            category.setSecretLevel(jsonObject.getInt("SecretLevel"));
            return category;
        }
        catch (Exception e) {e.printStackTrace();}
        return null;
    }

    /**
     * Unlike the note and stamp writers, a null or empty list here yields the string "[]". Each
     * mall becomes a string element holding Type, Name and a Browse array whose elements are in
     * turn strings of CID and Name. Each mall's JSON is also logged through Logger.error.
     */
    public static String mallInfosToJson(ArrayList<BPMallInfo> mallInfos) {
        try {
            JSONArray jsonArray = new JSONArray();
            if(mallInfos!=null && mallInfos.size()>0) {
                for(BPMallInfo bpMallInfo : mallInfos) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Type", bpMallInfo.getType());
                    jsonObject.put("Name", bpMallInfo.getName());
                    JSONArray jsonArray1 = new JSONArray();
                    for(Browse browse : bpMallInfo.marryBrowseList) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("CID", browse.getCid());
                        jsonObject1.put("Name", browse.getName());
                        jsonArray1.put(jsonObject1.toString());
                    }
                    jsonObject.put("Browse", jsonArray1);
                    jsonArray.put(jsonObject.toString());
                    Logger.error("", "json:"+jsonObject.toString());
                }
            }
            return jsonArray.toString();
        }
        catch (Exception e) {e.printStackTrace();}
        return null;
    }

    /**
     * Null text gives an empty list; any malformed element or missing key gives null, dropping the
     * malls already read. The input is logged first.
     */
    public static ArrayList<BPMallInfo> parseMallInfos(String jsonString) {
        Logger.error("", "jsonString:"+jsonString);
        try {
            ArrayList<BPMallInfo> mallInfos = new ArrayList<>();
            if(jsonString!=null) {
                JSONArray jsonArray = new JSONArray(jsonString);
                for(int i=0, n=jsonArray.length(); i<n; i++) {
                    JSONObject jsonObject = new JSONObject(jsonArray.optString(i));
                    BPMallInfo mallInfo = new BPMallInfo();
                    mallInfo.setType(jsonObject.getInt("Type"));
                    mallInfo.setName(jsonObject.getString("Name"));
                    // Browse must be a real nested array in each mall object, as mallInfosToJson
                    // writes it; only its elements are reparsed from strings.
                    JSONArray jsonArray1 = jsonObject.getJSONArray("Browse");
                    for(int j=0, n1=jsonArray1.length(); j<n1; j++) {
                        JSONObject jsonObject1 = new JSONObject(jsonArray1.optString(j));
                        Browse browse = new Browse();
                        browse.setCid(jsonObject1.getInt("CID"));
                        browse.setName(jsonObject1.getString("Name"));
                        mallInfo.marryBrowseList.add(browse);
                    }
                    mallInfos.add(mallInfo);
                }
            }
            return mallInfos;
        }
        catch (Exception e) {e.printStackTrace();}
        return null;
    }


    /**
     * Null or empty input gives null. The + "" turns a null image path into the text "null" rather
     * than dropping the key.
     */
    public static String stampItemsToJson(ArrayList<StampItem> stampItems ) {
        try {
            JSONArray jsonArray = null;
            if(stampItems!=null) {
                int n = stampItems.size();
                if(n>0) {
                    jsonArray = new JSONArray();
                    for(int i=0; i<n; i++) {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("index", stampItems.get(i).index);
                        jsonObject.put("imagePath", stampItems.get(i).imagePath+"");
                        jsonObject.put("thumbNailImagePath", stampItems.get(i).thumbNailImagePath+"");
                       if(stampItems.get(i).underline){
                           jsonObject.put("isUnderline", true);
                       }
                        else{
                           jsonObject.put("isUnderline", false);
                       }
                        jsonArray.put(jsonObject.toString());
                    }
                }
            }
            return jsonArray==null ? null : jsonArray.toString();
        }
        catch (Exception e) {e.printStackTrace();}
        return null;
    }
    /**
     * Any failure, including a non-numeric index, returns null rather than the stamps read so far.
     */
    public static ArrayList<StampItem> parseStampItems(String json) {
        try {
            ArrayList<StampItem> stampItems = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);

            for(int i=0, n=jsonArray.length(); i<n; i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.optString(i));
                // The index is read as a number and padded to four digits, so 7 becomes "0007"; a
                // longer number such as 12345 keeps all five digits.
                StampItem stampItem = new StampItem(String.format("%04d",jsonObject.getInt("index")),
                        jsonObject.getString("imagePath"),
                        jsonObject.getString("thumbNailImagePath"),
                        jsonObject.getBoolean("isUnderline"));
                stampItems.add(stampItem);
            }
            return stampItems;
        }
        catch (Exception e) {e.printStackTrace();}
        return null;
    }
}
