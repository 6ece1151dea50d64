/*
 * Closes the add-more screen on tap by finishing the object held in AddMoreActivity's activity
 * field, not the AddMoreActivity itself.
 */
package app.listener;

import android.view.View;

import com.ellera.chuangyiyabox.ui.activity.AddMoreActivity;

public class FinishAddMoreClickListener implements View.OnClickListener {
    public final AddMoreActivity activity;

    public FinishAddMoreClickListener(AddMoreActivity addMoreActivity) {
        activity = addMoreActivity;
    }

    @Override
    public void onClick(View v) {
        activity.activity.finish();
    }
}
