/*
 * Decides per touch event whether the pager steals a drag from its children. Only MOVE events are
 * judged against the previous event's position. A mostly horizontal move is taken unless the pager
 * is already at its first or last page and the move points past that edge; in that case the child
 * keeps it. Otherwise ViewPager's own decision applies.
 */
package com.ellera.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 解决swipelayout和viewpager的滑动冲突问题。
 */
public class CstViewPager extends ViewPager {

    /**
     * The position of the previous event, updated on every event, so each check compares against
     * one step back, not against the down point.
     */
    public int lastX, lastY;


    public CstViewPager(Context context) {
        super(context);
    }

    public CstViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Uses three states: 1 forces interception, 0 defers to ViewPager, and -1 refuses it
        // outright.
        int intercepted = 0;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE: //只在move事件中进行判断
                // For example, a step of dx=20 and dy=5 counts as horizontal and sets 1, while
                // dx=5 and dy=20 leaves the choice to ViewPager.
                if (Math.abs(y - lastY) < Math.abs(x - lastX)) {
                    intercepted = 1;
                } else {
                    intercepted = 0;
                    break;
                }
                // A positive x step means the finger moves right, which on page 0 would go before
                // the first page.
                if (getCurrentItem() == 0 && x - lastX > 0 ) { //已经是头部了，还要往前滑
                    intercepted = -1;
                    break;
                }
                PagerAdapter adapter = getAdapter();
                // A negative x step on the last page would go past the end, so the child is left
                // to handle it.
                if (adapter != null && adapter.getCount() - 1 == getCurrentItem() && x - lastX < 0) {//已经是尾部了，还要往后滑
                    intercepted = -1;
                    break;
                }
            default:
                break;
        }
        lastX = x;
        lastY = y;
        // Called on every event so ViewPager keeps its drag state. Its own result can still force
        // interception, except at an edge, where the child keeps the move.
        boolean superIntercepted = super.onInterceptTouchEvent(event);
        // A refusal wins over anything ViewPager itself wanted.
        if (intercepted < 0) {
            return false;
        }
        if (intercepted == 0) {
            if (!superIntercepted) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }



}
