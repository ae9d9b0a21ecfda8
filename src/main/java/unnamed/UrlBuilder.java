package unnamed;

class UrlBuilder {
    /**
     * Static and shared: every constructor call replaces the URL for all callers.
     */
    private static volatile StringBuffer urlBuffer;

    public UrlBuilder(String endpoint, String protocol, String appName) {
        urlBuffer = new StringBuffer();
        buildUrl(endpoint, appName);
    }

    /**
     * Builds URL based on given endpoint or mint protocol with app name
     *
     * @param endpoint custom URL
     * @param appName  application name
     */
    private synchronized void buildUrl(String endpoint, String appName) {
        // With an endpoint given, it wins; with neither given, the URL stays empty.
        if (endpoint == null && appName != null) {
            // Use mint protocol, on the host of the mint_base_url setting
            urlBuffer.append(AnalyticsTracker.getApplication().getString(R.string.mint_base_url))
                    .append("1.0")
                    .append("/")
                    .append(appName)
                    .append("/")
                    .append(Config.appKey)
                    .append("/");
        } else if (endpoint != null) {
            // Use given endpoint
            urlBuffer.append(endpoint);
            // Only a custom endpoint updates the tracker's base URL.
            AnalyticsTracker.setUrlBase(endpoint);
        }
    }

    public synchronized static String getUrl() {
        if (urlBuffer != null)
            return urlBuffer.toString();
        else
            return "";
    }

    public synchronized static String getUrlWithCodes(int httpCode, int errorCode) {
        if (urlBuffer != null)
            return urlBuffer.toString() + String.valueOf(httpCode) + "/" + String.valueOf(errorCode);
        else
            return "";
    }
}
