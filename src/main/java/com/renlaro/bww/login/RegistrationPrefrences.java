/*
 * Plain holder for one registration preference: identity, type, flags, options, error text.
 */
package com.renlaro.bww.login;

import java.util.ArrayList;

public class RegistrationPrefrences {

	String PreferenceID, UniqueName, ElementType, Description;
	boolean IsCustomizable, IsRequired, IsEnabled;
	ArrayList<PreferenceOption> options;
	String ErrorMessage;

}
