/*
 * Lets a signed-in customer view and edit their account through SOAP calls to a customer service
 * and a store service. onCreate reads the customer id and stored password from default shared
 * preferences, then starts SettingsAsync. That task fetches the customer, fills the form, saves
 * the favorite store id and chains getStoreAsync to show that store's city. Tapping update runs
 * validateEntries, copies the form into the BWWUser singleton and starts registerUserAsync. On
 * success that task either clears the login flag and opens LoginActivity, or chains
 * GetCustomerAsync and then UpdateStoreAsync, which caches the store address and restarts the main
 * screen. The update needs customerID, userTypeID and facebookUserID, which only a successful load
 * sets, and the store tasks need the favstoreid_sd preference committed just before them.
 */
package com.renlaro.bww.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWBottomNav;
import com.renlaro.bww.common.BWWCommonMethods;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.location.BWWLocationActivity;
import com.renlaro.connectivity.Connectivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The lint warning is suppressed because the SimpleDateFormat instances below are built without an
 * explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class EditAccountActivity extends Activity {
	
	// View declaration 
	EditText edtUsername, edtPassword, edtCPassword, edtFirstname, edtLastname,edtEmailAddress, edtEmailAddressC, edtPhone, edtZipcode;
	TextView txtCancel, txtUpdate, txtFADUBS,txtFADUBSLocation, txtEditAccount;
	Button btnDatePicker;
	/**
	 * Overlay that blocks the form while a request runs; each task shows or hides it, and every
	 * failure branch hides it again.
	 */
	RelativeLayout layProgressbar;
	private LinearLayout layBDUBS;
	LinearLayout bdubsLayout;
	
	ImageView imgHomeActionBar;
	
	// Dialog 
	ProgressDialog progressBar;
	// AlertDialog
	TextView txtTitle, txtMessage;
	/**
	 * One custom dialog is shared by every error; each caller sets txtTitle and txtMessage first,
	 * so the text always reflects the latest error.
	 */
	AlertDialog dgLoginError;
	AlertDialog.Builder builder;
	Context context;
	LayoutInflater inflater;

	// Integer
	private int year;
	private int month;
	private int day;
	
	// String
	String mobilePhone, password, userTypeID, customerID, email, userDOB, birthDate, username, lastName, firstName, facebookUserID, zipcode,
			userOldPassword;
	/**
	 * Filled in onCreate from the "customerid_ea" preference, or empty if that key is absent; both
	 * GetCustomer requests send it as the customer id.
	 */
	String CustomerID_EA = "";

	/**
	 * Action and method name pairs for the customer service; each action must match the method
	 * name of the SoapObject sent with it.
	 */
	private static String SOAP_ACTION1 = "http://tempuri.org/ICustomerService/GetCustomer";
	private static String NAMESPACE = "http://tempuri.org/";
	private static String METHOD_NAME1 = "GetCustomer";
	private static String SOAP_ACTION2 = "http://tempuri.org/ICustomerService/UpdateCustomer";
	private static String METHOD_NAME2 = "UpdateCustomer";
	private static String URL = "https://www.services.example/Dataservices/CustomerService.svc?wsdl";
	
	/**
	 * GetStore lives on a separate store service endpoint and is shared by getStoreAsync and
	 * UpdateStoreAsync.
	 */
	private static String SOAP_ACTION_GETSTORE = "http://tempuri.org/IStoreService/GetStore";
	private static String METHOD_NAME_GETSTORE = "GetStore";
	private static String URL_GETSTORE = "https://www.services.example/Dataservices/StoreService.svc?wsdl";

	/**
	 * Default shared preferences, kept for later reads of "store_name" in onActivityResult and
	 * "store_id" in registerUserAsync.
	 */
	SharedPreferences preferences;
	
	Tracker tracker;
	
	
	/**
	 * The order matters: init must find the views before setFont styles them, and the preferences
	 * must be read before SettingsAsync runs, because its request uses CustomerID_EA.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_registration);
		context = this;
		this.init();
		this.setFont();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		CustomerID_EA = preferences.getString("customerid_ea", "");
		// Sent as oldPassword by registerUserAsync for accounts that are not linked to Facebook.
		userOldPassword = preferences.getString("password_ea", "");
		
		// Without a connection only the dialog appears; the form stays empty and facebookUserID
		// stays null until a load succeeds.
		if (Connectivity.checkConnection(this))
			new SettingsAsync().execute("");
		else {
			Connectivity.noInternetDialog(this).show();
		}

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
    	// tracker is assigned in init during onCreate, which always runs before onStart.
    	tracker.sendView(getResources().getString(R.string.editaccount_screen));
    }

	/**
	 * Looks up every view, builds the shared error dialog, styles the bottom navigation and
	 * attaches all click listeners; onCreate calls it once, before anything touches a view.
	 */
	public void init() {
		
		// The EasyTracker context has to be set before getTracker is called.
		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();
    	
		layProgressbar = (RelativeLayout) findViewById(R.id.layPG);
		layBDUBS = (LinearLayout) findViewById(R.id.layBDUBS);
		btnDatePicker = (Button) findViewById(R.id.edtDatePicker);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtUpdate = (TextView) findViewById(R.id.txtupdate);
		txtUpdate.setOnClickListener(txtUpdateOnClickListener);
		txtEditAccount = (TextView) findViewById(R.id.txtEditAccount);
		txtFADUBS = (TextView) findViewById(R.id.txtFADUBS);
		txtFADUBSLocation = (TextView) findViewById(R.id.txtFADUBSLocation);
		edtUsername = (EditText) findViewById(R.id.edtUsername);
		edtFirstname = (EditText) findViewById(R.id.edtFirstname);
		edtPassword = (EditText) findViewById(R.id.edtPasswordRegistration);
		edtCPassword = (EditText) findViewById(R.id.edtCPasswordRegistration);
		edtLastname = (EditText) findViewById(R.id.edtLastname);
		edtEmailAddress = (EditText) findViewById(R.id.edtEmailAddress);
		edtEmailAddressC = (EditText) findViewById(R.id.edtEmailAddressConf);
		edtPhone = (EditText) findViewById(R.id.edtPhone);
		edtZipcode = (EditText) findViewById(R.id.edtZipcode);

		// Removing the key listener stops typing in the password box; the new password is read
		// from edtCPassword instead.
		edtPassword.setKeyListener(null);

		progressBar = new ProgressDialog(this);
		progressBar.setMessage("Loading....");
		
		// Custom AlertDialog 
		builder = new AlertDialog.Builder(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.bww_custom_dialog,
				(ViewGroup) findViewById(R.id.llbwwDialog));
		txtTitle = (TextView) root.findViewById(R.id.txtTitle);
		txtMessage = (TextView) root.findViewById(R.id.txtMessage);
		Button btnOk = (Button) root.findViewById(R.id.btnOk);
		builder.setView(root);
		// The dialog is built once here and reused by every error path, which only swaps its
		// texts.
		dgLoginError = builder.create();
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dgLoginError.dismiss();
			}
		});
		/**
		 * Bottom navigation items
		 */
		LinearLayout layHome = (LinearLayout) findViewById(R.id.layHome);
		LinearLayout layLeaderBoard = (LinearLayout) findViewById(R.id.layLeaderBoard);
		LinearLayout layNews = (LinearLayout) findViewById(R.id.layNews);
		LinearLayout layScoreBoards = (LinearLayout) findViewById(R.id.layScoreBoards);
		TextView txtHome = (TextView) findViewById(R.id.txtHome);
		TextView txtLeaderBoards = (TextView) findViewById(R.id.txtLeaderBoards);
		TextView txtNews = (TextView) findViewById(R.id.txtNews);
		TextView txtScoreBoards = (TextView) findViewById(R.id.txtScoreBoards);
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

		txtArrayL.add(txtHome);
		txtArrayL.add(txtLeaderBoards);
		txtArrayL.add(txtNews);
		txtArrayL.add(txtScoreBoards);

		imgArrayL.add(imgHome);
		imgArrayL.add(imgLeaderboard);
		imgArrayL.add(imgNews);
		imgArrayL.add(imgScoreboard);

		imgHome.setBackgroundResource(R.drawable.unselhome);
		imgLeaderboard.setBackgroundResource(R.drawable.unselleaderboard);
		imgNews.setBackgroundResource(R.drawable.unselnews);
		imgScoreboard.setBackgroundResource(R.drawable.unselscoreboard);

		// The index follows the order of the two lists below (0 home, 1 leaderboard, 2 news, 3
		// scoreboards). For example, 2 colours the news label as selected and sets selnews, while
		// any other value leaves every tab unselected.
		int selected_pos = MyApplication.getInstance()
				.getSelected_navigation_tab();

		for (int i = 0; i < txtArrayL.size(); i++) {
			if (i == selected_pos) {
				txtArrayL.get(i).setTextColor(
						getResources().getColor(
								R.color.bww_nav_tab_selected_bg_color));
			} else
				txtArrayL.get(i).setTextColor(
						getResources().getColor(
								R.color.bww_nav_tab_unselected_bg_color));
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
		
		// The four tab listeners hand navigation to the BWWBottomNav singleton, bound to this
		// activity.
		layHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(EditAccountActivity.this).getHome();
			}
		});

		layLeaderBoard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(EditAccountActivity.this)
						.getLeaderBoards();
			}
		});

		layNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(EditAccountActivity.this).getNews();
			}
		});

		layScoreBoards.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(EditAccountActivity.this)
						.getScoreboards();
			}
		});
		

		/**
		 * All onClick events
		 */
		btnDatePicker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// userDOB is "MM/dd/yyyy" as set by SettingsAsync, so "07/04/1990" gives year
				// 1990, month 7 and day 4, and the dialog receives month 6 because
				// DatePickerDialog months start at 0. Before a load, today's month gets +1 here
				// and -1 below, which cancel out. userDOB is not changed by a pick, so the dialog
				// reopens at the loaded date.
				Calendar c = Calendar.getInstance();

				// set date values taken from edit account date of birth (today's while none has been loaded)
				int mYear = userDOB == null ? c.get(Calendar.YEAR) : Integer.parseInt(userDOB.split("/")[2]);
				int mMonth = userDOB == null ? c.get(Calendar.MONTH) + 1 : Integer.parseInt(userDOB.split("/")[0]);
				int mDay = userDOB == null ? c.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(userDOB.split("/")[1]);

				// Launch Date Picker Dialog
				DatePickerDialog dialog = new DatePickerDialog(
						EditAccountActivity.this, new mDateSetListener(),
						mYear, mMonth - 1, mDay);

				// Blocking descendant focus keeps the picker's inner text fields from taking
				// focus, so dates change only through the spinners.
				dialog.getDatePicker().setDescendantFocusability(
						DatePicker.FOCUS_BLOCK_DESCENDANTS);
				dialog.show();
			}
		});
		
		// Opens the store search with request code 1 and the typed zipcode; onActivityResult
		// handles the reply.
		layBDUBS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Connectivity.checkConnection(EditAccountActivity.this)) {
					Intent intent = new Intent(EditAccountActivity.this,
							BWWLocationActivity.class);

					// Pass the current zipcode to the location search
					intent.putExtra("Zipcode", edtZipcode.getText().toString());
					startActivityForResult(intent, 1);
				} else {
					Connectivity.noInternetDialog(EditAccountActivity.this)
							.show();
				}
			}
		});
		
		txtCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		imgHomeActionBar = (ImageView) findViewById(R.id.imgHomeActionBar);
		// CLEAR_TOP removes any activities above an existing main screen, so the user returns to
		// it rather than stacking a new copy, and this screen is finished.
		imgHomeActionBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditAccountActivity.this,
						BWWMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * Only a successful reply to request code 1 changes anything. The label is read from the
	 * "store_name" preference rather than from the returned Intent, and shows empty if that key is
	 * missing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

			// Get the result data from the returned Intent
			String resultLocation = data.getStringExtra("resultLocation");
			txtFADUBSLocation.setText(preferences.getString("store_name", ""));
			
		}
	}

	
	/**
	 * Must run after init because every field it styles is assigned there; the title gets a
	 * different typeface from the rest.
	 */
	public void setFont() {
		edtUsername.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		edtFirstname.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		edtPassword.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		edtCPassword.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		edtLastname.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		edtEmailAddress.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		edtEmailAddressC.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		edtPhone.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		edtZipcode.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		btnDatePicker.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtCancel.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtUpdate.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtFADUBS.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtFADUBSLocation.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtUpdate.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtEditAccount.setTypeface(BWWFontSingleton.getInstance(this)
				.getAachennTypeface());
	}

	/**
	 * Returns true if the text contains anything other than letters and spaces
	 */
	public boolean checkNonAplhaNeumeric(String text) {
		// The regex needs at least one character outside A–Z, a–z and space, so "Ann Lee" gives
		// false, "Ann1" gives true and an empty string gives false.
		return text.matches("^.*[^a-zA-Z ].*$");

	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows one message; true is
	 * returned only when every check passes.
	 */
	private boolean validateEntries() {
		boolean flag = false;
		/**
		 * To check that username length between 2 and 20
		 */
		if (edtUsername.getText().toString().length() < 2
				|| edtUsername.getText().toString().length() > 20) {
			// Username and last-name failures first call checkBlankField, so with any blank field
			// the "All fields are mandatory" message replaces the length message; for example,
			// username "a" with everything else filled shows the username message.
			if (checkBlankField()) {
				txtTitle.setText("INPUT ERROR");
				txtMessage
						.setText(" Username must be between 2 and 20 characters in length..");
				dgLoginError.show();
			}
		}

		else if (btnDatePicker.getText().toString().length() < 1) {
			txtTitle.setText("Date ERROR");
			txtMessage.setText(getResources()
					.getString(R.string.error_date));
			dgLoginError.show();
		}

		else if (edtFirstname.getText().toString().length() < 2
				|| edtFirstname.getText().toString().length() > 30) {
			txtTitle.setText("INPUT ERROR");
			txtMessage.setText(getResources()
					.getString(R.string.error_firstname));
			dgLoginError.show();
		}

		else if (edtLastname.getText().toString().length() < 2
				|| edtLastname.getText().toString().length() > 30) {

			if (checkBlankField()) {
				txtTitle.setText("INPUT ERROR");
				txtMessage.setText(getResources()
						.getString(R.string.error_lastname));
				dgLoginError.show();
			}
		}

		else if (validateEmail(edtEmailAddress.getText().toString()) != true) {
			txtTitle.setText("INPUT ERROR");
			txtMessage.setText(getResources()
					.getString(R.string.error_email));
			dgLoginError.show();
		}

		else if (edtPhone.getText().toString().trim().length() != 10) {
			txtTitle.setText("INPUT ERROR");
			txtMessage.setText(getResources()
					.getString(R.string.error_mobile));
			dgLoginError.show();
		}

		else if (edtZipcode.getText().toString().trim().length() != 5) {
			txtTitle.setText("INPUT ERROR");
			txtMessage.setText(getResources()
					.getString(R.string.error_zipcode));
			dgLoginError.show();
		}

		else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Copies only values that are non-null and non-empty, so existing text stays when Facebook
	 * lacks a field. When an email is present, both email fields are filled and locked.
	 */
	public void fbData(FacebookUser objFB) {
		if (objFB.getFirstName() != null && objFB.getFirstName().length() != 0)
			edtFirstname.setText(objFB.getFirstName());

		if (objFB.getLastName() != null && objFB.getLastName().length() != 0)
			edtLastname.setText(objFB.getLastName());

		if (objFB.getEmail() != null && objFB.getEmail().length() != 0) {
			edtEmailAddress.setText(objFB.getEmail());
			edtEmailAddress.setEnabled(false);
			edtEmailAddressC.setText(objFB.getEmail());
			edtEmailAddressC.setEnabled(false);
		}
	}

	public boolean validateEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Returns true only when the eight text fields listed and the date text are all non-empty; as
	 * a side effect it shows the mandatory-fields dialog whenever it returns false.
	 */
	public boolean checkBlankField() {
		boolean flag = false;
		if (!edtUsername.getText().toString().isEmpty()
				&& !edtFirstname.getText().toString().isEmpty()
				&& !edtPassword.getText().toString().isEmpty()
				&& !edtCPassword.getText().toString().isEmpty()
				&& !edtLastname.getText().toString().isEmpty()
				&& !edtEmailAddress.getText().toString().isEmpty()
				&& !edtPhone.getText().toString().isEmpty()
				&& !edtZipcode.getText().toString().isEmpty()
				&& btnDatePicker.getText().toString().length() > 0) {

			flag = true;
		} else {
			txtTitle.setText("INPUT ERROR");
			txtMessage.setText("All fields are mandatory.");
			dgLoginError.show();
		}

		return flag;
	}

	/**
	 * After validation the form is copied into the BWWUser singleton; registerUserAsync later
	 * reads dob from it.
	 */
	View.OnClickListener txtUpdateOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (validateEntries()) {
				BWWUser new_user = BWWUser.getBWWUSerInstance();
				new_user.userName = edtUsername.getText().toString();
				// The password is taken from the confirm field, since the first password field is
				// made read-only in init.
				new_user.password = edtCPassword.getText().toString();
				new_user.email = edtEmailAddress.getText().toString();
				new_user.fName = edtFirstname.getText().toString();
				new_user.lName = edtLastname.getText().toString();
				new_user.mobPhno = edtPhone.getText().toString();
				new_user.zipcode = edtZipcode.getText().toString();
				// The date text can be the loaded "07/04/1990" or a picked "7/4/1990 " with a
				// trailing space; either is sent as is.
				new_user.dob = btnDatePicker.getText().toString();

				if (Connectivity.checkConnection(EditAccountActivity.this))
					new registerUserAsync().execute();
				else {
					Connectivity.noInternetDialog(EditAccountActivity.this)
							.show();
				}
			}

		}

	};

	/**
	 * Loads the customer's account details and shows them in the form
	 * 
	 */
	private class SettingsAsync extends

	AsyncTask<String, Void, SoapSerializationEnvelope> {

		/**
		 * Shows the blocking overlay until the load chain ends or fails.
		 */
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			layProgressbar.setVisibility(View.VISIBLE);
		}

		/**
		 * Builds a GetCustomer request that filters only by CustomerID_EA, sending the other
		 * filters empty and language 1. Any exception during the call yields null, which
		 * onPostExecute treats as a connection failure.
		 */
		@Override
		protected SoapSerializationEnvelope doInBackground(String... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);

			request.addProperty("customerID", CustomerID_EA);
			request.addProperty("username", "");
			request.addProperty("email", "");
			request.addProperty("lastName", "");
			request.addProperty("fbUserID", "");
			request.addProperty("languageID", "1");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			// Makes ksoap2 build the envelope in the style that .NET web services expect.
			envelope.dotNet = true;
			HttpTransportSE androidHttpTransport = null;
			try {

				androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION1, envelope);

			}

			catch (Exception ex) {
				ex.printStackTrace();
				envelope = null;
			}

			return envelope;
		}

		/**
		 * Reads the customer object from the first property of the response body, stores its
		 * fields for the later update and fills the form, then chains the store lookup.
		 */
		@SuppressLint("SimpleDateFormat")
		public void onPostExecute(SoapSerializationEnvelope result) {
			if (result != null) {

				try {
					SoapObject soapresult = (SoapObject) result.bodyIn;
					soapresult.getProperty(0).toString();
					SoapObject soapUser = (SoapObject) soapresult.getProperty(0);

					birthDate = soapUser.getProperty("BirthDate").toString();
					customerID = soapUser.getProperty("CustomerID").toString();
					email = soapUser.getProperty("Email").toString();
					facebookUserID = soapUser.getProperty("FacebookUserID")
							.toString();
					firstName = soapUser.getProperty("FirstName").toString();
					lastName = soapUser.getProperty("LastName").toString();
					mobilePhone = soapUser.getProperty("MobilePhone")
							.toString();
					password = soapUser.getProperty("Password").toString();
					username = soapUser.getProperty("Username").toString();
					zipcode = soapUser.getProperty("Zipcode").toString();
					userTypeID = soapUser.getProperty("UserTypeID").toString();

					String storeid_sd = "";
					// FavoriteStoreID is optional and becomes "" when absent. It is saved under
					// two keys: favstoreid_sd for the store lookups and store_id for the
					// favStoreID sent on update.
					if (soapUser.getProperty("FavoriteStoreID") != null) {
						storeid_sd = soapUser.getProperty("FavoriteStoreID")
								.toString();
					}
					SharedPreferences sharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("favstoreid_sd", storeid_sd);
					editor.putString("store_id", storeid_sd);
					editor.commit();

					edtUsername.setText(username);
					edtPassword.setText(password);
					edtEmailAddress.setText(email);
					edtFirstname.setText(firstName);
					edtLastname.setText(lastName);
					edtPhone.setText(mobilePhone);
					edtZipcode.setText(zipcode);

					// A non-zero facebookUserID marks a Facebook-linked account, whose confirm
					// password is filled and locked. A non-numeric value throws; the catch below
					// then hides the overlay, and the fields already set stay filled.
					if (Long.parseLong(facebookUserID) != 0) {
						edtCPassword.setText(password);
						edtCPassword.setKeyListener(null);
					}
					// DateFormat.parse reads from the start of the text and may ignore what
					// follows, so "1990-07-04T00:00:00" gives July 4 1990, formatted below as
					// "07/04/1990". If parsing fails, formatting a null date throws into the outer
					// catch and userDOB stays null.
					SimpleDateFormat dateFormat1 = new SimpleDateFormat(
							"yyyy-MM-dd");
					Date myDate1 = null;
					try {
						myDate1 = dateFormat1.parse(birthDate);
					} catch (Exception e) {
						e.printStackTrace();
					}
					SimpleDateFormat dateformat = new SimpleDateFormat(
							"MM/dd/yyyy");
					userDOB = dateformat.format(myDate1);
					btnDatePicker.setText(userDOB);
					// Started only after commit has written favstoreid_sd synchronously, because
					// getStoreAsync reads that key.
					new getStoreAsync().execute();
				} catch (ClassCastException ex) {
					layProgressbar.setVisibility(View.GONE);
					ex.printStackTrace();
				} catch (Exception ex) {
					layProgressbar.setVisibility(View.GONE);
					ex.printStackTrace();
				}
			} else {
				layProgressbar.setVisibility(View.GONE);
				Connectivity.noInternetDialog(EditAccountActivity.this).show();
			}
		}
	}

	/**
	 * updating .....
	 * 
	 */
	private class registerUserAsync extends
			AsyncTask<Void, Void, SoapSerializationEnvelope> {
		/**
		 * Shows the overlay; whichever outcome follows hides it, either directly or through the
		 * chained tasks.
		 */
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			layProgressbar.setVisibility(View.VISIBLE);

		}

		/**
		 * Builds UpdateCustomer from the form and from customerID, userTypeID and facebookUserID,
		 * which SettingsAsync sets, so it relies on an earlier successful load.
		 */
		@Override
		protected SoapSerializationEnvelope doInBackground(Void... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			BWWUser new_user = BWWUser.getBWWUSerInstance();

			request.addProperty("username", edtUsername.getText().toString());

			// Facebook-linked accounts send their Facebook id as both the old and new password;
			// other accounts send the stored password as old and the confirm field as new.
			if (Long.parseLong(facebookUserID) != 0) {
				request.addProperty("oldPassword", facebookUserID);
				request.addProperty("newPassword", facebookUserID);

			} else {
				request.addProperty("oldPassword", userOldPassword);
				request.addProperty("newPassword", edtCPassword.getText()
						.toString());
			}

			request.addProperty("email", edtEmailAddress.getText().toString());
			request.addProperty("firstName", edtFirstname.getText().toString());
			request.addProperty("lastName", edtLastname.getText().toString());
			request.addProperty("mobilePhone", edtPhone.getText().toString());
			request.addProperty("zipcode", edtZipcode.getText().toString());

			// "store_id" is written by SettingsAsync from the loaded favorite store; if the key is
			// absent, an empty string is sent.
			request.addProperty("favStoreID",
					preferences.getString("store_id", ""));

			// dob was set from the date button by the update click listener just before this task
			// was started.
			request.addProperty("birthDate", new_user.dob);
			request.addProperty("customerID", customerID);
			request.addProperty("signature",
					BWWCommonMethods.generateSignaturen(customerID));
			request.addProperty("userTypeID", userTypeID);
			request.addProperty("languageID", "1");
			// For customerID 42 this sends "customer_id=42&action_type_id=12&os_platform=Andriod".
			request.addProperty("track", "customer_id=" + customerID
					+ "&action_type_id=12&os_platform=Andriod"); // tracking

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			HttpTransportSE androidHttpTransport = null;
			try {
				androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION2, envelope);
			} catch (Exception ex) {
				ex.printStackTrace();
				envelope = null;
			}
			return envelope;
		}

		/**
		 * After a successful update there are three paths. Facebook accounts refresh through
		 * GetCustomerAsync. A non-empty confirm password logs the user out and opens
		 * LoginActivity. Anything else also refreshes through GetCustomerAsync.
		 */
		public void onPostExecute(SoapSerializationEnvelope result) {

			if (result != null) {

				try {
					// a SOAP fault makes this cast fail
					SoapObject bodyIn = (SoapObject) result.bodyIn;

					if (Long.parseLong(facebookUserID) != 0) {
						new GetCustomerAsync().execute();

					} else if (edtCPassword.getText().toString().length() != 0) {
						// to logout

						SharedPreferences sharedPreferencesLogin = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editorLogin = sharedPreferencesLogin
								.edit();
						// commit writes synchronously, so the cleared flag is stored before
						// LoginActivity starts.
						editorLogin.putBoolean("already_logged_in", false);
						editorLogin.commit();

						Intent intent = new Intent(EditAccountActivity.this,
								LoginActivity.class);
						// CLEAR_TOP removes the activities above an existing LoginActivity in the
						// task; finish then closes this screen.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();

						layProgressbar.setVisibility(View.GONE);
					} else {
						new GetCustomerAsync().execute();

					}
				} catch (ClassCastException ex) {
					layProgressbar.setVisibility(View.GONE);
					// On this path bodyIn is taken to be a SoapFault, and its faultstring is shown
					// under the title "REGISTRATION FAILED".
					SoapFault fault = (SoapFault) result.bodyIn;
					String err = fault.faultstring;
					txtTitle.setText("REGISTRATION FAILED");
					txtMessage.setText(err);
					dgLoginError.show();
					ex.printStackTrace();
				} catch (Exception e) {
					// Other errors, such as a non-numeric facebookUserID in the branch test, only
					// hide the overlay, without any message.
					layProgressbar.setVisibility(View.GONE);
				}
			} else {
				layProgressbar.setVisibility(View.GONE);
				Connectivity.noInternetDialog(EditAccountActivity.this).show();
			}
		}
	}

	/**
	 * UpdateStoreAsync .....
	 * 
	 */
	private class UpdateStoreAsync extends
			AsyncTask<Void, Void, SoapSerializationEnvelope> {
		/**
		 * The overlay is left as GetCustomerAsync set it, so it stays visible until this last step
		 * ends.
		 */
		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		/**
		 * Requests the store whose id GetCustomerAsync committed to favstoreid_sd just before
		 * starting this task; a transport exception yields null.
		 */
		@Override
		protected SoapSerializationEnvelope doInBackground(Void... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GETSTORE);
			SharedPreferences sharedPreferences1 = PreferenceManager
					.getDefaultSharedPreferences(EditAccountActivity.this);

			String storeid_sd = sharedPreferences1.getString("favstoreid_sd",
					"");
			Log.d("dev storeid_sd ", "storeid_sd " + storeid_sd);

			request.addProperty("storeID", storeid_sd);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			HttpTransportSE androidHttpTransport = null;
			try {
				androidHttpTransport = new HttpTransportSE(URL_GETSTORE);
				androidHttpTransport.call(SOAP_ACTION_GETSTORE, envelope);
			} catch (Exception ex) {
				ex.printStackTrace();
				envelope = null;
			}
			return envelope;
		}

		/**
		 * Caches the store's Address1 and City, using "" for either one when it is missing, then
		 * opens the main screen. NEW_TASK with CLEAR_TASK clears the whole task first, so this
		 * screen does not remain behind it.
		 */
		public void onPostExecute(SoapSerializationEnvelope result) {
			if (result != null) {

				try {

					SoapObject soapresult = (SoapObject) result.bodyIn;
					soapresult.getProperty(0).toString();
					SoapObject soapStore = (SoapObject) soapresult
							.getProperty(0);
					String city = "";
					if (soapStore.getProperty("City") != null) {
						city = soapStore.getProperty("City").toString();
					}
					String address = "";
					if (soapStore.getProperty("Address1") != null) {
						address = soapStore.getProperty("Address1").toString();
					}
					SharedPreferences sharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("address_sd", address);
					editor.putString("city_sd", city);
					editor.commit();
					Intent intent = new Intent(EditAccountActivity.this,
							BWWMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					layProgressbar.setVisibility(View.GONE);

				} catch (ClassCastException ex) {
					layProgressbar.setVisibility(View.GONE);
					// The instanceof test means a failed cast shows a message only when the body
					// really is a fault.
					if (result.bodyIn instanceof SoapFault) {
						SoapFault fault = (SoapFault) result.bodyIn;
						String err = fault.faultstring;
						txtTitle.setText("");
						txtMessage.setText(err);
						dgLoginError.show();
					}
					ex.printStackTrace();
				} catch (Exception ex) {
					layProgressbar.setVisibility(View.GONE);
					ex.printStackTrace();
				}
			} else {
				layProgressbar.setVisibility(View.GONE);
				Connectivity.noInternetDialog(EditAccountActivity.this).show();
			}
		}
	}

	/**
	 * getStoreAsync .....
	 * 
	 */
	private class getStoreAsync extends
			AsyncTask<Void, Void, SoapSerializationEnvelope> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// This hides the overlay left visible by SettingsAsync, so the form can be used while
			// the store city loads.
			layProgressbar.setVisibility(View.GONE);

		}

		/**
		 * Same GetStore request as UpdateStoreAsync, reading the favstoreid_sd value that
		 * SettingsAsync committed before starting this task.
		 */
		@Override
		protected SoapSerializationEnvelope doInBackground(Void... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GETSTORE);
			SharedPreferences sharedPreferences1 = PreferenceManager
					.getDefaultSharedPreferences(EditAccountActivity.this);

			String storeid_sd = sharedPreferences1.getString("favstoreid_sd",
					"");
			Log.d("dev storeid_sd ", "storeid_sd " + storeid_sd);

			request.addProperty("storeID", storeid_sd);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			HttpTransportSE androidHttpTransport = null;
			try {
				androidHttpTransport = new HttpTransportSE(URL_GETSTORE);
				androidHttpTransport.call(SOAP_ACTION_GETSTORE, envelope);
			} catch (Exception ex) {
				ex.printStackTrace();
				envelope = null;
			}
			return envelope;
		}

		/**
		 * Shows the store's city, or "" when City is missing. A null envelope has no else branch
		 * here, so a failed lookup leaves the label unchanged without a dialog.
		 */
		public void onPostExecute(SoapSerializationEnvelope result) {
			if (result != null) {

				try {

					SoapObject soapresult = (SoapObject) result.bodyIn;
					soapresult.getProperty(0).toString();
					SoapObject soapStore = (SoapObject) soapresult
							.getProperty(0);
					String city = "";
					if (soapStore.getProperty("City") != null) {
						city = soapStore.getProperty("City").toString();
					}

					txtFADUBSLocation.setText(city);
					layProgressbar.setVisibility(View.GONE);

				} catch (ClassCastException ex) {
					layProgressbar.setVisibility(View.GONE);
					if (result.bodyIn instanceof SoapFault) {
						SoapFault fault = (SoapFault) result.bodyIn;
						String err = fault.faultstring;
						txtTitle.setText("");
						txtMessage.setText(err);
						dgLoginError.show();
					}
					ex.printStackTrace();
				} catch (Exception ex) {
					layProgressbar.setVisibility(View.GONE);
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * GetCustomerAsync .....
	 * 
	 */
	private class GetCustomerAsync extends
			AsyncTask<String, Void, SoapSerializationEnvelope> {

		/**
		 * Shows the overlay, which UpdateStoreAsync hides at the end of the chain.
		 */
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			layProgressbar.setVisibility(View.VISIBLE);
		}

		/**
		 * Same GetCustomer request as SettingsAsync; only the favorite store id is used from the
		 * refreshed record.
		 */
		@Override
		protected SoapSerializationEnvelope doInBackground(String... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);

			request.addProperty("customerID", CustomerID_EA);
			request.addProperty("username", "");
			request.addProperty("email", "");
			request.addProperty("lastName", "");
			request.addProperty("fbUserID", "");
			request.addProperty("languageID", "1");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			envelope.dotNet = true;
			HttpTransportSE androidHttpTransport = null;
			try {

				androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION1, envelope);

			}

			catch (Exception ex) {
				ex.printStackTrace();
				envelope = null;
			}

			return envelope;
		}

		@SuppressLint("SimpleDateFormat")
		public void onPostExecute(SoapSerializationEnvelope result) {
			if (result != null) {

				try {
					SoapObject soapresult = (SoapObject) result.bodyIn;
					soapresult.getProperty(0).toString();
					SoapObject soapUser = (SoapObject) soapresult
							.getProperty(0);

					// Unlike SettingsAsync, only favstoreid_sd is rewritten here and store_id is
					// left as it was.
					String storeid_sd = "";
					if (soapUser.getProperty("FavoriteStoreID") != null) {
						storeid_sd = soapUser.getProperty("FavoriteStoreID")
								.toString();
					}

					SharedPreferences sharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("favstoreid_sd", storeid_sd);
					editor.commit();
					// Started after commit because UpdateStoreAsync reads favstoreid_sd in its
					// background step.
					new UpdateStoreAsync().execute();
				} catch (ClassCastException ex) {
					layProgressbar.setVisibility(View.GONE);
					ex.printStackTrace();
				} catch (Exception ex) {
					layProgressbar.setVisibility(View.GONE);
					ex.printStackTrace();
				}
			} else {
				layProgressbar.setVisibility(View.GONE);
				Connectivity.noInternetDialog(EditAccountActivity.this).show();
			}
		}
	}

	/**
	 * datepicker listener
	 * 
	 */
	class mDateSetListener implements DatePickerDialog.OnDateSetListener {
		/**
		 * Both the listener and the GregorianCalendar constructor count months from 0, so
		 * monthOfYear passes through unchanged.
		 */
		@Override
		public void onDateSet(DatePicker arg0, int selectedYear,
				int monthOfYear, int dayOfMonth) {

			Calendar userAge = new GregorianCalendar(selectedYear, monthOfYear, dayOfMonth);

			// minAdultAge is the current moment minus 18 years, and a birth date after it means
			// under 18. A birthday exactly 18 years ago today falls at midnight, earlier than
			// minAdultAge's time of day, so it is accepted.
			Calendar minAdultAge = new GregorianCalendar();
			minAdultAge.add(Calendar.YEAR, -18);

			if (minAdultAge.before(userAge)) {
				btnDatePicker.setText("");
				txtTitle.setText("");
				txtMessage.setText(getResources()
						.getString(R.string.error_age));
				dgLoginError.show();
			} else {
				// Writes M/d/yyyy with no zero padding and a trailing space, so July 4 1990
				// becomes "7/4/1990 ", which is the text the update later sends as birthDate.
				btnDatePicker.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + selectedYear
						+ " ");
			}
		}
	}

}
