// Stand-in for the app's web API, which can't be had: the HTTP server on 127.0.0.1 that hands each call to Api.
package apistub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's web API, which can't be had: a small HTTP server on 127.0.0.1 that answers
 * every call the app makes (form and multipart posts) with JSON computed in memory by {@link Api}.
 * Requests are routed on their `method` field, else on the last path segment; the path prefix is
 * ignored. Every reply is HTTP 200. GET of an image path gives a stored upload or a plain
 * placeholder picture; the web pages the app opens come as text/html.
 */
public final class ApiServer {
    private final HttpServer http;
    final Api api = new Api();

    private ApiServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static ApiServer start(int port) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer s = new ApiServer(h);
        h.createContext("/", s::serve);
        h.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        }));
        h.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("bookple.api.port", "8089"));
        System.out.println("API stand-in server at " + start(port).baseUrl());
    }

    private void serve(HttpExchange x) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req r = new Req(x.getRequestURI().getPath(), "http://" + x.getRequestHeaders().getFirst("Host") + "/");
            byte[] body = x.getRequestBody().readAllBytes();
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            form(x.getRequestURI().getRawQuery(), r);
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (ct.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
            else form(new String(body, StandardCharsets.UTF_8), r);
            out = r.path.matches("(?i).*\\.(png|jpe?g)$") ? api.image(r.path) : api.json(r);
            if (r.path.matches("(?i).*\\.(png|jpe?g)$")) type = "image/png";
            else if (out.length > 0 && out[0] == '<') type = "text/html; charset=utf-8"; // a web page the app's web views open
        } catch (Exception e) {
            e.printStackTrace();
            out = ("{\"Result\":-1,\"ErrMsg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, out.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out);
        }
    }

    private static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.add(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** multipart/form-data: text parts become fields (in their charset, UTF-8 by default), file parts go to files. */
    static void multipart(byte[] b, String boundary, Req r) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int p = find(b, d, 0);
        while (p >= 0 && p + d.length + 2 <= b.length && b[p + d.length] != '-') {
            int hs = p + d.length + 2, he = find(b, crlf2, hs), next = he < 0 ? -1 : find(b, d, he + 4);
            if (next < 0) break;
            String head = new String(b, hs, he - hs, StandardCharsets.UTF_8);
            byte[] part = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            Matcher cs = Pattern.compile("(?i)charset=([\\w-]+)").matcher(head);
            if (name != null && file != null) r.files.put(name, part);
            else if (name != null) {
                String v = new String(part, cs.find() ? Charset.forName(cs.group(1)) : StandardCharsets.UTF_8);
                // a part sent as JSON (a converted value) holds a JSON string or number
                r.add(name, head.matches("(?is).*content-type:\\s*application/json.*") && v.startsWith("\"") ? new Gson().fromJson(v, String.class) : v);
            }
            p = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int find(byte[] b, byte[] k, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - k.length; i++) {
            for (int j = 0; j < k.length; j++) if (b[i + j] != k[j]) continue outer;
            return i;
        }
        return -1;
    }
}
