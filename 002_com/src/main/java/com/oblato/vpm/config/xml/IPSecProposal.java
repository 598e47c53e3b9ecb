/*
 * Converts IPSec proposal configuration between a JDOM document and IPSecProposalObj arrays, in
 * both directions. parseIPSecProposals walks each ipsec-proposal under the root's list element and
 * hands every ESP or AH transform member to one of the two private helpers, which fill a transform
 * object from its child elements. xmlIPSecProposals writes proposals back under the same list
 * element, using the same tag constants plus a type element that the parser does not read. Both
 * public entry points require the element passed in to be the document root, and each method logs
 * and swallows any Throwable rather than propagating it.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.IPSecProposalObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class IPSecProposal
{
	static Logger logger = Logger.getLogger(IPSecProposal.class);

	public static final String IPSEC_PROPOSAL_LIST_XML		= "ipsec-proposal-list";
	public static final String IPSEC_PROPOSAL_XML			= "ipsec-proposal";
	public static final String ANTI_REPLAY_WINDOW_XML		= "anti-replay-window";
	
	// ESP transform
	public static final String ESP_XFORM_XML				= "esp-transform";
	public static final String ENCRYP_ALGM_XML				= "encryp-algm";
	public static final String AUTH_ALGM_XML				= "auth-algm";
	public static final String TIME_UNIT_XML				= "time-unit";
	public static final String LIFETIME_XML					= "lifetime";
	public static final String LIFE_LENGTH_XML				= "life-length";
	public static final String AUTH_KEY_LENGTH_XML			= "auth-key-length"; 
	public static final String ENCRYP_KEY_LENGTH			= "encryp-key-length"; 	
	
	// AH transform	
	public static final String AH_TRANSFORM_XML				= "ah-transform";	

	
	/**
	 * Returns null when rootNode is not the document root, an empty array when the list element is
	 * absent, and otherwise one object per named proposal in document order. A Throwable on any
	 * proposal ends the loop, but the proposals already collected are still returned.
	 */
	public static IPSecProposalObj[] parseIPSecProposals(Element rootNode)
	{
		ArrayList	proposalList = new ArrayList();
		
		try {
			if( !(rootNode.isRootElement()) ) {
				logger.error("parseIPSecProposals(), top node is not root node");
				return null;
			}
			
			Element propListNode = rootNode.getChild(IPSEC_PROPOSAL_LIST_XML);
			if( propListNode == null ) {
				return (new IPSecProposalObj[0]);
			}
			
			for( Element proposalNode : (List<Element>) propListNode.getChildren(IPSEC_PROPOSAL_XML) ) {
				String descr = "";
				int property = 0;
				boolean predefined = false;
				
				// Name
				String name = null;
				Element temp = proposalNode.getChild("name");
				if( temp != null )
					name = temp.getTextTrim();
				// A proposal with a missing or blank name is logged and skipped, and the remaining
				// proposals are still parsed.
				if( (name == null) || (name.equals("")) ) {
					logger.error("parseIPSecProposals(), no name info");
					continue;
				}
				
				// Description
				temp = proposalNode.getChild("description");
				if( temp != null )
					descr = temp.getTextTrim();
				
				// Property
				temp = proposalNode.getChild("property");
				if( temp != null ) {
					// Non-numeric text throws NumberFormatException here, which the outer catch
					// handles by stopping the whole parse rather than only this proposal.
					property = Integer.parseInt(temp.getTextTrim());
				}
				// Any one of bits 2, 4, 8 or 0x80 marks the proposal predefined; for example
				// property 6 gives true, while 1 or 0x10 gives false.
				predefined = ((property & 2) > 0) ||
							 ((property & 4) > 0) ||
							 ((property & 8) > 0) ||
							 ((property & 0x80) > 0);	
							 
				
				// Others
				IPSecProposalObj proposalObj = new IPSecProposalObj(name, descr, predefined);
				// The full property value is kept next to the derived flag so that
				// xmlIPSecProposals can write it back unchanged.
				proposalObj.setProperty(property);
				
				temp = proposalNode.getChild(ANTI_REPLAY_WINDOW_XML);
				if( temp != null )
					proposalObj.setAntiReplayWindow(temp.getTextTrim());
				
				// Each member child becomes one ESP transform, and members for which the helper
				// returns null are left out.
				Element espXformNode = proposalNode.getChild(ESP_XFORM_XML);
				if( espXformNode != null ) {					
					for( Element xformNode : (List<Element>) espXformNode.getChildren("member") ) {
						IPSecProposalObj.ESPTransformObj espXformObj = parseESPTransform(xformNode);
						if (espXformObj != null) {
							proposalObj.addESPTranformItem(espXformObj);
						}
					}
				}
				
				Element ahXformNode = proposalNode.getChild(AH_TRANSFORM_XML);
				if( ahXformNode != null ) {
					for( Element xformNode : (List<Element>) ahXformNode.getChildren("member") ) {
						IPSecProposalObj.AHTransformObj ahXformObj = parseAHTransform(xformNode);
						if (ahXformObj != null) {
							proposalObj.addAHTranformItem(ahXformObj);
						}
					}
				}
	
				// The proposal is added only after all its transforms are attached, so one that
				// fails partway through is not in the result.
				proposalList.add(proposalObj);
				
			}			
		} catch( Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		return (IPSecProposalObj[])proposalList.toArray(new IPSecProposalObj[0]);
	}

	/**
	 * Returns null if the node is not named member. Otherwise it returns a new object with only
	 * the fields present in the XML set, each value passed through MappingUtils. If a conversion
	 * throws, the catch still returns the object with the fields set up to that point.
	 */
	private static IPSecProposalObj.ESPTransformObj parseESPTransform(Element rootNode)
	{
		IPSecProposalObj.ESPTransformObj obj = null;
		
		try {
			if( !(rootNode.getName().equals("member")) ) {
				logger.error("parseESPTransform(), top node is not 'member' node");
				return null;
			}

			Element temp;
			obj = new IPSecProposalObj.ESPTransformObj();
			
			temp = rootNode.getChild(ENCRYP_ALGM_XML);
			if( temp != null )
				obj.setEncrypAlgm(MappingUtils.toEncryption(temp.getTextTrim()));
			
			temp = rootNode.getChild(AUTH_ALGM_XML);
			if( temp != null )
				obj.setAuthAlgm(MappingUtils.toIpsecAuthentication(temp.getTextTrim()));
			
			temp = rootNode.getChild(TIME_UNIT_XML);
			if( temp != null )
				obj.setTimeUnit(MappingUtils.toTimeunit(temp.getTextTrim()));
			
			temp = rootNode.getChild(LIFETIME_XML);
			if( temp != null )
				obj.setLifeTime(MappingUtils.intValue(LIFETIME_XML,temp.getTextTrim()));
			
			temp = rootNode.getChild(LIFE_LENGTH_XML);
			if( temp != null )
				obj.setLifeLength(MappingUtils.intValue(LIFE_LENGTH_XML,temp.getTextTrim()));
			
			temp = rootNode.getChild(AUTH_KEY_LENGTH_XML);
			if( temp != null )
				obj.setAuthKeyLength(MappingUtils.intValue(AUTH_KEY_LENGTH_XML,temp.getTextTrim()));

			temp = rootNode.getChild(ENCRYP_KEY_LENGTH);
			if( temp != null )
				obj.setEncrypKeyLength(MappingUtils.intValue(ENCRYP_KEY_LENGTH,temp.getTextTrim()));
		} catch( Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		return obj;
	}

	/**
	 * Follows parseESPTransform, but reads only the authentication, time unit, lifetime, life
	 * length and auth key length elements, with no encryption fields.
	 */
	private static IPSecProposalObj.AHTransformObj parseAHTransform(Element rootNode)
	{
		IPSecProposalObj.AHTransformObj obj = null;
		
		try {
			if( !(rootNode.getName().equals("member")) ) {
				logger.error("parseAHTransform(), top node is not 'member' node");
				return null;
			}

			Element temp;
			obj = new IPSecProposalObj.AHTransformObj();
			
			temp = rootNode.getChild(AUTH_ALGM_XML);
			if( temp != null )
				obj.setAuthAlgm(MappingUtils.toIpsecAuthentication(temp.getTextTrim()));
			
			temp = rootNode.getChild(TIME_UNIT_XML);
			if( temp != null )
				obj.setTimeUnit(MappingUtils.toTimeunit(temp.getTextTrim()));
			
			temp = rootNode.getChild(LIFETIME_XML);
			if( temp != null )
				obj.setLifeTime(MappingUtils.intValue(LIFETIME_XML,temp.getTextTrim()));
			
			temp = rootNode.getChild(LIFE_LENGTH_XML);
			if( temp != null )
				obj.setLifeLength(MappingUtils.intValue(LIFE_LENGTH_XML,temp.getTextTrim()));
			
			temp = rootNode.getChild(AUTH_KEY_LENGTH_XML);
			if( temp != null )
				obj.setAuthKeyLength(MappingUtils.intValue(AUTH_KEY_LENGTH_XML,temp.getTextTrim()));

		} catch( Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		return obj;
	}
	

	
	/** IPSec proposal */
	public static void xmlIPSecProposals(Element rootNode, IPSecProposalObj[] proposalArray, ArrayList<String> ipsecProposalNameList, boolean isProcessingGCM)
	{
		// Appends one ipsec-proposal element per proposal that is not skipped. A proposal is
		// skipped when its name is in ipsecProposalNameList or, when isProcessingGCM is false,
		// when it reports being a GCM proposal. An existing list element is reused and not
		// cleared, so calling this twice on the same root adds each proposal twice.
		try {
			if( !(rootNode.isRootElement()) ) {
				logger.error("xmlIPSecProposals(), top node is not root node");
				return;
			}

			Element temp;
			
			// List
			Element listNode = rootNode.getChild(IPSEC_PROPOSAL_LIST_XML);
			if(listNode == null){
				listNode  = new Element(IPSEC_PROPOSAL_LIST_XML);
				rootNode.addContent(listNode);
			}
			for(int i=0; i<proposalArray.length; i++){
				// Skipping is decided by an exact name match through List.contains.
				if (ipsecProposalNameList.contains(proposalArray[i].getName())) {
					logger.info("Skipping generating xml for ipsec-proposal as it is not supported and not in use: " + proposalArray[i].getName());
					continue;
				}

				if (!isProcessingGCM && proposalArray[i].isGcmProposal()) {
					logger.info("Skipping generating xml for GCM proposal as it is not supported in version below 12.2.");
					continue;
				}

				Element xmlElem = new Element(IPSEC_PROPOSAL_XML);
				listNode.addContent(xmlElem);
				
				// Name
				temp = new Element("name");
				xmlElem.addContent(temp.setText(proposalArray[i].getName()));
				// Description
				temp = new Element("description");
				xmlElem.addContent(temp.setText(proposalArray[i].getDescr()));
				// Property
				temp = new Element("property");
				xmlElem.addContent(temp.setText(String.valueOf(proposalArray[i].getProperty())));
				// Anti-replay window
				temp = new Element(ANTI_REPLAY_WINDOW_XML);
				xmlElem.addContent(temp.setText(proposalArray[i].getAntiReplayWindow()));
				
				// Type: 3 = ESP and AH, 1 = ESP only, 2 = AH only
				String propType = "";
				IPSecProposalObj.ESPTransformObj[] espXformArray = proposalArray[i].getESPTransforms();
				IPSecProposalObj.AHTransformObj[] ahXformArray = proposalArray[i].getAHTransforms();
				// For example, two ESP transforms and no AH transforms give "1". If both arrays
				// are empty, propType stays "" and the type element is written with empty text.
				if((espXformArray.length > 0) && (ahXformArray.length > 0))
					propType = "3";
				else if((espXformArray.length > 0) && (ahXformArray.length == 0))
					propType = "1";
				else if((espXformArray.length == 0) && (ahXformArray.length > 0))
					propType = "2";
				temp = new Element("type");
				xmlElem.addContent(temp.setText(propType));
				
				Element elem1;
				// A container element is written only when there is at least one transform, and
				// the parser treats a missing container as having none.
				if( espXformArray.length > 0 ) {
					// ESP Xform list
					elem1 = new Element(ESP_XFORM_XML);
					xmlElem.addContent(elem1);
					for( int x=0; x<espXformArray.length; x++ ) {
						Element xmlXform = new Element("member");
						elem1.addContent(xmlXform);
	
						// Encryption Algorithm
						temp = new Element(ENCRYP_ALGM_XML);
						// Enumerated values go through the MappingUtils from-methods, the reverse
						// of the to-methods the parser uses, so names written here can be read
						// back.
						xmlXform.addContent(temp.setText(MappingUtils.fromEncryption(espXformArray[x].getEncrypAlgm())));
						// Authentication Algorithm
						temp = new Element(AUTH_ALGM_XML);
						xmlXform.addContent(temp.setText(MappingUtils.fromIpsecAuthentication(espXformArray[x].getAuthAlgm())));
						// Lifetime Unit
						temp = new Element(TIME_UNIT_XML);
						xmlXform.addContent(temp.setText(MappingUtils.fromTimeunit(espXformArray[x].getTimeUnit())));
						// Lifetime
						temp = new Element(LIFETIME_XML);
						xmlXform.addContent(temp.setText(String.valueOf(espXformArray[x].getLifeTime())));
						// Lifetime Length
						temp = new Element(LIFE_LENGTH_XML);
						xmlXform.addContent(temp.setText(String.valueOf(espXformArray[x].getLifeLength())));
						// Authentication Key Length
						temp = new Element(AUTH_KEY_LENGTH_XML);
						xmlXform.addContent(temp.setText(String.valueOf(espXformArray[x].getAuthKeyLength())));
						// Encryption Key Length
						temp = new Element(ENCRYP_KEY_LENGTH);
						xmlXform.addContent(temp.setText(String.valueOf(espXformArray[x].getEncrypKeyLength())));
					}//for
				}//if

				// AH members carry no encryption algorithm or encryption key length, matching what
				// parseAHTransform reads.
				if( ahXformArray.length > 0 ) {
					// AH Xform list
					elem1 = new Element(AH_TRANSFORM_XML);
					xmlElem.addContent(elem1);
					for( int x=0; x<ahXformArray.length; x++ ) {
						Element xmlXform = new Element("member");
						elem1.addContent(xmlXform);
	
						// Authentication Algorithm
						temp = new Element(AUTH_ALGM_XML);
						xmlXform.addContent(temp.setText(MappingUtils.fromIpsecAuthentication(ahXformArray[x].getAuthAlgm())));
						// Lifetime Unit
						temp = new Element(TIME_UNIT_XML);
						xmlXform.addContent(temp.setText(MappingUtils.fromTimeunit(ahXformArray[x].getTimeUnit())));
						// Lifetime
						temp = new Element(LIFETIME_XML);
						xmlXform.addContent(temp.setText(String.valueOf(ahXformArray[x].getLifeTime())));
						// Lifetime Length
						temp = new Element(LIFE_LENGTH_XML);
						xmlXform.addContent(temp.setText(String.valueOf(ahXformArray[x].getLifeLength())));
						// Authentication Key Length
						temp = new Element(AUTH_KEY_LENGTH_XML);
						xmlXform.addContent(temp.setText(String.valueOf(ahXformArray[x].getAuthKeyLength())));
					}//for
				}//if
			}//for

		} catch( Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
