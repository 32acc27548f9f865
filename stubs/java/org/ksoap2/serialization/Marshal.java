/*
 * Stand-in for ksoap2's Marshal (org.ksoap2.serialization, served by no registry): writes values
 * of a class that SoapSerializationEnvelope cannot write itself (the app's location.MarshalDouble
 * does it for Double). A marshal registers itself through envelope.addMapping.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public interface Marshal {

	/**
	 * Writes instance as the content of the element that the envelope has just opened for it
	 * (the envelope closes the element).
	 */
	void writeInstance(XmlSerializer writer, Object instance) throws IOException;

	/** Registers this marshal with the envelope, through addMapping. */
	void register(SoapSerializationEnvelope envelope);
}
