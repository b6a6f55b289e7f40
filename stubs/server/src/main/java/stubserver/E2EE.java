// Stand-in for the app's backend: the server half of DataProtClient's end-to-end encryption (key pair, params, decryption).
package stubserver;

import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import java.util.Map;

/**
 * Scheme (same as the app's DataProtClient.encrypt): the server hands out pk = hex of its RSA-2048 public key (X.509 DER),
 * a random number ra and session tokens. The client sends hex(RSA-OAEP-SHA256(encKey16 || macKey32)) "." hex(iv) "."
 * hex(AES-128-CBC ciphertext) "." hex(HMAC-SHA256(macKey, ra 0 bindToken 0 iv ciphertext)).
 * OH params bind the e2eeSessionToken; OT/BBM params (pk, pki, randomNumber, sessionToken) bind the sessionToken.
 */
public final class E2EE {
    private E2EE() {
    }

    /** One handed-out set of parameters. */
    public record Session(String subject, String action, String ra, String sessionToken, String bindToken, String pki) {
    }

    private static final OAEPParameterSpec OAEP =
            new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

    private static KeyPair keyPair(Store st) {
        Map<String, KeyPair> t = st.table("e2ee.keys");
        return t.computeIfAbsent("rsa", k -> {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048, Store.RANDOM);
                return g.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static String pki(Store st) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(keyPair(st).getPublic().getEncoded());
            return "stub-" + hex(Arrays.copyOf(d, 8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Session newSession(Store st, String subject, String action, boolean separateE2eeToken) {
        String sessionToken = Store.randomHex(16);
        Session s = new Session(subject, action, Store.randomHex(16), sessionToken,
                separateE2eeToken ? Store.randomHex(16) : sessionToken, pki(st));
        st.<Session>table("e2ee.sessions").put(sessionToken, s);
        return s;
    }

    /** OH params: {pk, randomNumber, sessionToken, e2eeSessionToken}. */
    public static JsonObject ohParams(Store st, String username, String action) {
        Session s = newSession(st, username, action, true);
        JsonObject o = new JsonObject();
        o.addProperty("pk", hex(keyPair(st).getPublic().getEncoded()));
        o.addProperty("randomNumber", s.ra);
        o.addProperty("sessionToken", s.sessionToken);
        o.addProperty("e2eeSessionToken", s.bindToken);
        return o;
    }

    /** OT/BBM params (iSprintParams, prepare_cc): {pk, pki, randomNumber, sessionToken}. */
    public static JsonObject otParams(Store st, String subject) {
        Session s = newSession(st, subject, "payment", false);
        JsonObject o = new JsonObject();
        o.addProperty("pk", hex(keyPair(st).getPublic().getEncoded()));
        o.addProperty("pki", s.pki);
        o.addProperty("randomNumber", s.ra);
        o.addProperty("sessionToken", s.sessionToken);
        return o;
    }

    /** The session a "$1$" + sessionToken + cipher value was made for, or null. */
    public static Session sessionOf(Store st, String prefixed) {
        if (prefixed == null || !prefixed.startsWith("$1$")) return null;
        String rest = prefixed.substring(3);
        for (Session s : st.<Session>table("e2ee.sessions").values()) {
            if (rest.startsWith(s.sessionToken)) return s;
        }
        return null;
    }

    /** Decrypts an OH value "$1$" + sessionToken + cipher made with params of this action; ApiError 400 when it fails. */
    public static String decryptPrefixed(Store st, String prefixed, String action) {
        Session s = sessionOf(st, prefixed);
        if (s == null || (action != null && !action.equals(s.action))) {
            throw new ApiError(400, "Your session has expired. Please try again.", "Invalid E2EE session");
        }
        return open(st, s, prefixed.substring(3 + s.sessionToken.length()));
    }

    /** Decrypts an OT/BBM payload sent with its sessionToken, pki and randomNumber; ApiError 400 when it fails. */
    public static String decrypt(Store st, String sessionToken, String pki, String randomNumber, String cipher) {
        Session s = sessionToken == null ? null : st.<Session>table("e2ee.sessions").get(sessionToken);
        if (s == null || (pki != null && !pki.equals(s.pki)) || (randomNumber != null && !randomNumber.equals(s.ra))) {
            throw new ApiError(400, "Your session has expired. Please try again.", "Invalid E2EE session");
        }
        return open(st, s, cipher);
    }

    private static String open(Store st, Session s, String cipher) {
        try {
            String[] p = cipher.split("\\.");
            if (p.length != 4) throw new GeneralSecurityException("bad format");
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair(st).getPrivate(), OAEP);
            byte[] keys = rsa.doFinal(unhex(p[0]));
            byte[] iv = unhex(p[1]);
            byte[] ct = unhex(p[2]);
            byte[] tag = unhex(p[3]);
            String macAlgo = switch (tag.length) {
                case 20 -> "HmacSHA1";
                case 32 -> "HmacSHA256";
                case 48 -> "HmacSHA384";
                case 64 -> "HmacSHA512";
                default -> throw new GeneralSecurityException("bad tag");
            };
            int encLen = keys.length - tag.length;
            if (encLen != 16 && encLen != 24 && encLen != 32) throw new GeneralSecurityException("bad key");
            Mac mac = Mac.getInstance(macAlgo);
            mac.init(new SecretKeySpec(keys, encLen, tag.length, macAlgo));
            mac.update(s.ra.getBytes(StandardCharsets.UTF_8));
            mac.update((byte) 0);
            mac.update(s.bindToken.getBytes(StandardCharsets.UTF_8));
            mac.update((byte) 0);
            mac.update(iv);
            if (!MessageDigest.isEqual(mac.doFinal(ct), tag)) throw new GeneralSecurityException("integrity check failed");
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys, 0, encLen, "AES"), new IvParameterSpec(iv));
            return new String(aes.doFinal(ct), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Server.log("E2EE decryption failed: " + e);
            throw new ApiError(400, "Your session has expired. Please try again.", "E2EE decryption failed");
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static byte[] unhex(String h) {
        if (h.length() % 2 != 0) throw new IllegalArgumentException("odd hex");
        byte[] out = new byte[h.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
