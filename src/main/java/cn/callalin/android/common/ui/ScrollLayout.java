/*
 * Horizontal pager that lays its children side by side, each a full page wide, and moves between
 * them through scrollX. onInterceptTouchEvent decides when a horizontal drag takes events away
 * from the children. onTouchEvent then follows the finger, and on release it either flings to the
 * neighbouring page or snaps to the nearest one, asking an optional over-scroll listener first at
 * the edges. scrollToPage starts a Scroller animation and sets currentPage at once; computeScroll
 * drives that animation and tells pageListener about the page only after the Scroller finishes.
 */
package cn.callalin.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

@SuppressWarnings({"unused"})
public class ScrollLayout extends ViewGroup {

    private int initialPage = 0;

    private Scroller scroller;

    private VelocityTracker velocityTracker;

    // Fling threshold in pixels per second, because velocity is computed with VELOCITY_UNITS =
    // 1000 ms.
    private static final int VELOCITY_SPEED = 600;

    private static final int VELOCITY_UNITS = 1000;

    private int touchState = TOUCH_STATE_REST;

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    private ItemSelectListener pageListener;

    private boolean canScrollPrevious = true;

    private boolean canScrollNext = true;

    private int currentPage;
    // Starts at -1 so that the first settle on page 0 is also reported, as onItemSelected(-1, 0).
    private int lastNotifiedPage = -1;

    private int touchSlop;

    // Shared by both touch methods: when the intercept path takes over a drag, onTouchEvent
    // continues from the position that the intercept recorded.
    private float downX;
    private float downY;

    // When true, a vertical move past the slop marks the gesture as vertical, and the layout stops
    // intercepting it; init sets it to false.
    private boolean verticalFirst;
    private volatile boolean isVerticalScrolling;

    private OverScrollListener overScrollListener;
    // Set during a drag past the first or last page, but only when an over-scroll listener exists;
    // reset on each ACTION_DOWN.
    private volatile boolean leftEdgeReached;
    private volatile boolean rightEdgeReached;

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollLayout(Context context) {
        super(context);
        init(context);
    }

    private void snapToPage() {
        final int width = this.getWidth();
        // Rounds to the nearest page; at width 400, scrollX 250 gives (250+200)/400 = 1. It needs
        // a non-zero width, so it works only after layout.
        final int whichPage = (this.getScrollX() + (width / 2)) / width;
        this.scrollToPage(whichPage);
    }

