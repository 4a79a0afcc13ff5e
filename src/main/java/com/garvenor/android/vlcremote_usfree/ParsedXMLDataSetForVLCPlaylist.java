/*
 * Mutable record for one playlist entry, holding title, artist, genre, album, track, date, id,
 * filename, current and duration as strings. The setters for duration, current, title and filename
 * pass the value through Uri.decode, turning percent-escapes into plain text. The other six fields
 * are stored as given. Entries are compared by id alone.
 */
package com.garvenor.android.vlcremote_usfree;

import android.net.Uri;

public class ParsedXMLDataSetForVLCPlaylist {

	private String Title = null;
	private String Artist = null;
	private String Genre = null;
	private String Album = null;
	private String Track = null;
	private String Date = null;
	private String Id = null;
	private String Filename = null;
	private String Current = null;
	private String Duration = null;
	
	public String getDuration() {
		return Duration;
	}
	public void setDuration(String val) {
		Duration = Uri.decode(val);
	}
	
	public String getCurrent() {
		return Current;
	}
	public void setCurrent(String val) {
		Current = Uri.decode(val);
	}
	
	public String getTitle() {
		return Title;
	}
	public void setTitle(String val) {
		Title = Uri.decode(val);
	}
	
	public String getArtist() {
		return Artist;
	}
	public void setArtist(String val) {
		Artist = val;
	}
	
	public String getGenre() {
		return Genre;
	}
	public void setGenre(String val) {
		Genre = val;
	}
	
	public String getAlbum() {
		return Album;
	}
	public void setAlbum(String val) {
		Album = val;
	}
	
	public String getTrack() {
		return Track;
	}
	public void setTrack(String val) {
		Track = val;
	}
	
	public String getDate() {
		return Date;
	}
	public void setDate(String val) {
		Date = val;
	}
	
	public String getId() {
		return Id;
	}
	public void setId(String val) {
		Id = val;
	}
	
	public String getFilename() {
		return Filename;
	}
	public void setFilename(String val) {
		Filename = Uri.decode(val);
	}

	/**
	 * Copies only Id; every other field of this object is left as it was.
	 */
	public void Copy(ParsedXMLDataSetForVLCPlaylist val) {
		Id = val.getId();
	}
	
	/**
	 * Compares ids ignoring case. Id must be set on this object or the call throws
	 * NullPointerException, while a null id on the argument just gives false.
	 */
	public boolean shave(ParsedXMLDataSetForVLCPlaylist existingPlaylist) {
		return Id.equalsIgnoreCase(existingPlaylist.getId());
	}
	
	public String toString(){ 
		return Filename;
	}	
}
