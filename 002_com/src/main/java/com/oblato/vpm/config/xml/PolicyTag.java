/*
 * Converts policy tags, each a name and a foreground color, between PolicyTagObj arrays and a JDOM
 * policy-tag-list. MappingUtils turns the color text into a Color and back. Both methods need the
 * root element and log exceptions rather than throw them.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.PolicyTagObj;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class PolicyTag {

	static Logger logger = Logger.getLogger(PolicyTag.class);
	public static final String POLICY_TAG_LIST_XML	= "policy-tag-list";
	public static final String POLICY_TAG_XML		= "policy-tag";
	public static final String FOREGROUND_COLOR_XML	= "fg-color";
	
	/**
	 * Returns null for a non-root element, and an empty array when there is no policy-tag-list.
	 * Otherwise it returns one tag per policy-tag in order. A missing name or fg-color passes null
	 * on to the constructor or to the color mapping.
	 */
	public static PolicyTagObj [] parsePolicyTags(Element rootElem)
	{
		List<PolicyTagObj> policyTagList = new ArrayList<PolicyTagObj>();
		try {
			if( !rootElem.isRootElement()) {
				logger.error("parsePolicyTags(), rootElem is not root node");
				return null;
			}
			
			@SuppressWarnings("unchecked")
			Element listElem = rootElem.getChild(POLICY_TAG_LIST_XML);
			if( listElem == null )
				return new PolicyTagObj[0];
			
			@SuppressWarnings("unchecked")
			List<Element> elemList = listElem.getChildren(POLICY_TAG_XML);
			for( Element elem : elemList ) {
				String tagName = null, tagColor=null;
				Element nameElem = elem.getChild("name");
				if( nameElem != null )
					tagName = nameElem.getTextTrim();
				
				Element fgColorElem = elem.getChild(FOREGROUND_COLOR_XML);
				if( fgColorElem != null )
					tagColor = fgColorElem.getTextTrim();
				
				Color fgColor = MappingUtils.toPolicyTagColor(tagColor);
				PolicyTagObj newTag = new PolicyTagObj(tagName, fgColor);
				policyTagList.add(newTag);
			}
		}
		catch( Throwable e ) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
		
		PolicyTagObj [] policyTags = new PolicyTagObj[policyTagList.size()];
		return policyTagList.toArray(policyTags);
	}
	

	/**
	 * Appends a fresh policy-tag-list on every call without checking for an existing one, and
	 * writes nothing for an empty array.
	 */
	public static void xmlPolicyTags( Element rootElem, PolicyTagObj [] tags )
	{
		try {
			if( !rootElem.isRootElement()) {
				logger.error("xmlPolicyTags(), top node is not root node");
				return ;
			}
			
			if( tags.length <= 0 ) {
				return;
			}
			
			Element tagList = new Element(PolicyTag.POLICY_TAG_LIST_XML);
			rootElem.addContent(tagList);
			
			// add policy-tag in the list
			for( PolicyTagObj tag : tags ) {
				Element tagElem = new Element(PolicyTag.POLICY_TAG_XML);
				tagList.addContent(tagElem);
				
				tagElem.addContent(new Element("name").setText(tag.getName()));
				tagElem.addContent(new Element(FOREGROUND_COLOR_XML).setText(MappingUtils.fromPolicyTagColor(tag.getColor())));
			}
		}
		catch( Throwable e ) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
