/*
 * Toggles the address book title-bar menu on each tap: a visible popup is dismissed, and otherwise
 * the helper is asked to show it.
 */
package app.ui.fragment.listener;

import android.view.View;

import com.ellera.chuangyiyabox.ui.fragment.AddressBookFragment;

public class AddressBookMenuClickListener implements View.OnClickListener {

    private final AddressBookFragment fragment;

    public AddressBookMenuClickListener(AddressBookFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // 标题栏菜单
        boolean showing = fragment.titleBarHelper.popupWindow != null
                && fragment.titleBarHelper.popupWindow.isShowing();

        // A null popupWindow counts as hidden, so the first tap goes to show().
        if (showing) {
            fragment.titleBarHelper.popupWindow.dismiss();
        } else {
            fragment.titleBarHelper.show();
        }
    }
}
