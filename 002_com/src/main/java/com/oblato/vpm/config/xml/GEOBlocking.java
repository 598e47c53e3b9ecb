/*
 * Serializes a GEOBlockingObj under a geolocation-blocking element and parses it back. The object
 * holds an enabled flag, a flat country block-list, and a list of named geo actions that each
 * carry their own countries. VPMPropertyManager decides which of the two lists is written. Parsing
 * accepts either list or both, then calls syncGlobalActionValue on the result. In both lists a
 * country is stored as a geo element with a country child.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.geo.GEOActionObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class GEOBlocking {
	static Logger logger = Logger.getLogger(GEOBlocking.class);
	public static final String GEOLOCATION_BLOCKING_XML = "geolocation-blocking";
	public static final String BLOCK_LIST_XML = "block-list";
	public static final String GEO_XML = "geo";
	public static final String COUNTRY_XML = "country";
	public static final String ACTION_LIST_XML = "geo-action-list";
	public static final String GEO_ACTION_XML = "geo-action";
	public static final String GEO_LIST_XML = "geo-list";
	
	
	/**
	 * Does nothing for a null root or object. A null propertyManager or country list throws and is
	 * only logged, leaving a partly built element under rootElem.
	 */
	public static void xmlGEOBlocking(Element rootElem, GEOBlockingObj geoObj, VPMPropertyManager propertyManager)
	{
		if (rootElem == null || geoObj == null)
			return;
		
		try {
			Element geoElem = new Element(GEOLOCATION_BLOCKING_XML);
			rootElem.addContent(geoElem);
			
			geoElem.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(geoObj.isEnabled())));
			
			// Template mode writes both lists. Outside template mode the write-policy flag picks
			// one: true writes only geo-action-list, false only block-list. For example, flag true
			// outside template mode leaves isBlockList false and isActionList true.
			boolean isBlockList = true;
			boolean isActionList = true;
			
			if (propertyManager.getWritePolicyGeoLocationActionFlag() && !propertyManager.isTemplateMode()) {
				isBlockList = false;
			}
			if (!propertyManager.getWritePolicyGeoLocationActionFlag() && !propertyManager.isTemplateMode()) {
				isActionList = false;
			}
			
			if (isBlockList) {
				Element blockListElem = new Element(BLOCK_LIST_XML);
				geoElem.addContent(blockListElem);
				
				Element geo;
				List<String> countryList = geoObj.getCountryList();
				for (String country : countryList) {
					geo = new Element(GEO_XML);
					blockListElem.addContent(geo);				
					geo.addContent(new Element(COUNTRY_XML).setText(country));
				}
			}
			
			if (isActionList) {
				// A null action list writes no geo-action-list element, while an empty list writes
				// an empty element.
				if (geoObj.getGeoActionList() != null) {
					Element actionListElem = new Element(ACTION_LIST_XML);
					geoElem.addContent(actionListElem);
					
					// Action element
					Element actionElem;
					for (GEOActionObj geoAction : geoObj.getGeoActionList()) {
						actionElem = new Element(GEO_ACTION_XML);
						actionListElem.addContent(actionElem);
						
						// Name
						if (geoAction.getName() != null) {
							actionElem.addContent(new Element("name").setText(geoAction.getName()));
						}
						
						// Description
						if (geoAction.getDescription() != null) {
							actionElem.addContent(new Element("description").setText(geoAction.getDescription()));
						}
						
						// property
						if (geoAction.getProperty() != null) {
							actionElem.addContent(new Element("property").setText(String.valueOf(geoAction.getProperty())));
						}
						
						// Country list
						Element geoListElem = new Element(GEO_LIST_XML);
						actionElem.addContent(geoListElem);
						
						Element geo;
						ArrayList<String> countryList = geoAction.getCountryList();
						for (String country : countryList) {
							geo = new Element(GEO_XML);
							geoListElem.addContent(geo);				
							geo.addContent(new Element(COUNTRY_XML).setText(country));
						}
					}
				}
			}
		} catch (Throwable e) {
			
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Returns null when rootElem is not the document root or has no geolocation-blocking child.
	 * Otherwise it returns an object, which may be only partly filled if parsing failed partway.
	 */
	public static GEOBlockingObj parseGEOBlocking(Element rootElem)
	{
		GEOBlockingObj obj = new GEOBlockingObj();
		try {
			if (!rootElem.isRootElement()) {
				logger.error("parseGEOBlocking(), top node is not root node");
				return null;
			}

				Element geoElem = rootElem.getChild(GEOLOCATION_BLOCKING_XML);
				if (geoElem == null)
					return null;
				
				// Enabled
				Element enableElem = geoElem.getChild("enabled");
				if (enableElem != null)
					obj.setEnabled(MappingUtils.booleanValue(enableElem.getTextTrim()));
				
				//Old approach: use the block-list
				Element blockListElem = geoElem.getChild(BLOCK_LIST_XML);
				List<Element> geoElements;
				if (blockListElem != null) {				
					geoElements = blockListElem.getChildren(GEO_XML);
					if (geoElements != null) {
						ArrayList<String> countryList = new ArrayList<String>();
						for (Element ele : geoElements) {
							// A geo element without a country child throws, and the outer catch
							// swallows it. The country list is then never set, and
							// syncGlobalActionValue is skipped.
							countryList.add(ele.getChild(COUNTRY_XML).getTextTrim());
						}

						obj.setCountryList(countryList);
					}
				}

				//New approach: use the geo-action-list
				Element actionListElem = geoElem.getChild(ACTION_LIST_XML);
				if (actionListElem != null) {
					geoElements = actionListElem.getChildren(GEO_ACTION_XML);
					if (geoElements != null) {
						ArrayList<GEOActionObj> geoActionList = new ArrayList<GEOActionObj>();

						for (Element actionElem : geoElements) {
							
							GEOActionObj geoAction = new GEOActionObj();
							
							// Name
							Element nameElem = actionElem.getChild("name");
							if (nameElem != null) {
								geoAction.setName(nameElem.getTextTrim());
							}
							
							// Description
							Element descElem = actionElem.getChild("description");
							if (descElem != null) {
								geoAction.setDescription(descElem.getTextTrim());
							}
							
							// Property
							Element propertyElem = actionElem.getChild("property");
							if (propertyElem != null) {
								// A non-numeric property likewise stops parsing of this action and
								// all remaining ones.
								geoAction.setProperty(Integer.parseInt(propertyElem.getTextTrim()));
							}
							
							// Country list
							Element geoListElem = actionElem.getChild(GEO_LIST_XML);
							if (geoListElem != null) {
								List<Element> geoList = geoListElem.getChildren(GEO_XML);
								if (geoList != null) {
									ArrayList<String> countryList = new ArrayList<String>();
									for (Element ele : geoList) {
										countryList.add(ele.getChild(COUNTRY_XML).getTextTrim());
									}

									geoAction.setCountryList(countryList);
								}
							}
							
							geoActionList.add(geoAction);
						}
						
						obj.setGeoActionList(geoActionList);
					}
				}
				
				// Runs only after both lists are read, so it sees whichever of the two layouts the
				// XML used.
				obj.syncGlobalActionValue();

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		return obj;
	}
}
