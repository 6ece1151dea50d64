/*
 * Runnable that, when run, dismisses the chat fragment's popupWindow, which must already exist.
 */
package app.ui.fragment.listener;

import com.ellera.chuangyiyabox.ui.fragment.ChatFragment;

/**
 * 关闭菜单
 */
public class ChatMenuDismissRunnable implements Runnable{

    private final ChatFragment fragment;

    public ChatMenuDismissRunnable(ChatFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.popupWindow.dismiss();
    }
}
