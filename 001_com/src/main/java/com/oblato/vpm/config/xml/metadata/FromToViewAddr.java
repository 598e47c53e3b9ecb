/*
 * Converts firewall address entries between JDOM XML elements and WFSAddr objects, in both
 * directions. Each entry element holds a type child. Its text label picks one of fifteen WFSAddr
 * subclasses, and the label also decides which value, user, group, auth-server or static NAT
 * children go with it. The public list and single-entry methods only locate or create the wrapping
 * elements and hand each entry to one private per-entry parser or writer. Per-entry parsing turns
 * a bad entry into null instead of throwing. The writer emits the same labels and child names the
 * parser reads, so each recognized subclass written out parses back to the same subclass.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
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
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class FromToViewAddr 
{
	static Logger logger = Logger.getLogger(FromToViewAddr.class);
	
	/**
	 * These child element names are shared by parseWFSAddr and xmlWFSAddr. Renaming one changes
	 * both the format written and the format read, and existing XML that uses the old name would
	 * then parse with that field as an empty string.
	 */
	public static final String AUTH_SERVER= "auth-server";
	public static final String GROUP_XML= "group";
	public static final String USER_XML= "user";

	/**
	 * Of these static NAT child names, only port is parsed as a number; the others stay as trimmed
	 * text.
	 */
	public static final String SNAT_DST_IP_XML = "dest-ip";
	public static final String SNAT_DST_INTF_XML = "dest-intf";
	public static final String SNAT_NAT_IP_XML = "nat-ip";
	public static final String SNAT_PORT_XML = "port";
	
	// --------------------------------------------------------
	public static WFSAddr[] parseWFSAddrs(Element rootElem, String xmlChildName)
	{
		// Collects every direct child of rootElem named xmlChildName, in document order, and
		// parses each. Entries that parseWFSAddr rejects come back null and are dropped, so three
		// children with one unknown type yield a two-element array. A null rootElem yields an
		// empty array, never null.
		ArrayList<WFSAddr> alAddr= new ArrayList<WFSAddr>();
		
		if (rootElem != null)
		{
			// getChildren looks only at direct children, not deeper descendants.
			List listChildren = rootElem.getChildren(xmlChildName);
			for (Iterator it = listChildren.iterator(); it.hasNext();)
			{
				Element oneChild = (Element) it.next();
				WFSAddr oneAddr= parseWFSAddr(oneChild);
				if (oneAddr != null)
					alAddr.add(oneAddr);
			}
		}
		
		return  alAddr.toArray(new WFSAddr[0]);
	}

	/**
	 * Parses the first direct child named xmlChildName. It returns null both when that child is
	 * absent and when its content is rejected, so the result alone does not tell the two apart.
	 * rootElem must be non-null.
	 */
	public static WFSAddr parseWFSAddrOneEntry(Element rootElem, String xmlChildName)
	{
		Element addrElem= (Element)rootElem.getChild(xmlChildName);
		if (addrElem == null) {
			return null;
		}
		else {
			return parseWFSAddr(addrElem);
		}
	}
	
	/**
	 * Dispatches on the exact, case-sensitive, trimmed text of the type child and builds one
	 * WFSAddr subclass from the sibling children that subclass needs. It returns null when the
	 * type child is missing or empty, when the label is unknown, or when a caught throwable
	 * occurs. A missing field child is not an error and leaves that field as an empty string.
	 */
	private static WFSAddr parseWFSAddr(Element child)
	{
		WFSAddr addr= null;
				
		try
		{
			{
				Element typeElem= child.getChild("type");
				if (typeElem == null)
				{
					logger.warn("Ignore since the type tag does not exist.");
					return null;
				}
				
				String type= typeElem.getTextTrim();
				
				if (type == null || type.equals(""))
				{
					logger.warn("Ignore since does not recognize type: "+type);
					return null;
				}
				
				// Host IP, Network IP, Host Range and Alias all read the same value child and
				// differ only in which subclass receives it; no format check is made on the text
				// here.
				if (type.equals("Host IP"))
				{
					String value= "";
					{
						Element valueElem= child.getChild("value");
						if (valueElem != null)
							value= valueElem.getTextTrim();
					}
					
					addr= new WFSAddrHostIpStr(value);
				}
				else if (type.equals("Network IP"))
				{
					String value= "";
					{
						Element valueElem= child.getChild("value");
						if (valueElem != null)
							value= valueElem.getTextTrim();
					}
					
					addr= new WFSAddrNetIpStr(value);
					
				}
				else if (type.equals("Host Range"))
				{
					String value= "";
					{
						Element valueElem= child.getChild("value");
						if (valueElem != null)
							value= valueElem.getTextTrim();					
					}
					addr= new WFSAddrRangeIpStr(value);
					
				}
				else if (type.equals("Alias"))
				{
					String value= "";
					{
						Element valueElem= child.getChild("value");
						if (valueElem != null)
							value= valueElem.getTextTrim();
					}
					
					addr= new WFSAddrAliasName(value);
					
				}
				else if (type.equals("Auth Group"))
				{
					// Auth and MUVPN entries keep the group and auth-server text as given, unlike
					// the PPTP, SSL VPN and L2TP branches below, which rewrite the group.
					String group= "";
					{
						Element groupElem= child.getChild(GROUP_XML);
						if (groupElem != null)
							group= groupElem.getTextTrim();
					}
					
					String authServer= "";
					{
						Element authServerElem= child.getChild(AUTH_SERVER);
						if (authServerElem != null)
							authServer= authServerElem.getTextTrim();
					}
					
					addr= new WFSAddrAuthGrpObj(group, authServer);
				}
				else if (type.equals("Auth User"))
				{
					String user= "";
					{
						Element userElem= child.getChild(USER_XML);
						if (userElem != null)
							user= userElem.getTextTrim();
					}
					
					String authServer= "";
					{
						Element authServerElem= child.getChild(AUTH_SERVER);
						if (authServerElem != null)
							authServer= authServerElem.getTextTrim();
					}
					
					addr= new WFSAddrAuthUsrObj(user, authServer);
				}
				else if (type.equals("MUVPN Group"))
				{
					String group= "";
					{
						Element groupElem= child.getChild(GROUP_XML);
						if (groupElem != null)
							group= groupElem.getTextTrim();
					}
					
					String authServer= "";
					{
						Element authServerElem= child.getChild(AUTH_SERVER);
						if (authServerElem != null)
							authServer= authServerElem.getTextTrim();
					}
					
					addr= new WFSAddrMuvpnGrpObj(group, authServer);
				}
				else if (type.equals("MUVPN User"))
				{
					String user= "";
					{
						Element userElem= child.getChild(USER_XML);
						if (userElem != null)
							user= userElem.getTextTrim();
					}
					
					String group= "";
					{
						Element groupElem= child.getChild(GROUP_XML);
						if (groupElem != null)
							group= groupElem.getTextTrim();
					}
					
					String authServer= "";
					{
						Element authServerElem= child.getChild(AUTH_SERVER);
						if (authServerElem != null)
							authServer= authServerElem.getTextTrim();
					}
					
					addr= new WFSAddrMuvpnUserObj(user, group, authServer);
				}
				else if (type.equals("PPTP Group"))
				{
					String group= "";
					{
						Element groupElem= child.getChild(GROUP_XML);
						if (groupElem != null)
							group= groupElem.getTextTrim();
					}
					
					// PPTP accepts a single group name. Any other text, including an empty or
					// missing group, is logged and replaced, e.g. group Admins becomes PPTP-Users,
					// so the object never holds another group.
					if (group == null)
						group= "";
					
					if (!group.equals("PPTP-Users"))
					{
						logger.warn("PPTP does not support group: "+group+", use default group: "+"PPTP-Users"+" instead.");
						group= "PPTP-Users";
					}
					
					addr= new WFSAddrPptpGrpObj(group);
				}
				else if (type.equals("PPTP User"))
				{
					String user= "";
					{
						Element userElem= child.getChild(USER_XML);
						if (userElem != null)
							user= userElem.getTextTrim();
					}
					
					String group= "";
					{
						Element groupElem= child.getChild(GROUP_XML);
						if (groupElem != null)
							group= groupElem.getTextTrim();
					}
					
					if (group == null)
						group= "";
					// This follows the same group rule as PPTP Group; the user text is kept as
					// read.
					if (!group.equals("PPTP-Users"))
					{
						logger.warn("PPTP does not support group: "+group+", use default group: "+"PPTP-Users"+" instead.");
						group= "PPTP-Users";
					}
					
					addr= new WFSAddrPptpUserObj(user, group);
				}
				else if (type.equals("SSL VPN Group"))
				{
					String group= "";
					{
						Element groupElem= child.getChild(GROUP_XML);
						if (groupElem != null)
							group= groupElem.getTextTrim();
					}
					
					if (group == null)
						group= "";
					
					// SSL VPN likewise forces SSLVPN-Users, e.g. an empty group child becomes
					// SSLVPN-Users with a warning.
					if (!group.equals("SSLVPN-Users"))
					{
						logger.warn("SSL VPN does not support group: "+group+", use default group: "+"SSLVPN-Users"+" instead.");
						group= "SSLVPN-Users";
					}
					
					addr= new WFSAddrSslVpnGrpObj(group);
				}
				else if (type.equals("SSL VPN User"))
				{
					String user= "";
					{
						Element userElem= child.getChild(USER_XML);
						if (userElem != null)
							user= userElem.getTextTrim();
					}
					
					String group= "";
					{
						Element groupElem= child.getChild(GROUP_XML);
						if (groupElem != null)
							group= groupElem.getTextTrim();
					}
					
					if (group == null)
						group= "";
					if (!group.equals("SSLVPN-Users"))
					{
						logger.warn("SSL VPN does not support group: "+group+", use default group: "+"SSLVPN-Users"+" instead.");
						group= "SSLVPN-Users";
					}
					
					addr= new WFSAddrSslVpnUserObj(user, group);
				}
				else if (type.equals("L2TP Group"))
				{
					String group= "";
					{
						Element groupElem= child.getChild(GROUP_XML);
						if (groupElem != null)
							group= groupElem.getTextTrim();
					}
					
					if (group == null)
						group= "";
					
					// The accepted L2TP group name comes from L2TPObj rather than a literal, and
					// any group differing from it is replaced.
					String defaultGroupName= L2TPObj.getDefaultGroupName();
					if (!group.equals(defaultGroupName))
					{
						logger.warn("L2TP does not support group: "+group+", use default group: "+defaultGroupName+" instead.");
						group= defaultGroupName;
					}
					
					addr= new WFSAddrL2TPGrpObj(group);
				}
				else if (type.equals("L2TP User"))
				{
					String user= "";
					{
						Element userElem= child.getChild(USER_XML);
						if (userElem != null)
							user= userElem.getTextTrim();
					}
					
					String group= "";
					{
						Element groupElem= child.getChild(GROUP_XML);
						if (groupElem != null)
							group= groupElem.getTextTrim();
					}
					
					if (group == null)
						group= "";
					
					// The user keeps its text; only the group is forced to the L2TP default name.
					String defaultGroupName= L2TPObj.getDefaultGroupName();
					if (!group.equals(defaultGroupName))
					{
						logger.warn("L2TP does not support group: "+group+", use default group: "+defaultGroupName+" instead.");
						group= defaultGroupName;
					}
					
					addr= new WFSAddrL2TPUserObj(user, group);
				}
				else if (type.equals("Static NAT"))
				{
					String dst= "";
					String dstIntf= "";
					String natIp= "";
					// -1 marks a port that was not given; it is passed to WFSAddrStaticNatObj as
					// is and written back as -1 by xmlWFSAddr.
					int port= -1;
					
					{
						Element dstElem= child.getChild(SNAT_DST_IP_XML);
						if (dstElem != null)
							dst= dstElem.getTextTrim();
					}
					
					{
						Element dstIntfElem= child.getChild(SNAT_DST_INTF_XML);
						if (dstIntfElem != null)
							dstIntf= dstIntfElem.getTextTrim();
					}
					
					{
						Element natIpElem= child.getChild(SNAT_NAT_IP_XML);
						if (natIpElem != null)
							natIp= natIpElem.getTextTrim();
					}
					
					{
						Element portElem= child.getChild(SNAT_PORT_XML);
						if (portElem != null)
							port= MappingUtils.intValue(SNAT_PORT_XML, portElem.getTextTrim());
					}
					
					addr= new WFSAddrStaticNatObj(dst, dstIntf, natIp, port);				
				}
				else
				{
					// Unknown labels leave addr null so the caller drops the entry; matching is
					// exact, so host ip in lower case does not match Host IP.
					logger.error("Ignore since does not recognize type: "+type);
				}
				
			}
		}
		catch (Throwable t)
		{
			// Failures are logged here instead of propagating, so one bad entry does not abort its
			// siblings. addr is assigned only after a constructor returns, so a failed entry
			// yields null.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return addr;
	}
	
	// ---------------------------------------------------------------------------------------
	public static void xmlWFSAddrs(Element rootElem, String xmlName, WFSAddr[] addr)
	{
		// Appends one new xmlName element per array entry, in array order, attaching each to
		// rootElem before it is filled. A null entry still leaves an empty element, which has no
		// type child and is skipped when parsed back.
		for (int i= 0; i < addr.length; ++i)
		{
			Element newElemAddr= new Element(xmlName);
			rootElem.addContent(newElemAddr);
			xmlWFSAddr(newElemAddr, addr[i]);
		}
	}
	
	/**
	 * A null address writes nothing, so parseWFSAddrOneEntry on the result returns null, matching
	 * the input.
	 */
	public static void xmlWFSAddrOneEntry(Element rootElem, String xmlName, WFSAddr addr)
	{
		if (addr == null)
			return;
		else
		{
			Element addrElem= new Element(xmlName);
			rootElem.addContent(addrElem);
			xmlWFSAddr(addrElem, addr);
		}
	}
	
	/**
	 * Works in two passes: it first maps the runtime class to the label parseWFSAddr expects, then
	 * casts back by that label to write the fields as children after the type child. An
	 * unrecognized class is logged and leaves rootElem empty. If a getter or setText throws
	 * midway, the children already added stay and the error is only logged.
	 */
	private static void xmlWFSAddr(Element rootElem, WFSAddr addr)
	{
		try
		{
			if (addr == null)
				return;
			
			String typeStr= "";
			if (addr instanceof WFSAddrHostIpStr)
				typeStr= "Host IP";
			else if (addr instanceof WFSAddrNetIpStr)
				typeStr= "Network IP";
			else if (addr instanceof WFSAddrRangeIpStr)
				typeStr= "Host Range";
			else if (addr instanceof WFSAddrAliasName)
				typeStr= "Alias";
			else if (addr instanceof WFSAddrAuthGrpObj)
				typeStr= "Auth Group";
			else if (addr instanceof WFSAddrAuthUsrObj)
				typeStr= "Auth User";
			else if (addr instanceof WFSAddrMuvpnGrpObj)
				typeStr= "MUVPN Group";
			else if (addr instanceof WFSAddrMuvpnUserObj)
				typeStr= "MUVPN User";
			else if (addr instanceof WFSAddrPptpGrpObj)
				typeStr= "PPTP Group";
			else if (addr instanceof WFSAddrPptpUserObj)
				typeStr= "PPTP User";
			else if (addr instanceof WFSAddrSslVpnGrpObj)
				typeStr= "SSL VPN Group";
			else if (addr instanceof WFSAddrSslVpnUserObj)
				typeStr= "SSL VPN User";
			else if (addr instanceof WFSAddrL2TPGrpObj)
				typeStr= "L2TP Group";
			else if (addr instanceof WFSAddrL2TPUserObj)
				typeStr= "L2TP User";
			else if (addr instanceof WFSAddrStaticNatObj)
				typeStr= "Static NAT";
			else
			{
				logger.error("Not recognize object type: "+addr.getClass());
				return;
			}
			
			// The type child is written first; the parser finds the other children by name, so
			// their order does not matter for reading back.
			rootElem.addContent(new Element("type").setText(typeStr));
			
			if (typeStr.equals("Host IP"))
			{
				String value= ((WFSAddrHostIpStr)addr).getValue();
				rootElem.addContent(new Element("value").setText(value));
			}
			else if (typeStr.equals("Network IP"))
			{
				String value= ((WFSAddrNetIpStr)addr).getValue();
				rootElem.addContent(new Element("value").setText(value));
			}
			else if (typeStr.equals("Host Range"))
			{
				String value= ((WFSAddrRangeIpStr)addr).getValue();
				rootElem.addContent(new Element("value").setText(value));
			}
			else if (typeStr.equals("Alias"))
			{
				String value= ((WFSAddrAliasName)addr).getValue();
				rootElem.addContent(new Element("value").setText(value));
			}
			else if (typeStr.equals("Auth Group"))
			{
				String group= ((WFSAddrAuthGrpObj)addr).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(group));
				
				String authServer= ((WFSAddrAuthGrpObj)addr).getAuthServer();
				rootElem.addContent(new Element(AUTH_SERVER).setText(authServer));
			}
			else if (typeStr.equals("Auth User"))
			{
				String user= ((WFSAddrAuthUsrObj)addr).getUser();
				rootElem.addContent(new Element(USER_XML).setText(user));
				
				String authServer= ((WFSAddrAuthUsrObj)addr).getAuthServer();
				rootElem.addContent(new Element(AUTH_SERVER).setText(authServer));
			}
			else if (typeStr.equals("MUVPN Group"))
			{
				WFSAddrMuvpnGrpObj muvpnAddr= (WFSAddrMuvpnGrpObj) addr;
				rootElem.addContent(new Element(GROUP_XML).setText(muvpnAddr.getGroup()));
				rootElem.addContent(new Element(AUTH_SERVER).setText(muvpnAddr.getAuthServer()));
			}
			else if (typeStr.equals("MUVPN User"))
			{
				WFSAddrMuvpnUserObj muvpnAddr= (WFSAddrMuvpnUserObj) addr;
				rootElem.addContent(new Element(USER_XML).setText(muvpnAddr.getUser()));
				rootElem.addContent(new Element(GROUP_XML).setText(muvpnAddr.getGroup()));
				rootElem.addContent(new Element(AUTH_SERVER).setText(muvpnAddr.getAuthServer()));
			}
			else if (typeStr.equals("PPTP Group"))
			{
				// The group is written as stored. For parser-built objects that is always
				// PPTP-Users, but an object built elsewhere with another group is written as is
				// and rewritten on the next parse.
				String group= ((WFSAddrPptpGrpObj)addr).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(group));
			}
			else if (typeStr.equals("PPTP User"))
			{
				String user= ((WFSAddrPptpUserObj)addr).getUser();
				rootElem.addContent(new Element(USER_XML).setText(user));
				
				String group= ((WFSAddrPptpUserObj) addr).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(group));
			}
			else if (typeStr.equals("SSL VPN Group"))
			{
				String group= ((WFSAddrSslVpnGrpObj)addr).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(group));
			}
			else if (typeStr.equals("SSL VPN User"))
			{
				String user= ((WFSAddrSslVpnUserObj)addr).getUser();
				rootElem.addContent(new Element(USER_XML).setText(user));
				
				String group= ((WFSAddrSslVpnUserObj) addr).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(group));
			}
			else if (typeStr.equals("L2TP Group"))
			{
				String group= ((WFSAddrL2TPGrpObj)addr).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(group));
			}
			else if (typeStr.equals("L2TP User"))
			{
				String user= ((WFSAddrL2TPUserObj)addr).getUser();
				rootElem.addContent(new Element(USER_XML).setText(user));
				
				String group= ((WFSAddrL2TPUserObj) addr).getGroup();
				rootElem.addContent(new Element(GROUP_XML).setText(group));
			}
			else if (typeStr.equals("Static NAT"))
			{
				WFSAddrStaticNatObj sNatAddr= (WFSAddrStaticNatObj) addr;
				rootElem.addContent(new Element(SNAT_DST_IP_XML).setText(sNatAddr.getDst()));
				rootElem.addContent(new Element(SNAT_DST_INTF_XML).setText(sNatAddr.getDstIntf()));
				rootElem.addContent(new Element(SNAT_NAT_IP_XML).setText(sNatAddr.getNatIP()));
				// The port is written as decimal text, so an unset port appears as -1 and is read
				// back through MappingUtils.intValue.
				rootElem.addContent(new Element(SNAT_PORT_XML).setText(String.valueOf(sNatAddr.getPort())));
			}
		}				
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
