/*
 * Shows firewall address objects in a Swing list, each wrapped in a ListEntry that picks an icon
 * from the object's type and is drawn by a renderer that colours predefined and template entries
 * and greys disabled tunnels. Hover text is built per cell from localized strings. The static
 * block first fills English defaults, then overrides each one found in the resource bundle, then
 * loads the shared icons. Callers fill the list through populate, addEntry or insertEntryAt and
 * read it back with getAllEntries, which unwraps the ListEntry objects. When static NAT grouping
 * is switched on, static NAT addresses are folded into one wrapper entry, and every add, remove
 * and read path checks that flag to fold or unfold them.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrDeviceGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2GrpObj;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2UserObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSAddrWildcardHostIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.config.WgLogEventProcessorPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;

import org.apache.log4j.Logger;

/**
 * All tooltip texts and icons are static and shared by every instance, while the static NAT
 * grouping flag belongs to each list.
 */
public class IconAddrJList extends JList {
    
    /**
     * Receives errors from static setup; a failure there is logged rather than thrown, so the
     * class still loads with its default texts.
     */
    static Logger logger = Logger.getLogger(WgLogEventProcessorPane.class);
    
    /**
     * Base name of the bundle searched for localized tooltip texts; each key read from it starts
     * with "IconAddrJList.ui." and ends in ".tooltip".
     */
    static final  String  resourceFile = "com.oblato.vpm.ui.util.Resource";
    /**
     * Set once in the static block; if the loader throws, it stays null, initLocalization is
     * skipped because it shares the same try, and only the English defaults are used.
     */
    static ResourceBundle res = null;
    
    /**
     * Tooltip texts, each first given an English default by resourceDefaults and then replaced by
     * initLocalization when the bundle has a value for its key.
     */
    private static String firewallAuthUserToolTipText;
    private static String firewallAuthGroupToolTipText;
    private static String mobileVPNwithIPSecGroupToolTipText;
    private static String mobileVPNwithIPSecUserToolTipText;
    private static String PPTPGroupToolTipText;
    private static String PPTPUserToolTipText;
    private static String mobileVPNwithSSLGroupToolTipText;
    private static String mobileVPNwithSSLUserToolTipText;
    private static String staticNATToolTipText;
    private static String serverLoadBalancingToolTipText;
    private static String hostIPv4ToolTipText;
    private static String networkIPv4ToolTipText;
    private static String hostRangeIPv4ToolTipText;
    private static String hostIPv6ToolTipText;
    private static String networkIPv6ToolTipText;
    private static String hostRangeIPv6ToolTipText;
    private static String tunnelAddressToolTipText;
    private static String customAddressToolTipText;
    private static String fqdnToolTipText;
    private static String deviceGrpTipText;
    private static String allUsersgroupsAddressesInterfacesandtunnelsAliasToolTipText;
    private static String fireboxAliasToolTipText;
    private static String allexternalphysicalinterfacesAliasToolTipText;
    private static String alltrustedphysicalandvirtualinterfacesAliasToolTipText;
    private static String alloptionalphysicalandvirtualinterfacesAliasToolTipText;
    private static String allPPTPtunnelsAliasToolTipText;
    private static String allMobileVPNwithSSLtunnelsAliasToolTipText;
    private static String allIPSectunnelsAliasToolTipText;
    private static String allBOVPNtunnelsAliasToolTipText;
    private static String allMobileVPNwithIPSectunnelsAliasToolTipText;
    private static String predefinedaliasAliasToolTipText;
    private static String userdefinedaliasAliasToolTipText;
    private static String bovpnTunnelAliasToolTipText;
    private static String userGroupTripletToolTipText;
    private static String addressTripletToolTipText;
    private static String tunnelTripletToolTipText;
    private static String interfaceTripletToolTipText;
    private static String deviceGrpTripletToolTipText;
    private static String groupDeviceGrpToolTipText;
    private static String mobileVPNwithL2TPGroupToolTipText;
    private static String mobileVPNwithL2TPUserToolTipText;
    private static String allMobileVPNWithL2TPIpsecTunnelsAliasToolTipText;
    private static String allMobileVPNWithL2TPTunnelsAliasToolTipText;
    private static String mobileVPNwithIKEv2GroupToolTipText;
    private static String mobileVPNwithIKEv2UserToolTipText;
    private static String multicastAliasToolTipText;
    private static String hostIPv4WildcardToolTipText;
    
    /**
     * Small icons that a ListEntry copies into its own field when constructed; reading these
     * fields from the nested ListEntry triggers this class's static block first, so they are
     * loaded by then.
     */
    private static Icon hostIcon;
    private static Icon netIcon;
    private static Icon rangeIcon;
    private static Icon aliasAnyIcon;
    private static Icon aliasIcon;
    private static Icon authUsrIcon;
    private static Icon authGrpIcon;
    private static Icon muvpnGrpIcon;
    private static Icon muvpnUserIcon;
    private static Icon pptpGrpIcon;
    private static Icon pptpUserIcon;
    private static Icon staticNatIcon;
    private static Icon sslvpnGrpIcon;
    private static Icon sslvpnUserIcon;
    private static Icon l2tpGrpIcon;
    private static Icon l2tpUserIcon;
    private static Icon ikev2GrpIcon;
    private static Icon ikev2UserIcon;
    private static Icon serverLoadSharingIcon;
    private static Icon tunnelIcon;
    /**
     * Triplet members that are not tunnels share the plain alias icon.
     */
    private static Icon aliasTripletIcon;
    
