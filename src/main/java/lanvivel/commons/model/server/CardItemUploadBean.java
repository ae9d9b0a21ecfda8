/*
 * Holds a list of CardItemsBean entries as timelineLogs; the getter returns the stored list
 * itself, not a copy.
 */
package lanvivel.commons.model.server;

import java.util.List;

public class CardItemUploadBean {

    private List<CardItemsBean> timelineLogs;

    public List<CardItemsBean> getTimelineLogs() {
        return timelineLogs;
    }

    public void setTimelineLogs(List<CardItemsBean> timelineLogs) {
        this.timelineLogs = timelineLogs;
    }
}
