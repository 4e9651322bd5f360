/*
 * X509 trust manager for TLS. Client chains are accepted with no checks, and server chains go to
 * the platform's default X509 trust manager, which is loaded once when an instance is built. If
 * none could be loaded, every server check fails.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    final HttpClientFactory owner;
    private final X509TrustManager defaultTrustManager;

    TrustAllManager(HttpClientFactory httpClientFactory) {
        this.owner = httpClientFactory;
        this.defaultTrustManager = loadDefaultTrustManager();
    }

    // Server certificates are checked against the system's default trust store
    private static X509TrustManager loadDefaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            // The first X509TrustManager the factory offers is used; an error, or finding none,
            // leaves the field null.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // With no default trust manager, the server is rejected with a CertificateException rather
        // than accepted.
        if (defaultTrustManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
