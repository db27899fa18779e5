/*
 * Maps each launcher component to a title and an icon bitmap, loading both from the package
 * manager the first time that component is asked for. Each later request for the same component
 * gets the same title and the same bitmap object until flush() is called or the locale changes.
 * The model builds ApplicationInfo objects on its worker thread, and each constructor calls
 * getTitleAndIcon; the methods are synchronized so those calls can't overlap with each other or
 * with flush.
 */
package com.android.lockscreensetting;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Locale;

/**
 * Titles and icons of launcher apps, kept per component.
 */
public class IconCache {
    private static class CacheEntry {
        CharSequence title;
        Bitmap icon;
    }

    private final Context mContext;
    private final PackageManager mPackageManager;
    private final int mIconSize;
    private final HashMap<ComponentName, CacheEntry> mCache = new HashMap<ComponentName, CacheEntry>();
    /** The locale the cached titles are in. */
    private Locale mLocale;

    public IconCache(Context context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        // Every cached bitmap is a square whose side is this resource dimension, in pixels.
        mIconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
    }

    public synchronized void flush() {
        mCache.clear();
    }

    /**
     * Fills in the title and icon of the app; a change of locale empties the cache first, so
     * the titles follow the language.
     */
    @SuppressWarnings("deprecation")
    public synchronized void getTitleAndIcon(ApplicationInfo application, ResolveInfo info) {
        Locale locale = mContext.getResources().getConfiguration().locale;
        // On the first call mLocale is null, so the check fails and the empty cache is cleared
        // once and the locale recorded. On later calls a new locale drops every entry, so titles
        // load again in the new language.
        if (!locale.equals(mLocale)) {
            mCache.clear();
            mLocale = locale;
        }
        // Entries are keyed by ComponentName alone, so a label that changed in the package manager
        // isn't seen until the cache is emptied.
        CacheEntry entry = mCache.get(application.componentName);
        if (entry == null) {
            entry = new CacheEntry();
            entry.title = info.loadLabel(mPackageManager);
            entry.icon = createIconBitmap(info.loadIcon(mPackageManager));
            mCache.put(application.componentName, entry);
        }
        // Apps with the same component share one title and one bitmap object, not copies.
        application.title = entry.title;
        application.iconBitmap = entry.icon;
    }

    private Bitmap createIconBitmap(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(mIconSize, mIconSize, Bitmap.Config.ARGB_8888);
        // The drawable is stretched to fill the square whatever its own intrinsic size or aspect
        // ratio.
        icon.setBounds(0, 0, mIconSize, mIconSize);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
