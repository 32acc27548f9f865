/*
 * Stand-in for ksoap2's SoapPrimitive (org.ksoap2.serialization, served by no registry): a reply
 * element that holds only text, as a property of a SoapObject. toString() gives the text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
