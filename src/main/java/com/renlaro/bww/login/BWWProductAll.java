/*
 * Holds one product entry: package and product IDs, sport, season, scoring, registration window,
 * team limit and module texts. Every field, dates and numeric limits included, is kept as a
 * string, so callers must parse the "/Date(ms)/" and number forms themselves.
 */
package com.renlaro.bww.login;

public class BWWProductAll {
	
    public String PackageID;            	//:"16268"
    public String ProductID;            	//:"16090"
    public String Description; 
    public String Sport;
    public String Season;
    public String ScoringType;
    public String StartRegistration;   		 //:"/Date(1365232800000)/"
    public String EndRegistration;            //:"/Date(1414828800000)/"
    public String TeamLimitPerAccount;  		 //:10
    public String OverviewModule;
    public String PrizesModule;
    public String HowToPlayModule;
    public String PeriodType;     			//:"Weekly"
    
}
