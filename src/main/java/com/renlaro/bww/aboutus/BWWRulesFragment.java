package com.renlaro.bww.aboutus;

import android.support.v4.app.Fragment;

/**
 * The Rules page of BWWAboutUsActivity's pager.
 */
public class BWWRulesFragment extends Fragment {
}
