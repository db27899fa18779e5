package com.android.lockscreensetting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app in the picker: its icon above its title. The tag is the ApplicationInfo.
 */
public class PagedViewIcon extends TextView {
    private static final float CHECKED_ALPHA = 0.4f;

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFromApplicationInfo(ApplicationInfo info, boolean scaleUp,
            HolographicOutlineHelper holoOutlineHelper) {
        setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(info.iconBitmap),
                null, null);
        setText(info.title);
        setTag(info);
    }

    public void setDisplayMode(int displayMode) {
        // Every mode shows the icon and its title alike.
    }

    /**
     * A checked icon is shown dimmed.
     */
    public void setChecked(boolean checked, boolean animate) {
        float alpha = checked ? CHECKED_ALPHA : 1f;
        if (animate) {
            animate().alpha(alpha);
        } else {
            setAlpha(alpha);
        }
    }
}
