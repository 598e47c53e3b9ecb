/*
 * Static helpers for a JList of IKE policy groups: updateGuiList wraps each group in a ListEntry
 * and installs a fresh model, and CustomizedListCellRenderer colours and labels those entries.
 * Other helpers delete the VPN routes tied to a group name and ask the property manager to
 * recalculate the traffic type. When the class loads, English defaults are set first and then
 * replaced by any values found in the resource bundle. ListEntry builds its HTML label and tooltip
 * from those strings.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.apache.log4j.Logger;

public class BovpnUtils {
    static Logger logger = Logger.getLogger(BovpnUtils.class);
    /* resource bundle */
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Sorts the caller's list in place and skips null groups. It then replaces the list's model
     * with a new one of ListEntry wrappers, and JList.setModel clears any current selection.
     */
    static void updateGuiList(JList list, ArrayList ikePolicyGroupList) {
        Assert.isTrue(list != null);
        Assert.isTrue(ikePolicyGroupList != null);

        // Elements are compared by their natural order, so they must be mutually Comparable. Nulls
        // are sorted to the end and then dropped by the loop below.
        Collections.sort(ikePolicyGroupList, Comparator.nullsLast(Comparator.naturalOrder()));
        DefaultListModel dlm = new DefaultListModel();
        for (Iterator i = ikePolicyGroupList.iterator(); i.hasNext();) {
            IKEPolicyGroup group = (IKEPolicyGroup) i.next();
            if (group == null)
                continue;
            ListEntry listEntry = new ListEntry(group);
            dlm.addElement(listEntry);
        }

        list.setModel(dlm);
    }

    /**
     * dfm must really be a VPMPropertyManager; any other IPropertyManager causes a
     * ClassCastException.
     */
    static void updateTrafficType(IPropertyManager dfm) {
        ((VPMPropertyManager) dfm).calculateTrafficType();
    }

    /**
     * Deletes every route whose group name equals name, using a case-sensitive String.equals. The
     * route array is fetched once before any deletion starts.
     */
    static void removeVpnRoutesByIKEPolicyGroupName(IPropertyManager dfm, String name) {
        VpnRouteObj[] routes = (VpnRouteObj[]) dfm.getPropList("vpn-route-entry");

        for (int i = 0; i < routes.length; i++) {
            if (routes[i].getIkePolicyGroupName().equals(name))
                dfm.delProp(routes[i]);
        }
    }

    //[START] i18n section //////////////////////////////////////////////////////
    private static String strRemoteID;
    private static String strRemoteID1;
    private static String strHtmlInfoUses;

    private static void resourceDefaults() {
        strRemoteID = "remote ID";
        strRemoteID1 = "remote IDs";

        // MessageFormat pattern: {0} is the group name, {1} the singular or plural remote ID
        // label, and {2} the comma-separated peer IDs.
        strHtmlInfoUses = "<html><b>{0}</b> uses {1} {2}<html>";
    }

    private static void initLocalization() {
        String resVal = null;
        try {
            resVal = LocalizeUtils.getResStr(res, "GatewaysPane.ui.lblRemoteID");
            if (resVal != null) {
                strRemoteID = resVal;
            }

            resVal = LocalizeUtils.getResStr(res, "GatewaysPane.ui.lblRemoteIDs");
            if (resVal != null) {
                strRemoteID1 = resVal;
            }

            resVal = LocalizeUtils.getResStr(res, "GatewaysPane.ui.strHtmlInfoUses");
            if (resVal != null) {
                strHtmlInfoUses = resVal;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    //[END] i18n section //////////////////////////////////////////////////////

    static class ListEntry {
        private IKEPolicyGroup userObj;

        public ListEntry(IKEPolicyGroup userObj) {
            this.userObj = userObj;
        }

        /**
         * With one member whose peer data is "a", the result is "<html><b>G</b> uses remote ID
         * a<html>". With members "a" and "b", it is "... uses remote IDs a, b". With zero members,
         * the plural label is used with an empty peer list.
         */
        public String getTooltip() {
            String remoteId = null;
            String peerInfos = "";
            if (userObj.getMembers().length == 1) {
                remoteId = strRemoteID + "";
                peerInfos = userObj.getMembers()[0].getPeerIdData();
            } else {
                remoteId = strRemoteID1 + "";
                IKEPolicyObj[] members = userObj.getMembers();
                for (int i = 0, l = members.length; i < l; i++) {
                    peerInfos += members[i].getPeerIdData() + ", ";
                }
                // Removes the trailing ", " added after the last member; the guard applies it only
                // when members exist.
                if (members.length > 0)
                    peerInfos = peerInfos.substring(0, peerInfos.length() - 2);
            }
            Object[] args = { userObj.getName(), remoteId, peerInfos };
            return MessageFormat.format(strHtmlInfoUses, args);
        }

        /**
         * A group whose isEnabled is false shows its name in italics; true or null gives bold. The
         * peer IDs follow in parentheses, e.g. "<html><b>G</b> (a, b)</html>".
         */
        public String toString() {
            String str = "<html>";
            if (userObj.isEnabled() != null && !userObj.isEnabled().booleanValue()) {
                str += "<i>" + userObj.getName() + "</i>";
            } else {
                str += "<b>" + userObj.getName() + "</b>";
            }
            str += " (";
            IKEPolicyObj[] members = userObj.getMembers();
            for (int i = 0, l = members.length; i < l; i++) {
                str += members[i].getPeerIdData() + ", ";
            }
            str = str.substring(0, str.length() - 2) + ")</html>";

            return str;
        }

        public IKEPolicyGroup getUserObj() {
            return userObj;
        }

        /**
         * Two entries are equal when their group names match; obj is cast, so it is assumed to be
         * a ListEntry.
         */
        public boolean equals(Object obj) {
            IKEPolicyGroup other = ((ListEntry) obj).getUserObj();

            return getUserObj().getName().equals(other.getName());
        }
    }

    static class CustomizedListCellRenderer extends DefaultListCellRenderer {
        /**
         * The colour is read once when each renderer is constructed.
         */
        private Color predefinedEntryForegrond = VpmUIManager.getColor("default.predefined.foreground");

        /**
         * Predefined groups take the predefined colour ahead of the gray used for disabled ones.
         * Otherwise the colours set by super remain. setText then replaces super's text with
         * toString(), which for a ListEntry is HTML.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof ListEntry) {
                IKEPolicyGroup usrObj = ((ListEntry) value).getUserObj();
                if (usrObj != null && usrObj.isPredefined()) {
                    setForeground(predefinedEntryForegrond);
                } else if (usrObj.isEnabled() != null && !usrObj.isEnabled().booleanValue()) {
                    setForeground(Color.GRAY);
                }
            }
            setText(value.toString());

            return this;
        }
    }
}