    private void init(Context context) {
        this.verticalFirst = false;
        this.scroller = new Scroller(context);
        this.currentPage = initialPage;
        this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    public final void scrollToPage(int pageNumber) {
        // Clamps to the valid pages; with no children the index ends up as 0.
        pageNumber = pageNumber > getChildCount() - 1 ? getChildCount() - 1 : pageNumber;
        pageNumber = pageNumber < 0 ? 0 : pageNumber;
        // When already aligned this does nothing, and currentPage stays as it was.
        if (this.getScrollX() != (this.getWidth() * pageNumber)) {
            if (this.pageListener != null) {
                // the listener is notified from computeScroll()
            }
            int dx = (this.getWidth() * pageNumber) - this.getScrollX();
            // Duration is 2ms per pixel, so a full 400px page takes 800ms.
            this.scroller.startScroll(this.getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
            // Set at the start of the animation, so a fling during the animation counts from the
            // target page.
            this.currentPage = pageNumber;
            this.invalidate();
        }
    }

    public final void setPageChangeListener(ItemSelectListener pageChangeListener) {
        this.pageListener = pageChangeListener;
    }

    @Override
    public void computeScroll() {
        // Called on each draw: while the Scroller runs, it scrolls and asks for another frame. The
        // page callback fires once, on the first pass after the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            // 需要重绘
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (pageListener != null && currentPage != lastNotifiedPage) {
            // currentPage有变化，执行回调对象中的方法
            pageListener.onItemSelected(lastNotifiedPage, currentPage);
            lastNotifiedPage = currentPage;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * 当action move的时候，判断是否横向滑动
         */
        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE) && (isVerticalScrolling)) {
            // 如果正在纵向滑动，直接返回
            return false;
        }
        // Once a horizontal drag has been claimed, later moves go straight to onTouchEvent.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
            return true;
        }
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                isVerticalScrolling = false;
                // Touching down while a scroll animation is still running claims the gesture
                // immediately.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not from the previous event, so slow drifts also
                // add up to the slop.
                final int xDiff = (int) Math.abs(downX - x);
                final int yDiff = (int) Math.abs(downY - y);
                if (verticalFirst) {
                    if (yDiff > touchSlop) {
                        // 纵向直接滑动
                        isVerticalScrolling = true;
                    } else if (xDiff > touchSlop) {
                        // 否则就横向滑动
                        touchState = TOUCH_STATE_SCROLLING;
                    }
                } else {
                    if (xDiff > touchSlop) {
                        touchState = TOUCH_STATE_SCROLLING;
                    }
                }
                break;
        }
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right at their measured widths; GONE children take no space.
        int xPos = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(xPos, 0, xPos + childWidth, child.getMeasuredHeight());
                xPos += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Both dimensions must be EXACTLY, so the parent has to give a fixed or match-parent size;
        // anything else throws.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }
        // The children are given the same width and height as this layout
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Keeps the current page aligned after a resize; on page 2, a width change to 600 gives
        // scrollX 1200.
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event is recorded so that the release velocity reflects the whole drag.
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                /*
                 * If being flinged and user touches, stop the fling. isFinished
                 * will be false if being flinged.
                 */
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                leftEdgeReached = false;
                rightEdgeReached = false;

                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward the next page.
                final int deltaX = (int) (downX - x);
                if (deltaX != 0) {
                    if (currentPage == 0) {
                        if (deltaX < 0) {
                            // Dragging past the first page is allowed only while canScrollPrevious
                            // is true.
                            if (canScrollPrevious) {
                                scrollBy(deltaX, 0);
                                if (overScrollListener != null && !leftEdgeReached) {
                                    leftEdgeReached = true;
                                }
                            }
                        } else {
                            scrollBy(deltaX, 0);
                        }
                    } else if (currentPage == getChildCount() - 1) {
                        if (deltaX > 0) {
                            if (canScrollNext) {
                                scrollBy(deltaX, 0);
                                if (overScrollListener != null && !rightEdgeReached) {
                                    rightEdgeReached = true;
                                }
                            }
                        } else {
                            scrollBy(deltaX, 0);
                        }
                    } else {
                        scrollBy(deltaX, 0);
                    }
                    // Resetting the anchor makes each move apply only the distance since the
                    // previous event.
                    downX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(VELOCITY_UNITS);
                // Positive when the finger moved right, which leads back to the previous page.
                final int velocityX = (int) velocityTracker.getXVelocity();

                if (velocityX > VELOCITY_SPEED && currentPage > 0) {
                    // Fling hard enough to move left
                    scrollToPage(currentPage - 1);

                } else if (velocityX < -VELOCITY_SPEED && currentPage < (getChildCount() - 1)) {
                    // Fling hard enough to move right
                    scrollToPage(currentPage + 1);

                } else {
                    if (overScrollListener != null) {
                        boolean shouldReset = true;
                        // Scroll position at which the current page starts.
                        int x2 = getWidth() * currentPage;
                        // The over-scroll listener is consulted only when the view sits past the
                        // edge it was dragged over: left of the first page's start or right of the
                        // last page's start. A true return value means the listener handled it and
                        // the snap is skipped.
                        if (getScrollX() == x2) {
                            // Already aligned, so snapping does nothing.
                            snapToPage();
                        } else {
                            if (leftEdgeReached && getScrollX() < x2) {
                                shouldReset = !overScrollListener.onFirstPageOverScroll();
                            } else if (rightEdgeReached && getScrollX() > x2) {
                                shouldReset = !overScrollListener.onLastPageOverScroll();
                            }
                            if (shouldReset) {
                                snapToPage();
                            }
                        }
                    } else {
                        snapToPage();
                    }
                }
                // The tracker is returned after each completed gesture, and the next event obtains
                // a fresh one.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
        }
        // Always consumes the event, so the gesture continues to be delivered here.
        return true;
    }

}
