/*
 * Collects the primary cluster interface address and mask for the member at the wizard's
 * memberIndex, using a single IPwithSlashTextField. Display text comes from a static table, filled
 * once from the wizard's resources with English fallbacks. showPanel fills the field from the
 * member's Ha1 values, so getContentPanel must have built the field first. saveData checks the
 * input, creates the member if it is missing, runs the shared member IP check and then writes the
 * Ha1 address and mask. Going back leads to the interface page for the first member and to the id
 * page for any later member.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.uiutil.ContentChangedCallback;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Wizard page that allows the user to enter an IP address and interface mask with a slash for the primary FireCluster interface.
 *
 */
public class ConfigPrimaryPanel extends WizardTitlePanel implements ContentChangedCallback, HelpIdProvider {

    private static Logger logger = Logger.getLogger(ConfigInterfacePanel.class);
    /**
     * Maps short keys to display text; the static block fills it before any constructor reads
     * titleText.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<String, String>();

    static {
        // A failure while loading text is only logged, so the class still loads; a key that was
        // never put then yields null from the table.
        try {
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static void initLocalization(){
        // Each row holds a table key, a resource id, and the English text used when the resource
        // lookup returns null.
        String[][] labelNameAndIdMap = new String[][]{
                {"titleText","config.primary.titleText", "Specify the primary FireCluster interface IP address"},
                {"ipText","config.common.ipText", "IP address:"},
                {"noIPMsg","config.common.noIPMsg", "You have not specified an IP address."}
        };

        for (int i=0; i<labelNameAndIdMap.length; ++i) {
            String localString = LocalizeUtils.getResStr(FireClusterConfigWizard.resources, labelNameAndIdMap[i][1]);
            if (localString != null) {
                labelTable.put(labelNameAndIdMap[i][0], localString);
            } else {
                labelTable.put(labelNameAndIdMap[i][0], labelNameAndIdMap[i][2]);
            }
        }
    }

    /**
     * Owning wizard; it holds the shared cluster object, the current member index and the pm value
     * that is passed to validation.
     */
    private final FireClusterConfigWizard myWizard;
    private JLabel ipLabel;
    private IPwithSlashTextField ipField;
    private JLabel msgLabel;

    public ConfigPrimaryPanel(FireClusterConfigWizard wiz) {
        super(wiz, labelTable.get("titleText"));
        myWizard = wiz;
    }


    @Override
    public String getHelpId() {
        return "PrimaryPanel";
    }


    /**
     * Any edit in the address field re-enables Next; the object and column arguments are ignored.
     */
    public void notifyContentChanged(Object object, int column) {
        nextButton.setEnabled(true);
    }


    public JComponent getContentPanel() {
        ipLabel = new JLabel(labelTable.get("ipText"));
        ipField = new IPwithSlashTextField();
        ipField.setContentChangedCallback(this);
        msgLabel = new JLabel();

        JPanel contentPanel = new JPanel();
        contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 30));
        contentPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0,0,5,5);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;

        // IP address
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        // RELATIVE puts the label in the next-to-last cell, so the field added with REMAINDER ends
        // the same row.
        contentPanel.add(ipLabel, gbc);
        // Only the field gets horizontal weight, so any extra width goes to it and the label keeps
        // its natural size.
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        contentPanel.add(ipField, gbc);

        // empty row as a spacer
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        contentPanel.add(Box.createRigidArea(new Dimension(5,5)), gbc);

        // display message if needed
        gbc.weightx = 1.0;
        // The message row is the only one with vertical weight, so it takes the spare height and
        // keeps the rows above it at the top.
        gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        contentPanel.add(msgLabel, gbc);

        return contentPanel;
    }

    @Override
    public void back(ActionEvent e) {
        // The first member (index 0) goes back to the interface page; any other index goes back to
        // the id page.
        if(myWizard.memberIndex == 0) {
            wizard.next("interface");
        }
        else {
            wizard.next("id");
        }
    }

    public void showPanel() {
        // The member may not exist yet on a first visit, and then the field is cleared instead of
        // filled.
        FireClusterObj.Member member = myWizard.clusterObj.getMember(myWizard.memberIndex);
        // if the primary IP address has already been entered, use it.
        if ( member != null && !member.getHa1IP().isEmpty() ) {
            // The stored Ha1 address and mask are shown together in slash form.
            ipField.setText(member.getHa1IPWithSlash());
        } else {
            ipField.clearIp();
        }

        ipField.requestFocusInWindow();
        super.showPanel();
    }

    /**
     * Save the current data entered by the user into the internal representation.
     */
    public boolean saveData(boolean next) {
        // Moving backward stores nothing and returns false.
        if (!next) {
            return false;
        }

        String ipAddress = ipField.getIP();
        String ipMask = ipField.getMask();

        // Both parts are required, so an address with an empty mask gets the same no-IP message as
        // an empty field.
        if ( ipAddress == null || ipAddress.isEmpty() || ipMask == null || ipMask.isEmpty()) {
            UtilDialog.error(this.getTopLevelAncestor(), labelTable.get("noIPMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        FireClusterObj.Member member = myWizard.clusterObj.getMember(myWizard.memberIndex);
        if ( member == null ) {
            // create the member if the cluster object does not have it yet
            member = new FireClusterObj.Member();
            // The member is added at memberIndex before validation, so it stays in the cluster
            // object even if the check below rejects the address.
            myWizard.clusterObj.addMember(member, myWizard.memberIndex);
        }
        // The 0 here goes with the Ha1 fields set below, while the secondary page passes 1 and
        // sets Ha2. A non-null result is an error text that is shown to the user, and nothing is
        // stored.
        String errMsg = FireClusterObj.validateMemberIP(ipAddress, ipMask, 0, member, myWizard.clusterObj.getMemberList(), myWizard.pm);
        if ( errMsg != null ) {
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        member.setHa1IP(ipAddress);
        member.setHa1Mask(ipMask);

        // True is returned only after the address and mask have both been written to the member.
        return true;
    }

}
