/*
 * Turns JSON replies from the note-writing endpoints into result objects for an image upload, a
 * paper upload and the configuration for editing a paper. Each method parses the text with
 * json-simple and copies ErrorMessage and nErrorResult from ApiResponseParser.parseChecked. It
 * reads the payload only when nErrorResult is 1. Any exception, including one from a missing
 * required key, is caught and logged, and the object comes back filled as far as parsing got, so
 * callers must check nErrorResult rather than expect null.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperCategory;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUnderline;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUploadImagePost;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUploadPost;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperWriteCofig;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.BpLog;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import org.json.simple.parser.JSONParser;

public class WriteNoteJsonParser {

    /**
     * Tag for every log line this class writes.
     */
    String logTag = "BPWriteNoteJSONParser";

    /**
     * Passed to parseChecked in every method, and in parsePaperUploadResult also used for feed
     * parsing and the customer-key lookup.
     */
    private Context context = null;

    public WriteNoteJsonParser(Context context) {
        this.context = context;
    }

    /**
     * On success, stores the ImageURL value in szImageUrl. If that key is absent, toString on the
     * null value throws; the exception is logged, szImageUrl is left unset, and the error fields
     * copied earlier stay as they are.
     */
    public BPPaperUploadImagePost parseImageUploadResult(String json) {
        BPPaperUploadImagePost postImageData = new BPPaperUploadImagePost();

        JSONParser parser = new JSONParser();
        try {
            JSONObject aladinObj = (JSONObject) parser.parse(json);

            BPResult result = ApiResponseParser.parseChecked(aladinObj, context);
            postImageData.ErrorMessage = result.ErrorMessage;
            postImageData.nErrorResult = result.nErrorResult;

            if (result.nErrorResult == 1) {
                if (aladinObj.size() > 0) {
                    postImageData.szImageUrl = aladinObj.get("ImageURL").toString();
                }
            }

        } catch (Exception e) {
            BpLog.verbose(logTag, "[JSON_To_DataWithDB] e:  " + e);
        }

        return postImageData;
    }

    /**
     * Reads PaperId and Feed, each of them optional.
     */
    public BPPaperUploadPost parsePaperUploadResult(String json) {
        BPPaperUploadPost postPaperData = new BPPaperUploadPost();

        JSONParser parser = new JSONParser();
        try {
            JSONObject aladinObj = (JSONObject) parser.parse(json);

            BPResult result = ApiResponseParser.parseChecked(aladinObj, context);
            postPaperData.ErrorMessage = result.ErrorMessage;
            postPaperData.nErrorResult = result.nErrorResult;

            if (result.nErrorResult == 1) {
                if (aladinObj.size() > 0) {// paperid, feed
                    if (aladinObj.containsKey("PaperId")) {
                        // json-simple yields numbers as Long, so the value passes through toString
                        // and parseInt. A number outside int range throws NumberFormatException,
                        // which lands in the catch below.
                        postPaperData.nPaperId = Integer.parseInt(aladinObj.get("PaperId").toString());
                    }

                    if (aladinObj.containsKey("Feed")) {
                        JSONObject objFeed = (JSONObject) aladinObj.get("Feed");
                        postPaperData.mFeed = ApiResponseParser.parseFeed(objFeed, SessionManager.getCustKey(context), context);

                        // The nested SourceFeed is parsed only when the parsed feed reports a
                        // source id above 0 and the key is present.
                        if (postPaperData.mFeed.getSourceId() > 0) {
                            if (objFeed.containsKey("SourceFeed")) {
                                JSONObject objSourceFeed = (JSONObject) objFeed.get("SourceFeed");
                                postPaperData.mFeed.setSourceFeed(ApiResponseParser.parseFeed(objSourceFeed, SessionManager.getCustKey(context), context));
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            // On any failure, the server's message is replaced by a fixed upload-failure text
            // asking the user to retry, while nErrorResult keeps its earlier value.
            postPaperData.ErrorMessage = "업로드 실패했습니다.\n재 시도 바랍니다";
            e.printStackTrace();
            BpLog.verbose(logTag, "[JSON_To_DataWithDB] e:  " + e);
        }

        return postPaperData;
    }

    /**
     * The context parameter shadows the field: parseChecked gets the field, while the SourceFeed
     * parse gets the parameter together with szCustKey. Keys checked with containsKey are optional
     * and the rest are required; a missing required key stops parsing there and keeps everything
     * read before it.
     */
    public BPPaperWriteCofig parsePaperWriteConfig(String json, String szCustKey, Context context) {

        BPPaperWriteCofig postPaperWriteConfig = new BPPaperWriteCofig();

        JSONParser parser = new JSONParser();
        try {
            JSONObject aladinObj = (JSONObject) parser.parse(json);

            BPResult result = ApiResponseParser.parseChecked(aladinObj, this.context);
            postPaperWriteConfig.ErrorMessage = result.ErrorMessage;
            postPaperWriteConfig.nErrorResult = result.nErrorResult;

            if (result.nErrorResult == 1) {

                // [s]카테고리 파싱
                if (aladinObj.containsKey("DefaultCategoryId")) {
                    postPaperWriteConfig.nDefaultCategoryId = Integer.parseInt(aladinObj.get("DefaultCategoryId").toString());
                }

                // CategoryList is required. If it is absent, get returns null, size() throws, and
                // Paper is never read, although nDefaultCategoryId may already be set.
                JSONArray arrayNoteCategory = (JSONArray) aladinObj.get("CategoryList");

                {
                    for (int i = 0; i < arrayNoteCategory.size(); i++) {
                        JSONObject objNoteCategory = (JSONObject) arrayNoteCategory.get(i);
                        BPPaperCategory postPaperCategory = new BPPaperCategory();
                        // Each entry needs Id, Name and SecretLevel. A bad entry ends the loop,
                        // and the categories added before it are kept.
                        postPaperCategory.nId = Integer.parseInt(objNoteCategory.get("Id").toString());
                        postPaperCategory.szName = objNoteCategory.get("Name").toString();
                        postPaperCategory.nSecretLevel = Integer.parseInt(objNoteCategory.get("SecretLevel").toString());

                        postPaperWriteConfig.mArrayNoteCategory.add(postPaperCategory);
                    }
                }
                // [e]카테고리 파싱.


                JSONObject aladinObjPaper = (JSONObject) aladinObj.get("Paper");

                // A missing or empty Paper object leaves mPaperData untouched and is not treated
                // as an error.
                if (aladinObjPaper != null && aladinObjPaper.size() > 0) {
                    // PaperId, Custkey, UserAgentType, CommunityType, SecretLevel, CategoryId and
                    // FeedId are all required here.
                    postPaperWriteConfig.mPaperData.nPaperId = Integer.parseInt(aladinObjPaper.get("PaperId").toString());

                    postPaperWriteConfig.mPaperData.nCustkey = Integer.parseInt(aladinObjPaper.get("Custkey").toString());
                    postPaperWriteConfig.mPaperData.nUserAgentType = Integer.parseInt(aladinObjPaper.get("UserAgentType").toString());
                    postPaperWriteConfig.mPaperData.nCommunityType = Integer.parseInt(aladinObjPaper.get("CommunityType").toString());
                    postPaperWriteConfig.mPaperData.nSecretLevel = Integer.parseInt(aladinObjPaper.get("SecretLevel").toString());
                    postPaperWriteConfig.mPaperData.nCategoryId = Integer.parseInt(aladinObjPaper.get("CategoryId").toString());
                    // ReviewRank alone may be missing or non-numeric: the inner catch leaves
                    // nReviewRank at its previous value, and parsing continues with FeedId.
                    try {
                        postPaperWriteConfig.mPaperData.nReviewRank = Integer.parseInt(aladinObjPaper.get("ReviewRank").toString());
                    } catch (Exception e) {

                    }
                    postPaperWriteConfig.mPaperData.nFeedId = Integer.parseInt(aladinObjPaper.get("FeedId").toString());

                    if (aladinObjPaper.containsKey("SourceId")) {
                        postPaperWriteConfig.mPaperData.nSourceId = Integer.parseInt(aladinObjPaper.get("SourceId").toString());
                    }

                    if (aladinObjPaper.containsKey("SourceFeed")) {
                        JSONObject obdSourceFeed = (JSONObject) aladinObjPaper.get("SourceFeed");
                        postPaperWriteConfig.mPaperData.mSourceFeed = ApiResponseParser.parseFeed(obdSourceFeed, szCustKey, context);
                    }

                    if (aladinObjPaper.containsKey("Item")) {
                        JSONObject objNoteItem = (JSONObject) aladinObjPaper.get("Item");
                        postPaperWriteConfig.mPaperData.mBPNoteItem = ApiResponseParser.parseItem(objNoteItem);
                    }

                    if (aladinObjPaper.containsKey("PaperTitle")) {
                        postPaperWriteConfig.mPaperData.mBPNotePaperBody.PaperTitle = aladinObjPaper.get("PaperTitle").toString();
                    }

                    JSONObject objPaperBody = (JSONObject) aladinObjPaper.get("PaperBody");

                    // Inside a non-empty body, PaperContent and PaperImage are required, while
                    // PaperItem may be absent or empty.
                    if (objPaperBody != null && objPaperBody.size() > 0) {
                        postPaperWriteConfig.mPaperData.mBPNotePaperBody.PaperContent = objPaperBody.get("PaperContent").toString();


                        JSONArray objArrayPaperItem = (JSONArray) objPaperBody.get("PaperItem");

                        if (objArrayPaperItem != null && objArrayPaperItem.size() > 0) {
                            for (int i = 0; i < objArrayPaperItem.size(); i++) {
                                JSONObject objPaperItem = (JSONObject) objArrayPaperItem.get(i);
                                Item itemPaperBody = ApiResponseParser.parseItem(objPaperItem);
                                postPaperWriteConfig.mPaperData.mBPNotePaperBody.mArrayPaperItem.add(itemPaperBody);
                            }
                        }


                        // PaperImage holds a comma-separated list. StringTokenizer skips empty
                        // fields and each token is trimmed, so "a.jpg, b.jpg,,c.jpg" yields a.jpg,
                        // b.jpg and c.jpg.
                        String szPaperImageUrlList = objPaperBody.get("PaperImage").toString();
                        if (szPaperImageUrlList != null && !szPaperImageUrlList.equals("")) {
                            StringTokenizer sizeTokenizer = new StringTokenizer(szPaperImageUrlList, ",");
                            while (sizeTokenizer.hasMoreTokens()) {
                                String szPaperImageUrlTmp = sizeTokenizer.nextToken().trim();
                                postPaperWriteConfig.mPaperData.mBPNotePaperBody.arrayPaperImage.add(szPaperImageUrlTmp);
                            }
                        }
                    }


                    // 밑줄
                    if (aladinObjPaper.containsKey("Underline")) {
                        // Each underline needs under_id, under_comment, under_photoimage,
                        // under_sortorder and under_ocr. A failure part-way through keeps the
                        // underlines already added.
                        JSONArray arrayUnderline = (JSONArray) aladinObjPaper.get("Underline");
                        if (arrayUnderline != null && arrayUnderline.size() > 0) {
                            for (int i = 0; i < arrayUnderline.size(); i++) {
                                JSONObject objUnderline = (JSONObject) arrayUnderline.get(i);
                                BPPaperUnderline postPaperUnderline = new BPPaperUnderline();
                                postPaperUnderline.nUnderId = Integer.parseInt(objUnderline.get("under_id").toString());
                                postPaperUnderline.underPageComment = objUnderline.get("under_comment").toString();
                                postPaperUnderline.underPhotoImage = objUnderline.get("under_photoimage").toString();
                                postPaperUnderline.nUnderSortOrder = Integer.parseInt(objUnderline.get("under_sortorder").toString());
                                postPaperUnderline.nUnderOcr = Integer.parseInt(objUnderline.get("under_ocr").toString());
                                postPaperWriteConfig.mPaperData.mBPNotePaperBody.arrayUnderline.add(postPaperUnderline);
                            }
                        }
                    }

                }
            }
        } catch (Exception pe) {
            // Besides ParseException, this catches ClassCastException when a value has an
            // unexpected JSON type, and NullPointerException or NumberFormatException from missing
            // or malformed required fields; only the message is logged.
            BpLog.verbose(logTag, "[JSON_To_DataWithDB] ParseException --> " + pe.getMessage());
        }

        return postPaperWriteConfig;
    }

}
