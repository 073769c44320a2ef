/*
 * parse runs a fresh SAX reader over the bytes with this object as its content handler. The
 * subclass's callback overrides therefore build result during parsing, and parse then returns it.
 * Text between tags collects in buffer. Because endElement clears buffer, a subclass must read an
 * element's text in its own endElement before calling super.
 */
package com.cyvolio.downloadprovider.poster.http;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.XMLReader;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * SAX parser base: buffer collects an element's text (cleared at each start and end tag),
 * subclasses set result; a body that is not XML sets errorCode 1000 and gives null.
 */
public abstract class XmlParserBase extends ResponseParser implements ContentHandler {
	/**
	 * Holds only the text seen since the last tag.
	 */
	protected StringBuilder buffer = new StringBuilder();
	public Object result;

	@Override
	public Object parse(byte[] data) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// subclasses match on localName, which only a namespace-aware parser fills in
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			// External general and parameter entities are not loaded, so a document that refers to
			// them still parses without fetching them.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setContentHandler(this);
			reader.parse(new InputSource(new ByteArrayInputStream(data)));
		} catch (Exception e) {
			errorCode = 1000;
			result = null;
		}
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing at every start tag drops text that comes before a child. For example, in
		// <a>x<b>y</b></a> the buffer holds y at </b> and is empty at </a>.
		buffer.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		buffer.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one text run across several calls, so the pieces are appended rather than
		// replacing each other.
		buffer.append(ch, start, length);
	}

	@Override
	public void startDocument() {
		buffer.setLength(0);
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void setDocumentLocator(Locator locator) {
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) {
	}

	@Override
	public void endPrefixMapping(String prefix) {
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length) {
	}

	@Override
	public void processingInstruction(String target, String data) {
	}

	@Override
	public void skippedEntity(String name) {
	}
}
