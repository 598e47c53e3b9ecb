/*
 * Builds a Swing pane that lists the proxy policies eligible for antivirus scanning and lets the
 * user enable, disable or configure scanning for each one, then writes the result back into proxy
 * actions when ok() is called. The constructor reads services, proxy actions and signature-update
 * settings from the IPropertyManager into PolicyEntry wrappers kept in inViewPolicies. Each
 * wrapper holds the original settings and an editable clone. The table model, renderer,
 * comparator, buttons and popup menu all read and change that single list, and table row i is
 * always list element i. Edits touch only the clones until ok() calls handleOK, which groups
 * entries by shared proxy action, updates an action in place or generates a new one, merges equal
 * settings again, and notifies the rest of the UI. A static initializer resets every label and
 * size to built-in defaults and then overlays any values found in the resource bundle, so instance
 * fields copied from these statics see the localized text.
 */
package com.oblato.vpm.ui.antivirus;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.FilescanExceptionsDialog;
import com.oblato.vpm.ui.config.GavIpsSignaturesUpdateDialog;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Extends AbstractPropPane and uses its inherited fireContentStatus. ok() returns 0 when the
 * changes were applied and 1 when applying them failed, so a hosting dialog can decide whether to
 * close.
 */
public class GavTopLevelConfigPane extends AbstractPropPane {
    /**
     * Caught exceptions throughout the class are logged here with their stack traces instead of
     * being rethrown. A failure therefore leaves the pane partly built or a change half applied
     * rather than propagating to the caller.
     */
    static Logger logger = Logger.getLogger(GavTopLevelConfigPane.class);

    /**
     * Base name of the bundle that WgResourceBundleLoader loads in the static block. If that load
     * throws, res stays null, initLocalization is skipped and the built-in defaults stay in force.
     */
    static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
    static ResourceBundle          res     = null;

    /**
     * Copied from the static heightPad when the instance is created, which is after the static
     * block has applied any localized value. The constructor adds it to the computed preferred
     * height.
     */
    private final int                      HEIGHT_PAD     = heightPad;
    
    /**
     * Width and table size are copied from statics that the resource bundle may override.
     * initialize applies the two table values to the scroll pane as both minimum and preferred
     * size.
     */
    private int                     ROOT_PANE_WIDTH = paneWidth;
    private int                     POLICY_TABLE_WIDTH = tableWidth;
    private int                     POLICY_TABLE_HEIGHT = tableHeight;
    /**
     * Captured per instance from the localized statics. The configure tooltip is a MessageFormat
     * pattern that initData fills with avService, while the enable and disable tooltips are used
     * verbatim.
     */
    final String INFO_TXT = infoLbl;	
    final String BTN_CONFIGURE_TOOPLIP = configBtnTooltip;
    final String BTN_ENABLE_TOOPLIP = enableBtnTooltip;
    final String BTN_DISABLE_TOOPLIP = disableBtnTooltip;
    
    /**
     * Source and sink for every object the pane reads or writes. Services, icons, proxy actions,
     * alarms and signature settings are all fetched and stored through it.
     */
    private IPropertyManager               propManager;
    // save the selected policies that are "in view".
    // By default: all policies except the predefined ones are "in view".
    private ArrayList<PolicyEntry>         inViewPolicies  = new ArrayList<PolicyEntry>();
    /**
     * When false and the property manager is not in template mode, the Configure, Enable, Update
     * Server, Settings and File Exceptions controls stay disabled, and a double-click on a row
     * only refreshes the button states.
     */
    private final boolean isLicensed;
    /**
     * Cached copy of the signature-update GAV flag. It is read in initData and read again after
     * the update-server dialog closes, and guiComponentsState uses it to decide whether the
     * warning label appears.
     */
    private boolean sigUpdateEnabled = false;
    
    // gui
    private JScrollPane    scpPolicies = new JScrollPane();
    /**
     * Button captions come from the statics at construction time, so they carry the localized text
     * that the static block loaded.
     */
    private JButton        btnConfig = new JButton(configBtn);
    private JButton        btnEnable = new JButton(enableBtn);
    private JButton        btnDisable = new JButton(disableBtn);
    private JLabel         lblInfo = new JLabel(INFO_TXT);
    JLabel                 lblIcon = new JLabel();
    JLabel                 lblLeftIcon = new JLabel();
    JLabel                 lblDescr1 = new JLabel();
    private JLabel   lblBottomDescr     = new JLabel();
    private JButton        btnSignaturesUpdate = new JButton(signUpdateBtn);
    private JButton        btnEngineSettings = new JButton(engineSettingsBtn);
    private JButton        btnFileExceptions = new JButton(fileExceptionsBtn);
    
    /**
     * Hidden or shown by guiComponentsState. It appears only when scanning is enabled on some
     * listed policy while automatic signature updates are off.
     */
    private JLabel   lblSigOffWarn     = new JLabel(autoUpdateOffWarnMsg);
    
    // the policy table
    private JTable         tblPolicies  = null;

    // used by preview mode - no edit is allowed.
    private boolean isViewOnlyMode = false;
    /**
     * Display name substituted for {0} in the titles, tooltips, prompts and menu items. initData
     * sets it again from strGAV before anything is formatted.
     */
    private String avService = strGAV;    
    /**
     * Computed in initData and read by jbInit for the titled border, so initData must run first.
     */
    private String avPoliciesBorder;
    /**
     * Header of the fourth column. It must be set before MyTableModel is constructed, because the
     * model copies it into its own field when the instance is created.
     */
    private String colAV = gav;
    /**
     * Set only by handleManagedDeviceMode. When true, the engine-settings and update-server
     * dialogs show a warning first and then open read-only.
     */
    private boolean useTemplate = false;
    
    /**
     * English defaults for every label. resourceDefaults assigns the same literals again before
     * localization, so a change to a default has to be made in both places to take effect.
     */
    private static String lblDesc             = "<html>To change your {0} configuration, select a policy name, and then click <b>Configure</b>.</html>";
    private static String bottomDescrLbl      = "<html>To configure the {0} attachment settings and update server, click the following buttons.</html>";
    private static String bottomDescrLbl_12Mode      = "<html>To configure the {0} update server and file exceptions, click the following buttons.</html>";
    private static String infoLbl             = "<html>\"Enable\" will change the action of applicable rules from 'Allow' to 'AV Scan'. \"Disable\" will change the action of applicable rules from 'AV Scan' to 'Allow'.</html>";
    private static String configBtnTooltip    = "Configure {0} configuration of a policy.";
    private static String enableBtnTooltip    = "Enable will change the action of applicable rules from \"Allow\" to \"AV Scan\".";
    private static String disableBtnTooltip    = "Disable will change the action of applicable rules from \"AV Scan\" to \"Allow\".";
    private static String configBtn           = "Configure...";
    private static String enableBtn           = "Enable";
    private static String disableBtn           = "Disable";
    private static String signUpdateBtn       = "Update Server...";
    private static String engineSettingsBtn   = "Settings...";
    private static String antiVirusPoliciesBorder       = "{0} Policies";
    private static String avSignAutoUpdateMsg = "Your {0} configuration is ON. \nDo you like to turn on the automatic update of {1} Signatures?";
    private static String avSignAutoUpdateMsg2 = "The {0} service is enabled. \nDo you want to enable automatic updates for {1} signatures?";
    private static String colPolicyName       = "Policy Name";
    private static String colProxyType        = "Proxy Type";
    private static String colType             = "Type";
    private static String colAVEnabled         = "{0}";
    private static String   disableMnuItm       = "Disable {0}";
    private static String   enableMnuItm          = "Enable {0}";
    private static String   configureMnuItem        = "Configure...";
    private static String strVB                  = "VirusBlocker";
    private static String strGAV  = "Gateway AntiVirus";
    private static String gav = "Gateway AV";
    private static String avSignAutoTmpltConfiguredMsg   = "<html>{0} server settings for signature updates have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>";
    private static String avSettingsTmpltConfiguredMsg   = "<html>{0} global settings have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>";
    private static String autoUpdateOffWarnMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for Gateway AntiVirus Signatures.</html>";
    private static String autoUpdateOffWarnDualScanMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for IntelligentAV.</html>";
    private static String enabledStr           = "Enabled";
    private static String disabledStr           = "Disabled";    
    private static String intelligentAntiVirusTxt = "IntelligentAV";
    private static String fileExceptionsBtn = "File Exceptions...";

    /**
     * Size defaults in pixels, subject to the same reset and override sequence as the text
     * defaults above.
     */
    private static int	heightPad         = 30;
    private static int	paneWidth         = 710;
    
    private static int	tableWidth   = 460;
    private static int	tableHeight        = 220;
    
