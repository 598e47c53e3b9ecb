/*
 * Builds a Swing pane that edits the local and remote endpoint IPs of the GRE tunnel entry linked
 * to one BovpnTunnelObj, and writes those IPs back into the system parameters. The constructor
 * lays out the widgets and then calls populateValues, which finds the GRE entry whose IPSec tunnel
 * name matches the tunnel's name and copies its entry and exit IPs into the two fields. Callers
 * are expected to run validateValues first; it returns a message for the first problem found, or
 * null when the input is valid. Then syncValues deletes the old entry and can add a new one built
 * from the fields. The greEntryObj field links populateValues to syncValues, so populateValues
 * must run first or the old entry is never removed.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * This class is the graphical user interface to configure GRE properties for a VPN tunnel.
 */
public class GRERoutePane extends AbstractPropPane
{
    /**
     * Used by the static initializer and the constructor to log failures instead of throwing them.
     */
    private static Logger logger = Logger.getLogger(GRERoutePane.class);

    //localization
    private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
    /**
     * Runs once when the class loads; any failure is logged so that loading the class still
     * succeeds.
     */
    static
    {
        try { initLocalization(); } catch (Throwable t) { logger.error(t.getMessage(), t); }
    }
    private static void initLocalization()
    {
        ResourceBundle rb = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.bovpn.Resource");
        // Each row is {table key, resource bundle key, fallback text}; the {0} in a message is
        // filled in later by MessageFormat.
        String[][] labels =
        {
            {"tunnelEndpointsText", "GRERoutePane.ui.tunnelEndpointsText", "Configure tunnel route for encapsulating broadcast/multicast traffic"},
            {"localText", "GRERoutePane.ui.localText", "Local IP:"},
            {"remoteText", "GRERoutePane.ui.remoteText", "Remote IP:"},
            {"noLocalMsg", "GRERoutePane.msg.noLocalMsg", "The local IP address is not defined."},
            {"noRemoteMsg", "GRERoutePane.msg.noRemoteMsg", "The remote IP address is not defined."},
            {"dupIPMsg", "GRERoutePane.msg.dupIPMsg", "The local and remote IP can not be the same."},

            //Returned if the local IP is used as a helper address
            {"localIPSameAsTunnelMsg", "GRERoutePane.msg.localIPSameAsTunnelMsg",
                "The local IP {0} for helper addresses cannot be the same as tunnel endpoints."},

            //Returned if the remote IP is used as a helper address
            {"remoteIPSameAsTunnelMsg", "GRERoutePane.msg.remoteIPSameAsTunnelMsg",
                "The remote IP {0} for helper addresses cannot be the same as tunnel endpoints."},

            //Returned if the local IP is a cluster member's primary cluster IP
            {"localIPSameAsPrimaryClusterIPMsg", "GRERoutePane.msg.localIPSameAsPrimaryClusterIPMsg",
               "The local IP for the helper address cannot be the same as the {0} primary cluster IP address."},

            //Returned if the local IP is a cluster member's backup cluster IP
            {"localIPSameAsBackupClusterIPMsg", "GRERoutePane.msg.localIPSameAsBackupClusterIPMsg",
               "The local IP for the helper address cannot be the same as the {0} backup cluster IP address."},

            //Returned if the local IP is a cluster member's management IP
            {"localIPSameAsManagementIPMsg", "GRERoutePane.msg.localIPSameAsManagementIPMsg",
               "The local IP for the helper address cannot be the same as the {0} management IP address."},

            //Returned if the remote IP is a cluster member's primary cluster IP
            {"remoteIPSameAsPrimaryClusterIPMsg", "GRERoutePane.msg.remoteIPSameAsPrimaryClusterIPMsg",
               "The remote IP for the helper address cannot be the same as the {0} primary cluster IP address."},

            //Returned if the remote IP is a cluster member's backup cluster IP
            {"remoteIPSameAsBackupClusterIPMsg", "GRERoutePane.msg.remoteIPSameAsBackupClusterIPMsg",
               "The remote IP for the helper address cannot be the same as the {0} backup cluster IP address."},

            //Returned if the remote IP is a cluster member's management IP
            {"remoteIPSameAsManagementIPMsg", "GRERoutePane.msg.remoteIPSameAsManagementIPMsg",
               "The remote IP for the helper address cannot be the same as the {0} management IP address."},
        };
        // When the bundle has no value for a key, the fallback column is used. For example, a
        // missing "GRERoutePane.ui.localText" maps "localText" to "Local IP:".
        for (int i = 0; i < labels.length; ++i)
        {
            String value = LocalizeUtils.getResStr(rb, labels[i][1]);
            if (value != null)
                labelTable.put(labels[i][0], value);
            else
                labelTable.put(labels[i][0], labels[i][2]);
        }
    }

