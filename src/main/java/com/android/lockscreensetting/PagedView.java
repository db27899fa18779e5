/*
 * An abstract horizontal pager. Page i is laid out at i times the view's width, and scrollX
 * decides which page is seen. Subclasses supply syncPages and syncPageItems. Pages are built only
 * after setDataIsReady, via invalidatePageData. trackMotion turns a drag past the touch slop into
 * scrollTo calls, and a release into snapToPage. snapToPage starts the Scroller and posts
 * mSettleStep once per frame until the scroll ends; a settle that went past either end is then
 * mapped back to a real page. Each scrollTo calls screenScrolled, which fades the pages by their
 * distance from the centre.
 */
package com.android.lockscreensetting;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Pages side by side, one page width apart. A horizontal drag moves them; a release or a fling
 * settles on a page. With more than one page, paging cycles: past the last page comes the first,
 * and before the first the last.
 */
public abstract class PagedView extends ViewGroup {
    /**
     * Passed as the enabled flag to LOGI for cycling logs.
     */
    protected static final boolean DEBUG_CYCLE = false;
    /**
     * Integer.MIN_VALUE marks "no settle pending". It can't be mistaken for the -1 that a cycling
     * settle uses as a target.
     */
    private static final int INVALID_PAGE = Integer.MIN_VALUE;
    /**
     * Length of a settle animation, in milliseconds.
     */
    private static final int SETTLE_DURATION = 300;
    /** A release faster than this, in dp per second, turns the page whatever the distance. */
    private static final int FLING_THRESHOLD_VELOCITY = 500;

    protected boolean mFadeInAdjacentScreens = true;
    protected int mPageLayoutWidthGap;
    protected int mPageLayoutHeightGap;
    protected int mPageLayoutPaddingTop;
    protected int mPageLayoutPaddingBottom;
    protected int mPageLayoutPaddingLeft;
    protected int mPageLayoutPaddingRight;
    protected int mCellCountX;
    protected int mCellCountY;
    protected boolean mIsDataReady;
    protected float mDensity;
    protected int mMaxScrollX;
    /**
     * After a settle or invalidatePageData this is always between 0 and the page count minus 1, or
     * 0 when there are no pages.
     */
    private int mCurrentPage;

    /**
     * Target of the settle in progress. When cycling it can be -1 or the page count, which stand
     * for the copies drawn beyond either end.
     */
    private int mNextPage = INVALID_PAGE;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mFlingThresholdVelocity;
    private float mDownMotionX;
    private float mLastMotionX;
    private boolean mIsBeingDragged;

