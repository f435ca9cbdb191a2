/*
 * Converts server JSON responses into the app's user-related data objects. Each parse method
 * follows the same path: json-simple parses the text, ApiResponseParser.parseChecked turns the
 * root object into a BPResult whose status and message are copied to the returned object, and only
 * a status of 1 lets the method read its payload keys. parseLeaderList is shared by
 * parseLeaderListDetail and parseLeaderListSummary to build BPLeaderData lists from an array. The
 * only state is the Context given at construction, which is passed to parseChecked. Most methods
 * catch every exception and return a possibly partly filled object, while parseUser catches only
 * ParseException.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderData;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderListDetail;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderListSummary;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserCategory;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserCategoryList;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserImageList;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserLikeCount;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserNotiSetting;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserUploadFaceImagePost;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.log.BpLog;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * 서버에서 받은 JSON데이터를 유저 클래스로 바꿔주는 객체
 */
public class BPUserJsonParser
{
    /**
     * Log tag passed to BpLog.verbose in the catch blocks.
     */
    String parserTag = "BPUserJSONParser";

    /**
     * Forwarded to ApiResponseParser.parseChecked by every String-based parse method;
     * parseLeaderList does not use it.
     */
    private Context context;

    public BPUserJsonParser(Context context)
    {
        this.context = context;
    }

    /***
     * 카테고리 리스트 획득 파서
     * @param jsonText 카테고리 리스트 JSON 데이터
     */
    public BPUserCategoryList parseCategoryList(String jsonText)
    {
        // 0. 반환용 인스턴스 생성
        BPUserCategoryList parsedData = new BPUserCategoryList();

        // A new JSONParser is created on each call, so no parser state is shared between calls.
        JSONParser parser = new JSONParser();
        JSONObject dataJson;

        try
        {
            // 1. JSON 형식으로 변환
            dataJson = (JSONObject) parser.parse(jsonText);

            // 2. 결과 처리
            BPResult result = ApiResponseParser.parseChecked(dataJson, context);

            parsedData.ErrorMessage = result.ErrorMessage;
            parsedData.nErrorResult = result.nErrorResult;

            // 3. 처리
            if (result.nErrorResult == 1)
            {
                // A missing CategoryList key gives null here, which the check below treats like an
                // empty array, leaving arrUserCategory as BPUserCategoryList initializes it.
                JSONArray arrayCategories = (JSONArray) dataJson.get("CategoryList");

                if (arrayCategories != null && arrayCategories.size() > 0)
                {
                    // Every element must be an object with Name, CID and IsActive. A missing key
                    // throws and jumps to the catch, so the items already added stay: if element 2
                    // of 5 lacks CID, only elements 0 and 1 end up in the list.
                    for (int i = 0; i < arrayCategories.size(); i++)
                    {
                        // 가장 상위에 있는 리스트만 딴다.
                        JSONObject category = (JSONObject) arrayCategories.get(i);

                        // Boolean.parseBoolean below yields false for any text other than "true"
                        // (ignoring case), so an unexpected IsActive value gives false rather than
                        // an error.
                        BPUserCategory item = new BPUserCategory();

                        // name
                        item.szName = category.get("Name").toString();

                        // cid
                        item.nCID = Integer.parseInt(category.get("CID").toString());

                        // isactive
                        item.bIsActive = Boolean.parseBoolean(category.get("IsActive").toString());

                        // 주제분류에 대한 정보
                        parsedData.arrUserCategory.add(item);
                    }
                }
            }
        } catch (Exception e)
        {
            // Covers bad JSON, wrong casts and non-integer CID values.
            BpLog.verbose(parserTag, "[JSON_To_DataWithDB] e:  " + e);
        }

        return parsedData;
    }

