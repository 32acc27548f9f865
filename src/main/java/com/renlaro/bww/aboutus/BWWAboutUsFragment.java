/*
 * Shows the about-us content in the fragment's one text view: it inflates the layout, sets the
 * view's typeface, then loads the about-us entries from BWWAppUrl in the background. When they
 * arrive, their body texts are joined in order and shown as HTML. If the load returns null or no
 * entries, the view keeps the text the layout gave it.
 */
package com.renlaro.bww.aboutus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWAppUrl;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.login.BWWMainLevelWelcomeDes;

import java.util.ArrayList;

/**
 * The About Us page of BWWAboutUsActivity's pager: the about-us content of the marketing service.
 */
public class BWWAboutUsFragment extends Fragment {

	TextView txtComingSoon;
	BWWAppUrl appUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_aboutus, container, false);
		txtComingSoon = (TextView) view.findViewById(R.id.txtComingSoon);
		txtComingSoon.setTypeface(BWWFontSingleton.getInstance(getActivity()).getTgRegularCondenceTypeface());
		// appUrl must be set before the task starts, because doInBackground reads it on the worker
		// thread.
		appUrl = BWWAppUrl.getInstance(getActivity());
		new AboutUsAsync().execute();
		return view;
	}

	private class AboutUsAsync extends AsyncTask<Void, Void, ArrayList<BWWMainLevelWelcomeDes>> {

		@Override
		protected ArrayList<BWWMainLevelWelcomeDes> doInBackground(Void... params) {
			return appUrl.updateWelcomeDescriptionURL(appUrl.getAboutUsUrl());
		}

		@Override
		protected void onPostExecute(ArrayList<BWWMainLevelWelcomeDes> result) {
			if (result == null || result.isEmpty()) {
				return;
			}
			String content = "";
			for (BWWMainLevelWelcomeDes item : result) {
				// Entries are joined with no separator; "<p>A</p>" and "<p>B</p>" become
				// "<p>A</p><p>B</p>".
				content += item.BodyText;
			}
			txtComingSoon.setText(Html.fromHtml(content));
		}
	}
}
