/*
 * Builds a Swing property pane for the dynamic routing settings stored in the "system-parameters"
 * object. It has one master enable check box and a tab each for RIP, OSPF and BGP, plus RIPng and
 * OSPFv3 tabs when isSupportUIFor11_9AndLater() returns true. The constructor reads license state
 * and clones the routing parameters, builds the widgets, copies the clone into them and then works
 * out which widgets are enabled. Edits stay in the widgets until ok() validates them, copies them
 * into the clone with syncValues() and stores the clone through the property manager. Every
 * displayed text is static and is set once, when the class loads.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/** Lets edit dynamic routing properties. */
public class DynamicRoutesPropPane extends AbstractPropPane
{
    /** For logging message */
    static Logger logger = Logger.getLogger(DynamicRoutesPropPane.class);
    
    /** Resource bundle */
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    
    /**
     * Loaded once in the static initializer. If loading throws, initLocalization() is skipped
     * because it sits in the same try block, and every text keeps the English default set by
     * resourceDefaults().
     */
    static ResourceBundle res = null;
    
    /** The private static variables for UI */
    private static String ckbEnableDynamicRoutingText = "";
    
    private static String ckbEnableRIPText = "";
    
    private static String importBtn = "";
    
    private static String ckbEnableOSPFText = "";
    
    private static String ckbEnableBGPText;
    
    private static String lblOspfStatusText = "";
    
    private static String lblBgpStatusText = "";
    
    /** The private static variables for msg */
    private static String failToUpdateDBMsg = "";
    
    private static String cantFindRIPMsg = "";
    
    private static String incompleteInformationMsg = "";
    
    private static String ripDynamicRoutingMsg = "";
    
    private static String enterRIPMsg = "";
    
    private static String cantFindOSPFMsg = "";
    
    private static String ospfDynamicRoutingMsg = "";
    
    private static String enterOSPFMsg = "";
    
    private static String cantFindBGPMsg = "";
    
    private static String bgpDynamicMsg = "";
    
    private static String enterBGPDynamicMsg = "";
    
    /**
     * Shown by validateValues() when the master box is on but none of the protocol boxes it checks
     * is selected.
     */
    private static String enterRoutingConfiguration = "";
    
    private static String selectRIPBtn = "";
    
    private static String fileNotFoundMsg = "";
    
    private static String errorTitle = "";
    
    /**
     * MessageFormat pattern whose {0} receives the chosen File. The question asks whether to
     * cancel, so a Yes answer in btnImport_actionPerformed() aborts the import.
     */
    private static String binaryFileMsg = "";
    
    private static String warnTitle = "";
    
    private static String selectOSPFFileMsg = "";
    
    private static String selectBGPMsg = "";
    
    private static String cantEnableRoutingMsg = "";
    
    /**
     * Kept as a string so the bundle can override it, then parsed into PANE_WIDTH by the static
     * block, so any override must be a plain decimal integer.
     */
    private static String paneWidth = "";
    
    private static String paneHeight = "";
    
    private static String ripTabLbl = "";
    
    private static String ospfTabLbl = "";
    
    private static String bgpTabLbl = "";
    
    private static String ripngTabLbl = "";
    
    private static String ospfv3TabLbl = "";
    
    private static String ckbEnableRIPngText = "";
    
    private static String ckbEnableOSPFv3Text = "";
    
    private static String lblOspfv3StatusText = "";
    
    private static String selectRIPngFileMsg = "";
    
    private static String selectOSPFv3FileMsg = "";
    
    /**
     * Generic pattern used by validateValues() for every protocol, with the tab label as {0}; for
     * BGP with the default text it gives "Please enter the BGP dynamic routing info.".
     */
    private static String enterMsg = "";
    
    private static String cantFindMsg = "";
    
    /**
     * Pattern with the tab label as {0}. validateValues() shows it when a protocol's text, with
     * surrounding white space trimmed, begins with "#!/".
     */
    private static String errorStartMsg = "";
    
    /** Messages for ui */
    private static String addRIPv1PolicyMsg;
    
    private static String addRIPv2PolicyMsg;
    
    private static String addOSPFPolicyMsg;
    
    private static String addBGPPolicyMsg;
    
    /**
     * Preferred pane size applied by initialize(), parsed from paneWidth and paneHeight; with the
     * defaults it is 460 by 320 pixels.
     */
    private static int PANE_WIDTH;
    
    private static int PANE_HEIGHT;
    
    /**
     * Source of the system parameters, the license manager and the compatibility mode. Several
     * methods cast it to VPMPropertyManager, so the constructor needs that implementation for
     * those checks to run.
     */
    private IPropertyManager propManager;
    
    /**
     * Working copy made at the end of initData(). populateValues() reads it, syncValues() writes
     * it and updateDB() puts it into the system parameters, so the object first read from the
     * property manager is not handed back until OK succeeds.
     */
    private DynamicRoutingParamObj clonedObj;
    
    /**
     * Set by initData() only when the OSPF feature status is zero or more and the license is pro.
     * It governs both the OSPF and the OSPFv3 widgets.
     */
    private boolean hasOspfLicense;
    
    /**
     * Same rule as hasOspfLicense, applied to the BGP feature only.
     */
    private boolean hasBgpLicense;
    
    /**
     * Holds the protocol panels. validateValues() selects a panel here to show the tab that
     * failed, so it only selects panels that jbInit() added as tabs.
     */
    private final JTabbedPane tbpCont = new JTabbedPane();
    
    private final JPanel pnlRIP = new JPanel();
    
    private final JPanel pnlOSPF = new JPanel();
    
    BorderLayout borderLayout1 = new BorderLayout();
    
    Border border1, border3;
    
    BorderLayout borderLayout2 = new BorderLayout();
    
    BorderLayout borderLayout3 = new BorderLayout();
    
    private Border border2;
    
    private final JPanel pnlBGP = new JPanel();
    
    private final BorderLayout borderLayout4 = new BorderLayout();
    
    Border border4, border5, border6;
    
    /**
     * Master switch. Its item listener recomputes every widget state, and its action listener
     * turns it back off while a FireCluster object is enabled and is114Mode() is false.
     */
    JCheckBox ckbEnableDynamicRouting = new JCheckBox();
    
    JScrollPane scpRIP = new JScrollPane();
    
    JTextArea txtRIP = new JTextArea();
    
    JScrollPane scpOSPF = new JScrollPane();
    
    JTextArea txtOSPF = new JTextArea();
    
    JScrollPane scpBGP = new JScrollPane();
    
    JTextArea txtBGP = new JTextArea();
    
    JPanel pnlRipTop = new JPanel();
    
    BorderLayout borderLayout5 = new BorderLayout();
    
    JCheckBox ckbEnableRIP = new JCheckBox();
    
    JButton btnRipImport = new JButton();
    
    JPanel pnlOspfTop = new JPanel();
    
    JCheckBox ckbEnableOSPF = new JCheckBox();
    
    BorderLayout borderLayout6 = new BorderLayout();
    
    JButton btnOspfImport = new JButton();
    
    JPanel pnlBgpTop = new JPanel();
    
    JCheckBox ckbEnableBGP = new JCheckBox();
    
    BorderLayout borderLayout7 = new BorderLayout();
    
    JButton btnBgpImport = new JButton();
    
    JLabel lblOspfStatus = new JLabel();
    
    JLabel lblBgpStatus = new JLabel();
    
    // 'JPanel' object for 'RIPng' tab.
    private final JPanel pnlRIPng = new JPanel();
    
    // The 'JPanel' object that contains controls for 'RIPng'.
    JPanel pnlRipngTop = new JPanel();
    
    BorderLayout borderLayout8 = new BorderLayout();
    
    // The check box to set enable/disable of "RIPng" protocol.
    JCheckBox ckbEnableRIPng = new JCheckBox();
    
    // The button object to set the "RIPng" configure script.
    JButton btnRipngImport = new JButton();
    
