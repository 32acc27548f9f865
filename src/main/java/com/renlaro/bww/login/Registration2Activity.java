/*
 * Runs the last registration step: fetches the registration preferences from a SOAP service and
 * then creates the customer account. onCreate starts getPrefrencesAsync, which parses the response
 * into RegistrationPrefrences objects, splits them by PreferenceID and builds switch rows and
 * spinner rows. The register button only proceeds while the required switch is on;
 * registerUserAsync then serializes the rows with bindData, sends CreateCustomer and stores the
 * returned ids in the default SharedPreferences. The call chain then runs GetStore when a
 * favourite store id came back, then UpdateDeviceToken when a customer id and token are known, and
 * finally opens BWWMainActivity. Every network call runs in an AsyncTask whose onPostExecute
 * drives the next step and hides the progress overlay on failure.
 */
package com.renlaro.bww.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWCommonMethods;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.common.TimerClass;
import com.renlaro.connectivity.Connectivity;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Registration2Activity extends Activity {

	LayoutInflater inflater;
	Context context;
	RelativeLayout layProgressbar;
	Tracker tracker;

	TextView txtMessage, txtTitle;
	AlertDialog.Builder builder;
	AlertDialog dgRegistrationError;
	/**
	 * Every preference parsed from the GetPreferences response, in response order;
	 * seperatePrefrenceArrayL splits it into the two lists below.
	 */
	ArrayList<RegistrationPrefrences> regPrefrencesArrayL = new ArrayList<RegistrationPrefrences>();
	/**
	 * Preferences with ID 1 or 2, one switch row each in layET1Container at the same index;
	 * bindData relies on that index match when it reads the switches back.
	 */
	ArrayList<RegistrationPrefrences> regPrefrencesET1ArrayL = new ArrayList<RegistrationPrefrences>();
	/**
	 * Preferences with ID 3, one spinner row each in layET2Container at the same index, read back
	 * by bindData in the same order.
	 */
	ArrayList<RegistrationPrefrences> regPrefrencesET2ArrayL = new ArrayList<RegistrationPrefrences>();

	//	UI Variables

	TextView  txtRegister;
	LinearLayout layET1Container,layET2Container;
	private EditText edtFavouriteTeam,edtFavouriteBeer,edtFavouriteSport;
	private Switch swtTNC,swtEmail;
	private TextView txtTNC,txtEmailCondition,txtProfileQuestions;



	/**
	 * Changed only by the switch tagged "999" in swtCheckedListener; the register click sends
	 * CreateCustomer only while this is true.
	 */
	boolean isRegister = false;

	//Webservice Declarations
	private static String SOAP_ACTION1 = "http://tempuri.org/ICustomerService/CreateCustomer";
	private static String NAMESPACE = "http://tempuri.org/";
	private static String METHOD_NAME1 = "CreateCustomer";
	private static String URL = "http://www.sportsbar.example/Dataservices/CustomerService.svc?wsdl";

	private static String SOAP_ACTION_PREFRENCES = "http://tempuri.org/IContentService/GetPreferences";
	private static String METHOD_NAME_PREFRENCES = "GetPreferences";
	private static String URL_PREFRENCES = "http://www.sportsbar.example/Dataservices/ContentService.svc?wsdl";
	
	private static String SOAP_ACTION_GETSTORE= "http://tempuri.org/IStoreService/GetStore";
	private static String METHOD_NAME_GETSTORE = "GetStore";
	private static String URL_GETSTORE = "http://www.sportsbar.example/Dataservices/StoreService.svc?wsdl";

	/**
	 * UpdateDeviceToken has no URL constant of its own; AsyncUpdateDeviceTokenSoap posts it to
	 * URL, the customer service endpoint used for CreateCustomer.
	 */
	private static String SOAP_ACTION_NOTIFICATION= "http://tempuri.org/ICustomerService/UpdateDeviceToken";
	private static String METHOD_NAME_NOTIFICATION = "UpdateDeviceToken";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before init because init builds the AlertDialog.Builder and the inflater from
		// this context.
		context =this;
		setContentView(R.layout.activity_registration1);
		// init must run first, because setFont uses txtRegister, which init looks up.
		init();
		setFont();
		SharedPreferences cu_prefs  = PreferenceManager.getDefaultSharedPreferences(this);
		String store_id = cu_prefs.getString("store_id", "");
		

		// Without a connection no preference rows are built, so isRegister stays false and a
		// register tap shows the terms message.
		if(Connectivity.checkConnection(this)){
			try{
				new getPrefrencesAsync().execute();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Connectivity.noInternetDialog(this).show();
		}
	}



	@Override
	protected void onStart() {
		super.onStart();
		// tracker is set in init, called from onCreate, which always runs before onStart.
		tracker.sendView(this.getResources().getString(R.string.registration_screen));
	}





	public void init(){



		// The context is given to EasyTracker before getTracker is called.
		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();
		layET1Container = (LinearLayout)findViewById(R.id.layET1Container);
		layET2Container = (LinearLayout)findViewById(R.id.layET2Container);

		
		layProgressbar = (RelativeLayout)findViewById(R.id.layPG);
		
		txtRegister = (TextView)findViewById(R.id.txtRegister);
		txtRegister.setOnClickListener(txtRegisterOnClickListener);
		
		builder = new AlertDialog.Builder(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The error dialog is built once; callers put text into txtTitle and txtMessage and then
		// call show on the same dialog.
		View root = inflater.inflate(R.layout.bww_custom_dialog,
				(ViewGroup) findViewById(R.id.llbwwDialog));
		txtTitle = (TextView)root.findViewById(R.id.txtTitle);
		txtMessage = (TextView)root.findViewById(R.id.txtMessage);
		Button btnOk = (Button)root.findViewById(R.id.btnOk);
		builder.setView(root);
		dgRegistrationError = builder.create();
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dgRegistrationError.dismiss();
			}
		});

	}
	
	//**************************************** Click Events Listeners ****************************************

	View.OnClickListener txtRegisterOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(Connectivity.checkConnection(Registration2Activity.this)){
				// With the required switch off, the shared dialog is reused with an empty title
				// and the terms message instead of calling the service.
				if(isRegister){
					new registerUserAsync().execute();
				}else{
					txtTitle.setText("");
					txtMessage.setText("You must accept the Terms & Conditions to proceed.");
					dgRegistrationError.show();

				}

			}else{
				Connectivity.noInternetDialog(Registration2Activity.this).show();
			}
		}
	};

	/**
	 * Opens the terms page; laySwitch attaches it only to the text of required rows.
	 */
	View.OnClickListener txtTNCClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(Registration2Activity.this,BWWTNCWebViewActivity.class);
			startActivity(intent);
		}
	};

	CompoundButton.OnCheckedChangeListener swtCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// Only the required (terms) switch, tagged "999", controls registration
			if(isChecked){
				// Only required rows carry the tag "999" (set in laySwitch), so optional switches
				// never change isRegister.
				if(buttonView.getTag()=="999"){
					isRegister = true;

				}
			}else{
				if(buttonView.getTag()=="999"){
					isRegister = false;
				}
			}
		}
	};

	
	
	public void setFont(){
		txtRegister.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());

	}


	/**
	 * Routes each preference by PreferenceID: "1" and "2" go to the switch list, "3" to the
	 * spinner list, and any other ID is dropped. For example IDs 1, 2, 3, 5 give switch list [1,
	 * 2], spinner list [3], and 5 is ignored. The lists are appended to and never cleared here.
	 */
	public void seperatePrefrenceArrayL(ArrayList<RegistrationPrefrences> obj){

		for(int i=0;i<obj.size();i++){
			if(obj.get(i).PreferenceID.equalsIgnoreCase("1") ||  obj.get(i).PreferenceID.equalsIgnoreCase("2")){
				regPrefrencesET1ArrayL.add(obj.get(i));
			}else if(obj.get(i).PreferenceID.equalsIgnoreCase("3")){
				regPrefrencesET2ArrayL.add(obj.get(i));
			}
		}
	}

	public void laySwitch(ArrayList<RegistrationPrefrences> arrayL){
		for(int i=0;i<arrayL.size();i++){
			// Each row is inflated fresh without a parent and added to the container at the end of
			// the loop.
			LinearLayout lay  = (LinearLayout)View.inflate(this, R.layout.layout_switch_registration, null);
			Switch swtTNC = (Switch)lay.findViewById(R.id.swtTNC);
			if (arrayL.get(i).IsRequired) {
				swtTNC.setTag("999");
			}else{
				swtTNC.setTag("1");
			}
			
			// The listener is attached before setChecked, so a required preference that arrives
			// with IsEnabled true fires it and sets isRegister to true while the rows are built;
			// otherwise the user has to turn the switch on.
			swtTNC.setOnCheckedChangeListener(swtCheckedListener);
			
			if (arrayL.get(i).IsEnabled) {
				swtTNC.setChecked(true);
			}else{
				swtTNC.setChecked(false);
			}
			
			TextView txtTNC =  (TextView)lay.findViewById(R.id.txtTNC);
			txtTNC.setTypeface(BWWFontSingleton.getInstance(this).getTgRegularCondenceTypeface());
			txtTNC.setTag(String.valueOf(i));
			// Description is treated as HTML and shown as trimmed plain text.
			txtTNC.setText(Html.fromHtml(arrayL.get(i).Description).toString().trim());
			if (arrayL.get(i).IsRequired) {
				swtTNC.setTag("999");
				txtTNC.setOnClickListener(txtTNCClickListener);
			}
			// Rows are added in list order, which is the index order bindData uses to find each
			// row's preference.
			layET1Container.addView(lay);
		}
	}

	public void layElementType2(ArrayList<RegistrationPrefrences> arrayL){

		for(int i=0;i<arrayL.size();i++){
			LinearLayout lay  = (LinearLayout)View.inflate(this, R.layout.layout_elementtype2_registration, null);
			TextView txtTitle = (TextView)lay.findViewById(R.id.txtTitle);
			txtTitle.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
			txtTitle.setTag(String.valueOf(i));
			txtTitle.setText(arrayL.get(i).Description);
			Spinner spn = (Spinner)lay.findViewById(R.id.spnET2);
			ArrayList<String> optionArrayL = new ArrayList<String>();
			// The spinner shows each option's Description in option order; bindData later maps the
			// selected text back to the option's PreferenceID.
			for(int j=0;j<arrayL.get(i).options.size();j++){
				optionArrayL.add(arrayL.get(i).options.get(j).Description);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, optionArrayL);
			spn.setAdapter(adapter);
			layET2Container.addView(lay);
		}

	}

	/**
	 * Builds the comma-separated preference string sent as "preferences" in CreateCustomer: the
	 * IDs of checked switch rows, then the option ID chosen in each spinner row.
	 */
	public String bindData(){
		String result="";
		for(int i=0;i<layET1Container.getChildCount();i++){
			Switch swtTNC = (Switch)layET1Container.getChildAt(i).findViewById(R.id.swtTNC);
			if(swtTNC.isChecked()){
				// Every checked switch adds its ID followed by a comma. With switches 1 and 2 on
				// and no spinner rows, the result is "1,2,".
				result = result+regPrefrencesET1ArrayL.get(i).PreferenceID+",";
			}
		}
		for(int i=0;i<layET2Container.getChildCount();i++){
			Spinner spn = (Spinner)layET2Container.getChildAt(i).findViewById(R.id.spnET2);
			String spnvalue = spn.getSelectedItem().toString();
			String scomma = "";
			// Only the last spinner row gets no trailing comma. With switches 1 and 2 on and one
			// spinner whose chosen option has ID "7", the result is "1,2,7".
			if(i==layET2Container.getChildCount()-1){
				scomma = "";
			}else{
				scomma = ",";
			}
			ArrayList<PreferenceOption> prefOptionArrayList = regPrefrencesET2ArrayL.get(i).options;
			for(int j=0;j<prefOptionArrayList.size();j++){
				// The selected text is matched case-insensitively against option descriptions; if
				// two options share a description, both IDs are appended.
				if(spnvalue.equalsIgnoreCase(prefOptionArrayList.get(j).Description)){
					result = result+prefOptionArrayList.get(j).PreferenceID+scomma;
				}
			}
		}
		return result;
	}

	public void StartMainActivity() {
		TimerClass.getInstance(
				MyApplication.getInstance().getAppContext()).startTimer();
		Intent intent = new Intent(Registration2Activity.this,
				BWWMainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing BWWMainActivity in the
		// task instead of stacking a new copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Finishing this screen means Back from the main screen does not return to registration.
		finish();
		layProgressbar.setVisibility(View.GONE);
	}
	
	/**
	 * Last step before the main screen: it reads the customer id and push token saved earlier and
	 * either registers the token or goes straight to the main screen.
	 */
	public void registerUserNotification(){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String CustomerID = preferences.getString("customerid_ea", "");		
		String Token = preferences.getString("gcm_regId", "");
		String Signature = BWWCommonMethods.generateSignaturen(CustomerID);
		String DeviceName = Build.MANUFACTURER +" "+ Build.MODEL;
		String deviceid="4";
		String Track="action_type_id=5&os_platform=Andriod";
		// If any value is empty, the token call is skipped and the main screen opens at once.
		if(CustomerID.length()==0 || Token.length() ==0 || Signature.length() ==0 || DeviceName.length()==0){
			StartMainActivity();

		}else{
			// The argument order must match the params indexes read in
			// AsyncUpdateDeviceTokenSoap.doInBackground.
			new AsyncUpdateDeviceTokenSoap().execute(CustomerID,Signature,Token,deviceid,DeviceName,Track);
		}
	}

	//Webservice Call for Update Device Token

	private class AsyncUpdateDeviceTokenSoap extends AsyncTask<String, Void, SoapSerializationEnvelope>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SoapSerializationEnvelope doInBackground(String... params) {
			SoapSerializationEnvelope envelope = null;
			// params[0] is the customerid_ea preference and is sent as a long.
			long CustomerID = Long.parseLong(params[0]);
			String Signature = params[1];
			String Token = params[2];
			String DeviceID = params[3];
			String DeviceName = params[4];
			String Track = params[5];
			
			SoapObject Request =new SoapObject(NAMESPACE, METHOD_NAME_NOTIFICATION);
			Request.addProperty("customerID", CustomerID);
			Request.addProperty("signature", Signature);
			Request.addProperty("token", Token);
			Request.addProperty("deviceTypeID", DeviceID);
			Request.addProperty("deviceName", DeviceName);
			Request.addProperty("track", Track);
			
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(Request);
			// dotNet makes ksoap2 format the request the way .NET SOAP services expect; every
			// request in this class sets it.
			envelope.dotNet = true;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION_NOTIFICATION, envelope);

			} catch (Exception E) {
				E.printStackTrace();
				// A null envelope tells onPostExecute that the call itself failed.
				envelope = null;
			}


			return envelope;
		}
		
		@Override
		public void onPostExecute(SoapSerializationEnvelope result) {
			
			try{
				// Whatever the service returns, and even if it throws, navigation continues with
				// StartMainActivity; the token result does not block entering the app.
				if (result !=null) {
					if (result.bodyIn instanceof SoapFault) {
						String err=((SoapFault) result.bodyIn).faultstring;
					}else{
						SoapObject result2 = (SoapObject) result.bodyIn;
						String status = result2.getProperty("UpdateDeviceTokenResult").toString();
					}
					
					StartMainActivity();
				}else{
					StartMainActivity();

				}

				
			}catch(Exception e){
				e.printStackTrace();
				StartMainActivity();
			}
		}
	}


	//**************************************** Async Class for getting Pref****************************************

	private class getPrefrencesAsync extends AsyncTask<Void, Void, SoapSerializationEnvelope>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress overlay stays up until onPostExecute hides it, which it does on each
			// path.
			layProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected SoapSerializationEnvelope doInBackground(Void... params) {
			SoapSerializationEnvelope envelope = null;
			SoapObject Request =new SoapObject(NAMESPACE, METHOD_NAME_PREFRENCES);
			BWWUser bwwuser = BWWUser.getBWWUSerInstance();
			Request.addProperty("languageID", "1");
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(Request);
			envelope.dotNet = true;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_PREFRENCES);
				androidHttpTransport.call(SOAP_ACTION_PREFRENCES, envelope);

			} catch (Exception E) {
				E.printStackTrace();
				envelope = null;
			}
			return envelope;
		}

		@Override
		public void onPostExecute(SoapSerializationEnvelope result) {
			try{
				if (result!=null) {

					// The expected shape is bodyIn, then property 0, then one child SoapObject per
					// preference.
					SoapObject result2 = (SoapObject) result.bodyIn;
					SoapObject result1 = (SoapObject) result2.getProperty(0);
					int count  = result1.getPropertyCount();
					for(int i=0;i<count;i++){

						SoapObject objParent = (SoapObject)result1.getProperty(i);
						RegistrationPrefrences objPrefrences = new RegistrationPrefrences();
						ArrayList<PreferenceOption> prefArrayList = new ArrayList<PreferenceOption>();
						objPrefrences.Description = objParent.getProperty("Description").toString();
						objPrefrences.ElementType = objParent.getProperty("ElementType").toString();
						// ErrorMessage is optional; a missing one leaves the field null.
						if(objParent.getProperty("ErrorMessage")!=null){
							objPrefrences.ErrorMessage = objParent.getProperty("ErrorMessage").toString();
						}else{
							objPrefrences.ErrorMessage = null;
						}
						objPrefrences.IsCustomizable = Boolean.parseBoolean(objParent.getProperty("IsCustomizable").toString());
						objPrefrences.IsRequired = Boolean.parseBoolean(objParent.getProperty("IsRequired").toString());
						objPrefrences.IsEnabled = Boolean.parseBoolean(objParent.getProperty("IsEnabled").toString());
						objPrefrences.PreferenceID = objParent.getProperty("PreferenceID").toString();
						objPrefrences.UniqueName = objParent.getProperty("UniqueName").toString();
						// PreferenceOptions is optional; without it, options stays null for that
						// preference.
						SoapObject objOption= (SoapObject)objParent.getProperty("PreferenceOptions");
						if(objOption!=null){
							for(int j=0;j<objOption.getPropertyCount();j++){
								SoapObject objChild = (SoapObject)objOption.getProperty(j);
								PreferenceOption objPreferenceOption = new PreferenceOption();
								objPreferenceOption.Description = objChild.getProperty("Description").toString();

								objPreferenceOption.ElementType = objChild.getProperty("ElementType").toString();
								if(objChild.getProperty("ErrorMessage")!=null){
									objPreferenceOption.ErrorMessage = objChild.getProperty("ErrorMessage").toString();
								}else{
									objPreferenceOption.ErrorMessage = null;
								}

								objPreferenceOption.IsCustomizable = Boolean.parseBoolean(objParent.getProperty("IsCustomizable").toString());
								objPreferenceOption.IsRequired = Boolean.parseBoolean(objParent.getProperty("IsRequired").toString());
								objPreferenceOption.IsEnabled = Boolean.parseBoolean(objParent.getProperty("IsEnabled").toString());
								objPreferenceOption.PreferenceID = objChild.getProperty("PreferenceID").toString();
								objPreferenceOption.UniqueName = objChild.getProperty("UniqueName").toString();
								prefArrayList.add(objPreferenceOption);
							}
							objPrefrences.options= prefArrayList;
						}else{
							objPrefrences.options = null;
						}
						regPrefrencesArrayL.add(objPrefrences);
					}

					// Rows are built only after the whole response has been parsed, so a parse
					// error leaves both containers empty.
					seperatePrefrenceArrayL(regPrefrencesArrayL);
					laySwitch(regPrefrencesET1ArrayL);
					layElementType2(regPrefrencesET2ArrayL);
					layProgressbar.setVisibility(View.GONE);

				}else{

					layProgressbar.setVisibility(View.GONE);

				}
			} catch (ClassCastException e) {
				layProgressbar.setVisibility(View.GONE);
			} catch(Exception e){
				e.printStackTrace();
				layProgressbar.setVisibility(View.GONE);

			}

		}
	}


	//**************************************** Webservice for getting StoreName ****************************************

	private class getStoreAsync extends AsyncTask<Void, Void, SoapSerializationEnvelope>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SoapSerializationEnvelope doInBackground(Void... params) {
			SoapSerializationEnvelope envelope = null;
			SoapObject Request =new SoapObject(NAMESPACE, METHOD_NAME_GETSTORE);
			SharedPreferences cu_prefs  = PreferenceManager.getDefaultSharedPreferences(Registration2Activity.this);
			// favstoreid_sd was written by registerUserAsync just before this task starts.
			String storeid_sd = cu_prefs.getString("favstoreid_sd","");
			Request.addProperty("storeID", storeid_sd);
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(Request);
			envelope.dotNet = true;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_GETSTORE);
				androidHttpTransport.call(SOAP_ACTION_GETSTORE, envelope);

			} catch (Exception E) {
				E.printStackTrace();
				envelope = null;
			}
			return envelope;
		}

		@Override
		public void onPostExecute(SoapSerializationEnvelope result) {
			try{
				if(result!=null){
					SoapObject soapresult =  (SoapObject) result.bodyIn;
					soapresult.getProperty(0).toString();
					SoapObject soapStore = (SoapObject) soapresult.getProperty(0);
					String address = "",city="";
					if(soapStore.getProperty("City")!=null){
						city = soapStore.getProperty("City").toString();
					}
					if(soapStore.getProperty("Address1")!=null){
						address = soapStore.getProperty("Address1").toString();
					}
					if(soapStore.getProperty("StoreName")!=null){
						BWWUser bwwUser = BWWUser.getBWWUSerInstance();
						// Store name and first address line are kept on the BWWUser instance as
						// well as in preferences.
						bwwUser.store = soapStore.getProperty("StoreName").toString();
					}
					if(soapStore.getProperty("Address1")!=null){
						BWWUser bwwUser = BWWUser.getBWWUSerInstance();
						bwwUser.storeaddress = soapStore.getProperty("Address1").toString();
					}
					SharedPreferences cu_prefs  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = cu_prefs.edit();
					editor.putString("address_sd", address);
					editor.putString("city_sd", city);
					// already_logged_in is set before the device token step, so it is stored even
					// if that step fails.
					editor.putBoolean("already_logged_in", true);
					editor.commit();
					registerUserNotification();
				}else{
					// With no envelope, the chain stops here and the connectivity dialog is shown
					// instead of going on to the main screen.
					layProgressbar.setVisibility(View.GONE);
					Connectivity.noInternetDialog(Registration2Activity.this).show();
				}
			}catch(ClassCastException ex){
				layProgressbar.setVisibility(View.GONE);
				layProgressbar.setVisibility(View.GONE);
				// The dialog shows the SOAP fault text when the body is a SoapFault, and an empty
				// message otherwise.
				String err = result.bodyIn instanceof SoapFault ? ((SoapFault)result.bodyIn).faultstring : "";
				txtTitle.setText("REGISTRATION FAILED");
				txtMessage.setText(err);
				dgRegistrationError.show();
				ex.printStackTrace();
			}catch(Exception ex){
				ex.printStackTrace();
				layProgressbar.setVisibility(View.GONE);
			}
		}
	}



	//**************************************** Registration Service ****************************************

	private class registerUserAsync extends AsyncTask<Void, Void, SoapSerializationEnvelope>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay stays visible through GetStore and UpdateDeviceToken until
			// StartMainActivity or an error path hides it.
			layProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected SoapSerializationEnvelope doInBackground(Void... params) {
			SoapSerializationEnvelope envelope = null;

			SoapObject Request =new SoapObject(NAMESPACE, METHOD_NAME1);
			BWWUser new_user = BWWUser.getBWWUSerInstance();

			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(Registration2Activity.this);
			String store_id = preferences.getString("store_id", "");
			String fbuser_id = preferences.getString("fbuser_id", "");
			// The preference string is built from the current state of the switch and spinner rows
			// when the request is made.
			String preference= bindData();


			Request.addProperty("username", new_user.userName);
			Request.addProperty("password", new_user.password);
			Request.addProperty("email", new_user.email);
			Request.addProperty("firstName", new_user.fName);

			Request.addProperty("lastName", new_user.lName);
			Request.addProperty("mobilePhone", new_user.mobPhno);
			Request.addProperty("zipcode", new_user.zipcode);
			// favStoreID comes from the store_id preference, not from BWWUser.
			Request.addProperty("favStoreID", store_id);
			Request.addProperty("birthDate", new_user.dob);
			Request.addProperty("preferences", preference);
			Request.addProperty("languageID", 1);

			Request.addProperty("facebookUserID", fbuser_id);

			Request.addProperty("userTypeID", 1);

			// An fbuser_id of "0" sends action_type_id=1 and any other value sends 3; a missing
			// preference reads as "" and so sends 3.
			if (fbuser_id != null) { 
				if (fbuser_id.equalsIgnoreCase("0")) { 
					Request.addProperty("track","action_type_id=1&os_platform="+"Andriod");
					
				}
				else{
					Request.addProperty("track","action_type_id=3&os_platform="+"Andriod");

				}
			}


			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(Request);
			envelope.dotNet = true;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION1, envelope);

			} catch (Exception E) {
				E.printStackTrace();
				envelope = null;
			}
			return envelope;
		}

		@Override
		public void onPostExecute(SoapSerializationEnvelope result) {

			if (result!=null) {
				try {
					String email_sd="",username_sd="",cust_id="";
					SoapObject soapresult = (SoapObject) result.bodyIn;
					BWWUser curr_user = BWWUser.getBWWUSerInstance();

					SoapObject soapUser = (SoapObject) soapresult.getProperty(0);
					// custID is taken by position from the second property, while customerid_ea
					// below stores the value named CustomerID.
					curr_user.custID = soapUser.getProperty(1).toString(); 
					Log.d("", "Cust ID: " + curr_user.custID);

					if(soapUser.getProperty("Email")!=null){
						email_sd =soapUser.getProperty("Email").toString();
					}

					if(soapUser.getProperty("CustomerID")!=null){		
						cust_id =soapUser.getProperty("CustomerID").toString();

					}

					if(soapUser.getProperty("Username")!=null){		
						username_sd =soapUser.getProperty("Username").toString();
					}
					String storeid_sd ="";
					if(soapUser.getProperty("FavoriteStoreID")!=null){		
						storeid_sd =soapUser.getProperty("FavoriteStoreID").toString();
					}

					//Shared Preference 
					SharedPreferences cu_prefs  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = cu_prefs.edit();
					editor.putString("emailid_sd", email_sd);
					editor.putString("username_sd", username_sd);
					editor.putString("favstoreid_sd", storeid_sd);
					// customerid_ea is the key registerUserNotification reads for the device token
					// call.
					editor.putString("customerid_ea", cust_id);
					BWWMainLevelDataAccess.getInstance(Registration2Activity.this).setCustomerId(cust_id);
					editor.commit();
					// An empty or "0" favourite store id skips GetStore, sets already_logged_in
					// here and goes straight to the device token step.
					if (storeid_sd.length()== 0 || storeid_sd.equalsIgnoreCase("0")) {
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editors = sharedPreferences.edit();
						editors.putBoolean("already_logged_in", true);
						editors.commit();

						registerUserNotification();
	
					}else{

						// With a real store id, getStoreAsync saves the store details and then
						// calls registerUserNotification itself.
						new getStoreAsync().execute();	
					}

				}catch (ClassCastException ex) {
					layProgressbar.setVisibility(View.GONE); 
					String err = result.bodyIn instanceof SoapFault ? ((SoapFault)result.bodyIn).faultstring : "";
					txtTitle.setText("REGISTRATION FAILED");
					txtMessage.setText(err);
					dgRegistrationError.show();
					ex.printStackTrace();

				}catch(Exception e){
					e.printStackTrace();
					layProgressbar.setVisibility(View.GONE);
					txtTitle.setText("REGISTRATION FAILED");
					txtMessage.setText("");
					dgRegistrationError.show();
				}

			}else{
				// A null envelope means the request failed, so the connectivity dialog is shown.
				layProgressbar.setVisibility(View.GONE);
				Connectivity.noInternetDialog(Registration2Activity.this).show();
			}

		}
	}
}
