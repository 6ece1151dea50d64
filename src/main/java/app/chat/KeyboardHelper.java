package app.chat;

import android.app.Activity;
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
     * 隐藏软键盘：handed an activity, hides it from that activity's window. Any other context has
     * no window, and nothing happens.
     */
    public void hideKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context instanceof Activity) {
            manager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }


}
