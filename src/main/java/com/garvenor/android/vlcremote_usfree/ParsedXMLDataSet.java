/*
 * Mutable holder for values read from an XML reply: a query result, ip, local ip, local name,
 * passcode and a checked value, all strings that stay null until set. toString shows only the ip
 * value after a fixed prefix, so anything that renders the object as text shows that value.
 */
package com.garvenor.android.vlcremote_usfree;

public class ParsedXMLDataSet {

	private String queryResult = null;
	private String ip = null;
	private String local_ip = null;
	private String local_name = null;
	private String passcode = null;
	private String checked = null;

	public void setQueryResult(String val) {
		queryResult = val;
	}

	public String getQueryResult() {
		return queryResult;
	}

	public String getIP() {
		return ip;
	}

	public void setIP(String val) {
		ip = val;
	}

	public String getLocalIP() {
		return local_ip;
	}

	public void setLocalIP(String val) {
		local_ip = val;
	}

	public String getLocalName() {
		return local_name;
	}

	public void setLocalName(String val) {
		local_name = val;
	}

	public String getPasscode() {
		return passcode;
	}

	public void setPasscode(String val) {
		passcode = val;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String val) {
		checked = val;
	}

	public String toString() {
		return "Module: " + ip;
	}
}
