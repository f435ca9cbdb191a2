/*
 * Lists the JSON keys, request parameter names and method values used for notes, underlines,
 * papers and image uploads. Most parameter names reuse the exact string of a JSON key. As a
 * result, a value can be read under one constant and sent back under the other.
 */
package kr.co.belrolor.bookple.BPDataType.DefineData;

public class BPDefineNoteAPIData {


    public static final String JSONKEY_NOTE_PAPERID = "PaperId";
    public static final String JSONKEY_NOTE_PAPERBODY = "PaperBody";
    public static final String JSONKEY_NOTE_PAPERIMAGE = "PaperImage";
    public static final String JSONKEY_NOTE_PAPERCONTENT = "PaperContent";
    public static final String JSONKEY_NOTE_PAPERITEMID = "PaperItemId";
    public static final String JSONKEY_NOTE_CATEGORYID = "CategoryId";
    /**
     * Underline keys use lowercase words joined by underscores, unlike the capitalized keys above.
     * Keys match by string equality, so this exact form must be kept.
     */
    public static final String JSONKEY_NOTE_UNDERLINEID = "under_id";
    public static final String JSONKEY_NOTE_UNDERSORTORDER = "under_sortorder";
    public static final String JSONKEY_NOTE_UNDERCOMMENT = "under_comment";
    public static final String JSONKEY_NOTE_UNDERPAGENO = "under_pageno";

    public static final String JSONKEY_NOTE_PHOTOIMGURL = "photo_imgurl";


    public static final String JSONKEY_NOTE_CATEGORY = "Category";
    public static final String JSONKEY_NOTE_UNDERLINE = "Underline";
    public static final String JSONKEY_NOTE_PAPER = "Paper";
    public static final String JSONKEY_NOTE_GROUP = "Group";
    public static final String JSONKEY_NOTE_NAME = "Name";
    public static final String JSONKEY_NOTE_GROUPTYPE = "GroupType";

    public static final String JSONKEY_NOTE_ID = "Id";
    public static final String JSONKEY_NOTE_IMAGEURL = "ImageURL";


    /**
     * Each parameter name in this group equals a JSON key string above, except SourceId, which has
     * no JSON key twin in this class.
     */
    public static final String API_NOTE_PARAM_SOURCEID = "SourceId";
    public static final String API_NOTE_PARAM_PAPERCONTENT = "PaperContent";
    public static final String API_NOTE_PARAM_PAPERIMAGE = "PaperImage";
    public static final String API_NOTE_PARAM_PAPERITEMID = "PaperItemId";
    public static final String API_NOTE_PARAM_CATEGORYID = "CategoryId";
    public static final String API_NOTE_PARAM_UNDERID = "under_id";
    public static final String API_NOTE_PARAM_UNDERCOMMENT = "under_comment";
    public static final String API_NOTE_PARAM_UNDERPAGENO = "under_pageno";
    public static final String API_NOTE_PARAM_UNDERSORTORDER = "under_sortorder";


    public static final String API_NOTE_PARAM_PHOTOIMGURL = "photo_imgurl";


    /**
     * getconfig is lowercase, while the other two method values start with capitals.
     */
    public static final String API_METHOD_VALUE_NOTE_GETCONFIG = "getconfig";
    public static final String API_METHOD_VALUE_NOTE_SAVEPAPER = "SavePaper";
    public static final String API_METHOD_VALUE_NOTE_UPLOADIMAGE = "UploadImage";


    /**
     * uploadFile starts lowercase and UserAgentType is capitalized; both are used exactly as
     * written.
     */
    public static final String JSONKEY_NOTE_UPLOADFILE = "uploadFile";
    public static final String JSONKEY_NOTE_USERAGENTTYPE = "UserAgentType";



}
