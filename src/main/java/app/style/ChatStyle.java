package app.style;

import android.content.Context;

/**
 * The chat screen's style holder: keeps the context whose resources the chat bubbles are loaded from.
 */
public class ChatStyle {

    public Context context;

    public ChatStyle(Context context) {
        this.context = context;
    }
}
