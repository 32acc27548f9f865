/*
 * Stand-in for ksoap2's SoapObject (org.ksoap2.serialization, served by no registry): an XML
 * element with a namespace, a name and an ordered list of named properties. A request is a
 * SoapObject named after the service method; a reply's body is read into SoapObjects whose
 * properties are SoapObjects (elements with child elements, or with no content at all),
 * SoapPrimitives (elements with text only) or null (elements marked i:nil="true").
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

	final String namespace;
	final String name;
	final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property; the value may be a String, Integer, Long, Boolean, SoapObject or a value with a marshal. */
	public void addProperty(String name, Object value) {
		PropertyInfo property = new PropertyInfo();
		property.name = name;
		property.setValue(value);
		properties.add(property);
	}

	public void addProperty(PropertyInfo property) {
		properties.add(property);
	}

	/** The value of the property at index; IndexOutOfBoundsException when there is none. */
	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}

	/** The value of the first property called name; null when there is none or it was nil. */
	public Object getProperty(String name) {
		for (PropertyInfo property : properties) {
			if (name.equals(property.name)) {
				return property.getValue();
			}
		}
		return null;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	/**
	 * The element's text content: the texts of its properties one after the other ("" for an
	 * element with no content).
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (PropertyInfo property : properties) {
			if (property.getValue() != null) {
				text.append(property.getValue());
			}
		}
		return text.toString();
	}
}
