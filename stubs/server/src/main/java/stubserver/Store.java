// Stand-in for the app's backend: in-memory state of one server run (devices, users, tokens, OTPs, flows).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Handlers that change OH records (users, groups, links, notifications) hold the Store's monitor while they run.
 * Tests read OTPs with lastOtp(otpToken) (or lastOtp(null) for the newest); the server also logs each OTP.
 */
public final class Store {
    static final SecureRandom RANDOM = new SecureRandom();
    static final long DAY = 24L * 3600 * 1000;

    /** Access tokens live this long (seconds); returned as expiresIn. */
    public static final int TOKEN_LIFETIME = 3600;

    public final long startedAt = System.currentTimeMillis();

    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, Map<String, ?>> tables = new ConcurrentHashMap<>();
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Token> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> lastOtp = new ConcurrentHashMap<>();

    record Token(String access, String refresh, String userId, long expiresAt) {
    }

    public static String guid() {
        return UUID.randomUUID().toString();
    }

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A named table of this run's state, created on first use (for route groups keeping their own records). */
    @SuppressWarnings("unchecked")
    public <T> Map<String, T> table(String name) {
        return (Map<String, T>) tables.computeIfAbsent(name, k -> new ConcurrentHashMap<String, T>());
    }

    // ---- devices (IA register_token) ----

    /** Registers a device on first call and returns its device token (the same token on later calls). */
    public String registerDevice(String deviceId) {
        return devices.computeIfAbsent(deviceId, k -> randomHex(16));
    }

    public boolean deviceValid(String deviceId, String token) {
        return token != null && token.equals(devices.get(deviceId));
    }

    public String deviceToken(String deviceId) {
        return devices.get(deviceId);
    }

    // ---- user tokens (OH login, refresh, logout) ----

    /** Issues a fresh access/refresh pair for the user: {accessToken, tokenType, refreshToken, expiresIn, scope}. */
    public JsonObject issueTokens(String userId) {
        Token t = new Token(randomHex(24), randomHex(24), userId, System.currentTimeMillis() + TOKEN_LIFETIME * 1000L);
        accessTokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", t.access);
        o.addProperty("tokenType", "Bearer");
        o.addProperty("refreshToken", t.refresh);
        o.addProperty("expiresIn", TOKEN_LIFETIME);
        o.addProperty("scope", "oh");
        return o;
    }

    public String userForAccessToken(String access) {
        Token t = accessTokens.get(access);
        if (t == null) return null;
        if (t.expiresAt < System.currentTimeMillis()) return null;
        return t.userId;
    }

    /** Swaps a refresh token for a new pair (the old pair stops working); null when the refresh token is unknown. */
    public JsonObject refresh(String refresh) {
        Token t = refresh == null ? null : refreshTokens.remove(refresh);
        if (t == null) return null;
        accessTokens.remove(t.access);
        return issueTokens(t.userId);
    }

    /** Revokes every token of the user. */
    public void revokeTokens(String userId) {
        accessTokens.values().removeIf(t -> t.userId.equals(userId));
        refreshTokens.values().removeIf(t -> t.userId.equals(userId));
    }

    public boolean hasSession(String userId) {
        return refreshTokens.values().stream().anyMatch(t -> t.userId.equals(userId));
    }

    /** Makes every access token expired (refresh tokens stay), so the next bearer call gets the 401 that makes the app refresh. */
    public void expireAccessTokens() {
        accessTokens.replaceAll((k, t) -> new Token(t.access, t.refresh, t.userId, 0));
    }

    // ---- OTPs ----

    /** Makes a 6-digit OTP for an OTP session (otpToken), logs it and remembers it. */
    public String newOtp(String otpToken, String sentTo) {
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        lastOtp.put(otpToken, otp);
        lastOtp.put("", otp);
        Server.log("OTP " + otp + " for " + sentTo + " (otpToken " + otpToken + ")");
        return otp;
    }

    public boolean otpValid(String otpToken, String otp) {
        return otp != null && otpToken != null && otp.equals(lastOtp.get(otpToken));
    }

    /** The OTP last made for this OTP session (otpToken), or the newest of all when otpToken is null. */
    public String lastOtp(String otpToken) {
        return lastOtp.get(otpToken == null ? "" : otpToken);
    }

    // ---- notifications (IA notification_list) ----

    private final AtomicInteger noticeIds = new AtomicInteger(100000);
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, Long> fetchedUntil = new ConcurrentHashMap<>();

    record Notice(String deviceId, long createdAt, JsonObject item) {
    }

