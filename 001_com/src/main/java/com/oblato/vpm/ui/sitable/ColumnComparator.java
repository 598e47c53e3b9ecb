/*
 * Orders PolicyObjUI rows for a table sort by comparing the value each row shows in the column
 * selected at construction. Most columns compare a string or number read from the row's policy
 * object, from DetailsViewCellRenderer or DetailsViewTableModel helpers, or from property-manager
 * lookups, and the sign is flipped at the end for descending order. The policy column instead
 * ranks the actions, breaks ties on a chain of feature flags and then the row order, and applies
 * the direction itself on each return. hasNetworking feeds one step of that chain.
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

/**
 * Compares two PolicyObjUI rows by the selected column, in ascending or
 * descending order.
 */
class ColumnComparator implements Comparator {
    /**
     * Matched with == against the DetailsViewTableModel column constants, so it must be one of
     * those same String instances; an empty string selects the order column.
     */
    protected String columnName;
    /**
     * True sorts ascending; false negates the result, or picks the opposite constant in the policy
     * column.
     */
    protected boolean m_sortAsc;
    /**
     * Needed only by the gateway, port, PBR and tag columns, which look up related objects through
     * it.
     */
    protected IPropertyManager propMgr = null;

    public ColumnComparator(IPropertyManager propMgr, String column,
            boolean sortAsc) {
        this.propMgr = propMgr;
        columnName = column;
        m_sortAsc = sortAsc;
    }

