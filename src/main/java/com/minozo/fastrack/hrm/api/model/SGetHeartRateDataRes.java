package com.minozo.fastrack.hrm.api.model;

import java.util.List;

/**
 * Reply of GET fitness/data: the heart-rate days in the asked range.
 */
public class SGetHeartRateDataRes {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<HeartRateDataBean> fitnessData;

        public List<HeartRateDataBean> getFitnessData() {
            return fitnessData;
        }
    }
}
