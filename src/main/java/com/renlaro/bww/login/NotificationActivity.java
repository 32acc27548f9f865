/*
 * Renders the notification settings screen and saves the device's choices back to the server over
 * SOAP. LeaderBoardsAsync fetches the saved user preferences, the general notification group and
 * the per-product game types off the main thread. It fills fetchedSwitchValueArrayList and then
 * builds one Switch per preference, pre-checking those already saved. Each switch toggle adds or
 * removes a "P<productId>,<prefId>" string in switchValueArrayList. Save groups those strings by
 * product into hmUpdatePrefrences, and AsyncNotificationSoap sends one UpdateDevicePreferences
 * request per map entry.
 */
package com.renlaro.bww.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWBottomNav;
import com.renlaro.bww.common.BWWCommonMethods;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.notification.BWWNotificationChild;
import com.renlaro.bww.notification.BWWNotificationDataAccess;
import com.renlaro.bww.notification.BWWNotificationGameType;
import com.renlaro.bww.notification.BWWNotificationProduct;
import com.renlaro.bww.notification.BWWProdcuctUpdatePrefrence;
import com.renlaro.bww.notification.BWWUserPreferenceResp;
import com.renlaro.connectivity.Connectivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class NotificationActivity extends Activity {
	LayoutInflater layoutInflater;
	LinearLayout layFantasy,layGeneralNotification;
	ArrayList<String> responseArrayList = new ArrayList<String>();
	LinearLayout layChildContainer;
	LinearLayout layChildContainerGN;
	Button btnSave;
	TextView txtheaderTitle, txtGeneralTitle,txtFantasyTitle;;
	/**
	 * Product list from the BWWNotificationProduct singleton; the save handler uses it to decide
	 * which product ids get an entry in the update map.
	 */
	ArrayList<BWWProductAll> objBWWNotificationProductArrayList;
	 ArrayList<BWWProductAll> objBWWProductAll;
	 /**
	  * General notification group; stays null if the background fetch throws before it is
	  * assigned, and onPostExecute then hides that section.
	  */
	 BWWNotificationGameType objBWWNotificationGameTypeResponse;
	Tracker tracker;
	/**
	 * Per-product game types; written on the background thread and read in onPostExecute, which
	 * treats null or empty as nothing to show.
	 */
	ArrayList<BWWNotificationGameType> response;
	ArrayList<BWWNotificationGameType> objBWWNotificationGameTypeArrayList = new ArrayList<BWWNotificationGameType>();
	Switch swtGN;
	/**
	 * Current on-state of every switch as "P<productId>,<prefId>" strings, for example "P3,12";
	 * general notifications use product "0", so "P0,7". addValue keeps entries unique.
	 */
	ArrayList<String> switchValueArrayList = new ArrayList<String>();
	/**
	 * Bare preference ids parsed from the server's saved preferences, without their product;
	 * setSwitch matches against these by id alone.
	 */
	ArrayList<String> fetchedSwitchValueArrayList = new ArrayList<String>();
	ArrayList<String> tempvalue = new ArrayList<String>();
	/**
	 * ProductID to comma-joined preference ids, rebuilt on each Save click and iterated by
	 * AsyncNotificationSoap.
	 */
	HashMap<String, String> hmUpdatePrefrences = new HashMap<String, String>();
	LinearLayout layParent;
	
	/**
	 * Namespace, method name and SOAP action must agree with the CustomerService contract;
	 * createSoapEnvelope builds the request from NAMESPACE and METHOD_NAME.
	 */
	private static String NAMESPACE = "http://tempuri.org/";
    private static String METHOD_NAME = "UpdateDevicePreferences";
    private static String SOAP_ACTION = "http://tempuri.org/ICustomerService/UpdateDevicePreferences";
	private static String URL = "http://www.sports-service.example/Dataservices/CustomerService.svc?wsdl";
	
	RelativeLayout layProgressbar;
	/**
	 * Token is the stored GCM registration id and identifies this device both when matching server
	 * preferences and in update requests; each value defaults to "" when its key is absent.
	 */
	String Token,CustomerID,Signature;
	TextView txtSA,txtSLR,txtMPR,txtGN,txtGameTypeFSA,txtGameTypeFPEM;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setContentView must run before init, because init looks up every view by id.
		setContentView(R.layout.activity_managenotification);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		Token = preferences.getString("gcm_regId", "");
		CustomerID = preferences.getString("customerid_ea", "");
		// The signature is derived from the customer id alone and is sent with every update
		// request.
		Signature = BWWCommonMethods.generateSignaturen(CustomerID);
		init();
		setFont();
		objBWWNotificationProductArrayList = BWWNotificationProduct.getInstance().getObjBWWNotificationProductArrayList();
		objBWWProductAll = BWWNotificationProduct.getInstance().getObjBWWNotificationProductArrayList();
		
		// Loads data and builds the switches in the background; the Save handler below depends on
		// switchValueArrayList, which that load pre-fills.
		new LeaderBoardsAsync().execute("");

		btnSave.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared so that entries from an earlier Save never leak into this request.
				hmUpdatePrefrences.clear();
				// group the selected preference ids of switchValueArrayList per product
				for(int i = 0 ; i < objBWWNotificationProductArrayList.size();i++){
					// The trailing comma in the prefix check below keeps "P3," from matching
					// "P31,...".
					String productid = "P"+objBWWNotificationProductArrayList.get(i).ProductID;
					ArrayList<String> PrefrencesId = new ArrayList<String>();
					// The seeded empty string keeps the size at least 1, so every product gets a
					// map entry even with no switch on; removeEmptyElement then strips it.
					// Example: ["P3,12","P3,15","P0,7"] gives ["","12","15"] for product 3, which
					// becomes "12,15".
					PrefrencesId.add("");
					for(int j = 0 ; j < switchValueArrayList.size();j++)
					{
						if((switchValueArrayList.get(j).startsWith(productid + ","))){
							System.out.println("matched "+ productid+ "  "+ switchValueArrayList.get(j).split(",")[1]);
							PrefrencesId.add(switchValueArrayList.get(j).split(",")[1]);
						}
					}
					if(!(PrefrencesId.size() == 0)){
						hmUpdatePrefrences.put(objBWWNotificationProductArrayList.get(i).ProductID, addCommo(removeEmptyElement(PrefrencesId)));
					}
				}
				
				// general notifications are stored under product "0"
				for(int i = 0 ; i < 1;i++){
					// This runs exactly once and collects the general-notification switches, which
					// SetUIGN tagged with product "0".
					ArrayList<String> PrefrencesId = new ArrayList<String>();
					PrefrencesId.add("");
					for(int j = 0 ; j < switchValueArrayList.size();j++)
					{
						if((switchValueArrayList.get(j).startsWith("P0,"))){
							System.out.println("matched11 "+ "P0" +"  "+ switchValueArrayList.get(j).split(",")[1]);
							PrefrencesId.add(switchValueArrayList.get(j).split(",")[1]);
						}
					}
					if(!(PrefrencesId.size() == 0)){
						hmUpdatePrefrences.put("0", addCommo(removeEmptyElement(PrefrencesId)));
					}
				}
				
				// The task reads hmUpdatePrefrences on a background thread, so the map must be
				// complete before execute is called.
				new AsyncNotificationSoap().execute("");
				

				for (Map.Entry<String, String> entry : hmUpdatePrefrences.entrySet()) {
					System.out.println("hasmapvalue "+entry.getKey()+"  "+entry.getValue());
				}
			}
		}));
	}
		
	@Override
	protected void onStart() {
		super.onStart();
		// tracker is assigned in init during onCreate, which always runs before onStart.
		tracker.sendView(getResources().getString(R.string.notification_screen));
	}

	/**
	 * Looks up the views, sets up analytics, and wires the shared bottom navigation bar; each tab
	 * delegates to BWWBottomNav.
	 */
	public void init() {
		layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layProgressbar = (RelativeLayout)findViewById(R.id.layPG);
		//Tracker
		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();

		btnSave = (Button) findViewById(R.id.btnSave);
		txtheaderTitle = (TextView) findViewById(R.id.txtheaderTitle);
		txtGeneralTitle = (TextView) findViewById(R.id.txtGeneralTitle);
		txtFantasyTitle = (TextView) findViewById(R.id.txtFantasyTitle);
		
		layChildContainer = (LinearLayout) findViewById(R.id.layChildContainer);
		layChildContainerGN = (LinearLayout) findViewById(R.id.layChildContainerGN);
		layFantasy = (LinearLayout)findViewById(R.id.layFantasy);
		layGeneralNotification = (LinearLayout)findViewById(R.id.layGeneralNotification);
		
		//navigations
		LinearLayout layHome = (LinearLayout) findViewById(R.id.layHome);
		LinearLayout layLeaderBoard = (LinearLayout) findViewById(R.id.layLeaderBoard);
		LinearLayout layNews = (LinearLayout) findViewById(R.id.layNews);
		LinearLayout layScoreBoards = (LinearLayout) findViewById(R.id.layScoreBoards);

		TextView txtHome = (TextView) findViewById(R.id.txtHome);
		TextView txtLeaderBoards = (TextView) findViewById(R.id.txtLeaderBoards);
		TextView txtNews = (TextView) findViewById(R.id.txtNews);
		TextView txtScoreBoards = (TextView) findViewById(R.id.txtScoreBoards);

		// typeface work
		txtHome.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtLeaderBoards.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtNews.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtScoreBoards.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());

		ImageView imgHome = (ImageView) findViewById(R.id.imgHomeSel);
		ImageView imgLeaderboard = (ImageView) findViewById(R.id.imgLeaderBoardsSel);
		ImageView imgNews = (ImageView) findViewById(R.id.imgNewsSel);
		ImageView imgScoreboard = (ImageView) findViewById(R.id.imgScoreBoardSel);
		ArrayList<TextView> txtArrayL = new ArrayList<TextView>();
		ArrayList<ImageView> imgArrayL = new ArrayList<ImageView>();

		// Arraylist of textviews
		txtArrayL.add(txtHome);
		txtArrayL.add(txtLeaderBoards);
		txtArrayL.add(txtNews);
		txtArrayL.add(txtScoreBoards);

		// Arraylist of imageviews
		imgArrayL.add(imgHome);
		imgArrayL.add(imgLeaderboard);
		imgArrayL.add(imgNews);
		imgArrayL.add(imgScoreboard);

		// inActive all images and text first
		imgHome.setBackgroundResource(R.drawable.unselhome);
		imgLeaderboard.setBackgroundResource(R.drawable.unselleaderboard);
		imgNews.setBackgroundResource(R.drawable.unselnews);
		imgScoreboard.setBackgroundResource(R.drawable.unselscoreboard);

		// set active the selected one
		int selected_pos = MyApplication.getInstance()
				.getSelected_navigation_tab();
		// Index order in txtArrayL (home, leaderboards, news, scoreboards) must match the case
		// numbers below. A selected_pos outside 0 to 3 leaves every tab unselected.
		for (int i = 0; i < txtArrayL.size(); i++) {
			if (i == selected_pos) {
				txtArrayL.get(i).setTextColor(
						getResources().getColor(
								R.color.bww_nav_tab_selected_bg_color));
			} else {
				txtArrayL.get(i).setTextColor(
						getResources()
								.getColor(
										R.color.bww_nav_tab_unselected_bg_color));
			}
		}

		switch (selected_pos) {
		case 0:
			imgHome.setBackgroundResource(R.drawable.selhome);
			break;
		case 1:
			imgLeaderboard.setBackgroundResource(R.drawable.selleaderboard);
			break;
		case 2:
			imgNews.setBackgroundResource(R.drawable.selnews);
			break;
		case 3:
			imgScoreboard.setBackgroundResource(R.drawable.selscoreboard);
			break;
		}
		layHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(NotificationActivity.this).getHome();

			}
		});

		layLeaderBoard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(NotificationActivity.this)
						.getLeaderBoards();
			}
		});
		layNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(NotificationActivity.this).getNews();
			}
		});
		layScoreBoards.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				BWWBottomNav.getInstance(NotificationActivity.this)
						.getScoreboards();
			}
		});
		setFont();
	}
	/**
	 * For setting the custom font on header, button and titles
	 */
	public void setFont() {
		txtheaderTitle.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		btnSave.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtGeneralTitle.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtFantasyTitle.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
	}

	/**
	 * Dynamic UI of Product wise game type list
	 * 
	 * @param response
	 */
	public void SetUi(ArrayList<BWWNotificationGameType> response) {
		// Game types are added to layChildContainer in response order; a type with no children is
		// built but not attached.
		for (int i = 0; i < response.size(); i++) {
			BWWNotificationGameType objBWWNotificationGameType = new BWWNotificationGameType();
			objBWWNotificationGameType = response.get(i);
			LinearLayout layParent = (LinearLayout) View.inflate(this,
					R.layout.activity_notification_child, null);
			TextView txtGameTypeDescription = (TextView) layParent
					.findViewById(R.id.txtGameTypeDescription);
			txtGameTypeDescription.setText(objBWWNotificationGameType.Description);
			txtGameTypeDescription.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
			View viewDivider = (View) layParent.findViewById(R.id.viewDivider);
			// The description and divider are hidden for an empty type; the check at the end of
			// the loop also keeps it off screen.
			if(objBWWNotificationGameType.ObjBWWNotificationChild.size() == 0){
				txtGameTypeDescription.setVisibility(View.GONE);
				viewDivider.setVisibility(View.GONE);
			}
			for (int j = 0; j < objBWWNotificationGameType.ObjBWWNotificationChild.size(); j++) {
				BWWNotificationChild objChild = objBWWNotificationGameType.ObjBWWNotificationChild.get(j);
				LinearLayout layChild = (LinearLayout) View.inflate(this, R.layout.activity_notification_subchild, null);
				TextView txtNotificationTitle = (TextView) layChild.findViewById(R.id.txtNotificationTitle);
				txtNotificationTitle.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
				Switch swtNotification = (Switch) layChild.findViewById(R.id.swtNotification);
				
				BWWProdcuctUpdatePrefrence objBWWProdcuctUpdatePrefrence = new BWWProdcuctUpdatePrefrence();
				// add preferencesID
				objBWWProdcuctUpdatePrefrence.ProductID = objBWWNotificationGameType.ProductID;
				objBWWProdcuctUpdatePrefrence.Prefrences = objChild.PreferenceID;
				
				// The tag carries product and preference ids to swtCheckedListener, which rebuilds
				// the "P<product>,<pref>" key from it.
				swtNotification.setTag(objBWWProdcuctUpdatePrefrence);
				swtNotification.setOnCheckedChangeListener(swtCheckedListener);
				// The listener is attached before setSwitch, so pre-checking a switch fires it
				// too. addValue ignores the duplicate, and the listener makes btnSave visible,
				// which onPostExecute hides again afterwards.
				setSwitch(swtNotification,objChild.PreferenceID,objBWWProdcuctUpdatePrefrence);
				txtNotificationTitle.setText(Html.fromHtml(objChild.Description));
				layParent.addView(layChild);

			}
			if(objBWWNotificationGameType.ObjBWWNotificationChild.size() == 0){
			}else{
				layChildContainer.addView(layParent);
			}
		}
	}

	/**
	 * Builds the general-notification switches under product "0", or hides the whole section when
	 * the group has no children.
	 */
	public void SetUIGN(BWWNotificationGameType objBWWNotificationGameType) {
		LinearLayout layGNParent  = (LinearLayout) findViewById(R.id.layGeneralNotification);
		LinearLayout layParent = (LinearLayout) View.inflate(this,R.layout.activity_generalnotification_child, null);
		
		if (objBWWNotificationGameType.ObjBWWNotificationChild != null && objBWWNotificationGameType.ObjBWWNotificationChild.size() != 0) {
			System.out.println("enteredvaluee"+objBWWNotificationGameType.ObjBWWNotificationChild.size());
			for (int j = 0; j < objBWWNotificationGameType.ObjBWWNotificationChild.size(); j++) {
				BWWNotificationChild objChild = objBWWNotificationGameType.ObjBWWNotificationChild.get(j);
				LinearLayout layChild = (LinearLayout) View.inflate(this, R.layout.activity_notification_subchild, null);
				TextView txtNotificationTitle = (TextView) layChild.findViewById(R.id.txtNotificationTitle);
				txtNotificationTitle.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
				Switch swtNotification = (Switch) layChild.findViewById(R.id.swtNotification);
				
				BWWProdcuctUpdatePrefrence objBWWProdcuctUpdatePrefrence = new BWWProdcuctUpdatePrefrence();
				// add preferencesID
				objBWWProdcuctUpdatePrefrence.ProductID = "0";
				objBWWProdcuctUpdatePrefrence.Prefrences = objChild.PreferenceID;				
				swtNotification.setTag(objBWWProdcuctUpdatePrefrence);
				swtNotification.setOnCheckedChangeListener(swtCheckedListener);
				setSwitch(swtNotification,objChild.PreferenceID,objBWWProdcuctUpdatePrefrence);
				txtNotificationTitle.setText(Html.fromHtml(objChild.Description));
				layParent.addView(layChild);
			}
			layChildContainerGN.addView(layParent);
		}else{
			// Both the container and the outer section are hidden, overriding the VISIBLE set by
			// onPostExecute just before this call.
			layChildContainerGN.setVisibility(View.GONE);
			layGNParent.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Checkedchange listener
	 * 
	 */
	CompoundButton.OnCheckedChangeListener swtCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Any toggle, on or off, reveals Save, so the button only appears after the user or
			// setSwitch changes something.
			if (isChecked) {
				btnSave.setVisibility(View.VISIBLE);
				BWWProdcuctUpdatePrefrence obj = (BWWProdcuctUpdatePrefrence) buttonView.getTag();
				addValue("P"+obj.ProductID+","+obj.Prefrences);
			} else {
				btnSave.setVisibility(View.VISIBLE);
				BWWProdcuctUpdatePrefrence obj = (BWWProdcuctUpdatePrefrence) buttonView.getTag();
				removeValue("P"+obj.ProductID+","+obj.Prefrences);
			}
		}

	};
	
	
	/**
	 * Keeps switchValueArrayList free of duplicates, so the Save grouping sends each preference id
	 * once.
	 */
	public void addValue(String val){
		if(!(switchValueArrayList.contains(val))){
			switchValueArrayList.add(val);
		}
	}
	public void removeValue(String val){
		if((switchValueArrayList.contains(val))){
			switchValueArrayList.remove(val);
		}
	}
	/**
	 * Checks the switch when its preference id equals, ignoring case, any id fetched from the
	 * server, whatever product that id came from. With nothing fetched, it does nothing.
	 */
	public void setSwitch(Switch obj, String value, BWWProdcuctUpdatePrefrence objBWWProdcuctUpdatePrefrence){
		if((fetchedSwitchValueArrayList == null) || (fetchedSwitchValueArrayList.size() == 0)){
			
		}else{
			for(int i = 0; i < fetchedSwitchValueArrayList.size();i++){
				if(value.equalsIgnoreCase(fetchedSwitchValueArrayList.get(i))){
					obj.setChecked(true);
					addValue("P"+objBWWProdcuctUpdatePrefrence.ProductID+","+objBWWProdcuctUpdatePrefrence.Prefrences);					
				}
			}
		}
	}
	
	
	/**
	 * Only entries whose Token equals this device's registration id, ignoring case, are parsed;
	 * with an empty stored token, nothing is parsed.
	 */
	public void parsingUserPrefrences(ArrayList<BWWUserPreferenceResp> objBWWUserPreferenceResp){
		
		if((objBWWUserPreferenceResp == null) ||(objBWWUserPreferenceResp.size() == 0)){
			System.out.println("notificationtoken not matching");
		}else if((objBWWUserPreferenceResp.size() != 0) && (Token.length() != 0)){
			for(int i = 0; i<objBWWUserPreferenceResp.size();i++){
				BWWUserPreferenceResp obj = objBWWUserPreferenceResp.get(i);
				String objToken = obj.Token.toString();
				if(Token.equalsIgnoreCase(objToken)){
					parseUserProductpreference(obj.Preferences);
				}
			}
		}
	}

	/**
	 * Parses strings such as "3=12,15&5=7" into preference ids. With no "&", the whole value is
	 * split once: "3=12,15" gives ["3","12,15"], and index 1 yields "12" and "15". Product keys
	 * are dropped.
	 */
	public void parseUserProductpreference(String value){
		System.out.println("responsevalue  "+value);
		
		// A null value or the literal text "null" adds nothing, leaving every switch unchecked.
		if((value == null) || (value.equalsIgnoreCase("null"))){
			
		}else{
			// products are separated by "&", each in the form key=pref1,pref2,...
			String[] productArray = value.split("&");
			if(productArray != null && productArray.length > 1){
				if(productArray == null || productArray.length == 0){
					
				}else{
					for(int i = 0; i < productArray.length;i++){
						// The -1 limit keeps a trailing empty field, so "5=" gives "" and is still
						// added to the fetched list.
						String[] preferences = productArray[i].split("=", -1)[1].split(",");
						if(preferences == null || preferences.length == 0){
						}else{
							for(int j = 0;j < preferences.length;j++){
								fetchedSwitchValueArrayList.add(preferences[j]);
							}
						}
					}
				}
			}else{
				String[] preferences = value.split("=", -1)[1].split(",");
				if(preferences == null || preferences.length == 0){
				}else{
					for(int j = 0;j < preferences.length;j++){
						fetchedSwitchValueArrayList.add(preferences[j]);
					}
				}
			}
			
			for(int i = 0; i < switchValueArrayList.size();i++){
				System.out.println("valuesofnotification "+switchValueArrayList.get(i));
			}
		}
	}
	
	/**
	 * Joins values with commas and no trailing separator: ["12","15"] gives "12,15", and an empty
	 * list gives "".
	 */
	public String addCommo(ArrayList<String> values){
		String prefID = "";
		if(values.size() == 0){
			
		}else{
			for(int i = 0 ; i < values.size();i++){
				if(i == (values.size()-1)){
					prefID += values.get(i);
				}else{
					prefID +=values.get(i)+",";
				}
				
			}
		}
		System.out.println("preferencesvalue " +prefID);
		return prefID;
		
	}
	
	/**
	 * Removes "" entries in place and returns the same list. The index restarts at 0 after each
	 * removal because remove shifts later elements left.
	 */
	public ArrayList<String> removeEmptyElement(ArrayList<String> objArrayList){
		int i = 0;
		while(i < objArrayList.size()){
			if(objArrayList.get(i).equalsIgnoreCase("")){
				objArrayList.remove(i);
				i=0;
				continue;
			}
			i++;
		}
		return objArrayList;
	}
	
	/**
	 * Runs the three data fetches and the preference parsing on a worker thread, then builds both
	 * switch sections on the UI thread.
	 */
	class LeaderBoardsAsync extends AsyncTask<String, Void, String> {
		ArrayList<BWWUserPreferenceResp> objBWWUserPreferenceResp;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Save is hidden while loading so it cannot send an empty or partial selection.
			layProgressbar.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.GONE);
			
		}

		@Override
		protected String doInBackground(String... arg0) {
			
				try {
					// All fetches share one try block, so if one throws, the later fetches and the
					// parsing are skipped and their fields stay null.
					objBWWUserPreferenceResp = BWWNotificationDataAccess.getInstance(NotificationActivity.this).updateGetUserPreferenceURL();
					objBWWNotificationGameTypeResponse = BWWNotificationDataAccess.getInstance(NotificationActivity.this).updateGeneralNotification();
					
					 response = BWWNotificationDataAccess
							.getInstance(NotificationActivity.this)
							.updateNotification();
					
					// Parsing runs before onPostExecute so fetchedSwitchValueArrayList is complete
					// when setSwitch reads it.
					parsingUserPrefrences(objBWWUserPreferenceResp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if( objBWWNotificationGameTypeResponse != null){
			layGeneralNotification.setVisibility(View.VISIBLE);
			SetUIGN(objBWWNotificationGameTypeResponse);
		}else{
			layGeneralNotification.setVisibility(View.GONE);
		}
		
		if (response != null && response.size() != 0) {
			System.out.println("NotificationResponse " + response);
			SetUi(response);
			layFantasy.setVisibility(View.VISIBLE);
		}else{
			layFantasy.setVisibility(View.GONE);
		}
		
		layProgressbar.setVisibility(View.GONE);
		// Hidden after building the switches, because pre-checking them fired the listener and
		// made Save visible.
		btnSave.setVisibility(View.GONE);
		
		}
	}
	
	/**
	 * Builds one UpdateDevicePreferences request for a product, carrying the customer, signature
	 * and device token with the comma-joined preference ids.
	 */
	public SoapSerializationEnvelope createSoapEnvelope(String ProductId,String Preferences) {
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// Properties which hold input parameters
		request.addProperty("customerID", CustomerID);
		request.addProperty("signature", Signature);
		request.addProperty("productID", ProductId);
		request.addProperty("token", Token);
		request.addProperty("preferences", Preferences);
		request.addProperty("languageID", Integer.valueOf(1));
		request.addProperty("track", "action_type_id=5&os_platform=Andriod");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// The dotNet flag tells ksoap2 to serialize the request in the form .NET services expect.
		envelope.dotNet = true;
		return envelope;
	}
	
	private class AsyncNotificationSoap extends 
			AsyncTask<String, Void, SoapSerializationEnvelope> {
		
		/**
		 * Holds the envelope of the most recent request; HashMap iteration order decides which
		 * product's reply ends up here.
		 */
		SoapSerializationEnvelope response;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
				layProgressbar.setVisibility(View.VISIBLE);
				btnSave.setVisibility(View.GONE);
		}

		@Override
		protected SoapSerializationEnvelope doInBackground(String... params) {
			try  {
				System.out.println("originalressize "+ hmUpdatePrefrences.size());
				
					// one request per product
					for (Map.Entry<String, String> entry : hmUpdatePrefrences.entrySet()) {
						// Each product is sent as a separate request.
						response = Connectivity.getSoapResult(createSoapEnvelope(entry.getKey(), entry.getValue()));
						if (response != null) {
							SoapObject result = (SoapObject) response.bodyIn;
							String originalres = result
									.getProperty("UpdateDevicePreferencesResult")
									.toString();
							System.out.println("originalres key  "+ entry.getKey()+originalres);
						}
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the last request's envelope, or null, reaches onPostExecute; earlier replies
			// are only logged.
			return response;
		}

		@Override
		public void onPostExecute(SoapSerializationEnvelope result) {
			try {

				if (result != null) {
					// A fault body is checked first, because casting it to SoapObject would throw.
					if (result.bodyIn instanceof SoapFault) {
						String err = ((SoapFault) result.bodyIn).faultstring;
						System.out.println("soapError message : "+err);
					} else {
						SoapObject response = (SoapObject) result.bodyIn;
						String UpdateDevicePreferencesResult = response.getProperty("UpdateDevicePreferencesResult").toString();
						System.out.println("UpdateDevicePreferencesResult "+UpdateDevicePreferencesResult);
					}
				}
				layProgressbar.setVisibility(View.GONE);
				// Save is hidden after every outcome and reappears only when a switch changes
				// again.
				btnSave.setVisibility(View.GONE);
			} catch (ClassCastException e) {
				e.printStackTrace();
				layProgressbar.setVisibility(View.GONE);
				btnSave.setVisibility(View.GONE);
			} catch (Exception e) {
				layProgressbar.setVisibility(View.GONE);
				btnSave.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}
	}

	
}
