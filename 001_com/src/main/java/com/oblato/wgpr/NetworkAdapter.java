/*
 * Holds the settings of one network adapter: its index, interface name, description, MAC address
 * and any number of IP addresses. NetworkAdapterConfiguration fills these fields one parsed line
 * at a time, and callers read them back through the getters.
 */
package com.oblato.wgpr;

import java.util.Vector;

/**
 * <p><code>NetworkAdapter</code> is a class that exposes network adapater settings. This information can be helpful when debugging setup or driver issues.</p>
 *
 */
public class NetworkAdapter {
	/**
	 * Created in the constructor, so it is never null, but it starts empty.
	 */
	private Vector<String> ipAddressList;
	private String interfaceName;
	private String description;
	private String macAddress;
	private int index;
	
    /**
     * Set the IP address.
     * 
     * @param ipAddress
     */
	public void setIPAddress(String ipAddress) { 
		// Replaces every address added so far with just this one.
		ipAddressList.clear();
		ipAddressList.add(ipAddress);
	}

    /**
     * Add an IP address input.
     * 
     * @param ipAddress
     */
	public void addIPAddress(String ipAddress) { 
		// Keeps the order of insertion and allows duplicates, so the first address added is the
		// one getIPAddress returns.
		ipAddressList.add(ipAddress);
	}
	
    /**
     * Set an index to indentify the adapter.
     * 
     * @param index
     */
	public void setIndex(int index) { this.index = index; }

    /**
     * Return the index for this adapter.
     *  
     * @return index
     */
	public int getIndex() { return this.index; }
	
    /**
     * @param interfaceName
     */
	public void setInterfaceName(String interfaceName) { this.interfaceName = interfaceName; }

    /**
     * @param description
     */
	public void setDescription(String description) {this.description=description;}

    /**
     * Get the first IP address for this adapter
     *
     * @return ipAddress
     */
	public String getIPAddress() { return(ipAddressList.get(0)); }

 	/**
 	 * Returns the list field itself, so changes made by a caller change this adapter.
 	 */
 	public Vector<String> getIPAddresses() { return(ipAddressList);}

 	/**
     * Set the MAC (hardware) address for this adapter
     * 
     * @param macAddres
     */
    public void setMacAddress(String macAddres) { this.macAddress = macAddres; }

    /**
     * Get the MAC (hardware) address for this adapter
     *   
     * @return macAddress
     */
	public String getMacAddress() { return(macAddress); }

    /**
     * Get the interface name
     * 
     * @return interfaceName
     */
	public String getInterfaceName() { return(interfaceName); }

    /**
     * Get the description of this adapter.
     *  
     * @return description
     */
	public String getDescription() { return(description); }
	

    /**
     * Constructor
     */
	public NetworkAdapter() {
		// With no address added, getIPAddress throws because Vector.get(0) is called on an empty
		// list.
		ipAddressList=new Vector<String>();
	}	
}
