/*
 * Holds a report entry's user name, IP address and host name, and turns a null for any of them
 * into an empty string. From those three it builds a display label, and that label drives equality
 * and sort order. Each setter also passes null to setTooltipText after storing its value. The two
 * static helpers convert to and from the JAXB UserType, and an all-empty node maps to null in both
 * directions.
 */
package com.oblato.wgreports.data;

import com.oblato.wgreports.jaxb.user.ObjectFactory;
import com.oblato.wgreports.jaxb.user.UserType;

import org.apache.log4j.Logger;

public class UserNode extends ReportNode {
	private static Logger logger = Logger.getLogger(UserNode.class);
	private String username = "";
	private String ip = "";
	private String hostname = "";
	
	public UserNode(String label, String value, String percent, String tooltip, Integer besType) {
		super(label,value,percent,tooltip,besType);
	}

	public UserNode() {
		this(null, null, null);
	}
	
	public UserNode(String user, String ip, String host) {
		setUser(user);
		setIP(ip);
		setHost(host);
	}

	public void setUser(String user) {
		username = (user == null) ? "" : user;
		setTooltipText(null);
	}

	public String getUser() {
		return username;
	}
	
	public void setIP(String i) {
		ip = (i == null) ? "" : i;
		setTooltipText(null);
	}
	
	public String getIP() {
		return ip;
	}
	
	public void setHost(String h) {
		hostname = (h == null) ? "" : h;
		setTooltipText(null);
	}
	
	public String getHost() {
		return hostname;
	}
	
	public boolean isEmpty() {
		return (username.isEmpty() && ip.isEmpty() && hostname.isEmpty());
	}
	
	public String getLabel() {
		String label = "";
		boolean structure = false;
		if (!username.isEmpty()) {
			label = username;
			structure = true;
		}
		if (!ip.isEmpty()) {
			if (structure) { label += "@"; }
			label += ip;
			structure = true;
		}
		if (!hostname.isEmpty()) {
			if (structure) { label += " ("; }
			label += hostname;
			if (structure) { label += ")"; }
		}
		return (label.isEmpty()) ? super.getLabel() : label;
	}
	
	public boolean equals(UserNode user) {
		if (user == null) {
			return false;
		}
		// Nodes count as equal when their display labels match, so two nodes with different fields
		// but the same label are equal.
		return user.getLabel().equals(getLabel());
	}
	
	public UserNode clone() {
		UserNode user = new UserNode(username,ip,hostname);	
		super.copyContentsTo(user);
		return user;
	}
	
	/**
	 * A null argument or a null label sorts this node after the other one; otherwise nodes are
	 * ordered by label string.
	 */
	public int compareTo(Object u) {
		if ((u == null) || (((UserNode)u).getLabel() == null)) {
			return 1;
		}
		return getLabel().compareTo(((UserNode)u).getLabel());
    }
	
	public static UserType createXMLUserType(UserNode node) {
		// Returns null instead of an element when the node is null or all three fields are empty.
		if ((node == null) || node.isEmpty()) { return null; }
		UserType type = new ObjectFactory().createUserType();
		type.setName(node.getUser());
		type.setIp(node.getIP());
		type.setHost(node.getHost());
		return type;
	}
	
	public static UserNode createUserNode(UserType type) {
		if (type == null) { return null; }
		// Null fields in the XML type become empty strings through the setters, and a node whose
		// fields all end up empty is returned as null.
		UserNode node = new UserNode(type.getName(),type.getIp(),type.getHost());
		return node.isEmpty() ? null : node;
	}
	
}
