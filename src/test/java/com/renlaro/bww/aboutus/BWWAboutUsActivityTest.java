/*
 * Drives the app from home through the side menu into the about-us screen and waits until the
 * first pager page shows the loaded text. It then clicks each of three tabs and checks two things:
 * the pager moves to the matching page, and only the clicked tab's button shows the selected
 * background and text colours.
 */
package com.renlaro.bww.aboutus;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWCustomViewPager;
import com.renlaro.bww.login.BWWMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class BWWAboutUsActivityTest {

	@Test
	public void tabsShowTheirPagesWithTheAboutUsContent() {
		BWWMainActivity home = AppDriver.startToHome();
		AppDriver.openMenu(home);
		home.findViewById(R.id.txtMenuAboutUs).performClick();
		final BWWAboutUsActivity aboutUs = AppDriver.next(BWWAboutUsActivity.class);
		final BWWCustomViewPager pager = (BWWCustomViewPager) aboutUs.findViewById(R.id.vpagerAboutUs);
		AppDriver.waitFor(() -> ((TextView) pager.getChildAt(0).findViewById(R.id.txtComingSoon)).getText().toString()
				.contains("GameBreak brings free fantasy games to every fan"));
		AppDriver.print(aboutUs);

		// The array index doubles as the expected pager page, so the ids must stay in page order.
		int[] tabs = { R.id.btnAboutUs, R.id.btnPrizes, R.id.btnRules };
		int selected = aboutUs.getResources().getColor(R.color.bww_aboutusactivity_tab_selected_bg_color);
		// Walking from the last tab back to the first makes each click change the page, unless the
		// pager already sits on page 2.
		for (int page : new int[] { 2, 1, 0 }) {
			aboutUs.findViewById(tabs[page]).performClick();
			assertEquals(page, pager.getCurrentItem());
			for (int tab = 0; tab < tabs.length; tab++) {
				Button button = (Button) aboutUs.findViewById(tabs[tab]);
				// The background is cast to ColorDrawable, so each tab must use a plain colour
				// background, and exactly the clicked tab may match the selected colour.
				assertEquals(tab == page, ((ColorDrawable) button.getBackground()).getColor() == selected);
				assertEquals(aboutUs.getResources().getColor(tab == page ? R.color.bww_aboutusactivity_tab_selected_text_color
						: R.color.bww_aboutusactivity_tab_unselected_text_color), button.getCurrentTextColor());
			}
		}
	}
}
