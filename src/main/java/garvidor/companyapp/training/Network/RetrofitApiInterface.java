/*
 * Retrofit endpoints, each resolved relative to the base URL: a base ending in /api/v1/ turns
 * logout into /api/v1/logout. getConfig returns a plain Call. The others return an Observable of
 * Response, so an HTTP error code arrives as a Response that is not successful, and only a
 * transport failure reaches onError.
 */
package garvidor.companyapp.training.Network;

import garvidor.companyapp.training.BaseModel.Ser_Status_Change;
import garvidor.companyapp.training.Base_Partion.Main.Model.Ser_SortConfigs;
import garvidor.companyapp.training.Base_Partion.Splash.Model.Ser_ApplicationConfig;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitApiInterface {
    @GET("config")
    Call<Ser_ApplicationConfig> getConfig(@Query("app_id") String app_id, @Query("type") int type);

    @GET("sort_configs")
    Observable<Response<Ser_SortConfigs>> getSort_Config(@Query("page") int page, @Query("type") int type);

    /**
     * The fields go form-encoded in the POST body, and the token is sent under the key api_key.
     */
    @FormUrlEncoded
    @POST("logout")
    Observable<Response<Ser_Status_Change>> logout(@Field("uuid") String uuid, @Field("api_key") String api_key,
                                                   @Field("device_id") String device_id, @Field("mac_address") String mac_address,
                                                   @Field("page") int page, @Field("type") int type);
}
