/*
 * Sorts rows of a policy details table by one named column, for use with a standard
 * Comparator-based sort. Each call unwraps two PolicyObjUI rows, picks a branch by the column
 * name, compares one derived value, and flips the sign for descending order. Most columns compare
 * strings that come from the policy object, a renderer or table-model helpers; the policy column
 * instead ranks by action and then by a chain of feature flags. Some branches read related
 * settings through the shared property manager. Objects that are not PolicyObjUI compare as equal.
 */
package com.oblato.vpm.ui.sitable;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.wrapper.PolicyObjUI;

import java.text.Collator;
import java.util.Comparator;

class ColumnComparator implements Comparator
{
    /**
     * Column key matched against DetailsViewTableModel's column constants; an empty name sorts by
     * policy order.
     */
    protected String        columnName;
    /**
     * True for ascending order; every branch applies it, either through the final sign flip or in
     * its own early returns.
     */
    protected boolean       m_sortAsc;
    /**
     * Source of tunnel, IKE group, port, routing, SD-WAN and tag data for the columns that need
     * lookups.
     */
    protected IPropertyManager propMgr = null;
    
    public ColumnComparator(IPropertyManager p, String colName, boolean sortAsc )
    {
        propMgr = p;
        columnName = colName;
        m_sortAsc = sortAsc;
    }

