/*
 * Gson shape of the sort_configs answer, nested as settings, then general, then privacy_status;
 * any missing level leaves its getter returning null.
 */
package garvidor.companyapp.training.Base_Partion.Main.Model;

public class Ser_SortConfigs {
    private Settings settings;

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        private General general;

        public General getGeneral() {
            return general;
        }
    }

    public static class General {
        private String privacy_status;

        public String getPrivacy_status() {
            return privacy_status;
        }
    }
}
