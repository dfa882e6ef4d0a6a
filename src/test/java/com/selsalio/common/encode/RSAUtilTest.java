/*
 * Round-trips a 260-character text through RSAUtil's string key pair in both directions,
 * public-key encryption with private-key decryption and private-key encoding with public-key
 * decoding. Each direction runs in both Base64 and hex. Any other encoding type must be refused
 * with a fixed message.
 */
package com.selsalio.common.encode;

import static org.junit.Assert.assertEquals;

import java.security.interfaces.RSAPublicKey;
import java.util.Map;

import org.junit.Test;

public class RSAUtilTest {

	// 260 bytes: three 100-byte encryption blocks, so three 256-byte cipher blocks with a 2048-bit key
	private static final String TEXT = new String(new char[26]).replace("\0", "0123456789");

	@Test
	public void keyPairRoundTripsBothWaysInBase64AndHex() throws Exception {
		// Keys come back as encoded strings under "public" and "private"; the public one is read
		// as X.509 in Base64.
		Map<String, String> keys = RSAUtil.generateStrKeyPair();
		assertEquals(2048, ((RSAPublicKey) RSAUtil.getPublicKeyFromX509(keys.get("public"), RSAUtil.ENCODE_BASE64))
				.getModulus().bitLength());
		// Both supported output encodings are run with the same key pair.
		for (int type : new int[] { RSAUtil.ENCODE_BASE64, RSAUtil.ENCODE_HEX }) {
			String secret = RSAUtil.encode(TEXT, keys.get("public"), type);
			assertEquals(TEXT, RSAUtil.decodeByPrivateKey(secret, keys.get("private"), type));

			// Reverse direction: private-key output must be readable with the public key.
			String signed = RSAUtil.encodeByPrivateKey(TEXT.getBytes(), keys.get("private"), type);
			assertEquals(TEXT, RSAUtil.decodeByPublicKey(signed, keys.get("public"), type));
		}
	}

	@Test
	public void otherEncodeTypeIsRefused() throws Exception {
		Map<String, String> keys = RSAUtil.generateStrKeyPair();
		try {
			// Type 3 is neither Base64 nor hex.
			RSAUtil.encode(TEXT, keys.get("public"), 3);
			org.junit.Assert.fail();
		} catch (RuntimeException e) {
			assertEquals("编码类型错误,编码类型只能是Base64或Hex!", e.getMessage());
		}
		try {
			// "00" is never decoded, because the type check throws the same message first.
			RSAUtil.decodeByPrivateKey("00", keys.get("private"), 3);
			org.junit.Assert.fail();
		} catch (RuntimeException e) {
			assertEquals("编码类型错误,编码类型只能是Base64或Hex!", e.getMessage());
		}
	}
}
