package app.common.ui.page.support;

import com.tencent.imsdk.TIMUserProfile;

/**
 * Callbacks of the new-friend page.
 */
public class NewFriendPage {

    /**
     * A row's delete button was pressed: position in the list and the row's profile.
     */
    public interface DeleteCallback {
        void onDelete(int position, TIMUserProfile profile);
    }
}
