/*
 * Stand-in for ksoap2's SoapFault (org.ksoap2, served by no registry): a SOAP 1.1 Fault read from
 * a reply. HttpTransportSE.call puts it in envelope.bodyIn (it does not throw it); callers read
 * faultstring.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	/** The fault's faultcode, e.g. "s:Client". */
	public String faultcode;

	/** The fault's faultstring: the service's message. */
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
