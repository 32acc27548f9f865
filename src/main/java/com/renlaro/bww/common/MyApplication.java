/*
 * Application subclass that publishes itself through a static field in onCreate and registers
 * MyLifeCycleHandler. It holds mutable state shared across screens: the selected tab, a refresh
 * interval starting at 30, a game id and an image flag.
 */
package com.renlaro.bww.common;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application{
	Context ctx;
	static MyApplication obj;
	public int selected_navigation_tab = 0;
	public int refreshInterval = 30;
	public int gameId = 0;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	@Override
	public void onCreate() {
		ctx = this;
		// getInstance returns null until this line has run.
		obj = this;
		// The handler gets the application context, which outlives any single activity.
		registerActivityLifecycleCallbacks(new MyLifeCycleHandler(ctx));
	}
	
	public int getRefreshInterval() {
		return refreshInterval;
	}

	public void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public static MyApplication getInstance() 
	{
	    return obj; 
	}
	
	public Context getAppContext(){
		
		return ctx;
	}
	
	public int getSelected_navigation_tab() {
		return selected_navigation_tab;
	}

	public void setSelected_navigation_tab(int selected_navigation_tab) {
		this.selected_navigation_tab = selected_navigation_tab;
	}
	boolean isImageAvailable = false;

	public boolean isImageAvailable() {
		return isImageAvailable;
	}

	public void setImageAvailable(boolean isImageAvailable) {
		this.isImageAvailable = isImageAvailable;
	}
}
