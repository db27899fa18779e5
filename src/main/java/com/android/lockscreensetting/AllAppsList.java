package com.android.lockscreensetting;

import java.util.ArrayList;

/**
 * The loaded launcher apps.
 */
public class AllAppsList {
    public final ArrayList<ApplicationInfo> data = new ArrayList<ApplicationInfo>();

    /**
     * Returns the app with this component, or null.
     */
    public ApplicationInfo findApplicationInfoLocked(String packageName, String className) {
        for (ApplicationInfo info : data) {
            if (info.componentName.getPackageName().equals(packageName)
                    && info.componentName.getClassName().equals(className)) {
                return info;
            }
        }
        return null;
    }
}
