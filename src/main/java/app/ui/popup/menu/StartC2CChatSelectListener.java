/*
 * Enforces single selection in the one-to-one chat picker through the activity's selectedContact.
 */
package app.ui.popup.menu;

import com.ellera.chuangyiyabox.ui.menu.StartC2CChatActivity;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class StartC2CChatSelectListener implements ContactListView.OnSelectChangedListener {

    private final StartC2CChatActivity activity;

    public StartC2CChatSelectListener(StartC2CChatActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSelectChanged(ContactItemBean contact, boolean isSelected) {

        if (isSelected){
           // Example: with A selected, choosing B unmarks A and stores B, while choosing A again
           // changes nothing.
           if (activity.selectedContact !=contact){
               if (activity.selectedContact!=null){
                   activity.selectedContact.setSelected(false);
               }
               activity.selectedContact =contact;
           }
        }else {
            // Deselecting acts only on the stored contact; deselecting any other contact is
            // ignored.
            if (activity.selectedContact ==contact){
                activity.selectedContact.setSelected(false);
            }
        }
    }
}
