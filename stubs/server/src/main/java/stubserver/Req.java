// Stand-in for the app's backend: one incoming request as the route handlers see it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public final class Req {
    private final HttpExchange ex;
    private final Server server;
    private final byte[] raw;
    private final Map<String, String> query = new HashMap<>();
    private JsonObject body;
    Matcher matcher;

    Req(HttpExchange ex, Server server, byte[] raw) {
        this.ex = ex;
        this.server = server;
        this.raw = raw;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                query.putIfAbsent(decode(k), decode(v));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    public String method() {
        return ex.getRequestMethod().toUpperCase();
    }

    /** Full decoded path, no query. */
    public String path() {
        return ex.getRequestURI().getPath();
    }

    public String query(String name) {
        return query.get(name);
    }

    /** JSON body; an empty object when there is none or it is not a JSON object. */
    public JsonObject body() {
        if (body == null) {
            body = new JsonObject();
            if (raw.length > 0) {
                try {
                    JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) body = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                }
            }
        }
        return body;
    }

    /** A body field as a string (numbers and booleans as text), or null. */
    public String str(String name) {
        JsonElement e = body().get(name);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public byte[] rawBody() {
        return raw;
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** Regex group i of the matched route pattern. */
    public String group(int i) {
        return matcher.group(i);
    }

    public Server server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    /** Device of "Authorization: deviceId:deviceToken" (D auth), or ApiError 401. */
    public String deviceId() {
        String a = header("Authorization");
        if (a != null) {
            int i = a.indexOf(':');
            if (i > 0 && !a.contains(" ")) {
                String id = a.substring(0, i);
                if (store().deviceValid(id, a.substring(i + 1))) return id;
            }
        }
        throw new ApiError(401, "Invalid device", null);
    }

    /** User of "Authorization: Bearer accessToken" (B auth), or ApiError(401, null, null) so the app refreshes. */
    public String userId() {
        String a = header("Authorization");
        if (a != null) {
            int i = a.indexOf(' ');
            if (i > 0) {
                String u = store().userForAccessToken(a.substring(i + 1).trim());
                if (u != null) return u;
            }
        }
        throw new ApiError(401, null, null);
    }

    /** Bytes of the multipart/form-data part with this name, or null. */
    public byte[] part(String name) {
        String ct = header("Content-Type");
        if (ct == null) return null;
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return null;
        String b = ct.substring(bi + 9).split(";")[0].trim();
        if (b.startsWith("\"")) b = b.substring(1, b.length() - 1);
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int next = indexOf(raw, delim, start);
            if (next < 0) break;
            int hdrEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd > 0 && hdrEnd < next) {
                String headers = new String(raw, start, hdrEnd - start, StandardCharsets.ISO_8859_1);
                if (headers.contains("name=\"" + name + "\"")) {
                    int end = next;
                    if (end >= 2 && raw[end - 2] == '\r' && raw[end - 1] == '\n') end -= 2;
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    out.write(raw, hdrEnd + 4, end - hdrEnd - 4);
                    return out.toByteArray();
                }
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
