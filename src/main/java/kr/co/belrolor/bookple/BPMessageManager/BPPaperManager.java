/*
 * Sends paper requests to the service's paper API: underlines, image uploads, write configuration,
 * saving notes and reviews, likes and like counts. There are two paths. Retrofit methods build a
 * Call through ApiIntereface with session values from getProperty and pass it to getResponse,
 * which checks connectivity, enqueues the call and reports the outcome to a caller-supplied
 * Handler as a Message. The other methods post form or multipart data through HttpRequester to
 * getPaperUrl or getPaperUrlUp, then parse the JSON reply with WriteNoteJsonParser or
 * ApiResponseParser. They return the parsed object directly, or null on any exception.
 */
package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUnderline;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUploadImagePost;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUploadPost;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperWriteCofig;
import kr.co.belrolor.bookple.BPDataType.BPPaper.SavePaperParams;
import kr.co.belrolor.bookple.BPDataType.BPPaper.response.SavePaperResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.EssentialParams;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPNet.ApiClient;
import kr.co.belrolor.bookple.BPNet.ApiIntereface;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.BPNet.HttpRequester;
import kr.co.belrolor.bookple.BPNet.WriteNoteJsonParser;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.BpLog;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BPPaperManager {
    public String TAG = "BPPaperManager";
    private Context mContext;
    /**
     * Session user, read once in the constructor; getProperty reads this field rather than
     * SessionManager, so every request carries the user as it was at construction, not after a
     * later login or logout.
     */
    private BPTokenUser mTokenUser = null;
    /**
     * Raw cust key copied from the token user, with no login check; used by
     * getWriteConfigAndFeed's parser and by getPaperLikeCount.
     */
    private String lCustKey;

    /**
     * Cached session values below are read only by getPaperLikeCount; the other Retrofit methods
     * rebuild them through getProperty on every request.
     */
    private ApiIntereface mApiInterface;
    private String mToken;
    private String mLCustkey;
    private String mVersion;
    private String mApiVersion;
    private int mPartnerCode;
    /**
     * Applied to free-text multipart fields such as content, titles and underline comments; fields
     * added without it use the multipart builder's default text content type.
     */
    ContentType contentType = ContentType.create("text/plain", MIME.UTF8_CHARSET);// 한글 텍스트용 UTF-8 컨텐트 타입


    /**
     * Requires SessionManager to return a non-null token user, because its cust key is read at
     * once. A user with an empty cust key still constructs, but getProperty then leaves token and
     * cust key unset, so the cached mToken and mLCustkey stay at EssentialParams defaults.
     */
    public BPPaperManager(Context context){
        this.mContext = context;
        this.mTokenUser = SessionManager.getTokenUser(mContext);
        this.lCustKey = this.mTokenUser.szCustKey;
        // Interface built once per manager and shared by all Retrofit methods.
        mApiInterface = ApiClient.getClient(mContext).create(ApiIntereface.class);

        // Each getProperty call builds a new EssentialParams, so these five calls yield matching
        // values from the same token user.
        mToken = getProperty().getToken();
        mLCustkey = getProperty().getLCustkey();
        mVersion = getProperty().getVersion();
        mApiVersion = getProperty().getApiVersion();
        mPartnerCode = getProperty().getPartnerCode();
    }

    /**
     * Sent as the partner code on every request, both through getProperty and through the cached
     * mPartnerCode.
     */
    private static final int PARTNER_CODE = 11217;

    /**
     * Builds the common request parameters. Partner code, release date and app version are always
     * set; token, cust key and UID are added only for a logged-in user.
     */
    private EssentialParams getProperty(){
        EssentialParams params = new EssentialParams();
        params.setPartnerCode(PARTNER_CODE);
        params.setApiVersion(SessionManager.releaseDate);
        params.setVersion(SessionManager.getVersionName(mContext));

        // Logged in means a token user exists and its cust key is non-null and non-empty; the
        // token itself is not checked.
        boolean isLogin = (mTokenUser!=null && mTokenUser.szCustKey!=null && mTokenUser.szCustKey.length()>0) ? true : false;
        if(isLogin){
            params.setToken(mTokenUser.szToken);
            params.setLCustkey(mTokenUser.szCustKey);
            // UID is optional even when logged in: a null or empty UID leaves it unset.
            if(mTokenUser.szUID!=null && mTokenUser.szUID.length()>0){
                params.setUID(mTokenUser.szUID);
            }
        }
        return params;
    }


    /**
     * Blocking variant: runs the call on a new thread and joins it, so the caller waits for the
     * whole round trip and gets the raw response body, or null when execution throws or the join
     * is interrupted.
     */
    private Object getResponse(Call call){

        // One-element array so the lambda can store its result in a variable that stays
        // effectively final.
        final Object[] responseObject = {null};

        Thread thread = new Thread(()->
        {
            try {
                Response response = call.execute();
                responseObject[0] = response.body();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e){
                e.printStackTrace();
            }
        });

        thread.start();
        try {
            // Joining right after start makes the extra thread purely a container; control returns
            // only after the call finishes.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return responseObject[0];
    }


    /**
     * Wraps a plain string as a text/plain OkHttp body, for use as a multipart form field.
     */
    public static RequestBody toRequestBody (String value) {
        RequestBody body =RequestBody.create(MediaType.parse("text/plain"), value);

        return body;
    }

    /**
     * Turns a positive int into its decimal text and anything else into an empty string, e.g. 5
     * gives "5", while 0 and -3 both give "".
     */
    private String getString(int value)
    {
        String result = "";
        if(value > 0)
            result = "" + value;

        return result;
    }

    /**
     * Fetches one underline of a paper; the result goes to myHander through the asynchronous
     * getResponse.
     */
    public void getUnderline(int nPaperId, int nId, Handler myHander){

        Map<String, String> param = new HashMap<>();

        param.put("PaperId",String.valueOf(nPaperId));
        param.put("UnderlineId",String.valueOf(nId));

        // The first argument is the API method name; the session values come from fresh
        // getProperty calls, not the cached fields.
        Call call = mApiInterface.getUnderline("Underline",getProperty().getToken(),getProperty().getLCustkey(),param,getProperty().getVersion(),getProperty().getApiVersion(),getProperty().getPartnerCode());
        getResponse(call,myHander);
    }


    public void getUnderlineModify(int nUnderlineId,String szPhotoImage, int nPage, Handler myHander){

        Map<String, String> param = new HashMap<>();

        param.put("UnderlineId",String.valueOf(nUnderlineId));
        // A page of zero or less is sent as an empty string rather than omitted, so the key is
        // always present.
        param.put("Page", nPage > 0 ? String.valueOf(nPage) : "" );

        Call call = mApiInterface.getUnderlineModify("UnderlineModify",getProperty().getToken(),getProperty().getLCustkey(),param,szPhotoImage,getProperty().getVersion(),getProperty().getApiVersion(),getProperty().getPartnerCode());
        getResponse(call,myHander);
    }


    /**
     * Uploads an image file through Retrofit as the multipart part "uploadFile", with the file's
     * own name as filename.
     */
    public void getUploadImage(boolean bUnderLine, String szImage, Handler myHander){
        Log.e("retrofit", "filepath = " + szImage);

        File fileValue = new File(szImage);

        // The path is not checked for existence here; the file is read only when the request body
        // is written.
        RequestBody bodyImage = RequestBody.create(MediaType.parse("multipart/form-data"), fileValue);

        MultipartBody.Part uploadFile = MultipartBody.Part.createFormData("uploadFile", fileValue.getName(), bodyImage);

        // The PaperId field carries a target kind, not a numeric id: "Underline" for underline
        // images, "MyPaper" for all others.
        String szPaperId = bUnderLine ? "Underline" : "MyPaper";

        Call call = mApiInterface.getUploadImage("UploadImage",getProperty().getToken(),getProperty().getLCustkey(),szPaperId,uploadFile,getProperty().getVersion(),getProperty().getApiVersion(),getProperty().getPartnerCode());
        getResponse(call,myHander);
    }


    /**
     * Deletes an underline. The parameters match getUnderline, with a different API method name.
     */
    public void getUnderlineDelete(int nPaperId, int nId, Handler myHander){

        Map<String, String> param = new HashMap<>();

        param.put("PaperId",String.valueOf(nPaperId));
        param.put("UnderlineId",String.valueOf(nId));

        Call call = mApiInterface.getUnderlineDelete("UnderlineDelete",getProperty().getToken(),getProperty().getLCustkey(),param,getProperty().getVersion(),getProperty().getApiVersion(),getProperty().getPartnerCode());
        getResponse(call,myHander);
    }


    /**
     * Requests writing configuration, for a new paper when PaperId is not positive, or for an
     * existing one.
     */
    public void getWriteConfig(int PaperId, Handler myHander){

        Map<String, Integer> param = new HashMap<>();

        // A non-positive PaperId leaves the map empty, so no PaperId is sent at all.
        if(PaperId > 0) {
            param.put("PaperId", PaperId);
        }

        Call call = mApiInterface.getWriteConfig("writeconfig",getProperty().getToken(),getProperty().getLCustkey(),param,getProperty().getVersion(),getProperty().getApiVersion(),getProperty().getPartnerCode());
        getResponse(call,myHander);
    }


    /**
     * Fetches writing configuration through a form POST, optionally scoped to a paper and a feed
     * item. It returns the parsed config, or null when the request or the parsing throws.
     */
    public BPPaperWriteCofig getWriteConfigAndFeed(int nPaperId, int nFeedId)
    {
        Properties properties = new Properties();
        properties.setProperty("method","writeconfig");

        if(nPaperId > 0)
        {
            properties.setProperty("PaperId",getString(nPaperId));
        }

        // The feed id is sent under the key ItemId; non-positive ids are omitted, like PaperId.
        if(nFeedId > 0)
        {
            properties.setProperty("ItemId",getString(nFeedId));
        }

        try{
            // Form posts use the paper URL as-is, with its "?" kept, unlike the multipart methods.
            String szURL = getPaperUrl();
            BpLog.verbose(TAG,"getWriteConfigAndFeed url: " + szURL);

            HttpRequester request = new HttpRequester(mContext);
            String szReturnJSON = request.postFormData(szURL,properties);
            BpLog.verbose(TAG,"getWriteConfigAndFeed szReturnJSON: " + szReturnJSON);

            WriteNoteJsonParser parser = new WriteNoteJsonParser(mContext);
            // The parser gets the raw cust key from the token user, not the getProperty value.
            BPPaperWriteCofig readConfigData = parser.parsePaperWriteConfig(szReturnJSON,lCustKey,mContext);

            return readConfigData;

        }catch(Exception e){
            e.printStackTrace();
            BpLog.verbose(TAG,"getWriteConfigAndFeed e: " + e);
            return null;
        }
    }


    /**
     * Base URL followed by the paper path, both resolved through BPUrlUtil for this context.
     */
    public String getPaperUrl()
    {
        String strPaperUrl = BPUrlUtil.getBaseUrl(mContext) + BPUrlUtil.getPaperPath(mContext);
        return strPaperUrl;
    }


    /**
     * Same URL with every "?" removed from the path part; all multipart posts in this class use
     * this form.
     */
    public String getPaperUrlUp()
    {
        String strPaperUrl = BPUrlUtil.getBaseUrl(mContext) + BPUrlUtil.getPaperPath(mContext).replace("?", "");
        return strPaperUrl;
    }


    /**
     * Uploads an image through HttpRequester as multipart and returns the parsed upload result, or
     * null on any exception.
     */
    public BPPaperUploadImagePost sendSaveImage(boolean bUnderLine, String szFilePath)
    {
        StringBuilder sb = new StringBuilder();
        try{
            String szURL = getPaperUrlUp();

            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            multipartEntityBuilder.addTextBody("method","UploadImage");

            String szPaperId = bUnderLine ? "Underline" : "MyPaper";

            multipartEntityBuilder.addTextBody("PaperId",szPaperId);
            File dataFile = new File(szFilePath);
            multipartEntityBuilder.addBinaryBody("uploadFile",dataFile);

            HttpRequester request = new HttpRequester(mContext);

            // The reply body is written into sb rather than returned, so sb must be read only
            // after this call.
            request.postMultipart(szURL,multipartEntityBuilder,sb);
            String szReturnJSON = sb.toString();

            WriteNoteJsonParser parser = new WriteNoteJsonParser(mContext);
            BPPaperUploadImagePost returnResult = parser.parseImageUploadResult(szReturnJSON);

            return returnResult;
        }catch(Exception e){
            BpLog.verbose(TAG,"getMynotiList e: " + e);
            return null;
        }
    }


    /**
     * Saves a note-type paper as a multipart POST and returns the parsed result, or null on any
     * exception. Numeric fields are always sent; text and list fields only when present.
     */
    public BPPaperUploadPost sendSavePaperForNote(SavePaperParams bpPaperData)
    {
        BpLog.verbose(TAG, "sendSavePaperForNote 페이퍼 글쓰기");
        StringBuilder sb = new StringBuilder();
        try {
            String szURL = getPaperUrlUp();

            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            multipartEntityBuilder.addTextBody("method", "SavePaper");
            multipartEntityBuilder.addTextBody("PaperId", Integer.toString(bpPaperData.getPaperId()));
            Log.e(TAG, "bpPaperData.nPaperId = " + bpPaperData.getPaperId());
            multipartEntityBuilder.addTextBody("CommunityType", Integer.toString(bpPaperData.getCommunityType()));
            Log.e(TAG, "bpPaperData.nCommunityType = " + bpPaperData.getCommunityType());
            multipartEntityBuilder.addTextBody("CategoryId", Integer.toString(bpPaperData.getCategoryId()));
            Log.e(TAG, "bpPaperData.nCateGoryId = " + bpPaperData.getCategoryId());
            multipartEntityBuilder.addTextBody("SecretLevel", Integer.toString(bpPaperData.getSecretLevel()));
            Log.e(TAG, "bpPaperData.nSecretLevel = " + bpPaperData.getSecretLevel());

            multipartEntityBuilder.addTextBody("SourceId", Integer.toString(bpPaperData.getSourceId()));
            Log.e(TAG, "bpPaperData.nSourceId = " + bpPaperData.getSourceId());

            if (!TextUtils.isEmpty(bpPaperData.getPaperContent())) {
                multipartEntityBuilder.addTextBody("PaperContent", bpPaperData.getPaperContent(), contentType);

                // CopyType is sent only when it equals 4, and only alongside non-empty content.
                if (bpPaperData.getCopyType() == 4)
                    multipartEntityBuilder.addTextBody("CopyType", "4", contentType);
            }

            if (!TextUtils.isEmpty(bpPaperData.getPaperTitle())) {
                multipartEntityBuilder.addTextBody("PaperTitle", bpPaperData.getPaperTitle(), contentType);
            }

            // Each list element becomes its own part with the same name, in list order. The image,
            // item id and item rank lists must be non-null, since size() is called on them without
            // a check.
            for(int i = 0; i < bpPaperData.getPaperImageList().size(); i++) {
                multipartEntityBuilder.addTextBody("PaperImage", bpPaperData.getPaperImageList().get(i), contentType);
            }

            // Item ids and ranks go in two separate sequences of equal-named parts, so the server
            // can pair them only by position.
            for(int i = 0; i < bpPaperData.getPaperItemIdList().size(); i++) {
                multipartEntityBuilder.addTextBody("PaperItemId", String.valueOf(bpPaperData.getPaperItemIdList().get(i)), contentType);
                Log.e(TAG, "bpPaperData.arrPaperItemId = " + String.valueOf(bpPaperData.getPaperItemIdList().get(i)));
            }

            for(int i = 0; i < bpPaperData.getPaperItemRankList().size(); i++) {
                multipartEntityBuilder.addTextBody("PaperItemRank", String.valueOf(bpPaperData.getPaperItemRankList().get(i)), contentType);
                Log.e(TAG, "bpPaperData.arrPaperItemRank = " + String.valueOf(bpPaperData.getPaperItemRankList().get(i)));
            }

            if (bpPaperData.getPaperUnderlines() != null && !bpPaperData.getPaperUnderlines().isEmpty()) {
                // Only the first underline decides the offset. Orders 0,1,2 go out as 1,2,3, while
                // 1,2,3 go out unchanged. An empty list sends no underline.
                int ruleOfPage = 0;
                if (bpPaperData.getPaperUnderlines().get(0).nUnderSortOrder == 0)
                    ruleOfPage = 1;

                for (BPPaperUnderline target : bpPaperData.getPaperUnderlines()) {
                    multipartEntityBuilder.addTextBody("under_id", Integer.toString(target.nUnderId));
                    multipartEntityBuilder.addTextBody("under_sortorder", Integer.toString(target.nUnderSortOrder + ruleOfPage));    //정렬값이 0부터 시작하면 1부터 시작하도록 보정
                    multipartEntityBuilder.addTextBody("under_comment", target.underPageComment, contentType);
                    multipartEntityBuilder.addTextBody("under_photoimage", target.underPhotoImage, contentType);
                    multipartEntityBuilder.addTextBody("under_ocr", String.valueOf(target.nUnderOcr));

                    // Non-positive page numbers are sent as an empty under_pageno part, so every
                    // underline still has one page entry, e.g. nPage 0 gives "" and nPage 12 gives
                    // "12".
                    String truePage = "";
                    if (target.nPage > 0)
                        truePage = String.valueOf(target.nPage);

                    multipartEntityBuilder.addTextBody("under_pageno", truePage);
                }
            }

            // Add-on text is skipped when null or empty; the foreign key is skipped unless
            // positive.
            if (!TextUtils.isEmpty(bpPaperData.getAddOnPaper())) {
                multipartEntityBuilder.addTextBody("AddOnPaper", bpPaperData.getAddOnPaper(), contentType);
            }
            if (bpPaperData.getAddOnPaperFkId() > 0) {
                multipartEntityBuilder.addTextBody("AddOnPaperFkId", String.valueOf("" + bpPaperData.getAddOnPaperFkId()), contentType);
            }

            HttpRequester request = new HttpRequester(mContext);

            request.postMultipart(szURL, multipartEntityBuilder, sb);
            String szReturnJSON = sb.toString();

            BpLog.verbose(TAG, "sendSavePaperForNote url: " + szURL);
            BpLog.verbose(TAG, "sendSavePaperForNote szReturnJSON: " + szReturnJSON);

            WriteNoteJsonParser parser = new WriteNoteJsonParser(mContext);
            BPPaperUploadPost returnResult = parser.parsePaperUploadResult(szReturnJSON);

            return returnResult;
        } catch (Exception e) {
            BpLog.verbose(TAG, "sendSavePaperForUnderLine e: " + e);
            return null;
        }
    }


    /**
     * Saves a review-type paper. It sends ItemId and ReviewRank instead of SourceId and the item
     * id and rank lists, and copies no CopyType. Otherwise its fields follow sendSavePaperForNote.
     */
    public BPPaperUploadPost sendSavePaperForReview(SavePaperParams bpPaperData)
    {
        BpLog.verbose(TAG, "sendSavePaperForReview 리뷰 글쓰기");
        StringBuilder sb = new StringBuilder();
        try{
            String szURL = getPaperUrlUp();

            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            multipartEntityBuilder.addTextBody("method","SavePaper");
            multipartEntityBuilder.addTextBody("PaperId",Integer.toString(bpPaperData.getPaperId()));
            Log.e(TAG, "bpPaperData.nPaperId = " + bpPaperData.getPaperId());
            multipartEntityBuilder.addTextBody("CommunityType",Integer.toString(bpPaperData.getCommunityType()));
            Log.e(TAG, "bpPaperData.nCommunityType = " + bpPaperData.getCommunityType());
            multipartEntityBuilder.addTextBody("CategoryId",Integer.toString(bpPaperData.getCategoryId()));
            Log.e(TAG, "bpPaperData.nCateGoryId = " + bpPaperData.getCategoryId());
            multipartEntityBuilder.addTextBody("SecretLevel",Integer.toString(bpPaperData.getSecretLevel()));

            multipartEntityBuilder.addTextBody("ItemId",Integer.toString(bpPaperData.getItemId()));
            multipartEntityBuilder.addTextBody("ReviewRank",Integer.toString(bpPaperData.getReviewRank()));

            if(!TextUtils.isEmpty(bpPaperData.getPaperContent()))
                multipartEntityBuilder.addTextBody("PaperContent",bpPaperData.getPaperContent(), contentType);
            if(!TextUtils.isEmpty(bpPaperData.getPaperTitle()))
                multipartEntityBuilder.addTextBody("PaperTitle",bpPaperData.getPaperTitle(), contentType);

            // The image list must be non-null for the same reason as in the note save.
            for(int i = 0; i < bpPaperData.getPaperImageList().size(); i++){
                multipartEntityBuilder.addTextBody("PaperImage", bpPaperData.getPaperImageList().get(i), contentType);
            }

            if (bpPaperData.getPaperUnderlines() != null && !bpPaperData.getPaperUnderlines().isEmpty()) {
                // Same offset rule as the note save: it only looks at the first underline, and an
                // empty list sends no underline.
                int ruleOfPage = 0;
                if (bpPaperData.getPaperUnderlines().get(0).nUnderSortOrder == 0)
                    ruleOfPage = 1;

                for (BPPaperUnderline target : bpPaperData.getPaperUnderlines()) {
                    multipartEntityBuilder.addTextBody("under_id", Integer.toString(target.nUnderId));
                    multipartEntityBuilder.addTextBody("under_sortorder", Integer.toString(target.nUnderSortOrder + ruleOfPage));    //정렬값이 0부터 시작하면 1부터 시작하도록 보정
                    multipartEntityBuilder.addTextBody("under_comment", target.underPageComment, contentType);
                    multipartEntityBuilder.addTextBody("under_photoimage", target.underPhotoImage, contentType);
                    multipartEntityBuilder.addTextBody("under_ocr", String.valueOf(target.nUnderOcr));

                    String truePage = "";
                    if (target.nPage > 0)
                        truePage = String.valueOf(target.nPage);

                    multipartEntityBuilder.addTextBody("under_pageno", truePage);
                }
            }

            if (!TextUtils.isEmpty(bpPaperData.getAddOnPaper())) {
                multipartEntityBuilder.addTextBody("AddOnPaper", bpPaperData.getAddOnPaper(), contentType);
            }
            if (bpPaperData.getAddOnPaperFkId() > 0) {
                multipartEntityBuilder.addTextBody("AddOnPaperFkId", String.valueOf("" + bpPaperData.getAddOnPaperFkId()), contentType);
            }

            HttpRequester request = new HttpRequester(mContext);

            request.postMultipart(szURL,multipartEntityBuilder,sb);
            String szReturnJSON = sb.toString();

            // One retry only when the first reply is empty. The builder sb is still empty at that
            // point, so after the second post it holds just the second reply; if that is empty
            // too, the parser gets an empty string.
            if (TextUtils.isEmpty(szReturnJSON)) {
                request.postMultipart(szURL, multipartEntityBuilder, sb);
                // 한번 더 보냄.
                szReturnJSON = sb.toString();
                BpLog.verbose(TAG,"sendSavePaperForReview 한번더 szReturnJSON: " + szReturnJSON);
            }

            WriteNoteJsonParser parser = new WriteNoteJsonParser(mContext);
            BPPaperUploadPost returnResult = parser.parsePaperUploadResult(szReturnJSON);

            return returnResult;
        }catch(Exception e){
            BpLog.verbose(TAG,"sendSavePaperForReview e: " + e);
            return null;
        }
    }


    /**
     * Sends a like-type change for a paper through a form POST and returns the parsed result, or
     * null on any exception.
     */
    public BPResult setPaperLike(int nPaperId, int nLikeType)
    {
        try{
            String szURL = getPaperUrl();

            Properties normalProperties = new Properties();
            normalProperties.setProperty("method","PaperLike");
            normalProperties.setProperty("PaperId",String.valueOf(nPaperId));
            normalProperties.setProperty("LikeType",Integer.toString(nLikeType));

            HttpRequester request = new HttpRequester(mContext);
            String szReturnJSON = request.postFormData(szURL,normalProperties);
            BpLog.verbose(TAG,"setPaperLike 결과 " + szReturnJSON);


            // ApiResponseParser turns the JSON into a BPResult using the context.
            BPResult returnResult = ApiResponseParser.parseApiResultJson(szReturnJSON, mContext);

            return returnResult;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public SavePaperResponse getSavePaperForReward(SavePaperParams bpPaperData)
    {
        Map<String, Integer> param = new HashMap<>();
        Map<String, RequestBody> paramBody = new HashMap<>();

        // A null argument is accepted and simply skips copying its fields.
        if(bpPaperData != null)
        {
            param.put("CommunityType", bpPaperData.getCommunityType());
            param.put("CategoryId", bpPaperData.getCategoryId());
            param.put("SecretLevel", bpPaperData.getSecretLevel());
        }

        return null;
    }

    /**
     * Unlike the other Retrofit methods, this one uses the session values cached in the
     * constructor plus the raw lCustKey, and passes the paper id directly instead of in a map.
     */
    public void getPaperLikeCount(int nPaperId, Handler myHander){
        Call paperLikeCounting = mApiInterface.getPaperLikeCount("PaperLikeCounting",mToken,lCustKey,nPaperId,mVersion,mApiVersion,mPartnerCode);
        getResponse(paperLikeCounting,myHander);
    }

    /**
     * Asynchronous dispatch that reports every outcome through the handler except an expired
     * token. The codes are: BPResultType.SERVER_NETWORK_DISCONNECTED when offline, 0 for a null
     * body, -9 for a transport failure or an error while reading the response, otherwise the
     * server result code with the body as obj.
     */
    private  void getResponse(Call call, final Handler myHandler){

        final ConnectivityManager manager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = manager.getActiveNetworkInfo();
        // Connectivity is checked before sending; when offline the call is never enqueued.
        boolean isConnect = netInfo != null && netInfo.isConnected();

        if(isConnect){
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Log.e("retrofit", "response()");
                    try {
                        if (response.body() != null) {
                            // Every response body must be a ResultResponse; any other type throws
                            // ClassCastException, which the catch below turns into -9.
                            int nCode = ((ResultResponse)response.body()).getResult();
                            // A token error calls notifySessionExpired, and the handler receives
                            // no message at all for this request.
                            if (nCode == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
                                ApiResponseParser.notifySessionExpired(mContext);
                            } else {
                                Message message;
                                // Both branches give what equal to the result code: a result of 1
                                // gives what 1, a result of 7 gives what 7, each with the body as
                                // obj.
                                if (nCode == 1) {
                                    message = myHandler.obtainMessage(1, response.body());
                                } else {
                                    message = myHandler.obtainMessage(((ResultResponse) response.body()).getResult(), response.body());
                                }

                                myHandler.sendMessage(message);
                            }

                        } else {
                            // A null body, such as a non-success HTTP response, arrives as an
                            // empty message with what 0.
                            myHandler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(-9);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    throwable.printStackTrace();
                    // Network and conversion failures share -9 with exceptions raised while
                    // reading the response.
                    myHandler.sendEmptyMessage(-9);
                }
            });
        }else{
            // Sent without calling the server, so the handler must treat this code as "nothing was
            // sent".
            myHandler.sendEmptyMessage(BPResultType.SERVER_NETWORK_DISCONNECTED);
        }

    }
}
