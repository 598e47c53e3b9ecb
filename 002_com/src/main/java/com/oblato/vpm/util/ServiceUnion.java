package com.oblato.vpm.util;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/** 
 * Class wraps a HashMap of protocols to ports and adds some additional logic to handle
 * service objects and strings such as TCP/1-5, IP/47, etc. 
 * 
 *
 */
public class ServiceUnion implements Comparator, Comparable {
	
	protected IPropertyManager propMgr = null;	
	/**
	 * Ports are stored as strings, either "n" or "lo-hi". addSingle and addRange upper-case the
	 * protocol before using it as a key. setAny is the one exception to the ArrayList value: it
	 * leaves "Any" as the only key, mapped to the String "0".
	 */
	protected HashMap protocols = new HashMap();	//Key is protocol, value is ArrayList of ports
	private String policyTLSSetting = null;	//e.g. TLS_REQUIRED or TLS_DISABLED
	private Logger logger = Logger.getLogger(ServiceUnion.class);
	
	/**
	 * ServiceUnion constructor with IPropertyManager parameter.  
	 * NOTE: add(..) methods ignore TLS port settings if this method is used.
	 * IPropertyManager is used when services that are group objects are added.  
	 * @param IPropertyManager manager
	 */
	public ServiceUnion(IPropertyManager propMgr) {		
		this.propMgr = propMgr;
	}
	
	/**
	 * ServiceUnion constructor with a ServiceObj parameter.  
	 * NOTE: add(..) methods ignore TLS port settings if this method is used.
	 * @param ServiceObj obj
	 */
	public ServiceUnion(ServiceObj obj) {
		this(obj, (IPropertyManager) null);		
	}
	
	/**
	 * ServiceUnion constructor with a ServiceObj parameter.  
	 * NOTE: add(..) methods ignore TLS port settings if this method is used.
	 * IPropertyManager is used when services that are group objects are added.
	 * @param ServiceObj obj 
	 * @param IPropertyManager manager
	 */
	public ServiceUnion(ServiceObj obj, IPropertyManager manager) {
		this(obj, manager, null);		
	}
	
	/**
	 * ServiceUnion constructor with a ServiceObj parameter and TLS port setting.  
	 * IPropertyManager is used when services that are group objects are added.
	 * policyTLSSetting values are settings such as "TLS_REQUIRED" or "TLS_DISABLED" 
	 * @param ServiceObj obj 
	 * @param IPropertyManager manager
	 * @param String policyTLSSetting 
	 */
	public ServiceUnion(ServiceObj obj, IPropertyManager manager, String policyTLSSetting) {
		// The TLS setting has to be assigned before add(obj), because add reads it to decide which
		// settings of obj are kept.
		this(manager);
		this.policyTLSSetting = policyTLSSetting;		
		add(obj);
	}
	
	/**
	 * Returns the protocols list
	 * @return HashMap protocols
	 */
	public HashMap getProtocols() {
		return protocols;
	}

	/**
	 * Returns true if the protocol list is empty
	 * @return boolean
	 */
	public boolean isEmpty() {
		return (protocols.size() == 0);
	}
	
