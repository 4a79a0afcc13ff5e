package com.garvenor.android.vlcremote_us.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a single computer in the list.
 */
@SuppressWarnings({"WeakerAccess", "BooleanMethodIsAlwaysInverted"})
public class ComputerEntry implements Serializable{
    private static final String JSON_ADDRESS = "address";
    private static final String JSON_LOGIN = "login";
    private static final String JSON_NAME = "name";
    private static final String JSON_PASSWORD = "password";
    private static final String JSON_ISV3 = "isv3";
    private static final String JSON_NETWORKS = "networks";

    static private final String DEFAULT_LOGIN = "";
    static public final String DEFAULT_PASSWORD = "vlcremote";

    public String name;
    public String address;
    private String login;
    private String password;
    private ArrayList<String> networks;
	public ArrayList<String> mNetworks = new ArrayList<>();
	private boolean hsIdentified; // computer was seen with an 'hs-' service
	private boolean nameIsTrusted; // computer was named via the 'identity' service: never replace this name

	public String getRemoteId(){
		return name + "/" + address;
	}

    public ComputerEntry(String initName, String initAddress) {
        this.name = initName;
        this.address = initAddress;
        this.login = DEFAULT_LOGIN;
        this.password = DEFAULT_PASSWORD;
    }

    public ComputerEntry(String initName, String[] networks){
        this.name = initName;
        this.networks = new ArrayList<>();
        Collections.addAll(this.networks, networks);
        this.login = DEFAULT_LOGIN;
        this.password = DEFAULT_PASSWORD;
    }

    // Missing fields default to "" and isv3 defaults to false. Network entries that are not
    // strings throw ClassCastException.
    public ComputerEntry(JSONObject json) throws JSONException {
        this.name = json.optString(JSON_NAME, "");
        this.login = json.optString(JSON_LOGIN, "");
        this.password = json.optString(JSON_PASSWORD, "");
        isV3 = json.optBoolean(JSON_ISV3, false);
        if(json.has(JSON_NETWORKS)){
            JSONArray nets = json.getJSONArray(JSON_NETWORKS);
            networks = new ArrayList<>();
            for(int i = 0; i < nets.length(); i++){
                networks.add((String) nets.get(i));
            }
            this.address = "";
        }
        // Always replaces the empty address set in the networks branch above.
        this.address = json.optString(JSON_ADDRESS, "");
    }

    // Creates an empty list the first time it is needed, so callers never get null.
    public ArrayList<String> getNetworks(){
        if(networks == null){
            networks = new ArrayList<>();
        }
        return networks;
    }

	public String getAddress() {
		return this.address;
	}

	public String getLogin() {
		return this.login;
	}

	public String getName() {
		return this.name;
	}

	public String getPassword() {
		return this.password;
	}

	public void setAddress(String anAddress) {
		this.address = anAddress;
	}

	public void setLogin(String aLogin) {
		this.login = aLogin;
	}

	public void setName(String aName) {
		this.name = aName;
	}

	public void setPassword(String aPassword) {
		this.password = aPassword;
	}

	// Overloads equals rather than overriding it, so collections do not use it. Names match
	// without regard to case. If only one side has networks, the result is false.
	public boolean equals(ComputerEntry another){
		// handle the safer properties, carry them from one candidate to the next
		if (name.equalsIgnoreCase(another.name)) {
			if (networks == null && another.networks == null) {
				return address.equals(another.address);
			}
			if (networks != null && another.networks != null) {
				if (networks.size() != another.networks.size()) {
					// carry missing networks over to the other entry
					if (networks.size() > another.networks.size()) {
						for (String netb : networks) {
							if(!another.networks.contains(netb)){
								another.networks.add(netb);
							}
						}
						return true;
					} else {
						for (String neta : networks) {
							if (!another.networks.contains(neta)) return false;
						}
						return true;
					}
				}
				for (String neta : networks) {
					if (!another.networks.contains(neta)) return false;
				}
				return true;
			}
		}
		return false;
	}

	// URIs marked as in flight. Duplicates are allowed, and removeSemaphore clears every copy.
	private final ArrayList<String> requestSemaphores = new ArrayList<>();

	public synchronized void addSemaphore(String uri){
		requestSemaphores.add(uri);
	}

	public synchronized Boolean semaphoreSet(String uri){
		return requestSemaphores.contains(uri);
	}

	public synchronized void removeSemaphore(String uri){
		requestSemaphores.removeAll(Collections.singleton(uri));
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(JSON_NAME, this.getName());
		json.put(JSON_ADDRESS, this.getAddress());
		json.put(JSON_LOGIN, this.getLogin());
		json.put(JSON_PASSWORD, this.getPassword());
		json.put(JSON_ISV3, isV3);
		// The networks key is left out when the list was never created, and reading it back gives
		// a null list.
		if(this.networks != null){
			json.put(JSON_NETWORKS, new JSONArray(this.networks));
		}
		return json;
	}

    public static boolean looksHexadecimal(String someString){
        if (someString == null) return false;
        if (someString.length() == 0) return false;
        return someString.replaceAll("(?i)[0-9a-f]+","").length() == 0;
    }

