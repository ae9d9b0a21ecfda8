/*
 * Mutable holder of one FitnessData reference, given either in the constructor or through the
 * setter.
 */
package com.minozo.fastrack.models;

import com.minozo.fastrack.database.FitnessData;

public class ReflexDataEvent {
    private FitnessData fitnessData;

    public ReflexDataEvent(FitnessData fitnessData){
        this.fitnessData=fitnessData;
    }public ReflexDataEvent(){

    }

    /**
     * Returns null when the object was built with the no-argument constructor and never set.
     */
    public FitnessData getFitnessData() {
        return fitnessData;
    }

    public void setFitnessData(FitnessData fitnessData) {
        this.fitnessData = fitnessData;
    }
}
