/*
 * Converts IKE action configuration between a JDOM document and IKEActionObj arrays.
 * parseIKEActions reads each ike-action under the root's list element, including its nested
 * nat-t-config block and its ike-transform members, turning enumerated text into values through
 * MappingUtils. xmlIKEActions writes actions back under the same list element with the matching
 * from-methods. Unlike the IPSec proposal code, transforms are parsed inline. The writer always
 * emits the nat-t-config and ike-transform containers but writes the key-length and prf-algm
 * elements only in some cases. Both methods require the document root and log rather than
 * propagate any Throwable.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.IKEActionObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class IkeAction
{
	static Logger logger = Logger.getLogger(IkeAction.class);

	public static final String IKE_ACTION_LIST_XML		= "ike-action-list";
	public static final String IKE_ACTION_XML			= "ike-action";	
	public static final String MODE_XML					= "mode";	
	public static final String NAT_T_CONFIG_XML			= "nat-t-config";	
	public static final String NAT_T_ENABLED_XML		= "nat-t-enabled";	
	public static final String NAT_T_KEEP_ALIVE_XML		= "nat-t-keep-alive";	
	public static final String NAT_T_FROM_PORT_XML		= "nat-t-from-port";	
	public static final String NAT_T_TO_PORT_XML		= "nat-t-to-port";	
	public static final String NAT_T_UDP_CHECKSUM_ENABLED	= "nat-t-udp-checksum-enabled";
	public static final String PFS_XML					= "pfs";	
	public static final String XAUTH_XML				= "xauth";	
	
	// Ike Xform
	public static final String IKE_XFORM_XML					= "ike-transform";
	public static final String RAS_USRGRP_NAME_XML				= "ras-user-group-name";
	public static final String IKE_XFORM_AUTH_METHOD_XML		= "auth-method";
	public static final String IKE_XFORM_DH_GROUP_XML			= "dh-group";
	public static final String IKE_XFORM_ENCRYP_ALGM_XML		= "encryp-algm";
	public static final String IKE_XFORM_ENCRYP_KEY_LEN_XML		= "encryp-key-len";
	public static final String IKE_XFORM_AUTH_ALGM_XML			= "auth-algm";
	public static final String IKE_XFORM_PRF_ALGM_XML			= "prf-algm";
	public static final String IKE_XFORM_TIME_UNIT_XML			= "time-unit";
	public static final String IKE_XFORM_LIFETIME_XML			= "lifetime";
	public static final String IKE_XFORM_LIFE_LENGTH_XML		= "life-length";

	/**
	 * Returns null when rootNode is not the document root, an empty array when the ike-action-list
	 * element is absent, and otherwise the named actions in document order. A Throwable ends
	 * parsing, and the actions collected so far are returned.
	 */
	public static IKEActionObj[] parseIKEActions(Element rootNode)
	{
		ArrayList	actionList = new ArrayList();
		
		try {
			if( !(rootNode.isRootElement()) ) {
				logger.error("parseIKEActions(), top node is not root node");
				return null;
			}

			Element actionListNode = rootNode.getChild(IKE_ACTION_LIST_XML);
			if( actionListNode == null ) {
				return (new IKEActionObj[0]);
			}

			for( Element actionNode : (List<Element>) actionListNode.getChildren(IKE_ACTION_XML) ) {

				String descr = "";
				int property = 0;
				boolean predefined = false;
				
				// Name
				String name = null;
				Element temp = actionNode.getChild("name");
				if( temp != null )
					name = temp.getTextTrim();
				// An action with a missing or blank name is logged and skipped, while the rest are
				// still parsed.
				if( (name == null) || (name.equals("")) ) {
					logger.error("parseIKEActions(), no name info");
					continue;
				}
				
				// Description
				temp = actionNode.getChild("description");
				if( temp != null )
					descr = temp.getTextTrim();
				
				// Property
				temp = actionNode.getChild("property");
				if( temp != null ) {
					// Non-numeric text throws here, and the outer catch then stops parsing every
					// remaining action.
					property = Integer.parseInt(temp.getTextTrim());
				}
				// Any one of bits 2, 4, 8 or 0x80 makes the action predefined; for example 0x82
				// gives true and 1 gives false.
				predefined = ((property & 2) > 0) ||
							 ((property & 4) > 0) ||
							 ((property & 8) > 0) ||
							 ((property & 0x80) > 0);	
				
				// Others
				IKEActionObj actionObj = new IKEActionObj(name, descr, predefined);
				actionObj.setProperty(property);
				// The action is added before its remaining fields are read. If a later step
				// throws, the result still holds this action with only the fields set up to that
				// point, and no further actions are parsed.
				actionList.add(actionObj);
				
				temp = actionNode.getChild(MODE_XML);
				if( temp != null )
					actionObj.setMode(MappingUtils.toIKEActionMode(temp.getTextTrim()));

				// NAT-T settings sit in a nested nat-t-config element; without it, the object
				// keeps the NAT-T values IKEActionObj starts with.
				Element subNode = actionNode.getChild(NAT_T_CONFIG_XML);
				if( subNode != null ){
					temp = subNode.getChild(NAT_T_ENABLED_XML);
					if( temp != null )
						actionObj.setNatTEnabled((MappingUtils.toOnOffFlag(temp.getTextTrim())));
					
					temp = subNode.getChild(NAT_T_KEEP_ALIVE_XML);
					if( temp != null )
						actionObj.setNatTKeepAlive(MappingUtils.intValue(NAT_T_KEEP_ALIVE_XML,temp.getTextTrim()));
					
					temp = subNode.getChild(NAT_T_FROM_PORT_XML);
					if( temp != null )
						actionObj.setNatTFromPort(MappingUtils.intValue(NAT_T_FROM_PORT_XML,temp.getTextTrim()));
					
					temp = subNode.getChild(NAT_T_TO_PORT_XML);
					if( temp != null )
						actionObj.setNatTToPort(MappingUtils.intValue(NAT_T_TO_PORT_XML,temp.getTextTrim()));
					
					temp = subNode.getChild(NAT_T_UDP_CHECKSUM_ENABLED);
					if( temp != null )
						actionObj.setNatTUdpChksumEnabled((MappingUtils.toOnOffFlag(temp.getTextTrim())));
				}
				
				temp = actionNode.getChild(PFS_XML);
				if( temp != null )
					actionObj.setPfs((MappingUtils.toOnOffFlag(temp.getTextTrim())));

				temp = actionNode.getChild(XAUTH_XML);
				if( temp != null )
					actionObj.setXAuth((MappingUtils.toIkeActionXauth(temp.getTextTrim())));

				// ras-user-group-name is read directly under the action, not from a transform
				// member, even though its constant is declared among the transform tags.
				temp = actionNode.getChild(RAS_USRGRP_NAME_XML);
				if( temp != null )
					actionObj.setRasUsrGrpName((temp.getTextTrim()));				
				
				Element ikeXformNode = actionNode.getChild(IKE_XFORM_XML);
				if( ikeXformNode != null ) {
					for( Element xformNode : (List<Element>) ikeXformNode.getChildren("member") ) {
						// The transform is attached to the action before its fields are filled, so
						// a conversion that throws leaves a partly filled transform in place.
						IKEActionObj.IKETransform ikeXform = new IKEActionObj.IKETransform();
						actionObj.addIKETransform(ikeXform);
						
						temp = xformNode.getChild("description");
						if( temp != null )
							ikeXform.setDescr(temp.getTextTrim());
						
						temp = xformNode.getChild(IKE_XFORM_AUTH_METHOD_XML);
						if( temp != null )
							ikeXform.setAuthMethod(MappingUtils.toIKETransfAuthMeth(temp.getTextTrim()));
						
						temp = xformNode.getChild(IKE_XFORM_DH_GROUP_XML);
						if( temp != null )
							ikeXform.setDhGroup(MappingUtils.intValue(IKE_XFORM_DH_GROUP_XML,temp.getTextTrim()));
						
						temp = xformNode.getChild(IKE_XFORM_ENCRYP_ALGM_XML);
						if( temp != null )
							ikeXform.setEncrypAlgm(MappingUtils.toIKETransfEncrypt(temp.getTextTrim()));
						
						temp = xformNode.getChild(IKE_XFORM_ENCRYP_KEY_LEN_XML);
						if( temp != null )
							ikeXform.setEncrypKeyLength(MappingUtils.intValue(IKE_XFORM_ENCRYP_KEY_LEN_XML, temp.getTextTrim()));
						
						temp = xformNode.getChild(IKE_XFORM_AUTH_ALGM_XML);
						if( temp != null )
							ikeXform.setAuthAlgm(MappingUtils.toIkeAuthentication(temp.getTextTrim()));
						
						temp = xformNode.getChild(IKE_XFORM_PRF_ALGM_XML);
						if( temp != null )
							ikeXform.setPrfAlgm(MappingUtils.toIkePrfAlgm(temp.getTextTrim()));

						temp = xformNode.getChild(IKE_XFORM_TIME_UNIT_XML);
						if( temp != null )
							ikeXform.setTimeUnit(MappingUtils.toTimeunit(temp.getTextTrim()));
						
						temp = xformNode.getChild(IKE_XFORM_LIFETIME_XML);
						if( temp != null )
							ikeXform.setLifeTime(MappingUtils.intValue(IKE_XFORM_LIFETIME_XML,temp.getTextTrim()));
						
						temp = xformNode.getChild(IKE_XFORM_LIFE_LENGTH_XML);
						if( temp != null )
							ikeXform.setLifeLength(MappingUtils.intValue(IKE_XFORM_LIFE_LENGTH_XML,temp.getTextTrim()));
					}
				}
				
			}

		} catch( Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return (IKEActionObj[])actionList.toArray(new IKEActionObj[0]);
	}

	/** IKE action */
	public static void xmlIKEActions(Element rootNode, IKEActionObj[] actionArray)
	{
		// Appends one ike-action element per entry of actionArray, with no filtering, and writes
		// every action-level field. An existing list element is reused and not cleared, so
		// repeated calls on the same root duplicate entries.
		try {
			if( !(rootNode.isRootElement()) ) {
				logger.error("xmlIKEActions(), top node is not root node");
				return;
			}

			Element temp;
			
			// List
			Element listNode = rootNode.getChild(IKE_ACTION_LIST_XML);
			if(listNode == null){
				listNode  = new Element(IKE_ACTION_LIST_XML);
				rootNode.addContent(listNode);
			}
			for(int i=0; i<actionArray.length; i++){
				
				Element xmlElem = new Element(IKE_ACTION_XML);
				listNode.addContent(xmlElem);
				
				// Name
				temp = new Element("name");
				xmlElem.addContent(temp.setText(actionArray[i].getName()));
				// Description
				temp = new Element("description");
				xmlElem.addContent(temp.setText(actionArray[i].getDescr()));
				// Property
				temp = new Element("property");
				xmlElem.addContent(temp.setText(String.valueOf(actionArray[i].getProperty())));
				// Mode
				temp = new Element(MODE_XML);
				xmlElem.addContent(temp.setText(MappingUtils.fromIKEActionMode(actionArray[i].getMode())));
				
				// The nat-t-config container and its five children are written for every action,
				// whatever the NAT-T enabled flag holds.
				Element elem1 = new Element(NAT_T_CONFIG_XML);
				xmlElem.addContent(elem1);				
				// NatT Enabled
				temp = new Element(NAT_T_ENABLED_XML);
				elem1.addContent(temp.setText(MappingUtils.fromOnOffFlag(actionArray[i].isNatTEnabled())));
				// NatT Keep Alive
				temp = new Element(NAT_T_KEEP_ALIVE_XML);
				elem1.addContent(temp.setText(String.valueOf(actionArray[i].getNatTKeepAlive())));
				
				// NatT From Port
				temp = new Element(NAT_T_FROM_PORT_XML);
				elem1.addContent(temp.setText(String.valueOf(actionArray[i].getNatTFromPort())));
				// NatT To Port
				temp = new Element(NAT_T_TO_PORT_XML);
				elem1.addContent(temp.setText(String.valueOf(actionArray[i].getNatTToPort())));
				
				// NatT UDP checksum Enabled
				temp = new Element(NAT_T_UDP_CHECKSUM_ENABLED);
				elem1.addContent(temp.setText(MappingUtils.fromOnOffFlag(actionArray[i].isNatTUdpChksumEnabled())));
				
				// PFS
				temp = new Element(PFS_XML);
				xmlElem.addContent(temp.setText(MappingUtils.fromOnOffFlag(actionArray[i].getPfs())));
				
				// XAuth
				temp = new Element(XAUTH_XML);
				xmlElem.addContent(temp.setText(MappingUtils.fromIkeActionXauth(actionArray[i].getXAuth())));
				
				// RasUserGroupName
				temp = new Element(RAS_USRGRP_NAME_XML);
				xmlElem.addContent(temp.setText(actionArray[i].getRasUsrGrpName()));
				
				IKEActionObj.IKETransform[] xformArray = actionArray[i].getIKETransforms();
				// The ike-transform container is added even when the action has no transforms,
				// which leaves an empty element that the parser reads as no members.
				Element xformList = new Element(IKE_XFORM_XML);
				xmlElem.addContent(xformList);
				for( int x=0; x<xformArray.length; x++ ) {
					Element xmlXform = new Element("member");
					xformList.addContent(xmlXform);

					// Description
					temp = new Element("description");
					xmlXform.addContent(temp.setText(xformArray[x].getDescr()));
					// Authentication Method
					temp  = new Element(IKE_XFORM_AUTH_METHOD_XML);
					xmlXform.addContent(temp.setText(MappingUtils.fromIKETransfAuthMeth(xformArray[x].getAuthMethod())));
					// Diffie Hellman Group
					temp = new Element(IKE_XFORM_DH_GROUP_XML);
					xmlXform.addContent(temp.setText(String.valueOf(xformArray[x].getDhGroup())));
					// Encryption Algorithm
					temp = new Element(IKE_XFORM_ENCRYP_ALGM_XML);
					xmlXform.addContent(temp.setText(MappingUtils.fromIKETransfEncrypt(xformArray[x].getEncrypAlgm())));
					// Encrypt Key Length
					if ("AES".equals(xformArray[x].getEncrypAlgm()) || "AES_GCM".equals(xformArray[x].getEncrypAlgm())) {
						temp = new Element(IKE_XFORM_ENCRYP_KEY_LEN_XML);
						xmlXform.addContent(temp.setText(String.valueOf(xformArray[x].getEncrypKeyLength())));
					}
					// Authentication Algorithm
					temp = new Element(IKE_XFORM_AUTH_ALGM_XML);
					xmlXform.addContent(temp.setText(MappingUtils.fromIkeAuthentication(xformArray[x].getAuthAlgm())));
					// PRF Algorithm
					if (!xformArray[x].getPrfAlgm().isEmpty()) {
						temp = new Element(IKE_XFORM_PRF_ALGM_XML);
						xmlXform.addContent(temp.setText(MappingUtils.fromIkePrfAlgm(xformArray[x].getPrfAlgm())));
					}
					// Lifetime Unit
					temp = new Element(IKE_XFORM_TIME_UNIT_XML);
					xmlXform.addContent(temp.setText(MappingUtils.fromTimeunit(xformArray[x].getTimeUnit())));
					// Lifetime
					temp = new Element(IKE_XFORM_LIFETIME_XML);
					xmlXform.addContent(temp.setText(String.valueOf(xformArray[x].getLifeTime())));
					// Lifetime Length
					temp = new Element(IKE_XFORM_LIFE_LENGTH_XML);
					xmlXform.addContent(temp.setText(String.valueOf(xformArray[x].getLifeLength())));
				}
			}
		} catch( Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
