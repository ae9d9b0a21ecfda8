package unnamed;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives out one shared Retrofit instance that uses the Gson converter. Its base URL is the
 * api_service_url setting (timeline and leaderboard APIs).
 */
public class RetrofitProvider {

    private static Retrofit retrofitInstance;

    public static Retrofit getRetrofit() {
        // Lazily created and not synchronized, so concurrent first calls can build two instances.
        if(null == retrofitInstance) {
            retrofitInstance = new Retrofit.Builder().baseUrl(AppContext.getInstance().getContext().getString(R.string.api_service_url)).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofitInstance;
    }
}
