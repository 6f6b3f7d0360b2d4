/*
 * Application subclass that keeps a static context and an AppModule from onCreate and offers
 * static helpers for storage folder paths, network state and device identifiers. The helpers read
 * context, so they work only after onCreate has run.
 */
package garvidor.companyapp.training.Component;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

import garvidor.companyapp.training.Network.AppModule;
import garvidor.companyapp.training.Network.ApplicationComponent;

public class Global extends Application {
    /**
     * Computed once at class load from external storage; it ends in a slash, so the three public
     * paths join their names as subfolders of one root.
     */
    private static final String DIRECTORY = Environment.getExternalStorageDirectory() + "/Training/";
    public static final String GET_DIRECTORY_FILE_DELETE = DIRECTORY + "Files";
    public static final String GET_DIRECTORY_FILE_VIDEO = DIRECTORY + "Video";
    public static final String GET_DIRECTORY_FILE_CHANNEL = DIRECTORY + "Channel";
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    public static AppModule appModule;
    public static ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        appModule = new AppModule(this);
    }

    public ApplicationComponent getGitHubComponent() {
        return applicationComponent;
    }

    public static boolean NetworkConnection() {
        // Gives false when there is no active network at all, and true only for a connected one.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId_2() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Looks only at the wlan0 interface, and only when it has a hardware address. Each byte
     * becomes two uppercase hex digits and a colon; %02X prints a negative byte as its unsigned
     * value, so -1 gives FF. Example: bytes 0A 1B build 0A:1B:, and the trailing colon is cut to
     * give 0A:1B; Math.max keeps an empty address at "". No match, or any exception, also gives
     * "".
     */
    public static String getMacAddr() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (nif.getName().equalsIgnoreCase("wlan0") && mac != null) {
                    StringBuilder builder = new StringBuilder();
                    for (byte b : mac) {
                        builder.append(String.format("%02X:", b));
                    }
                    return builder.substring(0, Math.max(0, builder.length() - 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
