/*
 * One page of the app picker. The page's grid size is either worked out by calculateCellCount or
 * set directly by setGridSize. addViewToCellLayout places each item in a cell, and items that
 * don't fit inside the grid are left out. onMeasure sizes each child to the cells it spans.
 * onLayout sets the grid in the middle of the page horizontally and puts each child at its cell's
 * offset. The Page methods at the end just pass through to the matching ViewGroup calls.
 */
package com.android.lockscreensetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the app picker: a grid that lays each child in its cell.
 */
public class CellLayout extends PagedViewCellLayout implements Page {

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the counts that calculateCellCount worked out, so the later of the two calls wins.
     */
    public void setGridSize(int x, int y) {
        mCellCountX = x;
        mCellCountY = y;
        requestLayout();
    }

    /**
     * Adds the child in its cell; adds nothing when the cell is outside the grid.
     */
    public void addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells) {
        // The span has to end inside the grid. In a 4 x 4 grid, cellX 3 with cellHSpan 2 ends at 5
        // > 4, so the child is dropped without an error.
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > mCellCountX
                || params.cellY + params.cellVSpan > mCellCountY) {
            return;
        }
        child.setId(childId);
        addView(child, index, params);
    }

    public void enableHardwareLayers() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A span of n cells also covers the n - 1 gaps between them. With cells 80 wide and a
            // 10 gap, a span of 2 is measured exactly 170 wide; a span of 1 is exactly one cell.
            child.measure(MeasureSpec.makeMeasureSpec(
                    lp.cellHSpan * mCellWidth + (lp.cellHSpan - 1) * mWidthGap, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                    lp.cellVSpan * mCellHeight + (lp.cellVSpan - 1) * mHeightGap, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The grid stands in the middle of the page.
        int gridLeft = Math.max(0, (getMeasuredWidth() - getContentWidth()) / 2) + getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A child's cell index times one cell plus one gap gives its offset. The fifth child
            // of a 4-wide grid is at cellX 1, cellY 1, which lands at 80, 96 with 80 x 96 cells
            // and no gaps.
            int childLeft = gridLeft + lp.cellX * (mCellWidth + mWidthGap);
            int childTop = getPaddingTop() + lp.cellY * (mCellHeight + mHeightGap);
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
    }

    /**
     * These Page methods let PagedView code treat a page's items without knowing that the page is
     * a ViewGroup.
     */
    public View getChildOnPageAt(int i) {
        return getChildAt(i);
    }

    public int getPageChildCount() {
        return getChildCount();
    }

    public int indexOfChildOnPage(View v) {
        return indexOfChild(v);
    }

    public void removeAllViewsOnPage() {
        removeAllViews();
    }

    public void removeViewOnPageAt(int i) {
        removeViewAt(i);
    }

    /**
     * The cell of a child and how many cells it spans.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Cell coordinates and spans are counted in cells, not pixels. They are read both by the
         * bounds check and by measuring and layout.
         */
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // Measuring and layout here use only the cell fields, so the MATCH_PARENT sizes passed
            // to the superclass have no effect on where or how big the child is.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
