/*
 * Builds a Swing panel with two tabs, IM and P2P, each pairing an allow/drop combo box with a
 * selectable category list, plus a button that opens a logging and notification dialog. All text
 * and the fixed width start from static defaults that a resource bundle may override once, when
 * the class loads. A caller constructs the panel and then calls initializeData to hand over the
 * property manager and an OutgoingIpsConfigObj, which fills the controls. syncValues later writes
 * the chosen actions back into that same object, whose reference the panel keeps rather than
 * copies.
 */
package com.oblato.vpm.ui.ips;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.OutgoingIpsConfigObj;
import com.oblato.vpm.data.proxy.SelectableEntryObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.SelectableListPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Intrusion prevention settings panel for IM and P2P applications
 */
public class TcpIpsSettingsCompPanel extends JPanel {
	static Logger logger = Logger.getLogger(TcpIpsSettingsCompPanel.class);
	/**
	 * Bundle base name loaded in the static block; if loading fails, the hard-coded defaults from
	 * resourceDefaults stay in effect.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
	static ResourceBundle res = null;

	/**
	 * Preferred Width
	 */
	private static int rootPaneWidth;
	
    /**
     * Localizable text
     */
    private static String cbxHtmlDropConnectionImmediately;
    /**
     * These static strings hold defaults first and may be replaced by localized text in the static
     * block; the instance field initializers below read them when each panel is built, so they see
     * the final values.
     */
    private static String cbxAllowTrafficToPass;
    private static String btnLog;    
    private static String lblInstantMessaging;
    private static String lblSelectActionP2P;
    private static String tbpIM;
    private static String tbpP2P;
    private static String lblImCategoriesText;
    private static String lblP2pCategoriesText;
    private static String UtilDialogSelectOneOption;

    /**
     * Preferred panel width
     */
     private final static int PANE_WIDTH;
     
	/**
	 * The title of all catetories
	 */
	private static String pnlAllCategories;
	/**
	 * Both tab list titles copy the same all-categories text when an instance is created, after
	 * static initialization has finished, so they carry the localized value.
	 */
	private final String SIG_CATE_TITLE_IM = pnlAllCategories;
	private final String SIG_CATE_TITLE_P2P = pnlAllCategories;
	final String PROTECTION_TYPE_CLIENT = "Client";
	final String PROTECTION_TYPE_SERVER = "Server";

    /**
     * The order of the entries defines the index mapping used by actionToIndex and indexToAction:
     * 0 is allow and 1 is drop.
     */
    private String[] actionOptions = 
    { 
        cbxAllowTrafficToPass ,
        cbxHtmlDropConnectionImmediately
    };
    
    /**
     * Data Members.
     */
    // The interface to set and get properties.  Used only to launch dialogs.
    private IPropertyManager propManager;
    /**
     * Null until initializeData runs; populateValues and syncValues return early while it is null.
     */
    private OutgoingIpsConfigObj outgoingIpsConfigObj;

    private boolean grayedOutWhenDisabled = true;
    /**
     * Gates syncValues: when false, the view state is never written back to the configuration
     * object.
     */
    private boolean hasLicense = true;

    // Controls
    JButton btnLogNotification = new JButton(btnLog);

    /**
     * Captions are taken from the static strings at construction time, so localization must
     * already be loaded, which class initialization guarantees.
     */
    JLabel lblImHeader = new JLabel(lblInstantMessaging);
    JLabel lblP2pHeader = new JLabel(lblSelectActionP2P);

    SelectableListPanel pnlImCategories = new SelectableListPanel(SIG_CATE_TITLE_IM);
    JLabel lblImCategories = new JLabel(lblImCategoriesText);
    /**
     * Both combo boxes are built from the same array, but each JComboBox creates its own model, so
     * their selections are independent.
     */
    JComboBox cbxImAction = new JComboBox(actionOptions);

    JLabel lblP2pCategories = new JLabel(lblP2pCategoriesText);
    JTabbedPane tbpCategories = new JTabbedPane();
    JComboBox cbxP2pAction = new JComboBox(actionOptions);
    SelectableListPanel pnlP2pCategories = new SelectableListPanel(SIG_CATE_TITLE_P2P);
    JLabel lblLicenseInfo = new JLabel();
    
