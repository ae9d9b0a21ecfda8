package lanvivel.commons.model.server;

import java.util.List;

/**
 * One page of the timeline feed (GET timeline/feed).
 */
public class TimelineCardDataResponse {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CardItemsBean> items;

        public List<CardItemsBean> getItems() {
            return items;
        }
    }
}
