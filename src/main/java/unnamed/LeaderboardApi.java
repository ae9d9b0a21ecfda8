package unnamed;

import com.renvaria.leaderboardapi.model.AllBadgesModel;
import com.renvaria.leaderboardapi.model.MyBadgesModel;
import com.renvaria.leaderboardapi.model.MyRankModel;
import com.renvaria.leaderboardapi.model.RankHistoryModel;
import com.renvaria.leaderboardapi.model.TopRankModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the leaderboard: badges and ranks. Every call takes the session headers
 * (ApiClient.getHeaders()) first.
 */
public interface LeaderboardApi {

    @GET("leaderboard/badges")
    Call<AllBadgesModel> getAllBadges(@HeaderMap Map<String, String> headers);

    @GET("leaderboard/badges/user")
    Call<MyBadgesModel> getMyBadges(@HeaderMap Map<String, String> headers);

    @GET("leaderboard/rank")
    Call<MyRankModel> getMyRank(@HeaderMap Map<String, String> headers);

    @GET("leaderboard/rank/{rankId}/top")
    Call<TopRankModel> getTopRank(@HeaderMap Map<String, String> headers, @Path("rankId") String rankId);

    @GET("leaderboard/rank/history")
    Call<RankHistoryModel> getRankHistory(@HeaderMap Map<String, String> headers, @Query("rankType") String rankType,
                                          @Query("location") String location);
}
