/*
 * Edits the IPv6 settings of one network interface in a Swing pane. setValues clones the given
 * IPv6IfObj, or builds an empty one when IPv6 is off, and fills in any missing sub-objects.
 * populateValues then copies the values into the widgets, and guiComponentsState enables or shows
 * widgets according to the Enable IPv6 checkbox and the interface type. Static addresses and
 * advertised prefixes are edited through two tables backed by the staticIPv6Addrs and prefixList
 * lists and through modal property dialogs; marking an address for advertisement adds a matching
 * prefix row, and clearing the mark removes it. hasValidValues checks the edit against the other
 * interfaces passed in and returns the first error message or null. syncValues writes the widgets
 * back into the clone and returns it, or null when IPv6 is off.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.AdvertConfObj;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPv6ClientObj;
import com.oblato.vpm.data.intf.DHCPv6ClientPDObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj.AddressReserveObj;
import com.oblato.vpm.data.intf.DHCPv6ServerObj.PrefixPoolObj;
import com.oblato.vpm.data.intf.External6IfObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.intf.DHCPv6ServerPropDialog;
import com.oblato.vpm.ui.config.intf.IPv6AdvertPrefixPropDialog;
import com.oblato.vpm.ui.config.intf.IPv6StaticAddrPropDialog;
import com.oblato.vpm.ui.config.intf.PackageResourceUtil;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6HostField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Edits one interface's IPv6 settings as a property pane. fireContentStatus and getContentState,
 * called after each dialog edit, are not declared here, so they come from AbstractPropPane or one
 * of its superclasses. All user-visible text lives in static fields filled once per class load, so
 * every instance shares the same localized strings.
 */
public class IPv6ConfigPane extends AbstractPropPane
{
    /**
     * One logger shared by every instance. Most event handlers and the validation loops catch
     * Throwable, log it here and carry on, so a failure inside a handler is visible only in this
     * log and on stderr.
     */
    static protected Logger logger =
        Logger.getLogger(IPv6ConfigPane.class);

    // ResourceLocalization //
    protected static int rootPaneWidth;

    /**
     * Button captions shared by the static address buttons and the prefix buttons, so each caption
     * appears twice in the pane.
     */
    protected static String addBtn;
    protected static String editBtn;
    protected static String deleteBtn;

    /**
     * MessageFormat patterns with one {0} placeholder, used by TablePrefixEntry.lifetimeDisplay.
     * Each unit has a singular and a plural form; the singular form is chosen only when the count
     * is exactly 1.
     */
    protected static String lifeTimeSecTxt;
    protected static String lifeTimeSecsTxt;
    protected static String lifeTimeMinTxt;
    protected static String lifeTimeMinsTxt;
    protected static String lifeTimeHourTxt;
    protected static String lifeTimeHoursTxt;
    protected static String lifeTimeDayTxt;
    protected static String lifeTimeDaysTxt;

    /**
     * Checkbox and label captions for the top of the pane. Because the static block runs before
     * any instance field initializer, the JCheckBox and JLabel fields below are built with these
     * already-localized values.
     */
    protected static String enableIPv6Txt;
    protected static String addressTxt;
    protected static String addressAutoConfigTxt;
    protected static String enableDhcpv6ClientTxt;
    protected static String enableDhcpv6ClientPDTxt;
    protected static String addPrefixAdvertisementTxt;
    protected static String prefixAdvertisementTxt;

    /**
     * Labels for the gateway, hop limit, DAD and router advertisement widgets. linkMTULbl is
     * loaded and localized but no widget in this class displays it.
     */
    protected static String defaultGatewayLbl;
    protected static String linkMTULbl;
    protected static String hopLimitLbl;
    protected static String dadTransmitsLbl;
    protected static String sendAdvertisementTxt;
    protected static String advertManagedFlagTxt;
    protected static String advertOtherFlagTxt;
    protected static String defaultLifetimeLbl;
    protected static String maxRTRAdvertIntvLbl;
    protected static String minRTRAdvertIntvLbl;
    protected static String prefixTxt;

    /**
     * Section titles and the column headers of the two tables. The table models copy these into
     * their COLUMN_* fields, and JTable.getColumn later looks columns up by these same strings.
     */
    protected static String staticIPv6AddressesTxt;
    protected static String routerAdvertisementTxt;
    protected static String validLifetimeTxt;
    protected static String preferredLifetimeTxt;
    protected static String autonomousTxt;
    protected static String onlinkTxt;

    /**
     * The two entries of cbxDHCPServer, in model order: dhcpServerTypeDisabled is index 0 and
     * dhcpServerTypeDHCPServer is index 1. syncValues and guiComponentsState rely on these
     * indexes.
     */
    protected static String rapidCommitTxt;
    protected static String dhcpServerTypeDisabled;
    protected static String dhcpServerTypeDHCPServer;
    protected static String dhcpTitle;
    protected static String configureBtn;

    /**
     * Error and confirmation texts returned by hasValidValues or shown in dialogs. Patterns with
     * {n} are filled by MessageFormat, which is why the defaults write doubled single quotes ('')
     * where a literal quote must appear.
     */
    protected static String staticIPv6AddrEmptyMsg;
    protected static String externalIntfErrMsg;
    protected static String areYouSureToDeleteMsg;
    protected static String defaultGatewayEmptyErrMsg;
    protected static String defaultGatewayInvalidMsg;
    protected static String usedInAnotherInterfaceErrMsg;
    protected static String overlapWithAnotherInterfaceMsg;
    protected static String moreThanOneExteranlIntfWithIPv6ErrMsg;
    protected static String configureDHCPv6ServerErrMsg;
    protected static String hopLimitErrMsg;
    protected static String dadTransmitsErrMsg;
    protected static String defaultLifetimeErrMsg;
    protected static String maxRTRAdvIntervalErrMsg;
    protected static String minRTRAdvIntervalErrMsg;
    protected static String addressPoolOverlapsInterfaceIPMsg;
    protected static String addressPoolSamePrefixRangeAsIntfIPMsg;
    protected static String reservedIPSameAsIntfIPMsg;
    protected static String reservedIPSamePrefixRangeAsIntfIPMsg;
    protected static String intfUsedByIPv6RoutesMsg;
    protected static String externalInterfaceSubnetErrMsg;
    protected static String prefixPoolOverlapsMsg;
    protected static String hasDelegatedPrefixForIPv6EnableMsg;
    protected static String hasDelegatedPrefixForDHCPv6CPMsg;
    protected static String reservedPrefixConflictMsg;
    protected static String onlySupportsOneIpV6Msg;

    // Non-ResourceLocalization //
    protected IPropertyManager propManager;

    /**
     * True only when setValues received a non-null IPv6IfObj. populateValues copies it into
     * ckbEnable, and hasValidValues reads it to learn that IPv6 was on when the pane was loaded,
     * even after the user has cleared the checkbox.
     */
    protected boolean enableFlag = false;
    /**
     * Interface type constant that chooses which fields are shown, saved and validated.
     * setInterfaceType replaces null with "", which matches neither type helper, so the external
     * panel and the advertisement and DHCP panels are all hidden.
     */
    protected String interfaceType = ConfigConst.IF_PROP_DISABLED;

    /**
     * Working copy being edited. The DHCPv6 server dialog receives this object itself and changes
     * it in place. syncValues fills in the remaining fields and returns the same object.
     */
    protected IPv6IfObj clonedIPv6IfObj = null;
    /**
     * Kept false while the constructor builds the pane, so the item listeners do not run
     * guiComponentsState or the Bovpn checks before all widgets exist. It stays false if
     * construction throws.
     */
    protected boolean doneInit;

    /**
     * Rows of the static address table. The table model reads this field on every call, so
     * populateValues can replace it with a new list. Dialogs, however, receive the list object
     * that exists when they are opened.
     */
    protected ArrayList<TableStaticIPv6AddressEntry> staticIPv6Addrs =
        new ArrayList<TableStaticIPv6AddressEntry>();
    /**
     * Rows of the prefix advertisement table. It is replaced by populateValues, filled by
     * addPrefixEntry and by the prefix dialog, and read back into AdvertConfObj by syncValues.
     */
    protected ArrayList<TablePrefixEntry> prefixList =
        new ArrayList<TablePrefixEntry>();

    /**
     * Master switch. When it is cleared, guiComponentsState disables every other control and
     * syncValues returns null.
     */
    protected JCheckBox ckbEnable = new JCheckBox(enableIPv6Txt);
    protected JLabel lblStaticIPv6Title = new JLabel(staticIPv6AddressesTxt);

    protected JPanel pnlStaticAddrs = new JPanel();
    /**
     * Custom JTable whose Add Prefix Advertisement column can be hidden. setValues and
     * setInterfaceType show that column only for the interface types that
     * isTrustedOptionalCustomIntfType accepts.
     */
    protected StaticIpv6AddressTable tblStaticAddrs = new StaticIpv6AddressTable();
    protected JScrollPane scpStaticAddrs = new JScrollPane();
    protected JButton btnAddStaticAddr = new JButton(addBtn);
    protected JButton btnEditStaticAddr = new JButton(editBtn);
    protected JButton btnDeleteStaticAddr = new JButton(deleteBtn);

    /**
     * Holds the autoconfiguration, DHCPv6 client, prefix delegation and default gateway controls.
     * guiComponentsState shows this panel only for external interfaces.
     */
    protected JPanel pnlExtSpecific = new JPanel();
    protected JCheckBox ckbAutoConf = new JCheckBox(addressAutoConfigTxt);
    protected JCheckBox ckbEnableDhcpv6Client = new JCheckBox(enableDhcpv6ClientTxt);
    /**
     * Sub-option of the DHCPv6 client checkbox. guiComponentsState enables it only while the
     * client checkbox is selected and clears it when the client is off.
     */
    protected JCheckBox ckbRapidCommit = new JCheckBox(rapidCommitTxt);
    
    /**
     * Prefix delegation checkbox and its Rapid Commit sub-option. They exist even when
     * createContents does not add them to a panel, and syncValues and hasValidValues still read
     * their state.
     */
    protected JCheckBox ckbEnableDhcpv6ClientPD = new JCheckBox(enableDhcpv6ClientPDTxt);
    protected JCheckBox ckbRapidCommitPD = new JCheckBox(rapidCommitTxt);
    protected JPanel pnlDefaultGateway = new JPanel();
    protected JLabel lblDefaultGateway = new JLabel(defaultGatewayLbl);
    /**
     * Gateway text field for external interfaces. hasValidValues uses its isEmpty and
     * validateContent results, and syncValues stores its trimmed text.
     */
    protected IPv6HostField ipv6DefaultGateway = new IPv6HostField();

    protected JLabel lblHopLimit = new JLabel(hopLimitLbl);
    /**
     * Hop limit spinner, saved for every interface type. hasValidValues wraps any message from
     * containValidValue in hopLimitErrMsg, and syncValues stores getLegalValue.
     */
    protected IntSpinner spnHopLimit = new IntSpinner(64, 1, 255, 1);
    protected JLabel lblDadTransmits = new JLabel(dadTransmitsLbl);
    /**
     * Spinner for DAD transmits, checked and saved the same way as the hop limit.
     */
    protected IntSpinner spnDadTransmits = new IntSpinner(1, 0, 10, 1);

    protected JLabel lblRouterAdvertTitile = new JLabel(routerAdvertisementTxt);
    /**
     * Router advertisement section. createContents replaces this initial panel with a new one, and
     * guiComponentsState shows the section only for the types accepted by
     * isTrustedOptionalCustomIntfType.
     */
    protected JPanel pnlAdvert = new JPanel();
    protected JCheckBox ckbSendAdvert = new JCheckBox(sendAdvertisementTxt);
    protected JCheckBox ckbAdvertManagedFlag = new JCheckBox(advertManagedFlagTxt);
    protected JCheckBox ckbAdvertOtherFlag = new JCheckBox(advertOtherFlagTxt);

    protected JLabel lblDefaultLifetime = new JLabel(defaultLifetimeLbl);
    /**
     * The three TimeInputPanels are built in createContents, where their units and ranges are set.
     * They hold null until then, so guiComponentsState must not run before createContents.
     */
    protected TimeInputPanel tipDefaultLifetime;

    protected JLabel lblMaxRTRAdvIntv = new JLabel(maxRTRAdvertIntvLbl);
    protected TimeInputPanel tipMaxRTRAdvIntv;

    protected JLabel lblMinRTRAdvIntv = new JLabel(minRTRAdvertIntvLbl);
    protected TimeInputPanel tipMinRTRAdvIntv;

    protected JLabel lblPrefix = new JLabel(prefixAdvertisementTxt);
    /**
     * Prefix table with auto-created columns. Its Autonomous and Onlink cells toggle directly on
     * the table.
     */
    protected JTable tblPrefix = new PrefixTable();
    protected JScrollPane scpPrefix = new JScrollPane();
    protected JButton btnAddPrefix = new JButton(addBtn);
    protected JButton btnEditPrefix = new JButton(editBtn);
    protected JButton btnDeletePrefix = new JButton(deleteBtn);

    protected JPanel pnlDHCPServer = new JPanel();
    protected JLabel lblDHCPTitile = new JLabel(dhcpTitle);
    /**
     * Chooses between no DHCP server (index 0) and a local DHCPv6 server (index 1). initialize
     * installs the model.
     */
    protected JComboBox cbxDHCPServer = new JComboBox();
    /**
     * Opens DHCPv6ServerPropDialog on clonedIPv6IfObj. It is enabled only while index 1 is
     * selected.
     */
    protected JButton btnDHCPServerConfig = new JButton(configureBtn);

    protected String ifProp;
    /**
     * Client prefix delegation networks from setValues. The pane does not read them itself; it
     * only passes them to each property dialog it opens.
     */
    protected String[] ipv6ClientPDs = null;

    static {
        // Loads the hard-coded defaults first and then overrides them with localized resources, so
        // a missing resource key falls back to its default. Any Throwable is logged instead of
        // being allowed to fail class initialization.
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }
    
