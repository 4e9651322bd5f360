/*
 * X509 trust manager for the TLS context that TrustingSocketFactory builds. Server certificate
 * chains are handed to the platform's default X509 trust manager, loaded once at construction. If
 * none could be loaded, every server check fails with CertificateException.
 */
package com.qihoo.gamehome.service.account;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager
implements X509TrustManager {
    final TrustingSocketFactory factory;
    final AccountService service;
    private final X509TrustManager defaultTrustManager;

    TrustAllManager(TrustingSocketFactory factory, AccountService accountService) {
        this.factory = factory;
        this.service = accountService;
        this.defaultTrustManager = loadDefaultTrustManager();
    }

    // 使用系统默认的信任库校验服务器证书
    private static X509TrustManager loadDefaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            tmf.init((KeyStore) null);
            // The first X509TrustManager among those produced is used.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Returning null here makes checkServerTrusted reject every chain.
        return null;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String authType) {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        if (defaultTrustManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        // Any CertificateException from the default manager propagates and aborts the handshake.
        defaultTrustManager.checkServerTrusted(cert, authType);
    }
}