    // The status label in the 'RIPng' tab.
    JLabel lblRIPngStatus = new JLabel();
    
    // The scroll pane contains text area that contains the configuration
    // for "RIPng".
    JScrollPane scpRIPng = new JScrollPane();
    
    // The text area wraps the configuration for "RIPng".
    JTextArea txtRIPng = new JTextArea();
    
    // 'JPanel' object for 'OSPFv3' tab.
    private final JPanel pnlOSPFv3 = new JPanel();
    
    // The panel object contains controls to set "OSPFv3" settings.
    JPanel pnlOspfv3Top = new JPanel();
    
    BorderLayout borderLayout9 = new BorderLayout();
    
    // The check box to set the enable/disable of "OSPFv3".
    JCheckBox ckbEnableOSPFv3 = new JCheckBox();
    
    // The button object to set "OSPFv3" configuration script.
    JButton btnOspfv3Import = new JButton();
    
    // The status label in the "OSPFv3" tab.
    JLabel lblOspfv3Status = new JLabel();
    
    // The scroll pane that contains text area.
    JScrollPane scpOSPFv3 = new JScrollPane();
    
    // The text area wraps the configuration for "OSPFv3".
    JTextArea txtOSPFv3 = new JTextArea();
    
    /**
     * The order matters: defaults first so that every text has a value, then the bundle, then the
     * overrides read from it.
     */
    static
    {
        try
        {
            resourceDefaults();
            
            // Load the resource bundle.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
        
        // The parsing sits outside the try block, so a non-numeric width or height taken from the
        // bundle would make class initialization fail; the defaults "460" and "320" always parse.
        PANE_WIDTH = Integer.parseInt(paneWidth);
        PANE_HEIGHT = Integer.parseInt(paneHeight);
    }
    
    /**
     * Assigns the built-in English texts. Because it runs before the bundle is read, a failed load
     * or a missing key still leaves a usable string for every field it sets.
     */
    private static void resourceDefaults()
    {
        ckbEnableDynamicRoutingText = "Enable Dynamic Routing";
        ckbEnableRIPText = "Enable RIP";
        importBtn = "Import...";
        ckbEnableOSPFText = "Enable OSPF";
        ckbEnableBGPText = "Enable BGP";
        lblOspfStatusText = "No license for OSPF";
        lblBgpStatusText = "No license for BGP";
        /** Messages for ui */
        ripTabLbl = "RIP";
        ospfTabLbl = "OSPF";
        bgpTabLbl = "BGP";
        
        /** The private static variables for msg */
        failToUpdateDBMsg = "Fail to update database.";
        cantFindRIPMsg = "Cannot find the RIP RoutingProtocol";
        incompleteInformationMsg = "Incomplete information";
        ripDynamicRoutingMsg = "RIP dynamic routing cannot start with  '#!/'.";
        enterRIPMsg = "Please enter the RIP dynamic routing info.";
        cantFindOSPFMsg = "Cannot find the OSPF RoutingProtocol";
        ospfDynamicRoutingMsg = "OSPF dynamic routing cannot start with '#!/'.";
        enterOSPFMsg = "Please enter the OSPF dynamic routing info.";
        cantFindBGPMsg = "Cannot find the BGP RoutingProtocol";
        bgpDynamicMsg = "BGP dynamic routing cannot start with  '#!/'";
        enterBGPDynamicMsg = "Please enter the BGP dynamic routing info.";
        enterRoutingConfiguration = "Please enter dynamic routing configuration.";
        selectRIPBtn = "Select an RIP Configuration File";
        fileNotFoundMsg = "File:  {0}  not found.";
        errorTitle = "Error";
        binaryFileMsg =
                "File:  {0}  may be a binary file.\n " +
                        "Do you want to cancel the operation?";
        warnTitle = "Warn";
        selectOSPFFileMsg = "Select an OSPF Configuration File";
        selectBGPMsg = "Select a BGP Configuration File";
        cantEnableRoutingMsg =
                "Cannot enable Dynamic Routing because FireCluster is enabled.";
        paneWidth = "460";
        paneHeight = "320";
        /** Messages for ui */
        addRIPv1PolicyMsg =
                "<html>" +
                        "To enable RIP support, you must add and configure a policy to allow RIP broadcasts" +
                        " <BR>from the router to  the network broadcast IP address. You must also add the IP address of the XTM device interface to the <b>To</b> section." +
                        " <BR>Would you like to add a policy now?</html>"
                ;
        addRIPv2PolicyMsg =
                "To enable RIP support, you must add and configure a policy to allow RIP v2 multicasts from \n" +
                        "the routers that have RIP v2 enabled to the reserved multicast IP address for RIP v2.\n"
                        +
                        "Would you like to add a policy now?"
                ;
        addOSPFPolicyMsg =
                "To enable OSPF support, you must add and configure a policy to allow OSPF multicasts from the \n" +
                        "routers that have OSPF enabled, to the reserved multicast addresses for OSPF.\n" +
                        "Would you like to add a policy now?"
                ;
        addBGPPolicyMsg =
                "To enable BGP support, you must add and configure a policy to allow BGP traffic to the XTM device \n" +
                        "from the approved networks. These networks must be the same networks you defined in your BGP configuration file.  \n"
                        +
                        "Would you like to add a policy now?"
                ;
        
        ckbEnableRIPngText = "Enable RIPng";
        ckbEnableOSPFv3Text = "Enable OSPFv3";
        lblOspfv3StatusText = "No license for OSPFv3";
        ripngTabLbl = "RIPng";
        ospfv3TabLbl = "OSPFv3";
        selectRIPngFileMsg = "Select a RIP Configuration File";
        selectOSPFv3FileMsg = "Select an OSPFv3 Configuration File";
        
        // Prompt message for inputting routing protocol configuration
        enterMsg = "Please enter the {0} dynamic routing info.";
        cantFindMsg = "Cannot find the {0} RoutingProtocol";
        
        // Error message when the routing protocol configuration contains
        // '#!/' script at beginning.
        errorStartMsg = "{0} dynamic routing cannot start with '#!/'.";
    }
    
    /**
     * Each lookup replaces its default only when LocalizeUtils returns non-null, so a missing key
     * keeps the default. A Throwable partway through stops the remaining lookups, and the later
     * texts keep their defaults.
     */
    private static void initLocalization()
    {
        try
        {
            String res_str = null;
            
            res_str =
                    LocalizeUtils
                            .getResStr(res, "DynamicRoutesPropPane.ui.ckbEnableDynamicRoutingText");
            if (res_str != null)
                ckbEnableDynamicRoutingText = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "DynamicRoutesPropPane.ui.paneWidth");
            if (res_str != null)
                paneWidth = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "DynamicRoutesPropPane.ui.paneHeight");
            if (res_str != null)
                paneHeight = res_str;
            
            res_str =
                    LocalizeUtils
                            .getResStr(res, "DynamicRoutesPropPane.ui.ckbEnableRIPText");
            if (res_str != null)
                ckbEnableRIPText = res_str;
            
            // Keys without the class prefix, such as this one and the error, warning and file
            // messages below, are shared entries in the same bundle.
            res_str = LocalizeUtils.getResStr(res, "ui.importBtn");
            if (res_str != null)
                importBtn = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.ui.ckbEnableOSPFText");
            if (res_str != null)
                ckbEnableOSPFText = res_str;
            
            res_str =
                    LocalizeUtils
                            .getResStr(res, "DynamicRoutesPropPane.ui.ckbEnableBGPText");
            if (res_str != null)
                ckbEnableBGPText = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.ui.lblOspfStatusText");
            if (res_str != null)
                lblOspfStatusText = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.ui.lblBgpStatusText");
            if (res_str != null)
                lblBgpStatusText = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "DynamicRoutesPropPane.ui.ripTabLbl");
            if (res_str != null)
                ripTabLbl = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "DynamicRoutesPropPane.ui.ospfTabLbl");
            if (res_str != null)
                ospfTabLbl = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "DynamicRoutesPropPane.ui.bgpTabLbl");
            if (res_str != null)
                bgpTabLbl = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "msg.failToUpdateDBMsg");
            if (res_str != null)
                failToUpdateDBMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res, "DynamicRoutesPropPane.msg.cantFindRIPMsg");
            if (res_str != null)
                cantFindRIPMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.incompleteInformationMsg");
            if (res_str != null)
                incompleteInformationMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.ripDynamicRoutingMsg");
            if (res_str != null)
                ripDynamicRoutingMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res, "DynamicRoutesPropPane.msg.enterRIPMsg");
            if (res_str != null)
                enterRIPMsg = res_str;
            
            res_str =
                    LocalizeUtils
                            .getResStr(res, "DynamicRoutesPropPane.msg.cantFindOSPFMsg");
            if (res_str != null)
                cantFindOSPFMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.ospfDynamicRoutingMsg");
            if (res_str != null)
                ospfDynamicRoutingMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res, "DynamicRoutesPropPane.msg.enterOSPFMsg");
            if (res_str != null)
                enterOSPFMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res, "DynamicRoutesPropPane.msg.cantFindBGPMsg");
            if (res_str != null)
                cantFindBGPMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res, "DynamicRoutesPropPane.msg.bgpDynamicMsg");
            if (res_str != null)
                bgpDynamicMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.enterBGPDynamicMsg");
            if (res_str != null)
                enterBGPDynamicMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.enterRoutingConfiguration");
            if (res_str != null)
                enterRoutingConfiguration = res_str;
            
            res_str =
                    LocalizeUtils
                            .getResStr(res, "DynamicRoutesPropPane.ui.selectRIPBtn");
            if (res_str != null)
                selectRIPBtn = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "msg.fileNotFoundMsg");
            if (res_str != null)
                fileNotFoundMsg = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "ui.errorTitle");
            if (res_str != null)
                errorTitle = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "msg.binaryFileMsg");
            if (res_str != null)
                binaryFileMsg = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "ui.warnTitle");
            if (res_str != null)
                warnTitle = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.selectOSPFFileMsg");
            if (res_str != null)
                selectOSPFFileMsg = res_str;
            
            res_str =
                    LocalizeUtils
                            .getResStr(res, "DynamicRoutesPropPane.msg.selectBGPMsg");
            if (res_str != null)
                selectBGPMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.cantEnableRoutingMsg");
            if (res_str != null)
                cantEnableRoutingMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.addRIPv1PolicyMsg");
            if (res_str != null)
                addRIPv1PolicyMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.addRIPv2PolicyMsg");
            if (res_str != null)
                addRIPv2PolicyMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.addOSPFPolicyMsg");
            if (res_str != null)
                addOSPFPolicyMsg = res_str;
            
            res_str =
                    LocalizeUtils
                            .getResStr(res, "DynamicRoutesPropPane.msg.addBGPPolicyMsg");
            if (res_str != null)
                addBGPPolicyMsg = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.ui.ripngTabLbl");
            if (res_str != null)
                ripngTabLbl = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.ui.ospfv3TabLbl");
            if (res_str != null)
                ospfv3TabLbl = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.ui.ckbEnableRIPngText");
            if (res_str != null)
                ckbEnableRIPngText = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.ui.ckbEnableOSPFv3Text");
            if (res_str != null)
                ckbEnableOSPFv3Text = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.ui.lblOspfv3StatusText");
            if (res_str != null)
                lblOspfv3StatusText = res_str;
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.selectRIPngFileMsg");
            if (res_str != null)
            {
                selectRIPngFileMsg = res_str;
            }
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.selectOSPFv3FileMsg");
            if (res_str != null)
            {
                selectOSPFv3FileMsg = res_str;
            }
            
            res_str =
                    LocalizeUtils.getResStr(res, "DynamicRoutesPropPane.msg.enterMsg");
            if (res_str != null)
            {
                enterMsg = res_str;
            }
            
            res_str =
                    LocalizeUtils.getResStr(res, "DynamicRoutesPropPane.msg.cantFindMsg");
            if (res_str != null)
            {
                cantFindMsg = res_str;
            }
            
            res_str =
                    LocalizeUtils.getResStr(res,
                            "DynamicRoutesPropPane.msg.errorStartMsg");
            if (res_str != null)
            {
                errorStartMsg = res_str;
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * The call order is required. initData() needs propManager and creates clonedObj, jbInit()
     * builds the widgets, populateValues() fills them from the clone, and initializeState()
     * derives the enabled states from the filled widgets. Any Throwable is only logged, which can
     * leave the pane partly built.
     */
    public DynamicRoutesPropPane(IPropertyManager propt_manager)
    {
        try
        {
            // Must be stored first, because initData() reads licenses and system parameters
            // through it.
            propManager = propt_manager;
            
            initData();
            jbInit();
            
            initialize();
            populateValues();
            
            initializeState();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Applies one flag to every interactive widget, ignoring license and check-box rules. The next
     * item-state change runs guiComponentsState(), which reapplies those rules.
     */
    @Override
    public void setGUIEnabled(boolean b_state)
    {
        ckbEnableDynamicRouting.setEnabled(b_state);
        ckbEnableRIP.setEnabled(b_state);
        btnRipImport.setEnabled(b_state);
        txtRIP.setEnabled(b_state);
        ckbEnableBGP.setEnabled(b_state);
        btnBgpImport.setEnabled(b_state);
        txtBGP.setEnabled(b_state);
        ckbEnableOSPF.setEnabled(b_state);
        btnOspfImport.setEnabled(b_state);
        txtOSPF.setEnabled(b_state);
        
        ckbEnableRIPng.setEnabled(b_state);
        btnRipngImport.setEnabled(b_state);
        txtRIPng.setEnabled(b_state);
        ckbEnableOSPFv3.setEnabled(b_state);
        btnOspfv3Import.setEnabled(b_state);
        txtOSPFv3.setEnabled(b_state);
    }
    
    /**
     * Works out the OSPF and BGP license flags, makes sure OSPF, OSPFv3 and BGP protocol entries
     * exist, and turns off whatever the license or a FireCluster object forbids. It then clones
     * the result into clonedObj, which is why the pane starts with these corrections already
     * applied.
     */
    private void initData()
    {
        hasOspfLicense = false;
        hasBgpLicense = false;
        // With no license manager, both flags stay false, so the OSPF, OSPFv3 and BGP widgets end
        // up disabled.
        ILicenseManager lm = propManager.getLicenseManager();
        if (lm == null)
        {
            logger.error("The license manager is not available");
        }
        else
        {
            try
            {
                // A failing isPro() leaves is_pro false. That denies both licenses even if the
                // feature status would allow them.
                boolean is_pro = false;
                
                try
                {
                    is_pro = propManager.getLicenseManager().isPro();
                }
                catch (LicenseManagerException ex)
                {
                    logger.error(ex.getMessage(), ex);
                }
                
                // A feature status of 0 or more together with a pro license sets the flag. For
                // example, status 0 and pro gives true, status -1 gives false, and any status
                // without pro gives false.
                if (lm.getFeatureStatus(Feature.FEATURE_V_OSPF) >= 0 && is_pro == true)
                {
                    hasOspfLicense = true;
                }
                
                if (lm.getFeatureStatus(Feature.FEATURE_V_BGP) >= 0 && is_pro == true)
                {
                    hasBgpLicense = true;
                }
            }
            catch (Throwable t)
            {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }
        
        // The system parameters must exist; the assertion guards the getDynRoutingParam() call
        // below.
        SystemParamsObj sysParams =
                (SystemParamsObj)propManager.getProp("system-parameters", "");
        Assert.isTrue(sysParams != null);
        DynamicRoutingParamObj drpo = sysParams.getDynRoutingParam();
        
        // Support FireCluster feature
        if (((VPMPropertyManager)propManager).is114Mode() == false)
        {
            // Outside is114Mode(), an enabled FireCluster object overrides a stored enabled state.
            // The flag is cleared on the object read from the system parameters before cloning, so
            // the clone and the master check box both start off.
            FireClusterObj fco = sysParams.getFireClusterObj();
            if (fco != null && fco.getEnabled() == true && drpo.isEnabled() == true)
            {
                logger.info("Turn off Dynamic Routing since FireCluster is enabled");
                drpo.setEnabled(false); // turn dynamic routing off
            }
            
        }
        
        DynamicRoutingParamObj.RoutingProtocol prot = null;
        
        // Fetched once and reused for the three lookups below. Each lookup is for a different
        // type, so an entry added for one type is never needed by a later lookup.
        DynamicRoutingParamObj.RoutingProtocol[] protocols = drpo.getProtocols();
        
        // For OSPF protocol.
        // When being created from scratch, there may be none OSPF protocol
        // exists in the XTM base. Then we should create a protocol object
        // for OSPF.
        prot = findProtocol(protocols, "OSPF");
        if (prot == null)
        {
            // Create a object of 'RoutingProtocol' for OSPF.
            prot = new DynamicRoutingParamObj.RoutingProtocol();
            prot.setType("OSPF");
            drpo.addProtocol(prot);
        }
        
        // Clearing the enable flag here, before cloning, means populateValues() shows an
        // unlicensed protocol as unchecked even if it was stored as enabled.
        if (!hasOspfLicense)
        {
            prot.setEnabled(false); // disable OSPF if no license
        }
        
        // For OSPFv3 protocol.
        prot = findProtocol(protocols, "OSPFv3");
        if (prot == null)
        {
            // OSPFv3 has no license flag of its own; the OSPF license decides it below.
            prot = new DynamicRoutingParamObj.RoutingProtocol();
            prot.setType("OSPFv3");
            drpo.addProtocol(prot);
        }
        
        if (!hasOspfLicense)
        {
            prot.setEnabled(false);
        }
        
        /* BGP */
        prot = findProtocol(protocols, "BGP");
        if (prot == null)
        {
            prot = new DynamicRoutingParamObj.RoutingProtocol();
            prot.setType("BGP");
            drpo.addProtocol(prot);
        }
        
        if (!hasBgpLicense)
        {
            prot.setEnabled(false); // disable BGP if no license
        }
        
        // Everything after this point edits only the clone. The object inside the system
        // parameters is replaced in updateDB().
        clonedObj = (DynamicRoutingParamObj)drpo.clone();
    }
    
    /**
     * Creates borders and layouts, registers listeners and assembles the tabs. The RIPng and
     * OSPFv3 panels are always built, but they only become tabs when isSupportUIFor11_9AndLater()
     * is true.
     */
    private void jbInit() throws Exception
    {
        border1 = BorderFactory.createEmptyBorder(9, 6, 5, 5);
        border3 = BorderFactory.createEmptyBorder(9, 6, 5, 5);
        border2 = BorderFactory.createEmptyBorder();
        border4 = BorderFactory.createEmptyBorder(6, 6, 5, 5);
        border5 = BorderFactory.createEmptyBorder(9, 6, 5, 5);
        border6 = BorderFactory.createEmptyBorder(6, 6, 5, 5);
        setLayout(borderLayout1);
        pnlRIP.setAlignmentX((float)0.5);
        pnlRIP.setBorder(border1);
        pnlRIP.setDebugGraphicsOptions(0);
        pnlRIP.setLayout(borderLayout2);
        pnlOSPF.setLayout(borderLayout3);
        pnlOSPF.setBorder(border3);
        tbpCont.setAlignmentX((float)0.5);
        tbpCont.setAlignmentY((float)0.5);
        tbpCont.setBorder(border2);
        pnlBGP.setLayout(borderLayout4);
        pnlBGP.setAlignmentX((float)0.5);
        pnlBGP.setBorder(border5);
        ckbEnableDynamicRouting.setMargin(new Insets(2, 0, 2, 2));
        ckbEnableDynamicRouting.setMnemonic('0');
        ckbEnableDynamicRouting.setText(ckbEnableDynamicRoutingText);
        // The action listener runs the FireCluster check only on user clicks, while the item
        // listener below also reacts to programmatic setSelected() calls.
        ckbEnableDynamicRouting
                .addActionListener(new DynamicRoutesPropPane_ckbEnableDynamicRouting_actionAdapter(
                        this));
        // The same item adapter is attached to every protocol box, so toggling any box recomputes
        // the state of all widgets through guiComponentsState().
        ckbEnableDynamicRouting
                .addItemListener(new DynamicRoutesPropPane_ckbEnableDynamicRouting_itemAdapter(
                        this));
        borderLayout1.setHgap(0);
        borderLayout1.setVgap(9);
        borderLayout2.setHgap(0);
        borderLayout2.setVgap(7);
        txtRIP.setFont(new java.awt.Font("Monospaced", 0, 12));
        txtRIP.setText("");
        borderLayout3.setVgap(7);
        borderLayout4.setVgap(7);
        txtOSPF.setFont(new java.awt.Font("Monospaced", 0, 12));
        txtOSPF.setText("");
        txtBGP.setFont(new java.awt.Font("Monospaced", 0, 12));
        txtBGP.setText("");
        pnlRipTop.setLayout(borderLayout5);
        ckbEnableRIP.setMargin(new Insets(2, 0, 2, 2));
        ckbEnableRIP.setText(ckbEnableRIPText);
        // A RIP toggle has to refresh the RIP import button and text area, which
        // guiComponentsState() enables only while this box is selected.
        ckbEnableRIP
                .addItemListener(new DynamicRoutesPropPane_ckbEnableDynamicRouting_itemAdapter(
                        this));
        btnRipImport.setMargin(new Insets(1, 10, 1, 10));
        btnRipImport.setText(importBtn);
        // The protocol string given to the adapter must match one of the exact strings tested in
        // btnImport_actionPerformed(). Any other value makes the import do nothing.
        btnRipImport.addActionListener(new DynamicRoutesPropPane_btnImport_actionAdapter(
                this, "RIP"));
        ckbEnableOSPF.setMargin(new Insets(2, 0, 2, 2));
        ckbEnableOSPF.setText(ckbEnableOSPFText);
        ckbEnableOSPF
                .addItemListener(new DynamicRoutesPropPane_ckbEnableDynamicRouting_itemAdapter(
                        this));
        pnlOspfTop.setLayout(borderLayout6);
        btnOspfImport.setMargin(new Insets(1, 10, 1, 10));
        btnOspfImport.setText(importBtn);
        btnOspfImport.addActionListener(new DynamicRoutesPropPane_btnImport_actionAdapter(
                this, "OSPF"));
        ckbEnableBGP.setMargin(new Insets(2, 0, 2, 2));
        ckbEnableBGP.setText(ckbEnableBGPText);
        ckbEnableBGP
                .addItemListener(new DynamicRoutesPropPane_ckbEnableDynamicRouting_itemAdapter(
                        this));
        pnlBgpTop.setLayout(borderLayout7);
        btnBgpImport.setMargin(new Insets(1, 12, 1, 12));
        btnBgpImport.setText(importBtn);
        btnBgpImport.addActionListener(new DynamicRoutesPropPane_btnImport_actionAdapter(
                this, "BGP"));
        lblOspfStatus.setForeground(Color.red);
        lblOspfStatus.setHorizontalAlignment(SwingConstants.CENTER);
        lblBgpStatus.setForeground(Color.red);
        lblBgpStatus.setHorizontalAlignment(SwingConstants.CENTER);
        pnlOSPF.add(scpOSPF, BorderLayout.CENTER);
        scpOSPF.getViewport().add(txtOSPF, null);
        pnlBGP.add(scpBGP, BorderLayout.CENTER);
        scpBGP.getViewport().add(txtBGP, null);
        this.add(ckbEnableDynamicRouting, BorderLayout.NORTH);
        pnlRIP.add(scpRIP, BorderLayout.CENTER);
        pnlRIP.add(pnlRipTop, BorderLayout.NORTH);
        scpRIP.getViewport().add(txtRIP, null);
        pnlRipTop.add(ckbEnableRIP, BorderLayout.WEST);
        pnlRipTop.add(btnRipImport, BorderLayout.EAST);
        pnlOSPF.add(pnlOspfTop, BorderLayout.NORTH);
        pnlOspfTop.add(ckbEnableOSPF, BorderLayout.WEST);
        pnlOspfTop.add(btnOspfImport, BorderLayout.EAST);
        pnlOspfTop.add(lblOspfStatus, BorderLayout.CENTER);
        pnlBGP.add(pnlBgpTop, BorderLayout.NORTH);
        pnlBgpTop.add(ckbEnableBGP, BorderLayout.WEST);
        pnlBgpTop.add(btnBgpImport, BorderLayout.EAST);
        pnlBgpTop.add(lblBgpStatus, BorderLayout.CENTER);
        
        // Set the layout manager for 'RIPng' panel.
        pnlRIPng.setLayout(borderLayout8);
        // Set the area between components.
        borderLayout8.setVgap(7);
        // Set the border.
        pnlRIPng.setBorder(BorderFactory.createEmptyBorder(9, 6, 5, 5));
        
        // Set the 'Enable RIPng' check box.
        ckbEnableRIPng.setMargin(new Insets(2, 0, 2, 2));
        ckbEnableRIPng.setText(ckbEnableRIPngText);
        ckbEnableRIPng
                .addItemListener(new DynamicRoutesPropPane_ckbEnableDynamicRouting_itemAdapter(
                        this));
        
        // Set the layout for panel contains check box for enable
        // 'RIPng' and button for import.
        pnlRipngTop.setLayout(new BorderLayout());
        
        // Set the button to 'Import...'.
        btnRipngImport.setMargin(new Insets(1, 10, 1, 10));
        btnRipngImport.setText(importBtn);
        btnRipngImport.addActionListener(new DynamicRoutesPropPane_btnImport_actionAdapter(
                this, "RIPng"));
        
        // Set the status label.
        lblRIPngStatus.setForeground(Color.red);
        lblRIPngStatus.setHorizontalAlignment(SwingConstants.CENTER);
        
        // Set the text area for positioning the 'RIPng' configuration script.
        txtRIPng.setFont(new java.awt.Font("Monospaced", 0, 12));
        txtRIPng.setText("");
        
        // Add the scroll pane to pane.
        pnlRIPng.add(scpRIPng, BorderLayout.CENTER);
        
        // Add the text area to scroll pane.
        scpRIPng.getViewport().add(txtRIPng, null);
        
        // Add the panel contains controls for set guis to pane.
        pnlRIPng.add(pnlRipngTop, BorderLayout.NORTH);
        
        // Add check box to panel.
        pnlRipngTop.add(ckbEnableRIPng, BorderLayout.WEST);
        
        // Add the button to 'import' the configuration script.
        pnlRipngTop.add(btnRipngImport, BorderLayout.EAST);
        
        // The status label.
        pnlRipngTop.add(lblRIPngStatus, BorderLayout.CENTER);
        
        // Set the layout for pane contains controls for 'OSPFv3'.
        pnlOSPFv3.setLayout(borderLayout9);
        
        // Set the area between controls in the pane.
        borderLayout9.setVgap(7);
        
        // Set the border for pane.
        pnlOSPFv3.setBorder(BorderFactory.createEmptyBorder(9, 6, 5, 5));
        
        // Set the check box.
        ckbEnableOSPFv3.setMargin(new Insets(2, 0, 2, 2));
        
        // Set the text for check box.
        ckbEnableOSPFv3.setText(ckbEnableOSPFv3Text);
        
        // Set the item listener of check box.
        ckbEnableOSPFv3
                .addItemListener(new DynamicRoutesPropPane_ckbEnableDynamicRouting_itemAdapter(
                        this));
        
        // Set the panel that contains the check box and button.
        pnlOspfv3Top.setLayout(new BorderLayout());
        
        // The button to import configuration script.
        btnOspfv3Import.setMargin(new Insets(1, 10, 1, 10));
        btnOspfv3Import.setText(importBtn);
        btnOspfv3Import
                .addActionListener(new DynamicRoutesPropPane_btnImport_actionAdapter(
                        this, "OSPFv3"));
        
        // The status label.
        lblOspfv3Status.setForeground(Color.red);
        lblOspfv3Status.setHorizontalAlignment(SwingConstants.CENTER);
        
        // The text area for set text configuration.
        txtOSPFv3.setFont(new java.awt.Font("Monospaced", 0, 12));
        txtOSPFv3.setText("");
        
        // For pnlOSPFv3
        pnlOSPFv3.add(scpOSPFv3, BorderLayout.CENTER);
        scpOSPFv3.getViewport().add(txtOSPFv3, null);
        
        // The panel to contain other controls.
        pnlOSPFv3.add(pnlOspfv3Top, BorderLayout.NORTH);
        pnlOspfv3Top.add(ckbEnableOSPFv3, BorderLayout.WEST);
        
        // The button to import configuration script.
        pnlOspfv3Top.add(btnOspfv3Import, BorderLayout.EAST);
        
        // The status label.
        pnlOspfv3Top.add(lblOspfv3Status, BorderLayout.CENTER);
        
        // Tab order is RIP, optional RIPng, OSPF, optional OSPFv3, BGP. Each optional tab is added
        // when the same mode check is true, and validateValues() uses that check to decide which
        // protocols to verify.
        this.add(tbpCont, BorderLayout.CENTER);
        
        // The RIPng and OSPFv3 tabs are only shown for 11.9 and later.
        tbpCont.add(pnlRIP, ripTabLbl);
        
        // The mode check is made once per optional tab; both calls read the same property manager
        // state, so either both optional tabs appear or neither does.
        if (isSupportUIFor11_9AndLater())
        {
            tbpCont.add(pnlRIPng, ripngTabLbl);
        }
        
        tbpCont.add(pnlOSPF, ospfTabLbl);
        
        if (isSupportUIFor11_9AndLater())
        {
            tbpCont.add(pnlOSPFv3, ospfv3TabLbl);
        }
        
        tbpCont.add(pnlBGP, bgpTabLbl);
    }
    
    /**
     * Must run after the static block has parsed PANE_WIDTH and PANE_HEIGHT, which it always has
     * by the time an instance exists.
     */
    private void initialize()
    {
        setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT));
    }
    
    /**
     * Runs after populateValues(). Each setSelected() during population already triggered
     * guiComponentsState() while some boxes were still unset, so this final pass uses the complete
     * state.
     */
    private void initializeState()
    {
        guiComponentsState();
        // getContentState() always returns true, so listeners always see the content as complete
        // here.
        fireContentStatus(getContentState());
    }
    
    /**
     * Derives enabled flags from the master box, each protocol box and the licenses. A protocol
     * box follows the master box, while its import button and text area also need the protocol box
     * selected. For example, master on and RIP off leaves the RIP box enabled but its button and
     * text disabled; master off disables everything.
     */
    private void guiComponentsState()
    {
        boolean is_enabled = ckbEnableDynamicRouting.isSelected();
        
        // These are first set from the master flag, then narrowed by the check below, so the final
        // state never enables the button or text without both boxes selected.
        ckbEnableRIP.setEnabled(is_enabled);
        btnRipImport.setEnabled(is_enabled);
        txtRIP.setEnabled(is_enabled);
        
        // When the master box is off, everything was already disabled above, so only the master-on
        // case needs this narrowing.
        if (is_enabled && ckbEnableRIP.isSelected() == false) // if
        // dynamic
        // routing
        // enabled,
        // but
        // protocol
        // disabled
        {
            btnRipImport.setEnabled(false);
            txtRIP.setEnabled(false);
        }
        
        ckbEnableRIPng.setEnabled(is_enabled);
        btnRipngImport.setEnabled(is_enabled);
        txtRIPng.setEnabled(is_enabled);
        
        if (is_enabled && ckbEnableRIPng.isSelected() == false)
        {
            btnRipngImport.setEnabled(false);
            txtRIPng.setEnabled(false);
        }
        
        // Without an OSPF license, both OSPF and OSPFv3 are forced off and disabled whatever the
        // master box says, and the red status labels explain why.
        if (hasOspfLicense == false) // License disallows OSPF
        {
            lblOspfStatus.setText(lblOspfStatusText);
            // Clearing a selected box fires the shared item listener, which calls this method
            // again once. The second pass finds the box already cleared, so no further event
            // fires.
            ckbEnableOSPF.setSelected(false);
            ckbEnableOSPF.setEnabled(false);
            btnOspfImport.setEnabled(false);
            txtOSPF.setEnabled(false);
            
            lblOspfv3Status.setText(lblOspfv3StatusText);
            ckbEnableOSPFv3.setSelected(false);
            ckbEnableOSPFv3.setEnabled(false);
            btnOspfv3Import.setEnabled(false);
            txtOSPFv3.setEnabled(false);
        }
        else
        {
            ckbEnableOSPF.setEnabled(is_enabled);
            btnOspfImport.setEnabled(is_enabled);
            txtOSPF.setEnabled(is_enabled);
            
            if (is_enabled && ckbEnableOSPF.isSelected() == false) // if
            // dynamic
            // routing
            // enabled,
            // but
            // protocol
            // disabled
            {
                btnOspfImport.setEnabled(false);
                txtOSPF.setEnabled(false);
            }
            
            ckbEnableOSPFv3.setEnabled(is_enabled);
            btnOspfv3Import.setEnabled(is_enabled);
            txtOSPFv3.setEnabled(is_enabled);
            
            if (is_enabled && (ckbEnableOSPFv3.isSelected() == false))
            {
                btnOspfv3Import.setEnabled(false);
                txtOSPFv3.setEnabled(false);
            }
        }
        
        // BGP follows the same rule with its own license flag and status label.
        if (hasBgpLicense == false) // Disallow BGP if no license
        {
            lblBgpStatus.setText(lblBgpStatusText);
            ckbEnableBGP.setSelected(false);
            ckbEnableBGP.setEnabled(false);
            btnBgpImport.setEnabled(false);
            txtBGP.setEnabled(false);
        }
        else
        {
            ckbEnableBGP.setEnabled(is_enabled);
            btnBgpImport.setEnabled(is_enabled);
            txtBGP.setEnabled(is_enabled);
            
            if (is_enabled && ckbEnableBGP.isSelected() == false) // if
            // dynamic
            // routing
            // enabled,
            // but
            // protocol
            // disabled
            {
                btnBgpImport.setEnabled(false);
                txtBGP.setEnabled(false);
            }
        }
    }
    
    /**
     * Gets state of the content.
     */
    @Override
    public boolean getContentState()
    {
        // Always true, so the incomplete-information branch in validateValues() never stops OK and
        // initializeState() always reports complete content.
        return true;
    }
    
    /**
     * Copies the clone into the widgets and adds an empty RIP or RIPng entry to the clone when one
     * is missing. OSPF, OSPFv3 and BGP entries were already ensured by initData(), so their
     * creation branches here run only if the clone lacks them.
     */
    private void populateValues()
    {
        DynamicRoutingParamObj.RoutingProtocol prot = null;
        // Setting a box fires the shared item listener, which reruns guiComponentsState() with
        // partly filled widgets; initializeState() corrects this afterwards.
        ckbEnableDynamicRouting.setSelected(clonedObj.isEnabled());
        
        DynamicRoutingParamObj.RoutingProtocol[] protocols = clonedObj.getProtocols();
        
        /* RIP */
        prot = null;
        // The lookups use the array fetched above. Each searches for a different type, so an entry
        // added for one type is never needed by another lookup here.
        prot = findProtocol(protocols, "RIP");
        if (prot == null)
        {
            // If not exists, create one.
            prot = new DynamicRoutingParamObj.RoutingProtocol();
            prot.setType("RIP");
            clonedObj.addProtocol(prot);
        }
        
        // A new entry's enable flag and config come from the RoutingProtocol defaults, which
        // decide the initial box state and text.
        ckbEnableRIP.setSelected(prot.isEnabled());
        txtRIP.setText(prot.getConfig());
        // Moves the caret to the start so long configurations open scrolled to the top rather than
        // at the end of the inserted text.
        txtRIP.setCaretPosition(0);
        
        /* RIPng */
        prot = findProtocol(protocols, "RIPng");
        
        if (prot == null)
        {
            prot = new DynamicRoutingParamObj.RoutingProtocol();
            prot.setType("RIPng");
            clonedObj.addProtocol(prot);
        }
        
        ckbEnableRIPng.setSelected(prot.isEnabled());
        txtRIPng.setText(prot.getConfig());
        txtRIPng.setCaretPosition(0);
        
        /* OSPF */
        prot = null;
        prot = findProtocol(protocols, "OSPF");
        if (prot == null)
        {
            prot = new DynamicRoutingParamObj.RoutingProtocol();
            prot.setType("OSPF");
            clonedObj.addProtocol(prot);
        }
        
        ckbEnableOSPF.setSelected(prot.isEnabled());
        txtOSPF.setText(prot.getConfig());
        txtOSPF.setCaretPosition(0);
        
        /* OSPFv3 */
        prot = null;
        prot = findProtocol(protocols, "OSPFv3");
        if (prot == null)
        {
            prot = new DynamicRoutingParamObj.RoutingProtocol();
            prot.setType("OSPFv3");
            clonedObj.addProtocol(prot);
        }
        
        ckbEnableOSPFv3.setSelected(prot.isEnabled());
        txtOSPFv3.setText(prot.getConfig());
        txtOSPFv3.setCaretPosition(0);
        
        /* BGP */
        prot = null;
        prot = findProtocol(protocols, "BGP");
        if (prot == null)
        {
            prot = new DynamicRoutingParamObj.RoutingProtocol();
            prot.setType("BGP");
            clonedObj.addProtocol(prot);
        }
        
        ckbEnableBGP.setSelected(prot.isEnabled());
        txtBGP.setText(prot.getConfig());
        txtBGP.setCaretPosition(0);
    }
    
    private void syncValues()
    {
        // The master flag is always written, but the protocol settings below are copied only while
        // it is on. Turning the master box off keeps each protocol's previously stored enable flag
        // and config, and discards any edits made in the tabs.
        clonedObj.setEnabled(ckbEnableDynamicRouting.isSelected());
        
        DynamicRoutingParamObj.RoutingProtocol prot = null;
        
        // Protocol entries are fetched again from the clone. This picks up the RIP and RIPng
        // entries that populateValues() may have added, provided getProtocols() reflects
        // additions.
        if (ckbEnableDynamicRouting.isSelected())
        {
            DynamicRoutingParamObj.RoutingProtocol[] protocols =
                    clonedObj.getProtocols();
            
            /* RIP */
            prot = null;
            // A missing entry is skipped silently. validateValues() has already rejected a missing
            // entry for every protocol it checks.
            prot = findProtocol(protocols, "RIP");
            if (prot != null)
            {
                prot.setEnabled(ckbEnableRIP.isSelected());
                prot.setConfig(txtRIP.getText());
            }
            
            /* RIPng */
            prot = null;
            prot = findProtocol(protocols, "RIPng");
            if (prot != null)
            {
                prot.setEnabled(ckbEnableRIPng.isSelected());
                prot.setConfig(txtRIPng.getText());
            }
            
            /* OSPF */
            prot = null;
            prot = findProtocol(protocols, "OSPF");
            if (prot != null)
            {
                prot.setEnabled(ckbEnableOSPF.isSelected());
                prot.setConfig(txtOSPF.getText());
            }
            
            /* OSPFv3 */
            prot = null;
            prot = findProtocol(protocols, "OSPFv3");
            if (prot != null)
            {
                prot.setEnabled(ckbEnableOSPFv3.isSelected());
                prot.setConfig(txtOSPFv3.getText());
            }
            
            /* BGP */
            prot = null;
            prot = findProtocol(protocols, "BGP");
            if (prot != null)
            {
                prot.setEnabled(ckbEnableBGP.isSelected());
                prot.setConfig(txtBGP.getText());
            }
        }
    }
    
    /**
     * Gets a chance to detect the ok-button click.
     * 
     * @return Option code. See AbstractPropPane.java for the list.
     */
    @Override
    public int ok()
    {
        // Steps run in a fixed order. Validation reads the widgets before anything is copied, so
        // invalid input never reaches the clone; syncValues() must finish before updateDB() stores
        // the clone; and the policy check runs only after a successful store. Every failure path,
        // including a thrown exception, returns 1, and only a complete run returns 0.
        try
        {
            // A false result has already shown its own error dialog, and possibly switched to the
            // failing tab.
            if (validateValues() == false)
            { // invalid
                return 1;
            }
            
            // Copies the widgets into the clone, which updateDB() then stores.
            syncValues();
            
            if (updateDB() == false)
            { // can't update
                return 1;
            }
            
            // Runs after the clone is stored, so it works on the saved routing state and can offer
            // the user to add the matching policies.
            PolicyUtils.checkDynamicRoutingPolicies(getTopLevelAncestor(), propManager);
            
            return 0;
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return 1;
        }
    }
    
    /**
     * Stores edited values in the database.
     * 
     * @return Success-code of the operation.
     */
    private boolean updateDB()
    {
        // The system parameters are read again rather than kept from initData(), then the clone
        // replaces their routing parameters and the whole object is written back.
        SystemParamsObj sysParams =
                (SystemParamsObj)propManager.getProp("system-parameters", "");
        
        Assert.isTrue(sysParams != null);
        
        // The clone object itself is placed into the system parameters.
        sysParams.setDynRoutingParam(clonedObj);
        
        // Any non-zero result from putProp() counts as failure. The user sees the generic dialog,
        // and ok() returns 1.
        if (propManager.putProp(sysParams) != 0)
        {
            UtilDialog.error(getTopLevelAncestor(), failToUpdateDBMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return true;
    }
    
    /**
     * Validates changed values.
     * 
     * @return Success-code of the operation.
     */
    private boolean validateValues()
    {
        // Never true with the current getContentState(), which always returns true, so validation
        // always continues to the protocol checks.
        if (getContentState() == false)
        {
            UtilDialog.error(getTopLevelAncestor(), incompleteInformationMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        // With the master box off, nothing else is checked; syncValues() then writes only the
        // disabled master flag.
        if (ckbEnableDynamicRouting.isSelected())
        {
            DynamicRoutingParamObj.RoutingProtocol[] protocols =
                    clonedObj.getProtocols();
            
            JCheckBox ckbProtocolEnable = null;
            JTextArea txtProtocolConfig = null;
            JPanel pnlCard = null;
            
            // The labels for tab-item of different routing protocol.
            String strLabel = null;
            
            // The array contains types of routing protocols for checking
            // if each protocol is existed.
            String[] arrProtocolTypes = null;
            
            // Prepare arrProtocolTypes for 11.9 and later model.
            if (isSupportUIFor11_9AndLater())
            {
                // Order decides which error appears first when several protocols fail. Here that
                // is RIP, RIPng, OSPF, OSPFv3 and then BGP, the same order as the tabs.
                arrProtocolTypes =
                        new String[] { "RIP",
                                "RIPng",
                                "OSPF",
                                "OSPFv3",
                                "BGP" };
            }
            else
            // Prepare for earlier models.
            {
                // On the older layout the RIPng and OSPFv3 widgets are not shown as tabs, so they
                // are neither validated nor counted in the final check below.
                arrProtocolTypes =
                        new String[] { "RIP",
                                "OSPF",
                                "BGP" };
            }
            
            // For each protocol, the widgets are resolved first. The checks then run in order: the
            // entry must exist in the clone, the trimmed text must not begin with "#!/", and a
            // selected protocol must have non-blank text. The first failure shows a dialog and
            // returns false.
            for (String strProtocol : arrProtocolTypes)
            {
                // Assign values to check controls and other values according
                // to each protocol.
                if ("RIP".equals(strProtocol))
                {
                    strLabel = ripTabLbl;
                    txtProtocolConfig = txtRIP;
                    pnlCard = pnlRIP;
                    ckbProtocolEnable = ckbEnableRIP;
                }
                else if ("RIPng".equals(strProtocol))
                {
                    strLabel = ripngTabLbl;
                    txtProtocolConfig = txtRIPng;
                    pnlCard = pnlRIPng;
                    ckbProtocolEnable = ckbEnableRIPng;
                }
                else if ("OSPF".equals(strProtocol))
                {
                    strLabel = ospfTabLbl;
                    txtProtocolConfig = txtOSPF;
                    pnlCard = pnlOSPF;
                    ckbProtocolEnable = ckbEnableOSPF;
                }
                else if ("OSPFv3".equals(strProtocol))
                {
                    strLabel = ospfv3TabLbl;
                    txtProtocolConfig = txtOSPFv3;
                    pnlCard = pnlOSPFv3;
                    ckbProtocolEnable = ckbEnableOSPFv3;
                }
                else if ("BGP".equals(strProtocol))
                {
                    strLabel = bgpTabLbl;
                    txtProtocolConfig = txtBGP;
                    pnlCard = pnlBGP;
                    ckbProtocolEnable = ckbEnableBGP;
                }
                
                // Check if the routing protocol is existed in array prot.
                if (findProtocol(protocols, strProtocol) == null)
                {
                    // The message show up if the protocol is missing.
                    String strMsg = MessageFormat.format(cantFindMsg, strLabel);
                    // The message names the protocol by its localized tab label, not by the
                    // internal type string.
                    UtilDialog.error(getTopLevelAncestor(), strMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
                
                // The script check applies to the trimmed text whether or not the protocol box is
                // selected. Leading white space therefore cannot hide the prefix, and an unchecked
                // tab can still block OK.
                String strConfig = txtProtocolConfig.getText().trim();
                if (strConfig.length() >= 3)
                {
                    // Any trimmed text of length 3 or more that starts with "#!/" fails, for
                    // example "  #!/bin/sh" trims to "#!/bin/sh" and is rejected.
                    if (strConfig.startsWith("#!/"))
                    {
                        String strError = MessageFormat.format(errorStartMsg, strLabel);
                        UtilDialog.error(getTopLevelAncestor(), strError,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        // Switches to the failing tab so the user sees the offending text. The
                        // panel is always one of the tabs added in jbInit() for this mode.
                        tbpCont.setSelectedComponent(pnlCard);
                        return false;
                    }
                }
                
                // If the check box is enabled, we will check the text of
                // related text area. If there is no text in it, then we should
                // show the message and don't permit to go ahead.
                if (ckbProtocolEnable.isSelected())
                {
                    // Only selected protocols need text. An unselected protocol with blank text
                    // passes, and a selected one containing only spaces fails.
                    String strConfiguration = txtProtocolConfig.getText();
                    if (strConfiguration == null)
                    {
                        strConfiguration = "";
                    }
                    
                    if (strConfiguration.trim().equals(""))
                    {
                        String strMsg = MessageFormat.format(enterMsg, strLabel);
                        UtilDialog.error(getTopLevelAncestor(), strMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        // If the text area for configuration is empty, then show the
                        // configuration pane.
                        tbpCont.setSelectedComponent(pnlCard);
                        return false;
                    }
                }
            }
            
            // Check if there is no routing protocol enabled,
            if (isSupportUIFor11_9AndLater())
            {
                // At least one visible protocol must be selected. For example, master on with only
                // BGP selected and BGP text "router bgp 1" passes; master on with every box clear
                // fails here.
                if (ckbEnableRIP.isSelected() == false &&
                        ckbEnableOSPF.isSelected() == false &&
                        ckbEnableBGP.isSelected() == false &&
                        ckbEnableRIPng.isSelected() == false &&
                        ckbEnableOSPFv3.isSelected() == false)
                {
                    UtilDialog.error(getTopLevelAncestor(), enterRoutingConfiguration,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
            else
            {
                // The older layout counts only the three always-visible boxes.
                if (ckbEnableRIP.isSelected() == false &&
                        ckbEnableOSPF.isSelected() == false &&
                        ckbEnableBGP.isSelected() == false)
                {
                    UtilDialog.error(getTopLevelAncestor(), enterRoutingConfiguration,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }
        // Also reached directly when the master box is off.
        return true;
    }
    
    /**
     * Finds the specified protocol object.
     * 
     * @param protocols
     *            The array prot objects.
     * @param type
     *            The prot type that we need to find.
     * @return Prot object, or null if not found.
     */
    private DynamicRoutingParamObj.RoutingProtocol findProtocol(
            DynamicRoutingParamObj.RoutingProtocol[] protocols, String type)
    {
        // Linear search that returns the first entry whose type equals the given string exactly
        // and case-sensitively, so "RIP" never matches a "RIPng" entry. An empty array gives null.
        DynamicRoutingParamObj.RoutingProtocol prot = null;
        
        // Stops at the first match, so a duplicate entry of the same type is never returned or
        // edited.
        for (int i = 0; i < protocols.length; i++)
        {
            if (protocols[i].getType().equals(type))
            {
                prot = protocols[i];
                break;
            }
        }
        return prot;
    }
    
    /**
     * Shared handler for the master and every protocol box, so any toggle recomputes the full
     * widget state.
     */
    void ckbEnableDynamicRouting_itemStateChanged(ItemEvent e)
    {
        guiComponentsState();
    }
    
    /**
     * Replaces one protocol's text area with the contents of a file the user picks. The type
     * string chooses the dialog title and target text area. The file must exist, and a file that
     * looks binary needs confirmation. The parent directory is remembered before the file is read.
     * Errors are logged and leave the text unchanged.
     */
    void btnImport_actionPerformed(ActionEvent e, String protocol_type)
    {
        File file = null;
        
        JTextArea txtProtocolConfig = null;
        String strTitle = null;
        // An unknown type returns before any dialog opens.
        if ("RIP".equals(protocol_type))
        {
            strTitle = selectRIPBtn;
            txtProtocolConfig = txtRIP;
        }
        else if ("RIPng".equals(protocol_type))
        {
            strTitle = selectRIPngFileMsg;
            txtProtocolConfig = txtRIPng;
        }
        else if ("OSPF".equals(protocol_type))
        {
            strTitle = selectOSPFFileMsg;
            txtProtocolConfig = txtOSPF;
        }
        else if ("OSPFv3".equals(protocol_type))
        {
            strTitle = selectOSPFv3FileMsg;
            txtProtocolConfig = txtOSPFv3;
        }
        else if ("BGP".equals(protocol_type))
        {
            strTitle = selectBGPMsg;
            txtProtocolConfig = txtBGP;
        }
        else
        {
            // Nothing could be done with 'null' object of JTextArea.
            return;
        }
        
        try
        {
            // The chooser starts from the application documents path. A null path becomes the
            // empty string before it reaches FileChooserFactory.
            String last_path = Path.getPath(Path.APPDOCS);
            // if last_path is NULL, default to empty string instead...
            if (last_path == null)
            {
                last_path = "";
            }
            
            // The chooser's approve button shows the per-protocol title, for example "Select an
            // OSPF Configuration File".
            JFileChooser fc = FileChooserFactory.instance(last_path);
            
            int returnval = fc.showDialog(this, strTitle);
            
            // Cancel or close leaves the text area unchanged.
            if (returnval == JFileChooser.APPROVE_OPTION)
            {
                file = fc.getSelectedFile();
                
                // Check if file exists?
                if (file.exists() == false)
                {
                    // Shows an error naming the missing file and leaves the text unchanged.
                    Object[] messageArguments = { file };
                    UtilDialog.error(getTopLevelAncestor(),
                            MessageFormat.format(fileNotFoundMsg, messageArguments), errorTitle);
                    return;
                }
                
                // Check if likely binary file?
                if (CommonUtils.maybeBinaryFile(file))
                {
                    // The file object becomes {0} in the warning text.
                    Object[] messageArguments = { file };
                    String strWarning = MessageFormat.format(binaryFileMsg, messageArguments);
                    
                    int response = 0;
                    response =
                            UtilDialog.confirm_yes_no(getTopLevelAncestor(), strWarning,
                                    warnTitle);
                    
                    // The question asks whether to cancel, so 0 for Yes abandons the import, and
                    // any other answer continues reading.
                    if (response == 0) // "Yes" button clicked
                    {
                        return;
                    }
                }
                
                // Store property that contains last visited directory
                if (file.getParent() != null)
                {
                    // Stored only when the file has a parent directory, under the key
                    // "last.visited.path".
                    VpmProperties.getInstance().storeProperty("last.visited.path",
                            file.getParent());
                }
                
                // The buffer is sized from the file's byte length and filled with one read through
                // FileReader, which decodes with the platform default charset.
                char[] buf = new char[(int)file.length()];
                FileReader fr = new FileReader(file);
                fr.read(buf);
                fr.close();
                
                // Replaces rather than appends to the existing text. The edit stays in the widget
                // until OK runs syncValues().
                txtProtocolConfig.setText(new String(buf));
                txtProtocolConfig.setCaretPosition(0);
            }
            
        }
        catch (Throwable t)
        {
            // Read failures are only logged, and the text area keeps its previous content.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Runs on user clicks only. It mirrors the FireCluster rule of initData() so the master box
     * cannot be switched on while a FireCluster object is enabled outside is114Mode().
     */
    void ckbEnableDynamicRouting_actionPerformed(ActionEvent e)
    {
        try
        {
            // Turning the box off needs no check.
            if (ckbEnableDynamicRouting.isSelected() == false)
            {
                return;
            }
            
            SystemParamsObj sysPrm =
                    (SystemParamsObj)propManager.getProp("system-parameters",
                            "");
            
            // Support FireCluster feature
            if (((VPMPropertyManager)propManager).is114Mode() == false)
            {
                // The system parameters are read fresh, so the check reflects the FireCluster
                // state at the time of the click.
                FireClusterObj fco = sysPrm.getFireClusterObj();
                if (fco != null && fco.getEnabled() == true)
                {
                    String strMesg = cantEnableRoutingMsg;
                    UtilDialog.error(getTopLevelAncestor(), strMesg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    // Unchecking the box fires the item listener, which disables the protocol
                    // widgets again.
                    ckbEnableDynamicRouting.setSelected(false);
                }
                
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    // For 11.9 model, the 'Dynamic Routing' settings should be rearranged.
    // New layout would be applied for case that the 'VPM' interface is connected
    // with models which's higher or equal to 11.9.
    private boolean isSupportUIFor11_9AndLater()
    {
        // Returns true only in is114Mode() with a compatibility version other than "11.4". For
        // example, is114Mode() false gives false, is114Mode() true with "11.4" gives false, and
        // is114Mode() true with any other version string gives true.
        if (((VPMPropertyManager)propManager).is114Mode())
        {
            if ("11.4".equals(((VPMPropertyManager)propManager).getCompatVersion()))
            {
                // Supports previous layout of panels
                return false;
            }
        }
        else
        // Not in 11.4 mode.
        {
            // Outside is114Mode(), the older three-tab layout is always used.
            return false;
        }
        
        // Set different panels for '11.9' models and later.
        return true;
    }
}
