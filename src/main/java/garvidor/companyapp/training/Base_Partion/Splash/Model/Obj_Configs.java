/*
 * One entry of the config list, with an integer type and status set by Gson or the setters; unset
 * fields stay 0.
 */
package garvidor.companyapp.training.Base_Partion.Splash.Model;

public class Obj_Configs {
    private int type;
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
