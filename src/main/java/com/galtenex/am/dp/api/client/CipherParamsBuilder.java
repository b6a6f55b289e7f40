/*
 * Builds a JSON string of cipher options: a new instance starts with hash and symmetric set to
 * false, the enable methods set them to true and add their algorithm fields, and build()
 * serializes the current state.
 */
package com.galtenex.am.dp.api.client;

import org.json.JSONException;
import org.json.JSONObject;

public class CipherParamsBuilder {
	
	private JSONObject json;

	/**
	 * Seeding both flags means build() always emits them, even when no enable method was called.
	 */
	private CipherParamsBuilder() {
		json = new JSONObject();
		setJson("hash", false);
		setJson("symmetric", false);
	}
	
	/**
	 * Calling this again overwrites the earlier hashAlgo, because put replaces an existing key.
	 */
	public CipherParamsBuilder enableIntegrityCheck(String algo) {
		setJson("hash", true);
		setJson("hashAlgo", algo);
		return this;
	}
	
	public CipherParamsBuilder enableSymmetricCipher(String algo, int keyLength) {
		setJson("symmetric", true);
		setJson("symmetricAlgo", algo);
		setJson("symmetricKeyLength", keyLength);
		return this;
	}
	
	public static CipherParamsBuilder newInstance() {
		return new CipherParamsBuilder();
	}

	public String build() {
		return json.toString();
	}
	
	private void setJson(String key, boolean value) {
		try {
			this.json.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	private void setJson(String key, int value) {
		try {
			this.json.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	private void setJson(String key, String value) {
		try {
			this.json.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
}
