/*
 * Runs the app's launch screen: a muted intro video plays, and only when it ends does startup go
 * on to fetch the application config. With network, a config with status 1 supplies the API URL
 * that builds the Dagger components and injects `injectedApi`; the sort configs are then fetched
 * and Act_Main opens after a short delay. A 401 or 409 from the sort-config call wipes local
 * tables and logs the user out, and every logout path ends in `logoutUser()` and a fresh Splash in
 * a cleared task. Without network, a logged-in user goes to offline training, otherwise the screen
 * closes. The static `videoDone` flag gates each step that moves on from this screen.
 */
package garvidor.companyapp.training.Base_Partion.Splash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import garvidor.companyapp.training.BaseModel.Ser_Status_Change;
import garvidor.companyapp.training.Base_Partion.Act_Setting;
import garvidor.companyapp.training.Base_Partion.Main.Activity.Act_Main;
import garvidor.companyapp.training.Base_Partion.Main.Model.Ser_SortConfigs;
import garvidor.companyapp.training.Base_Partion.Offline.Act_Offline_Train;
import garvidor.companyapp.training.Base_Partion.Splash.Model.Obj_Configs;
import garvidor.companyapp.training.Base_Partion.Splash.Model.Ser_ApplicationConfig;
import garvidor.companyapp.training.Component.ClsSharedPreference;
import garvidor.companyapp.training.Component.Dialog_Custom;
import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.Data.DbAdapter;
import garvidor.companyapp.training.Network.ApplicationModule;
import garvidor.companyapp.training.Network.DaggerApplicationComponent;
import garvidor.companyapp.training.Network.DaggerNetComponent;
import garvidor.companyapp.training.Network.NetComponent;
import garvidor.companyapp.training.Network.NetModule;
import garvidor.companyapp.training.Network.RetrofitApiInterface;
import garvidor.companyapp.training.R;
import garvidor.companyapp.training.Srtuctures.UnauthorizedView;

public class Splash extends AppCompatActivity implements UnauthorizedView {
    /**
     * Milliseconds the background scroll takes per screen height, and also the period of the timer
     * that appends a new background image.
     */
    private static final int ANIMATION_DURATION = 20000; // 20 seconds
    /**
     * Number of screen heights the background layout is stretched to and scrolled through.
     */
    private static final int ANIMATION_COUNT = 10000;
    /**
     * Delay in milliseconds between a successful sort-config response and the start of Act_Main.
     */
    private static int SPLASH_TIME_OUT = 2000;
    private final String BASE_URL = "http://panel.example/api/";
    /**
     * Shared, process-wide config list that later screens can read. It is replaced wholesale on a
     * status-1 response and cleared when the config call fails or returns a non-200 code.
     */
    public static final List<Obj_Configs> CONFIGS = new ArrayList<>();
    /**
     * Last sort-config body received with code 200. It is static, so it outlives this activity.
     */
    public static Ser_SortConfigs ser_sortConfigs;
    /**
     * Set once the intro video finishes. Being static, it stays true for every later Splash
     * instance in the same process, including the ones the logout paths relaunch.
     */
    private static boolean videoDone = false;
    @BindView(R.id.video_player)
    public VideoView video_player;
    @BindView(R.id.iv_ic_splash)
    public ImageView ic_splash;
    @BindView(R.id.tv_version)
    public TextView tv_version;
    @BindView(R.id.cl_main)
    public LinearLayout clmain;
    @BindView(R.id.rlLoading)
    public RelativeLayout rlLoading;
    @BindView(R.id.rlNoWifi)
    public RelativeLayout rlNoWifi;
    @BindView(R.id.rlRetry)
    public RelativeLayout rlRetry;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private Dialog_Custom Dialog_CustomeInst;
    private NetComponent mNetComponent;
    /**
     * Filled only by `inject_splash` after a status-1 config response. `getSortConfigs`, `Logout`
     * and `SetLogOut` all call through it, while `retrofitApi` serves only the config request.
     */
    @Inject
    public RetrofitApiInterface injectedApi;
    private Timer timer;

    public RetrofitApiInterface retrofitApi;
    private Context context;
    private DbAdapter dbAdapter;
    private ClsSharedPreference sharedPreference;
    /**
     * Collects the RxJava subscriptions made by the sort-config and logout calls.
     */
    private CompositeDisposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        context = this;