    /**
     * Loads the localized text and the preferred pane width
     */
    static {
        // Defaults are set before the bundle is read, so every string has a value even if loading
        // or localization throws.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // Initialize the string with localization data
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }        
        // Assigned outside the try so the final field receives exactly one assignment on every
        // path; it is 410 unless the bundle supplies a width.
        PANE_WIDTH = rootPaneWidth;
    } 

    /**
     * Default constructor.
     */
    public TcpIpsSettingsCompPanel() 
    {
        try
        {
            // Layout is built first, then the listener is registered; populateValues does nothing
            // here because no configuration has been supplied yet, so real values arrive only
            // through initializeData.
            jbInit();
            initialize();
            populateValues();
            initializeState();

            // Fixed width, with some extra height.
            Dimension preferredSize = getPreferredSize();
            // The width is forced to PANE_WIDTH while the height keeps the layout's value plus 15;
            // for example, a preferred height of 300 gives 410 by 315 with the default width.
            setPreferredSize(new Dimension(PANE_WIDTH, preferredSize.height + 15));
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Enable or disable this components and its members.
     * 
     * @param newState A boolean indicating if the components should be enabled or disabled.
     */
    @Override
    public void setEnabled(boolean newState) 
    {
        // Only these five controls are toggled; super.setEnabled is not called, so the panel's own
        // enabled flag, the labels and the tabs keep their state.
        cbxImAction.setEnabled(newState);
        cbxP2pAction.setEnabled(newState);
        btnLogNotification.setEnabled(newState);
        pnlImCategories.setEnabled(newState);
        pnlP2pCategories.setEnabled(newState);
    }

    /**
     * Initialize component with values.  Data in the component is not considered dirty.
     *
     * @param propMgr The property manager.
     * @param ipsConfig The outgoing IPS configuration.
     * @param licensed The license state.
     */
    public void initializeData(IPropertyManager propMgr,
                               OutgoingIpsConfigObj ipsConfig, 
                               boolean licensed) {
        // References are stored as given; populateValues then copies their current values into the
        // controls.
        propManager = propMgr;
        outgoingIpsConfigObj = ipsConfig;
        
        // Runs before populateValues so the license label is reset before the fields are refilled.
        setHasLicense(licensed);
        populateValues();
        initializeState();
    }

    /**
     * Client side indicator for disabled mode.  When true the client requires the panel to be grayed out.
     */
    public void setGrayedOutWhenDisabled(boolean fState) {
        grayedOutWhenDisabled = fState;
        guiComponentsState();
    }

    /** 
     * Applies the license state; currently only clears the license info text.
     * @param enabled The license state.
     */
    private void setHasLicense(boolean enabled) {
        lblLicenseInfo.setText("");
    }

    /**
     * JBuilder panels initializer
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // The local pnlP2pCategories is a plain container that shadows the field of the same name,
        // which is why the list panel is reached below through this.
        JPanel pnlTop = new JPanel();
        JPanel pnlTopRow = new JPanel();
        JPanel pnlCategories = new JPanel();
        JPanel pnlLogingBtn = new JPanel();
        JPanel pnlIm = new JPanel();
        JPanel pnlImActions = new JPanel();        
        JPanel pnlP2pActions = new JPanel();
        JPanel pnlP2p = new JPanel();
        JPanel pnlP2pCategories = new JPanel();
        JPanel pnlIpsCategories = new JPanel();

        // This
        this.setLayout(new BorderLayout());
        this.setBorder(new EmptyBorder(5, 0, 0, 0));
        // Everything sits in the NORTH slot, so the content keeps its preferred height and any
        // extra vertical space stays empty.
        this.add(pnlTop, BorderLayout.NORTH);

        // pnlTop
        pnlTop.setLayout(new BorderLayout(0, 5));
        pnlTop.add(pnlTopRow, BorderLayout.NORTH);
        pnlTop.add(pnlCategories, BorderLayout.CENTER);
        pnlTop.add(pnlLogingBtn, BorderLayout.SOUTH);
        
        // pnlTopRow
        pnlTopRow.setLayout(new BorderLayout(15, 0));
        pnlTopRow.add(lblLicenseInfo, BorderLayout.CENTER);
        // The license label is red and starts empty, so it takes no visible room until text is
        // set.
        lblLicenseInfo.setForeground(Color.red);
        lblLicenseInfo.setText("");

        // pnlCategories
        pnlCategories.setLayout(new BorderLayout(0, 2));
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(0);
        vfl.setVerticalFill(false);
        pnlIm.setLayout(vfl);
        pnlIm.setBorder(new EmptyBorder(12, 12, 11, 11));
        pnlImActions.setLayout(new BorderLayout(0, 2));
        pnlImActions.setBorder(new EmptyBorder(0, 0, 12, 0));
        pnlIm.add(pnlImActions);
        pnlImActions.add(lblImHeader, BorderLayout.NORTH);
        Dimension preferredSize = cbxImAction.getPreferredSize();
        // Only the width is fixed at 320; the height keeps the combo box's own preferred value so
        // the font still fits.
        cbxImAction.setPreferredSize(new Dimension(320, preferredSize.height));
        pnlImActions.add(cbxImAction, BorderLayout.WEST);
 
        pnlIm.add(pnlIpsCategories);
        pnlIpsCategories.setLayout(new BorderLayout(0, 2));
        pnlIpsCategories.add(lblImCategories, BorderLayout.NORTH);
        // this refers to the field list panel, not a local container.
        pnlIpsCategories.add(this.pnlImCategories, BorderLayout.CENTER);
        
        VerticalFlowLayout vfl2 = new VerticalFlowLayout();
        vfl2.setHgap(0);
        vfl2.setVgap(0);
        pnlP2p.setLayout(vfl2);
        pnlP2p.setBorder(new EmptyBorder(12, 12, 11, 11));
        pnlP2p.add(pnlP2pActions);
        pnlP2p.add(pnlP2pCategories);
        pnlP2pActions.setBorder(new EmptyBorder(0, 0, 12, 0));
        pnlP2pActions.setLayout(new BorderLayout(0, 2));
        pnlP2pActions.add(lblP2pHeader, BorderLayout.NORTH);
        Dimension preferredSize2 = cbxP2pAction.getPreferredSize();
        cbxP2pAction.setPreferredSize(new Dimension(320, preferredSize2.height));
        pnlP2pActions.add(cbxP2pAction, BorderLayout.WEST);
        pnlP2pCategories.setLayout(new BorderLayout(0, 2));
        pnlP2pCategories.add(lblP2pCategories, BorderLayout.NORTH);
        // Here this is required because the local container of the same name would otherwise be
        // used.
        pnlP2pCategories.add(this.pnlP2pCategories, BorderLayout.CENTER);
        
        pnlCategories.add(tbpCategories, BorderLayout.NORTH);
        // Tabs are added IM first, then P2P, with localized titles.
        tbpCategories.add(pnlIm, tbpIM);
        tbpCategories.add(pnlP2p, tbpP2P);
                                    
        // pnlLogingBtn
        pnlLogingBtn.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlLogingBtn.setBorder(new EmptyBorder(9, 0, 0, 0));
        pnlLogingBtn.add(this.btnLogNotification);
        btnLogNotification.setMargin(new Insets(1, 12, 1, 12));
    }

    /**
     * Registers the event listeners.
     */
    private void initialize() {
        // The anonymous listener only forwards the event to the handler method.
        btnLogNotification.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnLogNotification_actionPerformed(e);
                }
            });
    }

    /* One-time dialog wide interactivity based on license states or 
     * as needed for startup.
     */
    private void initializeState() {
        guiComponentsState();
    }

    /**
     * Enable or disable components.  No component state is adjusted at present.
     */
    private void guiComponentsState() {
    }

    /*
     * Used by caller containers to validate UI data before closing.
     * @return true only when the data in the fields are valid.   
     */
    public boolean getContentState() {
        return true;
    }

    /**
     * Populate all fields in the form with with values from the property object.
     */
    private void populateValues() {
        // Guards the constructor call, where no configuration exists yet.
        if (outgoingIpsConfigObj == null) {
            return;
        }
        // A stored allow action selects index 0; any other value, including null, selects index 1
        // (drop).
        cbxImAction.setSelectedIndex(actionToIndex(outgoingIpsConfigObj.getImAction()));
        // The category collection is converted to a typed array because the list panel takes an
        // array.
        SelectableEntryObj[] ipsCategoryList = (SelectableEntryObj[]) outgoingIpsConfigObj.getImCategories().
                toArray(new SelectableEntryObj[0]);
        pnlImCategories.setListEntries(ipsCategoryList); 

        cbxP2pAction.setSelectedIndex(actionToIndex(outgoingIpsConfigObj.getP2pAction()));
        SelectableEntryObj[] ipsCategoryList2 = (SelectableEntryObj[]) outgoingIpsConfigObj.getP2pCategories().
                toArray(new SelectableEntryObj[0]);
        pnlP2pCategories.setListEntries(ipsCategoryList2); 
    }
    
    /**
     * Sync latest values with its view state.
     */
    public void syncValues() {
        // Both checks return silently, leaving the configuration object untouched.
        if(!hasLicense) {
            return;
        }
        if (outgoingIpsConfigObj == null) {
            return;
        }
        // Only the two actions are written back; if nothing is selected, getSelectedIndex returns
        // -1, which indexToAction maps to drop.
        outgoingIpsConfigObj.setImAction(indexToAction(cbxImAction.getSelectedIndex()));
        outgoingIpsConfigObj.setP2pAction(indexToAction(cbxP2pAction.getSelectedIndex()));
    }

    /**
     *  Return true if all data is acceptable for setting; otherwise, false.
     *  This method only validates states by invoking getContentState.
     */
    private boolean validateValues() {
        // Verify each page of dialog is good.
        boolean fReturn = getContentState();

        // A false result is logged before returning, so validation failures leave a trace even
        // though no dialog is shown.
        if (!fReturn) {
        	logger.error("Invalid state.");
            return false;
        }
        return fReturn;
    }

    /**
     * Event handler to show IM and P2P logging and event notifications
     * @param e - The event context
     */
    void btnLogNotification_actionPerformed(ActionEvent e) {
        try {
            Container container = getTopLevelAncestor();
            ArrayList logInfo = null;
            // Always passed as true to the dialog constructor.
            boolean proxyManageFeature = true;
            logInfo = new ArrayList();
            // Merge existing IM and P2P logging and eventNotification objects 
            if(outgoingIpsConfigObj.isImEnabled()) {
                logInfo.add(outgoingIpsConfigObj.getImLogNotif());
            }
            if(outgoingIpsConfigObj.isP2pEnabled()) {
                logInfo.add(outgoingIpsConfigObj.getP2pLogNotif());
            }
            // An empty list means neither IM nor P2P is enabled, so an error dialog is shown and
            // no logging dialog opens.
            if(logInfo.size() == 0) {
                // Do not proceed when neither IM nor P2P is enabled.
                String message = UtilDialogSelectOneOption;
                UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);  
                return;
            }
            CommonPropDialog dialog = null;

            // The logging dialog needs an owner of the matching type: a Dialog when this panel
            // lives inside a dialog, otherwise the ancestor is cast to Frame.
            if(container instanceof Dialog) {
                dialog = new LogNotificationDialog((Dialog)container, propManager, 
                        logInfo, proxyManageFeature);
            } else {
               dialog = new LogNotificationDialog((Frame)container, propManager, 
                       logInfo, proxyManageFeature);
            }
            
            // Centers over the owning window before showing it; whether setVisible blocks depends
            // on the dialog's modality.
            dialog.snapToCenter(container);

            dialog.setVisible(true);
        } catch(Throwable t) {
            // Any failure while building or showing the dialog is printed, logged and reported to
            // the user instead of propagating to the Swing event thread.
            t.printStackTrace();
        	logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Map action to combo box index
     * @return the mapped index
     */
    private static int actionToIndex(String action) {
        // Null is turned into an empty string so equals can be called safely; nRet starts at 1, so
        // any unknown action falls back to drop and the DROP branch only confirms the default.
        if (action == null) action = "";
        int nRet = 1;
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
            nRet = 0;
          } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
              nRet = 1;
          }
         return nRet;
    }
    
    /**
     * Map combo box index to action
     * @return the associated action string
     */
    private static String indexToAction(int index) {
        // Starts with drop so indexes other than 0 and 1, such as -1 for no selection, map to
        // drop.
        String strRet = ConfigConst.PROXY_RULE_ACTION_DROP;
        if (index == 0) {
            strRet = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        } else if (index == 1) {
            strRet = ConfigConst.PROXY_RULE_ACTION_DROP;
        }
        return strRet;
    }

    /**
     * Default values
     */
    private static void resourceDefaults() {
        // These values remain in use for any key that the bundle does not supply.
        rootPaneWidth = 410;
        cbxHtmlDropConnectionImmediately = "<html><b>Drop:</b> drop the connection immediately";
        cbxAllowTrafficToPass = "<html><b>Allow:</b> allow the traffic to pass through";
        btnLog = "Logging and Notification...";
        lblInstantMessaging = "Select the action when IM (Instant Messaging) is detected:";
        lblSelectActionP2P = "Select the action when P2P (Peer-to-Peer) is detected:";
        tbpIM = "IM";
        tbpP2P = "P2P";
        pnlAllCategories = "All Categories";
        lblImCategoriesText = "Select IM applications:";
        lblP2pCategoriesText = "Select P2P applications:";
        UtilDialogSelectOneOption = "You must select at least one application blocking category before preceeding.";
    }
    
   /**
     * Global localization settings
     */
    private static void initLocalization() {
        try {
            // Preferrable pane width            
            Integer resInt = LocalizeUtils.getResInt(res, "TcpIpsSettingsCompPanel.ui.rootPane.width");
            if (resInt != null) {rootPaneWidth = resInt; }            
                       
            String resStr  = LocalizeUtils.getResStr(res, "ui.logNotification");
            if (resStr != null) { btnLog = resStr;}
            resStr  = LocalizeUtils.getResStr(res, "ui.htmlConnectionImmediately");
            if (resStr != null) { cbxHtmlDropConnectionImmediately = resStr;}
            resStr  = LocalizeUtils.getResStr(res, "ui.allowTrafficToPass");
            if (resStr != null) { cbxAllowTrafficToPass = resStr;}
            resStr  = LocalizeUtils.getResStr(res, "ui.instantMessaging");            
            if (resStr != null) { lblInstantMessaging = resStr;}
            resStr  = LocalizeUtils.getResStr(res, "ui.selectActionP2P");
            if (resStr != null) { lblSelectActionP2P = resStr;}
            resStr  = LocalizeUtils.getResStr(res, "ui.IM");
            if (resStr != null) { tbpIM = resStr;}
            resStr  = LocalizeUtils.getResStr(res, "ui.P2P");
            if (resStr != null) { tbpP2P = resStr;}

            // Applies to both tab list titles, since each instance copies this value into its
            // title fields.
            resStr = LocalizeUtils.getResStr(res, "TcpIpsSettingsCompPanel.ui.AllCategories.pnl");
            if (resStr != null) {pnlAllCategories = resStr;}
            resStr = LocalizeUtils.getResStr(res, "TcpIpsSettingsCompPanel.ui.label12.lbl");
            if (resStr != null) {lblImCategoriesText = resStr;}
            resStr = LocalizeUtils.getResStr(res, "TcpIpsSettingsCompPanel.ui.label16.lbl");
            if (resStr != null) {lblP2pCategoriesText = resStr;}
            // Text of the error shown when the log button is pressed with neither IM nor P2P
            // enabled.
            resStr = LocalizeUtils.getResStr(res, "TcpIpsSettingsCompPanel.msg.UtilDialog.selectOneOption");
            if (resStr != null) {UtilDialogSelectOneOption = resStr;}
        } catch(Throwable t) {
            t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
    }
}