    /**
     *  Public Constructor
     */
    public IPv6ConfigPane(IPropertyManager propMgr)
    {
        // Keeps the property manager used for system-parameters lookups, the version check in
        // createContents and all dialogs.
        this.propManager = propMgr;

        try {
            // Blocks the listener work until the whole pane, including the TimeInputPanels, has
            // been built.
            doneInit = false;
            // createContents must run before initialize. It creates the TimeInputPanels that
            // guiComponentsState touches, while initialize installs the combo model and all the
            // listeners.
            createContents();
            initialize();
            // Asks the layout for its natural height, then forces the width to rootPaneWidth so
            // the pane keeps a fixed width whatever its contents.
            Dimension prefSize = getPreferredSize();
            setPreferredSize(new Dimension(rootPaneWidth, prefSize.height));
            doneInit = true;
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     *  Function    :   setValues
     *  Parameters  :   IPv6IfObj, IPv6 interface object (null when IPv6 is disabled); a clone is edited
     *                  String, interface type (Trusted, Optional, External, Disabled)
     *                  String[], client prefix delegation networks
     *  Return      :   void
     *  Description :   Loads the IPv6 settings into the pane and refreshes the component states
     */
    public void setValues(IPv6IfObj ipv6If, String ifType, String[] clientPdNetworks)
    {
        // A null argument means IPv6 is off. An empty IPv6IfObj is still created so the code below
        // and populateValues always have an object to work on.
        if ( ipv6If == null) {
            enableFlag = false;
            clonedIPv6IfObj = new IPv6IfObj();
        } else {
            enableFlag = true;
            // Edits go to the object returned by clone(), so the caller's object changes only if
            // it receives the result of syncValues.
            clonedIPv6IfObj = (IPv6IfObj) ipv6If.clone();
        }

        // The type must be set before populateValues, because populateValues chooses between the
        // external and the other branch using interfaceType.
        setInterfaceType(ifType);

        // Fills every sub-object that populateValues and syncValues dereference without checks:
        // advertisement config, external part, DHCPv6 client, client PD and DHCPv6 server. After
        // these steps none of them is null.
        if (clonedIPv6IfObj.getAdvertConf() == null) {
            clonedIPv6IfObj.setAdvertConf(new AdvertConfObj());
        }
        if (clonedIPv6IfObj.getExternalIf() == null) {
            clonedIPv6IfObj.setExternalIf(new External6IfObj());
        }
        if (clonedIPv6IfObj.getExternalIf().getDHCPv6Client() == null) {
            clonedIPv6IfObj.getExternalIf().setDHCPv6Client(new DHCPv6ClientObj());
        }
        if ((clonedIPv6IfObj.getExternalIf().getDHCPv6ClientPD()) == null) {
            clonedIPv6IfObj.getExternalIf().setDHCPv6ClientPD(new DHCPv6ClientPDObj());
        }
        if ((clonedIPv6IfObj.getDHCPv6Server()) == null) {
            clonedIPv6IfObj.setDHCPv6Server(new DHCPv6ServerObj());
        }
        // Kept for the static address, prefix and DHCP server dialogs.
        ipv6ClientPDs = clientPdNetworks;
        // Copies the clone into the widgets. This may replace staticIPv6Addrs and prefixList,
        // which is why the tables are refreshed afterwards.
        populateValues();
        
        // setInterfaceType already did this, but it is repeated after populateValues has loaded
        // the rows of the new interface.
        tblStaticAddrs.showPrefixColumn(isTrustedOptionalCustomIntfType());
        
        guiComponentsState();

    }

    /**
     * Can be called without setValues when only the type changes. It then only updates the prefix
     * column and widget states; populateValues is not rerun, so the rows stay as they were.
     */
    public void setInterfaceType(String ifType)
    {
        // Replaces null with "" so the equals calls in the type helpers never dereference null.
        if ( ifType == null) {
            ifType = "";
        }
        this.interfaceType = ifType;
        tblStaticAddrs.showPrefixColumn(isTrustedOptionalCustomIntfType());

        guiComponentsState();
    }

    /**
     * True only for the IF_PROP_EXTERNAL constant. syncValues and hasValidValues use this to
     * decide which half of the settings applies.
     */
    protected boolean isExternalIntfType() {
        return interfaceType.equals(ConfigConst.IF_PROP_EXTERNAL);
    }

     /**
      * True for IF_PROP_TRUSTED, IF_PROP_OPTIONAL and IF_PROP_CUSTOM, the types that get static
      * addresses with prefix advertisement, router advertisement and a DHCPv6 server. Any other
      * value, including "", returns false.
      */
     protected boolean isTrustedOptionalCustomIntfType() {
        if ((interfaceType.equals(ConfigConst.IF_PROP_TRUSTED)) ||
            (interfaceType.equals(ConfigConst.IF_PROP_OPTIONAL)) ||
            (interfaceType.equals(ConfigConst.IF_PROP_CUSTOM))) {
            return true;
        }
        return false;
     }
     
     /**
      * Reads the system-parameters property each time it is called. A missing FireClusterObj
      * counts as disabled. When it returns true, guiComponentsState disables the
      * autoconfiguration, DHCPv6 client and prefix delegation checkboxes.
      */
     protected boolean isFireClusterEnabled() {
         boolean ret = false;
         SystemParamsObj obj = (SystemParamsObj) propManager.getProp("system-parameters", "");
         FireClusterObj clusterObj = obj.getFireClusterObj();
         if (clusterObj == null)
             ret = false;
         else
            ret = clusterObj.getEnabled();
         return ret;
     }

    /**
     * Reports the live checkbox state, not the enableFlag that was loaded.
     */
    public boolean isIPv6Enabled()
    {
        return ckbEnable.isSelected();
    }

    /**
     * Writes the widgets back into clonedIPv6IfObj and returns it. Each branch first nulls or
     * empties the parts that do not apply to its type, so the result carries only external
     * settings or only the other kind. For a type that matches neither helper, only the hop limit
     * and DAD transmits are written.
     */
    public IPv6IfObj syncValues()
    {
        // A cleared checkbox returns null, the same signal that setValues accepts for IPv6 off.
        if ( !ckbEnable.isSelected()) {
            return null;
        }

        if (isExternalIntfType()) {
            // Static addresses, server and advertisement settings are dropped for external
            // interfaces. The static list is rebuilt from the table further down.
            clonedIPv6IfObj.setStaticAddr6List(new ArrayList());
            clonedIPv6IfObj.setDHCPv6Server(null);
            clonedIPv6IfObj.setAdvertConf(null);
            External6IfObj externalIf = clonedIPv6IfObj.getExternalIf();
            clonedIPv6IfObj.setDefaultGateway(ipv6DefaultGateway.getText().trim());
            externalIf.setAutoConf(ckbAutoConf.isSelected());
            // The DHCPv6 client object is kept only while its checkbox is on; otherwise it is set
            // to null. This relies on setValues having created the object.
            if (ckbEnableDhcpv6Client.isSelected()) {
                externalIf.getDHCPv6Client().setEnabled(ckbEnableDhcpv6Client.isSelected());
                externalIf.getDHCPv6Client().setRapidCommit( ckbRapidCommit.isSelected());
            } else {
                externalIf.setDHCPv6Client(null);
            }
            // Prefix delegation is handled the same way: the object is set to null when its
            // checkbox is off.
            if (ckbEnableDhcpv6ClientPD.isSelected()) {
                externalIf.getDHCPv6ClientPD().setEnabled(ckbEnableDhcpv6ClientPD.isSelected());
                externalIf.getDHCPv6ClientPD().setRapidCommit( ckbRapidCommitPD.isSelected());
            } else {
                externalIf.setDHCPv6ClientPD(null);
            }

            ArrayList<StaticAddr6Obj> staticAddrList = new ArrayList<StaticAddr6Obj>();
            boolean isExternal = isExternalIntfType();
            for (TableStaticIPv6AddressEntry addr : staticIPv6Addrs) {
                // In this branch isExternal is always true, so the advertise flag is cleared on
                // every static address before the list is stored.
                if (addr.isLinkLocalAddr() || isExternal || addr.getSlash() == 128) {
                    addr.getUserObj().setAdvertPrefix(false);
                }
                staticAddrList.add(addr.getUserObj());
            }
            clonedIPv6IfObj.setStaticAddr6List(staticAddrList);

            // ExternalType is 0 without static addresses and 1 with at least one. hasValidValues
            // checks only other external interfaces with ExternalType 1 for overlaps with static
            // addresses.
            if (staticAddrList.size() == 0) {
                externalIf.setExternalType( 0 );
            } else {
                externalIf.setExternalType( 1 );
            }
        } else if (isTrustedOptionalCustomIntfType()) {
            // Non-external types keep no external part and store an empty default gateway.
            clonedIPv6IfObj.setExternalIf(null);
            clonedIPv6IfObj.setDefaultGateway("");
            ArrayList<StaticAddr6Obj> staticAddrList = new ArrayList<StaticAddr6Obj>();
            boolean isExternal = isExternalIntfType();
            for (TableStaticIPv6AddressEntry addr : staticIPv6Addrs) {
                // Here isExternal is false, so only link-local and /128 addresses lose the
                // advertise flag. Example: fe80::1/64 and 2001:db8::5/128 are cleared, while
                // 2001:db8:1::5/64 keeps its flag.
                if (addr.isLinkLocalAddr() || isExternal || addr.getSlash() == 128) {
                    addr.getUserObj().setAdvertPrefix(false);
                }
                staticAddrList.add(addr.getUserObj());
            }
            clonedIPv6IfObj.setStaticAddr6List(staticAddrList);
            // The send flag is always written. The other advertisement fields are written only
            // while it is on, so with it off the clone keeps whatever values it loaded.
            clonedIPv6IfObj.getAdvertConf().setSendAdvert(ckbSendAdvert.isSelected());
            if (ckbSendAdvert.isSelected()) {
                clonedIPv6IfObj.getAdvertConf().setAdvertManagedFlag(ckbAdvertManagedFlag.isSelected());
                clonedIPv6IfObj.getAdvertConf().setAdvertOtherConfigFlag(ckbAdvertOtherFlag.isSelected());
                clonedIPv6IfObj.getAdvertConf().setAdvertDefaultLifeTime(tipDefaultLifetime.getTimeInSecond());
                clonedIPv6IfObj.getAdvertConf().setMaxRtrAdvInterval(tipMaxRTRAdvIntv.getTimeInSecond());
                clonedIPv6IfObj.getAdvertConf().setMinRtrAdvInterval(tipMinRTRAdvIntv.getTimeInSecond());
            }
            // The advertised prefix list is rebuilt from the table rows each time, in table order.
            ArrayList<AdvertPrefixObj> prefixArr = new ArrayList<AdvertPrefixObj>();
            for (TablePrefixEntry prefixEntry : prefixList) {
                prefixArr.add(prefixEntry.getUserObj());
            }

            clonedIPv6IfObj.getAdvertConf().setAdvertPrefixList(prefixArr);

            // Index 1 maps to the server type string "Local" and anything else to "Disable".
            // populateValues reads "Local" back to select index 1.
            if (cbxDHCPServer.getSelectedIndex() == 1) {
                clonedIPv6IfObj.getDHCPv6Server().setServerType("Local");
            } else {
                clonedIPv6IfObj.getDHCPv6Server().setServerType("Disable");
            }
        }

        // Written for every interface type. getLegalValue is used here, while hasValidValues
        // separately reports out-of-range spinner text.
        clonedIPv6IfObj.setHopLimit( spnHopLimit.getLegalValue() );
        clonedIPv6IfObj.setDadTransmit( spnDadTransmits.getLegalValue() );
        return clonedIPv6IfObj;
    }

    /**
     * Returns the first error message found, or null when everything passes. ifNum identifies this
     * interface among ifObjsArg; -1 disables the route match by number. The checks run in a fixed
     * order: disabled case, type-specific checks, spinners, one-external rule, and address
     * conflicts with physical and then virtual interfaces. Several checks move the focus to the
     * offending field before returning.
     */
    public String hasValidValues(int ifNum, String ifProp, INetworkInterface intf, InterfaceObj[] ifObjsArg, BridgeIfObj[] brIfObjsArg, VLANIfObj[] vlanArray, LAIfObj[] laArray)
    {

        // With IPv6 off, routes that still name this interface only trigger a warning dialog each
        // and do not block saving. The only blocking case is below.
        if (!ckbEnable.isSelected()) {
            SystemParamsObj systemParams = (SystemParamsObj)propManager.getProp( "system-parameters"  , "" );
            RouteParamObj[] routeObjs = systemParams.getRouteParams();

            for (int i=0; i< routeObjs.length; i++) {
                if (routeObjs[i].getDestHost6().isEmpty() && routeObjs[i].getDestNet6().isEmpty()) {
                    continue;  // not IPv6 route
                }
                // A route matches either by interface number or, when intf is given, by device
                // name. Each matching IPv6 route shows its own warning.
                if ((ifNum != -1) && (routeObjs[i].getIfNum() == ifNum)) {
                    UtilDialog.warn(this.getTopLevelAncestor(),
                    intfUsedByIPv6RoutesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                } else if ((intf != null) && (intf.getIfDevName().equals(routeObjs[i].getIfDevName()))) {
                    UtilDialog.warn(this.getTopLevelAncestor(),
                    intfUsedByIPv6RoutesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
            // Turning IPv6 off blocks only when it was on at load time, the interface is external,
            // and ConfigUtils reports delegated prefixes in use on the given interfaces.
            if ((enableFlag) && (isExternalIntfType()) &&
                (ConfigUtils.hasIPv6DHCPPDs(ifNum, ifProp,ifObjsArg, brIfObjsArg,vlanArray,laArray))) {
                return hasDelegatedPrefixForIPv6EnableMsg;
            }
            return null;
        }

        if (this.isExternalIntfType()) {
            // Rejects IPv6 on an external interface while the system modem is enabled with any
            // node type other than "IP4_ONLY".
            ModemObj modemObj = ((SystemParamsObj) (propManager.getProp(
                    "system-parameters", ""))).getModemObj();
            if (modemObj != null && modemObj.isEnabled() && !"IP4_ONLY".equals(modemObj.getIpNodeType())) {            
                return onlySupportsOneIpV6Msg;               
            }
            // The gateway is required when autoconfiguration is off and addresses come from DHCPv6
            // or from static entries. With autoconfiguration on, an empty gateway is accepted.
            if ( !ckbAutoConf.isSelected() && ipv6DefaultGateway.isEmpty()
                && (ckbEnableDhcpv6Client.isSelected() || staticIPv6Addrs.size() > 0)) {
                ipv6DefaultGateway.requestFocusInWindow();
                return defaultGatewayEmptyErrMsg;
            }

            // Prefix delegation cannot be turned off while ConfigUtils reports delegated prefixes
            // in use on the given interfaces.
            if(!ckbEnableDhcpv6ClientPD.isSelected() && ConfigUtils.hasIPv6DHCPPDs(ifNum, ifProp,ifObjsArg, brIfObjsArg,vlanArray,laArray)){
                return hasDelegatedPrefixForDHCPv6CPMsg;
            }
            if ( !ipv6DefaultGateway.isEmpty()) {
                // A gateway without any address source is rejected: no autoconfiguration, no
                // static address and no DHCPv6 client.
                if (!ckbAutoConf.isSelected() && staticIPv6Addrs.size() == 0 && !ckbEnableDhcpv6Client.isSelected()) {
                    return externalIntfErrMsg;
                }

                if (ipv6DefaultGateway.validateContent() != null) {
                   ipv6DefaultGateway.requestFocusInWindow();
                    return defaultGatewayInvalidMsg;
                }


                String ipv6Gateway = ipv6DefaultGateway.getText();
                // skip check for Link Local IPv6 Gateway
                if (!IpHelper.isIPv6LinkLocal(ipv6Gateway)) {
                    // valid stays true only when isOnIPv6Subnet is false for every static address,
                    // and that case is the error. Example: with static 2001:db8:1::10/64 and
                    // gateway 2001:db8:1::1, one match sets valid to false and the check passes.
                    // With no static addresses the error is always returned for a global gateway.
                    boolean valid = true;

                    for (TableStaticIPv6AddressEntry row : staticIPv6Addrs) {
                        String ipv6Addr = row.getUserObj().getIP6Addr();
                        if (IpHelper.isOnIPv6Subnet(ipv6Addr, ipv6Gateway)) {
                            valid = false;
                            break;
                        }
                    }

                    if (valid) {
                        return externalInterfaceSubnetErrMsg;
                    }
                }
            }
        } else if (isTrustedOptionalCustomIntfType()) {
            // The maximum interval is read before its own field is validated, because it is the
            // lower bound for the default lifetime.
            int maxRTRInterval = tipMaxRTRAdvIntv.getTimeInSecond();

            int defaultTimeInSecond = tipDefaultLifetime.getTimeInSecond();
            // The default lifetime must be 0 or lie between the maximum interval and 9000 seconds
            // inclusive. Example: with maximum 600 s, values of 0, 600 and 1800 pass, while 300
            // and 9001 fail. A message from validateTime also fails and shows the same range text.
            if (tipDefaultLifetime.validateTime() != null || (defaultTimeInSecond != 0
                && (defaultTimeInSecond < maxRTRInterval || defaultTimeInSecond > 9000))){
                Object args[] = {
                    maxRTRInterval, 9000
                };
                String errMsg = MessageFormat.format(
                        defaultLifetimeErrMsg, args);
                tipDefaultLifetime.getTimeField().requestFocusInWindow();
                return errMsg;
            }

            // Any text from the field's own validateTime is placed inside maxRTRAdvIntervalErrMsg
            // as {0}.
            String errMsg = tipMaxRTRAdvIntv.validateTime();
            if (errMsg != null) {
                Object args[] = {
                    errMsg
                };
                errMsg = MessageFormat.format(
                        maxRTRAdvIntervalErrMsg, args);
                tipMaxRTRAdvIntv.getTimeField().requestFocusInWindow();
                return errMsg;
            }

            // The minimum must lie between 3 and the truncated 0.75 times the maximum. Example:
            // with maximum 600 s the upper limit is (int)450.0 = 450, so 200 passes and 451 fails.
            // With maximum 4 the limit is (int)3.0 = 3, so only 3 passes.
            int minRTRInterval = tipMinRTRAdvIntv.getTimeInSecond();
            if (tipMinRTRAdvIntv.validateTime() != null || minRTRInterval < 3
                    || minRTRInterval > (int) (0.75 * maxRTRInterval)) {
                Object args[] = {
                    3, (int) (0.75 * maxRTRInterval)
                };
                errMsg = MessageFormat.format(
                        minRTRAdvIntervalErrMsg, args);
                tipMinRTRAdvIntv.getTimeField().requestFocusInWindow();
                return errMsg;
            }

            // The DHCP server checks run only when "Use DHCP Server" (index 1) is selected.
            if (cbxDHCPServer.getSelectedIndex() == 1)
            {
                // A server with neither an address pool nor a prefix pool is rejected.
                if (   clonedIPv6IfObj.getDHCPv6Server() != null
                    && clonedIPv6IfObj.getDHCPv6Server().getAddressPoolList().size() == 0
                    && clonedIPv6IfObj.getDHCPv6Server().getPrefixPoolList().size() == 0)
                    return configureDHCPv6ServerErrMsg;

                // checks for overlap with interface address
                for (DHCPv6ServerObj.AddressPoolObj addressPool : clonedIPv6IfObj.getDHCPv6Server().getAddressPoolList()) {
                    // No address pool may cover a host address of this interface. Each static
                    // address is tested as a one-address range [host, host]. Entries without
                    // exactly one "/" are skipped.
                    for (TableStaticIPv6AddressEntry row : staticIPv6Addrs) {
                        String ipv6Addr = row.getUserObj().getIP6Addr();
                        String[] ar = ipv6Addr.split("/");
                        if (ar.length != 2)
                            continue;
                        if (IpHelper.isIPv6RangeOverlap(addressPool.getStartIP(), addressPool.getEndIP(), ar[0], ar[0])) {
                            Object args[] = {
                                addressPool.getStartIP()+ "-" + addressPool.getEndIP(),
                                ar[0]
                            };
                            errMsg = MessageFormat.format(
                                    addressPoolOverlapsInterfaceIPMsg, args);
                            return errMsg;
                        }
                    }
                }

                // checks for Address Pool range not in same prefix range as interface IP address
                for (DHCPv6ServerObj.AddressPoolObj addressPool : clonedIPv6IfObj.getDHCPv6Server().getAddressPoolList()) {
                    // Each address pool must lie inside the network of at least one static
                    // address, computed at that address's own prefix length. Example: with
                    // 2001:db8:1::1/64, the pool 2001:db8:1::100 to 2001:db8:1::1ff gives the same
                    // /64 network at both ends and passes. With no usable static address,
                    // samePrefix stays false and the first pool fails.
                    boolean samePrefix = false;
                    for (TableStaticIPv6AddressEntry row : staticIPv6Addrs) {
                        String ipv6Addr = row.getUserObj().getIP6Addr();
                        String[] ar = ipv6Addr.split("/");
                        if (ar.length != 2)
                            continue;

                        // get prefix
                        int prefixLen = Integer.parseInt(ar[1]);
                        String resultAddr = IpHelper.getIPv6NetworkAddr(ar[0], prefixLen);
                        String rsAddr1 = IpHelper.getIPv6NetworkAddr(addressPool.getStartIP(), prefixLen);
                        String rsAddr2 = IpHelper.getIPv6NetworkAddr(addressPool.getEndIP(), prefixLen);
                        // Both ends must reduce to the interface network; a pool whose end falls
                        // in the next network fails even if its start matches.
                        if (IpHelper.isSameIPv6Addr(resultAddr, rsAddr1)
                            && IpHelper.isSameIPv6Addr(resultAddr, rsAddr2)) {
                            samePrefix = true;
                            break;
                        }
                    }
                    if (!samePrefix) {
                        Object args[] = {
                            addressPool.getStartIP()+ "-" + addressPool.getEndIP()
                        };
                        errMsg = MessageFormat.format(
                                addressPoolSamePrefixRangeAsIntfIPMsg, args);
                        return errMsg;
                    }
                }

                // Checks the Prefix Pool ranges against the Prefix Pool ranges of other interfaces
                if ( clonedIPv6IfObj.getDHCPv6Server().getPrefixPoolList() != null
                    && clonedIPv6IfObj.getDHCPv6Server().getPrefixPoolList().size() > 0) {
                    for (DHCPv6ServerObj.PrefixPoolObj prefixPool : clonedIPv6IfObj.getDHCPv6Server().getPrefixPoolList()) {

                       //for any Interface objects
                        if(ifObjsArg != null){
                            for(InterfaceObj tmpObject : ifObjsArg){
                                // A physical interface is considered only when it is enabled, has
                                // a different ifNum and has both IPv6 and a DHCPv6 server. The
                                // virtual-interface helper below applies null checks only.
                                if(   tmpObject != null
                                    && tmpObject.getPhysicalIfObj() != null
                                    && tmpObject.getPhysicalIfObj().getEnabled()
                                    && tmpObject.getPhysicalIfObj().getIfNum() != ifNum
                                    && tmpObject.getPhysicalIfObj().getIPv6If() != null
                                    && tmpObject.getPhysicalIfObj().getIPv6If().getDHCPv6Server() != null){
                                    ArrayList<DHCPv6ServerObj.PrefixPoolObj> prefixList= tmpObject.getPhysicalIfObj().getIPv6If().getDHCPv6Server().getPrefixPoolList();
                                    if ( prefixList!= null
                                        && prefixList.size() > 0) {
                                        for (PrefixPoolObj anotherPrefixPoolObj : prefixList) {
                                            //get overlap  message
                                            String tmpErrMsg = hasOverlapBetweenPrefixRages(prefixPool,anotherPrefixPoolObj, tmpObject.getName());
                                            if(tmpErrMsg != null){
                                                return tmpErrMsg;
                                            }
                                        } //for
                                    } // if
                                } //if
                            } //for
                        } //if
                        

                       //for Bridge Interface objects
                       if(brIfObjsArg != null){
                           String tmpErrMsg = hasOverlapPrefixRagesForVirtualInf(prefixPool,brIfObjsArg);
                           if(tmpErrMsg != null){
                               return tmpErrMsg;
                           }
                        } //if

                       //for ALL VLAN objects
                       if(vlanArray != null){
                           String tmpErrMsg = hasOverlapPrefixRagesForVirtualInf(prefixPool, vlanArray);
                           if(tmpErrMsg != null){
                               return tmpErrMsg;
                           }
                        } //if

                        //for ALL LA objects
                       if(laArray != null){
                           String tmpErrMsg = hasOverlapPrefixRagesForVirtualInf(prefixPool, laArray);
                           if(tmpErrMsg != null){
                               return tmpErrMsg;
                           }
                        } //if

                    }  //for Prefix Pool Array of interface in IF dialog
                }


                //check reserved addresses against the interface addresses
                for (DHCPv6ServerObj.AddressReserveObj reservedAddress : clonedIPv6IfObj.getDHCPv6Server().getReservedAddresses()) {
                    // Each reserved address must differ from every interface host address and
                    // share a network with at least one of them. Its prefix is then compared with
                    // reservations on other interfaces.
                    boolean samePrefix = false;
                    for (TableStaticIPv6AddressEntry row : staticIPv6Addrs) {
                        String ipv6Addr = row.getUserObj().getIP6Addr();
                        String[] ar = ipv6Addr.split("/");
                        if (ar.length != 2)
                            continue;
                        // An exact host match returns at once, even if an earlier static address
                        // already set samePrefix.
                        if (IpHelper.isSameIPv6Addr(ar[0], reservedAddress.getIPAddress())) {
                            Object args[] = {
                                reservedAddress.getIPAddress()
                            };
                            errMsg = MessageFormat.format(reservedIPSameAsIntfIPMsg, args);
                            return errMsg;
                        }
                        if (!samePrefix) {
                            int prefixLen = Integer.parseInt(ar[1]);
                            String resultAddr = IpHelper.getIPv6NetworkAddr(ar[0], prefixLen);
                            String rsAddr1 = IpHelper.getIPv6NetworkAddr(reservedAddress.getIPAddress(), prefixLen);
                            // A null network address for the reserved IP counts as a prefix match,
                            // so such an entry passes this test.
                            if (rsAddr1 == null) {
                                samePrefix = true;
                            } else {
                                if (IpHelper.isSameIPv6Addr(resultAddr, rsAddr1))
                                    samePrefix = true;
                            }
                        }
                    }
                    if (!samePrefix) {
                        Object args[] = {
                            reservedAddress.getIPAddress()
                        };
                        errMsg = MessageFormat.format(reservedIPSamePrefixRangeAsIntfIPMsg, args);
                        return errMsg;
                    }


                    //check reserved prefixs overlapping
                    
                      //for any Interface objects
                        if(ifObjsArg != null){
                            for(InterfaceObj tmpObject : ifObjsArg){
                                if(   tmpObject != null
                                    && tmpObject.getPhysicalIfObj() != null
                                    && tmpObject.getPhysicalIfObj().getEnabled()
                                    && tmpObject.getPhysicalIfObj().getIfNum() != ifNum
                                    && tmpObject.getPhysicalIfObj().getIPv6If() != null
                                    && tmpObject.getPhysicalIfObj().getIPv6If().getDHCPv6Server() != null){
                                    ArrayList<DHCPv6ServerObj.AddressReserveObj> reserveAddress= tmpObject.getPhysicalIfObj().getIPv6If().getDHCPv6Server().getReservedAddresses();                                 
                                    if ( reserveAddress!= null
                                        && reserveAddress.size() > 0) {
                                        for (AddressReserveObj address : reserveAddress) {
                                            //get overlap  message
                                            String tmpErrMsg = hasConflictReservedPrefixs(reservedAddress,address, tmpObject.getName());

                                            if(tmpErrMsg != null){
                                                return tmpErrMsg;
                                            }
                                        } //for
                                    } // if
                                } //if
                            } //for
                        } //if

                       //for Bridge Interface objects
                       if(brIfObjsArg != null){
                           String tmpErrMsg = hasConflictReservedPrefixsForVirtualInf(reservedAddress, brIfObjsArg);
                           if(tmpErrMsg != null){
                               return tmpErrMsg;
                           }
                        } //if

                       //for ALL VLAN objects
                       if(vlanArray != null){
                           String tmpErrMsg = hasConflictReservedPrefixsForVirtualInf(reservedAddress, vlanArray);
                           if(tmpErrMsg != null){
                               return tmpErrMsg;
                           }
                        } //if

                        //for ALL LA objects
                       if(laArray != null){
                           String tmpErrMsg = hasConflictReservedPrefixsForVirtualInf(reservedAddress,laArray);
                           if(tmpErrMsg != null){
                               return tmpErrMsg;
                           }
                        } //if

                }
            }
        }

        // These spinner checks run for every enabled interface type, after the type-specific
        // checks.
        String errMsg = spnHopLimit.containValidValue();
        if (errMsg != null) {
            Object args[] = {
                errMsg
            };
            errMsg = MessageFormat.format(
                    hopLimitErrMsg, args);
            spnHopLimit.requestFocusInWindow();
            return errMsg;
        }

        errMsg = spnDadTransmits.containValidValue();
        if (errMsg != null) {
            Object args[] = {
                errMsg
            };
            errMsg = MessageFormat.format(
                    dadTransmitsErrMsg, args);
            spnDadTransmits.requestFocusInWindow();
            return errMsg;
        }

        // Only one external interface may have IPv6. Any other physical external interface with a
        // non-null IPv6If fails, and its enabled flag is not checked. VLANs and LA interfaces are
        // checked by type and IPv6 object only, without excluding this interface.
        if (isExternalIntfType() && ckbEnable.isSelected()) {
            // check only one external interface with IPv6 enabled
            if ( ifObjsArg != null) {
                for (InterfaceObj intfObj : ifObjsArg) {
                    if ( intfObj.getPhysicalIfObj() != null
                        && intfObj.getPhysicalIfObj().getIfNum() != ifNum
                        && intfObj.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                        if (intfObj.getPhysicalIfObj().getIPv6If() != null) {
                             return moreThanOneExteranlIntfWithIPv6ErrMsg;
                        }
                     }
                }
            }


            // for VIF
            if ( vlanArray != null) {
                for (VLANIfObj vlanObj : vlanArray) {
                    if ( vlanObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)
                        && vlanObj.getIpv6IfObj() != null) {
                        return moreThanOneExteranlIntfWithIPv6ErrMsg;
                    }
                }
            }

            // for LA

            if ( laArray != null) {
                for (LAIfObj laObj: laArray) {
                    if ( laObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)
                        && laObj.getIpv6IfObj() != null) {
                        return moreThanOneExteranlIntfWithIPv6ErrMsg;
                    }
                }
            }
        }

        // Address conflicts are checked only when the physical interface list is given. That
        // condition also covers the virtual arrays further down.
        if (ifObjsArg != null) {
            try {
                if (isExternalIntfType() || isTrustedOptionalCustomIntfType() ) {
                    for (TableStaticIPv6AddressEntry row : staticIPv6Addrs) {
                        String ipv6Addr = row.getUserObj().getIP6Addr();
                        String[] ar = ipv6Addr.split("/");
                        if (ar.length != 2)
                            continue;

                        for (InterfaceObj anotherIfObj : ifObjsArg) {
                            // Another interface is compared only if it is enabled, is not this
                            // ifNum, has IPv6, and is either one of the non-external types or
                            // external with ExternalType 1, meaning it has static addresses.
                            if (   (anotherIfObj.getPhysicalIfObj() == null)
                                || !anotherIfObj.getPhysicalIfObj().getEnabled()
                                || (anotherIfObj.getPhysicalIfObj().getIfNum() == ifNum)
                                || (anotherIfObj.getPhysicalIfObj().getIPv6If() == null)
                                || !(    (anotherIfObj.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED))
                                      || (anotherIfObj.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL))
                                      || (anotherIfObj.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))
                                      || (   (anotherIfObj.getPhysicalIfObj().getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
                                          && (anotherIfObj.getPhysicalIfObj().getIPv6If().getExternalIf().getExternalType() == 1))
                                    )
                               )
                                continue;
                            for (StaticAddr6Obj addr : anotherIfObj.getPhysicalIfObj().getIPv6If().getStaticAddr6List()) {
                                String[] addrArray = addr.getIP6Addr().split("/");
                                if (addrArray.length != 2)
                                    continue;

                                // An identical host address is reported as used by that interface.
                                // Otherwise netOverlapsIPv6 on the full address/length strings
                                // catches shared networks. Example: 2001:db8:1::1/64 against
                                // 2001:db8:1::2/64 gives the overlap message.
                                if (IpHelper.isSameIPv6Addr( ar[0], addrArray[0] )) {
                                    Object args[] = {
                                        ipv6Addr,
                                        anotherIfObj.getName()
                                    };
                                    errMsg = MessageFormat.format(
                                            usedInAnotherInterfaceErrMsg, args);
                                    return errMsg;
                                } else if (IpHelper.netOverlapsIPv6(ipv6Addr, addr.getIP6Addr())) {
                                    Object args[] = {
                                        ipv6Addr,
                                        addr.getIP6Addr(),
                                        anotherIfObj.getName()
                                    };
                                    errMsg = MessageFormat.format(overlapWithAnotherInterfaceMsg, args);
                                    return errMsg;
                                }
                            }
                        }
                    }
                } 
            } catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }

            // Bridges, LA and VLAN interfaces are checked in that order, and the first message
            // wins. A null array is skipped inside hasValidVirtualIntfValues.
            INetworkInterface[][] multiIntfArray = new INetworkInterface[][] {
                    brIfObjsArg, laArray, vlanArray};
            for (INetworkInterface[] intfArray : multiIntfArray) {
                String errMsgTmp = hasValidVirtualIntfValues(intfArray);
                if (errMsgTmp != null) {
                    return errMsgTmp;
                }
            }
        }

        return null;
    }

    /**
     * Builds "start/len" strings for both pools and asks IpHelper whether the ranges overlap. On
     * overlap it returns prefixPoolOverlapsMsg with both ranges shown as "start-end/len" and the
     * other interface's name; otherwise it returns null.
     */
    private String hasOverlapBetweenPrefixRages(PrefixPoolObj outterInf, PrefixPoolObj inInf, String interfaceName){
        boolean ret =   IpHelper.isIPv6RangeOverlap(
            outterInf.getStartPrefix() + '/' + outterInf.getPrefixLength(),
            outterInf.getEndPrefix() + '/' + outterInf.getPrefixLength(),
            inInf.getStartPrefix() + '/' + inInf.getPrefixLength(),
            inInf.getEndPrefix() + '/' + inInf.getPrefixLength());

        if(ret){
            String outterPrefixRange = outterInf.getStartPrefix() + "-" + outterInf.getEndPrefix()
                + "/" + outterInf.getPrefixLength();
            String inPrefixRange = inInf.getStartPrefix() + "-" + inInf.getEndPrefix()
                + "/" + inInf.getPrefixLength();
            return MessageFormat.format(prefixPoolOverlapsMsg, outterPrefixRange,
                    inPrefixRange, interfaceName);
        }
        return null;
    }

    /**
     * Scans the virtual interfaces for a DHCPv6 prefix pool that overlaps certainObj. Null entries
     * and entries without IPv6 or a server are skipped, and the first message found is returned.
     */
    private String hasOverlapPrefixRagesForVirtualInf(PrefixPoolObj certainObj, INetworkInterface[] infArray)
    {
        for(INetworkInterface tmpObject : infArray){
            if(tmpObject != null
               && tmpObject.getIpv6IfObj() != null
               && tmpObject.getIpv6IfObj().getDHCPv6Server() != null){

               ArrayList<PrefixPoolObj> prefixList= tmpObject.getIpv6IfObj().getDHCPv6Server().getPrefixPoolList();
               if ( prefixList!= null
                    && prefixList.size() > 0) {
                    for (PrefixPoolObj anotherPrefixPoolObj : prefixList) {
                        //get overlap  message
                        String tmpErrMsg = hasOverlapBetweenPrefixRages(certainObj,anotherPrefixPoolObj, tmpObject.getName());
                        if(tmpErrMsg != null){
                            return tmpErrMsg;
                        }
                    }
                }
            } //if
        }

        return null;
    }
    
    /**
     * Compares two reserved prefixes after normalizing both with getFormatedIPv6Address.
     * equalsIgnoreCase makes hex letter case irrelevant. If either side normalizes to null or
     * blank, the result is no conflict.
     */
    private String hasConflictReservedPrefixs(AddressReserveObj outterInf, AddressReserveObj inInf, String interfaceName)
    {
        String addressInt = IpHelper.getFormatedIPv6Address(outterInf.getPrefix());
        String rsAddr1 =IpHelper.getFormatedIPv6Address(inInf.getPrefix());

        if(addressInt == null || addressInt.trim().length() == 0 )
            return null;
        
        if(rsAddr1 == null || rsAddr1.trim().length() == 0 )
            return null;
        
        if(addressInt.equalsIgnoreCase(rsAddr1))
            return MessageFormat.format(reservedPrefixConflictMsg,outterInf.getPrefix(),inInf.getPrefix(),interfaceName) ;
        
        return null;
        
    }

    /**
     * Same scan as hasOverlapPrefixRagesForVirtualInf, but for reserved prefixes. It returns the
     * first conflict message or null.
     */
    private String hasConflictReservedPrefixsForVirtualInf(AddressReserveObj certainObj, INetworkInterface[] infArray)
    {
        for(INetworkInterface tmpObject : infArray){
            if(tmpObject != null
               && tmpObject.getIpv6IfObj() != null
               && tmpObject.getIpv6IfObj().getDHCPv6Server() != null){

                ArrayList<AddressReserveObj> reservedList = tmpObject.getIpv6IfObj().getDHCPv6Server().getReservedAddresses();
                if ( reservedList!= null
                    && reservedList.size() > 0) {
                    for (AddressReserveObj anotherReservedObj : reservedList) {
                        //get overlap  message
                        String tmpErrMsg = hasConflictReservedPrefixs(certainObj,anotherReservedObj, tmpObject.getName());
                        if(tmpErrMsg != null){
                            return tmpErrMsg;
                        }
                    }
                }
            } //if
        }

        return null;
    }
    
    
    /**
     * Checks each static address of this pane against the static addresses of one virtual
     * interface array. Unlike the physical check, every non-null entry with IPv6 is compared
     * whatever its type or enabled state. A null array returns null, and an exception is logged
     * and treated as no error.
     */
    protected String hasValidVirtualIntfValues(INetworkInterface[] infArray)
    {
        String errMsg = null;

        if (infArray == null)
            return null;

        try {
            for (TableStaticIPv6AddressEntry row : staticIPv6Addrs) {
                String ipv6Addr = row.getUserObj().getIP6Addr();
                String[] ar = ipv6Addr.split("/");
                if (ar.length != 2)
                    continue;

                for (int i = 0; i < infArray.length; ++i) {
                    INetworkInterface anotherIntf = infArray[i];
                    if (   anotherIntf == null
                        || anotherIntf.getIpv6IfObj() == null)
                        continue;
                    for (StaticAddr6Obj addr : anotherIntf.getIpv6IfObj().getStaticAddr6List()) {
                        String[] addrArray = addr.getIP6Addr().split("/");
                        if (addrArray.length != 2)
                            continue;

                        // An exact host match is reported as already used; otherwise an overlap of
                        // the two networks is reported, as in the physical check.
                        if (IpHelper.isSameIPv6Addr( ar[0], addrArray[0] )) {
                            Object args[] = {
                                ipv6Addr,
                                anotherIntf.getName()
                            };
                            errMsg = MessageFormat.format(
                                usedInAnotherInterfaceErrMsg, args);
                            return errMsg;
                        } else if (IpHelper.netOverlapsIPv6(ipv6Addr, addr.getIP6Addr())) {
                            Object args[] = {
                                ipv6Addr,
                                addr.getIP6Addr(),
                                anotherIntf.getName()
                            };
                            errMsg = MessageFormat.format(overlapWithAnotherInterfaceMsg, args);
                            return errMsg;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return null;
    }

    /**  Function    :   createContents
     *   Parameters :   none
     *   Return :   void
     *   Description :   Creation initial UI of IPv6ConfigPane
     */
    protected void createContents()
    {
        setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
        VerticalFlowLayout verticalFlowLayout = new VerticalFlowLayout();
        verticalFlowLayout.setHgap( 0 );
        verticalFlowLayout.setVgap( 2 );
        verticalFlowLayout.setVerticalFill( false );
        setLayout( verticalFlowLayout );

        // The zero border lines the checkbox text up with the bold section titles below.
        add(ckbEnable);
        ckbEnable.setBorder(new EmptyBorder( 0, 0, 0, 0 ));

        add(Box.createVerticalStrut(7));

        add(pnlStaticAddrs);
        pnlStaticAddrs.setLayout(new BorderLayout(5, 5));
        Font boldFont = lblStaticIPv6Title.getFont();
        lblStaticIPv6Title.setFont(new Font (boldFont.getName(), Font.BOLD, boldFont.getSize()));
        pnlStaticAddrs.add(lblStaticIPv6Title, BorderLayout.NORTH);
        // The height is fixed at 140 pixels; the width of 1 is only a placeholder in the preferred
        // size.
        pnlStaticAddrs.setPreferredSize(new Dimension (1, 140));

        VerticalFlowLayout vflowLayout = new VerticalFlowLayout();
        vflowLayout.setHgap( 0 );
        vflowLayout.setVgap( 2 );
        vflowLayout.setVerticalFill( false );

        // A vertical column of Add, Edit and Delete buttons to the right of the address table.
        JPanel pnlButton = new JPanel(vflowLayout);
        pnlStaticAddrs.add(pnlButton, BorderLayout.EAST);
        UIUtils.smallButton(btnAddStaticAddr);
        UIUtils.smallButton(btnEditStaticAddr);
        UIUtils.smallButton(btnDeleteStaticAddr);
        pnlButton.add(btnAddStaticAddr);
        pnlButton.add(btnEditStaticAddr);
        pnlButton.add(btnDeleteStaticAddr);

        scpStaticAddrs.getViewport().setBackground(Color.white);
        scpStaticAddrs.getViewport().add(tblStaticAddrs, null);

        pnlStaticAddrs.add(scpStaticAddrs, BorderLayout.CENTER);

        add(Box.createVerticalStrut(11));

        // One column of checkboxes in GridBag rows 0 to 4. The Rapid Commit boxes get a left inset
        // of 20 pixels so they appear nested under their parent option.
        JPanel pnlEnableDHCP6 = new JPanel(new GridBagLayout());
        pnlEnableDHCP6.add(ckbAutoConf, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ));
        pnlEnableDHCP6.add(ckbEnableDhcpv6Client, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ));
        pnlEnableDHCP6.add(ckbRapidCommit, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 20, 0, 0 ), 0, 0 ));

        // prefix delegation options are only shown for versions 11.9 and later
        if (!ConfigUtils.isBelowVersion119(propManager)) {
            pnlEnableDHCP6.add(ckbEnableDhcpv6ClientPD, new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ));
            pnlEnableDHCP6.add(ckbRapidCommitPD, new GridBagConstraints(0, 4, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 20, 0, 0 ), 0, 0 ));
        }

        add(pnlExtSpecific);
        pnlExtSpecific.setLayout(new BorderLayout(0, 10));
        pnlExtSpecific.setBorder(new EmptyBorder( 0, 0, 0, 0 ));

        pnlExtSpecific.add(pnlEnableDHCP6, BorderLayout.NORTH);

        // Replaces the panel created by the field initializer. From here on the field refers to
        // this FlowLayout panel in the external section.
        pnlDefaultGateway = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlExtSpecific.add(pnlDefaultGateway, BorderLayout.WEST);
        pnlDefaultGateway.setBorder(new EmptyBorder( 0, 5, 5, 0 ));
        pnlDefaultGateway.add(lblDefaultGateway);
        pnlDefaultGateway.add(Box.createHorizontalStrut(11));
        pnlDefaultGateway.add(ipv6DefaultGateway);
        Dimension size = ipv6DefaultGateway.getPreferredSize();
        size = new Dimension (250, size.height);
        ipv6DefaultGateway.setPreferredSize(size);

        // A two-row grid: a label, the spinner wrapped in a left-aligned FlowLayout panel, and
        // horizontal glue for each row.
        JPanel pnlRightTop = new JPanel(new SpringLayout());
        pnlRightTop.setBorder(new EmptyBorder( 0, 5, 0, 0 ));
        add(pnlRightTop);
        pnlRightTop.add(lblHopLimit);
        JPanel pnlTmp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlTmp.add(spnHopLimit);
        pnlRightTop.add(pnlTmp);

        pnlRightTop.add(Box.createHorizontalGlue());

        pnlRightTop.add(lblDadTransmits);
        pnlTmp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlTmp.add(spnDadTransmits);
        pnlRightTop.add(pnlTmp);

        pnlRightTop.add(Box.createHorizontalGlue());

        // Both spinners get the same width of 155 pixels so the grid columns line up.
        spnHopLimit.setPreferredSize(new Dimension( 155,  spnHopLimit.getPreferredSize().height));
        spnDadTransmits.setPreferredSize(new Dimension( 155,  spnDadTransmits.getPreferredSize().height));
        SpringUtilities.makeCompactGrid(pnlRightTop, 2, 3, 0, 0, 11, 5);

        // All three labels get the width of the widest one, so the gateway field and the spinners
        // start at the same x. Example: label widths 70, 90 and 110 give all three a width of 110.
        int hopLimitWidth = lblHopLimit.getPreferredSize().width;
        int hopLimitHeight = lblHopLimit.getPreferredSize().height;
        int labelWidth = Math.max(hopLimitWidth, lblDadTransmits.getPreferredSize().width);
        Dimension lblSize = lblDefaultGateway.getPreferredSize();
        labelWidth = Math.max(labelWidth, lblSize.width);
        lblSize = new Dimension (labelWidth, lblSize.height);
        lblDefaultGateway.setPreferredSize(lblSize);  
        lblHopLimit.setPreferredSize(new Dimension (labelWidth, hopLimitHeight));
        lblDadTransmits.setPreferredSize(new Dimension (labelWidth, hopLimitHeight));


        add(Box.createVerticalStrut(7));

        // Replaces the field's initial panel; guiComponentsState toggles the visibility of this
        // new one.
        pnlAdvert = new JPanel();
        add(pnlAdvert);
        VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
        verticalFlowLayout1.setHgap( 0 );
        verticalFlowLayout1.setVgap( 2 );
        verticalFlowLayout1.setVerticalFill( false );
        pnlAdvert.setLayout(verticalFlowLayout1);

        pnlAdvert.add(lblRouterAdvertTitile);
        boldFont = lblRouterAdvertTitile.getFont();
        lblRouterAdvertTitile.setFont(new Font (boldFont.getName(), Font.BOLD, boldFont.getSize()));
        pnlAdvert.add(Box.createVerticalStrut(3));

        pnlAdvert.add(ckbSendAdvert);
        ckbSendAdvert.setBorder(new EmptyBorder( 0, 0, 0, 0 ));
        pnlAdvert.add(Box.createVerticalStrut(3));

        pnlAdvert.add(ckbAdvertManagedFlag);
        ckbAdvertManagedFlag.setBorder(new EmptyBorder( 0, 0, 0, 0 ));
        pnlAdvert.add(Box.createVerticalStrut(3));

        pnlAdvert.add(ckbAdvertOtherFlag);
        ckbAdvertOtherFlag.setBorder(new EmptyBorder( 0, 0, 0, 0 ));
        pnlAdvert.add(Box.createVerticalStrut(7));

        JPanel pnlTimes = new JPanel(new SpringLayout());
        pnlTimes.setBorder(new EmptyBorder( 0, 0, 0, 0 ));
        pnlAdvert.add(pnlTimes);

        // The default lifetime accepts seconds, minutes or hours, while the two intervals below
        // accept only seconds and minutes. hasValidValues checks all three values in seconds
        // through getTimeInSecond.
        String secUnit[] = new String[]{TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS};
        tipDefaultLifetime = new TimeInputPanel("", secUnit);
        tipDefaultLifetime.setRange(1800, 0, 9000, 1, TimeInputPanel.SECONDS);
        tipDefaultLifetime.setRange(30, 0, 150, 1, TimeInputPanel.MINUTES);
        tipDefaultLifetime.setRange(1, 0, 2, 1, TimeInputPanel.HOURS);

        secUnit = new String[]{TimeInputPanel.SECONDS, TimeInputPanel.MINUTES};
        tipMaxRTRAdvIntv = new TimeInputPanel("", secUnit);
        tipMaxRTRAdvIntv.setRange(600, 4, 1800, 1, TimeInputPanel.SECONDS);
        tipMaxRTRAdvIntv.setRange(10, 1, 30, 1, TimeInputPanel.MINUTES);

        // Reuses the seconds and minutes unit array of the maximum interval.
        tipMinRTRAdvIntv = new TimeInputPanel("", secUnit);
        tipMinRTRAdvIntv.setRange(200, 3, 1350, 1, TimeInputPanel.SECONDS);
        tipMinRTRAdvIntv.setRange(3, 1, 22, 1, TimeInputPanel.MINUTES);


        // Each row of the time grid holds the label, the panel's time field, its unit selector and
        // glue, giving the four columns used below.
        pnlTimes.add(lblDefaultLifetime);
        pnlTimes.add(tipDefaultLifetime.getTimeField());
        pnlTimes.add(tipDefaultLifetime.getUnitField());
        pnlTimes.add(Box.createHorizontalGlue());

        pnlTimes.add(lblMaxRTRAdvIntv);
        pnlTimes.add(tipMaxRTRAdvIntv.getTimeField());
        pnlTimes.add(tipMaxRTRAdvIntv.getUnitField());
        pnlTimes.add(Box.createHorizontalGlue());

        pnlTimes.add(lblMinRTRAdvIntv);
        pnlTimes.add(tipMinRTRAdvIntv.getTimeField());
        pnlTimes.add(tipMinRTRAdvIntv.getUnitField());
        pnlTimes.add(Box.createHorizontalGlue());

        SpringUtilities.makeCompactGrid(pnlTimes, 3, 4, 0, 0, 11, 5);

        pnlAdvert.add(Box.createVerticalStrut(10));


        JPanel pnlPrefix = new JPanel(new BorderLayout(5, 5));
        pnlPrefix.setBorder(new EmptyBorder( 0, 0, 0, 0 ));
        pnlAdvert.add(pnlPrefix);
        // The prefix table area has a fixed height of 150 pixels.
        pnlPrefix.setPreferredSize(new Dimension (1, 150));

        JPanel prefixHeaderPanel = new JPanel(new BorderLayout());
        pnlPrefix.add(prefixHeaderPanel, BorderLayout.NORTH);
        prefixHeaderPanel.add(lblPrefix, BorderLayout.WEST);


        UIUtils.smallButton(btnAddPrefix);
        UIUtils.smallButton(btnEditPrefix);
        UIUtils.smallButton(btnDeletePrefix);

        vflowLayout = new VerticalFlowLayout();
        vflowLayout.setHgap( 0 );
        vflowLayout.setVgap( 2 );
        vflowLayout.setVerticalFill( false );

        JPanel pnlPrefixButton = new JPanel(vflowLayout);
        pnlPrefix.add(pnlPrefixButton, BorderLayout.EAST);
        pnlPrefixButton.add(btnAddPrefix);
        pnlPrefixButton.add(btnEditPrefix);
        pnlPrefixButton.add(btnDeletePrefix);

        scpPrefix.getViewport().setBackground(Color.white);
        scpPrefix.getViewport().add(tblPrefix, null);
        pnlPrefix.add(scpPrefix, BorderLayout.CENTER);

        add(Box.createVerticalStrut(15));

        // The DHCP section holds the title above, the combo on the left and the Configure button
        // next to it.
        add(pnlDHCPServer);
        pnlDHCPServer.setLayout(new BorderLayout(10, 5));
        pnlDHCPServer.add(lblDHCPTitile, BorderLayout.NORTH);
        boldFont = lblDHCPTitile.getFont();
        lblDHCPTitile.setFont(new Font (boldFont.getName(), Font.BOLD, boldFont.getSize()));
        pnlDHCPServer.add(cbxDHCPServer, BorderLayout.WEST);
        pnlTmp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlTmp.add(btnDHCPServerConfig);
        pnlDHCPServer.add(pnlTmp, BorderLayout.CENTER);

        UIUtils.smallButton(btnDHCPServerConfig);
        size = cbxDHCPServer.getPreferredSize();
        size = new Dimension (175, size.height);
        cbxDHCPServer.setPreferredSize(size);
    }