    /**
     * Read on each populate, getAllEntries, addEntry and removeEntry call rather than applied to
     * the current model, so it should be set before the list is filled.
     */
    private boolean groupSnatEntries = false;
    static {
        // resourceDefaults runs first so each text field has a value even if loading the bundle or
        // localizing throws; the catch logs and lets the icon loading below still run.
        try {
            // fill in defaults, in case any resources are missing
            resourceDefaults();
            
            // load resource info
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
        // Icons load outside the try, so an exception from getIcon here is not caught and class
        // initialization fails with ExceptionInInitializerError.
        hostIcon              = VpmUIManager.getIcon("addr.hos.icon.small");
        netIcon               = VpmUIManager.getIcon("addr.net.icon.small");
        // Range entries use the same key as hosts, so they draw the host icon.
        rangeIcon             = VpmUIManager.getIcon("addr.hos.icon.small");
        aliasAnyIcon          = VpmUIManager.getIcon("addr.any.icon.small");
        aliasIcon             = VpmUIManager.getIcon("addr.alias.icon.small");
        authUsrIcon           = VpmUIManager.getIcon("addr.firwall.user.icon.small");
        authGrpIcon           = VpmUIManager.getIcon("addr.firewall.group.icon.small");
        muvpnGrpIcon          = VpmUIManager.getIcon("addr.muvpn.group.icon.small");
        muvpnUserIcon         = VpmUIManager.getIcon("addr.muvpn.user.icon.small");
        pptpGrpIcon           = VpmUIManager.getIcon("addr.pptp.group.icon.small");
        pptpUserIcon          = VpmUIManager.getIcon("addr.pptp.user.icon.small");
        staticNatIcon         = VpmUIManager.getIcon("addr.nat.icon.small");
        sslvpnGrpIcon         = VpmUIManager.getIcon("addr.sslvpn.group.icon.small");
        sslvpnUserIcon        = VpmUIManager.getIcon("addr.sslvpn.user.icon.small");
        l2tpGrpIcon           = VpmUIManager.getIcon("addr.l2tp.group.icon.small");
        l2tpUserIcon          = VpmUIManager.getIcon("addr.l2tp.user.icon.small");
        ikev2GrpIcon          = VpmUIManager.getIcon("addr.ikev2.group.icon.small");
        ikev2UserIcon         = VpmUIManager.getIcon("addr.ikev2.user.icon.small");
        // Server load balancing entries reuse the static NAT icon key.
        serverLoadSharingIcon = VpmUIManager.getIcon("addr.nat.icon.small");
        tunnelIcon            = VpmUIManager.getIcon("addr.tunnel.icon.small");
        aliasTripletIcon      = aliasIcon;
    }
    
    /**
     * Without a property manager the renderer never greys disabled tunnels.
     */
    public IconAddrJList() {
        // The entry methods cast getModel() to DefaultListModel, so replacing the model with
        // another model type makes them throw ClassCastException.
        super.setModel(new DefaultListModel());
        super.setCellRenderer(new CustomizedListCellRenderer());
    }
    
    /**
     * The property manager is passed only to the renderer, where isDisabledTunnel needs it.
     */
    public IconAddrJList(IPropertyManager pm) {
        super.setModel(new DefaultListModel());
        super.setCellRenderer(new CustomizedListCellRenderer(pm));
    }
    
    /**
     * Only stores the flag; entries already in the model are neither folded nor unfolded by this
     * call.
     */
    public void setConsolidateSnatAddrs(boolean group) {
        this.groupSnatEntries = group;
    }
    
    
    /**
     * Chooses the tip from the hovered entry's user object type, taking the first instanceof test
     * that matches; a type with no branch leaves tip null, and Swing then shows no tooltip.
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        String tip = null;
        // locationToIndex returns the nearest cell, so pointing below the last row gives the last
        // entry's tip; it returns -1 only when the list is empty.
        int index  = locationToIndex(event.getPoint());
        Object o;
        ListEntry  entry;
        
        // resolve hover within a cell
        if (index < 0) {
            return null;
        }
        
        // get the ListEntry for this cell
        entry = (ListEntry)getModel().getElementAt(index);
       
        // get user object for this ListEntry
        o = entry.getUserObj();
        
        // handle aliases
        if (o instanceof WFSAddrAliasName) {
            tip = getAliasTooltip((WFSAddrAliasName)o, null);
        } else if (o instanceof WFSAddrAuthUsrObj) {
            tip = getSimpleTooltip(firewallAuthUserToolTipText);
        } else if (o instanceof WFSAddrAuthGrpObj) {
            tip = getSimpleTooltip(firewallAuthGroupToolTipText);
        } else if (o instanceof WFSAddrMuvpnGrpObj) {
            tip = getSimpleTooltip(mobileVPNwithIPSecGroupToolTipText);
        } else if (o instanceof WFSAddrMuvpnUserObj) {
            tip = getSimpleTooltip(mobileVPNwithIPSecUserToolTipText);
        } else if (o instanceof WFSAddrPptpGrpObj) {
            tip = getSimpleTooltip(PPTPGroupToolTipText);
        } else if (o instanceof WFSAddrPptpUserObj) {
            tip = getSimpleTooltip(PPTPUserToolTipText);
        } else if (o instanceof WFSAddrSslVpnGrpObj) {
            tip = getSimpleTooltip(mobileVPNwithSSLGroupToolTipText);
        } else if (o instanceof WFSAddrSslVpnUserObj) {
            tip = getSimpleTooltip(mobileVPNwithSSLUserToolTipText);
        } else if (o instanceof WFSAddrL2TPGrpObj) {
            tip = getSimpleTooltip(mobileVPNwithL2TPGroupToolTipText);
        } else if (o instanceof WFSAddrL2TPUserObj) {
            tip = getSimpleTooltip(mobileVPNwithL2TPUserToolTipText);
        } else if (o instanceof WFSAddrIKEv2GrpObj) {
            tip = getSimpleTooltip(mobileVPNwithIKEv2GroupToolTipText);
        } else if (o instanceof WFSAddrIKEv2UserObj) {
            tip = getSimpleTooltip(mobileVPNwithIKEv2UserToolTipText);
        } else if ((o instanceof WFSAddrStaticNatObj) || (o instanceof SnatEntryListEntryWrapper)) {
            tip = getSimpleTooltip(staticNATToolTipText);
        } else if (o instanceof WFSAddrServerLoadSharingObj) {
            tip = getSimpleTooltip(serverLoadBalancingToolTipText);
        } else if (o instanceof WFSAddrWildcardHostIpStr) {
            tip = getSimpleTooltip(hostIPv4WildcardToolTipText);
        } else if (o instanceof WFSAddrHostIpStr) {
            // Whether the address is IPv4 or IPv6 is read from the object itself to choose between
            // the two texts; the network and range branches below do the same.
            if (((WFSAddrHostIpStr)o).isIPv4()) {
                tip = getSimpleTooltip(hostIPv4ToolTipText);
            } else {
                tip = getSimpleTooltip(hostIPv6ToolTipText);
            }
        } else if (o instanceof WFSAddrNetIpStr) {
            if (((WFSAddrNetIpStr)o).isIPv4()) {
                tip = getSimpleTooltip(networkIPv4ToolTipText);
            } else {
                tip = getSimpleTooltip(networkIPv6ToolTipText);
            }
        } else if (o instanceof WFSAddrRangeIpStr) {
            if (((WFSAddrRangeIpStr)o).isIPv4()) {
                tip = getSimpleTooltip(hostRangeIPv4ToolTipText);
            } else {
                tip = getSimpleTooltip(hostRangeIPv6ToolTipText);
            }
        } else if (o instanceof WFSAddrAliasTripletMember) {
            WFSAddrAliasTripletMember memb = (WFSAddrAliasTripletMember)o;
            // type 2 is a tunnel member
            if (memb.getType() == 2) {
                // Tunnel members go through getTunnelTooltip, which replaces the triplet layout
                // with the BOVPN or device group tip when enough of the fields are "Any".
                tip = getTunnelTooltip(tunnelAddressToolTipText, memb.getAuthGroup().toString(), memb.getDevice(), memb.getAddressStr(), memb.getIface());
            } else {
                // Other members get the four-line layout with an Interface label for the last
                // line.
                tip = getTripletTooltip(customAddressToolTipText, memb.getAuthGroup().toString(), memb.getDevice(), memb.getAddressStr(), memb.getIface(), false);
            }
        } else if (o instanceof WFSFQDNObj) {
            tip = getSimpleTooltip(fqdnToolTipText);
        } else if (o instanceof WFSAddrDeviceGrpObj) {
            WFSAddrDeviceGrpObj devg = (WFSAddrDeviceGrpObj)o;
            // Device group objects show only their group name under the device group heading.
            tip = getDeviceGrpTooltip(devg.getDeviceGrpName());
        }
        return tip;
    }
    
    
    /**
     * Builds a new model off-screen and installs it with one setModel call, so the list and its
     * listeners see the full contents at once; unlike addEntry it does not skip duplicates, and an
     * empty array gives an empty list.
     */
    public void populate(WFSAddr[] addr) {
        DefaultListModel model = new DefaultListModel();
        for (int i = 0; i < addr.length; i++) {
            model.addElement(new ListEntry(addr[i]));
        }
        
        // Folding runs before setModel so the grouped form is what gets shown first.
        if (groupSnatEntries) {
            consolidateSnatEntries(model);
        }
        
        setModel(model);
    }

    /**
     * Returns the user objects in model order as a new array; with grouping on, each wrapper is
     * replaced by the static NAT addresses it holds, so callers get plain addresses back.
     */
    public WFSAddr[] getAllEntries() {
        ArrayList list = new ArrayList();
        Enumeration e = ((DefaultListModel)getModel()).elements();
        while (e.hasMoreElements()) {
            ListEntry a = (ListEntry)e.nextElement();
            list.add(a.getUserObj());
        }
        
        if (groupSnatEntries) {
            expandSnatEntries(list);
        }
        
        return (WFSAddr[])list.toArray(new WFSAddr[0]);
    }

    /**
     * Duplicates are found through ListEntry.equals, which compares user objects, so an address
     * equal to one already listed is not appended again.
     */
    public void addEntry(WFSAddr addr) {
        DefaultListModel model = (DefaultListModel)getModel();
        ListEntry listEntry = new ListEntry(addr);
        if (!model.contains(listEntry)) {
            model.addElement(listEntry);
        }
        // With grouping on, a newly appended static NAT address is taken out of the model and
        // moved into the wrapper straight away.
        if (groupSnatEntries) {
            consolidateSnatEntry(model, listEntry);
        }
    }
    
    /**
     * removeElement compares through ListEntry.equals, so the first entry whose user object equals
     * e's user object is the one removed, not necessarily e itself.
     */
    public void removeEntry(ListEntry e) {
        DefaultListModel model = (DefaultListModel)getModel();
        model.removeElement(e);
        
        // With grouping on, the address is also taken out of any wrapper, and a wrapper left empty
        // is dropped from the model.
        if (groupSnatEntries) {
            removeSnatEntry(model, e);
        }

    }

    /**
     * Clears the current model in place; the grouping flag and the renderer are left as they are.
     */
    public void removeAllEntries() {
        ((DefaultListModel)getModel()).removeAllElements();
    }
    
    
    /**
     * Unlike addEntry, this does no static NAT folding; idx must lie between 0 and the model size,
     * otherwise DefaultListModel.add throws ArrayIndexOutOfBoundsException.
     */
    public void insertEntryAt(WFSAddr addr, int idx) {
        DefaultListModel model = (DefaultListModel)getModel();
        ListEntry listEntry = new ListEntry(addr);
        if (!model.contains(listEntry)) {
            model.add(idx, listEntry);
        }
    }

    
    
    
    // gather all static NAT entries into one wrapper entry placed at the first one's position
    private void consolidateSnatEntries(DefaultListModel model) {
        
        // Position of the first static NAT entry, where the wrapper is inserted. For example [A,
        // N1, B, N2] becomes [A, W, B], with W holding N1 then N2 and entryIndex 1.
        int entryIndex = -1;
        // The wrapper's ListEntry is built before its list is filled; its icon depends only on the
        // wrapper's type, so filling it afterwards does not change the icon.
        SnatEntryListEntryWrapper coll = new SnatEntryListEntryWrapper();
        ListEntry  entry = new ListEntry(coll);
        for (int i = 0; i < model.size(); i++) {
            Object o = ((ListEntry)model.get(i)).getUserObj();
            if (o instanceof WFSAddrStaticNatObj) {
                if (entryIndex == -1) {
                    entryIndex = i;
                }
                coll.addEntry((WFSAddrStaticNatObj)o);
                // The post-decrement re-examines index i, which now holds the element that slid
                // down; without it the element right after each removed one would be skipped.
                model.remove(i--);
            }
        }
        
        // No wrapper is added when the model held no static NAT entries.
        if (entryIndex != -1) {
            model.add(entryIndex, entry);
        }

    }

    /**
     * Groups one newly added static NAT entry. It does nothing for other address types. Every
     * loose static NAT entry is taken out of the model and added to the wrapper, followed by the
     * one passed in. A wrapper is created at the position of the last loose entry removed, but
     * only when none exists yet.
     */
    private void consolidateSnatEntry(DefaultListModel model, ListEntry listEntry) {
        if (!(listEntry.getUserObj() instanceof WFSAddrStaticNatObj)) {
            return;
        }
        
        // If more than one wrapper were present, the last one seen receives the entries.
        SnatEntryListEntryWrapper coll = null;
        int entryIndex = -1;
        ArrayList<WFSAddrStaticNatObj> loose = new ArrayList<WFSAddrStaticNatObj>();
        for (int i = 0; i < model.size(); i++) {
            Object o = ((ListEntry)model.get(i)).getUserObj();
            if (o instanceof SnatEntryListEntryWrapper) {
                coll = (SnatEntryListEntryWrapper)o;
            } else if (o instanceof WFSAddrStaticNatObj) {
                entryIndex = i;
                // The new address is removed from the model but kept out of loose, so it lands in
                // the wrapper exactly once, after the loose ones.
                if (!o.equals(listEntry.getUserObj())) {
                    loose.add((WFSAddrStaticNatObj)o);
                }
                // Same decrement as in consolidateSnatEntries, so the element that slides into
                // index i is still checked.
                model.remove(i--);
            }
        }
        
        // For example, with [A] and grouping on, addEntry(N1) first makes [A, N1]; the loop
        // removes N1 and sets entryIndex 1, and the new wrapper W(N1) is inserted at 1, giving [A,
        // W].
        if (coll == null) {
            coll = new SnatEntryListEntryWrapper();
            coll.getList().addAll(loose);
            coll.addEntry((WFSAddrStaticNatObj)listEntry.getUserObj());
            model.add(entryIndex, new ListEntry(coll));
        } else {
            // With an existing wrapper, [W(N1), A] plus N2 becomes [W(N1, N2), A]: the appended N2
            // is removed from the model and the wrapper keeps its position.
            coll.getList().addAll(loose);
            coll.addEntry((WFSAddrStaticNatObj)listEntry.getUserObj());
        }
        
    }    

    /**
     * Replaces each wrapper in the list with its members at the wrapper's position, changing the
     * list in place; the members inserted are static NAT objects, so the loop passes over them
     * without further unwrapping.
     */
    private void expandSnatEntries(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            Object e = list.get(i);
            if (e instanceof SnatEntryListEntryWrapper) {
                SnatEntryListEntryWrapper cN = (SnatEntryListEntryWrapper)e;
                // The wrapper is removed first so that its members take over its index.
                list.remove(i);
                for (int j = 0; j < cN.getList().size(); j++) {
                    list.add(i, cN.getList().get(j));
                }
            }
            
        }
        
    }    

