/*
 * Downloads scoreboard-related JSON and turns it into lists of plain data objects: games (Score),
 * season segments, sport weeks (Week) and conference lists (CFBConferences). Each method builds
 * its own network helper, fetches one URL, walks the JSON array and copies fields with opt*
 * getters, so a missing key becomes a default rather than an error. The six week methods all fetch
 * the same WEEK_URL and read only their own sport key. They also share one stored cache flag, so
 * whichever of them runs first after the flag is set consumes it. A null result means no response
 * or a failure, but the empty-input rules differ between methods, as noted on each.
 */
package com.renlaro.bww.scoreboard;

import android.content.Context;

import com.renlaro.bww.common.BWWURL;
import com.renlaro.bww.login.HandleJson;
import com.renlaro.connectivity.Connectivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BWWScoreboardDataParser {
	private static final String LOG_TAG = BWWScoreboardDataParser.class
			.getSimpleName();

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static BWWScoreboardDataParser singleton;
	
	/**
	 * Static and replaced on every getInstance call, even when the singleton already exists. The
	 * week methods pass it to BWWScoreboardDataAccess, so they use the context from the most
	 * recent getInstance call.
	 */
	static Context context;

	/**
	 * Stores the given context before the null check, so a later call with a different context
	 * changes the context used by the existing instance.
	 */
	public static BWWScoreboardDataParser getInstance(Context c) {
		context = c;
		if (singleton == null) {
			singleton = new BWWScoreboardDataParser();
		}
		return singleton;
	}

	/**
	 * Returns null when the fetch gives no response or the top-level array is empty. Otherwise it
	 * returns one Score per array element, in server order. If parsing throws partway, the trace
	 * is printed and the Scores added before the failure are returned; an unparseable response
	 * returns an empty list.
	 */
	public ArrayList<Score> parseScoreBoard(String url) {
		ArrayList<Score> scoreArrayL = new ArrayList<Score>();
		Connectivity conn = new Connectivity();
		String response = conn.getStringData(url);
		if (response == null) {
			return null;
		} else {
			try {
				JSONArray objResponseArray = new JSONArray(response);
				if (objResponseArray != null && objResponseArray.length() != 0) {
					for (int i = 0; i < objResponseArray.length(); i++) {
						JSONObject objValue = objResponseArray.getJSONObject(i);
						Score score = new Score();
						score.AwayTeam = objValue.optString("AwayTeam");
						score.AwayTeamId = objValue.optString("AwayTeamId");
						score.AwayTeamLosses = objValue.optString("AwayTeamLosses");
						// optString gives an empty string for a missing key. Both that and the
						// text null in any case are replaced by "0". For example, a game without
						// AwayTeamLosses gets "0", and so does one whose value reads "NULL". The
						// same rule is applied to each wins, losses and ties field below.
						if(score.AwayTeamLosses.equalsIgnoreCase("") || score.AwayTeamLosses.equalsIgnoreCase("null")){
							score.AwayTeamLosses = "0";
						}
						// Rank and score are not normalized, so a missing rank or score stays an
						// empty string.
						score.AwayTeamRank = objValue.optString("AwayTeamRank");
						score.AwayTeamScore = objValue.optString("AwayTeamScore");
						score.AwayTeamTies = objValue.optString("AwayTeamTies");
						if(score.AwayTeamTies.equalsIgnoreCase("") || score.AwayTeamTies.equalsIgnoreCase("null")){
							score.AwayTeamTies = "0";
						}
						score.AwayTeamWins = objValue.optString("AwayTeamWins");
						if(score.AwayTeamWins.equalsIgnoreCase("") || score.AwayTeamWins.equalsIgnoreCase("null")){
							score.AwayTeamWins = "0";
						}
						score.gameState = objValue.optString("GameState");
						score.EventId = objValue.optString("EventId");
						score.EventName = objValue.optString("EventName");
						score.EventStatusDescription = objValue.optString("EventStatusDescription");
						score.EventStatusId = objValue.optString("EventStatusId");
						score.HomeTeam = objValue.optString("HomeTeam");
						score.HomeTeamId = objValue.optString("HomeTeamId");
						score.HomeTeamLosses = objValue.optString("HomeTeamLosses");
						if(score.HomeTeamLosses.equalsIgnoreCase("") || score.HomeTeamLosses.equalsIgnoreCase("null")){
							score.HomeTeamLosses = "0";
						}
						score.HomeTeamRank = objValue.optString("HomeTeamRank");
						score.HomeTeamScore = objValue.optString("HomeTeamScore");
						score.HomeTeamTies = objValue.optString("HomeTeamTies");
						if(score.HomeTeamTies.equalsIgnoreCase("") || score.HomeTeamTies.equalsIgnoreCase("null")){
							score.HomeTeamTies = "0";
						}
						score.HomeTeamWins = objValue.optString("HomeTeamWins");
						if(score.HomeTeamWins.equalsIgnoreCase("") || score.HomeTeamWins.equalsIgnoreCase("null")){
							score.HomeTeamWins = "0";
						}
						score.Inning = objValue.optString("Inning");
						// The availability flag is taken from has() so callers can tell an absent
						// key from an empty value. When the key is absent, GamebreakLiveUrl is
						// left unassigned, i.e. null.
						score.isGamebreakLiveUrlAvailable = objValue.has("GamebreakLiveUrl");
						if(score.isGamebreakLiveUrlAvailable)
						{
							score.GamebreakLiveUrl = objValue.optString("GamebreakLiveUrl");
						}
						
						// Same pattern as the live URL: InningDivision stays null unless the key
						// exists.
						score.isInningDivisionAvailable = objValue.has("InningDivision");
						if(score.isInningDivisionAvailable)
						{
							score.InningDivision = objValue.optString("InningDivision");
						}
						
						// optBoolean returns false when the key is missing.
						score.IsBWWSpecialEvent = objValue.optBoolean("IsBWWSpecialEvent");
						score.StartTime = objValue.optString("StartTime");
						score.Period = objValue.optString("Period");
						score.TimeRemaining = objValue.optString("TimeRemaining");
						scoreArrayL.add(score);
					}
				} else {
					// No values in JSONArray
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return scoreArrayL;
	}

	/**
	 * Static, so it can be called without getInstance. It returns null only when there is no
	 * response. An empty array gives an empty list, and an exception prints its trace and returns
	 * the segments collected so far. Dates are kept as the server's strings.
	 */
	public static ArrayList<SeasonListItems> pasrseScoreBoardSeasonList(
			String url) {
		ArrayList<SeasonListItems> seasonArrayL = new ArrayList<SeasonListItems>();
		SeasonListItems seasonListItems;
		Connectivity conn = new Connectivity();
		String response = conn.getStringData(url);
		if (response == null) {
			return null;
		} else {
			try {
				JSONArray objParentArray = new JSONArray(response);
				for (int i = 0; i < objParentArray.length(); i++) {
					seasonListItems = new SeasonListItems();
					// optJSONObject returns null for an element that is not an object. The
					// optString call below then throws, and the catch ends the loop.
					JSONObject objChildNode = objParentArray.optJSONObject(i);
					seasonListItems.EndDate = objChildNode.optString("EndDate");
					seasonListItems.SegmentName = objChildNode
							.optString("SegmentName");
					seasonListItems.StartDate = objChildNode
							.optString("StartDate");
					seasonArrayL.add(seasonListItems);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return seasonArrayL;
	}

	/**
	 * Returns null for a missing response or any exception. It returns an empty list when the nfl
	 * key is absent or its array is empty. Otherwise it returns one Week per element, with its
	 * display text, id and gameday copied as strings.
	 */
	public ArrayList<Week> parseNFLWeekData() {
		ArrayList<Week> nflWeekArrayL = new ArrayList<Week>();
		String url = BWWURL.WEEK_URL;
		try {
			// A stored flag of "1" means the week data must be fetched fresh. The URL gets the
			// current time as a query string, e.g. WEEK_URL + "?12345", so each such request has a
			// distinct URL.
			if (BWWScoreboardDataAccess.getInstance(context).getscoreboardWeekCache().equalsIgnoreCase("1")) {
				url = url + "?"+ System.currentTimeMillis();
				// The flag is reset before the fetch runs, so only the first week request after it
				// is set gets the extra query string, even if that fetch fails.
				BWWScoreboardDataAccess.getInstance(context).setscoreboardWeekCache("0");
			}
			HandleJson handleJson = new HandleJson(url);
			String response = handleJson.fetchJSON();
			if (response == null) {
				nflWeekArrayL = null;
			} else {
				JSONObject objParent = new JSONObject(response);

				JSONArray objNFLArray = objParent.optJSONArray("nfl");
				// Missing or empty sport arrays fall through, leaving the empty list to be
				// returned, not null.
				if (objNFLArray == null || objNFLArray.length() == 0) {
					// No values in JSONArray
				} else {
					for (int i = 0; i < objNFLArray.length(); i++) {
						JSONObject objChild = objNFLArray.optJSONObject(i);
						Week week = new Week();
						week.gameWeekDisplayText = objChild
								.optString("gameWeekDisplayText");
						week.gameWeekId = objChild.optString("gameWeekId");
						week.gameday = objChild.optString("gameday");
						nflWeekArrayL.add(week);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a null cache flag or malformed JSON, discards the weeks
			// parsed so far and returns null.
			e.printStackTrace();
			nflWeekArrayL = null;
		}
		return nflWeekArrayL;
	}
	/**
	 * Same flow as parseNFLWeekData, reading the mlb array from the shared week response.
	 */
	public ArrayList<Week> parseMLBWeekData() {
		ArrayList<Week> mlbWeekArrayL = new ArrayList<Week>();
		String url = BWWURL.WEEK_URL;
		try {
			if (BWWScoreboardDataAccess.getInstance(context).getscoreboardWeekCache().equalsIgnoreCase("1")) {
				url = url + "?"+ System.currentTimeMillis();
				BWWScoreboardDataAccess.getInstance(context).setscoreboardWeekCache("0");
			}
			HandleJson handleJson = new HandleJson(url);
			String response = handleJson.fetchJSON();
			if (response == null) {
				mlbWeekArrayL = null;
			} else {
				JSONObject objParent = new JSONObject(response);

				JSONArray objMLBArray = objParent.optJSONArray("mlb");
				if (objMLBArray == null || objMLBArray.length() == 0) {
					// No values in JSONArray
				} else {
					for (int i = 0; i < objMLBArray.length(); i++) {
						JSONObject objChild = objMLBArray.optJSONObject(i);
						Week week = new Week();
						week.gameWeekDisplayText = objChild
								.optString("gameWeekDisplayText");
						week.gameWeekId = objChild.optString("gameWeekId");
						week.gameday = objChild.optString("gameday");
						mlbWeekArrayL.add(week);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mlbWeekArrayL = null;
		}
		return mlbWeekArrayL;
	}

	/**
	 * Same flow as parseNFLWeekData, reading the nhl array.
	 */
	public ArrayList<Week> parseNHLWeekData() {
		ArrayList<Week> nhlWeekArrayL = new ArrayList<Week>();
		String url = BWWURL.WEEK_URL;
		try {
			if (BWWScoreboardDataAccess.getInstance(context).getscoreboardWeekCache().equalsIgnoreCase("1")) {
				url = url + "?"+ System.currentTimeMillis();
				BWWScoreboardDataAccess.getInstance(context).setscoreboardWeekCache("0");
			}
			HandleJson handleJson = new HandleJson(url);
			String response = handleJson.fetchJSON();
			if (response == null) {
				nhlWeekArrayL = null;
			} else {
				JSONObject objParent = new JSONObject(response);

				JSONArray objNhLArray = objParent.optJSONArray("nhl");
				if (objNhLArray == null || objNhLArray.length() == 0) {
					// No values in JSONArray
				} else {
					for (int i = 0; i < objNhLArray.length(); i++) {
						JSONObject objChild = objNhLArray.optJSONObject(i);
						Week week = new Week();
						week.gameWeekDisplayText = objChild
								.optString("gameWeekDisplayText");
						week.gameWeekId = objChild.optString("gameWeekId");
						week.gameday = objChild.optString("gameday");
						nhlWeekArrayL.add(week);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			nhlWeekArrayL = null;
		}
		return nhlWeekArrayL;
	}

	/**
	 * Same flow as parseNFLWeekData, reading the nba array.
	 */
	public ArrayList<Week> parseNBAWeekData() {
		ArrayList<Week> nbaWeekArrayL = new ArrayList<Week>();
		String url = BWWURL.WEEK_URL;
		try {
			if (BWWScoreboardDataAccess.getInstance(context).getscoreboardWeekCache().equalsIgnoreCase("1")) {
				url = url + "?"+ System.currentTimeMillis();
				BWWScoreboardDataAccess.getInstance(context).setscoreboardWeekCache("0");
			}
			HandleJson handleJson = new HandleJson(url);
			String response = handleJson.fetchJSON();
			if (response == null) {
				nbaWeekArrayL = null;
			} else {
				JSONObject objParent = new JSONObject(response);

				JSONArray objNBAArray = objParent.optJSONArray("nba");
				if (objNBAArray == null || objNBAArray.length() == 0) {
					// No values in JSONArray
				} else {
					for (int i = 0; i < objNBAArray.length(); i++) {
						JSONObject objChild = objNBAArray.optJSONObject(i);
						Week week = new Week();
						week.gameWeekDisplayText = objChild
								.optString("gameWeekDisplayText");
						week.gameWeekId = objChild.optString("gameWeekId");
						week.gameday = objChild.optString("gameday");
						nbaWeekArrayL.add(week);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			nbaWeekArrayL = null;
		}
		return nbaWeekArrayL;
	}
	
	/**
	 * Same flow as parseNFLWeekData, reading the cbk array.
	 */
	public ArrayList<Week> parseCBKWeekData() {
		ArrayList<Week> cbkWeekArrayL = new ArrayList<Week>();
		String url = BWWURL.WEEK_URL;
		try {
			if (BWWScoreboardDataAccess.getInstance(context).getscoreboardWeekCache().equalsIgnoreCase("1")) {
				url = url + "?"+ System.currentTimeMillis();
				BWWScoreboardDataAccess.getInstance(context).setscoreboardWeekCache("0");
			}
			HandleJson handleJson = new HandleJson(url);
			String response = handleJson.fetchJSON();
			if (response == null) {
				cbkWeekArrayL = null;
			} else {
				JSONObject objParent = new JSONObject(response);

				JSONArray objCBKArray = objParent.optJSONArray("cbk");
				if (objCBKArray == null || objCBKArray.length() == 0) {
					// No values in JSONArray
				} else {
					for (int i = 0; i < objCBKArray.length(); i++) {
						JSONObject objChild = objCBKArray.optJSONObject(i);
						Week week = new Week();
						week.gameWeekDisplayText = objChild
								.optString("gameWeekDisplayText");
						week.gameWeekId = objChild.optString("gameWeekId");
						week.gameday = objChild.optString("gameday");
						cbkWeekArrayL.add(week);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			cbkWeekArrayL = null;
		}
		return cbkWeekArrayL;
	}

	/**
	 * Fetches CFB_CONFERENCE_URL without the cache-busting query. It expects a top-level array. It
	 * returns null on no response or any exception, discarding partial results, and keeps the
	 * server's order; SortOrder is copied as a string and not used to sort.
	 */
	public ArrayList<CFBConferences> parseCFBConferences() {

		ArrayList<CFBConferences> cfbConferencesArrayL = new ArrayList<CFBConferences>();

		try {
			HandleJson handleJson = new HandleJson(BWWURL.CFB_CONFERENCE_URL);
			String response = handleJson.fetchJSON();
			if (response == null) {
				cfbConferencesArrayL = null;
			} else {

				JSONArray objParentArray = new JSONArray(response);
				for (int i = 0; i < objParentArray.length(); i++) {
					CFBConferences cfbConferences = new CFBConferences();
					JSONObject objChildNode = objParentArray.optJSONObject(i);
					cfbConferences.ConferenceId = objChildNode
							.optString("ConferenceId");
					cfbConferences.ConferenceName = objChildNode
							.optString("ConferenceName");
					cfbConferences.SortOrder = objChildNode
							.optString("SortOrder");
					cfbConferencesArrayL.add(cfbConferences);
				}

			}
		} catch (Exception e) {
			cfbConferencesArrayL = null;
			e.printStackTrace();
		}

		return cfbConferencesArrayL;
	}

	/**
	 * Identical to parseCFBConferences except for CBK_CONFERENCE_URL; the same CFBConferences type
	 * holds the results.
	 */
	public ArrayList<CFBConferences> parseCBKConferences() {

		ArrayList<CFBConferences> cbkConferencesArrayL = new ArrayList<CFBConferences>();

		try {
			HandleJson handleJson = new HandleJson(BWWURL.CBK_CONFERENCE_URL);
			String response = handleJson.fetchJSON();
			if (response == null) {
				cbkConferencesArrayL = null;
			} else {

				JSONArray objParentArray = new JSONArray(response);
				for (int i = 0; i < objParentArray.length(); i++) {
					CFBConferences cbkConferences = new CFBConferences();
					JSONObject objChildNode = objParentArray.optJSONObject(i);
					cbkConferences.ConferenceId = objChildNode
							.optString("ConferenceId");
					cbkConferences.ConferenceName = objChildNode
							.optString("ConferenceName");
					cbkConferences.SortOrder = objChildNode
							.optString("SortOrder");
					cbkConferencesArrayL.add(cbkConferences);
				}

			}
		} catch (Exception e) {
			cbkConferencesArrayL = null;
			e.printStackTrace();
		}

		return cbkConferencesArrayL;
	}

	/**
	 * Same flow as parseNFLWeekData, reading the cfb array.
	 */
	public ArrayList<Week> parseCFBWeekData() {
		ArrayList<Week> cfbWeekArrayL = new ArrayList<Week>();
		String url = BWWURL.WEEK_URL;
		try {
			if (BWWScoreboardDataAccess.getInstance(context).getscoreboardWeekCache().equalsIgnoreCase("1")) {
				url = url + "?"+ System.currentTimeMillis();
				BWWScoreboardDataAccess.getInstance(context).setscoreboardWeekCache("0");
			}
			HandleJson handleJson = new HandleJson(url);
			String response = handleJson.fetchJSON();
			if (response == null) {
				cfbWeekArrayL = null;
			} else {
				JSONObject objParent = new JSONObject(response);

				JSONArray objCFBArray = objParent.optJSONArray("cfb");
				if (objCFBArray == null || objCFBArray.length() == 0) {
					// No values in JSONArray
				} else {
					for (int i = 0; i < objCFBArray.length(); i++) {
						JSONObject objChild = objCFBArray.optJSONObject(i);
						Week week = new Week();
						week.gameWeekDisplayText = objChild
								.optString("gameWeekDisplayText");
						week.gameWeekId = objChild.optString("gameWeekId");
						week.gameday = objChild.optString("gameday");
						cfbWeekArrayL.add(week);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			cfbWeekArrayL = null;
		}
		return cfbWeekArrayL;
	}
}
