// Stand-in for the Tencent IM UI kit (TUIKit, not available here): the chat's message list built in code: a ListView of rows (avatar + bubble; own messages on the right) with settable bubbles and avatar size/radius.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.ListRowsAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout around a ListView whose getView ignores convertView and builds each row anew,
 * unlike TUIKit, where this class is a RecyclerView with view holders per message kind.
 */
public class MessageLayoutUI extends FrameLayout {
    protected final ListView listView;
    protected final List<MessageInfo> data = new ArrayList<>();
    protected final MessageAdapter adapter = new MessageAdapter();
    private Drawable rightBubble;
    private Drawable leftBubble;
    private int avatarRadius = -1;
    private int[] avatarSizeDp = {40, 40};

    public MessageLayoutUI(Context context) {
        this(context, null);
    }

    public MessageLayoutUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRightBubble(Drawable bubble) {
        rightBubble = bubble;
        adapter.notifyDataSetChanged();
    }

    public void setLeftBubble(Drawable bubble) {
        leftBubble = bubble;
        adapter.notifyDataSetChanged();
    }

    /** Avatar corner radius in pixels (half the avatar size or more draws a circle). */
    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
        adapter.notifyDataSetChanged();
    }

    /** Avatar width and height in dp. */
    public void setAvatarSize(int[] size) {
        if (size != null && size.length == 2) {
            avatarSizeDp = size;
            adapter.notifyDataSetChanged();
        }
    }

    /** Replaces the shown messages (oldest first); used by ChatLayout. */
    public void setMessages(List<MessageInfo> messages) {
        data.clear();
        data.addAll(messages);
        adapter.notifyDataSetChanged();
    }

    /** Appends one message; used by ChatLayout. */
    public void addMessage(MessageInfo message) {
        data.add(message);
        adapter.notifyDataSetChanged();
    }

    /** Test-facing: the messages shown, oldest first. */
    public List<MessageInfo> getData() {
        return data;
    }

    /** Test-facing: the list view. */
    public ListView getListView() {
        return listView;
    }

    /** Row parts are handed to MessageLayout to hang its click listeners on. */
    protected void onRowBuilt(int position, MessageInfo info, View avatar, View bubble) {
    }

    private static Drawable copy(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable().mutate() : drawable;
    }

    protected class MessageAdapter extends ListRowsAdapter<MessageInfo> {
        @Override
        protected List<MessageInfo> source() {
            return data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            MessageInfo info = item(position);
            int pad = ScreenUtil.getPxByDp(8);
            LinearLayout row = newRow(context, info.isSelf() ? Gravity.END : Gravity.START, pad, pad);

            CircleImageView avatar = new CircleImageView(context);
            avatar.setRadius(avatarRadius);
            avatar.setImageResource(android.R.drawable.ic_menu_myplaces);
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(
                    ScreenUtil.getPxByDp(avatarSizeDp[0]), ScreenUtil.getPxByDp(avatarSizeDp[1]));

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            content.setPadding(pad, 0, pad, 0);
            if (info.isGroup() && !info.isSelf()) {
                content.addView(newText(context, info.getFromUser(), 11, Color.GRAY));
            }
            TextView bubble = newText(context, info.getExtra(), 15, Color.BLACK);
            Drawable background = copy(info.isSelf() ? rightBubble : leftBubble);
            if (background != null) {
                bubble.setBackground(background);
            }
            bubble.setPadding(pad * 2, pad, pad * 2, pad);
            content.addView(bubble);

            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (info.isSelf()) {
                row.addView(content, contentParams);
                row.addView(avatar, avatarParams);
            } else {
                row.addView(avatar, avatarParams);
                row.addView(content, contentParams);
            }
            onRowBuilt(position, info, avatar, bubble);
            return row;
        }
    }
}