    /**
     * Runs after the ListEntry itself has been removed; taking the address out of a wrapper's list
     * relies on the static NAT object's own equals.
     */
    private void removeSnatEntry(DefaultListModel model, ListEntry listEntry) {
        
        for (int i = 0; i < model.size(); i++) {
            Object o = ((ListEntry)model.get(i)).getUserObj();
            if (o instanceof SnatEntryListEntryWrapper) {
                SnatEntryListEntryWrapper aN = (SnatEntryListEntryWrapper)o;
                aN.getList().remove(listEntry.getUserObj());
                if (aN.getList().size() == 0) {
                    // An emptied wrapper is dropped, with the same decrement so the next element
                    // is not skipped.
                    model.remove(i--);
                }
            } else if (o instanceof WFSAddrStaticNatObj) {
                model.remove(i--);
            }
        }

        
    }    


    /**
     * Matches the alias value against fixed names first, then the BOVPN TLS tunnel flag, then the
     * predefined flag, and anything left gets the user-defined text; so a predefined alias whose
     * value is "Any" gets the Any text, not the predefined one.
     */
    private String getAliasTooltip(WFSAddrAliasName alias, String iface) {
        String tip = null;
        
        String val = alias.getValue();
        
        // handle special alias tooltips
        if ("Any".equals(val)) {
            tip = allUsersgroupsAddressesInterfacesandtunnelsAliasToolTipText;
                
        } else if ("Firebox".equals(val)) {
            tip = fireboxAliasToolTipText;
            
        } else if ("Any-External".equals(val)) {
            tip = allexternalphysicalinterfacesAliasToolTipText;

        } else if ("Any-Trusted".equals(val)) {
            tip = alltrustedphysicalandvirtualinterfacesAliasToolTipText;

        } else if ("Any-Optional".equals(val)) {
            tip = alloptionalphysicalandvirtualinterfacesAliasToolTipText;
        
        } else if ("PPTP".equals(val)) {
            tip = allPPTPtunnelsAliasToolTipText;

        } else if ("SSL-VPN".equals(val)) {
            tip = allMobileVPNwithSSLtunnelsAliasToolTipText;

        } else if ("L2TP".equals(val)) {
            tip = allMobileVPNWithL2TPTunnelsAliasToolTipText;

        } else if ("L2TP-IPSec".equals(val)) {
            tip = allMobileVPNWithL2TPIpsecTunnelsAliasToolTipText;

        } else if ("Tunnel-Switch".equals(val)) {
            tip = allIPSectunnelsAliasToolTipText;

        } else if ("Any-BOVPN".equals(val)) {
            tip = allBOVPNtunnelsAliasToolTipText;

        } else if ("Any-MUVPN".equals(val)) {
            tip = allMobileVPNwithIPSectunnelsAliasToolTipText;

        } else if ("Any-Multicast".equals(val)) {
            tip = multicastAliasToolTipText;
            
        } else if (alias.isBovpnTLSTunnel() ) {
            tip = bovpnTunnelAliasToolTipText;
        
        // handle regular alias tooltips
        } else if (alias.isPredefined()) {
             tip = predefinedaliasAliasToolTipText;           
        } else {
            tip = userdefinedaliasAliasToolTipText;
        }
        return tip;
    }
    
