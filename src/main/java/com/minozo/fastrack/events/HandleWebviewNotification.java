/*
 * Holds one mutable string, set by the constructor and replaceable through the setter, which
 * stores whatever it is given.
 */
package com.minozo.fastrack.events;

public class HandleWebviewNotification {
    String webViewData;

    public HandleWebviewNotification(String data) {
        webViewData = data;
    }

    public String getWebViewData() {
        return webViewData;
    }

    public void setWebViewData(String webViewData) {
        this.webViewData = webViewData;
    }
}