    /***
     * 얼굴 이미지 리스트 파서
     * @param jsonText 얼굴 이미지 리스트
     */
    public BPUserImageList parseFaceImageList(String jsonText)
    {
        // Collects the FaceImageList entries as strings, in array order.
        BPUserImageList parsedData = new BPUserImageList();

        JSONParser p = new JSONParser();

        try
        {
            // 1. JSON으로 처리
            JSONObject jsonData = (JSONObject) p.parse(jsonText);

            // 2. API 결과 처리
            BPResult result = ApiResponseParser.parseChecked(jsonData, context);

            parsedData.ErrorMessage = result.ErrorMessage;
            parsedData.nErrorResult = result.nErrorResult;

            // 3. 현재 처리
            if (result.nErrorResult == 1)
            {
                // Each element is turned into text with toString, so a numeric entry is stored as
                // its digits, while a null entry throws and ends the loop early.
                JSONArray list = (JSONArray) jsonData.get("FaceImageList");

                if (list != null && list.size() > 0)
                {
                    for (int i = 0; i < list.size(); i++)
                    {
                        String szSelf = list.get(i).toString();

                        parsedData.arrayImage.add(szSelf);
                    }
                }
            }
        } catch (Exception e)
        {
            // Besides logging, this method also prints the stack trace.
            e.printStackTrace();
            BpLog.verbose(parserTag, "[JSON_To_DataWithDB] e:  " + e);
        }

        return parsedData;
    }

