/*
 * Supplies conference rows to an Android Spinner from a list of CFBConferences. The closed spinner
 * view always shows the name at the spinner's selected position, ignoring the position argument.
 * Drop-down rows show the name at their own position. Both inflate a layout once and reuse
 * recycled views through a tag-stored holder.
 */
package com.renlaro.bww.scoreboard;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWFontSingleton;

import java.util.ArrayList;

public class ConferencesSpinnnerAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<CFBConferences> spinnerdata;
	LayoutInflater mLayoutInflater;
	Spinner spinner;
	Typeface tgBoldCTypeface;

	/**
	 * The spinner reference is kept so getView can read the current selection. The list is held
	 * directly, so changes to it are seen on the next getCount or row bind.
	 */
	public ConferencesSpinnnerAdapter(Context context,
			ArrayList<CFBConferences> conferences, Spinner mSpinner) {
		mContext = context;
		spinnerdata = conferences;
		this.mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.spinner = mSpinner;
		tgBoldCTypeface = BWWFontSingleton.getInstance(context)
				.getTgBoldCondenceTypeface();
	}

	@Override
	public int getCount() {
		return spinnerdata.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * If nothing is selected, getSelectedItemPosition returns -1, the list lookup throws, and the
	 * empty catch returns the view with its previous text.
	 */
	@Override
	public View getView(int position, View pConvertView, ViewGroup pParent) {
		ViewHolder holder;
		try {
			if (pConvertView == null) {
				pConvertView = mLayoutInflater.inflate(
						R.layout.spn_row_parent_confernce_scoreboard, pParent,
						false);
				holder = new ViewHolder();
				holder.title = (TextView) pConvertView
						.findViewById(R.id.txtTitleScoreBoard);
				pConvertView.setTag(holder);
			} else {
				holder = (ViewHolder) pConvertView.getTag();
			}
			// The typeface is reapplied on every bind, including for recycled views.
			holder.title.setTypeface(BWWFontSingleton.getInstance(mContext)
					.getTgBoldCondenceTypeface());
			holder.title
					.setText(spinnerdata.get(spinner.getSelectedItemPosition()).ConferenceName);
		} catch (Exception e) {

		}
		return pConvertView;
	}

	public static class ViewHolder {
		TextView title;
	}

	/**
	 * Uses a separate row layout from the closed view but the same text view id. Any exception is
	 * printed and the view is returned as it stands.
	 */
	@Override
	public View getDropDownView(int position, View pConvertView,
			ViewGroup pParent) {

		ViewHolderSub holder;
		try {
			if (pConvertView == null) {
				pConvertView = mLayoutInflater.inflate(
						R.layout.spn_row_conference_scoreboard, pParent, false);
				holder = new ViewHolderSub();
				holder.title = (TextView) pConvertView
						.findViewById(R.id.txtTitleScoreBoard);
				pConvertView.setTag(holder);
			} else {
				holder = (ViewHolderSub) pConvertView.getTag();
			}

			holder.title.setTypeface(BWWFontSingleton.getInstance(mContext)
					.getTgBoldCondenceTypeface());
			holder.title.setText(spinnerdata.get(position).ConferenceName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pConvertView;

	}

	public static class ViewHolderSub {
		TextView title;
	}
}
