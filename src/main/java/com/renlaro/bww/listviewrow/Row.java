package com.renlaro.bww.listviewrow;

import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for view of row item.
 */
public interface Row {

	/**
	 * @DESC: assign view which will display in current row item.
	 * @param convertView
	 * @param parent
	 * @param position
	 * @return View
	 */
	public View getView(View convertView, ViewGroup parent, int position);

	/**
	 * @DESC: assign view type of row item according to that it put in list.
	 * @return int
	 */
	public int getViewType();
}
