/*
 * Converts license feature details between policy-view/ui-pm/feature-details-list in a JDOM tree
 * and FeatureDetailsObj arrays. Parsing keeps each entry that has a non-empty type, name and
 * expiry. It gathers the entry's day_N flags into a map keyed by day count, filling some missing
 * days from neighbouring ones. Writing emits a fixed set of day tags chosen by feature type, so
 * only subscription and trial entries round-trip their flags.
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

	public static final String FEATURE_DETAILS_LIST_XML = "feature-details-list";
	public static final String FEATURE_DETAILS_XML      = "feature-details";
	public static final String FEATURE_TYPE_XML         = "feature-type";
	public static final String FEATURE_NAME_XML         = "feature-name";
	public static final String FEATURE_EXPIRY_XML       = "feature-expiry";
	public static final String DAY90_XML         = "day_90";
	public static final String DAY60_XML         = "day_60";
	public static final String DAY30_XML         = "day_30";
	public static final String DAY7_XML          = "day_7";
	public static final String DAY3_XML          = "day_3";
	public static final String DAY1_XML          = "day_1";

	/**
	 * Returns null when rootElem is not the root or policy-view/ui-pm is missing, and an empty
	 * array when the list is absent. If a Throwable is caught, it returns the entries parsed so
	 * far.
	 */
	public static FeatureDetailsObj[] parseFeatures(Element rootElem){
		ArrayList<FeatureDetailsObj> retVal = new ArrayList<FeatureDetailsObj>();

		try{
			if(!rootElem.isRootElement()){ logger.error("parseFeatures(), rootElem is not root node"); return null; }

			Element policyViewElem = rootElem.getChild("policy-view");
			if(policyViewElem == null) return null;

			Element uiPmElem = policyViewElem.getChild("ui-pm");
			if(uiPmElem == null) return null;

			Element featureDetailsListElem = uiPmElem.getChild(FEATURE_DETAILS_LIST_XML);
			if(featureDetailsListElem != null){
				List featureDetailsList = featureDetailsListElem.getChildren(FEATURE_DETAILS_XML);
				Iterator iter = featureDetailsList.iterator();
				while(iter.hasNext()){
					Element featureDetailsElem = (Element)iter.next();

					String featureType = null;
					Element featureTypeElem = featureDetailsElem.getChild(FEATURE_TYPE_XML);
					if(featureTypeElem != null) featureType = featureTypeElem.getTextTrim();
					// Entries missing type, name or expiry are logged and skipped rather than
					// failing the whole parse.
					if(featureType == null || featureType.equals("")){ logger.error("parseFeatureDetails(), no type info"); continue; }

					String featureName = null;
					Element featureNameElem = featureDetailsElem.getChild(FEATURE_NAME_XML);
					if(featureNameElem != null) featureName = featureNameElem.getTextTrim();
					if(featureName == null || featureName.equals("")){ logger.error("parseFeatureDetails(), no name info"); continue; }

					String featureExpiry = null;
					Element expiryElem = featureDetailsElem.getChild(FEATURE_EXPIRY_XML);
					if(expiryElem != null) featureExpiry = expiryElem.getTextTrim();
					if(featureExpiry == null || featureExpiry.equals("")){ logger.error("parseFeatureDetails(), no expiry info"); continue; }

					// Maps an Integer day count to a Boolean; a day is left out of the map when
					// neither its tag nor its fallback source is present.
					HashMap dayInfo = new HashMap();
					boolean val60d = false;
					// day_60 is read before day_90, and day_1 before day_3, because the later tag
					// falls back to the earlier one's value. For example, day_60=true with no
					// day_90 yields {60:true, 90:true}.
					Element elem60d = featureDetailsElem.getChild(DAY60_XML);
					if(elem60d != null){
						val60d = MappingUtils.booleanValue(elem60d.getTextTrim());
						dayInfo.put(new Integer(60), new Boolean(val60d));
					}
					// a missing 90-day tag takes the 60-day value
					Element elem90d = featureDetailsElem.getChild(DAY90_XML);
					if(elem90d != null){
						boolean val90d = MappingUtils.booleanValue(elem90d.getTextTrim());
						dayInfo.put(new Integer(90), new Boolean(val90d));
					}else{
						if(elem60d!=null){ dayInfo.put(new Integer(90), new Boolean(val60d)); }
					}

					boolean val30d = false;
					Element elem30d = featureDetailsElem.getChild(DAY30_XML);
					if(elem30d != null){
						val30d = MappingUtils.booleanValue(elem30d.getTextTrim());
						dayInfo.put(new Integer(30), new Boolean(val30d));   
					}
					
					boolean val1d = false;
					Element elem1d = featureDetailsElem.getChild(DAY1_XML);
					if(elem1d != null){
						val1d = MappingUtils.booleanValue(elem1d.getTextTrim());
						dayInfo.put(new Integer(1), new Boolean(val1d));  
					}
					
					// a missing 3-day tag takes the 1-day value
					boolean val3d = false;
					Element elem3d = featureDetailsElem.getChild(DAY3_XML);
					if(elem3d != null){
						val3d = MappingUtils.booleanValue(elem3d.getTextTrim());
						dayInfo.put(new Integer(3), new Boolean(val3d));   
					}else{
						if(elem1d!=null){ dayInfo.put(new Integer(3), new Boolean(val1d)); }
					}					

					boolean val7d = false;
					Element elem7d = featureDetailsElem.getChild(DAY7_XML);
					if(elem7d != null){
						val7d = MappingUtils.booleanValue(elem7d.getTextTrim());
						dayInfo.put(new Integer(7), new Boolean(val7d)); 
					}else if((elem3d!=null) || (elem1d!=null)){ 
						dayInfo.put(new Integer(7), new Boolean(val3d)); 
					}
					
					retVal.add(new FeatureDetailsObj(featureType, featureName, featureExpiry, dayInfo));
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return (FeatureDetailsObj[])retVal.toArray(new FeatureDetailsObj[0]);
	}
	
	/**
	 * Creates policy-view and ui-pm when missing, then appends a fresh feature-details-list on
	 * each call.
	 */
	public static void xmlFeatureDetails(Element rootElem, FeatureDetailsObj[] objs){
		try{
			if(!rootElem.isRootElement()){ logger.error("xmlFeatureDetails(), top node is not root node"); return; }

			Element policyViewElem = rootElem.getChild("policy-view");
			if(policyViewElem == null){ policyViewElem = new Element("policy-view"); rootElem.addContent(policyViewElem); }

			Element uiPmElem = policyViewElem.getChild("ui-pm");
			if(uiPmElem == null){ uiPmElem = new Element("ui-pm"); policyViewElem.addContent(uiPmElem); }

			Element featureDetailsListElem = new Element(FEATURE_DETAILS_LIST_XML);
			uiPmElem.addContent(featureDetailsListElem);
			
			for(int ii=0; ii<objs.length; ii++){
				Element featureDetailsElem = new Element(FEATURE_DETAILS_XML);
				featureDetailsListElem.addContent(featureDetailsElem);
				
				String type = objs[ii].getFeatureType();
				featureDetailsElem.addContent(new Element(FEATURE_TYPE_XML).setText(type));
				featureDetailsElem.addContent(new Element(FEATURE_NAME_XML).setText(objs[ii].getFeatureName()));
				featureDetailsElem.addContent(new Element(FEATURE_EXPIRY_XML).setText(objs[ii].getFeatureExpriy()));
				
			    // day_1 is computed before branching because both subscription and trial write it.
			    // Any other type gets only type, name and expiry, and its day flags are not
			    // written.
			    String day1Str = String.valueOf(objs[ii].getDayValue(1));
				// A null feature type throws here; the outer catch logs it and stops writing,
				// leaving the entries already added in the tree.
				if(type.equals("subscription")){
				    String day90Str = String.valueOf(objs[ii].getDayValue(90));
					// Subscription writes all six tags, from 90 down to 1, each as String.valueOf
					// of getDayValue; parseFeatures reads them back through
					// MappingUtils.booleanValue.
					featureDetailsElem.addContent(new Element(DAY90_XML).setText(day90Str));
				    String day60Str = String.valueOf(objs[ii].getDayValue(60));
					featureDetailsElem.addContent(new Element(DAY60_XML).setText(day60Str));
				    String day30Str = String.valueOf(objs[ii].getDayValue(30));
					featureDetailsElem.addContent(new Element(DAY30_XML).setText(day30Str));
				    String day7Str = String.valueOf(objs[ii].getDayValue(7));
					featureDetailsElem.addContent(new Element(DAY7_XML).setText(day7Str));
				    String day3Str = String.valueOf(objs[ii].getDayValue(3));
					featureDetailsElem.addContent(new Element(DAY3_XML).setText(day3Str));
					featureDetailsElem.addContent(new Element(DAY1_XML).setText(day1Str));
				}else if(type.equals("trial")){
					// Trial entries write only day_3 and day_1. On reparse, day_7 is filled from
					// day_3, and days 90, 60 and 30 stay absent.
					String day3Str = String.valueOf(objs[ii].getDayValue(3));
					featureDetailsElem.addContent(new Element(DAY3_XML).setText(day3Str));
					featureDetailsElem.addContent(new Element(DAY1_XML).setText(day1Str));
				}
				
			}
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
