package lanvivel.commons.model.server;

/**
 * A photo stored on the server for a check-in or a place.
 */
public class MediaListBean {

    private String mediaId;
    private String mediaClass;
    private String fileUrl;

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaClass() {
        return mediaClass;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
