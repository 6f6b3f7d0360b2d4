/*
 * Empty activity; Splash opens it for signed-in users without network.
 */
package garvidor.companyapp.training.Base_Partion.Offline;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Offline_Train extends AppCompatActivity {
}
