package com.garvenor.android.vlcremote_usfree;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerForVLCBrowse extends DefaultHandler {

	private ParsedXMLDataSetForVLCBrowse myParsedXMLDataSetForVLCBrowse ;
	private ArrayList<ParsedXMLDataSetForVLCBrowse> myBrowse = null;
	private String szField;

	public void setParsedData(ArrayList<ParsedXMLDataSetForVLCBrowse> rec) { myBrowse = rec; }

    /**
     * Joins the parts with the separator and skips it before the first part, so an empty first
     * part makes no leading separator.
     */
    public String componentsJoinedByString(ArrayList<String> comps,String joinedBy) {
    	String res = "" ;
    	for(int i = 0;i<comps.size();i++) {
    		if( res.length() > 0 ) {
    			res += joinedBy;
    		}
    		res += comps.get(i);
    	}
    	return( res );
    }

    /**
     * Example: "C:\a\b\..\c" becomes "C:/a/c", and "/x/../../y" becomes "/y" because a ".." at the
     * start is simply dropped.
     */
    public String GetNormalizedPath(String path) {
    	// This seems like a hack, but it supports Windows as well as Unix-like OSes
    	// This takes the path, and removes double delimiters and path components that contain ..
    	if( ! path.equalsIgnoreCase("~") ) {
    		// Only a path that starts with a drive letter and ':' is split; more than one ':' is then
    		// left untouched, one ':' keeps the letter before it as the drive prefix.
    		String[] drives = path.matches("[A-Za-z]:.*") ? path.split(":") : new String[]{ path };
    		String[] afileParts;
    		ArrayList<String> fileParts;
    		boolean bChanged;
    		if( drives.length > 2 ) { 
    			// We make no attempt to support strange paths
    		} else {
    			path = drives[drives.length-1];	// Don't want the drive
    			// Single and doubled backslashes both become forward slashes
    			afileParts = path.replaceAll("\\\\\\\\", "/").replaceAll("\\\\","/").split("/"); 
    			fileParts = new ArrayList<String>(); 
    			if( afileParts.length < 1 ) {
    				// Nothing to simplify
    			} else {
    				// We need to simplify the path
    				for( int i = 0;i < afileParts.length;i++ ) {
    					if( afileParts[i].length() > 0 ) {
    						fileParts.add(afileParts[i]);
    					}
    				}
    				// A path of only ".." is kept as is so that it still points to the parent.
    				if( (fileParts.size() != 1) || (! fileParts.get(0).equalsIgnoreCase("..")) ) {
	    				// Each pass removes the first ".." and the part before it, then scans
	    				// again until no ".." remains.
	    				do {
	    					bChanged = false;
	    					for( int i = 0;i<fileParts.size();i++ ) {
	    						if( fileParts.get(i).equalsIgnoreCase("..") ) {
									fileParts.remove(i);
									i--;
									if(i >= 0) fileParts.remove(i);
									bChanged = true;
							       	break;
	    						}
	    					}
	    				} while (bChanged);
    				}
    			}
    			path = componentsJoinedByString(fileParts,"/");
    			// The result always starts with "/" or with "drive:/", even when no parts are
    			// left.
    			if( drives.length == 1 ) {
        			path = "/" + path;
    			} else {
        			path = drives[0] + ":/" + path;
    			}
    		}
    	}
    	return( path );
    }
    
	@Override
	public void startDocument() throws SAXException {
		if( myBrowse != null ) {
			myBrowse.clear();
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
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

    	if( localName.equalsIgnoreCase("element") ) {
			String szVal;
   	    	myParsedXMLDataSetForVLCBrowse = new ParsedXMLDataSetForVLCBrowse();
   	    	//<element type="file" size="20980" path="C:\Users\Public\Pictures\Sample Pictures/Jellyfish.jpg" 
   	    	//date="2010-08-30T02:58:00Z" name="Jellyfish.jpg" extension="jpg" />
    		szVal = atts.getValue("type");
    		if( szVal == null ) szVal = "";
    		myParsedXMLDataSetForVLCBrowse.setType(szVal);
    		szVal = atts.getValue("size");
    		if( szVal == null ) szVal = "";
    		myParsedXMLDataSetForVLCBrowse.setSize(szVal);
    		szVal = atts.getValue("date");
    		if( szVal == null ) szVal = "";
    		myParsedXMLDataSetForVLCBrowse.setDate(szVal);
    		szVal = atts.getValue("path");
    		if( szVal == null ) szVal = "";
    		// Both the normalized path and the raw attribute are kept, since the raw one may still
    		// be needed as sent.
    		myParsedXMLDataSetForVLCBrowse.setPath(GetNormalizedPath(szVal));
    		myParsedXMLDataSetForVLCBrowse.setOrigPath(szVal);
    		szVal = atts.getValue("name");
    		if( szVal == null ) szVal = "";
    		myParsedXMLDataSetForVLCBrowse.setName(szVal);
    		szVal = atts.getValue("extension");
    		if( szVal == null ) szVal = "";
    		myParsedXMLDataSetForVLCBrowse.setExtension(szVal);
    	} else{
			szField = localName;
    	}
	}
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if( localName.equalsIgnoreCase("element") ) {
			String szExt;
			int dotOffset;
	    	// When there is no extension attribute, a non-directory entry takes the text after the
	    	// last '.' in its normalized path as its extension.
	    	if( (myParsedXMLDataSetForVLCBrowse.getExtension().length() == 0) &&
	    		(! myParsedXMLDataSetForVLCBrowse.getType().equalsIgnoreCase("directory") ) && 
	    		(! myParsedXMLDataSetForVLCBrowse.getType().equalsIgnoreCase("dir") ) &&
	    		(myParsedXMLDataSetForVLCBrowse.getPath().length() > 1) ) {
	    		dotOffset = myParsedXMLDataSetForVLCBrowse.getPath().lastIndexOf(".");
	    		if( dotOffset != -1 ) { // deal with no file extension
	    			myParsedXMLDataSetForVLCBrowse.setExtension(myParsedXMLDataSetForVLCBrowse.getPath().substring(dotOffset+1));
	    		}
	    	}
			// Entries whose type and extension give "unknown" are dropped from the list.
			szExt = remote_browse.GetFileType(myParsedXMLDataSetForVLCBrowse.getType(), myParsedXMLDataSetForVLCBrowse.getExtension() );
	    	if( szExt.equalsIgnoreCase("unknown")) {
	    		// We don't recognize this, so ignore it...
	    	} else {
	    		myBrowse.add(myParsedXMLDataSetForVLCBrowse);
	    	}
	    	myParsedXMLDataSetForVLCBrowse = null;
		}
		// szField is only set by non-element tags, so endElement reads it before any such tag has
		// been seen.
		if( szField.length() > 0 )  szField = "";
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if( szField.length() > 0 ) {
		}
	}
}
