// Stand-in for the app's backend: the IA service (/IA/v2/...): device registration, lists, notifications, geofences.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

final class IaRoutes {
    private IaRoutes() {
    }

    private static final String IA = "/IA/v2/";
    private static final int BLOG_PAGE_SIZE = 4;

    static void register(Server s) {
        Store st = s.store();
        for (JsonElement e : Data.load("notifications").getAsJsonObject().getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            long at = st.startedAt - n.remove("minutesAgo").getAsLong() * 60_000L;
            st.addNotification(null, at, n);
        }

        s.route("POST", IA + "register_token", r -> {
            String deviceId = r.str("deviceId");
            String firebaseToken = r.str("firebaseToken");
            if (deviceId == null || deviceId.isBlank()) throw new ApiError(400, "deviceId is required", "Missing deviceId");
            if (firebaseToken == null || firebaseToken.isBlank()) throw new ApiError(400, "firebaseToken is required", "Missing firebaseToken");
            String token = r.store().registerDevice(deviceId);
            r.store().<String>table("ia.firebaseTokens").put(deviceId, firebaseToken);
            JsonObject o = new JsonObject();
            o.addProperty("deviceToken", token);
            return o;
        });

        s.route("GET", IA + "customer_type", r -> {
            r.deviceId();
            return Data.load("customer_types");
        });

        s.route("GET", IA + "questions", r -> {
            r.deviceId();
            return Data.load("questions");
        });

        s.route("POST", IA + "register_user_profile", r -> {
            String deviceId = r.deviceId();
            JsonObject q = Data.load("questions").getAsJsonObject();
            checkOption(q.getAsJsonArray("genders"), r.str("genderID"), "genderID");
            checkOption(q.getAsJsonArray("ageGroups"), r.str("ageID"), "ageID");
            String customerType = r.str("customerTypeID");
            if (customerType != null && !customerType.equals("false")) {
                checkOption(Data.load("customer_types").getAsJsonObject().getAsJsonArray("customerTypes"), customerType, "customerTypeID");
            }
            JsonElement interests = r.body().get("interests");
            if (interests != null && interests.isJsonArray()) {
                for (JsonElement i : interests.getAsJsonArray()) checkOption(q.getAsJsonArray("interests"), i.getAsString(), "interests");
            }
            long id = r.store().deviceProfiles.computeIfAbsent(deviceId, k -> r.store().profileIds.incrementAndGet());
            r.store().<JsonObject>table("ia.userProfiles").put(deviceId, r.body().deepCopy());
            JsonObject o = new JsonObject();
            o.addProperty("userProfileID", id);
            return o;
        });

        s.route("GET", IA + "mobile_configs", r -> {
            r.deviceId();
            JsonObject o = Data.load("mobile_configs").getAsJsonObject();
            o.addProperty("lastUpdatedOn", Data.dateTime(r.store().startedAt));
            return o;
        });

        s.route("GET", IA + "promotions", r -> {
            r.deviceId();
            return Data.load("promotions");
        });

        s.route("GET", IA + "most_recent_blogs", r -> {
            r.deviceId();
            List<JsonObject> all = blogs(null);
            return blogPage(all, 0, 3);
        });

        s.route("POST", IA + "blog_by_category", r -> {
            r.deviceId();
            int page;
            try {
                page = Integer.parseInt(r.str("page") == null ? "0" : r.str("page").trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Invalid page", "page must be a number");
            }
            if (page < 0) throw new ApiError(400, "Invalid page", "page must not be negative");
            return blogPage(blogs(r.str("category")), page, BLOG_PAGE_SIZE);
        });

        s.route("GET", IA + "notification_list", r -> {
            String deviceId = r.deviceId();
            JsonArray items = new JsonArray();
            for (JsonElement e : r.store().notificationsFor(deviceId)) items.add(e);
            JsonObject o = new JsonObject();
            o.add("notifications", items);
            return o;
        });

        s.route("POST", IA + "mark_notification_fetched", r -> {
            String deviceId = r.deviceId();
            long now = System.currentTimeMillis();
            long until = Data.parse(r.str("lastTimestamp"));
            if (until < 0) throw new ApiError(400, "Invalid lastTimestamp", "lastTimestamp must be yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            r.store().markNotificationsFetched(deviceId, Math.min(until, now));
            return null;
        });

        s.route("GET", IA + "branch", r -> {
            r.deviceId();
            return Data.load("branches");
        });

        s.route("GET", IA + "geofence/list", r -> {
            r.deviceId();
            JsonArray items = Data.load("geofence").getAsJsonObject().getAsJsonArray("items");
            CRC32 crc = new CRC32();
            crc.update(items.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            long checksum = crc.getValue();
            String sent = r.query("checksum");
            JsonObject o = new JsonObject();
            o.addProperty("checksum", checksum);
            o.add("items", String.valueOf(checksum).equals(sent) ? new JsonArray() : items);
            return o;
        });

        s.route("POST", IA + "geofence/trigger", r -> {
            String deviceId = r.deviceId();
            String event = r.str("event");
            if (!"enter".equals(event) && !"dwell".equals(event) && !"exit".equals(event)) {
                throw new ApiError(400, "Invalid event", "event must be enter, dwell or exit");
            }
            JsonObject loc = null;
            for (JsonElement e : Data.load("geofence").getAsJsonObject().getAsJsonArray("items")) {
                if (e.getAsJsonObject().get("GUID").getAsString().equals(r.str("GUID"))) loc = e.getAsJsonObject();
            }
            if (loc == null) throw new ApiError(400, "Unknown location", "No geofence " + r.str("GUID"));
            try {
                Double.parseDouble(r.str("latitude"));
                Double.parseDouble(r.str("longitude"));
            } catch (RuntimeException e) {
                throw new ApiError(400, "Invalid location", "latitude and longitude are required");
            }
            String name = loc.get("name").getAsString();
            r.store().<List<String>>table("ia.geofenceEvents").computeIfAbsent(deviceId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(event + " " + loc.get("GUID").getAsString());
            Map<String, Set<String>> seen = r.store().table("ia.geofenceNotified");
            String day = Data.date(System.currentTimeMillis());
            boolean first = seen.computeIfAbsent(deviceId, k -> new HashSet<>()).add(loc.get("GUID").getAsString() + "@" + day);
            if (!"exit".equals(event) && "airport".equals(loc.get("kind").getAsString()) && first) {
                JsonObject n = new JsonObject();
                n.addProperty("campaignTypeId", "3");
                n.addProperty("title", "Travelling soon?");
                n.addProperty("URL", "");
                n.addProperty("description", "You are at " + name + ". Get covered before you fly.");
                n.addProperty("appId", "OrangeTravel");
                n.addProperty("target", loc.get("GUID").getAsString());
                n.addProperty("subTypeId", "6");
                r.store().addNotification(deviceId, System.currentTimeMillis(), n);
            }
            return "Recorded " + event + " at " + name;
        });
    }

    private static void checkOption(JsonArray options, String id, String field) {
        if (id == null || id.isBlank()) throw new ApiError(400, field + " is required", "Missing " + field);
        for (JsonElement o : options) {
            if (o.getAsJsonObject().get("id").getAsString().equals(id.trim())) return;
        }
        throw new ApiError(400, "Invalid " + field, "No option " + id + " for " + field);
    }

    private static String norm(String s) {
        return s == null ? "" : s.replaceAll("[^A-Za-z]", "").toLowerCase();
    }

    /** Blogs of a category (all when null, blank or "all"), newest first. */
    private static List<JsonObject> blogs(String category) {
        String c = norm(category);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Data.load("blogs").getAsJsonObject().getAsJsonArray("blogs")) {
            JsonObject b = e.getAsJsonObject();
            if (c.isEmpty() || c.equals("all") || norm(b.get("category").getAsString()).equals(c)) out.add(b);
        }
        out.sort((a, b) -> Long.compare(Data.parse(b.get("date").getAsString()), Data.parse(a.get("date").getAsString())));
        return out;
    }

    private static JsonObject blogPage(List<JsonObject> all, int page, int size) {
        JsonArray items = new JsonArray();
        int from = page * size;
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            JsonObject b = all.get(i).deepCopy();
            b.remove("category");
            items.add(b);
        }
        JsonObject o = new JsonObject();
        o.add("blogs", items);
        o.addProperty("end", from + size >= all.size());
        return o;
    }
}
