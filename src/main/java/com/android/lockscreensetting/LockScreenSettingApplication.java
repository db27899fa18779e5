/*
 * The process's Application object. onCreate works out whether the screen is large, then creates
 * one IconCache and one model that uses it. The icon cache and the screen-size flag are kept in
 * static fields so they can be read without a Context. The activity registers itself here to
 * receive loaded apps from the model.
 */
package com.android.lockscreensetting;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Holds the one model and the one icon cache of the process.
 */
public class LockScreenSettingApplication extends Application {
    /**
     * Both statics stay null and false until onCreate has run.
     */
    private static IconCache sIconCache;
    private static boolean sIsScreenLarge;
    private LockScreenSettingModel mModel;

    @Override
    public void onCreate() {
        super.onCreate();
        // The mask keeps only the screen-size bits of screenLayout. Only the large and xlarge
        // sizes count as a large screen.
        int screenSize = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        sIsScreenLarge = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        sIconCache = new IconCache(this);
        mModel = new LockScreenSettingModel(sIconCache);
    }

    public LockScreenSettingModel getModel() {
        return mModel;
    }

    /**
     * The activity that receives the loaded apps.
     */
    public void setLockScreenSetting(LockScreenSetting lockScreenSetting) {
        mModel.setLockScreenSetting(lockScreenSetting);
    }

    public static IconCache getIconCache() {
        return sIconCache;
    }

    public static boolean isScreenLarge() {
        return sIsScreenLarge;
    }
}
