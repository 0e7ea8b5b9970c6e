/*
 * One asynchronous GET sends lat and lon as query parameters; the parsed NearPlace reaches a
 * callback.
 */
package networking;

import models.NearPlace;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface RestApi {

    @GET("/api/atms")
    public void getAllAtms(@Query("lat") double curlat,@Query("lon") double curlng, Callback<NearPlace> atmInfoModelCallback);
}
