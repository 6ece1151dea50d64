/*
 * Shows a content row with swipe-revealed menu children. Child 0 is the content and sets the
 * measured width; the other children are laid out beside it, to the right when leftSwipe is set or
 * to the left otherwise, and their widths add up to menuWidth. dispatchTouchEvent scrolls the
 * whole layout with the finger, clamped to the menu width. On up or cancel, fling speed or a 40%
 * threshold picks openMenu or closeMenu, which animate scrollX. The static viewCache tracks the
 * one open row, and the static isTouching flag lets only one instance take a gesture at a time.
 */
package com.ellera.swipemenulib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.ellera.chuangyiyabox.R;

public class SwipeMenuLayout extends ViewGroup {
    /**
     * Set to the first visible child during onMeasure. Its long-click is turned off while the menu
     * is open.
     */
    public View contentView;
    /**
     * The pointer seen at down, used to read the fling velocity on up.
     */
    public int pointerId;
    public int maxVelocity;
    public int touchSlop;
    /**
     * Stores raw screen coordinates, so scrolling this view does not shift the reference point.
     */
    public PointF lastPoint = new PointF();
    public VelocityTracker velocityTracker;
    public boolean swipeEnable;
    public boolean ios;
    public boolean leftSwipe;
    /**
     * Recomputed in onMeasure as 40% of menuWidth; for example, a menuWidth of 250 gives 100.
     */
    public int swipeThreshold;
    public int menuWidth;
    /**
     * Reset to true on down and cleared once any single move step exceeds touchSlop, not the total
     * travel.
     */
    public boolean isClick = true;
    public PointF firstPoint = new PointF();
    /**
     * Set on up or cancel when total horizontal travel since down exceeds touchSlop.
     * onInterceptTouchEvent then reads it for that same up.
     */
    public boolean hasMoved;

    public int maxChildHeight;
    /**
     * 当前已经展开的View
     */
    public static SwipeMenuLayout viewCache;

