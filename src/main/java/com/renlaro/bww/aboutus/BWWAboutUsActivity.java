/*
 * Shows three tabbed pages (about us, prizes, rules) in a view pager inside the sliding-menu
 * content area. onCreate inflates the layout, and init then finds the pager and three buttons,
 * wires one listener per button and creates the fragments. setFont styles the buttons, and the
 * fragments go to the adapter in a fixed order. Each listener moves the pager to its page index
 * and recolours all three buttons so that exactly one shows the selected colours.
 */
package com.renlaro.bww.aboutus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWCustomScoreTickerHScrollView;
import com.renlaro.bww.common.BWWCustomSlidingMenuActivity;
import com.renlaro.bww.common.BWWCustomViewPager;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.BWWFragmentsAdapter;

import java.util.ArrayList;

public class BWWAboutUsActivity extends BWWCustomSlidingMenuActivity {
    Button btnAboutUs;
    Button btnPrizes;
    Button btnRules;
    View container;
    FrameLayout contentContainer;
    private BWWAboutUsFragment fragAboutUs;
    private BWWPrizesFragment fragPrizes;
    private BWWRulesFragment fragRulesFragment;
    BWWFragmentsAdapter fragmentsAdapter;
    BWWCustomScoreTickerHScrollView scrollview;
    private BWWCustomViewPager vpagerAboutUs;
    /**
     * Field initialisers run before onCreate, but the listeners read vpagerAboutUs and the buttons
     * only on click, after init has set them.
     */
    View.OnClickListener btnAboutUsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Index 0 is fragAboutUs because it is added first in onCreate.
            vpagerAboutUs.setCurrentItem(0);
            btnAboutUs.setBackgroundColor(getResources().getColor(R.color.bww_aboutusactivity_tab_selected_bg_color));
            btnPrizes.setBackgroundColor(getResources().getColor(R.color.bww_aboutusactivity_tab_unselected_bg_color));
            btnRules.setBackgroundColor(getResources().getColor(R.color.bww_aboutusactivity_tab_unselected_bg_color));
            btnAboutUs.setTextColor(getResources().getColor(R.color.bww_aboutusactivity_tab_selected_text_color));
            btnPrizes.setTextColor(getResources().getColor(R.color.bww_aboutusactivity_tab_unselected_text_color));
            btnRules.setTextColor(getResources().getColor(R.color.bww_aboutusactivity_tab_unselected_text_color));
        }
    };
    View.OnClickListener btnRulesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Page 2 is the Rules fragment, the third one added in onCreate.
            vpagerAboutUs.setCurrentItem(2);
            btnRules.setBackgroundColor(getResources().getColor(R.color.bww_aboutusactivity_tab_selected_bg_color));
            btnPrizes.setBackgroundColor(getResources().getColor(R.color.bww_aboutusactivity_tab_unselected_bg_color));
            btnAboutUs.setBackgroundColor(getResources().getColor(R.color.bww_aboutusactivity_tab_unselected_bg_color));
            btnRules.setTextColor(getResources().getColor(R.color.bww_aboutusactivity_tab_selected_text_color));
            btnPrizes.setTextColor(getResources().getColor(R.color.bww_aboutusactivity_tab_unselected_text_color));
            btnAboutUs.setTextColor(getResources().getColor(R.color.bww_aboutusactivity_tab_unselected_text_color));
        }
    };
    View.OnClickListener btnPrizesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Page 1 is the Prizes fragment, the second one added in onCreate.
            vpagerAboutUs.setCurrentItem(1);
            btnPrizes.setBackgroundColor(getResources().getColor(R.color.bww_aboutusactivity_tab_selected_bg_color));
            btnRules.setBackgroundColor(getResources().getColor(R.color.bww_aboutusactivity_tab_unselected_bg_color));
            btnAboutUs.setBackgroundColor(getResources().getColor(R.color.bww_aboutusactivity_tab_unselected_bg_color));
            btnPrizes.setTextColor(getResources().getColor(R.color.bww_aboutusactivity_tab_selected_text_color));
            btnRules.setTextColor(getResources().getColor(R.color.bww_aboutusactivity_tab_unselected_text_color));
            btnAboutUs.setTextColor(getResources().getColor(R.color.bww_aboutusactivity_tab_unselected_text_color));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlidingChildActivityNo(3);
        this.contentContainer = (FrameLayout) findViewById(R.id.Content_container);
        // Attaching the layout to contentContainer puts the buttons and pager into the activity's
        // hierarchy, so the activity-level findViewById calls in init can reach them. For that
        // reason, init must come after this line.
        this.container = LayoutInflater.from(this).inflate(R.layout.activity_aboutus, this.contentContainer, true);
        init();
        // setFont needs the button fields that init sets, so it must follow init.
        setFont();
        // The list order fixes the page indexes that the tab listeners jump to: about us 0, prizes
        // 1, rules 2.
        ArrayList<Fragment> fragmentArrayL = new ArrayList<>();
        fragmentArrayL.add(this.fragAboutUs);
        fragmentArrayL.add(this.fragPrizes);
        fragmentArrayL.add(this.fragRulesFragment);
        this.fragmentsAdapter = new BWWFragmentsAdapter(getSupportFragmentManager(), fragmentArrayL);
        this.vpagerAboutUs.setAdapter(this.fragmentsAdapter);
        // With three pages and a limit of 3 on each side, every page stays alive while any other
        // page is shown, so switching tabs does not rebuild a fragment.
        this.vpagerAboutUs.setOffscreenPageLimit(3);
        this.vpagerAboutUs.setCurrentItem(0, true);
    }

    public void init() {
        this.vpagerAboutUs = (BWWCustomViewPager) findViewById(R.id.vpagerAboutUs);
        this.btnAboutUs = (Button) findViewById(R.id.btnAboutUs);
        this.btnPrizes = (Button) findViewById(R.id.btnPrizes);
        this.btnRules = (Button) findViewById(R.id.btnRules);
        this.btnAboutUs.setOnClickListener(this.btnAboutUsClickListener);
        this.btnPrizes.setOnClickListener(this.btnPrizesClickListener);
        this.btnRules.setOnClickListener(this.btnRulesClickListener);
        // New fragments are created on every init call. They reach the pager only through the
        // adapter built in onCreate.
        this.fragAboutUs = new BWWAboutUsFragment();
        this.fragPrizes = new BWWPrizesFragment();
        this.fragRulesFragment = new BWWRulesFragment();
    }

    public void setFont() {
        this.btnRules.setTypeface(BWWFontSingleton.getInstance(this).getRobotoBoldTypeface());
        this.btnPrizes.setTypeface(BWWFontSingleton.getInstance(this).getRobotoBoldTypeface());
        this.btnAboutUs.setTypeface(BWWFontSingleton.getInstance(this).getRobotoBoldTypeface());
    }
}
