/*
 * Serializes hotspot settings to and from a JDOM configuration tree. A HotspotObj holds an
 * optional CustomPageObj, written as a wireless-hotspot element, and an optional ExternalAuthObj,
 * written as wireless-external-hotspot. xmlHotspots walks the array through xmlHotspot into those
 * two section writers, and parseHotspots walks hotspot elements through parseHotspot into
 * parseCustomPage and parseExAuthWebObj. Both directions share the element-name constants declared
 * here and hand exception lists to ExceptionIP with the same list and entry names. The
 * interface-name list is written only when the client flag is true, which xmlHotspot always
 * passes.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.HotspotObj.CustomPageObj;
import com.oblato.vpm.data.HotspotObj.ExternalAuthObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Hotspot {
	static Logger logger = Logger.getLogger(Hotspot.class);		
	
	public static final String HOTSPOT_LIST_XML = "hotspot-list";
	public static final String HOTSPOT_XML = "hotspot";
	public static final String WIRELESS_HOTSPOT_XML = "wireless-hotspot";
	/**
	 * if-name-list holds if-dev-name children, one per interface device name; xmlIfNameList writes
	 * it and both section parsers read it back.
	 */
	public static final String IF_NAME_LIST_XML = "if-name-list";
	public static final String IF_DEV_NAME_XML = "if-dev-name";			
	public static final String WEB_PAGE_TITLE_XML= "web-page-title";
	public static final String WEB_PAGE_MESSAGE_XML = "web-page-message";
	public static final String WEB_PAGE_EULA_XML = "web-page-eula";
	public static final String REDIRECT_URL_XML = "redirect-url";
	public static final String WEB_PAGE_CUSTOM_LOGO_XML = "web-page-custom-logo";
	public static final String WEB_PAGE_LOGO_NAME_XML = "web-page-logo-name";
	public static final String WEB_PAGE_FONT_FAMILY_XML = "web-page-font-family";
	public static final String WEB_PAGE_FONT_SIZE_XML = "web-page-font-size";
	public static final String WEB_PAGE_TEXT_COLOR_XML= "web-page-text-color";
	public static final String WEB_PAGE_BACKGROUND_COLOR_XML = "web-page-background-color";
	public static final String WIRELESS_EXTERNAL_HOTSPOT_XML = "wireless-external-hotspot";	
	public static final String SHARED_SECRET_XML = "secret"; 
	public static final String AUTHENTICATION_XML = "authentication-url";
	public static final String FAILURE_URL_XML = "failure-url";
	public static final String EXCEPTION_LIST_XML = "exception-list";
	public static final String EXCEPTION_XML = "exception";

	/**
	 * lock-time and auth-mode sit directly in a custom page element, while passcode-mode and
	 * max-guest-num are nested inside guest-service.
	 */
	public static final String LOCK_TIME_XML = "lock-time";
	public static final String AUTH_MODE_XML = "auth-mode";
	public static final String GUEST_SERVICE_XML = "guest-service";
	public static final String PASSCODE_MODE_XML = "passcode-mode";
	public static final String MAX_GUEST_NUM_XML = "max-guest-num";
	
	
	/**
	 * Writes nothing when rootElem is not the root or objs is empty. Otherwise it reuses an
	 * existing hotspot-list element or appends a new one, then adds one hotspot element per array
	 * entry. Anything thrown is logged and not rethrown, so a failure part way leaves the hotspots
	 * written so far in the tree.
	 */
	public static void xmlHotspots(Element rootElem, HotspotObj[] objs) {
		try {
		  if (!rootElem.isRootElement()) {
			  logger.warn("xmlHotspots(), top node is not root node");
			  return;
		  }

		  if (objs.length > 0 ) {
			  Element hotspotListElem = rootElem.getChild(HOTSPOT_LIST_XML);
			  if (hotspotListElem == null) {			  
				  hotspotListElem = new Element(HOTSPOT_LIST_XML);
				  rootElem.addContent(hotspotListElem);
			  }
				
			  for (int i=0; i<objs.length; i++) {
				  // xmlHotspot returns at once for a null entry, so nulls in objs produce no
				  // element.
				  xmlHotspot(hotspotListElem, objs[i]);
			  } // for
		  } // if (objs.length > 0)
		} catch (Throwable t) {
	        t.printStackTrace();
	        logger.error(t.getMessage(), t);		
		}
	}	
	
	/**
	 * Writes a custom page section in a fixed order: enabled, interface names, the optional
	 * numeric settings, the page text and style elements, and finally the exception list. Title,
	 * message, EULA, redirect URL, custom-logo flag, font family and font size are always emitted.
	 * Logo name is emitted only when set, and the two colours only when set and non-empty.
	 */
	public static void xmlCustomPageObj(Element elem, CustomPageObj pageObj, boolean client) {
		Element enablelem = new Element("enabled");
		enablelem.setText(MappingUtils.fromOnOffFlag(pageObj.isEnabled()));
		elem.addContent(enablelem);

		// Adds the if-name-list only when client is true; see xmlIfNameList for how empty names
		// are handled.
		Hotspot.xmlIfNameList(elem, pageObj, client);
		
		if (pageObj.getLockTime() != null) {
			Element tmpElem = new Element(Hotspot.LOCK_TIME_XML);
			tmpElem.setText(pageObj.getLockTime().toString());
			elem.addContent(tmpElem);
		}
		
		if (pageObj.getAuthMode() != null) {
			Element tmpElem = new Element(Hotspot.AUTH_MODE_XML);
			tmpElem.setText(pageObj.getAuthMode().toString());
			elem.addContent(tmpElem);
		}
		
		// guest-service is emitted only when a passcode mode is set, and max-guest-num is nested
		// inside it, so a max guest count without a passcode mode is not written.
		if (pageObj.getPasscodeMode() != null) {
			Element guestElem = new Element(Hotspot.GUEST_SERVICE_XML);
			Element tmpElem = new Element(Hotspot.PASSCODE_MODE_XML);
			tmpElem.setText(pageObj.getPasscodeMode().toString());
			guestElem.addContent(tmpElem);
			elem.addContent(guestElem);

			if (pageObj.getMaxGuestNum() != null) {
				tmpElem = new Element(Hotspot.MAX_GUEST_NUM_XML);
				tmpElem.setText(pageObj.getMaxGuestNum().toString());
				guestElem.addContent(tmpElem);
			}
		}
					
		Element titlelem = new Element("web-page-title");
		titlelem.setText(pageObj.getWebPageTitle());
		elem.addContent(titlelem);
		
		Element msglem = new Element("web-page-message");
		msglem.setText(pageObj.getWebPageMsg());
		elem.addContent(msglem);
		
		Element eulalem = new Element("web-page-eula");
		eulalem.setText(pageObj.getWebPageEULA());
		elem.addContent(eulalem);
		
		Element redirlem = new Element("redirect-url");
		redirlem.setText(pageObj.getRedirectURL());
		elem.addContent(redirlem);
		
		Element uselem = new Element("web-page-custom-logo");
		uselem.setText(MappingUtils.fromOnOffFlag(pageObj.getUseWebPageCustomLogo()));
		elem.addContent(uselem);
		
		if (pageObj.getWebPageLogoName() != null) {
			Element namelem = new Element("web-page-logo-name");
			namelem.setText(pageObj.getWebPageLogoName());
			elem.addContent(namelem);
		}
		
		Element fontlem = new Element("web-page-font-family");
		fontlem.setText(pageObj.getWebPageFontFamily());
		elem.addContent(fontlem);
		
		Element fontsizeelem = new Element("web-page-font-size");
		fontsizeelem.setText(pageObj.getWebPageFontSize());
		elem.addContent(fontsizeelem);
		
		if (pageObj.getWebPageTextColor() != null && pageObj.getWebPageTextColor().equals("") == false) {
			Element textcolorelem = new Element("web-page-text-color");
			textcolorelem.setText(pageObj.getWebPageTextColor());
			elem.addContent(textcolorelem);
		}
		
		if (pageObj.getWebPageBackgroundColor() != null && pageObj.getWebPageBackgroundColor().equals("") == false) {
			Element backcolorelem = new Element("web-page-background-color");
			backcolorelem.setText(pageObj.getWebPageBackgroundColor());
			elem.addContent(backcolorelem);
		}
		
		// Passes the same list and entry names that parseCustomPage hands to
		// ExceptionIP.parseExceptionIPObjs, which keeps writing and reading symmetrical.
		ExceptionIP.xmlExceptionIPObjs(pageObj.getExceptionList(), elem, Hotspot.EXCEPTION_LIST_XML, Hotspot.EXCEPTION_XML);
	}
	
	/**
	 * Writes an external authentication section: enabled flag, optional interface names, then
	 * shared secret, authentication URL and failure URL, which are always emitted, and finally the
	 * exception list through ExceptionIP.
	 */
	public static void xmlExAuthWebObj(Element elem, ExternalAuthObj obj, boolean client) {
		Element enablelem = new Element("enabled");
		enablelem.setText(MappingUtils.fromOnOffFlag(obj.isEnabled()));
		elem.addContent(enablelem);
		
		Hotspot.xmlIfNameList(elem, obj, client);
				
		Element sharedSecretlem = new Element(Hotspot.SHARED_SECRET_XML);
		sharedSecretlem.setText(obj.getSharedSecret());
		elem.addContent(sharedSecretlem);
		
		Element authUrllem = new Element(Hotspot.AUTHENTICATION_XML);
		authUrllem.setText(obj.getAuthUrl());
		elem.addContent(authUrllem);
		
		Element failelem = new Element(Hotspot.FAILURE_URL_XML);
		failelem.setText(obj.getFailureUrl());
		elem.addContent(failelem);
		
		ExceptionIP.xmlExceptionIPObjs(obj.getExceptionList(), elem, Hotspot.EXCEPTION_LIST_XML, Hotspot.EXCEPTION_XML);
		
	}

	/**
	 * Takes the interface names from an ExternalAuthObj or a CustomPageObj, chosen by runtime
	 * type; for any other type the list stays empty and nothing is written. Nothing is written
	 * either when client is false.
	 */
	private static void xmlIfNameList(Element elem, Object obj, boolean client) {
		if (client) {			
			int hasEmptyItem = 0;
			ArrayList<String> ifDevNameList = new ArrayList<String>();
			if ( obj instanceof ExternalAuthObj )
				ifDevNameList = ((ExternalAuthObj)obj).getIfDevNameList();
			if ( obj instanceof CustomPageObj )
				ifDevNameList = ((CustomPageObj)obj).getIfDevNameList();
			
			if (ifDevNameList.size() > 0) {
				Element iflem = new Element(Hotspot.IF_NAME_LIST_XML);
				for(String ifName: ifDevNameList) {
					Element interlem = new Element(Hotspot.IF_DEV_NAME_XML);
					// Empty names get no element but are counted, so the check below can tell
					// whether any real name remained.
					if (ifName.isEmpty()) {
						hasEmptyItem ++;
					} else {
						interlem.setText(ifName);
						iflem.addContent(interlem);							
					}
				}
				
				// Attaches the list only when at least one name was non-empty. For example, eth0
				// followed by two empty names gives size 3 against 2 empty, so one if-dev-name is
				// written, while two empty names give 2 against 2 and no list at all.
				if (ifDevNameList.size() > hasEmptyItem) {
					elem.addContent(iflem);
				}
			}
		}		
	}
	
	/**
	 * Appends a hotspot element with its name, then a wireless-hotspot section when the object has
	 * a custom page and a wireless-external-hotspot section when it has external authentication;
	 * either, both or neither may appear. A null argument writes nothing.
	 */
	private static void xmlHotspot(Element wrapElem, HotspotObj obj) {
		if (obj == null || wrapElem == null) return;
		Element elem = new Element(Hotspot.HOTSPOT_XML);
		// The hotspot element is attached before its children are built, so if a section writer
		// throws, the caught error leaves a partly filled hotspot in the tree.
		wrapElem.addContent(elem);
		
		Element namelem = new Element("name");
		namelem.setText(obj.getName());
		elem.addContent(namelem);
		
	    try {			
			if (obj.getCustomPageObj() != null) {
					Element pagelem = new Element(Hotspot.WIRELESS_HOTSPOT_XML);
					elem.addContent(pagelem);
					xmlCustomPageObj(pagelem, obj.getCustomPageObj(), true);
			}
			//Element Wireless external hotspot
			if (obj.getExWebAuthObj() != null) {
					Element exAuthWebelem = new Element(Hotspot.WIRELESS_EXTERNAL_HOTSPOT_XML);
					elem.addContent(exAuthWebelem);
					xmlExAuthWebObj(exAuthWebelem, obj.getExWebAuthObj(), true);
			}
      } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);		
      }		
	}

	/**
	 * Returns null when rootElem is not the root, an empty array when there is no hotspot-list,
	 * and otherwise one HotspotObj per hotspot element. An error in any hotspot, such as
	 * non-numeric lock-time text, is logged and ends the loop, and the hotspots parsed before it
	 * are returned.
	 */
	@SuppressWarnings("unchecked")
	public static HotspotObj[] parseHotspots(Element rootElem) {
		ArrayList<HotspotObj> objList = new ArrayList<HotspotObj>();
		
	  try{
		  if (!rootElem.isRootElement()) {
			  logger.error("parseHotspots(), top node is not root node");
			  return null;
		  }
		  
		  Element hotspotLstElem = rootElem.getChild(HOTSPOT_LIST_XML);
		  
		  if (hotspotLstElem == null) return new HotspotObj[0];
		  else {
			 	  List<?> hotspotElemLst = hotspotLstElem.getChildren(HOTSPOT_XML);

		      for(int i=0; i< (hotspotElemLst==null?0:hotspotElemLst.size()); i++){
		         Element hotspotElem = (Element)hotspotElemLst.get(i);
		         HotspotObj obj = Hotspot.parseHotspot(hotspotElem);
		         if (obj != null) objList.add(obj);		         
		      } // for
		  } // else
		} catch(Throwable t) {
		  t.printStackTrace();
		  logger.error(t.getMessage(), t);
		}

		return (HotspotObj[])objList.toArray(new HotspotObj[0]);		
	}	
	
	
	/**
	 * Builds a HotspotObj from one hotspot element. The name falls back to Hotspot only when the
	 * name element is absent; a present but empty one gives an empty string. Each section is
	 * parsed only when its element exists, reusing a section object if the new HotspotObj already
	 * carries one. Exceptions from the section parsers propagate to the caller.
	 */
	public static HotspotObj parseHotspot(Element hotspotElem) {
		//parse general info
     String name = "Hotspot";
     Element namelem = hotspotElem.getChild("name");
     if (namelem != null) name = namelem.getTextTrim();
     HotspotObj obj = new HotspotObj("hotspot", name, false);

			
		//parse webpage
		Element webpageElem = hotspotElem.getChild(WIRELESS_HOTSPOT_XML);
		if (webpageElem != null) {
			if (obj.getCustomPageObj() == null ) obj.setCustomPageObj(new CustomPageObj());
			parseCustomPage(obj.getCustomPageObj(), webpageElem);
		}
			
    //parse external web auth
		Element exWebAule = hotspotElem.getChild(WIRELESS_EXTERNAL_HOTSPOT_XML);
    if (exWebAule != null) {
    	if (obj.getExWebAuthObj() == null ) obj.setExWebAuthObj(new ExternalAuthObj());
    	parseExAuthWebObj(obj.getExWebAuthObj(), exWebAule);    	
    } //if (exWebAule != null)
   	
		return obj;
	}

	/**
	 * Fills obj from a wireless-hotspot element. Each field except the exception list is set only
	 * when its element exists, so missing elements leave the object's current values in place. The
	 * exception list is always replaced by the result of ExceptionIP.parseExceptionIPObjs. Numeric
	 * elements go through Integer.parseInt, so non-numeric text throws NumberFormatException out
	 * of this method.
	 */
	public static void parseCustomPage(CustomPageObj obj, Element pageElem) {
 	    Element enabledelem = pageElem.getChild("enabled");
      if (enabledelem != null) obj.setEnabled(MappingUtils.booleanValue(enabledelem.getTextTrim()));
 	    
      Element ifnamelistlem = pageElem.getChild(IF_NAME_LIST_XML);
  		if ( ifnamelistlem != null ) {
  			// Device names are kept as trimmed text, empty ones included; xmlIfNameList drops the
  			// empty ones on write.
  			ArrayList<String> ifDevNameList = new ArrayList<String>();			  			
  			@SuppressWarnings("unchecked")
  			List<Element> devnamelistlem = ifnamelistlem.getChildren(IF_DEV_NAME_XML);
  			Iterator<Element> dugii = devnamelistlem.iterator();
  			while ( dugii.hasNext() ) {
  				Element devName = dugii.next();
  				ifDevNameList.add(devName.getTextTrim());
  			}
  			obj.setIfDevNameList(ifDevNameList);
  		}
  		
  		//lock-time
  		Element locktimelem = pageElem.getChild(LOCK_TIME_XML);
  		if (locktimelem != null) obj.setLockTime(Integer.parseInt(locktimelem.getTextTrim()));
  		
  		//auth-mode
  	    Element authmodelelem = pageElem.getChild(AUTH_MODE_XML);
  	    if (authmodelelem != null) obj.setAuthMode(Integer.parseInt(authmodelelem.getTextTrim()));
  		
  	    Element guestlem = pageElem.getChild(GUEST_SERVICE_XML);
  	    // passcode-mode and max-guest-num are read only from inside guest-service, matching how
  	    // xmlCustomPageObj nests them.
  	    if (guestlem != null) {
  	  	    Element passcodemodelelem = guestlem.getChild(PASSCODE_MODE_XML);
  	  	    if (passcodemodelelem != null) obj.setPasscodeMode(Integer.parseInt(passcodemodelelem.getTextTrim()));

  	  	  Element maxnumlelem = guestlem.getChild(MAX_GUEST_NUM_XML);
	  	    if (maxnumlelem != null) obj.setMaxGuestNum(Integer.parseInt(maxnumlelem.getTextTrim()));
  	    }
  		
	    
 	    Element template = pageElem.getChild("web-page-title");
        if (template != null) obj.setWebPageTitle(template.getTextTrim());
        
        Element msglel = pageElem.getChild("web-page-message");
        if (msglel != null) obj.setWebPageMsg(msglel.getTextTrim());
        
        Element eulalel = pageElem.getChild("web-page-eula");
        if (eulalel != null) obj.setWebPageEULA(eulalel.getTextTrim());
        
        Element redirlel = pageElem.getChild("redirect-url");
        if (redirlel != null) obj.setRedirectURL(redirlel.getTextTrim());
        
        Element uselel = pageElem.getChild("web-page-custom-logo");
        if (uselel != null) obj.setUseWebPageCustomLogo(MappingUtils.booleanValue(uselel.getTextTrim()));
        
        Element namelel = pageElem.getChild("web-page-logo-name");
        if (namelel != null) obj.setWebPageLogoName(namelel.getTextTrim());
        
        Element fontfamilylel = pageElem.getChild("web-page-font-family");
        if (fontfamilylel != null) obj.setWebPageFontFamily(fontfamilylel.getTextTrim());
        
        Element fontsizelel = pageElem.getChild("web-page-font-size");
        if (fontsizelel != null) obj.setWebPageFontSize(fontsizelel.getTextTrim());
        
        Element textcolorlel = pageElem.getChild("web-page-text-color");
        if (textcolorlel != null) obj.setWebPageTextColor(textcolorlel.getTextTrim());
        
        Element backlel = pageElem.getChild("web-page-background-color");
        if (backlel != null) obj.setWebPageBackgroundColor(backlel.getTextTrim());
        obj.setExceptionList(ExceptionIP.parseExceptionIPObjs(pageElem, Hotspot.EXCEPTION_LIST_XML, Hotspot.EXCEPTION_XML));
	}
	
	/**
	 * Fills obj from a wireless-external-hotspot element by the same rules as parseCustomPage.
	 * Present elements overwrite fields and absent ones leave them unchanged, while the exception
	 * list is always replaced.
	 */
	public static void parseExAuthWebObj(ExternalAuthObj obj, Element exWebAule) {
 	    Element enabledelem = exWebAule.getChild("enabled");
       if (enabledelem != null) obj.setEnabled(MappingUtils.booleanValue(enabledelem.getTextTrim()));

       Element ifnamelist = exWebAule.getChild(Hotspot.IF_NAME_LIST_XML);
   		if ( ifnamelist != null ) {
   			ArrayList<String> ifDevNameList = new ArrayList<String>();			  			
   			@SuppressWarnings("unchecked")
   			List<Element>devnamelistelem = ifnamelist.getChildren(Hotspot.IF_DEV_NAME_XML);
   			Iterator<Element> dugii = devnamelistelem.iterator();
   			while ( dugii.hasNext() ) {
   				Element devName = dugii.next();
   				ifDevNameList.add(devName.getTextTrim());
   			}
   			obj.setIfDevNameList(ifDevNameList);
   		}
   		
   		Element authLaVeSecret = exWebAule.getChild(Hotspot.SHARED_SECRET_XML);
       if (authLaVeSecret != null) obj.setSharedSecret(authLaVeSecret.getTextTrim());
       
       Element authtionUrlElem = exWebAule.getChild(Hotspot.AUTHENTICATION_XML);
       if (authtionUrlElem != null) obj.setAuthUrl(authtionUrlElem.getTextTrim());
       
       Element failureUrl = exWebAule.getChild(Hotspot.FAILURE_URL_XML);
       if (failureUrl != null) obj.setFailureUrl(failureUrl.getTextTrim());
       		
       obj.setExceptionList(ExceptionIP.parseExceptionIPObjs(exWebAule, Hotspot.EXCEPTION_LIST_XML, Hotspot.EXCEPTION_XML));
	}

}
