package lanvivel.commons.model.server;

import java.util.List;

/**
 * Reply of POST timeline/feed: the saved cards, each with the log id the server gave it.
 */
public class TimelineCardSaveResponse {

    private String status;
    private List<CardItemsBean> data;

    public String getStatus() {
        return status;
    }

    public List<CardItemsBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TimelineCardSaveResponse{" + status + ", " + (data == null ? 0 : data.size()) + " cards}";
    }
}
