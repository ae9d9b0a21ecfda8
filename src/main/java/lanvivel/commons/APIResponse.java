package lanvivel.commons;

/**
 * Envelope of the backend's JSON replies: {"status": "OK" | "ERROR", "message": ..., "data": ...}.
 * Gson fills the fields; data is parsed into T by the TypeToken the caller gives.
 */
public class APIResponse<T> {

    private String status;
    private String message;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