    /** Adds a notification for one device (deviceId) or for every device (null). */
    public synchronized void addNotification(String deviceId, long createdAt, JsonObject item) {
        JsonObject o = item.deepCopy();
        int id = noticeIds.incrementAndGet();
        o.addProperty("id", id);
        if (!o.has("campaignId") || o.get("campaignId").isJsonNull()) o.addProperty("campaignId", 100000L + id);
        o.addProperty("scheduleAt", Data.dateTime(createdAt));
        notices.add(new Notice(deviceId, createdAt, o));
    }

    /** Notifications for the device not yet marked fetched, oldest first. */
    public synchronized List<JsonElement> notificationsFor(String deviceId) {
        long until = fetchedUntil.getOrDefault(deviceId, Long.MIN_VALUE);
        List<JsonElement> out = new ArrayList<>();
        for (Notice n : notices) {
            if ((n.deviceId == null || n.deviceId.equals(deviceId)) && n.createdAt > until) out.add(n.item.deepCopy());
        }
        return out;
    }

    public void markNotificationsFetched(String deviceId, long until) {
        fetchedUntil.merge(deviceId, until, Math::max);
    }

    // ---- OH domain ----

    public static final class User {
        public String guid, email, name, displayName, mobileNo, nric, dob, referralCode;
        String salt, passwordHash;
        public String avatarGUID = "", avatarUpdatedOn = "";
        public long createdOn, lastActive;
        public String lastDeviceId;
        public String trackerSource = "", trackerGuid = "", trackerStatus = "", pairedOn = "";
        public boolean hasActiveTracker;
        public String stepLastSyncDate = "", sleepLastSyncDate = "";
        /** date (yyyy-MM-dd) -> steps / seconds of sleep */
        public final TreeMap<String, Long> steps = new TreeMap<>(), sleep = new TreeMap<>();
        public final List<PointEntry> points = new ArrayList<>();
        public final List<Redemption> redemptions = new ArrayList<>();
        public final List<ActivityEntry> activities = new ArrayList<>();

        public void setPassword(String password) {
            salt = randomHex(8);
            passwordHash = hash(salt, password);
        }

        public boolean passwordMatches(String password) {
            return password != null && passwordHash != null && passwordHash.equals(hash(salt, password));
        }

        private static String hash(String salt, String password) {
            try {
                byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
                return E2EE.hex(d);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One line of a user's points ledger; ref identifies lines that a later sync replaces (e.g. "steps:2024-05-01"). */
    public static final class PointEntry {
        public long at;
        public String category, type, desc, status, ref;
        public int point;
        public long value;
    }

    public static final class Redemption {
        public String guid, rewardGUID;
        public long at, expiresOn;
        public long value;
        public List<String> codes = new ArrayList<>();
        public boolean wonFromChallenge;
    }

    public static final class ActivityEntry {
        public String type, payload, locationGUID;
        public long at;
    }

    /** A user's place in a challenge (individualChallengeGUID); groupGUID set for group challenges. */
    public static final class Participation {
        public String guid, challengeGUID, userGUID, groupGUID;
        public long joinedOn, completedOn;
        public boolean rewarded;
    }

    public static final class Group {
        public String guid, challengeGUID, name, leaderGUID, inviteCode;
        public String imageGUID = "", imageUpdatedOn = "";
        public long createdOn;
        public final List<String> members = new ArrayList<>();
        public final Set<String> invited = new LinkedHashSet<>();
        public final Set<String> rejected = new LinkedHashSet<>();
    }

    /** A friend link: from asked to; status "requested" until accepted, then "active". */
    public static final class Link {
        public String from, to, status;
        public long at;
    }

    public static final class Registration {
        public String token, nric, dob, name, email, mobileNo, otpToken;
        public boolean otpValidated;
    }

    public static final class OtpSession {
        public String token, purpose, email, registrationToken;
        public boolean validated;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> challenges = new LinkedHashMap<>();
    public final Map<String, JsonObject> rewards = new LinkedHashMap<>();
    public final Map<String, Integer> rewardStock = new ConcurrentHashMap<>();
    public final Map<String, Participation> participations = new LinkedHashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    public final List<Link> links = new ArrayList<>();
    public final Map<String, Registration> registrations = new ConcurrentHashMap<>();
    public final Map<String, OtpSession> otpSessions = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, Long> deviceProfiles = new ConcurrentHashMap<>();
    public final AtomicLong profileIds = new AtomicLong(1000);

    public synchronized User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    public synchronized User user(String guid) {
        return guid == null ? null : users.get(guid);
    }
}
