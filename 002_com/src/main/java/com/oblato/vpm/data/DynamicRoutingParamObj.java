package com.oblato.vpm.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * APIs for a dynamic routing object.
 *
 */
public class DynamicRoutingParamObj implements Cloneable {

	static Logger logger=Logger.getLogger(DynamicRoutingParamObj.class);

	/**
	 * Whether the dynamic routing is enabled
	 */
	private boolean enabled=false;

	/**
	 * A set of routing pyrotocols
	 */
	private ArrayList protocols=new ArrayList();



	/**
	 * Get whether the dynamic routing is enabled
	 *
	 * @return true for enabled, false for disabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Set whether the dynamic routing is enabled
	 *
	 * @param aFlag
	 */
	public void setEnabled(boolean aFlag) {
		enabled = aFlag;
	}

	/**
	 * Remove all dynamic routing protocols.
	 */
	public void clearProtocols() {
		// The list is replaced rather than emptied, so arrays already returned by getProtocols
		// keep their entries. A target that received this list through copyContentTo also keeps
		// the old entries.
		protocols=new ArrayList();
	}

	/**
	 * Get all dynamic routing protocols.
	 *
	 * @return Dynamic routing protocol array
	 */
	public RoutingProtocol[] getProtocols() {
		// Returns a snapshot array, so resizing it does not change this object. The
		// RoutingProtocol elements are the same instances, though, and editing one edits the
		// stored protocol.
		synchronized(protocols) {
			return (RoutingProtocol[])protocols.toArray(new RoutingProtocol[0]);
		}
	}

	/**
	 * Add a dynamic routing protocol.
	 *
	 * @param aProtocol The dynamci routing protocol to be added
	 * @return true for success, false for failure
	 */
	public boolean addProtocol(RoutingProtocol aProtocol) {
		if ( aProtocol==null )
			return false;

		synchronized(protocols) {
			return protocols.add(aProtocol);
		}
	}

	/**
	 * Remove a dynamic routing protocol
	 *
	 * @param aProtocol The dynamic routing protocol to be removed
	 * @return true if removed, false if not found
	 */
	public boolean removeProtocol(RoutingProtocol aProtocol) {
		if ( aProtocol==null )
			return false;

		synchronized(protocols) {
			// ArrayList.remove uses RoutingProtocol.equals, which compares type only. So the first
			// entry with the same type is removed even if its lines and enabled flag differ.
			return protocols.remove(aProtocol);
		}
	}

	public void copyContentTo(DynamicRoutingParamObj anObj) {
		anObj.setEnabled(isEnabled());
		// The target receives this same list object, not a copy. Adding or removing protocols
		// through either object changes both until one of them calls clearProtocols.
		anObj.protocols=protocols;
	}

	// clone
	public Object clone() {
		DynamicRoutingParamObj obj=new DynamicRoutingParamObj();
		obj.setEnabled(isEnabled());

		obj.protocols=new ArrayList();
		// Each protocol is cloned as well, so editing the copy's config lines leaves this object
		// untouched.
		for (Iterator ix=protocols.iterator(); ix.hasNext();) {
			RoutingProtocol protocol=(RoutingProtocol)ix.next();
			obj.protocols.add((RoutingProtocol)protocol.clone());
		}

		return obj;
	}


	/**
	 * A single dynamic routing protocol with its configuration lines.
	 */
	public static class RoutingProtocol implements Cloneable{

		/**
		 * Routing protocol type
		 */
		private String type="";

		/**
		 * Whether the protocol is enabled
		 */
		private boolean enabled=false;

		/**
		 * The configuration statements of the routing protocol
		 */
		private ArrayList configLines=new ArrayList();


		/**
		 * Default constructor
		 */
		public RoutingProtocol() {}


		/**
		 * Get the type of the routing protocol
		 *
		 * @return Type of the protocol
		 */
		public String getType() {
			return type;
		}

		/**
		 * Set the type of the routing protocol
		 *
		 * @param aType The type of the protocol
		 */
		public void setType(String aType) {
			type = aType;
		}

		/**
		 * Get whether the routing protocol is enabled
		 *
		 * @return true for enabled, false for disabled
		 */
		public boolean isEnabled() {
			return enabled;
		}

		/**
		 * Set whether the routing protocol is enabled
		 *
		 * @param aFlag true for enabled, false for disabled
		 */
		public void setEnabled(boolean aFlag) {
			enabled = aFlag;
		}

		/**
		 * Remove all configuration statements of the routing protocol
		 */
		public void clearConfigLines() {
			configLines=new ArrayList();
		}

		/**
		 * Get the configuration statements of the routing protocol
		 *
		 * @return Configuration lines in string
		 */
		public String[] getConfigLines() {
			synchronized(configLines) {
				return (String[])configLines.toArray(new String[0]);
			}
		}

		/**
		 * Add a configuration statement for the routing protocol
		 *
		 * @param aLine A configuration statement for the routing protocol
		 * @return true for success, false for failure
		 */
		public boolean addConfigLine(String aLine) {
			if ( aLine==null )
				return false;

			synchronized(configLines) {
				return configLines.add(aLine);
			}
		}

		/**
		 * Get the configuration of the routing protocol
		 *
		 * @return The configuration statements in string
		 */
		public String getConfig() {
			StringBuffer sb=new StringBuffer();
			// Every line, including the last, is followed by the platform line separator. An empty
			// list yields "".
			String newline=System.getProperty("line.separator");
			for (Iterator ix=configLines.iterator(); ix.hasNext();)
				sb.append((String)ix.next()+newline);

			return sb.toString();
		}

		/**
		 * Set the configuration of the routing protocol
		 *
		 * @param aConfig A string including all configuration statements of
		 * the routing protocol
		 */
		public void setConfig(String aConfig) {
			if (aConfig == null)
				return;

			// Lone carriage returns are deleted, not treated as breaks. "a\r\nb" gives lines
			// "a","b", but "a\rb" gives the single line "ab".
			String newConfig = aConfig.replaceAll("\r", "");

			try {
				// Old lines are dropped only after a non-null argument. An empty string leaves an
				// empty list.
				configLines=new ArrayList();
				BufferedReader reader=new BufferedReader(new StringReader(newConfig));
				for(String line; (line=reader.readLine())!=null;)
					configLines.add(line);
			} catch( IOException e ) {
			    e.printStackTrace();
			    logger.error(e.getMessage(), e);
			}
		}

		// clone
		public Object clone() {
			RoutingProtocol protocol=new RoutingProtocol();
			protocol.setType(getType());
			protocol.setEnabled(isEnabled());
			// A shallow list copy is enough because the lines are immutable strings.
			protocol.configLines=(ArrayList)configLines.clone();
			return protocol;
		}


	    /**
	     * Whether this routing protocol is equal to the given object.
	     * It only compares type.
	     *
	     * @param anObj The object to be compared
	     * @return True if they are the same protocol
	     */
	    public boolean equals(Object anObj) {
	    	if ( anObj==null )
	    		return false;

	    	if ( anObj instanceof RoutingProtocol )
	    		if ( !type.equals(((RoutingProtocol)anObj).getType()) )
	    			return false;

	    	return true;
	    }

	}	// class RoutingProtocol
}
