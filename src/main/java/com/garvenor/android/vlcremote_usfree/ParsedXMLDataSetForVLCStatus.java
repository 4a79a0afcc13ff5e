/*
 * Mutable snapshot of player status as strings: state, volume, length, time, position, fullscreen,
 * random, loop, repeat and filename. Only the filename setter applies Uri.decode, turning
 * percent-escapes into plain text. The others keep the raw text received and stay null until set.
 * toString returns the decoded filename, so a status with no filename yields null.
 */
package com.garvenor.android.vlcremote_usfree;

import android.net.Uri;

public class ParsedXMLDataSetForVLCStatus {

	private String State = null;
	private String Volume = null;
	private String Length = null;
	private String Time = null;
	private String Position = null;
	private String Fullscreen = null;
	private String Random = null;
	private String Loop = null;
	private String Repeat = null;
	private String Filename = null;

	public String getState() {
		return State;
	}

	public void setState(String val) {
		State = val;
	}
	
	public String getVolume() {
		return Volume;
	}

	public void setVolume(String val) {
		Volume = val;
	}
	
	public String getLength() {
		return Length;
	}

	public void setLength(String val) {
		Length = val;
	}
	
	public String getTime() {
		return Time;
	}

	public void setTime(String val) {
		Time = val;
	}
	
	public String getPosition() {
		return Position;
	}

	public void setPosition(String val) {
		Position = val;
	}
	
	public String getFullscreen() {
		return Fullscreen;
	}

	public void setFullscreen(String val) {
		Fullscreen = val;
	}
	
	public String getRandom() {
		return Random;
	}

	public void setRandom(String val) {
		Random = val;
	}
	
	public String getLoop() {
		return Loop;
	}

	public void setLoop(String val) {
		Loop = val;
	}
	
	public String getRepeat() {
		return Repeat;
	}

	public void setRepeat(String val) {
		Repeat = val;
	}
	
	public String getFilename() {
		return Filename;
	}

	public void setFilename(String val) {
		Filename = Uri.decode(val);
	}
	
	public String toString() {
		return Filename;
	}
}
