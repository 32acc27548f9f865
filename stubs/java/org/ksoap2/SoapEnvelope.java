/*
 * Stand-in for ksoap2's SoapEnvelope (org.ksoap2, served by no registry): the SOAP version constant
 * and the request and reply bodies of one call. SoapSerializationEnvelope writes and reads it;
 * transport.HttpTransportSE sends it.
 */
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1, the only version this stand-in speaks. */
	public static final int VER11 = 110;

	/** Namespace of the SOAP 1.1 envelope. */
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** XML Schema instance namespace (i:nil). */
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** XML Schema namespace, the namespace of simple types such as double (Marshal mappings). */
	public String xsd = "http://www.w3.org/2001/XMLSchema";

	public int version;

	/** The request: the SoapObject given to setOutputSoapObject. */
	public Object bodyOut;

	/**
	 * The reply: a SoapObject for the first element inside the reply's Body, or a SoapFault when
	 * the Body held a Fault; null before a call or when the Body was empty.
	 */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
