/*
 * Feeds a list of FAQ entries into list rows, reusing inflated row views through a holder kept in
 * each view's tag. getView styles each row by the entry's flag: answers get an "A" label, light
 * text and white colour, and questions get a "Q" label, bold text and yellow colour. The list
 * passed to the constructor is held by reference, so later changes to it appear when the list is
 * redrawn.
 */
package com.renlaro.bww.faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWFontSingleton;

import java.util.ArrayList;

public class BWWFAQAdapter extends BaseAdapter {

	public Context ctx;
	public LayoutInflater inflater;
	public ViewHolder holder;
	ArrayList<BWWFAQ> bwwFAQArrayList=new ArrayList<BWWFAQ>();
	
	/**
	 * Fetches the layout inflater once here so getView can inflate rows without asking the context
	 * each time.
	 */
	public BWWFAQAdapter(Context context, ArrayList<BWWFAQ> faqList) {
		this.ctx = context;
		this.bwwFAQArrayList = faqList;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return bwwFAQArrayList.size();
	}
	@Override
	public Object getItem(int position) {
		return bwwFAQArrayList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 1;
	}
	@Override
	public View getView(int pos, View convertview, ViewGroup parent) {
		holder = new ViewHolder();
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.layout_listrow_faq_activity, parent, false);

			// The label's typeface is set only when a row is first inflated, since it is the same
			// for both kinds of entry; the value's typeface differs per entry, so it is set
			// further down on every call.
			holder.txtqaType = (TextView) convertview.findViewById(R.id.txtQAType);
			holder.txtqaType.setTypeface(BWWFontSingleton.getInstance(ctx).getAachennTypeface());

			holder.txtqaTypeValue = (TextView) convertview.findViewById(R.id.txtQATypeValue);

			convertview.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		
		// Both branches set text, typeface and colour, so a recycled view never keeps the styling
		// of the entry it showed before.
		if(bwwFAQArrayList.get(pos).typeQuestOrAnswer){
			holder.txtqaTypeValue.setTypeface(BWWFontSingleton.getInstance(ctx).getRobotoLightTypeface());
			holder.txtqaType.setText("A");
			holder.txtqaTypeValue.setText(bwwFAQArrayList.get(pos).qaTypeValue);
			holder.txtqaType.setTextColor(ctx.getResources().getColor(R.color.bww_white_themecolor));
			holder.txtqaTypeValue.setTextColor(ctx.getResources().getColor(R.color.bww_white_themecolor));
		}else{
			holder.txtqaTypeValue.setTypeface(BWWFontSingleton.getInstance(ctx).getRobotoBoldTypeface());
			holder.txtqaType.setText("Q");
			holder.txtqaTypeValue.setText(bwwFAQArrayList.get(pos).qaTypeValue);
			holder.txtqaType.setTextColor(ctx.getResources().getColor(R.color.bww_yellow_themecolor));
			holder.txtqaTypeValue.setTextColor(ctx.getResources().getColor(R.color.bww_yellow_themecolor));
		}
		
		return convertview;
	}
	
	public static class ViewHolder {
		TextView txtqaType,txtqaTypeValue;
	}
	
}
