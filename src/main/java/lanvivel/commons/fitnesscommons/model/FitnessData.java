package lanvivel.commons.fitnesscommons.model;

/**
 * Fitness record of the fitness API: a goal (fitness/goal) or the user's body summary
 * (fitness/summary), whichever fields the reply carries.
 */
public class FitnessData {

    private int goalId;
    private int target;
    private String createdDate;
    private String height;
    private String weight;
    private String walkingStrideLength;

    public int getGoalId() {
        return goalId;
    }

    public int getTarget() {
        return target;
    }

    /** ISO date-time, e.g. "2019-04-01T10:00:00.000Z". */
    public String getCreatedDate() {
        return createdDate;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getWalkingStrideLength() {
        return walkingStrideLength;
    }
}