    /**
     * Supplies the "system-parameters" object and the GRE entry lookup; every read and write of
     * configuration goes through it.
     */
    private IPropertyManager pm;

    //owner VPN tunnel object
    private BovpnTunnelObj vpnTunnelObj;

    //the associated GRE tunnel entry
    private GRETunnelObj.EntryObj greEntryObj;

    // ui components....
    private JLabel greetingLabel;
    private JLabel localLabel;
    private JLabel remoteLabel;
    private IPTextField tunnelLocalIP;
    private IPTextField tunnelRemoteIP;

    /**
     * Any exception is logged rather than thrown, so a failure partway through can leave the pane
     * only partly built or partly filled.
     */
    public GRERoutePane(IPropertyManager pm, BovpnTunnelObj vpnTunnelObj)
    {
        try
        {
            this.pm = pm;
            createContents();
            populateValues(vpnTunnelObj);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /*
     * Whether this GRE routing configuration is defined.
     */
    public boolean isGRERouteDefined()
    {
        // Checks the raw text of each field; both must be non-empty for the route to count as
        // defined.
        if (tunnelLocalIP.getPlainText().isEmpty())
            return false;
        if (tunnelRemoteIP.getPlainText().isEmpty())
            return false;
        return true;
    }

    /**
     * Unlike setComponentStatus, this also toggles the greeting label and ignores the view-only
     * state.
     */
    @Override
    public void setEnabled(boolean enable)
    {
        greetingLabel.setEnabled(enable);
        localLabel.setEnabled(enable);
        remoteLabel.setEnabled(enable);
        tunnelLocalIP.setEnabled(enable);
        tunnelRemoteIP.setEnabled(enable);
    }

    /*
        Populate the data into this pane. It will find the corresponding wiz-GRETunnel
        entry for the given wiz-BOVPNTunnel.
    */
    public GRETunnelObj.EntryObj populateValues(BovpnTunnelObj vpnTunnelObj)
    {
        // Applying the view-only state first means every early return below still leaves the
        // fields correctly enabled or disabled.
        setComponentStatus();

        // Clears the old state so that a null tunnel, or one with no GRE entry, shows empty fields
        // and leaves greEntryObj null; syncValues then has nothing to remove.
        greEntryObj = null;
        tunnelLocalIP.setText("");
        tunnelRemoteIP.setText("");
        this.vpnTunnelObj = vpnTunnelObj;
        if (this.vpnTunnelObj == null)
            return null;

        // find corresponding wiz-GRETunnel entry for this bovpn tunnel
        greEntryObj = ConfigUtils.getGRETunnelEntryByIPSecTunnelName(pm, this.vpnTunnelObj.getName());
        if (greEntryObj == null)
            return null;

        // localEndPointIP & remoteEndPointIP
        tunnelLocalIP.setText(greEntryObj.getEntryIP());
        tunnelRemoteIP.setText(greEntryObj.getExitIP());

        setComponentStatus();

        return greEntryObj;
    }

    /*
        Remove the existing wiz-GRETunnel entry and, if requested, create a new one
        with the BOVPNTunnel name property set
    */
    public GRETunnelObj.EntryObj syncValues(BovpnTunnelObj vpnTunnelObj, boolean bCreateObj)
    {
        // Returns without touching the configuration when the tunnel or the system parameters are
        // missing.
        if (vpnTunnelObj == null)
            return null;

        SystemParamsObj sys = (SystemParamsObj)pm.getProp("system-parameters", "");
        if (sys == null)
            return null;

        // Creates an empty GRE container and multicast object when absent, so the removal and
        // insertion below always have a target.
        GRETunnelObj greTunnelObj = sys.getGRETunnelObj();
        if (greTunnelObj == null)
        {
            greTunnelObj = new GRETunnelObj();
            sys.setGRETunnelObj(greTunnelObj);
        }

        // get multicast object from system param object
        MulticastRouteObj multicastObj = sys.getMulticastObj();
        if (multicastObj == null)
        {
            multicastObj = new MulticastRouteObj();
            sys.setMulticastObj(multicastObj);
        }

        // The old entry's local/remote pairs and multicast route are found by its device ID, so
        // they are cleared before the entry itself is removed and the reference dropped.
        if (greEntryObj != null)
        {
            ConfigUtils.freeGRETunnelLocalRemotePairs(pm, greEntryObj.getDeviceID());

            // remove this GRE from MulticastObj's GRE tunnel route array
            multicastObj.removeGREFromRoute(greEntryObj.getDeviceID());

            // remove the existing element
            greTunnelObj.removeEntry(greEntryObj);
            greEntryObj = null;
        }

        // With bCreateObj false, the call only deletes; the return value is then always null.
        if (!bCreateObj)
            return null;

        String localIP = tunnelLocalIP.getIpStr();
        String remoteIP = tunnelRemoteIP.getIpStr();

        // A new entry is created when at least one endpoint is non-empty; if both are empty the
        // result is null and no entry remains.
        if ((localIP != null && !localIP.isEmpty()) || (remoteIP != null && !remoteIP.isEmpty()))
        {
            greEntryObj = new GRETunnelObj.EntryObj();

            // The new ID is computed from the current entries before addEntry, so the new entry is
            // not among the entries it is compared with.
            greEntryObj.setDeviceID(GRETunnelObj.getNewEntryID(greTunnelObj.getEntries()));

            greEntryObj.setTunnelName(vpnTunnelObj.getName());
            greEntryObj.setEntryIP(localIP);
            greEntryObj.setExitIP(remoteIP);

            // add back to GRETunnel
            greTunnelObj.addEntry(greEntryObj);
        }

        return greEntryObj;
    }

    /* Returns error message if data is not valid. */
    public String validateValues(ArrayList localRemotePairList)
    {
        // The checks run in this order: empty local, unusable local, empty remote, unusable
        // remote, identical IPs, cluster member IPs, helper pairs. The first failure returns its
        // message and focuses the field involved.
        String localIPStr = tunnelLocalIP.getPlainText();
        if (localIPStr.isEmpty())
        {
            tunnelLocalIP.requestFocusInWindow();
            return labelTable.get("noLocalMsg");
        }

        // IpHelper.isUsableHostIP returns an error string for an unusable address and null
        // otherwise.
        String error = IpHelper.isUsableHostIP(localIPStr);
        if (error != null)
        {
            tunnelLocalIP.requestFocusInWindow();
            return error;
        }

        // After the raw-text checks, the comparisons switch to getIpStr, the same form that
        // syncValues stores.
        localIPStr = tunnelLocalIP.getIpStr();

        String remoteIPStr = tunnelRemoteIP.getPlainText();
        if (remoteIPStr.isEmpty())
        {
            tunnelRemoteIP.requestFocusInWindow();
            return labelTable.get("noRemoteMsg");
        }

        error = IpHelper.isUsableHostIP(remoteIPStr);
        if (error != null)
        {
            tunnelRemoteIP.requestFocusInWindow();
            return error;
        }

        remoteIPStr = tunnelRemoteIP.getIpStr();

        if (localIPStr.equals(remoteIPStr))
        {
            tunnelRemoteIP.requestFocusInWindow();
            return labelTable.get("dupIPMsg");
        }

        // Requires the system parameters and their cluster object to be present, since both are
        // dereferenced here.
        SystemParamsObj systemParamsObj = (SystemParamsObj)pm.getProp("system-parameters", "");
        FireClusterObj clusterObj = systemParamsObj.getFireClusterObj();
        // For each member, the local IP is tested against its primary, backup and management IPs
        // before the remote IP is tested. The first match returns a message with the member's name
        // as {0}.
        for (FireClusterObj.Member clusterMember: clusterObj.getMemberList())
        {
            String primaryHa1IP = clusterMember.getHa1IP();
            String backupHa2IP = clusterMember.getHa2IP();
            String managementIP = clusterMember.getManIP();
            Object[] params = {clusterMember.getName()};

            //Local IP conflicts with an IP of this cluster member
            if (localIPStr.equals(primaryHa1IP))
                return MessageFormat.format(labelTable.get("localIPSameAsPrimaryClusterIPMsg"), params);
            else if (localIPStr.equals(backupHa2IP))
                return MessageFormat.format(labelTable.get("localIPSameAsBackupClusterIPMsg"), params);
            else if (localIPStr.equals(managementIP))
                return MessageFormat.format(labelTable.get("localIPSameAsManagementIPMsg"), params);

            //Remote IP conflicts with an IP of this cluster member
            params = new Object[] { clusterMember.getName() };
            // If the remote IP equals member "A"'s backup IP, the backup-cluster message is
            // returned with "A" inserted.
            if (remoteIPStr.equals(primaryHa1IP))
                return MessageFormat.format(labelTable.get("remoteIPSameAsPrimaryClusterIPMsg"), params);
            else if (remoteIPStr.equals(backupHa2IP))
                return MessageFormat.format(labelTable.get("remoteIPSameAsBackupClusterIPMsg"), params);
            else if (remoteIPStr.equals(managementIP))
                return MessageFormat.format(labelTable.get("remoteIPSameAsManagementIPMsg"), params);
        }

        // Each element is cast to LocalRemotePairObj; the string forms of both of its addresses
        // are compared with each endpoint.
        for (int i = 0; i < localRemotePairList.size(); i++)
        {
            LocalRemotePairObj localRemotePair = (LocalRemotePairObj)localRemotePairList.get(i);
            String localGREIP = localRemotePair.getLocalAddr().toString();
            String remoteGREIP = localRemotePair.getRemoteAddr().toString();

            //tunnel endpoint cannot use the same IP address used as the local or remote helper address
            //local endpoint
            if (localIPStr.equals(localGREIP) || localIPStr.equals(remoteGREIP))
            {
                // Here the whole field text is selected before focusing, so the user can retype it
                // directly.
                tunnelLocalIP.selectAll();
                tunnelLocalIP.grabFocus();
                return MessageFormat.format(labelTable.get("localIPSameAsTunnelMsg"), new Object[] {localIPStr});
            }
            //remote endpoint
            if (remoteIPStr.equals(localGREIP) || remoteIPStr.equals(remoteGREIP))
            {
                tunnelRemoteIP.selectAll();
                tunnelRemoteIP.grabFocus();
                return MessageFormat.format(labelTable.get("remoteIPSameAsTunnelMsg"), new Object[] {remoteIPStr});
            }
        }

        // Null means every check passed.
        return null;
    }

    /**
     * Focuses the local field while it is empty; otherwise focuses the remote field, even if that
     * one is already filled.
     */
    public void setFocusToField()
    {
        if (tunnelLocalIP.getPlainText().isEmpty())
            tunnelLocalIP.requestFocusInWindow();
        else
            tunnelRemoteIP.requestFocusInWindow();
    }

    private void setComponentStatus()
    {
        // In view-only mode both label/field pairs are disabled, while the greeting label keeps
        // its state.
        boolean enabled = !isViewOnly();
        localLabel.setEnabled(enabled);
        tunnelLocalIP.setEnabled(enabled);
        remoteLabel.setEnabled(enabled);
        tunnelRemoteIP.setEnabled(enabled);
    }

    /* create UI components */
    private void createContents()
    {
        greetingLabel = new JLabel(labelTable.get("tunnelEndpointsText"));
        localLabel = new JLabel(labelTable.get("localText"));
        localLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        tunnelLocalIP = new IPTextField();
        remoteLabel = new JLabel(labelTable.get("remoteText"));
        remoteLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        tunnelRemoteIP = new IPTextField();

        // The greeting spans a full row. Each label uses RELATIVE so it sits just before the end
        // of its row, and each field uses REMAINDER to close the row.
        this.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        // Five-pixel top, left and right gaps with no bottom gap keep the rows evenly spaced.
        c.insets = new Insets(5, 5, 0, 5);
        c.ipadx = 0;
        c.ipady = 0;
        c.weighty = 0;

        // A weightx of 1 lets the greeting and the IP fields take extra width, while the labels,
        // with weight 0, keep their preferred size.
        c.weightx = 1; c.gridwidth = GridBagConstraints.REMAINDER;
        this.add(greetingLabel, c);

        c.weightx = 0; c.gridwidth = GridBagConstraints.RELATIVE;
        this.add(localLabel, c);
        c.weightx = 1; c.gridwidth = GridBagConstraints.REMAINDER;
        this.add(tunnelLocalIP, c);

        c.weightx = 0; c.gridwidth = GridBagConstraints.RELATIVE;
        this.add(remoteLabel, c);
        c.weightx = 1; c.gridwidth = GridBagConstraints.REMAINDER;
        this.add(tunnelRemoteIP, c);
    }
}
