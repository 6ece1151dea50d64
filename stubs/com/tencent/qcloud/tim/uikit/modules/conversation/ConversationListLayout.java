// Stand-in for the Tencent IM UI kit (TUIKit, not available here): the conversation list built in code: a ListView over ConversationManagerKit's conversations (avatar, title, last message, time, unread badge; pinned rows shaded).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.ListRowsAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * TUIKit's ConversationListLayout is itself a RecyclerView; this stub is a FrameLayout that wraps
 * a ListView, so it has no RecyclerView methods such as setLayoutManager or getAdapter.
 */
public class ConversationListLayout extends FrameLayout {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversation);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo conversation);
    }

    private final ListView listView;
    private final ConversationAdapter adapter = new ConversationAdapter();
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private int topTextSize = 16;
    private int bottomTextSize = 13;
    private int dateTextSize = 12;
    private int avatarRadius = -1;
    private boolean unreadDotDisabled;
    private boolean listening;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null && position < rows().size()) {
                    onItemClickListener.onItemClick(view, position, rows().get(position));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemLongClickListener != null && position < rows().size()) {
                    onItemLongClickListener.OnItemLongClick(view, position, rows().get(position));
                    return true;
                }
                return false;
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setListeners(OnItemClickListener click, OnItemLongClickListener longClick) {
        onItemClickListener = click;
        onItemLongClickListener = longClick;
        if (!listening) {
            listening = true;
            ConversationManagerKit.getInstance().addChangeListener(refresh);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listening) {
            ConversationManagerKit.getInstance().addChangeListener(refresh);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ConversationManagerKit.getInstance().removeChangeListener(refresh);
    }

    /** Test-facing: the list view (its adapter's items are the ConversationInfos shown). */
    public ListView getListView() {
        return listView;
    }

    public void setItemTopTextSize(int size) {
        topTextSize = size;
        adapter.notifyDataSetChanged();
    }

    public void setItemBottomTextSize(int size) {
        bottomTextSize = size;
        adapter.notifyDataSetChanged();
    }

    public void setItemDateTextSize(int size) {
        dateTextSize = size;
        adapter.notifyDataSetChanged();
    }

    /** Avatar corner radius in pixels (half the avatar size or more draws a circle). */
    public void setItemAvatarRadius(int radius) {
        avatarRadius = radius;
        adapter.notifyDataSetChanged();
    }

    public void disableItemUnreadDot(boolean disable) {
        unreadDotDisabled = disable;
        adapter.notifyDataSetChanged();
    }

    private static List<ConversationInfo> rows() {
        return ConversationManagerKit.getInstance().getConversations();
    }

    private static String formatTime(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        long millis = seconds * 1000L;
        String pattern = DateUtils.isToday(millis) ? "HH:mm" : "MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private class ConversationAdapter extends ListRowsAdapter<ConversationInfo> {
        @Override
        protected List<ConversationInfo> source() {
            return rows();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            ConversationInfo info = item(position);
            int pad = ScreenUtil.getPxByDp(12);
            LinearLayout row = newRow(context, Gravity.CENTER_VERTICAL, pad, pad);
            row.setBackgroundColor(info.isTop() ? Color.parseColor("#F2F2F2") : Color.WHITE);

            CircleImageView avatar = newAvatar(context, info.getIconUrl(), info.isGroup());
            avatar.setRadius(avatarRadius);
            int size = ScreenUtil.getPxByDp(48);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));

            LinearLayout middle = new LinearLayout(context);
            middle.setOrientation(LinearLayout.VERTICAL);
            middle.setPadding(pad, 0, pad, 0);
            TextView title = newText(context, info.getTitle(), topTextSize, Color.BLACK);
            title.setSingleLine(true);
            middle.addView(title);
            TextView last = newText(context, info.getLastMessage(), bottomTextSize, Color.GRAY);
            last.setSingleLine(true);
            middle.addView(last);
            row.addView(middle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            right.addView(newText(context, formatTime(info.getLastMessageTime()), dateTextSize, Color.GRAY));
            if (info.getUnRead() > 0 && !unreadDotDisabled) {
                TextView badge = newText(context, info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()),
                        10, Color.WHITE);
                badge.setGravity(Gravity.CENTER);
                GradientDrawable dot = new GradientDrawable();
                dot.setColor(Color.RED);
                dot.setCornerRadius(ScreenUtil.getPxByDp(9));
                badge.setBackground(dot);
                badge.setMinWidth(ScreenUtil.getPxByDp(18));
                right.addView(badge);
            }
            row.addView(right);
            return row;
        }
    }
}