    /**
     * Returns the text unchanged, with no HTML around it.
     */
    private String getSimpleTooltip(String name) {
        return name;
    }

    /**
     * Picks one of three forms. If auth group, address and device group are all "Any" it gives the
     * BOVPN tunnel text; if auth group, address and interface are "Any" it gives the device group
     * tip; otherwise it gives the triplet layout with a Tunnel label. For example auth "Any",
     * address "Any", device "dg1" and interface "Any" fail the first test on the device group and
     * yield the device group tip for dg1.
     */
    private String getTunnelTooltip(String title, String authGrp, String deviceGrp, String addrStr, String iface) {
        String tip = "";
        if (("Any".equals(authGrp))  && 
            ("Any".equals(addrStr))  &&
            ("Any".equals(deviceGrp))) {
            tip = bovpnTunnelAliasToolTipText;
        } else if (("Any".equals(authGrp))  && 
            ("Any".equals(addrStr))  &&
            ("Any".equals(iface))) {
            tip = getDeviceGrpTooltip(deviceGrp);
        } else {
            tip = getTripletTooltip(title, authGrp, deviceGrp, addrStr, iface, true);
        }
        return tip;
    }
    
    /**
     * Builds HTML with the title in bold and one paragraph per field; the tunnel flag changes only
     * the label of the last line. With the default labels a tunnel member shows "User/Group: ",
     * "Device Group:", "Address: " and "Tunnel: " lines, each followed by a space and its value.
     */
    private String getTripletTooltip(String title, String authGrp, String deviceGrp, String addrStr, String iface, boolean tunnel) {
        String tip = "";
        if (tunnel) {
            tip = "<html><p><b>" + title + "</b><p>" + 
                         userGroupTripletToolTipText + " " + authGrp + "<p>" + 
                         deviceGrpTripletToolTipText + " " + deviceGrp + "<p>" + 
                         addressTripletToolTipText + " " + addrStr + "<p>" + 
                         tunnelTripletToolTipText + " " + iface + "</html>";
        } else {
            tip = "<html><p><b>" + title + "</b><p>" + 
                 userGroupTripletToolTipText + " " + authGrp + "<p>" + 
                 deviceGrpTripletToolTipText + " " + deviceGrp + "<p>" + 
                 addressTripletToolTipText + " " + addrStr + "<p>" + 
                 interfaceTripletToolTipText + " " + iface + "</html>";
        }
        return tip;
    }

