/*
 * Declares how a paged view exposes, finds and removes the child views on one page.
 */
package com.android.lockscreensetting;

import android.view.View;

interface Page {
	
    public View getChildOnPageAt(int i);
    public int getPageChildCount();
    public int indexOfChildOnPage(View v);
    public void removeAllViewsOnPage();
    public void removeViewOnPageAt(int i);
    
}
