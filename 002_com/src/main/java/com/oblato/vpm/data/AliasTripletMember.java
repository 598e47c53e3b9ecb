/*
 * Holds one user, address, interface and device combination, renders it as text from localized
 * templates, and compares it field by field. The templates start as built-in defaults and are then
 * overridden, key by key, from the resource bundle while the class loads. Ordering goes to
 * PolicySorter.compareAliasMembers, while equals and hashCode look at the four field values
 * directly.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.PolicySorter;

import java.text.MessageFormat;
import java.util.Comparator;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AliasTripletMember implements Comparator, Cloneable {
	
	static Logger logger = Logger.getLogger(AliasTripletMember.class);
	final static String resourceFile = "com.oblato.vpm.data.Resource";
	static ResourceBundle res = null;
	/**
	 * MessageFormat templates used by toString, where {0} is filled with the matching field value.
	 */
	private static String userMsg = "";
	private static String adressMsg = "";
	private static String ifaceMsg = "";
	private static String deviceMsg = "";

	static {
		// The defaults are set before the bundle is loaded, so if loading or a lookup throws, the
		// templates still hold usable text; the error is logged and class loading continues.
		try {			
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();		
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private static void resourceDefaults() {
		userMsg = "User: {0} , ";
		adressMsg = "Address: {0} , ";
		ifaceMsg = "Interface: {0}";
		deviceMsg = "Device: {0}";
	}
	
	/**
	 * Each key is applied on its own, so a failure partway through leaves the earlier templates
	 * localized and the later ones at their defaults.
	 */
	private static void initLocalization() {
		try {									
			String str;
			
			str = LocalizeUtils.getResStr(res, "AliasTripletMember.msg.userMsg");
			if (str != null) {
				userMsg = str;
			}
				
			str = LocalizeUtils.getResStr(res, "AliasTripletMember.msg.adressMsg");
			if (str != null) {
				adressMsg = str;
			}
			
			str = LocalizeUtils.getResStr(res, "AliasTripletMember.msg.ifaceMsg");
			if (str != null) {
				ifaceMsg = str;
			}
			
			str = LocalizeUtils.getResStr(res, "AliasTripletMember.msg.deviceMsg");
			if (str != null) {
				deviceMsg = str;
			}			
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	private String user = null;
	private String address = null;
	private String iface = null;
	private String device = null;
	
	public AliasTripletMember() {
	}
	
	public AliasTripletMember(String user, String address, String iface, String device) {
		this.user = user;
		this.address = address;
		this.iface = iface;
		this.device = device;
	}
	
	public AliasTripletMember(String user, String address, String iface) {
		this(user, address, iface, null);
	}
	
	/**
	 * Appends only the non-null fields, in the order user, address, device, interface; with the
	 * default templates, user "bob" and iface "eth0" give "User: bob , Interface: eth0", and a
	 * member with every field null gives an empty string.
	 */
	public String toString() {
		
		StringBuffer sb = new StringBuffer();
		
		Object[] args = { user };
		if (user != null) {
			sb.append(MessageFormat.format(userMsg, args));
		}
		
		args = new Object[] {address};
		if (address != null) {
			sb.append(MessageFormat.format(adressMsg, args));
		}
		
		args = new Object[] {device};
		if (device != null) {
			sb.append(MessageFormat.format(deviceMsg, args));
		}
		
		args = new Object[] {iface};
		if (iface != null) {
			sb.append(MessageFormat.format(ifaceMsg, args));
		}
		
		return sb.toString();
	}	

	public void setUser(java.lang.String newUser) {
		user = newUser;
	}
	
	public void setAddress(java.lang.String newAddress) {
		address = newAddress;
	}
	
	public void setIface(java.lang.String newIface) {
		iface = newIface;
	}
	
	public java.lang.String getUser() {
		return this.user;
	}
	
	public java.lang.String getAddress() {
		return this.address;
	}
	
	public java.lang.String getIface() {
		return this.iface;
	}
	
	public java.lang.String getDevice() {
		return this.device;
	}
	
	public void setDevice(java.lang.String newDevice) {
		this.device = newDevice;
	}	
	
	/**
	 ** This compare method will compare first and second based on their contents so, if we have two 
	 ** similar AliasTripletMember objects we will consider them as equals.
	 **/
	public int compare(Object first, Object second) {
		// If either argument is not an AliasTripletMember, including null, the result is 0 (equal)
		// rather than an exception.
		int result = 0;
		if(first instanceof AliasTripletMember && second instanceof AliasTripletMember) {
			result = PolicySorter.compareAliasMembers((AliasTripletMember)first, (AliasTripletMember)second);
		}
		return result;
	}
	
	/**
	 ** Compares this member with another one using compare().
	 **/
	public int compareTo(Object anotherAliasTriplet) 
	{
		// Passes this as the first argument, so the sign of the result is read from this member's
		// side.
		return this.compare(this,anotherAliasTriplet);
	}

	public boolean equals(Object object) {
		boolean result = false;
		if (object instanceof AliasTripletMember) {
			AliasTripletMember aliasMember = (AliasTripletMember) object;
			// All four fields must match, and two nulls count as a match; hashCode uses the same
			// four fields, so equal members hash alike.
			result = equalObject(aliasMember.getAddress(), this.getAddress()) 
				&& equalObject(aliasMember.getUser(), this.getUser()) 
				&& equalObject(aliasMember.getIface(), this.getIface()) 
				&& equalObject(aliasMember.getDevice(), this.getDevice());				
		}
		return result;
	}
	
	public int hashCode() {
		// Combines the fields with 17 and 31 in the same order as equals, and a null field adds 0,
		// so a member whose fields are all null hashes to 17*31^4 = 15699857.
		int result = 17;
		result = 31 * result + (address == null ? 0 : address.hashCode());
		result = 31 * result + (user == null ? 0 : user.hashCode());
		result = 31 * result + (iface == null ? 0 : iface.hashCode());
		result = 31 * result + (device == null ? 0 : device.hashCode());
		return result;
	}
	
	/**
	 * Null-safe equality: true when both are null, false when only one is, otherwise the result of
	 * obj1.equals(obj2).
	 */
	private boolean equalObject(Object obj1, Object obj2) {
		boolean result = false;
		if (obj1 == null && obj2 == null) {
			result = true;
		} else if (obj1 != null && obj2 != null) {
			return obj1.equals(obj2);
		}
		return result;
	}
	
	public Object clone()
	{
		// Builds the copy through the setters rather than super.clone(); the fields are immutable
		// Strings, so sharing them still gives an independent copy.
		AliasTripletMember copy = new AliasTripletMember();
		copy.setUser(this.getUser());
		copy.setAddress(this.getAddress());
		copy.setIface(this.getIface());
		copy.setDevice(this.getDevice());
		
		return copy;
	}
}
