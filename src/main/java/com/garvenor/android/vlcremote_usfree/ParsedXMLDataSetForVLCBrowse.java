/*
 * Mutable record for one browse entry: type, size, date, path, original path, name and extension.
 * Each is kept as the raw string given, without decoding, and stays null until set. toString
 * returns Name alone, so an entry with no name set yields null.
 */
package com.garvenor.android.vlcremote_usfree;

public class ParsedXMLDataSetForVLCBrowse {
	
	private String Type = null;
	private String Size = null;
	private String Date = null;
	private String Path = null;
	private String OrigPath = null;
	private String Name = null;
	private String Extension = null;
	
	public String getType() {
		return Type;
	}
	public void setType(String val) {
		Type = val;
	}
	public String getSize() {
		return Size;
	}
	public void setSize(String val) {
		Size = val;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String val) {
		Date = val;
	}
	public String getPath() {
		return Path;
	}
	public void setPath(String val) {
		Path = val;
	}
	public String getOrigPath() {
		return OrigPath;
	}
	public void setOrigPath(String val) {
		OrigPath = val;
	}
	public String getName() {
		return Name;
	}
	public void setName(String val) {
		Name = val;
	}
	public String getExtension() {
		return Extension;
	}
	public void setExtension(String val) {
		Extension = val;
	}	
	
	public String toString(){ 
		return Name;
	}
}
