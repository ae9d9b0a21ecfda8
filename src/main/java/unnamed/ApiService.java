/*
 * Retrofit interface declaring the HTTP calls for a timeline feed of cards and for user and place
 * media. Each method returns a Call that does nothing until it is executed or enqueued. Each
 * method also takes a header map whose entries are sent as request headers.
 */
package unnamed;

import lanvivel.commons.model.server.CardItemUploadBean;
import lanvivel.commons.model.server.CardItemsBean;
import lanvivel.commons.model.server.MediaListResponse;
import lanvivel.commons.model.server.MediaUploadResponse;
import lanvivel.commons.model.server.TimelineCardDataResponse;
import lanvivel.commons.model.server.TimelineCardSaveResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    //to get the timeline feed

    @GET("timeline/feed")
    Call<TimelineCardDataResponse> getTimelineFeed(@HeaderMap Map<String, String> headers,@Query("pageIndex") int pageIndex,
                                                   @Query("itemsPerPage") int itemsPerPage);

    /**
     * The id fills the {timelineLogId} segment of the URL.
     */
    @DELETE("timeline/feed/{timelineLogId}")
    Call<JSONObject> deleteTimelineCard(@HeaderMap Map<String, String> headers, @Path("timelineLogId") String timelineLogId);

    @POST("timeline/feed")
    Call<TimelineCardSaveResponse> saveTimelineCard(@HeaderMap Map<String, String> headers, @Body CardItemUploadBean cardItemsBean);

    /**
     * Sends the file as one form part and mediaClass as a named text part.
     */
    @Multipart
    @POST("user/media")
    Call<MediaUploadResponse> uploadMedia(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part file, @Part("mediaClass") RequestBody mediaClass);

    /**
     * Same endpoint as uploadMedia, with an added placeId part.
     */
    @Multipart
    @POST("user/media")
    Call<MediaUploadResponse> uploadPlaceMedia(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part file, @Part("mediaClass") RequestBody mediaClass, @Part("placeId") RequestBody placeId);

    /**
     * Sends the bean as the request body to the card named by logid in the path.
     */
    @PUT("timeline/feed/{logid}")
    Call<JSONObject> updateTimelineCard(@HeaderMap Map<String, String> headers, @Body CardItemsBean audioCardItemsBean, @Path("logid") String logid);

    /**
     * Unlike the other calls, the path value comes before the header map.
     */
    @GET("place/{placeId}/media")
    Call<MediaListResponse> getPlaceMedia(@Path("placeId") String placeId, @HeaderMap Map<String, String> headers);
}
