/*
 * Builds and drives the wizard page where the user chooses Active/Active or Active/Passive
 * clustering, picks a load-balance method and sets a cluster ID. Labels are resolved once, at
 * class load, into a shared static table with English fallbacks. getContentPanel must run before
 * showPanel or saveData, because it creates the controls both of them read. showPanel copies the
 * wizard's clusterObj into the controls, then locks out Active/Active when the property manager
 * reports a conflicting setting. saveData validates the controls and writes them back to
 * clusterObj only when moving forward.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * This panel selects the mode of the cluster: active or passive.
 */

public class ConfigModePanel extends WizardTitlePanel implements HelpIdProvider {

    /**
     * Declared before the static block so the logger already exists if initLocalization fails and
     * the catch below needs it.
     */
    private static Logger logger = Logger.getLogger(ConfigModePanel.class);

    /**
     * Maps short keys such as "titleText" to display strings; shared by all instances and filled
     * only once, by initLocalization.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
    static {
        // Any Throwable during lookup is logged rather than rethrown, so class loading still
        // succeeds; keys not stored before the failure then read back as null.
        try {
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static void initLocalization() {
        // Each row is {table key, resource key, fallback text}; the two keys need not match, e.g.
        // "noActiveText" is looked up under "config.mode.noActiveText2".
        String[][] localeLabels = new String[][] {
                { "titleText", "config.mode.titleText", "Specify cluster properties" },
                { "subtitleText", "config.mode.subtitleText", "Mode and Id" },
                { "infoText", "config.mode.infoText", "Set a unique identification number for this FireCluster" },
                { "clusterIDText", "config.mode.clusterIDText", "Cluster ID" },
                { "activeText", "config.mode.activeText", "Enable Active/Active cluster" },
                { "activeTooltip", "config.mode.activeTooltip", "Each cluster member is active and shares the traffic load" },
                { "noActiveText", "config.mode.noActiveText2", "You cannot configure an Active/Active FireCluster when dynamic routing is enabled." },
                { "passiveText", "config.mode.passiveText", "Enable Active/Passive cluster" },
                { "passiveTooltip", "config.mode.passiveTooltip", "When an active member fails, a passive member becomes active" },
                { "loadBalanceMethod", "config.mode.loadBalanceMethod", "Load-balance method:" },
                { "leastConnection", "config.mode.leastConnection", "Least-connection" }, { "roundRobin", "config.mode.roundRobin", "Round-robin" },
                { "clusterIDInfoText", "config.mode.clusterIDInfoText", "Each FireCluster on your network requires a unique ID" },
                { "noActiveText1", "config.mode.noActiveText1", "You cannot configure an Active/Active FireCluster when Drop-in Mode is configured." },
                { "noActiveText3", "config.mode.noActiveText3", "You cannot configure an Active/Active FireCluster when wireless is enabled." },
                { "noActiveActiveWithLinkAggregationMsg",
                        "config.mode.noActiveActiveWithLinkAggregationMsg",
                        "You cannot configure an Active/Active FireCluster when Link Aggregation is configured." },
                { "noActiveActiveWithPPPoE", "config.mode.noActiveActiveWithPPPoE",
                        "The Active/Active FireCluster configuration is not supported when external interfaces use PPPoE." },
                { "invalidClusterIdMsg", "config.mode.invalidClusterIdMsg", "'Cluster ID' {0}" }, };

        for (int i = 0; i < localeLabels.length; i++) {
            // A null from the resource lookup means no localized text, so the row's third column
            // is stored instead.
            String label = LocalizeUtils.getResStr(FireClusterConfigWizard.resources, localeLabels[i][1]);
            if (label != null)
                labelTable.put(localeLabels[i][0], label);
            else
                labelTable.put(localeLabels[i][0], localeLabels[i][2]);
        }
    }

    /**
     * Static initializers run in textual order, so this array is built after the static block
     * above has filled labelTable. Its order also defines the stored value: index 0 is
     * least-connection and 1 is round-robin, as read by setSelectedIndex in showPanel and written
     * by getSelectedIndex in saveData.
     */
    private static final String[] LOAD_BALANCE_METHODS = { labelTable.get("leastConnection"), labelTable.get("roundRobin") };

    /**
     * Typed reference to the wizard, used for memberIndex, clusterObj, pm and systemParamsObj.
     */
    private final FireClusterConfigWizard myWizard;

