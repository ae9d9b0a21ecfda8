package unnamed;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives out one shared Retrofit instance that uses the Gson converter.
 */
public class RetrofitProvider {

    private static Retrofit retrofitInstance;

    public static Retrofit getRetrofit() {
        // Lazily created and not synchronized, so concurrent first calls can build two instances.
        if(null == retrofitInstance) {
            retrofitInstance = new Retrofit.Builder().baseUrl("https://api.service.example/").addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofitInstance;
    }
}
