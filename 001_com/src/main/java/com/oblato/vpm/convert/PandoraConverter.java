package com.oblato.vpm.convert;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.ObjectUtils;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.conversion.ConfigConversionUtils;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Converter to 9.0; it accepts files at 8.3 through 9.0. The steps run in a fixed order, and
 * several read what earlier steps produced.
 */
public class PandoraConverter extends DefaultConverter {

    // UI Resources
    static final String resourceFile = "com.oblato.vpm.convert.Resource";
    /**
     * These shadow the DefaultConverter fields of the same names and load the same bundle.
     */
    static ResourceBundle res = null;
    private static String convertingTov9DialogMsg;

    public PandoraConverter(WGEventNotifier reporter) {
        super(reporter);
        logger = Logger.getLogger(PandoraConverter.class);
    }

    public String release() {
        return PANDORA;
    }

    public void convertImpl(IPropertyManager propertyMgr) {

        // Each file.open.progress notification below counts as one tick against this total.
        propertyMgr.notifyUIEvent(this,"file.open.total.progress",new Integer(44));
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Remove the tunnel-switch
        ConfigConversionUtils.removeTunnelSwitch(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Update the muvpn settings
        ConfigConversionUtils.updateMuvpn_90(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Keep objects out of the old 'any->any->fireboxext rule.
        ConfigUtils.removeAnyFromFireboxRule(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Remove the policies that were created when allowing traffic into the
        // different network interfaces.
        deleteInterfaceAllowPolicies(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Remove the auto-generated objects of pre-9.0 configs
        ConfigConversionUtils.removeAutoGenObjsPriorTo90(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Regenerate the objects for the BOVPN tunnels
        ConfigConversionUtils.regenObjsForBovpnTunnels_90(propertyMgr); 
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // drop all firewall policies that try to use the MUVPN user/group names in their source or
        // destination addresses
        ConfigConversionUtils.dropMuvpnGrpsUsrsFromFirewallPolicies_90(propertyMgr);
        ConfigConversionUtils.usersGroups_90(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // update the properties for BOVPN policies
        ConfigConversionUtils.convertBovpnPolicies_90(propertyMgr);           
        // This status message is passed as is, without MessageFormat.
        propertyMgr.notifyUIEvent(this,"file.open.status",convertingTov9DialogMsg);
        // Convert the aliases
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);
        ConfigConversionUtils.aliases_90(propertyMgr);

        // fix the snat object to/dst intf and dst properties.
        fixSnatAddrs(propertyMgr);

        // The policies need to be aware of the aliases
        ConfigConversionUtils.policies_90(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // If an address group is not being used, we should delete it
        removeUnusedAddressGrps(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Add the default SMTP header rules
        ConfigConversionUtils.defaultSmtpHeadersRules_90(propertyMgr);

        // Update the default proxies
        ConfigConversionUtils.changeDefaultsProxies_90(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Set the hidden flag on the hidden objects
        ConfigConversionUtils.hiddenObjects_90(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // update the static NAT property and proxy-arp flags
        snatObjects(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        ConfigConversionUtils.systemAlarms_90(propertyMgr);

        // Convert the multi-WAN settings
        ConfigConversionUtils.multiWan_90(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // We can now support multiple QoS objects - adjust the config appropriately
        ConfigConversionUtils.qos_90(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        ConfigConversionUtils.newInterfaces_90(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Reorder IPsec policy actions.
        ConfigConversionUtils.orderIpsecActions_90(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        ConfigConversionUtils.convertHighAvailability(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);
        
        // convert old dvcp per interface to new global
        ConfigConversionUtils.convertDvcp_90(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // fix the attachment size limit
        ConfigConversionUtils.fixLimitAttahcmentSize_90(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);
        
        // encrypt the IKE shared keys
        ConfigConversionUtils.encryptIKESharedKey(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Convert the WebBlocker settings
        ConfigConversionUtils.webBlocker_90(propertyMgr);

        // remove the yahoo messenger service if nothing uses it
        removeYahooMessengerService(propertyMgr);

        // need to add a av update scheduler object if not already there.
        ConfigConversionUtils.AvEngineUpdate_83(propertyMgr);

        // Convert the IKE idle timeout
        ConfigConversionUtils.changeIKEidleTimeout_90(propertyMgr);

        // Convert the spam max file size
        ConfigConversionUtils.spamMaxFilesize_90(propertyMgr);
    }

    // remove all non-predefined address groups that are not referenced by any other object.
    private void removeUnusedAddressGrps(IPropertyManager propertyMgr) {
        // Runs after the alias and policy steps of convertImpl, so usage is measured on the
        // converted policies. Predefined groups are always kept; any other group is kept only if
        // its name is a key in the usage table.
        logger.info("removeUnusedAddressGrps for 9.0 conversion ...");
        try {
            AddressGroupObj addrGrps[] = (AddressGroupObj []) propertyMgr.getPropList("address-group");

            // build a table of all the address groups in use
            HashMap usedGroups = ObjectUtils.buildUsedAddressGroupsTable(propertyMgr);

            // walk the list of addr groups looking for any not in our table
            ArrayList delList = new ArrayList();
            for (int i=0;i<addrGrps.length;i++) {
                if (addrGrps[i].isPredefined() == false && !usedGroups.containsKey(addrGrps[i].getName())) {
                    logger.info("Deleting unreferenced address group: " + addrGrps[i].getName());
                    delList.add(addrGrps[i]);
                }
            }

            // delete them all
            if (delList.size() > 0) {
                // All deletions happen in one call after the scan, so an exception before this
                // point leaves every group in place.
                propertyMgr.delPropList((AddressGroupObj [])delList.toArray(new AddressGroupObj[0]));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }

    // delete the policies created for allowing traffic into the interfaces
    private void deleteInterfaceAllowPolicies(IPropertyManager propertyMgr) {
        // A null list does nothing. Otherwise every policy whose name ends with
        // PolicyUtils.IFACE_POLICY_APPEND is deleted, one at a time.
        PolicyObj[] policies = (PolicyObj[]) propertyMgr.getPropList("policy");
        if (policies != null) {
            for (PolicyObj p : policies) {
                if (p.getName().endsWith(PolicyUtils.IFACE_POLICY_APPEND)) {
                    propertyMgr.delProp(p);
                }
            }
        }
    }

    // fix the snat object to/dst intf and dst properties.
    private void fixSnatAddrs(IPropertyManager propertyMgr) {

        // Only static NAT entries in the To lists of service icons are changed; other address
        // types are left alone.
        ServiceIconObj[] icons = (ServiceIconObj[]) propertyMgr.getPropList("service-icon");
        if (icons != null) {
            for (ServiceIconObj sio : icons) {
                WFSAddr toAddrs[] = sio.getToAddrs();

                if (toAddrs != null) {
                    for (WFSAddr addr : toAddrs) {
                        if (addr instanceof WFSAddrStaticNatObj) {
                            WFSAddrStaticNatObj snatObj = (WFSAddrStaticNatObj) addr;
                            // The dstIntf and dst should always be set.  Default blank ones
                            // to Any-External & Firebox
                            String snatDstIntf = snatObj.getDstIntf();
                            // The blank defaults must be set first, because the host check below
                            // dereferences getDstIntf().
                            if (snatDstIntf == null || snatDstIntf.equals("")) {
                                snatObj.setDstIntf("Any-External");
                            }
                            String snatDst = snatObj.getDst();
                            if (snatDst == null || snatDst.equals("")) {
                                snatObj.setDst("Firebox");
                            }

                            // a valid host dst always uses Any-External
                            if (IpHelper.isValidHost(snatObj.getDst()) &&
                                        !snatObj.getDstIntf().equals("Any-External")) {
                                // When IpHelper accepts dst as a host, dstIntf is forced to
                                // Any-External even if it held another value.
                                snatObj.setDstIntf("Any-External");
                            }
                        }
                    }
                }
            }
        }
    }

    // enable port forwarding NAT objects with no property set and turn off proxy-arp on static NAT
    private void snatObjects(IPropertyManager propertyMgr) {
        try {
            NATLoadBalObj [] snatObjs = (NATLoadBalObj[]) propertyMgr.getPropList("nat");
            for (NATLoadBalObj snat : snatObjs) {
                // A zero property on a Port Forwarding NAT becomes 16; other types keep theirs.
                // Type names are matched exactly, including case.
                if (snat.getProperty() == 0 && snat.getType().equals("Port Forwarding NAT")) {
                    snat.setProperty(16);
                }

                // Proxy-arp is cleared for both types, whatever the property value.
                if (snat.getType().equals("Static NAT")  || snat.getType().equals("Port Forwarding NAT")) {
                    // the proxy-arp flag must always be false
                    snat.setProxyArp(false);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }

    // remove the yahoo msger service if no policy or service icon uses it
    private void removeYahooMessengerService(IPropertyManager propertyMgr) {
        try {
            // The service is looked up by this exact name; if it is absent, nothing happens.
            String yahooService = "Yahoo-Messenger";
            ServiceObj yahooServiceObj = (ServiceObj) propertyMgr.getProp("service",yahooService);
            if (yahooServiceObj != null) {
                // first see if it is used in a policy - if it is, we're good
                boolean serviceUsed = false;
                // Policies are checked first; icons are scanned only if no policy uses the
                // service.
                PolicyObj [] policies = (PolicyObj[]) propertyMgr.getPropList("policy");
                for (PolicyObj p : policies) {
                    if (p.getService().equals(yahooService)) {
                        serviceUsed = true;
                        break;
                    }
                }

                // also look at services in icons
                if (serviceUsed == false) {
                    ServiceIconObj[] icons = (ServiceIconObj[]) propertyMgr.getPropList("service-icon");
                    for (ServiceIconObj sio : icons) {
                        if (sio.getService().equals(yahooService)) {
                            serviceUsed = true;
                            break;
                        }
                    }
                }

                // if we're not used anywhere, delete it
                if (serviceUsed == false) {
                    logger.info("Removing service: " + yahooService);
                    // Reached only when neither policies nor icons reference the service. Any
                    // exception before this point leaves the service in place.
                    propertyMgr.delProp(yahooServiceObj);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }


    // ------- UI Util methods ---------

    private static void resourceDefaults() {
        // Set before the bundle loads, so the message has a value if loading or lookup fails.
        convertingTov9DialogMsg = "Converting to v9.0...";
    }

    private static void initLocalization() {
        try {
            String msg = LocalizeUtils.getResStr(res, "PandoraConverter.ui.convertingTov9DialogMsg");
            if (msg != null) {
                convertingTov9DialogMsg = msg;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    static {
        // load resources
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile); 
            initLocalization();
        } catch (Throwable t) {
        }
    }

}
