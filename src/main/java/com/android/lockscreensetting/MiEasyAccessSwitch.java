/*
 * Keeps a switch in step with the system setting "key_lockscreen_easy_access". On inflate, the
 * switch is checked unless the stored value is "0", so a missing value shows as on. Each toggle
 * writes "1" or "0" back.
 */
package com.android.lockscreensetting;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

public class MiEasyAccessSwitch extends RelativeLayout implements
		CompoundButton.OnCheckedChangeListener {
	
	private Context mContext;
	private Switch mSwitch;
	
	public MiEasyAccessSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	mSwitch = (Switch)findViewById(R.id.lockscreen_easy_access_switch);
    	// The listener is attached before setChecked, so if the initial setChecked changes the
    	// state, onCheckedChanged writes the same value straight back.
    	mSwitch.setOnCheckedChangeListener(this);
		String easyAccessSwitch = Settings.System
				.getString(getContext().getContentResolver(), "key_lockscreen_easy_access");
		if("0".equals(easyAccessSwitch)){
			mSwitch.setChecked(false);
		}else{
			mSwitch.setChecked(true);
		}
    }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {	
		if(isChecked){
			Settings.System.putString(mContext.getContentResolver(),
					"key_lockscreen_easy_access", "1");
		}else{
			Settings.System.putString(mContext.getContentResolver(),
					"key_lockscreen_easy_access", "0");			
		}
		
	}
	
}
