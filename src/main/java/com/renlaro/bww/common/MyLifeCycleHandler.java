/*
 * Tracks activity lifecycle counts to tell when the app has no visible activity. At that point it
 * resets TimerClass and raises a flag. The next activity resume clears the flag and restarts the
 * timer through MyApplication's context.
 */
package com.renlaro.bww.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class MyLifeCycleHandler implements Application.ActivityLifecycleCallbacks {
	Context ctx;
	 public MyLifeCycleHandler(Context ctx)
	{
		this.ctx = ctx;
	}
	  // Counters of activity lifecycle events, used to tell whether the app is visible
	  private int resumed;
	  private int paused;
	  private int started;
	  private int stopped;

	  @Override
	  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	  }

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
	/**
	 * Set when the app goes to the background and cleared on the first resume, so startTimer runs
	 * once per return.
	 */
	boolean checkFlag1 = false;
	  @Override
	  public void onActivityResumed(Activity activity) {
	    ++resumed;
	    if(checkFlag1)
	    {
	    	checkFlag1 =false;
	    	 // Relies on MyApplication.onCreate having run, which is where this handler is
	    	 // registered.
	    	 TimerClass.getInstance(MyApplication.getInstance().getAppContext() ).startTimer();
	    }
	    	
	  }

	  @Override
	  public void onActivityPaused(Activity activity) 
	  {
	    ++paused;
	    // Foreground means more resumes than pauses.
	    Log.w("test", "application is in foreground: " + (resumed > paused));
	  }

	  @Override
	  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	  }

	  @Override
	  public void onActivityStarted(Activity activity) {
	    ++started;
	  }

	  @Override
	  public void onActivityStopped(Activity activity) {
	    ++stopped;
	    Log.w("test", "application is visible: " + (started > stopped));
	    // For example: start A makes started 1, start B makes it 2, and stop A makes stopped 1, so
	    // the app is still visible. Stop B makes stopped 2, which equals started, so this branch
	    // runs.
	    if(!(started > stopped)){
	    	
	    	checkFlag1= true;
	    	TimerClass.getInstance(ctx).resetTimer();
	    }
	  
	    // If equal then that means there are no more activities visible at all
	  }
	  
}
