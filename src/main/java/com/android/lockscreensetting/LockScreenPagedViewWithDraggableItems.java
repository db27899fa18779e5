package com.android.lockscreensetting;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The paged view that the app picker extends. Nothing in this program drags an item, so it adds
 * nothing to PagedView.
 */
public abstract class LockScreenPagedViewWithDraggableItems extends PagedView {

    public LockScreenPagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
