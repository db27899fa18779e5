package com.android.lockscreensetting;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The cell arithmetic of a page: cells of apps_customize_cell_width x apps_customize_cell_height
 * with gaps between them, inside the padding.
 */
public class PagedViewCellLayout extends ViewGroup {
    protected int mCellCountX;
    protected int mCellCountY;
    protected final int mCellWidth;
    protected final int mCellHeight;
    protected int mWidthGap;
    protected int mHeightGap;

    public PagedViewCellLayout(Context context) {
        this(context, null);
    }

    public PagedViewCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        mCellWidth = res.getDimensionPixelSize(R.dimen.apps_customize_cell_width);
        mCellHeight = res.getDimensionPixelSize(R.dimen.apps_customize_cell_height);
    }

    public void setGap(int widthGap, int heightGap) {
        mWidthGap = widthGap;
        mHeightGap = heightGap;
        requestLayout();
    }

    /**
     * Counts the cells that fit in width x height, padding and gaps taken off: at most the
     * maxima, at least one.
     */
    public void calculateCellCount(int width, int height, int maxCellCountX, int maxCellCountY) {
        mCellCountX = cellsThatFit(width - getPaddingLeft() - getPaddingRight(), mCellWidth,
                mWidthGap, maxCellCountX);
        mCellCountY = cellsThatFit(height - getPaddingTop() - getPaddingBottom(), mCellHeight,
                mHeightGap, maxCellCountY);
        requestLayout();
    }

    private static int cellsThatFit(int space, int cellSize, int gap, int maxCount) {
        // n cells take n * cellSize + (n - 1) * gap
        return Math.max(1, Math.min((space + gap) / (cellSize + gap), maxCount));
    }

    public int getCellCountX() {
        return mCellCountX;
    }

    public int getCellCountY() {
        return mCellCountY;
    }

    /**
     * Width of the grid with its padding.
     */
    public int getContentWidth() {
        return getPaddingLeft() + getPaddingRight() + mCellCountX * mCellWidth
                + Math.max(0, mCellCountX - 1) * mWidthGap;
    }

    private int getContentHeight() {
        return getPaddingTop() + getPaddingBottom() + mCellCountY * mCellHeight
                + Math.max(0, mCellCountY - 1) * mHeightGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getContentWidth(), widthMeasureSpec),
                resolveSize(getContentHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Holds no children; CellLayout lays its items in their cells.
    }
}
