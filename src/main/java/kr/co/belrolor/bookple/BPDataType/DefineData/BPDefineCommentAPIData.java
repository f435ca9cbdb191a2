/*
 * Collects the JSON keys found in comment data and the method values for comment operations as
 * string constants. The compiler copies these compile-time values into each class that reads them,
 * so changing one means recompiling its users. The class holds only these constants and has no
 * methods.
 */
package kr.co.belrolor.bookple.BPDataType.DefineData;

public class BPDefineCommentAPIData {

    /**
     * Keys match by exact case, so Custkey must keep its lowercase k.
     */
    public static final String JSONKEY_COMMENT_COMMENTID 					        = "CommentId";
    public static final String JSONKEY_COMMENT_ISCOMMENTABLE         	            = "IsCommentable";
    public static final String JSONKEY_COMMENT_ISANONYMOUSCOMMENTWRITE            	= "IsAnonymousCommentWrite";
    public static final String JSONKEY_COMMENT_ISSECRET         				    = "IsSecret";
    public static final String JSONKEY_COMMENT_LIKETYPE         				    = "LikeType";
    public static final String JSONKEY_COMMENT_COMMENT          				    = "Comment";
    public static final String JSONKEY_COMMENT_COMMENTINDATE 		            	= "CommentInDate";
    public static final String JSONKEY_COMMENT_REPLY 		                	    = "Reply";
    public static final String JSONKEY_COMMENT_VIEW           				        = "View";
    public static final String JSONKEY_COMMENT_MODIFY        			            = "Modify";
    public static final String JSONKEY_COMMENT_DELETE           			        = "Delete";
    public static final String JSONKEY_COMMENT_LIKECOUNT						    = "LikeCount";
    public static final String JSONKEY_COMMENT_PARENTID							    = "ParentId";
    public static final String JSONKEY_COMMENT_ISPARENT							    = "IsParent";
    public static final String JSONKEY_COMMENT_ACCESS							    = "Access";
    public static final String JSONKEY_COMMENT_COMMENTLIST						    = "CommentList";
    public static final String JSONKEY_COMMENT_GUESTNAME 						    = "GuestName";
    public static final String JSONKEY_COMMENT_CUSTKEY 							    = "Custkey";


    /**
     * Method values mix casing: comment and isSecret start lowercase. LikeType and CommentList
     * repeat the strings of the matching JSON keys above, so renaming the value in one place does
     * not carry over to the other.
     */
    public static final String COMMENT_METHOD_FEEDPAGE = "FeedPage";
    public static final String COMMENT_METHOD_COMMENT = "comment";
    public static final String COMMENT_METHOD_COMMENTLIST = "CommentList";
    public static final String COMMENT_METHOD_COMMENTWRITE = "CommentWrite";
    public static final String COMMENT_METHOD_COMMENTMODIFY = "CommentModify";
    public static final String COMMENT_METHOD_COMMENTDELETE = "CommentDelete";
    public static final String COMMENT_METHOD_LIKETYPE = "LikeType";
    public static final String COMMENT_METHOD_PAPERLIKE = "PaperLike";
    public static final String COMMENT_METHOD_ISSECRET = "isSecret";
}
