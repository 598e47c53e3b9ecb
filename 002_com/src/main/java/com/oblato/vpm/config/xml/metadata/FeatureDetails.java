/*
 * Converts license feature entries between a JDOM tree and FeatureDetailsObj arrays. parseFeatures
 * reads feature-details-list under policy-view/ui-pm and requires non-empty type, name and expiry
 * text. It collects the day_N flags into a map keyed by day count, filling some missing counts
 * from neighbouring ones. xmlFeatureDetails writes the list back: all six day flags for the
 * subscription type, only day_3 and day_1 for trial, and none for any other type.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.license.FeatureDetailsObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class FeatureDetails {
	
	static Logger logger = Logger.getLogger(FeatureDetails.class);

	// xml tags...
	public static final String FEATURE_DETAILS_LIST_XML = "feature-details-list";
	public static final String FEATURE_DETAILS_XML = "feature-details";
	public static final String FEATURE_TYPE_XML = "feature-type";
	public static final String FEATURE_NAME_XML = "feature-name";
	public static final String FEATURE_EXPIRY_XML = "feature-expiry";
	public static final String DAY90_XML = "day_90";
	public static final String DAY60_XML = "day_60";
	public static final String DAY30_XML = "day_30";
	public static final String DAY7_XML = "day_7";
	public static final String DAY3_XML = "day_3";
	public static final String DAY1_XML = "day_1";

	/**
	 * Returns null when rootElem is not the root or policy-view or ui-pm is missing, and an empty
	 * array when the list is absent. An exception ends the loop and returns the features parsed so
	 * far.
	 */
	public static FeatureDetailsObj[] parseFeatures(Element rootElem) {
		ArrayList features = new ArrayList();
		try {
			if (!rootElem.isRootElement()) {
				logger.error("parseFeatures(), rootElem is not root node");
				return null;
			}

			Element policyViewEl = rootElem
					.getChild("policy-view");
			if (policyViewEl == null) {
				return null;
			}

			Element uiPMEl = policyViewEl.getChild("ui-pm");
			if (uiPMEl == null) {
				return null;
			}

			Element featureDetailsListEl = uiPMEl
					.getChild(FEATURE_DETAILS_LIST_XML);

			if (featureDetailsListEl != null) {
				List featureDetailsKids = featureDetailsListEl
						.getChildren(FEATURE_DETAILS_XML);
				for (Iterator i = featureDetailsKids.iterator(); i.hasNext();) {
					Element featureREl = (Element) i.next();

					// feature type is required;
					String featureType = null;
					Element featureTypeEl = featureREl
							.getChild(FEATURE_TYPE_XML);
					if (featureTypeEl != null)
						featureType = featureTypeEl.getTextTrim();

					// Type, name and expiry are each trimmed and required; an entry missing any of
					// them is logged and skipped, and the others still parse.
					if (featureType == null || featureType.equals("")) {
						logger.error("parseFeatureDetails(), no type info");
						continue;
					}

					// feature name is required;
					String featureName = null;
					Element featureNameEl = featureREl
							.getChild(FEATURE_NAME_XML);
					if (featureNameEl != null)
						featureName = featureNameEl.getTextTrim();

					if (featureName == null || featureName.equals("")) {
						logger.error("parseFeatureDetails(), no name info");
						continue;
					}

					// feature expiry is required;
					String featureExpiry = null;
					Element featureExpEl = featureREl
							.getChild(FEATURE_EXPIRY_XML);
					if (featureExpEl != null)
						featureExpiry = featureExpEl.getTextTrim();

					if (featureExpiry == null || featureExpiry.equals("")) {
						logger.error("parseFeatureDetails(), no expiry info");
						continue;
					}

					// feature days...
					HashMap dayValues = new HashMap();

					boolean day_90_value = false;
					boolean day_60_value = false;
					boolean day_30_value = false;
					boolean day_7_value = false;
					boolean day_3_value = false;
					boolean day_1_value = false;

					// day_60 is read before day_90 because day_90 falls back to it.
					Element day_60El = featureREl.getChild(DAY60_XML);
					if (day_60El != null) {
						day_60_value = MappingUtils.booleanValue(day_60El
								.getTextTrim());
						Integer key = new Integer(60);
						Boolean value = new Boolean(day_60_value);
						dayValues.put(key, value);
					}

					Element day_90El = featureREl.getChild(DAY90_XML);
					if (day_90El != null) {
						day_90_value = MappingUtils.booleanValue(day_90El
								.getTextTrim());
						Integer key = new Integer(90);
						Boolean value = new Boolean(day_90_value);
						dayValues.put(key, value);
					} else if (day_60El != null) { // no 90, use 60
						Integer key = new Integer(90);
						Boolean value = new Boolean(day_60_value);
						dayValues.put(key, value);
					}

					Element day_30El = featureREl.getChild(DAY30_XML);
					if (day_30El != null) {
						day_30_value = MappingUtils.booleanValue(day_30El
								.getTextTrim());
						Integer key = new Integer(30);
						Boolean value = new Boolean(day_30_value);
						dayValues.put(key, value);
					}
					
					// day_1 is read before day_3, which falls back to it, and day_3 before day_7.
					Element day_1El = featureREl.getChild(DAY1_XML);
					if (day_1El != null) {
						day_1_value = MappingUtils.booleanValue(day_1El
								.getTextTrim());
						Integer key = new Integer(1);
						Boolean value = new Boolean(day_1_value);
						dayValues.put(key, value);
					}
					
					Element day_3El = featureREl.getChild(DAY3_XML);
					if (day_3El != null) {
						day_3_value = MappingUtils.booleanValue(day_3El
								.getTextTrim());
						Integer key = new Integer(3);
						Boolean value = new Boolean(day_3_value);
						dayValues.put(key, value);
					} else if (day_1El != null) { // no 3, use 1
						Integer key = new Integer(3);
						Boolean value = new Boolean(day_1_value);
						dayValues.put(key, value);						
					}
					
					Element day_7El = featureREl.getChild(DAY7_XML);
					if (day_7El != null) {
						day_7_value = MappingUtils.booleanValue(day_7El
								.getTextTrim());
						Integer key = new Integer(7);
						Boolean value = new Boolean(day_7_value);
						dayValues.put(key, value);
					} else if (day_3El != null || day_1El != null) { // no 7, use 3
						Integer key = new Integer(7);
						Boolean value = new Boolean(day_3_value);
						dayValues.put(key, value);							
					}				

					FeatureDetailsObj featureObj = new FeatureDetailsObj(
							featureType, featureName, featureExpiry, dayValues);

					features.add(featureObj);
				}
			}

		} catch (Throwable exc) {
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
		}
		// A zero-length FeatureDetailsObj array makes toArray return a correctly typed array.
		return (FeatureDetailsObj[]) features
				.toArray(new FeatureDetailsObj[0]);
	}

	/**
	 * Each call appends a new feature-details-list under ui-pm, creating policy-view and ui-pm
	 * first if needed. The type comparison below is case-sensitive and exact, so a type such as
	 * Subscription gets no day elements, and on re-parsing its map is empty.
	 */
	public static void xmlFeatureDetails(Element rootElem,
			FeatureDetailsObj[] featuresObj) {
		try {
			if (!rootElem.isRootElement()) {
				logger.error("xmlFeatureDetails(), top node is not root node");
				return;
			}

			Element policyViewEl = rootElem
					.getChild("policy-view");
			if (policyViewEl == null) {
				policyViewEl = new Element("policy-view");
				rootElem.addContent(policyViewEl);
			}

			Element uiPMEl = policyViewEl.getChild("ui-pm");
			if (uiPMEl == null) {
				uiPMEl = new Element("ui-pm");
				policyViewEl.addContent(uiPMEl);
			}

			Element featureListEl = new Element(FEATURE_DETAILS_LIST_XML);
			uiPMEl.addContent(featureListEl);

			for (int i = 0; i < featuresObj.length; i++) {
				Element featureEl = new Element(FEATURE_DETAILS_XML);
				featureListEl.addContent(featureEl);

				String featureType = featuresObj[i].getFeatureType();
				featureEl.addContent(new Element(FEATURE_TYPE_XML)
						.setText(featureType));
				featureEl.addContent(new Element(FEATURE_NAME_XML)
						.setText(featuresObj[i].getFeatureName()));
				featureEl.addContent(new Element(FEATURE_EXPIRY_XML)
						.setText(featuresObj[i].getFeatureExpriy()));
				// day_1 is written in both branches, so its value is read once here;
				// String.valueOf turns the getDayValue result into its text form.
				String day1_value = String.valueOf(featuresObj[i].getDayValue(1));
				
				// Subscription flags are written in the order 90, 60, 30, 7, 3, 1. parseFeatures
				// reads each flag by name through MappingUtils.booleanValue, so this order does
				// not matter when parsing.
				if (featureType.equals("subscription")){
	 				String day_90_value = String.valueOf(featuresObj[i].getDayValue(90));
	 				featureEl.addContent(new Element(DAY90_XML)
					.setText(day_90_value));
	
					String day_60_value = String.valueOf(featuresObj[i].getDayValue(60));
					featureEl.addContent(new Element(DAY60_XML)
								.setText(day_60_value));
					
					
					String day_30_value = String.valueOf(featuresObj[i].getDayValue(30));
					featureEl.addContent(new Element(DAY30_XML)
							.setText(day_30_value));				
	
					String day_7_value = String.valueOf(featuresObj[i].getDayValue(7));
					featureEl.addContent(new Element(DAY7_XML)
							.setText(day_7_value));				
									
					String day_3_value = String.valueOf(featuresObj[i].getDayValue(3));
					featureEl.addContent(new Element(DAY3_XML)
							.setText(day_3_value));				
							
					featureEl.addContent(new Element(DAY1_XML)
								.setText(day1_value));
				}											
				else if (featureType.equals("trial")){					
					// Trial entries carry only day_3 and day_1. When parsed again, day_7 is filled
					// from day_3, and day_90, day_60 and day_30 are absent from the map.
					String day_3_value = String.valueOf(featuresObj[i].getDayValue(3));
					featureEl.addContent(new Element(DAY3_XML)
							.setText(day_3_value));				
							
					featureEl.addContent(new Element(DAY1_XML)
							.setText(day1_value));				
				}

			}
		} catch (Throwable exc) {
			// Elements are attached before being filled, so a failure leaves the entries written
			// so far in the tree.
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
		}
	}
}
