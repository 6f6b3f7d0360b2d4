/*
 * Activity carrying a static recursive delete: children go first because a directory must be empty
 * to delete, and listFiles returns null on plain files, which ends the recursion.
 */
package garvidor.companyapp.training.Base_Partion;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class Act_Setting extends AppCompatActivity {

    public static void deleteDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        directory.delete();
    }
}
