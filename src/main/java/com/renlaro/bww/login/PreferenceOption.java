/*
 * Holds one preference option: its ID, unique name, text, element type and error message, plus
 * flags for customizable, enabled and required.
 */
package com.renlaro.bww.login;

public class PreferenceOption {

	String  Description;
	String  ElementType;						//: "Checkbox", 
	boolean IsCustomizable;						//: false, 
	boolean IsEnabled;							//: true, 
	boolean IsRequired;							//: true, 
	String  PreferenceID;						//: "14", 
	String  UniqueName;
	String ErrorMessage;
}
