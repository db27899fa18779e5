/*
 * Draws a delete badge on the top-right corner of a linked ItemImageView, underneath this view's
 * own image. The constructor turns the badge drawable into a bitmap once, and onDraw reuses it.
 * The badge appears only after setItemImageView links a view whose source bitmap is non-null;
 * updateView then asks for a redraw.
 */
package com.android.lockscreensetting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class ItemDeleteImageView extends ImageView {
	
	private Bitmap mDeleteBitmapIcon;
	private Drawable mDeleteDrawableIcon;
	private Paint paint;
	private int mDeleteX=0;
	private int mDeleteY=0;
	private ItemImageView mItemImageView;
	
	public ItemDeleteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resource=getResources();
		mDeleteDrawableIcon=resource.getDrawable(R.drawable.drawable_lockscreen_item_title_bg_delete);
		mDeleteX=resource.getDimensionPixelSize(R.dimen.lockscreen_delete_x);
		mDeleteY=resource.getDimensionPixelSize(R.dimen.lockscreen_delete_y);
		mDeleteBitmapIcon=drawableToBitmap(mDeleteDrawableIcon);
		paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Log.d("ItemDeleteImageView", "onDraw"+(mItemImageView!=null ? mItemImageView.getSourceBitmap() : null));
		if(mItemImageView!=null){
			if(mItemImageView.getSourceBitmap()!=null){
				if(mDeleteBitmapIcon!=null){
					// Delete badge centred on the top-right corner of the item icon
					canvas.drawBitmap(mDeleteBitmapIcon, mItemImageView.getRight()- mDeleteBitmapIcon.getWidth()/2, mItemImageView.getTop() - mDeleteBitmapIcon.getHeight()/2, paint);
				}
			}	
		}
		// Called after the badge, so this view's own image paints over it.
		super.onDraw(canvas);
	}
	
	public void setItemImageView(ItemImageView itemImageView){
		mItemImageView=itemImageView;
	}
	public void updateView(){
		invalidate();
	}
	
	private Bitmap drawableToBitmap(Drawable drawable) {
		// A drawable with no intrinsic size returns -1 here, and createBitmap then throws.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables use RGB_565, which has no alpha; all others keep transparency with
		// ARGB_8888.
		Bitmap result = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(result); 
		drawable.setBounds(0, 0, width, height); 
		drawable.draw(canvas);
		// Without a density, drawBitmap draws the bitmap at its pixel size and does not rescale
		// it.
		result.setDensity(Bitmap.DENSITY_NONE);
		return result;
	}
	
}
