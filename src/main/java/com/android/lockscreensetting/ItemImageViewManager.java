/*
 * Creates six ItemImageView slots with ids 0 to 5 and places them evenly on a circle centred in
 * this frame, 60 degrees apart. One list order sets each child's id, its angle, and the title view
 * it is paired with, so list index and slot id are the same number. setTitleView,
 * setLockScreenSetting and updateIconBitmapAndTitle are passed on to every slot, and the first two
 * must come before the third. Only the attribute-set constructor builds the slots and reads the
 * size dimensions.
 */
package com.android.lockscreensetting;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * manager the 6 ItemImageView according circle show
 */
public class ItemImageViewManager extends FrameLayout {

    private static final String TAG = "ItemViewManager";
    private static final boolean DEBUG = false;

    private ItemImageView mItemView1;
    private ItemImageView mItemView2;
    private ItemImageView mItemView3;
    private ItemImageView mItemView4;
    private ItemImageView mItemView5;
    private ItemImageView mItemView6;

    private ArrayList<ComponentName> mAppComponentName = new ArrayList<ComponentName>();
    private String mAppComponentNameItem[] = { "lockscreen_conponentname_item1",
            "lockscreen_conponentname_item2", "lockscreen_conponentname_item3",
            "lockscreen_conponentname_item4", "lockscreen_conponentname_item5",
            "lockscreen_conponentname_item6" };

    private FrameLayout mAllItemView;
    private ArrayList<ItemImageView> mImageView = new ArrayList<ItemImageView>();
    private ArrayList<TextView> mTextView = new ArrayList<TextView>();
    private Context mContext;
    private AllAppsList mAllAppsList;

    /**
     * Radius in pixels from the frame centre to each slot centre; the constructor replaces this
     * default with a dimension resource.
     */
    private float circleR = 138f;
    int imageSourceWidth = 72;
    int imageSourceHeight = 72;

    public ItemImageViewManager(Context context) {
        super(context);
    }

    public ItemImageViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Slots can be created before the sizes are read because they are only positioned later,
        // in onLayout.
        init();
        setFocusable(true);
        Resources res = getContext().getResources();
        circleR = res.getDimensionPixelSize(R.dimen.item_circle);
        imageSourceWidth = res.getDimensionPixelSize(R.dimen.item_width);
        // The height also reads item_width, so every slot is laid out square.
        imageSourceHeight = res.getDimensionPixelSize(R.dimen.item_width);
    }

    private void init() {
        mItemView1 = new ItemImageView(mContext);
        mItemView1.setItemId(0);
        mImageView.add(mItemView1);
        addView(mItemView1);

        mItemView2 = new ItemImageView(mContext);
        mItemView2.setItemId(1);
        mImageView.add(mItemView2);
        addView(mItemView2);

        mItemView3 = new ItemImageView(mContext);
        mItemView3.setItemId(2);
        mImageView.add(mItemView3);
        addView(mItemView3);

        mItemView4 = new ItemImageView(mContext);
        mItemView4.setItemId(3);
        mImageView.add(mItemView4);
        addView(mItemView4);

        mItemView5 = new ItemImageView(mContext);
        mItemView5.setItemId(4);
        mImageView.add(mItemView5);
        addView(mItemView5);

        mItemView6 = new ItemImageView(mContext);
        mItemView6.setItemId(5);
        mImageView.add(mItemView6);
        addView(mItemView6);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super lays out the children first, and the loop below then moves each slot to its place
        // on the circle.
        super.onLayout(changed, left, top, right, bottom);
        // Centre in frame-local coordinates; the integer division drops the half pixel for odd
        // sizes.
        float centerX = (right - left) / 2;
        float centerY = (bottom - top) / 2;

        /* first ItemImageView degree is PI/6, rest is +PI/3 */
        float initDegree = (float) (Math.PI / 6f);
        float offsetDegree = (float) (Math.PI / 3);
        for (int i = 0; i < mImageView.size(); i++) {
            float degree = initDegree + i * offsetDegree;
            // Angles run counter-clockwise from the right: 30, 90, 150, 210, 270 and 330 degrees,
            // so slot 1 sits at the top and slot 4 at the bottom. Example with centre (300, 300),
            // radius 138 and width 72: slot 0 gets left = 0.866 × 138 + 300 − 36 ≈ 383, and top =
            // 300 − 0.5 × 138 − 36 = 195.
            int item_left = (int) ((float) Math.cos(degree) * circleR + centerX - imageSourceWidth / 2);
            int item_right = item_left + imageSourceWidth;
            // The sine is subtracted because screen y grows downward; this keeps positive angles
            // above the centre.
            int item_top = (int) (centerY - (float) Math.sin(degree) * circleR - imageSourceHeight / 2);
            int item_bottom = item_top + imageSourceHeight;
            mImageView.get(i).layout(item_left, item_top, item_right, item_bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void updateIconBitmapAndTitle() {
        for (int i = 0; i < mImageView.size(); i++) {
            mImageView.get(i).updateIconBitmapAndTitle();
        }
    }

    public void setTitleView(ArrayList<TextView> list) {
        // Each title is paired with the slot at the same index; the list may hold at most six
        // views, or mImageView.get throws.
        mTextView = list;
        for (int i = 0; i < mTextView.size(); i++) {
            mImageView.get(i).setTitleView(mTextView.get(i));
        }
    }

    public void setLockScreenSetting(LockScreenSetting lockScreenSetting) {
        for (int i = 0; i < mImageView.size(); i++) {
            mImageView.get(i).setLockScreenSetting(lockScreenSetting);
        }
    }

    public ItemImageView getItemImageView(int itemId) {
        // Ids outside 0 to 5 return null instead of throwing.
        if (itemId >= 0 && itemId < mImageView.size()) {
            return mImageView.get(itemId);
        }
        return null;
    }
}
