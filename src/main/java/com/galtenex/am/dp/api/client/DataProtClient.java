/*
 * Encrypts one message: encrypt parses the JSON cipher params, draws fresh AES and HMAC keys and
 * an IV, encrypts the UTF-8 data in CBC mode, tags the context with the ciphertext, then wraps
 * both keys in a single RSA-OAEP block. toHex and fromHex convert between bytes and the lowercase
 * hex of the result and of the key argument. Calls share nothing but the SecureRandom.
 */
package com.galtenex.am.dp.api.client;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * End-to-end encryption of a secret for the server that handed out pubKey (hex X.509 RSA key),
 * ra and the session token. A fresh symmetric key encrypts the data (CBC), a fresh MAC key tags
 * ra, session token, IV and ciphertext, and both keys travel wrapped with RSA-OAEP.
 * Result: hex(wrappedKeys) "." hex(iv) "." hex(ciphertext) "." hex(tag).
 */
public class DataProtClient {

	/**
	 * The JSON string that encrypt parses; encrypt accepts only params with both symmetric and
	 * hash set true, and reads symmetricAlgo, hashAlgo and symmetricKeyLength from them.
	 */
	public static final String CIPHERPARAMS_SYMMETRIC_AES_128_INTEGRITY_SHA_256 = CipherParamsBuilder.newInstance()
			.enableSymmetricCipher("AES", 128)
			.enableIntegrityCheck("SHA-256")
			.build();

	private static final SecureRandom RANDOM = new SecureRandom();

	public static String encrypt(String cipherParams, String pubKey, String ra, String data, String sessionToken) {
		try {
			JSONObject params = new JSONObject(cipherParams);
			// optBoolean gives false for a missing key, so params lacking either flag are refused;
			// this exception is raised outside the catch and reaches the caller unwrapped.
			if (!params.optBoolean("symmetric") || !params.optBoolean("hash")) {
				throw new IllegalArgumentException("Unsupported cipher params " + cipherParams);
			}
			String symmetricAlgo = params.getString("symmetricAlgo");
			// For example, hashAlgo SHA-256 becomes HmacSHA256.
			String macAlgo = "Hmac" + params.getString("hashAlgo").replace("-", "");

			// Bits to bytes: a length of 128 gives a 16-byte key.
			byte[] encKey = new byte[params.getInt("symmetricKeyLength") / 8];
			RANDOM.nextBytes(encKey);
			Mac mac = Mac.getInstance(macAlgo);
			// The MAC key is as long as the MAC output, 32 bytes for HmacSHA256.
			byte[] macKey = new byte[mac.getMacLength()];
			RANDOM.nextBytes(macKey);

			Cipher symmetric = Cipher.getInstance(symmetricAlgo + "/CBC/PKCS5Padding");
			byte[] iv = new byte[symmetric.getBlockSize()];
			RANDOM.nextBytes(iv);
			symmetric.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encKey, symmetricAlgo), new IvParameterSpec(iv));
			byte[] cipherText = symmetric.doFinal(data.getBytes(StandardCharsets.UTF_8));

			mac.init(new SecretKeySpec(macKey, macAlgo));
			mac.update(ra.getBytes(StandardCharsets.UTF_8));
			// The zero bytes keep the field boundary in the tag, so ra "ab" with token "c" tags
			// differently from ra "a" with token "bc".
			mac.update((byte) 0);
			mac.update(sessionToken.getBytes(StandardCharsets.UTF_8));
			mac.update((byte) 0);
			mac.update(iv);
			byte[] tag = mac.doFinal(cipherText);

			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(fromHex(pubKey)));
			Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
			rsa.init(Cipher.ENCRYPT_MODE, key, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
			// Encryption key first, then MAC key: 16 + 32 = 48 bytes under the default params.
			byte[] keys = new byte[encKey.length + macKey.length];
			System.arraycopy(encKey, 0, keys, 0, encKey.length);
			System.arraycopy(macKey, 0, keys, encKey.length, macKey.length);
			byte[] wrapped = rsa.doFinal(keys);

			return toHex(wrapped) + "." + toHex(iv) + "." + toHex(cipherText) + "." + toHex(tag);
		} catch (GeneralSecurityException | JSONException e) {
			// Crypto and JSON failures reach the caller as IllegalStateException, with the cause
			// kept.
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Shifting and then masking drops the sign, so byte -1 gives "ff"; forDigit yields
			// lowercase digits.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String hex) {
		// Each pair of hex digits gives one byte, so an odd trailing digit is dropped; a non-hex
		// pair makes Integer.parseInt throw NumberFormatException.
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// parseInt gives 0 to 255 and the cast wraps it, so "ff" becomes -1.
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

}
