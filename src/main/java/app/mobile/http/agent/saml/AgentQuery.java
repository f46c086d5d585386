/*
 * Reads an auto-submitting HTML form with the platform XML DOM parser and pulls out the form's
 * action and method, plus the SAMLRequest, RelayState and SAMLResponse input values. All parsing
 * happens in the constructor. Any parse or lookup failure leaves valid false, and the fields may
 * be only partly set, so callers check valid before reading them. getOrigin then takes the scheme,
 * host and port from the action.
 */
package app.mobile.http.agent.saml;

import java.io.ByteArrayInputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AgentQuery {
	public boolean valid = false;
	public String action;
	public String method;
	public String samlRequest;
	public String relayState;
	public String samlResponse;
	
	public AgentQuery(String html) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// External entities are switched off before the builder is created. A parser that
			// rejects either feature keeps its defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the platform parser does not support these features
		}
		factory.setExpandEntityReferences(false);
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The markup must be well-formed XML; anything else throws and valid ends up false.
			Document doc = builder.parse(new InputSource(new ByteArrayInputStream(html.getBytes("utf-8"))));
			// Only the first form is read. With no form, item(0) is null, the next line throws,
			// and the catch clears valid.
			Node formNode = doc.getElementsByTagName("form").item(0);
			action = formNode.getAttributes().getNamedItem("action").getNodeValue();
			method = formNode.getAttributes().getNamedItem("method").getNodeValue();
			NodeList nodeList = doc.getElementsByTagName("input");
			for(int i=0; i<nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				// inputs without a name, such as a submit button, carry no SAML field
				if(node.getAttributes().getNamedItem("name") == null)
					continue;
				// A field that appears more than once keeps its last value. A matching input with
				// no value attribute throws, which clears valid.
				if(node.getAttributes().getNamedItem("name").getNodeValue().equals("SAMLRequest"))
					samlRequest = node.getAttributes().getNamedItem("value").getNodeValue();
				if(node.getAttributes().getNamedItem("name").getNodeValue().equals("RelayState"))
					relayState = node.getAttributes().getNamedItem("value").getNodeValue();
				if(node.getAttributes().getNamedItem("name").getNodeValue().equals("SAMLResponse"))
					samlResponse = node.getAttributes().getNamedItem("value").getNodeValue();
			}
			valid = true;
		} catch (Exception e) {
			valid = false;
		}
	}


	public String getOrigin() {
		String ret = null;
		try {
			URL u = new URL(action);
			if(u.getPort()>=0)
				ret = String.format("%s://%s:%s", u.getProtocol(), u.getHost(), u.getPort());
			else
				ret = String.format("%s://%s", u.getProtocol(), u.getHost());
		}catch(Exception ex) {
		}
		return ret;
	}



}
