package com.renlaro.bww.location;

/**
 * One store from GetNearestStores, as BWWLocationActivity fills it from the SOAP reply.
 */
public class BWWLocationResponse {
	public String Address;
	public String City;
	public String DistanceToStore;
	public String State;
	public String StoreId;
	public String StoreName;
	public String Store_And_Distance_Text;
	public String Store_Latitude;
	public String Store_Longitude;
}
