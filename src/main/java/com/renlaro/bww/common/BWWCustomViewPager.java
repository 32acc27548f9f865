/*
 * A ViewPager whose swipe paging stays off until setPagingEnabled(true) is called. While paging is
 * off, both touch hooks return false, so the pager neither consumes swipes nor intercepts them
 * from its children.
 */
package com.renlaro.bww.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BWWCustomViewPager extends ViewPager {

	/**
	 * Starts false, so a freshly inflated pager ignores swipes.
	 */
	private boolean isPagingEnabled = false;
	public BWWCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isPagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
		
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false while disabled leaves touch events to child views.
		if (isPagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
	}
	
	public void setPagingEnabled(boolean b) {
        this.isPagingEnabled = b;
    }
}
