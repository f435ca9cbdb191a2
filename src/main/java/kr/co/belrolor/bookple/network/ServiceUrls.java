/*
 * Builds the app's web addresses: image and mobile-page bases from BPUrlUtil's domain, and page
 * URLs made by appending ids and a partner parameter.
 */
package kr.co.belrolor.bookple.network;

import android.content.Context;

import kr.co.belrolor.bookple.config.BPUrlUtil;

/**
 * URL 관리
 */
public class ServiceUrls {
    // images come from the API host the setting points at (config.BPUrlUtil)
    public static String communityImageBase = BPUrlUtil.getDomain(null) + "Community/";

    /**
     * Like the other static bases, the domain is read once when the class loads, so a later change
     * of the domain setting does not reach these fields in the same process.
     */
    public static String stampImageBase = BPUrlUtil.getDomain(null) + "img/blog2/stamp/m/";


    // the mobile web pages (FAQ, terms, product) come from the host the setting points at too
    public static String mobileBaseUrl = BPUrlUtil.getDomain(null) + "m/";
    public static String provisionBaseUrl = mobileBaseUrl+"join/mProvision.aspx?pType=";

    public static String getFaqUrl() {
        return mobileBaseUrl+"mcscenter.aspx?pType=faqmain&partner=bookpleAnd";
    }

    public static String getProvisionUrl(int type) {
        // Types 1 to 3 get the provision page, for example 2 ends in pType=2&partner=bookpleAnd;
        // any other type gets a fixed customer-center page.
        if(type==1 || type==2 || type==3) {
            return provisionBaseUrl+type+"&partner=bookpleAnd";
        }
        return "https://blog.bookstore.example/M/cscenter/6145465?start=momain&partner=bookpleAnd";
    }

    public static String getFeedUrl(String feedId) {
        return "https://app.bookstore.example/~r/feed/"+feedId;
    }

    public static String getProductUrl(String itemId) {
        return "https://app.bookstore.example/~r/product/"+itemId;
    }

    public static String getMyFaceUrl(String myFaceFileName) {
        return communityImageBase+"myface/"+myFaceFileName;
    }

    public static String getFileNameFromUrl(String url) {
        // Returns the text after the last slash: a/b/c.png gives c.png, a string with no slash
        // comes back whole, and a trailing slash gives an empty string.
        return url.substring(url.lastIndexOf("/")+1);
    }

    public static String getMyFaceThumbUrl(String myFaceType) {
        return communityImageBase+"myfacethumb/"+myFaceType;
    }

    public static String getProductUrlWithPaper(String itemId, int paperId) {
        String url = mobileBaseUrl+"mproduct.aspx?ISBN="+itemId;
        // Only a positive paperId adds ThanksToPaperId, so itemId 123 with paperId 5 gives
        // ISBN=123&ThanksToPaperId=5&partner=bookpleAnd, and paperId 0 leaves it out.
        if(paperId>0) {
            url += "&ThanksToPaperId="+paperId;
        }
        return url+"&partner=bookpleAnd";
    }
    public static String getStoreUrl(Context context) {
        // Uses the running package name, so it points at this app's own store listing.
        return "https://play.google.com/store/apps/details?id="+context.getPackageName();
    }

    public static String getEmailCheckUrl() {
        return "https://www.bookstore.example/account/waccount_email_check.aspx";
    }

    public static String getPasswordCheckUrl() {
        return "https://www.bookstore.example/account/waccount_pwd_check.aspx";
    }
}
