package com.oblato.vpm.data.proxyhelper;

import com.oblato.vpm.data.ProxyHelperObj;

import org.apache.log4j.Logger;

/**
 * Object class representing quarantine proxy helper object data.
 */
public class QuarantinePHelperObj extends ProxyHelperObj  {
	static Logger logger = Logger.getLogger (QuarantinePHelperObj.class);

	static public final String TYPE = "Quarantine";
	static public final String DEFAULT_OBJECT_NAME = "QuarantineHelper";

	static public final int DEFAULT_PORT = 4120;

	private String ipAddress = "";
	private int port = DEFAULT_PORT;

	/**
	 * Constructor 
	 * @param name
	 * @param descr
	 * @param predefined
	 */
	public QuarantinePHelperObj (String name, String descr, boolean predefined) {
		super (name, descr, predefined);
	}

	/**
	 * Constructor 
	 * @param name
	 */
	public QuarantinePHelperObj (String name) {
		this (name, "", false);
	}

	/**
	 * Gets the type of object.
	 * @return proxy helper object type
	 */
	public String getType () {
		return TYPE;
	}

	/**
	 * Indicates whether or not this object contains enough config information to be used
	 * @return <tt>true</tt> if configured
	 */
	public boolean isConfigured () {
		if (ipAddress == null) {
			return false;
		}
		if (ipAddress.equals ("")) {
			return false;
		}
		if (ipAddress.equals ("0.0.0.0")) {
			return false;
		}
		return true;
	}

	/**
	 * @return Returns the IP Address.
	 */
	public String getIpAddress () {
		return this.ipAddress;
	}

	/**
	 * @param address The IP Address to set.
	 */
	public void setIpAddress (String address) {
		if (address == null) {
			address = "";
		}
		this.ipAddress = address.trim ();
	}

	/**
	 * @return Returns the quarantine port.
	 */
	public int getPort () {
		return this.port;
	}

	/**
	 * @param port The quarantine port to set.
	 */
	public void setPort (int port) {
		this.port = port;
	}

	/**
	 * Copies the contents of this object's data into the given object.
	 */
	public void copyContentTo (QuarantinePHelperObj obj) {
		if (obj == null) {
			return;
		}
		// Base-class fields are copied before the address and port.
		super.copyContentTo (obj);
		obj.setIpAddress (getIpAddress ());
		obj.setPort (getPort ());
	}

	/**
	 * Provides a copy of this object.
	 * The constructor is the same and properties are set accordingly.
	 */
	@Override
	public Object clone () {
		QuarantinePHelperObj obj = new QuarantinePHelperObj (getName (), getDescr (), isPredefined ());
		obj.setProperty (getProperty ());
		obj.setTypeAttribute (getTypeAttribute ());
		obj.setReferenced (isReferenced ());
		obj.setIpAddress (getIpAddress ());
		obj.setPort (getPort ());
		return obj;
	}
}
