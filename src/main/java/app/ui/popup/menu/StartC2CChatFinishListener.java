/*
 * Closes the one-to-one chat picker on tap by finishing the Activity held in its activity field
 * rather than the wrapper object.
 */
package app.ui.popup.menu;

import android.view.View;

import com.ellera.chuangyiyabox.ui.menu.StartC2CChatActivity;

public class StartC2CChatFinishListener implements View.OnClickListener {

    private final StartC2CChatActivity activity;

    public StartC2CChatFinishListener(StartC2CChatActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.activity.finish();
    }
}
