package kr.co.belrolor.bookple.BPNet;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import j.a0;
import j.c0;
import j.u;
import j.x;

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

import retrofit2.r;

/**
 * One client is cached in a static field and shared by all callers. A call that asks for a
 * different base URL replaces it for everyone.
 */
public class ApiClient {

    public static r client = null;

    /**
     * In debug builds this overload always targets the blog API. Otherwise it uses the default
     * URL.
     */
    public static r getClient(Context context) {
        String type = null;
        if (BPUrlUtil.debug)
            type = "blogif";

        return getClient(context, type);
    }

    /**
     * @param type "W" : alternate URL, "blogif" : blog API URL
     * @return client
     */
    public static r getClient(Context context, String type) {
        String baseURL = BPUrlUtil.getDefaultUrl(context);
        // A null or empty type, or any value other than "W" or "blogif", keeps the default URL.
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
            String cliendurl = client.a().I().toString();
            // This is a substring test: a cached client whose URL only contains baseURL is still
            // reused.
            if (!cliendurl.contains(baseURL))
                client = null;
        }
        if (client == null) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            r.b rBuilder = new r.b();
            rBuilder.b(baseURL);
            rBuilder.a(retrofit2.w.a.a.g(gson));

            x.b xBuilder = createClientBuilder();
            rBuilder.f(xBuilder.d());
            client = rBuilder.d();
        }
        return client;
    }

    /**
     * Any failure while building the TLS setup is rethrown unchecked, so getClient throws instead
     * of returning a client.
     */
    private static x.b createClientBuilder() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store. Only the
            // first trust manager it returns is used.
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager trustManager =
                    (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            x.b clientBuilder = new x.b();
            j.h0.a logging = new j.h0.a();
            if (BPUrlUtil.debug)
                logging.e(j.h0.a.a_2.BODY);
            else
                logging.e(j.h0.a.a_2.NONE);

            clientBuilder.a(logging);
            clientBuilder.a(new HeaderInterceptor());
            clientBuilder.a(new RetryInterceptor());

            clientBuilder.m(sslSocketFactory, trustManager);
            clientBuilder.h(true);
            clientBuilder.i(true);
            clientBuilder.l(true);
            clientBuilder.e(null);
            clientBuilder.g(30L, TimeUnit.SECONDS);
            clientBuilder.k(30L, TimeUnit.SECONDS);
            clientBuilder.n(30L, TimeUnit.SECONDS);
            return clientBuilder;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Both headers are added to every request, whatever its body.
     */
    private static class HeaderInterceptor implements u {
        @Override
        public c0 a(u.a chain) throws IOException {
            a0 request = chain.a();
            a0.a builder = request.g();
            builder.a("Content-Type", "application/json; charset=utf-8");
            builder.a("ENCTYPE", "multipart/form-data");
            request = builder.b();
            return chain.d(request);
        }
    }

    /**
     * One call can send the request up to 4 times: the first attempt plus at most 3 repeats. The
     * last response is returned even if it is still unsuccessful.
     */
    private static class RetryInterceptor implements u {
        @Override
        public c0 a(u.a chain) throws IOException {
            a0 request = chain.a();
            c0 response = chain.d(request);
            int retryCount = 0;
            // Repeat an unsuccessful request up to 3 more times
            while (!response.F() && retryCount < 3) {
                response = chain.d(request);
                retryCount++;
            }
            return response;
        }
    }
}
