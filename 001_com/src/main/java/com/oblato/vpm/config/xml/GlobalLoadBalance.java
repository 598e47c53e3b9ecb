/*
 * Reads and writes the load-balance-list section of a root configuration element as an array of
 * GlobalLoadBalanceObj. Each object carries a name, a description, a property bit mask, an
 * algorithm and a list of gateways. parseGlobalLoadBalanceObj walks each load-balance child and
 * builds one object per named entry. xmlGlobalLoadBalanceObjs appends the same tags under an
 * existing or new load-balance-list. Both methods require the document root and log errors rather
 * than throw them.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.GlobalLoadBalanceObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class GlobalLoadBalance {
	static Logger logger = Logger.getLogger(GlobalLoadBalance.class);
	
	public final static String LOAD_BALANCE_LIST_XML     = "load-balance-list";
	public final static String LOAD_BALANCE_XML          = "load-balance";
	public final static String ALGORITHM_XML             = "algorithm";
	public final static String GATEWAY_LIST_XML          = "gateway-list";
	public final static String GATEWAY_XML               = "gateway";
	public final static String IF_NAME_XML               = "if-name";
	public final static String IP_XML                    = "ip";
	public final static String WEIGHT_XML                = "weight";
	public final static String BANDWIDTH_XML             = "bandwidth";
	
    /**
     * Returns null only when top is not the root element; a missing load-balance-list gives an
     * empty array, and a null top throws inside the try, so that case also ends with an empty
     * array.
     */
    public static GlobalLoadBalanceObj[] parseGlobalLoadBalanceObj(Element top) {
    	ArrayList lbList = new ArrayList ();
    	
    	try {
    		if (!top.isRootElement()) {
    			logger.error("parseGlobalLoadBalanceObj(), top node is not root node");
    			return null;
    		}
    		
    		Element  ele;
    		Element  lbsEle;
    		List     lbEles;
    		
    		lbsEle  = top.getChild(LOAD_BALANCE_LIST_XML);
    		if (lbsEle == null)
    			return new GlobalLoadBalanceObj[0];
    		
    		lbEles = lbsEle.getChildren(LOAD_BALANCE_XML);
    		for (Iterator it=lbEles.iterator(); it.hasNext(); ) {
    			Element lbEle = (Element)it.next();
    			
    			// Fetch information from xml
    			String  name     = null;
    			String  descr    = "";
    			int     property = 0;
    			int     algorithm;
    		
                // Name is the one required field: an entry with no name child or with blank text
                // is logged and skipped, while description defaults to an empty string and
                // property to 0.
                ele = lbEle.getChild("name");
                if (ele != null) {
                	name = ele.getTextTrim ();
                } // end-if
    		
                if (name == null || name.equals("")) {
                	logger.error("parseGlobalLoadBalanceObj(), no name info");
    		        continue;
    		    }
                
                ele = lbEle.getChild("description");
                if (ele != null) {
                	descr = ele.getTextTrim ();
                } // end-if
                
                ele = lbEle.getChild("property");
                if (ele != null) {
                	// Integer.parseInt throws on text that is not a plain decimal integer, which
                	// ends the whole parse through the catch below.
                	property  = Integer.parseInt (ele.getTextTrim ());
                } // end-if

        		boolean  hasGateway = false;
        		// Any of the bits 2, 4 or 8 marks the entry as having gateways; for example,
        		// property 6 gives 6 & 2 = 2, so hasGateway is true, while property 1 leaves it
        		// false.
        		if  ( ((property & 2) > 0)  ||
        			  ((property & 4) > 0)  ||
        			  ((property & 8) > 0)  )
        			  hasGateway = true;
        		
        		GlobalLoadBalanceObj lbObj = new GlobalLoadBalanceObj (name, descr, hasGateway);
                lbObj.setProperty (property);
                // The object joins the result list before its algorithm and gateways are read, so
                // if a later step throws, the returned array still holds this partly filled entry
                // along with those parsed before it.
                lbList.add (lbObj);
        		
                ele = lbEle.getChild(ALGORITHM_XML);
                if (ele != null) {
                    algorithm = MappingUtils.intValue(ALGORITHM_XML, ele.getTextTrim ()) ;
                    lbObj.setAlgorithm (algorithm);
                } // end-if
                
                lbObj.clearGatewayInfos ();
                ele = lbEle.getChild(GATEWAY_LIST_XML);
                if (ele != null) {
                	List     gateways;
                	
                	gateways = ele.getChildren(GATEWAY_XML);
	        		// The gateway children were collected before the loop, so reusing ele for each
	        		// gateway's fields does not disturb the iteration.
	        		for (Iterator it1=gateways.iterator(); it1.hasNext();) {
	        			Element  gatewayEle = (Element)it1.next();
	        			GlobalLoadBalanceObj.GatewayInfo  gatewayInfo = new GlobalLoadBalanceObj.GatewayInfo ();
	        			lbObj.addGatewayInfo(gatewayInfo);
	        			
		                // Each gateway field is optional and is set only when its tag is present;
		                // weight and bandwidth are stored as Integer objects, which the writer
		                // tests for null before emitting them.
		                ele = gatewayEle.getChild(IF_NAME_XML);
		                if (ele != null) {
                        	gatewayInfo.setIntfName (ele.getTextTrim ());
		                } // end-if
		    		
		                ele = gatewayEle.getChild(IP_XML);
		                if (ele != null) {
		                	gatewayInfo.setIP (ele.getTextTrim ());
		                } // end-if
		    		
		                ele = gatewayEle.getChild(WEIGHT_XML);
		                if (ele != null) {
		                    int val = MappingUtils.intValue(WEIGHT_XML, ele.getTextTrim ());
		                    gatewayInfo.setWeight (new Integer (val));
		                } // end-if
		    		
		                ele = gatewayEle.getChild(BANDWIDTH_XML);
		                if (ele != null) {
		                    int val = MappingUtils.intValue(BANDWIDTH_XML, ele.getTextTrim ());
		                    gatewayInfo.setBandwidth(new Integer (val));
		                } // end-if
	                } // end-for
                } // end-if
        		
    		} // end for-loop
            
    	} catch (Throwable ex) {
    		ex.printStackTrace();
    		logger.error(ex.getMessage(), ex);
    	}
        
        return (GlobalLoadBalanceObj[])lbList.toArray(new GlobalLoadBalanceObj[0]);
    }

    /**
     * Does nothing for a non-root top or an empty array; a null array or a null top throws, and
     * the exception is only logged.
     */
    public static void xmlGlobalLoadBalanceObjs (Element top, GlobalLoadBalanceObj[] lbArray) {
    	try {
    		if (!top.isRootElement()) {
    			logger.error("xmlGlobalLoadBalanceObjs(), top node is not root node");
    			return ;
    		}
    		
    		if (lbArray.length == 0)
    			return ;
    		
    		// <load-balance-list>
    		Element  lbEle;
    		Element  lbsEle;
    		// An existing load-balance-list is reused and entries are appended to it, so writing
    		// the same array twice into one tree duplicates every load-balance entry.
    		lbsEle = top.getChild(LOAD_BALANCE_LIST_XML);
    		if (lbsEle == null) {
    			lbsEle = new Element(LOAD_BALANCE_LIST_XML);
    			top.addContent(lbsEle);
    		} // end-if
    		
    		for (int idx=0; idx<lbArray.length; idx++) {
    			Element ele;
    			
    	        // <load-balance>
    		    lbEle = new Element(LOAD_BALANCE_XML);
    		    lbsEle.addContent(lbEle);
    		    
                ele = new Element("name");
                ele.setText (lbArray[idx].getName());
                lbEle.addContent (ele);
                
                // <description>
                ele = new Element("description");
                ele.setText (lbArray[idx].getDescr());
                lbEle.addContent (ele);
                
                // <property>
                ele = new Element("property");
                ele.setText (String.valueOf(lbArray[idx].getProperty()));
                lbEle.addContent (ele);

                // <algorithm>
                ele = new Element(ALGORITHM_XML);
                ele.setText (String.valueOf(lbArray[idx].getAlgorithm()));
                lbEle.addContent (ele);

                // <gateway-list>
                ele = new Element(GATEWAY_LIST_XML);
                // gateway-list is always written, even when there are no gateways; if-name is
                // always written, while ip, weight and bandwidth appear only when they are
                // non-null.
                lbEle.addContent (ele);
                
                Element gatewayEles = ele;
				GlobalLoadBalanceObj.GatewayInfo[] gateways = lbArray[idx].getGatewayInfos ();
				for (int jdx=0; jdx<gateways.length; jdx++) {
					// <gateway>
					ele = new Element(GATEWAY_XML);
			        gatewayEles.addContent (ele);
			        Element gatewayEle = ele;
			        
					// <if-name>
					ele = new Element(IF_NAME_XML);
					ele.setText (gateways[jdx].getIntfName());
			        gatewayEle.addContent (ele);

					if (gateways[jdx].getIP() != null) {
						// <ip>
						ele = new Element(IP_XML);
						ele.setText (gateways[jdx].getIP());
				        gatewayEle.addContent (ele);
					} // end-if
					
					if (gateways[jdx].getWeight() != null) {
						// <weight>
						ele = new Element(WEIGHT_XML);
						ele.setText (String.valueOf(gateways[jdx].getWeight().intValue()));
				        gatewayEle.addContent (ele);
					} // end-if
					
					if (gateways[jdx].getBandwidth() != null) {
						// <bandwidth>
						ele = new Element(BANDWIDTH_XML);
						ele.setText (String.valueOf(gateways[jdx].getBandwidth().intValue()));
				        gatewayEle.addContent (ele);
					} // end-if
				} // end-for
    		} // end-for
    		
    		return ;
    	} catch (Throwable ex) {
    		// Elements added before an exception stay attached to top, so a failed call can leave
    		// a partly written list.
    		ex.printStackTrace();
    		logger.error(ex.getMessage(), ex);
    	}
    }

}
