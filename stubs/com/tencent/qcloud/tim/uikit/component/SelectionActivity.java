// Stand-in for the Tencent IM UI kit (TUIKit, not available here): a screen that lists the bundle's "list" under its "title", marks "default_select_item_index" and returns the tapped row's index (an Integer) to the listener, then closes. Needs a manifest entry.
package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

import java.util.ArrayList;

public class SelectionActivity extends Activity {
    /** Hand-off from startListSelection to the screen it starts. */
    private static OnResultReturnListener pendingListener;
    private OnResultReturnListener onResultReturnListener;

    public interface OnResultReturnListener {
        void onReturn(Object result);
    }

    public static void startListSelection(Context context, Bundle bundle, OnResultReturnListener listener) {
        Intent intent = new Intent(context, SelectionActivity.class);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        pendingListener = listener;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onResultReturnListener = pendingListener;
        pendingListener = null;
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        titleBar.setTitle(extras.getString("title"), ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightIcon().setVisibility(View.GONE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(titleBar);
        ArrayList<String> list = extras.getStringArrayList("list");
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                list != null ? list : new ArrayList<String>()));
        int selected = extras.getInt("default_select_item_index", -1);
        if (list != null && selected >= 0 && selected < list.size()) {
            listView.setItemChecked(selected, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onResultReturnListener != null) {
                    onResultReturnListener.onReturn(Integer.valueOf(position));
                }
                finish();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
