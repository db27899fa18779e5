/*
 * Inflated container that, once its children exist, collects the six title TextViews by id in
 * order. It hands them to its ItemImageViewManager child, which pairs them with its slots by
 * index. Layout, measuring and drawing all go to RelativeLayout, and drawing only adds a debug
 * log.
 */
package com.android.lockscreensetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemViewManager extends RelativeLayout {

    private static final String TAG = "ItemViewManager";
    private TextView mItemTitle1;
    private TextView mItemTitle2;
    private TextView mItemTitle3;
    private TextView mItemTitle4;
    private TextView mItemTitle5;
    private TextView mItemTitle6;
    private ItemImageViewManager mItemImageViewManager;
    private LinearLayout mTitleViewManager;

    private ArrayList<TextView> mTextView = new ArrayList<TextView>();

    private Paint mPaint = null;
    private float mScreenWidth = 0f;
    private float mScreenHeight = 0f;
    private float initX = 26;
    private float initY = 564;
    private float mOffset = 48f;
    private boolean isShow = false;
    private boolean hasSoftwareNavigationBar = false;
    String key = "showNavigationBar";

    public ItemViewManager(Context context) {
        super(context);
    }

    public ItemViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * note: onlayout after onmeasure.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Logs the fixed initX and initY values on every draw pass.
        Log.d(TAG, "dispatchDraw initX=" + initX + "initY=" + initY);
        super.dispatchDraw(canvas);
    }

    @SuppressWarnings("unused")
    private void getScreenSize() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleViewManager = (LinearLayout) findViewById(R.id.title);
        // The layout must contain an ItemImageViewManager with id itemview, or the cast or the
        // final setTitleView call fails.
        mItemImageViewManager = (ItemImageViewManager) findViewById(R.id.itemview);
        mItemTitle1 = (TextView) findViewById(R.id.item_title01);
        // Insertion order decides the pairing: item_title01 goes to slot 0 and item_title06 to
        // slot 5.
        mTextView.add(mItemTitle1);
        mItemTitle2 = (TextView) findViewById(R.id.item_title02);
        mTextView.add(mItemTitle2);
        mItemTitle3 = (TextView) findViewById(R.id.item_title03);
        mTextView.add(mItemTitle3);
        mItemTitle4 = (TextView) findViewById(R.id.item_title04);
        mTextView.add(mItemTitle4);
        mItemTitle5 = (TextView) findViewById(R.id.item_title05);
        mTextView.add(mItemTitle5);
        mItemTitle6 = (TextView) findViewById(R.id.item_title06);
        mTextView.add(mItemTitle6);
        // Runs at inflation, before any slot update writes to these title views.
        mItemImageViewManager.setTitleView(mTextView);
    }

}
