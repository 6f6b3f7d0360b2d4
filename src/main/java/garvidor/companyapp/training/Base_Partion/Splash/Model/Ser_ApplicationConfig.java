/*
 * Gson shape of the config answer: status, msg, the api_url key read into apiUrl, and the configs
 * list; absent keys leave null or 0.
 */
package garvidor.companyapp.training.Base_Partion.Splash.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ser_ApplicationConfig {
    private int status;
    private String msg;
    @SerializedName("api_url")
    private String apiUrl;
    private List<Obj_Configs> configs;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public List<Obj_Configs> getConfigs() {
        return configs;
    }
}
