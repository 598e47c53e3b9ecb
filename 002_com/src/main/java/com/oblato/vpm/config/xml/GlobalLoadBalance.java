/*
 * Converts load-balance groups to and from a load-balance-list element under the document root.
 * Each load-balance entry has a name, a description, a numeric property, an algorithm and a
 * gateway-list. Each gateway carries an interface name and an optional IP, weight and bandwidth.
 * Algorithm, weight and bandwidth text becomes an integer through MappingUtils.intValue, keyed by
 * the element name, and is written back with String.valueOf.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.GlobalLoadBalanceObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class GlobalLoadBalance {
	static Logger logger = Logger.getLogger(GlobalLoadBalance.class);
	public static final String LOAD_BALANCE_LIST_XML = "load-balance-list";
	public static final String LOAD_BALANCE_XML = "load-balance";
	public static final String ALGORITHM_XML = "algorithm";
	public static final String GATEWAY_LIST_XML = "gateway-list";
	public static final String GATEWAY_XML = "gateway";
	
	public static final String IF_NAME_XML = "if-name";
	public static final String IP_XML = "ip";
	public static final String WEIGHT_XML = "weight";
	public static final String BANDWIDTH_XML = "bandwidth";
	
	/**
	 * Returns null if the element is not the document root, and an empty array if it has no
	 * load-balance-list. Entries without a name are logged and skipped.
	 */
	public static GlobalLoadBalanceObj[] parseGlobalLoadBalanceObj(Element rootrootElem)
	{
		ArrayList<GlobalLoadBalanceObj> loadBalnaceObjList = new ArrayList<GlobalLoadBalanceObj>();

		try {
			if (!rootrootElem.isRootElement()) {
				logger.error("parseGlobalLoadBalanceObj(), top node is not root node");
				return null;
			}
			
			if (rootrootElem.getChild(LOAD_BALANCE_LIST_XML) == null)
				return new GlobalLoadBalanceObj[0];
			
			GlobalLoadBalanceObj loadBalanceObj = null;
			GlobalLoadBalanceObj.GatewayInfo gatewayInfo = null;
			String text = null;
			String descr = "";
			int property = 0;
			Element child;

			List<Element> loadBalanceElems = rootrootElem.getChild(LOAD_BALANCE_LIST_XML).getChildren(LOAD_BALANCE_XML);
			for (Element loadBalanceElem : loadBalanceElems)
			{	
				text = null;
				descr = "";
				property = 0;
				
				// Name
				child = loadBalanceElem.getChild("name");
				if(child != null)
					text = child.getTextTrim();
				
				if (text == null || text.equals("")) {
					logger.error("parseGlobalLoadBalanceObj(), no name info");
					continue;
				}
				
				// Description
				child = loadBalanceElem.getChild("description");
				if(child != null)
					descr = child.getTextTrim();
				
				// Property
				child = loadBalanceElem.getChild("property");
				// A non-numeric property throws, and the outer catch ends the whole loop; the
				// entries gathered so far are returned.
				if(child != null)
					property = (Integer.parseInt(child.getTextTrim()));
				// Any of bits 2, 4 or 8 makes the entry predefined. For example, property 4 gives
				// true and property 1 gives false.
				boolean isPredefined = (property & 2) > 0
								|| (property & 4) > 0
								|| (property & 8) > 0;
				loadBalanceObj = new GlobalLoadBalanceObj(text, descr, isPredefined);
				loadBalanceObj.setProperty(property);
				// The object is listed before its algorithm and gateways are read, so a later
				// failure still returns it, partly filled.
				loadBalnaceObjList.add(loadBalanceObj);
				
				// Algorithm
				child = loadBalanceElem.getChild(ALGORITHM_XML);
				if (child != null) {
					loadBalanceObj.setAlgorithm(MappingUtils.intValue(ALGORITHM_XML, child.getTextTrim()));
				}
				
				// Gateway list
				loadBalanceObj.clearGatewayInfos();
				Element gatewayList = loadBalanceElem.getChild(GATEWAY_LIST_XML);
				if (gatewayList != null) {
					List<Element> gatewayInfos = gatewayList.getChildren(GATEWAY_XML);
					for (Element gatewayInfoElem : gatewayInfos) {						
						gatewayInfo = new GlobalLoadBalanceObj.GatewayInfo();
						// Each gateway is attached before its fields are set, and a missing child
						// simply leaves that setter uncalled.
						loadBalanceObj.addGatewayInfo(gatewayInfo);
						
						// Interface name
						child = gatewayInfoElem.getChild(IF_NAME_XML);
						if(child != null)
							gatewayInfo.setIntfName(child.getTextTrim());
						
						// IP
						child = gatewayInfoElem.getChild(IP_XML);
						if(child != null)
							gatewayInfo.setIP(child.getTextTrim());
						
						// Weight
						child = gatewayInfoElem.getChild(WEIGHT_XML);
						if(child != null)
							gatewayInfo.setWeight(new Integer(MappingUtils.intValue(WEIGHT_XML, child.getTextTrim())));				
						// Bandwidth
						child = gatewayInfoElem.getChild(BANDWIDTH_XML);
						if(child != null)
							gatewayInfo.setBandwidth(new Integer(MappingUtils.intValue(BANDWIDTH_XML,child.getTextTrim())));
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		return loadBalnaceObjList.toArray(new GlobalLoadBalanceObj[0]);
	}
	
	/**
	 * Writes nothing, not even the list element, for an empty array; a null array throws and is
	 * only logged. An existing load-balance-list under the root is reused, so calling this twice
	 * appends the entries a second time.
	 */
	public static void xmlGlobalLoadBalanceObjs(Element rootElem, GlobalLoadBalanceObj[] balanceObjs)
	{
		try {
			if (!rootElem.isRootElement()) {
				logger.error("xmlGlobalLoadBalanceObjs(), top node is not root node");
				return;
			}
			
			if(balanceObjs.length == 0)
				return;
			
			Element loadBalanceListElem = rootElem.getChild(LOAD_BALANCE_LIST_XML);
			if (loadBalanceListElem == null)
			{
				loadBalanceListElem = new Element(LOAD_BALANCE_LIST_XML);
				rootElem.addContent(loadBalanceListElem);
			}
			for (int i = 0; i < balanceObjs.length; i++)
			{
				// Write-out each load-balance element
				Element loadBalalnceElem = new Element(LOAD_BALANCE_XML);
				loadBalanceListElem.addContent(loadBalalnceElem);
				
				// Name
				loadBalalnceElem.addContent(new Element("name").setText(balanceObjs[i].getName()));
				
				// Description
				loadBalalnceElem.addContent(new Element("description").setText(balanceObjs[i].getDescr()));
				
				// Property
				loadBalalnceElem.addContent(new Element("property").setText(String.valueOf(balanceObjs[i].getProperty())));
				
				// Algorithm
				loadBalalnceElem.addContent(new Element(ALGORITHM_XML).setText(String.valueOf(balanceObjs[i].getAlgorithm())));
				
				// Gateway list
				Element gatewayListElem = new Element(GATEWAY_LIST_XML);
				// The gateway-list is always written, even when empty. if-name is always written,
				// while ip, weight and bandwidth are left out when null.
				loadBalalnceElem.addContent(gatewayListElem);
								
				GlobalLoadBalanceObj.GatewayInfo[] gatewayInfos = balanceObjs[i].getGatewayInfos();
				for (int g = 0; g < gatewayInfos.length; g++)
				{
					Element gatewayInfoElem = new Element(GATEWAY_XML);
					gatewayListElem.addContent(gatewayInfoElem);
					
					// Interface name
					gatewayInfoElem.addContent(new Element(IF_NAME_XML).setText(gatewayInfos[g].getIntfName()));
					
					// IP
					if (gatewayInfos[g].getIP() != null) {
						gatewayInfoElem.addContent(new Element(IP_XML).setText(gatewayInfos[g].getIP()));
					}
					
					// Weight
					if (gatewayInfos[g].getWeight() != null) {
						gatewayInfoElem.addContent(new Element(WEIGHT_XML).setText(String.valueOf(gatewayInfos[g].getWeight().intValue())));
					}
					
					// Bandwidth
					if (gatewayInfos[g].getBandwidth() != null) {
						gatewayInfoElem.addContent(new Element(BANDWIDTH_XML).setText(String.valueOf(gatewayInfos[g].getBandwidth().intValue())));
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
