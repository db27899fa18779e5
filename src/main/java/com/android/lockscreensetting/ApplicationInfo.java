package com.android.lockscreensetting;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

/**
 * One launcher app: its component, title and icon.
 */
public class ApplicationInfo {
    public CharSequence title;
    public Bitmap iconBitmap;
    public ComponentName componentName;
    /** A hidden app is left out of the app picker. */
    public boolean isHide;

    public ApplicationInfo(ResolveInfo info, IconCache iconCache) {
        componentName = new ComponentName(info.activityInfo.packageName,
                info.activityInfo.name);
        iconCache.getTitleAndIcon(this, info);
    }
}
