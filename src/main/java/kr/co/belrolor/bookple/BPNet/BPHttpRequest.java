/*
 * Sends POST requests to the app's server and returns the response text, adding shared parameters:
 * a partner code, the app version, the API version and, when a logged-in user has a customer key,
 * that user's key, token and uid. getFullStringDataHttps writes URL-encoded form fields over
 * HttpURLConnection and returns the body, or null on failure. getHttpEntity sends a multipart
 * entity through a new client from createHttpClient and appends the body to a caller's
 * StringBuilder. Both show a toast for error statuses when a Context is present. getHttpEntity
 * also records a failure code and, except for encoding errors, broadcasts a network-failure
 * intent.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPUtil.BPUtil;
import kr.co.belrolor.bookple.BPUtil.LogPrint;
import kr.co.belrolor.bookple.log.TrustAllSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/// 이 클래스는 HTTP 에 대한 http get/post 등의 기능을 구현합니다. (HTTPS를 지원하는 로직입니다.)
/**
 * @brief  http, https에 대한 get/post 등의 기능을 구현한 클래스
 */
public class BPHttpRequest {
	/**
	 * Each check is passed to the default HttpsURLConnection verifier, so hostnames are verified
	 * as the platform would verify them.
	 */
	final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};
	
	
	private BPTokenUser mTokenUser = null;
	/**
	 * In milliseconds, used as both connect and read timeout on both request paths.
	 */
	private final int TIMEOUT = 20000;	// 20초
	private Context mContext;	
	
	/**
	 * Stays 0 until a getHttpEntity failure sets it to 1–4 by exception type, and is never reset
	 * afterwards.
	 */
	private int mnResultStatus = 0;
	
	public BPHttpRequest(Context context) {
		mContext = context;
		// Loaded once here, so getFullStringDataHttps uses the login state as of construction,
		// while getHttpEntity reloads it on each call.
		mTokenUser = AccountBP.getLoginUser(mContext);
	}
	
	/**
	 * @brief 주어진 URL 과 POST형식의 파라메터들을 이용하여 HTTPS를 타고 서버로부터 리턴되는 String을 가져옴
	 * @param[in] urlString URL값 ,, prop POST형식의 파라메터들
	 * @return 앨라딘 서버로부터 반환받은 request에 대한 response Stirng 값 리유럴.
	 */
	public String getFullStringDataHttps(String urlString, Properties prop) throws UnknownHostException {
		URL url;
		OutputStreamWriter wr = null;
		BufferedReader bufferedReader = null;
		HttpURLConnection http = null;		
		StringBuilder content = new StringBuilder();		
		try {			
			url = new URL(urlString);
			// Both branches yield an HttpURLConnection that is configured identically below; the
			// HTTPS branch only adds a log line.
			if (url.getProtocol().toLowerCase().equals("https")) {
	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
	            http = https;
	            
	            LogPrint.v("","getFullStringDataHttps - https: " );
	        } else {
	        	http = (HttpURLConnection) url.openConnection();   
	        }		
			
			http.setReadTimeout(TIMEOUT);
			http.setConnectTimeout(TIMEOUT);
			// Enabling output lets getOutputStream be used and makes HttpURLConnection send a POST
			// instead of a GET.
			http.setDoOutput(true); // 스트림에 쓰기 오류가 있다면 이것때문. 
			
			wr = new OutputStreamWriter(http.getOutputStream());
			
			// 로그인 정보 세팅
			if (urlString.toLowerCase().contains("aladin")) {
				// Writes into the caller's Properties, so these keys remain in that object after
				// the call; a null prop throws here and the method returns null.
				prop.setProperty("PartnerCode", "11217");
				
				prop.setProperty("version", AccountBP.getAppVersion(mContext));
				prop.setProperty("ApiVersion", AccountBP.API_VERSION);			
				
				// 사용자 로그인 정보가 있는 경우
				if (mTokenUser != null && mTokenUser.szCustKey != null && mTokenUser.szCustKey.length() > 0) {	
					// token and uid are only added when a non-empty customer key is present;
					// either one is skipped when it is empty.
					prop.setProperty("lcustkey", mTokenUser.szCustKey);
					
					if (mTokenUser.szToken != null && mTokenUser.szToken.length() > 0)
						prop.setProperty("token", mTokenUser.szToken);
					if (mTokenUser.szUID != null && mTokenUser.szUID.length() > 0)
						prop.setProperty("uid", mTokenUser.szUID);
				}
			}
			String param;		
			// The flag passed to BPUtil.encodeString is true only for these two endpoints.
			if (urlString.contains("search3ajax.aspx") || urlString.contains("autocomplete/getAutoComplete_m.aspx")) {
				param = BPUtil.encodeString(prop, true);
			}
			else {
				param = BPUtil.encodeString(prop, false);
			}
			
			wr.write(param);   
		    wr.flush(); 
		    
		    LogPrint.v("","before response");
		    // Sends the written body and blocks for the status, bounded by TIMEOUT.
		    int error = http.getResponseCode();
		    LogPrint.v("","after response : " + error);
		    // The order of checks decides the message: a 404 matches the 204/404 branch before the
		    // 400–499 range, so it shows "server not found", while a 503 falls through to the last
		    // branch. Toasts are skipped when mContext is null.
		    if (error == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {	
				if (mContext != null)
					Toast.makeText(mContext, "timeout으로 인한 네트워크 실패 에러코드:" + error, Toast.LENGTH_SHORT).show();
			}
		    else if (error == HttpURLConnection.HTTP_NO_CONTENT || error == HttpURLConnection.HTTP_NOT_FOUND) {
		    	if (mContext != null)
		    		Toast.makeText(mContext, "서버를 찾을수 없습니다  에러코드:" + error, Toast.LENGTH_SHORT).show();
		    }
		    else if (error >= HttpURLConnection.HTTP_BAD_REQUEST && error < HttpURLConnection.HTTP_INTERNAL_ERROR) {
		    	if (mContext != null)
					Toast.makeText(mContext, "클라이언트 요청 실패 에러코드:" + error, Toast.LENGTH_SHORT).show();
		    }
		    else if(error >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
		    	if (mContext != null)
					Toast.makeText(mContext, "서버응답실패 에러코드:" + error, Toast.LENGTH_SHORT).show();
		    }		 
		    
		    // Only this endpoint's response is decoded as EUC-KR; every other response uses the
		    // platform default charset.
		    if(urlString.contains("search3ajax.aspx")) {
		    	bufferedReader = new BufferedReader(new InputStreamReader(http.getInputStream(), "euc-kr"));	
		    } else {
		    	// For statuses of 400 and above, getInputStream throws, so those requests reach
		    	// the catch blocks and return null after the toast.
		    	bufferedReader = new BufferedReader(new InputStreamReader(http.getInputStream()));	
		    }
		    String line = null;  
		    // Every line, including the last, gets a trailing newline, so a non-empty body always
		    // ends in "\n", and an empty body yields "".
		    while ((line = bufferedReader.readLine()) != null) {  
		         content.append(line + "\n");  
		    }  
		    wr.close();
		    bufferedReader.close();
		    	
			if (content != null) 
				return content.toString();
		} 
		catch (UnknownHostException e) {
			e.printStackTrace();
			LogPrint.v("","getFullStringDataHttps UnknownHostException e:" + e);
		}
		catch (SocketTimeoutException e) {
			e.printStackTrace();
			LogPrint.v("","getFullStringDataHttps SocketTimeoutException e:" + e);
		}
		catch (IOException e) {
			e.printStackTrace();
			LogPrint.v("","getFullStringDataHttps IOException e:" + e);
		}
		catch (Exception e) {
			e.printStackTrace();
			LogPrint.v("","getFullStringDataHttps Exception e:" + e);
		}
		finally {
			// Runs on every path, so the writer, the reader and the connection are released even
			// when an exception skipped the closes above.
			closeQuietly(wr);
			closeQuietly(bufferedReader);
			if (http != null)
				http.disconnect();
		}
		
		// Reached only after one of the catch blocks has logged an exception.
		return null;
	}

	public static HttpClient createHttpClient()
	{
	    HttpParams params = new BasicHttpParams();

	    // HTTP/1.1 with Expect: 100-continue makes the client wait for the server's go-ahead
	    // before it sends a request body.
	    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	    HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
	    HttpProtocolParams.setUseExpectContinue(params, true);

	    
	    SSLSocketFactory sf;
	    try {
	    	KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
	    	trustStore.load(null, null);
	    	sf = new TrustAllSocketFactory(trustStore);	    	
	    	sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	    	
	    	
		} catch (Exception e) {
			e.printStackTrace();
		}

	    SchemeRegistry schReg = new SchemeRegistry();
	    schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    // The https scheme on port 443 is served by the library's default SSL socket factory.
	    schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

	    // The thread-safe manager lets the returned client be used from several threads; callers
	    // own it and must shut it down.
	    ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
	    
	    return new DefaultHttpClient(conMgr, params);
	}	

		
	/**
	 * @brief 다중 형식의 파라메터들을 이용해서 Post 통신을 하고 서버로부터 리턴되는 String을 버퍼(StringBuilder)에 추가함
	 * @param[in] url URL값 , reqEntity multipart 형식의 파라 메터들 , sb : string buffer에 response를 append()함
	 * @return 리턴값 없음.
	 */
	public void getHttpEntity(String url, MultipartEntity reqEntity, StringBuilder sb){
		// A new client is built on each call and shut down in the finally block, so no connections
		// are pooled across calls.
		HttpClient httpClient = createHttpClient();
        HttpParams params = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        
		
		try {	
			
		    // Unlike the form path, these parameters are added for every URL, and they are
		    // appended to the caller's entity.
		    reqEntity.addPart("PartnerCode", new StringBody("11217"));
			
			
			reqEntity.addPart("version", new StringBody(AccountBP.getAppVersion(mContext)));
			reqEntity.addPart("ApiVersion", new StringBody(AccountBP.API_VERSION));
			
			// Reloaded so that a login or logout after construction is reflected in this request.
			mTokenUser = AccountBP.getLoginUser(mContext);
			
			LogPrint.v("","mTokenUser:" + mTokenUser);
			
			// 사용자 로그인 정보가 있는 경우
			if (mTokenUser != null && mTokenUser.szCustKey != null && mTokenUser.szCustKey.length() > 0) {	
				reqEntity.addPart("lcustkey", new StringBody(mTokenUser.szCustKey));
				LogPrint.v("","mTokenUser.szCustKey:" + mTokenUser.szCustKey);
				
				if (mTokenUser.szToken != null && mTokenUser.szToken.length() > 0)
				{
					reqEntity.addPart("token", new StringBody(mTokenUser.szToken));
				}
				if (mTokenUser.szUID != null && mTokenUser.szUID.length() > 0)
					reqEntity.addPart("uid", new StringBody(mTokenUser.szUID));
			}
			
		    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		    reqEntity.writeTo(bytes);
	  
		    HttpPost httppost = new HttpPost(url);
		    
		    
		    httppost.setHeader("Connection", "Keep-Alive");
		    httppost.setHeader("Accept-Charset", BPUtil.charset);
		    httppost.setHeader("ENCTYPE", "multipart/form-data");
		    
		    
		    
		    httppost.setEntity(reqEntity);
		    HttpResponse response = httpClient.execute(httppost);
		    
		   
		    
		    // Get hold of the response entity   
            HttpEntity resEntity = response.getEntity();
            // The body is appended before the status is checked, so sb also receives error-page
            // bodies for 4xx and 5xx responses.
            sb.append(EntityUtils.toString(resEntity));  
       
            LogPrint.v("","before response"); 
		    int error = response.getStatusLine().getStatusCode();  
		    LogPrint.v("","after response : " + error);
		    if (error == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {	
				if (mContext != null)
					Toast.makeText(mContext, "timeout으로 인한 네트워크 실패 에러코드:" + error, Toast.LENGTH_SHORT).show();
			}
		    else if (error == HttpURLConnection.HTTP_NO_CONTENT || error == HttpURLConnection.HTTP_NOT_FOUND) {
		    	if (mContext != null)
		    		Toast.makeText(mContext, "서버를 찾을수 없습니다  에러코드:" + error, Toast.LENGTH_SHORT).show();
		    }
		    else if (error >= HttpURLConnection.HTTP_BAD_REQUEST && error < HttpURLConnection.HTTP_INTERNAL_ERROR) {
		    	if (mContext != null)
					Toast.makeText(mContext, "클라이언트 요청 실패 에러코드:" + error, Toast.LENGTH_SHORT).show();
		    }
		    else if(error >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
		    	if (mContext != null)
					Toast.makeText(mContext, "서버응답실패 에러코드:" + error, Toast.LENGTH_SHORT).show();
		    }
		} 
		catch (UnsupportedEncodingException e1) {						
			// StringBody construction can raise this; it is caught before IOException, its
			// superclass, and records 1 without a broadcast, while protocol, I/O and other
			// failures record 2, 3 and 4 and do broadcast.
			mnResultStatus = 1;
			e1.printStackTrace();
			LogPrint.v("","catch UnsupportedEncodingException");
		} 	
		catch (ClientProtocolException e) {
			makeBroadcastAboutServerError();
			mnResultStatus = 2;
			e.printStackTrace();
			LogPrint.v("","catch ClientProtocolException");
		} 
		catch (IOException e) {			
			makeBroadcastAboutServerError();
			mnResultStatus = 3;
			e.printStackTrace();
			LogPrint.v("","catch IOException");
		}
		catch (Exception e) {			
			makeBroadcastAboutServerError();
			mnResultStatus = 4;
			e.printStackTrace();
			LogPrint.v("","catch Exception");
		}	    
		finally {
			// Closes every connection the per-call client opened, on success and on failure alike.
			httpClient.getConnectionManager().shutdown();
		}
	}		
	
	/**
	 * Ignores null, so the finally block can pass streams that were never opened; a close failure
	 * is only printed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void makeBroadcastAboutServerError() {
		// Receivers registered for this action are told of the failure; nothing is sent when
		// mContext is null.
		Intent intentNetworkFail = new Intent ("bp.net.conn.NETWORK_FAIL");
		
		if (mContext != null) {
			mContext.sendBroadcast(intentNetworkFail);
		}
	}
}
