/*
 * A SAX handler that copies XML element text into a caller-supplied data set through its setters.
 * Each opening tag records a field name and clears the text buffer. Characters received while a
 * field is open are appended to the buffer. The closing tag passes the text to the setter whose
 * name matches the field, ignoring case. setParsedData must be called before parsing, because
 * endElement writes into that object.
 */
package com.garvenor.android.vlcremote_usfree;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerForVLCStatus extends DefaultHandler {

	
    private ParsedXMLDataSetForVLCStatus myParsedXMLDataSetForVLCStatus;

    public ParsedXMLDataSetForVLCStatus getParsedData() {
        return this.myParsedXMLDataSetForVLCStatus;
    }

    public void setParsedData(ParsedXMLDataSetForVLCStatus rec)
    {
        this.myParsedXMLDataSetForVLCStatus = rec;
    }

    
	/**
	 * The name of the element being read; an empty string means no field is open, so text is
	 * ignored and closing tags do nothing.
	 */
	private String szField;
	private String szValue;
    
    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    /** Gets be called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">*/
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {

    	// An Info element is keyed by its name attribute, so <info name="title">x</info> is stored
    	// as title; without that attribute it falls through to its own tag name.
    	if ( localName.equalsIgnoreCase("Info") ) {
    		String attrValue = atts.getValue("name");
    		if ( attrValue != null ) {
    			szField = attrValue;
    			szValue = "";
    			return;
    		}
    	}
    	szField = localName;
    	szValue = "";
    	
        
    }
    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
    throws SAXException {
        // The field is cleared after a match, so when a child closes, its parent's closing tag
        // sends nothing.
        if (szField.length() > 0 ) {
        	// direct mapping of field name to setter
        	if ( szField.equalsIgnoreCase("state")) {
        		myParsedXMLDataSetForVLCStatus.setState(szValue);
        	}
        	if ( szField.equalsIgnoreCase("volume")) {
        		myParsedXMLDataSetForVLCStatus.setVolume(szValue);
        	}
        	if ( szField.equalsIgnoreCase("length")) {
        		myParsedXMLDataSetForVLCStatus.setLength(szValue);
        	}
        	if ( szField.equalsIgnoreCase("time")) {
        		myParsedXMLDataSetForVLCStatus.setTime(szValue);
        	}
        	if ( szField.equalsIgnoreCase("position")) {
        		myParsedXMLDataSetForVLCStatus.setPosition(szValue);
        	}
        	if ( szField.equalsIgnoreCase("fullscreen")) {
        		myParsedXMLDataSetForVLCStatus.setFullscreen(szValue);
        	}
        	if ( szField.equalsIgnoreCase("random")) {
        		myParsedXMLDataSetForVLCStatus.setRandom(szValue);
        	}
        	if ( szField.equalsIgnoreCase("loop")) {
        		myParsedXMLDataSetForVLCStatus.setLoop(szValue);
        	}
        	if ( szField.equalsIgnoreCase("repeat")) {
        		myParsedXMLDataSetForVLCStatus.setRepeat(szValue);
        	}
        	// Both title and filename go to setFilename, so whichever closes last wins.
        	if ( szField.equalsIgnoreCase("title") || szField.equalsIgnoreCase("filename") ) {
        		String val = szValue;
        		
        		// Keeps only the text after the last slash, e.g. "/music/a.mp3" becomes "a.mp3";
        		// backslashes are checked only when no forward slash exists.
        		int index = val.lastIndexOf("/");
        		if ( index  == -1 ) {
        			index = val.lastIndexOf("\\");
        		}
				if (index != -1) {
        			val = val.substring(index + 1);
        		}
				
				// apostrophes may arrive as either numeric entity form
				val = val.replaceAll("&#039;", "'");
				val = val.replaceAll("&#39;", "'");
				
        		myParsedXMLDataSetForVLCStatus.setFilename(val);
        	}
        	szField = "";
        }
    }
    /** Gets be called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char ch[], int start, int length) {
        if (szField.length() > 0 ) {
        	// A parser may deliver one element's text in several chunks, so they are joined rather
        	// than replaced.
        	szValue = szValue + new String(ch, start, length);
        }
    }
	
	
	
}
