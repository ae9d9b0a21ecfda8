package lanvivel.commons.model.server;

import java.util.List;

/**
 * Reply of the check-in place lookup kept for a timeline card: the candidate places, ranked by
 * priority.
 */
public class CheckApiResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CheckinPlacesBean> checkinPlaces;

        public List<CheckinPlacesBean> getCheckinPlaces() {
            return checkinPlaces;
        }

        public static class CheckinPlacesBean {

            private int priority;

            public int getPriority() {
                return priority;
            }
        }
    }
}
