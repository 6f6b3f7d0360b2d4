/*
 * Dagger module building the HTTP stack: an OkHttpClient whose interceptor adds session headers,
 * and a Retrofit on the given base URL that uses this client with Gson and RxJava 2.
 */
package garvidor.companyapp.training.Network;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Component.Global;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetModule {
    private final String baseUrl;

    public NetModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    OkHttpClient provideOkHttpClient(Application application) {
        ClsSharedPreference sharedPreference = new ClsSharedPreference(application);
        // Preferences are read on each request, not when the client is built, so a login or logout
        // changes the headers of the very next call; without a session the request goes out
        // unchanged.
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (sharedPreference.isLoggedIn()) {
                request.header("uuid", sharedPreference.get_uuid())
                        .header("api_token", sharedPreference.get_api_token())
                        .header("device_id", Global.getDeviceId_2());
            }
            return chain.proceed(request.build());
        }).build();
    }

    @Provides
    Retrofit provideRetrofit(OkHttpClient client) {
        // Retrofit rejects a base URL that does not end in a slash, and endpoint paths resolve
        // relative to it.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }
}
