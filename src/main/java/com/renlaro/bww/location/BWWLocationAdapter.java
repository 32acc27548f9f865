/*
 * Supplies rows for a store spinner: each row shows the Store_And_Distance_Text of the matching
 * BWWLocationResponse from the list given to the constructor. The list is kept by reference, so a
 * caller that changes it and then calls notifyDataSetChanged sees the spinner follow.
 */
package com.renlaro.bww.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWFontSingleton;

import java.util.ArrayList;

public class BWWLocationAdapter extends BaseAdapter{
	LayoutInflater inflater;
	ArrayList<BWWLocationResponse> arrayListLocationData;
	Context cxt;
	public BWWLocationAdapter(Context context,ArrayList<BWWLocationResponse> array)
	{
		this.cxt=context;
		this.arrayListLocationData=array;
		inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount(){   return arrayListLocationData.size();}
	@Override
	public Object getItem(int position){  	return arrayListLocationData.get(position);	}
	@Override
	public long getItemId(int position){  return 0;	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v;
		ViewHolder holder;
		// A new row is inflated, and its TextView is found and given the bold typeface only once;
		// a recycled row gets its holder back from the tag, so each call only sets the text.
		if (convertView == null) {
			v = inflater.inflate(R.layout.bwww_location_spinner_item,parent, false);
			holder = new ViewHolder();
			holder.Store_And_Distance_Text=(TextView)v.findViewById(R.id.spinn_item);
			holder.Store_And_Distance_Text.setTypeface(BWWFontSingleton.getInstance(cxt).getTgBoldCondenceTypeface());
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		final BWWLocationResponse bwwitems = arrayListLocationData.get(position);
		holder.Store_And_Distance_Text.setText(bwwitems.Store_And_Distance_Text);
		return v;
	}
	public static class ViewHolder
	{
		TextView Store_And_Distance_Text;
	}

}
