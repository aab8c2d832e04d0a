package com.lanvibex.app.api;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS for Api.store(): a socket factory that checks the server's certificate against the
 * platform's trusted CAs.
 */
public class SSLHelper {

    private static SSLSocketFactory mSSLSocketFactory;

    /**
     * Built from an SSLContext of the platform's default provider, initialised with the trust
     * managers of the platform's default TrustManagerFactory over the system key store. OkHttp's
     * sslSocketFactory(SSLSocketFactory) reads the trust manager back out of the factory, which
     * it can do for the provider's own factory class (Conscrypt on Android and under Robolectric),
     * so the factory is handed out as the provider built it.
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        if (mSSLSocketFactory == null) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                mSSLSocketFactory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("no TLS on this platform", e);
            }
        }
        return mSSLSocketFactory;
    }
}
