/*
 * Implements X509TrustManager by forwarding every check to the platform's default trust manager,
 * so certificate chains are validated against the system trust store. The delegate is looked up
 * once at construction and reused for all calls.
 */
package com.qihoo.gamehome.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认证书校验的信任管理器
 */
class SystemTrustManager implements X509TrustManager {

    final HttpConnector owner;
    private final X509TrustManager delegate;

    SystemTrustManager(HttpConnector owner) {
        this.owner = owner;
        this.delegate = findDefaultTrustManager();
    }

    private static X509TrustManager findDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the default system trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup failures, and a factory that offers no X509 manager, surface as
            // IllegalStateException from the constructor.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // Client checks also go to the delegate, which throws CertificateException when it rejects
        // the chain.
        delegate.checkClientTrusted(certs, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        delegate.checkServerTrusted(certs, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }

}
