/*
 * Maps integer codes for read status, branch type, notification type, leader type and visibility
 * level to Android string or drawable resource ids, and builds a few formatted messages from them.
 * Read-status codes 1 to 4 route through readTypeToString to a per-branch helper. In every branch
 * helper, codes 2, 3 and 5 select music, movie and goods wording and any other code falls back to
 * the book wording. The Context-taking methods resolve ids with getString and String.format, while
 * the rest are stateless lookups. Some lookups return -1 for unknown codes and others return a
 * default resource.
 */
package kr.co.belrolor.bookple.model;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;

import kr.co.belrolor.bookple.BPDataType.Common.BPItemStatusData;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.R;

public class  TypeToResource {
    
    /**
     * Status 1 to 4 selects the read, complete, reading or want helper, and that helper picks the
     * branch variant; any other status returns default_x without looking at the branch. Example:
     * nType 3 with nBranchType 2 goes to branchTypeToStringReadIng(2, false) and returns
     * item_read_ing_music.
     */
    public static int readTypeToString(int nType, int nBranchType) {
        int nRtn;

        switch (nType) {
            case 1: {
                nRtn = branchTypeToStringRead(nBranchType);
            }
            break;
            case 2: {
                nRtn = branchTypeToStringReadComplete(nBranchType);
            }
            break;
            case 3: {
                nRtn = branchTypeToStringReadIng(nBranchType);
            }
            break;
            case 4: {
                nRtn = branchTypeToStringReadWant(nBranchType);
            }
            break;
            default:
                nRtn = R.string.default_x;
                break;
        }

        return nRtn;
    }

    /**
     * Type 24 gets its own icon; every other notification type, including unknown ones, shares the
     * fallback icon.
     */
    public static int notiTypeToImage(int nType) {
        int nRtn;

        switch (nType) {
            case 24: {  //추천
                nRtn = R.drawable.icon_r;
            }
            break;
            default:
                nRtn = R.drawable.icon_b;
                break;
        }

        return nRtn;
    }

