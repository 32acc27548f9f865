/*
 * Loads nine typefaces from the app's assets on the first getInstance call and returns that same
 * cached instance on every later call. The getters only hand back the stored fields.
 */
package com.renlaro.bww.common;

import android.content.Context;
import android.graphics.Typeface;

public class BWWFontSingleton {

	public Typeface getTgRegularCondenceTypeface() {
		return tgRegularCondenceTypeface;
	}

	private static BWWFontSingleton singleton = null;
	
	private Typeface tgBoldCondenceTypeface;
	private Typeface tgRegularCondenceTypeface;
	
	private Typeface aachennTypeface;
	private Typeface robotoMediumTypeface;
	private Typeface robotoLightTypeface;
	private Typeface robotoRegularTypeface;
	private Typeface robotoBoldTypeface;
	private Typeface helveticaneueMediumTypeface;
	private Typeface helveticaneueRegularTypeface;
	
	/**
	 * The context is used only on the first call; later calls ignore it. There is no locking, so
	 * calls are expected from a single thread.
	 */
	public static BWWFontSingleton getInstance(Context ctx) {
		if (singleton == null) {
			// The instance is stored before the fonts load. If createFromAsset throws because an
			// asset is missing, the non-null instance is returned later without the load being
			// retried.
			singleton = new BWWFontSingleton();
			
			singleton.tgBoldCondenceTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/tradegothic-boldcondtwenty-webfont-network.ttf");
			singleton.tgRegularCondenceTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/tradegothic-condeighteen-webfont-network.ttf");
			
			singleton.aachennTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/AACHENB.TTF");
			singleton.robotoMediumTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/ROBOTO-MEDIUM_1.TTF");
			singleton.robotoLightTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/ROBOTO-LIGHT_1.TTF");
			singleton.robotoRegularTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/ROBOTO-REGULAR.TTF");
			singleton.robotoBoldTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/ROBOTO-BOLD_1.TTF");
			singleton.helveticaneueMediumTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/HELVETICANEUE-MEDIUM.TTF");
			singleton.helveticaneueRegularTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/HELVETICANEUE-MEDIUM.TTF");
		}
		
		return singleton;
	}

	public Typeface getTgBoldCondenceTypeface() {
		return tgBoldCondenceTypeface;
	}

	public Typeface getRobotoLightTypeface() {
		return robotoLightTypeface;
	}

	public Typeface getRobotoMediumTypeface() {
		return robotoMediumTypeface;
	}

	public Typeface getHelveticaneueMediumTypeface() {
		return helveticaneueMediumTypeface;
	}

	public Typeface getRobotoRegularTypeface() {
		return robotoRegularTypeface;
	}

	public Typeface getRobotoBoldTypeface() {
		return robotoBoldTypeface;
	}

	public Typeface getAachennTypeface() {
		return aachennTypeface;
	}

	
}
