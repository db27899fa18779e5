/*
 * Loads launcher apps on a dedicated HandlerThread, building one ApplicationInfo per activity
 * through the shared IconCache. It then posts to the main looper, which replaces the AllAppsList
 * contents and hands the same apps to the activity. The activity is held weakly and may be absent.
 * The comparator and the 4 x 4 cell counts are static, so callers can use them without a model.
 */
package com.android.lockscreensetting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the launcher apps off the main thread and hands them to the activity.
 */
public class LockScreenSettingModel {
    /** The grid that caps the app picker on large screens. */
    private static final int CELL_COUNT_X = 4;
    private static final int CELL_COUNT_Y = 4;

    /**
     * Titles are compared with the default locale's Collator rather than by char code, so case and
     * accents don't split the list: apple, Banana, Émile, zebra.
     */
    public static final Comparator<ApplicationInfo> APP_NAME_COMPARATOR
            = new Comparator<ApplicationInfo>() {
        private final Collator mCollator = Collator.getInstance();

        public int compare(ApplicationInfo a, ApplicationInfo b) {
            return mCollator.compare(a.title.toString(), b.title.toString());
        }
    };

    private final AllAppsList mAllAppsList = new AllAppsList();
    private final IconCache mIconCache;
    private final Handler mWorker;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WeakReference<LockScreenSetting> mLockScreenSetting;

    LockScreenSettingModel(IconCache iconCache) {
        mIconCache = iconCache;
        // Each model gets its own loader thread. Loads run one at a time in the order they were
        // requested, so their main-thread results also arrive in that order.
        HandlerThread workerThread = new HandlerThread("lockscreensetting-loader");
        workerThread.start();
        mWorker = new Handler(workerThread.getLooper());
    }

    void setLockScreenSetting(LockScreenSetting lockScreenSetting) {
        mLockScreenSetting = new WeakReference<LockScreenSetting>(lockScreenSetting);
    }

    /**
     * Reads every launcher activity with its title and icon on the worker thread, then refills
     * the app list and binds the apps on the main thread.
     */
    public void startLoader(Context context, boolean isLaunching) {
        // The package manager is taken from the caller's context before the work moves to the
        // worker thread.
        final PackageManager packageManager = context.getPackageManager();
        mWorker.post(new Runnable() {
            public void run() {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Asks for every activity that handles MAIN with the LAUNCHER category, which
                // includes this app's own launcher activity.
                List<ResolveInfo> infos = packageManager.queryIntentActivities(mainIntent, 0);
                final ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
                for (ResolveInfo info : infos) {
                    apps.add(new ApplicationInfo(info, mIconCache));
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        // The list is refilled in the same main-thread post that binds the apps,
                        // so the list the activity can look up always matches the apps it was just
                        // given.
                        mAllAppsList.data.clear();
                        mAllAppsList.data.addAll(apps);
                        // With no activity registered, or one already collected, the list is still
                        // refilled but nothing is bound.
                        LockScreenSetting lockScreenSetting = mLockScreenSetting == null ? null
                                : mLockScreenSetting.get();
                        if (lockScreenSetting != null) {
                            lockScreenSetting.bindAllApplications(apps);
                        }
                    }
                });
            }
        });
    }

    public AllAppsList getAllAppsList() {
        return mAllAppsList;
    }

    /**
     * The fixed 4 x 4 that caps the picker's grid on large screens: 21 apps fill 16 cells and
     * spill 5 onto a second page.
     */
    public static int getCellCountX() {
        return CELL_COUNT_X;
    }

    public static int getCellCountY() {
        return CELL_COUNT_Y;
    }
}