    /**
     * Uses the same type test as notiTypeToImage, so the icon and the sender label chosen for a
     * notification stay paired.
     */
    public static int notiTypeToUsernic(int nType) {
        int nRtn;

        switch (nType) {
            case 24: {  //추천
                nRtn = R.string.feed_notitype_recommend;
            }
            break;
            default:
                nRtn = R.string.feed_notitype_bookple;
                break;
        }

        return nRtn;
    }
    /**
     * Codes 1 to 4 pick a feed-user label; any other code yields -1, which is not a resource id,
     * so callers must check for it before resolving the result.
     */
    public static int leaerTypeToStringResource(int nType ){
    	int nRtn;
    	switch(nType){
    	case 1 :{
    		nRtn = R.string.feedUser_Leadertype_item;
    	}break;
    	case 2 :{
    		nRtn = R.string.feedUser_Leadertype_area;
    	}break;
    	case 3 :{
    		nRtn = R.string.feedUser_Leadertype_author;
    	}break;
    	case 4 :{
    		nRtn = R.string.feedUser_Leadertype_series;
    	}break;
    	default :
    		nRtn = -1;
    		break;
    	}
    	return nRtn;
    }
    /**
     * Same codes and -1 fallback as leaerTypeToStringResource, but returns the item-screen
     * wording.
     */
    public static int leaerTypeToStringResource_forItem(int nType ){
    	int nRtn;
    	switch(nType){
    	case 1 :{
    		nRtn = R.string.item_Leadertype_item;
    	}break;
    	case 2 :{
    		nRtn = R.string.item_Leadertype_area;
    	}break;
    	case 3 :{
    		nRtn = R.string.item_Leadertype_author;
    	}break;
    	case 4 :{
    		nRtn = R.string.item_Leadertype_series;
    	}break;
    	default :
    		nRtn = -1;
    		break;
    	}
    	return nRtn;
    }
    /**
     * Unknown levels return -1 rather than a drawable id, so callers must check for it before
     * using the result as an image resource.
     */
    public static int feedSecretlevelToImage(int nType){
    	int nRtn;
    	
    	switch(nType){
    	case 0:{
    		nRtn =R.drawable.icon_view_secret; // private view
    	} break;
    	case 1:{
    		nRtn =R.drawable.icon_view_all; // public view
    	} break;
    	case 2:{// friend view
    		nRtn = R.drawable.icon_view_friend;
    	} break;
    	default:
    		nRtn=-1;
    		break;
    	}
    	return nRtn;
    }
    /**
     * Builds a bookshelf caption from the item's stored read date and read status: a date prefix
     * formatted with the month, plus the year when it differs from the current one, followed by a
     * branch-specific status suffix. Returns null when the date is incomplete.
     */
    public static String bookShelfReadTypeToString(Context context,BPReading item,int nBranchType){

    	String nRtn = null;
		// Logs at error level with an empty tag on every call.
		Log.e("","bookShelfReadTypeToString");
    	
    	// The current year comes from the device clock in its default time zone and only decides
    	// whether the year is printed.
    	Calendar now = Calendar.getInstance();
    	int year = now.get(Calendar.YEAR);
    	BPItemStatusData tempStatus= item.getRealBPItemStatusData();
        // A year or month of zero or below skips all formatting, so the method returns null and
        // callers must handle that.
        if (tempStatus.mnReadDate_year >0 && tempStatus.mnReadDate_month>0){
        	if(year==tempStatus.mnReadDate_year){
        		nRtn = String.format(context.getString(R.string.item_read_msg_m), tempStatus.mnReadDate_month);
        	}
        	else{
        		nRtn = String.format(context.getString(R.string.item_read_msg_ym), tempStatus.mnReadDate_year,tempStatus.mnReadDate_month);
        	}

        	// Status 2 appends the completed suffix to the date prefix. Status 3 discards the
        	// prefix built above, rebuilds it with the reading-date format and then appends. Any
        	// other status appends the plain read label. Example: month 5 of the current year,
        	// status 3, branch 2 gives item_reading_msg_m formatted with 5, followed by
        	// item_read_ing_music_msg.
        	switch(item.getRealBPItemStatusData().mnReadStatus){
	    	case 2:{
	    		nRtn+=context.getString( branchTypeToStringReadComplete(nBranchType,true));
	    	}break;
	    	case 3:{
	    		if(year==tempStatus.mnReadDate_year){
	        		nRtn = String.format(context.getString(R.string.item_reading_msg_m), tempStatus.mnReadDate_month);
	        	}
	        	else{
	        		nRtn = String.format(context.getString(R.string.item_reading_msg_ym), tempStatus.mnReadDate_year,tempStatus.mnReadDate_month);
	        	}
	    		nRtn+=context.getString( branchTypeToStringReadIng(nBranchType,true));
	    	}break;
	    	default : {
	    		nRtn+=context.getString( branchTypeToStringRead(nBranchType));
	    	}break;
	    	}
        }
        
        return nRtn;
    }
    /**
     * Branches 2, 3 and 5 get music, movie and goods wording; every other code, including 1 and
     * unknown values, gets the book wording.
     */
    public static int branchTypeToStringRead(int nType){
    	int nRtn;
    	switch(nType){
    	case 2:{
    		nRtn = R.string.item_read_music; 
    	}break;
    	case 3:{
    		nRtn = R.string.item_read_movie; 
    	}break;
       	case 5:{
    		nRtn = R.string.item_read_goods; 
    	}break;
    	default : 
    		nRtn =  R.string.item_read;
    		break;
    	}
    	return nRtn;
    }
    /**
     * Same branch rule as branchTypeToStringRead, applied to the want-to label.
     */
    public static int branchTypeToStringReadWant(int nType){
    	int nRtn;
    	switch(nType){
    	case 2:{
    		nRtn = R.string.item_read_want_music; 
    	}break;
    	case 3:{
    		nRtn = R.string.item_read_want_movie; 
    	}break;
      	case 5:{
    		nRtn = R.string.item_read_want_goods; 
    	}break;
    	default : 
    		nRtn =  R.string.item_read_want;
    		break;
    	}
    	return nRtn;
    }
    
    /**
     * Delegates with msg false, so it returns the standalone label that readTypeToString uses.
     */
    public static int branchTypeToStringReadIng(int nType){
    	return branchTypeToStringReadIng(nType,false);
    }
    /**
     * msg true picks the _msg variant that bookShelfReadTypeToString appends after a date; false
     * picks the standalone label.
     */
    public static int branchTypeToStringReadIng(int nType,boolean msg){
    	int nRtn;
    	switch(nType){
    	case 2:{
    		if(!msg)nRtn = R.string.item_read_ing_music;
    		else nRtn = R.string.item_read_ing_music_msg;
    	}break;
    	case 3:{
    		if(!msg)nRtn = R.string.item_read_ing_movie;
    		else nRtn = R.string.item_read_ing_movie_msg;
    	}break;
      	case 5:{
    		if(!msg)nRtn = R.string.item_read_ing_goods;
    		else nRtn = R.string.item_read_ing_goods_msg;
    	}break;
    	default : 
    		if(!msg)nRtn =  R.string.item_read_ing;
    		else nRtn =  R.string.item_read_ing_msg;
    		break;
    	}
    	return nRtn;
    }
    
    public static int branchTypeToStringReadComplete(int nType){
    	return branchTypeToStringReadComplete(nType,false);
    }
    /**
     * For branches 2, 3 and 5, msg chooses between the standalone label and the _msg suffix that
     * bookShelfReadTypeToString appends.
     */
    public static int branchTypeToStringReadComplete(int nType,boolean msg){
    	int nRtn;
    	switch(nType){
    	case 2:{
    		if(!msg)nRtn = R.string.item_read_complete_music;
    		else nRtn = R.string.item_read_complete_music_msg;
    	}break;
    	case 3:{
    		if(!msg)nRtn = R.string.item_read_complete_movie;
    		else nRtn = R.string.item_read_complete_movie_msg;
    	}break;
      	case 5:{
    		if(!msg)nRtn = R.string.item_read_complete_goods;
    		else nRtn = R.string.item_read_complete_goods_msg;
    	}break;
    	default : 
    		nRtn =  R.string.item_read_complete;
    		break;
    	}
    	return nRtn;
    }
    
