/*
 * Robolectric tests of the rules the app list relies on: collator order of titles, lookup by both
 * package and class, and an icon cache that keeps the first title and bitmap until it is flushed.
 * ApplicationInfo objects are built from hand-made ResolveInfo objects. They go through the cache
 * created in LockScreenSettingApplication.onCreate, which Robolectric runs before each test.
 */
package com.android.lockscreensetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the app list: the order of titles, the lookup by component and the icon cache.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListRulesTest {

    /**
     * The title is carried as nonLocalizedLabel, so loading it needs no string resources.
     */
    static ResolveInfo resolveInfo(String packageName, String className, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = className;
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    /**
     * Every app gets its own class name, so apps never share an entry in the cache.
     */
    static ApplicationInfo app(String title) {
        return new ApplicationInfo(resolveInfo("com.example", "com.example." + title, title),
                LockScreenSettingApplication.getIconCache());
    }

    @Test
    public void titlesSortAsPeopleSortNames() {
        List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        for (String title : new String[] { "zebra", "Émile", "Banana", "apple" }) {
            apps.add(app(title));
        }
        // Sorting with the model's comparator has to put case-differing and accented titles in
        // dictionary order, not char-code order.
        Collections.sort(apps, LockScreenSettingModel.APP_NAME_COMPARATOR);
        List<String> titles = new ArrayList<String>();
        for (ApplicationInfo info : apps) {
            titles.add(info.title.toString());
        }
        assertEquals(List.of("apple", "Banana", "Émile", "zebra"), titles);
    }

    @Test
    public void findingAComponentThatIsNotListedGivesNull() {
        AllAppsList list = new AllAppsList();
        ApplicationInfo camera = new ApplicationInfo(resolveInfo("com.example.camera", "com.example.camera.Main",
                "Camera"), LockScreenSettingApplication.getIconCache());
        list.data.add(camera);
        // A match needs both the package and the class. Changing either one, as the next two
        // lookups do, gives null.
        assertSame(camera, list.findApplicationInfoLocked("com.example.camera", "com.example.camera.Main"));
        assertNull(list.findApplicationInfoLocked("com.example.camera", "com.example.camera.Video"));
        assertNull(list.findApplicationInfoLocked("com.example.other", "com.example.camera.Main"));
    }

    @Test
    public void theIconCacheKeepsTitlesUntilItIsFlushed() {
        IconCache cache = LockScreenSettingApplication.getIconCache();
        ResolveInfo info = resolveInfo("com.example.camera", "com.example.camera.Main", "Camera");
        ApplicationInfo first = new ApplicationInfo(info, cache);

        // Changing the label in place keeps the same component. The second object should therefore
        // still get the cached title and the very same bitmap.
        info.activityInfo.nonLocalizedLabel = "Photos";
        ApplicationInfo cached = new ApplicationInfo(info, cache);
        assertEquals("Camera", cached.title.toString());
        assertSame(first.iconBitmap, cached.iconBitmap);

        // Only after a flush is the changed label read from the package manager.
        cache.flush();
        assertEquals("Photos", new ApplicationInfo(info, cache).title.toString());
    }
}
