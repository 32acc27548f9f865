/*
 * Fetches preference definitions over HTTP and maps each element of the returned JSON array to a
 * BWWNotificationChild, grouped under a BWWNotificationGameType. pasrseNotification makes one
 * request per product from the shared BWWNotificationProduct list, then parses the responses in a
 * second pass. That second pass relies on response index i matching product index i.
 * pasrseGetUserPrefereceUrl reads the Devices array of a customer-device response into token and
 * preference pairs. Preference entries use optString and optBoolean, so missing fields become
 * empty strings or false instead of errors.
 */
package com.renlaro.bww.notification;

import com.renlaro.bww.login.BWWProductAll;
import com.renlaro.connectivity.Connection;
import com.renlaro.connectivity.Connectivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BWWNotificationDataParser
{
	public static ArrayList<BWWNotificationGameType> pasrseNotification()
	{
		
		ArrayList<String> responseArrayList = new ArrayList<String>();
		
		
		// The product list must already be set through setObjBWWNotificationProductArrayList,
		// since size() is called on it directly below.
		ArrayList<BWWProductAll> objBWWProductAll = BWWNotificationProduct.getInstance().getObjBWWNotificationProductArrayList();
		
		ArrayList<BWWNotificationGameType> objBWWNotificationGameTypeArrayList = new ArrayList<BWWNotificationGameType>();
		
		
		
		for (int i = 0; i < objBWWProductAll.size(); i++)
		{
			
			// Requests run one after another on the calling thread. Every result is appended, even
			// a null one, so list positions stay aligned with product positions for the second
			// loop.
			String final_response = new Connection().ParsingJsonAcitvity("http://www.service.example/Dataservices/ContentService.svc/content/1/preferences/"+objBWWProductAll.get(i).ProductID+"/type/4");
			
			responseArrayList.add(final_response);
		
		}
	
		
		// responseArrayList is never null here, and it is empty only when there are no products,
		// in which case nothing is parsed.
		if (responseArrayList == null || responseArrayList.size() == 0)
		{

		}
		else
		{
			for (int i = 0; i < objBWWProductAll.size(); i++)
			{

				// A failed request or a JSONException drops only this product; the other products are still added.
				if (responseArrayList.get(i) == null)
				{
					continue;
				}
				try
				{
					ArrayList<BWWNotificationChild> objBWWNotificationChildArrayList = new ArrayList<BWWNotificationChild>();
					BWWNotificationGameType objBWWNotificationGameType = new BWWNotificationGameType();
					objBWWNotificationGameType.Description = objBWWProductAll.get(i).Description;
					objBWWNotificationGameType.ProductID = objBWWProductAll.get(i).ProductID;
					objBWWNotificationGameType.PackageID = objBWWProductAll.get(i).PackageID;

					// The body must be a top-level JSON array; an object or malformed text throws
					// JSONException and skips this product.
					JSONArray objParentArray = new JSONArray(responseArrayList.get(i));

					for (int j = 0; j < objParentArray.length(); j++)
					{

						JSONObject objChild = objParentArray.getJSONObject(j);

						BWWNotificationChild objNotification = new BWWNotificationChild();

						objNotification.Description = objChild.optString("Description");
						objNotification.ElementType = objChild.optString("ElementType");
						objNotification.ErrorMessage = objChild.optString("ErrorMessage");
						objNotification.PreferenceID = objChild.optString("PreferenceID");
						objNotification.PreferenceOptions = objChild.optString("PreferenceOptions");
						objNotification.UniqueName = objChild.optString("UniqueName");

						objNotification.IsEditable = objChild.optBoolean("IsEditable");
						objNotification.IsCustomizable = objChild.optBoolean("IsCustomizable");
						objNotification.IsRequired = objChild.optBoolean("IsRequired");
						objNotification.IsEnabled = objChild.optBoolean("IsEnabled");
						
						objBWWNotificationChildArrayList.add(objNotification);
					}
					
					System.out.println("sizeofchild "+objBWWNotificationChildArrayList.size());
					
					objBWWNotificationGameType.ObjBWWNotificationChild = objBWWNotificationChildArrayList;
					
					System.out.println("sizeofchildafter "+objBWWNotificationGameType.ObjBWWNotificationChild.size());
					
					// A product whose array is empty is still added, giving a group with no
					// entries.
					objBWWNotificationGameTypeArrayList.add(objBWWNotificationGameType);

				}

				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		// Callers get null instead of an empty list when no group was built, the same value
		// BWWNotificationDataAccess returns when offline.
		if (objBWWNotificationGameTypeArrayList == null || objBWWNotificationGameTypeArrayList.size() == 0)
		{
			objBWWNotificationGameTypeArrayList = null;
		}
		return objBWWNotificationGameTypeArrayList;
   }
	
	
	/**
	 * Unlike the other two methods, this one takes the URL from the caller and fetches it with
	 * Connectivity.getStringData.
	 */
	public static ArrayList<BWWUserPreferenceResp> pasrseGetUserPrefereceUrl(String url)
	{
	
		ArrayList<BWWUserPreferenceResp> obj = new ArrayList<BWWUserPreferenceResp>();
		
		
		String response = new Connectivity().getStringData(url);
		
		if (response == null)
		{
		  // A null response yields null. A JSON error instead returns the list with whatever
		  // devices were added before the failure.
		  obj = null;
		}
		
		else
		{
			
			try
			{
			JSONObject jobj = new JSONObject(response);
			
			// getJSONArray and getString throw when Devices, Token or Preferences is missing. This
			// differs from the opt calls used for preference entries, so one device without a
			// field ends the loop at that device.
			JSONArray DevicesArray = jobj.getJSONArray("Devices");
			
			
			for (int i = 0; i < DevicesArray.length(); i++)
			{
			 BWWUserPreferenceResp objBwwUserPreferenceResp = new BWWUserPreferenceResp();
			 JSONObject objChild = DevicesArray.getJSONObject(i);
			 objBwwUserPreferenceResp.Token = objChild.getString("Token");
			 objBwwUserPreferenceResp.Preferences = objChild.getString("Preferences");
			 obj.add(objBwwUserPreferenceResp);
			}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		}
		return obj;
	}
	
	
	
	/**
	 * Parses the product-independent preferences (product 0) into a group labelled GENERAL. It
	 * returns null when no response came back, and after a parse error the entry list stays null,
	 * so callers must check ObjBWWNotificationChild.
	 */
	public static BWWNotificationGameType pasrseGeneralNotification()
	{
		
		BWWNotificationGameType objBWWNotificationGameType = new BWWNotificationGameType();
		
		String final_response = new Connection().ParsingJsonAcitvity("http://www.service.example/Dataservices/ContentService.svc/content/1/preferences/0/type/4");
	
		
		// An empty string counts as no response here, whereas pasrseNotification only skips null.
		if (final_response == null || final_response.length() == 0)
		{
			objBWWNotificationGameType = null;
		}
		else
		{
		
			
				
				try
				{
					ArrayList<BWWNotificationChild> objBWWNotificationChildArrayList = new ArrayList<BWWNotificationChild>();
					// Fixed labels mark the general group; ProductID "0" corresponds to the 0 in
					// the request path above.
					objBWWNotificationGameType.Description = "GENERAL";
					objBWWNotificationGameType.ProductID = "0";
					objBWWNotificationGameType.PackageID = "0";

					JSONArray objParentArray = new JSONArray(final_response);

					for (int j = 0; j < objParentArray.length(); j++)
					{

						JSONObject objChild = objParentArray.getJSONObject(j);

						BWWNotificationChild objNotification = new BWWNotificationChild();

						objNotification.Description = objChild.optString("Description");
						objNotification.ElementType = objChild.optString("ElementType");
						objNotification.ErrorMessage = objChild.optString("ErrorMessage");
						objNotification.PreferenceID = objChild.optString("PreferenceID");
						objNotification.PreferenceOptions = objChild.optString("PreferenceOptions");
						objNotification.UniqueName = objChild.optString("UniqueName");

						objNotification.IsEditable = objChild.optBoolean("IsEditable");
						objNotification.IsCustomizable = objChild.optBoolean("IsCustomizable");
						objNotification.IsRequired = objChild.optBoolean("IsRequired");
						objNotification.IsEnabled = objChild.optBoolean("IsEnabled");
						
						objBWWNotificationChildArrayList.add(objNotification);
					}
					
// Assigned only after every element parsed, so a JSONException midway discards all entries read so
// far.
objBWWNotificationGameType.ObjBWWNotificationChild = objBWWNotificationChildArrayList;
								}

				catch (JSONException e)
				{
					e.printStackTrace();
				}
			
			
			if (objBWWNotificationGameType == null)
			{
				objBWWNotificationGameType = null;
			}
		}
		return objBWWNotificationGameType;
   }
}
