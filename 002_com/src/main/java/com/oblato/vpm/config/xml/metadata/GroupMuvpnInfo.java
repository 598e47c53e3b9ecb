/*
 * Converts group mobile-user VPN settings between JDOM XML and GroupMuvpnInfoObj arrays, in both
 * directions. There are two read paths: parseAbsGroupMuvpnInfo reads abs-muvpn entries under the
 * root, and parseGroupMuvpnInfo reads group-muvpn-info entries under policy-view/ui-pm. Both pass
 * the matching child elements to parseList, which builds one object per named entry.
 * xmlGroupMuvpnInfo writes objects back as abs-muvpn entries, using the same tag constants, so its
 * output can be read again by parseAbsGroupMuvpnInfo.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class GroupMuvpnInfo
{
	static Logger logger = Logger.getLogger(GroupMuvpnInfo.class);

	/**
	 * List and entry tag names. The first pair is used for both reading and writing; the
	 * group-muvpn-info pair is only read.
	 */
	public static final String ABS_MUVPN_LIST_XML = "abs-muvpn-list";
	public static final String ABS_MUVPN_XML = "abs-muvpn";
	public static final String GROUP_MUVPN_INFO_LIST_XML = "group-muvpn-info-list";
	public static final String GROUP_MUVPN_INFO_XML = "group-muvpn-info";

	/**
	 * Child tags inside each entry. parseList and xmlGroupMuvpnInfo share them, so renaming one
	 * changes both the input and output formats.
	 */
	public static final String PASSPHRASE_XML = "passphrase";
	public static final String TUNNEL_AUTH_XML = "tunnel-auth";
	public static final String AUTH_METHOD_XML = "auth-method";
	public static final String CA_IP_XML = "ca-ip";
	public static final String CA_TIMEOUT_XML = "ca-timeout";
	public static final String FIREBOX_IP_XML = "firebox-ip";
	public static final String BACKUP_FIREBOX_IP_XML = "backup-firebox-ip";
	public static final String LINE_CONN_MODE_XML = "line-conn-mode";
	public static final String LINE_INACTIVITY_TIMEOUT_XML = "line-inactivity-timeout";
	public static final String GROUP_NAME_XML = "group-name";
	public static final String NAME_XML = "name";
	public static final String IPSEC_ACTION_XML = "ipsec-action";
	public static final String ALL_TRAFFIC_THRU_TUNNEL_XML = "all-traffic-thru-tunnel";
	public static final String RESOURCE_ADDR_LIST_XML = "resource-addr-list";
	public static final String RESOURCE_ADDR_XML = "resource-addr";

	/**
	 * Returns null when rootEle is not the document root or an error escapes, and an empty array
	 * when abs-muvpn-list is absent. Callers can therefore tell "nothing configured" from "could
	 * not read".
	 */
	public static GroupMuvpnInfoObj[] parseAbsGroupMuvpnInfo (Element rootEle)
	{
		try
		{
			if (rootEle.isRootElement() == false)
			{
				logger.error ("parseAbsGroupMuvpnInfo(), top node is not root node");
				return null;
			}

			Element absMUVPNListEle = rootEle.getChild (ABS_MUVPN_LIST_XML);
			if (absMUVPNListEle == null) 
			{
				return new GroupMuvpnInfoObj[0];
			} 

			List absMUVPNs = (List) absMUVPNListEle.getChildren (ABS_MUVPN_XML);
			return parseList (absMUVPNs);
		} 
		catch (Throwable e)
		{
			logger.error (e.getMessage (), e);
			e.printStackTrace ();
		}

		return null;
	}

	/**
	 * Walks root, then policy-view, then ui-pm, then group-muvpn-info-list. A missing policy-view
	 * or ui-pm gives null, while a missing list element gives an empty array.
	 */
	public static GroupMuvpnInfoObj[] parseGroupMuvpnInfo (Element rootEle)
	{
		try
		{
			if (rootEle.isRootElement() == false)
			{
				logger.error ("parseGroupMuvpnInfo(), top node is not root node");
				return null;
			}

			Element policyViewEle;
			if ((policyViewEle = rootEle.getChild ("policy-view")) == null)
			{
				return null;
			}
	    
			Element uiPMEle;
			if ((uiPMEle = policyViewEle.getChild ("ui-pm")) == null)
			{
				return null;
			}

			Element groupMUVPNInfoListEle = uiPMEle.getChild (GROUP_MUVPN_INFO_LIST_XML);
			if (groupMUVPNInfoListEle == null)
			{
				return new GroupMuvpnInfoObj[0];
			}

			List groupMUVPNInfos = (List) groupMUVPNInfoListEle.getChildren (GROUP_MUVPN_INFO_XML);
			return parseList (groupMUVPNInfos);
		} 
		catch (Throwable e)
		{
			logger.error (e.getMessage (), e);
			e.printStackTrace ();
			return null;
		}
	}

	/**
	 * Builds one GroupMuvpnInfoObj per element that has a non-empty name. Entries without a name
	 * are logged and dropped, so the result can be shorter than the input list. A null list yields
	 * an empty array.
	 */
	private static GroupMuvpnInfoObj[] parseList (List lists)
	{
		ArrayList lst = new ArrayList ();
	
		try {
			if (lists != null)
			{
				Iterator iter = lists.iterator ();
				while (iter.hasNext ()) 
				{
					Element rootEle = (Element) iter.next ();
					Element absMUVPNNameEle = null;
					String absMUVPNStr = null;
					// A name child wins over group-name. For example, an entry with only
					// <group-name>Sales</group-name> is named "Sales".
					if ((absMUVPNNameEle = rootEle.getChild (NAME_XML)) == null ) 
					{
						absMUVPNNameEle = rootEle.getChild (GROUP_NAME_XML);
					}

					if (absMUVPNNameEle != null)
					{
						absMUVPNStr = absMUVPNNameEle.getTextTrim ();
					}
					
					// getTextTrim makes whitespace-only names empty too, so they are skipped as
					// well.
					if (absMUVPNStr == null || absMUVPNStr.equals (""))
					{
						logger.error ("parseList(), no name info");
						continue;
					}
					
					// The object is added before its fields are read. If a later step throws, the
					// partly filled object stays in the result.
					GroupMuvpnInfoObj groupMuvpnObj = new GroupMuvpnInfoObj (absMUVPNStr);
					lst.add (groupMuvpnObj);
					
					Element passphraseEle = rootEle.getChild (PASSPHRASE_XML);
					if (passphraseEle != null)
					{
						String passphrase = passphraseEle.getTextTrim ();
						groupMuvpnObj.setPassphrase (passphrase);
					}

					Element fireboxIPEle = rootEle.getChild (FIREBOX_IP_XML);
					if (fireboxIPEle != null)
					{
						String fireboxIP = fireboxIPEle.getTextTrim (); 
						groupMuvpnObj.setFireboxIP (fireboxIP);	
					}

					Element backupFireboxIPEle = rootEle.getChild (BACKUP_FIREBOX_IP_XML);
					if (backupFireboxIPEle != null)
					{
						String backupFireboxIP = backupFireboxIPEle.getTextTrim (); 
						groupMuvpnObj.setBackupFireboxIP (backupFireboxIP);
					}
					
					Element lineConnModeEle = rootEle.getChild (LINE_CONN_MODE_XML);
					if (lineConnModeEle != null)
					{
						String lineConnMode = lineConnModeEle.getTextTrim ();
						groupMuvpnObj.setLineConnectionMode (MappingUtils.intValue(LINE_CONN_MODE_XML, lineConnMode));
					}
					
					Element lineInactivityTimeoutEle = rootEle.getChild (LINE_INACTIVITY_TIMEOUT_XML);
					if (lineInactivityTimeoutEle != null)
					{
						String lineInactivityTimeout = lineInactivityTimeoutEle.getTextTrim ();
						groupMuvpnObj.setLineInactivityTimeout (
							MappingUtils.intValue (LINE_INACTIVITY_TIMEOUT_XML, lineInactivityTimeout));
					}
					
					Element ipsecActionEle = rootEle.getChild (IPSEC_ACTION_XML);
					if (ipsecActionEle != null)
					{
						String ipsecActionStr = ipsecActionEle.getTextTrim ();
						groupMuvpnObj.setIPSecActionObjName (ipsecActionStr);
					}

					// The fallbacks (null CA IP and timeout -1) are applied only when tunnel-auth
					// exists. Without tunnel-auth, those setters are never called.
					Element tunnelAuthEle = rootEle.getChild (TUNNEL_AUTH_XML);
					if (tunnelAuthEle != null)
					{
						Element authMethodEle = tunnelAuthEle.getChild (AUTH_METHOD_XML);
						if (authMethodEle != null)
						{
							String authMethodStr = authMethodEle.getTextTrim ();
							groupMuvpnObj.setTunnelAuthMethod (authMethodStr);
						}

						Element caIPEle = tunnelAuthEle.getChild (CA_IP_XML);
						if (caIPEle != null)
						{
							String caIPStr = caIPEle.getTextTrim ();
							groupMuvpnObj.setCaIP (caIPStr);
						}
						else 
						{
							groupMuvpnObj.setCaIP (null);
						}

						Element caTimeoutEle = tunnelAuthEle.getChild (CA_TIMEOUT_XML);
						if (caTimeoutEle != null)
						{
							String caTimeoutStr = caTimeoutEle.getTextTrim ();
							int caTimeout= MappingUtils.intValue (CA_TIMEOUT_XML, caTimeoutStr);
							groupMuvpnObj.setCaTimeout (caTimeout);
						}
						else 
						{
							// -1 marks "no timeout given". xmlGroupMuvpnInfo checks for this same
							// value and then omits ca-timeout.
							groupMuvpnObj.setCaTimeout (-1);
						}
					}

					Element allTrafficThruTunnelEle = rootEle.getChild (ALL_TRAFFIC_THRU_TUNNEL_XML);
					if (allTrafficThruTunnelEle != null)
					{
						String allTrafficThruTunnel = allTrafficThruTunnelEle.getTextTrim();
						groupMuvpnObj.setAllTrafficThruTunnel (MappingUtils.booleanValue (allTrafficThruTunnel));
					}

					Element resourceAddrsListEle = rootEle.getChild (RESOURCE_ADDR_LIST_XML);
					if (resourceAddrsListEle != null)
					{
						// Each resource-addr becomes one AllowedResourceConfig, whose access type
						// label depends on which address child is present.
						List resourceAddrs = (List) resourceAddrsListEle.getChildren (RESOURCE_ADDR_XML);
						
						Iterator iter2 = resourceAddrs.iterator ();
						while (iter2.hasNext ()) {
							Element resourceAddrEle = (Element) iter2.next ();
							GroupMuvpnInfoObj.AllowedResourceConfig resourceAddrObj = new GroupMuvpnInfoObj.AllowedResourceConfig ();

							Element hostIPAddr = null;
							// The four checks are independent, so if several address kinds are
							// present the last one wins: alias over range over network over host.
							if ((hostIPAddr = resourceAddrEle.getChild ("host-ip-addr")) != null)
							{
								String ip = hostIPAddr.getTextTrim ();
								resourceAddrObj.setAccessType ("Host IP");
								resourceAddrObj.setValue (ip);
							}
							
							Element ipNetworkAddr = null;
							if ((ipNetworkAddr = resourceAddrEle.getChild ("ip-network-addr")) != null)
							{
								String ipNetwork = ipNetworkAddr.getTextTrim ();
								resourceAddrObj.setAccessType ("Network IP");
								resourceAddrObj.setValue (ipNetwork);
							}
							
							Element ipRangeAddr = null;
							if ((ipRangeAddr = resourceAddrEle.getChild ("ip-range-addr")) != null)
							{
								String ipRange = ipRangeAddr.getTextTrim ();
								resourceAddrObj.setAccessType ("Host Range");
								resourceAddrObj.setValue (ipRange);
							}
							
							Element aliasAddr = null;
							if ((aliasAddr = resourceAddrEle.getChild ("alias-addr")) != null)
							{
								String alias = aliasAddr.getTextTrim ();
								resourceAddrObj.setAccessType ("Alias");
								resourceAddrObj.setValue (alias);
							}

							// Added even when no known address child matched, leaving the type and
							// value unset.
							groupMuvpnObj.addAllowedResource (resourceAddrObj);
						}
					}
				}
			}
		}
		catch (Throwable e)
		{
			// One failure ends the whole outer loop. Entries collected up to that point are still
			// returned below.
			e.printStackTrace ();
			logger.error (e.getMessage (), e);
		}

		return (GroupMuvpnInfoObj[]) lst.toArray (new GroupMuvpnInfoObj[0]);
	}

	/**
	 * Appends one abs-muvpn element per entry under abs-muvpn-list, creating that list if it is
	 * missing. Returns without writing if rootEle is not the document root; errors are only
	 * logged.
	 */
	public static void xmlGroupMuvpnInfo (Element rootEle, GroupMuvpnInfoObj[] groupMuvpnInfoEntries)
	{
		try {
			if (rootEle.isRootElement () == false)
			{
				logger.error ("xmlGroupMuvpnInfo(), top node is not root node");
				return;
			}
			
			// An existing list is reused and appended to, not cleared. Calling this twice on the
			// same tree writes each entry twice.
			Element absMuvpnListEle = rootEle.getChild (ABS_MUVPN_LIST_XML);
			if (absMuvpnListEle == null) 
			{
				absMuvpnListEle = new Element (ABS_MUVPN_LIST_XML);
				rootEle.addContent (absMuvpnListEle);
			}
			
			for (int i = 0; i < groupMuvpnInfoEntries.length; i++) {
				Element absMuvpnEle = new Element (ABS_MUVPN_XML);
				absMuvpnListEle.addContent (absMuvpnEle);
				
				Element nameEle = new Element (NAME_XML);
				// Name, passphrase, the two firebox IPs, both line settings and ipsec-action are
				// written for every entry. Numeric fields are written with String.valueOf.
				absMuvpnEle.addContent (nameEle.setText (groupMuvpnInfoEntries[i].getName ()));

				Element passphraseEle = new Element (PASSPHRASE_XML);
				absMuvpnEle.addContent (passphraseEle.setText (groupMuvpnInfoEntries[i].getPassphrase ()));
	
				Element fireboxIPEle = new Element (FIREBOX_IP_XML);
				absMuvpnEle.addContent (fireboxIPEle.setText (groupMuvpnInfoEntries[i].getFireboxIP ()));
	
				Element backupFireboxIPEle = new Element (BACKUP_FIREBOX_IP_XML);
				absMuvpnEle.addContent (backupFireboxIPEle.setText (groupMuvpnInfoEntries[i].getBackupFireboxIP ()));

				Element lineConnModeEle = new Element (LINE_CONN_MODE_XML);
				absMuvpnEle.addContent (lineConnModeEle.setText (
					String.valueOf (groupMuvpnInfoEntries[i].getLineConnectionMode())));

				Element lineInactivityTimeoutEle = new Element (LINE_INACTIVITY_TIMEOUT_XML);
				absMuvpnEle.addContent (lineInactivityTimeoutEle.setText (
					String.valueOf (groupMuvpnInfoEntries[i].getLineInactivityTimeout ())));

				Element ipsecActionEle = new Element (IPSEC_ACTION_XML);
				absMuvpnEle.addContent (ipsecActionEle.setText (
					groupMuvpnInfoEntries[i].getIPSecActionObjName ()));

				Element tunnelAuthEle = new Element (TUNNEL_AUTH_XML);
				absMuvpnEle.addContent (tunnelAuthEle);
				Element authMethodEle = new Element (AUTH_METHOD_XML);
				tunnelAuthEle.addContent (authMethodEle.setText (
					groupMuvpnInfoEntries[i].getTunnelAuthMethod()));

				// CA details are written only for the certificate method (case-insensitive). Any
				// other method gets a tunnel-auth element holding just auth-method.
				if (groupMuvpnInfoEntries[i].getTunnelAuthMethod().equalsIgnoreCase ("certificate"))
				{
					if (groupMuvpnInfoEntries[i].getCaIP () != null)
					{
						Element caIPEle = new Element (CA_IP_XML);
						tunnelAuthEle.addContent (caIPEle.setText (
							MappingUtils.outIPString (groupMuvpnInfoEntries [i].getCaIP())));
					}
					
					// Skips the -1 sentinel, so an entry read without ca-timeout writes none back.
					if (groupMuvpnInfoEntries[i].getCaTimeout() != -1)
					{
						Element caTimeoutEle = new Element (CA_TIMEOUT_XML);
						tunnelAuthEle.addContent (caTimeoutEle.setText (
							String.valueOf (groupMuvpnInfoEntries[i].getCaTimeout())));
					}
				}
				
				Element allTrafficThruTunnelEle = new Element (ALL_TRAFFIC_THRU_TUNNEL_XML);
				absMuvpnEle.addContent (allTrafficThruTunnelEle.setText (
					String.valueOf (groupMuvpnInfoEntries[i].isAllTrafficThruTunnel())));

				GroupMuvpnInfoObj.AllowedResourceConfig[] allowedResources = groupMuvpnInfoEntries[i].getAllowedResources();
				// The whole resource-addr-list is left out when there are no allowed resources,
				// and parseList then adds none on reading.
				if (allowedResources != null && allowedResources.length > 0) {
					Element resourceAddrsListEle = new Element (RESOURCE_ADDR_LIST_XML);
					absMuvpnEle.addContent (resourceAddrsListEle);

					for (int j = 0; j < allowedResources.length; j++) {
						Element resourceAddrEle = new Element (RESOURCE_ADDR_XML);
						resourceAddrsListEle.addContent (resourceAddrEle);
				
						String accessType = allowedResources[j].getAccessType();
						// The access type strings must match the labels parseList sets. An unknown
						// or null type writes an empty resource-addr element.
						if (accessType != null)
						{
							if (accessType.equals ("Host IP"))
							{
								Element hostIPAddrEle = new Element ("host-ip-addr");
								resourceAddrEle.addContent (hostIPAddrEle.setText (
									allowedResources[j].getValue()));
							}
							else if (accessType.equals ("Network IP"))
							{
								Element ipNetworkAddrEle = new Element ("ip-network-addr");
								resourceAddrEle.addContent (ipNetworkAddrEle.setText (
									allowedResources[j].getValue()));
							}
							else if (accessType.equals ("Host Range"))
							{
								Element ipRangeAddrEle = new Element ("ip-range-addr");
								resourceAddrEle.addContent (ipRangeAddrEle.setText (
									allowedResources[j].getValue()));
							}
							else if (accessType.equals ("Alias"))
							{
								Element aliasAddrEle = new Element ("alias-addr");
								resourceAddrEle.addContent (aliasAddrEle.setText (
									allowedResources[j].getValue()));
							}
						}
					}
				}
			}
		} 
		catch (Throwable e)
		{
			e.printStackTrace ();
			logger.error (e.getMessage (), e);
		}
	}
}