    /**
     * Steps the Scroller one frame at a time by re-posting itself. Once the Scroller is done, it
     * commits the target page.
     */
    private final Runnable mSettleStep = new Runnable() {
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postOnAnimation(this);
            } else if (mNextPage != INVALID_PAGE) {
                // A settle past either end lands on the real page at the other end.
                int count = getChildCount();
                // Maps the target back onto a real page: with 2 pages, a target of 2 gives (2 + 2)
                // % 2 = 0 and a target of -1 gives (-1 + 2) % 2 = 1.
                mCurrentPage = (mNextPage + count) % count;
                mNextPage = INVALID_PAGE;
                // Jumps from the spot beyond the end (640 for two 320 px pages) to the real page's
                // spot (0). Both spots show the same page, so there is no visible jump.
                scrollTo(mCurrentPage * getMeasuredWidth(), 0);
            }
        }
    };

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any PagedView attribute missing from the layout defaults to 0 px.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagedView, 0, 0);
        mPageLayoutWidthGap = a.getDimensionPixelSize(R.styleable.PagedView_pageLayoutWidthGap, 0);
        mPageLayoutHeightGap = a.getDimensionPixelSize(R.styleable.PagedView_pageLayoutHeightGap, 0);
        mPageLayoutPaddingTop = a.getDimensionPixelSize(R.styleable.PagedView_pageLayoutPaddingTop, 0);
        mPageLayoutPaddingBottom = a.getDimensionPixelSize(
                R.styleable.PagedView_pageLayoutPaddingBottom, 0);
        mPageLayoutPaddingLeft = a.getDimensionPixelSize(R.styleable.PagedView_pageLayoutPaddingLeft, 0);
        mPageLayoutPaddingRight = a.getDimensionPixelSize(
                R.styleable.PagedView_pageLayoutPaddingRight, 0);
        a.recycle();
        mDensity = getResources().getDisplayMetrics().density;
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The fling threshold is 500 dp/s turned into px/s, so at density 1 a release needs to be
        // faster than 500 px/s.
        mFlingThresholdVelocity = (int) (FLING_THRESHOLD_VELOCITY * mDensity);
    }

    static void LOGI(String tag, String msg, boolean enabled) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public abstract void syncPages();

    public abstract void syncPageItems(int page, boolean immediate);

    protected void setDataIsReady() {
        mIsDataReady = true;
    }

    protected boolean isDataReady() {
        return mIsDataReady;
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    /**
     * Builds the pages anew, fills each of them and shows the given page.
     */
    protected void invalidatePageData(int currentPage, boolean immediate) {
        // Before setDataIsReady nothing is built, and the requested page is not remembered.
        if (!mIsDataReady) {
            return;
        }
        // Stops any settle in progress so it can't finish and wrap against a page count that
        // syncPages is about to change.
        mScroller.forceFinished(true);
        mNextPage = INVALID_PAGE;
        syncPages();
        for (int i = 0; i < getChildCount(); i++) {
            // Only pages hold items; the view shown when there are none is no page.
            if (getPageAt(i) instanceof Page) {
                syncPageItems(i, immediate);
            }
        }
        // Clamps the page to the new count: asking for page 5 with 2 pages gives 1; with no pages
        // it gives 0.
        mCurrentPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));
        requestLayout();
    }

    protected boolean canCycleScreen() {
        // Cycling only applies with two or more pages; a single page always settles back to
        // itself.
        return getChildCount() > 1;
    }

    public void scrollLeft() {
        // Steps from the pending target if a settle is running, so pressing twice quickly moves
        // two pages.
        snapToPage((mNextPage != INVALID_PAGE ? mNextPage : mCurrentPage) - 1);
    }

    public void scrollRight() {
        snapToPage((mNextPage != INVALID_PAGE ? mNextPage : mCurrentPage) + 1);
    }

    /**
     * Settles on the page; when cycling, -1 and the page count stand for the last and the first
     * page drawn beyond the ends.
     */
    private void snapToPage(int page) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // When cycling, the target may sit one page beyond either end: with 2 pages, 3 becomes 2
        // and -3 becomes -1. Without cycling, the target is clamped to 0 through count - 1.
        mNextPage = canCycleScreen() ? Math.max(-1, Math.min(page, count))
                : Math.max(0, Math.min(page, count - 1));
        int startX = getScrollX();
        // The distance runs from the current scroll position to the target's position. Target -1
        // means -width, just left of page 0.
        mScroller.startScroll(startX, 0, mNextPage * getMeasuredWidth() - startX, 0,
                SETTLE_DURATION);
        // Removing the callback before posting keeps only one settle loop running, even when snaps
        // come in quickly.
        removeCallbacks(mSettleStep);
        postOnAnimation(mSettleStep);
    }

    /**
     * Where the page stands from the screen's centre, in page widths: 0 in the centre, towards 1
     * as it leaves to the left, towards -1 to the right.
     */
    protected float getScrollProgress(int screenCenter, View v, int page) {
        int pageWidth = v.getMeasuredWidth();
        if (pageWidth == 0) {
            return 0f;
        }
        // Measures from page i's centre. With 320 px pages and the screen centre at 160, page 1
        // (centre 480) gives (160 - 480) / 320 = -1. Clamping keeps pages further away at ±1.
        float progress = (screenCenter - (page * pageWidth + pageWidth / 2f)) / pageWidth;
        return Math.max(-1f, Math.min(progress, 1f));
    }

    /**
     * Called as the pages move; subclasses transform the pages here.
     */
    protected void screenScrolled(int screenCenter) {
        if (mFadeInAdjacentScreens) {
            for (int i = 0; i < getChildCount(); i++) {
                View page = getPageAt(i);
                // A page is fully opaque at the screen centre and fully transparent one page width
                // away.
                page.setAlpha(1f - Math.abs(getScrollProgress(screenCenter, page, i)));
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Every scroll refreshes the fading, whether it comes from a drag, a settle step or
        // layout.
        screenScrolled(x + getMeasuredWidth() / 2);
    }

    /**
     * Plays the click feedback on the view, then runs r.
     */
    protected void animateClickFeedback(View v, final Runnable r) {
        // r runs only from onAnimationEnd, so the action happens after the feedback has played.
        Animator anim = AnimatorInflater.loadAnimator(getContext(), R.anim.paged_view_click_feedback);
        anim.setTarget(v);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                r.run();
            }
        });
        anim.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the specs are used, not their modes. Every page is measured to exactly
        // the pager's size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int pageWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int pageHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(pageWidthSpec, pageHeightSpec);
        }
        setMeasuredDimension(width, height);
        // The scroll offset of the last page: 320 for two 320 px pages, 0 for one page or none.
        mMaxScrollX = Math.max(0, getChildCount() - 1) * width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Page i sits at i times the pager's width.
            page.layout(i * width, 0, i * width + page.getMeasuredWidth(), page.getMeasuredHeight());
        }
        // Snaps to the current page only when no settle or drag is in progress, so a layout pass
        // can't yank the pages away from under a finger or an animation.
        if (mNextPage == INVALID_PAGE && !mIsBeingDragged) {
            scrollTo(mCurrentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A DOWN that no child takes reaches both this method and onTouchEvent. trackMotion clears
        // the tracker on DOWN, so that event is still counted only once.
        trackMotion(ev);
        // Taps go on to the pages' items; a horizontal drag past the slop is taken here.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackMotion(ev);
        // Returning true keeps the rest of the gesture coming to the pager.
        return true;
    }

    private void trackMotion(MotionEvent ev) {
        // The tracker is obtained the first time it is needed and then kept for later gestures.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mVelocityTracker.clear();
            mDownMotionX = mLastMotionX = ev.getX();
        }
        mVelocityTracker.addMovement(ev);
        // With no pages, motion is still recorded, but nothing scrolls or settles.
        if (getChildCount() == 0) {
            return;
        }
        int width = getMeasuredWidth();
        if (action == MotionEvent.ACTION_MOVE) {
            // The slop is measured from where the finger went down. Once it is crossed, any settle
            // is stopped and its target forgotten, so the drag takes over from wherever the pages
            // are.
            if (!mIsBeingDragged && Math.abs(ev.getX() - mDownMotionX) > mTouchSlop) {
                mIsBeingDragged = true;
                // Resetting the last x here means the distance used to cross the slop doesn't
                // itself move the pages.
                mLastMotionX = ev.getX();
                removeCallbacks(mSettleStep);
                mScroller.forceFinished(true);
                mNextPage = INVALID_PAGE;
            }
            if (mIsBeingDragged) {
                // A finger moving left, so lastX is greater than x, raises scrollX and brings in
                // the next page.
                int x = getScrollX() + (int) (mLastMotionX - ev.getX());
                // Allows up to one page width past each end, where the wrapped pages are drawn:
                // -320 to 640 for two 320 px pages.
                scrollTo(Math.max(-width, Math.min(x, mMaxScrollX + width)), 0);
                mLastMotionX = ev.getX();
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mIsBeingDragged) {
            mIsBeingDragged = false;
            // Velocity is computed in pixels per second.
            mVelocityTracker.computeCurrentVelocity(1000);
            float velocity = mVelocityTracker.getXVelocity();
            float position = (float) getScrollX() / width;
            // Without a fling, the nearest page wins: scrollX 200 on 320 px pages gives position
            // 0.625, which rounds to page 1.
            int page = Math.round(position);
            // Only an UP can fling; a CANCEL always settles on the nearest page.
            if (action == MotionEvent.ACTION_UP && Math.abs(velocity) > mFlingThresholdVelocity) {
                // A leftward fling (negative velocity) goes to the page after the floor, and a
                // rightward one to the page before the ceiling. At scrollX 360 of two 320 px
                // pages, a quick leftward flick gives floor(1.125) + 1 = 2, which wraps to page 0.
                page = velocity < 0 ? (int) Math.floor(position) + 1 : (int) Math.ceil(position) - 1;
            }
            snapToPage(page);
        }
    }
}
