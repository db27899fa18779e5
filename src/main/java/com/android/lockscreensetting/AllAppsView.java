package com.android.lockscreensetting;

import java.util.ArrayList;

/**
 * Contract for an application list view; the four list methods each take a whole batch of entries
 * rather than single ones.
 */
public interface AllAppsView {
    static public interface Watcher {
        /** A zoom to the specified factor is in progress. */
        void zoomed(float zoom);
    }

    void setApps(ArrayList<ApplicationInfo> list);
    void addApps(ArrayList<ApplicationInfo> list);
    void removeApps(ArrayList<ApplicationInfo> list);
    void updateApps(ArrayList<ApplicationInfo> list);
    void reset();
    boolean isVisible();
    boolean isAnimating();
    void dumpState();
    void surrender();

    /**
     * Zoom in or out.
     */
    void zoom(float zoom, boolean animate);
}