    /**
     * With the default texts, name "dg1" gives "<html><p><b>Device Group</b><p>Group:
     * dg1</html>"; the label's trailing space plus the separator makes two spaces.
     */
    private String getDeviceGrpTooltip(String deviceGrpName) {
        String tip = "<html><p><b>" + deviceGrpTipText + "</b><p>" +
                groupDeviceGrpToolTipText + " " + deviceGrpName + "</html>";
        return tip;
    }
    
    /**
     * English fallbacks for each tooltip text; these must be set before initLocalization, which
     * overwrites a field only when its key yields a non-null string.
     */
    private static void resourceDefaults() {
        firewallAuthUserToolTipText                      = "Firewall Auth User";
        firewallAuthGroupToolTipText                     = "Firewall Auth Group";
        mobileVPNwithIPSecGroupToolTipText               = "Mobile VPN with IPSec Group";
        mobileVPNwithIPSecUserToolTipText                = "Mobile VPN with IPSec User";
        PPTPGroupToolTipText                             = "PPTP Group";
        PPTPUserToolTipText                              = "PPTP User";
        mobileVPNwithSSLGroupToolTipText                 = "Mobile VPN with SSL Group";
        mobileVPNwithSSLUserToolTipText                  = "Mobile VPN with SSL User";
        staticNATToolTipText                             = "Static NAT";
        serverLoadBalancingToolTipText                   = "Server Load Balancing";
        hostIPv4ToolTipText                              = "Host IPv4";
        networkIPv4ToolTipText                           = "Network IPv4";
        hostRangeIPv4ToolTipText                         = "Host Range IPv4";
        hostIPv6ToolTipText                              = "Host IPv6";
        networkIPv6ToolTipText                           = "Network IPv6";
        hostRangeIPv6ToolTipText                         = "Host Range IPv6";
        tunnelAddressToolTipText                         = "Tunnel Address";
        customAddressToolTipText                         = "Custom Address";
        fqdnToolTipText                                  = "Fully Qualified Domain Name";
        allUsersgroupsAddressesInterfacesandtunnelsAliasToolTipText  = "All users, groups, addresses, interfaces and tunnels";
        fireboxAliasToolTipText                          = "Firebox";
        allexternalphysicalinterfacesAliasToolTipText    = "All external physical interfaces";
        alltrustedphysicalandvirtualinterfacesAliasToolTipText       = "All trusted physical and virtual interfaces";
        alloptionalphysicalandvirtualinterfacesAliasToolTipText      = "All optional physical and virtual interfaces";
        allPPTPtunnelsAliasToolTipText                   = "All PPTP tunnels";
        allMobileVPNwithSSLtunnelsAliasToolTipText       = "All Mobile VPN with SSL tunnels";
        allIPSectunnelsAliasToolTipText                  = "All IPSec tunnels";
        allBOVPNtunnelsAliasToolTipText                  = "All BOVPN tunnels";
        allMobileVPNwithIPSectunnelsAliasToolTipText     = "All Mobile VPN with IPSec tunnels";
        predefinedaliasAliasToolTipText                  = "Predefined alias";
        userdefinedaliasAliasToolTipText                 = "User-defined alias";
        bovpnTunnelAliasToolTipText                      = "BOVPN Tunnel";
        userGroupTripletToolTipText                      = "User/Group: ";
        addressTripletToolTipText                        = "Address: "; 
        tunnelTripletToolTipText                         = "Tunnel: ";
        interfaceTripletToolTipText                      = "Interface:";
        deviceGrpTripletToolTipText                      = "Device Group:";
        mobileVPNwithL2TPGroupToolTipText                = "Mobile VPN with L2TP Group";
        mobileVPNwithL2TPUserToolTipText                 = "Mobile VPN with L2TP User";
        allMobileVPNWithL2TPIpsecTunnelsAliasToolTipText = "All L2TP IPSec tunnels";
        allMobileVPNWithL2TPTunnelsAliasToolTipText      = "All L2TP tunnels";
        deviceGrpTipText                                 = "Device Group";
        groupDeviceGrpToolTipText                        = "Group: ";
        multicastAliasToolTipText                        = "All multicast-enabled interfaces";
        mobileVPNwithIKEv2GroupToolTipText               = "Mobile VPN with IKEv2 Group";
        mobileVPNwithIKEv2UserToolTipText                = "Mobile VPN with IKEv2 User";
        hostIPv4WildcardToolTipText                      = "Wildcard IPv4";
    }
    
