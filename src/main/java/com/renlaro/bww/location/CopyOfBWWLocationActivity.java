/*
 * Lets the user pick a nearby store by device location, by the zip code passed in the launching
 * intent, or by a typed zip code. A location path sends lat and lng to a SOAP service that returns
 * the nearest stores, which fill the spinner. A zip path first geocodes the zip over HTTP into lat
 * and lng, then runs the same store lookup. The shared fields lat, lng, zipCode and
 * arrayListFindBDUBS carry data between the handlers and the two background tasks. Choosing a
 * store records it in BWWUser and preferences and sets the activity result, which is returned when
 * Next closes the screen.
 */
package com.renlaro.bww.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renlaro.bww.R;
import com.renlaro.bww.login.BWWUser;
import com.renlaro.connectivity.Connectivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CopyOfBWWLocationActivity extends Activity implements LocationListener {


	/**
	 * The action, namespace, method name and URL together address the GetNearestStores call made
	 * by ProcessLocation.
	 */
	private	static String SOAP_ACTION1 = "http://tempuri.org/ICustomerService/GetNearestStores";
	private static String NAMESPACE = "http://tempuri.org/";
	private static String METHOD_NAME1 = "GetNearestStores";
	private static String URL="http://dataservice.example/Dataservices/CustomerService.svc?wsdl";
	
	Button btn_usemyzip,btn_usemylocation,btn_searchotherzipcode,btn_useOtherZip;
	/**
	 * Inputs to the store lookup, written either by onLocationChanged or by the zip geocode in
	 * ProcessUseMyZip.
	 */
	double lat,lng;

	private LocationManager locationManager;
	private String provider;
	private TextView latituteField;
	private TextView longitudeField;
	public ProgressBar pbar;
	EditText et_otherzipcode;
	LinearLayout lly_otherzipcode;
	RelativeLayout lly_spinner;
	
	/**
	 * Backs the spinner adapter: updateSpinner refills it, the button handlers clear it, and a
	 * spinner position indexes straight into it.
	 */
	ArrayList<BWWLocationResponse> arrayListFindBDUBS;
	TextView txt_finddubs_next;
	/**
	 * Both tasks start as unexecuted instances; because an AsyncTask runs only once, the check
	 * methods replace them before each run.
	 */
	ProcessLocation processLocation=new ProcessLocation();
	ProcessUseMyZip processUseMyZip =new  ProcessUseMyZip();
	/**
	 * Read by ProcessUseMyZip on its background thread; set from the intent extra "Zipcode" or
	 * from the text field just before each zip task starts.
	 */
	String zipCode="";
	/**
	 * Gates the Next text: false while the other-zip field is open, true again once a zip of five
	 * or more characters is submitted or another button is pressed.
	 */
	boolean forNext=true;
	
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Android needs the window feature requested before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_location);

			pbar=(ProgressBar)findViewById(R.id.pb);
			latituteField = (TextView) findViewById(R.id.TextView02);
			longitudeField = (TextView) findViewById(R.id.TextView04);
			txt_finddubs_next=(TextView)findViewById(R.id.txt_finddubs_next);
			spin=(Spinner)findViewById(R.id.spin);
			btn_usemyzip=(Button)findViewById(R.id.btn_usemyzip);
			btn_usemylocation=(Button)findViewById(R.id.btn_usemylocation);
			btn_useOtherZip =(Button)findViewById(R.id.btn_useotherzip);
			lly_otherzipcode =(LinearLayout)findViewById(R.id.lly_otherzipcode);
			lly_spinner =(RelativeLayout)findViewById(R.id.lly_spinner);
			et_otherzipcode =(EditText)findViewById(R.id.edittext_otherzipcode);
			
			
			arrayListFindBDUBS=new ArrayList<BWWLocationResponse>();
		
			// The device-location search runs at start-up when a connection is present.
			if(Connectivity.checkConnection(CopyOfBWWLocationActivity.this))
					callForCurrentLocation();
			else
				Connectivity.noInternetDialog(CopyOfBWWLocationActivity.this).show();

			btn_usemyzip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try{
					lly_spinner.setVisibility(View.VISIBLE);
					lly_otherzipcode.setVisibility(View.GONE);				
					forNext=true;
					
					   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				       imm.hideSoftInputFromWindow(et_otherzipcode.getWindowToken(), 0);

					// The old stores are cleared and the adapter told, so the spinner shows no
					// stale entries while the new lookup runs.
					arrayListFindBDUBS.clear();
					// the adapter only exists once a store list has been loaded
					if(bwwLocationAdapter!=null)
						bwwLocationAdapter.notifyDataSetChanged();

					// The active button gets a yellow background with theme-colored text, and the
					// other two the reverse; the other handlers follow the same pattern.
					btn_usemyzip.setBackgroundColor(getResources().getColor(R.color.bww_yellow_themecolor));
					btn_usemylocation.setBackgroundColor(getResources().getColor(R.color.bww_themecolor));
					btn_useOtherZip .setBackgroundColor(getResources().getColor(R.color.bww_themecolor));
					btn_usemyzip.setTextColor(getResources().getColor(R.color.bww_themecolor));
					btn_usemylocation.setTextColor(getResources().getColor(R.color.bww_yellow_themecolor));
					btn_useOtherZip.setTextColor(getResources().getColor(R.color.bww_yellow_themecolor));
					if(Connectivity.checkConnection(CopyOfBWWLocationActivity.this))
					{
						stopLocationUpdates();
						Intent zipintent=getIntent();
						// The zip handed in by the launching screen is reused rather than typed.
						zipCode=zipintent.getStringExtra("Zipcode");
						checkProcessUseMyZipAsync();
					}
					else
						Connectivity.noInternetDialog(CopyOfBWWLocationActivity.this).show();
				}catch(Exception e){}
				}
			});

			btn_usemylocation.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try
					{
					lly_spinner.setVisibility(View.VISIBLE);
					lly_otherzipcode.setVisibility(View.GONE);
					forNext=true;
					
					  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				       imm.hideSoftInputFromWindow(et_otherzipcode.getWindowToken(), 0);

					arrayListFindBDUBS.clear();
					if(bwwLocationAdapter!=null)
						bwwLocationAdapter.notifyDataSetChanged();

					btn_usemyzip.setBackgroundColor(getResources().getColor(R.color.bww_themecolor));
					btn_usemylocation.setBackgroundColor(getResources().getColor(R.color.bww_yellow_themecolor));
					btn_useOtherZip .setBackgroundColor(getResources().getColor(R.color.bww_themecolor));
					btn_usemyzip.setTextColor(getResources().getColor(R.color.bww_yellow_themecolor));
					btn_usemylocation.setTextColor(getResources().getColor(R.color.bww_themecolor));
					btn_useOtherZip.setTextColor(getResources().getColor(R.color.bww_yellow_themecolor));
					
					if(Connectivity.checkConnection(CopyOfBWWLocationActivity.this)){
							// a zip lookup still running would replace the location's stores
							if(processUseMyZip.getStatus() == Status.RUNNING)
								processUseMyZip.cancel(true);
							stopLocationUpdates();
							callForCurrentLocation();
					}
						else
							Connectivity.noInternetDialog(CopyOfBWWLocationActivity.this).show();
				}catch(Exception e){}
				}
			});
	
			btn_useOtherZip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0)
				{
					lly_spinner.setVisibility(View.GONE);
					lly_otherzipcode.setVisibility(View.VISIBLE);
					// Next stays blocked until a zip is entered with Enter.
					forNext=false;
					
					btn_usemyzip.setBackgroundColor(getResources().getColor(R.color.bww_themecolor));
					btn_usemylocation.setBackgroundColor(getResources().getColor(R.color.bww_themecolor));
					btn_useOtherZip .setBackgroundColor(getResources().getColor(R.color.bww_yellow_themecolor));
					btn_usemyzip.setTextColor(getResources().getColor(R.color.bww_yellow_themecolor));
					btn_usemylocation.setTextColor(getResources().getColor(R.color.bww_yellow_themecolor));
					btn_useOtherZip.setTextColor(getResources().getColor(R.color.bww_themecolor));

				}
			});
			

			et_otherzipcode.setOnKeyListener(new  OnKeyListener(){
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode ==KeyEvent.KEYCODE_ENTER)
					{
						// Enter delivers both a down and an up event; acting only on ACTION_DOWN
						// starts one lookup per key press.
						if (event.getAction() == KeyEvent.ACTION_DOWN)
						{
	
							// More than four characters passes, so "12345" starts a lookup and
							// "1234" shows the toast; the characters are not checked to be digits.
							if(et_otherzipcode.getText().length()>4)
							{
								if(Connectivity.checkConnection(CopyOfBWWLocationActivity.this)){
									forNext=true;
									
									  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								       imm.hideSoftInputFromWindow(et_otherzipcode.getWindowToken(), 0);

									lly_spinner.setVisibility(View.VISIBLE);
									
									zipCode=et_otherzipcode.getText().toString();
									checkProcessUseMyZipAsync();
								}
									else
									Connectivity.noInternetDialog(CopyOfBWWLocationActivity.this).show();
							}
							else
							{
								Toast.makeText(CopyOfBWWLocationActivity.this, "Enter proper ZipCode", Toast.LENGTH_SHORT).show();
							}
						}
					}	
					// Returning false leaves the key for the EditText's own handling as well.
					return false;
				}
			});


			
			spin.setOnItemSelectedListener(new OnItemSelectedListener() 
			{
				public void onItemSelected(AdapterView<?> parent, final View view,final int position, long id)
				{
					// Each selection overwrites the user's store fields, the saved preferences and
					// the pending result, so the last row chosen before Next is what the caller
					// receives.
					final BWWUser new_user = BWWUser.getBWWUSerInstance();
					new_user.fbdubStoreID = arrayListFindBDUBS.get(position).StoreId;
					new_user.store = arrayListFindBDUBS.get(position).StoreName;
					new_user.storeaddress = arrayListFindBDUBS.get(position).Address;
					
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					Editor edt = sharedPreferences.edit();
					edt.putString("store_id", arrayListFindBDUBS.get(position).StoreId);
					edt.putString("store_name", arrayListFindBDUBS.get(position).StoreName);
					// commit writes the preferences synchronously before the handler goes on.
					edt.commit();
					
					Intent returnIntent = new Intent();
					returnIntent.putExtra("resultLocation",arrayListFindBDUBS.get(position).Store_And_Distance_Text);
					setResult(RESULT_OK,returnIntent);
				}
				public void onNothingSelected(AdapterView<?> parent) {}
			});

			txt_finddubs_next.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(forNext)
						finish();
					else
					{
						Toast.makeText(CopyOfBWWLocationActivity.this, "Enter proper Zip Code", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}


		/**
		 * Uses only last known fixes, with no update request: if GPS is off, it hides the bar and
		 * shows a toast; otherwise it prefers the GPS fix, falls back to the network fix, and
		 * passes whichever exists to onLocationChanged to start the store lookup.
		 */
		public void callForCurrentLocation()
		{
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean enabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!enabled) {
				
				pbar.setVisibility(ProgressBar.GONE) ;
				Toast.makeText(this, "Please Enable your GPS provider ",
						Toast.LENGTH_SHORT).show();
			} else {
			
				Criteria criteria = new Criteria();
				provider = locationManager.getBestProvider(criteria, false);
				locationManager.getLastKnownLocation(provider);
				Location location;

				
				Location location1 = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location1 != null)
					location = location1;
				else {
					location = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}

				if (location != null) {
					onLocationChanged(location);
				} 
				else
				{
					// With no cached fix, no store lookup starts and the list stays empty.
					latituteField.setText("Location not available");
					longitudeField.setText("Location not available");
				}

			}
		}

	   /**
	    * Unregisters this activity as a listener on the manager.
	    */
	   public void stopLocationUpdates(){
		   // the manager is only obtained in callForCurrentLocation
		   if (locationManager != null)
			   locationManager.removeUpdates(this);
	    }

		@Override
		protected void onResume() {
			super.onResume();
		}
		@Override
		protected void onPause() {
			super.onPause();
		}

		@Override
			public void onLocationChanged(Location location) 
			{
				// The new position goes into the shared fields before the lookup restarts, so the
				// task built next reads these values.
				lat = location.getLatitude();
				lng = location.getLongitude();
				latituteField.setText(String.valueOf(lat));
				longitudeField.setText(String.valueOf(lng));
				checkProcessAsync();
			
			}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		BWWLocationAdapter bwwLocationAdapter;
		Spinner spin;
		
		/**
		 * Holds the results array of the latest geocode response.
		 */
		JSONArray array_json_location;
		
		
	/**
	 * A null envelope, from a failed call, leaves the list and spinner untouched. Each store is
	 * read by position, so the service must send its nine fields in the order Address, City,
	 * DistanceToStore, State, StoreId, StoreName, Store_And_Distance_Text, Store_Latitude,
	 * Store_Longitude. A new adapter over the same list is set on every successful parse.
	 */
	public void updateSpinner(SoapSerializationEnvelope result)
	{
				if(result!=null)
				{
				try 
				{
					SoapObject xml = (SoapObject)result.bodyIn;
					SoapObject xml_location = (SoapObject)xml.getProperty(0);
			        
			        int count_location = xml_location.getPropertyCount();
				
			        // The list is cleared only after the outer body casts succeed; a failure
			        // inside the loop leaves the list holding the stores read so far.
			        arrayListFindBDUBS.clear();
					for(int i = 0; i < count_location; i++)
					{
						SoapObject xml_location_inner = (SoapObject)xml_location.getProperty(i);
						BWWLocationResponse bwwLocationResponse = new BWWLocationResponse();
						bwwLocationResponse.Address = (xml_location_inner.getProperty(0).toString());
						bwwLocationResponse.City= (xml_location_inner.getProperty(1).toString());
						bwwLocationResponse.DistanceToStore= (xml_location_inner.getProperty(2).toString());
						bwwLocationResponse.State = (xml_location_inner.getProperty(3).toString());
						bwwLocationResponse.StoreId= (xml_location_inner.getProperty(4).toString());
						bwwLocationResponse.StoreName= (xml_location_inner.getProperty(5).toString());
						bwwLocationResponse.Store_And_Distance_Text= (xml_location_inner.getProperty(6).toString());
						bwwLocationResponse.Store_Latitude= (xml_location_inner.getProperty(7).toString());
						bwwLocationResponse.Store_Longitude= (xml_location_inner.getProperty(8).toString());
						arrayListFindBDUBS.add(bwwLocationResponse);
					}
					bwwLocationAdapter = new BWWLocationAdapter(this, arrayListFindBDUBS);
					spin.setAdapter(bwwLocationAdapter);
				}
			    catch (ClassCastException e) {
			             // the body may hold a SoapFault, or an entry that is not an object
			             if (result.bodyIn instanceof SoapFault) {
			                 SoapFault error = (SoapFault) result.bodyIn;
			                 String errStr = error.faultstring;
			             }
			             e.printStackTrace();
			         }
				catch(Exception e){
					e.printStackTrace();
				}
				}
	}	
	
	
		/**
		 * Shows the progress bar on the UI thread, calls the service in the background with the
		 * current lat and lng, and back on the UI thread gives the envelope to updateSpinner and
		 * hides the bar.
		 */
		private class ProcessLocation extends AsyncTask<String, Void, SoapSerializationEnvelope> 
		{
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pbar.setVisibility(pbar.VISIBLE) ;
			}
			@Override
				protected SoapSerializationEnvelope doInBackground(String... para) 
				{
					SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME1);
					PropertyInfo pi = new PropertyInfo();
					pi.name = "srcLatitude";
					// Only latitude is given an explicit type; longitude goes in with its value
					// alone.
					pi.type = Double.class;
					pi.setValue(lat);
					request.addProperty(pi);
					PropertyInfo pi_lng = new PropertyInfo();
					pi_lng.name = "srcLongitude";
					pi_lng.setValue(lng);
					request.addProperty(pi_lng);
					
					// Asks for at most 10 stores within 10000 miles.
					request.addProperty("radiusInMiles", 10000);
					request.addProperty("topNResults", 10);
					// dotNet formats the request for a .NET service.
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					envelope.dotNet = true;
					// MarshalDouble is registered on the envelope before the call, so it is in
					// place when the request is written.
					new MarshalDouble().register(envelope);
					try
					{
						HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
						
						androidHttpTransport.call(SOAP_ACTION1, envelope);
						
					} 
					catch(Exception exception)
					{
						exception.printStackTrace();
						// A null return tells updateSpinner that the call failed; onPostExecute
						// still hides the bar.
						envelope = null;
					}
					return envelope;
				}
		@Override
				public void onPostExecute(SoapSerializationEnvelope result)
				{
					updateSpinner(result);
					pbar.setVisibility(pbar.GONE) ;
				}

		}

		/**
		 * Fetches the geocode JSON for zipCode in the background; on the UI thread it reads the
		 * first result's location into lat and lng and then starts the store lookup. A null
		 * response starts nothing.
		 */
		private class ProcessUseMyZip extends AsyncTask<String, Void, String> 
		{
			@Override
			protected String doInBackground(String... arg0) {
				String url="http://maps.googleapis.com/maps/api/geocode/json?components=postal_code:"+zipCode;
				Connectivity con = new Connectivity();
				String locationData = con.getStringData(url);       
				return locationData;
			}
			@Override
			protected void onPostExecute(String result) 
			{
				super.onPostExecute(result);
				if(result!=null)
				{
				     JSONObject mainJson;
					try 
					{
						// Surrounding whitespace is trimmed before parsing.
						mainJson = new JSONObject(result.trim());
						array_json_location = mainJson.getJSONArray("results");//location json arrays
						// Only the first match is used; an empty results array throws
						// JSONException and ends the handler.
						JSONObject locjson = array_json_location.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");//latlong
						String lati_googleapi = locjson.getString("lat");
						String longi_googleapi = locjson.getString("lng");
						
						lat= Double.parseDouble (lati_googleapi);
						lng=Double.parseDouble (longi_googleapi);
						
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
						// no match for the zip: no search around the previous lat and lng
						return;
					}
					checkProcessAsync();
				}
			}
		}

		/**
		 * A running store lookup is cancelled with interruption, so its onPostExecute does not run
		 * and its results cannot overwrite the new ones; a new task then reads the current lat and
		 * lng.
		 */
		public void checkProcessAsync() 
		{
			if (processLocation != null) 
			{
				if (processLocation.getStatus() == Status.RUNNING) 
				{
					processLocation.cancel(true);
					processLocation = null;
				} 
				else 
				{
					processLocation = null;
				}
			}
			processLocation = new ProcessLocation();
			processLocation.execute("");
		}
	
		/**
		 * A running zip task and a running store lookup are both cancelled before a new zip task
		 * starts, so only the newest zip's stores reach the spinner. The zip task field is never
		 * null here, since it starts set and this method always assigns it again.
		 */
		public void checkProcessUseMyZipAsync() 
		{
			if (processUseMyZip != null) 
			{
				if (processUseMyZip.getStatus() == Status.RUNNING) 
				{
					processUseMyZip.cancel(true);
					processUseMyZip = null;
				}
				else 
				{
					processUseMyZip = null;
				}
				
				if(processLocation != null)
				{
					if(processLocation.getStatus() == Status.RUNNING) 
					{
						processLocation.cancel(true);
						processLocation = null;
						// a cancelled lookup skips its onPostExecute, which hides the bar
						pbar.setVisibility(pbar.GONE) ;
					}
				}
				else
				{
					processLocation = null;
				}
			}
			
			processUseMyZip = new ProcessUseMyZip();
			processUseMyZip.execute("");
		}

}