    /***
     * 헤더 이미지 리스트 파서
     * @param jsonText 헤더 이미지 리스트
     */
    public BPUserImageList parseHeaderImageList(String jsonText)
    {
        // Same steps as parseFaceImageList, but reads the HeaderImageList key.
        BPUserImageList parsedData = new BPUserImageList();

        JSONParser p = new JSONParser();

        try
        {
            // 1. JSON으로 처리
            JSONObject jsonData = (JSONObject) p.parse(jsonText);

            // 2. API 결과 처리
            BPResult result = ApiResponseParser.parseChecked(jsonData, context);

            parsedData.ErrorMessage = result.ErrorMessage;
            parsedData.nErrorResult = result.nErrorResult;

            // 3. 현재 처리
            if (result.nErrorResult == 1)
            {
                JSONArray list = (JSONArray) jsonData.get("HeaderImageList");

                if (list != null && list.size() > 0)
                {
                    for (int i = 0; i < list.size(); i++)
                    {
                        String szSelf = list.get(i).toString();

                        parsedData.arrayImage.add(szSelf);
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            BpLog.verbose(parserTag, "[JSON_To_DataWithDB] e:  " + e);
        }

        return parsedData;
    }

    /**
     * Reads notification switches once the status is 1. The seven keys onComment through onLeader
     * are required, while onThisDay is read only when present; note that the key onRecomComment
     * fills the field onRecomcomment.
     */
    public BPUserNotiSetting parseNotiSetting(String jsonText)
    {
        BPUserNotiSetting parsedData = new BPUserNotiSetting();

        JSONParser parser = new JSONParser();
        JSONObject dataJson;

        try
        {
            // 1. JSON 형식으로 변환
            dataJson = (JSONObject) parser.parse(jsonText);

            // 2. 결과 처리
            BPResult result = ApiResponseParser.parseChecked(dataJson, context);

            parsedData.ErrorMessage = result.ErrorMessage;
            parsedData.nErrorResult = result.nErrorResult;

            // 3. 처리
            if (result.nErrorResult == 1)
            {
                // If a required key is missing, the fields set before it keep their parsed values
                // and the rest keep the defaults of BPUserNotiSetting.
                parsedData.onComment = Boolean.parseBoolean(dataJson.get("onComment").toString());
                parsedData.onRecomcomment = Boolean.parseBoolean(dataJson.get("onRecomComment").toString());
                parsedData.onRecom = Boolean.parseBoolean(dataJson.get("onRecom").toString());
                parsedData.onFriend = Boolean.parseBoolean(dataJson.get("onFriend").toString());
                parsedData.onReview = Boolean.parseBoolean(dataJson.get("onReview").toString());
                parsedData.onStamp = Boolean.parseBoolean(dataJson.get("onStamp").toString());
                parsedData.onLeader = Boolean.parseBoolean(dataJson.get("onLeader").toString());

                // Because onThisDay is checked first, a response without it leaves that field at
                // its default instead of failing.
                if (dataJson.containsKey("onThisDay"))
                    parsedData.onThisDay = Boolean.parseBoolean(dataJson.get("onThisDay").toString());

            }
        } catch (Exception e)
        {
            BpLog.verbose(parserTag, "[JSON_To_DataWithDB] e:  " + e);
        }

        return parsedData;
    }

    /***
     * 얼굴 이미지 업로드 파서
     * @param jsonText 업로드 결과
     */
    public BPUserUploadFaceImagePost parseUploadFaceImage(String jsonText)
    {
        // Reads the upload result: ImageURL is required, FaceImage is optional.
        BPUserUploadFaceImagePost parsedData = new BPUserUploadFaceImagePost();

        JSONParser p = new JSONParser();

        try
        {
            // 1. JSON으로 변환
            JSONObject jsonData = (JSONObject) p.parse(jsonText);

            // 2. 여기서 결과 처리
            BPResult result = ApiResponseParser.parseChecked(jsonData, context);

            parsedData.ErrorMessage = result.ErrorMessage;
            parsedData.nErrorResult = result.nErrorResult;

            // 3. 파싱
            if (result.nErrorResult == 1)
            {
                // A missing ImageURL throws here and skips FaceImage, so both fields keep their
                // defaults.
                parsedData.szImageUrl = jsonData.get("ImageURL").toString();
                if (jsonData.containsKey("FaceImage"))
                    parsedData.szFaceImage = jsonData.get("FaceImage").toString();

            }
        } catch (Exception e)
        {
            BpLog.verbose(parserTag, "[JSON_To_DataWithDB] e:  " + e);
        }

        return parsedData;
    }

    /**
     * Reads the two like counts only when the status is 1 and the object is not empty.
     */
    public BPUserLikeCount parseLikeCount(String jsonText)
    {
        BPUserLikeCount parsedData = new BPUserLikeCount();

        JSONParser parser = new JSONParser();
        JSONObject dataJson;

        try
        {
            // 1. JSON 형식으로 변환
            dataJson = (JSONObject) parser.parse(jsonText);

            // 2. 결과 처리
            BPResult result = ApiResponseParser.parseChecked(dataJson, context);

            parsedData.ErrorMessage = result.ErrorMessage;
            parsedData.nErrorResult = result.nErrorResult;


            // 3. 현재의 type 처리
            if (result.nErrorResult == 1 && dataJson.size() > 0)
            {
                // The values go through toString and Integer.parseInt, so a whole number such as
                // 12 parses, while a fractional value such as 12.5 throws and leaves both counts
                // unset.
                parsedData.nPaperLikeCount = Integer.parseInt(dataJson.get("PaperLikeCount").toString());
                parsedData.nCommentLikeCount = Integer.parseInt(dataJson.get("CommentLikeCount").toString());
            }
        } catch (Exception e)
        {
            BpLog.verbose(parserTag, "[ParsingJsonToUserLikeCount] e:  " + e);
        }

        return parsedData;
    }

    /***
     * 사용자 정보 파서
     * @param jsonText 사용자 정보
     */
    public BPUser parseUser(String jsonText)
    {
        // 0. 반환용 인스턴스 생성
        BPUser parsedData = new BPUser();

        // Unlike the other methods, the payload here is read before the error fields are copied.
        // parseBPUser returns a new BPUser that replaces parsedData, so copying first would lose
        // the status and message.
        JSONParser p = new JSONParser();

        try
        {
            // 1. JSON으로 변환
            JSONObject jsonData = (JSONObject) p.parse(jsonText);

            // 2. 여기서 결과 처리
            BPResult result = ApiResponseParser.parseChecked(jsonData, context);

            // The user data sits under the nested Blog object and is only read when the status is
            // 1 and the root is not empty.
            if (result.nErrorResult == 1 && jsonData.size() > 0)
            {
                JSONObject userData = (JSONObject) jsonData.get("Blog");
                parsedData = ApiResponseParser.parseBPUser(userData);
            }

            parsedData.ErrorMessage = result.ErrorMessage;
            parsedData.nErrorResult = result.nErrorResult;
        } catch (ParseException e)
        {
            // Only ParseException is caught, and it skips the copy of the error fields. Runtime
            // errors such as a non-object root (ClassCastException) are not caught here and reach
            // the caller.
            e.printStackTrace();
            System.err.println("[JSON_To_DataWithDB] ParseException --> " + e.getMessage());
        }
        // 마친 후
        return parsedData;
    }

    /***
     * 리더 상세 리스트 파서
     * @param jsonText 리더 상세 리스트
     */
    public BPLeaderListDetail parseLeaderListDetail(String jsonText)
    {
        // Reads a paged leader list: four paging counts and then LeaderList, which is converted by
        // parseLeaderList.
        BPLeaderListDetail parsedData = new BPLeaderListDetail();

        JSONParser parser = new JSONParser();
        JSONObject dataJson;
        try
        {
            // 1. JSON 형식으로 변환
            dataJson = (JSONObject) parser.parse(jsonText);

            // 2. 결과 처리
            BPResult result = ApiResponseParser.parseChecked(dataJson, context);

            parsedData.ErrorMessage = result.ErrorMessage;
            parsedData.nErrorResult = result.nErrorResult;

            // 3. 현재 type 처리
            if (result.nErrorResult == 1 && dataJson.size() > 0)
            {
                // 기본 항목
                parsedData.nMaxPageCount = Integer.parseInt(dataJson.get("MaxPageCount").toString());
                // As in parseItemLeaderListByType, each count key must exist and hold an integer,
                // or the catch leaves the remaining fields at their defaults.
                parsedData.nPageSize = Integer.parseInt(dataJson.get("PageSize").toString());
                parsedData.nCurrentPage = Integer.parseInt(dataJson.get("CurrentPage").toString());
                parsedData.nTotalRowCount = Integer.parseInt(dataJson.get("TotalRowCount").toString());

                // 실제 데이터
                JSONArray jsonLeaderList = (JSONArray) dataJson.get("LeaderList");
                // A missing LeaderList gives null, and parseLeaderList turns that into an empty
                // list.
                parsedData.arrayLeaderList = parseLeaderList(jsonLeaderList);
            }
        } catch (Exception e)
        {
            BpLog.verbose(parserTag, "[parsingJsonToLeaderListDetail] e:  " + e);
        }

        return parsedData;
    }

    /***
     * 리더 리스트 파서
     * @param jsonArray 리더 리스트 배열
     */
    public ArrayList<BPLeaderData> parseLeaderList(JSONArray jsonArray)
    {
        // Needs neither a status check nor the context: it returns a new list, which is empty when
        // the array is null or empty.
        ArrayList<BPLeaderData> resultArray = new ArrayList<BPLeaderData>();

        if (jsonArray != null && jsonArray.size() > 0)
        {
            for (int i = 0; i < jsonArray.size(); i++)
            {
                // Each element must be an object. LeaderTitle and LeaderImage are required; a
                // missing one throws out of this method to the caller's catch, which drops the
                // whole list. The four numeric fields each have their own try, so a missing or
                // non-integer value only leaves that field at its default.
                JSONObject dataJson = (JSONObject) jsonArray.get(i);
                BPLeaderData leaderData = new BPLeaderData();

                // LeaderTitle
                leaderData.LeaderTitle = dataJson.get("LeaderTitle").toString();

                // For example, a LeaderRank of "abc" is ignored, nLeaderRank keeps its initial
                // value, and the element is still added.
                try
                {
                    // LeaderRank
                    leaderData.nLeaderRank = Integer.parseInt(dataJson.get("LeaderRank").toString());
                } catch (Exception e)
                {

                }

                // LeaderImage
                leaderData.LeaderImage = dataJson.get("LeaderImage").toString();

                // Same pattern for LeaderType.
                try
                {
                    // LeaderType
                    leaderData.nLeaderType = Integer.parseInt(dataJson.get("LeaderType").toString());
                } catch (Exception e)
                {

                }

                // Same pattern for LeaderValue.
                try
                {
                    // LeaderValue
                    leaderData.nLeaderValue = Integer.parseInt(dataJson.get("LeaderValue").toString());
                } catch (Exception e)
                {

                }

                // Same pattern for LeaderScore.
                try
                {
                    // LeaderScore
                    leaderData.nLeaderScore = Integer.parseInt(dataJson.get("LeaderScore").toString());
                } catch (Exception e)
                {

                }

                // Done
                resultArray.add(leaderData);
            }
        }
        return resultArray;
    }

    /***
     * 리더 요약 파서
     * @param jsonText 리더 요약 정보
     */
    public BPLeaderListSummary parseLeaderListSummary(String jsonText)
    {
        // Fills up to four leader groups (item, category, author, series), each read only when its
        // count key is present.
        BPLeaderListSummary parsedData = new BPLeaderListSummary();

        JSONParser p = new JSONParser();

        try
        {
            // 1. JSON으로 처리
            JSONObject jsonData = (JSONObject) p.parse(jsonText);

            // 2. API 결과 처리
            BPResult result = ApiResponseParser.parseChecked(jsonData, context);

            parsedData.ErrorMessage = result.ErrorMessage;
            parsedData.nErrorResult = result.nErrorResult;

            // 3. 현재 처리
            if (result.nErrorResult == 1)
            {
                // This one variable is reused for each group's array in turn.
                JSONArray jsonArray;
                // Only the count key is checked. If the list key is missing, parseLeaderList
                // returns an empty list, so ItemLeaderCount 3 with no ItemLeaderList gives a count
                // of 3 and an empty array.
                if (jsonData.containsKey("ItemLeaderCount"))
                {
                    // The count comes from the server and is not derived from the list, so it can
                    // differ from the list size.
                    parsedData.nItemLeaderCount = Integer.parseInt(jsonData.get("ItemLeaderCount").toString());

                    jsonArray = (JSONArray) jsonData.get("ItemLeaderList");
                    parsedData.arrayItemLeader = parseLeaderList(jsonArray);
                }

                // Category group, handled the same way as the item group.
                if (jsonData.containsKey("CategoryLeaderCount"))
                {
                    parsedData.nCategoryLeaderCount = Integer.parseInt(jsonData.get("CategoryLeaderCount").toString());

                    jsonArray = (JSONArray) jsonData.get("CategoryLeaderList");
                    parsedData.arrayCategoryLeader = parseLeaderList(jsonArray);
                }

                // Author group, handled the same way.
                if (jsonData.containsKey("AuthorLeaderCount"))
                {
                    parsedData.nAuthorLeaderCount = Integer.parseInt(jsonData.get("AuthorLeaderCount").toString());

                    jsonArray = (JSONArray) jsonData.get("AuthorLeaderList");
                    parsedData.arrayAuthorLeader = parseLeaderList(jsonArray);
                }

                // Series group, handled the same way. A failure in an earlier group skips the
                // groups after it.
                if (jsonData.containsKey("SeriesLeaderCount"))
                {
                    parsedData.nSeriesLeaderCount = Integer.parseInt(jsonData.get("SeriesLeaderCount").toString());

                    jsonArray = (JSONArray) jsonData.get("SeriesLeaderList");
                    parsedData.arraySeriesLeader = parseLeaderList(jsonArray);
                }
            }
        } catch (Exception e)
        {
            // Prints the stack trace and also logs it, as the image list parsers do.
            e.printStackTrace();
            BpLog.verbose(parserTag, "[JSON_To_DataWithDB] e:  " + e);
        }

        return parsedData;
    }
}