    /**
     * Returns whichever instance opened last, or null after it closes or is detached.
     */
    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }

    /**
     * 点击时禁用子View事件
     */
    public boolean isIosInterceptTouch;
    /**
     * Static, so it is shared by every SwipeMenuLayout. A second down anywhere is rejected until
     * the current gesture ends.
     */
    public static boolean isTouching;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts with all three flags true, then overrides only the flags present in the XML
     * attributes.
     */
    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        // init value
        swipeEnable = true;
        ios = true;
        leftSwipe = true;


        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SwipeMenuLayout,
                defStyleAttr, 0);
        int count = ta.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.SwipeMenuLayout_swipeEnable) {
                swipeEnable = ta.getBoolean(attr, true);

            } else if (attr == R.styleable.SwipeMenuLayout_ios) {
                ios = ta.getBoolean(attr, true);
            } else if (attr == R.styleable.SwipeMenuLayout_leftSwipe) {
                leftSwipe = ta.getBoolean(attr, true);
            }
        }
        // The TypedArray must be recycled after the loop and not read again.
        ta.recycle();
    }


    /**
     * 让高度为MATCH_PARENT的子View以本布局的测量高度重新测量
     */
    public final void measureMatchParentChildren(int childCount, int widthMeasureSpec) {
        // Builds one EXACTLY height spec from this layout's own measured height, shared by every
        // match_parent child.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // The cast relies on generateLayoutParams creating MarginLayoutParams for every child.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (lp.height != LayoutParams.MATCH_PARENT) {
                continue;
            }

            // The child's measured width is pinned for the remeasure, so only its height changes.
            // The layout width is then restored.
            int oldWidth = lp.width;
            lp.width = child.getMeasuredWidth();
            measureChildWithMargins(child, widthMeasureSpec, 0, childHeightMeasureSpec, 0);
            lp.width = oldWidth;

        }
    }

    /**
     * 关闭展开的试图
     */
    public void dismissIfCached() {
        // Unlike closeMenu, this jumps straight back to scroll 0 without animating, and it acts
        // only on the cached open instance.
        if (this == viewCache) {
            cancelAnimators();
            viewCache.scrollTo(0, 0);
            viewCache = null;
        }
    }


    public void closeMenu() {
        // The cache is cleared at once, but menuOpen only turns false when the animation ends.
        viewCache = null;
        if (contentView != null) {
            contentView.setLongClickable(true);
        }
        cancelAnimators();
        // Animates from the current scroll, so a half-dragged row slides back from where it is.
        closeAnimator = ValueAnimator.ofInt(getScrollX(), 0);
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((int) animation.getAnimatedValue(), 0);
            }
        });
        closeAnimator.setInterpolator(new AccelerateInterpolator());

        closeAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                menuOpen = false;
            }
        });
        closeAnimator.setDuration(300).start();
    }

    public boolean menuOpen;
    public ValueAnimator openAnimator;
    public ValueAnimator closeAnimator;

    public void openMenu() {
        // Registers this row as the open one before animating, so the next down on another row
        // will close it.
        viewCache = this;
        if (contentView != null) {
            contentView.setLongClickable(false);
        }
        cancelAnimators();
        // The target is +menuWidth or -menuWidth. With a menuWidth of 200 and leftSwipe, the row
        // scrolls to 200, and OvershootInterpolator passes that briefly before settling.
        openAnimator = ValueAnimator.ofInt(getScrollX(), leftSwipe ? menuWidth : -menuWidth);
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((int) animation.getAnimatedValue(), 0);
            }
        });
        openAnimator.setInterpolator(new OvershootInterpolator());
        openAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                menuOpen = true;
            }
        });
        openAnimator.setDuration(300).start();
    }

    /**
     * 取消动画，防止动画重叠
     */
    public final void cancelAnimators() {
        // Only a running animator is cancelled, so a new open or close never competes with an
        // older one over scrollX.
        if (closeAnimator != null && closeAnimator.isRunning()) {
            closeAnimator.cancel();
        }
        if (openAnimator != null && openAnimator.isRunning()) {
            openAnimator.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With swiping off, events pass straight to the normal ViewGroup dispatch and no velocity
        // is tracked.
        if (!swipeEnable) {
            return super.dispatchTouchEvent(ev);
        }
        // Obtained lazily per gesture and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        final VelocityTracker velocityTracker = this.velocityTracker;
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                hasMoved = false;
                isClick = true;
                isIosInterceptTouch = false;
                if (isTouching) { // 如果有别的指头摸过了，那么就return false。这样后续的move, up事件也不会收到。
                    return false;
                } else {
                    isTouching = true;
                }
                // lastPoint moves with every event. firstPoint keeps the down position for checks on
                // total travel.
                lastPoint.set(ev.getRawX(), ev.getRawY());
                firstPoint.set(ev.getRawX(), ev.getRawY());
                // 已有展开的菜单时：关闭其他菜单，并阻止父布局拦截事件
                if(viewCache!=null){
                    // Touching another row while one is open closes that one; in ios mode, this
                    // whole gesture then only closes it.
                    if (viewCache != this) {
                        viewCache.closeMenu();
                        isIosInterceptTouch = ios;
                    }
                    // Even when the open row itself is touched, the parent may not intercept, so
                    // the row can be dragged shut.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // Only the first pointer is tracked.
                pointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // dx is positive when the finger moves left. For example, going from raw x 300 to
                // 280 gives dx 20, which scrolls the content 20 px left and reveals the right-hand
                // menu.
                float dx = lastPoint.x - ev.getRawX();
                if (isIosInterceptTouch) {
                    // 关闭后不能立即执行侧滑事件
                    return super.dispatchTouchEvent(ev);
                }
                if (Math.abs(dx) > 10f || Math.abs(getScrollX()) > 10) {
                    // 防止侧滑时上下滚动
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (Math.abs(dx) > touchSlop) {
                    isClick = false;
                }
                scrollBy((int) dx, 0);
                // Clamps the scroll to the menu range. With a menuWidth of 200, a scroll of 190
                // plus a dx of 30 gives 220, which is cut back to 200.
                if (leftSwipe) {
                    // deltaX大于maxWidth后滑动到该位置
                    if (getScrollX() < 0) {
                        scrollTo(0, 0);
                    }
                    if (getScrollX() > menuWidth) {
                        scrollTo(menuWidth, 0);
                    }
                } else {
                    if (getScrollX() < -menuWidth) {
                        scrollTo(-menuWidth, 0);
                    }
                    if (getScrollX() > 0) {
                        scrollTo(0, 0);
                    }
                }
                lastPoint.set(ev.getRawX(), ev.getRawY());
                // Returns here so the shared dispatch at the end is not reached a second time for
                // this move.
                return super.dispatchTouchEvent(ev);

            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (Math.abs(ev.getRawX() - firstPoint.x) > touchSlop) {
                    hasMoved = true;
                }
                // In ios mode, a gesture that only closed another row leaves this row's state
                // untouched.
                if (!isIosInterceptTouch) {
                    // Velocity is measured in pixels per second and capped at the system's maximum
                    // fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    float xVelocity = velocityTracker.getXVelocity(pointerId);
                    // A fling faster than 1000 px/s decides by direction; a negative speed means
                    // the finger moved left. Slower releases fall back to the threshold. For
                    // example, with a menuWidth of 200 (threshold 80), a scroll of 90 opens and 70
                    // closes.
                    if (Math.abs(xVelocity) > 1000) {
                        if (xVelocity < -1000) {
                            if (leftSwipe) {
                                openMenu();
                            } else {
                                closeMenu();
                            }
                        } else {
                            if (leftSwipe) {
                                closeMenu();
                            } else {
                                openMenu();
                            }
                        }
                    } else {
                        if (Math.abs(getScrollX()) > swipeThreshold) {
                            openMenu();
                        } else {
                            closeMenu();
                        }
                    }
                }
                // The tracker is released after each gesture, and the next down obtains a new one.
                if (this.velocityTracker != null) {
                    this.velocityTracker.clear();
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                // Clearing the static flag lets the next down on any instance be accepted.
                isTouching = false;
                break;


        }

        return super.dispatchTouchEvent(ev);
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // MarginLayoutParams are required because the measure code casts child layout params to
        // that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDetachedFromWindow() {
        // A row removed while open closes itself and clears the static cache, so viewCache does
        // not keep pointing at a detached view.
        if (this == viewCache) {
            viewCache.closeMenu();
            viewCache = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Once total travel from down passes touchSlop, this layout takes the gesture and
                // children receive a cancel.
                if (Math.abs(ev.getRawX() - firstPoint.x) > touchSlop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (leftSwipe) {
                    if (getScrollX() > touchSlop) {
                        // The content spans from 0 to width minus scroll in these coordinates. For
                        // example, with a width of 1000 and a scroll of 200, any x below 800 lands
                        // on the content, not the menu.
                        if (ev.getX() < getWidth() - getScrollX()) {
                            // 防止侧滑菜单展开情况下触摸内容部分还可以触发Item事件问题，并关闭Menu
                            if (isClick) {
                                closeMenu();
                            }
                            return true;
                        }
                    }
                } else {
                    // With right-swipe, the menu sits on the left, so the content starts at x
                    // equal to minus the scroll.
                    if (-getScrollX() > touchSlop) {
                        if (ev.getX() > -getScrollX()) {
                            if (isClick) {
                                closeMenu();
                            }
                            return true;
                        }
                    }
                }
                // dispatchTouchEvent has already set hasMoved for this up, so a drag that ends
                // over a child does not click it.
                if (hasMoved) {
                    return true;
                }
                break;
        }
        if (isIosInterceptTouch) {
            // IOS阻塞点击事件
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child 0 starts at the left padding. Later children follow to its right, or with
        // right-swipe they stack leftward into negative x. For example, with a content width of
        // 1000 and menus of 100 and 150, left-swipe places them at 1000–1100 and 1100–1250, and
        // right-swipe at -100–0 and -250 to -100.
        int childCount = getChildCount();
        int left = getPaddingLeft();

        int tempLeft1 = getPaddingLeft();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                if (i == 0) {
                    childView.layout(left, getPaddingTop(), left + childView.getMeasuredWidth(), getPaddingTop()
                            + childView.getMeasuredHeight());
                    left = left + childView.getMeasuredWidth();
                } else {
                    if (leftSwipe) {
                        childView.layout(left, getPaddingTop(), left + childView.getMeasuredWidth(), getPaddingTop()
                                + childView.getMeasuredHeight());
                        left = left + childView.getMeasuredWidth();
                    } else {
                        childView.layout(tempLeft1 - childView.getMeasuredWidth(), getPaddingTop(), tempLeft1, getPaddingTop()
                                + childView.getMeasuredHeight());
                        tempLeft1 = tempLeft1 - childView.getMeasuredWidth();
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is only provisional; setMeasuredDimension below replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The layout and every child are made clickable, so each receives the full down, move and
        // up stream.
        setClickable(true);
        int mainWidth = 0;
        boolean needsMeasure = false;
        menuWidth = 0;
        maxChildHeight = 0;
        final int childCount = getChildCount();
        // A match_parent child needs a second pass only when this layout's height is not fixed by
        // its parent.
        final boolean measureMatchParentChildren =
                MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setClickable(true);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
                if (measureMatchParentChildren && lp.height == LayoutParams.MATCH_PARENT) {
                    needsMeasure = true;
                }
                // Every visible child after the first adds its width to the menu; the first
                // becomes contentView.
                if (i > 0) {
                    menuWidth += child.getMeasuredWidth();
                } else {
                    contentView = child;
                    mainWidth = child.getMeasuredWidth();
                }
            }
        }

        // The measured width covers only the content and padding. The menus lie outside the bounds
        // and are reached by scrolling.
        setMeasuredDimension(getPaddingLeft() + getPaddingRight() + mainWidth, maxChildHeight
                + getPaddingTop() + getPaddingBottom());
        swipeThreshold = menuWidth * 4 / 10;
        if (needsMeasure) {
            measureMatchParentChildren(childCount, widthMeasureSpec);

        }
    }

    @Override
    public boolean performLongClick() {
        // Any row that is open by more than touchSlop swallows the long press.
        if (Math.abs(getScrollX()) > touchSlop) {
            // 如果打开了左滑或者右滑布局，这里应该屏蔽掉长按事件的触发
            return false;
        }
        return super.performLongClick();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        // This takes effect from the next touch event, because dispatchTouchEvent and
        // onInterceptTouchEvent check the flag each time.
        this.swipeEnable = swipeEnable;
    }
}