    static {
        // The order matters here. Defaults are restored first, so a failure while loading the
        // bundle or reading a key still leaves a complete set of usable values.
        try {
        	resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
        	initLocalization();
            
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }    

    /**
     * Requires a non-null property manager. initData must run before jbInit because it creates
     * tblPolicies, the border title and the column header. initialize then attaches listeners to
     * that table, and initializeState sets the control states once every component exists.
     */
    public GavTopLevelConfigPane(IPropertyManager propManager, boolean isLicensed) {
        Assert.isTrue(propManager != null);
        this.propManager = propManager;
        this.isLicensed = isLicensed;
        try {
            initData();
        	jbInit();
            initialize();
            populateValues();
            initializeState();

            // Width is forced to ROOT_PANE_WIDTH and height gets HEIGHT_PAD added. For example,
            // with the defaults of 710 and 30 and a computed height of 400, the preferred size
            // becomes 710 by 430.
            Dimension dim = this.getPreferredSize();
            this.setPreferredSize(new Dimension(ROOT_PANE_WIDTH, dim.height + HEIGHT_PAD));

            // Runs last because it only sets useTemplate, which is read later when the settings or
            // update-server dialogs open.
            if (this.propManager.isManagedDevice() || this.propManager.isDvcpManagedDevice()) {
                handleManagedDeviceMode();
            }
        } catch (Throwable e) {
            // Any failure in the steps above is logged and swallowed. The pane is still returned,
            // possibly without table rows, listeners or correct button states.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Shows or hides the enable/disable buttons and switches the pane to view-only mode.
     * 
     * @param visible whether the enable/disable buttons are visible.
     */
    public void setGUIEnabled(boolean visible) {
        // Any call, with true or with false, switches the pane to view-only mode.
        // guiComponentsState is not called here, so button states are recomputed on the next
        // selection change or click. In view-only mode, single-row Enable/Disable states are left
        // untouched and the popup omits those items.
        btnEnable.setVisible(visible);
        btnDisable.setVisible(visible);
        
        isViewOnlyMode = true;

        // hide the signature update button when permission 217 is not granted
        try {
            // Assumes the property manager is a DefaultPropertyManager with a
            // VPMPermissionManager. Any other implementation throws a ClassCastException, which
            // the catch below logs, and the update button then stays visible.
            int permission = ((VPMPermissionManager)((DefaultPropertyManager)propManager).getPermissionManager()).getPermission(Integer.valueOf(217));
            if (0 == permission) {
                this.btnSignaturesUpdate.setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }    
    
    private void handleManagedDeviceMode() {
        // Reads the system-parameters object under an empty key. If none exists, useTemplate keeps
        // its false default and the dialogs stay editable.
        SystemParamsObj sysParamObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
        if (sysParamObj != null) {
            useTemplate = sysParamObj.getDVCPclient().getUseTemplate();
        }
    }    
    
    /**
     *	Initialize data for this dialog
     */
    private void initData() {
        // Read once here. After that it is refreshed only when the update-server dialog closes.
        this.sigUpdateEnabled = getSigUpdateSetting();
        
        this.avService = strGAV;
        
        // MessageFormat replaces {0} with avService. For example, the pattern "{0} Policies" with
        // avService "AV" gives "AV Policies". Localized patterns follow MessageFormat quoting, so
        // a literal apostrophe must be written twice.
        this.lblDescr1.setText(MessageFormat.format(lblDesc, new Object[] { avService }));
        this.lblBottomDescr.setText(MessageFormat.format(bottomDescrLbl, new Object[] { avService }));
        this.avPoliciesBorder = MessageFormat.format(antiVirusPoliciesBorder, new Object[] { avService });
        this.btnConfig.setToolTipText(MessageFormat.format(BTN_CONFIGURE_TOOPLIP, new Object[] {avService}));
        this.btnEnable.setToolTipText(BTN_ENABLE_TOOPLIP);
        this.btnDisable.setToolTipText(BTN_DISABLE_TOOPLIP);        

        
        // avService was set to strGAV two lines above, so this comparison holds and the header is
        // colAVEnabled formatted with gav. With the default pattern "{0}", the header is simply
        // the gav text.
        if (avService.equalsIgnoreCase(strGAV))
            this.colAV = MessageFormat.format(colAVEnabled, new Object[] { gav });
        else
            this.colAV = MessageFormat.format(colAVEnabled, new Object[] { avService });

        // Built after colAV is set, because the model copies the header when it is constructed.
        // The renderer and model are both inner classes that read inViewPolicies.
        tblPolicies  = new PoliciesTable(new MyTableModel(), new MyCellRenderer());

        // Each service icon stands for one policy. The filters below drop the icons whose service
        // cannot carry antivirus settings.
        ServiceIconObj[] icons = (ServiceIconObj[]) propManager.getPropList("service-icon");
        // list service objects
        for (int i=0; i<icons.length; i++) {
            // Looks up the service by the icon's service name. A missing service or a non-proxy
            // service skips the icon.
            ServiceObj srv = (ServiceObj)propManager.getProp("service", icons[i].getService());

            // ignore the non-proxy services
            if (srv == null || !srv.isProxyService()) {
                continue;
            }
            
            // A proxy service without a proxy type is skipped. Of the remaining types, only SMTP,
            // POP3, FTP, HTTP, Explicit and IMAP pass the equality chain below; any other type,
            // for example a DNS proxy, reaches continue.
            String proxyType = srv.getProxyType();
            if (proxyType == null) {
            	continue;
            }
            
            // only proxy types that support GAV
            if (proxyType.equals("SMTP") || proxyType.equals("POP3") || proxyType.equals("FTP")
                    || proxyType.equals("HTTP") || proxyType.equals("Explicit")|| proxyType.equals("IMAP")) {
                ;
            } else {
                continue;
            }
            // A service that passed the type check is kept only when the icon's firewall value is
            // exactly "Proxy".
            if (!icons[i].getFirewall().equals("Proxy")) {
                //Skip non-proxy services.
                continue;
            }
            
			//Skip http proxy policies whose proxy action is missing or is a content action.
			if (proxyType.equals("HTTP")) {
				// HTTP policies need their proxy action to exist and not be a content action, as
				// judged by ConfigUtils.isHttpContentAction. Otherwise the row is dropped.
				String pxyActionName = icons[i].getProxy();
				ProxyActionObj srvpxy = (ProxyActionObj) propManager.getProp(
						"proxy-action", pxyActionName);
				if (srvpxy == null || ConfigUtils.isHttpContentAction(srvpxy)) {
					continue;
				}
			}
            
            // A PolicyEntry is built for each icon that passes, including predefined ones. Only
            // non-predefined entries are listed, and handleOK receives only this list, so
            // predefined policies are never shown or rewritten here.
            PolicyEntry ent = new PolicyEntry(this.propManager, icons[i], proxyType);
            if (icons[i].isPredefined() == false) {
            	this.inViewPolicies.add(ent);
            }
        }      
    }      

	/**
	 * Returns false when no signature-update object exists, so a missing object is treated as
	 * automatic GAV updates being off.
	 */
	private boolean getSigUpdateSetting() {
		SignatureUpdateObj sigUpdate = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
        if (sigUpdate == null) {
            return false;
        }
        return sigUpdate.getUpdateGavSig();			
	}
	
    /**
     * Uses each entry's cached gavEnabled flag, so the result reflects unsaved Enable/Disable
     * clicks and not only the stored configuration.
     */
    private boolean isGAVUsed() {
        for (PolicyEntry ent : inViewPolicies) {
            if (ent.isGavEnabled()) {
                return true;
            }
        }        
        return false;
    }
    
    /**
     * True only when the system parameters report a non-null scan mode equal to 0. A null scan
     * mode counts as false.
     */
    private boolean isIntelligentAntiVirusUsed() {
        SystemParamsObj procParams =  (SystemParamsObj)propManager.getProp("system-parameters", "");
        Integer procMode = procParams.getScanMode();
        return (procMode!= null && procMode.intValue() == 0);
    }    

    //Component initialization
    private void jbInit() throws Exception  {
        lblIcon.setIcon(VpmUIManager.getIcon("info.icon"));
        lblIcon.setText("");

        // WEST holds the large icon that initialize sets. CENTER stacks two framed panels: the
        // policies panel (description, table, button column and info line) and a lower panel with
        // the global buttons and the auto-update warning.
        setLayout(new BorderLayout());
        JPanel p_west = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        add(p_west, "West");
        p_west.add(lblLeftIcon);

        // Horizontal fill stretches each stacked panel to the full width, while turning vertical
        // fill off keeps each one at its natural height.
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(0);
        vfl.setHorizontalFill(true);
        vfl.setVerticalFill(false);
        
        JPanel p_center = new JPanel(vfl);
        
        add(p_center,  BorderLayout.CENTER);
        //
        // title
        //
        JPanel p_title = new JPanel(new BorderLayout(5, 5));
        p_center.add(p_title);
        // An etched titled border wraps an inner empty border that pads the content. The title is
        // avPoliciesBorder, which initData has already formatted.
        p_title.setBorder(BorderFactory.createCompoundBorder( 
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
                                    avPoliciesBorder),
                            BorderFactory.createEmptyBorder(0,6,5,5)));
        JPanel p_description = new JPanel(new BorderLayout());
        p_title.add(p_description, "North");
        p_description.add(lblDescr1, "Center");

        //
        // center
        //
        scpPolicies.setPreferredSize(new Dimension(460, 220));
        // The 460 by 220 size set just above is replaced in initialize by POLICY_TABLE_WIDTH and
        // POLICY_TABLE_HEIGHT. These default to the same numbers but may come from the bundle.
        scpPolicies.getViewport().add(tblPolicies, null);
        p_title.add(scpPolicies, "Center");

        VerticalFlowLayout vfl2 = new VerticalFlowLayout();
        vfl2.setHgap(0);
        vfl2.setVgap(3);
        vfl2.setVerticalFill(false);
        
        JPanel p_buttons = new JPanel(vfl2);
        
        p_title.add(p_buttons, "East");
        
        // Configure sits above Enable and Disable, separated by an 8-pixel strut, in a vertical
        // column to the right of the table.
        p_buttons.add(this.btnConfig);
        p_buttons.add(Box.createVerticalStrut(8));
        p_buttons.add(this.btnEnable);
        p_buttons.add(this.btnDisable);

        UIUtils.smallButton(btnConfig);
        UIUtils.smallButton(btnEnable);
        UIUtils.smallButton(btnDisable);
        
        p_center.add(Box.createVerticalStrut(8));        
        
        //
        // below
        //
        JPanel p_below = new JPanel(new BorderLayout(5, 0));
        p_title.add(p_below, "South");

        p_below.setBorder(new EmptyBorder(0, 2, 0, 0));
        p_below.add(this.lblIcon, "West");
        p_below.add(this.lblInfo, "Center");

        JPanel p_antivirus = new JPanel(new BorderLayout());
        p_center.add(p_antivirus, null);
        p_antivirus.setBorder(new EmptyBorder(0, 2, 0, 2));        
        
        JPanel p_description1 = new JPanel(new BorderLayout(0, 7));
        p_antivirus.add(p_description1, "Center");
        p_description1.setBorder(BorderFactory.createCompoundBorder( 
                                BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
                                    BorderFactory.createEmptyBorder(6,6,5,5)));

        p_description1.add(this.lblBottomDescr, "North");

        // Alignment 1 is FlowLayout.CENTER. The 5-pixel horizontal and 0-pixel vertical gaps keep
        // the global buttons on one tight row.
        JPanel p_antivirus_buttons = new JPanel(new FlowLayout(1, 5, 0));
        p_description1.add(p_antivirus_buttons, "West");
        
        // When ConfigUtils.isOSCompat_12_0_plus reports false, the engine Settings button is
        // shown. When it reports true, File Exceptions is shown instead and the lower description
        // uses its alternate text, replacing the text initData set.
        if (!ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            p_antivirus_buttons.add(this.btnEngineSettings, null);
        }
        p_antivirus_buttons.add(this.btnSignaturesUpdate, null);

        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            p_antivirus_buttons.add(this.btnFileExceptions, null);
            this.lblBottomDescr.setText(MessageFormat.format(bottomDescrLbl_12Mode, new Object[] { avService }));
        }
        
        JPanel p_below1 = new JPanel(new BorderLayout());
        p_description1.add(p_below1, "South");

        // Added unconditionally. guiComponentsState controls whether it is visible.
        p_below1.add(this.lblSigOffWarn, "North");
        
        UIUtils.smallButton(btnEngineSettings);
        UIUtils.smallButton(btnSignaturesUpdate);
        UIUtils.smallButton(btnFileExceptions);
        
        // Listeners are registered once, here. The engine-settings listener is attached even when
        // that button was not added to the panel.
        this.btnConfig.addActionListener(new GavTopLevelConfigPane_btnConfig_actionAdapter(this));
        this.btnEnable.addActionListener(new GavTopLevelConfigPane_btnEnable_actionAdapter(this));
        this.btnDisable.addActionListener(new GavTopLevelConfigPane_btnDisable_actionAdapter(this));
        this.btnSignaturesUpdate.addActionListener(new GavTopLevelConfigPane_btnSignaturesUpdate_actionAdapter(this));
        this.btnEngineSettings.addActionListener(new GavTopLevelConfigPane_btnEngineSettings_actionAdapter(this));
        
        // Opens the file-exceptions dialog always as editable, without the useTemplate check the
        // other two global dialogs apply.
        this.btnFileExceptions.addActionListener(ae -> {
            try {
                Container parent = this.getTopLevelAncestor();
                CommonPropDialog dialog = null;
                boolean isEditable = true;
                
                // The dialog constructors need the owner's type. A top-level ancestor that is not
                // a Dialog is cast to Frame, and any other window type fails that cast and is
                // logged by the catch.
                if (parent instanceof Dialog) {
                    dialog = new FilescanExceptionsDialog((Dialog)parent, propManager, isEditable);
                } else {
                    dialog = new FilescanExceptionsDialog((Frame)parent, propManager, isEditable);
                }
                dialog.snapToOffCenter(parent);            
                dialog.setVisible(true);
                
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);                    
            }
        });
    }

    private void initialize(){
        // Colors the warning text and loads the 48-pixel icon shown in the WEST area.
        lblSigOffWarn.setForeground(Color.blue);
        lblLeftIcon.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/GAV-4-48.png"));
            
        
        // Setting minimum and preferred size together keeps the layout from shrinking the table
        // below the configured dimensions.
        this.scpPolicies.setMinimumSize(new Dimension(POLICY_TABLE_WIDTH, POLICY_TABLE_HEIGHT));
        this.scpPolicies.setPreferredSize(new Dimension(POLICY_TABLE_WIDTH, POLICY_TABLE_HEIGHT));
        this.scpPolicies.getViewport().setBackground(Color.white);
        // mouse listener.
        tblPolicies.addMouseListener(new MouseAdapter()
        {
            // A double-click opens the configuration dialog only when licensed; template mode is
            // not considered here. Every other click just recomputes the button states for the new
            // selection.
            public void mouseClicked(MouseEvent e)
            {
                try {
                    if ((e.getClickCount() == 2) && isLicensed) {
                        handleConfig();
                        tblPolicies.revalidate();
                        tblPolicies.repaint();
                    }
                    else {
                        guiComponentsState();
                    }
                } 
                catch (Throwable exp) {
                    exp.printStackTrace();
                    logger.error(exp.getMessage(), exp);
                }
            }
            
            // Both press and release check isPopupTrigger because platforms differ in which of the
            // two events carries the popup trigger.
            @Override
            public void mouseReleased(MouseEvent e) {
                guiComponentsState();
                maybeShowPopup(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }
        
            private void maybeShowPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopupMenu(e);
                }
            }
        });
        // Adjusting events are ignored, so a drag selection refreshes the buttons once at the end
        // instead of at every step.
        tblPolicies.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting() == false)
                    guiComponentsState();
            }
        });
        
    }
    
    /**
     * The three global buttons depend only on license or template mode, not on the selection, so
     * they are set once here.
     */
    private void initializeState() {
        // these buttons are enabled when licensed, or in template mode.
        this.btnSignaturesUpdate.setEnabled(this.isLicensed || this.propManager.isTemplateMode());
        this.btnEngineSettings.setEnabled(this.isLicensed || this.propManager.isTemplateMode());
        this.btnFileExceptions.setEnabled(this.isLicensed || this.propManager.isTemplateMode());
        guiComponentsState();
        
        // getContentState returns true, so the hosting container is always told that the content
        // is valid.
        fireContentStatus( getContentState() );
    }
    
    /**
     * Set the GUI components' states.
     *
     */
    private void guiComponentsState() {
        // warn only when GAV is in use and the automatic signature update is off
        if ((!this.isLicensed && !this.propManager.isTemplateMode()) || !isGAVUsed() || this.sigUpdateEnabled) {
            // The warning shows only when all of these hold: licensed or in template mode, some
            // listed entry has scanning on, and the cached auto-update flag is false. For example,
            // one enabled policy with updates off shows it, and turning updates on in the
            // update-server dialog hides it.
            this.lblSigOffWarn.setVisible(false);
        } 
        else {
            this.lblSigOffWarn.setVisible(true);
        }

        // With no rows, all three policy buttons are disabled and the method returns before
        // reading the selection.
        if (this.tblPolicies.getRowCount() == 0) {
        	this.btnConfig.setEnabled(false);
        	this.btnEnable.setEnabled(false);
        	this.btnDisable.setEnabled(false);
        	return;
        }

        // Selected view rows are used directly as indexes into inViewPolicies. This works because
        // column sorting reorders the list itself rather than mapping the view.
        int[] rows = this.tblPolicies.getSelectedRows();
        if (rows.length == 0) {
        	this.btnConfig.setEnabled(false);
        	this.btnEnable.setEnabled(false);
        	this.btnDisable.setEnabled(false);
        }
        else if (rows.length == 1) {        
            // Single selection: the chosen entry decides which of Enable and Disable makes sense.
            PolicyEntry pe = this.inViewPolicies.get(rows[0]);
        
        	// Configure follows license or template mode, even in view-only mode, because the
        	// dialog can still open read-only.
        	this.btnConfig.setEnabled(this.isLicensed || this.propManager.isTemplateMode());
        	
        	if (!this.isViewOnlyMode) {        	        		
        		this.btnEnable.setEnabled(this.isLicensed || this.propManager.isTemplateMode());
        		this.btnDisable.setEnabled(true);
        		
        		// Only the opposite action stays on. An entry with scanning on gets Disable, and
        		// an entry with scanning off gets Enable, if license or template mode allows it.
        		if (pe.isGavEnabled())
        			this.btnEnable.setEnabled(false);
    			else 
    				this.btnDisable.setEnabled(false);
    	        
    	        // it is a template object   		
    			if (pe.getPolicy().isTemplateObj() && this.propManager.isTemplateMode()==false) {
    				// A template object can only be toggled in template mode, so outside it both
    				// buttons are turned off whatever the scanning state is.
    				this.btnEnable.setEnabled(false);
    				this.btnDisable.setEnabled(false);    				
    			}
        	}        	
        }
        else {
        	// Configure works on exactly one policy, so it is turned off for multiple selections.
        	this.btnConfig.setEnabled(false);
        	
        	if (!this.isViewOnlyMode) {
        		//check if there are template objects among the selected policies
        		boolean bHasNonTemplate = false;
        		// Stops at the first selected entry that is not a template object.
        		for (int i = 0; i < rows.length; i++) {
        			PolicyEntry tmp_pe = (PolicyEntry) this.inViewPolicies.get(rows[i]);
        			if (!tmp_pe.getPolicy().isTemplateObj()) {
        				bHasNonTemplate = true;
        				break;
        			}
        		}
        		
        		// && binds tighter than ||, so Enable is on when (a non-template entry is selected
        		// and licensed) or in template mode. Example: one non-template entry, unlicensed,
        		// outside template mode gives Enable off and Disable on.
        		this.btnEnable.setEnabled(bHasNonTemplate && this.isLicensed || this.propManager.isTemplateMode());
        		this.btnDisable.setEnabled(bHasNonTemplate || this.propManager.isTemplateMode());
        	}
        }
    }
    
    // the content is always valid.
    public boolean getContentState() {
        // Constant true, so the content status fired by initializeState never blocks the hosting
        // container.
        return true;
    }

    private void populateValues() {
    }
    
    private void syncValues() {
    }
    
    /**
     * Returns 0 after changes are applied and 1 when validation refuses them or any step throws.
     * The exception path also shows an error dialog.
     */
    public int ok() {
        try {
            // The template restriction state is captured before handleOK changes anything and is
            // passed to the template check at the end.
            ConfigUtils.TemplateRestrictionFeatures restrictFeature = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
            if (this.propManager.isTemplateMode()) {
                restrictFeature = ConfigUtils.hasTemplateRestrictionFeature(this.propManager);
            }
            if (validateValues() == false) {
                return 1;
            }
             
            syncValues();
            
            // apply changes to properties
            handleOK(this.propManager, this.inViewPolicies);
            
            // After the changes are written, a prompt to turn on automatic signature updates is
            // offered only when licensed or in template mode and at least one listed entry has
            // scanning enabled.
            if (this.isLicensed || this.propManager.isTemplateMode()) {
                // check if sig update needs to be asked
                boolean isGavEnabledAny = false;
                
                for (PolicyEntry ent : inViewPolicies) {
                    if (ent.isGavEnabled()) {
                        isGavEnabledAny = true;
                        break;
                    }
                }
                
                if (isGavEnabledAny) {
                    // No prompt appears when the signature-update object is missing or its GAV
                    // update flag is already on.
                    SignatureUpdateObj sigUpdate = (SignatureUpdateObj)this.propManager.getProp("signature-update", "signature-update");
                    if (sigUpdate != null && sigUpdate.getUpdateGavSig() == false) {
                        String msg = MessageFormat.format(avSignAutoUpdateMsg2, new Object[] {this.avService, this.avService});                        
                        
                        // 0 - the user answered "yes"
                        if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), 
                                msg,                               
                                ConfigConst.GENERIC_DIALOG_TITLE) == 0) {                                
                            // Sets the flag on the object returned by getProp. In template mode,
                            // InheritanceSettingsObj is also called with the "sig update" key.
                            sigUpdate.setUpdateGavSig(true);
                            if (this.propManager.isTemplateMode()) {
                                InheritanceSettingsObj.setOtherInheritanceSettingNoAllow(this.propManager, "sig update");
                            }
                        }                
                    }
                }
            }
        
            if (this.propManager.isTemplateMode()) {
                // In template mode, hands the captured restriction state to ConfigUtils after all
                // changes have been made.
                ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(this.getTopLevelAncestor(), restrictFeature, this.propManager);
            }
            return 0;
        } 
        catch (Throwable exp) {
            // Any exception in the steps above is logged and reported to the user, and ok()
            // returns 1.
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), exp);
        }
        return 1;
    }
        
    /** apply changes to properties.
     * 
     *  @param propManager the property manager.
     *  @param policies the policy entries.
     */
    public static void handleOK(IPropertyManager propManager, ArrayList policies) {
        ArrayList policiesList = (ArrayList)policies.clone();
        
        // Each pass takes the head entry and pulls out every later entry that names the same proxy
        // action, so each action is processed as one group.
        while (policiesList.size() > 0) {
            PolicyEntry ent = (PolicyEntry)policiesList.remove(0);
            // An entry without a proxy action is dropped and joins no group.
            if (ent.getProxyActionObj() == null) {
                continue;
            }        	

            String proxyActionName = ent.getProxyActionObj().getName();
        	
        	// The group starts with the head entry. Unchanged members are inserted at the front
        	// and changed members appended at the back.
        	ArrayList affectedEntries = new ArrayList(0);
        	affectedEntries.add(ent);
        	
        	// get other policies that are using the same proxy action.
        	for (int i=0; i<policiesList.size(); i++) {        		
        		PolicyEntry aEnt = (PolicyEntry)policiesList.get(i);        		
        		if (aEnt.getProxyActionObj() == null) {
        			continue;
        		}
        		
        		// Members match on the proxy action name, not on object identity.
        		if (proxyActionName.equals(aEnt.getProxyActionObj().getName())) {
        			if (aEnt.areSettingsChanged() == false) {
        				affectedEntries.add(0, aEnt);
        			}
        			else {
        				affectedEntries.add(aEnt);
        			}
        			// remove uses PolicyEntry.equals, which compares policy identity, and the i--
        			// keeps the index on the element that shifted into this slot.
        			policiesList.remove(aEnt);
        			i--;
        		}
        	}
        	
        	// true only while handling the first entry of the group.
        	boolean involved = true;
        	// Counts the whole group, unchanged members included. It is compared below with the
        	// number of policies using the action.
        	int totalAffectedCnt = affectedEntries.size();
            while (affectedEntries.size() > 0) {
            	// Entries are processed in group order, so any unchanged members, which were
            	// placed in front, are handled first.
            	PolicyEntry aEnt = (PolicyEntry)affectedEntries.remove(0);
            	// skip it if the settings isn't changed
            	if (aEnt.areSettingsChanged() == false) {
            	    // A skipped entry also ends the first-entry window. The in-place update below
            	    // is therefore possible only when the very first entry of the group has
            	    // changed settings.
            	    involved = false;
                    continue;
                }
            	
                ProxyActionObj oldPAObj = aEnt.getProxyActionObj();
                if (oldPAObj == null) {
                    involved = false;
                    continue;
                }
                
                // Number of policies that Utils reports as using this proxy action. This decides
                // whether the action can be rewritten or must be copied.
                int cnt = Utils.proxyActionUsedByPolicyCount(propManager, oldPAObj);
                
                // No policy uses the action, so a new generated action is made and the entry's
                // policy is pointed at it.
                if (cnt == 0) {
                	creatNewProxyAction(propManager, aEnt);                	
                }
                else if (cnt == 1) {
                    // A single user of a non-predefined action may change it in place. A
                    // predefined action is never rewritten here and is copied instead.
                    if (oldPAObj.isPredefined() == false) {
                        updateProxyAction(propManager, aEnt);
                    }
                    else {
                    	creatNewProxyAction(propManager, aEnt);
                    }
                }
                else {
                	// A shared action is rewritten in place only by the first entry of the group,
                	// and only if every user of the action is in this group and the action is not
                	// predefined. Example: A used by P1 and P2, both changed: P1 updates A, P2
                	// gets a new copy, and consolidation later points P2 back to A if their
                	// settings match.
                	if (involved==true 
                		&& cnt == totalAffectedCnt
                		&& oldPAObj.isPredefined() == false) {
                		updateProxyAction(propManager, aEnt);
                	}
                	else {
                		creatNewProxyAction(propManager, aEnt);                		
                	}
                }
                // Cleared after every handled entry, so later members of the same group always get
                // new actions.
                involved = false;                
            }
        }        
        
        // clean up the consolidated proxy actions
        consolidateProxyActions(policies);

        // remove dangling auto generated proxy actions
        Utils.removeDanglingAutoGenProxyActions(propManager);

        // make sure if the device has wg-certificate into the policies. 
        ConfigUtils.handleWGCertificatePolicy(propManager);
        
        // now - let all other part of PolicyMgr to know the changes.
        propManager.notifyUIEvent("GAV Wizard", "cmd.reload.policies", null);
    }
    
    /**
     * Copies the entry's cloned settings into the existing proxy action, ensures its antivirus
     * alarm exists, and stores the action. An entry without an action does nothing.
     */
    private static void updateProxyAction(IPropertyManager propManager, PolicyEntry aEnt)  {
        ProxyActionObj oldProxyAction = aEnt.getProxyActionObj();
        if (oldProxyAction == null) {
            return;
        }
        
        // Dispatch on the proxy type string. HTTP and Explicit share the web settings and the HTTP
        // alarm path, and a type matching none of the branches changes nothing.
        String proxyType = aEnt.getProxyType();
        if (proxyType.equals("SMTP")) {
            // Settings are copied into the action first, then the alarm is prepared, then putProp
            // stores the modified action.
            MailGavSettingsObj.setSettingsObj((MailGavSettingsObj)aEnt.getClonedGavSettings(), (SmtpProxyActionObj) oldProxyAction);
            // should set alarm
            setAvAlarmObjForSmtp(propManager, (SmtpProxyActionObj)oldProxyAction);
            propManager.putProp(oldProxyAction);
            
            logger.info("update SmtpProxyActionObj: " + oldProxyAction);
        }
        else if (proxyType.equals("POP3")) {
            MailGavSettingsObj.setSettingsObj((MailGavSettingsObj)aEnt.getClonedGavSettings(), (Pop3ProxyActionObj) oldProxyAction);
            // should set alarm
            setAvAlarmObjForPop3(propManager, (Pop3ProxyActionObj)oldProxyAction);
            propManager.putProp(oldProxyAction);   
            
            logger.info("update Pop3ProxyActionObj: " + oldProxyAction);
        }        
        else if (proxyType.equals("FTP")) {
            FtpGavSettingsObj.setSettingsObj((FtpGavSettingsObj)aEnt.getClonedGavSettings(),
                    (FtpProxyActionObj) oldProxyAction);
            // should set alarm
            setAvAlarmObjForFtp(propManager, (FtpProxyActionObj)oldProxyAction);
            propManager.putProp(oldProxyAction);            
            
            logger.info("update FtpProxyActionObj: " + oldProxyAction);
        }
        else if (proxyType.equals("HTTP")) {
            WebGavSettingsObj.setSettingsObj((WebGavSettingsObj)aEnt.getClonedGavSettings(),
                    (HttpProxyActionObj) oldProxyAction);
            // should set alarm
            setAvAlarmObjForHttp(propManager, (HttpProxyActionObj)oldProxyAction);
            propManager.putProp(oldProxyAction);
            
            logger.info("update HttpProxyActionObj: " + oldProxyAction);
        }
        else if (proxyType.equals("Explicit")) {
            WebGavSettingsObj.setSettingsObj((WebGavSettingsObj)aEnt.getClonedGavSettings(),
                    (HttpProxyActionObj) oldProxyAction);
            // should set alarm
            setAvAlarmObjForHttp(propManager, (HttpProxyActionObj)oldProxyAction);
            propManager.putProp(oldProxyAction);
            
            logger.info("update Explicit HttpProxyActionObj: " + oldProxyAction);
        }
        else if (proxyType.equals("IMAP")) {
            MailGavSettingsObj.setSettingsObj((MailGavSettingsObj)aEnt.getClonedGavSettings(), (ImapProxyActionObj) oldProxyAction);
            // should set alarm
            setAvAlarmObjForImap(propManager, (ImapProxyActionObj)oldProxyAction);
            propManager.putProp(oldProxyAction);   
            
            logger.info("update ImapProxyActionObj: " + oldProxyAction);
        }        
        
    }

    /**
     * Ensures an alarm named after the proxy action plus "-av" exists, then calls the HTTP helper
     * that updates the action's alarm info.
     */
    private static void setAvAlarmObjForHttp(IPropertyManager propManager,
            HttpProxyActionObj proxyAction) {
        // For example, an action named "MyAction" gives the alarm "MyAction-av" and copies from
        // "MyAction-px".
        String name = proxyAction.getName() + "-av";
        AlarmActionObj obj = (AlarmActionObj)propManager.getProp("alarm-action", name);
        
        // propegate settings only when new alarm action object is created
        if (obj == null) {
            // A new alarm gets an empty second constructor argument and type "PROXY" before any
            // settings are copied into it.
            obj = new AlarmActionObj(name, "");        
            obj.setType("PROXY");
            
            // sync the settings from the "proxy-trap" alarms.
            AlarmActionObj tpAlarm = (AlarmActionObj)propManager.getProp("alarm-action",proxyAction.getName() + "-px");
            // The trap, remote-action, launch interval and repeat count settings are copied from
            // the "-px" alarm when one exists. Without it, the new alarm keeps AlarmActionObj's
            // defaults.
            if (tpAlarm != null) {
                obj.setTrapEnable(tpAlarm.getTrapEnable());
                obj.setRmtActionEnable(tpAlarm.getRmtActionEnable());
                obj.setRmtActionType(tpAlarm.getRmtActionType());
                obj.setLaunchInterval(tpAlarm.getLaunchInterval());
                obj.setRepeatCount(tpAlarm.getRepeatCount());
            }
            // Stored only when newly created. An existing "-av" alarm is left exactly as it was.
            propManager.putProp(obj);
        }
        // Runs whether or not the alarm was just created, with null as the third argument.
        HttpProxyActionObj.updateProxyAvAlarmInfo(propManager, proxyAction, null); 
    }

    /**
     * Same steps as the HTTP variant, ending with SmtpProxyActionObj's alarm-info update.
     */
    private static void setAvAlarmObjForSmtp(IPropertyManager propManager,
            SmtpProxyActionObj proxyAction) {
        String name = proxyAction.getName() + "-av";
        AlarmActionObj obj = (AlarmActionObj)propManager.getProp("alarm-action", name);
                
        // propegate settings only when new alarm action object is created
        if (obj == null) {
            obj = new AlarmActionObj(name, "");        
            obj.setType("PROXY");
            
            // sync the settings from the "proxy-trap" alarms.
            AlarmActionObj tpAlarm = (AlarmActionObj)propManager.getProp("alarm-action",proxyAction.getName() + "-px");
            if (tpAlarm != null) {
                obj.setTrapEnable(tpAlarm.getTrapEnable());
                obj.setRmtActionEnable(tpAlarm.getRmtActionEnable());
                obj.setRmtActionType(tpAlarm.getRmtActionType());
                obj.setLaunchInterval(tpAlarm.getLaunchInterval());
                obj.setRepeatCount(tpAlarm.getRepeatCount());
            }
            propManager.putProp(obj);
        }
        SmtpProxyActionObj.updateProxyAvAlarmInfo(propManager, proxyAction, null); 
    }    
    
    /**
     * Same creation and copy steps as the HTTP variant. This variant ends once the new alarm is
     * stored and makes no alarm-info call.
     */
    private static void setAvAlarmObjForPop3(IPropertyManager propManager,
            Pop3ProxyActionObj proxyAction) {
        String name = proxyAction.getName() + "-av";
        AlarmActionObj obj = (AlarmActionObj)propManager.getProp("alarm-action", name);
        
        // propegate settings only when new alarm action object is created
        if (obj == null) {
            obj = new AlarmActionObj(name, "");        
            obj.setType("PROXY");            
            
            // sync the settings from the "proxy-trap" alarms.
            AlarmActionObj tpAlarm = (AlarmActionObj)propManager.getProp("alarm-action",proxyAction.getName() + "-px");
            if (tpAlarm != null) {
                obj.setTrapEnable(tpAlarm.getTrapEnable());
                obj.setRmtActionEnable(tpAlarm.getRmtActionEnable());
                obj.setRmtActionType(tpAlarm.getRmtActionType());
                obj.setLaunchInterval(tpAlarm.getLaunchInterval());
                obj.setRepeatCount(tpAlarm.getRepeatCount());
            }
            propManager.putProp(obj);
        }
    }
    
    /**
     * Same steps as the HTTP variant, ending with ImapProxyActionObj's alarm-info update.
     */
    private static void setAvAlarmObjForImap(IPropertyManager propManager,
            ImapProxyActionObj proxyAction) {
        String name = proxyAction.getName() + "-av";
        AlarmActionObj obj = (AlarmActionObj)propManager.getProp("alarm-action", name);
        
        // propegate settings only when new alarm action object is created
        if (obj == null) {
            obj = new AlarmActionObj(name, "");        
            obj.setType("PROXY");            
            
            // sync the settings from the "proxy-trap" alarms.
            AlarmActionObj tpAlarm = (AlarmActionObj)propManager.getProp("alarm-action",proxyAction.getName() + "-px");
            if (tpAlarm != null) {
                obj.setTrapEnable(tpAlarm.getTrapEnable());
                obj.setRmtActionEnable(tpAlarm.getRmtActionEnable());
                obj.setRmtActionType(tpAlarm.getRmtActionType());
                obj.setLaunchInterval(tpAlarm.getLaunchInterval());
                obj.setRepeatCount(tpAlarm.getRepeatCount());
            }
            propManager.putProp(obj);
        }
        ImapProxyActionObj.updateProxyAvAlarmInfo(propManager, proxyAction, null); 
    }        
    /**
     * Same steps as the HTTP variant, ending with FtpProxyActionObj.updateProxyAlarmInfo.
     */
    private static void setAvAlarmObjForFtp(IPropertyManager propManager,
            FtpProxyActionObj proxyAction) {
        String name = proxyAction.getName() + "-av";

        AlarmActionObj obj = (AlarmActionObj)propManager.getProp("alarm-action", name);
        
        // propegate settings only when new alarm action object is created
        if (obj == null) {
            obj = new AlarmActionObj(name, "");        
            obj.setType("PROXY");        
            
            // sync the settings from the "proxy-trap" alarms.
            AlarmActionObj tpAlarm = (AlarmActionObj)propManager.getProp("alarm-action",proxyAction.getName() + "-px");
            if (tpAlarm != null) {
                obj.setTrapEnable(tpAlarm.getTrapEnable());
                obj.setRmtActionEnable(tpAlarm.getRmtActionEnable());
                obj.setRmtActionType(tpAlarm.getRmtActionType());
                obj.setLaunchInterval(tpAlarm.getLaunchInterval());
                obj.setRepeatCount(tpAlarm.getRepeatCount());
            }
            propManager.putProp(obj);
        }
        FtpProxyActionObj.updateProxyAlarmInfo(propManager, proxyAction, null); 
    }    
    
    /**
     * Clones the current proxy action, applies the entry's cloned settings to the copy, lets
     * genNewObject produce the new action, marks it as generated, and points the policy at its
     * name. The entry's proxyActionObj still refers to the original action, which
     * consolidateProxyActions relies on.
     */
    private static void creatNewProxyAction(IPropertyManager propManager, PolicyEntry aEnt)  {
		ProxyActionObj oldProxyAction = aEnt.getProxyActionObj();
        if (oldProxyAction == null) {
            return;
        }    			
		String proxyType = aEnt.getProxyType();
        if (proxyType.equals("SMTP")) {
        	// The clone is changed, not the original, so other policies sharing the original
        	// action keep their settings.
        	SmtpProxyActionObj newPAObj = (SmtpProxyActionObj)((SmtpProxyActionObj)oldProxyAction).clone();        	
        	MailGavSettingsObj.setSettingsObj((MailGavSettingsObj)aEnt.getClonedGavSettings(), newPAObj);
        			
        	// genNewObject receives the copy together with the copy's current name, which is still
        	// the original action's name. Its return value replaces the local reference, and that
        	// object's name is assigned to the policy.
        	newPAObj = SmtpProxyActionObj.genNewObject(propManager, newPAObj, newPAObj.getName()); 
        	newPAObj.setDescr("Created by Policy Manager");
        	newPAObj.setAutoGenerated(true);            
            logger.info("generate a new SmtpProxyActionObj: " + newPAObj);
            
            // update the proxy entry with a new proxy object name
            // to update proxy info
            aEnt.getPolicy().setProxy( newPAObj.getName() );
        }
        else if (proxyType.equals("POP3")) {
        	Pop3ProxyActionObj newPAObj = (Pop3ProxyActionObj)((Pop3ProxyActionObj)oldProxyAction).clone();        	
        	MailGavSettingsObj.setSettingsObj((MailGavSettingsObj)aEnt.getClonedGavSettings(), newPAObj);
        			
        	newPAObj = Pop3ProxyActionObj.genNewObject(propManager, newPAObj, newPAObj.getName());
        	newPAObj.setDescr("Created by Policy Manager");
        	newPAObj.setAutoGenerated(true);
            logger.info("generate a new Pop3ProxyActionObj: " + newPAObj);
            
            // update the proxy entry with a new proxy object name
            // for UI
            aEnt.getPolicy().setProxy(newPAObj.getName());
        }
        else if (proxyType.equals("FTP")) {
        	FtpProxyActionObj newPAObj = (FtpProxyActionObj)((FtpProxyActionObj)oldProxyAction).clone();        	
        	FtpGavSettingsObj.setSettingsObj((FtpGavSettingsObj)aEnt.getClonedGavSettings(), newPAObj);
        			
            newPAObj = FtpProxyActionObj.genNewObject(propManager, newPAObj, newPAObj.getName());
            newPAObj.setDescr("Created by Policy Manager");
            newPAObj.setAutoGenerated(true);
            logger.info("generate a new FtpProxyActionObj: " + newPAObj);
            
            // update the proxy entry with a new proxy object name
            // for UI
            aEnt.getPolicy().setProxy(newPAObj.getName());
        }
        else if (proxyType.equals("HTTP")) {
        	HttpProxyActionObj newPAObj = (HttpProxyActionObj)((HttpProxyActionObj)oldProxyAction).clone();        	
        	WebGavSettingsObj.setSettingsObj((WebGavSettingsObj)aEnt.getClonedGavSettings(), newPAObj);
        			
            newPAObj = HttpProxyActionObj.genNewObject(propManager, newPAObj, newPAObj.getName());
            newPAObj.setDescr("Created by Policy Manager");
            newPAObj.setAutoGenerated(true);
            logger.info("generate a new HttpProxyActionObj: " + newPAObj);
            
            // update the proxy entry with a new proxy object name
            // for UI
            aEnt.getPolicy().setProxy(newPAObj.getName());
        }
        else if (proxyType.equals("Explicit")) {
        	HttpProxyActionObj newPAObj = (HttpProxyActionObj)((HttpProxyActionObj)oldProxyAction).clone();        	
        	WebGavSettingsObj.setSettingsObj((WebGavSettingsObj)aEnt.getClonedGavSettings(), newPAObj);
        			
            newPAObj = HttpProxyActionObj.genNewObject(propManager, newPAObj, newPAObj.getName());
            newPAObj.setDescr("Created by Policy Manager");
            newPAObj.setAutoGenerated(true);
            logger.info("generate a new Explicit HttpProxyActionObj: " + newPAObj);
            
            // update the proxy entry with a new proxy object name
            // for UI
            aEnt.getPolicy().setProxy(newPAObj.getName());
        }
        else if (proxyType.equals("IMAP")) {
            ImapProxyActionObj newPAObj = (ImapProxyActionObj)((ImapProxyActionObj)oldProxyAction).clone();         
            MailGavSettingsObj.setSettingsObj((MailGavSettingsObj)aEnt.getClonedGavSettings(), newPAObj);
                    
            newPAObj = ImapProxyActionObj.genNewObject(propManager, newPAObj, newPAObj.getName());
            newPAObj.setDescr("Created by Policy Manager");
            newPAObj.setAutoGenerated(true);
            logger.info("generate a new Pop3ProxyActionObj: " + newPAObj);
            
            // update the proxy entry with a new proxy object name
            // for UI
            aEnt.getPolicy().setProxy(newPAObj.getName());
        }        
               
    }
    
    /**
     * Consolidate the proxy actions for the policies.
     */
    private static void consolidateProxyActions(ArrayList policies) {
        // After handleOK, equal changed settings that ended up on separate actions are merged
        // back. Example: P1 kept action A, P2 got a generated copy; if their cloned settings are
        // equal, P2's policy is pointed back to A. Failures are logged and the rest of the merge
        // is skipped.
        try {
        	ArrayList policiesList = (ArrayList)policies.clone();
        	
            while (policiesList.size() > 0) {
                PolicyEntry ent = (PolicyEntry)policiesList.remove(0);
                // Unchanged entries never lead a group, but they can still appear as members when
                // a later changed entry leads.
                if (ent.areSettingsChanged() == false) {
                    continue;
                }
                
                if (ent.getProxyActionObj() == null) {
                    continue;
                }
                // The first name is the action the entry was loaded with and serves as the group
                // key. The second is the action the policy points to after handleOK, which may be
                // a newly generated one.
                String proxyActionName = ent.getProxyActionObj().getName();
                String policyProxyActionName = ent.getPolicy().getProxy();
                
                // check same proxy action with the first entry
                // get other policies that are using the same proxy action.
	        	for (int i=0; i<policiesList.size(); i++) {        		
	        		PolicyEntry aEnt = (PolicyEntry)policiesList.get(i);        		
	        		if (aEnt.getProxyActionObj() == null) {
	        			continue;
	        		}
	        		
	        		// Only members that were loaded from the same original action are compared
	        		// with the leader.
	        		if (proxyActionName.equals(aEnt.getProxyActionObj().getName())) {	        			
	        			if (policyProxyActionName.equals(aEnt.getPolicy().getProxy()) == false) {
	        				// A member is repointed to the leader's current action only when it
	        				// points somewhere else and its cloned settings equal the leader's.
	        				if (ent.areSettingsSame(aEnt)) {
	        					logger.info("set policy: " + aEnt.getPolicy().getName() 
	        							+ ", with proxy action: " + policyProxyActionName);
		        				// now - update the policy
		        				aEnt.getPolicy().setProxy(policyProxyActionName);
	        				}
	        			}
	        			// The member is removed whether or not it was repointed, so each entry is
	        			// compared only with the first changed entry of its group.
	        			policiesList.remove(i);
	        			i--;
	        		}
	        	}                
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    private boolean validateValues() {
        return true;
    }
    
    /**
     * The event is not read. Configure, the double-click and the popup item all end in
     * handleConfig.
     */
    void btnConfig_actionPerformed(ActionEvent e) {
    	handleConfig();
    }
    
    /**
     * Opens the type-specific settings dialog for the single selected policy. The dialog works on
     * the entry's cloned settings, and the table and buttons are refreshed from that clone
     * afterwards.
     */
    private void handleConfig() {
        try {
        	int[] rows = this.tblPolicies.getSelectedRows();
        	// Zero or several selected rows do nothing, matching the Configure button being
        	// disabled in those cases.
        	if (rows.length != 1) {
        		return;
        	}
            
            Container parent = this.getTopLevelAncestor();
            CommonPropDialog dialog = null;

            PolicyEntry entry = this.inViewPolicies.get(rows[0]);
            // The clone is passed to the dialog, so changes made there stay off the stored action
            // until ok() runs handleOK.
            Object gavSettings = entry.getClonedGavSettings();

            // A policy whose settings could not be loaded opens nothing.
            if (gavSettings == null)
                return;

            // Each type gets its own dialog and settings class. Explicit shares the HTTP dialog,
            // and IMAP uses the same Pop3GavSettingsDialog with mail settings as POP3.
            if (entry.getProxyType().equals("SMTP") ) {
                if (parent instanceof Dialog) {
                    dialog = new SmtpGavSettingsDialog((Dialog)parent, this.propManager, 
                            entry.getPolicy().getName(),
                            (MailGavSettingsObj)gavSettings,
                            true);
                } else {
                    dialog = new SmtpGavSettingsDialog((Frame)parent, this.propManager, 
                            entry.getPolicy().getName(),
                            (MailGavSettingsObj)gavSettings,
                            true);
                }
            }
            else if (entry.getProxyType().equals("POP3")) {
                if (parent instanceof Dialog) {
                    dialog = new Pop3GavSettingsDialog((Dialog)parent, this.propManager, 
                            entry.getPolicy().getName(),
                            (MailGavSettingsObj)gavSettings,
                            true);
                } else {
                    dialog = new Pop3GavSettingsDialog((Frame)parent, this.propManager, 
                            entry.getPolicy().getName(),
                            (MailGavSettingsObj)gavSettings,
                            true);
                }
            }
            else if (entry.getProxyType().equals("FTP")) {
                if (parent instanceof Dialog) {
                    dialog = new FtpGavSettingsDialog((Dialog)parent, this.propManager, 
                            entry.getPolicy().getName(),
                            (FtpGavSettingsObj)gavSettings,
                            true);
                } else {
                    dialog = new FtpGavSettingsDialog((Frame)parent, this.propManager, 
                            entry.getPolicy().getName(),
                            (FtpGavSettingsObj)gavSettings,
                            true);
                }
            }
            else if (entry.getProxyType().equals("HTTP")) {
                if (parent instanceof Dialog) {
                    dialog = new HttpGavSettingsDialog((Dialog)parent, this.propManager, 
                            entry.getPolicy().getName(),
                            (WebGavSettingsObj)gavSettings,
                            true);
                } else {
                    dialog = new HttpGavSettingsDialog((Frame)parent, this.propManager, 
                            entry.getPolicy().getName(),
                            (WebGavSettingsObj)gavSettings,
                            true);
                }
            }            
            else if (entry.getProxyType().equals("Explicit")) {
                if (parent instanceof Dialog) {
                    dialog = new HttpGavSettingsDialog((Dialog)parent, this.propManager, 
                            entry.getPolicy().getName(),
                            (WebGavSettingsObj)gavSettings,
                            true);
                } else {
                    dialog = new HttpGavSettingsDialog((Frame)parent, this.propManager, 
                            entry.getPolicy().getName(),
                            (WebGavSettingsObj)gavSettings,
                            true);
                }
            }            
            else if (entry.getProxyType().equals("IMAP")) {
                if (parent instanceof Dialog) {
                    dialog = new Pop3GavSettingsDialog((Dialog)parent, this.propManager, 
                            entry.getPolicy().getName(),
                            (MailGavSettingsObj)gavSettings,
                            true);
                } else {
                    dialog = new Pop3GavSettingsDialog((Frame)parent, this.propManager, 
                            entry.getPolicy().getName(),
                            (MailGavSettingsObj)gavSettings,
                            true);
                }
            }             
            
            // dialog stays null when the proxy type matches none of the branches, and nothing
            // opens.
            if (dialog != null) {
            	// possibly read only
            	if (entry.getPolicy().isTemplateObj() && this.propManager.isTemplateMode() == false) {
            		// Template objects open read-only unless the property manager is in template
            		// mode.
            		dialog.setViewOnly(true);
            	}
            	
                dialog.snapToCenter(parent);            
                dialog.setVisible(true);
                // Once setVisible returns, the enabled flag is read again from the clone so the
                // table shows what the dialog left behind.
                entry.recalculateGavEnabledField();
                this.tblPolicies.revalidate();
                this.tblPolicies.repaint();
                this.guiComponentsState();
            }
        } 
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), exp);
        }   	
    }
    
    /**
     * Toggles the selected clones, then repaints the table and recomputes the buttons. Failures
     * are only logged.
     */
    void btnEnable_actionPerformed(ActionEvent e) {
        try {
	        handleEnableSelectedRows();
	        this.tblPolicies.revalidate();
	        this.tblPolicies.repaint();
	        this.guiComponentsState();	        
        } catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }
    }
    
    void btnDisable_actionPerformed(ActionEvent e) {
        try {
	        handleDisableSelectedRows();
	        this.tblPolicies.revalidate();
	        this.tblPolicies.repaint();
	        this.guiComponentsState();
        } catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }
    }
    
    /**
     * Turns scanning on in the selected entries' clones only. Template objects are skipped unless
     * in template mode, even when the Enable button was enabled for a mixed selection.
     */
    private void handleEnableSelectedRows() {
    	int[] rows = this.tblPolicies.getSelectedRows();
    	if (rows.length == 0) {
    		return;
    	}
    	
    	for (int i = 0; i < rows.length; i++) {
        	PolicyEntry entry = (PolicyEntry)this.inViewPolicies.get(rows[i]);
        	
        	// the template mode - allow it!
        	if (entry.getPolicy().isTemplateObj() == false || this.propManager.isTemplateMode()) {
        		entry.enableGAV();
        	}
    	}
    }
    
    /**
     * Mirror of the enable path: template objects are skipped outside template mode, and only the
     * clones change.
     */
    private void handleDisableSelectedRows() {
    	int[] rows = this.tblPolicies.getSelectedRows();
    	if (rows.length == 0) {
    		return;
    	}
    	
    	for (int i = 0; i < rows.length; i++) {
        	PolicyEntry entry = (PolicyEntry)this.inViewPolicies.get(rows[i]);
        	// the template mode - allow it!
        	if (entry.getPolicy().isTemplateObj() == false || this.propManager.isTemplateMode()) {
        		entry.disableGAV();
        	}
    	}
    }    
    
    /**
     * No menu appears without a selection. Otherwise a new menu is built for the current selection
     * at each trigger.
     */
    private void showPopupMenu(MouseEvent evt) {
        try {
            //
            // the popup menu
            //
            if (this.tblPolicies.getSelectedRows().length == 0) {
                return;
            }
            
            JPopupMenu menu = new IconPopupMenu();
            menu.show(evt.getComponent(), evt.getX(), evt.getY());        
        } catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }
    }    
    
    /**
     * The dialog is always built editable and is downgraded to read-only when useTemplate is set,
     * after a warning naming the service. The buttons are recomputed when setVisible returns.
     */
    void btnEngineSettings_actionPerformed(ActionEvent e) {
    	try {
            boolean isEditable = true;
            Container parent = this.getTopLevelAncestor();
            CommonPropDialog dialog = null;
            
            if (parent instanceof Dialog) {
                dialog = new GavEngineSettingsDialog((Dialog)parent, this.propManager, isEditable);
            } else {
                dialog = new GavEngineSettingsDialog((Frame)parent, this.propManager, isEditable);
            }
            
            // no edit when the settings are locked in the template.
            if (this.useTemplate) {
                UtilDialog.warn(getTopLevelAncestor(), 
                        MessageFormat.format(avSettingsTmpltConfiguredMsg, new Object[] {this.avService}),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                dialog.setViewOnly(true);
            }
            dialog.snapToCenter(parent);            
            dialog.setVisible(true);
            this.guiComponentsState();
    	}
    	catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), exp);
    	}
    }

    /**
     * Same pattern as the engine-settings handler, but for the update-server dialog, with its own
     * template warning text.
     */
    void btnSignaturesUpdate_actionPerformed(ActionEvent e) {
        try {
            boolean isEditable = true;
            Container parent = this.getTopLevelAncestor();
            CommonPropDialog dialog = null;
            if (parent instanceof Dialog) {
                dialog = new GavIpsSignaturesUpdateDialog((Dialog)parent, this.propManager, isEditable);
            } else {
                dialog = new GavIpsSignaturesUpdateDialog((Frame)parent, this.propManager, isEditable);
            }
             
            // no edit when the "update server setting" is locked in the template.
            if (this.useTemplate) {
                UtilDialog.warn(getTopLevelAncestor(), 
                        MessageFormat.format(avSignAutoTmpltConfiguredMsg, new Object[] {this.avService}),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                dialog.setViewOnly(true);
            }
            dialog.snapToCenter(parent);            
            dialog.setVisible(true);
            
            // Read again after setVisible returns so the auto-update warning matches whatever the
            // dialog stored.
            this.sigUpdateEnabled = getSigUpdateSetting();
            this.guiComponentsState();
        }
        catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), exp);
        }
    }

    //
    // a wrapper of a proxy policy and its GAV settings
    //
	public static class PolicyEntry {
		/**
		 * Captured from enabledStr and disabledStr when PolicyEntry is first initialized. They
		 * supply both the fourth column's text and its sort key.
		 */
		public static final String ENABLED = enabledStr; 
		public static final String DISABLED = disabledStr;
		
		/**
		 * Used only in initData to resolve proxy actions.
		 */
		private IPropertyManager propManager;
		private ServiceIconObj policy;
		private String proxyType;
		/**
		 * Starts true and is overwritten by recalculateGavEnabledField when recognized cloned
		 * settings exist.
		 */
		private boolean gavEnabled = true;
		
		/**
		 * The proxy action the policy pointed to at load time, never reassigned afterwards.
		 * handleOK and consolidateProxyActions use its name as the grouping key.
		 */
		private ProxyActionObj proxyActionObj = null;
		/**
		 * Settings as read from the stored action. They are kept unmodified so areSettingsChanged
		 * can compare them with the clone.
		 */
		private Object gavSettings = null;
		// the copied object - it should reflects to gavSettings
		private Object clonedGavSettings = null;
		
		/**
		 * Resolves the proxy action and settings immediately, so the entry is complete once
		 * construction returns.
		 */
		public PolicyEntry(IPropertyManager propManager, ServiceIconObj policy, String proxyType) {
			this.propManager = propManager;
			this.policy = policy;
			this.proxyType = proxyType;
			
            initData();
		}
        
        private void initData() {
            // A null proxy name is looked up as an empty string rather than passed to getProp.
            String prxActnName = this.policy.getProxy();
            if (prxActnName == null) {
                prxActnName = "";
            }
            ProxyActionObj pobj = (ProxyActionObj)propManager.getProp("proxy-action", prxActnName);
            if (pobj != null) {
                // The settings family follows the action's class. SMTP, POP3 and IMAP use mail
                // settings, FTP uses FTP settings, and HTTP uses web settings.
                if (pobj instanceof SmtpProxyActionObj) {            
                    this.proxyActionObj = pobj;
                    this.gavSettings = MailGavSettingsObj.getSettingsObj((SmtpProxyActionObj)pobj);
                    if (this.gavSettings != null) {
                        // The clone is what the dialogs and Enable/Disable modify. The original
                        // stays untouched for change detection.
                        this.clonedGavSettings = (MailGavSettingsObj)((MailGavSettingsObj)this.gavSettings).clone();
                    }
                    
                }
                else if (pobj instanceof Pop3ProxyActionObj) {            
                    this.proxyActionObj = pobj;
                    this.gavSettings = MailGavSettingsObj.getSettingsObj((Pop3ProxyActionObj)pobj);
                    if (this.gavSettings != null) {
                        this.clonedGavSettings = (MailGavSettingsObj)((MailGavSettingsObj)this.gavSettings).clone();
                    }                    
                }            
                else if (pobj instanceof ImapProxyActionObj) {            
                    this.proxyActionObj = pobj;
                    this.gavSettings = MailGavSettingsObj.getSettingsObj((ImapProxyActionObj)pobj);
                    if (this.gavSettings != null) {
                        this.clonedGavSettings = (MailGavSettingsObj)((MailGavSettingsObj)this.gavSettings).clone();
                    }                    
                }
                else if (pobj instanceof FtpProxyActionObj) {            
                    this.proxyActionObj = pobj;
                    this.gavSettings = FtpGavSettingsObj.getSettingsObj((FtpProxyActionObj)pobj);
                    if (this.gavSettings != null) {
                        this.clonedGavSettings = (FtpGavSettingsObj)((FtpGavSettingsObj)this.gavSettings).clone();
                    }                    
                }
                else if (pobj instanceof HttpProxyActionObj) {            
                    this.proxyActionObj = pobj;
                    this.gavSettings = WebGavSettingsObj.getSettingsObj((HttpProxyActionObj)pobj);
                    if (this.gavSettings != null) {
                        this.clonedGavSettings = (WebGavSettingsObj)((WebGavSettingsObj)this.gavSettings).clone();
                    }                    
                }
                else if (pobj instanceof OutgoingProxyActionObj) {            
                    // For an outgoing action, proxyActionObj is the outgoing action itself, but
                    // the settings come from the HTTP action named first in its list. A missing or
                    // non-HTTP target leaves the settings null.
                    this.proxyActionObj = pobj; 
                    String outgoingAction = ((OutgoingProxyActionObj)pobj).getHttpProxyAction()[0];
                    if (outgoingAction == null) {
                        outgoingAction = "";
                    }
                    pobj = (ProxyActionObj)propManager.getProp("proxy-action", outgoingAction);                    
                    
                    if (pobj != null && pobj instanceof HttpProxyActionObj) {
            	    	HttpProxyActionObj httpPobj = (HttpProxyActionObj) pobj;
            	        this.gavSettings = WebGavSettingsObj.getSettingsObj(httpPobj);
            	        if (this.gavSettings != null) {
            	            this.clonedGavSettings = (WebGavSettingsObj)((WebGavSettingsObj)this.gavSettings).clone();
            	        }                
            	    } 
                }
            }
            // Syncs gavEnabled and the clone's flag before any table row is drawn.
            this.recalculateGavEnabledField();
            
            // These checks only log. The entry is still created and listed, with null parts that
            // later code tests for.
            if (this.proxyActionObj == null) {
                logger.error("Could not locate the proxy action for policy: " + this.policy.getName());
            }
            if (this.gavSettings == null) {
                logger.error("There are not VirusBlocker settings for policy: " + this.policy.getName());
            }
            if (this.clonedGavSettings == null) {
                logger.error("There are not cloned VirusBlocker settings for policy: " + this.policy.getName());
            }            
        }

		public ServiceIconObj getPolicy() {
			return policy;
		}
		public void setPolicy(ServiceIconObj policy) {
			this.policy = policy;
		}
		public String getProxyType() {
			return proxyType;
		}
		public void setProxyType(String proxyType) {
			// A null type is stored as an empty string so later equals calls on it cannot fail.
			if (proxyType == null)
				proxyType = "";
			this.proxyType = proxyType;
		}
		public boolean isGavEnabled() {
			return gavEnabled;
		}
		public void setGavEnabled(boolean gavEnabled) {
			this.gavEnabled = gavEnabled;
		}
		/**
		 * Text shown in the fourth column and compared by the column sort.
		 */
		public String getGavEnabledStr() {
			if (this.gavEnabled)
				return ENABLED;
			else 
				return DISABLED;
		}
		public ProxyActionObj getProxyActionObj() {
			return proxyActionObj;
		}
		public Object getGavSettings() {
			return gavSettings;
		}
		public void setGavSettings(Object gavSettings) {
			this.gavSettings = gavSettings;
		}
		public Object getClonedGavSettings() {
			return clonedGavSettings;
		}
		public void setClonedGavSettings(Object clonedGavSettings) {
			this.clonedGavSettings = clonedGavSettings;
		}

		//
		// entries are equal when they wrap the same policy object
		//
		public boolean equals(Object obj) {
			// Two entries are equal only when they wrap the same policy instance. ArrayList.remove
			// in handleOK depends on this.
			if (obj == null) {
				return false;
			}
			
			if (!(obj instanceof PolicyEntry)) {
				return false;
			}
			
			return this.getPolicy() == ((PolicyEntry)obj).getPolicy();
		}
		
		/**
		 * Sets both the flag and the scanning state on the clone. A null or unrecognized clone
		 * changes nothing, and gavEnabled keeps its value.
		 */
		public void enableGAV() {
			if (this.clonedGavSettings instanceof MailGavSettingsObj) {
				((MailGavSettingsObj)this.clonedGavSettings).setGAVEnabledFlag(true);
				((MailGavSettingsObj)this.clonedGavSettings).enableGAV();
				this.setGavEnabled(true);
			}
			else if (this.clonedGavSettings instanceof FtpGavSettingsObj) {
				((FtpGavSettingsObj)this.clonedGavSettings).setGAVEnabledFlag(true);
				((FtpGavSettingsObj)this.clonedGavSettings).enableGAV();
				this.setGavEnabled(true);
			}
			else if (this.clonedGavSettings instanceof WebGavSettingsObj) {
				((WebGavSettingsObj)this.clonedGavSettings).setGAVEnabledFlag(true);
				((WebGavSettingsObj)this.clonedGavSettings).enableGAV();
				this.setGavEnabled(true);
			}			
		}
		
		/**
		 * Mirror of enableGAV, clearing the flag and the scanning state on the clone.
		 */
		public void disableGAV() {
			if (this.clonedGavSettings instanceof MailGavSettingsObj) {
				((MailGavSettingsObj)this.clonedGavSettings).setGAVEnabledFlag(false);
				((MailGavSettingsObj)this.clonedGavSettings).disableGAV();				
				this.setGavEnabled(false);
			}
			else if (this.clonedGavSettings instanceof FtpGavSettingsObj) {
				((FtpGavSettingsObj)this.clonedGavSettings).setGAVEnabledFlag(false);
				((FtpGavSettingsObj)this.clonedGavSettings).disableGAV();				
				this.setGavEnabled(false);
			}
			else if (this.clonedGavSettings instanceof WebGavSettingsObj) {
				((WebGavSettingsObj)this.clonedGavSettings).setGAVEnabledFlag(false);
				((WebGavSettingsObj)this.clonedGavSettings).disableGAV();				
				this.setGavEnabled(false);
			}
		}		
		
		/**
		 * Reads the clone's scanning state and writes it back into both gavEnabled and the clone's
		 * flag. A null or unrecognized clone leaves gavEnabled as it was, so it stays true for
		 * entries without settings.
		 */
		public void recalculateGavEnabledField() {
			if (this.clonedGavSettings instanceof MailGavSettingsObj) {
				boolean av = ((MailGavSettingsObj)this.clonedGavSettings).isGavEnabled();
				this.setGavEnabled(av);
                // av flags needs to be synched so that
                // these flag will be applied properly when OK button is pressed                
				((MailGavSettingsObj)this.clonedGavSettings).setGAVEnabledFlag(av);
			}
			else if (this.clonedGavSettings instanceof FtpGavSettingsObj) {
				boolean av = ((FtpGavSettingsObj)this.clonedGavSettings).isGavEnabled();
				this.setGavEnabled(av);
                // av flags needs to be synched so that
                // these flag will be applied properly when OK button is pressed                
				((FtpGavSettingsObj)this.clonedGavSettings).setGAVEnabledFlag(av);
			}
			else if (this.clonedGavSettings instanceof WebGavSettingsObj) {
				boolean av = ((WebGavSettingsObj)this.clonedGavSettings).isGavEnabled();
				this.setGavEnabled(av);
                // av flags needs to be synched so that
                // these flag will be applied properly when OK button is pressed                
				((WebGavSettingsObj)this.clonedGavSettings).setGAVEnabledFlag(av);
			}
		}
		
		//
		// the the settings between the object and the clone
		// If true, then the object has to be updated.
		//
		public boolean areSettingsChanged() {
			// Missing original or clone counts as unchanged, so handleOK skips such entries.
			if ((this.gavSettings ==null) || (this.clonedGavSettings == null)) {
				return false;
			}
			
			boolean bNewOne = false;
			
			// The family of the original decides the comparison. An unrecognized family reports
			// unchanged.
			if (this.gavSettings instanceof MailGavSettingsObj) {
				bNewOne = !((MailGavSettingsObj)this.gavSettings).equals((MailGavSettingsObj)this.clonedGavSettings);
			}
			else if (this.gavSettings instanceof WebGavSettingsObj) {
				bNewOne = !((WebGavSettingsObj)this.gavSettings).equals((WebGavSettingsObj)this.clonedGavSettings);
			}
			else if (this.gavSettings instanceof FtpGavSettingsObj) {
				bNewOne = !((FtpGavSettingsObj)this.gavSettings).equals((FtpGavSettingsObj)this.clonedGavSettings);
			}
			
			return bNewOne;
		}
		
		//
		// performs the comparison: the settings between this object and the other object. 
		//
		public boolean areSettingsSame(PolicyEntry aEnt) {
			// Compares this entry's clone with another entry's clone. Different families or a
			// missing clone on the other side give false.
			if (aEnt == null)
				return false;
			
			if (aEnt.getClonedGavSettings() == null) {
				return false;
			}
			
			// Both clones must be of the same settings class before they are cast and compared
			// with equals.
			if (this.getClonedGavSettings() instanceof MailGavSettingsObj
				&& aEnt.getClonedGavSettings() instanceof MailGavSettingsObj) {
				return ((MailGavSettingsObj)this.getClonedGavSettings()).equals((MailGavSettingsObj)aEnt.getClonedGavSettings()); 			}
			else if (this.getClonedGavSettings() instanceof WebGavSettingsObj
					&& aEnt.getClonedGavSettings() instanceof WebGavSettingsObj) {
				return ((WebGavSettingsObj)this.getClonedGavSettings()).equals((WebGavSettingsObj)aEnt.getClonedGavSettings()); 
			}
			else if (this.getClonedGavSettings() instanceof FtpGavSettingsObj
					&& aEnt.getClonedGavSettings() instanceof FtpGavSettingsObj) {
					return ((FtpGavSettingsObj)this.getClonedGavSettings()).equals((FtpGavSettingsObj)aEnt.getClonedGavSettings()); 
			}
			
			return false; 
		}
	}
	    	
    /**
     * UI use only - PoliciesTableModel
     */
    private class MyTableModel extends PoliciesTable.PoliciesTableModel {
        /**
         * Column titles are copied from the statics when the model is constructed, after initData
         * has formatted colAV.
         */
        private String COLUMN_NAME         = colPolicyName;
        private String COLUMN_PROXY_TYPE   = colProxyType;
        private String COLUMN_TYPE         = colType;
        private String COLUMN_AV_ENABLED   = colAV;
        
        private String[] columnNames = new String[] { COLUMN_NAME, COLUMN_PROXY_TYPE, COLUMN_TYPE, COLUMN_AV_ENABLED };
        /**
         * Four widths matching the four column names, index for index.
         */
        private int[] columnWidths = new int[]{ 200, 40, 40, 40}; // width as characters of the columns
        
        public int getColumnCount() {
            return this.columnNames.length;
        }
        
        /**
         * Out-of-range indexes give 0 instead of throwing.
         */
        public int getColumnWidth(int index) {
            if (index < 0) {
                return 0;
            }
            if (index >= this.columnNames.length) {
                return 0;
            }
            return this.columnWidths[index];
        }
        
        public String getColumnName(int index) {
            if (index < 0) {
                return "";
            }
            if (index >= this.columnNames.length) {
                return "";
            }
            return this.columnNames[index];
        }

        /**
         * Row count tracks the shared list directly, so entries added or sorted there show up
         * without a separate copy.
         */
        public int getRowCount() {
            return GavTopLevelConfigPane.this.inViewPolicies.size();
        }       
        
        /**
         * Rows past the end give null. Columns 0 to 3 map to policy name, proxy type, policy type
         * and the enabled string, and any other column gives null.
         */
        public synchronized Object getValueAt(int row, int column) {
        	if (row >= GavTopLevelConfigPane.this.inViewPolicies.size()) {
        		return null;
        	}
            PolicyEntry ent = (PolicyEntry)GavTopLevelConfigPane.this.inViewPolicies.get(row);
            if (column == 0)
                return ent.getPolicy().getName();
            else if (column == 1)
                return ent.getProxyType();
            else if (column == 2)
                return ent.getPolicy().getType();
            else if (column == 3)
                return ent.getGavEnabledStr();
            return null;
        }
                
        /**
         * Sorts inViewPolicies in place, which keeps view row i equal to list element i for every
         * handler that indexes the list by selected row.
         */
        public void doColumnSort(int sortCol, boolean sortAsc) {
            Collections.sort(GavTopLevelConfigPane.this.inViewPolicies, new ColumnComparator(sortCol, sortAsc));
        }
    }
    
    /**
     * Draws disabled policies in italic and disabled style, and template objects in gray.
     */
    private class MyCellRenderer extends DefaultTableCellRenderer {
        private Font          normalFont;
        private Font          italicFont;

        /** Default constructor.
         */
        public MyCellRenderer() {
            super();
            // The italic font is derived from the renderer's default font, with the same name and
            // size.
            this.normalFont = super.getFont();
            this.italicFont = new Font(this.normalFont.getName(), Font.ITALIC, this.normalFont.getSize());
        }

        /**
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus, // overwritten
                                                       int row,
                                                       int column) {
            // hasFocus is passed as false, so no cell draws a focus border.
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
            PolicyEntry entry = (PolicyEntry) GavTopLevelConfigPane.this.inViewPolicies.get(row);
            if (entry != null) {
                // The renderer component is reused for every cell, so both branches set the
                // enabled state and font explicitly to avoid carrying values into the next cell.
                if (entry.getPolicy().isEnabled() == true) {
                    comp.setEnabled(true);
                    comp.setFont(this.normalFont);
                }
                else {
                    comp.setEnabled(false);
                    comp.setFont(this.italicFont);
                }
                
                // gray if this is a template object
                if (entry.getPolicy().isTemplateObj()) {
                    // Template objects are dark gray when selected and gray otherwise, so they
                    // stay readable on the selection background.
                    if (isSelected) {
                        comp.setForeground(Color.DARK_GRAY);
                    }
                    else {
                        comp.setForeground(Color.GRAY);
                    }
                }
                else {
                    // Resets non-template rows to black, undoing any gray left on the reused
                    // component by an earlier row.
                    comp.setForeground(Color.BLACK);
                }
            }
            return comp;
        }
    }
        
    /** a Comparator.
     */
    class ColumnComparator implements Comparator {
        /**
         * Column index as used by MyTableModel, and direction, with true meaning ascending.
         */
        private int          sortCol;
        private boolean      sortAsc;

        /** Default constructor.
         * @param sortCol the sorting column index.
         * @param sortAsc if <code>true</code> then 'ascending'
         */
        public ColumnComparator(int sortCol, boolean sortAsc) {
            this.sortCol = sortCol;
            this.sortAsc = sortAsc;
        }

        /**
         * @param o1, the first object.
         * @param o2, the second object.
         */
        public int compare(Object o1, Object o2) {
            // Objects that are not PolicyEntry compare as equal and keep their relative order.
            if (!(o1 instanceof PolicyEntry) || !(o2 instanceof PolicyEntry)) {
                return 0;
            }

            PolicyEntry e1 = (PolicyEntry) o1;
            PolicyEntry e2 = (PolicyEntry) o2;

            // Ascending returns the raw compareTo result and descending negates it. For example,
            // names "Alpha" and "Beta" give a negative value ascending and a positive one
            // descending.
            if (this.sortCol == 0) { /* sort by name */
                int result = e1.getPolicy().getName().compareTo(e2.getPolicy().getName());
                return this.sortAsc ? result : -result;
            }
            else if (this.sortCol == 1) { /* sort by proxy type */
                int result = e1.getProxyType().compareTo(e2.getProxyType());
                return this.sortAsc ? result : -result;
            }
            else if (this.sortCol == 2) { /* sort by type */
                int result = e1.getPolicy().getType().compareTo(e2.getPolicy().getType());
                return this.sortAsc ? result : -result;
            }
            else if (this.sortCol == 3) { /* sort by AV enabled */
                // Compares the display strings, so the order follows the localized text. With the
                // defaults, "Disabled" sorts before "Enabled" in ascending order.
                int result = e1.getGavEnabledStr().compareTo(e2.getGavEnabledStr());
                return this.sortAsc ? result : -result;
            }        
            else {
                return 0;
            }
        }
    }  
    
    /**
     * Popup menu - by right clicking the cell. 
     */
    private class IconPopupMenu extends JPopupMenu {
        /**
         * Mirrors the three policy buttons, with enabled states computed from the selection at the
         * moment the menu is built.
         */
        protected JMenuItem   mitConfigure;
        protected JMenuItem   mitEnable;
        protected JMenuItem   mitDisable;

        /**
         * All items are created and wired inside initialize.
         */
        public IconPopupMenu() {
            super();
            initialize();
        }
        
        private void initialize() {
            // With no selection, the menu is left empty and the items stay null.
            int[] rows = GavTopLevelConfigPane.this.tblPolicies.getSelectedRows();
            if (rows.length == 0) {
                return;
            }
            
            // The enable and disable labels are patterns filled with avService, for example
            // "Enable {0}" with "AV" giving "Enable AV".
            this.mitConfigure = new JMenuItem(configureMnuItem);
            this.mitEnable = new JMenuItem(MessageFormat.format(enableMnuItm, new Object[]{avService}));
            this.mitDisable = new JMenuItem(MessageFormat.format(disableMnuItm, new Object[]{avService}));
                        
            // set the enable states of the menu items
            if (rows.length == 1) {
            	// Single selection uses the same state rule as the buttons, except that Configure
            	// is not tied to the license here.
            	PolicyEntry pe = (PolicyEntry)GavTopLevelConfigPane.this.inViewPolicies.get(rows[0]);
            	
            	if (pe.isGavEnabled())
            		this.mitEnable.setEnabled(false);
        		else 
        			this.mitDisable.setEnabled(false);
            	
        		// it is a template object
        		if (pe.getPolicy().isTemplateObj() && GavTopLevelConfigPane.this.propManager.isTemplateMode()==false) {
        			this.mitEnable.setEnabled(false);
        			this.mitDisable.setEnabled(false);            			
        		}
            }
            else {
	        	// Multiple selections disable Configure. In view-only mode, Enable and Disable are
	        	// not evaluated because they are not added below.
	        	this.mitConfigure.setEnabled(false);
	        	
	        	if (!GavTopLevelConfigPane.this.isViewOnlyMode) {
		    		//check if there are template objects among the selected policies
		    		boolean bHasNonTemplate = false;
		    		for (int i = 0; i < rows.length; i++) {
		    			PolicyEntry tmp_pe = (PolicyEntry) GavTopLevelConfigPane.this.inViewPolicies.get(rows[i]);
		    			if (!tmp_pe.getPolicy().isTemplateObj()) {
		    				bHasNonTemplate = true;
		    				break;
		    			}
		    		}
		    		
		    		// Same precedence as in guiComponentsState: (non-template selected and
		    		// licensed) or template mode.
		    		this.mitEnable.setEnabled(bHasNonTemplate && GavTopLevelConfigPane.this.isLicensed || GavTopLevelConfigPane.this.propManager.isTemplateMode());
		    		this.mitDisable.setEnabled(bHasNonTemplate || GavTopLevelConfigPane.this.propManager.isTemplateMode());		    		
	        	}
            }
            
            // In view-only mode only Configure is added, without the separator or the toggle
            // items.
            this.add(this.mitConfigure);
            if (GavTopLevelConfigPane.this.isViewOnlyMode == false) {
	            this.add(new JPopupMenu.Separator());
	            this.add(this.mitEnable);
	            this.add(this.mitDisable);
            }
 
            // register the menu actions
            this.mitConfigure.addActionListener(new ActionListener() {
                // Each item delegates to the matching pane handler, so a menu action behaves
                // exactly like the button.
                public void actionPerformed(ActionEvent e) {
                    GavTopLevelConfigPane.this.handleConfig();
                }
            });
            
            this.mitEnable.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // A null event is passed because the enable and disable handlers do not read
                    // the event.
                    GavTopLevelConfigPane.this.btnEnable_actionPerformed(null);
                }
            });

            this.mitDisable.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    GavTopLevelConfigPane.this.btnDisable_actionPerformed(null);
                }
            });
        }
    }
    
    /**
     * Assigns the same literals as the field initializers. Because the static block calls it
     * before localization, the defaults are restored before any bundle values are applied.
     */
    private static void resourceDefaults(){
    	heightPad         = 30;
    	paneWidth         = 710;
    	tableWidth   = 460;
    	tableHeight        = 220;
    	
    	    strVB                  = "VirusBlocker";
			strGAV  = "Gateway AntiVirus";
			gav = "Gateway AV";	
    	lblDesc             = "<html>To change your {0} configuration, select a policy name, and then click <b>Configure</b>.</html>";
        bottomDescrLbl      = "<html>To configure the {0} attachment settings and update server, click the following buttons.</html>";
        bottomDescrLbl_12Mode      = "<html>To configure the {0} update server and file exceptions, click the following buttons.</html>";
        infoLbl             = "<html>\"Enable\" will change the action of applicable rules from 'Allow' to 'AV Scan'. \"Disable\" will change the action of applicable rules from 'AV Scan' to 'Allow'.</html>";
        configBtnTooltip    = "Configure {0} configuration of a policy.";
        enableBtnTooltip    = "Enable will change the action of applicable rules from \"Allow\" to \"AV Scan\".";
        disableBtnTooltip    = "Disable will change the action of applicable rules from \"AV Scan\" to \"Allow\".";
        configBtn           = "Configure...";
        enableBtn           = "Enable";
        disableBtn           = "Disable";
        signUpdateBtn       = "Update Server...";
        engineSettingsBtn   = "Settings...";
        antiVirusPoliciesBorder       = "{0} Policies";
        avSignAutoUpdateMsg = "Your {0} configuration is ON. \nDo you like to turn on the automatic update of {1} Signatures?";
        	avSignAutoUpdateMsg2 = "The {0} service is enabled. \nDo you want to enable automatic updates for {1} signatures?";
        colPolicyName       = "Policy Name";
        colProxyType        = "Proxy Type";
        colType             = "Type";
        colAVEnabled         = "{0}";
            disableMnuItm       = "Disable {0}";
              enableMnuItm          = "Enable {0}";
                configureMnuItem        = "Configure...";
        avSignAutoTmpltConfiguredMsg   = "<html>{0} server settings for signature updates have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>";
            avSettingsTmpltConfiguredMsg   = "<html>{0} global settings have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>";
        autoUpdateOffWarnMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for Gateway AntiVirus Signatures.</html>";
            autoUpdateOffWarnDualScanMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for IntelligentAV.</html>";
        enabledStr = "Enabled";
           	disabledStr = "Disabled";
        intelligentAntiVirusTxt = "IntelligentAV";
        fileExceptionsBtn = "File Exceptions...";

    }//resourceDefaults()

    /**
     * Load the messages
     */
    private static void initLocalization() {
    	// Each key overrides its static only when LocalizeUtils returns a non-null value, so a
    	// missing key keeps the default.
    	try {
                Integer intRes = null;
                String strRes = null;
                
                // Sizes are read as integers. A bundle value replaces the pixel default that the
                // instance fields copy later.
                intRes = LocalizeUtils.getResInt(res, "GavTopLevelConfigPane.ui.heightPad");
                if (intRes != null) {
                	heightPad = intRes;
                }

                // These two keys have no class prefix, unlike the rest read here.
                strRes = LocalizeUtils.getResStr(res, "ui.strVB");
                if (strRes != null) {
                	strVB = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "ui.strGAV");
                if (strRes != null) {
                	strGAV = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.gav");
                if (strRes != null) {
                	gav = strRes;
                }
                

                
                intRes = LocalizeUtils.getResInt(res, "GavTopLevelConfigPane.ui.paneWidth");
                if (intRes != null) {
                	paneWidth = intRes;
                }

                intRes = LocalizeUtils.getResInt(res, "GavTopLevelConfigPane.ui.tableWidth");
                if (intRes != null) {
                	tableWidth = intRes;
                }
                
                intRes = LocalizeUtils.getResInt(res, "GavTopLevelConfigPane.ui.tableHeight");
                if (intRes != null) {
                	tableHeight = intRes;
                }
                

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.lblDesc");
                if (strRes != null) {
                    lblDesc = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.bottomDescrLbl");
                if (strRes != null) {
                    bottomDescrLbl = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.infoLbl");
                if (strRes != null) {
                    infoLbl = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.configBtn.tooltip");
                if (strRes != null) {
                    configBtnTooltip = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.enableBtn.tooltip");
                if (strRes != null) {
                    enableBtnTooltip = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.disableBtn.tooltip");
                if (strRes != null) {
                    disableBtnTooltip = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.configBtn");
                if (strRes != null) {
                    configBtn = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.enableBtn");
                if (strRes != null) {
                    enableBtn = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.disableBtn");
                if (strRes != null) {
                    disableBtn = strRes;
                }
                
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.colPolicyName");
                if (strRes != null) {
                    colPolicyName = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.colProxyType");
                if (strRes != null) {
                    colProxyType = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.colType");
                if (strRes != null) {
                    colType = strRes;
                }

                // This value is a MessageFormat pattern that initData fills with the service label
                // to build the fourth column header.
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.colAVEnabled");
                if (strRes != null) {
                    colAVEnabled = strRes;
                }                 
                
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.signUpdateBtn");
                if (strRes != null) {
                    signUpdateBtn = strRes;
                }

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.engineSettingsBtn");
                if (strRes != null) {
                    engineSettingsBtn = strRes;
                }
             
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.antiVirusPoliciesBorder");
                if (strRes != null) {
                    antiVirusPoliciesBorder = strRes;
                }                 

                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.msg.avSignAutoUpdate");
    			if (strRes != null) {
    				avSignAutoUpdateMsg = strRes;
    			}
    			
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.msg.avSignAutoUpdate2");
                if (strRes != null) {
                    avSignAutoUpdateMsg2 = strRes;
                }                
    			
    			strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.msg.avSignAutoTmpltConfigured");
    			if (strRes != null) {
    				avSignAutoTmpltConfiguredMsg = strRes;
    			}                

    			strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.msg.avSettingsTmpltConfigured");
    			if (strRes != null) {
    			    avSettingsTmpltConfiguredMsg = strRes;
    			} 
    			
    			strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.configureMnuItem");
    			if (strRes != null) {
    			    configureMnuItem = strRes;
    			}
    			strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.enableMnuItm");
    			if (strRes != null) {
    			    enableMnuItm = strRes;
    			}
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.disableMnuItm");
                if (strRes != null) {
                    disableMnuItm = strRes;
                }                 
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.enabledStr");
                if (strRes != null) {
                    enabledStr = strRes;
                }      
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.disabledStr");
                if (strRes != null) {
                    disabledStr = strRes;
                }   
            
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.msg.autoUpdateOffWarnMsg");
                if (strRes != null) {
                    autoUpdateOffWarnMsg = strRes;
                }
                
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.msg.autoUpdateOffWarnDualScanMsg");
                if (strRes != null) {
                    autoUpdateOffWarnDualScanMsg = strRes;
                }
                
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.msg.intelligentAntiVirusTxt");
                if (strRes != null) {
                    intelligentAntiVirusTxt = strRes;
                }
                
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.fileExceptionsBtn");
                if (strRes != null) {
                    fileExceptionsBtn = strRes;
                }    
                
                // Read last. A bundle value replaces the alternate lower description used when
                // ConfigUtils.isOSCompat_12_0_plus reports true.
                strRes = LocalizeUtils.getResStr(res, "GavTopLevelConfigPane.ui.bottomDescrLbl_12Mode.1");
                if (strRes != null) {
                    bottomDescrLbl_12Mode = strRes;
                }
                
            } catch (Throwable e) {
                // A failure part-way through leaves the keys not yet read at their defaults and
                // the earlier overrides in place.
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        
    }	    
}
