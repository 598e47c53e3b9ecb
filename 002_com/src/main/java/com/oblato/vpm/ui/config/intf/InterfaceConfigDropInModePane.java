/*
 * Builds the tabbed editor for one physical interface in drop-in mode: a General tab with name,
 * description, type and a card area, plus Secondary, MAC access control and Advanced tabs held by
 * sub-panes. setValues clones the given InterfaceObj, scans the network pane's interface list to
 * record how the other interfaces are typed and enabled, and fills every control from the clone. A
 * new type chosen in the combo box is checked against that record before enableSettingsByType
 * switches the card and the tabs. Edits stay in the clone until ok has validated each tab in turn
 * and copies the clone into the original object. createContents must run before setValues, because
 * setValues writes into the components it builds.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Property pane whose ok method returns 0 once the edited interface has been written back, and 1
 * after an error dialog, in which case the caller's object is left as it was.
 */
public class InterfaceConfigDropInModePane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(InterfaceConfigDropInModePane.class);

    // localized string
    private static String generalTab;
    private static String macTab;
    private static String secondaryTab;
    private static String advancedTab;
    private static String interfaceNameAliasLbl;
    private static String interfaceDescriptionLbl;
    private static String interfaceTypeLbl;
    private static String useDHCPRelayForSecondaryNetworkLbl;
    private static String useDHCPServerForSecondaryNetworkLbl;
    private static String ipAddressLbl;
    private static String onlySpecifyOneExternalInterfaceMsg;
    private static String atLeastOneInterfaceMustBeEnabledMsg;
    private static String interface1MustAlwaysbeEnabledMsg;
    private static String interfaceTypeIsChangedMsg;
    private static String invalidDescrMsg;
    private static String invalidIntfMustBeDisabledMsg;

    /**
     * Tab titles are final copies of the localized strings, assigned in the static block only
     * after localization has run.
     */
    private static final String GENERAL_TAB;
    private static final String SECONDARY_TAB;
    private static final String MAC_TAB;
    private static final String ADVANCED_TAB;
    /**
     * These positions must match the order in which createContents adds the tabs: General 0,
     * Secondary 1, MAC 2, Advanced 3.
     */
    private static final int SECONDARY_TAB_INDEX = 1;
    private static final int ADVANCED_TAB_INDEX = 3;
    private static final int MAC_TAB_INDEX = 2;

    /**
     * Card names in primaryPanel: BLANK for external, disabled and any other type, TRUSTED for
     * trusted, optional and custom, HA for the HA type.
     */
    private static final String BLANK_CARD = "Blank";
    private static final String TRUSTED_CARD = "Trusted";
    private static final String HA_CARD = "HA";

    private IPropertyManager pm;
    private NetworkPropPane networkPane;
    /**
     * Full interface list from the network pane, including this interface itself.
     */
    private InterfaceObj[] allIfObjs;
    /**
     * The same list without the entry whose interface number equals ifNumber; it is passed to name
     * validation as the list of peer interfaces.
     */
    private InterfaceObj[] otherIfObjs;
    /**
     * The caller's object; it is written only by the final copy at the end of a successful ok.
     */
    private InterfaceObj originalObj;
    private InterfaceObj clonedObj;    // cloned initially from "obj"
    private boolean haEnabled = false;    // global ha setting
    /**
     * Last accepted combo selection. validTypeInDropInMode passes any type equal to it without
     * checks, and the item listener reselects it after a rejected choice.
     */
    private String currentType = ConfigConst.IF_PROP_DISABLED;
    // current interface type
    private int otherExternalCount = 0;
    // number of enabled external interfaces among the other physical interfaces
    private boolean otherAllDisabled = false;
    /**
     * Interface number that identifies this interface in allIfObjs and in the related host table.
     */
    private int ifNumber = -1;    // interface number
    /**
     * Name as loaded, not as edited; it is what the external type change check receives.
     */
    private String oldIfName = "";

    // GUI components
    private JScrollPane scrollPane;
    private JTabbedPane tabPane;
    /**
     * Card panel shown under the type combo on the General tab.
     */
    private JPanel primaryPanel;    // card panel
    private CardLayout primaryLayout;
    private NameField nameField;
    private SizedTextField description;
    private JComboBox typeField;
    /**
     * DHCP settings pane, which is itself added as the TRUSTED card.
     */
    private DHCPConfigPane configPane;
    private JPanel blankConfig;
    private JPanel haConfig;
    private JTextField haIPAddress;
    private InterfaceSecondaryPane secondaryConfig;
    private InterfaceMacPane macAclConfig;
    /**
     * Wraps advancedConfig at NORTH so it keeps its preferred height; ok also selects this panel
     * when the advanced values fail validation.
     */
    private final JPanel advancedPanel = new JPanel(new BorderLayout());
    private InterfaceAdvancedPane advancedConfig;

    /**
     * True while setValues fills the controls, so the item events raised by swapping the combo
     * model and selection do not run the type check.
     */
    private boolean initDataNow = false;

    static {
        // Defaults are set first, so every string has an English value that initLocalization
        // replaces only where a bundle entry exists.
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
        // tab titles are taken after the localized strings are loaded
        GENERAL_TAB = generalTab;
        SECONDARY_TAB = secondaryTab;
        MAC_TAB = macTab;
        ADVANCED_TAB = advancedTab;
    }

    /**
     * obj must not be null and obj.getPhysicalIfObj() must not be null
     */
    public InterfaceConfigDropInModePane(IPropertyManager pm, NetworkPropPane networkPane, InterfaceObj obj) {
        // ifNumber is read here as well as in setValues; both calls require a non-null physical
        // interface object.
        Assert.isTrue(obj != null);
        PhysicalIfObj physicalIfObj = obj.getPhysicalIfObj();
        Assert.isTrue(physicalIfObj != null);
        ifNumber = physicalIfObj.getIfNum();

        try {
            this.pm = pm;
            this.networkPane = networkPane;
            // pm is assigned before createContents because createTrustedConfigPane reads its mode
            // flag. The sub-panes are built while clonedObj is still null and receive the clone
            // later through populateValues.
            createContents();
            setValues(pm, networkPane, obj);
            // Scroll back to the top-left once the pane is laid out.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    scrollPane.getVerticalScrollBar().setValue(0);
                    scrollPane.getHorizontalScrollBar().setValue(0);
                }
            });
        } catch (Throwable t) {
            // Any failure while building or loading is printed and logged, not thrown to the
            // caller.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Only the four sub-panes switch to view-only; the name, description and type fields on the
     * General tab keep their current state.
     */
    public void setGUIEnabled(boolean enabled) {
        configPane.setViewOnly(!enabled);
        macAclConfig.setViewOnly(!enabled);
        secondaryConfig.setViewOnly(!enabled);
        advancedConfig.setViewOnly(!enabled);
    }

    /**
     * Acts only when the tab pane is wider than the parent, and then sets the parent size less 20
     * by 100 pixels, with floors of 400 and 580. A 900 by 700 parent gives 880 by 600; a 300 by
     * 400 parent gives 400 by 580.
     */
    public void handleResize(Component parent) {
        // adjust the preferred size of scrollPane when this dialog is resized
        if (this.tabPane.getSize().width > parent.getSize().width) {
            Dimension d = new Dimension(Math.max(parent.getWidth() - 20, 400),
                    Math.max(parent.getHeight() - 100, 580));
            scrollPane.setPreferredSize(d);
        }
    }

    public IPropertyManager getPropertyManager() {
        return pm;
    }

    // obj != null && obj.getPhysicalIfObj() != null
    public void setValues(IPropertyManager pm, NetworkPropPane networkPane,
                          InterfaceObj obj) {
        // Set before populateValues replaces the combo model and selection, which fires item
        // events the listener must ignore.
        initDataNow = true;
        Assert.isTrue(obj != null);
        PhysicalIfObj physicalIfObj = obj.getPhysicalIfObj();
        Assert.isTrue(physicalIfObj != null);
        ifNumber = physicalIfObj.getIfNum();
        oldIfName = obj.getName();

        // initialize instance variables
        this.pm = pm;
        this.networkPane = networkPane;
        this.originalObj = obj;
        // All edits go to this clone; originalObj is left alone until ok succeeds.
        clonedObj = (InterfaceObj) originalObj.clone();
        allIfObjs = this.networkPane.getCurrentInterfaceList();
        // HA is judged from the whole list, not from this interface alone.
        haEnabled = ConfigUtils.hasHAInterface(allIfObjs);

        // One slot fewer than the full list, on the rule that the list holds this interface number
        // exactly once. Example: others are an external disabled one and a disabled one, giving
        // count 0 and otherAllDisabled true; a single trusted peer gives false whatever its
        // enabled flag.
        otherIfObjs = new InterfaceObj[allIfObjs.length - 1];
        otherExternalCount = 0;
        otherAllDisabled = true;
        int k = 0;
        for (int i = 0; i < allIfObjs.length; i++) {
            PhysicalIfObj pif = allIfObjs[i].getPhysicalIfObj();
            if (pif.getIfNum() != ifNumber) {
                otherIfObjs[k] = allIfObjs[i];
                String type = pif.getIfProp();
                // Only an external interface that is also enabled counts toward the one-external
                // limit.
                if (type.equals(ConfigConst.IF_PROP_EXTERNAL)
                        && pif.getEnabled()) {
                    otherExternalCount++;
                    otherAllDisabled = false;
                } else if (otherAllDisabled &&
                        (type.equals(ConfigConst.IF_PROP_TRUSTED) ||
                                type.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                                type.equals(ConfigConst.IF_PROP_CUSTOM))) {
                    otherAllDisabled = false;
                }
                k++;
            }
        }

        populateValues();

        // Cleared before enableSettingsByType and the status event, both of which must see the
        // filled-in values.
        initDataNow = false;

        enableSettingsByType();

        fireContentStatus(getContentState());
    }

    /**
     * Reads the type from the combo box, not from currentType. For each type it shows one card and
     * enables the tabs that apply, and for external, trusted, optional and custom it also pushes
     * the system IP and mask and the current secondary networks into the advanced pane.
     */
    public void enableSettingsByType() {
        nameField.setEnabled(true);

        description.setEnabled(true);

        // The combo must have a selection here; populateValues always sets one before this runs.
        String type = typeField.getSelectedItem().toString();
        if (type.equals(ConfigConst.IF_PROP_EXTERNAL)) {
            primaryLayout.show(primaryPanel, BLANK_CARD);
            tabPane.setEnabledAt(SECONDARY_TAB_INDEX, true);
            // An external interface has no MAC access control tab.
            tabPane.setEnabledAt(MAC_TAB_INDEX, false);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, true);
            // apply system ip and netmask to advanced interface
            SystemParamsObj systParam = networkPane.getCloneSystParamObj();
            // The network settings are pushed only when the network pane holds a system parameters
            // clone.
            if (systParam != null) {
                advancedConfig.updateNetwork(false, networkPane.getSystemIP(),
                        networkPane.getSystemMask(), false, true);
            }
            advancedConfig.updateSecondaryNetworks(
                    secondaryConfig.getValues());
            advancedConfig.updateVlanMembers(null);
        } else if (type.equals(ConfigConst.IF_PROP_TRUSTED) ||
                type.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                type.equals(ConfigConst.IF_PROP_CUSTOM)) {
            primaryLayout.show(primaryPanel, TRUSTED_CARD);
            tabPane.setEnabledAt(SECONDARY_TAB_INDEX, true);
            // setDHCPConfigStatus below reads this enabled state, so it must be set first.
            secondaryConfig.setEnabled(true);
            tabPane.setEnabledAt(MAC_TAB_INDEX, true);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, true);

            // set the initial dhcpserverObj
            if (clonedObj != null) {
                DHCPserverObj dhcpserverObj = clonedObj.getPhysicalIfObj().getDHCPserverObj();
                configPane.setDHCPConfig(dhcpserverObj, clonedObj.getSecPhysicalIPs(), haEnabled, 0);
            }

            setDHCPConfigStatus();
            // apply system ip and netmask to advanced interface
            SystemParamsObj systParam = networkPane.getCloneSystParamObj();
            if (systParam != null) {
                advancedConfig.updateNetwork(false, networkPane.getSystemIP(),
                        networkPane.getSystemMask(), false, true);
            }
            advancedConfig.updateSecondaryNetworks(
                    secondaryConfig.getValues());
            advancedConfig.updateVlanMembers(null);
        } else if (type.equals(ConfigConst.IF_PROP_HA)) {
            // An HA interface only shows its read-only address; every other tab is off.
            primaryLayout.show(primaryPanel, HA_CARD);
            tabPane.setEnabledAt(SECONDARY_TAB_INDEX, false);
            tabPane.setEnabledAt(MAC_TAB_INDEX, false);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, false);
        } else {
            // Disabled or any other type: besides the tabs, the name and description fields are
            // turned off too.
            primaryLayout.show(primaryPanel, BLANK_CARD);
            tabPane.setEnabledAt(SECONDARY_TAB_INDEX, false);
            tabPane.setEnabledAt(MAC_TAB_INDEX, false);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, false);

            nameField.setEnabled(false);

            description.setEnabled(false);
        }

        // Card and tab changes alter the layout, so the panel is laid out and drawn again.
        revalidate();
        repaint();
    }

    public Component getFirstFocusComponent() {
        return nameField;
    }

    /**
     * Returns the caller's object, which carries the edits only after ok has returned 0.
     */
    public Object getUserObject() {
        return originalObj;
    }

    /**
     * Checks run in a fixed order; the first failure shows an error, moves focus where it can and
     * returns 1. Several steps write into the clone before a later check fails, but the clone is
     * copied into originalObj only after every check has passed.
     */
    public int ok() {
        String type = typeField.getSelectedItem().toString();
        PhysicalIfObj physicalIfObj = clonedObj.getPhysicalIfObj();

        // The trimmed description is used only for the character check; the untrimmed text is what
        // gets stored. The helper's message fills the {0} slot of invalidDescrMsg.
        String fieldName = description.getText().trim();
        String invalidFieldError =
                ConfigUtils.invalidCharsInField(fieldName);
        if (invalidFieldError != null) {
            Object[] args = {invalidFieldError};
            invalidFieldError = MessageFormat.format(invalidDescrMsg, args);
            UtilDialog.error(this.getTopLevelAncestor(),
                    invalidFieldError,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            description.requestFocusInWindow();
            description.selectAll();
            return 1;
        }

        // Applies the same drop-in rules as the combo listener.
        String error = validTypeInDropInMode(type);
        if (error != null) {
            UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
            typeField.requestFocusInWindow();
            return 1;
        }

        // warn user if the related host ip interface mapping table is effected by this change
        error = validateTypeAgainstRelatedHost(type);
        // A related host mapping on this interface only yields a warning; saving goes on.
        if (error != null)
            UtilDialog.warn(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);

        // The type is written to the clone before the module check, so a refused save still leaves
        // the new type in the clone.
        physicalIfObj.setIfProp(type);

        // some platforms may not have the corresponding physical interface,
        // depending on the module being installed. Such an interface can be
        // disabled, but it can not be enabled, otherwise the configuration
        // would have a physical interface which is not installed.
        if (!physicalIfObj.getIfDevName().equals("eth0") &&
                !physicalIfObj.getIfDevName().equals("eth1") &&
                physicalIfObj.isSwapIf() && !physicalIfObj.hasHardwarePort() &&
                !type.equals(ConfigConst.IF_PROP_DISABLED)) {
            // The rule applies only to swap interfaces other than eth0 and eth1 that report no
            // hardware port; choosing Disabled always passes.
            UtilDialog.error(this.getTopLevelAncestor(),
                    invalidIntfMustBeDisabledMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return 1;
        }

        // For a disabled interface the name and description are neither validated nor stored.
        if (type.equals(ConfigConst.IF_PROP_DISABLED)) {
            physicalIfObj.setEnabled(false);
        }
        else {
            physicalIfObj.setEnabled(true);
            String ifName = nameField.getText();
            // The name is checked against the interface, bovpn-tunnel and group-muvpn-info lists
            // from the property manager and against the other interfaces of this pane.
            InterfaceObj[] ifObjs = (InterfaceObj[]) pm.getPropList("interface");
            BovpnTunnelObj[] tnlObjs =
                    (BovpnTunnelObj[]) pm.getPropList("bovpn-tunnel");
            GroupMuvpnInfoObj[] muvpnObjs =
                    (GroupMuvpnInfoObj[]) pm.getPropList("group-muvpn-info");
            error = ConfigUtils.validateInterfaceName(pm,
                    ifName, null, null, null, otherIfObjs,
                    ifObjs, tnlObjs, muvpnObjs);
            if (error != null) {
                UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                nameField.requestFocusInWindow();
                return 1;
            }
            // Name and description are stored only after the name passed validation.
            clonedObj.setName(ifName);
            clonedObj.setDescr(description.getText());
        }

        // an HA interface needs no sync with the other tabs and no validity check
        if (!type.equals(ConfigConst.IF_PROP_HA)) {
            // if the slash ip is empty, sync the value of network pane.
            String strIPMask = IpHelper.toSlashIP(physicalIfObj.getIP(),
                    physicalIfObj.getNetmask());
            if (strIPMask.equals("")) {
                physicalIfObj.setIP(networkPane.getSystemIP());
                physicalIfObj.setNetmask(networkPane.getSystemMask());
            }

            // Writes the secondary tab into the clone; an error message stops the save.
            error = secondaryConfig.syncValues(clonedObj);
            if (error != null) {
                UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }

            error = advancedConfig.hasValidValues(false);
            if (error != null) {
                UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                // The Advanced tab is brought to the front so the field behind the error is in
                // view.
                tabPane.setSelectedComponent(advancedPanel);
                return 1;
            }
            // Advanced values are synced only after they passed validation.
            advancedConfig.syncValues(physicalIfObj);

            // External interfaces skip the DHCP and MAC steps, matching the tabs
            // enableSettingsByType leaves enabled for them.
            if (type.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                    type.equals(ConfigConst.IF_PROP_TRUSTED) ||
                    type.equals(ConfigConst.IF_PROP_CUSTOM)) {
                error = configPane.validateValues(true);
                if (error != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }
                // The DHCP server object is taken from the pane only after its values validated.
                physicalIfObj.setDHCPserverObj(configPane.getDHCPserverObj());

                error = macAclConfig.hasValidValues();
                if (error != null) {
                    UtilDialog.error(this.getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }
                macAclConfig.syncValues(clonedObj);
            }
        }

        // The only place where originalObj changes.
        clonedObj.copyContentTo(originalObj);

        return 0;
    }

    /**
     * Builds the four tabs in the order the tab index constants assume and wraps them in a scroll
     * pane that fills this panel. It runs before setValues, so clonedObj is null and haEnabled is
     * still false while the sub-panes are created.
     */
    private void createContents() {
        Border border1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);

        JPanel generalPanel = createGeneralPanel();
        generalPanel.setBorder(border1);
        secondaryConfig = new InterfaceSecondaryPane(
                clonedObj, null, true, pm);
        // Each change on the Secondary tab re-evaluates DHCP availability, passes the current
        // secondary networks to the DHCP and advanced panes and fires the content status again.
        secondaryConfig.addContentStatusListener(
                new ContentStatusListener() {
                    public void notifyContentStatus(boolean isValidState) {
                        setDHCPConfigStatus();
                        configPane.updateSecondaryNetworks(
                                secondaryConfig.getValues());
                        advancedConfig.updateSecondaryNetworks(
                                secondaryConfig.getValues());
                        fireContentStatus(getContentState());
                    }
                });
        secondaryConfig.setBorder(border1);

        macAclConfig = new InterfaceMacPane(clonedObj);
        macAclConfig.setBorder(border1);

        advancedConfig = new InterfaceAdvancedPane(pm, clonedObj);

        advancedPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        advancedPanel.add(advancedConfig, BorderLayout.NORTH);

        // Tab insertion order fixes the SECONDARY, MAC and ADVANCED index constants.
        tabPane = new JTabbedPane();
        tabPane.add(GENERAL_TAB, generalPanel);
        tabPane.add(SECONDARY_TAB, secondaryConfig);
        tabPane.add(MAC_TAB, macAclConfig);
        tabPane.add(ADVANCED_TAB, advancedPanel);

        scrollPane = new JScrollPane(tabPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        setLayout(new BorderLayout());
        this.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Creates the name, description and type rows and the card panel beneath them; it also assigns
     * nameField, description, typeField, haIPAddress, configPane and primaryPanel, which the rest
     * of the class uses.
     */
    private JPanel createGeneralPanel() {
        // create components
        JPanel generalPanel = new JPanel();

        JLabel nameLbl = new JLabel(interfaceNameAliasLbl);
        nameField = new NameField(30);
        // Typing in the name re-fires the content status; changedUpdate reports only attribute
        // changes, which do not alter the text.
        nameField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });

        JLabel descLbl = new JLabel(interfaceDescriptionLbl);
        description = new SizedTextField(127);

        JLabel typeLbl = new JLabel(interfaceTypeLbl);
        // This first list is replaced by populateValues with the model that fits the interface.
        typeField = new JComboBox(ConfigConst.IF_PROP_NO_HA_LIST);
        typeField.setEditable(false);
        typeField.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Ignores events during setValues and the DESELECTED event of the old item. A
                // rejected type is undone by reselecting currentType; that reselection fires
                // again, passes because it equals currentType and reapplies the settings for it.
                if (!initDataNow && e.getStateChange() == ItemEvent.SELECTED) {
                    String type = typeField.getSelectedItem().toString();
                    String error = validTypeInDropInMode(type);
                    if (error != null) {
                        UtilDialog.error(InterfaceConfigDropInModePane.this.getTopLevelAncestor(),
                                error, ConfigConst.GENERIC_DIALOG_TITLE);
                        typeField.setSelectedItem(currentType);
                    } else {
                        currentType = type;
                        enableSettingsByType();
                        fireContentStatus(getContentState());
                    }
                }
            }
        });

        // The blank card holds a 100-pixel strut so the area keeps some height when no settings
        // are shown.
        blankConfig = new JPanel(new BorderLayout());
        blankConfig.add(Box.createVerticalStrut(100),
                BorderLayout.CENTER);

        haConfig = createHAConfigPane();
        JPanel trustedConfig = createTrustedConfigPane();

        // panel with card
        primaryPanel = new JPanel();
        primaryLayout = new CardLayout();
        primaryPanel.setLayout(primaryLayout);
        primaryPanel.add(BLANK_CARD, blankConfig);
        primaryPanel.add(TRUSTED_CARD, trustedConfig);
        primaryPanel.add(HA_CARD, haConfig);

        // organize components
        GridBagLayout gridBag = new GridBagLayout();
        generalPanel.setLayout(gridBag);

        // Each row is a label with weightx 0 ending at RELATIVE and a field with weightx 1 taking
        // the rest of the row; only the card panel gets weighty 1 and takes the spare height.
        GridBagConstraints gridConstraints = new GridBagConstraints();
        gridConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridConstraints.fill = GridBagConstraints.BOTH;
        gridConstraints.insets = new Insets(0, 5, 5, 0);
        gridConstraints.ipadx = 0;
        gridConstraints.ipady = 0;
        gridConstraints.weightx = 0.0;
        gridConstraints.weighty = 0.0;

        gridConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBag.setConstraints(nameLbl, gridConstraints);
        generalPanel.add(nameLbl);
        gridConstraints.weightx = 1.0;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.setConstraints(nameField, gridConstraints);
        generalPanel.add(nameField);

        gridConstraints.weightx = 0.0;
        gridConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBag.setConstraints(descLbl, gridConstraints);
        generalPanel.add(descLbl);
        gridConstraints.weightx = 1.0;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.setConstraints(description, gridConstraints);
        generalPanel.add(description);

        gridConstraints.weightx = 0.0;
        gridConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBag.setConstraints(typeLbl, gridConstraints);
        generalPanel.add(typeLbl);
        gridConstraints.weightx = 1.0;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.setConstraints(typeField, gridConstraints);
        generalPanel.add(typeField);
        gridConstraints.weightx = 1.0;
        gridConstraints.weighty = 1.0;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.setConstraints(primaryPanel, gridConstraints);
        generalPanel.add(primaryPanel);

        return generalPanel;
    }

    /**
     * Creates the DHCP pane used as the TRUSTED card. pm must be a VPMPropertyManager, else the
     * cast throws. When called from the constructor haEnabled is still false; setDHCPConfig later
     * passes the value computed in setValues.
     */
    private JPanel createTrustedConfigPane() {
        configPane = new DHCPConfigPane(null,
                null, false, haEnabled, true,
                2,
                !((VPMPropertyManager) pm).is114Mode().booleanValue(), pm);
        // The relay and server toggles are labelled as applying to the secondary network.
        configPane.setEnableRelayButtonLabel(useDHCPRelayForSecondaryNetworkLbl, "");
        configPane.setEnableServerButtonLabel(useDHCPServerForSecondaryNetworkLbl, "");

        return configPane;
    }

    /**
     * DHCP server and relay controls are usable only while the secondary pane is enabled and holds
     * at least one secondary network; otherwise both are turned off.
     */
    private void setDHCPConfigStatus() {
        if (secondaryConfig.isEnabled() && secondaryConfig.hasSecondaryNetworks()) {
            configPane.enableDHCPServerConfig(true);
            configPane.enableDHCPRelayConfig(true);
        } else {
            configPane.enableDHCPServerConfig(false);
            configPane.enableDHCPRelayConfig(false);
        }
    }

    /**
     * Builds the HA card: a label and a text field that can be neither edited nor focused, filled
     * by populateValues with the address in slash form.
     */
    private JPanel createHAConfigPane() {
        JLabel ipAddressLbl = new JLabel(InterfaceConfigDropInModePane.ipAddressLbl);
        haIPAddress = new JTextField();
        haIPAddress.setEditable(false);
        haIPAddress.setEnabled(false);

        JPanel ipAddressPanel = new JPanel(new BorderLayout(60, 5));
        ipAddressPanel.add(ipAddressLbl, BorderLayout.WEST);
        ipAddressPanel.add(haIPAddress, BorderLayout.CENTER);

        JPanel pane = new JPanel(new BorderLayout());
        pane.add(ipAddressPanel, BorderLayout.NORTH);

        return pane;
    }

    /**
     * Fills every control from clonedObj; its only caller is setValues, while initDataNow is true.
     */
    private void populateValues() {
        nameField.setText(clonedObj.getName());
        description.setText(clonedObj.getDescr());
        PhysicalIfObj physicalIfObj = clonedObj.getPhysicalIfObj();
        // Trusted is used when the clone has no physical interface object.
        String type = ConfigConst.IF_PROP_TRUSTED;    // default type
        if (physicalIfObj != null)
            type = physicalIfObj.getIfProp();

        // A one-item model locks an HA interface to the HA type.
        if (type.equals(ConfigConst.IF_PROP_HA)) {
            String[] list = new String[1];
            list[0] = ConfigConst.IF_PROP_HA;
            typeField.setModel(new DefaultComboBoxModel<>(list));
            haIPAddress.setText(IpHelper.toSlashIP(physicalIfObj.getIP(),
                    physicalIfObj.getNetmask()));
        } else {
            // The list of selectable types depends on the version check against the property
            // manager.
            if (ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm)) {
                typeField.setModel(new DefaultComboBoxModel(
                        ConfigConst.IF_PROP_DROP_IN_LIST_11_9_PLUS));
            } else {
                typeField.setModel(new DefaultComboBoxModel(
                        ConfigConst.IF_PROP_DROP_IN_LIST));
            }
        }
        // A disabled interface is shown as Disabled whatever type it has stored.
        if (physicalIfObj != null && physicalIfObj.getEnabled())
            typeField.setSelectedItem(type);
        else
            typeField.setSelectedItem(ConfigConst.IF_PROP_DISABLED);

        // set trusted config and secondary config data
        SystemParamsObj syst = networkPane.getCloneSystParamObj();
        // A copy of the system parameters gets the network pane's system IP and mask as its
        // TransModeSystIP and TransModeSystMask before it goes to the secondary pane, so the
        // pane's own copy is not modified.
        if (syst != null) {
            syst = (SystemParamsObj) syst.clone();
            syst.setTransModeSystIP(networkPane.getSystemIP());
            syst.setTransModeSystMask(networkPane.getSystemMask());
        }
        configPane.setRemoteDHCPLabel(true);
        secondaryConfig.setValues(clonedObj, syst, null, null, null,
                null, null, null, true);

        macAclConfig.setValues(clonedObj);
        advancedConfig.setValues(pm, clonedObj);
        // currentType comes from the combo after the model swap, so a disabled interface stored as
        // trusted starts with Disabled.
        Object typeObj = typeField.getSelectedItem();
        if (typeObj != null)
            currentType = typeObj.toString(); // currentType is set here

        // DHCP settings are loaded only for the types that show the TRUSTED card.
        if (physicalIfObj != null &&
                (currentType.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                        currentType.equals(ConfigConst.IF_PROP_TRUSTED) ||
                        currentType.equals(ConfigConst.IF_PROP_CUSTOM))) {
            DHCPserverObj dhcpserverObj = physicalIfObj.getDHCPserverObj();
            configPane.setDHCPConfig(dhcpserverObj, clonedObj.getSecPhysicalIPs(), haEnabled, 0);
        }
    }

    /**
     * Returns an error message or null. Example: choosing External while another enabled external
     * interface exists returns the one-external message; choosing Disabled while otherAllDisabled
     * is true returns the at-least-one message; any other change is left to the external type
     * change check.
     */
    private String validTypeInDropInMode(String type) {
        if (type.equals(currentType))
            return null;

        if (type.equals(ConfigConst.IF_PROP_EXTERNAL)) {
            if (otherExternalCount > 0)
                return onlySpecifyOneExternalInterfaceMsg;
        } else if (type.equals(ConfigConst.IF_PROP_DISABLED)) {
            if (otherAllDisabled)
                return atLeastOneInterfaceMustBeEnabledMsg;
        }

        // The check gets the name as loaded, not the name being typed.
        return ConfigUtils.canChangeExternalIfType(pm, oldIfName);
    }

    /**
     * Compares the chosen type with the original object's type, so an unchanged type or missing
     * system parameters give null; otherwise the first related host on ifNumber yields the warning
     * text.
     */
    private String validateTypeAgainstRelatedHost(String type) {
        // if no change, return
        if (type.equals(originalObj.getPhysicalIntfType()))
            return null;

        SystemParamsObj systParam = networkPane.getCloneSystParamObj();
        if (systParam == null)
            return null;
        RelatedHostObj[] relatedHosts = systParam.getRelatedHosts();

        // look if this interface is mapped to a related host, if so then return message
        for (int i = 0; i < relatedHosts.length; i++)
            if (relatedHosts[i].getIfNo() == ifNumber)
                return interfaceTypeIsChangedMsg;

        return null;
    }

    /**
     * English texts used whenever the resource bundle has no entry for a key.
     */
    private static void resourceDefaults() {
        generalTab = "General";
        secondaryTab = "Secondary";
        macTab = "MAC Access Control";
        advancedTab = "Advanced";
        interfaceNameAliasLbl = "Interface Name (Alias):";
        interfaceDescriptionLbl = "Interface Description:";
        interfaceTypeLbl = "Interface Type:";
        useDHCPRelayForSecondaryNetworkLbl = "Use DHCP Relay for Secondary Network";
        useDHCPServerForSecondaryNetworkLbl = "Use DHCP Server for Secondary Network";
        ipAddressLbl = "IP Address:";
        onlySpecifyOneExternalInterfaceMsg = "In Drop-in mode, you can only specify one External interface.";
        atLeastOneInterfaceMustBeEnabledMsg = "In Drop-in mode, at least one interface must be enabled.";
        interface1MustAlwaysbeEnabledMsg = "In Drop-in mode, interface 1 must always be enabled.";
        interfaceTypeIsChangedMsg = "The interface type is changed. You may need to update the mapping in the related host table.";
        invalidDescrMsg =
                "Description contains one or more invalid characters.\n{0}";
        invalidIntfMustBeDisabledMsg =
                "The interface module for this interface is not installed. You must disable the interface before you save the configuration.";
    }

    /**
     * A null lookup keeps the default. If a lookup throws, the strings read before it keep their
     * localized values and the rest keep their defaults.
     */
    private static void initLocalization() {
        try {
            String tmp = null;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.generalTab");
            if (tmp != null) generalTab = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.secondaryTab");
            if (tmp != null) secondaryTab = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.macTab");
            if (tmp != null) macTab = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.advancedTab");
            if (tmp != null) advancedTab = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceNameAliasLbl");
            if (tmp != null) interfaceNameAliasLbl = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceDescriptionLbl");
            if (tmp != null) interfaceDescriptionLbl = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceTypeLbl");
            if (tmp != null) interfaceTypeLbl = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigDropInModePane.ui.useDHCPRelayForSecondaryNetworkLbl");
            if (tmp != null) useDHCPRelayForSecondaryNetworkLbl = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigDropInModePane.ui.useDHCPServerForSecondaryNetworkLbl");
            if (tmp != null) useDHCPServerForSecondaryNetworkLbl = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipAddressLbl");
            if (tmp != null) InterfaceConfigDropInModePane.ipAddressLbl = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigDropInModePane.msg.onlySpecifyOneExternalInterfaceMsg");
            if (tmp != null) onlySpecifyOneExternalInterfaceMsg = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigDropInModePane.msg.atLeastOneInterfaceMustBeEnabledMsg");
            if (tmp != null) atLeastOneInterfaceMustBeEnabledMsg = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigDropInModePane.msg.interface1MustAlwaysbeEnabledMsg");
            if (tmp != null) interface1MustAlwaysbeEnabledMsg = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigDropInModePane.msg.interfaceTypeIsChangedMsg");
            if (tmp != null) interfaceTypeIsChangedMsg = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.invalidDescrMsg");
            if (tmp != null) invalidDescrMsg = tmp;
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.invalidIntfMustBeDisabledMsg");
            if (tmp != null) invalidIntfMustBeDisabledMsg = tmp;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
