/*
 * Represents one alias entry made of a user, an address and an interface, any of which may be
 * null, and renders it as localized text. The message patterns start from built-in defaults and
 * are replaced with bundle strings when the class loads, so toString uses localized text where it
 * exists. Ordering is delegated to PolicySorter.compareAliasMembers, while equality requires all
 * three fields to be set and equal.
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
	static Logger	logger = Logger.getLogger(AliasTripletMember.class);
	static final String	resourceFile = "com.oblato.vpm.data.Resource";
	static ResourceBundle	res = null;
	private static String	userMsg = "";
	private static String	adressMsg = "";
	private static String	ifaceMsg = "";

	static {
		// Defaults are set before the bundle is loaded, so a failure in getBundle or
		// initLocalization is only logged and the patterns stay usable.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t){
			logger.error(t.getMessage(), t);
		}
	}

	private static void resourceDefaults(){
		userMsg = "User: {0} , ";
		adressMsg = "Address: {0} , ";
		ifaceMsg = "Interface: {0}";
	}

	/**
	 * Each key replaces its default only when the lookup returns non-null, so a bundle missing one
	 * key keeps that key's default.
	 */
	private static void initLocalization(){
		try {
			String tmp = null;

			tmp = LocalizeUtils.getResStr(res, "AliasTripletMember.msg.userMsg");
			if (tmp != null) userMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "AliasTripletMember.msg.adressMsg");
			if (tmp != null) adressMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "AliasTripletMember.msg.ifaceMsg");
			if (tmp != null) ifaceMsg = tmp;

		} catch (Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}


	public AliasTripletMember(){

	}
	public AliasTripletMember(String user, String addr, String iface){
		this.user = user;
		this.address = addr;
		this.iface = iface;
	}

	private String user = null;
	private String address = null;
	private String iface = null;

	/**
	 * Each non-null field adds its pattern, filled by MessageFormat from one reused parameter
	 * array; null fields are left out. With the default patterns, user u1, a null address and
	 * iface eth0 give "User: u1 , Interface: eth0". If all three fields are null, the result is an
	 * empty string.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		Object[] msgParam = {this.user};
		if (this.user != null) {
			sb.append( MessageFormat.format(userMsg, msgParam) );
		}
		msgParam[0] = this.address;
		if (this.address != null) {
			sb.append( MessageFormat.format(adressMsg, msgParam) );
		}
		msgParam[0] = this.iface;
		if (this.iface != null) {
			sb.append( MessageFormat.format(ifaceMsg, msgParam) );
		}
		return sb.toString();
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIface(String iface) {
		this.iface = iface;
	}

	public String getUser() {
		return this.user;
	}

	public String getAddress() {
		return this.address;
	}

	public String getIface() {
		return this.iface;
	}

        /**
         * Returns 0 when either argument is not an AliasTripletMember, including null, so such
         * values compare as equal to anything.
         */
        public int compare(Object obj1, Object obj2)
        {
          int result = 0;

          if((obj1 instanceof AliasTripletMember) && (obj2 instanceof AliasTripletMember))
          {
            AliasTripletMember member1 = (AliasTripletMember)obj1;
            AliasTripletMember member2 = (AliasTripletMember)obj2;

              return PolicySorter.compareAliasMembers(member1, member2);
          }

          return result;
        }

        /**
         * The class implements only Comparator, so this is a plain method and not a Comparable
         * override. It compares this object with the argument through compare.
         */
        public int compareTo(Object object)
        {
          return this.compare(this,object);
        }
        
        /**
         * Returns false whenever any of the six field values is null, so a member with a missing
         * field does not equal even a copy of itself. Otherwise all three strings must match
         * exactly.
         */
        public boolean equals(Object obj)
        {
          boolean result = false;

          if(obj instanceof AliasTripletMember)
          {
              AliasTripletMember o = (AliasTripletMember) obj;
              if ( o.getAddress() != null
                      && o.getUser() != null
                      && o.getIface() != null
                      && this.getAddress() != null
                      && this.getUser() != null
                      && this.getIface() != null
                      && o.getAddress().equals(this.getAddress())
                      && o.getUser().equals(this.getUser())
                      && o.getIface().equals(this.getIface())) {
                  result = true;
              }
          }
          return result;
        }

        /**
         * Combines the same three fields that equals uses, with the multipliers 17 and 31 and 0
         * for null, so members that are equal get the same hash.
         */
        public int hashCode()
        {
          int result = 17;
          result = 31 * result + (address == null ? 0 : address.hashCode());
          result = 31 * result + (user == null ? 0 : user.hashCode());
          result = 31 * result + (iface == null ? 0 : iface.hashCode());
          return result;
        }

        /**
         * Copies the three string references into a new member; strings are immutable, so the copy
         * shares no state that can change.
         */
        public Object clone(){
            AliasTripletMember anotherMem = new AliasTripletMember();
            anotherMem.setUser(this.getUser());
            anotherMem.setAddress(this.getAddress());
            anotherMem.setIface(this.getIface());
            return anotherMem;
        }
}
