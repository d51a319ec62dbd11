package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the ksoap2 library's SoapSerializationEnvelope: writes the SOAP 1.1 request for
 * bodyOut and reads the reply (JDK XML parser) into bodyIn.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** When set, properties go out without xsi:type attributes, as .NET services expect. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the reply: its text. Null when the reply has none. */
	public Object getResponse() {
		SoapObject reply = (SoapObject) bodyIn;
		return reply.values.isEmpty() ? null : reply.values.get(0);
	}

	/** The request document for bodyOut, UTF-8. */
	public byte[] write() {
		SoapObject out = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
				.append(ENV).append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><v:Header/><v:Body><").append(out.name)
				.append(" xmlns=\"").append(escape(out.namespace)).append("\">");
		for (int i = 0; i < out.names.size(); i++) {
			sb.append('<').append(out.names.get(i)).append(dotNet ? "" : " i:type=\"d:string\"").append('>')
					.append(escape(String.valueOf(out.values.get(i)))).append("</").append(out.names.get(i)).append('>');
		}
		return sb.append("</").append(out.name).append("></v:Body></v:Envelope>").toString()
				.getBytes(StandardCharsets.UTF_8);
	}

	/** Reads a reply document into bodyIn; a SOAP fault or a document without a body throws. */
	public void parse(byte[] reply) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(reply)).getDocumentElement();
		Element body = child(root, "Body");
		Element result = body == null ? null : child(body, null);
		if (result == null) {
			throw new IOException("no SOAP body");
		}
		if ("Fault".equals(result.getLocalName())) {
			Element text = child(result, "faultstring");
			throw new IOException("SOAP fault: " + (text == null ? "" : text.getTextContent()));
		}
		SoapObject in = new SoapObject(result.getNamespaceURI(), result.getLocalName());
		for (Node n = result.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				in.addProperty(n.getLocalName(), n.getTextContent());
			}
		}
		bodyIn = in;
	}

	/** The first child element with that local name, or the first child element for null. */
	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
