/*
 * Builds one Retrofit implementation of RestApi per instance, sending requests through an OkHttp
 * client whose responses are cached up to 10 MiB in the app's cache directory, with full request
 * and response logging. getApi returns that instance.
 */
package networking;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestClient {

    private RestApi restApi;

    public RestClient(Context context) {
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        Cache cache = new Cache(context.getCacheDir(), cacheSize);
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setCache(cache);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(System.getProperty("atmfinder.endpoint", "http://203.0.113.10/"))
                .setClient(new OkClient(okHttpClient))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                    }
                })
                .build();
        restApi = restAdapter.create(RestApi.class);
    }

    public RestApi getApi() {
        return restApi;
    }
}
