/*
 * Fetches JSON from the content, product and team services and maps it into model objects. Each
 * method makes its own network call through Connectivity, Connection or HandleJson, and returns
 * null when that fetch yields null. The first four methods log JSON errors and return whatever
 * they built before the error. parseActiveTeamsData returns null on any exception. pasrseBWWMyTeam
 * joins teams to the product catalog and also hands the matched products to BWWNotificationProduct
 * through a shared static list.
 */
package com.renlaro.bww.login;

import android.text.Html;

import com.renlaro.bww.notification.BWWNotificationProduct;
import com.renlaro.connectivity.Connection;
import com.renlaro.connectivity.Connectivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BWWMainLevelDataParser {

	/**
	 * Shared across calls. pasrseBWWMyTeam clears and refills this same list object each time its
	 * team fetch succeeds, and passes it to BWWNotificationProduct.
	 */
	static ArrayList<BWWProductAll> objBWWNotificationProductArrayListTemp = new ArrayList<BWWProductAll>();
	
	/**
	 * Reads only the first top-level object's ContentItems and maps each item's fields as strings.
	 * A missing key throws JSONException, which ends the loop and keeps the items already added.
	 */
	public static ArrayList<BWWMainLevelWelcomeDes> pasrseBWWMainLevelWelcomeDes(String url) {
		ArrayList<BWWMainLevelWelcomeDes> obj = new ArrayList<BWWMainLevelWelcomeDes>();
		Connectivity con = new Connectivity();
		String response = con.getStringData(url);
		if (response == null)
			return null;
		try {
			JSONArray objParentArray = new JSONArray(response);
			// An empty top-level array throws here, and the method returns an empty list.
			JSONArray objChildArray = objParentArray.getJSONObject(0)
					.getJSONArray("ContentItems");
			for (int i = 0; i < objChildArray.length(); i++) {
				BWWMainLevelWelcomeDes objBWWMainLevelWelcomeDes = new BWWMainLevelWelcomeDes();
				JSONObject objChildNode = objChildArray.getJSONObject(i);
				objBWWMainLevelWelcomeDes.BodyText = objChildNode
						.getString("BodyText");
				objBWWMainLevelWelcomeDes.ContentId = objChildNode
						.getString("ContentId");
				objBWWMainLevelWelcomeDes.LanguageFK = objChildNode
						.getString("LanguageFK");
				objBWWMainLevelWelcomeDes.OuterHTMLClasses = objChildNode
						.getString("OuterHTMLClasses");
				objBWWMainLevelWelcomeDes.OuterHTMLTag = objChildNode
						.getString("OuterHTMLTag");
				objBWWMainLevelWelcomeDes.SortOrder = objChildNode
						.getString("SortOrder");
				obj.add(objBWWMainLevelWelcomeDes);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Returns the first item's BodyText, stripped of HTML, as element 0. All later items are
	 * joined, each followed by two "<br />" tags, and converted once into element 1. For example,
	 * items A, B and C give the text of A, then B and C as one block separated by line breaks.
	 * With a single item, element 1 is empty text.
	 */
	public static ArrayList<String> pasrseBWWMainLevelAboutUs(String url) {
		ArrayList<String> obj = new ArrayList<String>();
		Connectivity con = new Connectivity();
		String response = con.getStringData(url);
		if (response == null)
			return null;
		try {
			JSONArray objParentArray = new JSONArray(response);
			JSONArray objChildArray = objParentArray.getJSONObject(0)
					.getJSONArray("ContentItems");
			String Value="";
			String content="";
			for (int i = 0; i < objChildArray.length(); i++) {
				
				JSONObject objChildNode = objChildArray.getJSONObject(i);
				
				if (i == 0){
					obj.add(Html
							.fromHtml(objChildNode.getString("BodyText"))
							.toString());
				}else{
					Value = objChildNode.getString("BodyText")+"<br /><br />";
					content +=Value;
				}
			}
			obj.add(Html.fromHtml(content).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Uses Connection rather than Connectivity. Concatenates the BodyText of every item in every
	 * top-level object in order, keeping the raw HTML. On a JSON error it returns the text
	 * collected so far.
	 */
	public static String pasrseTermAndConditionURL(String url) {
		String data = "";
		Connection con = new Connection();
		String response = con.ParsingJsonAcitvity(url);
		if (response == null)
			return null;
		try {
			JSONArray objParentArray = new JSONArray(response);
			for(int j=0;j<objParentArray.length();j++)
			{
				JSONArray objChildArray = objParentArray.getJSONObject(j).getJSONArray("ContentItems");
				for (int i = 0; i < objChildArray.length(); i++) {
					JSONObject objChildNode = objChildArray.getJSONObject(i);
					String value = objChildNode.getString("BodyText");
					data += value;
				}
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	
	/**
	 * Works in two stages. The product catalog is fetched first from a fixed service URL, and a
	 * null or empty reply returns null before the team URL is fetched. A catalog parse error keeps
	 * the entries read so far and moves on to the teams.
	 */
	public static ArrayList<BWWMyTeams> pasrseBWWMyTeam(String url) {
		ArrayList<BWWMyTeams> obj = new ArrayList<BWWMyTeams>();
		ArrayList<BWWProductAll> objProductAllArrayL = new ArrayList<BWWProductAll>();
		String urlProductAll = "http://www.fantasyplay.example/Dataservices/ProductService.svc/product/all";
		Connectivity conn = new Connectivity();
		String response_new = conn.getStringData(urlProductAll);
		if (response_new == null || response_new.length()==0)
			return null;
		try {
			JSONArray objParentArray = new JSONArray(response_new);
			for (int j = 0; j < objParentArray.length(); j++){
				BWWProductAll objBwwProductAll = new BWWProductAll();
				JSONObject objChild = objParentArray.getJSONObject(j);
				objBwwProductAll.Description = objChild.getString("Description");
				objBwwProductAll.ProductID = objChild.getString("ProductID");
				objBwwProductAll.PackageID = objChild.getString("PackageID");
				objProductAllArrayL.add(objBwwProductAll);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Connectivity con = new Connectivity();
		String response = con.getStringData(url);
		if (response == null)
			return null;
		try {
			// Cleared only after the team response is known to be non-null, so a failed fetch
			// leaves the previous contents in place.
			objBWWNotificationProductArrayListTemp.clear();
			JSONArray objParentArray = new JSONArray(response);
			for (int j = 0; j < objParentArray.length(); j++) {
				BWWMyTeams objBWWMyTeams = new BWWMyTeams();
				JSONObject objChild = objParentArray.getJSONObject(j);
				// A team without a "Product" object throws here. The catch below then ends the
				// loop, skips the hand-off to BWWNotificationProduct and returns the teams parsed
				// so far.
				JSONObject objChildObject = objChild.getJSONObject("Product");
				objBWWMyTeams.TeamName = objChild.getString("TeamName");
				objBWWMyTeams.FTeamID = objChild.getString("FTeamID");
				objBWWMyTeams.PackageID = objChildObject.getString("PackageID");
				objBWWMyTeams.ProductID = objChildObject.getString("ProductID");
				// Orientation is optional. Without it, OrientationId keeps its default.
				JSONObject orientationObject = objChildObject.optJSONObject("Orientation");
				if(orientationObject != null){
					objBWWMyTeams.OrientationId = orientationObject.optString("OrientationID");
				}
								// Compares PackageID and ProductID, ignoring case, against every
								// catalog entry. Each match sets GameTypeDescription with its HTML
								// stripped and adds a fresh copy to the notification list. If the
								// catalog holds duplicates, the last match sets the description
								// and each duplicate adds another copy.
								for (int i = 0; i < objProductAllArrayL.size(); i++) {
					String packageid = objProductAllArrayL.get(i).PackageID;
					String productid = objProductAllArrayL.get(i).ProductID;
					String description = objProductAllArrayL.get(i).Description;
					if (objBWWMyTeams.PackageID.equalsIgnoreCase(packageid)&& objBWWMyTeams.ProductID.equalsIgnoreCase(productid)) {
						objBWWMyTeams.GameTypeDescription = Html.fromHtml(description).toString();
						if(orientationObject != null){
							objBWWMyTeams.OrientationId = orientationObject.optString("OrientationID");
						}
						BWWProductAll objBwwProductAllNotification = new BWWProductAll();
						objBwwProductAllNotification.Description = description;
						objBwwProductAllNotification.ProductID = productid;
						objBwwProductAllNotification.PackageID = packageid;
						objBWWNotificationProductArrayListTemp.add(objBwwProductAllNotification);
					}
				}
				obj.add(objBWWMyTeams);
			}
			
			// Reached only when every team parsed without an exception.
			BWWNotificationProduct.getInstance().setObjBWWNotificationProductArrayList(objBWWNotificationProductArrayListTemp);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return obj;
	}
	
	
	
	// Team Game ativities
	public static BWWHomeTeamsData parseActiveTeamsData(String url) {
		BWWHomeTeamsData homeTeamData = new BWWHomeTeamsData();
		try {
			HandleJson js = new HandleJson(url);
			String jsonData = js.fetchJSON();
			if (jsonData == null) {
				return homeTeamData;
			}
			ArrayList<ActiveFTeams> activeFTeams = new ArrayList<ActiveFTeams>();
			JSONObject objResponse = new JSONObject(jsonData);
			JSONArray arrayActiveFTeams = objResponse.optJSONArray("ActiveFTeams");
			if (arrayActiveFTeams != null) {
				for (int i = 0, activeFTeamsLength = arrayActiveFTeams.length(); i < activeFTeamsLength; i++) {
					JSONObject item = arrayActiveFTeams.optJSONObject(i);
					if (item != null) {
						ActiveFTeams team = new ActiveFTeams();
						team.points = item.optString("Points");
						team.fTeamID = item.optString("FTeamID");
						team.preferences = item.optString("Preferences");
						team.teamName = item.optString("TeamName");
						team.isActive = item.optBoolean("IsActive");
						ActiveFTeams.Product product = new ActiveFTeams.Product();
						JSONObject objProduct = item.optJSONObject("Product");
						// If a team has no "Product" object, objProduct is null and this line
						// throws, so the whole method returns null.
						product.displayOnMyGameBreakSortOrder = objProduct.optString("DisplayOnMyGameBreak_SortOrder");
						product.displayOnLeaderboardSortOrder = objProduct.optString("DisplayOnLeaderboard_SortOrder");
						product.periodType = objProduct.optString("PeriodType");
						product.sport = objProduct.optString("Sport");
						product.howToPlayModule = objProduct.optString("HowToPlayModule");
						product.scoringType = objProduct.optString("ScoringType");
						product.startRegistration = objProduct.optString("StartRegistration");
						product.gameUrl = objProduct.optString("GameUrl");
						product.endRegistration = objProduct.optString("EndRegistration");
						product.longDescription = objProduct.optString("LongDescription");
						product.overviewModule = objProduct.optString("OverviewModule");
						product.season = objProduct.optString("Season");
						product.myTeamsDisplayType = objProduct.optString("MyTeamsDisplayType");
						product.displayOnLeaderboardWidgetSortOrder = objProduct.optString("DisplayOnLeaderboardWidget_SortOrder");
						product.gameUrlNative = objProduct.optString("GameUrlNative");
						product.packageID = objProduct.optString("PackageID");
						product.teamLimitPerAccount = objProduct.optString("TeamLimitPerAccount");
						product.startScoring = objProduct.optString("StartScoring");
						product.endScoring = objProduct.optString("EndScoring");
						product.minimumAge = objProduct.optString("MinimumAge");
						product.description = objProduct.optString("Description");
						product.shortDescription = objProduct.optString("ShortDescription");
						product.productID = objProduct.optString("ProductID");
						product.rulesModule = objProduct.optString("RulesModule");
						product.status = objProduct.optString("Status");		
						product.prizesModule = objProduct.optString("PrizesModule");
						product.iconUrl = objProduct.optString("IconUrl");
						JSONArray arrayLeagues = objProduct.optJSONArray("Leagues");
						ArrayList<ActiveFTeams.Product.Leagues> leaguesArrayL = new ArrayList<ActiveFTeams.Product.Leagues>();
						if (arrayLeagues != null) {
							for (int j = 0, leaguesLength = arrayLeagues.length(); j < leaguesLength; j++) {
								JSONObject itemLeague = arrayLeagues.optJSONObject(j);
								if (itemLeague != null) {
									ActiveFTeams.Product.Leagues leagues = new ActiveFTeams.Product.Leagues();
									leagues.abbreviation = itemLeague.optString("Abbreviation");
									leagues.leagueID = itemLeague.optString("LeagueID");
									leagues.description = itemLeague.optString("Description");
									leagues.sportID = itemLeague.optString("SportID");
									leaguesArrayL.add(leagues);
								}
							}
						}	
						product.leagues = leaguesArrayL;
							
						ActiveFTeams.Product.Orientation orientation = new ActiveFTeams.Product.Orientation();
						JSONObject objOrientation = objProduct.optJSONObject("Orientation");
						if(objOrientation != null){
							orientation.orientationID = objOrientation.optString("OrientationID");
							orientation.description = objOrientation.optString("Description");
							product.orientation = orientation;
						}
						// Replaces the GameUrlNative read above with a gateway URL built from the
						// team and product IDs. For example, fTeamID 7, productID 12 and packageID
						// 3 give the query "fteamID=7&productID=12&packageID=3&wv=1".
						String game_url = "http://www.fantasyplay.example/Entry/MobileGateway?fteamID="+ team.fTeamID + "&productID="+ product.productID + "&packageID="+ product.packageID + "&wv=1";
						product.gameUrlNative = game_url;
						team.product = product;
						// optString yields an empty string for a missing key, so this comparison
						// has a non-null receiver. A team with product ID "34" also sets the home
						// description, URL and isActiveTeam, and the last such team wins. Every
						// team is added either way.
						if (team.product.productID.equalsIgnoreCase("34")) {
							homeTeamData.description = team.product.longDescription;
							homeTeamData.url = game_url;
							homeTeamData.isActiveTeam=true; 
							activeFTeams.add(team);
						} else {
							activeFTeams.add(team);
						}
					}
				}
			}
			
			homeTeamData.activeFTeams = activeFTeams;
			// Products with ID "34" are kept out of this list. They fill the home description and
			// URL only when no active team has already done so, and isActiveTeam stays false.
			ArrayList<ActiveProducts> activeProductsArrayL = new ArrayList<ActiveProducts>();
			JSONArray arrayActiveProducts = objResponse.optJSONArray("ActiveProducts");
			if (arrayActiveProducts != null) {
				for (int i = 0, activeProductsLength = arrayActiveProducts.length(); i < activeProductsLength; i++) {
					JSONObject item = arrayActiveProducts.optJSONObject(i);
					if (item != null) {
						ActiveProducts activeproducts = new ActiveProducts(); 
						activeproducts.displayOnMyGameBreakSortOrder = item.optString("DisplayOnMyGameBreak_SortOrder");
						activeproducts.displayOnLeaderboardSortOrder = item.optString("DisplayOnLeaderboard_SortOrder");
						activeproducts.periodType = item.optString("PeriodType");
						activeproducts.sport = item.optString("Sport");
						activeproducts.howToPlayModule = item.optString("HowToPlayModule");
						activeproducts.scoringType = item.optString("ScoringType");
						activeproducts.startRegistration= item.optString("StartRegistration");
						activeproducts.gameUrl = item.optString("GameUrl");
						activeproducts.endRegistration = item.optString("EndRegistration");
						activeproducts.longDescription = item.optString("LongDescription");
						activeproducts.overviewModule = item.optString("OverviewModule");
						activeproducts.season = item.optString("Season");
						activeproducts.teamLimitPerAccount = item.optString("TeamLimitPerAccount");
						activeproducts.displayOnLeaderboardWidgetSortOrder = item.optString("DisplayOnLeaderboardWidget_SortOrder");
						activeproducts.gameUrlNative = item.optString("GameUrlNative");
						activeproducts.packageID = item.optString("PackageID");
						activeproducts.startScoring = item.optString("StartScoring");
						activeproducts.endScoring = item.optString("EndScoring");
						activeproducts.description = item.optString("Description");
						activeproducts.shortDescription = item.optString("ShortDescription");
						activeproducts.productID = item.optString("ProductID");
						activeproducts.rulesModule = item.optString("RulesModule");
						activeproducts.status = item.optString("Status");
						activeproducts.prizesModule = item.optString("PrizesModule");
						activeproducts.iconUrl = item.optString("IconUrl");
						if (activeproducts.productID.equalsIgnoreCase("34")) {
							if (!homeTeamData.isActiveTeam) {
								homeTeamData.description = activeproducts.longDescription;
								homeTeamData.url = activeproducts.gameUrlNative;
								homeTeamData.isActiveTeam=false; 
							}
						} else {
							activeProductsArrayL.add(activeproducts);
						}
					}
				}
				// When the "ActiveProducts" array is absent, activeProducts is left unset and the
				// same object is returned below.
				homeTeamData.activeProducts = activeProductsArrayL;
				return homeTeamData;
			}
			return homeTeamData;
		} catch (Exception e) {
			return null;
		}
	}
	
}
