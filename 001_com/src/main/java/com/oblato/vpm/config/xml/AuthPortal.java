/*
 * Converts authentication portal settings between a JDOM document and AuthPortalObj instances, in
 * both directions. parseAuthPortalObjs finds the auth-portal-list child of the document root and
 * passes each auth-portal element to parseAuthPortalObj. That method requires a non-empty name and
 * sets optional fields only when their child elements exist. xmlAuthPortals goes the other way: it
 * finds or creates the list element under the root and appends one auth-portal element per object
 * through xmlAuthPortal. Each method catches any Throwable and logs it, so callers get partial
 * results instead of exceptions.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.AuthPortalObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class AuthPortal {
	static Logger logger = Logger.getLogger(AuthPortal.class);


	public static final String AUTHPORTAL_LIST_XML = "auth-portal-list";
	public static final String AUTHPORTAL_XML = "auth-portal";
	
	public static final String NAME_XML = "name";
	public static final String DESCRIPTION_XML = "description";
	public static final String PROPERTY_XML = "property";
	
	// attrs
	public static final String ENABLE_CUSTOM_XML = "enable-custom";
	public static final String PAGE_TITLE_XML = "page-title";
	public static final String REGISTER_URL_XML = "register-url";
	public static final String ENABLE_MESSAGE_XML = "enable-message";
	public static final String ENABLE_DISCLAIMER_XML = "enable-disclaimer";
	public static final String CUSTOM_MESSAGE_XML = "custom-message";
	public static final String CUSTOM_LOGO_XML = "custom-logo";
	public static final String FONT_FAMILY_XML = "font-family";
	public static final String FONT_SIZE_XML = "font-size";
	public static final String TEXT_COLOR_XML = "text-color";
	public static final String PAGE_BACKGROUND_COLOR_XML = "page-background-color";
	public static final String PANEL_BACKGROUND_COLOR_XML = "panel-background-color";
	public static final String FORM_BACKGROUND_COLOR_XML = "form-background-color";
	
	
	/**
	 * Returns null if rootElem is not the document root, and an empty array if there is no list
	 * element. Otherwise it returns one entry per auth-portal child that parsed to non-null;
	 * children rejected by parseAuthPortalObj are dropped without further logging here. A null
	 * rootElem throws inside the try, so an empty array comes back. If a Throwable stops the loop,
	 * the portals collected so far are still returned.
	 */
	public static AuthPortalObj[] parseAuthPortalObjs(Element rootElem) {
		List<AuthPortalObj> alist = new ArrayList<AuthPortalObj>();

		try {
			if (!rootElem.isRootElement()){
				logger.error("parseSslVPNs(), top node is not root node");
				return null;
			}
			
			Element listElem = rootElem.getChild(AUTHPORTAL_LIST_XML);
			if (listElem==null){
				return new AuthPortalObj[0];
			}

			// Only direct children named auth-portal are read; other children of the list element
			// are ignored.
			List<Element> cs = listElem.getChildren(AUTHPORTAL_XML);
			for(Element cont:cs){
				AuthPortalObj obj = parseAuthPortalObj(cont);
				if (obj!=null)alist.add(obj);
			}
		}catch (Throwable e) {
			e.printStackTrace();	
			logger.error(e.getMessage(), e); 
		}  
		return (AuthPortalObj[])alist.toArray(new AuthPortalObj[0]);
	}
	
	
	/**
	 * Returns null when the element is not named auth-portal or has no non-empty name. Property
	 * text that is not an integer makes Integer.parseInt throw before obj is assigned, so null
	 * comes back then too. A failure after construction returns the partly filled object.
	 */
	public static AuthPortalObj parseAuthPortalObj(Element sslVPNElem) {
		AuthPortalObj obj = null;
		
		try {
			if (!sslVPNElem.getName().equals(AUTHPORTAL_XML)){
				logger.error("parseSslVPN(), top node is not 'auth-portal' node");
				return null;
			}
			
			String name=null, descr=null;
			// A missing property element leaves 0, which sets none of the predefined bits.
			int property=0;
		
			Element elem = sslVPNElem.getChild(NAME_XML);
			if (elem!=null){
				name = elem.getTextTrim();
			}
			if (name==null || name.equals("")){
				logger.error("parseAlias(), no name given");
				return null;
			}
			
			elem = sslVPNElem.getChild(DESCRIPTION_XML);
			if (elem!=null){
				descr = elem.getTextTrim();
			}
			elem = sslVPNElem.getChild(PROPERTY_XML);
			if (elem!=null){
				property = Integer.parseInt(elem.getTextTrim());
			}
			// any of the property bits 2, 4 or 8 marks the portal as predefined
			boolean b = (((property&2)>0) || ((property&4)>0) || ((property&8)>0));
			// For example, property 6 has bits 2 and 4 set, so b is true; property 1 or 16 gives
			// false.
			obj = new AuthPortalObj(name, descr, b);
			obj.setProperty(property);
			
			// Each optional field below is set only when its element exists, so absent elements
			// leave whatever value AuthPortalObj already holds. Flags go through
			// MappingUtils.toOnOffFlag, and every other field is stored as trimmed text.
			Element child = sslVPNElem.getChild(CUSTOM_LOGO_XML);
			if (child!=null){
				obj.setCustom_logo(MappingUtils.toOnOffFlag(child.getTextTrim()));
			}
			
			child = sslVPNElem.getChild(CUSTOM_MESSAGE_XML);
			if (child!=null){
				obj.setCustom_message(child.getTextTrim());
			}

			child = sslVPNElem.getChild(ENABLE_CUSTOM_XML);
			if (child!=null){
				obj.setEnable_custom(MappingUtils.toOnOffFlag(child.getTextTrim()));
			}

			child = sslVPNElem.getChild(ENABLE_DISCLAIMER_XML);
			if (child!=null){
				obj.setEnable_disclaimer(MappingUtils.toOnOffFlag(child.getTextTrim()));
			}

			child = sslVPNElem.getChild(ENABLE_MESSAGE_XML);
			if (child!=null){
				obj.setEnable_message(MappingUtils.toOnOffFlag(child.getTextTrim()));
			}
			
			child = sslVPNElem.getChild(FONT_FAMILY_XML);
			if (child!=null){
				obj.setFont_family(child.getTextTrim());
			}
			
			child = sslVPNElem.getChild(FONT_SIZE_XML);
			if (child!=null){
				obj.setFont_size(child.getTextTrim());
			}
			
			child = sslVPNElem.getChild(FORM_BACKGROUND_COLOR_XML);
			if (child!=null){
				obj.setForm_background_color(child.getTextTrim());
			}
			
			child = sslVPNElem.getChild(PAGE_BACKGROUND_COLOR_XML);
			if (child!=null){
				obj.setPage_background_color(child.getTextTrim());
			}

	
			child = sslVPNElem.getChild(PAGE_TITLE_XML);
			if (child!=null){
				obj.setPage_title(child.getTextTrim());
			}
			
			child = sslVPNElem.getChild(PANEL_BACKGROUND_COLOR_XML);
			if (child!=null){
				obj.setPanel_background_color(child.getTextTrim());
			}

			child = sslVPNElem.getChild(REGISTER_URL_XML);
			if (child!=null){
				obj.setRegister_url(child.getTextTrim());
			}
			
			child = sslVPNElem.getChild(TEXT_COLOR_XML);
			if (child!=null){
				obj.setText_color(child.getTextTrim());
			}
		}catch (Throwable e) {
			e.printStackTrace();	
			logger.error(e.getMessage(), e); 
		}  

		return obj;
	}
	
	/**
	 * Writes nothing when rootElem is not the document root. Entries are appended to an existing
	 * list element rather than replacing it, so calling this twice on the same document adds each
	 * portal twice. A null objs throws at objs.length and is logged.
	 */
	public static void xmlAuthPortals(Element rootElem, AuthPortalObj[] objs) {
		try {	
			if (!rootElem.isRootElement()){
				logger.warn("xmlAuthPortals(), top node is not root node");
				return;
			}	
			// An empty array writes nothing, not even the list element, and parseAuthPortalObjs
			// reads that back as an empty array.
			if(objs.length>0){
				Element elem = null;
				elem = rootElem.getChild(AUTHPORTAL_LIST_XML);
				if (elem==null){
					elem = new Element(AUTHPORTAL_LIST_XML);
					rootElem.addContent(elem);
				}

				for (int i=0; i<objs.length; i++){
					xmlAuthPortal(elem, objs[i]);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();	
			logger.error(e.getMessage(), e); 
		}  
	}
	
	/**
	 * Does nothing for a null list element or object. Every field, including description and
	 * property, is written in a fixed order whether or not it is set. The parser looks children up
	 * by name, so this order does not matter for reading.
	 */
	private static void xmlAuthPortal(Element rootElem, AuthPortalObj obj){
		if (rootElem==null || obj==null)return;

		try{
			Element itmElem = new Element(AUTHPORTAL_XML);
			// The item is attached to the list before its children are added. If a Throwable
			// occurs part-way, the partial auth-portal element stays in the document.
			rootElem.addContent(itmElem);
			itmElem.addContent(new Element(NAME_XML).setText(obj.getName()));
			itmElem.addContent(new Element(CUSTOM_LOGO_XML).setText(MappingUtils.fromOnOffFlag(obj.isCustom_logo())));
			itmElem.addContent(new Element(CUSTOM_MESSAGE_XML).setText(obj.getCustom_message()));
			itmElem.addContent(new Element(DESCRIPTION_XML).setText(obj.getDescription()));
			
			// Property is written as decimal text so that Integer.parseInt in parseAuthPortalObj
			// can read it back.
			itmElem.addContent(new Element(PROPERTY_XML).setText(obj.getProperty()+""));
			itmElem.addContent(new Element(ENABLE_CUSTOM_XML).setText(MappingUtils.fromOnOffFlag(obj.isEnable_custom())));
			itmElem.addContent(new Element(PAGE_TITLE_XML).setText(obj.getPage_title()));
			itmElem.addContent(new Element(REGISTER_URL_XML).setText(obj.getRegister_url()));
			
			itmElem.addContent(new Element(ENABLE_MESSAGE_XML).setText(MappingUtils.fromOnOffFlag(obj.isEnable_message())));
			itmElem.addContent(new Element(ENABLE_DISCLAIMER_XML).setText(MappingUtils.fromOnOffFlag(obj.isEnable_disclaimer())));
			itmElem.addContent(new Element(FONT_FAMILY_XML).setText(obj.getFont_family()));
			itmElem.addContent(new Element(FONT_SIZE_XML).setText(obj.getFont_size()));
			
			itmElem.addContent(new Element(TEXT_COLOR_XML).setText(obj.getText_color()));
			itmElem.addContent(new Element(PAGE_BACKGROUND_COLOR_XML).setText(obj.getPage_background_color()));
			itmElem.addContent(new Element(PANEL_BACKGROUND_COLOR_XML).setText(obj.getPanel_background_color()));
			itmElem.addContent(new Element(FORM_BACKGROUND_COLOR_XML).setText(obj.getForm_background_color()));

		}catch (Throwable e) {
			e.printStackTrace();	
			logger.error(e.getMessage(), e); 
		}  	
	}

	
	

}
