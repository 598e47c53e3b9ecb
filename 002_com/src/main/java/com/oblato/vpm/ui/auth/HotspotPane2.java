/*
 * Builds a three-tab Swing pane for editing guest hotspots, the external guest authentication
 * server with its walled-garden exception list, and the guest account limit and timeouts, then
 * writes the result back into the configuration held by an IPropertyManager. The constructor reads
 * hotspot, interface and system-parameter objects into fields, builds the widgets, fills them, and
 * only then turns on change tracking. Two table models hold the pane's own hotspot list and
 * interface-to-hotspot map by reference, so table edits and button handlers change the same state
 * that ok() later saves. ok() validates, copies widget values into the hotspot objects, replaces
 * the stored hotspots, reconciles the per-hotspot auth groups and hotspot policies, and asks the
 * property manager to reload policies.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.ManageAdminUsersDialog;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.ExceptionIPObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Callers build the pane through a constructor and later call ok(), which returns 0 when the
 * configuration was saved and 1 when validation failed or saving threw. The user-facing strings
 * are static fields, filled by the static initializer below before any instance exists.
 */
public class HotspotPane2 extends AbstractPropPane
{

    static Logger logger = Logger.getLogger(HotspotPane2.class);

    /**
     * Lower bound of the shared secret length check in validateValues, whose upper bound is the
     * literal 32; it is also the first argument formatted into sharedSecretMsg.
     */
    private static final int MIN_SHARED_SECRET_LEN = 1; // a valid shared can consist of as few as one characters.

    /**
     * Longest accepted authentication or failure URL, counted after trimming; the default
     * urlExceedMaxLengthMsg text repeats the same 2048, so both must change together.
     */
    private static final int MAX_URL_LENGTH = 2048;

    //
    // localized resources
    //

    final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";

    /**
     * Loaded once in the static initializer; initLocalization reads overrides from it, and a
     * lookup that returns null keeps the default set by resourceDefaults.
     */
    static ResourceBundle res = null;

    /**
     * Preferred width and height of the whole pane, 580 by 550 by default, applied at the end of
     * the constructor and overridable from the bundle.
     */
    private static int rootPaneWidth;

    private static int rootPaneHeight;

    private static String strHotspots;

    private static String strExternalAuthServer;

    private static String strSettings;

    private static String strName;

    private static String strType;

    private static String strAuthentication;

    private static String strInterfaces;

    private static String strInterface;

    private static String strHotspot;

    private static String strExternalGuestAuthHotspot;

    private static String strEnableExternalGuestAuth;

    private static String strShareSecret;

    private static String strConfirm;

    private static String strAuthUrl;

    private static String strAuthFailUrl;

    private static String strLimitAccounts;

    private static String strLimitAccountsMax;

    private static String strSessionTimeout;

    private static String strIdleTimeout;

    private static String strGenerateGuestAccountNameAndPasswd;

    private static String strGenerateGuestAccountPasswdOnly;

    private static String strGenerateGuestAccountNonPasswd;

    private static String strGuestAdminManage;

    private static String strMustBindingIntfForExternalHotspotMsg;

    private static String strExternalGuestAuthTip;

    private static String strAuthExceptionsTitle;

    /**
     * The message fields below are MessageFormat patterns wherever they contain {0} or {1}; a
     * doubled single quote inside them prints as one quote.
     */
    private static String sharedSecretMsg;

    private static String sharedSecretAsciiMsg;

    private static String sharedSecretConfirmMsg;

    private static String enterAuthUrlMsg;

    private static String enterFailureMsg;

    private static String ipInUrlInvalidMsg;

    private static String urlExceedMaxLengthMsg;

    private static String authUrlNotValidMsg3;

    private static String authUrlNotValidMsg4;

    private static String sessionTimeoutErrMsg;

    private static String idleTimeoutErrMsg;

    private static String maximumGuestAccountsErrMsg;

    private static String wantToRemoveMsg;

    private static String maxFQDNCountReachedErrorMsg;

    private static String addExceptionTitle;

    private static String addBtn;

    private static String editBtn;

    private static String removeBtn;

    private static String maxFQDNCountReachedWarningMsg;

    // Tabbed panes
    private JTabbedPane pnlMainTabs = new JTabbedPane();

    private JPanel pnlHotspotTab = new JPanel();

    private JPanel pnlExternalAuthServerTab = new JPanel();

    private JPanel pnlSettingsTab = new JPanel();

    // hotspots
    private JTable tblHotspot = new JTable(new HotspotTableModel());

    /**
     * Button captions are read from static strings during instance field initialization, which
     * works because class initialization, including the static block, finishes before any
     * instance's field initializers run.
     */
    private JButton btnAddHotspot = new JButton(addBtn);

    private JButton btnRemoveHotspot = new JButton(removeBtn);

    private JButton btnEditHotspot = new JButton(editBtn);

    // interfaces
    private JTable tblInterfaces = new JTable(new InterfaceTableModel());

    // external guest authentication
    private JCheckBox ckbEnableExternalGuestAuth = new JCheckBox(strEnableExternalGuestAuth);

    /**
     * The secret fields never receive the stored secret: populateValues writes either nothing or a
     * run of spaces, and syncValues encrypts the typed text only when sharedSecretChanged is set.
     */
    private JPasswordField pwdSharedSecret = new JPasswordField(32);

    private JPasswordField pwdConfirmedSecret = new JPasswordField(32);

    private JTextField txtAuthUrl = new JTextField();

    private JTextField txtFailureUrl = new JTextField();

    // settings
    private IntSpinner spnMaximumGuestAccounts = new IntSpinner(2000, 1, 6000, 1);

    /**
     * Created in jbInit by createTimeoutPanel, so they are null until then;
     * setGUISettingsTabEnabled and populateValues both need jbInit to have run first.
     */
    private TimeInputPanel sessionTimeoutField;

    private TimeInputPanel idleTimeoutField;

    /**
     * One combo box serves as the editor for every row of the interface table's hotspot column;
     * initialize builds it over allHotspotList, and the add, remove and checkbox handlers add or
     * remove entries to keep it in step with the available hotspots.
     */
    private JComboBox cbxInterfaceTableCell;

    // guest admin manage
    private JButton btnGuestAdminManage = new JButton(strGuestAdminManage);

    // parent frame
    protected VpmFrame parent = null;

    /**
     * Read in initData to load hotspots, interfaces and system parameters, and written in ok()
     * when the edited configuration is saved.
     */
    private IPropertyManager propManager;

    /**
     * Once initData ends, each listed interface's device name has an entry here, with
     * noneHotspotObj for unbound ones; the interface table model stores this same map, so cell
     * edits land here directly.
     */
    private HashMap<String, HotspotObj> intfHotspotMap; // key is interface
                                                        // name (e.g. wire1),
                                                        // value is the
                                                        // associated hotspot
                                                        // object;

    private List<InterfaceObj> intfObjList;

    /**
     * Set only as the constructor's final step; the document listener ignores changes before then,
     * so filling the secret fields in populateValues is not counted as a user edit.
     */
    private boolean doneInit = false;

    /**
     * Set by any insert or removal in either secret field after construction; it gates the ASCII
     * and confirmation checks and the encrypt-and-store step in syncValues.
     */
    private boolean sharedSecretChanged = false;

    /**
     * Guest timeouts in seconds and the guest account limit, loaded from the system-parameters
     * object, shown in the Settings tab, read back by syncValues and written by ok(); a stored
     * limit of -1 becomes 2000.
     */
    private int hotspotIdleTimeout;

    private int hotspotSessionTimeout;

    private int hotspotMaxGuestNum;

    // all the hotspots are displayed in combobox, including none hotspot and
    // external guest authentication hotspot
    private Vector allHotspotList = new Vector(); // initialized in initData()

    /**
     * Non-external hotspots. The hotspot table model stores this very list, so its addRowData and
     * removeRowData change it, and ok() saves whatever it holds at that time.
     */
    private List<HotspotObj> cutomizeHotspotObjList;

    /**
     * Once created, the object is reused: unticking the checkbox keeps it, and ok() still saves
     * it, with its web-auth settings disabled by syncValues.
     */
    private HotspotObj externalHotspotObj; // if there is no external hotspot in
                                           // configuration, it is null

    private boolean enableManageGuestAdministrator;

    /**
     * Display names of interfaces bound to a customized hotspot, and in the next list to the
     * external hotspot; syncValues rebuilds both each time and ok() reads them to create or delete
     * the hotspot-user policies.
     */
    private List<String> customizeHotspotIntfNameList = new ArrayList<String>();

    private List<String> externalHotspotIntfNameList = new ArrayList<String>();

    /**
     * Set only when initData finds exactly one stored hotspot named Hotspot that has a
     * Hotspot-Users auth group or an external web-auth object; ok() then renames that group. It is
     * a separate clone from the one placed in the hotspot lists.
     */
    private HotspotObj oldStyleHotspotObj; // default hotspot declared in the config model with default name "Hotspot"

    /**
     * Sentinel compared with == throughout; it is element 0 of allHotspotList, is not in any list
     * ok() saves, and marks interfaces that have no hotspot.
     */
    private HotspotObj noneHotspotObj = new HotspotObj("hotspot", "None", false); // used
                                                                                  // to
                                                                                  // distinguish
                                                                                  // None
                                                                                  // hotspot

    private int fqdnCount;

    private JLabel lblAuthExcTitle = new JLabel(strAuthExceptionsTitle);

    /**
     * Holds ExceptionIPObj entries in the DefaultListModel set by jbInit; contains() on that model
     * uses equals, which is how duplicate exceptions are skipped on load and on add.
     */
    private JList lstAuthExc = new JList();

    private JScrollPane scpAuthExc = new JScrollPane();

    private JButton btnAddAuthExc = new JButton(addBtn);

    private JButton btnRemoveAuthExc = new JButton(removeBtn);

    /**
     * Defaults are assigned before the bundle is read, so a missing bundle or a failing lookup
     * still leaves each string with its English value; any throwable is only logged, so class
     * loading continues.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Without a parent frame the guest administrator button does nothing, because its handler
     * checks parent for null.
     */
    public HotspotPane2(IPropertyManager propManager)
    {
        this(null, propManager);
    }

