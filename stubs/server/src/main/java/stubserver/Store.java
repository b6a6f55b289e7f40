// Stand-in for the app's backend: in-memory state of one server run (devices, users, tokens, OTPs, flows).
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    /** Access tokens live this long (seconds); returned as expiresIn. */
    public static final int TOKEN_LIFETIME = 3600;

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

    /** Registers (or re-registers) a device and returns its new device token. */
    public String registerDevice(String deviceId) {
        String token = randomHex(16);
        devices.put(deviceId, token);
        return token;
    }

    public boolean deviceValid(String deviceId, String token) {
        return token != null && token.equals(devices.get(deviceId));
    }

    public String deviceToken(String deviceId) {
        return devices.get(deviceId);
    }

    // ---- user tokens (OH login, refresh, logout) ----

    /** Issues a fresh access/refresh pair for the user: {accessToken, tokenType, refreshToken, expiresIn}. */
    public JsonObject issueTokens(String userId) {
        Token t = new Token(randomHex(24), randomHex(24), userId, System.currentTimeMillis() + TOKEN_LIFETIME * 1000L);
        accessTokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", t.access);
        o.addProperty("tokenType", "Bearer");
        o.addProperty("refreshToken", t.refresh);
        o.addProperty("expiresIn", TOKEN_LIFETIME);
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
        Server.log("OTP " + otp + " for " + sentTo + " (session " + otpToken + ")");
        return otp;
    }

    public boolean otpValid(String otpToken, String otp) {
        return otp != null && otpToken != null && otp.equals(lastOtp.get(otpToken));
    }

    /** The OTP last made for this OTP session (otpToken), or for any session when otpToken is null. */
    public String lastOtp(String otpToken) {
        return lastOtp.get(otpToken == null ? "" : otpToken);
    }
}