    private JLabel idLabel;

    private JLabel idInfoLabel;

    private IntSpinner clusterID;

    private JLabel loadBalanceLabel;

    private JComboBox loadBalanceMethod;

    private JRadioButton activeButton, passiveButton;

    private MessagePanel activeMsg, passiveMsg;

    /**
     * Loaded in getContentPanel and attached to activeMsg only when a restriction blocks
     * Active/Active.
     */
    private ImageIcon warningIcon;

    public ConfigModePanel(FireClusterConfigWizard wizard) {
        super(wizard, labelTable.get("titleText"));
        myWizard = wizard;
    }

    public String getHelpId() {
        return "ModePanel";
    }

    /**
     * Creates every control anew on each call and stacks them in one GridBag column: active radio,
     * its message, the indented load-balance picker, passive radio, its message, then the cluster
     * ID block.
     */
    public JComponent getContentPanel() {

        // warning icon
        warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");

        // Cluster ID
        idLabel = new JLabel(labelTable.get("clusterIDText"));
        clusterID = new IntSpinner(1, 1, 255, 1);

        idInfoLabel = new JLabel(labelTable.get("clusterIDInfoText"));

        // the cluster ID controls sit on the left; an empty label fills the rest of the width
        JPanel clusterIDPanel = new JPanel(new BorderLayout(5, 5));
        clusterIDPanel.add(idLabel, BorderLayout.WEST);
        clusterIDPanel.add(clusterID, BorderLayout.CENTER);
        clusterIDPanel.add(idInfoLabel, BorderLayout.SOUTH);
        // Reserves 100 pixels to the right of the spinner inside the cluster ID panel.
        clusterIDPanel.add(Box.createHorizontalStrut(100), BorderLayout.EAST);

        JPanel clusterIDSpace = new JPanel(new BorderLayout(5, 5));
        clusterIDSpace.add(clusterIDPanel, BorderLayout.WEST);
        clusterIDSpace.add(new JLabel(), BorderLayout.CENTER);

        // Load balance method
        loadBalanceLabel = new JLabel(labelTable.get("loadBalanceMethod"));
        loadBalanceMethod = new JComboBox(LOAD_BALANCE_METHODS);
        // widen the combo box beyond its longest entry
        loadBalanceMethod.setPrototypeDisplayValue(labelTable.get("leastConnection") + "1234567890");
        loadBalanceMethod.setEditable(false);

        JPanel loadBalanceMethodPanel = new JPanel(new BorderLayout(5, 5));
        loadBalanceMethodPanel.add(loadBalanceLabel, BorderLayout.NORTH);
        loadBalanceMethodPanel.add(loadBalanceMethod, BorderLayout.CENTER);

        // keep the load-balance method on the left, an empty label fills the rest
        JPanel braceSpace = new JPanel(new BorderLayout(5, 5));
        braceSpace.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        braceSpace.add(loadBalanceMethodPanel, BorderLayout.WEST);
        braceSpace.add(new JLabel(), BorderLayout.CENTER);

        // active panel
        activeButton = new JRadioButton("<html><b>" + labelTable.get("activeText") + "</b></html>");
        // Active is the default only until showPanel applies the stored mode or a restriction.
        activeButton.setSelected(true);

        // passive panel
        passiveButton = new JRadioButton("<html><b>" + labelTable.get("passiveText") + "</b></html>");

        ButtonGroup group = new ButtonGroup();
        group.add(activeButton);
        group.add(passiveButton);

        // control who else is enabled/disabled when the user selects active/passive button
        activeButton.addActionListener(new ActionListener() {
            // Selecting Active enables the load-balance label and combo, and also enables the next
            // button.
            public void actionPerformed(ActionEvent ae) {
                boolean enable = activeButton.isSelected();
                loadBalanceLabel.setEnabled(enable);
                loadBalanceMethod.setEnabled(enable);
                nextButton.setEnabled(true);
            }
        });

        passiveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                boolean enable = passiveButton.isSelected();
                loadBalanceLabel.setEnabled(!enable);
                loadBalanceMethod.setEnabled(!enable);
                nextButton.setEnabled(true);
            }
        });

        clusterID.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // The next button is enabled only when validateInterfacesForHA returns null; the
                // check reads the wizard's pm, not the spinner value.
                nextButton.setEnabled(ConfigUtils.validateInterfacesForHA(myWizard.pm) == null);
            }
        });

        // Created with no icon; showPanel replaces this text when Active/Active is blocked and
        // restores it otherwise.
        activeMsg = new MessagePanel((ImageIcon) null);
        activeMsg.setMessage(labelTable.get("activeTooltip"));

        passiveMsg = new MessagePanel((ImageIcon) null);
        passiveMsg.setMessage(labelTable.get("passiveTooltip"));

        JPanel outerPanel = new JPanel(new GridBagLayout());
        outerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 30));

        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each component fills a whole
        // row; rows 0 to 5 get no vertical weight.
        outerPanel.add(activeButton, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        // The 20-pixel left inset indents each message under its radio button; braceSpace uses 50
        // to sit deeper still.
        outerPanel.add(activeMsg, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20,
                0, 0), 0, 0));
        outerPanel.add(braceSpace, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
                50, 0, 0), 0, 0));
        outerPanel.add(passiveButton, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10,
                0, 0, 0), 0, 0));
        outerPanel.add(passiveMsg, new GridBagConstraints(0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
                20, 0, 0), 0, 0));
        outerPanel.add(clusterIDSpace, new GridBagConstraints(0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                30, 5, 0, 0), 0, 0));

        //put a filler at the end
        outerPanel.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // The strut in row 6 carries weighty 1.0, so it takes all spare height and keeps rows 0 to
        // 5 pinned to the top.
        return outerPanel;
    }

    public boolean display() {
        // Returns true only while memberIndex is below 1, e.g. 0 for the first member; at 1 or
        // higher it returns false.
        return myWizard.memberIndex < 1;
    }

    public void back(ActionEvent ae) {
        // Back always goes straight to the page named "welcome".
        wizard.next("welcome");
    }

    /**
     * Loads the cluster settings and disables the choices the current configuration does not allow.
     */
    public void showPanel() {

        // The stored ID and load-balance index are shown before any check, so they appear even
        // when the buttons end up locked.
        clusterID.setValue(myWizard.clusterObj.getClusterID());
        loadBalanceMethod.setSelectedIndex(myWizard.clusterObj.getLoadBalanceMethod());

        // check whether the interfaces allow a cluster at all

        String invalidInterfaceMsg = ConfigUtils.validateInterfacesForHA(myWizard.pm);

        // The checks run in a fixed order and each returns after calling super.showPanel, so only
        // the first matching restriction's message appears; with both wireless and PPPoE present,
        // only the wireless message shows. This branch also disables Passive and the next button,
        // whereas the later ones force Passive.
        if (invalidInterfaceMsg != null) {

            passiveButton.setSelected(false);
            passiveButton.setEnabled(false);

            activeButton.setSelected(false);
            activeButton.setEnabled(false);

            loadBalanceMethod.setEnabled(false);
            activeMsg.setMessage(invalidInterfaceMsg);
            activeMsg.setMessageIcon(warningIcon);
            nextButton.setEnabled(false);
            super.showPanel();
            return;
        }

        DynamicRoutingParamObj dynRoutingParam = myWizard.systemParamsObj.getDynRoutingParam();
        // This restriction is skipped when is114Mode returns true; the cast requires pm to be a
        // VPMPropertyManager, or a ClassCastException follows.
        if (dynRoutingParam != null && dynRoutingParam.isEnabled() && !((VPMPropertyManager) myWizard.pm).is114Mode()) {
            activeButton.setSelected(false);
            activeButton.setEnabled(false);
            loadBalanceMethod.setEnabled(false);
            passiveButton.setSelected(true);
            activeMsg.setMessage(labelTable.get("noActiveText"));
            activeMsg.setMessageIcon(warningIcon);
            super.showPanel();
            return;
        }

        boolean isWirelessEnabled = ConfigUtils.isWirelessEnabled(myWizard.pm);
        if (isWirelessEnabled) {
            activeButton.setSelected(false);
            activeButton.setEnabled(false);
            loadBalanceMethod.setEnabled(false);
            passiveButton.setSelected(true);
            activeMsg.setMessage(labelTable.get("noActiveText3"));
            activeMsg.setMessageIcon(warningIcon);
            super.showPanel();
            return;
        }

        InterfaceObj[] interfaces = (InterfaceObj[]) myWizard.pm.getPropList("interface");
        boolean hasLinkAggregation = false;

        // A single interface with a non-null getLAIfObj is enough; the loop stops at the first
        // one.
        for (InterfaceObj iface : interfaces) {
            if (iface.getLAIfObj() != null) {
                hasLinkAggregation = true;
                break;
            }
        }

        if (hasLinkAggregation) {
            activeButton.setSelected(false);
            activeButton.setEnabled(false);
            loadBalanceMethod.setEnabled(false);
            passiveButton.setSelected(true);
            activeMsg.setMessage(labelTable.get("noActiveActiveWithLinkAggregationMsg"));
            activeMsg.setMessageIcon(warningIcon);
            super.showPanel();
            return;
        }

        // Unlike its neighbours, this branch also disables loadBalanceLabel and explicitly
        // re-enables Passive.
        if (ConfigUtils.isDropInMode(myWizard.pm)) {
            // drop-in mode does NOT support active/active cluster.
            activeButton.setSelected(false);
            activeButton.setEnabled(false);

            loadBalanceLabel.setEnabled(false);
            loadBalanceMethod.setEnabled(false);

            passiveButton.setSelected(true);
            passiveButton.setEnabled(true);

            activeMsg.setMessage(labelTable.get("noActiveText1"));
            activeMsg.setMessageIcon(warningIcon);

            super.showPanel();
            return;
        }

        if (ConfigUtils.isPPPoEEnabledOnExternal(myWizard.pm)) {

            activeButton.setSelected(false);
            activeButton.setEnabled(false);
            loadBalanceMethod.setEnabled(false);

            passiveButton.setSelected(true);
            activeMsg.setMessage(labelTable.get("noActiveActiveWithPPPoE"));

            // this message is shown without the warning icon
            activeMsg.setMessageIcon(null);
            super.showPanel();
            return;
        }

        // No restriction applies: a mode of true selects Active/Active and false Active/Passive,
        // the load-balance combo follows Active, and the default tooltip with no icon replaces any
        // warning left from an earlier visit.
        boolean clusterMode = myWizard.clusterObj.getMode();
        activeButton.setSelected(clusterMode);
        activeButton.setEnabled(true);

        loadBalanceMethod.setEnabled(clusterMode);

        passiveButton.setSelected(!clusterMode);
        passiveButton.setEnabled(true);
        activeMsg.setMessage(labelTable.get("activeTooltip"));
        activeMsg.setMessageIcon(null);

        super.showPanel();
    }

    public boolean saveData(boolean forward) {

        // Going back returns false before any validation and writes nothing to clusterObj.
        if (!forward)
            return false;

        // containValidValue returns null when the value is acceptable, else a text. MessageFormat
        // treats the quoted 'Cluster ID' as literal text, so a returned value X yields "Cluster ID
        // X".
        String validValue = clusterID.containValidValue();
        if (validValue != null) {
            Object[] args = new Object[] { validValue };
            String msg = MessageFormat.format(labelTable.get("invalidClusterIdMsg"), args);

            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // don't allow the user to proceed if Active/Active is selected and Link aggregation is enabled
        if (activeButton.isSelected()) {

            // Repeats the interface scan at save time, so Active/Active is refused whenever any
            // interface has a link-aggregation object, whatever state showPanel left the buttons
            // in.
            InterfaceObj[] interfaces = (InterfaceObj[]) myWizard.pm.getPropList("interface");
            boolean hasLinkAggregation = false;

            for (InterfaceObj iface : interfaces) {
                if (iface.getLAIfObj() != null) {
                    hasLinkAggregation = true;
                    break;
                }
            }

            if (hasLinkAggregation) {
                UtilDialog.error(getTopLevelAncestor(), labelTable.get("noActiveActiveWithLinkAggregationMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        // Reached only after every check has passed; mode is stored as true for Active/Active, and
        // the load-balance index follows LOAD_BALANCE_METHODS.
        myWizard.clusterObj.setClusterID(clusterID.getLegalValue());
        myWizard.clusterObj.setLoadBalanceMethod(loadBalanceMethod.getSelectedIndex());
        myWizard.clusterObj.setMode(activeButton.isSelected());

        // HHI is always turned off for the cluster
        myWizard.clusterObj.setHhiEnabled(false);
        return true;
    }
}
