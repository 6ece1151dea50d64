package app.callback;

import android.view.View;

/**
 * @ClassName: ViewProvider
 * @Description: 提供嵌入 Flutter 的原生视图
 */
public interface ViewProvider {
    /**
     * Implemented by the hosting Context; ChatPlatformView returns null when it is not one.
     */
    View getChatView();

    View getAddressBookView();
}
