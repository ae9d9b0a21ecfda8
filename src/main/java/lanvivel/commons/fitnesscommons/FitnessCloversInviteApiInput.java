/*
 * Holds a list of FitnessCloveRequestApiData entries as a Serializable payload, filled either
 * through the constructor or one entry at a time with add.
 */
package lanvivel.commons.fitnesscommons;

import lanvivel.commons.fitnesscommons.model.FitnessCloveRequestApiData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FitnessCloversInviteApiInput implements Serializable {
    List<FitnessCloveRequestApiData> clovers;

    public FitnessCloversInviteApiInput(List<FitnessCloveRequestApiData> clovers) {
        this.clovers = clovers;
    }

    public FitnessCloversInviteApiInput() {
    }

    /**
     * Creates the list lazily, so an object built without a list starts one on first add; a list
     * passed to the constructor is appended to in place.
     */
    public void add(FitnessCloveRequestApiData data) {
        if (clovers == null) clovers = new ArrayList<>();
        clovers.add(data);
    }
}
