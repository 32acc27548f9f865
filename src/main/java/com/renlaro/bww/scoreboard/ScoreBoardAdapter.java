package com.renlaro.bww.scoreboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renlaro.bww.listviewrow.Row;
import com.renlaro.bww.listviewrow.RowType;

import java.util.ArrayList;

/**
 * Score list adapter: each Row builds its own view, and its getViewType keeps pregame, live and
 * postgame views in separate recycling pools.
 */
public class ScoreBoardAdapter extends BaseAdapter {

	private ArrayList<Row> rows;

	public ScoreBoardAdapter(ArrayList<Row> rows) {
		this.rows = new ArrayList<Row>(rows);
	}

	/**
	 * Shows a copy of the given list from now on; the caller then calls notifyDataSetChanged. The
	 * copy keeps the shown rows as they are while the next load refills the caller's list.
	 */
	public void swapItems(ArrayList<Row> rows) {
		this.rows = new ArrayList<Row>(rows);
	}

	@Override
	public int getViewTypeCount() {
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position).getViewType();
	}

	@Override
	public int getCount() {
		return rows == null ? 0 : rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return rows.get(position).getView(convertView, parent, position);
	}
}
