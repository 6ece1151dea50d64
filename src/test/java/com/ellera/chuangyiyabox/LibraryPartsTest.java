package com.ellera.chuangyiyabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.ellera.chuangyiyabox.im.contact.NewFriendRecyclerViewAdapter;
import com.ellera.chuangyiyabox.ui.activity.TestActivity;
import com.ellera.chuangyiyabox.ui.fragment.MeFragment;
import com.ellera.framework.db.NewFriend;
import com.ellera.framework.view.DialogView;
import com.ellera.swipemenulib.CstViewPager;
import com.ellera.swipemenulib.SwipeMenuLayout;
import com.tencent.imsdk.TIMUserProfile;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.chat.DialogManager;
import app.chat.KeyboardHelper;
import io.flutter.embedding.android.FlutterActivity;

/** The library parts. */
public class LibraryPartsTest extends AppTest {

    static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void newFriendRowSwipesOpenClosesAndDeleteDismissesIt() {
        MainActivity main = start(MainActivity.class);
        NewFriend request = new NewFriend();
        request.setSaveTime(1600000000L);
        NewFriendRecyclerViewAdapter adapter = new NewFriendRecyclerViewAdapter(main, List.of(request),
                List.of(new TIMUserProfile()));
        int[] deleted = {-1};
        adapter.setDeleteListener((position, profile) -> deleted[0] = position);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(main), 0);
        adapter.bindViewHolder(holder, 0);
        SwipeMenuLayout row = (SwipeMenuLayout) holder.itemView;
        assertTrue(row.swipeEnable && !row.ios && row.leftSwipe); // ios="false" in the row (default true)
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        View delete = row.findViewById(R.id.btnDelete);
        assertEquals(delete.getMeasuredWidth(), row.menuWidth);
        assertEquals(480, row.getMeasuredWidth());

        row.openMenu();
        animate();
        assertSame(row, SwipeMenuLayout.getViewCache());
        assertTrue(row.menuOpen && row.getScrollX() == row.menuWidth);
        row.closeMenu();
        assertNull(SwipeMenuLayout.getViewCache());
        animate();
        assertTrue(!row.menuOpen && row.getScrollX() == 0);

        row.openMenu();
        animate();
        delete.performClick(); // snaps shut at once, then reports the row
        assertTrue(row.getScrollX() == 0 && SwipeMenuLayout.getViewCache() == null);
        assertEquals(0, deleted[0]);

        SwipeMenuLayout built = new SwipeMenuLayout(main); // a row built in code, its children added without params
        built.addView(new View(main));
        built.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
    }

    @Test
    public void viewPagerLeavesEdgeSwipesToItsChild() {
        MainActivity main = start(MainActivity.class);
        CstViewPager pager = new CstViewPager(main);
        main.addContentView(pager, new ViewGroup.LayoutParams(480, 800)); // in a window, so the pages are made
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        assertTrue(!intercepts(pager, 0, 10, 0)); // first page, swiping right
        assertTrue(intercepts(pager, 0, -10, 0));
        assertTrue(!intercepts(pager, 2, -10, 0)); // last page, swiping left
        assertTrue(!intercepts(pager, 1, 2, 10)); // mostly vertical
        // past ViewPager's own drag slop
        assertTrue(!intercepts(pager, 0, 100, 0) && !intercepts(pager, 2, -100, 0));
        assertTrue(intercepts(pager, 0, -100, 0));
    }

    /** A move after a down, on the given page. */
    static boolean intercepts(CstViewPager pager, int page, float dx, float dy) {
        pager.setCurrentItem(page, false);
        pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
        return pager.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 240 + dx, 400 + dy, 0));
    }

    @Test
    public void dialogManagerShowsADialogOnceAndDismissesIt() {
        DialogManager manager = DialogManager.getInstance();
        DialogView dialog = manager.createDialog(start(MainActivity.class), R.layout.cyygame_layout);
        assertNotNull(dialog.findViewById(R.id.game_layout));
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        manager.showDialog(dialog);
        manager.showDialog(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(List.of(dialog), ShadowDialog.getShownDialogs());
        manager.dismissDialog(dialog);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void keyboardHelperHidesTheKeyboardOfAnActivity() {
        MainActivity main = start(MainActivity.class);
        InputMethodManager input = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.showSoftInput(main.getWindow().getDecorView(), 0);
        KeyboardHelper.getInstance().hideKeyboard(app); // as AppManager.init calls it: no window, nothing happens
        assertTrue(shadowOf(input).isSoftInputVisible());
        KeyboardHelper.getInstance().hideKeyboard(main);
        assertTrue(!shadowOf(input).isSoftInputVisible());
    }

    @Test
    public void testActivityAndMeFragmentStart() {
        TestActivity test = start(TestActivity.class);
        assertTrue(test instanceof FlutterActivity && test.getFlutterEngine() != null);

        MainActivity main = start(MainActivity.class);
        MeFragment me = new MeFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.mframe_layout, me).commitNow();
        assertTrue(me.getView() instanceof FrameLayout && me.isResumed());
    }
}
