/*
 * Shows the non-hidden applications as a grid of icon pages the user can scroll through, and
 * stores the component of a tapped app in a system setting. setApps sorts and filters the list,
 * clears the ready flag and requests a layout. The next onMeasure then runs onDataReady once,
 * which fits a cell grid to the measured size, sets the page count and rebuilds the pages starting
 * from the saved item index. syncPages creates an empty CellLayout for each page, and
 * syncAppsPageItems fills one page with icons in row-major order. During scrolling, screenScrolled
 * scales, fades and rotates each page, and uses a wrap-around placement when the base class allows
 * cycling.
 */
package com.android.lockscreensetting;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class LockScreenAppsCustomizePagedView extends LockScreenPagedViewWithDraggableItems 
		implements View.OnClickListener {
    /**
     * Multiplied by mDensity in screenScrolled to give each page's camera distance for its Y
     * rotation.
     */
    private static float CAMERA_DISTANCE = 6500;
    /**
     * Smallest scale a page reaches as its scroll progress goes to -1; scale = (1 - p) + p * 0.74,
     * so p = 0.75 gives 0.805.
     */
    private static float TRANSITION_SCALE_FACTOR = 0.74f;
    /**
     * Pivot as a fraction of page width: the first page rotates about 0.65 * width, the last page
     * about 0.35 * width.
     */
    private static float TRANSITION_PIVOT = 0.65f;
    /**
     * Degrees of Y rotation per full page of edge overscroll; rotation is -22 * progress, so
     * progress -0.5 gives 11 degrees.
     */
    private static float TRANSITION_MAX_ROTATION = 22;
	/**
	 * Picked from the contentType attribute, 1, 2 or 3, with any other value falling back to
	 * Applications; only Applications builds pages here.
	 */
	public enum ContentType {
        Applications,
        Widgets,
        ShortCuts
    }
    /**
     * Padding on each side as a fraction of icon size, so the padded dimension is 1.5 times the
     * icon size, for example 48 px becomes 72 px.
     */
    private final float sWidgetPreviewIconPaddingPercentage = 0.25f;
    private LockScreenSetting mLockScreenSetting;
    private Context mContext;
	ZInterpolator  mZInterpolator = new ZInterpolator(0.5f);
    private AccelerateInterpolator mAlphaInterpolator = new AccelerateInterpolator(0.9f);
    private DecelerateInterpolator mLeftScreenAlphaInterpolator =
            new DecelerateInterpolator(4);
	/**
	 * Cells per page, mCellCountX * mCellCountY, set in onDataReady; paging math divides by it,
	 * and it is zero until then.
	 */
	private int mCellCount;
    /**
     * Index of the item whose page is shown after a rebuild; -1 maps to page 0.
     */
    private int mSaveInstanceStateItemIndex = -1;
    /**
     * At -1 the filtered list drops hidden apps; any other value leaves the filtered list empty.
     */
    private int mAppFilter = -1;
    /**
     * Grid limits from the layout attributes; -1 means the attribute adds no limit.
     */
    private int mMaxAppCellCountX, mMaxAppCellCountY;
    private String mAppComponentNameItem;
    /**
     * Passed to every icon; only mode 1 makes a tap select an app.
     */
    protected int mDisplayMode = 1;
    private ContentType mContentType;
    private final LayoutInflater mLayoutInflater;
    private final PackageManager mPackageManager;
    private ArrayList<ApplicationInfo> mApps;
    private ArrayList<Object> mWidgets;
    /**
     * Sorted apps without hidden entries; every page and the page count are built from this list,
     * not from mApps.
     */
    private ArrayList<ApplicationInfo> mFilteredApps;
    private ArrayList<ResolveInfo> mShortcuts;
    private IconCache mIconCache;
    private HolographicOutlineHelper mHolographicOutlineHelper;
    private Canvas mCanvas;
    private int mAppIconSize;
    private int mDragViewMultiplyColor;
    private final int mWidgetPreviewIconPaddedDimension;
    private int[] mTargetCell = new int[2];
    private int[] mPreviousTargetCell = new int[2];
    private int[] mEmptyCell = new int[2];
    private int mNumPages;
    private PagedViewCellLayout mWidgetSpacingLayout;
	/**
	 * Content width of the spacing layout, measured in onDataReady and used as each page's minimum
	 * width.
	 */
	private int mContentWidth ;
	
	public LockScreenAppsCustomizePagedView(Context context, AttributeSet attrs) {
		super(context,attrs);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mPackageManager = context.getPackageManager();
        mApps = new ArrayList<ApplicationInfo>();
        mWidgets = new ArrayList<Object>();
        mFilteredApps = new ArrayList<ApplicationInfo>();
        mShortcuts = new ArrayList<ResolveInfo>();
        mIconCache = LockScreenSettingApplication.getIconCache();
        mHolographicOutlineHelper = new HolographicOutlineHelper();
        mCanvas = new Canvas();
        Resources r = context.getResources();
        mAppIconSize = r.getDimensionPixelSize(R.dimen.app_icon_size);
        mDragViewMultiplyColor = r.getColor(R.color.drag_view_multiply_color);
        // The styled attributes give the optional grid limits and the content type; the TypedArray
        // is recycled once all three are read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AppsCustomizePagedView, 0, 0);
        mMaxAppCellCountX = a.getInt(R.styleable.AppsCustomizePagedView_maxAppCellCountX, -1);
        mMaxAppCellCountY = a.getInt(R.styleable.AppsCustomizePagedView_maxAppCellCountY, -1);
        int contentType = a.getInt(
                R.styleable.AppsCustomizePagedView_contentType, 1);
        switch (contentType) {
            case 1:
                mContentType = ContentType.Applications;
                break;
            case 2:
                mContentType = ContentType.Widgets;
                break;
            case 3:
                mContentType = ContentType.ShortCuts;
                break;
            default:
                mContentType = ContentType.Applications;
                break;
        }
        a.recycle();
        mWidgetSpacingLayout = new PagedViewCellLayout(getContext());
        mWidgetPreviewIconPaddedDimension =
            (int) (mAppIconSize * (1 + 2 * sWidgetPreviewIconPaddingPercentage));
		// screenScrolled sets every page's alpha itself.
		mFadeInAdjacentScreens = false;
	}
	
	/**
	 * Data counts as ready only in Applications mode with at least one app, so an empty list never
	 * triggers page setup.
	 */
	private boolean testDataReady() {
        return (mContentType == ContentType.Applications && !mApps.isEmpty());
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Page setup runs on the first measure after apps arrive; until then only the base
        // class measures.
        if (!isDataReady()) {
            if (testDataReady()) {
                setDataIsReady();
                // The measured size is set before onDataReady because it builds its child measure
                // specs from getMeasuredWidth and getMeasuredHeight.
                setMeasuredDimension(widthSpecSize, heightSpecSize);
                onDataReady(widthSpecSize, heightSpecSize);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * On large screens the model's cell counts cap the grid, swapped in portrait: with a model of
     * X = 5 and Y = 4, portrait caps at 4 wide by 5 tall. Elsewhere the caps stay at
     * Integer.MAX_VALUE, so only the attributes and the available space limit the grid.
     */
    protected void onDataReady(int width, int height) {
        boolean isLandscape =
            this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        int maxCellCountX = Integer.MAX_VALUE;
        int maxCellCountY = Integer.MAX_VALUE;        
        if (LockScreenSettingApplication.isScreenLarge()) {
            maxCellCountX = isLandscape ? LockScreenSettingModel.getCellCountX() :
            		LockScreenSettingModel.getCellCountY();
            maxCellCountY = isLandscape ? LockScreenSettingModel.getCellCountY() :
            		LockScreenSettingModel.getCellCountX();
            
        }  
        // Attribute limits only lower the caps; for example maxAppCellCountX = 3 turns a cap of 4
        // into 3.
        if (mMaxAppCellCountX > -1) {
            maxCellCountX = Math.min(maxCellCountX, mMaxAppCellCountX);
        }
        if (mMaxAppCellCountY > -1) {
            maxCellCountY = Math.min(maxCellCountY, mMaxAppCellCountY);
        }
        mWidgetSpacingLayout.setGap(mPageLayoutWidthGap, mPageLayoutHeightGap);
        mWidgetSpacingLayout.setPadding(mPageLayoutPaddingLeft, mPageLayoutPaddingTop,
                mPageLayoutPaddingRight, mPageLayoutPaddingBottom);
        mWidgetSpacingLayout.calculateCellCount(width, height, maxCellCountX, maxCellCountY);
        mCellCountX = mWidgetSpacingLayout.getCellCountX();
        mCellCountY = mWidgetSpacingLayout.getCellCountY();
        // Must be set before updatePageCounts, which divides the app count by it.
        mCellCount = mCellCountX * mCellCountY;
        updatePageCounts();
        int childWidthMeasureSpec =
            MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        int childHeightMeasureSpec =
            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        mWidgetSpacingLayout.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        mContentWidth = mWidgetSpacingLayout.getContentWidth();
        // Reopens the page that holds the saved item; index 25 with 12 cells per page gives page
        // 2.
        final int page = getPageForComponent(mSaveInstanceStateItemIndex);
        invalidatePageData(Math.max(0, page), false);
    }
	@Override
	public void syncPages() {
    	// Pages are rebuilt from nothing each time. With zero pages, a single friendly text view
    	// is shown in their place.
    	removeAllViews();
        if (mContentType == ContentType.Applications) {
            for (int j = 0; j < mNumPages; ++j) {
                CellLayout layout = (CellLayout) mLayoutInflater.inflate(R.layout.apps_customize_pane, this, false);
                setupPage(layout);
                addView(layout);
            }

            if (mNumPages == 0) {
                TextView emptyView = (TextView) mLayoutInflater.inflate(R.layout.apps_customize_friendly_widget_area, this, false);
                addView(emptyView);
            }
        }
    }
	
	@Override
    public void syncPageItems(int page, boolean immediate) {
        if (mContentType == ContentType.Applications) {
            syncAppsPageItems(page, immediate);
        }
    }
	
	/**
	 * Page p shows filtered items from p * cells up to min((p + 1) * cells, size). Each item's
	 * global index is passed to addViewToCellLayout, and its cell is taken row-major within the
	 * page.
	 */
	public void syncAppsPageItems(int page, boolean immediate) {
        final int numCells = mCellCount;
        int startIndex = page * numCells;
        int endIndex = Math.min(startIndex + numCells, mFilteredApps.size());
        CellLayout layout = (CellLayout) getPageAt(page);
        layout.removeAllViewsOnPage();
        for (int i = startIndex; i < endIndex; ++i) {
            ApplicationInfo info = mFilteredApps.get(i);
            PagedViewIcon icon = (PagedViewIcon) mLayoutInflater.inflate(R.layout.apps_customize_application, layout, false);
            icon.applyFromApplicationInfo(info, true, mHolographicOutlineHelper);
            icon.setOnClickListener(this);
            icon.setDisplayMode(mDisplayMode);
            if(info.isHide){
            	icon.setChecked(info.isHide, false);
            }
            int index = i - startIndex;
            // With mCellCountX = 4, page index 6 lands at x = 2, y = 1.
            int x = index % mCellCountX;
            int y = index / mCellCountX;
            layout.addViewToCellLayout(icon, -1, i, new CellLayout.LayoutParams(x, y, 1, 1), true);
        }
        // Called after all icons are added.
        layout.enableHardwareLayers();
    }
    /**
     * Applies the grid size, gaps and padding from onDataReady, then measures the page at most as
     * large as this view. Its minimum width is the content width. Children are set GONE for the
     * measure and set VISIBLE afterward.
     */
    private void setupPage(CellLayout layout) {
        layout.setGridSize(mCellCountX, mCellCountY);
        layout.setGap(mPageLayoutWidthGap, mPageLayoutHeightGap);
        layout.setPadding(mPageLayoutPaddingLeft, mPageLayoutPaddingTop,
                mPageLayoutPaddingRight, mPageLayoutPaddingBottom);
        setVisibilityOnChildren(layout, View.GONE);
        int childWidthMeasureSpec =
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        int childHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        layout.setMinimumWidth(getPageContentWidth());
        layout.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        setVisibilityOnChildren(layout, View.VISIBLE);
    }
    public int getPageContentWidth() {
        return mContentWidth;
    }
    
	private void setVisibilityOnChildren(ViewGroup layout, int visibility) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            layout.getChildAt(i).setVisibility(visibility);
        }
    }
	@Override
    protected void setDataIsReady() {
        mIsDataReady = true;
    }
	@Override
    protected boolean isDataReady() {
        return mIsDataReady;
    }
	/**
	 * Negative indexes give page 0; in Applications mode the page is index / mCellCount, so index
	 * 11 with 12 cells is page 0 and index 12 is page 1.
	 */
	int getPageForComponent(int index) {
        if (index < 0) return 0;
        if (mContentType == ContentType.Applications) {
            return index / mCellCount;
        } else {
            return 0;
        }
    }
    /**
     * Taps act only in display mode 1. After the click feedback animation, the flattened component
     * name is written to Settings.System under the key from setAppComponentNameItem, and
     * showItemImageView is called on the LockScreenSetting. The write is skipped when no key was
     * set.
     */
    public void onClick(View v) {
        if (v instanceof PagedViewIcon) {
            if(mDisplayMode==1){
            final ApplicationInfo appInfo = (ApplicationInfo) v.getTag();
            animateClickFeedback(v, new Runnable() {
                public void run() {
                	Log.d("LockScreenAppsCustomizePagedView","appInfo.ConponentName=" + appInfo.componentName);
                	String componentNameString = appInfo.componentName.flattenToString();
                	if(mAppComponentNameItem!=null){
                	Settings.System.putString(mContext.getContentResolver(), 
                			mAppComponentNameItem, componentNameString);
                	}
                	mLockScreenSetting.showItemImageView();               	
                }
            });
          }
        }
    }
	@Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
   }
	
	/**
	 * Keeps the given list and sorts it in place by app name, then rebuilds the filtered list and
	 * page count. Clearing the ready flag makes the next onMeasure rerun onDataReady with the new
	 * apps.
	 */
	public void setApps(ArrayList<ApplicationInfo> list) {
        mApps = list;
        Collections.sort(mApps, LockScreenSettingModel.APP_NAME_COMPARATOR);
        mFilteredApps = rebuildFilteredApps(mApps);
        // onDataReady computes this again once the grid size is known.
        updatePageCounts();
        // The layout pass lets onMeasure run onDataReady once apps are present; each new list
        // builds the pages anew.
        mIsDataReady = false;
        if (testDataReady()) requestLayout();
    }
	
	 /**
	  * Copies the entries in order, so the filtered list keeps the name sort of origApps.
	  */
	 private ArrayList<ApplicationInfo> rebuildFilteredApps(ArrayList<ApplicationInfo> origApps) {
	        ArrayList<ApplicationInfo> filteredApps = new ArrayList<ApplicationInfo>();
	        if (mAppFilter == -1) {
	            // Only show apps that are not hidden
	            int count = origApps.size();
	            for (int i = 0; i < count; i++) {
	                ApplicationInfo info = origApps.get(i);
	                if (!info.isHide) {
	                    filteredApps.add(info);
	                }
	            }
	        }
	        return filteredApps;
	    }
	 
	 /**
	  * Pages = ceil(apps / cells): 25 apps with 12 cells give 3 pages, and 24 apps give exactly 2.
	  */
	 private void updatePageCounts() {
	        if (mContentType == ContentType.Applications) {
	            mNumPages = (int) Math.ceil((float) mFilteredApps.size() / mCellCount);
	        }
	 }
	 
	 /**
	  * Only negative scroll progress feeds the Z interpolator and translation, so pages with
	  * progress at or above 0 keep scale 1 and no shift. For progress -0.5, the Z value is 0.75,
	  * the scale is 0.805 and the shift is half the page width. On a screen that is not large,
	  * alpha is 0.5^1.8, about 0.29.
	  */
	 @Override
	    protected void screenScrolled(int screenCenter) {
	        super.screenScrolled(screenCenter);
	        for (int i = 0; i < getChildCount(); i++) {
	            View v = getPageAt(i);
	            if (v != null) {
	                float scrollProgress = getScrollProgress(screenCenter, v, i);
	                float interpolatedProgress =
	                    mZInterpolator.getInterpolation(Math.abs(Math.min(scrollProgress, 0)));
	                float scale = (1 - interpolatedProgress) +
	                    interpolatedProgress * TRANSITION_SCALE_FACTOR;
	                float translationX = Math.min(0, scrollProgress) * v.getMeasuredWidth();
	                float alpha;
	                PagedView.LOGI("LockScreenAppsCustomizePagedView"," screenScrolled i="+i+", transX="
	                		+translationX+",mScrollX="+mScrollX,PagedView.DEBUG_CYCLE);
	                // On large screens, pages with progress at or above 0 fade with a decelerate
	                // curve of 1 - progress; at progress 0 alpha is 1.
	                if (LockScreenSettingApplication.isScreenLarge() && !(scrollProgress < 0)) {
	                    alpha = mLeftScreenAlphaInterpolator.getInterpolation(1 - scrollProgress);
	                } else {
	                    alpha = scrollProgress < 0 ? mAlphaInterpolator.getInterpolation(
	                            1 - Math.abs(scrollProgress)) : 1.0f;
	                }
	                PagedView.LOGI("LockScreenAppsCustomizePagedView"," screenScrolled i="+i
	                		+", scale="+scale+",alpha="+alpha,PagedView.DEBUG_CYCLE);
	                
	                v.setCameraDistance(mDensity * CAMERA_DISTANCE);
	                int width = v.getMeasuredWidth();
	                int height = v.getMeasuredHeight();
	                // When cycling is allowed, translatePagedAtBorder applies all the transforms.
	                // Otherwise, an overscrolled first or last page is rotated about its offset
	                // pivot and kept unshifted, at full scale and full alpha.
	                if (canCycleScreen()) {
	                	alpha = translatePagedAtBorder(i, v, scale, translationX, alpha);
					} else {
	                    if (i == 0 && scrollProgress < 0) {
	                        v.setPivotX(TRANSITION_PIVOT * width);
	                        v.setRotationY(-TRANSITION_MAX_ROTATION * scrollProgress);
	                        translationX = 0;
	                        scale = 1.0f;
	                        alpha = 1.0f;
	                    } else if (i == getChildCount() - 1 && scrollProgress > 0) {
	                        v.setPivotX((1 - TRANSITION_PIVOT) * width);
	                        v.setRotationY(-TRANSITION_MAX_ROTATION * scrollProgress);
	                        translationX = 0;
	                        scale = 1.0f;
	                        alpha = 1.0f;
	                    } else {
	                        v.setPivotY(height / 2.0f);
	                        v.setPivotX(width / 2.0f);
	                        v.setRotationY(0f);
	                        
	                    }
	                    v.setTranslationX(translationX);
	                    v.setScaleX(scale);
	                    v.setScaleY(scale);
	                    v.setAlpha(alpha);
	                }
	                
	                // Pages below half opacity are made invisible, and shown again once alpha
	                // returns to 0.5 or more.
	                if (alpha < 0.5f) {
	                    v.setVisibility(View.INVISIBLE);
	                } else if (v.getVisibility() != View.VISIBLE) {
	                    v.setVisibility(View.VISIBLE);
	                }
	            }
	        }
	    }
	 
	 /**
	  * When scrolled before the start (mScrollX below 0), the last page is moved left by count *
	  * width, at full scale and alpha, so it shows ahead of page 0. Page 0 is mirrored past
	  * mMaxScrollX. The returned alpha, possibly forced to 1, drives the visibility check in
	  * screenScrolled.
	  */
	 private float translatePagedAtBorder(int i, View v, float scale, float translationX, float alpha) {
		 int width = v.getMeasuredWidth();
		 int height = v.getMeasuredHeight();
		 if (i == getChildCount() - 1 && mScrollX < 0) {
             scale = 1.0f;
             alpha = 1.0f;
             PagedView.LOGI("LockScreenAppsCustomizePagedView","screenScrolled scale="
             		+scale+",alpha="+alpha,PagedView.DEBUG_CYCLE);
             translationX = -getChildCount() * width;
             PagedView.LOGI("LockScreenAppsCustomizePagedView","screenScrolled translationX="
             		+translationX,PagedView.DEBUG_CYCLE);
         }
		 if (i == 0 && mScrollX > mMaxScrollX) {
			 // E.g. 3 pages 480 px wide: page 0 is shifted by 1440, just right of the last page.
			 translationX = getChildCount() * width;
		 }
		 v.setPivotY(height / 2.0f);
         v.setPivotX(width / 2.0f);
         v.setRotationY(0f);
        v.setTranslationX(translationX);
        v.setScaleX(scale);
        v.setScaleY(scale);
        v.setAlpha(alpha);
        return alpha;
	 }
	 
	 @Override
	    public void scrollLeft() {
	        super.scrollLeft();
	    }

	 @Override
	    public void scrollRight() {
	        super.scrollRight();
	    }
	 
	 /**
	  * Maps 0 to 0 and 1 to 1 by dividing by the curve's value at 1. With a focal length of 0.5,
	  * an input of 0.5 gives (1 - 0.5 / 1.0) / (1 - 0.5 / 1.5) = 0.75, so the curve rises fastest
	  * near 0.
	  */
	 static class ZInterpolator implements TimeInterpolator {
	        private float focalLength;

	        public ZInterpolator(float foc) {
	            focalLength = foc;
	        }

	        public float getInterpolation(float input) {
	            return (1.0f - focalLength / (focalLength + input)) /
	                (1.0f - focalLength / (focalLength + 1.0f));
	        }
	    }
	 
	 /**
	  * Settings key that a tapped app's component is written under; while it is null, taps write
	  * nothing.
	  */
	 public void setAppComponentNameItem(String appcomponentnameitem){
		 mAppComponentNameItem = appcomponentnameitem;
	 }
	 /**
	  * Receives showItemImageView after each handled tap.
	  */
	 public void setLockScreenSetting(LockScreenSetting lockscreensetting){
		 mLockScreenSetting = lockscreensetting;
	 }
}
