/*
 * Caches scoreboard data in a process-wide singleton: week lists for six leagues, conference lists
 * for two, league spinner data and a first-time flag. Each update method asks the parser singleton
 * for fresh data and replaces the matching field. The getters return the cached list, which stays
 * null until its update method has run. Score and season lists pass straight through from the
 * parser without being cached.
 */
package com.renlaro.bww.scoreboard;

import android.content.Context;

import com.renlaro.connectivity.Connectivity;

import java.util.ArrayList;

public class BWWScoreboardDataAccess {

	private static final String LOG_TAG = "BWWScoreboardDataAccess";
    private static BWWScoreboardDataAccess singleton;
    /**
     * Static and overwritten by every getInstance call, so the update methods use whichever
     * context last requested the instance.
     */
    static Context context;
    /**
     * Starts as "1" and is read and written only through the week-cache accessors.
     */
    String isFirstime = "1";
    ArrayList<Week> nflWeek = null;
    ArrayList<Week> cfbWeek = null;
    ArrayList<Week> mlbWeek = null;
    ArrayList<Week> nhlWeek = null;
    ArrayList<Week> nbaWeek = null;
    ArrayList<Week> cbkWeek = null;
    ArrayList<SpinnerData> spndata = null;
    ArrayList<CFBConferences> cfbConferences = null;
    ArrayList<CFBConferences> cbkConferences = null;





    public void setscoreboardWeekCache(String isFirstime){
    	this.isFirstime = isFirstime;
    }
    public String getscoreboardWeekCache(){
    	return isFirstime;
    }

    public void setSpinnerdata(ArrayList<SpinnerData> leaguespinner) {
		spndata = leaguespinner;
	}
	public ArrayList<SpinnerData> getSpinnerdata() {
		return spndata;
	}
	public ArrayList<CFBConferences> getCfbConferences(){
		return cfbConferences;
	}
	public ArrayList<CFBConferences> getCbkConferences(){
		return cbkConferences;
	}
    public ArrayList<Week> getNflWeek(){
        return nflWeek;
    }     
    public ArrayList<Week> getMlbWeek(){
        return mlbWeek;
    }
    public ArrayList<Week> getNhlWeek(){
        return nhlWeek;
    }
    public ArrayList<Week> getCFBWeek(){
        return cfbWeek;
    }
    public ArrayList<Week> getCBKWeek(){
        return cbkWeek;
    }
    public ArrayList<Week> getNBAWeek(){
        return nbaWeek;
    }
	public void updateCFBConferences(){
		cfbConferences = BWWScoreboardDataParser.getInstance(context).parseCFBConferences();
	}
	public void updateCBKConferences(){
		cbkConferences = BWWScoreboardDataParser.getInstance(context).parseCBKConferences();
	}
    public void updateNFLWeek(){
        nflWeek = BWWScoreboardDataParser.getInstance(context).parseNFLWeekData();
    }
    public void updateMLBWeek(){
        mlbWeek = BWWScoreboardDataParser.getInstance(context).parseMLBWeekData();
    }
    public void updateCFBWeek(){
        cfbWeek = BWWScoreboardDataParser.getInstance(context).parseCFBWeekData();
    }
    public void updateNHLWeek(){
        nhlWeek = BWWScoreboardDataParser.getInstance(context).parseNHLWeekData();
    }
    public void updateNBAWeek(){
        nbaWeek = BWWScoreboardDataParser.getInstance(context).parseNBAWeekData();
    }
    public void updateCBKWeek(){
        cbkWeek = BWWScoreboardDataParser.getInstance(context).parseCBKWeekData();
    }

	/**
	 * Stores the passed context on every call, even when the instance already exists, and creates
	 * the instance only on the first call.
	 */
	public static BWWScoreboardDataAccess getInstance(Context c) {
		context = c;
		if (singleton == null) {
			singleton = new BWWScoreboardDataAccess();
		}
		return singleton;
	}
	
	public ArrayList<Score> updateScoreBoardScore(String url) {
        return BWWScoreboardDataParser.getInstance(context).parseScoreBoard(url);
	}
    public ArrayList<SeasonListItems> updateScoreboardSeason(String url) {
        // With no connection the parser is never called and null is returned, so callers must
        // handle null as well as a list.
        if(Connectivity.checkConnection(context)){
            return BWWScoreboardDataParser.pasrseScoreBoardSeasonList(url);
        }
        return null;
    }
}
