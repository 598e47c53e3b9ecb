/*
 * Wizard page that collects, for one FireCluster member, the primary and optional secondary
 * cluster interface addresses, a management IPv4 address and, when is114Mode holds, an optional
 * management IPv6 address. A static table maps each label key to a localized string or its
 * built-in default, and every label and error message is read from it. getContentPanel builds the
 * fields, showPanel loads the member at the wizard's memberIndex into them, and saveData validates
 * the entries in a fixed order and writes them into that member, showing an error dialog and
 * returning false at the first failure. conflictWithRemoteUserAddrPools supports saveData by
 * checking one cluster address against the mobile VPN address pools held by the property manager.
 * getContentPanel must run before showPanel or saveData, because both use the fields it creates.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.uiutil.ContentChangedCallback;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6WithSlashField;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class ConfigIpAddressPanel
    extends WizardTitlePanel
    implements ContentChangedCallback, HelpIdProvider
{
    private static Logger logger = Logger.getLogger(ConfigIpAddressPanel.class);

    /**
     * Shared by all instances and filled once by the static initializer; maps a short key such as
     * "noIPMsg" to its display text, so a key missing from the table makes get return null.
     */
    private static Hashtable<String, String> labelTable =
        new Hashtable<String, String>();
    /**
     * Typed reference to the owning wizard, kept so clusterObj, memberIndex, manPortTable and the
     * property manager can be reached without casting the inherited wizard field.
     */
    private final FireClusterConfigWizard myWizard;

    private JLabel  infTitleLabel, primaryLabel;
    private IPwithSlashTextField primaryIp;
    private JLabel  secondaryLabel;
    private IPwithSlashTextField secondaryIp;
    private JLabel  managementLabel;
    private IPwithSlashTextField managementIp;
    private JLabel  ipv4Label, ipv6Label;
    private IPv6WithSlashField managementIp6;

    /**
     * Throwable is caught so a localization failure only gets logged and does not stop the class
     * from loading; any keys not yet added then read as null.
     */
    static
    {
        try {
            initLocalization();
        }
        catch (Throwable ex) {
            logger.error (ex.getMessage(), ex);
        }
    }

    private static void initLocalization()
    {
        // Each row holds the table key, the resource id looked up in the wizard's bundle, and the
        // English fallback text.
        final String[][] resource_def = {
            { "titleText",      "config.ipAddress.titleText", "FireCluster member properties"  },
            { "subtitleText",   "config.ipAddress.subtitleText", "IP addresses" },
            { "infTitleText",   "config.ipAddress.infTitleText", "Internal FireCluster interfaces:" },
            { "primaryText",    "config.ipAddress.primaryText", "Primary:" },
            { "primaryTooltip", "config.ipAddress.primaryTooltip", "The IP address for the FireCLuster's primary internal interface." },
            { "secondaryText",    "config.ipAddress.secondaryText", "Secondary:" },
            { "secondaryTooltip", "config.ipAddress.secondaryTooltip", "The IP address for the FireCluster's secondary internal interface." },
            { "managementText", "config.ipAddress.managementText", "Management interface:" },
            { "ipv4Text",       "config.ipAddress.ipv4", "IPv4:" },
            { "ipv6Text",       "config.ipAddress.ipv6", "IPv6:" },
            { "noManIPMsg",     "config.common.noManIPMsg", "You must enter at least a Management IPv4 or IPv6 address." },
            { "noManIP4OnlyMsg",     "config.common.noManIP4OnlyMsg", "You must enter a Management IPv4 address." },
            { "managementTooltip", "config.ipAddress.managementTooltip", "The network interface used to make a direct connection to a cluster device from any OblaTo management application." },
            { "noIPMsg", "config.common.noIPMsg", "You have not specified an IP address." },
            { "dupPrimaryIP", "config.common.dupPrimaryIPMsg", "The IP, {0} is the same as the primary cluster interface IP address." },
            { "dupSecondaryIP", "config.common.dupSecondaryIPMsg", "The IP, {0} is the same as the secondary cluster interface IP address." },
            { "overlapHaIpMsg", "config.ipaddress.overlapHaIpMsg", "The primary and backup cluster IP addresses cannot be on the same subnet." },
            { "fireClusterIpAddrsOverlapwithSslvpnPoolMsg", "config.ipaddress.fireClusterIpAddrsOverlapwithSslvpnPoolMsg", "The primary or backup cluster IP address must not overlap with the Mobile VPN with SSL address pool." },
            { "fireClusterIpAddrsOverlapwithMuvpnPoolMsg", "config.ipaddress.fireClusterIpAddrsOverlapwithMuvpnPoolMsg", "The primary or backup cluster IP address must not overlap with the Mobile VPN with IPSec address pool." },
            { "fireClusterIpAddrsOverlapwithPptpPoolMsg", "config.ipaddress.fireClusterIpAddrsOverlapwithPptpPoolMsg", "The primary or backup cluster IP address must not overlap with the Mobile VPN with PPTP address pool." },
            { "fireClusterIpAddrsOverlapwithL2tpPoolMsg", "config.ipaddress.fireClusterIpAddrsOverlapwithL2tpPoolMsg", "The primary or backup cluster IP address must not overlap with the Mobile VPN with L2TP address pool." }
        };

        for (int i = 0; i < resource_def.length; i++)
        {
            String s = LocalizeUtils.getResStr(FireClusterConfigWizard.resources, resource_def[i][1]);
             // When the lookup yields null the third column is stored instead, so every key in the
             // array ends up with a non-null value.
             if (s != null) {
                labelTable.put(resource_def[i][0], s);
            } else {
                labelTable.put(resource_def[i][0], resource_def[i][2]);
            }
        }
    }

    /**
     * Only the title is set here; the visible components are built later by getContentPanel.
     */
    public ConfigIpAddressPanel(final FireClusterConfigWizard parent)
    {
        super(parent, labelTable.get("titleText"));
        myWizard = parent;
    }

    public String getHelpId()
    {
        return "IPAddressPanel";
    }

    /**
    * Called by child components to notify us that content
    * has changed.
    */
    public void notifyContentChanged(Object component,
           int flags)
    {
        // Any edit to the primary, secondary or management fields, or any text change in the IPv6
        // field, re-enables Next; the entries are checked only later in saveData.
        nextButton.setEnabled(true);
    }

    /**
    * Overrides getContentPanel.  Get our content panel.
    *
    * @return    JComponent
    */
    public JComponent getContentPanel()
    {
        // Builds every field afresh on each call and overwrites the instance fields, so showPanel
        // and saveData always work with the components from the latest call.
        this.infTitleLabel = new JLabel(labelTable.get("infTitleText"));
        this.primaryLabel = new JLabel(labelTable.get("primaryText"));
        this.primaryLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        this.primaryIp  = new IPwithSlashTextField();
        // Registering this panel as callback routes each edit in the field to
        // notifyContentChanged.
        this.primaryIp.setContentChangedCallback(this);
        JLabel primaryTooltipLabel = new JLabel(labelTable.get("primaryTooltip"));

        this.secondaryLabel = new JLabel(labelTable.get("secondaryText"));
        this.secondaryLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        this.secondaryIp  = new IPwithSlashTextField();
        this.secondaryIp.setContentChangedCallback(this);
        JLabel  secondaryTooltipLabel = new JLabel(labelTable.get("secondaryTooltip"));

        this.managementLabel = new JLabel(labelTable.get("managementText"));
        this.managementLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        this.managementIp  = new IPwithSlashTextField();
        this.managementIp.setContentChangedCallback(this);
        JLabel  managementTooltipLabel = new JLabel(labelTable.get("managementTooltip"));

        this.ipv4Label = new JLabel(labelTable.get("ipv4Text"));
        this.ipv6Label = new JLabel(labelTable.get("ipv6Text"));
        managementIp6 = new IPv6WithSlashField();
        // The IPv6 field keeps its natural height but gets a fixed preferred and minimum width of
        // 202 pixels, so GridBagLayout does not shrink it below that width.
        Dimension dimension = managementIp6.getPreferredSize();
        managementIp6.setPreferredSize(new Dimension(202, dimension.height));
        managementIp6.setMinimumSize(new Dimension(202, dimension.height));

        // An empty panel whose only visible part is a one-pixel grey top border, used as a
        // horizontal divider between the cluster block and the management block.
        JPanel jp_sep_father = new JPanel();
        jp_sep_father.setBorder(
            BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(153, 153, 153)),
                    BorderFactory.createEmptyBorder(0, 0, 0, 0)));
        JPanel jpFather = new JPanel();
        jpFather.setBorder(BorderFactory.createEmptyBorder(10,10,10,30));
        jpFather.setLayout(new GridBagLayout());

        // Row counter for the grid: the label of a row is added at row i and the field after it
        // uses i++, so both share a row. Traced, the title is row 0, primary 1, its tooltip 2,
        // secondary 3, its tooltip 4 and the divider 5.
        int i = 0;
        // Interfaces block.
        jpFather.add(this.infTitleLabel, new GridBagConstraints(0, i++, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));

        jpFather.add(this.primaryLabel, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,30,0,5), 0, 0));
        jpFather.add(this.primaryIp, new GridBagConstraints(1, i++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,60), 0, 0));
        jpFather.add(primaryTooltipLabel, new GridBagConstraints(1, i++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,10,40), 0, 0));

        jpFather.add(this.secondaryLabel, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,30,0,5), 0, 0));
        jpFather.add(this.secondaryIp, new GridBagConstraints(1, i++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,60), 0, 0));
        jpFather.add(secondaryTooltipLabel, new GridBagConstraints(1, i++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,40), 0, 0));

        jpFather.add(jp_sep_father, new GridBagConstraints(0, i++, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15,30,15,30), 0, 0));

        // The management block differs by mode: here it gets its own heading row followed by
        // separate IPv4 and IPv6 rows, while the other branch shows a single IPv4 row and never
        // adds the IPv6 field.
        if (((VPMPropertyManager)((FireClusterConfigWizard)this.wizard).pm).is114Mode()) {
            jpFather.add(managementLabel, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));

            jpFather.add(ipv4Label, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,30,7,5), 0, 0));
            jpFather.add(managementIp, new GridBagConstraints(1, i++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,7,60), 0, 0));

            jpFather.add(ipv6Label, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,30,0,5), 0, 0));
            // The IPv6 field is wrapped in a left-aligned FlowLayout panel with a 5-pixel strut,
            // so it keeps its fixed width instead of being stretched by the grid.
            final JPanel jp_ipv6_temp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            jp_ipv6_temp.add(managementIp6);
            jp_ipv6_temp.add(Box.createHorizontalStrut(5));
            jpFather.add(jp_ipv6_temp, new GridBagConstraints(1, i++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,60), 0, 0));

            // The two vertical struts around the tooltip both have weighty 1.0, so any extra panel
            // height is split evenly above and below it.
            jpFather.add(Box.createVerticalStrut(5), new GridBagConstraints(0, i++, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,0), 0, 0));
            jpFather.add(managementTooltipLabel, new GridBagConstraints(1, i++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,20), 0, 0));
            jpFather.add(Box.createVerticalStrut(1), new GridBagConstraints(0, i++, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,0), 0, 0));
        } else {
            jpFather.add(managementLabel, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));
            jpFather.add(managementIp, new GridBagConstraints(1, i++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,60), 0, 0));

            jpFather.add(Box.createVerticalStrut(5), new GridBagConstraints(0, i++, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,0), 0, 0));
            jpFather.add(managementTooltipLabel, new GridBagConstraints(1, i++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,20), 0, 0));
            jpFather.add(Box.createVerticalStrut(1), new GridBagConstraints(0, i++, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,0), 0, 0));
        }

        // The IPv6 field is not hooked up through setContentChangedCallback, so a document
        // listener on its text field drives notifyContentChanged instead. changedUpdate is left
        // empty because Swing fires it for attribute changes, not for text edits.
        this.managementIp6.getAddressField().getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }
            public void insertUpdate(DocumentEvent e) {
                 notifyContentChanged(null, 0);
            }
            public void removeUpdate(DocumentEvent e) {
                 notifyContentChanged(null, 0);
            }
        });

        return jpFather;
    }

    public void back(ActionEvent evt)
    {
        // Back is handled by asking the wizard to go to the panel keyed "id".
        this.wizard.next("id");
    }

    public void showPanel()
    {
        // getMember can return null for a member not yet created; each field is then cleared, and
        // saveData creates the member on Next.
        FireClusterObj.Member member = myWizard.clusterObj.getMember(this.myWizard.memberIndex);
        if (member == null || member.getHa1IP().isEmpty()) {
            primaryIp.clearIp();
        } else {
            primaryIp.setText(member.getHa1IPWithSlash());
        }
        primaryIp.requestFocusInWindow();

        if (member == null || member.getHa2IP().isEmpty()) {
            secondaryIp.clearIp();
        } else {
            secondaryIp.setText(member.getHa2IPWithSlash());
        }
        // Enabling follows the cluster's HA2 setting, and saveData uses this enabled state to
        // decide whether the secondary address is validated and stored or cleared.
        secondaryIp.setEnabled(myWizard.clusterObj.getHA2Enabled());

        if (member == null || member.getManIP().isEmpty()) {
            managementIp.clearIp();
        } else {
            managementIp.setText(member.getManIPWithSlash());
        }

        String fromManIfName = myWizard.clusterObj.getManagementIfDevName();
        // The IPv6 field is usable only when the cluster's management interface, looked up in
        // manPortTable by device name, has an IPv6 address; otherwise it is disabled and emptied,
        // so saveData finds it empty.
        InterfaceObj intf = myWizard.manPortTable.get(myWizard.clusterObj.getManagementIfDevName());
        if (intf == null || ! intf.hasIPv6Address())
        {
            managementIp6.setEnabled(false);
            ipv6Label.setEnabled(false);
            managementIp6.reset();
        } else {
            managementIp6.setEnabled(true);
            ipv6Label.setEnabled(true);
            if (member == null || member.getManIP6().isEmpty()) {
                managementIp6.reset();
            } else {
                // Reset runs before setValue so no earlier text remains mixed with the stored
                // value.
                managementIp6.reset();
                managementIp6.setValue(member.getManIP6());
            }
        }

        // Called last so the fields are already filled when the base class shows the page.
        super.showPanel();
    }

    /**
     * Checks run in page order and stop at the first failure with an error dialog; a true result
     * means the member at memberIndex now holds every entered address. When not moving forward,
     * nothing is checked or stored and false is returned.
     */
    public boolean saveData(boolean next)
    {
        if (! next)
            return false;

        // check the ip mask
        final String ha1_ip   = primaryIp.getIP();
        final String ha1_mask = primaryIp.getMask();
        // Both parts of the primary address are required; an empty address or mask stops the save
        // before any member is created.
        if (ha1_ip == null || ha1_ip.isEmpty() || ha1_mask == null || ha1_mask.isEmpty())
        {
            UtilDialog.error(this.getTopLevelAncestor(), labelTable.get("noIPMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        FireClusterObj.Member member = (FireClusterObj.Member)this.myWizard.clusterObj.getMember(this.myWizard.memberIndex);
        // A missing member is created and added to the cluster before any validation, so it
        // remains in the member list even if a later check rejects the page.
        if (member == null) {
            member = new FireClusterObj.Member();
            this.myWizard.clusterObj.addMember(member, this.myWizard.memberIndex);
        }
        // 0: primary cluster interface
        String errMsg = FireClusterObj.validateMemberIP(ha1_ip, ha1_mask, 0, member, this.myWizard.clusterObj.getMemberList(), this.myWizard.pm);
        if (errMsg != null)
        {
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        // Run after the general member validation, so the pool check only sees addresses that
        // already passed it.
        errMsg = conflictWithRemoteUserAddrPools(ha1_ip);
        if (errMsg != null) {
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        // The primary address is stored before the secondary checks because those checks and the
        // management checks read it back from the member.
        member.setHa1IP(ha1_ip);
        member.setHa1Mask(ha1_mask);

        if (this.secondaryIp.isEnabled())
        {
            final String ha2_ip   = this.secondaryIp.getIP();
            final String ha2_mask = this.secondaryIp.getMask();
            if (ha2_ip == null || ha2_ip.isEmpty() || ha2_mask == null || ha2_mask.isEmpty())
            {
                UtilDialog.error(this.getTopLevelAncestor(), labelTable.get("noIPMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            if (member != null)
            {
                // Exact string comparison: the secondary address must differ from the primary
                // address just stored.
                if (ha2_ip.equals(member.getHa1IP())) {
                    UtilDialog.error(this.getTopLevelAncestor(),
                            MessageFormat.format(labelTable.get("dupPrimaryIP"), ha2_ip), ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                try {
                    if (IpHelper.netOverlaps(member.getHa1IPWithSlash(),
                             IpHelper.toSlashIP(ha2_ip, ha2_mask)))
                    {
                        UtilDialog.error(this.getTopLevelAncestor(), labelTable.get("overlapHaIpMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                } catch (IpHelperException ex) {
                    logger.error("Error while comparing cluster IPs '" +
                        member.getHa1IPWithSlash() + "' and '" + ha2_ip + "/" +
                        ha2_mask + "'", ex);
                }

            } else {
                member = new FireClusterObj.Member();
                this.myWizard.clusterObj.addMember(member, this.myWizard.memberIndex);
            }

            // 1: secondary cluster interface
            errMsg = FireClusterObj.validateMemberIP(ha2_ip, ha2_mask, 1, member, this.myWizard.clusterObj.getMemberList(), this.myWizard.pm);
            if(errMsg != null)
            {
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            errMsg = conflictWithRemoteUserAddrPools(ha2_ip);
            if (errMsg != null) {
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            member.setHa2IP(ha2_ip);
            member.setHa2Mask(ha2_mask);
        }
        else
        {
            // With the secondary interface off, its stored values are cleared so the member does
            // not keep an earlier secondary address.
            member.setHa2IP("");
            member.setHa2Mask("");
        }

        if (((VPMPropertyManager)((FireClusterConfigWizard)this.wizard).pm).is114Mode()) {
            // In is114Mode either management address is enough; the other branch requires IPv4. So
            // an empty IPv4 field past this point only happens in is114Mode with an IPv6 value.
            if (managementIp.isEmpty() && managementIp6.isEmpty()) {
                UtilDialog.error(this.getTopLevelAncestor(), labelTable.get("noManIPMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        } else { // IPv4 ip is mandatory.
            if (managementIp.isEmpty()) {
                UtilDialog.error(this.getTopLevelAncestor(), labelTable.get("noManIP4OnlyMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        if (managementIp.isEmpty()) {
            member.setManIP("");
            member.setManMask("");
        } else {
            String managementIpStr = managementIp.getIP();
            // Null IP or mask text is turned into an empty string so the equality checks and the
            // validator below never receive null.
            if (managementIpStr == null) {
                managementIpStr = "";
            }
            String managementMaskStr = managementIp.getMask();
            if (managementMaskStr == null) {
                managementMaskStr = "";
            }

            // The management address must differ from the primary cluster address, and from the
            // secondary one only while HA2 is enabled, since the secondary value was cleared
            // otherwise.
            if (managementIpStr.equals(member.getHa1IP())) {
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(labelTable.get("dupPrimaryIP"), managementIpStr), ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            if (myWizard.clusterObj.getHA2Enabled() && managementIpStr.equals(member.getHa2IP())) {
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(labelTable.get("dupSecondaryIP"), managementIpStr), ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // 2: management interface
            errMsg = FireClusterObj.validateMemberIP(managementIpStr, managementMaskStr, 2, member, this.myWizard.clusterObj.getMemberList(), this.myWizard.pm);
            if(errMsg != null) {
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // cluster mgmt ip addr can not conflict with other interface's ip addr
            errMsg = ConfigUtils.validateClusterMgmtIp(myWizard.getInterfaceList(), managementIpStr, myWizard.clusterObj.getManagementIfDevName());
            if(errMsg != null) {
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // Stored only after every IPv4 management check has passed; an empty field stores
            // empty IP and mask instead.
            member.setManIP(managementIpStr);
            member.setManMask(managementMaskStr);
        }

        // Cleared first, so outside is114Mode or with a blank IPv6 field the member never keeps an
        // earlier IPv6 management address.
        member.setManIP6("");
        if (((VPMPropertyManager)((FireClusterConfigWizard)this.wizard).pm).is114Mode()) {
             // IPv6 mgmt ip is *optional*.
             if (managementIp6.isEmpty()) {
                 member.setManIP6("");
             } else {
                 // The IPv6 text must first be a usable host address, then must not clash with the
                 // other interfaces' IPv6 addresses; both helpers return an error message or null.
                 errMsg = IpHelper.isUsableHostIPv6(managementIp6.getValue());
                 if (errMsg != null) {
                     UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     return false;
                 }

                 errMsg = ConfigUtils.validateClusterMgmtIPv6(myWizard.getInterfaceList(), managementIp6.getValue(), myWizard.clusterObj.getManagementIfDevName());
                 if(errMsg != null) {
                     UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     return false;
                 }

                 member.setManIP6(managementIp6.getValue());
             }
        }

        // Final check of the fully filled member as a whole, against the other members and the
        // management interface found in manPortTable; it runs after all fields are written so it
        // sees the final values.
        errMsg = FireClusterObj.validateMember(member, this.myWizard.clusterObj.getHA2Enabled(), this.myWizard.clusterObj.getMemberList(),
                                               this.myWizard.manPortTable.get(this.myWizard.clusterObj.getManagementIfDevName()), true, this.myWizard.pm);
        if (errMsg != null)
        {
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        return true;
    }

    private String conflictWithRemoteUserAddrPools(String cluster_ip)
    {
        try {
            // A string that is not a valid host address is not checked against the pools and
            // yields null.
            if (! IpHelper.isValidHost(cluster_ip)) {
                return null;
            }
            // The address is wrapped as a host address object so it can be compared with the pool
            // entries through ConfigUtils.addrOverlap.
            WFSAddrHostIpStr cluster_addr = new WFSAddrHostIpStr(cluster_ip);

            WFSAddr vpn_with_ssl_pool = null;
            SslVpnObj sslvpn_obj = (SslVpnObj)(myWizard.pm.getProp("sslvpn", "SSL-VPN"));
            // The SSL pool counts only while that feature is enabled, and only its first pool
            // entry is compared.
            if (sslvpn_obj != null && sslvpn_obj.isEnabled())
            {
                final WFSAddr[] sslvpn_pools = sslvpn_obj.getPools();
                if (sslvpn_pools.length > 0) {
                    vpn_with_ssl_pool = sslvpn_pools[0];
                }
            }
            if (vpn_with_ssl_pool != null && ConfigUtils.addrOverlap(vpn_with_ssl_pool, cluster_addr)) {
                return labelTable.get("fireClusterIpAddrsOverlapwithSslvpnPoolMsg");
            }

            // Every pool of every group listed under "group-muvpn-info" is compared, with no check
            // for an enabled flag.
            GroupMuvpnInfoObj [] gm = (GroupMuvpnInfoObj[])myWizard.pm.getPropList("group-muvpn-info");
            List<GroupMuvpnInfoObj> list = new ArrayList<GroupMuvpnInfoObj>(Arrays.asList(gm));
            for (Iterator<GroupMuvpnInfoObj> it = list.iterator(); it.hasNext();) {
                GroupMuvpnInfoObj oneObj = (GroupMuvpnInfoObj)it.next();
                final WFSAddr[] addrs = oneObj.getAddressPool();
                for (final WFSAddr a:addrs) {
                    if (ConfigUtils.addrOverlap(a, cluster_addr)) {
                        return labelTable.get("fireClusterIpAddrsOverlapwithMuvpnPoolMsg");
                    }
                }
            }

            final SystemParamsObj sysparams = (SystemParamsObj)myWizard.pm.getProp("system-parameters", "");
            final PPTPobj pptp = sysparams.getPPTPobj();
            List<WFSAddr> vpn_with_pptp_pools   = new ArrayList<WFSAddr>();
            // The PPTP pool is the address group named "PPTP-Users_pool" and counts only when the
            // PPTP settings exist and are enabled; otherwise the list stays empty and its loop
            // checks nothing.
            if (pptp != null)
            {
                final AddressGroupObj vpn_with_pptp = (AddressGroupObj)myWizard.pm.getProp("address-group", "PPTP-Users_pool");
                if (vpn_with_pptp != null && pptp.getEnabled()) {
                    vpn_with_pptp_pools = vpn_with_pptp.getAddrStrMembers();
                }
            }

            final L2TPObj l2tp = L2TPObj.getL2TPObj(myWizard.pm);
            List<WFSAddr> vpn_with_l2tp_pools   = new ArrayList<WFSAddr>();
            // The L2TP pool is the address group named by the L2TP virtual IP pool setting and is
            // read only while L2TP is enabled.
            if (l2tp != null && l2tp.isEnabled())
            {
                final String l2pool_name = l2tp.getVirtualIpPool();
                final AddressGroupObj vpn_with_l2tp = (AddressGroupObj)myWizard.pm.getProp("address-group", l2pool_name);
                vpn_with_l2tp_pools = vpn_with_l2tp.getAddrStrMembers();
            }

            List<WFSAddr> tmp_vpn_pptp_pool = vpn_with_pptp_pools;
            for (final WFSAddr a:tmp_vpn_pptp_pool) {
                 if (ConfigUtils.addrOverlap(a, cluster_addr)) {
                     return labelTable.get("fireClusterIpAddrsOverlapwithPptpPoolMsg");
                }
            }

            tmp_vpn_pptp_pool = vpn_with_pptp_pools;
            for (final WFSAddr a:tmp_vpn_pptp_pool) {
                 if (ConfigUtils.addrOverlap(a, cluster_addr)) {
                     return labelTable.get("fireClusterIpAddrsOverlapwithPptpPoolMsg");
                }
            }

            tmp_vpn_pptp_pool = vpn_with_l2tp_pools;
            for (final WFSAddr a:tmp_vpn_pptp_pool) {
                 if (ConfigUtils.addrOverlap(a, cluster_addr)) {
                     return labelTable.get("fireClusterIpAddrsOverlapwithL2tpPoolMsg");
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

        return null;
    }
}
