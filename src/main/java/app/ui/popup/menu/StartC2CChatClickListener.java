/*
 * Forwards each tap on its view to the one-to-one chat picker's startChat(); the listener holds no
 * state of its own.
 */
package app.ui.popup.menu;

import android.view.View;

import com.ellera.chuangyiyabox.ui.menu.StartC2CChatActivity;

public class StartC2CChatClickListener implements View.OnClickListener{

    private final StartC2CChatActivity activity;

    public StartC2CChatClickListener(StartC2CChatActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.startChat();
    }
}
