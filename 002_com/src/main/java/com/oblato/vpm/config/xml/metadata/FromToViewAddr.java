/*
 * Converts address entries between JDOM elements and WFSAddr objects, in both directions. On the
 * read side, the code reads the trimmed text of a child "type" tag and uses it to pick one
 * concrete WFSAddr subclass, which it fills from sibling tags such as value, user, group and
 * auth-server, or from the static NAT tags. On the write side, it reverses this: the object's
 * runtime class, plus isIPv4() for the IP kinds, decides the type text, and each field is then
 * written under the same tag names the reader looks up. Both private workers catch every Throwable
 * and log it, so a bad entry becomes null on read, or an element with few or no children on write,
 * rather than an exception. The only shared state is the logger and the tag-name constants.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2GrpObj;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2UserObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class FromToViewAddr {

	static Logger logger = Logger.getLogger(FromToViewAddr.class);
	
	/**
	 * Tag names shared by the reader and the writer for the auth server, group and user children,
	 * so both sides stay in step.
	 */
	public static final String AUTH_SERVER = "auth-server";
	public static final String GROUP_XML = "group";
	public static final String USER_XML = "user";
	
    // static NAT
    public static final String SNAT_DST_IP_XML = "dest-ip";
    public static final String SNAT_DST_INTF_XML = "dest-intf";
    public static final String SNAT_NAT_IP_XML = "nat-ip";
    public static final String SNAT_PORT_XML = "port";
	
	/**
	 * Parses each direct child of rootElem named parent, keeps document order and skips entries
	 * that parse to null. A null rootElem or no matching children gives an empty array, never
	 * null.
	 */
	public static WFSAddr[] parseWFSAddrs(Element rootElem, String parent) {

		ArrayList<WFSAddr> list = new ArrayList<WFSAddr>();

		if(rootElem != null) {
			// JDOM's getChildren returns a raw List, hence the unchecked cast; only direct
			// children with that exact name match.
			@SuppressWarnings("unchecked") List<Element> children = rootElem.getChildren( parent );
			for(Element child : children) {
				// Create the address object from parsing xml information
				WFSAddr ref = parseWFSAddr(child);
				if(ref != null) {
					list.add( ref );
				}
			}
		}
		
		return (WFSAddr[]) list.toArray(new WFSAddr[0]);
	}
	
	/**
	 * Parses only the first direct child named parent and returns null when it is absent or cannot
	 * be parsed. Unlike parseWFSAddrs, rootElem must not be null here.
	 */
	public static WFSAddr parseWFSAddrOneEntry(Element rootElem, String parent) {

		Element tagElem = rootElem.getChild(parent );
		if( tagElem == null ) {
			return null;
		}
		
		// Create the address object from parsing xml information
		WFSAddr ref = parseWFSAddr(tagElem);
		if(ref != null) {
			return ref;// Only return the first one
		}

		return null;
	}
	
	/**
	 * Reads one address element and returns the matching WFSAddr. It returns null when type is
	 * missing or blank, when type is not one of the known strings, or when any Throwable is raised
	 * while building.
	 */
	private static WFSAddr parseWFSAddr(Element addrElem) {
		
		WFSAddr ref = null;
		
		try {
			
			// Each branch resets value to "" so that a missing child tag gives an empty string
			// field rather than null.
			String value = "";

			Element typeElem = addrElem.getChild("type");// mandatory field
			if(typeElem == null) {
				logger.warn("Ignore since the type tag does not exist.");
				return null;
			}
			
			// The text is trimmed, so " Host IP " matches the same as "Host IP", but the match is
			// case sensitive.
			String type = typeElem.getTextTrim();
			if(type == null || type.equals("")) {
				// Ignore this addr
				logger.warn("Ignore since does not recognize type: " + type);
				return null;
			}
			
			// Host IP and Host IP6 build the same class, and the writer recovers which one it was
			// from isIPv4(), not from the type text read here.
			if(type.equals("Host IP")) {

				value = "";
				Element valueElem = addrElem.getChild("value");
				if(valueElem != null) {
					value = valueElem.getTextTrim();
				}
				ref = new WFSAddrHostIpStr(value);
				
			} else if(type.equals("Network IP")) {

				value = "";
				Element valueElem = addrElem.getChild("value");
				if(valueElem != null) {
					value = valueElem.getTextTrim();
				}
				ref = new WFSAddrNetIpStr(value);

			} else if(type.equals("Host Range")) {

				value = "";
				Element valueElem = addrElem.getChild("value");
				if(valueElem != null) {
					value = valueElem.getTextTrim();
				}
				ref = new WFSAddrRangeIpStr(value);

			} else if(type.equals("Alias")) {
				
				value = "";
				Element valueElem = addrElem.getChild("value");
				if(valueElem != null) {
					value = valueElem.getTextTrim();
				}
				ref = new WFSAddrAliasName(value);

			} else if(type.equals("Auth Group")) {
				
				// Auth Group reads group and auth-server; either tag may be missing and then stays
				// "".
				value = "";
				Element grpElem = addrElem.getChild(GROUP_XML);
				if(grpElem != null) {
					value = grpElem.getTextTrim();
				}
				String authServer = "";
				Element authServerElemXml = addrElem.getChild(AUTH_SERVER);
				if(authServerElemXml != null) {
					authServer = authServerElemXml.getTextTrim();
				}
				ref = new WFSAddrAuthGrpObj(value, authServer);

			} else if(type.equals("Auth User")) {
				
				value = "";
				Element usrElem = addrElem.getChild(USER_XML);
				if(usrElem != null) {
					value = usrElem.getTextTrim();
				}
				String authServer = "";
				Element authServerElemXml = addrElem.getChild(AUTH_SERVER);
				if(authServerElemXml != null) {
					authServer = authServerElemXml.getTextTrim();
				}
				ref = new WFSAddrAuthUsrObj(value, authServer);

			} else if(type.equals("MUVPN Group")) {
				
				value = "";
				Element grpElem = addrElem.getChild(GROUP_XML);
				if(grpElem != null) {
					value = grpElem.getTextTrim();
				}
				String authServer = "";
				Element authServerElemXml = addrElem.getChild(AUTH_SERVER);
				if(authServerElemXml != null) {
					authServer = authServerElemXml.getTextTrim();
				}
				ref = new WFSAddrMuvpnGrpObj(value, authServer);

			} else if(type.equals("MUVPN User")) {
				
				// MUVPN User is the only user kind that keeps a group name and an auth server
				// together.
				value = "";
				Element usrElem = addrElem.getChild(USER_XML);
				if(usrElem != null) {
					value = usrElem.getTextTrim();
				}
				String grpName = "";
				Element grpNameElem = addrElem.getChild(GROUP_XML);
				if(grpNameElem != null) {
					grpName = grpNameElem.getTextTrim();
				}
				String authServer = "";
				Element authServerElemXml = addrElem.getChild(AUTH_SERVER);
				if(authServerElemXml != null) {
					authServer = authServerElemXml.getTextTrim();
				}
				ref = new WFSAddrMuvpnUserObj(value, grpName, authServer);

			} else if(type.equals("PPTP Group")) {
				
				value = "";
				Element grpElem = addrElem.getChild(GROUP_XML);
				if(grpElem != null) {
					value = grpElem.getTextTrim();
				}
				// The group is forced to a fixed name: any other text, including empty or missing,
				// is logged and replaced, so <group>Sales</group> becomes "PPTP-Users".
				if( value == null ) {
					value = "";
				}
				
				if( !value.equals("PPTP-Users") ) {
					logger.warn("PPTP does not support group: " + value + ", use default group: PPTP-Users instead.");
					value = "PPTP-Users";
				}
				
				ref = new WFSAddrPptpGrpObj(value);

			} else if(type.equals("PPTP User")) {
				
				value = "";
				Element usrElem = addrElem.getChild(USER_XML);
				if(usrElem != null) {
					value = usrElem.getTextTrim();
				}
				String grpName = "";
				Element grpNameElem = addrElem.getChild(GROUP_XML);
				if(grpNameElem != null) {
					grpName = grpNameElem.getTextTrim();
				}
				if( grpName == null ) {
					grpName = "";
				}
				// Only the group is forced; the user name is kept as read, even if empty.
				if( !grpName.equals("PPTP-Users") ) {
					logger.warn("PPTP does not support group: " + grpName + ", use default group: PPTP-Users instead.");
					grpName = "PPTP-Users";
				}
				
				ref = new WFSAddrPptpUserObj(value, grpName);

			} else if(type.equals("SSL VPN Group")) {
				
				value = "";
				Element grpElem = addrElem.getChild(GROUP_XML);
				if(grpElem != null) {
					value = grpElem.getTextTrim();
				}
				if( value == null ) {
					value = "";
				}
				
				// Same rule as PPTP: anything but "SSLVPN-Users" is logged and replaced by it.
				if( !value.equals("SSLVPN-Users") ) {
					logger.warn("SSL VPN does not support group: " + value + ", use default group: SSLVPN-Users instead.");
					value = "SSLVPN-Users";
				}
				
				ref = new WFSAddrSslVpnGrpObj(value);

			} else if(type.equals("SSL VPN User")) {
				
				value = "";
				Element usrElem = addrElem.getChild(USER_XML);
				if(usrElem != null) {
					value = usrElem.getTextTrim();
				}
				String grpName = "";
				Element grpNameElem = addrElem.getChild(GROUP_XML);
				if(grpNameElem != null) {
					grpName = grpNameElem.getTextTrim();
				}
				if( grpName == null ) {
					grpName = "";
				}
				// Only the group is forced here; the user name passes through unchanged.
				if( !grpName.equals("SSLVPN-Users") ) {
					logger.warn("SSL VPN does not support group: " + grpName + ", use default group: SSLVPN-Users instead.");
					grpName = "SSLVPN-Users";
				}
				
				ref = new WFSAddrSslVpnUserObj(value, grpName);

			}  else if(type.equals("L2TP Group")) {
				
				value = "";
				Element grpElem = addrElem.getChild(GROUP_XML);
				if(grpElem != null) {
					value = grpElem.getTextTrim();
				}
				if( value == null ) {
					value = "";
				}
				
				// The L2TP default comes from L2TPObj.getDefaultGroupName(), so both the check and
				// the replacement follow that method.
				String defaultGrpName = L2TPObj.getDefaultGroupName();
				if( !value.equals(defaultGrpName) ) {
					logger.warn("L2TP does not support group: " + value + ", use default group: " + defaultGrpName + " instead.");
					value = defaultGrpName;
				}
				
				ref = new WFSAddrL2TPGrpObj(value);

			} else if(type.equals("L2TP User")) {
				
				value = "";
				Element usrElem = addrElem.getChild(USER_XML);
				if(usrElem != null) {
					value = usrElem.getTextTrim();
				}
				String grpName = "";
				Element grpNameElem = addrElem.getChild(GROUP_XML);
				if(grpNameElem != null) {
					grpName = grpNameElem.getTextTrim();
				}
				if( grpName == null ) {
					grpName = "";
				}
				// As for the L2TP group, the user's group is compared with and replaced by the
				// same default name.
				String defaultGrpName = L2TPObj.getDefaultGroupName();
				if( !grpName.equals(defaultGrpName) ) {
					logger.warn("L2TP does not support group: " + grpName + ", use default group: " + defaultGrpName + " instead.");
					grpName = defaultGrpName;
				}
				
				ref = new WFSAddrL2TPUserObj(value, grpName);

			} else if(type.equals("IKEv2 Group")) {
				
				value = "";
				Element grpElem = addrElem.getChild(GROUP_XML);
				if(grpElem != null) {
					value = grpElem.getTextTrim();
				}
				if( value == null ) {
					value = "";
				}
				
				// Same forcing rule with the literal "IKEv2-Users".
				if( !value.equals("IKEv2-Users") ) {
					logger.warn("IKEv2 does not support group: " + value + ", use default group: " + "IKEv2-Users" + " instead.");
					value = "IKEv2-Users";
				}
				
				ref = new WFSAddrIKEv2GrpObj(value);

			} else if(type.equals("IKEv2 User")) {
				
				value = "";
				Element usrElem = addrElem.getChild(USER_XML);
				if(usrElem != null) {
					value = usrElem.getTextTrim();
				}
				String grpName = "";
				Element grpNameElem = addrElem.getChild(GROUP_XML);
				if(grpNameElem != null) {
					grpName = grpNameElem.getTextTrim();
				}
				if( grpName == null ) {
					grpName = "";
				}
				// Only the group is forced; the user text is kept.
				if( !grpName.equals("IKEv2-Users") ) {
					logger.warn("IKEv2 does not support group: " + grpName + ", use default group: " + "IKEv2-Users" + " instead.");
					grpName = "IKEv2-Users";
				}
				
				ref = new WFSAddrIKEv2UserObj(value, grpName);

			} else if(type.equals("Static NAT")) {
				
                String SNatDstIP = "";
                String SNatDstIntf = "";
				String SNatNatIP = "";
				// Fields left out of the XML keep these defaults, so an element without a port tag
				// builds an object with port -1 and empty strings.
				int port = -1;

				Element targetElem = addrElem.getChild(SNAT_DST_IP_XML);
				if(targetElem != null) {
					SNatDstIP = targetElem.getTextTrim();
				}
                targetElem = addrElem.getChild(SNAT_DST_INTF_XML);
                if(targetElem != null) {
                	SNatDstIntf = targetElem.getTextTrim();
                }
                targetElem = addrElem.getChild(SNAT_NAT_IP_XML);
                if(targetElem != null) {
                	SNatNatIP = targetElem.getTextTrim();
                }
				targetElem = addrElem.getChild(SNAT_PORT_XML);
				if(targetElem != null) {
					// If intValue throws, the catch below runs before ref is assigned, so the
					// whole static NAT entry is returned as null.
					port = MappingUtils.intValue("port", targetElem.getTextTrim());
				}
				ref = new WFSAddrStaticNatObj(SNatDstIP, SNatDstIntf, SNatNatIP, port);
			} else if(type.equals("Host IP6")) {	
				value = "";
				Element valueElem = addrElem.getChild("value");
				if(valueElem != null) {
					value = valueElem.getTextTrim();
				}
				ref = new WFSAddrHostIpStr(value);
			} else if(type.equals("Network IP6")) {
				value = "";
				Element valueElem = addrElem.getChild("value");
				if(valueElem != null) {
					value = valueElem.getTextTrim();
				}
				ref = new WFSAddrNetIpStr(value);
			} else if(type.equals("Host6 Range")) {
				value = "";
				Element valueElem = addrElem.getChild("value");
				if(valueElem != null) {
					value = valueElem.getTextTrim();
				}
				ref = new WFSAddrRangeIpStr(value);
			} else {
				// An unknown type is logged and ref stays null, so the caller drops the entry.
				logger.error("Ignore since does not recognize type: " + type);
			}

		} catch(Throwable t) {
			// Each branch assigns ref as its last step, so reaching this catch always means ref is
			// still null.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return ref;
	}

	/**
	 * Writes one child named parent per array entry, in array order. The array itself must not be
	 * null; a null entry leaves an empty parent element, because xmlWFSAddr returns early.
	 */
	public static void xmlWFSAddrs(Element rootElem, String parent, WFSAddr[] ref) {
		
		for(int i = 0; i < ref.length; i++) {
			Element elem = new Element(parent);
			// The element is attached before it is filled, so an entry whose class is unknown, or
			// that fails midway, still leaves its element in the output.
			rootElem.addContent(elem);
			xmlWFSAddr(elem, ref[i]);
		}
	}

	/**
	 * Writes a single entry; a null ref adds nothing at all, unlike the array form.
	 */
	public static void xmlWFSAddrOneEntry(Element rootElem, String parent, WFSAddr ref) {

		if( ref == null ) {
			return;
		}
		
		Element elem = new Element(parent);
		rootElem.addContent(elem);
		xmlWFSAddr(elem, ref);
	}
	
	/**
	 * Works in two passes: first it maps the object's class to a type string, then it writes that
	 * string and the fields for that type.
	 */
	private static void xmlWFSAddr(Element rootElem, WFSAddr ref) {

		try {
			
			if( ref == null ) {
				return;
			}
			
			String type = "";
			// The instanceof checks run in order and the first match wins.
			if(ref instanceof WFSAddrHostIpStr) {
				// The same class can be written as either Host IP or Host IP6, depending on what
				// isIPv4() reports for the object.
				if( ((WFSAddrHostIpStr)ref).isIPv4() ) {
					type = "Host IP";
				} else {
					type = "Host IP6";
				}
			} else if(ref instanceof WFSAddrNetIpStr) {
				if( ((WFSAddrNetIpStr)ref).isIPv4() ) {
					type = "Network IP";
				} else {
					type = "Network IP6";
				}
			} else if(ref instanceof WFSAddrRangeIpStr) {
				if( ((WFSAddrRangeIpStr)ref).isIPv4() ) {
					type = "Host Range";
				} else {
					type = "Host6 Range";
				}
			} else if(ref instanceof WFSAddrAliasName) {
				type = "Alias";
			} else if(ref instanceof WFSAddrAuthGrpObj) {
				type = "Auth Group";
			} else if(ref instanceof WFSAddrAuthUsrObj) {
				type = "Auth User";
			} else if(ref instanceof WFSAddrMuvpnGrpObj) {
				type = "MUVPN Group";
			} else if(ref instanceof WFSAddrMuvpnUserObj) {
				type = "MUVPN User";
			} else if(ref instanceof WFSAddrPptpGrpObj) {
				type = "PPTP Group";
			} else if(ref instanceof WFSAddrPptpUserObj) {
				type = "PPTP User";
			} else if(ref instanceof WFSAddrSslVpnGrpObj) {
				type = "SSL VPN Group";
			} else if(ref instanceof WFSAddrSslVpnUserObj) {
				type = "SSL VPN User";
			} else if(ref instanceof WFSAddrL2TPGrpObj) {
				type = "L2TP Group";
			} else if(ref instanceof WFSAddrL2TPUserObj) {
				type = "L2TP User";
			} else if(ref instanceof WFSAddrIKEv2GrpObj) {
				type = "IKEv2 Group";
			} else if(ref instanceof WFSAddrIKEv2UserObj) {
				type = "IKEv2 User";
			} else if(ref instanceof WFSAddrStaticNatObj) {
				type = "Static NAT";
			} else {
				// An unrecognized class returns before any child is added, so the element from the
				// caller stays empty.
				logger.error("Not recognize object type: " + ref.getClass());
				return;
			}
			
			// The type is written before the fields, so if a getter below throws, the element
			// holds only its type.
			rootElem.addContent(new Element("type").setText(type));
			
			// This chain is keyed on the type string, so each string here must match one assigned
			// in the first pass, or no fields are written.
			if(type.equals("Host IP")) {
				String value = ((WFSAddrHostIpStr)ref).getValue();
				rootElem.addContent(new Element("value").setText(value));
			} else if(type.equals("Host IP6")) {
				String value = ((WFSAddrHostIpStr)ref).getValue();
				rootElem.addContent(new Element("value").setText(value));
			} else if(type.equals("Network IP")) {
				String value = ((WFSAddrNetIpStr)ref).getValue();
				rootElem.addContent(new Element("value").setText(value));
			} else if(type.equals("Network IP6")) {
				String value = ((WFSAddrNetIpStr)ref).getValue();
				rootElem.addContent(new Element("value").setText(value));
			} else if(type.equals("Host Range")) {
				String value = ((WFSAddrRangeIpStr)ref).getValue();
				rootElem.addContent(new Element("value").setText(value));
			} else if(type.equals("Host6 Range")) {
				String value = ((WFSAddrRangeIpStr)ref).getValue();
				rootElem.addContent(new Element("value").setText(value));
			} else if(type.equals("Alias")) {
				String value = ((WFSAddrAliasName)ref).getValue();
				rootElem.addContent(new Element("value").setText(value));
			} else if(type.equals("Auth Group")) {
				String value = ((WFSAddrAuthGrpObj)ref).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(value));
				String authServer = ((WFSAddrAuthGrpObj)ref).getAuthServer();
				rootElem.addContent(new Element(AUTH_SERVER).setText(authServer));
			} else if(type.equals("Auth User")) {
				String value = ((WFSAddrAuthUsrObj)ref).getUser();
				rootElem.addContent(new Element(USER_XML).setText(value));
				String authServer = ((WFSAddrAuthUsrObj)ref).getAuthServer();
				rootElem.addContent(new Element(AUTH_SERVER).setText(authServer));
			} else if(type.equals("MUVPN Group")) {
				WFSAddrMuvpnGrpObj obj = ((WFSAddrMuvpnGrpObj)ref);
				rootElem.addContent(new Element(GROUP_XML).setText(obj.getGroup()));
				rootElem.addContent(new Element(AUTH_SERVER).setText(obj.getAuthServer()));
			} else if(type.equals("MUVPN User")) {
				WFSAddrMuvpnUserObj obj = ((WFSAddrMuvpnUserObj)ref);
				rootElem.addContent(new Element(USER_XML).setText(obj.getUser()));
				rootElem.addContent(new Element(GROUP_XML).setText(obj.getGroup()));
				rootElem.addContent(new Element(AUTH_SERVER).setText(obj.getAuthServer()));
			} else if(type.equals("PPTP Group")) {
				String value = ((WFSAddrPptpGrpObj)ref).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(value));
			} else if(type.equals("PPTP User")) {
				String value = ((WFSAddrPptpUserObj)ref).getUser();
				rootElem.addContent(new Element(USER_XML).setText(value));
				value = ((WFSAddrPptpUserObj)ref).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(value));
			} else if(type.equals("SSL VPN Group")) {
				String value = ((WFSAddrSslVpnGrpObj)ref).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(value));
			} else if(type.equals("SSL VPN User")) {
				String value = ((WFSAddrSslVpnUserObj)ref).getUser();
				rootElem.addContent(new Element(USER_XML).setText(value));
				value = ((WFSAddrSslVpnUserObj)ref).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(value));
			} else if(type.equals("L2TP Group")) {
				String value = ((WFSAddrL2TPGrpObj)ref).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(value));
			} else if(type.equals("L2TP User")) {
				String value = ((WFSAddrL2TPUserObj)ref).getUser();
				rootElem.addContent(new Element(USER_XML).setText(value));
				value = ((WFSAddrL2TPUserObj)ref).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(value));
			} else if(type.equals("IKEv2 Group")) {
				String value = ((WFSAddrIKEv2GrpObj)ref).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(value));
			} else if(type.equals("IKEv2 User")) {
				String value = ((WFSAddrIKEv2UserObj)ref).getUser();
				rootElem.addContent(new Element(USER_XML).setText(value));
				value = ((WFSAddrIKEv2UserObj)ref).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(value));
            } else if (type.equals("Static NAT")) {
                WFSAddrStaticNatObj obj = ((WFSAddrStaticNatObj) ref);
                rootElem.addContent(new Element(SNAT_DST_IP_XML).setText(obj.getDst()));
                rootElem.addContent(new Element(SNAT_DST_INTF_XML).setText(obj.getDstIntf()));
                rootElem.addContent(new Element(SNAT_NAT_IP_XML).setText(obj.getNatIP()));
                // The port is written as decimal text, so the -1 default from parsing is written
                // back as "-1".
                rootElem.addContent(new Element(SNAT_PORT_XML).setText(String.valueOf(obj.getPort())));
            }
			
		} catch(Throwable t) {
			// Errors are only logged; whatever children were added before the failure stay on
			// rootElem.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
