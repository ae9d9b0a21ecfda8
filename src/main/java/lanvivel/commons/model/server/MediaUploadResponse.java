package lanvivel.commons.model.server;

/**
 * Reply of a photo upload (user/media): the stored photo.
 */
public class MediaUploadResponse {

    private String status;
    private MediaListBean data;

    public String getStatus() {
        return status;
    }

    public MediaListBean getData() {
        return data;
    }
}