    /**
     * Returns negative, zero or positive as the first row sorts before, with or after the second.
     * Any pair that is not two PolicyObjUI rows gives 0, so those rows are left in place relative
     * to each other.
     */
    public int compare(Object one, Object two)
    {

        if(one instanceof PolicyObjUI && two instanceof PolicyObjUI)
        {
            PolicyObjUI tmpOne = (PolicyObjUI)one;
            PolicyObjUI tmpTwo = (PolicyObjUI)two;
            int result = 0;
            if (columnName == DetailsViewTableModel.COLUMN_ORDER || columnName == "") 
            {
                int o1 = tmpOne.getPolicyObj().getOrder();
                int o2 = tmpTwo.getPolicyObj().getOrder();
                // Three-way compare without subtraction, so order values at the int extremes
                // cannot overflow.
                result = o1 < o2 ? -1 : (o1 > o2 ? 1 : 0);
            }
            else if (columnName == DetailsViewTableModel.COLUMN_POLICY) 
            {
            	String firewall1 = tmpOne.getPolicyObj().getFirewall();
                String firewall2 = tmpTwo.getPolicyObj().getFirewall();                        		
            	// Actions are ranked only when they differ. If firewall1 is none of the four
            	// names, this block returns nothing and the flag tie-breakers below decide
            	// instead.
            	if(!firewall1.equals(firewall2))
            	{
            		// Allow > Proxy > Block > Reject
            		if(firewall1.equalsIgnoreCase("Allow"))
            		{
            			return m_sortAsc ? -1 : 1;
            		}
            		else if(firewall1.equalsIgnoreCase("Proxy"))
            		{
            			// Proxy comes after Allow and before any other action, so ascending Proxy
            			// vs Block returns -1.
            			if(firewall2.equalsIgnoreCase("Allow"))
            			{
            				return m_sortAsc ? 1 : -1;
            			}
            			else
            			{
            				return m_sortAsc ? -1 : 1;
            			}
            		}
            		else if(firewall1.equalsIgnoreCase("Block"))
            		{
            			// Block comes before Reject only; against Allow or Proxy ascending returns
            			// 1.
            			if(firewall2.equalsIgnoreCase("Reject"))
            			{
            				return m_sortAsc ? -1 : 1;
            			}
            			else
            			{
            				return m_sortAsc ? 1 : -1;
            			}
            		}
            		else if(firewall1.equalsIgnoreCase("Reject"))
            		{
            			return m_sortAsc ? 1 : -1;
            		}
            	}
            	
            	// Boolean.compareTo ranks FALSE before TRUE, so in ascending order policies
            	// without a feature come before those with it. Each tie-breaker below uses this,
            	// in the order app action, networking, schedule, logging, then notification.
            	Boolean appAction1 = Boolean.FALSE;
            	Boolean appAction2 = Boolean.FALSE;
            	//App Action
            	String tmpApp = tmpOne.getPolicyObj().getAppAction();
            	if(tmpApp != null && !tmpApp.isEmpty())
            	{
            		appAction1 = Boolean.TRUE;
            	}
            	tmpApp = tmpTwo.getPolicyObj().getAppAction();
            	if(tmpApp != null && !tmpApp.isEmpty())
            	{
            		appAction2 = Boolean.TRUE;
            	}
            	int cmp = appAction1.compareTo(appAction2);
            	if(cmp != 0)
            	{
            		//cmp != 0, return the comparison value.
            		return m_sortAsc ? cmp : -cmp;
            	}
            	
            	//Networking
            	Boolean qos1 = hasNetworking(tmpOne.getPolicyObj());
            	Boolean qos2 = hasNetworking(tmpTwo.getPolicyObj());
            	cmp = qos1.compareTo(qos2);
            	if(cmp != 0)
            	{
            		//cmp != 0, return the comparison value.
            		return m_sortAsc ? cmp : -cmp;
            	}
            	
            	//Schedule
            	Boolean sch1 = Boolean.FALSE;
            	Boolean sch2 = Boolean.FALSE;
            	String tmp = tmpOne.getPolicyObj().getSchedule();
            	// A null, empty or "Always On" schedule counts as no schedule.
            	if(tmp != null && !tmp.isEmpty() && !tmp.equals("Always On"))
            	{
            		sch1 = Boolean.TRUE;
            	}
            	tmp = tmpTwo.getPolicyObj().getSchedule();
            	if(tmp != null && !tmp.isEmpty() && !tmp.equals("Always On"))
            	{
            		sch2 = Boolean.TRUE;
            	}
            	cmp = sch1.compareTo(sch2);
            	if(cmp != 0)
            	{
            		//cmp != 0, return the comparison value.
            		return m_sortAsc ? cmp : -cmp;
            	}
            	
            	Boolean log1 = Boolean.valueOf(tmpOne.getPolicyObj().isLogEnabled()); 
            	Boolean log2 = Boolean.valueOf(tmpTwo.getPolicyObj().isLogEnabled()); 
            	cmp = log1.compareTo(log2);
            	if(cmp != 0)
            	{
            		//cmp != 0, return the comparison value.
            		return m_sortAsc ? cmp : -cmp;
            	}
            	
            	// SNMP traps and notifications count as one flag, so a policy with either one ties
            	// with a policy with both.
            	Boolean snmp1 = Boolean.valueOf(tmpOne.getPolicyObj().isSnmpTrapEnabled() || tmpOne.getPolicyObj().isNotificationEnabled()); 
            	Boolean snmp2 = Boolean.valueOf(tmpTwo.getPolicyObj().isSnmpTrapEnabled() ||  tmpTwo.getPolicyObj().isNotificationEnabled()); 
            	cmp = snmp1.compareTo(snmp2);
            	if(cmp != 0)
            	{
            		//cmp != 0, return the comparison value.
            		return m_sortAsc ? cmp : -cmp;
            	}
            	
                // The last tie-breaker is the policy order. It returns here directly, so the sign
                // flip at the end is not applied twice.
                int o1 = tmpOne.getPolicyObj().getOrder();
                int o2 = tmpTwo.getPolicyObj().getOrder();
                return m_sortAsc ? (o1 < o2 ? -1 : 1) : (o1 < o2 ? 1 : -1);
            }
            else if (columnName == DetailsViewTableModel.COLUMN_SERVICE) 
            {
                result = tmpOne.getPolicyObj().getName().compareTo(tmpTwo.getPolicyObj().getName());
            }
            else if (columnName == DetailsViewTableModel.COLUMN_FROM) 
            {
                WFSAddr[] address_one = tmpOne.getTmpFromAddrs();
                WFSAddr[] address_two = tmpTwo.getTmpFromAddrs();
                result = DetailsViewCellRenderer.getAddressString(address_one).compareTo(
                             DetailsViewCellRenderer.getAddressString(address_two));
            }
            else if (columnName == DetailsViewTableModel.COLUMN_TO) 
            {
                WFSAddr[] address_one = tmpOne.getTmpToAddrs();
                WFSAddr[] address_two = tmpTwo.getTmpToAddrs();
                result = DetailsViewCellRenderer.getAddressString(address_one).compareTo(
                             DetailsViewCellRenderer.getAddressString(address_two));
            }
            else if (columnName == DetailsViewTableModel.COLUMN_TYPE) 
            {
                result = tmpOne.getPolicyObj().getService().compareTo(tmpTwo.getPolicyObj().getService());
            }
            else if (columnName == DetailsViewTableModel.COLUMN_TRAFFIC) 
            {
            	int traffic_type = tmpOne.getPolicyObj().getTrafficType();
                String traffic_one = ""; 
            	// A traffic type outside the label array, such as -1 or the array length, is shown
            	// as "Unknown" instead of causing an index error.
            	if(traffic_type >= 0 && traffic_type < ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR.length)
            	{
            		traffic_one = ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR[traffic_type];
            	}
            	else
            	{
            		traffic_one = "Unknown";
            	}                
            	traffic_type = tmpTwo.getPolicyObj().getTrafficType();
                String traffic_two = ""; 
            	if(traffic_type >= 0 && traffic_type < ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR.length)
            	{
            		traffic_two = ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR[traffic_type];
            	}else
            	{
            		traffic_two = "Unknown";
            	}                            	
                result = traffic_one.compareTo(traffic_two);
            }
            else if (columnName == DetailsViewTableModel.COLUMN_APP_ACTION) 
            {
                String action_one = tmpOne.getPolicyObj().getAppAction();
                // A null app action sorts as an empty string, so it comes first in ascending
                // order.
                if(action_one == null)
                	action_one = "";
                String action_two = tmpTwo.getPolicyObj().getAppAction();
                if(action_two == null)
                	action_two = "";
                result = action_one.compareTo(action_two);
            }            
            else if (columnName == DetailsViewTableModel.COLUMN_GEO_ACTION) 
            {
                String action_one = tmpOne.getPolicyObj().getGeoAction();
                if(action_one == null)
                	action_one = "";
                String action_two = tmpTwo.getPolicyObj().getGeoAction();
                if(action_two == null)
                	action_two = "";
                result = action_one.compareTo(action_two);
            }            
            else if (columnName == DetailsViewTableModel.COLUMN_TUNNEL_NAME) 
            {
                result = tmpOne.getPolicyObj().getBovpnTunnelName().compareTo(
                                       tmpTwo.getPolicyObj().getBovpnTunnelName());
            }
            else if (columnName == DetailsViewTableModel.COLUMN_GATEWAY_IP) 
            {
                // The gateway is not stored on the policy. It is found by looking up the tunnel by
                // name, then that tunnel's IKE policy group, then the group's peer address, once
                // for each row.
                BovpnTunnelObj prop = (BovpnTunnelObj)propMgr.getProp("bovpn-tunnel", tmpOne.getPolicyObj().getBovpnTunnelName());
                String peer_addr_str1 = IKEPolicyGroup.getIKEPolicyGroupByName(propMgr, prop.getIkePolicyObjName()).getPeerAddr();                      

                prop = (BovpnTunnelObj)propMgr.getProp("bovpn-tunnel", tmpTwo.getPolicyObj().getBovpnTunnelName());
                String peer_addr_str2 = IKEPolicyGroup.getIKEPolicyGroupByName(propMgr, prop.getIkePolicyObjName()).getPeerAddr();                      
                result = peer_addr_str1.compareTo(peer_addr_str2);
            }
            else if (columnName == DetailsViewTableModel.COLUMN_GROUP) 
            {
                result = tmpOne.getPolicyObj().getMuvpnGroupName().compareTo(
                                       tmpTwo.getPolicyObj().getMuvpnGroupName());
            }
            else if (columnName == DetailsViewTableModel.COLUMN_PORT) 
            {
                result = DetailsViewTableModel.getPortInfo(propMgr, tmpOne).compareTo(
                        DetailsViewTableModel.getPortInfo(propMgr, tmpTwo));
            }
            else if (columnName == DetailsViewTableModel.COLUMN_PBR) 
            {
            	result = DetailsViewTableModel.getPbrInfo(propMgr, tmpOne).compareTo(
            			DetailsViewTableModel.getPbrInfo(propMgr, tmpTwo));
            }
            else if (columnName == DetailsViewTableModel.COLUMN_SDWAN) 
            {
            	result = DetailsViewTableModel.getSdWanInfo(propMgr, tmpOne).compareTo(
            			DetailsViewTableModel.getSdWanInfo(propMgr, tmpTwo));
            }
            else if (columnName == DetailsViewTableModel.COLUMN_SOURCE_PORT) 
            {
            	result = DetailsViewTableModel.getSourcePortInfoList(propMgr, tmpOne).compareTo(
            			DetailsViewTableModel.getSourcePortInfoList(propMgr, tmpTwo));
            }
            else if (columnName == DetailsViewTableModel.COLUMN_TAGS) 
            {
            	String tagsOne = DetailsViewTableModel.getTagInfo(propMgr, tmpOne).toString();
            	String tagsTwo = DetailsViewTableModel.getTagInfo(propMgr, tmpTwo).toString();

                // Collator compares by the default locale's rules, not by raw char codes as
                // String.compareTo does in the other columns.
                Collator jpCollator = Collator.getInstance();
                
            	result = jpCollator.compare(tagsOne, tagsTwo);
            }

            // Branches that set result share this single direction flip.
            return m_sortAsc ? result : -result;
        }

        return 0;
    }
    
    /**
     * Reports whether a policy uses any networking feature: QoS marking, traffic management in any
     * direction, or a connection rate limit.
     */
    private boolean hasNetworking(ServiceIconObj obj)
    {
    	QoSMarkingObj qos_obj = obj.getQoSMarkingObj();
    	if(qos_obj != null)
    	{
    		// Marking counts only when both the marking field and the priority method are nonzero.
    		// If either is 0, the method goes on to the checks below.
    		if(qos_obj.getMarkingField() == 0 || qos_obj.getPriorityMethod() == 0)
    		{
    			//disable DSCP or MAPPING
    		}
    		else
    		{
    			return true;
    		}
    	}
    	String tm = obj.getTrafficMgmt();
    	String qos_forward = obj.getForwardTrafficMgmt();
    	String qos_reverse = obj.getReverseTrafficMgmt();
    	
    	if((tm != null && !tm.isEmpty()) || (qos_forward != null && !qos_forward.isEmpty()) || 
    			(qos_reverse != null && !qos_reverse.isEmpty()))
    	{
    		return true;
    	}
    	
    	int cr = obj.getConnectionRate();
    	// Any nonzero rate counts, including negative values.
    	if(cr != 0)
    	{
    		return true;
    	}
    	
    	return false;
    }
}