    /**
     * Each lookup replaces a default only when getResStr returns non-null, so a missing key keeps
     * the English text; a Throwable ends the remaining lookups, and every field not reached keeps
     * its default.
     */
    private static void initLocalization() {
        try {
            String ress = null;
            
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.firewallAuthUserToolTipText.tooltip")) != null)
                firewallAuthUserToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.firewallAuthGroupToolTipText.tooltip")) != null)
                firewallAuthGroupToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.mobileVPNwithIPSecGroupToolTipText.tooltip")) != null)
                mobileVPNwithIPSecGroupToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.mobileVPNwithIPSecUserToolTipText.tooltip")) != null)
                mobileVPNwithIPSecUserToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.PPTPGroupToolTipText.tooltip")) != null)
                PPTPGroupToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.PPTPUserToolTipText.tooltip")) != null)
                PPTPUserToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.mobileVPNwithSSLGroupToolTipText.tooltip")) != null)
                mobileVPNwithSSLGroupToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.mobileVPNwithSSLUserToolTipText.tooltip")) != null)
                mobileVPNwithSSLUserToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.staticNATToolTipText.tooltip")) != null)
                staticNATToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.serverLoadBalancingToolTipText.tooltip")) != null)
                serverLoadBalancingToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.hostIPv4ToolTipText.tooltip")) != null)
                hostIPv4ToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.networkIPv4ToolTipText.tooltip")) != null)
                networkIPv4ToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.hostRangeIPv4ToolTipText.tooltip")) != null)
                hostRangeIPv4ToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.hostIPv6ToolTipText.tooltip")) != null)
                hostIPv6ToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.networkIPv6ToolTipText.tooltip")) != null)
                networkIPv6ToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.hostRangeIPv6ToolTipText.tooltip")) != null)
                hostRangeIPv6ToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.tunnelAddressToolTipText.tooltip")) != null)
                tunnelAddressToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.customAddressToolTipText.tooltip")) != null)
                customAddressToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.allusers,groups,addresses,interfacesandtunnelsAliasToolTipText.tooltip")) != null)
                allUsersgroupsAddressesInterfacesandtunnelsAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.fireboxAliasToolTipText.tooltip")) != null)
                fireboxAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.allexternalphysicalinterfacesAliasToolTipText.tooltip")) != null)
                allexternalphysicalinterfacesAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.alltrustedphysicalandvirtualinterfacesAliasToolTipText.tooltip")) != null)
                alltrustedphysicalandvirtualinterfacesAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.alloptionalphysicalandvirtualinterfacesAliasToolTipText.tooltip")) != null)
                alloptionalphysicalandvirtualinterfacesAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.allPPTPtunnelsAliasToolTipText.tooltip")) != null)
                allPPTPtunnelsAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.allMobileVPNwithSSLtunnelsAliasToolTipText.tooltip")) != null)
                allMobileVPNwithSSLtunnelsAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.allIPSectunnelsAliasToolTipText.tooltip")) != null)
                allIPSectunnelsAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.allBOVPNtunnelsAliasToolTipText.tooltip")) != null)
                allBOVPNtunnelsAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.allMobileVPNwithIPSectunnelsAliasToolTipText.tooltip")) != null)
                allMobileVPNwithIPSectunnelsAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.PredefinedaliasAliasToolTipText.tooltip")) != null)
                predefinedaliasAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.userDefinedaliasAliasToolTipText.tooltip")) != null)
                userdefinedaliasAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.bovpnTunnelAliasToolTipText.tooltip")) != null)
                bovpnTunnelAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.userGroupTripletToolTipText.tooltip")) != null)
                userGroupTripletToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.addressTripletToolTipText.tooltip")) != null)
                addressTripletToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.tunnelTripletToolTipText.tooltip")) != null)
                tunnelTripletToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.interfaceTripletToolTipText.tooltip")) != null)
                interfaceTripletToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.mobileVPNwithL2TPGroupToolTipText.tooltip")) != null)
                mobileVPNwithL2TPGroupToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.mobileVPNwithL2TPUserToolTipText.tooltip")) != null)
                mobileVPNwithL2TPUserToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.allMobileVPNWithL2TPTunnelsAliasToolTipText.tooltip")) != null)
                allMobileVPNWithL2TPTunnelsAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.allMobileVPNWithL2TPIpsecTunnelsAliasToolTipText.tooltip")) != null)
                allMobileVPNWithL2TPIpsecTunnelsAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.fqdnToolTipText.tooltip")) != null)
                fqdnToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.deviceGrpTipText.tooltip")) != null)
                deviceGrpTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.groupDeviceGrpToolTipText.tooltip")) != null)
                groupDeviceGrpToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.deviceGrpTripletToolTipText.tooltip")) != null)
                deviceGrpTripletToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.multicastAliasToolTipText.tooltip")) != null)
                multicastAliasToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.mobileVPNwithIKEv2GroupToolTipText.tooltip")) != null)
                mobileVPNwithIKEv2GroupToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.mobileVPNwithIKEv2UserToolTipText.tooltip")) != null)
                mobileVPNwithIKEv2UserToolTipText = ress;
            if ((ress = LocalizeUtils.getResStr(res, "IconAddrJList.ui.hostIPv4WildcardToolTipText.tooltip")) != null)
                hostIPv4WildcardToolTipText = ress;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    
    /**
     * Reuses DefaultListCellRenderer's label. The superclass sets selection colours and font, and
     * this class then adds the entry's icon, foreground and text.
     */
    private class CustomizedListCellRenderer extends DefaultListCellRenderer {
        
        /**
         * A null colour is skipped by the checks below, leaving the foreground set by the
         * superclass.
         */
        private Color predefinedEntryForeground = VpmUIManager.getColor("default.predefined.foreground");
        private Color templateEntryForeground = VpmUIManager.getColor("default.template.foreground");
        private IPropertyManager propManager;
        
        public CustomizedListCellRenderer() {
            super();
        }
        
        public CustomizedListCellRenderer(IPropertyManager pm) {
            super();
            propManager = pm;
        }
        
        public Component getListCellRendererComponent(JList l,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            // Called first so the per-entry changes below override the foreground it chooses.
            super.getListCellRendererComponent(l,value,index,isSelected,cellHasFocus);
            if (value instanceof ListEntry) {
                this.setIcon(((ListEntry)value).getIcon());
                // Predefined colouring takes precedence over template colouring, and the grey for
                // a disabled tunnel below overrides both when a property manager is set.
                if ((((ListEntry)value).isPredefinedEntry()) && (predefinedEntryForeground != null)) {
                    this.setForeground(predefinedEntryForeground);
                } else if ((((ListEntry)value).isTemplateEntry()) && (templateEntryForeground != null)) {
                    this.setForeground(templateEntryForeground);
                }
                // Greying needs the property manager, so lists built with the no-argument
                // constructor skip this check entirely.
                if (propManager != null) {
                    if (((ListEntry)value).getUserObj() instanceof WFSAddrAliasTripletMember) {
                        WFSAddrAliasTripletMember m = (WFSAddrAliasTripletMember)((ListEntry)value).getUserObj();
                        if (m.isDisabledTunnel(propManager)) {
                            this.setForeground(Color.GRAY);
                        }
                    } else if (((ListEntry)value).getUserObj() instanceof WFSAddrAliasName) {
                        WFSAddrAliasName m = (WFSAddrAliasName)((ListEntry)value).getUserObj();
                        if (m.isDisabledTunnel(propManager)) {
                            this.setForeground(Color.GRAY);
                        }
                    }
                }
            }
            // Text comes from ListEntry.toString, which returns HTML for static NAT, server load
            // balancing and wrapper entries; the label renders that as markup, for example one
            // line per member of a wrapper.
            this.setText(value.toString());
            return this;
        }
    }
    
    
    
    
    
    /**
     * Pairs a user object with an icon chosen once at construction; equality is by user object,
     * which contains and removeElement in the list model rely on.
     */
    public static class ListEntry {
        private Object userObj;
        private Icon icon;
        
        public ListEntry(Object userObj) {
            this.userObj = userObj;
            // A null user object, or an object of none of the listed types, leaves the icon null,
            // and the cell is drawn without one.
            if (this.userObj != null) {
                // FQDN and device group objects share the host icon.
                if (userObj instanceof WFSAddrHostIpStr || userObj instanceof WFSFQDNObj || userObj instanceof WFSAddrDeviceGrpObj) {
                    icon = hostIcon;
                } else if (userObj instanceof WFSAddrNetIpStr) {
                    icon = netIcon;
                } else if (userObj instanceof WFSAddrRangeIpStr) {
                    icon = rangeIcon;
                } else if (userObj instanceof WFSAddrAliasName) {
                    // The "Any" alias gets its own icon, a BOVPN TLS tunnel alias the tunnel icon,
                    // and any other alias the plain alias icon.
                    if (userObj.toString().equals("Any")) {
                        icon = aliasAnyIcon;
                    } else if (((WFSAddrAliasName)userObj).isBovpnTLSTunnel()) {
                        icon = tunnelIcon;
                    } else {
                        icon = aliasIcon;
                    }
                } else if (userObj instanceof WFSAddrAuthUsrObj) {
                    icon = authUsrIcon;
                } else if (userObj instanceof WFSAddrAuthGrpObj) {
                    icon = authGrpIcon;
                } else if (userObj instanceof WFSAddrMuvpnGrpObj) {
                    icon = muvpnGrpIcon;
                } else if (userObj instanceof WFSAddrMuvpnUserObj) {
                    icon = muvpnUserIcon;
                } else if (userObj instanceof WFSAddrPptpGrpObj) {
                    icon = pptpGrpIcon;
                } else if (userObj instanceof WFSAddrPptpUserObj) {
                    icon = pptpUserIcon;
                } else if (userObj instanceof WFSAddrSslVpnGrpObj) {
                    icon = sslvpnGrpIcon;
                } else if (userObj instanceof WFSAddrSslVpnUserObj) {
                    icon = sslvpnUserIcon;
                } else if (userObj instanceof WFSAddrL2TPGrpObj) {
                    icon = l2tpGrpIcon;
                } else if (userObj instanceof WFSAddrL2TPUserObj) {
                    icon = l2tpUserIcon;
                } else if (userObj instanceof WFSAddrIKEv2GrpObj) {
                    icon = ikev2GrpIcon;
                } else if (userObj instanceof WFSAddrIKEv2UserObj) {
                    icon = ikev2UserIcon;
                } else if (userObj instanceof WFSAddrStaticNatObj) {
                    icon = staticNatIcon;
                } else if (userObj instanceof SnatEntryListEntryWrapper) {
                    icon = staticNatIcon;
                } else if (userObj instanceof WFSAddrServerLoadSharingObj) {
                    icon = serverLoadSharingIcon;
                } else if (userObj instanceof WFSAddrAliasTripletMember) {
                    // Type 2 marks a tunnel member, as in getToolTipText.
                    if (((WFSAddrAliasTripletMember)userObj).getType() == 2) {
                        icon = tunnelIcon;
                    } else {
                        icon = aliasTripletIcon;
                    }
                }
            }
        }
        
        /**
         * HTML forms are used for the three static NAT and load balancing types; any other object
         * shows its own toString.
         */
        public String toString() {
            
            if (userObj instanceof WFSAddrServerLoadSharingObj) {
                return ((WFSAddrServerLoadSharingObj)userObj).toStringHTML();
            }
            if (userObj instanceof WFSAddrStaticNatObj) {
                return ((WFSAddrStaticNatObj)userObj).toStringHTML();
            }
            if (userObj instanceof SnatEntryListEntryWrapper) {
                return ((SnatEntryListEntryWrapper)userObj).toStringHTML();
            }
            return userObj.toString();
        }
        
        public Object getUserObj() {
            return userObj;
        }
        
        public Icon getIcon() {
            return icon;
        }
        
        /**
         * Only WFSAddr objects can be predefined; the wrapper, being a WFSAddr, answers through
         * its inherited isPredefined.
         */
        public boolean isPredefinedEntry() {
            if ( (userObj != null) && (userObj instanceof WFSAddr) ) {
                return ((WFSAddr)userObj).isPredefined();
            }
            return false;
        }
        
        /**
         * Only alias names can be template-created; every other type reports false.
         */
        public boolean isTemplateEntry() {
            if ( (userObj != null) && (userObj instanceof WFSAddrAliasName) ) {
                return ((WFSAddrAliasName)userObj).isTemplateCreated();
            }
            return false;
        }
        
        /**
         * Compares only the user objects, so two entries wrapping equal addresses count as equal.
         */
        public boolean equals(Object o) {
            o = ((ListEntry)o).getUserObj();
            return this.getUserObj().equals(
                    (o)
                    );
        }

    }
    
    /**
     * Inner class extending WFSAddr, so it can sit in the model and in the list getAllEntries
     * builds until expandSnatEntries unwraps it; members are kept in the order they were added.
     */
    private class SnatEntryListEntryWrapper extends WFSAddr {
        /**
         * Returned directly by getList, and the list's methods add to and remove from it through
         * that reference.
         */
        ArrayList<WFSAddrStaticNatObj> objList = new ArrayList<WFSAddrStaticNatObj> ();
        
        
        public SnatEntryListEntryWrapper() {
            super();
        }
        
        
        public void addEntry(WFSAddrStaticNatObj o) {
            objList.add(o);
        }
        
        public void delEntry(WFSAddrStaticNatObj o) {
            objList.remove(o);
        }
        
        public ArrayList<WFSAddrStaticNatObj> getList() {
            return objList;
        }
        
        /**
         * Uses the first entry's name as the heading, then lists every entry, including the first,
         * on its own indented line. For example, two entries give "<html>name (<b>Static
         * NAT</b>)<br>&nbsp;…first<br>&nbsp;…second</html>". An empty list gives plain text with
         * no HTML.
         */
        public String toStringHTML() {
            
            if (objList.size() == 0) return "[No SNAT Entries]";
            
            StringBuffer b = new StringBuffer();
            b.append("<html>");
            b.append(objList.get(0).getName());
            b.append(" (<b>Static NAT</b>)");
            for (int i = 0; i < objList.size(); i++) {
                b.append("<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                b.append(objList.get(i).toString());                
                
            }
            b.append("</html>");
            return b.toString();
        }
        
        
        /**
         * Identity equality, so a wrapper matches only itself; two wrappers with the same members
         * never compare equal.
         */
        public boolean equals(Object o) {
            return this == o;
        }
    }
    
}
