/*
 * Wraps the private preferences file training, which holds the session flag and credentials read
 * on every request and the URLs saved from config. Getters return false or "" when a key is
 * absent; setters write with apply(), which updates memory at once and the disk later.
 */
package garvidor.companyapp.training.Component;

import android.content.Context;
import android.content.SharedPreferences;

public class ClsSharedPreference {
    private static final String PREF_NAME = "training";
    private final SharedPreferences pref;

    public ClsSharedPreference(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean("is_logged_in", false);
    }

    public String get_uuid() {
        return pref.getString("uuid", "");
    }

    public String get_api_token() {
        return pref.getString("api_token", "");
    }

    public void setApiUrl(String apiUrl) {
        pref.edit().putString("api_url", apiUrl).apply();
    }

    public void setRulesUrl(String rulesUrl) {
        pref.edit().putString("rules_url", rulesUrl).apply();
    }

    public void set_Percent_Active(boolean active) {
        pref.edit().putBoolean("percent_active", active).apply();
    }

    /**
     * Clears every key, including the saved URLs, not only the session.
     */
    public void logoutUser() {
        pref.edit().clear().apply();
    }
}