	public static boolean looksLikeIp(String someNetwork){
		if (someNetwork == null) return false;
		if (someNetwork.length() < 7) return false;
		String[] ip = someNetwork.split("\\.");
		if (ip.length != 4) {
			return false;
		}
		return someNetwork.replaceAll("[0-9]+(?:\\.[0-9]+){3}(:[0-9]+)?", "").length() == 0;
	}

	public static boolean looksNumeric(String someNetwork){
		if (someNetwork == null) return false;
		if (someNetwork.length() == 0) return false;
		// at least half of the characters are digits
		return (1 - someNetwork.replaceAll("[0-9]+","").length()/((float) (someNetwork.length()))) >= 0.5;
	}

	public static String improvedName(String someName){
		if (someName == null) return null;
		// Keeps the text before the first "[" when it is longer than 2 characters, so "Den [x]"
		// becomes "Den ". A shorter prefix keeps the full name.
		String[] splitName = someName.split("\\[");
		if ((splitName.length > 0) && (splitName[0].length() > 2)){
			return splitName[0];
		}
		return someName;
	}

	private int nameScore(String someName){
		int theScore = someName.length();
		// Names shorter than five characters score their length (0-4). From five on, the score is
		// 50 minus the length, so "Study" scores 45 and longer names score less.
		if (theScore >= 5) {theScore = 50 - theScore;} //bad if too short, trim if too long
		if (looksLikeIp(someName)){
			theScore -= 1000;
		}
		else if (looksNumeric(someName)){
			theScore -= 2000;
		}
		else if (looksHexadecimal(someName)){
			theScore -= 3000;
		}
		return theScore;
	}

	public boolean updateNameIfBetter(String someName, Boolean isHS) {
		if (nameIsTrusted) return false; //trusted name may not be updated
		String bestName = improvedName(someName);
		if (this.name.equals(bestName)) return false;
		if (bestName.length() == 0) return false;
		// A name that is missing or empty is always replaced by any non-empty candidate, before
		// scoring is done.
		if (this.name == null || this.name.length() == 0) {
			this.name = bestName;
			return true;
		}
		if (isHS){ // we're dealing with a computer with the HS identify service
			nameIsTrusted = true; // don't change, users expect HS computers to have this name
			this.name = bestName;
			return true;
		}
		int nameScore = nameScore(this.name);
		if( nameScore >= nameScore(bestName)) return false;
		this.name = bestName;
		return true;
	}

	/**
	 * Replace name if potentially better, add missing networks.
	 *
	 * @param anotherEntry - the entry being merged into this one
	 * @return - true if the name of this computer was updated
	 */
	public Boolean updateWithComputer(ComputerEntry anotherEntry){
		String bestName = anotherEntry.name;
		Boolean nameUpdated = updateNameIfBetter(bestName, anotherEntry.hsIdentified);

        /* copy anotherEntry.networks into this.networks if this.networks !contains */
        for(String netB : anotherEntry.getNetworks()){
            if (!this.getNetworks().contains(netB)) {
                this.getNetworks().add(netB);
            }
        }
		return nameUpdated;
	}
	/**
	 * Checks if we can replace names and add in the network and has home computer status
	 *
	 * @param anotherEntry - the service being updated with new information
	 * @param serviceName  - the service name (to find which identity service is used)
	 * @return - true if this computer was newly confirmed as having the 'hs' service or its name was updated
	*/
	public Boolean updateWithService(ComputerEntry anotherEntry, String serviceName){
        // The first "hs-" sighting reports true; any later sighting reports false but keeps the
        // flag set.
        Boolean isHomeComputer = serviceName.startsWith("hs-");
        if(isHomeComputer) {   // found in one of our web servers?
            isHomeComputer = !hsIdentified;
            hsIdentified = true;
        }
        Boolean identityComputer = serviceName.startsWith("_hs-");
		// Only "_hs-" identity services mark the name as trusted. Plain "hs-" services go through
		// the normal scoring.
		isHomeComputer |= updateNameIfBetter(anotherEntry.name, identityComputer); // identity service provides name for real Home Server

        // we need to copy it anyway in case this was another interface on same pc
		/* copy other.networks into this.networks if other.networks !contains */
        for(String netB : anotherEntry.getNetworks()) {
            if (!this.getNetworks().contains(netB)) this.getNetworks().add(netB);
        }
		return isHomeComputer;
	}

	/** returns a url for the best address data available:
	 * >if saved, the host is address or networks.get[0],
	 * >for new in range discovered entries it's kept in 'address'
	 * >It's possible to have an entry without an address
	 * @return the url to access
	 */
	public String baseAddress(){
	    // Falls back to the first network and stores it in address, so later calls return the same
	    // host.
	    if (address == null || address.length() == 0){
	        if (networks != null && networks.size() > 0){
	            address = networks.get(0);
            }
        }
	    if (address == null) address = "";
		// An address with a colon is taken to already carry a port. Otherwise the default port
		// 8080 is added.
		if (address.contains(":")){ // just add the url
			return String.format("http://%s/", address);
		}
		else { // add port and url
			return String.format("http://%s:8080/", address);
		}
	}

    @Override
    public String toString() {
        return "["+ name +"] on "+ address;
    }

    public boolean isV3;
}
