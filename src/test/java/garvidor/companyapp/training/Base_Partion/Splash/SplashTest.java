/*
 * Robolectric tests that drive the Splash activity end to end against a Panel HTTP server started
 * fresh for each test; the tests edit its JSON data before launch and inspect it afterwards.
 * Preferences, training.db and Settings.Secure are seeded under the same names the app reads, so a
 * session exists without any login screen. Each test launches Splash and fires the video
 * completion listener by hand. It then uses until() to let background network threads finish while
 * it runs the main looper, and asserts on started activities, toasts, dialogs and views.
 */
package garvidor.companyapp.training.Base_Partion.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import garvidor.companyapp.training.Base_Partion.Main.Activity.Act_Main;
import garvidor.companyapp.training.Base_Partion.Offline.Act_Offline_Train;
import garvidor.companyapp.training.Base_Partion.Splash.Model.Obj_Configs;
import garvidor.companyapp.training.Component.Global;
import garvidor.companyapp.training.R;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import panel.Panel;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server for each test: its constructor points the JVM's HTTP proxy properties at its
     * port, and tearDown stops it with no delay.
     */
    private Panel panel;

    @Before
    public void setUp() throws Exception {
        panel = new Panel();
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /**
     * Same file name and mode as ClsSharedPreference, so the test reads and writes exactly what
     * the app sees.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("training", Context.MODE_PRIVATE);
    }

    private void signIn(String uuid, String token, String device) {
        // commit() writes synchronously, so the session exists before the activity launches. The
        // ANDROID_ID set here is what Global.getDeviceId_2 returns and NetModule sends as the
        // device_id header.
        prefs().edit().putBoolean("is_logged_in", true).putString("uuid", uuid).putString("api_token", token).commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
    }

    private SQLiteDatabase database() {
        // Flags 0 means OPEN_READWRITE without CREATE_IF_NECESSARY, so this only works after
        // Splash has created training.db.
        return SQLiteDatabase.openDatabase(app.getDatabasePath("training.db").getPath(), null, 0);
    }

    /**
     * Changes the api_url that the panel hands out in its config answer; call it before launch so
     * the app reads the new value.
     */
    private void setApiUrl(String url) {
        panel.application("YOUR_APPLICATION_ID").addProperty("api_url", url);
    }

    private void disconnect() {
        // With no active network, Global.NetworkConnection() returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * setup() runs create, start and resume. The video does not play under Robolectric, so the
     * completion listener is fired by hand with a null player, which the app's listener must not
     * use.
     */
    private Splash launchAndEndVideo(Intent intent) {
        Splash splash = Robolectric.buildActivity(Splash.class, intent).setup().get();
        shadowOf(splash.video_player).getOnCompletionListener().onCompletion(null);
        return splash;
    }

    private Splash launchAndEndVideo() {
        return launchAndEndVideo(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Polls up to 1000 times. Each round sleeps 20 ms of real time so the OkHttp threads can
     * progress, then advances the main looper by 100 ms to run posted callbacks. That gives about
     * 20 s of real sleep before the final assert fails with timed out.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Drains the started-activity queue, dropping intents for other components, until one targets
     * the wanted class; the one-element array lets the lambda store it. Example: with Splash then
     * Act_Main queued and Act_Main wanted, the first intent is read and dropped, and the second is
     * returned.
     */
    private Intent nextStarted(Class<?> activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = new ComponentName(app, activity).equals(next.getComponent()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void assertLoggedOutAndRestarted() throws InterruptedException {
        nextStarted(Splash.class);
        // Clearing the prefs removes the flag, so the default false comes back.
        assertFalse(prefs().getBoolean("is_logged_in", false));
    }

    /**
     * Binds port 0 to get a free port and closes it on return, so the URL names a local port that
     * nothing should be listening on.
     */
    private static String unreachableUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/api/v1/";
        }
    }

    @Test
    public void launchShowsVersionCreatesTablesAndPlaysVideoMuted() {
        // Built without firing the completion listener, so only the effects of launch itself are
        // checked.
        Splash splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals("V 1.1.2_b 2", splash.tv_version.getText().toString());
        Set<String> tables = new HashSet<>();
        try (SQLiteDatabase db = database(); Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        // containsAll rather than equality, because sqlite_master can also list tables that
        // Android adds, such as android_metadata.
        assertTrue(tables.containsAll(Set.of("files", "fav_file", "story", "channel", "view_file")));
        assertEquals("android.resource://garvidor.companyapp.training/" + R.raw.video, shadowOf(splash.video_player).getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        // A fresh MediaPlayer is passed to the prepared listener to see what the app does with it:
        // its left volume must end at 0 and the view must be started.
        shadowOf(splash.video_player).getOnPreparedListener().onPrepared(player);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        assertEquals(ShadowVideoView.START, shadowOf(splash.video_player).getCurrentVideoState());
        // Expects the activity's base context to be wrapped by ViewPump.
        assertTrue(splash.getBaseContext() instanceof ViewPumpContextWrapper);
    }

    @Test
    public void onlineStartOpensMainWithLinkExtras() throws Exception {
        // The link extras given to Splash must reach Act_Main unchanged.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("value_link", "42").putExtra("type_link", "video");
        Splash splash = launchAndEndVideo(intent);
        Intent main = nextStarted(Act_Main.class);
        System.out.println("Splash -> " + main.getComponent().getShortClassName());
        assertEquals("42", main.getStringExtra("value_link"));
        assertEquals("video", main.getStringExtra("type_link"));
        // The api_url from the config answer and the privacy_status from sort_configs must be
        // stored as api_url and rules_url, with percent_active set to true.
        assertEquals("http://panel.example/api/v1/", prefs().getString("api_url", null));
        assertEquals("http://panel.example/rules", prefs().getString("rules_url", null));
        assertTrue(prefs().getBoolean("percent_active", false));
        // 25 must match the size of this application's configs array in panel.json; CONFIGS is
        // static, so it keeps its contents after the activity is gone.
        assertEquals(25, Splash.CONFIGS.size());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appSwitchedOffShowsPanelMessageAndFinishes() throws Exception {
        // With on set to false, the panel answers status 0 and the msg instead of api_url and
        // configs; the app must show that message as a toast and finish.
        panel.application("YOUR_APPLICATION_ID").addProperty("on", false);
        Splash splash = launchAndEndVideo();
        until(splash::isFinishing);
        assertEquals("برنامه غیرفعال است", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedConfigEmptiesConfigsAndOffersRetry() throws Exception {
        // Changing the id makes the panel's app_id lookup return null, so /api/config answers 404
        // with an empty object.
        panel.application("YOUR_APPLICATION_ID").addProperty("id", "ANOTHER_APPLICATION");
        // Seeded first, so an empty list proves the failure path cleared CONFIGS rather than never
        // filling it.
        Splash.CONFIGS.add(new Obj_Configs());
        Splash splash = launchAndEndVideo();
        until(Splash.CONFIGS::isEmpty);
        assertEquals(View.GONE, splash.rlLoading.getVisibility());
        assertEquals(View.VISIBLE, splash.rlRetry.getVisibility());
    }

    @Test
    public void offlineStartGoesToOfflineTrainingOrAsksForNetwork() throws Exception {
        disconnect();
        Splash guest = launchAndEndVideo();
        assertEquals(app.getString(R.string.check_net), ShadowToast.getTextOfLatestToast());
        assertTrue(guest.isFinishing());
        signIn("u-1", "t-1", "device-1");
        Splash user = launchAndEndVideo();
        assertEquals("train", nextStarted(Act_Offline_Train.class).getStringExtra("type"));
        assertTrue(user.isFinishing());
    }

    @Test
    public void blockedAccountWipesAndLogsOutFromDialog() throws Exception {
        // The panel answers sort_configs with 401 when the token does not match or the user is
        // blocked, and u-2 is expected to be refused that way.
        signIn("u-2", "t-2", "device-1");
        Splash splash = launchAndEndVideo();
        SQLiteDatabase db = database();
        // The row goes in before until() lets the main looper handle the answer, so its
        // disappearance shows that the app emptied the story table.
        db.execSQL("INSERT INTO story (_id) VALUES (1)");
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.GONE, splash.rlLoading.getVisibility());
        // The app is expected to request READ_EXTERNAL_STORAGE on this path.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Java 9 resource syntax closes db along with the cursor.
        try (db; Cursor cursor = db.rawQuery("SELECT * FROM story", null)) {
            assertEquals(0, cursor.getCount());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("محدودیت دسترسی", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Pressing OK is what starts the finish, the logout and the restart of Splash.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(splash.isFinishing());
        assertLoggedOutAndRestarted();
        assertEquals("خارج شدید", ShadowToast.getTextOfLatestToast());
        // The panel removes api_token only on a successful logout, so its absence on users[1]
        // shows that the app sent the POST with the stored token.
        assertFalse(panel.data.getAsJsonArray("users").get(1).getAsJsonObject().has("api_token"));
    }

    @Test
    public void removedDeviceWipesFoldersAndLogsOut() throws Exception {
        // This device id is expected in removed_devices, so sort_configs answers 409; the
        // permissions are granted so the app may delete the storage folders.
        signIn("u-1", "t-1", "removed-device");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = new File(Global.GET_DIRECTORY_FILE_VIDEO, "clip.mp4");
        // mkdirs returns false when the folder already exists, so this needs the Video folder to
        // be absent at the start.
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile());
        launchAndEndVideo();
        assertLoggedOutAndRestarted();
        assertTrue(ShadowToast.showedToast("دستگاه شما حذف شده است"));
        // The whole Video folder, not just the file, must be gone.
        assertFalse(video.getParentFile().exists());
    }

    @Test
    public void logoutRefusedRetriesOnceWithStoredSession() throws Exception {
        signIn("u-1", "t-1", "device-1");
        Splash splash = launchAndEndVideo();
        nextStarted(Act_Main.class);
        // The stale token makes the first logout POST fail with 401. users[0] losing its api_token
        // then shows that a second POST was sent with t-1 from prefs.
        splash.Logout("u-1", "stale-token", "device-1", "", 0);
        assertLoggedOutAndRestarted();
        assertFalse(panel.data.getAsJsonArray("users").get(0).getAsJsonObject().has("api_token"));
        signIn("u-1", "t-1", "device-1");
        // SetLogOut alone must also clear the session and restart Splash.
        splash.SetLogOut();
        assertLoggedOutAndRestarted();
    }

    /**
     * Shared body for sort_configs failures: it waits for the retry view and the given toast, then
     * checks that Logout against the failing API, and SetLogOut as well, still end logged out with
     * Splash restarted.
     */
    private void assertSortConfigsErrorAndLogoutAnswers(String apiUrl, int toast) throws Exception {
        setApiUrl(apiUrl);
        signIn("u-1", "t-1", "device-1");
        Splash splash = launchAndEndVideo();
        until(() -> splash.rlRetry.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
        splash.Logout("u-1", "t-1", "device-1", "", 0);
        assertLoggedOutAndRestarted();
        signIn("u-1", "t-1", "device-1");
        splash.SetLogOut();
        assertLoggedOutAndRestarted();
    }

    @Test
    public void unservedApiShowsServerFailureAndStillLogsOut() throws Exception {
        // The panel routes no /api/v9/sort_configs, so it answers 404.
        assertSortConfigsErrorAndLogoutAnswers("http://panel.example/api/v9/", R.string.error_server_Failure);
    }

    @Test
    public void unreachableApiShowsErrorAndStillLogsOut() throws Exception {
        // A refused connection fails without any HTTP answer, which must give the errorserver
        // toast instead.
        assertSortConfigsErrorAndLogoutAnswers(unreachableUrl(), R.string.errorserver);
    }

    @Test
    public void networkLostBeforeSortConfigsShowsNoWifi() throws Exception {
        Splash splash = launchAndEndVideo();
        // Disconnecting right after launch, before until() runs any queued callbacks, is expected
        // to make a later network check fail and show rlNoWifi.
        disconnect();
        until(() -> splash.rlNoWifi.getVisibility() == View.VISIBLE);
    }

    @Test
    public void retryRunsConfigAgain() throws Exception {
        // While api_url points at v9, every retry ends back at the retry view.
        setApiUrl("http://panel.example/api/v9/");
        Splash splash = launchAndEndVideo();
        until(() -> splash.rlRetry.getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.Btn_tvAll_tryconnection).performClick();
        // The click must show loading at once, before any answer arrives.
        assertEquals(View.VISIBLE, splash.rlLoading.getVisibility());
        until(() -> splash.rlRetry.getVisibility() == View.VISIBLE);
        // Once the panel hands out a served api_url, clicking the retry layout itself must also
        // retry, and this time Act_Main opens.
        setApiUrl("http://panel.example/api/v1/");
        splash.rlRetry.performClick();
        nextStarted(Act_Main.class);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    public void windowHeightIsDisplayHeightInPixels() {
        // At mdpi one dp is one pixel, so the 470dp height qualifier gives 470 px.
        assertEquals(470, Splash.getWindowHpx(Robolectric.buildActivity(Splash.class).setup().get()));
    }
}
