// Stand-in for the Tencent IM UI kit (TUIKit, not available here): a contact list built in code (a ListView of avatar + name rows, with check boxes in select mode), filled from the IM SDK: data source 1 the friends, 3 the groups, 4 the address book (rows 0 and 1 the fixed "new friends" and "groups" entries, then the friends).
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupBaseInfo;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.component.ListRowsAdapter;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }

    private final ListView listView;
    private final ContactAdapter adapter = new ContactAdapter();
    private final List<ContactItemBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnSelectChangedListener onSelectChangedListener;
    private boolean singleSelectMode;
    /** Counts loads, so a late answer to an older load is dropped. */
    private int loadSeq;

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // TUIKit's contact list is a RecyclerView with a letter index bar; this stub uses a plain
        // ListView with no index or letter grouping.
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setSingleSelectMode(boolean single) {
        singleSelectMode = single;
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        onSelectChangedListener = listener;
        adapter.notifyDataSetChanged();
    }

    /** Test-facing: the rows shown, in order. */
    public List<ContactItemBean> getData() {
        return data;
    }

    /** Test-facing: the list view (its adapter's items are the ContactItemBeans). */
    public ListView getListView() {
        return listView;
    }

    public void loadDataSource(int dataSource) {
        final int seq = ++loadSeq;
        switch (dataSource) {
            case 1:
            case 4:
                final boolean withFixedRows = dataSource == 4;
                TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (seq == loadSeq) {
                            show(withFixedRows ? fixedRows() : new ArrayList<ContactItemBean>());
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMFriend> friends) {
                        if (seq != loadSeq) {
                            return;
                        }
                        List<ContactItemBean> rows = withFixedRows ? fixedRows() : new ArrayList<ContactItemBean>();
                        if (friends != null) {
                            for (TIMFriend friend : friends) {
                                rows.add(new ContactItemBean().covertTIMFriend(friend));
                            }
                        }
                        show(rows);
                    }
                });
                break;
            case 3:
                TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (seq == loadSeq) {
                            show(new ArrayList<ContactItemBean>());
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMGroupBaseInfo> groups) {
                        if (seq != loadSeq) {
                            return;
                        }
                        List<ContactItemBean> rows = new ArrayList<>();
                        if (groups != null) {
                            for (TIMGroupBaseInfo group : groups) {
                                ContactItemBean bean = new ContactItemBean();
                                bean.setId(group.getGroupId());
                                bean.setNickname(group.getGroupName());
                                bean.setAvatarurl(group.getFaceUrl());
                                bean.setGroup(true);
                                rows.add(bean);
                            }
                        }
                        show(rows);
                    }
                });
                break;
            // Any other source, including 2, gives an empty list in this stub, whereas TUIKit uses
            // 2 for the black list and loads the blocked users.
            default:
                show(new ArrayList<ContactItemBean>());
                break;
        }
    }

    private static List<ContactItemBean> fixedRows() {
        List<ContactItemBean> rows = new ArrayList<>();
        ContactItemBean newFriends = new ContactItemBean();
        newFriends.setId("");
        newFriends.setNickname("新的朋友");
        rows.add(newFriends);
        ContactItemBean groups = new ContactItemBean();
        groups.setId("");
        groups.setNickname("群聊");
        groups.setGroup(true);
        rows.add(groups);
        return rows;
    }

    private void show(List<ContactItemBean> rows) {
        data.clear();
        data.addAll(rows);
        adapter.notifyDataSetChanged();
    }

    private boolean isSelectMode() {
        return singleSelectMode || onSelectChangedListener != null;
    }

    private void onRowClick(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        ContactItemBean bean = data.get(position);
        if (isSelectMode()) {
            boolean selected = !bean.isSelected();
            if (selected && singleSelectMode) {
                for (ContactItemBean other : data) {
                    if (other != bean) {
                        other.setSelected(false);
                    }
                }
            }
            bean.setSelected(selected);
            if (onSelectChangedListener != null) {
                onSelectChangedListener.onSelectChanged(bean, selected);
            }
            adapter.notifyDataSetChanged();
        } else if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, bean);
        }
    }

    private static String displayName(ContactItemBean bean) {
        if (!TextUtils.isEmpty(bean.getRemark())) {
            return bean.getRemark();
        }
        if (!TextUtils.isEmpty(bean.getNickname())) {
            return bean.getNickname();
        }
        return bean.getId();
    }

    private class ContactAdapter extends ListRowsAdapter<ContactItemBean> {
        @Override
        protected List<ContactItemBean> source() {
            return data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            ContactItemBean bean = item(position);
            int pad = ScreenUtil.getPxByDp(12);
            LinearLayout row = newRow(context, Gravity.CENTER_VERTICAL, pad, pad / 2);
            row.setBackgroundColor(Color.WHITE);
            if (isSelectMode()) {
                CheckBox check = new CheckBox(context);
                check.setChecked(bean.isSelected());
                check.setClickable(false);
                check.setFocusable(false);
                row.addView(check);
            }
            int size = ScreenUtil.getPxByDp(40);
            row.addView(newAvatar(context, bean.getAvatarurl(), bean.isGroup()), new LayoutParams(size, size));
            TextView name = newText(context, displayName(bean), 16, Color.BLACK);
            name.setPadding(pad, 0, 0, 0);
            row.addView(name);
            return row;
        }
    }
}
