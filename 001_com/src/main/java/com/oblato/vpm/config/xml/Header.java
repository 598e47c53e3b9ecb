package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.ConfigHeaderObj;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Header
{
	static Logger logger = Logger.getLogger(Header.class);
	
    // XML tags for Header
    public final static String PRODUCT_GRADE_XML = "product-grade";
    public final static String RS_VERSION_XML = "rs-version";
    public final static String USING_CPM_PROFILE_XML = "using-cpm-profile";
    public final static String FOR_VERSION_XML = "for-version";
    public final static String FOR_MODEL_XML = "for-model";
    public final static String XML_PURPOSE_XML = "xml-purpose";
    public final static String BASE_MODEL_XML = "base-model";
    
    /**
     * Returns null only when top is not the root. In every other case it returns a header, even
     * after an error, holding only the fields read before the failure. A null top is caught and
     * gives an empty header.
     */
    public static ConfigHeaderObj parseHeader (Element top) {
    	ConfigHeaderObj retHeader = new ConfigHeaderObj ();
    	
    	try {
    		if (!top.isRootElement()) {
    			logger.error("parseHeader(), rootElem is not root node");
    			return null;
    		}
    		
    		Element  ele;
    		
    		//
    		// Get product-grade information (if the information exists, do something 
    		// with the information)
    		// 
            ele = top.getChild(PRODUCT_GRADE_XML);
            if (ele != null)
                retHeader.setProductGrade(ele.getTextTrim());
    		
    		//
    		// Get rs-version information (if the information exists, do something 
    		// with the information)
    		// 
            ele = top.getChild(RS_VERSION_XML);
            if (ele != null)
                retHeader.setRSVersion(ele.getTextTrim());
        		
    		//
    		// Get using-cpm-profile information (if the information exists, do something 
    		// with the information)
    		// 
            ele = top.getChild(USING_CPM_PROFILE_XML);
            if (ele != null) {
                retHeader.setUsingCPMProfile (MappingUtils.toOnOffFlag(ele.getTextTrim()));
            } // end-if
        		
    		//
    		// Get for-version information (if the information exists, do something 
    		// with the information)
    		// 
            ele = top.getChild(FOR_VERSION_XML);
            if (ele != null)
                retHeader.setForVersion(ele.getTextTrim());
        		
    		//
    		// Get for-model information (if the information exists, do something 
    		// with the information)
    		// 
            ele = top.getChild(FOR_MODEL_XML);
            if (ele != null) {
                // An empty for-model falls back to "X550e"; an absent element leaves the field
                // unset.
                if (!ele.getTextTrim().equals("")){
                	retHeader.setForModel(ele.getTextTrim());
                } 
                else {
                	retHeader.setForModel("X550e");
                }
            } // end-if
        		
    		//
    		// Get xml-purpose information (if the information exists, do something 
    		// with the information)
    		// 
            ele = top.getChild(XML_PURPOSE_XML);
            if (ele != null)
        		retHeader.setXmlPurpose (MappingUtils.toXmlPurpose(ele.getTextTrim()));
    		
    		//
    		// Get base-model information (if the information exists, do something 
    		// with the information)
    		// 
            ele = top.getChild(BASE_MODEL_XML);
            if (ele != null)
                retHeader.setBaseModel(ele.getTextTrim());
            
    	} catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
    	}
        return retHeader;
    }
    
    /**
     * Appends the header children to the root without removing existing ones, so a second call
     * duplicates them. for-model is not among the children written.
     */
    public static void xmlHeader (Element top, ConfigHeaderObj header) {
    	try {
    		if (!top.isRootElement()) {
    			logger.error("xmlHeader(), top node is not root node");
    			return ;
    		}
    
        	//
        	// Set product-grade information 
        	// 
    	    top.addContent (new Element(PRODUCT_GRADE_XML).setText(header.getProductGrade())); 
    
        	//
        	// Set rs-version information 
        	// 
    	    top.addContent (new Element(RS_VERSION_XML).setText(header.getRSVersion())); 
    	    
        	//
        	// Set using-cpm-profile information 
        	// 
    	    top.addContent (new Element(USING_CPM_PROFILE_XML).setText(MappingUtils.fromOnOffFlag(header.getUsingCPMProfile()))); 
    	    
        	//
        	// Set for-version information 
        	// 
    	    top.addContent (new Element(FOR_VERSION_XML).setText(header.getForVersion())); 
    	    
        	//
        	// Set xml-purpose information 
        	// 
    	    top.addContent (new Element(XML_PURPOSE_XML).setText(MappingUtils.fromXmlPurpose(header.getXmlPurpose()))); 
    	    
        	//
        	// Set base-model information 
        	// 
    	    top.addContent (new Element(BASE_MODEL_XML).setText(header.getBaseModel())); 

    	} catch (Throwable ex) {
            // Children appended before a failure stay on top.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
    	}
    }
}
