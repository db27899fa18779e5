/*
 * Tests of the app picker's grid and paging: how many cells fit a page, how layout maxima cap a
 * page, which page holds an index, how scroll progress is measured, and where border pages stand
 * when scrolled past either end. Every picker test shares one builder, which makes a 320 x 400 px
 * picker with generated apps, measured and laid out. Its 320 px width sets the page width all the
 * scroll numbers use.
 */
package com.android.lockscreensetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the app picker's grid and paging.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedViewRulesTest {

    /** A picker 320 x 400 px with the apps, laid out; extra attributes as name/value pairs. */
    static LockScreenAppsCustomizePagedView picker(int apps, int... attributes) {
        // Attributes come in name/value pairs; an odd-length array makes attributes[i + 1] run
        // past the end and throw.
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet();
        for (int i = 0; i < attributes.length; i += 2) {
            attrs.addAttribute(attributes[i], String.valueOf(attributes[i + 1]));
        }
        LockScreenAppsCustomizePagedView picker = new LockScreenAppsCustomizePagedView(
                RuntimeEnvironment.getApplication(), attrs.build());
        ArrayList<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
        for (int i = 0; i < apps; i++) {
            // Names run "Appa", "Appb" and so on; past 26 apps the characters leave the alphabet
            // but every name stays distinct.
            list.add(AppListRulesTest.app("App" + (char) ('a' + i)));
        }
        picker.setApps(list);
        // Measuring must come before layout, so pages are sized before they are placed.
        picker.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        picker.layout(0, 0, 320, 400);
        return picker;
    }

    @Test
    public void cellCountFitsTheSpaceWithinTheMaxima() {
        PagedViewCellLayout layout = new PagedViewCellLayout(RuntimeEnvironment.getApplication());
        layout.setPadding(10, 10, 10, 10);
        // The gaps are 20 px across and 4 px down.
        layout.setGap(20, 4);
        // 80 px cells with 20 px gaps: 3 fit in 300 px, not in 279; 96 px rows with 4 px gaps.
        layout.calculateCellCount(320, 420, 9, 9);
        assertEquals(3, layout.getCellCountX());
        assertEquals(4, layout.getCellCountY());
        assertEquals(300, layout.getContentWidth());
        // 299 px leaves 279 px, too little for three cells; four rows would still fit, but the
        // maximum of 2 caps them.
        layout.calculateCellCount(299, 420, 9, 2);
        assertEquals(2, layout.getCellCountX());
        assertEquals(2, layout.getCellCountY());
        // Only 30 px remain, less than one cell, yet each count stays at 1.
        layout.calculateCellCount(50, 50, 9, 9);
        assertEquals(1, layout.getCellCountX());
        assertEquals(1, layout.getCellCountY());
    }

    @Test
    public void theLayoutsMaximaCapThePage() {
        // A 2 x 3 maximum gives 6 cells to a page, so 7 apps fill one page and put 1 on a second.
        LockScreenAppsCustomizePagedView picker = picker(7, R.attr.maxAppCellCountX, 2,
                R.attr.maxAppCellCountY, 3);
        assertEquals(2, picker.getChildCount());
        assertEquals(6, ((CellLayout) picker.getPageAt(0)).getPageChildCount());
        assertEquals(1, ((CellLayout) picker.getPageAt(1)).getPageChildCount());
    }

    @Test
    public void anIndexFallsOnThePageThatHoldsIt() {
        LockScreenAppsCustomizePagedView picker = picker(20);
        // 4 x 4 cells to a page
        assertEquals(0, picker.getPageForComponent(-1));
        assertEquals(0, picker.getPageForComponent(15));
        assertEquals(1, picker.getPageForComponent(16));
    }

    @Test
    public void scrollProgressCountsPageWidthsFromTheCentre() {
        LockScreenAppsCustomizePagedView picker = picker(20);
        View page = picker.getPageAt(1);
        // Page 1 starts at 320 px, so its centre is 480: progress is (centre − 480) / 320, so 640
        // gives 0.5 and 400 gives −0.25, and 0 and 2000 are clamped to −1 and 1.
        assertEquals(0f, picker.getScrollProgress(480, page, 1), 0.001f);
        assertEquals(0.5f, picker.getScrollProgress(640, page, 1), 0.001f);
        assertEquals(-0.25f, picker.getScrollProgress(400, page, 1), 0.001f);
        assertEquals(-1f, picker.getScrollProgress(0, page, 1), 0.001f);
        assertEquals(1f, picker.getScrollProgress(2000, page, 1), 0.001f);
    }

    @Test
    public void pastEitherEndTheBorderPageStandsAtTheOtherEnd() {
        // 40 apps at 16 to a page make 3 pages, starting at 0, 320 and 640.
        LockScreenAppsCustomizePagedView picker = picker(40);
        assertEquals(3, picker.getChildCount());
        // Scrolling before 0 moves the last page by −960, three page widths, from 640 to −320.
        picker.scrollTo(-100, 0);
        // The last page stands just left of the first.
        assertEquals(-960f, picker.getPageAt(2).getTranslationX(), 0.001f);
        // 740 is past the last page's 640, so the first page moves by +960 to 960.
        picker.scrollTo(740, 0);
        // The first page stands just right of the last.
        assertEquals(960f, picker.getPageAt(0).getTranslationX(), 0.001f);

        // A single page has no other page to bring round; past its edge it turns about the Y axis
        // instead.
        LockScreenAppsCustomizePagedView onePage = picker(3);
        onePage.scrollTo(-100, 0);
        assertNotEquals(0f, onePage.getPageAt(0).getRotationY(), 0.001f);
    }
}
