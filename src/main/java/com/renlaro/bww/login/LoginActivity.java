/*
 * Signs a customer in with email and password or through a Facebook profile, then chains SOAP
 * calls that load the customer and favourite store, save them to the default shared preferences
 * and register the device token before opening BWWMainActivity. The password path runs
 * processLogin, then getCustomerAsync, then getStoreAsync when a favourite store is set, then
 * registerUserNotification, AsyncUpdateDeviceTokenSoap and startMainActivity. The Facebook path
 * runs loginToFacebook, getProfileInformation and checkFBUserAsync, then either getStoreAsync or
 * RegistrationActivity for an unknown user. The steps pass data through preference keys, the
 * BWWUser singleton and the fields fbuserID, objUser and customerId_EA, and they report problems
 * through the one reusable dgLoginError dialog.
 */
package com.renlaro.bww.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.facebookandroid.AsyncFacebookRunner;
import com.example.facebookandroid.AsyncFacebookRunner.RequestListener;
import com.example.facebookandroid.DialogError;
import com.example.facebookandroid.Facebook;
import com.example.facebookandroid.FacebookError;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWCommonMethods;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.common.TimerClass;
import com.renlaro.connectivity.Connectivity;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginActivity extends Activity {

	/**
	 * Assigned by the Facebook click listener and by loginToFacebook; the authorize callback
	 * writes the new token through it, so loginToFacebook sets it before calling authorize.
	 */
	private SharedPreferences mPrefs;
	private TextView txtDHAY, txtForgotPassword;
	/**
	 * txtTitle and txtMessage live in the custom dialog layout inflated in init, not in the
	 * activity layout; callers set both and then show dgLoginError.
	 */
	TextView txtTitle, txtMessage, txtView1, txtView2;
	ProgressBar pgbar;
	PackageInfo packageInfo;
	AlertDialog alertDialogForgot;
	ImageView imgLoginBg;
	AlertDialog.Builder builder;
	/**
	 * Built once in init and reused by every message; its OK button only dismisses it.
	 */
	AlertDialog dgLoginError;
	LayoutInflater inflater;
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	Tracker tracker;
	RelativeLayout layProgressbar, layFBSignIn;
	/**
	 * Filled only by checkFBUserAsync from the CustomerID property; it stays empty when the
	 * response has no CustomerID.
	 */
	String customerId_EA = "";
	/**
	 * Created during field initialisation, before onCreate runs; init wraps this same instance in
	 * mAsyncRunner, so tokens set here are used by its requests.
	 */
	private Facebook facebook = new Facebook(APP_ID);
	/**
	 * Set by the profile callback in getProfileInformation and read by checkFBUserAsync, so the
	 * profile request must finish before that task starts.
	 */
	String fbuserID = "";
	/**
	 * Holds the Facebook profile, with the Facebook id as its password, and is handed to
	 * RegistrationActivity when the service does not recognise the Facebook user.
	 */
	FacebookUser objUser;
	Context context;
	/**
	 * Display density scale factor read in init; onCreate uses it to pick the background image
	 * tier.
	 */
	float density;
	
	private Button btnSignIn, btnRegister, btnFBSignIn;
	private EditText edtEmail, edtPassword;

	private AsyncFacebookRunner mAsyncRunner;
		
	/**
	 * SOAP_ACTION1, METHOD_NAME1 and URL make up the password login call; each call below pairs an
	 * action with a method name under NAMESPACE.
	 */
	private static String SOAP_ACTION1 = "http://tempuri.org/ICustomerService/Login";
	private static String NAMESPACE = "http://tempuri.org/";
	private static String METHOD_NAME1 = "Login";
	private static String URL = "https://www.service.example/Dataservices/CustomerService.svc?wsdl";

	// Get Customer
	private static String SOAP_ACTION_GETCUSTOMER = "http://tempuri.org/ICustomerService/GetCustomer";
	private static String METHOD_NAME_GETCUSTOMER = "GetCustomer";
	private static String URL_GETCUSTOMER = "https://www.service.example/Dataservices/CustomerService.svc?wsdl";

	// Get Store
	private static String SOAP_ACTION_GETSTORE = "http://tempuri.org/IStoreService/GetStore";
	private static String METHOD_NAME_GETSTORE = "GetStore";
	private static String URL_GETSTORE = "http://www.service.example/Dataservices/StoreService.svc?wsdl";

	// Facebook connect
	private static String SOAP_ACTION_GETFBCONNECT = "http://tempuri.org/ICustomerService/FacebookConnect";
	private static String METHOD_NAME_GETFBCONNECT = "FacebookConnect";
	private static String URL_GETFBCONNECT = "https://www.service.example/Dataservices/CustomerService.svc?wsdl";

	// Notifications
	private static String SOAP_ACTION_NOTIFICATION = "http://tempuri.org/ICustomerService/UpdateDeviceToken";
	/**
	 * The device-token call has no URL of its own; AsyncUpdateDeviceTokenSoap sends it to URL, the
	 * customer service endpoint.
	 */
	private static String METHOD_NAME_NOTIFICATION = "UpdateDeviceToken";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must follow setContentView because it looks up views in that layout, and setFont
		// must follow init because it styles the views init found.
		setContentView(R.layout.copy_activity_login);
		context = this;
		init();
		setFont();

		SharedPreferences mPrefs1 = PreferenceManager
				.getDefaultSharedPreferences(LoginActivity.this);
		
		String givenPath = "";
		// Density 4 or more uses the large image, 2 up to below 4 the medium one, anything lower
		// the small one; for example density 3.0 reads mediumloginImage over the
		// place_holder_sandm placeholder.
		if (density > 4 || density == 4) {
			// The placeholder is set as the background so it shows while Picasso loads, and it
			// stays alone when no image path is stored.
			imgLoginBg.setBackgroundResource(R.drawable.place_holder_high);
			givenPath = mPrefs1.getString("largeLoginImage", "");
			// An empty stored path means no download is started.
			if (givenPath != null && givenPath.length() != 0)
				Picasso.with(context).load(givenPath).fit().into(imgLoginBg);
		}
		else if ((density < 4) && (density >= 2)) {
			imgLoginBg.setBackgroundResource(R.drawable.place_holder_sandm);
			givenPath = mPrefs1.getString("mediumloginImage", "");
			if (givenPath != null && givenPath.length() != 0)
				Picasso.with(context).load(givenPath).fit().into(imgLoginBg);
		}
		else {
			imgLoginBg.setBackgroundResource(R.drawable.place_holder_sandm);
			givenPath = mPrefs1.getString("smallloginImage", "");
			if (givenPath != null && givenPath.length() != 0)
				Picasso.with(context).load(givenPath).fit().into(imgLoginBg);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Send a screen view when the Activity is displayed to the user.
		tracker.sendView(getResources().getString(R.string.login_screen));
	}

	public void init() {
		// Get screen size
		android.view.Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// Scale factor such as 1.5, 2.0 or 3.0, compared against the tiers in onCreate.
		density = getResources().getDisplayMetrics().density;

		imgLoginBg = (ImageView) findViewById(R.id.imgLoginBg);// change
																// backgound
																// based on
																// screen size
		txtView1 = (TextView) findViewById(R.id.txtView1);
		txtView2 = (TextView) findViewById(R.id.txtView2);
		// Set tracker
		EasyTracker.getInstance().setContext(LoginActivity.this);
		tracker = EasyTracker.getTracker();

		layFBSignIn = (RelativeLayout) findViewById(R.id.layFBSignIn);
		// The layout and the button share one listener, so tapping either starts the same Facebook
		// flow.
		layFBSignIn.setOnClickListener(btnFBSignInClickListener);

		layProgressbar = (RelativeLayout) findViewById(R.id.layPG);

		pgbar = (ProgressBar) findViewById(R.id.progressBar);

		mAsyncRunner = new AsyncFacebookRunner(facebook);

		btnSignIn = (Button) findViewById(R.id.btnSignIn);
		btnSignIn.setOnClickListener(btnLoginClickListener);
		btnRegister = (Button) findViewById(R.id.btnRegister);// Registration
		// The Register button uses btnSignInClickListener, which opens RegistrationActivity.
		btnRegister.setOnClickListener(btnSignInClickListener);
		btnFBSignIn = (Button) findViewById(R.id.btnFBSignIn);
		btnFBSignIn.setOnClickListener(btnFBSignInClickListener);
		// Get EditText view
		edtEmail = (EditText) findViewById(R.id.edtEmailLogin);
		edtPassword = (EditText) findViewById(R.id.edtEmailPasswordLogin);
		txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
		txtForgotPassword.setOnClickListener(txtForgotPwdClickListener);
		txtDHAY = (TextView) findViewById(R.id.txtDHAY);

		builder = new AlertDialog.Builder(context);
		inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.bww_custom_dialog,
				(ViewGroup) findViewById(R.id.llbwwDialog));
		txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
		txtMessage = (TextView) layout.findViewById(R.id.txtMessage);

		Button btnOk = (Button) layout.findViewById(R.id.btnOk);

		builder.setView(layout);
		// Created once so the same dialog is shown with different title and message text.
		dgLoginError = builder.create();
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dgLoginError.dismiss();
			}
		});

	}

	/**
	 * Buttons get the bold condensed face and text fields and labels the regular condensed face
	 * from the shared font singleton.
	 */
	public void setFont() {
		edtEmail.setTypeface(BWWFontSingleton.getInstance(LoginActivity.this)
				.getTgRegularCondenceTypeface());
		edtPassword
				.setTypeface(BWWFontSingleton.getInstance(LoginActivity.this)
						.getTgRegularCondenceTypeface());
		btnSignIn.setTypeface(BWWFontSingleton.getInstance(LoginActivity.this)
				.getTgBoldCondenceTypeface());
		btnRegister.setTypeface(BWWFontSingleton.getInstance(LoginActivity.this)
				.getTgBoldCondenceTypeface());
		txtForgotPassword
				.setTypeface(BWWFontSingleton.getInstance(LoginActivity.this)
						.getTgRegularCondenceTypeface());
		txtDHAY.setTypeface(BWWFontSingleton.getInstance(LoginActivity.this)
				.getTgRegularCondenceTypeface());

		txtView1.setTypeface(BWWFontSingleton.getInstance(LoginActivity.this)
				.getTgRegularCondenceTypeface());
		txtView2.setTypeface(BWWFontSingleton.getInstance(LoginActivity.this)
				.getTgRegularCondenceTypeface());

	}

	/**
	 * Stores "0" as fbuser_id before opening registration, replacing any Facebook id that
	 * checkFBUserAsync saved during an earlier Facebook sign-in.
	 */
	OnClickListener btnSignInClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Connectivity.checkConnection(LoginActivity.this)) {// check for
																	// internet
																	// connection
				SharedPreferences mPrefs = PreferenceManager
						.getDefaultSharedPreferences(LoginActivity.this);// clear
																			// the
																			// fb
																			// id
				SharedPreferences.Editor mEditor = mPrefs.edit();
				mEditor.putString("fbuser_id", "0");
				mEditor.commit();
				Intent newActivity = new Intent(LoginActivity.this,
						RegistrationActivity.class);
				startActivity(newActivity);
			} else
				Connectivity.noInternetDialog(LoginActivity.this).show();
		}
	};

	/**
	 * With a stored token it calls logoutSD, whose success callback clears the token and calls
	 * loginToFacebook again; with no token it goes to loginToFacebook directly.
	 */
	OnClickListener btnFBSignInClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Connectivity.checkConnection(LoginActivity.this)) {// check for
																	// internet
																	// connectivity.
				mPrefs = PreferenceManager
						.getDefaultSharedPreferences(LoginActivity.this);
				String access_token = mPrefs.getString("access_token", null);
				if (access_token == null || access_token.length() == 0) {
					loginToFacebook();
				} else {
					logoutSD();
				}
			} else
				Connectivity.noInternetDialog(LoginActivity.this).show();
		}
	};

	/**
	 * Empty email or password shows INVALID INPUT without a network call; otherwise a missing
	 * connection shows NETWORK ERROR in the shared dialog.
	 */
	OnClickListener btnLoginClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Check email and password are not empty
			if (!edtEmail.getText().toString().isEmpty()
					&& !edtPassword.getText().toString().isEmpty()) {

				if (!Connectivity.checkConnection(context)) {// check for
																// internet
																// connection
					txtTitle.setText("NETWORK ERROR");
					txtMessage
							.setText("Kindly check network connectivity and try again.");
					dgLoginError.show();
				} else {
					String username = edtEmail.getText().toString();// email
																	// username
					String password = edtPassword.getText().toString();
					// Order matters: processLogin reads param[0] as username and param[1] as
					// password.
					String str_params[] = new String[] { username, password };

					// Checked again just before starting the task; if the connection is gone by
					// now, the generic no-internet dialog is shown instead of the shared one.
					if (Connectivity.checkConnection(LoginActivity.this)) {// check
																			// for
																			// connectivity
						new processLogin().execute(str_params);
					} else {
						Connectivity.noInternetDialog(LoginActivity.this)
								.show();
					}
				}
			} else {
				txtTitle.setText("INVALID INPUT");
				txtMessage.setText("You must enter a valid username and password.");
				dgLoginError.show();
			}
		}
	};

	/**
	 * Builds a new forgot-password dialog on each tap; its send button posts the typed email
	 * through sendEmailAsync.
	 */
	OnClickListener txtForgotPwdClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Connectivity.checkConnection(LoginActivity.this)) {// check for
																	// internet
																	// connectivity
				alertDialogForgot = new AlertDialog.Builder(context).create();
				// An AlertDialog installs its own content when shown, so show comes first and
				// setContentView then replaces it; findViewById on the dialog only finds the
				// custom views after that.
				alertDialogForgot.show();
				alertDialogForgot
						.setContentView(R.layout.bww_login_forgot_pwd_tab);
				alertDialogForgot.setCanceledOnTouchOutside(true);
				// Clearing these flags lets the soft keyboard open for the email field inside the
				// dialog.
				alertDialogForgot.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				final EditText edtEmailID = (EditText) alertDialogForgot
						.findViewById(R.id.edtEmail);
				Button btnSendPwd = (Button) alertDialogForgot
						.findViewById(R.id.btnSendEmail);
				btnSendPwd.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The email is sent as typed, so an empty field is still posted.
						new sendEmailAsync().execute(new String[] { edtEmailID
								.getText().toString() });

					}
				});
				Button btnCancelPwd = (Button) alertDialogForgot
						.findViewById(R.id.btnCancel);
				btnCancelPwd.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialogForgot.dismiss();
					}

				});
			} else
				Connectivity.noInternetDialog(LoginActivity.this).show();
		}
	};

	/**
	 * Restores the saved token and expiry into the Facebook object and opens the authorize dialog
	 * only when that session is not valid.
	 */
	public void loginToFacebook() {
		mPrefs = PreferenceManager
				.getDefaultSharedPreferences(LoginActivity.this);
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);
		// With a stored token the profile request starts at once, before the expiry is restored
		// and independently of the validity check below.
		if (access_token != null) {
			facebook.setAccessToken(access_token);
			Log.d("FB Sessions", "" + facebook.isSessionValid());
			getProfileInformation();
		}
		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}
		// Requests email, public profile and birthday; on completion the new token and expiry are
		// saved and the profile is fetched.
		if (!facebook.isSessionValid()) {
			facebook.authorize(this, new String[] { "email", "public_profile",
					"user_birthday" }, new Facebook.DialogListener() {
				// Cancel and both error callbacks do nothing, so the login screen stays as it was
				// with no message.
				@Override
				public void onCancel() {
				}

				@Override
				public void onComplete(Bundle values) {
					Editor editor = mPrefs.edit();
					editor.putString("access_token",
							facebook.getAccessToken());
					editor.putLong("access_expires",
							facebook.getAccessExpires());
					editor.commit();
					getProfileInformation();
				}

				@Override
				public void onError(DialogError error) {
				}

				@Override
				public void onFacebookError(FacebookError fberror) {
				}

			});
		}
	}

	/**
	 * Forwards results to the Facebook object so an authorize flow that ran in another activity
	 * can finish and reach the DialogListener.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		facebook.authorizeCallback(requestCode, resultCode, data);
		Log.d("Call Back", "ok");
	}

	/**
	 * Asks the Graph API for the current user through the async runner, saves the id and builds
	 * objUser, then starts checkFBUserAsync.
	 */
	public void getProfileInformation() {
		mAsyncRunner.request("me", new RequestListener() {
			@Override
			public void onComplete(String response, Object state) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// getString throws JSONException when a key is missing, for example no email
					// in the response, and that leads to the authentication error dialog.
					fbuserID = jsonObject.getString("id");
					objUser = new FacebookUser();
					objUser.setFirstName(jsonObject.getString("first_name"));
					objUser.setLastName(jsonObject.getString("last_name"));
					objUser.setEmail(jsonObject.getString("email"));
					// The Facebook id doubles as the password carried to registration.
					objUser.setPASSWORD(fbuserID);
					new checkFBUserAsync().execute();
			
				} catch (JSONException e) {
					e.printStackTrace();
					// The callback may run off the main thread, so the dialog is shown through
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showAuthenticationError();
						}
					});
				}
			}

			// These failures are ignored; no message is shown and the progress overlay was not yet
			// made visible.
			@Override
			public void onIOException(IOException e, Object state) {
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
			}
		});

	}

	/**
	 * Starts an asynchronous logout and clears the stored token and expiry right away; a later
	 * callback with a response of "true" (case-insensitive) clears them again and starts a fresh
	 * login.
	 */
	public void logoutSD() {// logout the facebook session.
		mAsyncRunner.logout(this, new RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {

			}

			@Override
			public void onIOException(IOException e, Object state) {

			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {

			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {

			}

			@Override
			public void onComplete(String response, Object state) {
				if (Boolean.parseBoolean(response) == true) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SharedPreferences mPrefs = PreferenceManager
									.getDefaultSharedPreferences(LoginActivity.this);
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putString("access_token", null);
							editor.putLong("access_expires", 0);
							editor.commit();
							loginToFacebook();
						}
					});
				}
			}
		});
		// Runs straight after the logout request starts, so the token is gone even if the logout
		// callback never reports success.
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(LoginActivity.this);
		Editor editor = mPrefs.edit();
		editor.putString("access_token", null);
		editor.putLong("access_expires", 0);
		editor.commit();
	}

	/**
	 * Ends a sign-in that the service did not accept: hides the progress and shows the error.
	 */
	private void showAuthenticationError() {
		layProgressbar.setVisibility(View.GONE);
		pgbar.setVisibility(View.GONE);
		txtTitle.setText("AUTHENTICATION ERROR");
		txtMessage.setText("Sorry authentication failed. Please try again.");
		dgLoginError.show();
	}

	/**
	 * Logs a Base64 SHA digest for each signing certificate of the package named in the literal
	 * below.
	 */
	public void hashKey() {// hashkey of the application - for using api key of
							// facebook.
		try {
			packageInfo = getPackageManager().getPackageInfo(
					"com.renlaro.bww.login", PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			for (Signature signature : signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// A SHA-1 digest is 20 bytes, which encodes to 28 Base64 characters;
				// Base64.DEFAULT adds a trailing line break.
				String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.d("System  ====               Hash key", keyHash);
			}
		}

		catch (NameNotFoundException e) {
			Log.e("Name not found", e.toString());
		}

		catch (NoSuchAlgorithmException e) {
			Log.e("No such an algorithm", e.toString());
		}

		catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	/**
	 * Returns the property as text, or an empty string when it is null or when reading it throws,
	 * such as for a name the object does not contain.
	 */
	public String checkSoapValue(SoapObject fnsoapUser, String pname) {
		String strvalue = "";
		try {
			if (fnsoapUser.getProperty(pname) != null) {
				strvalue = fnsoapUser.getProperty(pname).toString();

			}
		} catch (Exception e) {
		}
		return strvalue;
	}

	/**
	 * Sends the stored device token for the stored customer when the customer id, token and
	 * signature are all non-empty; otherwise it opens the main screen directly.
	 */
	public void registerUserNotification() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		String CustomerID = sp.getString("customerid_ea", "");
		String Token = sp.getString("gcm_regId", "");
		String Signature = BWWCommonMethods.generateSignaturen(CustomerID);
		// Sent unchanged as deviceTypeID.
		String DeviceID = "4";
		// Manufacturer and model joined by a space, so this name is never empty.
		String DeviceName = Build.MANUFACTURER + " " + Build.MODEL;
		String Track = "action_type_id=5&os_platform=Andriod";

		if (CustomerID.length() != 0 && Token.length() != 0
				&& Signature.length() != 0 && DeviceName.length() != 0) {
			// Order must match the indexes read in AsyncUpdateDeviceTokenSoap: customer id,
			// signature, token, device id, device name, track.
			new AsyncUpdateDeviceTokenSoap().execute(new String[] {
					CustomerID, Signature, Token, DeviceID, DeviceName, Track });
		} else {
			// The customer ID and/or the token has not
			// been determined, the user is not
			// logged in.
			startMainActivity();
		}
	}

	/**
	 * Starts the session timer, opens BWWMainActivity and finishes this activity so Back does not
	 * return to the login screen.
	 */
	public void startMainActivity() {
		// Start the session timer.
		TimerClass.getInstance(MyApplication.getInstance().getAppContext())
				.startTimer();

		Intent newActivity = new Intent(LoginActivity.this,
				BWWMainActivity.class);
		newActivity
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(newActivity);
		finish();
		// finish does not destroy the activity at once, so the progress views can still be hidden
		// here.
		layProgressbar.setVisibility(View.GONE);
		pgbar.setVisibility(View.GONE);
	}

	// ------------------------------------------------------------------------
	// Async Task to request a password reset email for the entered emailID
	// ------------------------------------------------------------------------
	private class sendEmailAsync extends AsyncTask<String, Void, String> {

		/**
		 * Posts a JSON body with the email and languageID "1" and returns the whole response with
		 * lines joined without separators; any exception yields an empty string.
		 */
		protected String doInBackground(String... param) {
			String str_url = "http://www.service.example/Account/ForgotPassword";
			String result = "";
			InputStream input = null;
			try {
				HttpClient httpClient = new DefaultHttpClient();
				((DefaultHttpClient) httpClient).setRoutePlanner(new org.apache.http.impl.conn.SystemDefaultRoutePlanner(java.net.ProxySelector.getDefault()));
				HttpPost httpPost = new HttpPost(str_url);
				JSONObject objRequest = new JSONObject();
				objRequest.accumulate("email", param[0].toString());
				// accumulate on a new key acts as a plain put, so the body is
				// {"email":...,"languageID":"1"}.
				objRequest.accumulate("languageID", "1");
				String json = objRequest.toString();
				StringEntity se = new StringEntity(json);

				httpPost.setEntity(se);

				httpPost.setHeader("Content-type",
						"application/json; charset=utf-8");

				HttpResponse httpResponse = httpClient.execute(httpPost);
				input = httpResponse.getEntity().getContent();
				if (input != null) {

					BufferedReader bReader = new BufferedReader(
							new InputStreamReader(input));

					String line = "";
					while ((line = bReader.readLine()) != null) {
						result += line;
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return result;

		}

		/**
		 * An empty result, meaning a failed request, shows nothing; only a body of exactly true
		 * shows SUCCESS, so false or a quoted "true" shows the not-found message.
		 */
		public void onPostExecute(String result) {
			if (!result.isEmpty()) {
				if (!result.equals("true")) {
					txtTitle.setText("");
					txtMessage.setText("Email address was not found.");
					dgLoginError.show();
				} else {
					txtTitle.setText("SUCCESS");
					txtMessage.setText("Email sent successfully.");
					dgLoginError.show();
				}
			}

		}
	}

	// -------------------------------------------------------------------------------------------
	// Update Device Token Async
	// -------------------------------------------------------------------------------------------

	@SuppressWarnings("unused")
	private class AsyncUpdateDeviceTokenSoap extends
			AsyncTask<String, Void, SoapSerializationEnvelope> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SoapSerializationEnvelope doInBackground(String... param) {
			SoapSerializationEnvelope envelope = null;

			// The stored customer id must be numeric text because it is parsed to a long here.
			long CustomerID = Long.parseLong(param[0]);
			String Signature = param[1];
			String Token = param[2];
			String DeviceID = param[3];
			String DeviceName = param[4];
			String Track = param[5];

			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME_NOTIFICATION);

			request.addProperty("customerID", CustomerID);
			request.addProperty("signature", Signature);
			request.addProperty("token", Token);
			request.addProperty("deviceTypeID", DeviceID);
			request.addProperty("deviceName", DeviceName);
			request.addProperty("track", Track);

			envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			try {
				HttpTransportSE androidHttpTrans = new HttpTransportSE(URL);
				// Any transport or parsing error leaves a null envelope for onPostExecute.
				androidHttpTrans.call(SOAP_ACTION_NOTIFICATION, envelope);

			} catch (Exception e) {
				e.printStackTrace();
				envelope = null;
			}

			return envelope;
		}

		/**
		 * The reply is only read, never acted on; each path, including faults and exceptions, goes
		 * on to startMainActivity, so a failed token update never blocks sign-in.
		 */
		@Override
		public void onPostExecute(SoapSerializationEnvelope envelope) {
			try {
				if (null != envelope) {
					if (envelope.bodyIn instanceof SoapFault) {
						SoapFault fault = (SoapFault) envelope.bodyIn;
						String err = fault.faultstring;
					} else {
						SoapObject result = (SoapObject) envelope.bodyIn;
						String returnStatus = result.getProperty(
								"UpdateDeviceTokenResult").toString();
					}
					startMainActivity();
				} else {
					startMainActivity();
				}
			} catch (ClassCastException e) {
				e.printStackTrace();
				startMainActivity();
			} catch (Exception e) {
				e.printStackTrace();
				startMainActivity();
			}
		}
	}

	// -------------------------------------------------------------------------------------------
	// checkFBUserAsync Async
	// -------------------------------------------------------------------------------------------
	private class checkFBUserAsync extends
			AsyncTask<Void, Void, SoapSerializationEnvelope> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the thread that calls execute, and getProfileInformation calls
			// it from the runner callback, so the overlay is shown through runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					layProgressbar.setVisibility(View.VISIBLE);
					pgbar.setVisibility(View.VISIBLE);

				}
			});
		}

		@Override
		protected SoapSerializationEnvelope doInBackground(Void... param) {
			SoapSerializationEnvelope envelope = null;
			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME_GETFBCONNECT);
			SharedPreferences mPrefs = PreferenceManager
					.getDefaultSharedPreferences(LoginActivity.this);
			// Saves the Facebook id with a blocking commit, which is acceptable on this background
			// thread.
			SharedPreferences.Editor mEditor = mPrefs.edit();
			mEditor.putString("fbuser_id", fbuserID);
			mEditor.commit();

			// The service looks the customer up by Facebook id alone.
			request.addProperty("fbUserID", fbuserID);
			request.addProperty("languageID", "1");
			request.addProperty("track", "action_type_id=7&os_platform=Andriod");

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTrans = new HttpTransportSE(
						URL_GETFBCONNECT);
				androidHttpTrans.call(SOAP_ACTION_GETFBCONNECT, envelope);
			} catch (Exception e) {
				e.printStackTrace();
				// A null envelope makes onPostExecute show the authentication error.
				envelope = null;
			}

			return envelope;
		}

		/**
		 * On a customer record it saves email, username, favourite store and customer id, hands
		 * the id to BWWMainLevelDataAccess and starts getStoreAsync.
		 */
		public void onPostExecute(SoapSerializationEnvelope envelope) {
			try {
				if (null != envelope) {
					SoapObject result = (SoapObject) envelope.bodyIn;
					// A service fault makes bodyIn a SoapFault, so this cast throws
					// ClassCastException, which the handler below treats as an unknown Facebook
					// user.
					SoapObject soapStore = (SoapObject) result.getProperty(0);
					String emailid_sd = "";
					String username_Sd = "";
					String storeid_sd = "";
					if (soapStore.getProperty("Email") != null) {
						emailid_sd = soapStore.getProperty("Email").toString();
					}
					if (soapStore.getProperty("FavoriteStoreID") != null) {
						storeid_sd = soapStore.getProperty("FavoriteStoreID")
								.toString();
					}
					if (soapStore.getProperty("Username") != null) {
						username_Sd = soapStore.getProperty("Username")
								.toString();
					}
					if (soapStore.getProperty("CustomerID") != null) {
						customerId_EA = soapStore.getProperty("CustomerID")
								.toString();
					}
					SharedPreferences mPrefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					Editor editor = mPrefs.edit();
					editor.putString("emailid_sd", emailid_sd);// save the data
					editor.putString("username_sd", username_Sd);// save the
																	// data
					editor.putString("favstoreid_sd", storeid_sd);// save the
																	// data
					editor.putString("customerid_ea", customerId_EA);// save the
																		// data
					BWWMainLevelDataAccess.getInstance(LoginActivity.this)
							.setCustomerId(customerId_EA);
					// Committed before getStoreAsync starts because that task reads favstoreid_sd
					// from preferences.
					editor.commit();
					layProgressbar.setVisibility(View.VISIBLE);
					pgbar.setVisibility(View.VISIBLE);
					// Unlike the password path, the store lookup runs even when FavoriteStoreID
					// was empty or zero.
					new getStoreAsync().execute();// make server call to get the
													// store details based on the
													// store id returned from
													// FB above..
				} else {
					showAuthenticationError();
				}
			} catch (ClassCastException e) {
				// Not a known Facebook user: go to registration with the profile
				layProgressbar.setVisibility(View.GONE);
				pgbar.setVisibility(View.GONE);
				SoapFault fault = (SoapFault) envelope.bodyIn;
				// Opens registration with the Facebook profile in the extras under objFacebook;
				// this activity stays open underneath.
				Intent newActivity = new Intent(LoginActivity.this,
						RegistrationActivity.class);
				Bundle mExtra = new Bundle();
				mExtra.putParcelable("objFacebook", objUser);
				newActivity.putExtras(mExtra);
				startActivity(newActivity);
				e.printStackTrace();
			} catch (Exception e) {
				// Any other error only hides the progress overlay, with no message to the user.
				e.printStackTrace();
				layProgressbar.setVisibility(View.GONE);
				pgbar.setVisibility(View.GONE);
			}
		}
	}

	// -------------------------------------------------------------------------------------------
	// Async Task to make call to web service Login of Bww
	// -------------------------------------------------------------------------------------------
	@SuppressWarnings("unused")
	private class processLogin extends
			AsyncTask<String, Void, SoapSerializationEnvelope> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layProgressbar.setVisibility(View.VISIBLE);
			pgbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected SoapSerializationEnvelope doInBackground(String... param) {
			SoapSerializationEnvelope envelope = null;
			// Sends the typed credentials with languageID "1" and a fixed track string to the
			// Login operation.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);

			request.addProperty("username", param[0]);
			request.addProperty("password", param[1]);
			request.addProperty("languageID", "1");
			request.addProperty("track", "action_type_id=5&os_platform=Andriod");

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			try {
				HttpTransportSE androidHttpTrans = new HttpTransportSE(URL);
				androidHttpTrans.call(SOAP_ACTION1, envelope);
			} catch (Exception e) {
				e.printStackTrace();
				// Network or parse errors give a null envelope, which onPostExecute turns into the
				// authentication error.
				envelope = null;
			}

			return envelope;
		}

		@Override
		public void onPostExecute(SoapSerializationEnvelope envelope) {
			try {
				if (null != envelope) {
					SoapObject result = (SoapObject) envelope.bodyIn;
					String strResult = result.getProperty(0).toString();
					SoapObject soapUser = (SoapObject) result.getProperty(0);
					BWWUser user = BWWUser.getBWWUSerInstance();
					// Missing or unreadable properties become empty strings through checkSoapValue
					// rather than failing the login.
					user.custID = checkSoapValue(soapUser, "CustomerID");
					user.email = checkSoapValue(soapUser, "Email");
					user.fbuserID = checkSoapValue(soapUser, "FacebookUserID");
					user.fName = checkSoapValue(soapUser, "FirstName");
					user.isreturning = checkSoapValue(soapUser, "IsReturning");
					user.lName = checkSoapValue(soapUser, "LastName");
					user.usertype = checkSoapValue(soapUser, "UserTypeID");
					user.userName = checkSoapValue(soapUser, "Username");
					// Read from the field when the reply arrives, not from the parameters that
					// were sent.
					user.password = edtPassword.getText().toString(); // temp
																		// store
																		// the
																		// password.

					SharedPreferences mPrefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					Editor editor = mPrefs.edit();
					editor.putString("emailid_sd", user.email);// save the data
					editor.putString("username_sd", user.userName);// save the
																	// data
					editor.putString("customerid_ea", user.custID);// save the
																	// data
					editor.putString("password_ea", user.password);
					editor.commit();
					// getCustomerAsync reads the id from the BWWUser singleton, so the singleton
					// must be filled before it starts.
					BWWMainLevelDataAccess.getInstance(LoginActivity.this)
							.setCustomerId(user.custID);

					try {
						new getCustomerAsync().execute();// make a call to get
															// the users favorite
															// store id details.
					} catch (Exception e) {
					}
				} else {
					showAuthenticationError();
				}
			} catch (ClassCastException e) {
				layProgressbar.setVisibility(View.GONE);
				pgbar.setVisibility(View.GONE);
				// The fault string from the service is shown as the dialog message.
				SoapFault fault = (SoapFault) envelope.bodyIn;
				String err = fault.faultstring;
				txtTitle.setText("AUTHENTICATION FAILED");
				txtMessage.setText(err);
				dgLoginError.show();
				e.printStackTrace();
			} catch (Exception e) {
				layProgressbar.setVisibility(View.GONE);
				pgbar.setVisibility(View.GONE);
				e.printStackTrace();

			}
		}
	}

	// -------------------------------------------------------------------------------------------
	// Async Task to get the specific users details from Bww
	// -------------------------------------------------------------------------------------------
	@SuppressWarnings("unused")
	private class getCustomerAsync extends
			AsyncTask<Void, Void, SoapSerializationEnvelope> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SoapSerializationEnvelope doInBackground(Void... param) {
			SoapSerializationEnvelope envelope = null;
			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME_GETCUSTOMER);

			// Looks the customer up by the id from the login reply; the other filters are sent
			// empty.
			request.addProperty("customerID", BWWUser.getBWWUSerInstance().custID);
			request.addProperty("username", "");
			request.addProperty("email", "");
			request.addProperty("lastName", "");
			request.addProperty("fbUserID", "");
			request.addProperty("languageID", "1");

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTrans = new HttpTransportSE(
						URL_GETCUSTOMER);
				androidHttpTrans.call(SOAP_ACTION_GETCUSTOMER, envelope);
			} catch (Exception e) {
				e.printStackTrace();
				envelope = null;
			}

			return envelope;
		}

		/**
		 * Saves the favourite store id and, when it is set, fetches the store; otherwise it marks
		 * the user signed in and moves to the device token step.
		 */
		public void onPostExecute(SoapSerializationEnvelope envelope) {
			try {
				if (null != envelope) {
					SoapObject result = (SoapObject) envelope.bodyIn;
					String strResult = result.getProperty(0).toString();
					SoapObject soapStore = (SoapObject) result.getProperty(0);
					String storeid_sd = "";
					if (soapStore.getProperty("FavoriteStoreID") != null) {
						storeid_sd = soapStore.getProperty("FavoriteStoreID")
								.toString();
					}
					SharedPreferences mPrefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					Editor editor = mPrefs.edit();
					editor.putString("favstoreid_sd", storeid_sd);// save the
																	// data
					editor.commit();
					// An id of "1234" leads to the store lookup; "" or "0" skips it.
					if (storeid_sd.length() != 0
							&& !storeid_sd.equalsIgnoreCase("0")) {
						new getStoreAsync().execute();// make a call to get the
														// store details based
														// on the store id
														// return by the current
														// fn
					} else {
						// The editor can be reused after commit; this second commit stores only
						// the flag.
						editor.putBoolean("already_logged_in", true);
						editor.commit();
						registerUserNotification();
					}
				} else {
					showAuthenticationError();
				}
			} catch (ClassCastException e) {
				layProgressbar.setVisibility(View.GONE);
				pgbar.setVisibility(View.GONE);
				layProgressbar.setVisibility(View.GONE);
				SoapFault fault = (SoapFault) envelope.bodyIn;
				String err = fault.faultstring;
				txtTitle.setText("AUTHENTICATION FAILED");
				txtMessage.setText(err);
				dgLoginError.show();
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				layProgressbar.setVisibility(View.GONE);
				pgbar.setVisibility(View.GONE);
			}
		}
	}

	// -------------------------------------------------------------------------------------------
	// Async Task to get the specific store details from Bww
	// -------------------------------------------------------------------------------------------
	@SuppressWarnings("unused")
	private class getStoreAsync extends
			AsyncTask<Void, Void, SoapSerializationEnvelope> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SoapSerializationEnvelope doInBackground(Void... param) {
			SoapSerializationEnvelope envelope = null;
			// Takes the store id from favstoreid_sd, so the caller must have committed it first;
			// both callers do.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GETSTORE);
			SharedPreferences sharepref = PreferenceManager
					.getDefaultSharedPreferences(LoginActivity.this);
			String storeid_sd = sharepref.getString("favstoreid_sd", "");
			Log.d("jordan storeid_sd ", "storeid_sd " + storeid_sd);
			request.addProperty("storeID", storeid_sd);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			try {
				HttpTransportSE androidHttpTrans = new HttpTransportSE(
						URL_GETSTORE);
				androidHttpTrans.call(SOAP_ACTION_GETSTORE, envelope);
			} catch (Exception e) {
				e.printStackTrace();
				envelope = null;
			}

			return envelope;
		}

		/**
		 * Saves the store's first address line and city, marks the user signed in and moves on to
		 * the device token update.
		 */
		public void onPostExecute(SoapSerializationEnvelope envelope) {
			try {
				if (null != envelope) {
					SoapObject result = (SoapObject) envelope.bodyIn;
					String strResult = result.getProperty(0).toString();
					SoapObject soapStore = (SoapObject) result.getProperty(0);
					String address = "";
					String city = "";
					if (soapStore.getProperty("City") != null) {
						city = soapStore.getProperty("City").toString();
					}
					if (soapStore.getProperty("Address1") != null) {
						address = soapStore.getProperty("Address1").toString();
					}
					SharedPreferences mPrefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					Editor editor = mPrefs.edit();
					editor.putString("address_sd", address);// save the data
					editor.putString("city_sd", city);// save the data
					// already_logged_in is set only after the store details are saved.
					editor.putBoolean("already_logged_in", true);
					editor.commit();

					registerUserNotification();
				} else {
					showAuthenticationError();
				}
			} catch (ClassCastException e) {
				layProgressbar.setVisibility(View.GONE);
				pgbar.setVisibility(View.GONE);
				layProgressbar.setVisibility(View.GONE);
				// As in the other tasks, a service fault reaches here through the failed cast and
				// its fault text is shown.
				SoapFault fault = (SoapFault) envelope.bodyIn;
				String err = fault.faultstring;
				txtTitle.setText("AUTHENTICATION FAILED");
				txtMessage.setText(err);
				dgLoginError.show();
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				layProgressbar.setVisibility(View.GONE);
				pgbar.setVisibility(View.GONE);
			}
		}

	}

}
