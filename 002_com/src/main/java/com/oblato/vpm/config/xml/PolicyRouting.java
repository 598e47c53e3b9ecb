/*
 * Converts policy routing rules between PolicyRoutingObj arrays and a JDOM tree.
 * parsePolicyRoutings reads each policy-routing under policy-routing-list into a rule object with
 * its list of gateways, and xmlPolicyRoutingObjs writes the same nesting back. MappingUtils
 * converts the algorithm, on/off and numeric fields in both directions. Both methods need the root
 * element and log failures rather than throw them.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.PolicyRoutingObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class PolicyRouting {

	static Logger logger = Logger.getLogger(PolicyRouting.class);
	public static final String POLICY_ROUTING_LIST_XML		= "policy-routing-list";
	public static final String POLICY_ROUTING_XML			= "policy-routing";
	public static final String ALGORITHM_XML				= "algorithm";
	public static final String IF_TYPE_MATCH_XML			= "if-type-match";
	public static final String GATEWAY_DOWN_ACTION_XML		= "gateway-down-action";
	public static final String GATEWAY_LIST_XML				= "gateway-list";
	public static final String GATEWAY_XML					= "gateway";
	public static final String	 IF_NUM_XML					= "if-num";
	public static final String IF_NAME_XML					="if-name";
	public static final String IF_DEV_NAME_XML				="if-dev-name";
	public static final String IP_XML					= "ip";
	public static final String WEIGHT_XML				= "weight";
	
	/**
	 * Returns null when rootElem is not the root, an empty array when policy-routing-list is
	 * absent, and otherwise the named rules in document order. Each rule joins the result before
	 * its optional fields and gateways are read. So if an exception stops parsing, the rule being
	 * read is returned in whatever state it reached, along with the earlier ones.
	 */
	public static PolicyRoutingObj [] parsePolicyRoutings(Element rootElem)
	{
		
		PolicyRoutingObj [] outArray = null;
		List<PolicyRoutingObj> list = new ArrayList<PolicyRoutingObj>();
		try {
			if( !rootElem.isRootElement()) {
				logger.error("parsePolicyRoutings(), top node is not root node");
				return null;
			}
			
			@SuppressWarnings("unchecked")
			Element listElem = rootElem.getChild(POLICY_ROUTING_LIST_XML);
			if( listElem == null )
				return new PolicyRoutingObj[0];
			
			@SuppressWarnings("unchecked")
			List<Element> routingElemList = listElem.getChildren(POLICY_ROUTING_XML);
			for( Element routingElem : routingElemList ) {
				String routeName = null;
				// The description defaults to an empty string when absent, while the name stays
				// null and leads to a skip.
				String description = "";
				int ruleProperty = 0;
				boolean ruleLocked = false;
				
				Element nameElem = routingElem.getChild("name");
				if( nameElem != null )
					routeName = nameElem.getTextTrim();
				// A rule whose name is missing or blank after trimming is skipped entirely; only
				// an error is logged.
				if( routeName == null || routeName.equals("") ) {
					logger.error("parsePolicyRoutings(), no name info");
					continue;
				}
				
				Element descElem = routingElem.getChild("description");
				if( descElem != null )
					description = descElem.getTextTrim();

				Element propertyElem = routingElem.getChild("property");
				if( propertyElem != null ) 
					ruleProperty = Integer.parseInt( propertyElem.getTextTrim() );
				// As for filters, any of bits 2, 4 or 8 locks the rule. For example, property 8
				// gives 8&8=8, so the rule is locked, while property 0 leaves it unlocked.
				ruleLocked = ((ruleProperty & 2) > 0
						|| (ruleProperty & 4) > 0 
						|| (ruleProperty & 8) > 0);
				
				PolicyRoutingObj newItem = new PolicyRoutingObj(routeName, description, ruleLocked);
				newItem.setProperty(ruleProperty);
				list.add(newItem);
				
				// algorithm
				Element algElem = routingElem.getChild(ALGORITHM_XML);
				if( algElem != null )
					newItem.setAlgorithm(MappingUtils.intValue(ALGORITHM_XML, 
													algElem.getTextTrim()));
				
				// if type match
				Element ifTypeElem = routingElem.getChild(IF_TYPE_MATCH_XML);
				if( ifTypeElem != null ) 
					newItem.setIntfTypeMatched(MappingUtils.toOnOffFlag(ifTypeElem.getTextTrim()));
				
				Element ga = routingElem.getChild(GATEWAY_DOWN_ACTION_XML);
				if( ga != null ) 
					newItem.setGatewayDownAction(MappingUtils.intValue(GATEWAY_DOWN_ACTION_XML, ga.getTextTrim()));

				// gateway info list
				newItem.clearGatewayInfos();
				// The gateways were cleared just above, so a rule with no gateway-list ends with
				// none. It is already in the result, so continue keeps it.
				Element gwListElem = routingElem.getChild(GATEWAY_LIST_XML);
				if( gwListElem == null )
					continue;
				
				@SuppressWarnings("unchecked")
				List<Element> gwElemList = gwListElem.getChildren(GATEWAY_XML);
				for( Element gwElem : gwElemList ) {
					Element eGwNum = null, eGwName = null, eGwIP = null, eGwWeight = null;
					PolicyRoutingObj.GatewayInfo gwInfo = new PolicyRoutingObj.GatewayInfo();
					// Each gateway is attached before its fields are set, and any absent child
					// leaves GatewayInfo's own value for that field unchanged.
					newItem.addGatewayInfo(gwInfo);
					
					eGwNum = gwElem.getChild(IF_NUM_XML);
					if( eGwNum != null ) 
						gwInfo.setIntfNum(MappingUtils.intValue( IF_NUM_XML, eGwNum.getTextTrim() ));
					
					eGwName = gwElem.getChild(IF_NAME_XML);
					if( eGwName != null )
						gwInfo.setIntfName(eGwName.getTextTrim());
					
					// dev name
					eGwName = gwElem.getChild(IF_DEV_NAME_XML);
					if( eGwName != null )
						gwInfo.setIfDevName(eGwName.getTextTrim());
					
					eGwIP = gwElem.getChild(IP_XML);
					if( eGwIP != null )
						gwInfo.setIP(eGwIP.getTextTrim());
					
					eGwWeight = gwElem.getChild(WEIGHT_XML);
					if( eGwWeight != null ) 
						gwInfo.setWeight(MappingUtils.intValue(WEIGHT_XML, eGwWeight.getTextTrim()));
				}
			}
		}
		catch( Throwable e ) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
		
		outArray = new PolicyRoutingObj[list.size()];
		return list.toArray(outArray);
	}
	
	/**
	 * Reuses an existing policy-routing-list when the root has one and appends to it, and an empty
	 * array writes nothing. Every rule gets all six scalar elements and a gateway-list, even when
	 * it has no gateways.
	 */
	public static void xmlPolicyRoutingObjs(Element rootElem, PolicyRoutingObj [] routingObjects)
	{
		try {
			
			if( !rootElem.isRootElement()) {
				logger.error("xmlPolicyRoutingObjs(), top node is not root node");
				return ;
			}
			
			if( routingObjects.length == 0 ) {
				return ;
			}
			
			Element routingListElem = rootElem.getChild(POLICY_ROUTING_LIST_XML);
			if( routingListElem == null ) {
				routingListElem = new Element(POLICY_ROUTING_LIST_XML);
				rootElem.addContent(routingListElem);
			}
			for( int i = 0; i < routingObjects.length; i++ ) {
				Element routingElem = new Element(POLICY_ROUTING_XML);
				routingListElem.addContent(routingElem);
				
				routingElem.addContent(new Element("name").setText(routingObjects[i].getName()));
				routingElem.addContent(new Element("description").setText(routingObjects[i].getDescr()));
				routingElem.addContent(new Element("property").setText(String.valueOf(routingObjects[i].getProperty())));
				routingElem.addContent(new Element(ALGORITHM_XML).setText(String.valueOf(routingObjects[i].getAlgorithm())));
				routingElem.addContent(new Element(IF_TYPE_MATCH_XML).setText(MappingUtils.fromOnOffFlag(routingObjects[i].isIntfTypeMatched())));
				routingElem.addContent(new Element(GATEWAY_DOWN_ACTION_XML).setText(String.valueOf(routingObjects[i].getGatewayDownAction())));
				
				Element gwListElem = new Element(GATEWAY_LIST_XML);
				routingElem.addContent(gwListElem);
				PolicyRoutingObj.GatewayInfo [] gwinfos = routingObjects[i].getGatewayInfos();
				for( int gw_index = 0; gw_index < gwinfos.length; gw_index++ )
				{
					Element gwElem = new Element(GATEWAY_XML);
					gwListElem.addContent(gwElem);
					
					// Each gateway is written as if-num only when it is set, then if-name, then
					// if-dev-name only when it is non-empty, then ip and weight.
					if( gwinfos[gw_index].getIntfNum() >= 0 )
						gwElem.addContent(new Element(IF_NUM_XML).setText(
								String.valueOf(gwinfos[gw_index].getIntfNum()) ));
					
					gwElem.addContent(new Element(IF_NAME_XML).
							setText(gwinfos[gw_index].getIntfName()));
					
					if( gwinfos[gw_index].getIfDevName()!=null && !gwinfos[gw_index].getIfDevName().isEmpty() )
						gwElem.addContent(new Element(IF_DEV_NAME_XML).setText(
								gwinfos[gw_index].getIfDevName() ));
					
					String ip = gwinfos[gw_index].getIP();
					// The ip element is always written and left empty when the address is null, so
					// parsing it back gives an empty string rather than null.
					Element ipElem = new Element(IP_XML);
					if( ip != null )
						ipElem.setText(gwinfos[gw_index].getIP());
					gwElem.addContent(ipElem);
					
					gwElem.addContent(new Element(WEIGHT_XML)
						.setText(String.valueOf(gwinfos[gw_index].getWeight())));
				}
			}
		}
		catch( Throwable e ) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}	
}