	/**
	 * Adds a ServiceUnion object to this ServiceUnion
	 * @param ServiceUnion u
	 */
	public void add(ServiceUnion u) {
		if (u == null) {
			logger.error("add(ServiceUnion u=null): attempting to add a null union");
			return;
		}
		
		// Each stored port string is parsed and merged again, so ranges from u combine with this
		// union's ranges instead of sitting next to them.
		Iterator iter = u.getProtocols().keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			if (key.equals("Any")) {
				setAny();
				return;
			}
			add(key, (ArrayList) u.getProtocols().get(key));
		}
	}
	
	/**
	 * Adds a ServiceObj object to this ServiceUnion
	 * @param ServiceObj obj
	 */
	public void add(ServiceObj obj) {		
		add(obj, new HashSet());
	}
	
	
	/**
	 * Adds a ServiceObj object to this ServiceUnion
	 * @param ServiceObj obj
	 * @param HashSet checked
	 */
	public void add(ServiceObj obj, HashSet checked) {
		// checked holds the names of services already expanded in this call chain. A name met a
		// second time is skipped, so groups that contain each other, or themselves, stop
		// recursing.
		if (obj == null || checked == null) {
			return;
		}
		else if (checked.contains(obj.getName())) {
			return;		//Avoid infinite loop
		}
		checked.add(obj.getName());
		ServiceSettingObj[] sSettings = obj.getSettingObjs();		
		int i = 0; 
		for (i = 0; i < sSettings.length; i++) {
			//Only include TLS Port Settings if Policy TLS setting is REQUIRED
			if ("TLS_REQUIRED".equals(policyTLSSetting)) {		
				if (sSettings[i].getTLSPort() == null || !sSettings[i].getTLSPort().booleanValue()) {
					continue;
				}				
			}	
			//Do not include TLS Port Settings if Policy TLS setting is not set or DISABLED
			else if (policyTLSSetting == null || "TLS_DISABLED".equals(policyTLSSetting)) {			
				if (sSettings[i].getTLSPort() != null && sSettings[i].getTLSPort().booleanValue()) {
					continue;
				}				
			}
				
			// Settings that reach this point passed the TLS filter above. A policy setting other
			// than null, TLS_REQUIRED or TLS_DISABLED keeps every setting.
			if (sSettings[i].getProtocol() == null || sSettings[i].getProtocol().length() == 0) {
				logger.error("Service setting for " + obj.getName() + " is null or empty");
			}
			else if (sSettings[i].getType().equals("Service Group") && propMgr != null) {
				ServiceObj group = (ServiceObj) propMgr.getProp("service", sSettings[i].getService());
				if (group != null) {
					add(group, checked);
				}
			}
			else if (sSettings[i].getType().equals("Single Service")) {
				addSingle(sSettings[i]);
			}
			else if (sSettings[i].getType().equals("Service Range")) {
				addRange(sSettings[i]);
			}
		}
	}
	
	/**
	 * Adds a service by protocol and port number.
	 * For IP, TCP and UDP protocols, the ports array should hold a single port
	 * or a range (start port and end port).  For all other protocols, ports may be null.
	 * @param protocol the protocol type
	 * @param ports the ports to add.   Pass null if these are to be ignored for this protocol.
	 */
	public void add(String protocol, int[] ports) {
		// Accepts no ports, one port, or a start and end port. A null or empty protocol is logged
		// with its ports and rejected.
		if (protocol == null || protocol.length() == 0) {
			String str = "";
			for (int i = 0; i < ports.length; i++) {
				if (i == 0) {
					str += ports[i];
				}
				else {
					str = str + "," + ports[i];
				}
			}
			logger.error("add(String protocol=" + protocol + ", int[] ports={" + str + "}): Attempting to add a null or empty protocol");
			return;
		}
		
		if (ports == null) {
			if (protocol.equals("TCP") || protocol.equals("UDP") || protocol.equals("IP")) {
				logger.warn("add(String protocol=" + protocol + ", int[] ports=null): Attempting to add a null port list");		
				return;
			}
			
			// A protocol other than TCP, UDP or IP with no ports is stored under the single port
			// -1, which addSingle accepts for such protocols.
			ports = new int[1];
			ports[0] = -1;
		}
		
		else if (ports.length > 2) {
			String str = "";			
			for (int i = 0; i < ports.length; i++) {
				if (i == 0) {
					str += ports[i];
				}
				else {
					str = str + "," + ports[i];
				}				
			}
			logger.error("add(String protocol=" + protocol + ", int[] ports={" + str + "}): invalid number of ports: " + ports.length);
			return;
		}
				
		// Any replaces everything already held.
		if (protocol.equalsIgnoreCase("Any")) {
			setAny();
			return;
		}
		
		// Once the union is Any, this method ignores further adds, since Any already covers them.
		if (isAny()) {
			return;
		}
		
		if (ports.length == 1) {
			// A negative single port is rejected only for TCP, UDP and IP.
			if (ports[0] < 0 && (protocol.equals("TCP") || protocol.equals("UDP") || protocol.equals("IP"))) {
				String str = "";			
				for (int i = 0; i < ports.length; i++) {
					if (i == 0) {
						str += ports[i];
					}
					else {
						str = str + "," + ports[i];
					}				
				}
				logger.error("add(String protocol=" + protocol + ", int[] ports={" + str + "}): single port " + ports[0] + " for protocol " + protocol + " is invalid");
			}
			else {
				addSingle(protocol, ports[0]);
			}
		}
		else if (ports.length == 2) {
			// Both range ends must be positive, so port 0 never appears in a range. Strings from
			// parsePorts already arrive ordered low to high.
			if (ports[0] > 0 && ports[1] > 0) {		
				addRange(protocol, ports[0], ports[1]);
			}
			else {
				logger.error("add(String protocol=" + protocol + ", int[] ports): port range " + ports[0] + " to " + ports[1] + " is invalid");
			}
		}
	}
	
	/**
	 * Adds a service by protocol and port.  The port may be a single port number such as
	 * '3','4' or '5' or a range such as '6-10'.
	 * @param String protocol the protocol type (e.g. TCP)
	 * @param String ports a single port such as "3" or a range such as "6-10"
	 */
	public void add(String protocol, String ports) {		
		// A string parsePorts cannot read yields null. For TCP, UDP and IP that is logged and
		// nothing is added.
		add(protocol, parsePorts(ports));
	}
	
	/**
	 * Adds a service by protocol and list of ports.  Ports may be a single port number such as
	 * '3','4' or '5' or a range such as '6-10'.
	 * @param String protocol the protocol type (e.g. TCP)
	 * @param ArrayList ports a list of port strings, such as "1", "2-10", "11-15"
	 */
	public void add(String protocol, ArrayList ports) {
		if (ports == null || ports.size() == 0) {
			return;
		}
		
		Iterator iter = ports.iterator();
		while (iter.hasNext()) {
			add(protocol, (String) iter.next());
		}		
	}
	
	/**
	 * Parses a String containing a single port or a port range
	 * @param String s
	 * @return int[] ports, or null if the string is not a valid port or range
	 */
	protected int[] parsePorts(String s) {
		int[] ports = null;		
		// The pattern allows only digits, so "-1" returns null and parseInt can fail only on
		// values too large for an int, such as "99999999999".
		if (s.matches("[0-9]+")) {				
			try {
				int p = 0;
				p = Integer.parseInt(s);				
				// A single port may be 0, the placeholder for any port, but range ends must be 1
				// to 65535.
				if (p > -1 && p < 65536) {
					ports = new int[1];
					ports[0] = p;
				}
			}
			catch (NumberFormatException e) {
				logger.error("parsePorts(String string): unable to cast \"" + s + "\" to an integer");
			}						
		}
		else if (s.matches("[0-9]+[-][0-9]+")) {
			String[] tokens = s.split("[-]");			
			if (tokens.length == 2) {
				int p1 = -1;
				int p2 = -1;				
				try {
					p1 = Integer.parseInt(tokens[0]);
					p2 = Integer.parseInt(tokens[1]);
					if (p1 <= 0 || p2 <= 0) {
						logger.error("parsePorts(String): invalid range value: " + s);
						return null;
					}
					else if (p1 > 0 && p1 < 65536 && p2 > 0 && p2 < 65536) {
						ports = new int[2];
						//Make sure p1 is less than p2 to simplify calculations.
						if (p2 < p1) {
							int temp = p1;
							p1 = p2;
							p2 = temp;
						}
						ports[0] = p1;
						ports[1] = p2;
					}
				}
				catch (NumberFormatException e) {
					logger.error("parsePorts(String string): invalid range " + s);
				}
			}
		}
		
		return ports;		
	}
	
	/**
	 * Adds a single port to this union.  
	 * Each protocol has an ArrayList associated with it.
	 * @param String protocol
	 * @param int port
	 */
	public void addSingle(String protocol, int port) {
		// Merges the port with neighbouring entries, so TCP{"1-8"} plus 9 becomes TCP{"1-9"}
		// rather than TCP{"1-8","9"}. A port that is already listed, or lies inside a range,
		// changes nothing.
		boolean add = true;
		int start = 0;
		int end = 0;
		ArrayList remove = new ArrayList();
		
		if (protocol == null || protocol.length() == 0) {
			logger.error("addSingle(String protocol=" + protocol + ", int port): protocol is null or empty");
			return;
		}
		
		if (port < 0 && (protocol.equals("TCP") || protocol.equals("UDP") || protocol.equals("IP"))) {
			logger.error("addSingle(String protocol=" + protocol + ", int port): invalid port " + port + " for protocol " + protocol);
			return;
		}
					
		else if (protocol.equalsIgnoreCase("Any")) {
			setAny();
			return;
		}
		
		ArrayList list = (ArrayList) getProtocols().get(protocol.toUpperCase());
		if (list == null) {
			list = new ArrayList();
			protocols.put(protocol.toUpperCase(), list);			
		}
		else if (list.contains(port + "")) {
			add = false;
		}
		else if (port == 0) {	
			//PORT 0 is a placeholder for any port for IP Protocol or ALL
			add = true;
			remove.addAll(list);
		}
		else if (!list.contains("0")) {					
			//Find out if ports can be combined with existing ranges
			//e.g. TCP/1-8 plus adding 9 should result in a range of 1-9
			Iterator iter = list.iterator();		
			while (iter.hasNext() && add) {
				String s = (String) iter.next();
				int[] range = parsePorts(s);
				if (range == null) {
					continue;
				}
				
				// For an adjacent single port, the merged range is added to the list straight
				// away. add becomes false, so the iterator is not advanced again after the list
				// changes. Example: {"5"} plus 6 appends "5-6", then "5" is removed.
				if (range.length == 1) {					
					if (port == range[0]+1) {
						addRange(protocol, range[0], port);
						add = false;	
						remove.add(range[0] + "");
					}
					else if (port == range[0]-1){					
						addRange(protocol, port, range[0]);
						add = false;
						remove.add(s);
					}
				}
				else {
					if (port >= range[0] && port <= range[1]) {
						add = false;
					}
					else if (port == range[0]-1){
						add = false;
						start = port;
						end = range[1];
						remove.add(s);
					}
					else if (port == range[1]+1) {
						add = false;
						start = range[0];
						end = port;						
						remove.add(s);
					}
				}
			}			
		}
				
		// Removal must come before the re-add below, or addRange would see the old range and treat
		// the new one as already covered.
		list.removeAll(remove);
		if (add) {
			list.add(port + "");
		}
		else if (end != 0) {
			addRange(protocol, start, end);
		}		
	}
	
	
	/**
	 * Adds the single service range/port
	 * @param ServiceSettingObj obj
	 */
	public void addSingle(ServiceSettingObj obj) {		
		if (obj == null) return;		
		// A single service is taken from the setting's server port.
		addSingle(obj.getProtocol(), obj.getServerPort());
	}
	
	/**
	 * Adds a range of ports for a given protocol.  Each protocol has an ArrayList
	 * associated with it.  An exception to this is if they are the same range then they are ignored.
	 * @param protocol
	 * @param start
	 * @param end
	 */
	public void addRange(String protocol, int start, int end) {
		// Merges the new range with overlapping ranges and adjacent single ports, then recurses
		// until nothing more overlaps. Example: {"1-5","8-12"} plus 4-9 gives 1-9, which then
		// absorbs 8-12, leaving {"1-12"}.
		boolean add = true;
		ArrayList list = new ArrayList();
		ArrayList remove = new ArrayList();
		int p1 = 0;
		int p2 = 0;
		
		if (protocol == null || protocol.length() == 0) {
			logger.error("addRange(String protocol=" + protocol + ", int start=" + start + ", int end=" + end + "): protocol value is invalid");
			return;
		}
		else if (start <= 0 || end <= 0) {
			logger.error("addRange(String protocol=" + protocol + ", int start=" + start + ", int end=" + end + "): invalid start or end range value");
			return;
		}
		
		if (protocol.equalsIgnoreCase("Any")) {
			setAny();
			return;
		}
		
		list = (ArrayList) getProtocols().get(protocol.toUpperCase());
		if (list == null) {
			list = new ArrayList();
			protocols.put(protocol.toUpperCase(), list);
		}
		else if (list.contains(start + "-" + end)) {
			add = false;		//Range already exists
		}
		else {			
			Iterator iter = list.iterator();
			while (iter.hasNext() && add == true) {
				String str = (String) iter.next();
				int[] range = parsePorts(str);
				if (range == null) {
					continue;
				}
				
				if (range.length == 1) {
					if (range[0] == start-1) {
						add = false;	
						p1 = range[0];
						p2 = end;
						remove.add(str);
					}
					else if (range[0] == end+1){
						add = false;
						p1 = start;
						p2 = range[0];
						remove.add(str);
					}
					else if (range[0] >= start && range[0] <= end) {
						remove.add(str);
					}
				}
				else {
					// An existing range that starts inside the new one and ends past it is
					// replaced by start to its end.
					if (range[0] <= end && range[0] >= start && range[1] > end) {
						p1 = start;
						p2 = range[1];
						add = false;	
						remove.add(str);
					}
					else if (range[0] >= start && range[1] <= end) {						
						remove.add(str);
					}
					else if (range[0] <= start && range[1] >= end) {
						add = false;
					}
					else if (range[1] >= start && range[1] <= end && range[0] < start) {
						p1 = range[0];
						p2 = end;
						add = false;
						remove.add(str);
					}
				}
			}
		}
		
		list.removeAll(remove);
		if (add) {
			list.add(start + "-" + end);
		}		
		else if (p2 != 0) {
			addRange(protocol, p1, p2);
		}
	}
	
	
	/**
	 * Adds the single service range/port
	 * @param ServiceSettingObj obj
	 */
	public void addRange(ServiceSettingObj obj) {
		if (obj == null) return;		
		addRange(obj.getProtocol(), obj.getRangeServerPortStart(), obj.getRangeServerPortEnd());
	}
	
	/**
	 * An implementation of a comparable interface.  Compares this object with another ServiceUnion
	 * @param Object o
	 * @return int 0 if the objects are equal, 1 if they are not equal to each other  and  
	 * -1 if the objects cannot be compared (i.e. if they are not ServiceUnion objects)
	 */
	public int compareTo(Object o) {
		return compare(this, o);
	}
	
	/**
	 * An implementation of a Comparator interface.  Compares this object with another ServiceUnion
	 * @param Object o
	 */
	public int compare(Object oThis, Object oCmp) {
		// The result is not an ordering. It is 0 when equal and 1 otherwise, whatever the argument
		// order, and -1 when either object is not a ServiceUnion.
		if (oThis instanceof ServiceUnion && oCmp instanceof ServiceUnion) {
			if (((ServiceUnion) oThis).equals(oCmp)) {
				return 0;
			}
			else {
				return 1;
			}
		}
		else {
			return -1;
		}
	}
	
	
	/**
	 * An implementation of equals.  Compares this object with another ServiceUnion
	 * @param Object o
	 */
	public boolean equals(Object o) {
		if (!(o instanceof ServiceUnion)) {
			logger.error("equals(Object o): unable to compare ServiceUnion to class " + o.getClass().getName());
			return false;
		}
		
		boolean eq = true;
		ServiceUnion u = (ServiceUnion) o;
		
		//Make sure all protocols for each service union have the same number of ports
		HashMap p1 = getProtocols();
		HashMap p2 = u.getProtocols();
		// Unions holding different numbers of protocols are unequal without looking at ports.
		if ( p1.size() != p2.size() ) return false;
		
		Set set = p1.keySet();
		ArrayList a1 = null;
		ArrayList a2 = null;
		
		if (isAny() && u.isAny()) {
			eq = true;
		}
		else if (isAny() || u.isAny()) {
			eq = false;
		}
		else {
			Iterator iter1 = set.iterator(); 	//Iterator for key set of this union
			while (iter1.hasNext() && eq) {
				String key = (String) iter1.next();
				a1 = (ArrayList) p1.get(key);
				a2 = (ArrayList) p2.get(key);
				
				if (a2 == null) {
					eq = false;
				}
				else if (a1.size() != a2.size()) {
					eq = false;
				}
				else {
					// Port strings are compared in any order but as text. "1-3" is therefore not
					// equal to "1","2","3", even though they cover the same ports.
					Iterator iter2 = a1.iterator();	//Iterator for ArrayList of ports for a given protocol
					while (iter2.hasNext() && eq) {
						Object port = iter2.next();
						if (!a2.contains(port)) {
							eq = false;
						}					
					}
				}
			}	//while(iter1...
		}
		
		return eq; 
	}
	
	/**
	 * Adds ANY entry as the underlying list.
	 *
	 */
	public void setAny() {	
		// Clearing first makes "Any" the only key, which isAny and countAnyProtocols rely on.
		protocols.clear();
		protocols.put("Any", "0");
	}
	
	/**
	 * Returns TRUE if this union matches ANY.  This means that the
	 * ANY keyword exists in the protocols list.
	 * @return TRUE or FALSE
	 */
	public boolean isAny() {		
		// IP with port 0 covers every protocol, so it is also treated as Any.
		if (protocols.get("Any") != null) {
			return true;
		}
		
		ArrayList ip = (ArrayList) protocols.get("IP");
		if (ip != null) {
			if (ip.contains("0")) {
				return true;
			}
		}	
		
		return false;
	}		
	
	/**
	 * Returns the number of ANY protocols in this union.  For example, TCP/* = 1
	 * TCP/* plus UDP/* = 2.  
	 * @return int the number of ANY protocol
	 */
	public int countAnyProtocols() {
		String key = null;
		ArrayList list = null;
		int anyCount = 0;
		
		Iterator iter = getProtocols().keySet().iterator();
		while (iter.hasNext() && anyCount < 255) {
			key = (String) iter.next();
			if (key.equals("Any")) {
				// 255 stands for all protocols and ends the count. Only TCP and UDP holding port 0
				// add one each.
				anyCount = 255;		//Max number of protocols
				break;
			}
			else if (key.equals("TCP") || key.equals("UDP")) {
				list = (ArrayList) getProtocols().get(key);
				if (list != null && list.contains("0")) {
					anyCount++;
				}
			}
		}
		
		return anyCount;
	}
	
	
	/**
	 * Returns an array of 8 ints forming a 256 bit bitmap, one bit per IP protocol number (0 to 255).
	 * Bit n is stored in array element n / 32, counting from the most significant bit.
	 * All elements are -1 if this union is ANY.
	 * @return an array of 8 integers to represent the set of all IP digits: 0 to 255
	 */
	public int[] scoreProtocols() {
		int[] score = new int[8];
		Set keys = getProtocols().keySet();
		
		if (isAny()) {
			Arrays.fill(score, -1);
			return score;
		}
		
		Iterator iterProto = keys.iterator();
		while (iterProto.hasNext()) {
			String protocol = (String) iterProto.next();
			// Under IP the stored values are protocol numbers, not ports.
			if (protocol.equals("IP")) {
				ArrayList list = (ArrayList) getProtocols().get(protocol);
				Iterator iterIP = list.iterator();
				while (iterIP.hasNext()) {
					String port = (String) iterIP.next();
					int[] p = parsePorts(port);
					if (p != null) {
						if (p.length == 2) {
							flipBits(score, p[0], p[1]);
						}
						else if (p.length == 1 && p[0] != 0) {
							flipBit(score, p[0]);
						}
					}
				}
			}
			else {
				// Named protocols are mapped to their protocol number. Results of 0 or below set
				// no bit.
				int p = MappingUtils.fromProtocol(protocol);
				if (p > 0) {
					flipBit(score, p);
				}
			}
		}
		
		return score;
	}
	
	/**
	 * Flips the bit in bitmap.  This is the simplist of routines.  
	 * Other methods to calculate a score call this one.  This will set/flip the 
	 * bit to 1, but it will never change the bit to 0.
	 * @param bitmap the array of integers that represent a 256 bit map (one bit per IP protocol)
	 * @param bit the bit to flip to 1
	 */
	void flipBit(int[] bitmap, int bit) {
		// 256 passes this test but is rejected by the offset check below, since it would need a
		// ninth element.
		if (bit > 256 || bit < 0) return;
		
		int offset = bit / 32;
		if (offset >= bitmap.length) return;
		
		bit = bit % 32;
		// Bit 33 lands in element 1 at position 1 from the top, that is mask 1 << 30.
		bitmap[offset] |= (1 << (31 - bit));
	}
	
	/**
	 * Flips the bits in bitmap between start and end (inclusive of both start and end).  This method
	 * will set (flip to 1) the bits between start and end.  It will never change bits from 1 to 0.
	 * @param bitmap the array of integers that represent a 256 bit map (one bit per IP protocol)
	 * @param start the first bit to flip to 1
	 * @param end the last bit to flip to 1
	 */
	void flipBits(int[] bitmap, int start, int end) {
		// A range past 255 is still walked one value at a time. flipBit drops every value above
		// 255.
		for (int i = start; i <= end; i++) {
			flipBit(bitmap, i);
		}
	}
	
	/**
	 * Sums all TCP and UDP port numbers in this union, a range counting as the sum
	 * of the ports it contains.
	 * @return the sum of the ports, or -1 if this union is ANY
	 */
	public int addPorts() {
		int sum = 0;
		Iterator iterProto;
		Iterator iterPorts;
		Set keyset = null;
		ArrayList list = null;
		String protocol = null;
		
		if (isAny()) {
			sum = -1;
		}
		else {
			keyset = getProtocols().keySet();
			iterProto = keyset.iterator();
			while (iterProto.hasNext()) {
				protocol = (String) iterProto.next();
				// Only TCP and UDP ports are summed. IP and other protocols add nothing, and the
				// int total wraps if it passes Integer.MAX_VALUE.
				if (protocol.equals("TCP") || protocol.equals("UDP")) {
					list = (ArrayList) getProtocols().get(protocol);
					iterPorts = list.iterator();
					while (iterPorts.hasNext()) {
						String port = (String) iterPorts.next();
						int[] p = parsePorts(port);
						if (p != null) {
							if (p.length == 1) {
								sum += p[0];
							}
							else if (p.length == 2) {
								sum += addPorts(p[0], p[1]);
							}
						}
					}
				}
			}
		}
		
		return sum;
	}
	
	/**
	 * Returns the sum of a range of ports
	 * @return int the sum, or -1 if the range is invalid
	 */
	public int addPorts(int start, int end) {
		long sum = 0;
		
		if (start > end) {
			int temp = start;
			start = end;
			end = temp;
		}
		
		if (end > 65535 || start > 65535 || start < 0 || end < 0) {
			logger.error("Adding invalid ports ranges.  This didn't just happen!");
			sum = -1;
		}
		else {		
			// Arithmetic series: count times (first + last) / 2, e.g. 3 to 5 gives 3 * 8 / 2 = 12.
			// The long product keeps 65535 * 65536 from overflowing; 1 to 65535 gives 2147450880,
			// which still fits in an int.
			sum = ((long) (end - start + 1)) * (end + start) / 2; 
		}
		
		return (int) sum;		
	}
	
	/**
	 * Returns an integer representing the size of this union.  Each TCP, UDP or IP port
	 * counts once, port 0 counts as 65536 and every other protocol counts once.
	 * @return int.  -1 if this union is ANY and the count otherwise
	 */
	public int size() {
		int count = 0;
		Iterator iterProto;
		Iterator iterPorts;
		Set keyset = null;
		ArrayList list = null;
		String protocol = null;
		
		if (isAny()) {
			count = -1;
		}
		else {
			keyset = getProtocols().keySet();
			iterProto = keyset.iterator();
			while (iterProto.hasNext()) {
				protocol = (String) iterProto.next();
				// Each TCP, UDP or IP port counts once and a range counts its length, e.g. "1-10"
				// adds 10. Any other protocol adds 1 whatever its list holds.
				if (protocol.equals("TCP") || protocol.equals("UDP") || protocol.equals("IP")) {
					list = (ArrayList) getProtocols().get(protocol);
					iterPorts = list.iterator();		
					while (iterPorts.hasNext()) {
						String port = (String) iterPorts.next();
						int[] p = parsePorts(port);
						if (p != null) {
							if (p.length == 1) {
								if (p[0] == 0) {
									//PORT 0 is placeholer for ALL or ALL TCP or ALL UDP or ALL IP
									count += 65536;
								}
								else {
									count++;
								}
							}
							else {
								count += (p[1] - p[0] + 1);
							}
						}
					}
				}
				else {
					count++;
				}
			}
		}
		
		return count;
	}
	
	//Returns a nice textual representation of this object
	public String toString() {
		String protocol = null;
		String str = "";
		
		Iterator iter = getProtocols().keySet().iterator();		
		while (iter.hasNext()) {
			protocol = (String) iter.next();
			Object value = protocols.get(protocol);
			if (!(value instanceof ArrayList)) {
				str = str + protocol + "{" + value + "} ";
				continue;
			}
			ArrayList list = (ArrayList) value;
			str = str + protocol + "{";
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					str = str + list.get(i);
				}
				else {
					str = str + "," + list.get(i);
				}
			}		
			str = str + "} ";
		}
		
		return str;
	}
}
