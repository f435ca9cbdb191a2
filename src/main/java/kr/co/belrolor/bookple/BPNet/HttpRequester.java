/*
 * Sends POST requests and returns the server's reply as text. postFormData writes a Properties map
 * as a form body over HttpURLConnection and returns the body, or null on failure. postMultipart
 * sends a MultipartEntityBuilder through an Apache HttpClient from createHttpClient and appends
 * the reply to a caller-supplied StringBuilder. Both add session fields taken from the stored
 * token user, and both show a Toast for error status codes when a Context is present. For HTTPS,
 * postFormData first calls trustAllHosts2, which installs a default socket factory whose checks
 * defer to the platform trust manager; postMultipart reports network failures through
 * notifyNetworkFailure.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.BpLog;
import kr.co.belrolor.bookple.log.TrustAllSocketFactory;
import kr.co.belrolor.bookple.log.UrlUtils;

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
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.util.TextUtils;

public class HttpRequester {

    /**
     * Delegates every check to the platform's default hostname verifier, so postFormData's HTTPS
     * connections get the same host-name matching as one with no verifier set.
     */
    static final HostnameVerifier allowAllHostnames = new HostnameVerifier() {

        @Override
        public boolean verify(String argHostName, SSLSession argSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(argHostName, argSession);
        }
    };
    /**
     * May be null; Toasts and the failure broadcast are then skipped.
     */
    private Context context = null;
    /**
     * Read once in the constructor, and postFormData uses this snapshot. postMultipart re-reads
     * the session and overwrites this field, so later postFormData calls on the same instance see
     * the refreshed value.
     */
    private BPTokenUser tokenUser = null;

    public HttpRequester(Context context) {
        this.context = context;
        tokenUser = SessionManager.getTokenUser(context);
    }

    /**
     * Builds a new client on every call, with HTTP on port 80 and HTTPS on port 443 over a
     * thread-safe connection manager. The caller owns the client and must shut down its connection
     * manager, as postMultipart does in its finally block.
     */
    public static HttpClient createHttpClient() {

        HttpClient client = null;

        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
            // With expect-continue on, a request with a body sends an Expect: 100-continue header
            // and waits for the server's go-ahead before sending the body.
            HttpProtocolParams.setUseExpectContinue(params, true);

            // Register for port 80 (HTTP) and 443 (HTTPS)
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));

            ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            client = new DefaultHttpClient(cm, params);
        } catch (Exception e) {
            // If any setup step throws, a DefaultHttpClient with default settings is returned
            // instead, so the method never returns null.
            client = new DefaultHttpClient();
        }

        return client;
    }

    // Platform trust manager that the installed one defers to
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        // The factory is built again on every call, and a null KeyStore selects the platform's
        // system certificate store; the first X509TrustManager it offers is returned.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping keeps the failure a CertificateException, the only checked exception
            // checkServerTrusted and checkClientTrusted may throw.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    /**
     * Installs a process-wide default SSLSocketFactory for every HttpsURLConnection created
     * afterwards. postFormData calls it before opening each HTTPS connection, so that connection
     * picks the factory up. If setup fails, the exception is only printed and the previous default
     * stays.
     */
    private static void trustAllHosts2() {

        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                BpLog.verbose("", "getFullStringDataHttps - trustAllHosts() checkServerTrusted ");
                // Each check builds a fresh platform trust manager and lets it decide, so a chain
                // the platform rejects raises CertificateException and fails the handshake.
                defaultTrustManager().checkServerTrusted(certs, authType);
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                BpLog.verbose("", "getFullStringDataHttps - trustAllHosts() checkClientTrusted ");
                defaultTrustManager().checkClientTrusted(certs, authType);
            }
        }};

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes params as the request body and returns the response body, with each line ending in
     * \n. On any exception it returns null. The caller's Properties object is modified in place
     * when session fields are added.
     */
    public String postFormData(String serviceUrl, Properties params) throws UnknownHostException {

        StringBuilder data = new StringBuilder();

        URL url;
        HttpURLConnection urlConnection = null;
        try {
            url = new URL(serviceUrl);

            // The comparison ignores case, so both HTTPS and https take this branch.
            if (url.getProtocol().toLowerCase().equals("https")) {
                trustAllHosts2();
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(allowAllHostnames);
                urlConnection = https;
                BpLog.verbose("", "getFullStringDataHttps - https");
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            // Both timeouts are 20,000 ms. When one expires, a SocketTimeoutException is caught
            // below and the method yields null.
            urlConnection.setReadTimeout(20000);
            urlConnection.setConnectTimeout(20000);
            urlConnection.setDoOutput(true);

            // Getting the output stream opens the connection and, with doOutput set, makes the
            // request a POST. The body must be written before getResponseCode is called.
            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
            // Session fields are added only when the URL contains this substring in any letter
            // case. Any other URL gets params exactly as passed.
            if (serviceUrl.toLowerCase().contains("aladin")) {

                // The fixed partner code is set only when the caller left it absent or empty. By
                // contrast, version and ApiVersion below always overwrite a caller value.
                if (TextUtils.isEmpty(params.getProperty("PartnerCode"))) {
                    params.setProperty("PartnerCode", "11217");
                }

                params.setProperty("version", SessionManager.getVersionName(context));
                params.setProperty("ApiVersion", SessionManager.releaseDate);

                if (tokenUser != null && tokenUser.szCustKey != null && tokenUser.szCustKey.length() > 0) {
                    // When BPUrlUtil.isLocal is false, the stored key always replaces a caller
                    // value; when it is true, a caller-supplied lcustkey is kept. For example,
                    // with isLocal true and lcustkey=5 in params, 5 is sent; with isLocal false,
                    // the stored key is sent.
                    if (!BPUrlUtil.isLocal || !params.containsKey("lcustkey")) {
                        params.setProperty("lcustkey", tokenUser.szCustKey);
                    }

                    // Follows the same isLocal rule as lcustkey, and the stored token must also be
                    // non-empty.
                    if ((!BPUrlUtil.isLocal || !params.containsKey("token")) && tokenUser.szToken != null && tokenUser.szToken.length() > 0) {
                        params.setProperty("token", tokenUser.szToken);
                    }

                    // uid is added whenever the stored one is non-empty, regardless of isLocal.
                    if (tokenUser.szUID != null && tokenUser.szUID.length() > 0) {
                        params.setProperty("uid", tokenUser.szUID);
                    }
                }
            }

            // The same encoded string is both logged and written as the form body.
            String logQuery = UrlUtils.toQueryString(params, false);
            BpLog.verbose("", "getFullStringDataHttps - URL: " + serviceUrl);
            wr.write(logQuery);
            wr.flush();

            BpLog.verbose("", "before response");
            int rescode = urlConnection.getResponseCode();
            BpLog.verbose("", "after response : " + rescode);

            // Toasts need a context. Without one, the status is only logged. For 400 and above
            // getInputStream below throws, and null is returned.
            if (rescode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                if (context != null) {
                    Toast.makeText(context, "timeout으로 인한 네트워크 실패 에러코드:" + rescode, Toast.LENGTH_SHORT).show();
                }
            } else if (rescode == HttpURLConnection.HTTP_NO_CONTENT || rescode == HttpURLConnection.HTTP_NOT_FOUND) {
                if (context != null) {
                    Toast.makeText(context, "서버를 찾을수 없습니다  에러코드:" + rescode, Toast.LENGTH_SHORT).show();
                }
            } else if (((rescode >= HttpURLConnection.HTTP_BAD_REQUEST && rescode != HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                    || rescode >= HttpURLConnection.HTTP_BAD_REQUEST && rescode != HttpURLConnection.HTTP_NO_CONTENT
                    || rescode >= HttpURLConnection.HTTP_BAD_REQUEST && rescode != HttpURLConnection.HTTP_NOT_FOUND)
                    && rescode < HttpURLConnection.HTTP_INTERNAL_ERROR) {
                if (context != null) {
                    Toast.makeText(context, "클라이언트 요청 실패 에러코드:" + rescode, Toast.LENGTH_SHORT).show();
                }
            } else if (rescode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                if (context != null) {
                    Toast.makeText(context, "서버응답실패 에러코드:" + rescode, Toast.LENGTH_SHORT).show();
                }
            }

            BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = rd.readLine()) != null) {
                // Line endings are normalised: every line read, the last included, gets a trailing
                // \n, so "a\r\nb" comes back as "a\nb\n".
                data.append(line + "\n");
            }

            // Reached only on success; on the exception paths the disconnect in finally releases
            // the connection.
            wr.close();
            rd.close();

            return data.toString();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            BpLog.verbose("", "getFullStringDataHttps UnknownHostException e:" + e);

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            BpLog.verbose("", "getFullStringDataHttps SocketTimeoutException e:" + e);
        } catch (IOException e) {
            e.printStackTrace();
            BpLog.verbose("", " getFullStringDataHttps IOException" + " - URL: " + serviceUrl);
            BpLog.verbose("", "getFullStringDataHttps IOException e:" + e);
        } catch (Exception e) {
            e.printStackTrace();
            BpLog.verbose("", "getFullStringDataHttps Exception e:" + e);
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return null;
    }

    /**
     * Appends the raw response body to holderString before the status is checked, so error-page
     * bodies also end up there; nothing is appended when execution throws. A null builder sends a
     * POST with no entity.
     */
    public void postMultipart(String httpURL, MultipartEntityBuilder builder, StringBuilder holderString) {
        HttpClient client = createHttpClient();

        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);

        try {
            if (builder != null) {
                // Unlike in postFormData, these parts are added for every URL. addTextBody
                // appends, so a part with the same name already in builder is sent as well rather
                // than replaced.
                builder.addTextBody("PartnerCode", "11217");
                builder.addTextBody("version", SessionManager.getVersionName(context));
                builder.addTextBody("ApiVersion", SessionManager.releaseDate);

                tokenUser = SessionManager.getTokenUser(context);
                BpLog.verbose("", "mTokenUser:" + tokenUser);
                if (tokenUser != null && tokenUser.szCustKey != null && tokenUser.szCustKey.length() > 0) {
                    builder.addTextBody("lcustkey", tokenUser.szCustKey);
                    if (tokenUser.szToken != null && tokenUser.szToken.length() > 0) {
                        builder.addTextBody("token", tokenUser.szToken);
                    }
                    if (tokenUser.szUID != null && tokenUser.szUID.length() > 0) {
                        builder.addTextBody("uid", tokenUser.szUID);
                    }
                }
            }

            HttpPost httppost = new HttpPost(httpURL);
            httppost.setHeader("Connection", "Keep-Alive");
            httppost.setHeader("Accept-Charset", UrlUtils.utf8Charset);
            httppost.setHeader("ENCTYPE", "multipart/form-data");

            if (builder != null) {
                httppost.setEntity(builder.build());
            }

            // The entity is built a second time and written into memory only to log its byte
            // count. A write failure leaves the count at 0, and the request still goes out.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (builder != null) {
                try {
                    builder.build().writeTo(stream);
                } catch (IOException ioe) {

                }
            }
            BpLog.verbose("seo", "Multipart=" + stream.size() + " bytes");
            HttpResponse response = client.execute(httppost);
            String responseBody = EntityUtils.toString(response.getEntity());
            holderString.append(responseBody);

            BpLog.verbose("", "before response");
            int rescode = response.getStatusLine().getStatusCode();
            BpLog.verbose("", "after response : " + rescode);
            // Uses the same status-to-Toast mapping as postFormData, but here the body is kept
            // whatever the code.
            if (rescode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                if (context != null) {
                    Toast.makeText(context, "timeout으로 인한 네트워크 실패 에러코드:" + rescode, Toast.LENGTH_SHORT).show();
                }
            } else if (rescode == HttpURLConnection.HTTP_NO_CONTENT || rescode == HttpURLConnection.HTTP_NOT_FOUND) {
                if (context != null) {
                    Toast.makeText(context, "서버를 찾을수 없습니다  에러코드:" + rescode, Toast.LENGTH_SHORT).show();
                }
            } else if (((rescode >= HttpURLConnection.HTTP_BAD_REQUEST && rescode != HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                    || rescode >= HttpURLConnection.HTTP_BAD_REQUEST && rescode != HttpURLConnection.HTTP_NO_CONTENT
                    || rescode >= HttpURLConnection.HTTP_BAD_REQUEST && rescode != HttpURLConnection.HTTP_NOT_FOUND)
                    && rescode < HttpURLConnection.HTTP_INTERNAL_ERROR) {
                if (context != null) {
                    Toast.makeText(context, "클라이언트 요청 실패 에러코드:" + rescode, Toast.LENGTH_SHORT).show();
                }
            } else if (rescode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                if (context != null) {
                    Toast.makeText(context, "서버응답실패 에러코드:" + rescode, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            BpLog.verbose("", "catch UnsupportedEncodingException");
        } catch (ClientProtocolException e) {
            notifyNetworkFailure();
            e.printStackTrace();
            BpLog.verbose("", "catch ClientProtocolException");
        } catch (IOException e) {
            notifyNetworkFailure();
            e.printStackTrace();
            BpLog.verbose("", "catch IOException");
        } catch (Exception e) {
            notifyNetworkFailure();
            e.printStackTrace();
            BpLog.verbose("", "catch Exception");
        } finally {
            // Shuts down the per-call connection manager, releasing its sockets; the client cannot
            // be reused afterwards.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Broadcasts the bp.net.conn.NETWORK_FAIL action to any registered receiver; with a null
     * context nothing is sent.
     */
    public void notifyNetworkFailure() {
        Intent intent = new Intent("bp.net.conn.NETWORK_FAIL");
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }
}
