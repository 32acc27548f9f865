/*
 * Lets the user pick a nearby store in a spinner by one of three routes: a zip code from the
 * launching intent, a zip typed into a field, or the device's last known position. A zip code is
 * first turned into latitude and longitude by a geocoding request in ProcessUseMyZip. Its result
 * goes to checkProcessAsync, which runs ProcessLocation to ask a SOAP service for nearby stores,
 * and updateSpinner then rebuilds the spinner list from the reply. The current-location route
 * skips geocoding and passes device coordinates straight to checkProcessAsync. One field holds
 * each task type, and starting a new task cancels a still-running one it replaces. Picking a
 * spinner entry writes the store to the user singleton, shared preferences and the activity
 * result, and the Next control closes the screen only after a pick.
 */
package com.renlaro.bww.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWFontSingleton;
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

public class BWWLocationActivity extends Activity  implements LocationListener{
	/**
	 * ProcessLocation uses this SOAP action, namespace, method name and endpoint together to build
	 * and send the nearest-store request.
	 */
	private static String SOAP_ACTION1 = "http://tempuri.org/ICustomerService/GetNearestStores";
	private static String NAMESPACE = "http://tempuri.org/";
	private static String METHOD_NAME1 = "GetNearestStores";
	private static String URL = "http://www.bdubsgamebreak.com/Dataservices/CustomerService.svc?wsdl";

	/**
	 * Backing list for the spinner adapter. updateSpinner refills it, the mode buttons clear it,
	 * and the selection listener indexes into it by spinner position.
	 */
	ArrayList<BWWLocationResponse> arrayListFindBDUBS;
	BWWLocationAdapter bwwLocationAdapter;

	TextView txtLocTitle, txtLocTitle1;

	Button btn_searchotherzipcode, btn_usemylocation, btn_usemyzip, 
	btn_useOtherZip;
	Spinner spin;
	Context context;
	RelativeLayout lly_spinner;
	LinearLayout lly_otherzipcode;
	EditText et_otherzipcode;
	LinearLayout lay_finddubs_next;
	TextView txt_finddubs_next;
	View viewseperator, viewseperator1;

	// Progressbar
	public ProgressBar pbar;
	private String provider;
	private LocationManager locationManager;
	/**
	 * Created unstarted, and the cancel checks simply drop a task still in PENDING state. Each
	 * search makes a fresh task because an AsyncTask instance can execute only once.
	 */
	ProcessLocation processLocation = new ProcessLocation();
	ProcessUseMyZip processUseMyZip = new ProcessUseMyZip();
	/**
	 * Holds the results array from the last geocoding reply; only its first entry is read.
	 */
	JSONArray array_json_location;
	/**
	 * Zip code the geocoding request uses. It is set from the launching intent's Zipcode extra or
	 * from the typed field.
	 */
	String zipCode = "";
	private TextView latituteField;
	private TextView longitudeField;
	/**
	 * Gates the Next control. It is false while the other-zip field is shown, until a
	 * five-character zip is submitted.
	 */
	boolean forNext = true;

