/*
 * Apache HttpClient SSL socket factory whose sockets come from its own TLS SSLContext, which is
 * initialized with a TrustAllManager. Server certificates on those sockets are therefore checked
 * by that manager. Both createSocket overloads delegate to the context's socket factory.
 */
package com.qihoo.gamehome.service.account;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustingSocketFactory
extends SSLSocketFactory {

    final AccountService service;
    /**
     * Field initializers run after super(truststore) and before the rest of the constructor body,
     * so the context already exists when init is called below.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustingSocketFactory(AccountService accountService, KeyStore truststore)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        super(truststore);
        this.service = accountService;
        TrustManager tm = new TrustAllManager(this, accountService);
        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

}