    /**
     * Branch codes choose the other-items label; anything but 2, 3 or 5 falls back to books.
     */
    public static int branchTypeToStringReadOtherBook(int nType){
    	int nRtn;
    	switch(nType){
    	case 2:{
    		nRtn = R.string.item_read_other_music;
    	}break;
    	case 3:{
    		nRtn = R.string.item_read_other_movie;
    	}break;
    	case 5:{
    		nRtn = R.string.item_read_other_goods;
    	}break;
    	default : 
    		nRtn =  R.string.item_read_other_books;
    		break;
    	}
    	return nRtn;
    }
    /**
     * Returns the branch name label; codes 3 and 5 map to two distinct resources, and every
     * unlisted code maps to the book branch.
     */
    public static int branchTypeToStringInfo(int nType){
    	int nRtn;
    	switch(nType){
    	case 2:{
    		nRtn = R.string.item_branch_2_music;
    	}break;
    	case 3:{
    		nRtn = R.string.item_branch_3_dvd;
    	}break;
    	case 5:{
    		nRtn = R.string.item_branch_5_dvd;
    	}break;
    	default : 
    		nRtn =  R.string.item_branch_1_book;
    		break;
    	}
    	return nRtn;
    }
    /**
     * Read status picks the group: 4 for want, 3 for reading, and anything else, including unknown
     * codes, for the finished wording. Branch type then picks the music, movie, goods or default
     * variant. Example: status 3 with branch 5 gives header_friend_finished_reading_ing_goods.
     */
    public static int branchTypeToReadUser(int nReadStatus,int nBranchType){
    	int nRtn;
    	if(nReadStatus==4){
    		// want to read
    		switch(nBranchType){
    		case 2:{
    			nRtn = R.string.header_friend_finished_reading_want_music;
    		}break;
    		case 3:{
    			nRtn = R.string.header_friend_finished_reading_want_movie;
    		}break;
    		case 5:{
    			nRtn = R.string.header_friend_finished_reading_want_goods;
    		}break;
    		default :
    			nRtn = R.string.header_friend_finished_reading_want;
    			break;
    		}
    	}
    	else if(nReadStatus==3){
    		// reading
    		switch(nBranchType){
    		case 2:{
    			nRtn = R.string.header_friend_finished_reading_ing_music;
    		}break;
    		case 3:{
    			nRtn = R.string.header_friend_finished_reading_ing_movie;
    		}break;
    		case 5:{
    			nRtn = R.string.header_friend_finished_reading_ing_goods;
    		}break;
    		default :
    			nRtn = R.string.header_friend_finished_reading_ing;
    			break;
    		}
    	}
    	else{
    		switch(nBranchType){
    		case 2:{
    			nRtn = R.string.header_friend_finished_reading_music;
    		}break;
    		case 3:{
    			nRtn = R.string.header_friend_finished_reading_movie;
    		}break;
    		case 5:{
    			nRtn = R.string.header_friend_finished_reading_goods;
    		}break;
    		default :
    			nRtn = R.string.header_friend_finished_reading;
    			break;
    		}
    	}
    	return nRtn;
    }
    /**
     * Only statuses 2, 3 and 4 have search labels; 1 and unknown codes fall to default_x, so the
     * result is always a resource id that readStatusChange and readTypeAddBook can resolve.
     */
    public static int readTypeSearchToString(int nType){
    	int nRtn;
    	switch(nType){
           	case 2:{
        		nRtn = R.string.item_read_search_complete; 
        	}break;
        	case 3:{
        		nRtn = R.string.item_read_search_ing; 
        	}break;
           	case 4:{
        		nRtn = R.string.item_read_search_want; 
        	}break;
        	default : 
        		nRtn =  R.string.default_x;
        		break;
    	}
    	return nRtn;
    }
    /**
     * The old status label fills the first format argument and the new one fills the second.
     * Example: nOrgType 4 with nNewType 2 formats search_add_other with item_read_search_want,
     * then item_read_search_complete.
     */
    public static String readStatusChange(Context context,int nOrgType , int nNewType){
    	int nOrgRes = readTypeSearchToString(nOrgType);
    	int nNewRes = readTypeSearchToString(nNewType);

    	String msg;
    	msg = String.format(context.getString(R.string.search_add_other),context.getString(nOrgRes),context.getString(nNewRes));
    	return msg;
    }
    /**
     * Formats search_add with the single label for nReadType; an unknown type yields the default_x
     * text.
     */
    public static String readTypeAddBook(Context context,int nReadType){
    	int nReadRes = readTypeSearchToString(nReadType);
    	String msg;
    	msg = String.format(context.getString(R.string.search_add),context.getString(nReadRes));
    	return msg;
    }
}
