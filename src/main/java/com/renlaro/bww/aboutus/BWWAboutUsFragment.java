package com.renlaro.bww.aboutus;

import android.support.v4.app.Fragment;

/**
 * The About Us page of BWWAboutUsActivity's pager.
 */
public class BWWAboutUsFragment extends Fragment {
}
