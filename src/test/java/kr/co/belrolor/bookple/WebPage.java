package kr.co.belrolor.bookple;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Loads the page a web view of the app was given (a GET, or a POST of its form), as the web view would; it must come as an HTML page. */
public final class WebPage {
    private WebPage() {
    }

    /** The page's text; form is null for a GET. */
    public static String load(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, c.getContentType().startsWith("text/html"));
            return page;
        }
    }
}
