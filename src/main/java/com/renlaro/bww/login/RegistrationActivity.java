/*
 * Collects and checks sign-up details for a new account on one screen, and can prefill and lock
 * fields from a Facebook user passed in the launching intent. A date-of-birth picker enforces a
 * minimum age of 18. Tapping the location row starts a location-picking activity with request code
 * 1, and the text it returns is shown and kept. Tapping Next runs validateEntries, which checks
 * the fields in a fixed order and shows the first failure in one reusable custom dialog. On
 * success the values are copied into the shared BWWUser instance, the password is saved to default
 * preferences, and the next registration screen opens only if a location text is present.
 */
package com.renlaro.bww.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.location.BWWLocationActivity;
import com.renlaro.connectivity.Connectivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationActivity extends Activity {

	/**
	 * Form inputs read by validateEntries, checkBlankField and the Next handler; they are bound in
	 * init, so they are null until onCreate has called it.
	 */
	EditText edtUsername, edtFirstname, edtLastname, edtPassword,
			edtEmailAddress, edtPhone, edtZipcode;
	Button btnDatePicker;
	/**
	 * txtTitle and txtMessage live in the inflated dialog layout, not the activity layout, and
	 * each error path rewrites them before showing dgLoginError.
	 */
	TextView txtNext, txtFADUBSLocation, txtTitle, txtMessage;
	public boolean isstoreId = false;
	boolean isFromFBSignIn = false;
	/**
	 * Location text returned by the location activity; it stays empty until a RESULT_OK reply
	 * arrives, and the Next handler navigates only when it is non-empty.
	 */
	String sLocationText = "";
	Context context;
	boolean isFirstTime = true;

	/**
	 * Filled with today's date in onCreate; inside onDateSet, parameters with the same names
	 * shadow these fields.
	 */
	private int year;
	private int month;
	private int day;
	private LinearLayout layBDUBS;
	Tracker tracker;

	// Error dialog
	AlertDialog dgLoginError;
	LayoutInflater inflater;
	AlertDialog.Builder builder;

	/**
	 * Holds the sentinel "selecteddate" until a valid birth date is picked, then the date as
	 * month/day/year followed by a space, which the date button parses to reopen the picker on
	 * that date.
	 */
	String selectedDate = "selecteddate";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		context = this;

		// init must run before setFont, because setFont styles the views that init looks up.
		init();
		setFont();

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// Any extras at all mark the flow as Facebook sign-in, and the Facebook user is then read
		// from the "objFacebook" key.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isFromFBSignIn = true;
			FacebookUser obj = bundle.getParcelable("objFacebook");
			fbData(obj);
		}
	}

	public void init() {

		// The tracker obtained here is used by onStart to report the screen view.
		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();		
		layBDUBS = (LinearLayout) findViewById(R.id.layBDUBS);

		btnDatePicker = (Button) findViewById(R.id.edtDatePicker);
		txtNext = (TextView) findViewById(R.id.txtNext);
		txtNext.setOnClickListener(txtNextOnClickListener);

		txtFADUBSLocation = (TextView) findViewById(R.id.txtFADUBSLocation);

		edtUsername = (EditText) findViewById(R.id.edtUsername);
		edtFirstname = (EditText) findViewById(R.id.edtFirstname);
		edtPassword = (EditText) findViewById(R.id.edtPasswordRegistration);
		edtLastname = (EditText) findViewById(R.id.edtLastname);
		edtEmailAddress = (EditText) findViewById(R.id.edtEmailAddress);
		edtPhone = (EditText) findViewById(R.id.edtPhone);
		edtZipcode = (EditText) findViewById(R.id.edtZipcode);
		
		// The error dialog is built once and reused, and its title and message views are kept so
		// validation can change the text before each show.
		builder = new AlertDialog.Builder(context);
		inflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);// Layout_inflater
		View root = inflater.inflate(R.layout.bww_custom_dialog,
				(ViewGroup) findViewById(R.id.llbwwDialog));// Layout xml file
		txtTitle = (TextView) root.findViewById(R.id.txtTitle);
		txtMessage = (TextView) root.findViewById(R.id.txtMessage);
		Button btnOk = (Button) root.findViewById(R.id.btnOk);
		
		builder.setView(root);

		dgLoginError = builder.create();
		
		// The OK button belongs to the custom layout rather than to the dialog builder, so it has
		// to dismiss the dialog itself.
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dgLoginError.dismiss();				
			}
		});

		btnDatePicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The first open starts the picker at today. After a valid pick, the saved text is
				// split on "/": part 0 is the month, part 1 the day, and part 2 the year with its
				// trailing space removed. The month is reduced by one because the picker takes a
				// zero-based month.
				if (selectedDate.equalsIgnoreCase("selecteddate")) {

					final Calendar c = Calendar.getInstance();
					int mYear = c.get(Calendar.YEAR);
					int mMonth = c.get(Calendar.MONTH);
					int mDay = c.get(Calendar.DAY_OF_MONTH);

					DatePickerDialog dialog = new DatePickerDialog(
							RegistrationActivity.this,
							new mDateSetListener(), mYear, mMonth, mDay);
					// Blocking descendant focus keeps the picker's child fields from receiving
					// focus.
					dialog.getDatePicker().setDescendantFocusability(
							DatePicker.FOCUS_BLOCK_DESCENDANTS);
					dialog.show();

				} else {
					btnDatePicker.setText(selectedDate);
					int mYear = Integer.parseInt(btnDatePicker.getText()
							.toString().split("/")[2].replace(" ", ""));
					int mMonth = Integer.parseInt(btnDatePicker.getText()
							.toString().split("/")[0]);
					int mDay = Integer.parseInt(btnDatePicker.getText()
							.toString().split("/")[1]);

					DatePickerDialog dialog = new DatePickerDialog(
							RegistrationActivity.this,
							new mDateSetListener(), mYear, mMonth - 1, mDay);
					dialog.getDatePicker().setDescendantFocusability(
							DatePicker.FOCUS_BLOCK_DESCENDANTS);
					dialog.show();

				}
			}
		});
		layBDUBS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The location screen opens only when a connection is available, and it receives
				// the current zipcode text; its reply comes back to onActivityResult under request
				// code 1.
				if (Connectivity.checkConnection(RegistrationActivity.this)) {
					Intent intent=new Intent(RegistrationActivity.this,BWWLocationActivity.class);
					BWWUser bwwUser=BWWUser.getBWWUSerInstance();
					intent.putExtra("Zipcode", edtZipcode.getText().toString());
					startActivityForResult(intent,1);
				} else {
					Connectivity.noInternetDialog(RegistrationActivity.this).show();
				}	
			}

			
		});

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		tracker.sendView(getResources().getString(R.string.registration_screen));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request code 1 updates the location, so a cancelled return
		// keeps the earlier choice.
		if (requestCode == 1) {
	         if(resultCode == RESULT_OK){      
	             sLocationText=data.getStringExtra("resultLocation");
	             txtFADUBSLocation.setText(sLocationText);             
	         }
	     }
	}

	/**
	 * Every input, the date button and the location label use the bold condensed face, while Next
	 * uses the regular condensed face.
	 */
	public void setFont() {
		edtUsername.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		edtFirstname.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		edtPassword.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		edtLastname.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		edtEmailAddress.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		edtPhone.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		edtZipcode.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		btnDatePicker.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		txtFADUBSLocation.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		txtNext.setTypeface(BWWFontSingleton.getInstance(this).getTgRegularCondenceTypeface());
	}

	// True when the value contains a character other than a letter or space.
	public boolean checkNonAplhaNeumeric(String strName) {
		// The whole string matches when at least one character falls outside A–Z, a–z and space.
		// For example, "abc1" gives true, "Ab c" gives false and "" gives false.
		if (strName.matches("^.*[^a-zA-Z ].*$")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only entries that pass validateEntries are copied into the shared BWWUser; the date of birth
	 * is taken from the button text, trailing space included.
	 */
	View.OnClickListener txtNextOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (validateEntries()) {
				BWWUser new_user = BWWUser.getBWWUSerInstance();
				new_user.userName = edtUsername.getText().toString();
				new_user.password = edtPassword.getText().toString();
				new_user.email = edtEmailAddress.getText().toString();
				new_user.fName = edtFirstname.getText().toString();
				new_user.lName = edtLastname.getText().toString();
				new_user.mobPhno = edtPhone.getText().toString();
				new_user.zipcode = edtZipcode.getText().toString();

				new_user.dob = btnDatePicker.getText().toString();

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = prefs.edit();
				// The password is committed under "password_ea" before the location check, so it
				// is saved even when the toast stops navigation.
				editor.putString("password_ea", new_user.password);
				editor.commit();
				if(sLocationText.length()!=0){
					
					Intent i = new Intent(RegistrationActivity.this,
							Registration2Activity.class);
					startActivity(i);
				}
				else{
					Toast.makeText(RegistrationActivity.this, "Select Favorite B-DUBS Location.", Toast.LENGTH_LONG).show();
				}

			 
			} 
		}
	};

	/**
	 * Compares the picked date with today minus 18 years. A birth date after that cutoff clears
	 * the button and shows the age error. Otherwise the date is written to both the button and
	 * selectedDate.
	 */
	class mDateSetListener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar userAge = new GregorianCalendar(year, monthOfYear, dayOfMonth);

			Calendar minAdultAge = new GregorianCalendar();
			// Someone whose 18th birthday is today passes, because the picked date is at midnight
			// while the cutoff keeps the current time of day.
			minAdultAge.add(Calendar.YEAR, -18);
			// Reject users younger than 18
			if (minAdultAge.before(userAge)) {

				btnDatePicker.setText("");
				txtTitle.setText("");
				txtMessage.setText(getResources().getString(R.string.error_age));
				dgLoginError.show();
			} else {

				// monthOfYear is zero-based, hence the +1.
				btnDatePicker.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year
						+ " ");
				selectedDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year + " ";
			}
		}
	}

	/**
	 * Each non-null, non-empty Facebook value is copied into its field, and that field is
	 * disabled; null or empty values leave the field editable.
	 */
	public void fbData(FacebookUser objFB) {
		if (objFB.getFirstName() != null
				&& objFB.getFirstName().length() != 0) {
			edtFirstname.setText(objFB.getFirstName());
			edtFirstname.setEnabled(false);
		}
		if (objFB.getLastName() != null && objFB.getLastName().length() != 0) {
			edtLastname.setText(objFB.getLastName());
			edtLastname.setEnabled(false);
		}
		if (objFB.getEmail() != null && objFB.getEmail().length() != 0) {
			edtEmailAddress.setText(objFB.getEmail());
			edtEmailAddress.setEnabled(false);
		}
		if(objFB.getPASSWORD()!= null && objFB.getPASSWORD().length() != 0){
			edtPassword.setText(objFB.getPASSWORD());
			edtPassword.setEnabled(false);
		}
	}

	public boolean validateEmail(String email) {

		String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public boolean checkBlankField() {
		// The date button text "Date" counts as unset here. Each specific error in validateEntries
		// is shown only when this returns true, so a blank field always produces this generic
		// message instead.
		if (edtUsername.getText().toString().isEmpty()
				|| edtFirstname.getText().toString().isEmpty()
				|| edtPassword.getText().toString().isEmpty()
				|| edtLastname.getText().toString().isEmpty()
				|| edtEmailAddress.getText().toString().isEmpty()
				|| edtPhone.getText().toString().isEmpty()
				|| edtZipcode.getText().toString().isEmpty()
				|| btnDatePicker.getText().toString().equalsIgnoreCase("Date")) {

			txtTitle.setText("");
			txtMessage.setText(getResources().getString(R.string.error_login));
			dgLoginError.show();

			return false;

		} else {
			return true;
		}
	}

	private boolean validateEntries() {
		String password_ea = edtPassword.getText().toString().trim();
		boolean isValid = false;
		String phone = edtPhone.getText().toString().trim();
		boolean IsAlphanumeric = password_ea.matches("^.*[^a-zA-Z0-9 ].*$");

		// This branch fires only when every field is empty at the same time; otherwise the checks
		// below run one at a time.
		if (edtUsername.getText().toString().isEmpty()
				&& edtFirstname.getText().toString().isEmpty()
				&& edtPassword.getText().toString().isEmpty()
				&& edtLastname.getText().toString().isEmpty()
				&& edtEmailAddress.getText().toString().isEmpty()
				&& edtPhone.getText().toString().isEmpty()
				&& btnDatePicker.getText().toString().length() < 1
				&& edtZipcode.getText().toString().isEmpty()) {

			txtTitle.setText("INPUT ERROR");
			txtMessage.setText("All fields are mandatory.");
			
			dgLoginError.show();

		} else {
			SharedPreferences shared = PreferenceManager
					.getDefaultSharedPreferences(RegistrationActivity.this);
			// An empty store_id in default preferences stops validation with the location message,
			// whatever sLocationText holds.
			String store_id = shared.getString("store_id", "");

			// The checks run in order, and only the first failure is reported. For example, a
			// one-character username shows the username message even if the email is also invalid.
			if (edtUsername.getText().toString().length() < 2
					|| edtUsername.getText().toString().length() > 20) {
				if (checkBlankField()) {

					txtTitle.setText("INPUT ERROR");
					txtMessage.setText(" Username must be between 2 and 20 characters in length..");
					
					dgLoginError.show();
				}
			} else if (edtFirstname.getText().toString().length() < 2
					|| edtFirstname.getText().toString().length() > 30) {
				if (checkBlankField()) {
					txtTitle.setText("INPUT ERROR");
					txtMessage.setText(getResources().getString(R.string.error_firstname));

					dgLoginError.show();
				}

			} else if (edtLastname.getText().toString().length() < 2
					|| edtLastname.getText().toString().length() > 30) {
				if (checkBlankField()) {
					txtTitle.setText("INPUT ERROR");
					txtMessage.setText(getResources().getString(R.string.error_lastname));

					dgLoginError.show();
				}
			} else if (!validateEmail(edtEmailAddress.getText().toString())) {
				if (checkBlankField()) {
					txtTitle.setText("INPUT ERROR");
					txtMessage.setText(getResources().getString(R.string.error_email));

					dgLoginError.show();
				}
			} else if (edtPhone.getText().toString().trim().length() != 10) {
				if (checkBlankField()) {
					txtTitle.setText("INPUT ERROR");
					txtMessage.setText(getResources().getString(R.string.error_mobile));

					dgLoginError.show();
				}
			} else if (edtZipcode.getText().toString().trim().length() != 5) {
				if (checkBlankField()) {
					txtTitle.setText("INPUT ERROR");
					txtMessage.setText(getResources().getString(R.string.error_zipcode));

					dgLoginError.show();
				}
			} else if (btnDatePicker.getText().toString().length() < 1) {
				if (checkBlankField()) {
					txtTitle.setText("INPUT ERROR");
					txtMessage.setText(getResources().getString(R.string.error_date));

					dgLoginError.show();
				}
			} else if (store_id.length() == 0) {
				txtMessage.setText("Please select Favourite B DUBS Location.." );

				dgLoginError.show();
			} else if (isFromFBSignIn) {
				isValid = true;
			} else if (edtPassword.getText().toString().length() < 8
					|| edtPassword.getText().toString().length() > 20) {
				if (checkBlankField()) {
					txtTitle.setText("INPUT ERROR");
					// A password outside 8–20 characters gets the non-alphanumeric message when it
					// holds only letters and spaces, and the general password message otherwise.
					if (!checkNonAplhaNeumeric(edtPassword.getText()
							.toString())) {
						txtMessage.setText(getResources().getString(R.string.error_password_nonalphaneumeric));
					} else {
						txtMessage.setText(getResources().getString(R.string.error_password));
					}

					dgLoginError.show();
				}

			} else {
				// A password of valid length is accepted only if it contains a character other
				// than a letter or space, so "password" is rejected and "passw0rd" is accepted.
				if (!checkNonAplhaNeumeric(edtPassword.getText().toString())) {

					txtMessage.setText(getResources().getString(R.string.error_password_nonalphaneumeric));
					dgLoginError.show();
				} else {
					isValid = true;
				}

			}

		}

		// isValid becomes true only in the Facebook branch and the final accepted-password branch;
		// every other path returns false.
		return isValid;

	}
}
