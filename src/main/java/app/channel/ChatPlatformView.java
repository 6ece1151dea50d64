/*
 * Supplies a host-provided native view to Flutter based on the "view" creation parameter. getView
 * returns the chat view for "chatView" and the address book view for "addressBookView", but only
 * when the context implements ViewProvider.
 */
package app.channel;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import app.callback.ViewProvider;

import app.util.DebugLog;

import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: ChatPlatformView
 * @Description: 根据参数 "view" 返回宿主提供的原生视图
 */
public class ChatPlatformView implements PlatformView {


    public Context mContext;
    public Map<String, Object> viewParams = new HashMap<>();

    /**
     * The given map replaces the initial empty one, so getView reads the creation arguments
     * decoded by the factory.
     */
    public ChatPlatformView(Context context, Map viewParams) {
        mContext = context;

        this.viewParams = viewParams;
    }

    @Nullable
    @Override
    public View getView() {
        if("chatView".equals(viewParams.get("view"))) {
            if (mContext instanceof ViewProvider) {
                DebugLog.debug();
                return ((ViewProvider) mContext).getChatView();
            }
        }else if("addressBookView".equals(viewParams.get("view"))){
            if (mContext instanceof ViewProvider) {
                DebugLog.debug();
                return ((ViewProvider) mContext).getAddressBookView();
            }
        }

        // Any other "view" value, a missing value, or a context that is not a ViewProvider gives
        // null.
        return null;
    }

    @Override
    public void dispose() {

    }

}
