/*
 * Gson request body whose single list is serialized under the JSON key fitnessData, with no other
 * fields.
 */
package com.minozo.fastrack.hrm.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SSaveHeartRateDataReq {

	@SerializedName("fitnessData")
	private List<HeartRateDataBean> fitnessData;

	public List<HeartRateDataBean> getFitnessData() {
		return fitnessData;
	}

	public void setFitnessData(List<HeartRateDataBean> fitnessData) {
		this.fitnessData = fitnessData;
	}
}
