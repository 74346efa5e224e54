/*
 * Hostname verifier that forwards each check to the default verifier captured when it was created,
 * leaving HTTPS verification results unchanged.
 */
package com.zenreria.meiliao.alipay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that delegates to the default verifier installed before it.
 */
final class DelegatingHostnameVerifier implements HostnameVerifier {

	private NetworkClient networkClient;

	/**
	 * Read at construction, before NetworkClient installs this instance, so it holds the previous
	 * default and the chain ends there.
	 */
	private final HostnameVerifier previousVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	DelegatingHostnameVerifier(NetworkClient networkClient) {
		this.networkClient = networkClient;
	}

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		return previousVerifier.verify(hostname, session);
	}
}
