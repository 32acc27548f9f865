package com.renlaro.bww.aboutus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlaro.bww.R;

/**
 * The Rules page of BWWAboutUsActivity's pager. Nothing in the app gives it content yet, so it shows
 * the page's "Coming soon".
 */
public class BWWRulesFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_aboutus, container, false);
	}
}