        // OkHttp に timeout の時間を設定（タイムアウト = 60秒）
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        // Lenient parsing lets Gson accept JSON that does not strictly follow the spec instead of
        // failing the call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Gson, OkHttp の設定を行う Retrofit のインスタンスを作成
        retrofitApi = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
                .create(RetrofitApiInterface.class);

        disposable = new CompositeDisposable();
        sharedPreference = new ClsSharedPreference(context);
        tv_version.setText("V 1.1.2_b 2");
        dbAdapter = new DbAdapter(context);
        // Creates the database up front, because the 401 and 409 branches later open it and clear
        // its tables.
        dbAdapter.createDatabase();
        // Nothing else in startup runs until this video completes.
        playVideo();
    }

    /**
     * Returns true only when Play Services reports SUCCESS. For a user-recoverable status it also
     * shows the platform error dialog with request code 1, and in every other case it returns
     * false.
     */
    private boolean checkGooglePlayServicesAvailable() {
        final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

        if (status == ConnectionResult.SUCCESS) {
            return true;
        }

        if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, 1);
            if (dialog != null) {
                dialog.show();
            }
        }

        return false;
    }

    /**
     * Request codes that tell the write and read permission prompts apart in a permission result.
     */
    private final int PERMISSION_WRITE_REQUEST_CODE = 1;

    private final int PERMISSION_READ_REQUEST_CODE = 3;

    private boolean checkPermissionReadEx() {
        final int external_read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return external_read == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionWriteEx() {
        final int external_write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return external_write == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for at most one permission per call, read storage before write storage. The three
     * cached directories are deleted only on a call where both permissions are already granted.
     */
    private void Permission() {
        if (!checkPermissionReadEx()) {
            requestPermissionReadEx();
        } else if (!checkPermissionWriteEx()) {
            requestPermissionWriteEx();
        } else {
            Act_Setting.deleteDirectory(new File(Global.GET_DIRECTORY_FILE_DELETE));
            Act_Setting.deleteDirectory(new File(Global.GET_DIRECTORY_FILE_VIDEO));
            Act_Setting.deleteDirectory(new File(Global.GET_DIRECTORY_FILE_CHANNEL));
        }
    }

    private void requestPermissionReadEx() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                PERMISSION_READ_REQUEST_CODE);
    }

    private void requestPermissionWriteEx() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_WRITE_REQUEST_CODE);
    }

    /**
     * Loads the bundled raw video through an android.resource URI. Playback starts once the player
     * is prepared, and the config flow starts once playback completes.
     */
    private void playVideo() {
        video_player.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video));
        video_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both channel volumes are set to zero, so the intro plays silently.
                mp.setVolume(0, 0);
                video_player.start();
            }
        });
        video_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The flag must be set before `getConfig`, which does nothing when it is false.
                videoDone = true;
                getConfig();
            }
        });
        // `setAudioFocusRequest` exists only from API 26. AUDIOFOCUS_NONE keeps playback from
        // taking audio focus away from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            video_player.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
    }

    /*
    config application
     */
    private void getConfig() {
        // Decides where startup goes next. With network it requests the application config and
        // then always calls `getSortConfigs`, except when the status is not 1. Without network it
        // routes by login state.
        try {
            if (Global.NetworkConnection()) {
                // The request is made only after the video has ended, so an early call such as a
                // retry tap does nothing.
                if (videoDone) {
                    rlRetry.setVisibility(View.GONE);
                    rlNoWifi.setVisibility(View.GONE);
                    rlLoading.setVisibility(View.VISIBLE);
                    // Retrofit's `enqueue` runs the call off the main thread and delivers these
                    // callbacks on the Android main thread, so the views can be touched here
                    // directly.
                    retrofitApi.getConfig("YOUR_APPLICATION_ID", 2).enqueue(new Callback<Ser_ApplicationConfig>() {
                        @Override
                        public void onResponse(Call<Ser_ApplicationConfig> call, Response<Ser_ApplicationConfig> response) {
                            // A non-200 HTTP code leaves CONFIGS empty, but the flow still
                            // continues to `getSortConfigs` below.
                            if (response.code() != 200) {
                                CONFIGS.clear();
                                for (int i = 0; i < CONFIGS.size(); i++) {
                                    Obj_Configs obj_configs = new Obj_Configs();
                                    obj_configs.setStatus(0);
                                    sharedPreference.set_Percent_Active(false);
                                    obj_configs.setType(i + 1);
                                    CONFIGS.add(obj_configs);
                                }
                            } else {
                                // Status 1 means the config is usable. The API URL it carries
                                // becomes the base for every later injected call.
                                if (response.body().getStatus() == 1) {

                                    mNetComponent = DaggerNetComponent.builder()
                                            // list of modules that are part of this component need to be created here too
                                            .appModule(Global.appModule) // This also corresponds to the name of your module: %component_name%Module
                                            .netModule(new NetModule(response.body().getApiUrl()))
                                            .build();

                                    // The API URL is also saved in preferences, so it is still
                                    // available after this activity is gone.
                                    sharedPreference.setApiUrl(response.body().getApiUrl());

                                    // The application component is published through Global before
                                    // injection, and the inject call then fills `injectedApi` on
                                    // this activity.
                                    Global.applicationComponent = DaggerApplicationComponent.builder()
                                            .netComponent(mNetComponent)
                                            .applicationModule(new ApplicationModule())
                                            .build();
                                    ((Global) getApplication()).getGitHubComponent().inject_splash(Splash.this);


                                    // Only when the 25th entry has type 25 does its status set the
                                    // percent flag: status 1 turns it on, anything else turns it
                                    // off. When the type differs, the stored flag is left
                                    // unchanged.
                                    if (response.body().getConfigs().get(24).getType() == 25) {
                                        //app_percent
                                        if (response.body().getConfigs().get(24).getStatus() == 1) {
                                            sharedPreference.set_Percent_Active(true);
                                        } else {
                                            sharedPreference.set_Percent_Active(false);
                                        }
                                    }

                                    CONFIGS.clear();
                                    CONFIGS.addAll(response.body().getConfigs());
                                    Log.e("db => ", "db");

                                } else {
                                    // Any other status shows the server's message and closes the
                                    // screen. The return skips `getSortConfigs`.
                                    Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                    finish();
                                    return;
                                }
                            }
                            getSortConfigs();
                        }


                        @Override
                        public void onFailure(Call<Ser_ApplicationConfig> call, Throwable t) {
                            // A transport failure such as a timeout clears CONFIGS and still
                            // proceeds to the sort-config request.
                            CONFIGS.clear();
                            for (int i = 0; i < CONFIGS.size(); i++) {
                                Obj_Configs obj_configs = new Obj_Configs();
                                obj_configs.setStatus(0);
                                sharedPreference.set_Percent_Active(false);
                                obj_configs.setType(i + 1);
                                CONFIGS.add(obj_configs);
                            }
                            getSortConfigs();
                        }
                    });
                }
            } else {
                // Offline, a logged-in user is sent to Act_Offline_Train with type "train", and
                // anyone else sees the network toast. Either way Splash finishes.
                if (videoDone) {
                    if (sharedPreference.isLoggedIn()) {
                        Intent intent = new Intent(context, Act_Offline_Train.class);
                        intent.putExtra("type", "train");
                        context.startActivity(intent);
                        finish();

                    } else {
                        Toast.makeText(context, R.string.check_net, Toast.LENGTH_SHORT).show();
                        finish();
                    }


                }
            }
        } catch (Exception e) {
            // Exceptions are only printed here, and the loading and retry panels keep whatever
            // state they had.
            e.printStackTrace();
        }

    }

    /**
     * @param act Activity
     * @return Display Height
     */
    public static int getWindowHpx(Activity act) {
        // Reads the default display's metrics and returns the full height in pixels.
        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }


    private void setupDisplay() {
        // make height of layout large enough to scroll for long time

        ViewGroup.LayoutParams layoutParams = clmain.getLayoutParams();
        // The layout becomes ANIMATION_COUNT screens tall. For example, a 1920 px screen gives
        // 10000 × 1920 = 19,200,000 px, the same distance `setupAnimation` scrolls.
        layoutParams.height = ANIMATION_COUNT * Splash.getWindowHpx(this);
        clmain.setLayoutParams(layoutParams);

        refreshDisplay();
    }

    private void refreshDisplay() {
        // Appends one screen-high image with the splash background to the bottom of the scrolling
        // layout. Each call adds a view and none are removed here.
        AppCompatImageView imageView = new AppCompatImageView(this);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Splash.getWindowHpx(this));
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(R.drawable.bg_splash);
        clmain.addView(imageView);
    }

    private void setupAnimation() {
        // Setup animation to refresh display after showing region of displayed background image to avoid out of memory.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
                -ANIMATION_COUNT * Splash.getWindowHpx(this));
        // Total duration is 20000 × 10000 = 200,000,000 ms, which still fits in an int. That comes
        // to one screen height every 20 seconds, the same as the timer period.
        translateAnimation.setDuration(ANIMATION_DURATION * ANIMATION_COUNT);
        translateAnimation.setInterpolator(new LinearInterpolator());
        clmain.startAnimation(translateAnimation);

        // Sched refresh of display to fix out of memory problem.
        timer = new Timer();
        // First run is immediate, then one run every 20000 ms. The TimerTask runs on the timer's
        // own thread, so the view change is posted to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Splash.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshDisplay();
                    }
                });
            }
        }, 0, ANIMATION_DURATION);

    }

    /**
     * Shows a dialog that cannot be dismissed with back. Its OK button starts the logout request
     * with the stored uuid, token, device id and MAC address, then immediately finishes Splash
     * with the scale transition.
     */
    private void showdialogSingle() {
        Dialog_CustomeInst = new Dialog_Custom(context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog_CustomeInst.dismiss();
                // The logout result arrives asynchronously, so its callbacks can run after this
                // activity has already finished.
                Logout(sharedPreference.get_uuid(), sharedPreference.get_api_token(), Global.getDeviceId_2(), Global.getMacAddr(), 0);
                Splash.this.finish();
                overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
            }
        }, 2);
        Dialog_CustomeInst.setMessag("حساب کاربری شما مسدود شده است");
        Dialog_CustomeInst.setOkText("\u062e\u064c\u0628");
        Dialog_CustomeInst.setTitle("محدودیت دسترسی");
        Dialog_CustomeInst.setCancelable(false);
        Dialog_CustomeInst.show();

    }

    private void removeWait() {
        rlLoading.setVisibility(View.GONE);
    }

    /**
     * Requests the sort configs through the injected API. A 200 response leads to Act_Main, 401
     * and 409 clear local data and end the session, and other codes or errors show the retry
     * panel.
     */
    public void getSortConfigs() {
        try {
            rlRetry.setVisibility(View.GONE);
            rlNoWifi.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            if (Global.NetworkConnection()) {
                try {
                    // The request runs on the IO scheduler and its callbacks are observed on the
                    // main thread.
                    injectedApi.getSort_Config(0, 2).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<Ser_SortConfigs>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable.add(d);
                        }

                        @Override
                        public void onNext(Response<Ser_SortConfigs> response) {
                            if (response.code() == 200) {
                                ser_sortConfigs = response.body();
                                // The general privacy status from the settings is stored as the
                                // rules URL preference.
                                sharedPreference.setRulesUrl(ser_sortConfigs.getSettings().getGeneral().getPrivacy_status());
                                Log.e("sortconfig => ", ser_sortConfigs.toString());
                                // The Handler is created on the main thread, so the delayed launch
                                // also runs there, 2000 ms later.
                                final Handler handler = new Handler();
                                handler.postDelayed(() -> {
                                    if (videoDone) {
                                        Intent i = new Intent(context, Act_Main.class);
                                        // Forwards any incoming value_link and type_link extras to
                                        // Act_Main. A missing extra is passed on as null.
                                        i.putExtra("value_link", getIntent().getStringExtra("value_link"));
                                        i.putExtra("type_link", getIntent().getStringExtra("type_link"));
                                        startActivity(i);
                                        finish();
                                    }


                                }, SPLASH_TIME_OUT);

                            } else if (response.code() == 401) {
                                // 401: hides loading, runs the permission and directory cleanup
                                // step, empties five tables, then shows the dialog that performs
                                // the logout.
                                removeWait();
                                Permission();
                                dbAdapter.open();
                                dbAdapter.DELETE_ALL_DATA_TABLE("files");
                                dbAdapter.DELETE_ALL_DATA_TABLE("fav_file");
                                dbAdapter.DELETE_ALL_DATA_TABLE("story");
                                dbAdapter.DELETE_ALL_DATA_TABLE("channel");
                                dbAdapter.DELETE_ALL_DATA_TABLE("view_file");
                                dbAdapter.close();
                                showdialogSingle();

                            } else if (response.code() == 409) {

                                // 409 clears the same five tables, then logs out through
                                // `SetLogOut` instead of the dialog.
                                removeWait();
                                Permission();
                                dbAdapter.open();
                                dbAdapter.DELETE_ALL_DATA_TABLE("files");
                                dbAdapter.DELETE_ALL_DATA_TABLE("fav_file");
                                dbAdapter.DELETE_ALL_DATA_TABLE("story");
                                dbAdapter.DELETE_ALL_DATA_TABLE("channel");
                                dbAdapter.DELETE_ALL_DATA_TABLE("view_file");
                                dbAdapter.close();
                                SetLogOut();
                                Toast.makeText(context, "دستگاه شما حذف شده است", Toast.LENGTH_SHORT).show();

                            } else {
                                // Any other code leaves the loading panel visible and shows the
                                // retry panel on top.
                                Toast.makeText(context, R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
                                rlRetry.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            removeWait();
                            Toast.makeText(context, R.string.errorserver, Toast.LENGTH_SHORT).show();
                            rlRetry.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } catch (NumberFormatException e) {
                    // Catches only a NumberFormatException thrown while the call is being built.
                    // Other exceptions reach the outer catch.
                    Log.i("numberformat", "");
                }
            } else {
                // Without network the no-WiFi panel is shown and the loading panel set just above
                // stays visible.
                rlNoWifi.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // The outer catch, which also covers a null `injectedApi`, shows the retry panel.
            e.printStackTrace();
            removeWait();
            rlRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a logout for the given identity. 201 goes to `Responce_logout`, 401 retries through
     * `SetLogOut`, any other code goes to `onServerFailure_logout`, and a transport error goes to
     * `onFailure_logout`.
     */
    public void Logout(String uuid, String api_key, String device_id, String mac_address, int page) {
        injectedApi.logout(uuid, api_key, device_id, mac_address, page, 2).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<Ser_Status_Change>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(Response<Ser_Status_Change> response) {
                if (response.code() == 201) {
                    Responce_logout(response.body());
                } else if (response.code() == 401) {
                    SetLogOut();
                } else {
                    onServerFailure_logout(response.body());
                }
            }

            @Override
            public void onError(Throwable e) {
                onFailure_logout(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onServerFailure_logout(Ser_Status_Change obj) {
        // Clears the stored session whatever the server said. Splash relaunches only when the
        // video has finished.
        sharedPreference.logoutUser();
        if (videoDone) {
            Intent intent = new Intent(context, Splash.class);
            // NEW_TASK together with CLEAR_TASK starts Splash in a fresh task and removes every
            // activity already in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            Toast.makeText(context, "خارج شدید", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure_logout(String t) {
        sharedPreference.logoutUser();
        if (videoDone) {
            Intent intent = new Intent(context, Splash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            Toast.makeText(context, "خارج شدید", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty hooks required by UnauthorizedView. No loading indicator is shown for logout from
     * here.
     */
    @Override
    public void showWait_logout() {

    }

    @Override
    public void removeWait_logout() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void SetLogOut() {
        rlRetry.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
        injectedApi.logout(sharedPreference.get_uuid(), sharedPreference.get_api_token(), Global.getDeviceId_2(), Global.getMacAddr(), 0, 2).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<Ser_Status_Change>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(Response<Ser_Status_Change> response) {
                removeWait();
                // 201 and 401 are handled the same way: both go through `Responce_logout`.
                if (response.code() == 201) {
                    Responce_logout(response.body());
                } else if (response.code() == 401) {
                    Responce_logout(response.body());
                } else {
                    sharedPreference.logoutUser();
                    if (videoDone) {
                        Intent intent = new Intent(context, Splash.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        Toast.makeText(context, "خارج شدید", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                removeWait();
                sharedPreference.logoutUser();
                if (videoDone) {
                    Intent intent = new Intent(context, Splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    Toast.makeText(context, "خارج شدید", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Tapping the retry panel or the retry button restarts from the config request, and only after
     * the video has finished.
     */
    @OnClick({R.id.rlRetry, R.id.Btn_tvAll_tryconnection})
    public void clicktvAll_tryconnection() {
        if (videoDone) {
            getConfig();
        }
    }

    @Override
    public void Responce_logout(Ser_Status_Change obj) {
        sharedPreference.logoutUser();
        if (videoDone) {
            Intent intent = new Intent(context, Splash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            Toast.makeText(context, "خارج شدید", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


}
