/*
 * Builds and caches one shared Retrofit instance whose base URL is picked by a type key, with
 * lenient Gson conversion and a common OkHttp setup. getClient resolves the URL and reuses the
 * cached instance unless its base URL no longer matches. createClientBuilder supplies the default
 * trust store, body logging in debug builds, and interceptors that append fixed headers and repeat
 * unsuccessful responses. Because the cache is one static field, asking for another URL replaces
 * the instance for every later caller.
 */
package kr.co.belrolor.bookple.BPNet;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kr.co.belrolor.bookple.config.BPUrlUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Public and reassigned by getClient, so a reference taken earlier keeps its old base URL
     * after a switch.
     */
    public static Retrofit client = null;

    public static Retrofit getClient(Context context) {
        // In debug builds, calls without a type go to the blog API URL; otherwise null selects the
        // default URL.
        String type = null;
        if (BPUrlUtil.debug)
            type = "blogif";

        return getClient(context, type);
    }

    /**
     * @param type "W" : alternate URL, "blogif" : blog API URL
     * @return client
     */
    public static synchronized Retrofit getClient(Context context, String type) {
        // A null or empty type, and any key other than "W" or "blogif", keeps this default URL.
        String baseURL = BPUrlUtil.getDefaultUrl(context);
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                default:
                    break;
                case "W":
                    baseURL = BPUrlUtil.getAlternateUrl(context);
                    break;
                case "blogif":
                    baseURL = "https://blog-api.example/api/";
                    break;
            }
        }
        // Rebuild the client when the cached one points to another base URL
        if (client != null) {
            // The test is containment, not equality: the cached instance is kept whenever its URL
            // text contains the requested one, and is rebuilt otherwise.
            String cliendurl = client.baseUrl().url().toString();
            if (!cliendurl.contains(baseURL))
                client = null;
        }
        if (client == null) {
            // Lenient Gson accepts slightly malformed JSON, such as unquoted names, instead of
            // failing conversion.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit.Builder rBuilder = new Retrofit.Builder();
            rBuilder.baseUrl(baseURL);
            rBuilder.addConverterFactory(GsonConverterFactory.create(gson));

            OkHttpClient.Builder xBuilder = createClientBuilder();
            rBuilder.client(xBuilder.build());
            client = rBuilder.build();
        }
        return client;
    }

    private static OkHttpClient.Builder createClientBuilder() {
        try {
            // Passing (KeyStore) null loads the platform's default CA store; the first manager
            // returned is cast to X509 and given both to the SSL context and to OkHttp.
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager trustManager =
                    (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            if (BPUrlUtil.debug)
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            else
                logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            // Application interceptors run in the order added, so the logger sees each request
            // before the headers are appended, and sees only the final response after retries.
            clientBuilder.addInterceptor(logging);
            clientBuilder.addInterceptor(new HeaderInterceptor());
            clientBuilder.addInterceptor(new RetryInterceptor());

            clientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            clientBuilder.followRedirects(true);
            clientBuilder.followSslRedirects(true);
            clientBuilder.retryOnConnectionFailure(true);
            clientBuilder.cache(null);
            clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
            return clientBuilder;

        } catch (Exception e) {
            // Any setup failure surfaces as an unchecked exception from getClient.
            throw new RuntimeException(e);
        }
    }

    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // addHeader appends rather than replaces, so a request that already has a Content-Type
            // ends up with two.
            builder.addHeader("Content-Type", "application/json; charset=utf-8");
            builder.addHeader("ENCTYPE", "multipart/form-data");
            request = builder.build();
            return chain.proceed(request);
        }
    }

    private static class RetryInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            int retryCount = 0;
            // Repeat an unsuccessful request up to 3 more times
            while (!response.isSuccessful() && retryCount < 3) {
                // The earlier response is closed before proceeding again so its connection is
                // freed; a status outside 200–299, e.g. 404, is requested four times in all and
                // the last response is returned, while an IOException ends the loop at once.
                response.close();
                response = chain.proceed(request);
                retryCount++;
            }
            return response;
        }
    }
}
