/*
 * Robolectric tests that drive the LockScreenSetting activity from start to finish. Each test
 * installs launcher activities in the shadow package manager, writes slot values into
 * Settings.System, launches the activity and runs the loopers until they are idle. It then checks
 * the six slots, their titles, the stored keys and the paged app picker. The helpers find each
 * view by resource id, and drag sends synthetic touch events straight to the picker.
 */
package com.android.lockscreensetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The jobs of the screen, run through LockScreenSetting as Robolectric launches it, with launcher
 * apps installed in Robolectric's package manager. `mvn -B test -Dtest=LockScreenSettingTest#start`
 * starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenSettingTest {
    /**
     * Components in the flattened "package/class" form; picking an app stores this string in its
     * slot's setting. OWN is this app's own launcher activity, which the picker lists as "Lock
     * Screen Setting".
     */
    static final String ZETA = "com.example.zeta/com.example.zeta.Main";
    static final String ALPHA = "com.example.alpha/com.example.alpha.Main";
    static final String OWN = "com.android.lockscreensetting/com.android.lockscreensetting.LockScreenSetting";

    private ActivityController<LockScreenSetting> mController;

    /** Installs a launcher activity, given as "package/class", under the label. */
    static void install(String component, String label) {
        // addActivityIfNotPresent returns the existing ActivityInfo when the component is already
        // installed. Installing again therefore just changes the label, which is how the locale
        // test renames an app.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName name = ComponentName.unflattenFromString(component);
        pm.addActivityIfNotPresent(name).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(name, filter);
    }

    /** Installs apps titled "App 00" and on, in the reverse order. */
    static void installApps(int count) {
        // Install order is the reverse of title order, so sorted output proves the picker sorts.
        // With 3 apps, app0 is titled "App 02" and app2 "App 00".
        for (int i = 0; i < count; i++) {
            install("com.example.app" + i + "/com.example.app" + i + ".Main",
                    String.format("App %02d", count - 1 - i));
        }
    }

    /** Lets the loader run, then the main thread with its animations. */
    static void settle() {
        // Runs every non-main looper first, including the model's loader thread, so the load posts
        // its bind to the main thread. Then the main clock is advanced 2 s, long enough for the
        // 300 ms settles and the animations posted there.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private LockScreenSetting launch(Intent intent) {
        // setup() takes the activity through create, start, resume and visible before the loopers
        // are settled.
        mController = Robolectric.buildActivity(LockScreenSetting.class, intent).setup();
        settle();
        return mController.get();
    }

    private LockScreenSetting launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), LockScreenSetting.class));
    }

    static String key(int slot) {
        // Setting keys are numbered from 1 while slots are numbered from 0, so slot 0 reads
        // "lockscreen_conponentname_item1".
        return Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                "lockscreen_conponentname_item" + (slot + 1));
    }

    static void store(int slot, String value) {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "lockscreen_conponentname_item" + (slot + 1), value);
    }

    static ItemImageView slot(LockScreenSetting activity, int i) {
        return ((ItemImageViewManager) activity.findViewById(R.id.itemview)).getItemImageView(i);
    }

    static String title(LockScreenSetting activity, int i) {
        int[] ids = { R.id.item_title01, R.id.item_title02, R.id.item_title03, R.id.item_title04,
                R.id.item_title05, R.id.item_title06 };
        return ((TextView) activity.findViewById(ids[i])).getText().toString();
    }

    static LockScreenAppsCustomizePagedView picker(LockScreenSetting activity) {
        return activity.findViewById(R.id.mifaor_apps_content);
    }

    static boolean pickerShown(LockScreenSetting activity) {
        // The picker counts as shown when the apps container is visible and the slot area is not.
        return activity.findViewById(R.id.lockscreen_mifavor_apps).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.itemview).getVisibility() != View.VISIBLE;
    }

    /** The titles of the picker's icons, page by page. */
    static List<String> pickerTitles(LockScreenSetting activity, int page) {
        List<String> titles = new ArrayList<String>();
        // Expects page to be a CellLayout, so it can't be used when the picker shows only the
        // hidden-apps text.
        CellLayout layout = (CellLayout) picker(activity).getPageAt(page);
        for (int i = 0; i < layout.getPageChildCount(); i++) {
            titles.add(((TextView) layout.getChildOnPageAt(i)).getText().toString());
        }
        return titles;
    }

    /**
     * Searches every page; returns null when no icon has the title.
     */
    static PagedViewIcon pickerIcon(LockScreenSetting activity, String title) {
        LockScreenAppsCustomizePagedView picker = picker(activity);
        for (int p = 0; p < picker.getChildCount(); p++) {
            CellLayout layout = (CellLayout) picker.getPageAt(p);
            for (int i = 0; i < layout.getPageChildCount(); i++) {
                PagedViewIcon icon = (PagedViewIcon) layout.getChildOnPageAt(i);
                if (icon.getText().toString().equals(title)) {
                    return icon;
                }
            }
        }
        return null;
    }

    /** Drags across the view from one x to another in the given time, then lets it settle. */
    static void drag(View view, float fromX, float toX, long millis) {
        // The ten moves are spread evenly in both position and time, so millis sets the speed. At
        // density 1, 200 px in 2000 ms is 100 px/s, below the fling threshold, while 50 px in 30
        // ms is far above it.
        long start = 1000;
        float y = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + millis * step / 10,
                    MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_UP, toX, y, 0));
        settle();
    }

    @Test
    public void start() {
        // Installed in reverse order of their titles, so the expected picker order below also
        // shows sorting.
        install(ZETA, "Zeta");
        install(ALPHA, "alpha");
        LockScreenSetting activity = launch();

        assertEquals("Lock screen shortcuts", activity.getTitle().toString());
        assertFalse(pickerShown(activity));
        // With nothing stored, the four changeable slots read "Not set", while slots 4 and 5
        // always carry their fixed titles.
        for (int i = 0; i < 4; i++) {
            assertEquals("Not set", title(activity, i));
        }
        assertEquals("Unlock", title(activity, 4));
        assertEquals("Ring mode", title(activity, 5));
        // All six slots and their titles stand inside the 320 x 470 dp screen.
        for (int i = 0; i < 6; i++) {
            int[] at = new int[2];
            slot(activity, i).getLocationInWindow(at);
            // Checks the top-left corner and the right edge of each slot against the screen; the
            // bottom edge is checked only for the last title, below.
            assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + slot(activity, i).getWidth() <= 320);
        }
        TextView lastTitle = activity.findViewById(R.id.item_title06);
        int[] at = new int[2];
        lastTitle.getLocationInWindow(at);
        assertTrue(at[1] + lastTitle.getHeight() <= 470 && lastTitle.getHeight() > 0);
        // This app's own launcher activity is listed among the choices, sorted in with the rest.
        assertEquals(List.of("alpha", "Lock Screen Setting", "Zeta"), pickerTitles(activity, 0));
    }

    @Test
    public void slotsShowWhatIsStored() {
        install(ZETA, "Zeta");
        // Slot 0 holds an installed app, slot 1 the value "0", and slot 2 a component that isn't
        // installed.
        store(0, ZETA);
        store(1, "0");
        store(2, "com.example.gone/com.example.gone.Main");
        LockScreenSetting activity = launch();

        ApplicationInfo zeta = ((LockScreenSettingApplication) activity.getApplication()).getModel()
                .getAllAppsList().findApplicationInfoLocked("com.example.zeta", "com.example.zeta.Main");
        // assertSame shows the slot shows the model's own bitmap object, not a copy.
        assertSame(zeta.iconBitmap, slot(activity, 0).getSourceBitmap());
        assertEquals("Zeta", title(activity, 0));
        TextView title = activity.findViewById(R.id.item_title01);
        // The filled slot's title also gets a start drawable.
        assertNotNull(title.getCompoundDrawablesRelative()[0]);
        for (int i = 1; i < 4; i++) {
            assertNull(slot(activity, i).getSourceBitmap());
            assertEquals(R.drawable.ic_add_changeable,
                    shadowOf(slot(activity, i).getDrawable()).getCreatedFromResId());
            assertEquals("Not set", title(activity, i));
        }
        // A component that isn't installed shows as empty, but the stored value is left as it was.
        // An unset slot stays null.
        assertEquals("com.example.gone/com.example.gone.Main", key(2));
        assertNull(key(3));
        // Slot 4 has a picture even though nothing was stored for it.
        assertNotNull(slot(activity, 4).getSourceBitmap());
        assertEquals("Unlock", title(activity, 4));
        assertEquals("Ring mode", title(activity, 5));
    }

    @Test
    public void tappingAFilledSlotClearsIt() {
        install(ZETA, "Zeta");
        store(3, ZETA);
        LockScreenSetting activity = launch();

        // Tapping a filled slot stores "0", the value read back as empty, and does not open the
        // picker.
        slot(activity, 3).performClick();
        assertEquals("0", key(3));
        assertNull(slot(activity, 3).getSourceBitmap());
        assertEquals("Not set", title(activity, 3));
        assertFalse(pickerShown(activity));

        // The two fixed slots keep their titles when tapped and don't open the picker.
        slot(activity, 4).performClick();
        slot(activity, 5).performClick();
        assertEquals("Unlock", title(activity, 4));
        assertEquals("Ring mode", title(activity, 5));
        assertFalse(pickerShown(activity));
    }

    @Test
    public void backLeavesThePickerThenTheActivity() {
        LockScreenSetting activity = launch();
        slot(activity, 0).performClick();
        assertTrue(pickerShown(activity));

        // The first back press only hides the picker; the second finishes the activity.
        activity.onBackPressed();
        assertFalse(pickerShown(activity));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewLocaleReloadsTheTitles() {
        install(ZETA, "Camera");
        store(0, ZETA);
        LockScreenSetting activity = launch();
        assertEquals("Camera", title(activity, 0));

        // The package manager gives the label in the new language.
        install(ZETA, "Kamera");
        // Switching to the German locale makes IconCache drop its entries, so the reload picks up
        // the new label for both the slot and the picker.
        RuntimeEnvironment.setQualifiers("de");
        mController.configurationChange();
        settle();
        assertEquals("Kamera", title(activity, 0));
        assertTrue(pickerTitles(activity, 0).contains("Kamera"));

        // Another change that keeps the locale loads nothing.
        install(ALPHA, "alpha");
        // Adding a keyboard qualifier leaves the locale alone. The activity is the same instance,
        // and the newly installed app does not appear, so nothing was reloaded.
        RuntimeEnvironment.setQualifiers("+qwerty");
        mController.configurationChange();
        settle();
        assertSame(activity, mController.get());
        assertNull(pickerIcon(activity, "alpha"));
    }

    @Test
    public void tappingAnEmptySlotOpensThePicker() {
        LockScreenSetting activity = launch();
        // Slot 2 is empty here, so tapping it opens the picker.
        slot(activity, 2).performClick();
        assertTrue(pickerShown(activity));
    }

    @Test
    public void thePickerListsTheAppsPageByPage() {
        installApps(20);
        LockScreenSetting activity = launch();
        LockScreenAppsCustomizePagedView picker = picker(activity);

        // 320 x 414 px under the action bar: 4 x 4 cells of 80 x 96.
        assertEquals(2, picker.getChildCount());
        List<String> titles = new ArrayList<String>(pickerTitles(activity, 0));
        titles.addAll(pickerTitles(activity, 1));
        assertEquals(16, pickerTitles(activity, 0).size());
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            expected.add(String.format("App %02d", i));
        }
        expected.add("Lock Screen Setting");
        assertEquals(expected, titles);
        PagedViewIcon fifth = pickerIcon(activity, "App 05");
        assertEquals(80, fifth.getLeft());
        assertEquals(96, fifth.getTop());
    }

    @Test
    public void everyAppHiddenShowsTheHiddenText() {
        LockScreenSetting activity = launch();
        // Works on a copy of the model's list, marks every app hidden, and gives the copy straight
        // to the picker.
        ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>(
                ((LockScreenSettingApplication) activity.getApplication()).getModel().getAllAppsList().data);
        for (ApplicationInfo app : apps) {
            app.isHide = true;
        }
        picker(activity).setApps(apps);
        settle();
        // The only child left is the text view; no CellLayout page is built.
        assertEquals(1, picker(activity).getChildCount());
        assertEquals("All apps are hidden", ((TextView) picker(activity).getChildAt(0)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void largeScreensCapTheGridAtTheModelsCounts() {
        installApps(20);
        LockScreenSetting activity = launch();
        assertEquals(16, pickerTitles(activity, 0).size());
        assertEquals(5, pickerTitles(activity, 1).size());
    }

    @Test
    public void dragsFlingsAndScrollsTurnThePages() {
        // With one page, a drag or a fling settles back.
        LockScreenSetting activity = launch();
        slot(activity, 0).performClick();
        // One page, so no cycling. The slow leftward drag leaves scrollX near 250 px, which rounds
        // to page 1 but is clamped to 0. The quick rightward flick is clamped back to 0 as well.
        drag(picker(activity), 300, 50, 2000);
        assertEquals(0, picker(activity).getScrollX());
        drag(picker(activity), 100, 300, 30);
        assertEquals(0, picker(activity).getScrollX());

        installApps(20);
        activity = launch();
        slot(activity, 0).performClick();
        LockScreenAppsCustomizePagedView picker = picker(activity);
        // About 180 px of this 200 px drag moves the pages, because the step that crosses the slop
        // moves nothing. That is position 0.56, which rounds to page 1 at 320 px.
        drag(picker, 300, 100, 2000);
        assertEquals(320, picker.getScrollX());
        // A slow drag back of 70 px stays under half a page, so the pages round back to page 1.
        drag(picker, 100, 170, 2000);
        assertEquals(320, picker.getScrollX());
        // A quick short drag to the left on the last page cycles to the first.
        drag(picker, 200, 150, 30);
        assertEquals(0, picker.getScrollX());
        // From page 0, scrollLeft targets -1, settles at -320 and wraps to page 1 at 320.
        picker.scrollLeft();
        settle();
        assertEquals(320, picker.getScrollX());
        // From page 1, scrollRight targets 2, settles at 640 and wraps to page 0.
        picker.scrollRight();
        settle();
        assertEquals(0, picker.getScrollX());
    }

    @Test
    public void pickingAnAppFillsTheSlot() {
        install(ZETA, "Zeta");
        LockScreenSetting activity = launch();
        slot(activity, 1).performClick();

        // A tap on the icon goes through the picker to the icon.
        PagedViewIcon zeta = pickerIcon(activity, "Zeta");
        float x = zeta.getLeft() + zeta.getWidth() / 2f;
        float y = zeta.getTop() + zeta.getHeight() / 2f;
        picker(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        picker(activity).dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        assertEquals(ZETA, key(1));
        assertFalse(pickerShown(activity));
        assertEquals("Zeta", title(activity, 1));
        assertNotNull(slot(activity, 1).getSourceBitmap());
    }

    @Test
    public void theSettingActionOpensThePickerOnASlot() {
        install(ZETA, "Zeta");
        // The setting action with item_id 3 opens the picker straight away, and a pick fills slot
        // 3.
        LockScreenSetting activity = launch(new Intent("action_lock_screen_setting").putExtra("item_id", 3));
        assertTrue(pickerShown(activity));
        pickerIcon(activity, "Zeta").performClick();
        settle();
        assertEquals(ZETA, key(3));
        assertEquals("Zeta", title(activity, 3));

        // Without item_id, a pick lands in the setting for slot 1, and this app itself can be
        // chosen.
        activity = launch(new Intent("action_lock_screen_setting"));
        assertTrue(pickerShown(activity));
        pickerIcon(activity, "Lock Screen Setting").performClick();
        settle();
        assertEquals(OWN, key(1));
    }
}
