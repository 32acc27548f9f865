/*
 * Adapts a list of SpinnerData titles to a Spinner and sets each row's text in the condensed bold
 * typeface from BWWFontSingleton. The collapsed view and the drop-down rows inflate different
 * layouts. Each caches its TextView in its own holder class, stored in the view tag, so a recycled
 * view skips findViewById. The adapter also keeps the Spinner itself, because it reads the
 * Spinner's selection when it draws the collapsed view.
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

public class ScoreBoardSpinnnerAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Backing list, held by reference; getCount and both view methods index into it.
	 */
	ArrayList<SpinnerData> spinnerdata;
	/**
	 * The collapsed view takes its text from this Spinner's selected position, not from the
	 * position argument.
	 */
	Spinner spinner;
	Typeface tgBoldCTypeface;
	LayoutInflater mLayoutInflater;
 
	public ScoreBoardSpinnnerAdapter(Context context, ArrayList<SpinnerData> spinnerdatatemp , Spinner mSpinner ) {
		this.mContext = context;
		this.spinnerdata = spinnerdatatemp;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.spinner = mSpinner;
		tgBoldCTypeface = BWWFontSingleton.getInstance(context).getTgBoldCondenceTypeface();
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
	 * Caches the collapsed view's title so a recycled view needs no findViewById.
	 */
	public static class ViewHolder {
		TextView title;
	}

	@Override
    public View getView( int position,  View pConvertView,  ViewGroup pParent) {
        try {
			ViewHolder holder;
            if (pConvertView == null) {
                pConvertView = mLayoutInflater.inflate(R.layout.spn_row_parent_scoreboard, pParent, false);

                holder = new ViewHolder();
                holder.title = (TextView) pConvertView.findViewById(R.id.txtTitleScoreBoard);
                pConvertView.setTag(holder);
            } else {
                holder = (ViewHolder) pConvertView.getTag();
            }

			// The collapsed view always shows the currently selected entry
			holder.title.setTypeface(BWWFontSingleton.getInstance(mContext).getTgBoldCondenceTypeface());
            // With nothing selected the position is -1, so get throws. The empty catch swallows
            // the exception and the view is returned without new text.
            holder.title.setText( spinnerdata.get( spinner.getSelectedItemPosition() ).title);
        } catch (Exception e) {

        }
        return pConvertView;
    }
	
	 @Override
	    public View getDropDownView( int position,  View pConvertView,  ViewGroup pParent) {
	        try {
				ViewHolderSub holder;
	            if (pConvertView == null) {
	                pConvertView = mLayoutInflater.inflate(R.layout.spn_row_scoreboard, pParent, false);

	                holder = new ViewHolderSub();
	                holder.title = (TextView) pConvertView.findViewById(R.id.txtTitleScoreBoard);
	                pConvertView.setTag(holder);
	            } else {
	                holder = (ViewHolderSub) pConvertView.getTag();
	            }

				holder.title.setTypeface(BWWFontSingleton.getInstance(mContext).getTgBoldCondenceTypeface());
	            // Drop-down rows use the position argument, so each row shows its own entry.
	            holder.title.setText( spinnerdata.get( position ).title );
	        } catch (Exception e) {
e.printStackTrace();
	        }
	        return pConvertView;
	    }

	
	/**
	 * Holder for drop-down rows, which inflate spn_row_scoreboard. A recycled view whose tag is
	 * another type fails the cast, and the catch prints the exception.
	 */
	public static class ViewHolderSub {
		TextView title;
	}

}
