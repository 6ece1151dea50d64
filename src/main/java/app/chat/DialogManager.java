/*
 * Creates centered dialogs in the app's dialog theme and shows or dismisses them through one
 * lazily made instance; show and dismiss ignore null and do nothing when the dialog is already
 * showing or already hidden.
 */
package app.chat;

import android.content.Context;
import android.view.Gravity;

import com.ellera.chuangyiyabox.R;

import com.ellera.framework.view.DialogView;

// 用于管理所有对话框
public class DialogManager {
    public static volatile DialogManager instance = null;

    public static DialogManager getInstance() {
        // Double-checked locking: the volatile field lets other threads see the fully built
        // instance, and the second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    // 显示对话框
    public void showDialog(DialogView dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    // 创建对话框
    public DialogView createDialog(Context context, int layoutId) {
        return new DialogView(context, layoutId, R.style.Theme_Dialog, Gravity.CENTER);
    }

    // 关闭对话框
    public void dismissDialog(DialogView dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
