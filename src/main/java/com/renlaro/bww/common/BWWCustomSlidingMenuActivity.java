package com.renlaro.bww.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renlaro.bww.R;

/**
 * Base of the screens reached from the sliding menu. Its own layout holds the FrameLayout
 * Content_container, into which each child inflates its content after super.onCreate.
 */
public class BWWCustomSlidingMenuActivity extends FragmentActivity {

	/*
	 * Number of the child screen shown (1 home, 2 settings), set by the child.
	 */
	protected int slidingChildActivityNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_menu);
	}

	public void setSlidingChildActivityNo(int childNo) {
		this.slidingChildActivityNo = childNo;
	}

	/**
	 * Sets the list's height to the sum of its rows' measured heights plus the dividers between
	 * them, so a list inside a scrolling layout shows every row.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int widthSpec;
		if (listView.getWidth() > 0) {
			widthSpec = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
		} else {
			widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int count = listAdapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, count - 1);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
