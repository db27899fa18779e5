/*
 * Shows one lock-screen shortcut slot as a clickable icon whose app choice is kept in a system
 * setting, one key per slot. updateIconBitmapAndTitle reads that setting and resolves the stored
 * component through the app list obtained from LockScreenSetting. It then pushes the icon to this
 * view, and a scaled copy plus the label to the paired title view. A click clears a filled slot,
 * or asks LockScreenSetting to show the app list for an empty one. setItemId, setTitleView and
 * setLockScreenSetting must all be called before the first update or click, since both paths use
 * the title view and the settings object without checks.
 */
package com.android.lockscreensetting;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemImageView extends ImageView implements View.OnClickListener {
    private static final String TAG = "ItemImageView";
    private static final boolean DEBUG = false;

    private Context mContext;
    /**
     * Slots 4 and 5 are fixed: they get built-in icons, never read or write a setting, draw no
     * delete badge and ignore clicks once filled.
     */
    private final int RING_MODE_ID = 5;
    private final int UNLOCK_ID = 4;
    /**
     * Selects both the settings key in mAppComponentNameItem and whether the slot is fixed; values
     * run 0 to 5, since a larger one would index past the six keys.
     */
    private int mItemId = 0;
    private Bitmap mBmpNone;

    private Bitmap mSourceBitmap;
    private CharSequence mTitle;
    private TextView mTitleView;
    private Bitmap mDeleteBitmap;

    private LockScreenSetting mLockScreenSetting;
    /**
     * Settings keys indexed by slot id; a stored value of "0" or no value at all means the slot is
     * empty.
     */
    private String mAppComponentNameItem[] = { "lockscreen_conponentname_item1",
            "lockscreen_conponentname_item2", "lockscreen_conponentname_item3",
            "lockscreen_conponentname_item4", "lockscreen_conponentname_item5",
            "lockscreen_conponentname_item6" };
    private Paint paint;
    private AllAppsList mAllAppsList;

    /**
     * x and y position of the delete image.
     */
    private int mDeleteX = 37;
    private int mDeleteY = 0;
    private Bitmap mDeleteBitmapIcon;

    public ItemImageView(Context context) {
        super(context);
        mContext = context;

        setImageResource(R.drawable.ic_add_changeable);
        Resources res = getResources();
        Drawable deleteIcon = res.getDrawable(R.drawable.ic_delete_changeable);
        /* can be configure it at xml file */
        mDeleteX = res.getDimensionPixelSize(R.dimen.item_delete_x);
        // The badge position in pixels comes from dimension resources, replacing the field
        // defaults.
        mDeleteY = res.getDimensionPixelSize(R.dimen.item_delete_y);
        setOnClickListener(this);

        // Converted once here, so onDraw only has to call drawBitmap.
        mDeleteBitmapIcon = drawableToBitmap(deleteIcon);

        // Placeholder shown as the title's start icon whenever the slot is empty.
        mBmpNone = BitmapFactory.decodeResource(res, R.drawable.ic_none);
        paint = new Paint();
        // Bitmap filtering smooths the badge if it is drawn scaled.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public ItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSourceBitmap != null) {
            // The badge marks only slots the user can clear, matching the checks in onClick.
            if (mDeleteBitmapIcon != null && mItemId != UNLOCK_ID && mItemId != RING_MODE_ID) {
                canvas.drawBitmap(mDeleteBitmapIcon, mDeleteX, mDeleteY, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables get the 2-byte RGB_565 format, and anything with transparency keeps its
        // alpha in ARGB_8888. The size comes from the intrinsic width and height, so the drawable
        // must report a positive size or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // With no density set, the bitmap is drawn at its own pixel size without density scaling.
        bitmap.setDensity(Bitmap.DENSITY_NONE);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        if (mSourceBitmap != null) {
            // A filled fixed slot cannot be cleared.
            if (mItemId == UNLOCK_ID || mItemId == RING_MODE_ID) {
                return;
            }
            // "0" is one of the two values updateIconBitmapAndTitle reads back as an empty slot.
            android.provider.Settings.System.putString(mContext.getContentResolver(),
                    mAppComponentNameItem[mItemId], "0");
            setImageResource(R.drawable.ic_add_changeable);
            mTitleView.setText(R.string.not_set_lockscreen_app);
            // Cleared before invalidate, so the next onDraw skips the delete badge and the next
            // click opens the app list.
            mSourceBitmap = null;
            mTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(new FastBitmapDrawable(
                    mBmpNone), null, null, null);
            invalidate();
        } else {
            // For an empty slot, the slot id and this view are handed to LockScreenSetting to show
            // the app list.
            mLockScreenSetting.showAllApps(mItemId, this);
        }
    }

    /**
     * mItemId from 0 to 5
     * 
     * @param itemId
     */
    public void setItemId(int itemId) {
        mItemId = itemId;
    }

    public void setTitleCharSequence(CharSequence title) {
        mTitle = title;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        mSourceBitmap = bitmap;
    }

    public Bitmap getSourceBitmap() {
        return mSourceBitmap;
    }

    public void setTitleView(TextView titleView) {
        mTitleView = titleView;
    }

    public void updateIconBitmapAndTitle() {
        ApplicationInfo info = null;
        // The app list is fetched once and then reused by later updates.
        if (mAllAppsList == null) {
            mAllAppsList = mLockScreenSetting.getAllAppsList();
        }
        if (mItemId != UNLOCK_ID && mItemId != RING_MODE_ID) {
            String componentNameString = android.provider.Settings.System.getString(
                    mContext.getContentResolver(), mAppComponentNameItem[mItemId]);
            // Either marker means no app was assigned. Any other value must be in the
            // package/class form that ComponentName.unflattenFromString accepts; otherwise
            // componentName is null and the next line throws.
            if ("0".equals(componentNameString) || componentNameString == null) {
                mSourceBitmap = null;
                mTitle = null;
            } else {
                ComponentName componentName = ComponentName.unflattenFromString(componentNameString);
                String pkgName = componentName.getPackageName();
                String clsName = componentName.getClassName();
                if (mAllAppsList != null) {
                    info = mAllAppsList.findApplicationInfoLocked(pkgName, clsName);
                }
                // If an app is stored but not found in the list, the slot shows as empty while its
                // setting is left unchanged.
                if (info != null) {
                    mSourceBitmap = info.iconBitmap;
                    mTitle = info.title;
                } else {
                    mSourceBitmap = null;
                    mTitle = null;
                }
            }

        } else {
            Resources res = getResources();
            // Fixed slots always end with a bitmap and a title, so they always take the filled
            // branch below.
            if (mItemId == RING_MODE_ID) {
                Drawable ringModeDrawable = res.getDrawable(R.drawable.ic_sound_changeable);
                mSourceBitmap = drawableToBitmap(ringModeDrawable);
                mTitle = res.getString(R.string.ring_mode);
            } else { // unlock
                Drawable unlockDrawable = res.getDrawable(R.drawable.ic_unlock);
                mSourceBitmap = drawableToBitmap(unlockDrawable);
                mTitle = res.getString(R.string.unlock);
            }
        }

        if (mSourceBitmap != null) {
            int width = mSourceBitmap.getWidth();
            int height = mSourceBitmap.getHeight();
            // The title icon is 0.67 of the full icon. For example, a 72x72 bitmap becomes about
            // 48x48, since 72 × 0.67 = 48.24.
            float scaleWidth = 0.67f;
            float scaleHeight = 0.67f;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap resizeBmp = Bitmap
                    .createBitmap(mSourceBitmap, 0, 0, width, height, matrix, true);
            // The view itself shows the unscaled bitmap; only the title gets resizeBmp.
            setImageBitmap(mSourceBitmap);
            mTitleView.setText(mTitle);
            // Set as the start drawable, so it sits before the label in either text direction.
            mTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(new FastBitmapDrawable(
                    resizeBmp), null, null, null);
        } else {
            // For an empty slot: the add image, the not-set label and the placeholder icon, the
            // same state onClick leaves after clearing a slot.
            setImageResource(R.drawable.ic_add_changeable);
            mTitleView.setText(R.string.not_set_lockscreen_app);
            mTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(new FastBitmapDrawable(
                    mBmpNone), null, null, null);
        }
        // Redraw so onDraw checks the badge again against the new mSourceBitmap.
        invalidate();
    }

    public void setLockScreenSetting(LockScreenSetting mLockScreenSetting) {
        this.mLockScreenSetting = mLockScreenSetting;
    }
}