    public int compare(Object o1, Object o2) {
        // Any other object type compares as equal rather than throwing.
        if (!(o1 instanceof PolicyObjUI) || !(o2 instanceof PolicyObjUI))
            return (0);
        PolicyObjUI so1 = (PolicyObjUI) o1;
        PolicyObjUI so2 = (PolicyObjUI) o2;
        int result = 0;

        if ((columnName == DetailsViewTableModel.COLUMN_ORDER)
                || (columnName == "")) {
            int int1 = so1.getPolicyObj().getOrder();
            int int2 = so2.getPolicyObj().getOrder();
            // Three-way test rather than int1 - int2, so large order values of opposite sign
            // cannot overflow.
            result = (int1 < int2 ? -1 : (int1 > int2 ? 1 : 0));
        } else if (columnName == DetailsViewTableModel.COLUMN_SERVICE) {
            result = (so1.getPolicyObj().getName()
                    .compareTo(so2.getPolicyObj().getName()));
        } else if (columnName == DetailsViewTableModel.COLUMN_FROM) {
            // From and To compare the address text as the renderer builds it, not the address
            // objects.
            WFSAddr[] from1 = so1.getTmpFromAddrs();
            WFSAddr[] from2 = so2.getTmpFromAddrs();
            result = (DetailsViewCellRenderer.getAddressString(from1)
                    .compareTo(DetailsViewCellRenderer.getAddressString(from2)));
        } else if (columnName == DetailsViewTableModel.COLUMN_TO) {
            WFSAddr[] to1 = so1.getTmpToAddrs();
            WFSAddr[] to2 = so2.getTmpToAddrs();
            result = (DetailsViewCellRenderer.getAddressString(to1)
                    .compareTo(DetailsViewCellRenderer.getAddressString(to2)));
        } else if (columnName == DetailsViewTableModel.COLUMN_TYPE) {
            result = (so1.getPolicyObj().getService()
                    .compareTo(so2.getPolicyObj().getService()));
        } else if (columnName == DetailsViewTableModel.COLUMN_TRAFFIC) {
            int type1 = so1.getPolicyObj().getTrafficType();
            String type1Str = "Unknown";
            // Traffic types outside the string table, such as -1, sort under "Unknown" instead of
            // throwing.
            if (type1 >= 0
                    && type1 < ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR.length) {
                type1Str = ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR[type1];
            }
            int type2 = so2.getPolicyObj().getTrafficType();
            String type2Str = "Unknown";
            if (type2 >= 0
                    && type2 < ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR.length) {
                type2Str = ConfigConst.SERVICE_ICON_TRAFFIC_TYPE_STR[type2];
            }
            result = type1Str.compareTo(type2Str);
        } else if (columnName == DetailsViewTableModel.COLUMN_APP_ACTION) {
            String action1 = so1.getPolicyObj().getAppAction();
            // A null action is treated as empty, so it sorts together with empty actions and
            // before any non-empty one.
            if (action1 == null)
                action1 = "";
            String action2 = so2.getPolicyObj().getAppAction();
            if (action2 == null)
                action2 = "";
            result = action1.compareTo(action2);
        } // else if policy_type is below...
        else if (columnName == DetailsViewTableModel.COLUMN_TUNNEL_NAME) {
            result = (so1.getPolicyObj().getBovpnTunnelName()
                    .compareTo(so2.getPolicyObj().getBovpnTunnelName()));
        } else if (columnName == DetailsViewTableModel.COLUMN_GATEWAY_IP) {
            // The peer address is found in two steps: tunnel name to tunnel object, then its IKE
            // policy name to the group holding the peer address.
            BovpnTunnelObj tmpObj = (BovpnTunnelObj) propMgr.getProp(
                    "bovpn-tunnel",
                    so1.getPolicyObj().getBovpnTunnelName());
            String gateway1 = IKEPolicyGroup.getIKEPolicyGroupByName(propMgr,
                    tmpObj.getIkePolicyObjName()).getPeerAddr();
            tmpObj = (BovpnTunnelObj) propMgr.getProp(
                    "bovpn-tunnel",
                    so2.getPolicyObj().getBovpnTunnelName());
            String gateway2 = IKEPolicyGroup.getIKEPolicyGroupByName(propMgr,
                    tmpObj.getIkePolicyObjName()).getPeerAddr();
            result = gateway1.compareTo(gateway2);
        } else if (columnName == DetailsViewTableModel.COLUMN_GROUP) {
            result = (so1.getPolicyObj().getMuvpnGroupName()
                    .compareTo(so2.getPolicyObj().getMuvpnGroupName()));
        } else if (columnName == DetailsViewTableModel.COLUMN_PORT) {
            result = (DetailsViewTableModel.getPortInfo(propMgr, so1)
                    .compareTo(DetailsViewTableModel.getPortInfo(propMgr, so2)));
        } else if (columnName == DetailsViewTableModel.COLUMN_PBR) {
            result = (DetailsViewTableModel.getPbrInfo(propMgr, so1)
                    .compareTo(DetailsViewTableModel.getPbrInfo(propMgr, so2)));
        } else if (columnName == DetailsViewTableModel.COLUMN_TAGS) {
            String tagInfo1 = DetailsViewTableModel.getTagInfo(propMgr, so1)
                    .toString();
            String tagInfo2 = DetailsViewTableModel.getTagInfo(propMgr, so2)
                    .toString();
            // Locale-aware collation for the default locale, unlike the plain compareTo used by
            // the other string columns.
            java.text.Collator collator = java.text.Collator.getInstance();

            result = collator.compare(tagInfo1, tagInfo2);
        } else if (columnName == DetailsViewTableModel.COLUMN_POLICY) {
            String policy1 = so1.getPolicyObj().getFirewall();
            String policy2 = so2.getPolicyObj().getFirewall();
            // Rows whose actions differ are ranked ascending as Allow, Proxy, Block, Reject; for
            // example Block vs Reject gives -1 and Reject vs Proxy gives 1.
            if (!policy1.equals(policy2)) {
                // An Allow row ranks above any other action.
                if (policy1.equalsIgnoreCase("Allow")) { // for default sorting
                                                         // Allow is always at
                                                         // top level
                    return (m_sortAsc ? -1 : 1);
                } else if (policy1.equalsIgnoreCase("Proxy")) {
                    // Proxy ranks below Allow and above every other action.
                    if (policy2.equalsIgnoreCase("Allow")) {
                        return (m_sortAsc ? 1 : -1);
                    }
                    return (m_sortAsc ? -1 : 1);
                } else if (policy1.equalsIgnoreCase("Block")) {
                    // Block ranks above Reject only and below all others.
                    if (policy2.equalsIgnoreCase("Reject")) {
                        return (m_sortAsc ? -1 : 1);
                    }
                    return (m_sortAsc ? 1 : -1);
                } else if (policy1.equalsIgnoreCase("Reject")) {
                    // Reject ranks below every other action.
                    return (m_sortAsc ? 1 : -1);
                }
            }
            // Reached when both actions match or policy1 is none of the four names; the tie-breaks
            // follow, and each goes by Boolean.compareTo, where false sorts before true.
            Boolean act1Flag = new Boolean(false);
            Boolean act2Flag = new Boolean(false);
            String act1 = so1.getPolicyObj().getAppAction();
            if ((act1 != null) && !act1.isEmpty()) {
                act1Flag = new Boolean(true);
            }
            String act2 = so2.getPolicyObj().getAppAction();
            if ((act2 != null) && !act2.isEmpty()) {
                act2Flag = new Boolean(true);
            }
            result = act1Flag.compareTo(act2Flag);
            if (result != 0) {
                return (m_sortAsc ? result : -result);
            }
            // Rows with QoS, traffic management or a connection rate sort after rows without them.
            Boolean traffic1Flag = hasNetworking(so1.getPolicyObj());
            Boolean traffic2Flag = hasNetworking(so2.getPolicyObj());
            result = traffic1Flag.compareTo(traffic2Flag);
            if (result != 0) {
                return (m_sortAsc ? result : -result);
            }
            Boolean sche1Flag = new Boolean(false);
            Boolean sche2Flag = new Boolean(false);
            String sche1 = so1.getPolicyObj().getSchedule();
            // A schedule of "Always On" counts as no schedule.
            if ((sche1 != null) && !sche1.isEmpty()
                    && !sche1.equals("Always On")) {
                sche1Flag = new Boolean(true);
            }
            String sche2 = so2.getPolicyObj().getSchedule();
            if ((sche2 != null) && !sche2.isEmpty()
                    && !sche2.equals("Always On")) {
                sche2Flag = new Boolean(true);
            }
            result = sche1Flag.compareTo(sche2Flag);
            if (result != 0) {
                return (m_sortAsc ? result : -result);
            }
            Boolean log1Flag = new Boolean(so1.getPolicyObj().isLogEnabled());
            Boolean log2Flag = new Boolean(so2.getPolicyObj().isLogEnabled());
            result = log1Flag.compareTo(log2Flag);
            if (result != 0) {
                return (m_sortAsc ? result : -result);
            }
            // SNMP traps and notifications count as one flag; either one set makes it true.
            Boolean notify1Flag = new Boolean(
                    so1.getPolicyObj().isSnmpTrapEnabled()
                            || so1.getPolicyObj().isNotificationEnabled());
            Boolean notify2Flag = new Boolean(
                    so2.getPolicyObj().isSnmpTrapEnabled()
                            || so2.getPolicyObj().isNotificationEnabled());
            result = notify1Flag.compareTo(notify2Flag);
            if (result != 0) {
                return (m_sortAsc ? result : -result);
            }
            // eventually order determines which one is on top
            if (so1.getPolicyObj().getOrder() < so2.getPolicyObj().getOrder()) {
                return (m_sortAsc ? -1 : 1);
            } else {
                return (m_sortAsc ? 1 : -1);
            }

        }
        // Only for the non-policy columns, which store the raw ascending result.
        if (!m_sortAsc)
            result = -result;

        return (result);
    }

    /**
     * True when the service has effective QoS marking, any non-empty traffic-management name
     * (general, forward or reverse) or a nonzero connection rate.
     */
    private boolean hasNetworking(final ServiceIconObj sobj) {
        QoSMarkingObj tmpQos = sobj.getQoSMarkingObj();

        // A QoS object counts only when both the marking field and the priority method are
        // nonzero.
        if ((tmpQos == null) || (tmpQos.getMarkingField() == 0)
                || (tmpQos.getPriorityMethod() == 0)) { // default to be all 0
            tmpQos = null;
        }
        String trafficName = sobj.getTrafficMgmt();
        String forwardTm = sobj.getForwardTrafficMgmt();
        String reverseTm = sobj.getReverseTrafficMgmt();
        if (!((tmpQos != null)
                || ((trafficName != null) && !trafficName.isEmpty())
                || ((forwardTm != null) && !forwardTm.isEmpty())
                || ((reverseTm != null) && !reverseTm.isEmpty())
                || (sobj.getConnectionRate() != 0))) {
            return false;
        }
        return true;
    }

}
