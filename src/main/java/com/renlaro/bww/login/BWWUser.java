package com.renlaro.bww.login;

/**
 * This class is just a POJO class for user entity.
 */

public class BWWUser {
	
	private static BWWUser _bwwUserInstance;
	
	public String userName;
	public String fName;
	public String lName;
	public String password;
	public String mobPhno;
	public String zipcode;
	public String dob;
	public String prefs;  			//:"True",
	public String track;			//:"False",
	public String store;			//:"GJAB",
	public String custID;
	public String langID;			//:"1"
	public String email;

	public String favStoreID;
	public String isreturning;  	//:False,
	public String storeaddress;  	//:"",
	public String fbuserID;
	public String fbdubStoreID; 	//:"5581",
	public String usertype;			//:2
	
	/**
	 * Default constructor.
	 */
	private BWWUser()
	{	
		
	}
	
	/**
	 * Returns the instance of this class
	 * @return BWWUser instance.
	 */
	public static BWWUser getBWWUSerInstance()
	{
		if(_bwwUserInstance == null)
			_bwwUserInstance = new BWWUser();
		
		return _bwwUserInstance;
	}
}
