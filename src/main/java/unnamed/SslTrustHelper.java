/*
 * Controls how HttpsURLConnection checks server certificates by replacing its process-wide default
 * socket factory. installCaCertificate reads one CA certificate from a raw resource, builds trust
 * managers for it and installs a factory that trusts only that CA. trustAllCertificates installs a
 * factory backed by this class, whose checkServerTrusted accepts a chain the bundled CA approves
 * and otherwise falls back to the platform trust store. Both methods overwrite the same default,
 * so whichever ran last decides how new connections are checked.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslTrustHelper implements X509TrustManager {

    private static final X509Certificate[] EMPTY_CERTS = new X509Certificate[0];
    private static TrustManager[] trustAllManagers;
    /**
     * Set by the first successful installCaCertificate call and reused afterwards; while it is
     * null, checkServerTrusted relies on the platform store alone.
     */
    private static TrustManager[] caTrustManagers;

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return EMPTY_CERTS;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Accept chains issued by the bundled CA, otherwise require the platform's trust store
        X509TrustManager caManager = findX509TrustManager(caTrustManagers);
        // A rejection by the bundled CA is not final: the exception is dropped and the chain gets
        // a second check against the platform trust store.
        if (caManager != null) {
            try {
                caManager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                // not issued by the bundled CA
            }
        }
        X509TrustManager platformManager;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates;
            // the factory is rebuilt on every check.
            tmf.init((KeyStore) null);
            platformManager = findX509TrustManager(tmf.getTrustManagers());
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        if (platformManager == null) {
            // With no X509 manager available, the chain is refused rather than accepted.
            throw new CertificateException("No trust manager available");
        }
        platformManager.checkServerTrusted(chain, authType);
    }

    private static X509TrustManager findX509TrustManager(TrustManager[] managers) {
        if (managers == null) {
            return null;
        }
        for (TrustManager manager : managers) {
            if (manager instanceof X509TrustManager) {
                // Returns the first X509 manager found, or null for a null array or one without
                // any.
                return (X509TrustManager) manager;
            }
        }
        return null;
    }

    public static void trustAllCertificates() {

        if (trustAllManagers == null) {
            // The trust manager array is created once and shared by every later call.
            trustAllManagers = new TrustManager[] { new SslTrustHelper() };
        }

        SSLContext sc = null;
        try {

            sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllManagers, new SecureRandom());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    public static void installCaCertificate(Context ctx) {

        try {

            // Load CAs from an InputStream
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = ctx.getResources().openRawResource(R.raw.pay_cove_kahaapi_com);
            Certificate ca;

            try {
                ca = cf.generateCertificate(caInput);
                System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty in-memory store, which then holds just the one CA
            // under the alias ca.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            if (caTrustManagers == null) {
                // Only the first call stores its managers; later calls build new ones but still
                // install a factory using the first set.
                caTrustManagers = tmf.getTrustManagers();
            }

            // Create an SSLContext that uses our TrustManager

            SSLContext sc = null;
            try {

                sc = SSLContext.getInstance("TLS");
                sc.init(null, caTrustManagers, null);

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Every failure is printed and swallowed, leaving the previous default socket factory
            // in place.
            e.printStackTrace();
        }
    }
}
