package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts saved event lines to the tracker's upload URL.
 */
class DataSender {

    /**
     * Sends the data to the URL (null: the UrlBuilder URL) and reports the outcome to the result
     * listener. With saveOnFailure, data that did not go out is saved for a later flush.
     */
    static ResponseData send(String url, String data, boolean saveOnFailure) {
        String target = url != null ? url : UrlBuilder.getUrl();
        ResponseData result = new ResponseData(target, null);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                in.close();
                result.setResponse(body.toString("UTF-8"));
            }
            result.setSavedSuccessfully(code >= 200 && code < 300);
            if (code >= 300) {
                result.setException(new Exception("Upload answered HTTP " + code));
            }
        } catch (Exception e) {
            MintLog.logWarning("Could not send saved events: " + e);
            result.setException(e);
            result.setSavedSuccessfully(false);
        } finally {
            if (connection != null) connection.disconnect();
        }
        if (!result.isSuccessful() && saveOnFailure) {
            DataSaver.saveData(data);
        }
        if (AnalyticsTracker.resultListener != null) {
            AnalyticsTracker.resultListener.onResponse(result);
        }
        return result;
    }
}
