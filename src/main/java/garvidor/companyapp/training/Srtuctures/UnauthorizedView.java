/*
 * Callbacks a view implements for the logout flow: the wait indicator, success, server failure,
 * network failure and the local logout.
 */
package garvidor.companyapp.training.Srtuctures;

import garvidor.companyapp.training.BaseModel.Ser_Status_Change;

public interface UnauthorizedView {
    void onServerFailure_logout(Ser_Status_Change obj);

    void onFailure_logout(String t);

    void showWait_logout();

    void removeWait_logout();

    void SetLogOut();

    void Responce_logout(Ser_Status_Change obj);
}
