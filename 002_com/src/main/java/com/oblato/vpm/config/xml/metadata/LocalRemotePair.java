/*
 * Reads and writes the list of local/remote address pairs held under a given parent element,
 * converting each local-remote-pair element to and from a LocalRemotePairObj. Address children
 * (local, remote and one-to-one NAT) go through FromToViewAddr's single-entry helpers. The other
 * fields are plain text or boolean children. The public methods handle the list wrapper, and the
 * private ones handle a single pair.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.WFSAddr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class LocalRemotePair 
{
	static Logger logger = Logger.getLogger(LocalRemotePair.class);
	
	public static final String LOCAL_REMOTE_PAIR_LIST_XML = "local-remote-pair-list";

	public static final String LOCAL_REMOTE_PAIR_XML = "local-remote-pair";
	public static final String LOCAL_ADDR_XML = "local-addr";
	public static final String DIRECTION_XML = "direction";
	public static final String REMOTE_ADDR_XML = "remote-addr";
	public static final String ONE_TO_ONE_NAT_ENABLED_XML = "one-to-one-nat-enabled";	
	public static final String ONE_TO_ONE_NAT_ADDR_XML = "one-to-one-nat-addr";	
	public static final String DNAT_ENABLED_XML = "dnat-enabled";
	public static final String DNAT_SRC_IP = "dnat-src-ip";
	public static final String NAT_ACTION_XML = "nat-action";
	public static final String ENABLE_BROADCAST_XML = "enable-broadcast"; 

	/**
	 * Returns an empty array when local-remote-pair-list is absent. parseLocalRemotePairEntry
	 * always returns an object, so each local-remote-pair child yields one entry.
	 */
	public static LocalRemotePairObj[] parseLocalRemotePairEntries (Element localRemoteEle)
	{
		ArrayList lst = new ArrayList ();
		Element localRemotePairList = localRemoteEle.getChild (LOCAL_REMOTE_PAIR_LIST_XML);
		
		if (localRemotePairList != null)
		{
			List localRemotePairLst = localRemotePairList.getChildren (LOCAL_REMOTE_PAIR_XML);

			Iterator iter2 = localRemotePairLst.iterator ();
			while (iter2.hasNext ())
			{
				Element localRemoteEntryEle = (Element) iter2.next ();
				LocalRemotePairObj lrpObj = parseLocalRemotePairEntry (localRemoteEntryEle);
				if (lrpObj != null)
					lst.add (lrpObj);	
			}
		}

		return (LocalRemotePairObj[]) lst.toArray (new LocalRemotePairObj[0]);
	}

	/**
	 * Fills a new object field by field. An exception stops the remaining steps but still returns
	 * the partly filled object, so a bad entry is not dropped.
	 */
	private static LocalRemotePairObj parseLocalRemotePairEntry (Element localRemoteEle)
	{
		LocalRemotePairObj localRemotePairObj = new LocalRemotePairObj ();
		try {
			// A null result means the address was not read, and the field keeps the object's
			// default.
			WFSAddr localAddrObj = FromToViewAddr.parseWFSAddrOneEntry (localRemoteEle, LOCAL_ADDR_XML);
			if (localAddrObj != null)
			{
				localRemotePairObj.setLocalAddr (localAddrObj);
			}
			
			Element directionEle = localRemoteEle.getChild (DIRECTION_XML);
			if (directionEle != null)
			{
				String direction = directionEle.getTextTrim ();
				localRemotePairObj.setDir (direction);
			}
			
			WFSAddr remoteAddrObj = FromToViewAddr.parseWFSAddrOneEntry (localRemoteEle, REMOTE_ADDR_XML);
			if (remoteAddrObj != null)
			{
				localRemotePairObj.setRemoteAddr (remoteAddrObj);
			}

			Element enableBroadcastEle = localRemoteEle.getChild (ENABLE_BROADCAST_XML);
			if (enableBroadcastEle != null)
			{
				localRemotePairObj.setEnableBroadcast (MappingUtils.booleanValue (enableBroadcastEle.getTextTrim ()));
			}
			
			Element oneToOneNatEnabledEle = localRemoteEle.getChild (ONE_TO_ONE_NAT_ENABLED_XML);
			if (oneToOneNatEnabledEle != null)
			{
				String oneToOneNatEnabledStr = oneToOneNatEnabledEle.getTextTrim ();
				localRemotePairObj.setOneToOneNatEnabled (MappingUtils.booleanValue (oneToOneNatEnabledStr));
			}
			
			WFSAddr localNatValueObj = FromToViewAddr.parseWFSAddrOneEntry (localRemoteEle, ONE_TO_ONE_NAT_ADDR_XML);
			if (localNatValueObj != null)
			{
				localRemotePairObj.setOneToOneNatVal (localNatValueObj);
			}
			
			Element dnatEnabledEle = localRemoteEle.getChild (DNAT_ENABLED_XML);
			if (dnatEnabledEle != null)
			{
				localRemotePairObj.setDnatEnabled (
					MappingUtils.booleanValue (dnatEnabledEle.getTextTrim ()));
			}

			Element dnatIpEle = localRemoteEle.getChild (DNAT_SRC_IP);
			// A missing dnat-src-ip is stored as an empty string rather than left unset.
			if (dnatIpEle == null)
			{
				localRemotePairObj.setDnatSrcIP (""); 
			}
			else
			{
				String controlDnatSrcIP = dnatIpEle.getTextTrim (); 
				localRemotePairObj.setDnatSrcIP (controlDnatSrcIP);
			}

			Element natActionEle = localRemoteEle.getChild (NAT_ACTION_XML);
			if (natActionEle != null)
			{
				localRemotePairObj.setNatAction (natActionEle.getTextTrim ());
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace ();
			logger.error (e.getMessage (), e);
		}
		
		return localRemotePairObj;
	}
	

	/**
	 * Always creates a new local-remote-pair-list under localRemoteEle, even if one already
	 * exists, and fills it in array order.
	 */
	public static void xmlLocalRemotePairEntries (Element localRemoteEle, LocalRemotePairObj[] localRemotePairObjs)
	{
		Element localRemotePairListEle = new Element (LOCAL_REMOTE_PAIR_LIST_XML);
		localRemoteEle.addContent (localRemotePairListEle);
			
		for (int i = 0; i < localRemotePairObjs.length; i++) {
			Element localRemotePairEle = new Element (LOCAL_REMOTE_PAIR_XML);
			localRemotePairListEle.addContent (localRemotePairEle);
			// The pair element is attached before it is filled, so a null or failing object still
			// leaves an empty or partial local-remote-pair element.
			xmlLocalRemotePairEntry (localRemotePairEle, localRemotePairObjs[i]);
		}
	}
	
	private static void xmlLocalRemotePairEntry (Element localRemotePairEle, LocalRemotePairObj localRemotePairObj)
	{
		try
		{
			if (localRemotePairObj == null) return;

			FromToViewAddr.xmlWFSAddrOneEntry (localRemotePairEle, LOCAL_ADDR_XML, localRemotePairObj.getLocalAddr ());
			
			Element dirEle = new Element (DIRECTION_XML);
			localRemotePairEle.addContent (dirEle.setText (localRemotePairObj.getDir ()));

			FromToViewAddr.xmlWFSAddrOneEntry (localRemotePairEle, REMOTE_ADDR_XML, localRemotePairObj.getRemoteAddr ());
	
			Element oneToOneNatEnabledEle = new Element (ONE_TO_ONE_NAT_ENABLED_XML);
			localRemotePairEle.addContent (oneToOneNatEnabledEle.setText (
				String.valueOf (localRemotePairObj.isOneToOneNatEnabled())));

			// The NAT address is written only when one-to-one NAT is on, while the flag itself is
			// always written.
			if (localRemotePairObj.isOneToOneNatEnabled()) {
				FromToViewAddr.xmlWFSAddrOneEntry (localRemotePairEle, ONE_TO_ONE_NAT_ADDR_XML, localRemotePairObj.getOneToOneNatVal());
			}

			Element dnatEnabledEle = new Element (DNAT_ENABLED_XML);
			localRemotePairEle.addContent (dnatEnabledEle.setText (
				String.valueOf (localRemotePairObj.isDnatEnabled())));

			Element dnatEle = new Element (DNAT_SRC_IP);
			localRemotePairEle.addContent (dnatEle.setText(
				MappingUtils.outIPString (localRemotePairObj.getDnatSrcIP ())));

			Element natActionEle = new Element (NAT_ACTION_XML);
			localRemotePairEle.addContent (natActionEle.setText (
				localRemotePairObj.getNatAction ()));

			// enable-broadcast is written only when true, and last. The parser looks it up by
			// name, so its position does not matter, and an absent tag simply leaves the setter
			// uncalled.
			if (localRemotePairObj.broadcastEnabled()) {
				Element enableBroadcastEle = new Element (ENABLE_BROADCAST_XML);
				enableBroadcastEle.setText (
					MappingUtils.fromOnOffFlag (localRemotePairObj.broadcastEnabled ()));
				localRemotePairEle.addContent (enableBroadcastEle);
			}
		} 
		catch (Throwable e)
		{
			e.printStackTrace ();
			logger.error (e.getMessage (), e);
		}
	}

 }
