/*
 * Sends one HTTP request and returns the response body as text. For URLs containing "https" it
 * builds a TLS context that trusts only the certificate read from the constructor stream. It then
 * probes DeviceInfoHelper.host on port 8443 to read the server certificate's first subject field,
 * and sends over the HttpsURLConnection only when the URL host matches it; otherwise it returns
 * "MC12". Other URLs use Apache DefaultHttpClient for POST or HttpURLConnection for GET. Every
 * path leaves its stream in responseStream, which the final block reads line by line.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class PinnedHttpRequester {
    /**
     * Static, so one stream slot is shared by every instance and thread.
     */
    static InputStream responseStream = null;
    InputStream certificateStream = null;
    String peerHostName;
    HttpClient httpClient;
    HttpsURLConnection connection = null;
    URL url;
    int port;
    StringBuilder responseBuilder;

    /**
     * The stream is read and closed by the first https request, so it serves only one certificate
     * load.
     */
    public PinnedHttpRequester(InputStream certStream) {
        this.certificateStream = certStream;
    }

    public String sendRequest(String urlStr, String method, String message) {
        try {
            Certificate ca;
            TrustManagerFactory tmf;
            HttpPost post;
            if (urlStr.contains("https")) {
                try {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    // This port is used only by the probe socket below; the real request goes to
                    // the URL's own port.
                    this.port = 8443;
                    InputStream caInput = new BufferedInputStream(this.certificateStream);
                    ca = cf.generateCertificate(caInput);
                    caInput.close();
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    // Loading with nulls creates an empty store; setCertificateEntry fails on a
                    // store that was never loaded.
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry("ca", ca);
                    tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init(keyStore);
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, tmf.getTrustManagers(), null);
                    this.url = new URL(urlStr);
                    this.connection = (HttpsURLConnection) this.url.openConnection();
                    this.connection.setSSLSocketFactory(sslContext.getSocketFactory());
                    // getSession on this separate socket performs the handshake with the pinned
                    // trust managers, so an untrusted server fails here.
                    SSLSocket socket = (SSLSocket) sslContext.getSocketFactory().createSocket(DeviceInfoHelper.host, this.port);
                    Certificate[] chain = socket.getSession().getPeerCertificates();
                    for (Certificate x509Certificate : chain) {
                        // Reads the leaf certificate's first subject field. For "CN=host.test,
                        // O=Org", splitting on "," gives "CN=host.test" and splitting that on "="
                        // gives "host.test".
                        this.peerHostName = ((X509Certificate) chain[0]).getSubjectDN().toString().split(",")[0].split("=")[1];
                    }
                    socket.close();
                } catch (Exception e) {
                    // After a failure here peerHostName keeps its old value. On a fresh instance
                    // that is null, so the host check returns "MC12".
                    DebugLog.printStackTrace(e);
                }
                // The URL host must match the CN of the server certificate
                if (new URI(urlStr).getHost().toString().equalsIgnoreCase(this.peerHostName)) {
                    if (method.equalsIgnoreCase("POST")) {
                        this.connection.setRequestMethod("POST");
                        this.connection.setRequestProperty("Content-Type", "application/json");
                        this.connection.setUseCaches(false);
                        this.connection.setDoInput(true);
                        this.connection.setDoOutput(true);
                        // The body is sent as UTF-8. getInputStream then throws for HTTP error
                        // statuses, and the outer catch logs it.
                        DataOutputStream wr = new DataOutputStream(this.connection.getOutputStream());
                        wr.write(message.getBytes("UTF-8"));
                        wr.flush();
                        wr.close();
                        responseStream = this.connection.getInputStream();
                    } else if (method == "GET") {
                        this.connection.setRequestProperty("Content-Type", "application/json");
                        this.connection.setUseCaches(false);
                        responseStream = this.connection.getInputStream();
                    }
                } else {
                    // Returned before any response is read.
                    return "MC12";
                }
            } else if (method.equalsIgnoreCase("POST")) {
                this.httpClient = new DefaultHttpClient();
                post = new HttpPost(urlStr);
                post.setEntity(new StringEntity(message, "UTF-8"));
                post.setHeader("Content-Type", "application/json");
                // The Apache client returns the entity content whatever the status code.
                responseStream = this.httpClient.execute(post).getEntity().getContent();
            } else if (method == "GET") {
                HttpURLConnection plainConnection = (HttpURLConnection) new URL(urlStr).openConnection();
                plainConnection.setRequestProperty("Content-Type", "application/json");
                plainConnection.setUseCaches(false);
                responseStream = plainConnection.getInputStream();
            }
        } catch (Exception e2) {
            DebugLog.printStackTrace(e2);
        }
        try {
            // ISO-8859-1 maps each byte to one char, so multibyte UTF-8 text arrives as several
            // chars per character.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
            this.responseBuilder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Every line, including the last, gets "\n", so "a\r\nb" becomes "a\nb\n".
                this.responseBuilder.append(line + "\n");
            }
            responseStream.close();
            return this.responseBuilder.toString();
        } catch (Exception ioex) {
            DebugLog.logDebug("Buffer Error", "Error converting result " + ioex.toString());
            // Also reached when no path set responseStream and it is null.
            return "";
        }
    }
}
