// Stand-in for the app's backend: the analytics hash service (POST /hash {query} -> top-level {key, md5, hash}).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class HashRoute {
    private HashRoute() {
    }

    static void register(Server s) {
        s.route("POST", "/hash", r -> {
            String query = r.str("query");
            if (query == null) throw new ApiError(400, "query is required", "Missing query");
            byte[] q = query.trim().toLowerCase().getBytes(StandardCharsets.UTF_8);
            JsonObject o = new JsonObject();
            o.addProperty("key", query);
            o.addProperty("md5", E2EE.hex(MessageDigest.getInstance("MD5").digest(q)));
            o.addProperty("hash", E2EE.hex(MessageDigest.getInstance("SHA-256").digest(q)));
            return Reply.raw(200, "application/json; charset=utf-8", Server.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        });
    }
}
