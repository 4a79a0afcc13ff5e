package com.garvenor.android.vlcremote_usfree;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that keeps the text of known element names in a fresh data set for each document.
 */
public class XMLHandler extends DefaultHandler {
	private ParsedXMLDataSet myParsedXMLDataSet ;
	private String szField;
	private String szValue = "";
	private static String szQueryFor = null;

	public void SetQueryFor(String val) {
		szQueryFor = val;
	}

	public XMLHandler() {
		super();
		myParsedXMLDataSet = new ParsedXMLDataSet();
	}

	public ParsedXMLDataSet getParsedData() {
		return myParsedXMLDataSet;
	}
	
	@Override
	public void startDocument() throws SAXException {
		// A new data set is made per document, so a reference taken before parsing does not see
		// the results.
		myParsedXMLDataSet = new ParsedXMLDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/** Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		szField = localName;
		szValue = "";
	}
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Text is recorded only between a start tag and the next end tag, so text after a nested
		// closing tag is ignored.
		if( szField.length() > 0 )  szField = "";
	}

	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char[] ch, int start, int length) {
		// characters may be called more than once for one element, so the chunks are appended and
		// the field is set to all of them so far.
		if( szField.length() > 0 ) {
			szValue = szValue + new String(ch, start, length);
    		Log.i("VLC", String.format("dbg1: localName(%s)=%s,%s",szQueryFor, szField, new String(ch, start, length)) ) ;
    		if( szField.equalsIgnoreCase("ip") )
    			myParsedXMLDataSet.setIP( szValue );
    		if( szField.equalsIgnoreCase("local-ip") )
    			myParsedXMLDataSet.setLocalIP( szValue );
    		if( szField.equalsIgnoreCase("local-name") )
    			myParsedXMLDataSet.setLocalName( szValue );
    		if( szField.equalsIgnoreCase("passcode") )
    			myParsedXMLDataSet.setPasscode( szValue );
			if( szField.equalsIgnoreCase("status") ) 
				myParsedXMLDataSet.setChecked(szValue);
			if( szField.equalsIgnoreCase("state") ) 
				myParsedXMLDataSet.setQueryResult(szValue);
		}
	}
}
