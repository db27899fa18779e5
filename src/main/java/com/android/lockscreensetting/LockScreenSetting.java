/*
 * Lets the user pick an app for each lock screen item. It starts the model loader, which calls
 * back into bindAllApplications with the app list, and it switches between the item image grid and
 * an app picker. showAllApps records which item is being edited and opens the picker under that
 * item's key. showItemImageView hides the picker and refreshes the edited item. The launch intent
 * and the back key choose between these two views, and a locale change reloads the apps.
 */
package com.android.lockscreensetting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

public class LockScreenSetting extends Activity  {
	
	private static final String ACTION_LOCK_SCREEN_SETTING = "action_lock_screen_setting";
	private static final String ITEM_ID = "item_id";
	
	
	protected static final String TAG = "LockScreenSetting";
	
	protected static final boolean DEBUG = false;
	
	
	private RelativeLayout    mItemSetView;	
	private CharSequence mItemTitle;	
	private Bitmap mIconBitmap;
	private int setItemId;	
	private LinearLayout mLockScreenMifavorApps;
	private LockScreenAppsCustomizePagedView mMifavorAppsContent;
	private AllAppsList mAllAppsList;	
	private Locale oldLocale;
	private Locale newLocale;
	private LockScreenSettingModel mModel;
	private IconCache mIconCache;	
	private ItemImageView mItemImageView;
	private ItemViewManager mItemViewManager;
	private ItemImageViewManager mItemImageViewManager;	
	
	/**
	 * Makes onResume let the launch intent pick the first view only once, not on every return to
	 * the foreground.
	 */
	private boolean isFirstStart = true;
	
	// Key of the chosen component for each lock screen item
	private final String[] mAppComponentNameItem = new String[] {
		"lockscreen_conponentname_item1", 
		"lockscreen_conponentname_item2", 
		"lockscreen_conponentname_item3", 
		"lockscreen_conponentname_item4", 
		"lockscreen_conponentname_item5", 
		"lockscreen_conponentname_item6" };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LockScreenSettingApplication app =(LockScreenSettingApplication)getApplication();
		app.setLockScreenSetting(this);		
		
		mModel = app.getModel();
		
		mIconCache = LockScreenSettingApplication.getIconCache();
		mIconCache.flush();
		mModel.startLoader(this, true);
		
		setContentView(R.layout.lock_screen_app_setting);
		// set title
       setTitle(R.string.setting_lock_screen_title);

       // Kept so onConfigurationChanged can tell whether the language really changed before it
       // reloads the apps.
       oldLocale = getResources().getConfiguration().locale;
		
		setupView();
	}
	
	private void setupView(){
		mItemViewManager = (ItemViewManager) findViewById(R.id.itemsetview);
		mItemImageViewManager = (ItemImageViewManager) findViewById(R.id.itemview);
		mLockScreenMifavorApps = (LinearLayout) findViewById(R.id.lockscreen_mifavor_apps);
		mMifavorAppsContent = (LockScreenAppsCustomizePagedView) findViewById(R.id.mifaor_apps_content);
		mMifavorAppsContent.setLockScreenSetting(this);
		mItemImageViewManager.setLockScreenSetting(this);
		mMifavorAppsContent.setVisibility(View.VISIBLE);
	
	}
	
	public void bindAllApplications(final ArrayList<ApplicationInfo> apps) {		
		if (mMifavorAppsContent != null) {
			// The update is posted through the picker view, so it runs on the UI thread that owns
			// these views, whichever thread the loader calls back from.
			mMifavorAppsContent.post(new Runnable() {
				public void run() {
					mAllAppsList = mModel.getAllAppsList();					
					mItemImageViewManager.updateIconBitmapAndTitle();
					mMifavorAppsContent.setApps(apps);
				}			
			});
			
		}
	}
	
	public void showAllApps(int id, ItemImageView itemImageView){	
		mItemImageView = itemImageView;			
		// The id indexes the six keys in mAppComponentNameItem, so it must be 0 to 5. The picker
		// is told which item's key its choice belongs to.
		mMifavorAppsContent.setAppComponentNameItem(mAppComponentNameItem[id]);
		mLockScreenMifavorApps.setVisibility(View.VISIBLE);
		mItemImageViewManager.setVisibility(View.INVISIBLE);
		
	}
	
	public void showItemImageView(){
		mLockScreenMifavorApps.setVisibility(View.INVISIBLE);
		mItemImageViewManager.setVisibility(View.VISIBLE);
		if (mItemImageView != null) {
			mItemImageView.updateIconBitmapAndTitle();
		}
	}
	
	@Override
	public void onBackPressed(){
		Log.e(TAG, "onBackPressed____mState=");
		// Back first closes an open picker and returns to the items. Only when the picker is
		// hidden does it finish the activity.
		if(mLockScreenMifavorApps.getVisibility() == View.VISIBLE){
			showItemImageView();			
		}else{
			finish();
		}
	}
	
	@Override
    protected void onResume() {           
    	super.onResume();
    	
    	if(isFirstStart){
    		Intent intent = getIntent();
    		if(ACTION_LOCK_SCREEN_SETTING.equals(intent.getAction())){
        		// Without the extra, id 1 is used, which selects the second key,
        		// lockscreen_conponentname_item2.
        		int id = intent.getIntExtra(ITEM_ID, 1);
        		showAllApps(id, mItemImageViewManager.getItemImageView(id));
        	}else{
        		showItemImageView();
        	}
    		isFirstStart = false;    		
    	}
    	
    }
	
	public AllAppsList getAllAppsList(){
		return mAllAppsList;
	}
	
	@SuppressWarnings("deprecation")
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
       newLocale = newConfig.locale;
       // Only a change of locale starts a reload, so other configuration changes keep the already
       // loaded apps.
       if(!oldLocale.equals(newLocale)){
    	   oldLocale = newLocale;   
    	   mModel.startLoader(this, true);
       }
       
    }
}
