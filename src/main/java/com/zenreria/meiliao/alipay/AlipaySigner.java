/*
 * A single static call turns order text and a Base64 key into a Base64 signature, and nothing is
 * cached, so the key is decoded and parsed again on every call.
 */
package com.zenreria.meiliao.alipay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单签名：用服务器给的Base64 PKCS#8 RSA私钥对订单串做SHA1withRSA签名，返回Base64。
 */
public final class AlipaySigner {

	public static String sign(String content, String privateKey) throws GeneralSecurityException,
			UnsupportedEncodingException {
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps the encoded signature on one line, with no newline characters.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