	/**
	 * When true, onResume reruns the zip lookup. The current-location and other-zip modes set it
	 * false, so returning to the screen does not start a zip search over their results.
	 */
	boolean checkUseMyZipcode = true;
	/**
	 * Text of the last spinner pick. Next finishes the activity only when it is non-empty.
	 */
	String slocationText = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location);

		context = this;
		viewseperator = (View) findViewById(R.id.viewseperator);
		viewseperator1 = (View) findViewById(R.id.viewseperator1);
		lay_finddubs_next = (LinearLayout) findViewById(R.id.lay_finddubs_next);

		// The Zipcode extra seeds the first lookup started below, and the use-my-zip button reads
		// it again.
		Intent intent = getIntent();
		zipCode = intent.getStringExtra("Zipcode");

		pbar = (ProgressBar) findViewById(R.id.pb);
		txtLocTitle = (TextView) findViewById(R.id.txtLocTitle);
		txtLocTitle1 = (TextView) findViewById(R.id.txtLocTitle1);
		latituteField = (TextView) findViewById(R.id.TextView02);
		longitudeField = (TextView) findViewById(R.id.TextView04);
		txt_finddubs_next = (TextView) findViewById(R.id.txt_finddubs_next);
		spin = (Spinner) findViewById(R.id.spin);
		btn_usemyzip = (Button) findViewById(R.id.btn_usemyzip);
		btn_usemylocation = (Button) findViewById(R.id.btn_usemylocation);
		btn_useOtherZip = (Button) findViewById(R.id.btn_useotherzip);
		lly_otherzipcode = (LinearLayout) findViewById(R.id.lly_otherzipcode);
		lly_spinner = (RelativeLayout) findViewById(R.id.lly_spinner);
		et_otherzipcode = (EditText) findViewById(R.id.edittext_otherzipcode);

		// The adapter wraps this same list, so clearing the list and calling notifyDataSetChanged
		// empties the spinner.
		arrayListFindBDUBS = new ArrayList<BWWLocationResponse>();
		bwwLocationAdapter = new BWWLocationAdapter(BWWLocationActivity.this,
				arrayListFindBDUBS);
		spin.setAdapter(bwwLocationAdapter);

		pbar.setVisibility(View.GONE);
		
		// Builds the custom location dialog once. callForCurrentLocation fills its title and
		// message and shows it when the network location provider is off.
		builder = new AlertDialog.Builder(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View root = inflater.inflate(R.layout.bww_custom_dialog,
				(ViewGroup) findViewById(R.id.llbwwDialog));
		
		txtTitle = (TextView) root.findViewById(R.id.txtTitle);
		txtMessage = (TextView) root.findViewById(R.id.txtMessage);

		Button btnOk = (Button) root.findViewById(R.id.btnOk);

		builder.setView(root);

		dgLoginError = builder.create();
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dgLoginError.dismiss();
				
				// Opens the system location settings only if some activity resolves the intent, so
				// startActivity is never called without a handler.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		        ComponentName cn = intent.resolveActivity(getPackageManager());
		        if (cn != null) {
		            startActivity(intent);
		        }
			}
		});


		
		// With a connection, the first search uses the intent's zip. onResume also runs after
		// onCreate and starts the lookup again in this mode, cancelling this task if it is still
		// running.
		if (Connectivity.checkConnection(BWWLocationActivity.this) == true) {
			checkProcessUseMyZipAsync();
		} else {
			AlertDialog alrtDialog = Connectivity.noInternetDialog(BWWLocationActivity.this);
			alrtDialog.show();
		}

		btn_usemyzip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// Marks zip mode so onResume repeats this lookup. It also highlights this
					// button in yellow and empties the old store list before searching.
					checkUseMyZipcode = true;
					viewseperator.setVisibility(View.VISIBLE);
					viewseperator1.setVisibility(View.VISIBLE);
					lay_finddubs_next.setVisibility(View.VISIBLE);
					lly_spinner.setVisibility(View.VISIBLE);
					lly_otherzipcode.setVisibility(View.GONE);
					forNext = true;
	
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_otherzipcode.getWindowToken(), 0);
					arrayListFindBDUBS.clear();
					bwwLocationAdapter.notifyDataSetChanged();
	
					btn_usemyzip.setBackgroundColor(getResources().getColor(
							R.color.bww_yellow_themecolor));
	
					btn_usemylocation.setBackgroundColor(getResources().getColor(
							R.color.bww_themecolor));
					btn_useOtherZip.setBackgroundColor(getResources().getColor(
							R.color.bww_themecolor));
	
					btn_usemyzip.setTextColor(getResources().getColor(
							R.color.bww_themecolor));
	
					btn_usemylocation.setTextColor(getResources().getColor(
							R.color.bww_yellow_themecolor));
					btn_useOtherZip.setTextColor(getResources().getColor(
							R.color.bww_yellow_themecolor));
					if (Connectivity.checkConnection(BWWLocationActivity.this) == true) {
						// Stops location updates left from an earlier current-location search
						// before the zip search runs.
						stopLocationUpdates();
						Intent zipintent = getIntent();
						zipCode = zipintent.getStringExtra("Zipcode");
						// An empty Zipcode extra leaves nothing to geocode, so running tasks are
						// cancelled and both references cleared instead.
						if (zipCode.length() != 0) {
							checkProcessUseMyZipAsync();
						} else {
							pbar.setVisibility(View.GONE);
							if (processLocation != null) {
								if (processLocation.getStatus() == AsyncTask.Status.RUNNING) {
									processLocation.cancel(true);
									processLocation = null;
								} else {
									processLocation = null;
								}
							}
							if (processUseMyZip != null) {
								if (processUseMyZip.getStatus() == AsyncTask.Status.RUNNING) {
									processUseMyZip.cancel(true);
									processUseMyZip = null;
								} else {
									processUseMyZip = null;
								}
							}
	
						}
					} else {
						AlertDialog alrtDialog = Connectivity.noInternetDialog(BWWLocationActivity.this);
						alrtDialog.show();
					}
				}
				catch(Exception ex){
					
				}
			}

		});

		btn_usemylocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try{
					// Leaves zip mode so onResume won't start a zip lookup, then cancels any
					// running task before asking for the device position.
					checkUseMyZipcode = false;
					if (processUseMyZip != null) {
						if (processUseMyZip.getStatus() == AsyncTask.Status.RUNNING) {
							processUseMyZip.cancel(true);
							processUseMyZip = null;
						}
					} else {
						processUseMyZip = null;
					}
					if (processLocation != null) {
						if (processLocation.getStatus() == AsyncTask.Status.RUNNING) {
							processLocation.cancel(true);
							processLocation = null;
						} else {
							processLocation = null;
						}
					}
	
					viewseperator.setVisibility(View.VISIBLE);
					viewseperator1.setVisibility(View.VISIBLE);
					lay_finddubs_next.setVisibility(View.VISIBLE);
					lly_spinner.setVisibility(View.VISIBLE);
					lly_otherzipcode.setVisibility(View.GONE);
					forNext = true;
	
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_otherzipcode.getWindowToken(), 0);
					arrayListFindBDUBS.clear();
					bwwLocationAdapter.notifyDataSetChanged();
	
					btn_usemyzip.setBackgroundColor(getResources().getColor(
							R.color.bww_themecolor));
	
					btn_usemylocation.setBackgroundColor(getResources().getColor(
							R.color.bww_yellow_themecolor));
					btn_useOtherZip.setBackgroundColor(getResources().getColor(
							R.color.bww_themecolor));
	
					btn_usemyzip.setTextColor(getResources().getColor(
							R.color.bww_yellow_themecolor));
	
					btn_usemylocation.setTextColor(getResources().getColor(
							R.color.bww_themecolor));
					btn_useOtherZip.setTextColor(getResources().getColor(
							R.color.bww_yellow_themecolor));
					if (Connectivity.checkConnection(BWWLocationActivity.this) == true) {
						stopLocationUpdates();
						pbar.setVisibility(View.GONE);
						// callForCurrentLocation starts a store search only if a last known fix
						// exists; otherwise the cleared list stays empty.
						callForCurrentLocation();
					} else {
						AlertDialog alrtDialog = Connectivity.noInternetDialog(BWWLocationActivity.this);
						alrtDialog.show();
					}
				}catch(Exception ex){
					
				}
			}
		});

		btn_useOtherZip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows only the zip field and starts no search. forNext stays false until a valid
				// zip is entered, so Next shows a zip error meanwhile.
				checkUseMyZipcode = false;
				viewseperator.setVisibility(View.GONE);
				viewseperator1.setVisibility(View.GONE);
				lay_finddubs_next.setVisibility(View.GONE);
				lly_spinner.setVisibility(View.GONE);
				lly_otherzipcode.setVisibility(View.VISIBLE);
				forNext = false;

				btn_usemyzip.setBackgroundColor(getResources().getColor(
						R.color.bww_themecolor));

				btn_usemylocation.setBackgroundColor(getResources().getColor(
						R.color.bww_themecolor));
				btn_useOtherZip.setBackgroundColor(getResources().getColor(
						R.color.bww_yellow_themecolor));

				btn_usemyzip.setTextColor(getResources().getColor(
						R.color.bww_yellow_themecolor));

				btn_usemylocation.setTextColor(getResources().getColor(
						R.color.bww_yellow_themecolor));
				btn_useOtherZip.setTextColor(getResources().getColor(
						R.color.bww_themecolor));
			}
		});

		et_otherzipcode.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only an ENTER key-down submits. Returning false lets the field handle every key
				// as usual.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

					// Only the length is checked. A five-character entry such as 12345 is
					// searched, while 1234 or 123456 shows the toast.
					if (et_otherzipcode.getText().length() == 5) {
						if (Connectivity.checkConnection(BWWLocationActivity.this) == true) {
							arrayListFindBDUBS.clear();
							bwwLocationAdapter.notifyDataSetChanged();
							forNext = true;
							InputMethodManager imm = (InputMethodManager) getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									et_otherzipcode.getWindowToken(), 0);
							lly_spinner.setVisibility(View.VISIBLE);
							zipCode = et_otherzipcode.getText().toString();
							viewseperator.setVisibility(View.VISIBLE);
							viewseperator1.setVisibility(View.VISIBLE);
							lay_finddubs_next.setVisibility(View.VISIBLE);
							checkProcessUseMyZipAsync();

						} else {
							AlertDialog alrtDialog = Connectivity
									.noInternetDialog(BWWLocationActivity.this);
							alrtDialog.show();
						}

					} else {
						Toast.makeText(BWWLocationActivity.this,
								"Enter proper ZipCode", Toast.LENGTH_SHORT)
								.show();

					}

				}

				return false;
			}

		});
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Puts the chosen store's id, name and address in the shared user object, and its
				// id and name under store_id and store_name in default shared preferences.
				BWWUser new_user = BWWUser.getBWWUSerInstance();
				new_user.fbdubStoreID = arrayListFindBDUBS.get(position).StoreId;
				new_user.store = arrayListFindBDUBS.get(position).StoreName;
				new_user.storeaddress = arrayListFindBDUBS.get(position).Address;
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("store_id", arrayListFindBDUBS.get(
							position).StoreId);
				editor.putString("store_name", arrayListFindBDUBS.get(
					position).StoreName);
				editor.commit();
				// The result intent carries the store-and-distance text under resultLocation. It
				// is set on every pick, so the last pick is the one returned when the activity
				// finishes.
				Intent returnIntent = new Intent();
				returnIntent.putExtra("resultLocation",arrayListFindBDUBS.get(position).Store_And_Distance_Text);
				slocationText = arrayListFindBDUBS.get(position).Store_And_Distance_Text;
				setResult(RESULT_OK,returnIntent);     
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		txt_finddubs_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Next needs both a submitted zip in other-zip mode and a spinner pick; otherwise
				// it shows the matching toast.
				if (forNext) {
					
					if(slocationText.length()!=0){
						finish();
					}
					else
						Toast.makeText(BWWLocationActivity.this,
								"Please select Location.",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(BWWLocationActivity.this,
							"Enter proper Zip Code", Toast.LENGTH_SHORT).show();
				}

			}
		});
		setFont();
	}

	public void callForCurrentLocation() {
		// Get the location manager
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Only the network provider's enabled state is checked. If it is off, the settings dialog
		// is shown and no search starts.
		boolean enabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// If not enabled, show a dialog that leads to the location settings
		if (!enabled) {
			pbar.setVisibility(View.GONE);

			txtTitle.setText("LOCATION SERVICES");
			txtMessage.setText("Kindly enable Location Services on your device.");
			dgLoginError.show();
		
		}
		else {

			// Define the criteria how to select the locatioin provider -> use
			// default
			Criteria criteria = new Criteria();
			// getBestProvider with false may return a disabled provider. Updates are requested at
			// 1000 ms or 1 m intervals, and onLocationChanged only displays them.
			provider = locationManager.getBestProvider(criteria, false);
			locationManager.requestLocationUpdates(provider, 1000, 1, this);
			// The search uses the last known fix, preferring GPS over network. A later update from
			// requestLocationUpdates does not start a search.
			Location locatio = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// Fall back to the network provider when GPS has no last known location
			if (locatio == null) {
				locatio = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (locatio != null) {
				Double lat = locatio.getLatitude();
				Double lng = locatio.getLongitude();

				checkProcessAsync(lat, lng);
			}
		}
	}

	/**
	 * Does nothing when callForCurrentLocation has never run, because locationManager is still
	 * null then.
	 */
	public void stopLocationUpdates() {
		if (locationManager != null)
			locationManager.removeUpdates(this);
	}

	/**
	 * Reruns the zip lookup on every resume while in zip mode, including the resume right after
	 * onCreate.
	 */
	protected void onResume() {
		super.onResume();
		if (checkUseMyZipcode) {
			if (Connectivity.checkConnection(BWWLocationActivity.this) == true) {
				checkProcessUseMyZipAsync();
			} else {
				AlertDialog alrtDialog = Connectivity
						.noInternetDialog(BWWLocationActivity.this);
				alrtDialog.show();
			}
		}
	}

	/* Remove the locationlistener updates when Activity is paused */
	@Override
	protected void onPause() {
		// Updates dropped here are not requested again in onResume. Only a new current-location
		// search requests them again.
		super.onPause();
		if (locationManager != null)
			locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Updates only the latitude and longitude text views; new fixes do not refresh the store
		// list.
		Double lat = location.getLatitude();
		Double lng = location.getLongitude();
		latituteField.setText(String.valueOf(lat));
		longitudeField.setText(String.valueOf(lng));

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Expects bodyIn's first property to be a list of store objects, each read by field name into
	 * a BWWLocationResponse. A null envelope, which ProcessLocation returns when the call fails,
	 * leaves everything unchanged.
	 */
	public void updateSpinner(SoapSerializationEnvelope result) {

		if (result != null) {
			try {
				SoapObject el = (SoapObject) ((SoapObject) result.bodyIn)
						.getProperty(0);
				int tableSize = el.getPropertyCount();
				// Clearing before the loop makes a new reply replace the old stores rather than
				// append to them.
				arrayListFindBDUBS.clear();
				for (int q = 0; q < tableSize; q++) {

					SoapObject nAddress1 = (SoapObject) el.getProperty(q);

					BWWLocationResponse myRequest = new BWWLocationResponse();
					myRequest.Address = nAddress1.getProperty("Address1")
							.toString();
					myRequest.City = nAddress1.getProperty("City").toString();
					myRequest.DistanceToStore = nAddress1.getProperty(
							"DistanceToStore").toString();
					myRequest.State = nAddress1.getProperty("State").toString();
					myRequest.StoreId = nAddress1.getProperty("StoreID").toString();
					myRequest.StoreName = nAddress1.getProperty("StoreName").toString();
					myRequest.Store_And_Distance_Text = nAddress1.getProperty("Store_And_Distance_Text").toString();
					myRequest.Store_Latitude = nAddress1.getProperty("Store_Latitude").toString();
					myRequest.Store_Longitude = nAddress1
							.getProperty("Store_Longitude").toString();
					

					arrayListFindBDUBS.add(myRequest);
				}

				// Sets a new adapter instead of notifying the old one. With a non-empty list the
				// spinner then selects the first store, which fires the selection listener.
				bwwLocationAdapter = new BWWLocationAdapter(
						BWWLocationActivity.this, arrayListFindBDUBS);
				spin.setAdapter(bwwLocationAdapter);

			} catch (ClassCastException cce) {

				// A ClassCastException here means the body held a SoapFault instead of a result
				// object, or an entry that is not an object.
				if (result.bodyIn instanceof SoapFault) {
					SoapFault error = (SoapFault) result.bodyIn;
					String errStr = error.faultstring;
				}
				cce.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cancels a running zip lookup and store search, then starts a fresh ProcessLocation. execute
	 * passes lat as params[0] and longi as params[1].
	 */
	public void checkProcessAsync(Double lat, Double longi) {
		if (processUseMyZip != null) {
			if (processUseMyZip.getStatus() == AsyncTask.Status.RUNNING) {
				processUseMyZip.cancel(true);
				processUseMyZip = null;
			}
		} else {
			processUseMyZip = null;
		}
		if (processLocation != null) {
			if (processLocation.getStatus() == AsyncTask.Status.RUNNING) {
				processLocation.cancel(true);
				processLocation = null;
			} else {
				processLocation = null;
			}
		}

		processLocation = new ProcessLocation();
		processLocation.execute(lat, longi);
	}

	/**
	 * Starts a fresh geocoding task for the current zipCode after cancelling a running one. The
	 * execute argument is ignored because doInBackground reads zipCode directly.
	 */
	public void checkProcessUseMyZipAsync() {
		if (processUseMyZip != null) {
			if (processUseMyZip.getStatus() == AsyncTask.Status.RUNNING) {
				processUseMyZip.cancel(true);
				processUseMyZip = null;
			} else {
				processUseMyZip = null;
			}
			if (processLocation != null) {
				if (processLocation.getStatus() == AsyncTask.Status.RUNNING) {
					processLocation.cancel(true);
					processLocation = null;
					// A cancelled search skips its onPostExecute, which hides the progress bar.
					pbar.setVisibility(View.GONE);
				}
			} else {
				processLocation = null;
			}
		}

		processUseMyZip = new ProcessUseMyZip();
		processUseMyZip.execute("");

	}

	private class ProcessUseMyZip extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Appends zipCode to the components filter, so zip 12345 becomes
			// components=postal_code:12345, and returns the raw response text.
			String useMyZipData = "";

			String url1 = "http://maps.googleapis.com/maps/api/geocode/json?components=postal_code:"
					+ zipCode;
			Connectivity con1 = new Connectivity();
			useMyZipData = con1.getStringData(url1);

			return useMyZipData;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Reads the first result's geometry.location, so a reply with lat 40.5 and lng -74.25
			// starts the store search with those doubles. An empty results array throws
			// JSONException at index 0, so no search starts.
			if (result != null) {
				try {
					JSONObject mainJson = new JSONObject(result.trim());

					array_json_location = mainJson.getJSONArray("results");
					JSONObject locjson = array_json_location.getJSONObject(0);
					JSONObject geo = locjson.getJSONObject("geometry");
					JSONObject loct = geo.getJSONObject("location");
					String lati_googleapi = loct.getString("lat");
					String longi_googleapi = loct.getString("lng");
					Double lat = Double.parseDouble(lati_googleapi);
					Double lng = Double.parseDouble(longi_googleapi);
					checkProcessAsync(lat, lng);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private class ProcessLocation extends
			AsyncTask<Double, Void, SoapSerializationEnvelope> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the call and hidden again in onPostExecute.
			pbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected SoapSerializationEnvelope doInBackground(Double... params) {

			// The request carries srcLatitude and srcLongitude from params, radiusInMiles 10000
			// and topNResults 10.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("srcLatitude");
			pi.setType(Double.class);

			pi.setValue(params[0]);
			request.addProperty(pi);

			PropertyInfo pi_lng = new PropertyInfo();
			pi_lng.setName("srcLongitude");
			pi_lng.setValue(params[1]);
			request.addProperty(pi_lng);

			request.addProperty("radiusInMiles", 10000);
			request.addProperty("topNResults", 10);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			// dotNet makes ksoap2 encode the request in the style .NET services expect. The Double
			// marshaller is registered on the envelope before the call.
			envelope.dotNet = true;
			new MarshalDouble().register(envelope);

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				// On success the reply is in envelope.bodyIn. Any failure returns null, which
				// updateSpinner ignores.
				androidHttpTransport.call(SOAP_ACTION1, envelope);

			} catch (Exception e) {
				e.printStackTrace();
				envelope = null;
			}

			return envelope;
		}

		public void onPostExecute(SoapSerializationEnvelope result) {

			// Runs on the UI thread, so the spinner can be rebuilt here. The progress bar is
			// hidden whether or not results arrived.
			updateSpinner(result);
			pbar.setVisibility(View.GONE);
		}

	}

	/**
	 * Gives the title texts, the zip field, the Next text and the three mode buttons the same bold
	 * condensed typeface from the font singleton.
	 */
	public void setFont() {
		txt_finddubs_next.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		et_otherzipcode.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtLocTitle.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtLocTitle1.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		btn_usemyzip.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		btn_usemylocation.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		btn_useOtherZip.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
	}
	/** Alert Dialog set up */
	AlertDialog.Builder builder;
	/**
	 * Created in onCreate and shown by callForCurrentLocation when location services are off. Its
	 * OK button opens the location settings.
	 */
	AlertDialog dgLoginError;
	LayoutInflater inflater;
	TextView txtTitle, txtMessage;
}
