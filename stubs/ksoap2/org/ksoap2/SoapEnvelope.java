package org.ksoap2;

/**
 * Stand-in for the ksoap2 library's SoapEnvelope (the library is not served): the SOAP version
 * and the request and reply bodies of one call.
 */
public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn, bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
