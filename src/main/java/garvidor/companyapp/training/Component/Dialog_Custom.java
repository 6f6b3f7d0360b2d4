/*
 * Dialog showing a title, a message and one OK button from dialog_custom; the OK listener is fixed
 * when the dialog is built, and the text setters write straight into the layout's views.
 */
package garvidor.companyapp.training.Component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import garvidor.companyapp.training.R;

public class Dialog_Custom extends Dialog {
    private final TextView tv_title;
    private final TextView tv_message;
    private final TextView btn_ok;

    public Dialog_Custom(Context context, View.OnClickListener okListener, int type) {
        super(context);
        setContentView(R.layout.dialog_custom);
        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(okListener);
    }

    /**
     * Overridden so the title goes into tv_title in the layout, not into the window's own title
     * bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    public void setMessag(String message) {
        tv_message.setText(message);
    }

    public void setOkText(String text) {
        btn_ok.setText(text);
    }
}
