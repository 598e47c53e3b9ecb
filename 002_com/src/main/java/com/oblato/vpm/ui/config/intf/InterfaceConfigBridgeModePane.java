/*
 * Swing property pane for editing one network interface while the device runs in bridge mode. The
 * constructor builds the tab UI first and then calls setValues. setValues clones the given
 * interface, scans the other interfaces to record how many are enabled External and whether all of
 * them are inactive, and loads the clone into the fields with the type listener muted. Each change
 * in the type combo is checked against those bridge rules, then enableSettingsByType reshapes the
 * visible card and which tabs are enabled. ok validates each tab in turn, writes the edits into
 * the clone, and copies the clone onto the original only when every check passes.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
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

public class InterfaceConfigBridgeModePane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(InterfaceConfigBridgeModePane.class);

    /**
     * Localized UI strings: resourceDefaults fills English defaults and initLocalization replaces
     * each one that has a resource entry.
     */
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
    private static String invalidIntfMustBeDisabledMstg;

    private IPropertyManager pm;
    private NetworkPropPane networkPane;
    private InterfaceObj[] allIfObjs;
    private InterfaceObj[] otherIfObjs; // exclude the current interface
    /**
     * The caller's interface. Only ok() writes to it, by copying clonedObj onto it after every
     * check passes, so a failed edit leaves it untouched.
     */
    private InterfaceObj originalObj;
    /**
     * Working copy that the sub-panes are loaded from and that ok() edits step by step.
     */
    private InterfaceObj clonedObj;
    /**
     * True when the current interface list holds an HA interface, as reported by
     * ConfigUtils.hasHAInterface.
     */
    private boolean haEnabled = false;
    /**
     * Last accepted type selection. validTypeInBridgeMode treats an unchanged type as valid, and
     * the type listener reverts to this value when a new choice is rejected.
     */
    private String currentType = ConfigConst.IF_PROP_DISABLED;
    /**
     * Number of other interfaces that are both External and enabled; any value above zero blocks
     * choosing External here.
     */
    private int  otherExternalCount = 0;
    /**
     * True when no other interface is an enabled External or of the trusted, optional or custom
     * type; blocks choosing Disabled for this interface.
     */
    private boolean otherAllDisabled = false;
    /**
     * Physical interface number of the edited interface, used to tell it apart from the others and
     * to match related-host entries.
     */
    private int ifNumber = -1;
    /**
     * Name as loaded by setValues, passed to ConfigUtils.canChangeExternalIfType so the check uses
     * the stored name rather than the edited one.
     */
    private String oldIfName = "";

    private JScrollPane scrollPane;
    private JTabbedPane tabPane;

    // general tab
    private JPanel    primaryPanel;
    /**
     * Switches between the blank and HA cards shown below the type combo.
     */
    private CardLayout primaryLayout;
    private NameField  nameField;
    private SizedTextField description;
    private JComboBox typeField;

    //DHCP pane
    private DHCPConfigPane configPane;
    private JPanel     blankConfig;
    private JPanel     haConfig;
    private JTextField haIPAddress;

    //secondary  pane
    private InterfaceSecondaryPane secondaryConfig;

    //mac acl pane
    private InterfaceMacPane macAclConfig;

    //advanced pane
    private final JPanel advancedPanel = new JPanel(new BorderLayout());
    /**
     * Placed inside advancedPanel, so ok() can select that tab when advanced validation fails.
     */
    private InterfaceAdvancedPane advancedConfig;

    //internal variables
    private static final String GENERAL_TAB;
    /**
     * These and GENERAL_TAB are copied from the localized titles at the end of the static block,
     * outside its try, so they are assigned even if setup throws.
     */
    private static final String MAC_TAB;
    private static final String SECONDARY_TAB;
    private static final String ADVANCED_TAB;
    /**
     * Tab positions must match the add order in createContents: General 0, MAC 1, Advanced 2.
     */
    private static final int ADVANCED_TAB_INDEX = 2;
    private static final int MAC_TAB_INDEX = 1;

    private static final String BLANK_CARD   = "Blank";
    private static final String TRUSTED_CARD = "Trusted";
    private static final String HA_CARD      = "HA";

    /**
     * Set while setValues loads the fields, so the type combo's item listener ignores the
     * selections made by code.
     */
    private boolean initDataNow = false;

    static {
        // Defaults are set before localization, so any key missing from the resources keeps its
        // English text.
        try {
            resourceDefaults();
            initLocalization();
        } catch(Throwable t) {
            logger.error(t.getMessage(), t);
        }

        GENERAL_TAB   = generalTab;
        MAC_TAB       = macTab;
        SECONDARY_TAB = secondaryTab;
        ADVANCED_TAB  = advancedTab;
    }

    public InterfaceConfigBridgeModePane(IPropertyManager pm, NetworkPropPane networkPane, InterfaceObj obj) {
        // Precondition: obj and its physical wireless interface object must be non-null.
        Assert.isTrue(obj != null);

        IPhysicalWirelessInterface physicalWirelessInterfaceObj = obj.getPhysicalWirelessInterfaceObj();
        Assert.isTrue(physicalWirelessInterfaceObj != null);
        ifNumber = physicalWirelessInterfaceObj.getIfNum();

        try{
            this.pm = pm;
            this.networkPane = networkPane;
            // Components must exist before setValues fills them and runs enableSettingsByType.
            createContents();
            setValues(pm, networkPane, obj);

            // Queued on the event thread so the reset runs after the pane is laid out, leaving the
            // view at the top-left.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    scrollPane.getVerticalScrollBar().setValue(0);
                    scrollPane.getHorizontalScrollBar().setValue(0);
                }
            });
        } catch(Throwable t){
            // Construction failures are printed and logged, not rethrown, so the caller can
            // receive a partly built pane.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Toggles view-only on the DHCP, MAC and advanced sub-panes; the name, description and type
     * fields are not changed here.
     */
    public void setGUIEnabled(boolean enabled) {
        configPane.setViewOnly(!enabled);
        macAclConfig.setViewOnly(!enabled);
        advancedConfig.setViewOnly(!enabled);
    }

    public void handleResize(Component component) {
        // Acts only when the tab pane is wider than the given component. The preferred size then
        // follows the component minus margins, with floors of 400 by 580; for example, a 900 by
        // 500 component gives 880 by 580.
        if (tabPane.getSize().width > component.getSize().width) {
            Dimension dimension = new Dimension(Math.max(component.getWidth() - 20, 400), Math.max(component.getHeight() - 100, 580));
            scrollPane.setPreferredSize(dimension);
        }
    }

    public IPropertyManager getPropertyManager(){
        return pm;
    }

    /**
     * Reloads the pane for obj. It takes a clone to edit, scans the other interfaces to fill the
     * bridge-rule counters, fills the fields, then updates the layout by type and reports content
     * state.
     */
    public void setValues(IPropertyManager pm, NetworkPropPane networkPane, InterfaceObj obj){
        initDataNow = true;

        Assert.isTrue(obj != null);
        PhysicalIfObj physicalIfObj = obj.getPhysicalIfObj();
        Assert.isTrue(physicalIfObj != null);
        // Replaces the number taken in the constructor with the one from the physical interface
        // object.
        ifNumber = physicalIfObj.getIfNum();
        oldIfName = obj.getName();

        this.pm = pm;
        this.networkPane = networkPane;
        originalObj = obj;
        // Edits go to the clone; originalObj changes only in ok().
        clonedObj = (InterfaceObj)originalObj.clone();
        allIfObjs = this.networkPane.getCurrentInterfaceList();
        haEnabled = ConfigUtils.hasHAInterface(allIfObjs);
        // Sized on the precondition that exactly one entry in the list carries this interface
        // number. Entries without a physical object are skipped and leave trailing slots null.
        otherIfObjs = new InterfaceObj[allIfObjs.length - 1];

        int               index  = 0;
        otherExternalCount = 0;
        // Starts true and is cleared by the first other interface that counts as active.
        otherAllDisabled = true;
        for(int i = 0; i < allIfObjs.length; i++){
            PhysicalIfObj otherPhyIfObj = allIfObjs[i].getPhysicalIfObj();
            if(otherPhyIfObj != null && otherPhyIfObj.getIfNum() != ifNumber) {
                otherIfObjs[index] = allIfObjs[i];
                String otherType = otherPhyIfObj.getIfProp();
                // Example: one other interface Trusted and one External but disabled give a count
                // of 0 and otherAllDisabled false; an enabled External instead raises the count to
                // 1.
                if(otherType.equals(ConfigConst.IF_PROP_EXTERNAL) && otherPhyIfObj.getEnabled()) {
                    otherExternalCount += 1;
                    otherAllDisabled = false;
                } else if(otherAllDisabled) {
                    if(otherType.equals(ConfigConst.IF_PROP_TRUSTED) || otherType.equals(ConfigConst.IF_PROP_OPTIONAL) || otherType.equals(ConfigConst.IF_PROP_CUSTOM)) {
                        otherAllDisabled = false;
                    }
                }
                index++;
            }
        }

        // now repopulate fields
        populateValues();
        // populateValues ran with initDataNow true, so its model and selection changes fired no
        // validation; clearing the flag re-arms the type listener.
        initDataNow = false;
        // Runs after the flag is cleared, using the type that populateValues just selected.
        enableSettingsByType();
        fireContentStatus(getContentState());
    }

    /**
     * Shows the card and enables tabs and fields for the selected type. The four routed types show
     * the blank card with Advanced enabled; HA shows the HA card; any other type, such as
     * Disabled, also locks the name and description.
     */
    public void enableSettingsByType() {
        nameField.setEnabled(true);
        description.setEnabled(true);

        String type = typeField.getSelectedItem().toString();
        if (type.equals(ConfigConst.IF_PROP_EXTERNAL) || type.equals(ConfigConst.IF_PROP_TRUSTED) || type.equals(ConfigConst.IF_PROP_OPTIONAL) || type.equals(ConfigConst.IF_PROP_CUSTOM)) {
            primaryLayout.show(primaryPanel, BLANK_CARD);
            // The MAC tab is changed only in this branch: enabled for every routed type except
            // External. In the HA and other branches it keeps its previous state.
            tabPane.setEnabledAt(MAC_TAB_INDEX, !type.equals(ConfigConst.IF_PROP_EXTERNAL));
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, true);

            // The system IP and mask are pushed only when the network pane holds cloned system
            // parameters. Secondary networks and VLAN members are cleared by passing null.
            if( networkPane.getCloneSystParamObj() != null ) {
                advancedConfig.updateNetwork(false, networkPane.getSystemIP(), networkPane.getSystemMask(), false);
            }
            advancedConfig.updateSecondaryNetworks(null);
            advancedConfig.updateVlanMembers(null);
        } else if (type.equals(ConfigConst.IF_PROP_HA)) {
            primaryLayout.show(primaryPanel, HA_CARD);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, false);
        } else {
            primaryLayout.show(primaryPanel, BLANK_CARD);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, false);
            nameField.setEnabled(false);
            description.setEnabled(false);
        }
        this.revalidate();
        this.repaint();
    }

    public Component getFirstFocusComponent(){
        return nameField;
    }

    public Object getUserObject(){
        return originalObj;
    }

    /**
     * Returns 0 when every check passes and the edits are committed to originalObj. Otherwise it
     * shows an error and returns 1 so the dialog stays open. Checks run in tab order and stop at
     * the first failure.
     */
    public int ok(){
        // General tab
        String type = typeField.getSelectedItem().toString();
        PhysicalIfObj physicalIfObj = clonedObj.getPhysicalIfObj();

        // The trimmed text is checked, but the untrimmed text is stored later.
        String invalidDesc = ConfigUtils.invalidCharsInField(description.getText().trim());
        if( invalidDesc != null ) {
            String errMsg = MessageFormat.format( invalidDescrMsg, new Object[] { invalidDesc } );
            UtilDialog.error( this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
            description.requestFocusInWindow();
            description.selectAll();
            return 1;
        }

        // Passes at once when the type equals currentType, which the listener updates on each
        // accepted change.
        String errorMsg = validTypeInBridgeMode(type);
        if(errorMsg != null) {
            UtilDialog.error(this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            typeField.requestFocusInWindow();
            return 1;
        }

        // Only a warning: the save continues even when a related host is mapped to this interface.
        errorMsg = validateTypeAgainstRelatedHost(type);
        if(errorMsg != null) {
            UtilDialog.warn(this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        }

        // Written to the clone before the remaining checks. A later failure leaves originalObj
        // unchanged, because the copy happens only at the end.
        physicalIfObj.setIfProp(type);
        // A swap interface other than eth0 or eth1 that has no hardware port may be saved only as
        // Disabled.
        if( !(physicalIfObj.getIfDevName().equals("eth0")) &&
            !(physicalIfObj.getIfDevName().equals("eth1")) &&
            (physicalIfObj.isSwapIf()) &&
            !(physicalIfObj.hasHardwarePort())
          ) {
            if(!type.equals(ConfigConst.IF_PROP_DISABLED)) {
                UtilDialog.error(this.getTopLevelAncestor(), invalidIntfMustBeDisabledMstg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }
        }

        // Disabled skips the name, description and MAC checks and keeps their previous values in
        // the clone.
        if(type.equals(ConfigConst.IF_PROP_DISABLED)) {
            physicalIfObj.setEnabled(false);
        } else {
            physicalIfObj.setEnabled(true);
            String name = nameField.getText();
            InterfaceObj[] interfaceObjArray      = (InterfaceObj[])pm.getPropList("interface");
            BovpnTunnelObj[] tunnelObjArray       = (BovpnTunnelObj[])pm.getPropList("bovpn-tunnel");
            GroupMuvpnInfoObj[] groupMuvpnInfoObjs = (GroupMuvpnInfoObj[])pm.getPropList("group-muvpn-info");
            // Name conflicts are checked against the other interfaces and the manager's interface,
            // bovpn-tunnel and group-muvpn-info property lists.
            errorMsg = ConfigUtils.validateInterfaceName(pm, name, null,
                    null, null, otherIfObjs, interfaceObjArray, tunnelObjArray, groupMuvpnInfoObjs);
            if(errorMsg != null) {
                UtilDialog.error(this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                nameField.requestFocusInWindow();
                return 1;
            }
            clonedObj.setName(name);
            clonedObj.setDescr(description.getText());

            // MAC ACL Tab
            String errMsg = macAclConfig.hasValidValues();
            if(errMsg != null) {
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }
            // MAC settings are synced only for enabled types.
            macAclConfig.syncValues(clonedObj);
        }

        //Advanced Tab
        if(!type.equals(ConfigConst.IF_PROP_HA)) {
            // HA interfaces skip this tab, matching its disabled state in enableSettingsByType,
            // while Disabled ones still pass through it. An unset address, whose slash form is
            // empty, first takes the system IP and mask so the advanced checks see a filled
            // address.
            if (IpHelper.toSlashIP(physicalIfObj.getIP(), physicalIfObj.getNetmask()).equals("")){
                physicalIfObj.setIP(networkPane.getSystemIP());
                physicalIfObj.setNetmask(networkPane.getSystemMask());
            }

            errorMsg = advancedConfig.hasValidValues(false);
            if(errorMsg != null) {
                UtilDialog.error(this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                // Brings the Advanced tab forward so the failing field is visible.
                tabPane.setSelectedComponent(advancedPanel);
                return 1;
            }
            advancedConfig.syncValues(physicalIfObj);
        }

        // Commit step, reached only after every check has passed.
        clonedObj.copyContentTo(originalObj);
        return 0;
    }

    /**
     * Tabs are added in the order General, MAC, Advanced, which the index constants depend on. The
     * whole tab pane sits in a scroll pane that handleResize sizes.
     */
    private void createContents(){
        Border border = BorderFactory.createEmptyBorder(10,10,10,10);

        //general tab
        JPanel panel = createGeneralPanel();
        panel.setBorder(border);

        //mac acl tab
        macAclConfig = new InterfaceMacPane(clonedObj);
        // Data reaches this pane through populateValues, which calls its setValues with the clone;
        // ok() later syncs it back.
        macAclConfig.setBorder(border);

        //advanced tab
        advancedConfig = new InterfaceAdvancedPane(pm, clonedObj);
        advancedPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        advancedPanel.add(advancedConfig, BorderLayout.NORTH);

        //add tab pane
        tabPane = new JTabbedPane();
        tabPane.add(GENERAL_TAB, panel);
        tabPane.add(MAC_TAB, macAclConfig);
        tabPane.add(ADVANCED_TAB, advancedPanel);

        // add scroll pane
        scrollPane = new JScrollPane(tabPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Builds the General tab: name, description and type rows above the card panel, in a
     * two-column grid.
     */
    private JPanel createGeneralPanel(){
        JPanel          panel = new JPanel();
        JLabel                  label;

        label = new JLabel(interfaceNameAliasLbl);
        nameField = new NameField( 30 );
        // Each insert or removal re-reports content state through fireContentStatus while the name
        // is typed.
        nameField.getDocument().addDocumentListener(new DocumentListener(){
           public void insertUpdate(DocumentEvent evt) {
               fireContentStatus(getContentState());
           }

           public void removeUpdate(DocumentEvent evt) {
               fireContentStatus(getContentState());
           }

           public void changedUpdate(DocumentEvent evt) {
               //do nothing
           }
        });

        JLabel descriptionLbl = new JLabel(interfaceDescriptionLbl);
        description = new SizedTextField(127);


        JLabel interfaceTypeLbl1 = new JLabel(interfaceTypeLbl);
        // Initial list only; populateValues replaces the model with the HA-only list or a drop-in
        // list.
        typeField = new JComboBox(ConfigConst.IF_PROP_NO_HA_LIST);
        typeField.setEditable(false);
        typeField.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                // Ignores deselection events and all events fired while setValues is loading.
                if( initDataNow != true && evt.getStateChange() == ItemEvent.SELECTED ) {
                    String type = typeField.getSelectedItem().toString();
                    String errorMsg = validTypeInBridgeMode(type);
                    if(errorMsg != null) {
                        UtilDialog.error(InterfaceConfigBridgeModePane.this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        // Reverting fires a new SELECTED event for currentType, which passes at
                        // once because it equals currentType. For example, picking External while
                        // another enabled External exists shows the error and restores the
                        // previous type.
                        typeField.setSelectedItem(currentType);
                        return;
                    }

                    currentType = type;
                    enableSettingsByType();
                    fireContentStatus(getContentState());
                }
            }
        } );


        //put general tab together
        blankConfig = new JPanel(new BorderLayout());
        // The strut gives the blank card a height of 100 pixels.
        blankConfig.add(Box.createVerticalStrut(100), BorderLayout.CENTER);

        haConfig = createHAConfigPane();
        // Creates configPane, which setGUIEnabled needs to be non-null.
        createTrustedConfigPane();

        primaryPanel = new JPanel();
        primaryLayout = new CardLayout();
        primaryPanel.setLayout(primaryLayout);
        primaryPanel.add(BLANK_CARD,   blankConfig);
        primaryPanel.add(HA_CARD,      haConfig);

        GridBagLayout               gbb = new GridBagLayout();
        GridBagConstraints           gb = new GridBagConstraints();

        panel.setLayout(gbb);
        gb.anchor     = GridBagConstraints.NORTHWEST;
        gb.fill       = GridBagConstraints.BOTH;
        gb.insets     = new Insets(0,5,5,0);
        gb.ipadx      = 0;
        gb.ipady      = 0;
        gb.weightx    = 0;
        gb.weighty    = 0;
        // RELATIVE places each label next-to-last in its row and REMAINDER ends the row with its
        // field; weightx 1 gives only the fields the spare width.
        gb.gridwidth = GridBagConstraints.RELATIVE;
        gbb.setConstraints(label, gb);
        panel.add(label);

        gb.weightx = 1;
        gb.gridwidth = GridBagConstraints.REMAINDER;
        gbb.setConstraints(nameField, gb);
        panel.add(nameField);

        gb.weightx = 0;
        gb.gridwidth = GridBagConstraints.RELATIVE;
        gbb.setConstraints(descriptionLbl, gb);
        panel.add(descriptionLbl);

        gb.weightx = 1;
        gb.gridwidth = GridBagConstraints.REMAINDER;
        gbb.setConstraints(description, gb);
        panel.add(description);

        gb.weightx = 0;
        gb.gridwidth = GridBagConstraints.RELATIVE;
        gbb.setConstraints(interfaceTypeLbl1, gb);
        panel.add(interfaceTypeLbl1);

        gb.weightx = 1;
        gb.gridwidth = GridBagConstraints.REMAINDER;
        gbb.setConstraints(typeField, gb);
        panel.add(typeField);

        gb.weightx = 1;
        // weighty 1 lets the card panel take all spare height.
        gb.weighty = 1;
        gb.gridwidth = GridBagConstraints.REMAINDER;
        gbb.setConstraints(primaryPanel, gb);
        panel.add(primaryPanel);

        return panel;
    }

    private JPanel createTrustedConfigPane(){
        // Reads haEnabled at build time. The constructor runs createContents before setValues sets
        // that field.
        configPane = new DHCPConfigPane(null, null, false, haEnabled, true, 2, true, pm);

        configPane.setEnableRelayButtonLabel(useDHCPRelayForSecondaryNetworkLbl, "");
        configPane.setEnableServerButtonLabel(useDHCPServerForSecondaryNetworkLbl, "");

        return configPane;
    }

    /**
     * Read-only display of the HA interface address in slash form; populateValues fills it only
     * for HA interfaces.
     */
    private JPanel createHAConfigPane(){
        JLabel label         = new JLabel(ipAddressLbl);
        haIPAddress         = new JTextField();
        haIPAddress.setEditable( false );
        haIPAddress.setEnabled( false );

        // Gaps of 60 pixels between label and field and 5 pixels vertically.
        JPanel pnl = new JPanel(new BorderLayout(60, 5));
        pnl.add(label, BorderLayout.WEST);
        pnl.add(haIPAddress, BorderLayout.CENTER);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(pnl, BorderLayout.NORTH);
        return panel;
    }

    /**
     * Copies the clone into every tab and sets currentType from the resulting selection; runs
     * while initDataNow is true.
     */
    private void populateValues(){
        // general tab
        nameField.setText(clonedObj.getName());
        description.setText(clonedObj.getDescr());

        PhysicalIfObj physicalIfObj = clonedObj.getPhysicalIfObj();
        // Falls back to Trusted when the clone has no physical interface object.
        String ifDecodedVal = ConfigConst.IF_PROP_TRUSTED;
        if (physicalIfObj != null) {
            ifDecodedVal = physicalIfObj.getIfProp();
        }
        // An HA interface gets a one-item model, so its type cannot be changed here.
        if( ifDecodedVal.equals(ConfigConst.IF_PROP_HA)) {
            String[] arr = new String[1];
            arr[0] = ConfigConst.IF_PROP_HA;

            typeField.setModel(new DefaultComboBoxModel(arr));
            haIPAddress.setText(IpHelper.toSlashIP(physicalIfObj.getIP(), physicalIfObj.getNetmask()));
        }
        else {
            // Non-HA interfaces get the drop-in type list, using the 11.9-plus variant when
            // ConfigUtils reports support for it.
            if(ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm)) {
                typeField.setModel(new DefaultComboBoxModel(ConfigConst.IF_PROP_DROP_IN_LIST_11_9_PLUS));
            } else {
                typeField.setModel(new DefaultComboBoxModel(ConfigConst.IF_PROP_DROP_IN_LIST));
            }
        }

        // A disabled interface shows Disabled whatever its stored type.
        if (physicalIfObj != null && physicalIfObj.getEnabled()) {
            typeField.setSelectedItem(ifDecodedVal);
        } else {
            typeField.setSelectedItem(ConfigConst.IF_PROP_DISABLED);
        }

        SystemParamsObj cloneSystParamObj = networkPane.getCloneSystParamObj();
        if ( cloneSystParamObj != null) {
            SystemParamsObj tempSystemParamsObj = (SystemParamsObj)cloneSystParamObj.clone();
            tempSystemParamsObj.setTransModeSystIP(networkPane.getSystemIP());
            tempSystemParamsObj.setTransModeSystMask(networkPane.getSystemMask());
        }

        //advanced tab
        advancedConfig.setValues(pm, clonedObj);

        //MAC ACL pane
        macAclConfig.setValues(clonedObj);

        // currentType becomes the baseline for later validation and reverts.
        Object obj = typeField.getSelectedItem();
        if(obj != null) {
            currentType = obj.toString();
        }
    }

    /**
     * Returns null when the type is allowed in bridge mode, or an error message otherwise. An
     * unchanged type always passes. External is refused if another enabled External exists, and
     * Disabled if no other interface is active. Every remaining case is decided by
     * ConfigUtils.canChangeExternalIfType for the loaded name.
     */
    private String validTypeInBridgeMode(String type) {
        if(type.equals(currentType)) {
           return null;
        }

        if(type.equals(ConfigConst.IF_PROP_EXTERNAL)) {
            if( otherExternalCount > 0 ) {
                return onlySpecifyOneExternalInterfaceMsg;
            }
        } else if(type.equals(ConfigConst.IF_PROP_DISABLED)) {
            if(otherAllDisabled) {
                return atLeastOneInterfaceMustBeEnabledMsg;
            }
        }

        return ConfigUtils.canChangeExternalIfType(pm, oldIfName);
    }

    /**
     * Returns a warning when ifProp differs from the original's physical type and a related host
     * in the cloned system parameters maps to ifNumber. Otherwise it returns null, including when
     * no cloned system parameters exist.
     */
    private String validateTypeAgainstRelatedHost(String ifProp) {
        if(ifProp.equals(originalObj.getPhysicalIntfType())) {
            return null;
        }

        SystemParamsObj cloneSystParamObj = networkPane.getCloneSystParamObj();
        if(cloneSystParamObj == null) {
            return null;
        }
        RelatedHostObj[] relatedHostObj = cloneSystParamObj.getRelatedHosts();
        for(int i = 0; i < relatedHostObj.length; i++) {
            if(relatedHostObj[i].getIfNo() == ifNumber) {
                return interfaceTypeIsChangedMsg;
            }
        }

        return null;
    }

    /**
     * English defaults, kept for any string that initLocalization does not find.
     */
    private static void resourceDefaults() {
        // General tab label
        generalTab     = "General";
        secondaryTab   = "Secondary";
        advancedTab    = "Advanced";
        macTab         = "MAC Access Control";
        interfaceNameAliasLbl = "Interface Name (Alias):";
        interfaceDescriptionLbl = "Interface Description:";
        interfaceTypeLbl = "Interface Type:";
        useDHCPRelayForSecondaryNetworkLbl   = "Use DHCP Relay for Secondary Network";
        useDHCPServerForSecondaryNetworkLbl   = "Use DHCP Server for Secondary Network";
        ipAddressLbl = "IP Address:";

        // messages
        onlySpecifyOneExternalInterfaceMsg = "In Bridge mode, you can only specify one External interface.";
        atLeastOneInterfaceMustBeEnabledMsg = "In Bridge mode, at least one interface must be enabled.";
        interface1MustAlwaysbeEnabledMsg = "In Bridge mode, interface 1 must always be enabled.";
        interfaceTypeIsChangedMsg = "The interface type is changed. You may need to update the mapping in the related host table.";
        invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
        invalidIntfMustBeDisabledMstg = "The interface module for this interface is not installed. You must disable the interface before you save the configuration.";
    }

    /**
     * Each key overrides its default only when the resource lookup returns non-null. The two DHCP
     * labels reuse keys under the InterfaceConfigDropInModePane prefix.
     */
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.generalTab");
            if(str != null) {
                generalTab = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.secondaryTab");
            if(str != null) {
                secondaryTab = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.macTab");
            if(str != null) {
                macTab = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.advancedTab");
            if(str != null) {
                advancedTab = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceNameAliasLbl");
            if(str != null) {
                interfaceNameAliasLbl = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceDescriptionLbl");
            if(str != null) {
                interfaceDescriptionLbl = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceTypeLbl");
                if(str != null) {
                interfaceTypeLbl = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigDropInModePane.ui.useDHCPRelayForSecondaryNetworkLbl");
            if(str != null) {
                useDHCPRelayForSecondaryNetworkLbl = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigDropInModePane.ui.useDHCPServerForSecondaryNetworkLbl");
            if(str != null) {
                useDHCPServerForSecondaryNetworkLbl = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipAddressLbl");
            if(str != null) {
                ipAddressLbl = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigBridgeModePane.msg.onlySpecifyOneExternalInterfaceMsg");
            if(str != null) {
                onlySpecifyOneExternalInterfaceMsg = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigBridgeModePane.msg.atLeastOneInterfaceMustBeEnabledMsg");
            if(str != null) {
                atLeastOneInterfaceMustBeEnabledMsg = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigBridgeModePane.msg.interface1MustAlwaysbeEnabledMsg");
            if(str != null) {
                interface1MustAlwaysbeEnabledMsg = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigBridgeModePane.msg.interfaceTypeIsChangedMsg");
            if(str != null) {
                interfaceTypeIsChangedMsg = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.invalidDescrMsg");
            if (str != null) {
                invalidDescrMsg = str;
            }
            str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.invalidIntfMustBeDisabledMsg");
            if (str != null) {
                invalidIntfMustBeDisabledMstg = str;
            }
        } catch (Throwable t) {
            // A failure stops the remaining lookups, leaving those strings at their defaults. It
            // is logged and not rethrown, so class initialization continues.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
