package unnamed;

/**
 * Outcome of one upload of saved events, handed to the result listener's onResponse.
 */
public class ResponseData {
    private final String url;
    private String response;
    private Exception exception;
    /** Boxed, so it stays null until a result is set. */
    private Boolean savedSuccessfully;

    protected ResponseData(String url, String response) {
        this.url = url;
        this.response = response;
    }

    protected void setResponse(String response) {
        this.response = response;
    }

    protected void setException(Exception e) {
        this.exception = e;
    }

    protected void setSavedSuccessfully(Boolean result) {
        this.savedSuccessfully = result;
    }

    /** True only when the server took the data. */
    public boolean isSuccessful() {
        return Boolean.TRUE.equals(savedSuccessfully);
    }

    @Override
    public String toString() {
        return "ResponseData [url=" + url + ", response=" + response + ", exception=" + exception + ", savedSuccessfully=" + savedSuccessfully + "]";
    }
}
