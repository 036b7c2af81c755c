/*
 * Streams XML by feeding SAX events to a transformer handler, which serializes them to the given
 * output stream and escapes text on the way. Attributes queued by addAttribute go onto the next
 * startElement and are then dropped. Open element names are kept on a stack, so endElement needs
 * no name. Callers must close every element they open before calling endDocument. Checked SAX and
 * configuration exceptions resurface as IllegalStateException.
 */
package de.prirenix.picotask.xml;

import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XMLExportSupport {

    private final TransformerHandler handler;
    private final AttributesImpl attributes = new AttributesImpl();
    private final Deque<String> openElements = new ArrayDeque<>();

    public XMLExportSupport(OutputStream out) {
	try {
	    handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
	    handler.setResult(new StreamResult(out));
	    handler.startDocument();
	} catch (TransformerConfigurationException | SAXException e) {
	    throw new IllegalStateException(e);
	}
    }

    public void addAttribute(String name, String value) {
	//a missing value, such as a task without icon, leaves the attribute out
	if (value != null) {
	    attributes.addAttribute("", name, name, "CDATA", value);
	}
    }

    public void addAttribute(String name, long value) {
	addAttribute(name, String.valueOf(value));
    }

    public void startElement(String name) {
	try {
	    handler.startElement("", name, name, attributes);
	} catch (SAXException e) {
	    throw new IllegalStateException(e);
	}
	// Cleared only after a successful start, so queued attributes never carry over to a later
	// element.
	attributes.clear();
	openElements.push(name);
    }

    public void writeElement(String name) {
	startElement(name);
	endElement();
    }

    public void endElement() {
	// Throws NoSuchElementException when no element is open.
	String name = openElements.pop();
	try {
	    handler.endElement("", name, name);
	} catch (SAXException e) {
	    throw new IllegalStateException(e);
	}
    }

    public void endDocument() {
	try {
	    handler.endDocument();
	} catch (SAXException e) {
	    throw new IllegalStateException(e);
	}
    }
}
