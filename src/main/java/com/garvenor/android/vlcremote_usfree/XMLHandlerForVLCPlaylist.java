/*
 * Turns a playlist XML response into entries, one per leaf element, stored in the list given to
 * setParsedData, which must therefore be called before parsing. startDocument empties that list,
 * startElement builds an entry from the leaf's attributes, and endElement appends it when the leaf
 * closes.
 */
package com.garvenor.android.vlcremote_usfree;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//<root>
//<node name="Playlist">
//  <leaf duration="0" uri="file:///C:/Users/Public/Videos/Sample%20Videos/Wildlife.wmv" name="Wildlife.wmv" ro="ro" type="leaf" id="456" current="current"/>
//</node>
//</root>

public class XMLHandlerForVLCPlaylist extends DefaultHandler {
	private ParsedXMLDataSetForVLCPlaylist myParsedXMLDataSetForVLCPlaylist ;
	/**
	 * Owned by the caller; WidgetService passes its static playlist and compares its size between
	 * polls to decide on a widget refresh.
	 */
	private ArrayList<ParsedXMLDataSetForVLCPlaylist> myPlaylist = null;
	private String szField;

	public void setParsedData(ArrayList<ParsedXMLDataSetForVLCPlaylist> rec) { myPlaylist = rec; }

	@Override
	public void startDocument() throws SAXException {
		// Clearing here makes each parse replace the earlier results instead of adding to them.
		if( myPlaylist != null ) {
			myPlaylist.clear();
		}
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
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
    	if( localName.equalsIgnoreCase("leaf") ) {
			String szVal;
			int index;
   	    	myParsedXMLDataSetForVLCPlaylist = new ParsedXMLDataSetForVLCPlaylist();
   	    	//<leaf duration="0" uri="file:///C:/Users/Public/Videos/Sample%20Videos/Wildlife.wmv" 
   	    	// name="Wildlife.wmv" ro="ro" type="leaf" id="456" current="current"/>
    		szVal = atts.getValue("id");
    		// Each field of an entry is set, to an empty string when its attribute is absent.
    		if( szVal == null ) szVal = "";
   	    	myParsedXMLDataSetForVLCPlaylist.setId(szVal);
    		szVal = atts.getValue("uri");
    		if( szVal == null ) szVal = "";
   	    	myParsedXMLDataSetForVLCPlaylist.setFilename(szVal);
    		szVal = atts.getValue("current");
    		if( szVal == null ) szVal = "";
   	    	myParsedXMLDataSetForVLCPlaylist.setCurrent(szVal);
    		szVal = atts.getValue("duration");
    		if( szVal == null ) szVal = "";
   	    	myParsedXMLDataSetForVLCPlaylist.setDuration(szVal);
    		szVal = atts.getValue("name");
    		if( szVal == null ) szVal = "";
    		// The title is the text after the last '/', or after the last '\' only when there is
    		// no '/'; e.g. "D:\v\x.avi" gives "x.avi", but "C:\a/b\c.mp4" gives "b\c.mp4".
    		index = szVal.lastIndexOf("/");
    		if( index == -1 ) index = szVal.lastIndexOf("\\");
    		if( index != -1 ) {
    	    	myParsedXMLDataSetForVLCPlaylist.setTitle(szVal.substring(index+1));
    		} else {
    	    	myParsedXMLDataSetForVLCPlaylist.setTitle(szVal);
    		}
    	} else{
			szField = localName;
    	}
	}
	@Override
	public void endElement(String namespaceURI, String localName, String qName)	throws SAXException {
		if( localName.equalsIgnoreCase("leaf") ) {
   	    	// The entry is added once and then cleared, so a further closing leaf cannot add it
   	    	// again.
   	    	if( myParsedXMLDataSetForVLCPlaylist != null ) {
				myPlaylist.add(myParsedXMLDataSetForVLCPlaylist);
				myParsedXMLDataSetForVLCPlaylist = null;
			}
		}
		if( szField.length() > 0 )  szField = "";
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if( szField.length() > 0 ) {
		}
	}
}
