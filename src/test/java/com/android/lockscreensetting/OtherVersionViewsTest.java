/*
 * Robolectric tests, with native graphics so drawn pixels can be read back, for two views: a
 * switch that reads and writes the "key_lockscreen_easy_access" system setting, and a delete badge
 * drawn over the top-right corner of an item image. Each view is built by hand rather than
 * inflated from a layout.
 */
package com.android.lockscreensetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The views that compile but have no place on this screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherVersionViewsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Builds the switch with its Switch child, as inflation would. */
    private Switch easyAccessSwitch() {
        // An empty attribute set is enough here; the child is added before onFinishInflate, the
        // order inflation uses, so the view can find it by its id.
        MiEasyAccessSwitch view = new MiEasyAccessSwitch(mContext, Robolectric.buildAttributeSet().build());
        Switch child = new Switch(mContext);
        child.setId(R.id.lockscreen_easy_access_switch);
        view.addView(child);
        view.onFinishInflate();
        return child;
    }

    @Test
    public void easyAccessSwitchFollowsAndWritesTheSetting() {
        ContentResolver resolver = mContext.getContentResolver();
        // With the setting never written, the switch starts checked, so an absent value reads as
        // on.
        assertTrue(easyAccessSwitch().isChecked());

        // A fresh switch is built after the write because the test expects the state to be read
        // when the view is set up.
        Settings.System.putString(resolver, "key_lockscreen_easy_access", "0");
        Switch off = easyAccessSwitch();
        assertFalse(off.isChecked());
        // Each toggle writes the setting at once: "1" when turned on, "0" when turned off.
        off.toggle();
        assertEquals("1", Settings.System.getString(resolver, "key_lockscreen_easy_access"));
        off.toggle();
        assertEquals("0", Settings.System.getString(resolver, "key_lockscreen_easy_access"));
    }

    @Test
    public void deleteBadgeIsCentredOnTheTopRightCornerOfAFilledItem() {
        ItemDeleteImageView badge = new ItemDeleteImageView(mContext, Robolectric.buildAttributeSet().build());
        // Unlinked, it draws no badge and does not throw.
        badge.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        ItemImageView item = new ItemImageView(mContext);
        // The item covers 20 to 68 across and 30 to 78 down, so its top-right corner is (68, 30).
        item.layout(20, 30, 68, 78);
        badge.setItemImageView(item);
        // The badge spans the whole 100 px bitmap, so its coordinates match the bitmap's pixels.
        badge.layout(0, 0, 100, 100);

        Bitmap empty = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(empty));
        // The item has no source bitmap yet, so nothing is drawn at its corner.
        assertEquals(0, Color.alpha(empty.getPixel(68, 30)));

        item.setSourceBitmap(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        Bitmap filled = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(filled));
        // The 16 px badge spans 60 to 75 across and 22 to 37 down.
        assertEquals(255, Color.alpha(filled.getPixel(60, 22)));
        assertEquals(255, Color.alpha(filled.getPixel(75, 37)));
        // One pixel left of the badge and one below it stay transparent, pinning its size to 16
        // px.
        assertEquals(0, Color.alpha(filled.getPixel(59, 30)));
        assertEquals(0, Color.alpha(filled.getPixel(68, 38)));
    }
}
