/*
 * Fetches the given URL and returns the response text as received, or null when the fetch gives
 * null. In between, it parses the text as a JSON array of preference entries and builds one
 * BWWNotificationChild per element. A JSONException is printed and the text is still returned, so
 * the return value does not show whether parsing succeeded.
 */
package com.renlaro.bww.notification;

import com.renlaro.connectivity.Connection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfBWWNotificationDataParser
{
	public static String pasrseNotification(String url)
	{
		String response = new Connection().ParsingJsonAcitvity(url);
		
		if (response == null)
		{
		 response = null;
		}
		else
		{
			try
			{
			// Only a top-level array parses; a JSON object throws and goes to the catch.
			JSONArray objParentArray = new JSONArray(response);
			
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
				
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return response;
   }
}
