// Stand-in for the app's backend: seed data files and the API's date formats.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class Data {
    private Data() {
    }

    /** Reads stubserver/data/&lt;name&gt;.json from the classpath; a fresh copy each call. */
    public static JsonElement load(String name) {
        String res = "stubserver/data/" + name + ".json";
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream(res)) {
            if (in == null) throw new IllegalStateException("no seed data " + res);
            try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(rd);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** API datetime, e.g. 2024-05-01T10:00:00.000+0800 (Asia/Singapore). */
    public static String dateTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
        return f.format(new Date(millis));
    }

    /** API date, yyyy-MM-dd (Asia/Singapore). */
    public static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
        return f.format(new Date(millis));
    }

    /** Parses an API datetime or date; -1 when it is neither. */
    public static long parse(String s) {
        if (s == null) return -1;
        for (String p : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
                f.setLenient(false);
                return f.parse(s.trim()).getTime();
            } catch (Exception ignored) {
            }
        }
        return -1;
    }
}