    /**
     * The order matters: initData fills the lists that initialize hands to the combo box and
     * populateValues hands to the table models, jbInit must create the timeout panels before
     * populateValues writes them, and doneInit is set last. A throwable is logged and the
     * constructor still returns, leaving the pane built only as far as it got.
     */
    public HotspotPane2(VpmFrame parent, IPropertyManager propManager)
    {
        try
        {
            this.parent = parent;
            this.propManager = propManager;

            initData();

            jbInit();

            initialize();

            populateValues();

            initializeState();

            this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

            this.doneInit = true;
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public void setAuthModeToAllUser(boolean allUser)
    {
    // nothing to do here
    }

    /**
     * Stored hotspots are cloned, so edits stay local until ok(). A hotspot counts as external
     * when it has a web-auth object that is enabled or has no custom page; each other hotspot
     * becomes customized, gaining a default custom page if it had none and losing any web-auth
     * object.
     */
    private void initData()
    {
        // Count of FQDN exception addresses already in use; btnAddAuthExcHandler compares it with
        // the device limit and raises it for each FQDN it adds.
        fqdnCount = WFSFQDNObj.getInUseFQDNCount(propManager);

        // hotspot max guest number, idle timeout, and session timeout in
        // system-parameter object
        SystemParamsObj prop = ((SystemParamsObj)this.propManager.getProp("system-parameters", ""));
        this.hotspotIdleTimeout = prop.getHotspotUserIdleTimeout();
        this.hotspotSessionTimeout = prop.getHotspotUserSessionTimeout();
        this.hotspotMaxGuestNum = prop.getHotspotMaxGuestNum();
        // -1 in the system parameters means no limit was stored; the pane then shows 2000, the
        // same value the spinner is built with.
        if (this.hotspotMaxGuestNum == -1)
            this.hotspotMaxGuestNum = 2000; // default value

        // interface list
        this.intfObjList = getInterfaceList(); // trusted, optional and custom
                                               // interface objects

        // interface bound hotspot map
        // populate intfHotspotMap
        this.intfHotspotMap = new HashMap();

        // populate allHotspotList
        this.allHotspotList = new Vector();
        // None goes in first so it sits at index 0; the checkbox handler relies on that when it
        // inserts the external entry at index 1.
        this.allHotspotList.add(noneHotspotObj); // None hotspot
        // hotspot support
        HotspotObj[] propList = (HotspotObj[])this.propManager.getPropList("hotspot");

        this.cutomizeHotspotObjList = new ArrayList<HotspotObj>();

        if (propList != null)
        {
            // old style hotspot
            if (propList.length == 1 && "Hotspot".equals(propList[0].getName())
                    && (((AuthGroupObj)this.propManager.getProp("auth-group", "Hotspot-Users") != null) || (propList[0].getExWebAuthObj() != null)))
            {
                // Example: one stored hotspot named Hotspot with a Hotspot-Users group and no
                // web-auth object gets external type false; if its custom page holds a guest
                // limit, that limit replaces the system-parameter value read above.
                this.oldStyleHotspotObj = (HotspotObj)propList[0].clone();
                // Uses the same external test as the loop below, so the old-style clone and the
                // loop's clone of the same hotspot agree on its type.
                this.oldStyleHotspotObj.setExternalType(this.oldStyleHotspotObj.getExWebAuthObj() != null
                        && (this.oldStyleHotspotObj.getExWebAuthObj().isEnabled() || this.oldStyleHotspotObj.getCustomPageObj() == null));
                if (!this.oldStyleHotspotObj.isExternalType() && this.oldStyleHotspotObj.getCustomPageObj() != null)
                {
                    if (this.oldStyleHotspotObj.getCustomPageObj().getMaxGuestNum() != null)
                        this.hotspotMaxGuestNum = this.oldStyleHotspotObj.getCustomPageObj().getMaxGuestNum();
                }
            }

            // new style hotspots
            for (int i = 0; i < propList.length; i++)
            {
                // If more than one stored hotspot passes the external test, each one overwrites
                // externalHotspotObj, so only the last of them is kept.
                HotspotObj obj = (HotspotObj)propList[i].clone();

                if (obj.getExWebAuthObj() != null && (obj.getExWebAuthObj().isEnabled() || obj.getCustomPageObj() == null))
                {
                    // external hotspot
                    this.externalHotspotObj = obj;

                    // The rename also sets the external type; a hotspot already named
                    // External-Auth keeps the external type it was loaded with.
                    if (!"External-Auth".equals(this.externalHotspotObj.getName()))
                    {
                        // rename external auth hotspot
                        this.externalHotspotObj.setExternalType(true);
                        this.externalHotspotObj.setName("External-Auth");
                    }

                    // The external hotspot drops its custom page, leaving only its web-auth
                    // settings.
                    obj.setCustomPageObj(null);
                }
                else
                {
                    // customized form
                    if (obj.getCustomPageObj() == null)
                        obj.setCustomPageObj(new HotspotObj.CustomPageObj()); // get
                                                                              // default
                                                                              // settings
                    obj.setExWebAuthObj(null);
                    obj.setExternalType(false);
                    this.cutomizeHotspotObjList.add(obj);
                }
            }
        }

        // populate allHotspotList
        if (this.externalHotspotObj != null && this.externalHotspotObj.isEnabled())
        {
            // A disabled external hotspot is left out of the combo list and binds no interfaces,
            // so its interfaces show None until the checkbox handler rebinds those still on None.
            this.allHotspotList.add(this.externalHotspotObj);
            for (String devName : this.externalHotspotObj.getIfDevNameList())
                this.intfHotspotMap.put(devName, this.externalHotspotObj);
        }
        // All customized hotspots are listed whether enabled or not, and they enter the map after
        // the external one, so a device name bound to both ends up on the customized hotspot.
        this.allHotspotList.addAll(this.cutomizeHotspotObjList);
        for (HotspotObj obj : this.cutomizeHotspotObjList)
        {
            if (!obj.isEnabled())
                continue; // customized hotspot is enabled only if at least one
                          // interface is bound

            for (String devName : obj.getIfDevNameList())
                this.intfHotspotMap.put(devName, obj);
        }

        // populate intfHotspotMap
        for (InterfaceObj obj : this.intfObjList)
        {
            // Fills the remaining interfaces with the None sentinel, so the interface table's
            // hotspot column finds an entry for each listed device name.
            if (this.intfHotspotMap.get(obj.getIfDevName()) == null)
                this.intfHotspotMap.put(obj.getIfDevName(), noneHotspotObj);
        }

    } // initData()

    /**
     * Return a list of interface objects.
     */
    private List<InterfaceObj> getInterfaceList()
    {
        // Collects interface objects that have at least one qualifying item, keyed by that item's
        // device name: physical and link-aggregation items must be enabled and trusted, optional
        // or custom; wireless items likewise; VLAN items only need one of those three properties;
        // bridge items qualify whenever present. The same object can be stored under several
        // device names.
        Map<String, InterfaceObj> map = new HashMap<String, InterfaceObj>() {
        //dummy internal class
        };
        InterfaceObj[] ifs = (InterfaceObj[])this.propManager.getPropList("interface");

        for (InterfaceObj obj : ifs)
        {

            for (InterfaceObj.Item item : obj.getItems())
            {
                if (item.getType() == "Physical")
                {
                    PhysicalIfObj itemObj = (PhysicalIfObj)item.getItemObj();
                    if (itemObj != null && itemObj.getEnabled()
                            && (itemObj.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) || itemObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || itemObj.getIfProp().equals(
                                    ConfigConst.IF_PROP_CUSTOM)))
                    {
                        map.put(itemObj.getIfDevName(), obj);
                    }
                }
                else if (item.getType() == "Wireless")
                {
                    WirelessIfObj itemObj = (WirelessIfObj)item.getItemObj();

                    if ((itemObj != null) && itemObj.isEnable())
                    {
                        String ifProp = itemObj.getIfProp();
                        if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || ifProp.equals(ConfigConst.IF_PROP_CUSTOM))
                        {
                            map.put(itemObj.getIfDevName(), obj);
                        }
                    }
                }
                else if (item.getType() == "VLAN")
                {
                    VLANIfObj itemObj = (VLANIfObj)item.getItemObj();
                    if (itemObj != null
                            && (itemObj.getVifProp().equals(ConfigConst.IF_PROP_TRUSTED) || itemObj.getVifProp().equals(ConfigConst.IF_PROP_OPTIONAL) || itemObj.getVifProp().equals(
                                    ConfigConst.IF_PROP_CUSTOM)))
                    {
                        map.put(itemObj.getIfDevName(), obj);
                    }
                }
                else if (item.getType() == "Bridge")
                {
                    BridgeIfObj itemObj = (BridgeIfObj)item.getItemObj();
                    if (itemObj != null)
                    {
                        map.put(itemObj.getIfDevName(), obj);// bridge:bridge0
                    }
                }
                else if (item.getType() == "Link Aggregation")
                {
                    LAIfObj itemObj = (LAIfObj)item.getItemObj();
                    if (itemObj != null && itemObj.getEnabled()
                            && (itemObj.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) || itemObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || itemObj.getIfProp().equals(
                                    ConfigConst.IF_PROP_CUSTOM)))
                    {
                        map.put(itemObj.getIfDevName(), obj);
                    }
                }
            }
        }
        // The TreeMap copy orders the result by device name, so the interface table lists rows in
        // that order; Arrays.asList returns a fixed-size list, so callers can read or set elements
        // but not add or remove them.
        return Arrays.asList((InterfaceObj[])(new TreeMap<String, InterfaceObj>(map)).values()
                .toArray(new InterfaceObj[0]));
    }

    /**
     * Builds the three tabs and their widgets only; listeners are attached afterwards by
     * initialize and values are filled by populateValues.
     */
    private void jbInit() throws Exception
    {
        //
        // Main tabbed panes
        //
        this.pnlMainTabs.add(strHotspots, this.pnlHotspotTab);
        this.pnlMainTabs.add(strExternalAuthServer, this.pnlExternalAuthServerTab);
        this.pnlMainTabs.add(strSettings, this.pnlSettingsTab);

        //
        // Hotspots tab
        //
        this.pnlHotspotTab.setLayout(new GridBagLayout());

        // Rows 0 and 1 get equal vertical weight 0.5, so the hotspot and interface tables split
        // extra height, while the guest administrator row has weight 0 and keeps its preferred
        // height.
        this.pnlHotspotTab.add(createHotspotsPanel(),
                new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.5D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                        0, 5, 15, 5), 0, 0));
        this.pnlHotspotTab.add(createInterfacesPanel(),
                new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.5D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                        0, 5, 15, 5), 0, 0));
        this.pnlHotspotTab.add(createWirelessGuestAdministratorsPanel(),
                new GridBagConstraints(0, 2, 1, 1, 1.0D, 0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                        0, 5, 15, 5), 0, 0));
        this.pnlHotspotTab.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 0)); // top,
                                                                                     // left,
                                                                                     // bottom,
                                                                                     // right

        //
        // External Authentication Server tab
        //
        this.pnlExternalAuthServerTab.setLayout(new BorderLayout());

        JPanel panel = new JPanel(new GridBagLayout());
        // A gridwidth of 0 is GridBagConstraints.RELATIVE, so the tip, checkbox and trailing glue
        // span to the row's last cell, while each label and field pair uses columns 0 and 1.
        panel.add(new JLabel(strExternalGuestAuthTip), new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));
        panel.add(this.ckbEnableExternalGuestAuth,
                new GridBagConstraints(0, 1, 0, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        0, 5, 5, 5), 0, 0));
        panel.add(new JLabel(strShareSecret, SwingConstants.TRAILING), new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
        panel.add(this.pwdSharedSecret, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 5, 5, 15), 0, 0));
        panel.add(new JLabel(strConfirm, SwingConstants.TRAILING), new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
        panel.add(this.pwdConfirmedSecret, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 5, 5, 15), 0, 0));
        panel.add(new JLabel(strAuthUrl, SwingConstants.TRAILING), new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
        panel.add(this.txtAuthUrl, new GridBagConstraints(1, 4, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 5, 5, 15), 0, 0));
        panel.add(new JLabel(strAuthFailUrl, SwingConstants.TRAILING), new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
        panel.add(this.txtFailureUrl, new GridBagConstraints(1, 5, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 5, 5, 15), 0, 0));
        // This glue row has weighty 1 and takes the spare height, keeping the form rows packed at
        // the top.
        panel.add(Box.createGlue(), new GridBagConstraints(0, 6, 0, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                0, 5, 5, 5), 0, 0));
        this.pnlExternalAuthServerTab.add(panel, BorderLayout.NORTH);

        // this is the exception list panel for the walled garden configuration
        this.pnlExternalAuthServerTab.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

        // The walled-garden list sits west of the form, stacked by a vertical flow layout with
        // zero gaps; the explicit struts supply the 5-pixel spacing between title, list and
        // buttons.
        VerticalFlowLayout vflayout = new VerticalFlowLayout();
        vflayout.setHgap(0); // size in between
        vflayout.setVgap(0);
        JPanel mainPanel = new JPanel(vflayout);
        this.pnlExternalAuthServerTab.add(mainPanel, BorderLayout.WEST);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 30, 0, 0));

        mainPanel.add(this.lblAuthExcTitle);
        mainPanel.add(Box.createVerticalStrut(5));

        // The model must be a DefaultListModel, because the add, remove and populate code all cast
        // it to that class; multiple selection lets the remove handler delete several exceptions
        // at once.
        lstAuthExc.setModel(new DefaultListModel());
        lstAuthExc.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        scpAuthExc = new JScrollPane(lstAuthExc);
        scpAuthExc.setPreferredSize(new Dimension(150, 125));
        mainPanel.add(scpAuthExc);
        mainPanel.add(Box.createVerticalStrut(5));

        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        mainPanel.add(btnPanel);
        btnPanel.add(this.btnAddAuthExc);
        btnPanel.add(Box.createHorizontalStrut(5));
        btnPanel.add(this.btnRemoveAuthExc);

        // Settings tab
        this.sessionTimeoutField = createTimeoutPanel(365); // maximum session
                                                            // timeout: 365 days
        this.idleTimeoutField = createTimeoutPanel(365); // maximum idle
                                                         // timeout: 365 days

        JPanel maximumPnl = new JPanel(new FlowLayout(FlowLayout.LEADING));
        maximumPnl.add(new JLabel(strLimitAccounts));
        maximumPnl.add(this.spnMaximumGuestAccounts);
        // Only the width is fixed, at 70 pixels; the spinner keeps its own preferred height.
        this.spnMaximumGuestAccounts.setPreferredSize(new Dimension(70,
                this.spnMaximumGuestAccounts.getPreferredSize().height));
        maximumPnl.add(new JLabel(strLimitAccountsMax));

        this.pnlSettingsTab.setLayout(new BorderLayout());

        JPanel panel2 = new JPanel(new GridBagLayout());

        panel2.setLayout(new GridBagLayout());
        panel2.add(maximumPnl, new GridBagConstraints(0, 1, 0, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 5, 5), 0, 0));
        // Each timeout row places the number field and the unit selector in separate cells,
        // followed by horizontal glue that absorbs extra width.
        panel2.add(new JLabel(strSessionTimeout, SwingConstants.TRAILING), new GridBagConstraints(0, 2, 1, 1, 0D, 0D, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        panel2.add(this.sessionTimeoutField.getTimeField(),
                new GridBagConstraints(1, 2, 1, 1, 0.0D, 0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                        0, 5, 5, 5), 0, 0));
        panel2.add(this.sessionTimeoutField.getUnitField(),
                new GridBagConstraints(2, 2, 1, 1, 0.0D, 0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                        0, 5, 5, 5), 0, 0));
        panel2.add(Box.createHorizontalGlue(), new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        panel2.add(new JLabel(strIdleTimeout, SwingConstants.TRAILING), new GridBagConstraints(0, 3, 1, 1, 0.0D, 0D, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        panel2.add(this.idleTimeoutField.getTimeField(),
                new GridBagConstraints(1, 3, 1, 1, 0.0D, 0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                        0, 5, 5, 5), 0, 0));
        panel2.add(this.idleTimeoutField.getUnitField(),
                new GridBagConstraints(2, 3, 1, 1, 0.0D, 0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                        0, 5, 5, 5), 0, 0));
        panel2.add(Box.createHorizontalGlue(),
                new GridBagConstraints(3, 3, 1, 1, 1.0D, 0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        0, 5, 5, 5), 0, 0));
        // The final glue row has weighty 1 and absorbs spare height so the settings rows stay at
        // the top of the titled border.
        panel2.add(Box.createHorizontalGlue(),
                new GridBagConstraints(0, 4, 0, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        0, 5, 5, 5), 0, 0));

        panel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(strSettings),
                BorderFactory.createEmptyBorder(10, 5, 10, 100))); // top, left,
                                                                   // bottom,
                                                                   // right

        this.pnlSettingsTab.add(panel2, BorderLayout.CENTER);
        this.pnlSettingsTab.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

        //
        // set content pane layout
        //
        this.setLayout(new BorderLayout(5, 5));
        this.add(this.pnlMainTabs, BorderLayout.CENTER);
    }

    /**
     * The hotspot table fills the centre, with Add, Edit and Remove stacked to its east; the glue
     * row with weighty 1 keeps the buttons at the top.
     */
    protected JPanel createHotspotsPanel()
    {
        JPanel leftPnl = new JPanel(new BorderLayout(5, 5));
        initTable(this.tblHotspot);
        JScrollPane spane = new JScrollPane(this.tblHotspot);
        spane.getViewport().setBackground(Color.white);

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.add(this.btnAddHotspot, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        buttonPanel.add(this.btnEditHotspot, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        buttonPanel.add(
                this.btnRemoveHotspot,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                        0, 5, 5, 5), 0, 0));
        buttonPanel.add(Box.createGlue(), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

        leftPnl.add(spane, BorderLayout.CENTER);
        leftPnl.add(buttonPanel, BorderLayout.EAST);
        leftPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(strHotspots),
                BorderFactory.createEmptyBorder(5, 5, 5, 5))); // top, left,
                                                               // bottom, right
        return leftPnl;
    }

    protected JPanel createInterfacesPanel()
    {
        JPanel Pnl = new JPanel(new BorderLayout(5, 5));
        initTable(this.tblInterfaces);
        this.tblInterfaces.setRowHeight(this.tblInterfaces.getRowHeight() + 4);
        JScrollPane spane = new JScrollPane(this.tblInterfaces);
        spane.getViewport().setBackground(Color.white);
        Pnl.add(spane, BorderLayout.CENTER);
        Pnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(strInterfaces),
                BorderFactory.createEmptyBorder(5, 5, 5, 5))); // top, left,
                                                               // bottom, right
        return Pnl;
    }

    protected JPanel createWirelessGuestAdministratorsPanel()
    {
        JPanel leftPnl = new JPanel(new BorderLayout());

        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        p.add(this.btnGuestAdminManage);
        leftPnl.add(p, BorderLayout.CENTER);
        return leftPnl;
    }

    protected void initTable(JTable tbl)
    {
        tbl.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tbl.setShowGrid(false);
        tbl.setColumnSelectionAllowed(false);
        tbl.getTableHeader().setReorderingAllowed(false);
        // Single selection matters: the edit and remove handlers act on getSelectedRow() alone.
        tbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Create panel for session/idle timeout settings
     * 
     * @param maxDays
     * @return
     */
    protected TimeInputPanel createTimeoutPanel(int maxDays)
    {
        // For 365 days, maxSec is 365 * 24 * 60 * 60 = 31,536,000 seconds, so the unit limits
        // below become 525,600 minutes, 8,760 hours and 365 days; the int product stays far below
        // Integer.MAX_VALUE at this size.
        int maxSec = maxDays * 24 * 60 * 60;

        // Every unit starts at 0 here; populateValues later writes the stored timeout into the
        // panel.
        int vSec = 0;
        int vMin = vSec / 60;
        int vHour = vSec / 3600;
        int vDays = vSec / (24 * 3600);

        TimeInputPanel timeoutPnl = new TimeInputPanel("not used", new String[] { TimeInputPanel.SECONDS,
                TimeInputPanel.MINUTES, TimeInputPanel.HOURS, TimeInputPanel.DAYS });

        timeoutPnl.setRange(vSec, 0, maxSec, 1, TimeInputPanel.SECONDS);
        timeoutPnl.setRange(vMin, 0, maxSec / 60, 1, TimeInputPanel.MINUTES);
        timeoutPnl.setRange(vHour, 0, maxSec / 3600, 1, TimeInputPanel.HOURS);
        timeoutPnl.setRange(vDays, 0, maxSec / (24 * 60 * 60), 1, TimeInputPanel.DAYS);

        Dimension prefSize = timeoutPnl.getTimeField().getPreferredSize();
        timeoutPnl.getTimeField().setPreferredSize(new Dimension(75, prefSize.height));

        return timeoutPnl;
    }

    /**
     * Attaches listeners and the hotspot column editor; it must run after initData, because the
     * combo model is built from allHotspotList, and after jbInit, which lays out the components it
     * wires.
     */
    private void initialize()
    {
        // hotspot
        this.tblHotspot.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Any click refreshes Edit and Remove from the new selection; a double click opens
                // the edit dialog through btnEditHotspot.
                setGUIHotspotEnabled(true);
                if (e.getClickCount() > 1)
                    btnEditHotspot.doClick();
            }
        });

        // interface table cell editor
        this.cbxInterfaceTableCell = new JComboBox(new DefaultComboBoxModel(this.allHotspotList));
        this.cbxInterfaceTableCell.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                // Only the displayed text changes; the HotspotObj stays the item, so selection and
                // equality are unaffected.
                if ("External-Auth".equals(value.toString()))
                    // internal name; use external name for GUI
                    value = strExternalAuthServer;
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        });
        TableColumn tblCol = this.tblInterfaces.getTableHeader().getColumnModel().getColumn(InterfaceTableModel.COL_HOTSPOT);
        tblCol.setPreferredWidth(150);
        // The editor reuses the one combo for all rows and preselects the cell's current
        // HotspotObj; the item chosen is handed to InterfaceTableModel.setValueAt, which stores it
        // in intfHotspotMap.
        tblCol.setCellEditor(new DefaultCellEditor(this.cbxInterfaceTableCell) {
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
            {
                cbxInterfaceTableCell.setSelectedItem(value);
                return cbxInterfaceTableCell;
            }
        });
        tblCol.setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                if ("External-Auth".equals(value.toString()))
                    // internal name; use external name for GUI
                    value = strExternalAuthServer;
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        });

        // external guest authentication
        this.ckbEnableExternalGuestAuth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Refreshes the secret, URL and walled-garden controls first, since their enabled
                // state follows the checkbox.
                setGUIExternalAuthTabEnabled(true);

                // A newly created external hotspot has no device names, so the rebinding loop
                // below binds nothing until the user picks it in the interface table.
                if (ckbEnableExternalGuestAuth.isSelected() && externalHotspotObj == null)
                {
                    // create external hotspot
                    externalHotspotObj = new HotspotObj("hotspot", "External-Auth", false);
                }

                // update hotspot drop down list
                if (ckbEnableExternalGuestAuth.isSelected())
                {
                    // indexOf on allHotspotList, the vector the combo model was built from, keeps
                    // the external entry from being inserted twice when the box is ticked again.
                    if (allHotspotList.indexOf(externalHotspotObj) == -1)
                    {
                        // add to drop down list in interfaces grid
                        ((DefaultComboBoxModel)cbxInterfaceTableCell.getModel()).insertElementAt(externalHotspotObj, 1); // None
                                                                                                                         // hotspot
                                                                                                                         // is
                                                                                                                         // index
                                                                                                                         // 0
                    }
                }
                else
                {
                    // remove from drop down list in interfaces grid
                    ((DefaultComboBoxModel)cbxInterfaceTableCell.getModel()).removeElement(externalHotspotObj);
                }

                // externalHotspotObj is non-null here. The checkbox can only become unchecked
                // after it was checked, and checking creates the object. On enable, only
                // interfaces still on None are bound back, so a customized hotspot chosen
                // meanwhile is kept. On disable, every interface bound to it goes back to None.
                if (ckbEnableExternalGuestAuth.isSelected())
                {
                    for (String devName : externalHotspotObj.getIfDevNameList())
                    {
                        if (intfHotspotMap.get(devName) == noneHotspotObj)
                            intfHotspotMap.put(devName, externalHotspotObj);
                    }
                }
                else
                    resetInterfacesToNone(externalHotspotObj);
                // The map is changed directly rather than through the table model, so no table
                // event fires and an explicit repaint is needed.
                tblInterfaces.repaint();

            }
        });

        // panel add hotspot button
        this.btnAddHotspot.addActionListener(new ActionListener() {
            // The dialog fills the new object in place and return code 0 accepts it. addRowData
            // appends to cutomizeHotspotObjList itself, because the table model holds that list,
            // and the combo gets the same object so interfaces can pick it.
            public void actionPerformed(ActionEvent e)
            {
                HotspotObj hotspotObj = new HotspotObj("hotspot", "", false);
                HotspotConfigDialog dialog = new HotspotConfigDialog(parent, propManager, hotspotObj, cutomizeHotspotObjList, true);

                dialog.snapToCenter(HotspotPane2.this);
                dialog.setVisible(true);

                if (dialog.getReturnCode() == 0)
                {
                    ((HotspotTableModel)tblHotspot.getModel()).addRowData(hotspotObj);
                    ((DefaultComboBoxModel)cbxInterfaceTableCell.getModel()).addElement(hotspotObj);
                    tblHotspot.repaint();
                }
            }
        });

        // panel edit hotspot button
        this.btnEditHotspot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Nothing is edited without a selected row. The dialog edits the listed object in
                // place, so only a repaint is needed.
                int index = tblHotspot.getSelectedRow();
                if (index == -1)
                    return;
                HotspotObj hotspotObj = ((HotspotTableModel)tblHotspot.getModel()).getRowData(index);
                HotspotConfigDialog dialog = new HotspotConfigDialog(parent, propManager, hotspotObj, cutomizeHotspotObjList, true);

                dialog.snapToCenter(HotspotPane2.this);
                dialog.setVisible(true);

                if (dialog.getReturnCode() == 0)
                    tblHotspot.repaint();
            }
        });

        this.btnRemoveHotspot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                int index = tblHotspot.getSelectedRow();
                if (index == -1)
                    return;

                HotspotObj hotspotObj = ((HotspotTableModel)tblHotspot.getModel()).getRowData(index);
                // The hotspot name is substituted into wantToRemoveMsg; any answer other than Yes
                // leaves the table, combo and interface bindings as they were.
                if (UtilDialog.confirm_yes_no(pnlHotspotTab, MessageFormat.format(wantToRemoveMsg, hotspotObj.getName()), ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                    return;

                // remove hotspot object from table model
                ((HotspotTableModel)tblHotspot.getModel()).removeRowData(hotspotObj);

                // for each interface associated with this hotspot, reset
                // mapping to None hotspot
                resetInterfacesToNone(hotspotObj);

                ((DefaultComboBoxModel)cbxInterfaceTableCell.getModel()).removeElement(hotspotObj);
                // Every interface currently mapped to this hotspot is reset to
                // None.
                tblInterfaces.repaint();

            }
        });

        // shared secret changes
        DocumentListener listener = new DocumentListener() {
            // The same listener watches both secret fields; changedUpdate reports attribute
            // changes only, not typed text, so it has nothing to do.
            public void changedUpdate(DocumentEvent e)
            {
            }

            public void insertUpdate(DocumentEvent e)
            {
                if (!doneInit)
                    return;
                // Any edit marks the secret as changed, even one that restores the original text;
                // fireContentStatus then reports getContentState, which is always true here.
                sharedSecretChanged = true;
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e)
            {
                if (!doneInit)
                    return;
                sharedSecretChanged = true;
                fireContentStatus(getContentState());
            }

        };
        this.pwdSharedSecret.getDocument().addDocumentListener(listener);
        this.pwdConfirmedSecret.getDocument().addDocumentListener(listener);

        // panel wireless guest admins
        this.btnGuestAdminManage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                if (parent != null)
                    parent.manageAdminUsers(ManageAdminUsersDialog.AdminUserObj.GUEST_ROLES);
            }
        });

        // walled garden (auth exc)
        lstAuthExc.addListSelectionListener(e -> guiComponentsState());

        // Pressing Delete in the list removes the selected exceptions, the same as the Remove
        // button; other keys are ignored.
        lstAuthExc.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e)
            {
                try
                {
                    int keyCode = e.getKeyCode();

                    if (keyCode != KeyEvent.VK_DELETE)
                        return;

                    // Passing null works because the handler never reads its event argument.
                    btnRemoveAuthExcHandler(null);

                    guiComponentsState();

                }
                catch (Throwable e1)
                {
                    e1.printStackTrace();
                    logger.error(e1.getMessage(), e1);
                }
            }
        });

        this.btnAddAuthExc.addActionListener(this::btnAddAuthExcHandler);

        this.btnRemoveAuthExc.addActionListener(this::btnRemoveAuthExcHandler);

    } // initialize()

    /**
     * Maps every interface now bound to the given hotspot (compared by reference) to None.
     */
    private void resetInterfacesToNone(HotspotObj hotspotObj)
    {
        // Entry.setValue rewrites values in place while iterating, which HashMap allows because no
        // keys are added or removed.
        for (Map.Entry<String, HotspotObj> entry : intfHotspotMap.entrySet())
            if (entry.getValue() == hotspotObj)
                entry.setValue(noneHotspotObj);
    }

    /**
     * Opens the address dialog and adds the accepted addresses as ExceptionIPObj entries. FQDN
     * entries are checked against the device limit using fqdnCount: below version 120 an FQDN past
     * the limit is refused with an error and skipped; otherwise a warning is shown and it is added
     * anyway.
     */
    private void btnAddAuthExcHandler(java.awt.event.ActionEvent e)
    {
        try
        {
            boolean allowFQDN = true;
            Object addressStrObj = null;
            Container topLevel = this.getTopLevelAncestor();
            AddAddrStrDialog dialog = null;
            // Picks the AddAddrStrDialog constructor that matches the type of the window hosting
            // the pane, so the dialog gets the correct owner.
            if (topLevel instanceof Dialog)
            {
                dialog = new AddAddrStrDialog((Dialog)topLevel, 135, allowFQDN, false);
            }
            else
            {
                dialog = new AddAddrStrDialog((Frame)topLevel, 135, allowFQDN, false);
            }
            dialog.setHostRangeMask("255.255.255.0");
            dialog.setTitle(addExceptionTitle);
            dialog.snapToCenter(topLevel);
            dialog.setVisible(true);
            int btn = dialog.getReturnCode();
            // Return code 0 means the user accepted; the user object is then read as an ArrayList
            // of WFSAddr, and any other object adds nothing.
            if (btn == 0)
            {
                addressStrObj = dialog.getUserObject();

                DefaultListModel listModel = (DefaultListModel)lstAuthExc.getModel();

                if (addressStrObj instanceof ArrayList)
                {
                    ArrayList list = (ArrayList)addressStrObj;

                    for (Iterator iter = list.iterator(); iter.hasNext();)
                    {
                        WFSAddr wfsAddr = (WFSAddr)iter.next();

                        // Example: with the limit reached on an older configuration, an FQDN entry
                        // shows an error and is skipped while an IP entry in the same batch is
                        // still added. The limit test runs before the duplicate test, so an FQDN
                        // already listed can still trigger the message.
                        if (WFSFQDNObj.isFQDN(wfsAddr) && WFSFQDNObj.maxFQDNCountReached(fqdnCount, propManager))
                        {
                            if (ConfigUtils.isBelowVersion120(propManager))
                            {
                                UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(maxFQDNCountReachedErrorMsg, WFSFQDNObj.getMaxFQDNCount(propManager)), ConfigConst.GENERIC_DIALOG_TITLE);
                                continue;
                            }
                            else
                            {
                                UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(maxFQDNCountReachedWarningMsg, WFSFQDNObj.getMaxFQDNCount(propManager)), ConfigConst.GENERIC_DIALOG_TITLE);
                            }
                        }

                        ExceptionIPObj ipObj = new ExceptionIPObj(wfsAddr);
                        // Duplicates, judged by ExceptionIPObj equality, are skipped and do not
                        // raise fqdnCount.
                        if (!listModel.contains(ipObj))
                        {
                            // FQDN reference counting
                            if (WFSFQDNObj.isFQDN(wfsAddr))
                            {
                                fqdnCount++;
                            }

                            listModel.addElement(ipObj);
                        }
                    }

                    // Refreshes the list buttons so Remove reflects the selection after the list
                    // changed.
                    guiComponentsState();
                }

            }
        }
        catch (Throwable e1)
        {
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);
        }
    }

    private void btnRemoveAuthExcHandler(java.awt.event.ActionEvent e)
    {
        try
        {
            DefaultListModel listModel = (DefaultListModel)lstAuthExc.getModel();
            if (lstAuthExc.getSelectedIndices().length > 0)
            {
                int[] indices = lstAuthExc.getSelectedIndices();
                indices = lstAuthExc.getSelectedIndices();

                // Indices are removed from the highest down and re-read after each removal, so a
                // removal never shifts an index still to be removed. Example: selection [1, 3]
                // removes element 3, then element 1.
                for (int ix = indices.length - 1; ix >= 0; ix--)
                    listModel.removeElementAt(lstAuthExc.getSelectedIndices()[ix]);
            }

            guiComponentsState();

        }
        catch (Throwable e1)
        {
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);
        }
    } // btnRemoveAuthExcHandler()

    /**
     * This function is used to initialize the state of all GUI components.
     */
    private void initializeState()
    {
        // Runs once at the end of construction so buttons and fields match the loaded selection
        // and checkbox before the first status report.
        guiComponentsState();
        fireContentStatus(getContentState());

    }

    /**
     * This function is used to initialize the state of GUI components base on
     * the "GUI enabled" state.
     */
    private void guiComponentsState()
    {
        // hotspots tab
        this.pnlMainTabs.setEnabled(true);
        // Passes true to every group; the selection-dependent buttons and the external-auth fields
        // still follow the table selection, list selection and checkbox inside the called setters.
        setGUIHotspotEnabled(true);
        this.tblInterfaces.setEnabled(true);
        // external authentication server tab
        setGUIExternalAuthTabEnabled(true);
        // settings tab
        setGUISettingsTabEnabled(true);

    }

    /***
     * Enables or disables the GUI components of all tabs.
     */
    @Override
    public void setGUIEnabled(boolean enabled)
    {

        // Switches to the first tab before changing the enabled state, so a disabled pane shows
        // the Hotspots tab.
        this.pnlMainTabs.setSelectedIndex(0); // go the the first tab
        this.pnlMainTabs.setEnabled(enabled);

        // hotspots tab
        setGUIHotspotEnabled(enabled);
        this.tblInterfaces.setEnabled(enabled);
        // external authentication server tab
        setGUIExternalAuthTabEnabled(enabled);
        // settings tab
        setGUISettingsTabEnabled(enabled);

    }

    /**
     * Set hotspot GUI enabled.
     * 
     * @param enabled
     */
    protected void setGUIHotspotEnabled(boolean enabled)
    {
        this.tblHotspot.setEnabled(enabled);
        this.btnAddHotspot.setEnabled(enabled);
        // Edit and Remove need a selected row; with single selection that is exactly one.
        this.btnEditHotspot.setEnabled(enabled && this.tblHotspot.getSelectedRowCount() > 0);
        this.btnRemoveHotspot.setEnabled(enabled && this.tblHotspot.getSelectedRowCount() > 0);
    }

    /**
     * Set external authentication enabled.
     * 
     * @param enabled
     */
    protected void setGUIExternalAuthTabEnabled(boolean enabled)
    {
        this.ckbEnableExternalGuestAuth.setEnabled(enabled);
        // The checkbox follows the requested state, but the fields beneath it also require it to
        // be ticked. Example: enabled true with the box clear disables both secret fields, both
        // URLs, the list and its two buttons.
        enabled = enabled && this.ckbEnableExternalGuestAuth.isSelected();
        this.pwdSharedSecret.setEnabled(enabled);
        this.pwdConfirmedSecret.setEnabled(enabled);
        this.txtAuthUrl.setEnabled(enabled);
        this.txtFailureUrl.setEnabled(enabled);

        if (enabled)
        {
            this.lstAuthExc.setBackground(java.awt.Color.WHITE);
            this.lstAuthExc.setEnabled(true);
            this.btnAddAuthExc.setEnabled(true);
            // Remove needs at least one selected exception.
            this.btnRemoveAuthExc.setEnabled(lstAuthExc.getSelectedIndices().length > 0);
        }
        else
        {
            // The disabled list takes the pane's background so it reads as inactive.
            this.lstAuthExc.setBackground(this.getBackground());
            this.lstAuthExc.setEnabled(false);
            this.btnAddAuthExc.setEnabled(false);
            this.btnRemoveAuthExc.setEnabled(false);
        }
    }

    /**
     * Set settings tab enabled.
     * 
     * @param enabled
     */
    protected void setGUISettingsTabEnabled(boolean enabled)
    {
        this.spnMaximumGuestAccounts.setEnabled(enabled);
        this.sessionTimeoutField.setEnabled(enabled);
        this.idleTimeoutField.setEnabled(enabled);
    }

    /**
     * This function is used to test the validation of the contents, if the
     * contents are valid to be saved.
     */
    @Override
    public boolean getContentState()
    {
        // Reports valid unconditionally; the real checks run in validateValues when ok() is
        // called.
        return true;

    }

    /**
     * Copies the loaded state into the widgets. The table models receive the pane's own list and
     * map rather than copies, so later table edits change those fields directly.
     */
    private void populateValues()
    {
        this.enableManageGuestAdministrator = false;
        // Reset before the secret fields are filled; the document listener also ignores those
        // writes because doneInit is still false during construction.
        this.sharedSecretChanged = false;
        ((HotspotTableModel)this.tblHotspot.getModel()).setData(this.cutomizeHotspotObjList);
        ((InterfaceTableModel)this.tblInterfaces.getModel()).setData(intfObjList, intfHotspotMap);

        // external guest authentication
        if (this.externalHotspotObj != null)
        {
            HotspotObj.ExternalAuthObj exWebAuthObj = this.externalHotspotObj.getExWebAuthObj();
            // externalHotspotObj is only set in initData when it has a web-auth object, so
            // getExWebAuthObj is non-null on this path.
            this.ckbEnableExternalGuestAuth.setSelected(exWebAuthObj.isEnabled());
            String sharedsecret = exWebAuthObj.getSharedSecret();
            // A stored secret is never shown: if one exists, both fields get the same run of
            // spaces, short enough to pass the 1 to 32 length check. sharedSecretChanged stays
            // false, so the ASCII and confirmation checks are skipped and the stored value is kept
            // on save.
            if (sharedsecret == null || sharedsecret.equals(""))
            {
                this.pwdSharedSecret.setText("");
                this.pwdConfirmedSecret.setText("");
            }
            else
            {
                this.pwdSharedSecret.setText("                     ");
                this.pwdConfirmedSecret.setText("                     ");
            }
            this.txtAuthUrl.setText(exWebAuthObj.getAuthUrl());
            this.txtFailureUrl.setText(exWebAuthObj.getFailureUrl());

            // walled garden
            ArrayList exceptionlist = exWebAuthObj.getExceptionList();
            // Exceptions are copied one by one, skipping any the model already contains by
            // equality.
            if (exceptionlist != null && exceptionlist.size() > 0)
            {
                DefaultListModel listModel = (DefaultListModel)lstAuthExc.getModel();
                ExceptionIPObj obj = null;
                for (Iterator iter = exceptionlist.iterator(); iter.hasNext();)
                {
                    obj = (ExceptionIPObj)iter.next();
                    if (!listModel.contains(obj))
                    {
                        listModel.addElement(obj);
                    }
                }

            }
        }

        // Settings tab
        this.spnMaximumGuestAccounts.setValue(this.hotspotMaxGuestNum);
        // The stored timeouts are in seconds; the time panels decide which unit to display them
        // in.
        this.idleTimeoutField.setTimeInLargestUnit(this.hotspotIdleTimeout, TimeInputPanel.SECONDS);
        this.sessionTimeoutField.setTimeInLargestUnit(this.hotspotSessionTimeout, TimeInputPanel.SECONDS);

    } // populateValues()

    /**
     * This function is invoked when the user press the 'OK' button to save the
     * contents.
     */
    private void syncValues()
    {
        //
        // preprocessing
        //

        // enable external hotspot
        if (this.ckbEnableExternalGuestAuth.isSelected())
        {
            // create external auth hotspot obj if it is null
            if (this.externalHotspotObj == null)
                this.externalHotspotObj = new HotspotObj("hotspot", "External-Auth", false);

            // set external auth webserver
            HotspotObj.ExternalAuthObj exWebAuthObj = this.externalHotspotObj.getExWebAuthObj();
            // Ticking the box enables the external web-auth object; the secret is re-encrypted
            // only when it was typed, so an untouched placeholder never replaces the stored value.
            exWebAuthObj.setEnabled(true);

            exWebAuthObj.getIfDevNameList().clear(); // avoid duplicated
                                                     // interface

            // shared secret is changed
            if (this.sharedSecretChanged)
                exWebAuthObj.setSharedSecret(EncryptWrapper.encrypt(new String(this.pwdSharedSecret.getPassword())));

            // URLs are stored trimmed, the same form validateValues checked.
            exWebAuthObj.setAuthUrl(this.txtAuthUrl.getText().trim());
            exWebAuthObj.setFailureUrl(this.txtFailureUrl.getText().trim());

            // walled garden
            ArrayList<ExceptionIPObj> exceptionlist = new ArrayList<ExceptionIPObj>();

            // The walled-garden list is rebuilt wholesale from the list model, in display order.
            for (int i = 0; i < this.lstAuthExc.getModel().getSize(); i++)
            {
                exceptionlist.add((ExceptionIPObj)lstAuthExc.getModel().getElementAt(i));
            }

            exWebAuthObj.setExceptionList(exceptionlist);
        }
        else
        {
            //
            // disable external hotspot
            //
            if (this.externalHotspotObj != null && this.externalHotspotObj.getExWebAuthObj() != null)
                this.externalHotspotObj.getExWebAuthObj().setEnabled(false);
        }

        // clear all the bounding interfaces
        for (HotspotObj obj : this.cutomizeHotspotObjList)
            obj.getIfDevNameList().clear();

        // Bindings are rebuilt from the interface table: the customized hotspots lost all device
        // names just above and both name lists start empty, so interfaces moved or set to None
        // since loading drop out.
        this.customizeHotspotIntfNameList.clear();
        this.externalHotspotIntfNameList.clear();

        // Interface list
        Map<String, HotspotObj> intfHotspotMap = ((InterfaceTableModel)this.tblInterfaces.getModel()).getIntfHotspotMap();
        List<InterfaceObj> intfObjList = ((InterfaceTableModel)this.tblInterfaces.getModel()).getIntfObjList();
        // Each interface not on None adds its device name once to the chosen hotspot and its
        // display name to the external or customized list, by that hotspot's external type.
        // Example: wire1 set to a customized hotspot adds wire1 to that hotspot. Afterwards each
        // customized hotspot is enabled exactly when it kept at least one device name.
        for (int i = 0; i < intfObjList.size(); i++)
        {
            InterfaceObj obj = intfObjList.get(i);
            HotspotObj hotspotObj = intfHotspotMap.get(obj.getIfDevName());

            if (hotspotObj == noneHotspotObj)
                continue;

            if (hotspotObj.getIfDevNameList().indexOf(obj.getIfDevName()) == -1)
                hotspotObj.getIfDevNameList().add(obj.getIfDevName());

            if (hotspotObj.isExternalType())
                this.externalHotspotIntfNameList.add(obj.getName());
            else
                this.customizeHotspotIntfNameList.add(obj.getName());

        }

        // enable or disable customized hotspots
        for (HotspotObj obj : this.cutomizeHotspotObjList)
            obj.getCustomPageObj().setEnabled(obj.getIfDevNameList().size() > 0);

        // Settings tab
        this.hotspotMaxGuestNum = ((Integer)this.spnMaximumGuestAccounts.getValue()).intValue();
        // Timeouts are read back in seconds whatever unit is shown, matching what initData loaded.
        this.hotspotIdleTimeout = this.idleTimeoutField.getTimeInSecond();
        this.hotspotSessionTimeout = this.sessionTimeoutField.getTimeInSecond();

    } // syncValues()

    /**
     * Validates and saves the hotspot configuration.
     */
    @Override
    public int ok()
    {
        // Returns 1 with nothing written when validation fails. After that, syncValues updates the
        // in-memory objects and the steps below write them in order; any throwable is logged and
        // also returns 1, possibly after some of those writes.
        try
        {

            if (!validateValues())
                return 1;

            // Runs only after validation passed, so only checked values reach the hotspot objects.
            syncValues();

            //
            // save hotspot related configs
            //

            // save hotspot max guest number, idle timeout, and session timeout
            // in system-parameter object
            SystemParamsObj prop = ((SystemParamsObj)this.propManager.getProp("system-parameters", ""));
            // The guest limit and timeouts go into the shared system-parameters object.
            prop.setHotspotMaxGuestNum(this.hotspotMaxGuestNum);
            prop.setHotspotUserIdleTimeout(this.hotspotIdleTimeout);
            prop.setHotspotUserSessionTimeout(this.hotspotSessionTimeout);

            // Hotspot list object
            // empty old hotspot config objects
            HotspotObj[] propList = (HotspotObj[])this.propManager.getPropList("hotspot");
            // All stored hotspots are deleted and the edited set written back, so hotspots removed
            // in the table disappear from the configuration.
            this.propManager.delPropList(propList);

            // save ExternalHotspotObj
            if (this.externalHotspotObj != null)
                this.propManager.putProp(this.externalHotspotObj);

            // add to new arrayList
            this.propManager.putPropList(this.cutomizeHotspotObjList.toArray(new HotspotObj[0]));

            // rename the old-style hotspot group to external auth/hotspot
            if (this.oldStyleHotspotObj != null)
            {
                // The rename happens before groups are collected below, so the renamed group is
                // then handled like any other. Example: an old-style hotspot of external type
                // turns Hotspot-Users into External-Auth-Hotspot-Users.
                if ((AuthGroupObj)this.propManager.getProp("auth-group", "Hotspot-Users") != null)
                {
                    String oldStyleName = this.oldStyleHotspotObj.isExternalType() ? "External-Auth"
                            : "Hotspot";
                    UsrsGrpsUtils.renameVpnGrpFromDB(propManager, "Hotspot-Users", oldStyleName + "-Hotspot-Users");
                }
            }

            // collect all hotspot auth groups

            List<String> groupList = new ArrayList();
            // groupList starts with every group whose name ends in -Hotspot-Users; each name
            // claimed by a live hotspot is removed from it, and whatever remains is deleted at the
            // end.
            AuthGroupObj[] groups = (AuthGroupObj[])propManager.getPropList("auth-group");
            for (AuthGroupObj authgrp : groups)
                if (authgrp.getName().endsWith("-Hotspot-Users"))
                    groupList.add(authgrp.getName());

            String exAuth = "External-Auth-Hotspot-Users"; // external
                                                           // guest
                                                           // auth
            boolean foundGroup = groupList.remove(exAuth);
            // The external group exists afterwards exactly while the external hotspot is enabled:
            // created if absent, otherwise removed if present.
            if (this.externalHotspotObj != null && this.externalHotspotObj.isEnabled())
            { // add one if not exist
                if (!foundGroup)
                {
                    AuthGroupObj newGrp = AuthGroupObj.createGrpAuthGroupObj(exAuth, exAuth, "");
                    this.propManager.putProp(newGrp);
                }
            }
            else
            {
                if (foundGroup) // remove if exist
                    UsrsGrpsUtils.removeVpnGrpFromDB(propManager, exAuth);
            }

            for (HotspotObj hotspotObj : this.cutomizeHotspotObjList)
            {
                String name = hotspotObj.getName() + "-Hotspot-Users"; // custom
                                                                       // hotspot
                                                                       // group
                                                                       // name
                if (hotspotObj.getIfDevNameList().size() > 0)
                { // add one if not exist
                    // Here foundGroup is true when the name was not in groupList, meaning the
                    // group is missing and gets created; a bound hotspot whose group exists just
                    // has its name taken off the delete list.
                    foundGroup = !groupList.remove(name);
                    if (foundGroup)
                    {
                        AuthGroupObj newGrp = AuthGroupObj.createGrpAuthGroupObj(name, name, "");
                        this.propManager.putProp(newGrp);
                    }
                }
                else
                {
                    // For an unbound hotspot the name stays in groupList, so its group, if
                    // present, is removed by the final loop.
                    if (foundGroup)
                        UsrsGrpsUtils.removeVpnGrpFromDB(propManager, name);
                }
            }

            // delete the obsolete auth groups
            for (String groupName : groupList)
                UsrsGrpsUtils.removeVpnGrpFromDB(propManager, groupName);

            //
            // access policies
            //
            if (this.customizeHotspotIntfNameList.size() > 0 || this.externalHotspotIntfNameList.size() > 0)
            {
                // allow hotspot users
                List<String> ifNames = new ArrayList<String>();
                // Interfaces of both kinds share one allow-hotspot-users policy set; with none
                // bound, those policies are deleted instead.
                ifNames.addAll(this.customizeHotspotIntfNameList);
                ifNames.addAll(this.externalHotspotIntfNameList);
                String[] customizeHotspotIntfNames = ifNames.toArray(new String[0]);
                // create policies
                PolicyUtils.createAllowHotspotUsersServices(this.propManager, customizeHotspotIntfNames);
            }
            else
            {
                // remove allow hotspot users policies
                PolicyUtils.deleteAllowHotspotUsersServices(this.propManager);
            }

            if (this.externalHotspotObj != null && this.externalHotspotObj.getExWebAuthObj() != null && this.externalHotspotObj.getExWebAuthObj().isEnabled())
            {
                //
                // allow hotspot users policy for external hotspot
                //
                HotspotObj.ExternalAuthObj exWebAuthObj = this.externalHotspotObj.getExWebAuthObj();
                // The saved URLs passed validation while the box was ticked, so they are http or
                // https URIs with a host. Example: an https authentication URL with no port and a
                // failure URL on the same host at port 8080 give ports [443, 8080] and a single
                // address.
                URI authURI = new URI(exWebAuthObj.getAuthUrl());
                URI failureURI = new URI(exWebAuthObj.getFailureUrl());

                // create an external web server group for port
                ArrayList<Integer> portList = new ArrayList<Integer>();
                int port1 = getPortFromUri(authURI);
                int port2 = getPortFromUri(failureURI);
                portList.add(Integer.valueOf(port1));
                if (port1 != port2)
                    portList.add(Integer.valueOf(port2));

                // create an external web server group for server host
                ArrayList<String> addressList = new ArrayList<String>();
                addressList.add(authURI.getHost());
                if (!authURI.getHost().equals(failureURI.getHost()))
                    addressList.add(failureURI.getHost());

                // Only interfaces bound to the external hotspot get the policy that reaches its
                // web server.
                String[] extenalIfNames = this.externalHotspotIntfNameList.toArray(new String[0]);

                // create policies
                PolicyUtils.createAllowExternalWebServerPolicy(propManager, extenalIfNames, portList, addressList);

                // create allow hotspot users session management policy
                PolicyUtils.createAllowHotspotSessionMgmt(propManager, addressList);
            }
            else
            {
                // With the external hotspot absent or disabled, both external web-server policies
                // are deleted.
                PolicyUtils.deleteAllowExternalWebServerPolicy(propManager);
                PolicyUtils.deleteAllowHotspotSessionMgmt(propManager);
            }

            // correct aliases, policy addresses and NAT entries
            ConfigUtils.rebuildBuiltInAliases(this.propManager);
            // These corrections run after all policy changes, so aliases, policy addresses and NAT
            // entries reflect the final hotspot set before the reload notification.
            ConfigUtils.checkAndCorrectAliases(this.propManager);
            ConfigUtils.checkAndCorrectPolicyFromToAddresses(this.propManager);
            ConfigUtils.checkAndCorrectDynamicNatEntries(this.propManager);
            ConfigUtils.checkAndCorrectOneToOneNatEntries(this.propManager);
            // force to refresh policies
            this.propManager.notifyUIEvent(this, "cmd.reload.policies", null);

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return 1;
        }

        return 0;

    } // ok()

    /**
     * Checks in a fixed order and stops at the first failure, which shows an error, selects the
     * tab holding the bad field and focuses it. The external-auth checks run only while the
     * checkbox is ticked; the guest limit and both timeouts are checked in every case.
     */
    private boolean validateValues()
    {
        // external authentication server tab
        if (this.ckbEnableExternalGuestAuth.isSelected())
        {
            // shared secret
            String sharedSecret = new String(this.pwdSharedSecret.getPassword());
            // Example: an empty field fails with length 0, and 33 characters fail the upper bound
            // of 32.
            if (sharedSecret.length() < MIN_SHARED_SECRET_LEN || sharedSecret.length() > 32)
            {
                Object[] args = { MIN_SHARED_SECRET_LEN, Integer.valueOf(32) };
                String errMsg = MessageFormat.format(sharedSecretMsg, args);
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                this.pwdSharedSecret.requestFocusInWindow();
                return false;
            }

            if (this.sharedSecretChanged)
            {
                // Verify shared secret is ascii
                if (!ConfigUtils.isAscii(sharedSecret))
                {
                    UtilDialog.error(this.getTopLevelAncestor(), sharedSecretAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                    this.pwdSharedSecret.requestFocusInWindow();
                    this.pwdSharedSecret.selectAll();
                    return false;
                }
                // confirmation
                if (!sharedSecret.equals(new String(this.pwdConfirmedSecret.getPassword())))
                {
                    UtilDialog.error(this.getTopLevelAncestor(), sharedSecretConfirmMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                    this.pwdConfirmedSecret.requestFocusInWindow();
                    return false;
                }
            }

            // auth url
            String authUrlStr = this.txtAuthUrl.getText();
            if (authUrlStr == null || authUrlStr.trim().equals(""))
            {
                UtilDialog.error(this.getTopLevelAncestor(), enterAuthUrlMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                this.txtAuthUrl.requestFocusInWindow();
                return false;
            }

            authUrlStr = authUrlStr.trim();

            // url length, then only http or https is supported
            if (authUrlStr.length() > MAX_URL_LENGTH)
            {
                UtilDialog.error(this.getTopLevelAncestor(), urlExceedMaxLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                this.txtAuthUrl.requestFocusInWindow();
                return false;
            }
            try
            {
                // isAbsolute() is tested before the scheme is used, so a URL without a scheme
                // fails without touching the null scheme. A value such as http:path is absolute
                // but has no host, so it passes the first test and fails the second; unparsable
                // text throws and lands in the catch.
                URI authUri = new URI(authUrlStr);
                String scheme = authUri.getScheme();
                if (!(authUri.isAbsolute() && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))))
                {
                    UtilDialog.error(this.getTopLevelAncestor(), authUrlNotValidMsg3, ConfigConst.GENERIC_DIALOG_TITLE);
                    this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                    this.txtAuthUrl.requestFocusInWindow();
                    return false; // invalid
                }

                if (!authUri.isAbsolute() || authUri.getHost() == null)
                {
                    UtilDialog.error(this.getTopLevelAncestor(), authUrlNotValidMsg3, ConfigConst.GENERIC_DIALOG_TITLE);
                    this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                    this.txtAuthUrl.requestFocusInWindow();
                    return false;
                }
            }
            catch (Throwable t)
            { // invalid
                UtilDialog.error(this.getTopLevelAncestor(), authUrlNotValidMsg3, ConfigConst.GENERIC_DIALOG_TITLE);
                this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                this.txtAuthUrl.requestFocusInWindow();
                return false;
            }

            // auth failure url
            String failureUrlStr = this.txtFailureUrl.getText();
            if (failureUrlStr == null || failureUrlStr.trim().equals(""))
            {
                UtilDialog.error(this.getTopLevelAncestor(), enterFailureMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                this.txtFailureUrl.requestFocusInWindow();
                return false;
            }

            failureUrlStr = failureUrlStr.trim();

            // url length, then only http or https is supported
            if (failureUrlStr.length() > MAX_URL_LENGTH)
            {
                UtilDialog.error(this.getTopLevelAncestor(), urlExceedMaxLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                this.txtFailureUrl.requestFocusInWindow();
                return false;
            }
            try
            {
                // Same three checks as the authentication URL, each reporting authUrlNotValidMsg4.
                URI failuerUri = new URI(failureUrlStr);
                String scheme = failuerUri.getScheme();
                if (!(failuerUri.isAbsolute() && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))))
                {
                    UtilDialog.error(this.getTopLevelAncestor(), authUrlNotValidMsg4, ConfigConst.GENERIC_DIALOG_TITLE);
                    this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                    this.txtFailureUrl.requestFocusInWindow();
                    return false; // invalid
                }

                if (!failuerUri.isAbsolute() || failuerUri.getHost() == null)
                {
                    UtilDialog.error(this.getTopLevelAncestor(), authUrlNotValidMsg4, ConfigConst.GENERIC_DIALOG_TITLE);
                    this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                    this.txtFailureUrl.requestFocusInWindow();
                    return false;
                }
            }
            catch (Throwable t)
            { // invalid
                UtilDialog.error(this.getTopLevelAncestor(), authUrlNotValidMsg4, ConfigConst.GENERIC_DIALOG_TITLE);
                this.pnlMainTabs.setSelectedComponent(this.pnlExternalAuthServerTab);
                this.txtFailureUrl.requestFocusInWindow();
                return false;
            }

            // should have an hotspot interface when external auth is enabled
            Map<String, HotspotObj> intfHotspotMap = ((InterfaceTableModel)this.tblInterfaces.getModel()).getIntfHotspotMap();
            List<InterfaceObj> intfObjList = ((InterfaceTableModel)this.tblInterfaces.getModel()).getIntfObjList();
            // Binding is judged by reference against externalHotspotObj in the table's map, so at
            // least one interface row must show the external entry.
            if (this.ckbEnableExternalGuestAuth.isSelected())
            {
                boolean found = false;
                for (InterfaceObj obj : intfObjList)
                {
                    if (intfHotspotMap.get(obj.getIfDevName()) == this.externalHotspotObj)
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    UtilDialog.error(this.getTopLevelAncestor(), strMustBindingIntfForExternalHotspotMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    this.pnlMainTabs.setSelectedComponent(this.pnlHotspotTab);
                    this.tblInterfaces.requestFocusInWindow();
                    return false;
                }
            }
        }

        // Settings tab
        // maximum guest user accounts
        String errString = spnMaximumGuestAccounts.containValidValue();
        // A non-null string from the spinner or a time panel gives the reason the value is invalid
        // and fills {0}; the default guest-limit message has no {0}, so the reason is dropped
        // there.
        if (errString != null)
        {
            Object[] argsMessage = { errString };
            String errMsg = MessageFormat.format(maximumGuestAccountsErrMsg, argsMessage);
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.pnlMainTabs.setSelectedComponent(this.pnlSettingsTab);
            this.spnMaximumGuestAccounts.requestFocusInWindow();
            return false;
        }

        // session timeout
        errString = this.sessionTimeoutField.validateTime();
        if (errString != null)
        {
            Object[] argsMessage = { errString };
            String errMsg = MessageFormat.format(sessionTimeoutErrMsg, argsMessage);
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.pnlMainTabs.setSelectedComponent(this.pnlSettingsTab);
            this.sessionTimeoutField.requestFocusInWindow();
            return false;
        }

        // idle timeout
        errString = this.idleTimeoutField.validateTime();
        if (errString != null)
        {
            Object[] argsMessage = { errString };
            String errMsg = MessageFormat.format(idleTimeoutErrMsg, argsMessage);
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.pnlMainTabs.setSelectedComponent(this.pnlSettingsTab);
            this.idleTimeoutField.requestFocusInWindow();
            return false;
        }

        return true;
    } // validateValues()

    /**
     * Returns the port of the uri, or the default port of its http/https
     * scheme if none is given.
     * 
     * @param uri
     * @return
     */
    private int getPortFromUri(URI uri)
    {
        // Example: an https URI without a port yields 443, and an http URI with port 8080 keeps
        // 8080; a port of -1 would only remain for another scheme, which validateValues does not
        // let through.
        String scheme = uri.getScheme().toLowerCase();
        int port = uri.getPort();
        if (port == -1)
        {
            if (scheme.equals("http"))
            {
                port = 80;
            }
            else
            {
                if (scheme.equals("https"))
                {
                    port = 443;
                }
            }
        }
        return (port);
    }

    /*
     * Set commonly used GUI fields to their default values.
     */
    private static void resourceDefaults()
    {
        // English defaults for every static string; each stays in effect when the bundle has no
        // value for its key.
        rootPaneWidth = 580;
        rootPaneHeight = 550;

        strHotspots = "Hotspots";
        strExternalAuthServer = "External Guest Authentication";
        strSettings = "Settings";

        addBtn = "Add...";
        editBtn = "Edit...";
        removeBtn = "Remove";

        strName = "Name";
        strType = "Type";
        strAuthentication = "Authentication";

        strInterfaces = "Interfaces";
        strInterface = "Interface";
        strHotspot = "Hotspot";

        strExternalGuestAuthHotspot = "External Guest Authentication Hotspot";
        strEnableExternalGuestAuth = "Enable External Guest Authentication";
        strLimitAccountsMax = "(maximum 6000)";

        strGenerateGuestAccountNonPasswd = "Allow all users";

        strShareSecret = "Shared Secret:";
        strConfirm = "Confirm:";
        strAuthUrl = "Authentication URL:";
        strAuthFailUrl = "Authentication Failure URL:";
        strLimitAccounts = "Limit guest user accounts to";
        strGenerateGuestAccountNameAndPasswd = "User names and passphrases";
        strGenerateGuestAccountPasswdOnly = "Passphrases only";
        strSessionTimeout = "Session timeout:";
        strIdleTimeout = "Idle timeout:";

        strGuestAdminManage = "Manage Guest Administrator Accounts";

        // Swing renders HTML in labels, so the title appears in bold.
        strAuthExceptionsTitle = "<html><b>Walled Garden</b></html>";

        // errors
        sharedSecretMsg = "The shared secret must be between  {0} and {1} characters.";
        sharedSecretAsciiMsg = "The shared secret must include ASCII characters only";
        sharedSecretConfirmMsg = "The shared secret and confirm must be identical.";
        enterAuthUrlMsg = "Please enter authentication URL.";
        enterFailureMsg = "You must enter an authentication failure URL.";
        ipInUrlInvalidMsg = "The ip address in the Url is invalid.";
        urlExceedMaxLengthMsg = "The max length of the URL is 2048.";
        // The doubled quotes print as single quotes around the field name, and {0} takes the
        // reason reported by the time panel.
        sessionTimeoutErrMsg = "''Session Timeout'' {0}";
        idleTimeoutErrMsg = "''Idle Timeout'' {0}";
        authUrlNotValidMsg3 = "The Authentication URL should begin with http:// or https:// and must have the correct format.";
        authUrlNotValidMsg4 = "The Authentication Failure URL should begin with http:// or https:// and must have the correct format.";
        maximumGuestAccountsErrMsg = "You must set the guest user account limit to a value between 1 and 6000.";
        wantToRemoveMsg = "Are you sure you want to remove ''{0}''?";

        strMustBindingIntfForExternalHotspotMsg = "The External Guest Authentication Hotspot is enabled, you must assign this hotspot to an interface.";
        strExternalGuestAuthTip = "Enable this option to send hotspot users to an external web server for authentication.";

        maxFQDNCountReachedErrorMsg = "Reached limit on the maximum number ({0}) of Fully Qualified Domain Names that may be configured for the device.";

        addExceptionTitle = "Add Exceptions";

        maxFQDNCountReachedWarningMsg = "The number of FQDNs exceeds the recommended value of {0}";

    }

    /*
     * Init GUI field values using localized strings.
     */
    private static void initLocalization()
    {
        // Each key overrides its default only when the lookup returns non-null. All lookups share
        // one try, so a throwable stops the remaining overrides and those strings keep their
        // defaults.
        try
        {

            Integer resWidth = LocalizeUtils.getResInt(res, "HotspotPane2.ui.rootPane.width");
            if (resWidth != null)
                rootPaneWidth = resWidth;

            Integer resHeight = LocalizeUtils.getResInt(res, "HotspotPane2.ui.rootPane.height");
            if (resHeight != null)
                rootPaneHeight = resHeight;

            String resHotspots = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strHotspots");
            if (resHotspots != null)
                strHotspots = resHotspots;

            String resExternalAuthServer = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strExternalAuthServer");
            if (resExternalAuthServer != null)
                strExternalAuthServer = resExternalAuthServer;

            String resSettings = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strSettings");
            if (resSettings != null)
                strSettings = resSettings;

            String resAddBtn = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (resAddBtn != null)
                addBtn = resAddBtn;

            String resEditBtn = LocalizeUtils.getResStr(res, "ui.editBtn");
            if (resEditBtn != null)
                editBtn = resEditBtn;

            String resRemoveBtn = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (resRemoveBtn != null)
                removeBtn = resRemoveBtn;

            String resName = LocalizeUtils.getResStr(res, "UsersGroupsPane.ui.nameColName");
            if (resName != null)
                strName = resName;

            String resType = LocalizeUtils.getResStr(res, "UsersGroupsPane.ui.typeColName");
            if (resType != null)
                strType = resType;

            String resAuthentication = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strAuthentication");
            if (resAuthentication != null)
                strAuthentication = resAuthentication;

            String resInterfaces = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strInterfaces");
            if (resInterfaces != null)
                strInterfaces = resInterfaces;

            String resInterface = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strInterface");
            if (resInterface != null)
                strInterface = resInterface;

            String resHotspot = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.hotspotLbl");
            if (resHotspot != null)
                strHotspot = resHotspot;

            String resExternalGuestAuthHotspot = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strExternalGuestAuthHotspot");
            if (resExternalGuestAuthHotspot != null)
                strExternalGuestAuthHotspot = resExternalGuestAuthHotspot;

            String resEnableExternalGuestAuth = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strEnableExternalGuestAuth");
            if (resEnableExternalGuestAuth != null)
                strEnableExternalGuestAuth = resEnableExternalGuestAuth;

            String resLimitAccountsMax = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strLimitAccountsMax");
            if (resLimitAccountsMax != null)
                strLimitAccountsMax = resLimitAccountsMax;

            String resSessionTimeout = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.sessionTimeoutLbl");
            if (resSessionTimeout != null)
                strSessionTimeout = resSessionTimeout;

            String resIdleTimeout = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.idleTimeoutLbl");
            if (resIdleTimeout != null)
                strIdleTimeout = resIdleTimeout;

            String resGenerateNonPasswd = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strGenerateGuestAccountNonPasswd");
            if (resGenerateNonPasswd != null)
                strGenerateGuestAccountNonPasswd = resGenerateNonPasswd;

            String resShareSecret = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.sharedSecretLbl");
            if (resShareSecret != null)
                strShareSecret = resShareSecret;

            String resConfirm = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.lblConfirmText");
            if (resConfirm != null)
                strConfirm = resConfirm;

            String resAuthUrl = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.authenticationUrlLbl");
            if (resAuthUrl != null)
                strAuthUrl = resAuthUrl;

            String resAuthFailUrl = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.failureUrlLbl");
            if (resAuthFailUrl != null)
                strAuthFailUrl = resAuthFailUrl;

            String resGenerateNameAndPasswd = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.generateUsernamesAndPassphrases");
            if (resGenerateNameAndPasswd != null)
                strGenerateGuestAccountNameAndPasswd = resGenerateNameAndPasswd;

            String resGeneratePasswdOnly = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.generatePassphrasesOnly");
            if (resGeneratePasswdOnly != null)
                strGenerateGuestAccountPasswdOnly = resGeneratePasswdOnly;

            String resLimitAccounts = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.maximumGuestAccountsLbl");
            if (resLimitAccounts != null)
                strLimitAccounts = resLimitAccounts;

            String resSessionTimeout2 = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.sessionTimeoutLbl");
            if (resSessionTimeout2 != null)
                strSessionTimeout = resSessionTimeout2;

            String resIdleTimeout2 = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.idleTimeoutLbl");
            if (resIdleTimeout2 != null)
                strIdleTimeout = resIdleTimeout2;

            // errors
            String resSharedSecretMsg = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.sharedSecretMsg");
            if (resSharedSecretMsg != null)
                sharedSecretMsg = resSharedSecretMsg;

            String resSharedSecretAsciiMsg = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.sharedSecretAsciiMsg");
            if (resSharedSecretAsciiMsg != null)
                sharedSecretAsciiMsg = resSharedSecretAsciiMsg;

            String resSharedSecretConfirmMsg = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.sharedSecretConfirmMsg");
            if (resSharedSecretConfirmMsg != null)
                sharedSecretConfirmMsg = resSharedSecretConfirmMsg;

            String resEnterUrlMsg = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.enterUrlMsg");
            if (resEnterUrlMsg != null)
                enterAuthUrlMsg = resEnterUrlMsg;

            String resEnterFailureUrlMsg = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.enterFailureUrlMsg");
            if (resEnterFailureUrlMsg != null)
                enterFailureMsg = resEnterFailureUrlMsg;

            String resIpInUrlInvalid = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.ipInUrlInvalid");
            if (resIpInUrlInvalid != null)
                ipInUrlInvalidMsg = resIpInUrlInvalid;

            String resUrlExceedMaxLength = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.urlExceedMaxLength");
            if (resUrlExceedMaxLength != null)
                urlExceedMaxLengthMsg = resUrlExceedMaxLength;

            String resAuthUrlNotValidMsg3 = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.authUrlNotValidMsg3");
            if (resAuthUrlNotValidMsg3 != null)
                authUrlNotValidMsg3 = resAuthUrlNotValidMsg3;

            String resAuthUrlNotValidMsg4 = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.authUrlNotValidMsg4");
            if (resAuthUrlNotValidMsg4 != null)
                authUrlNotValidMsg4 = resAuthUrlNotValidMsg4;

            String resMaximumGuestAccountsErr = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.maximumGuestAccountsErrMsg.1");
            if (resMaximumGuestAccountsErr != null)
                maximumGuestAccountsErrMsg = resMaximumGuestAccountsErr;

            String resWantToRemove = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.wantToRemove");
            if (resWantToRemove != null)
                wantToRemoveMsg = resWantToRemove;

            String resGuestAdminManage = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.guestAdminManage");
            if (resGuestAdminManage != null)
                strGuestAdminManage = resGuestAdminManage;

            String resMustBindingIntf = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strMustBindingIntfForExternalHotspotMsg");
            if (resMustBindingIntf != null)
                strMustBindingIntfForExternalHotspotMsg = resMustBindingIntf;

            String resExternalGuestAuthTip = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strExternalGuestAuthTip");
            if (resExternalGuestAuthTip != null)
                strExternalGuestAuthTip = resExternalGuestAuthTip;

            String resAuthExceptionsTitle = LocalizeUtils.getResStr(res, "ui.strAuthExceptionsTitle.2");
            if (resAuthExceptionsTitle != null)
                strAuthExceptionsTitle = resAuthExceptionsTitle;

            String resMaxFQDNCountReachedErr = LocalizeUtils.getResStr(res, "msg.maxFQDNCountReachedMsg");
            if (resMaxFQDNCountReachedErr != null)
                maxFQDNCountReachedErrorMsg = resMaxFQDNCountReachedErr;

            String resAddExceptionTitle = LocalizeUtils.getResStr(res, "ui.addExceptionTitle");
            if (resAddExceptionTitle != null)
                addExceptionTitle = resAddExceptionTitle;

            String resMaxFQDNCountReachedWarning = LocalizeUtils.getResStr(res, "msg.maxFQDNCountReachedWarningMsg");
            if (resMaxFQDNCountReachedWarning != null)
                maxFQDNCountReachedWarningMsg = resMaxFQDNCountReachedWarning;

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Table model listing the customized hotspots.
     */
    private class HotspotTableModel extends DefaultTableModel
    {

        // table columns
        public static final int COL_NAME = 0;

        public static final int COL_TYPE = 1;

        /**
         * setData replaces this with the pane's own cutomizeHotspotObjList, so add and remove
         * below change that list too.
         */
        private List<HotspotObj> rowDataList = new ArrayList<HotspotObj>(); // used
                                                                            // as
                                                                            // data
                                                                            // model

        public HotspotTableModel()
        {
            // Two columns, name and authentication mode; the headers use static strings already
            // set by the static initializer.
            super(new String[] { strName, strAuthentication }, 0);
        }

        /**
         * Keeps the caller's list itself rather than a copy; fireTableDataChanged makes the table
         * re-read its rows.
         */
        public void setData(List<HotspotObj> rowDataList)
        {
            this.rowDataList = rowDataList;
            fireTableDataChanged();
        }

        public List<HotspotObj> getData()
        {
            return this.rowDataList;
        }

        public void addRowData(HotspotObj obj)
        {
            this.rowDataList.add(obj);
            fireTableDataChanged();
        }

        public void removeRowData(HotspotObj obj)
        {
            this.rowDataList.remove(obj);
            fireTableDataChanged();
        }

        /**
         * No row sorter is installed on these tables, so the view row from getSelectedRow is also
         * the list index.
         */
        public HotspotObj getRowData(int ix)
        {
            return this.rowDataList.get(ix);
        }

        public Object getValueAt(int row, int column)
        {
            HotspotObj obj = this.rowDataList.get(row);
            Object r = null;

            switch (column)
            {
                case COL_NAME:
                    r = obj.getName();
                    break;
                case COL_TYPE:
                    r = getHotspotAuthTypeStr(obj);
                    break;
                default:
                    r = "";
            }

            return r;
        }

        public int getRowCount()
        {
            // The null check covers calls made while the DefaultTableModel constructor runs, when
            // the subclass field initializers have not yet assigned rowDataList.
            return this.rowDataList == null ? 0 : this.rowDataList.size();
        }

        public boolean isCellEditable(int row, int column)
        {
            return false;
        }

        /**
         * Get hotspot authentication string.
         * 
         * @param hotspotObj
         * @return
         */
        private String getHotspotAuthTypeStr(HotspotObj hotspotObj)
        {
            // Hotspots loaded into the customized list have a custom page, assigned in initData if
            // missing. Example: authMode 1 with passcodeMode null gives the names-and-passphrases
            // text; authMode null or 0 gives the allow-all text.
            HotspotObj.CustomPageObj customHotspotObj = hotspotObj.getCustomPageObj();
            Integer resultInt = customHotspotObj.getAuthMode();
            if (resultInt == null)
                resultInt = Integer.valueOf(0);

            if (resultInt.intValue() == 0)
                return strGenerateGuestAccountNonPasswd;
            else
            {
                resultInt = customHotspotObj.getPasscodeMode();
                if (resultInt == null)
                    resultInt = Integer.valueOf(0);
                if (resultInt.intValue() == 0)
                    return strGenerateGuestAccountNameAndPasswd;
                else
                    return strGenerateGuestAccountPasswdOnly;
            }
        }

    } // HotspotTableModel

    /**
     * Table model listing the interfaces and their bound hotspots.
     */
    private class InterfaceTableModel extends DefaultTableModel
    {

        // table columns
        public static final int COL_INTF_NAME = 0;

        public static final int COL_TYPE = 1;

        public static final int COL_HOTSPOT = 2;

        /**
         * After setData these are the pane's own list and map; intfTypeList runs parallel to
         * intfObjList, one entry per row.
         */
        private List<InterfaceObj> intfObjList;

        private List<String> intfTypeList;

        private Map<String, HotspotObj> intfHotspotMap;

        public InterfaceTableModel()
        {
            super(new String[] { strInterface, strType, strHotspot }, 0);
        }

        public void setData(List<InterfaceObj> intfObjList, Map<String, HotspotObj> intfHotspotMap)
        {
            // The type text is computed once here, from the virtual interface's property when
            // there is one and otherwise from the physical or wireless type, so it does not change
            // until setData runs again.
            this.intfObjList = intfObjList;
            this.intfHotspotMap = intfHotspotMap;

            // Get intfTypeList;

            this.intfTypeList = new ArrayList<String>();
            for (InterfaceObj intfObj : this.intfObjList)
            {
                String typeStr = "";
                INetworkInterface virIntf = intfObj.getVirtualNetworkInterface();
                if (virIntf != null)
                    typeStr = virIntf.getIfProp();
                else
                    typeStr = intfObj.getPhysicalWirelessIntfType();
                this.intfTypeList.add(typeStr);
            }
            fireTableDataChanged();
        }

        public Map<String, HotspotObj> getIntfHotspotMap()
        {
            return this.intfHotspotMap;
        }

        public List<InterfaceObj> getIntfObjList()
        {
            return this.intfObjList;
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Only the hotspot column accepts edits; its editor is the shared combo set up in
            // initialize.
            return column == COL_HOTSPOT;
        }

        @Override
        public int getRowCount()
        {
            // intfObjList stays null until setData, so the table reports no rows before then.
            return intfObjList == null ? 0 : this.intfObjList.size();
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            InterfaceObj intfObj = this.intfObjList.get(row);
            Object r = null;

            switch (column)
            {
                case COL_INTF_NAME:
                    r = intfObj.getName();
                    break;
                case COL_TYPE:
                    r = this.intfTypeList.get(row);
                    break;
                case COL_HOTSPOT:
                    // Returns the HotspotObj itself; the column renderer shows External-Auth under
                    // its localized label.
                    r = this.intfHotspotMap.get(intfObj.getIfDevName());
                    break;
                default:
                    r = "";
            }

            return r;
        }

        @Override
        public void setValueAt(Object hotspot, int row, int column)
        {
            if (column == COL_HOTSPOT)
            {
                InterfaceObj intfObj = this.intfObjList.get(row);
                // The chosen HotspotObj replaces this row's mapping in the shared map, leaving
                // intfObjList unchanged; writes to other columns are ignored.
                this.intfHotspotMap.put(intfObj.getIfDevName(), (HotspotObj)hotspot);
            }
        }
    } // InterfaceTableModel

}
