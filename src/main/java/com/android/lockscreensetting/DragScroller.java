package com.android.lockscreensetting;

/**
 * Auto-scrolls the drag view to the left or the right of the screen,
 * depending on where the drag view is dropped.
 */
public interface DragScroller {
    /**
     * The drag view has hit the left of the screen, so scroll to the left.
     */
    void scrollLeft();
    /**
     * The drag view has hit the right of the screen, so scroll to the right.
     */
    void scrollRight();
    /**
     * Called when the drag view enters a scroll region. A scroll region is a
     * portion of the screen that is reserved for scrolling.
     *
     * @param x X coordinate of the active drag
     * @param y Y coordinate of the active drag
     * @return true if we are interested in receiving scroll events for this drag
     *         operation
     */
    boolean onEnterScrollArea(int x, int y, int direction);
    /**
     * Called when the drag view exits the scroll region.
     *
     * @return false to cancel the scroll effect
     */
    boolean onExitScrollArea();
}
