package lanvivel.commons.fitnesscommons.model;

import java.util.ArrayList;

/**
 * Data of the buddy request log reply: the requests sent and received, and the accepted buddies.
 */
public class FitnessCloversRequestLogsData {

    private ArrayList<FitnessCloverData> buddyRequests;
    private ArrayList<FitnessCloverData> fitnessBuddies;

    public ArrayList<FitnessCloverData> getBuddyRequests() {
        return buddyRequests;
    }

    public ArrayList<FitnessCloverData> getFitnessBuddies() {
        return fitnessBuddies;
    }
}
