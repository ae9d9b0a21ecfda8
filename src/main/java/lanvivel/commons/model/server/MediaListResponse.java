package lanvivel.commons.model.server;

import java.util.List;

/**
 * Reply of place/{placeId}/media: the photos stored for a place.
 */
public class MediaListResponse {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MediaListBean> mediaList;

        public List<MediaListBean> getMediaList() {
            return mediaList;
        }
    }
}
