/*
 * Maps security zones, each a name plus a list of interface numbers, between the root's
 * security-zone-list element and SecurityZoneObj arrays. parseSecurityZones accepts an if-num
 * value either nested in an inner if-num or as plain text. xmlSecurityZones writes the plain form,
 * so its output parses back. Parsed zones get an empty description and a read-only value of false,
 * and no other zone field is read or written.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.SecurityZoneObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/*
 * <?xml version="1.0" encoding="UTF-8"?>
 * <security-zone-list>
 * 	<security-zone>
 * 		<name>Trusted</name>
 * 		<flags>0</flags>
 * 		<if-num-list>
 * 			<if-num><if-num>0</if-num></if-num>
 * 		</if-num-list>
 * 	</security-zone>
 * </security-zone-list>
 */
public class SecurityZone
{
	static Logger					logger						= Logger.getLogger(SecurityZone.class);
	
	public static final String SECURITY_ZONE_LIST_XML 	= "security-zone-list";
	public static final String SECURITY_ZONE_XML 		= "security-zone";
	public static final String IF_NUM_LIST_XML  		= "if-num-list";
	public static final String IF_NUM_XML				= "if-num";
	
	public static SecurityZoneObj[] parseSecurityZones(Element rootElem)
	{		
		ArrayList securityZoneObjs = new ArrayList();
		
		try {
			if (rootElem.isRootElement() == false) {
				logger.error("parseSecurityZones(), top node is not root node");
				return null;
			}
			
			Element sztListElem = rootElem.getChild(SECURITY_ZONE_LIST_XML);
			// A missing list yields an empty array, which is also what parsing returns after
			// xmlSecurityZones was given zero zones.
			if (sztListElem == null) {
				return new SecurityZoneObj[0];
			}
			List sztList = sztListElem.getChildren(SECURITY_ZONE_XML);
			for (Iterator iter = sztList.iterator(); iter.hasNext(); ) 
			{
				Element sztElem = (Element) iter.next();
				
				SecurityZoneObj securityZoneObj = null;
				
				String name = null;
				boolean readOnly = false;
				
				Element nameElem = sztElem.getChild("name");
				if (nameElem!=null)
					name = nameElem.getTextTrim();
				if ( name == null || name.equals("")) {
					logger.error("parseSecurityZones(), no name info");
					continue;
				}
								
				securityZoneObj = new SecurityZoneObj(name, "", readOnly);
				// The zone is added before its interfaces are read, so if a non-numeric if-num
				// makes parseInt throw, this zone stays in the result with only the numbers read
				// so far, and later zones are lost to the outer catch.
				securityZoneObjs.add(securityZoneObj);
				
				Element ifNumListElem = sztElem.getChild(IF_NUM_LIST_XML);
				if (ifNumListElem != null) {
					List ifNumList = ifNumListElem.getChildren(IF_NUM_XML);
					for (Iterator iter2 = ifNumList.iterator(); iter2.hasNext(); ) 
					{
						Element ifNumElem = (Element) iter2.next();
						// the interface number sits in a nested if-num element, or in the
						// if-num itself as xmlSecurityZones writes it
						Element ifNumElem2 = ifNumElem.getChild(IF_NUM_XML);
						// For example, <if-num>3</if-num> yields 3 and
						// <if-num><if-num>0</if-num></if-num> yields 0, while an if-num with
						// neither a nested element nor text is skipped.
						if (ifNumElem2==null && ifNumElem.getTextTrim().length()>0)
							ifNumElem2 = ifNumElem;
						if (ifNumElem2!=null) {
							int ifNum = Integer.parseInt(ifNumElem2.getTextTrim());
							securityZoneObj.addIfNum(new Integer(ifNum));
						}
					}
					
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return (SecurityZoneObj[]) securityZoneObjs.toArray(new SecurityZoneObj[0]);
	}
	
	public static void xmlSecurityZones(Element rootElem, SecurityZoneObj[] securityZones)
	{
		try {
			if (rootElem.isRootElement() == false) {
				logger.error("xmlSecurityZones(), top node is not root node");
				return;
			}
			// With no zones nothing is written, not even an empty security-zone-list, and any list
			// already in the tree is left untouched.
			if(securityZones.length==0)
				return;
			
			Element sztListElem = rootElem.getChild(SECURITY_ZONE_LIST_XML);
			if (sztListElem == null) {
				sztListElem = new Element(SECURITY_ZONE_LIST_XML);
				rootElem.addContent(sztListElem);
			}			
			
			for (int i=0; i<securityZones.length; i++)
			{
				Element tsztElem = new Element(SECURITY_ZONE_XML);
				sztListElem.addContent(tsztElem);
				
				Element name = new Element("name");
				name.setText(securityZones[i].getName());
				tsztElem.addContent(name);
				
				Element ifNumListElem = new Element(IF_NUM_LIST_XML);
				tsztElem.addContent(ifNumListElem);
				Integer[] ifNums = securityZones[i].getIfNums();
				// Each number becomes a flat if-num element holding its decimal text, and an empty
				// ifNums array leaves an empty if-num-list.
				for (int j=0; j<ifNums.length; j++)
				{
					Element ifNumElem = new Element(IF_NUM_XML);
					ifNumElem.setText(Integer.toString(ifNums[j].intValue()));
					ifNumListElem.addContent(ifNumElem);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		
	}
}
