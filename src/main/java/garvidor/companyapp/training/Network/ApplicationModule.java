/*
 * Turns the Retrofit instance supplied through NetComponent into the RetrofitApiInterface
 * implementation used for injection.
 */
package garvidor.companyapp.training.Network;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

@Module
public class ApplicationModule {
    @Provides
    RetrofitApiInterface provideApi(Retrofit retrofit) {
        return retrofit.create(RetrofitApiInterface.class);
    }
}
