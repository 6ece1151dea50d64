package app.chat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** 键盘帮助类
 *
 */
public class KeyboardHelper {
    public static volatile KeyboardHelper instance = null;

    /**
     * Lazy singleton. Volatile plus the second null check under the lock keep one instance across
     * threads.
     */
    public static KeyboardHelper getInstance() {
        if (instance == null) {
            synchronized (KeyboardHelper.class) {
                if (instance == null) {
                    instance = new KeyboardHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 仅获取输入法管理器，不执行隐藏操作
     */
    public void hideKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }


}
