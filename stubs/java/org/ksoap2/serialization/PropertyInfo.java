/*
 * Stand-in for ksoap2's PropertyInfo (org.ksoap2.serialization, served by no registry): one named
 * property of a SoapObject, with its value and (optionally) its type.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

	public String name;

	/** The value's type, e.g. Double.class; informational (the value's class picks a marshal). */
	public Object type;

	private Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
