// Stand-in for the app's web API, which can't be had: one request to the API stand-in server.
package apistub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request to the API stand-in server: its path, form fields (repeatable), uploaded files and caller. */
final class Req {
    final String path, base;
    final Map<String, List<String>> fields = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    Api.U user;

    Req(String path, String base) {
        this.path = path;
        this.base = base;
    }

    void add(String k, String v) {
        fields.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    List<String> all(String k) {
        return fields.getOrDefault(k, new ArrayList<>());
    }

    String s(String k) {
        List<String> v = fields.get(k);
        return v == null || v.isEmpty() ? "" : v.get(0).trim();
    }

    /** The first of the given fields that is sent and not empty, else "". */
    String any(String... keys) {
        for (String k : keys) if (!s(k).isEmpty()) return s(k);
        return "";
    }

    int i(String k, int def) {
        try {
            return Integer.parseInt(s(k));
        } catch (NumberFormatException e) {
            return "true".equalsIgnoreCase(s(k)) ? 1 : "false".equalsIgnoreCase(s(k)) ? 0 : def;
        }
    }

    /** Last path segment without its extension. */
    String segment() {
        String p = path.substring(path.lastIndexOf('/') + 1);
        return p.contains(".") ? p.substring(0, p.indexOf('.')) : p;
    }
}
