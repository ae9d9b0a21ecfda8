/*
 * Retrofit declaration of two calls on the relative path fitness/data: a GET filtered by date
 * range, types and a timeLog flag, and a POST sending a SSaveHeartRateDataReq body. Each call
 * takes its headers as a map and returns a Call that does nothing until executed or enqueued.
 */
package com.minozo.fastrack.hrm.api;

import com.minozo.fastrack.hrm.api.model.ActivityRes;
import com.minozo.fastrack.hrm.api.model.SGetHeartRateDataRes;
import com.minozo.fastrack.hrm.api.model.SSaveHeartRateDataReq;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CoveApiInterface {


    /**
     * Retrofit leaves out a null query value; isTimeLog is a primitive, so timeLog is always sent
     * as true or false.
     */
    @GET("fitness/data")
    Call<SGetHeartRateDataRes> getHeartRateDataFromServer(@HeaderMap Map<String, String> headers,
                                                          @Query("fromDate") String fromDate,
                                                          @Query("toDate") String toDate,
                                                          @Query("types") String types,
                                                          @Query("timeLog") boolean isTimeLog);




    @POST("fitness/data")
    Call<ActivityRes> postHeartRateDataToServer(@HeaderMap Map<String, String>sHeaderMap,
                                                @Body SSaveHeartRateDataReq requestBody);
}