    /**
     * Runs the Bovpn check for DHCPv6 first and then the check for each static address without its
     * mask. It returns the first message found, or null when nothing is in use. The result drives
     * whether IPv6 may be switched off.
     */
    private String checkAnyIPv6AddrUsedByBovpn() {
        String errMsg = ConfigValidationUtils.checkDHCPv6UsedByBovpn(propManager);
        if (errMsg == null) {
            for (TableStaticIPv6AddressEntry row : staticIPv6Addrs) {
                StaticAddr6Obj ip6Addr = row.getUserObj();
                if (ip6Addr != null) {
                    errMsg = ConfigValidationUtils.checkIPv6UsedByBovpn(propManager, ip6Addr.getIPv6AddrNoMask());
                    if (errMsg != null)
                        return errMsg;
                }
            }
        } else {
            return errMsg;
        }
        return errMsg;
    }

    /**  Function    :   initialize
     *   Parameters :   none
     *   Return :   void
     *   Description :   Set up listeners
     */
    protected void initialize()
    {
        // The order of these entries defines the indexes used elsewhere: 0 means no server and 1
        // means a local server.
        String[] choices =
            { dhcpServerTypeDisabled, dhcpServerTypeDHCPServer };

        ComboBoxModel cbxModel = new DefaultComboBoxModel( choices );
        cbxDHCPServer.setModel(cbxModel);

        // Reacts only to SELECTED. A change of selection also fires DESELECTED for the old entry,
        // and handling both would refresh twice.
        cbxDHCPServer.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    if (!doneInit)
                        return;

                    int stateChange = e.getStateChange();

                    if (stateChange == ItemEvent.SELECTED) {
                        guiComponentsState();
                    }
                }
            });

        // Clearing Enable IPv6 is refused while checkAnyIPv6AddrUsedByBovpn reports a use. The
        // setSelected(true) call fires a new SELECTED event, and that event is what refreshes the
        // widgets.
        ckbEnable.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    if (!doneInit)
                        return;
                    int stateChange = e.getStateChange();

                    // Turning IPv6 off is checked against checkAnyIPv6AddrUsedByBovpn. On an error
                    // the message is shown and the checkbox is checked again.
                    if (stateChange == ItemEvent.DESELECTED) {
                        String errTmp = checkAnyIPv6AddrUsedByBovpn();
                        if (errTmp != null) {
                            UtilDialog.error(getTopLevelAncestor(), errTmp,
                                             ConfigConst.GENERIC_DIALOG_TITLE);
                            ckbEnable.setSelected(true);
                            return;
                        }
                    }
                    guiComponentsState();
                }
            });

        ckbEnableDhcpv6Client.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    if (!doneInit)
                        return;
                    int stateChange = e.getStateChange();

                    // Clearing the DHCPv6 client shows the Bovpn message when there is one. The
                    // checkbox stays cleared and this handler returns without refreshing the
                    // widget states.
                    if (stateChange == ItemEvent.DESELECTED) {
                        String errTmp = ConfigValidationUtils.checkDHCPv6UsedByBovpn(
                                propManager);
                        if (errTmp != null) {
                            UtilDialog.error(getTopLevelAncestor(), errTmp,
                                             ConfigConst.GENERIC_DIALOG_TITLE);
                            return;
                        }
                    }
                    guiComponentsState();
                }
            });

        // Prefix delegation changes only refresh the states, for example to enable or clear its
        // Rapid Commit sub-option.
        ckbEnableDhcpv6ClientPD.addItemListener((ItemEvent e) -> {
            if (!doneInit) {
                return;
            }

            guiComponentsState();
        });

        
        // Send Advertisement enables or disables the whole router advertisement group through
        // guiComponentsState.
        ckbSendAdvert.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    if (!doneInit)
                        return;
                    guiComponentsState();
                }
            });

        //		Refresh the component states when the table is clicked
        tblStaticAddrs.addMouseListener(new MouseAdapter() {
                public void mouseClicked( MouseEvent e )
                {
                    try {
                        guiComponentsState();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
            });

        //		Launch edit dialog when a row cell has been double-clicked
        tblStaticAddrs.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e)
                {
                    try {
                        if ( e.getClickCount() == 2 )
                            handleEditStaticAddr();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
            });

        //		Handle Delete key to delete selected row
        tblStaticAddrs.addKeyListener(new KeyAdapter () {
                public void keyPressed(KeyEvent e)
                {
                    if ( e.getKeyCode() == KeyEvent.VK_DELETE ) {
                        handleDeleteStaticAddr();
                    }
                }
            });

        //		Refresh the component states when the table is clicked
        tblPrefix.addMouseListener(new MouseAdapter() {
                public void mouseClicked( MouseEvent e )
                {
                    try {
                        guiComponentsState();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
            });

        //		Launch edit dialog when a row cell has been double-clicked
        tblPrefix.addMouseListener(new MouseAdapter() {
                // Double-click editing of a prefix is ignored while Send Advertisement is off,
                // matching the disabled prefix buttons.
                public void mouseClicked(MouseEvent e)
                {
                    try {
                        if (!ckbSendAdvert.isSelected())
                            return;
                        if ( e.getClickCount() == 2 )
                            handleEditPrefix();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
            });

        //		Handle Delete key to delete selected row
        tblPrefix.addKeyListener(new KeyAdapter () {
                public void keyPressed(KeyEvent e)
                {
                    if ( e.getKeyCode() == KeyEvent.VK_DELETE ) {
                        handleDeletePrefix();
                    }
                }
            });

//		Add/Edit/Delete buttons
        btnAddStaticAddr.addActionListener(new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    handleAddStaticAddr();
                }
            });

        btnEditStaticAddr.addActionListener(new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    handleEditStaticAddr();
                }
            });

        btnDeleteStaticAddr.addActionListener(new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    handleDeleteStaticAddr();
                }
            });

        btnAddPrefix.addActionListener(new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    handleAddPrefix();
                }
            });

        btnEditPrefix.addActionListener(new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    handleEditPrefix();
                }
            });

        btnDeletePrefix.addActionListener(new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    handleDeletePrefix();
                }
            });

            // Opens the DHCPv6 server dialog on clonedIPv6IfObj itself, so the pool and
            // reservation changes are made inside the working copy. A non-zero return code skips
            // the refresh and the content status event; the dialog still had the object while it
            // was open.
            btnDHCPServerConfig.addActionListener(new ActionListener() {
                    public void actionPerformed( ActionEvent e )
                    {
                        try {
                            if (clonedIPv6IfObj == null)
                                return;

                            CommonPropDialog propDlg;

                            boolean serverFlag = true;
                            Container container = getTopLevelAncestor();

                            // The owner window is the top-level ancestor. A non-Dialog ancestor is
                            // cast to Frame, so the pane must sit inside one of the two.
                            if ( container instanceof Dialog )
                                propDlg = new DHCPv6ServerPropDialog((Dialog)container,
                                    propManager, staticIPv6Addrs, clonedIPv6IfObj, serverFlag, ipv6ClientPDs);
                            else
                                propDlg = new DHCPv6ServerPropDialog((Frame)container,
                                    propManager, staticIPv6Addrs, clonedIPv6IfObj, serverFlag, ipv6ClientPDs);
                            propDlg.snapToOffCenter( container );
                            propDlg.setVisible( true );

                            if ( propDlg.getReturnCode() != 0 )
                                return;

                            guiComponentsState();
                            fireContentStatus( getContentState() );
                        } catch (Throwable t) {
                            t.printStackTrace();
                            logger.error(t.getMessage(), t);
                        }
                    }
                });
        }

    /**
     * Opens the static address dialog in add mode with the current rows. On return code 0 it
     * appends a new row for the returned StaticAddr6Obj. If that address is marked for
     * advertisement, a matching prefix row is added, and the table scrolls to the new row before
     * the states and content status are refreshed.
     */
    protected void handleAddStaticAddr()
    {
        try {
            CommonPropDialog propDlg;

            boolean addFlag = true;
            Container container = getTopLevelAncestor();

            if ( container instanceof Dialog )
                propDlg = new IPv6StaticAddrPropDialog((Dialog)container,
                                                       propManager, staticIPv6Addrs, isExternalIntfType(), addFlag, ipv6ClientPDs);
            else
                propDlg = new IPv6StaticAddrPropDialog((Frame)container,
                                                       propManager, staticIPv6Addrs, isExternalIntfType(), addFlag, ipv6ClientPDs);
            propDlg.snapToOffCenter( container );
            propDlg.setVisible( true );

            if ( propDlg.getReturnCode() != 0 )
                return;

            StaticAddr6Obj addrObj = (StaticAddr6Obj)propDlg.getUserObject();
            if (addrObj != null) {
                TableStaticIPv6AddressEntry staticAddr =
                    new TableStaticIPv6AddressEntry(addrObj);
                staticIPv6Addrs.add( staticAddr );

                // getPrefix is the advertise flag, so marked addresses immediately get a prefix
                // advertisement row.
                if ( staticAddr.getPrefix() )
                    addPrefixEntry(addrObj.getIP6Addr());
                tblStaticAddrs.revalidate();
                tblStaticAddrs.repaint();
                CommonUtils.scrollToCenter( tblStaticAddrs, staticIPv6Addrs.indexOf(staticAddr), 0);
                guiComponentsState();
                fireContentStatus( getContentState() );
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Returns true when no row is selected or none of the selected addresses is used by Bovpn. It
     * walks the selection from the last row, shows the first error found and returns false.
     */
    private boolean validateSelectedIpv6UsedByBovpn() {
        int[] selected = tblStaticAddrs.getSelectedRows();
        String errTmp = null;
        
        if ( (selected == null) || (selected.length == 0) )
            return true;
        for (int i = selected.length-1; i >= 0 ; --i) {
            TableStaticIPv6AddressEntry tmpEntry = staticIPv6Addrs.get(selected[i]);
            String ip6No = tmpEntry.getUserObj().getIPv6AddrNoMask();
            errTmp = ConfigValidationUtils.checkIPv6UsedByBovpn(propManager, ip6No);
            if (errTmp != null) {
                UtilDialog.error(getTopLevelAncestor(), errTmp, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Edits exactly one selected row and refuses when that address is used by Bovpn. The old
     * address is saved before the dialog opens so its prefix row can be removed if the address
     * changes. After OK the row takes the returned object, and its prefix row is added or removed
     * according to the new advertise flag.
     */
    protected void handleEditStaticAddr()
    {
        try {
            int[] selected = tblStaticAddrs.getSelectedRows();
            if ( (selected == null) || (selected.length != 1) )
                return;

            if (!validateSelectedIpv6UsedByBovpn()) {
                return;
            }


            CommonPropDialog propDlg;

            boolean addFlag = true;
            String oldAddr = staticIPv6Addrs.get(selected[0]).getAddr();
            Container container = getTopLevelAncestor();

            if ( container instanceof Dialog )
                propDlg = new IPv6StaticAddrPropDialog((Dialog)container,
                        propManager, staticIPv6Addrs, selected[0], isExternalIntfType(), addFlag, ipv6ClientPDs);
            else
                propDlg = new IPv6StaticAddrPropDialog((Frame)container,
                        propManager, staticIPv6Addrs, selected[0], isExternalIntfType(), addFlag, ipv6ClientPDs);
            propDlg.snapToOffCenter( container );
            propDlg.setVisible( true );

            if ( propDlg.getReturnCode() != 0 )
                return;


            int rowID = selected[0];
            StaticAddr6Obj addrObj =
                (StaticAddr6Obj)propDlg.getUserObject();
            if ( addrObj != null ) {
                TableStaticIPv6AddressEntry tblEntry = (TableStaticIPv6AddressEntry)staticIPv6Addrs.get( rowID );
                if ( tblEntry != null ) {
                    // After the address object is replaced, the cached link-local result must be
                    // reset, or the renderer and setValueAt would keep using the old answer.
                    tblEntry.setAddr(addrObj);
                    tblEntry.resetCacheLinkLocalAddr();
                    // A changed address first drops the prefix row of the old address;
                    // deletePrefixEntries keeps that row if another advertised address still
                    // shares its /64.
                    if ( !oldAddr.equals( tblEntry.getAddr() ) ) {
                        ArrayList<String> oldAddrList = new ArrayList<String>();
                        oldAddrList.add(oldAddr);
                        deletePrefixEntries(oldAddrList);
                    }


                    if ( tblEntry.getPrefix() )
                        addPrefixEntry(addrObj.getIP6Addr());
                    else
                    {
                        ArrayList<String> oldAddrList = new ArrayList<String>();
                        oldAddrList.add(addrObj.getIP6Addr());
                        deletePrefixEntries(oldAddrList);
                    }
                }

                tblStaticAddrs.revalidate();
                tblStaticAddrs.repaint();

                guiComponentsState();
                fireContentStatus( getContentState() );
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Deletes the selected rows after the Bovpn check and a Yes/No confirmation. The rows are
     * removed from the highest index down so earlier indexes stay valid. remove(Object) matches by
     * address string through equals, so with duplicate addresses the first equal row is removed.
     */
    protected void handleDeleteStaticAddr()
    {
        try {
            int[] selected = tblStaticAddrs.getSelectedRows();
            if ( (selected == null) || (selected.length == 0) )
                return;

            if (!validateSelectedIpv6UsedByBovpn()) {
                return;
            }

            if ( UtilDialog.confirm_yes_no( getTopLevelAncestor(),
                        areYouSureToDeleteMsg, ConfigConst.GENERIC_DIALOG_TITLE )
                 != JOptionPane.YES_OPTION ) {
                return;
            }

            // Prefix rows are removed only after all addresses are gone, so deletePrefixEntries
            // does not count the deleted addresses as still using a prefix.
            ArrayList<String> delPrefixList = new ArrayList<String>();
            for ( int i = selected.length - 1; i >= 0; --i ) {
                TableStaticIPv6AddressEntry tmpEntry = staticIPv6Addrs.get(selected[i]);
                staticIPv6Addrs.remove(tmpEntry);
                if ( tmpEntry.getPrefix() )
                    delPrefixList.add(tmpEntry.getUserObj().getIP6Addr());
            }

            tblStaticAddrs.clearSelection();
            tblStaticAddrs.revalidate();
            tblStaticAddrs.repaint();
            deletePrefixEntries(delPrefixList);
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Opens the advertisement prefix dialog with prefixList. No row is added here; after a return
     * code of 0 the table is only repainted from prefixList and the states and content status are
     * refreshed.
     */
    protected void handleAddPrefix()
    {
        try {
            CommonPropDialog propDlg;
            boolean addFlag = true;

            Container container = getTopLevelAncestor();
            if ( container instanceof Dialog )
                propDlg = new IPv6AdvertPrefixPropDialog((Dialog)container,
                    propManager, prefixList, addFlag, ipv6ClientPDs);
            else
                propDlg = new IPv6AdvertPrefixPropDialog((Frame)container,
                    propManager, prefixList, addFlag, ipv6ClientPDs);
            propDlg.snapToOffCenter( container );
            propDlg.setVisible( true );
            if ( propDlg.getReturnCode() == 0 ) {
                tblPrefix.revalidate();
                tblPrefix.repaint();
                guiComponentsState();
                fireContentStatus( getContentState() );
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Deletes the selected prefix rows, highest index first, after confirmation. Each removed
     * prefix also clears the advertise flag on static addresses whose network equals it, and the
     * address table is repainted only if some flag changed.
     */
    protected void handleDeletePrefix()
    {
        try {
            int[] selected = tblPrefix.getSelectedRows();
            if ( (selected == null) || (selected.length == 0) )
                return;

            if ( UtilDialog.confirm_yes_no( getTopLevelAncestor(),
                        areYouSureToDeleteMsg, ConfigConst.GENERIC_DIALOG_TITLE ) != JOptionPane.YES_OPTION ) {
                return;
            }

            boolean tblStaticAddrsRepaint = false;
            for ( int i = selected.length - 1; i >= 0; --i ) {
                TablePrefixEntry tmpEntry = prefixList.get( selected[i] );
                prefixList.remove(tmpEntry);
                if (clearStaticAddrPrefixFlag(tmpEntry.getPrefix())) {
                    tblStaticAddrsRepaint = true;
                }
            }

            if (tblStaticAddrsRepaint) {
                tblStaticAddrs.repaint();
            }

            tblPrefix.clearSelection();
            tblPrefix.revalidate();
            tblPrefix.repaint();
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Edits one prefix row through the dialog, which receives the list and the row index. The old
     * prefix text is saved first. If the entry's prefix changes, the static addresses that were
     * advertising the old prefix lose their flag.
     */
    protected void handleEditPrefix()
    {
        try {
            int[] selected = tblPrefix.getSelectedRows();
            if ( (selected == null) || (selected.length != 1) )
                return;

            CommonPropDialog propDlg;
            boolean addFlag = true;

            TablePrefixEntry prefixObj = prefixList.get(selected[0]);
            // A null entry is treated as an empty old prefix.
            String oldPrefix = prefixObj == null ? "" : prefixObj.getPrefix();

            Container container = getTopLevelAncestor();
            if ( container instanceof Dialog )
                propDlg = new IPv6AdvertPrefixPropDialog((Dialog)container,
                    propManager, prefixList, selected[0], addFlag, ipv6ClientPDs);
            else
                propDlg = new IPv6AdvertPrefixPropDialog((Frame)container,
                    propManager, prefixList, selected[0], addFlag, ipv6ClientPDs);
            propDlg.snapToOffCenter( container );
            propDlg.setVisible( true );

            if ( propDlg.getReturnCode() == 0 ) {
                tblPrefix.revalidate();
                tblPrefix.repaint();
                if (!oldPrefix.equals(prefixObj.getPrefix()) && clearStaticAddrPrefixFlag(oldPrefix)) {
                    tblStaticAddrs.repaint();
                }
                guiComponentsState();
                fireContentStatus( getContentState() );
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Clears the advertise flag on every marked static address whose network/length string equals
     * prefixStr, and returns true when at least one flag changed. prefixStr is upper-cased and the
     * computed string is not, so a match depends on the case of getIPv6NetworkAddr's output.
     * Example: 2001:db8:1::5/64 becomes the network address at length 64 followed by "/64".
     */
    protected boolean clearStaticAddrPrefixFlag(String prefixStr) {
        boolean needRepaint = false;

        for (TableStaticIPv6AddressEntry staticAddr : staticIPv6Addrs) {
            String[] addrArray = staticAddr.getAddr().split("/");
            if ( addrArray.length != 2 || !staticAddr.getPrefix())  // invalid address/prefix or not advertised
                continue;

            String tmpPrefix = IpHelper.getIPv6NetworkAddr(addrArray[0], Integer.parseInt(addrArray[1]))
                    + "/" + addrArray[1];

            if (prefixStr.toUpperCase().equals(tmpPrefix)) {
               staticAddr.setPrefix( false );
               needRepaint = true;
            }
        }

        return needRepaint;
    }

    /**
     * First sets every control to the Enable IPv6 state, then narrows it by selection, Send
     * Advertisement, the DHCP choice and the client checkboxes, then sets panel visibility by
     * type. The cluster override comes last so it wins over all earlier steps.
     */
    protected void guiComponentsState()
    {

        boolean enabled = ckbEnable.isSelected();
        ckbAutoConf.setEnabled(enabled);
        ckbEnableDhcpv6Client.setEnabled(enabled);
        ckbRapidCommit.setEnabled(enabled);
        ckbEnableDhcpv6ClientPD.setEnabled(enabled);
        ckbRapidCommitPD.setEnabled(enabled);
        lblDefaultGateway.setEnabled(enabled);
        ipv6DefaultGateway.setEnabled(enabled);
        lblHopLimit.setEnabled(enabled);
        spnHopLimit.setEnabled(enabled);
        lblDadTransmits.setEnabled(enabled);
        spnDadTransmits.setEnabled(enabled);
        lblStaticIPv6Title.setEnabled(enabled);
        btnAddStaticAddr.setEnabled(enabled);
        btnEditStaticAddr.setEnabled(enabled);
        btnDeleteStaticAddr.setEnabled(enabled);
        tblStaticAddrs.setEnabled(enabled);
        lblRouterAdvertTitile.setEnabled(enabled);
        ckbSendAdvert.setEnabled(enabled);
        ckbAdvertManagedFlag.setEnabled(enabled);
        ckbAdvertOtherFlag.setEnabled(enabled);
        lblDefaultLifetime.setEnabled(enabled);
        tipDefaultLifetime.setEnabled(enabled);
        lblMaxRTRAdvIntv.setEnabled(enabled);
        tipMaxRTRAdvIntv.setEnabled(enabled);
        lblMinRTRAdvIntv.setEnabled(enabled);
        tipMinRTRAdvIntv.setEnabled(enabled);
        btnAddPrefix.setEnabled(enabled);
        btnEditPrefix.setEnabled(enabled);
        btnDeletePrefix.setEnabled(enabled);
        tblPrefix.setEnabled(enabled);
        lblDHCPTitile.setEnabled(enabled);
        cbxDHCPServer.setEnabled(enabled);
        btnDHCPServerConfig.setEnabled(enabled);

        if (enabled) {
            // Edit needs exactly one selected row and Delete at least one; two or more rows leave
            // only Delete enabled.
            int[] selected = tblStaticAddrs.getSelectedRows();

            if (selected == null || selected.length == 0) {
                btnEditStaticAddr.setEnabled(false);
                btnDeleteStaticAddr.setEnabled(false);
            } else if (selected.length > 1) {
                btnEditStaticAddr.setEnabled(false);
            }

            // The advertisement narrowing applies only to the types accepted by
            // isTrustedOptionalCustomIntfType; with Send Advertisement off, all advertisement
            // fields and prefix controls are disabled.
            if (isTrustedOptionalCustomIntfType()) {
                if (ckbSendAdvert.isSelected()) {
                    selected = tblPrefix.getSelectedRows();

                    if (selected == null || selected.length == 0) {
                        btnEditPrefix.setEnabled(false);
                        btnDeletePrefix.setEnabled(false);
                    } else if (selected.length > 1) {
                        btnEditPrefix.setEnabled(false);
                    }
                } else {
                    ckbAdvertManagedFlag.setEnabled(false);
                    ckbAdvertOtherFlag.setEnabled(false);
                    lblDefaultLifetime.setEnabled(false);
                    tipDefaultLifetime.setEnabled(false);
                    lblMaxRTRAdvIntv.setEnabled(false);
                    tipMaxRTRAdvIntv.setEnabled(false);
                    lblMinRTRAdvIntv.setEnabled(false);
                    tipMinRTRAdvIntv.setEnabled(false);
                    btnAddPrefix.setEnabled(false);
                    btnEditPrefix.setEnabled(false);
                    btnDeletePrefix.setEnabled(false);
                    tblPrefix.setEnabled(false);
                }
            }

            // Configure is usable only while "Use DHCP Server" is selected.
            if (cbxDHCPServer.getSelectedIndex() == 1) {
                btnDHCPServerConfig.setEnabled(true);
            } else {
                btnDHCPServerConfig.setEnabled(false);
            }


            // Rapid Commit follows its client checkbox and is cleared when the client is off, so
            // syncValues never stores rapid commit without a client.
            boolean isDhcpCliSelected = ckbEnableDhcpv6Client.isSelected();
            this.ckbRapidCommit.setEnabled(isDhcpCliSelected);
            if (!isDhcpCliSelected) {
                this.ckbRapidCommit.setSelected( false );
            }

            boolean isDhcpCliPDSelected = ckbEnableDhcpv6ClientPD.isSelected();
            this.ckbRapidCommitPD.setEnabled(isDhcpCliPDSelected);
            if (!isDhcpCliPDSelected) {
                this.ckbRapidCommitPD.setSelected( false );
            }

        }

        // The static address panel is made visible for either type but never hidden here, so for
        // any other type it keeps its previous visibility.
        if (isTrustedOptionalCustomIntfType()) {
            pnlAdvert.setVisible(true);
            pnlDHCPServer.setVisible(true);
            pnlStaticAddrs.setVisible(true);
        } else {
            pnlAdvert.setVisible(false);
            pnlDHCPServer.setVisible(false);
        }

        if (isExternalIntfType()) {
            pnlExtSpecific.setVisible(true);
            pnlStaticAddrs.setVisible(true);
        } else {
            pnlExtSpecific.setVisible(false);
        }

        // While isFireClusterEnabled is true, the address acquisition options cannot be changed,
        // even with IPv6 on.
        if (isFireClusterEnabled()) {
            ckbEnableDhcpv6Client.setEnabled(false);
            ckbRapidCommit.setEnabled(false);
            ckbEnableDhcpv6ClientPD.setEnabled(false);
            ckbRapidCommitPD.setEnabled(false);
            ckbAutoConf.setEnabled(false);
        }
    }

    /**
     * Copies the clone into the widgets and rebuilds the row lists for the current type. A type
     * that matches neither helper loads only the checkbox and the two spinners, and the previous
     * rows stay in place. It assumes setValues has filled in every sub-object it reads.
     */
    protected void populateValues()
    {
        ckbEnable.setSelected(enableFlag);

        if (isExternalIntfType()) {

            External6IfObj externalIfObj = clonedIPv6IfObj.getExternalIf();
            if ( externalIfObj == null)
                externalIfObj = new External6IfObj();
            ckbAutoConf.setSelected(externalIfObj.getAutoConf());
            ipv6DefaultGateway.setText( clonedIPv6IfObj.getDefaultGateway() );

            // The client and PD objects are read without null checks because setValues creates
            // them when they are missing.
            ckbEnableDhcpv6Client.setSelected(externalIfObj.getDHCPv6Client().isEnabled());
            ckbRapidCommit.setSelected(externalIfObj.getDHCPv6Client().getRapidCommit());
            ckbEnableDhcpv6ClientPD.setSelected(externalIfObj.getDHCPv6ClientPD().isEnabled());
            ckbRapidCommitPD.setSelected(externalIfObj.getDHCPv6ClientPD().getRapidCommit());

            // A new list object is used. The table model sees it through the field, while any
            // dialog opened earlier kept the old list.
            staticIPv6Addrs = new ArrayList<TableStaticIPv6AddressEntry>();
            for (StaticAddr6Obj addr : clonedIPv6IfObj.getStaticAddr6List()) {
                staticIPv6Addrs.add(new TableStaticIPv6AddressEntry(addr));
            }
        } else if (isTrustedOptionalCustomIntfType()) {
            staticIPv6Addrs = new ArrayList<TableStaticIPv6AddressEntry>();
            for (StaticAddr6Obj addr : clonedIPv6IfObj.getStaticAddr6List()) {
                staticIPv6Addrs.add(new TableStaticIPv6AddressEntry(addr));
            }
            AdvertConfObj advertConf = clonedIPv6IfObj.getAdvertConf();
            ckbSendAdvert.setSelected(advertConf.getSendAdvert());
            ckbAdvertManagedFlag.setSelected(advertConf.getAdvertManagedFlag());
            ckbAdvertOtherFlag.setSelected(advertConf.getAdvertOtherConfigFlag());
            // setTimeInLargestUnit receives each stored value in seconds.
            tipDefaultLifetime.setTimeInLargestUnit(advertConf.getAdvertDefaultLifeTime(), TimeInputPanel.SECONDS);
            tipMaxRTRAdvIntv.setTimeInLargestUnit(advertConf.getMaxRtrAdvInterval(), TimeInputPanel.SECONDS);
            tipMinRTRAdvIntv.setTimeInLargestUnit(advertConf.getMinRtrAdvInterval(), TimeInputPanel.SECONDS);

            prefixList = new ArrayList<TablePrefixEntry>();
            for (AdvertPrefixObj prefix : advertConf.getAdvertPrefixList()) {
                prefixList.add(new TablePrefixEntry(prefix));
            }

            // The combo is selected from the stored server type: exactly "Local" selects index 1,
            // and any other string selects index 0.
            cbxDHCPServer.setSelectedIndex(0);
            if (clonedIPv6IfObj.getDHCPv6Server().getServerType().equals("Local"))
                cbxDHCPServer.setSelectedIndex(1);
            else
                cbxDHCPServer.setSelectedIndex(0);
        }

        spnHopLimit.setValue( clonedIPv6IfObj.getHopLimit() );
        spnDadTransmits.setValue( clonedIPv6IfObj.getDadTransmit() );

    }

    /**
     * Case-insensitive test for a string that starts with "fe80:". Example: "FE80::1/64" returns
     * true, while "2001:db8::1/64" and null return false.
     */
    public boolean linkLocal(String ipv6) {
        if (ipv6 == null)
            return false;
        if (ipv6.toLowerCase().startsWith("fe80:"))
            return true;
        return false;
    }

    /**
     * Adds an advertisement row for the network of an address/length string, unless a row that
     * overlaps it already exists. It turns Send Advertisement on first so the new row is editable.
     * A string without exactly one "/" only switches advertisement on.
     */
    protected void addPrefixEntry(String ipv6)
    {

        if (ipv6 == null)
            return;

        // setSelected fires the Send Advertisement item listener, which refreshes the states
        // before the row is added.
        if ( !ckbSendAdvert.isSelected() )
            ckbSendAdvert.setSelected(true);

        String[] array = ipv6.split("/");
        if (array.length != 2)
            return;

        // Builds the prefix key as network address plus "/" plus the original length. Example:
        // 2001:db8:1::10/64 gives the network address of 2001:db8:1::10 at length 64 followed by
        // "/64".
        String tmpPrefix = IpHelper.getIPv6NetworkAddr(array[0], Integer.parseInt(array[1]))
                + "/" + array[1];

        // A duplicate is detected by network overlap, not by equal text, so a new /64 inside an
        // existing /48 row is not added.
        if ( locatePrefixEntry(tmpPrefix) == -1 ) {
            AdvertPrefixObj prefixObj = new AdvertPrefixObj();
            prefixObj.setIP6NetworkAddr(tmpPrefix);

            prefixList.add(new TablePrefixEntry(prefixObj));
            tblPrefix.revalidate();
            tblPrefix.repaint();
            guiComponentsState();
        }
    }

    /**
     * For each address/length string, removes the advertisement row that overlaps its network,
     * unless another advertised static address with a different host still shares the same
     * network. An empty list returns at once without refreshing the table.
     */
    protected void deletePrefixEntries(ArrayList<String> ipv6List)
    {
        if (ipv6List.size() == 0)
            return;

        for (String ipv6 : ipv6List) {
            String[] array = ipv6.split("/");
            if (array.length != 2)
                continue;

            String tmpPrefix = IpHelper.getIPv6NetworkAddr(array[0], Integer.parseInt(array[1]))
                + "/" + array[1];

            boolean delFlag = true;
            for ( TableStaticIPv6AddressEntry row : staticIPv6Addrs ) {
                String[] addrArr = row.getAddr().split("/");
                if (addrArr.length != 2)
                    continue;

                // The shared-network test always uses /64, whatever length the addresses
                // themselves have. Example: 2001:db8:1::1/64 and an advertised 2001:db8:1::2/64
                // share 2001:db8:1:: at /64, so the row is kept.
                if (!IpHelper.isSameIPv6Addr( array[0], addrArr[0] )
                     && row.getPrefix()
                     && IpHelper.isSameIPv6Addr(
                                IpHelper.getIPv6NetworkAddr(array[0], 64),
                                 IpHelper.getIPv6NetworkAddr(addrArr[0], 64))) {
                    delFlag = false;
                    break;
                }
            }

            // another advertised address still uses this prefix
            if (!delFlag)
                return;

            int idx = locatePrefixEntry(tmpPrefix);
            if ( idx >= 0 ) {
                prefixList.remove(idx);
            }
        }
        tblPrefix.clearSelection();
        tblPrefix.revalidate();
        tblPrefix.repaint();
        guiComponentsState();
    }

    /**
     * Returns the index of the first prefix row whose network overlaps tmpPrefix, or -1 when none
     * does or tmpPrefix is null. An exception from IpHelper on one row is logged and the search
     * continues. Example: with rows 2001:db8:1::/64 and 2001:db8:2::/64, a search for
     * 2001:db8:2::/64 returns 1.
     */
    protected int locatePrefixEntry(String tmpPrefix)
    {
        if ( tmpPrefix == null )
            return -1;

        int i = 0;
        for ( i = 0; i < prefixList.size(); ++i )
        {
            try {
                if (IpHelper.netOverlapsIPv6(tmpPrefix,
                     prefixList.get( i ).getUserObj().getIP6NetworkAddr()))
                    break;
            } catch (IpHelperException e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }

        // When the loop finishes without a break, i equals the list size and the result is -1.
        if ( i >= 0 && i < prefixList.size() )
            return i;

        return -1;
    }

    /**
    *   Function    :   resourceDefaults
    *   Paramters   :   None
    *   Return      :   None
    *   Description :   This function initializes values of string resouces.
    *                   It is used for resource localization process.
    */
    private static void resourceDefaults()
    {
        rootPaneWidth			= 550;

        addBtn					= "Add...";
        editBtn					= "Edit...";
        deleteBtn				= "Delete";

        lifeTimeSecTxt			= "{0} second";
        lifeTimeSecsTxt			= "{0} seconds";
        lifeTimeMinTxt			= "{0} minute";
        lifeTimeMinsTxt			= "{0} minutes";
        lifeTimeHourTxt			= "{0} hour";
        lifeTimeHoursTxt		= "{0} hours";
        lifeTimeDayTxt			= "{0} day";
        lifeTimeDaysTxt			= "{0} days";

        enableIPv6Txt			= "Enable IPv6";
        addressTxt				= "IP Address";
        addressAutoConfigTxt	= "IP Address Autoconfiguration";
        addPrefixAdvertisementTxt				= "Add Prefix Advertisement";
        prefixAdvertisementTxt	= "Prefix Advertisement";

        defaultGatewayLbl		= "Default Gateway:";
        linkMTULbl				= "Link MTU:";
        hopLimitLbl				= "Hop Limit:";
        dadTransmitsLbl			= "DAD Transmits:";
        sendAdvertisementTxt	= "Send Advertisement";
        advertManagedFlagTxt	= "M Flag";
        advertOtherFlagTxt		= "O Flag";
        defaultLifetimeLbl		= "Default Lifetime:";
        maxRTRAdvertIntvLbl		= "Maximum Interval:";
        minRTRAdvertIntvLbl		= "Minimum Interval:";
        prefixTxt				= "Prefix";

        staticIPv6AddressesTxt	= "Static IPv6 Addresses";
        routerAdvertisementTxt	= "Router Advertisement";
        validLifetimeTxt		= "Valid Lifetime";
        preferredLifetimeTxt	= "Preferred Lifetime";
        autonomousTxt			= "Autonomous";
        onlinkTxt				= "Onlink";

        enableDhcpv6ClientTxt   = "Enable DHCPv6 Client";
        enableDhcpv6ClientPDTxt   = "Enable DHCPv6 Client Prefix delegation";

        rapidCommitTxt			= "Rapid Commit";
        dhcpServerTypeDisabled	= "Disable DHCP";
        dhcpServerTypeDHCPServer		= "Use DHCP Server";
        dhcpTitle				= "DHCP";
        configureBtn			= "Configure...";
        staticIPv6AddrEmptyMsg		= "Enter a static IPv6 address.";
        externalIntfErrMsg			= "Enter a static IPv6 address or enable the IP address autoconfiguration or enable DHCPv6 Client.";
        areYouSureToDeleteMsg		= "Are you sure you want to delete?";
        defaultGatewayEmptyErrMsg	= "Enter the IPv6 default gateway or enable the IP address autoconfiguration.";
        defaultGatewayInvalidMsg	= "Enter a valid IPv6 host address for the default gateway.";
        usedInAnotherInterfaceErrMsg	= "The static IP address {0} is already used by another interface: {1}.";
        overlapWithAnotherInterfaceMsg	= "The static IPv6 address {0} overlaps with the static IPv6 address {1} of the interface {2}.";
        moreThanOneExteranlIntfWithIPv6ErrMsg	= "You cannot enable IPv6 for more than one external interface.";
        configureDHCPv6ServerErrMsg	= "You must configure DHCPv6 server configuration.";
        addressPoolOverlapsInterfaceIPMsg	= "DHCP address range"
        + " ({0}) cannot include the interface IP address {1}.";
        addressPoolSamePrefixRangeAsIntfIPMsg	= "The DHCP address range starting and ending IP addresses ({0}) \n" +
                        "must be in the same prefix range as an interface IP address.";
        reservedIPSameAsIntfIPMsg			= "The reserved IP {0} must not be the same as any interface address.";
        reservedIPSamePrefixRangeAsIntfIPMsg	= "The reserved IP {0} must be in the same prefix range as an interface IP address.";
        intfUsedByIPv6RoutesMsg		= "There are IPv6 static routes that used this interface. The static routes remain but no longer specify an interface.";
        // The doubled single quotes produce one literal quote around the field name when
        // MessageFormat fills in {0}.
        hopLimitErrMsg				= "''Hop Limit'' {0}";
        dadTransmitsErrMsg			= "''DAD Transmits'' {0}";
        // {0} is the maximum interval in seconds and {1} is 9000, matching the arguments
        // hasValidValues passes.
        defaultLifetimeErrMsg		= "''Default Lifetime'' must be either zero or between {0} (Maximum Interval) and {1} seconds.";
        maxRTRAdvIntervalErrMsg		= "''Maximum Interval'' {0}";
        minRTRAdvIntervalErrMsg		= "''Minimum Interval'' must be between {0} and {1} (0.75*Maximum Interval) seconds.";
        externalInterfaceSubnetErrMsg= "The gateway must be on the same subnet as the external interface IP address.";
        prefixPoolOverlapsMsg       = "{0} overlaps with prefix range {1} in the interface {2}.";
        hasDelegatedPrefixForIPv6EnableMsg = "You cannot disable IPv6 because IPv6 addresses or networks use the delegated prefix.";
        hasDelegatedPrefixForDHCPv6CPMsg = "You cannot disable prefix delegation because IPv6 addresses or networks use the delegated prefix.";
        reservedPrefixConflictMsg   = "The reserved prefix {0} conflicts with the reserved prefix {1} on the interface {2}.";

        onlySupportsOneIpV6Msg            = "Only support one external interface with IPv6.";

    }

    /**
    *   Function    :   initLocalization
    *   Paramters   :   None
    *   Return      :   void
    *   Description :   This function initializes values of string resouces by overriding
    *                   default ones using localized ones to provide resource localization feature.
    */
    private static void initLocalization()
    {
        try
        {
            Integer resInt = null;
            String resStr = null;

            // The width resource is an integer; the conversion is left to LocalizeUtils.getResInt.
            resInt = LocalizeUtils.getResInt( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.rootPane.width" );
            if ( resInt != null )
                rootPaneWidth = resInt.intValue();

            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "ui.addBtn" );
            if ( resStr != null )
                addBtn = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "ui.editBtn" );
            if ( resStr != null )
                editBtn = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "ui.deleteBtn" );
            if ( resStr != null )
                deleteBtn = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.lifeTimeSecTxt" );
            if ( resStr != null )
                lifeTimeSecTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.lifeTimeSecsTxt" );
            if ( resStr != null )
                lifeTimeSecsTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.lifeTimeMinTxt" );
            if ( resStr != null )
                lifeTimeMinTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.lifeTimeMinsTxt" );
            if ( resStr != null )
                lifeTimeMinsTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.lifeTimeHourTxt" );
            if ( resStr != null )
                lifeTimeHourTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.lifeTimeHoursTxt" );
            if ( resStr != null )
                lifeTimeHoursTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.lifeTimeDayTxt" );
            if ( resStr != null )
                lifeTimeDayTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.lifeTimeDaysTxt" );
            if ( resStr != null )
                lifeTimeDaysTxt = resStr;

            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.enableIPv6Txt" );
            if ( resStr != null )
                enableIPv6Txt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.addressTxt" );
            if ( resStr != null )
                addressTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.addressAutoConfigTxt" );
            if ( resStr != null )
                addressAutoConfigTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "ui.addPrefixAdvertisementTxt" );
            if ( resStr != null )
                addPrefixAdvertisementTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "ui.prefixAdvertisementTxt" );
            if ( resStr != null )
                prefixAdvertisementTxt = resStr;

            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.defaultGatewayLbl" );
            if ( resStr != null )
                defaultGatewayLbl = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.linkMTULbl" );
            if ( resStr != null )
                linkMTULbl = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.hopLimitLbl" );
            if ( resStr != null )
                hopLimitLbl = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.dadTransmitsLbl" );
            if ( resStr != null )
                dadTransmitsLbl = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.sendAdvertisementTxt" );
            if ( resStr != null )
                sendAdvertisementTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.advertManagedFlagTxt" );
            if ( resStr != null )
                advertManagedFlagTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.advertOtherFlagTxt" );
            if ( resStr != null )
                advertOtherFlagTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.defaultLifetimeLbl" );
            if ( resStr != null )
                defaultLifetimeLbl = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.maxRTRAdvertIntvLbl" );
            if ( resStr != null )
                maxRTRAdvertIntvLbl = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.minRTRAdvertIntvLbl" );
            if ( resStr != null )
                minRTRAdvertIntvLbl = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.prefixTxt" );
            if ( resStr != null )
                prefixTxt = resStr;

            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.staticIPv6AddressesTxt" );
            if ( resStr != null )
                staticIPv6AddressesTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.routerAdvertisementTxt" );
            if ( resStr != null )
                routerAdvertisementTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.validLifetimeTxt" );
            if ( resStr != null )
                validLifetimeTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.preferredLifetimeTxt" );
            if ( resStr != null )
                preferredLifetimeTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "ui.autonomousTxt" );
            if ( resStr != null )
                autonomousTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "ui.onlinkTxt" );
            if ( resStr != null )
                onlinkTxt = resStr;

            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.enableDhcpv6ClientTxt" );
            if ( resStr != null )
                enableDhcpv6ClientTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.rapidCommitTxt" );
            if ( resStr != null )
                rapidCommitTxt = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.dhcpServerTypeDisabled" );
            if ( resStr != null )
                dhcpServerTypeDisabled = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.dhcpServerTypeDHCPServer" );
            if ( resStr != null )
                dhcpServerTypeDHCPServer = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.dhcpTitle" );
            if ( resStr != null )
                dhcpTitle = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "ui.configureBtn" );
            if ( resStr != null )
                configureBtn = resStr;

            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.staticIPv6AddrEmptyMsg");
            if ( resStr != null )
                staticIPv6AddrEmptyMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.externalIntfErrMsg.1");
            if ( resStr != null )
                externalIntfErrMsg = resStr;
            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "msg.areYouSureToDeleteMsg" );
            if ( resStr != null )
                areYouSureToDeleteMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.addressPoolOverlapsInterfaceIPMsg.1");
            if ( resStr != null )
                addressPoolOverlapsInterfaceIPMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.addressPoolSamePrefixRangeAsIntfIPMsg");
            if ( resStr != null )
                addressPoolSamePrefixRangeAsIntfIPMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.reservedIPSameAsIntfIPMsg");
            if ( resStr != null )
                reservedIPSameAsIntfIPMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.reservedIPSamePrefixRangeAsIntfIPMsg");
            if ( resStr != null )
                reservedIPSamePrefixRangeAsIntfIPMsg = resStr;

            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.defaultGatewayErrMsg.1");
            if ( resStr != null )
                defaultGatewayEmptyErrMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.defaultGatewayInvalidMsg");
            if ( resStr != null )
                defaultGatewayInvalidMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.usedInAnotherInterfaceErrMsg");
            if ( resStr != null )
                usedInAnotherInterfaceErrMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.overlapWithAnotherInterfaceMsg");
            if ( resStr != null )
                overlapWithAnotherInterfaceMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.moreThanOneExteranlIntfWithIPv6ErrMsg");
            if ( resStr != null )
                moreThanOneExteranlIntfWithIPv6ErrMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.configureDHCPv6ServerErrMsg");
            if ( resStr != null )
                configureDHCPv6ServerErrMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.intfUsedByIPv6RoutesMsg");
            if ( resStr != null )
                intfUsedByIPv6RoutesMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.hopLimitErrMsg");
            if ( resStr != null )
                hopLimitErrMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.dadTransmitsErrMsg");
            if ( resStr != null )
                dadTransmitsErrMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.defaultLifetimeErrMsg");
            if ( resStr != null )
                defaultLifetimeErrMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.maxRTRAdvIntervalErrMsg");
            if ( resStr != null )
                maxRTRAdvIntervalErrMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.minRTRAdvIntervalErrMsg");
            if ( resStr != null )
                minRTRAdvIntervalErrMsg = resStr;
            resStr = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceIPv6Pane.msg.externalInterfaceSubnetErrMsg");
            if ( resStr != null )
                externalInterfaceSubnetErrMsg = resStr;

            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.ui.enableDhcpv6ClientPDTxt.1" );
            if ( resStr != null )
                enableDhcpv6ClientPDTxt = resStr;

            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.msg.prefixPoolOverlapsMsg" );
            if ( resStr != null )
                prefixPoolOverlapsMsg = resStr;

            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.msg.hasDelegatedPrefixForIPv6EnableMsg" );
            if ( resStr != null )
                hasDelegatedPrefixForIPv6EnableMsg = resStr;

            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.msg.hasDelegatedPrefixForDHCPv6CPMsg" );
            if ( resStr != null )
                hasDelegatedPrefixForDHCPv6CPMsg = resStr;


            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.msg.reservedPrefixConflictMsg" );
            if ( resStr != null )
                reservedPrefixConflictMsg = resStr;

            resStr = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceIPv6Pane.msg.onlySupportsOneIpV6Msg" );
			if ( resStr != null )
				onlySupportsOneIpV6Msg = resStr;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Address table whose columns are built by hand from the model, so the prefix column can be
     * removed and added back later. Clicking an editable checkbox cell flips its value through the
     * model, which applies the advertisement rules.
     */
    protected class StaticIpv6AddressTable extends JTable
    {
        private TableColumn colPrefix;
        private TableStaticIPv6AddressModel tblModel;
        private int prefixColWidth = 160;

        public StaticIpv6AddressTable()
        {

            initialize();
        }

        private void initialize()
        {
            setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
            setShowGrid( false );
            // With automatic column creation off, a later model change does not rebuild the
            // columns, and the removed prefix column stays removed.
            setAutoCreateColumnsFromModel( false );
            Dimension cellSpacing = getIntercellSpacing();
            setIntercellSpacing( new Dimension( 0, cellSpacing.height ) );

            tblModel = new TableStaticIPv6AddressModel();
            setModel(tblModel);
            for ( int k = 0; k < tblModel.getColumnCount(); k++ ) {
                TableColumn column = new TableColumn(k, tblModel.getColumnWidth(k));
                addColumn(column);
            }

            // JTable.addColumn copies the model's column name into each column header that is
            // still empty, which lets getColumn find the column by that name.
            colPrefix = getColumn(tblModel.COLUMN_PREFIX);
            colPrefix.setCellRenderer(new ChkboxCellStaticAddrRenderer());

            addMouseListener( new MouseAdapter()
            {
                public void mousePressed( MouseEvent e )
                {
                    if ( !ckbEnable.isSelected() )
                        return;
                    JTable table = (JTable)e.getSource();
                    int rowNum = table.rowAtPoint( e.getPoint() );
                    int colNum = table.columnAtPoint( e.getPoint() );

                    // Only column 1 is editable, so clicks on the address column are ignored.
                    if ( !table.getModel().isCellEditable( rowNum, colNum ) )
                        return;

                    Object chkBox = table.getValueAt( rowNum, colNum );
                    if ( (chkBox!=null) && (chkBox instanceof Boolean) ) {
                        boolean value = ((Boolean)chkBox).booleanValue();

                        // Each mouse press flips the checkbox; setValueAt decides whether the new
                        // value is accepted.
                        value = !value;

                        table.setValueAt( new Boolean(value), rowNum, colNum );
                    }
                }
            } );
        }

        /**
         * Shows or hides the saved prefix column. getColumn throws when the column is not present,
         * so the caught exception means hidden. Adding or removing happens only when it changes
         * the current state, so repeated calls do nothing.
         */
        public void showPrefixColumn(boolean show)
        {
            TableColumn colPrefixTmp = null;

            try {
                colPrefixTmp = getColumn(tblModel.COLUMN_PREFIX);
            } catch (Throwable t) {
            }

            if (show) {
               if (colPrefixTmp == null)
                   addColumn(colPrefix);
            } else {
                if (colPrefixTmp != null)
                    removeColumn(colPrefix);
            }
        }
    }

    /**
     * Reads rows straight from the pane's staticIPv6Addrs field: column 0 is the address text and
     * column 1 the advertise flag as a Boolean.
     */
    private class TableStaticIPv6AddressModel extends AbstractTableModel
    {

        public String COLUMN_ADDRESS = addressTxt;
        public String COLUMN_PREFIX = addPrefixAdvertisementTxt;

        private String [] colNames = { COLUMN_ADDRESS, COLUMN_PREFIX };
        private int [] colWidths = { 400, 220 };

        public TableStaticIPv6AddressModel()
        {

        }

        public int getColumnCount()
        {
            return colNames.length;
        }

        /**
         * Only the advertise column is editable, and the row index is not checked.
         */
        public boolean isCellEditable( int rowIndex, int columnIndex )
        {
            if (columnIndex == 1)
                return true;

            return false;
        }

        /**
         * Setting the advertise flag to true is ignored for link-local addresses, /128 addresses
         * and any external interface; clearing is always allowed. An accepted change adds or
         * removes the matching prefix row.
         */
        public void setValueAt( Object value, int rowIndex, int columnIndex )
        {
            if (columnIndex == 1) {
                TableStaticIPv6AddressEntry tblEntry = (TableStaticIPv6AddressEntry)staticIPv6Addrs.get(rowIndex);
                if ( tblEntry.isLinkLocalAddr() || isExternalIntfType() || tblEntry.getSlash() == 128) {
                    if (((Boolean)value).booleanValue())
                        return; // cann't change the value
                }
                
                tblEntry.setPrefix( ((Boolean)value).booleanValue()  );
                this.fireTableCellUpdated( rowIndex, columnIndex );

                // After the flag is set the prefix table follows it: true adds a row through
                // addPrefixEntry and false removes one through deletePrefixEntries.
                if ( tblEntry.getPrefix() )
                    addPrefixEntry(tblEntry.getUserObj().getIP6Addr());
                else {
                    ArrayList<String> addrList = new ArrayList<String>();
                    addrList.add(tblEntry.getUserObj().getIP6Addr());
                    deletePrefixEntries(addrList);
                }
            }
        }

        /**
         * The class is taken from the value in row 0, so it reflects whatever that row's getter
         * returns.
         */
        public Class getColumnClass( int columnIndex )
        {
            return getValueAt( 0, columnIndex ).getClass();
        }

        /**
         * Indexes outside the column range get width 0.
         */
        public int getColumnWidth( int columnIndex )
        {
            if ( columnIndex < 0 )
                return 0;
            if ( columnIndex >= colNames.length )
                return 0;

            return colWidths[columnIndex];
        }

        public String getColumnName(int columnIndex)
        {
            if ( columnIndex < 0 )
                return "";
            if ( columnIndex >= colNames.length )
                return "";
            return colNames[columnIndex];
        }

        public int getRowCount()
        {
            return staticIPv6Addrs.size();
        }

        /**
         * Rows past the end return null instead of throwing, and columns other than 0 and 1 also
         * return null.
         */
        public synchronized Object getValueAt( int rowIndex, int columnIndex )
        {

            if ( rowIndex >= staticIPv6Addrs.size() )
                return null;
            TableStaticIPv6AddressEntry tblEntry = (TableStaticIPv6AddressEntry)staticIPv6Addrs.get(rowIndex);

            if ( columnIndex == 0 )
                return tblEntry.getAddr();
            else if ( columnIndex == 1 )
                return tblEntry.getPrefix();

            return null;
        }
    }

    /**
     * Table row that wraps one StaticAddr6Obj. Two rows are equal when their address strings are
     * equal, so list remove and indexOf calls find the first row with the same address text.
     */
    public class TableStaticIPv6AddressEntry
    {
        private StaticAddr6Obj userObj;
        private Boolean cacheLinkLocalAddr = null;

        public TableStaticIPv6AddressEntry(StaticAddr6Obj uObj)
        {
            this.userObj = uObj;
        }

        public boolean equals( Object obj )
        {
            if (!(obj instanceof TableStaticIPv6AddressEntry))
                return false;
            else
                return getAddr().equals( ((TableStaticIPv6AddressEntry)obj).getAddr() );
        }

        public StaticAddr6Obj getUserObj()
        {
            return userObj;
        }

        /**
         * The link-local result is computed once and cached. resetCacheLinkLocalAddr must be
         * called after setAddr replaces the object.
         */
        public boolean isLinkLocalAddr() {
            if (cacheLinkLocalAddr == null) {
                cacheLinkLocalAddr = linkLocal(userObj.getIP6Addr());
            }
            return cacheLinkLocalAddr.booleanValue();
        }

        public void resetCacheLinkLocalAddr() {
            cacheLinkLocalAddr = null;
        }

        /**
         * A null argument is ignored and the current object is kept.
         */
        public void setAddr(StaticAddr6Obj uObj) {
            if (uObj == null)
                return;
            userObj = uObj;
        }

        public String getAddr() {
            return userObj.getIP6Addr();
        }

        /**
         * Returns the advertise flag, not a prefix string; the table shows this value in its
         * checkbox column.
         */
        public Boolean getPrefix() {
            return new Boolean(userObj.getAdvertPrefix());
        }

        public void setPrefix(Boolean prefix) {
            userObj.setAdvertPrefix(prefix.booleanValue());
        }

        /**
         * Returns the number after the only "/" in the address, or -1 when there is no single
         * slash or the number does not parse. Example: "2001:db8::1/128" gives 128 and
         * "2001:db8::1" gives -1.
         */
        public int getSlash() {
            String[] array = userObj.getIP6Addr().split("/");

            if (array.length != 2)
                return -1;

            int slash = -1;

            try {
                slash = Integer.parseInt(array[1]);
            } catch (Throwable t) {
                logger.error(t.getMessage(), t);
            }

            return slash;
        }
    }

    /**
     * Checkbox renderer for the advertise column. It greys the box out under the same conditions
     * for which setValueAt refuses to set the flag: external interface, link-local address or
     * /128.
     */
    protected class ChkboxCellStaticAddrRenderer extends JCheckBox
        implements TableCellRenderer
    {

        public ChkboxCellStaticAddrRenderer()
        {
            super();

            setHorizontalAlignment( JCheckBox.CENTER );
        }

        /**
         * A single JCheckBox instance is reconfigured and returned for every cell, so all its
         * state is reset on each call.
         */
        public Component getTableCellRendererComponent( JTable table, Object value,
                                                        boolean isSelected, boolean hasFocus, int row, int column )
        {

            if ( isSelected ) {
                setForeground( table.getSelectionForeground() );
                setBackground( table.getSelectionBackground() );
            } else {
                setForeground( table.getForeground() );
                setBackground( table.getBackground() );
            }
            TableStaticIPv6AddressEntry tblEntry = (TableStaticIPv6AddressEntry)staticIPv6Addrs.get(row);
            if (isExternalIntfType() || tblEntry.isLinkLocalAddr() || tblEntry.getSlash() == 128)
                setEnabled(false);
            else
                setEnabled(true);


            boolean selected = ((value!=null) && ((Boolean)value).booleanValue());

            setSelected( selected );

            return this;
        }
    }

    /**
     * Prefix table that uses the columns JTable creates from the model. Its Autonomous and Onlink
     * cells toggle on a mouse press, but only while IPv6 and Send Advertisement are both on.
     */
    protected class PrefixTable extends JTable
    {
        public PrefixTable()
        {
            initialize();
        }

        private void initialize()
        {
            setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
            setShowGrid( false );

            Dimension cellSpacing = getIntercellSpacing();
            setIntercellSpacing( new Dimension( 0, cellSpacing.height ) );

            TablePrefixModel model = new TablePrefixModel();
            setModel(model);
            // Preferred widths are copied from the model per column index.
            for ( int k = 0; k < model.getColumnCount(); k++ )
                getColumnModel().getColumn(k).setPreferredWidth(model.getColumnWidth(k));

            getColumn(model.COLUMN_AUTONOMOUS).setCellRenderer(new ChkboxCellRenderer());
            getColumn(model.COLUMN_ONLINK).setCellRenderer(new ChkboxCellRenderer());
            addMouseListener( new MouseAdapter()
            {
                public void mousePressed( MouseEvent e )
                {
                    if ( !ckbEnable.isSelected() )
                        return;

                    if (!ckbSendAdvert.isSelected())
                        return;

                    JTable table = (JTable)e.getSource();
                    int rowNum = table.rowAtPoint( e.getPoint() );
                    int colNum = table.columnAtPoint( e.getPoint() );

                    if ( !table.getModel().isCellEditable( rowNum, colNum ) )
                        return;

                    Object chkBox = table.getValueAt( rowNum, colNum );
                    if ( (chkBox!=null) && (chkBox instanceof Boolean) ) {
                        boolean value = ((Boolean)chkBox).booleanValue();
                        value = !value;
                        table.setValueAt( new Boolean(value), rowNum, colNum );
                    }
                }
            } );
        }
    }

    /**
     * Reads and writes the shared prefixList. Columns 0 to 2 are read-only text, and columns 3 and
     * 4 write the Autonomous and Onlink flags straight into the AdvertPrefixObj.
     */
    protected class TablePrefixModel extends AbstractTableModel
    {

        public String COLUMN_PREFIX = prefixTxt;
        public String COLUMN_VALID_LIFETIME = validLifetimeTxt;
        public String COLUMN_PREFERRED_LIFETIME = preferredLifetimeTxt;
        public String COLUMN_AUTONOMOUS = autonomousTxt;
        public String COLUMN_ONLINK = onlinkTxt;

        private String [] colNames = { COLUMN_PREFIX, COLUMN_VALID_LIFETIME,
                                       COLUMN_PREFERRED_LIFETIME, COLUMN_AUTONOMOUS, COLUMN_ONLINK };
        private int [] colWidths = { 100,  65, 85, 55, 10 };

        public TablePrefixModel()
        {
        }

        public int getColumnCount()
        {
            return colNames.length;
        }

        public boolean isCellEditable( int rowIndex, int columnIndex )
        {
            if (columnIndex == 3)
                return true;

            if (columnIndex == 4)
                return true;

            return false;
        }

        /**
         * Writes straight into the row's AdvertPrefixObj, so the change is carried into the clone
         * when syncValues rebuilds the prefix list.
         */
        public void setValueAt( Object value, int rowIndex, int columnIndex )
        {
            if (columnIndex == 3) {
                TablePrefixEntry tblEntry = (TablePrefixEntry)prefixList.get(rowIndex);
                tblEntry.setAutonomous( (Boolean)value );
                this.fireTableCellUpdated( rowIndex, columnIndex );
            } else if (columnIndex == 4) {
                TablePrefixEntry tblEntry = (TablePrefixEntry)prefixList.get(rowIndex);
                tblEntry.setOnlink( (Boolean)value );
                this.fireTableCellUpdated( rowIndex, columnIndex );
            }
        }

        /**
         * As in the address model, the class comes from the row 0 value.
         */
        public Class getColumnClass( int columnIndex )
        {
            return getValueAt( 0, columnIndex ).getClass();
        }

        public int getColumnWidth( int columnIndex )
        {
            if( columnIndex < 0 )
                return 0;
            if ( columnIndex >= colNames.length )
                return 0;

            return colWidths[columnIndex];
        }

        public String getColumnName(int columnIndex)
        {
            if ( columnIndex < 0 )
                return "";
            if ( columnIndex >= colNames.length )
                return "";
            return colNames[columnIndex];
        }


        public int getRowCount()
        {
            return prefixList.size();
        }

        /**
         * Columns 1 and 2 return display strings from lifetimeDisplay, not raw seconds.
         */
        public synchronized Object getValueAt( int rowIndex, int columnIndex )
        {

            if ( rowIndex >= prefixList.size() )
                return null;
            TablePrefixEntry tblEntry = (TablePrefixEntry)prefixList.get(rowIndex);

            if ( columnIndex == 0 )
                return tblEntry.getPrefix();
            else if ( columnIndex == 1 )
                return tblEntry.getValidLifetime();
            else if ( columnIndex == 2 )
                return tblEntry.getPreferredLifetime();
            else if ( columnIndex == 3 )
                return tblEntry.getAutonomous();
            else if ( columnIndex == 4 )
                return tblEntry.getOnlink();

            return null;
        }

    }

    /**
     * Row wrapper for one AdvertPrefixObj. Two rows are equal when their network strings are
     * equal. The two lifetime strings are cached on first use and stay the same, even after
     * setUserObj, until the matching reset method is called.
     */
    public static class TablePrefixEntry
    {
        private AdvertPrefixObj userObj;
        private String cacheValidLifetime = null;
        private String cachePreferredLifetime = null;

        public TablePrefixEntry(AdvertPrefixObj uObj)
        {
            this.userObj = uObj;
        }

        public boolean equals( Object obj )
        {
            if (!(obj instanceof TablePrefixEntry))
                return false;
            else
                return getPrefix().equals( ((TablePrefixEntry)obj).getPrefix() );
        }

        /**
         * Returns the stored network/length string; addPrefixEntry stores it in the form network +
         * "/" + length.
         */
        public String getPrefix()
        {
            return userObj.getIP6NetworkAddr();
        }


        public String getValidLifetime() {
            if (cacheValidLifetime != null)
                return cacheValidLifetime;

            cacheValidLifetime = lifetimeDisplay(userObj.getValidLifeTime());

            return cacheValidLifetime;
        }

        public void resetValidLifetimeDisplay() {
            cacheValidLifetime = null;
        }

        public String getPreferredLifetime() {
            if (cachePreferredLifetime != null)
                return cachePreferredLifetime;

            cachePreferredLifetime = lifetimeDisplay(userObj.getPreferLifeTime());

            return cachePreferredLifetime;
        }

        public void resetPreferreLifetimeDisplay() {
            cachePreferredLifetime = null;
        }


        public AdvertPrefixObj getUserObj()
        {
            return userObj;
        }

        public void setUserObj( AdvertPrefixObj userObj )
        {
            this.userObj = userObj;
        }

        public Boolean getAutonomous()
        {
            return new Boolean(userObj.getAutonomous());
        }

        public void setAutonomous(Boolean autonomous)
        {
            userObj.setAutonomous(autonomous.booleanValue());
        }

        public Boolean getOnlink()
        {
            return new Boolean(userObj.getOnlink());
        }

        public void setOnlink(Boolean onlink)
        {
            userObj.setOnlink(onlink.booleanValue());
        }

        /**
         * Shows a lifetime in the largest unit that divides it exactly, with the singular form
         * when the count is 1. Examples: 86400 gives "1 day", 172800 gives "2 days", 5400 is not a
         * whole number of hours so it gives "90 minutes", 61 gives "61 seconds" and 0 gives "0
         * seconds".
         */
        public String lifetimeDisplay(long seconds) {
            long days = seconds/(24*60*60);
            long hours = seconds/(60*60);
            long mins = seconds/60;
            String display = "";

            if (days > 0 && (seconds%(24*60*60)) == 0) {
                Object args[] = {
                    new Long(days)
                };
                if (days == 1)
                    display = MessageFormat.format(lifeTimeDayTxt, args);
                else
                    display = MessageFormat.format(lifeTimeDaysTxt, args);
            } else if (hours > 0 && (seconds%(60*60)) == 0) {
                Object args[] = {
                    new Long(hours)
                };
                if (hours == 1)
                    display = MessageFormat.format(lifeTimeHourTxt, args);
                else
                    display = MessageFormat.format(lifeTimeHoursTxt, args);
            } else if (mins > 0 && (seconds%60) == 0) {
                Object args[] = {
                    new Long(mins)
                };
                if (mins == 1)
                    display = MessageFormat.format(lifeTimeMinTxt, args);
                else
                    display = MessageFormat.format(lifeTimeMinsTxt, args);
            } else{
                Object args[] = {
                    new Long(seconds)
                };
                if (seconds == 1)
                    display = MessageFormat.format(lifeTimeSecTxt, args);
                else
                    display = MessageFormat.format(lifeTimeSecsTxt, args);
            }

            return display;
        }
    }

    /**
     * Plain centered checkbox renderer for the Autonomous and Onlink columns. It is never greyed
     * out per row, and it shows a null value as unchecked.
     */
    protected class ChkboxCellRenderer extends JCheckBox
        implements TableCellRenderer
    {

        public ChkboxCellRenderer()
        {
            super();

            setHorizontalAlignment( JCheckBox.CENTER );
        }

        public Component getTableCellRendererComponent( JTable table, Object value,
                                                        boolean isSelected, boolean hasFocus, int row, int column )
        {

            if ( isSelected ) {
                setForeground( table.getSelectionForeground() );
                setBackground( table.getSelectionBackground() );
            } else {
                setForeground( table.getForeground() );
                setBackground( table.getBackground() );
            }

            boolean selected = ((value!=null) && ((Boolean)value).booleanValue());

            setSelected( selected );
            return this;
        }
    }
}
