package com.renlaro.bww.aboutus;

import android.support.v4.app.Fragment;

/**
 * The Prizes page of BWWAboutUsActivity's pager.
 */
public class BWWPrizesFragment extends Fragment {
}
