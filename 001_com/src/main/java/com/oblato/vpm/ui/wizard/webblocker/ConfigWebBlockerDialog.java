package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.proxyhelper.WebBlockerPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.CenterLabelTableCellRenderer;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * This dialog can be used to enable, configure and disable WebBlocker service
 * on one selected policy at a time. 
 * <p>For each policy with a HTTP action, if no WebBlocker action is attached to
 * the HTTP proxy, an WebBlockerAction object will be created and attached to the HTTP
 * proxy action. 
 * 
 */
public class ConfigWebBlockerDialog extends CommonPropDialog implements CheckPermission {

    // Logger.
    private static Logger logger = Logger.getLogger(ConfigWebBlockerDialog.class);

	// Localized resource
	final static String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
	static ResourceBundle res = null;
	// UI strings
	private static String title = "", webBlockerSettingLbl = "", configBtn = "";
	private static String enableBtn = "", disableBtn = "", copyBtn = "", pasteBtn = "";
	private static String errTitle = "";
	private static String configDialogTitle = "", closeBtn = "";
	
	static {
		try {
			// Defaults are assigned before the bundle is loaded. If loading or lookup throws, the
			// catch below leaves these English strings in place rather than empty ones.
			resourceDefaults();
			
			res = WgResourceBundleLoader.getBundle(resourceFile);
			
			initLocalization();
		} catch (Throwable sie) {
			logger.error(sie.getMessage(), sie);
		}
	}

	private static void resourceDefaults() {
        title = "Configure WebBlocker";  // (needs translation)
		webBlockerSettingLbl = "To change WebBlocker settings, select a policy and click Configure.";  // (needs translation)
        configBtn = "Configure...";  // (needs translation)
		enableBtn = "Activate";  // (needs translation)
		disableBtn = "Disable";  // (needs translation)
        copyBtn = "Copy";  // (needs translation)
        pasteBtn = "Paste";  // (needs translation)

        // error messages
        errTitle = " Error:";  // (needs translation)

		configDialogTitle = "WebBlocker Configuration of Policy: {0}";  // (needs translation)
		closeBtn = "Close";  // (needs translation)
	}

	private static void initLocalization() {
		try {
			String localized;

			// Each key is optional. A missing key yields null and the default set in
			// resourceDefaults is kept for that string alone.
			if (null != (localized = LocalizeUtils.getResStr(res, "ConfigWebBlockerDialog.ui.TITLE"))) {
				title = localized;
			}
			if (null != (localized = LocalizeUtils.getResStr(res, "ConfigWebBlockerDialog.ui.webBlockerSettingLbl"))) {
				webBlockerSettingLbl = localized;
			}
			if (null != (localized = LocalizeUtils.getResStr(res, "ConfigWebBlockerDialog.ui.configBtn"))) {
				configBtn = localized;
			}
			if (null != (localized = LocalizeUtils.getResStr(res, "ConfigWebBlockerDialog.ui.enableBtn"))) {
				enableBtn = localized;
			}
			if (null != (localized = LocalizeUtils.getResStr(res, "ConfigWebBlockerDialog.ui.disableBtn"))) {
				disableBtn = localized;
			}
			if (null != (localized = LocalizeUtils.getResStr(res, "ConfigWebBlockerDialog.ui.copyBtn"))) {
				copyBtn = localized;
			}
			if (null != (localized = LocalizeUtils.getResStr(res, "ConfigWebBlockerDialog.ui.pasteBtn"))) {
				pasteBtn = localized;
			}
			// error messages
			if (null != (localized = LocalizeUtils.getResStr(res, "ConfigWebBlockerDialog.ui.errTitle"))) {
				errTitle = localized;
			}
	        
			if (null != (localized = LocalizeUtils.getResStr(res, "ConfigWebBlockerDialog.ui.configDialogTitle"))) {
				configDialogTitle = localized;
			}
			if (null != (localized = LocalizeUtils.getResStr(res, "ConfigWebBlockerDialog.ui.closeBtn"))) {
				closeBtn = localized;
			}
		
		} catch (Throwable sie) {
			sie.printStackTrace();
			logger.error(sie.getMessage(), sie);
		}
	}

	/**
	 * Static fields are initialized in textual order, so this runs after the static block above
	 * and picks up the localized title (or the English default). Declared above that block it
	 * would stay the empty string.
	 */
	public static String TITLE = title;
	
	/**
	 * Creates a new dialog.
	 * @param vpmFrame
	 * @param leftservicename additional left label information about this dialog
	 * @param haveWebBlockerLicense true if have WebBlocker license 
	 * @param isModal  modal or not
	 */
	public ConfigWebBlockerDialog(VpmFrame vpmFrame, 
			                      String leftservicename, 
			                      boolean haveWebBlockerLicense, 
			                      boolean isModal) {
		super(vpmFrame, leftservicename, isModal);

		this.vpmFrame = vpmFrame;
		this.pm = vpmFrame.getPropertyManager();
		this.haveWebBlockerLicense = haveWebBlockerLicense;
		Assert.isTrue(pm != null);

		// Register help content
		try {
			HelpManager.registerHelpKey(this);
		} catch (Throwable th) {
			logger.error("Failed to register help content.", th);
		}
		// panelButton is created by its field initializer, which runs after super() and before
		// this body, so it is already available here.
		panelButton.getOkButton().setText(closeBtn);
		
		// wbUtil, copyObj and selectedObj must be set before ConfigPanel is built, because its
		// constructor loads the policy list through wbUtil and calls initialize(), which reads
		// selectedObj.
		wbUtil = new WebBlockerUtil(vpmFrame);
		copyObj = null;
		selectedObj = null;
		// mainPanel must exist before checkPermissions runs below, because view-only mode disables
		// its components through setGUIEnabled.
		mainPanel = new ConfigPanel(this);

		super.initialize(mainPanel, panelButton, false);
		this.setResizable(false);
		this.setLocationRelativeTo(vpmFrame);
		this.pack();

		// Check user permission
		this.checkPermissions(pm);
		return;
	}

	/**
	 * This function will disable all GUI components depending on the
	 * permission of a user.
	 * @param pm property manager
	 */
	public void checkPermissions(IPropertyManager pm) {	    
		try {
			// Both casts must hold for the permission check to run. Any exception here is logged
			// and the dialog stays fully editable.
			VPMPermissionManager perm = (VPMPermissionManager)((DefaultPropertyManager)pm).getPermissionManager();

			// Permission 214 at level 1 puts this dialog into view-only mode
			if (1 == perm.getPermission(Integer.valueOf(214))) {
				// Disable all buttons
				panelButton.getOkButton().setEnabled(false);
				// Disable all components
				mainPanel.setGUIEnabled(false);

				// The prompt is shown only when pm reports it should be. It is shown in addition
				// to disabling the components above.
				if (((VPMPropertyManager)pm).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog dialog = new ViewOnlyNotificationDialog(this, pm);

					dialog.snapToCenter(this);
					dialog.setVisible(true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Per-object permission checks are not used by this dialog.
	 */
	public void checkPermissions(IPropertyManager pm, Object obj) {}

	// Main configuration panel.
	class ConfigPanel extends AbstractPropPane implements ActionListener, MouseListener {

		// Button/menu/popup menu command
		private static final String CONFIG_CMD = "config";
		private static final String ENABLE_CMD = "enable";
		private static final String DISABLE_CMD = "disable";
		private static final String COPY_CMD = "copy";
		private static final String PASTE_CMD = "paste";
		
		ConfigWebBlockerDialog parent;

		// TABLE
		JTable table;
		public PolicyTableModel tableModel;

		// The five buttons.
		JButton configButton;
		JButton enableButton;
		JButton disableButton;
		JButton copyButton;
		JButton pasteButton;

		// Pop-up menu
        JPopupMenu popupMenu;
		JMenuItem configMenuItem;
        JMenuItem enableMenuItem;
		JMenuItem disableMenuItem;
        JMenuItem copyMenuItem;
        JMenuItem pasteMenuItem;

        // is-View-Only-Mode
        boolean isViewOnlyMode = false;
        
        /**
		 * Constructor. Contains the information for the configuration GUI
		 */
        public ConfigPanel(ConfigWebBlockerDialog psp) {
        	parent = psp;

			// Title
			final String wbImgName = "com/oblato/vpm/images/WebBlocker-4-48.png";
			ImageIcon wbIcon = WGImageFactory.getInstance().getImage(wbImgName);
        	JLabel iconLabel = new JLabel(wbIcon);
			JLabel infoLabel = new JLabel(webBlockerSettingLbl);
			
			// TABLE
			ArrayList webBlockerList = wbUtil.getExistingServicesForWebBlocker();

			// An empty or null list is passed to the model as null data. initialize() below loads
			// the rows again in any case.
			if ((webBlockerList != null) && !webBlockerList.isEmpty()) {
				ServiceIconObj[] data = (ServiceIconObj[])webBlockerList.toArray(new ServiceIconObj[0]);

				tableModel = new PolicyTableModel(data, vpmFrame.getPropertyManager(), false);
			} else {
				tableModel = new PolicyTableModel(null, vpmFrame.getPropertyManager(), false);
			}

			table = new JTable(tableModel);
			table.setBackground(infoLabel.getBackground());

			MyNoFocusCellRenderer noFocusRenderer = new MyNoFocusCellRenderer();
			table.setDefaultRenderer(String.class, noFocusRenderer);		
			// Single selection matches actionPerformed, which works on exactly one selected row.
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  
			table.setShowGrid(false);
			table.setBackground(Color.WHITE);

			// The menu is built once, here, while isViewOnlyMode is still false, so it always
			// holds every item. In view-only mode the items are only disabled, not removed.
			popupMenu = createTablePopupMenu();

			table.addMouseListener(this);
			table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						setButtonEnabledStatus();
					}
				}
			);
						
			// Center the column headers
			DefaultTableCellRenderer tcr = new CenterLabelTableCellRenderer(true,false,true);
			table.getTableHeader().setDefaultRenderer(tcr);
			
			// Widths are applied again after each reload in initialize().
			initTableColumnSize();

			JScrollPane tableScrollPane = new JScrollPane(table);
			tableScrollPane.setPreferredSize(new Dimension(300, 180));
			tableScrollPane.getViewport().setBackground(Color.WHITE);
			
			// Create 5 buttons
			configButton = new JButton(configBtn);
			configButton.setActionCommand(CONFIG_CMD);
			configButton.addActionListener(this);
			enableButton = new JButton(enableBtn);
			enableButton.setActionCommand(ENABLE_CMD);
			enableButton.addActionListener(this);
			disableButton = new JButton(disableBtn);
			disableButton.setActionCommand(DISABLE_CMD);
			disableButton.addActionListener(this);
			copyButton = new JButton(copyBtn);
			copyButton.setActionCommand(COPY_CMD);
			copyButton.addActionListener(this);
			pasteButton = new JButton(pasteBtn);
			pasteButton.setActionCommand(PASTE_CMD);
			pasteButton.addActionListener(this);

			// Layout components in this panel
			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();
			setLayout(layout);

			// Icon
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(0, 5, 0, 2);
			c.ipadx = 0;
			c.ipady = 0;
			c.weightx = 0;
			c.weighty = 0;
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 2;
			layout.setConstraints(iconLabel, c);
			add(iconLabel);

			// Column 0: vertical gap
			Component vglue = Box.createVerticalGlue();
			c.gridx = 0;
			c.gridy = 2;
			c.gridwidth = 1;
			c.gridheight = 7;
			c.weighty = 1;
			layout.setConstraints(vglue, c);
			add(vglue);
			
			// Columns 1-2
			c.gridx = 1;
			c.gridy = 0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = 1;
			c.weightx = 1;
			layout.setConstraints(infoLabel, c);
			add(infoLabel);
			
			// gridy becomes 1, so the table spans rows 1-8 below the info label in row 0.
			c.gridx = 1;
			c.gridy++;
			c.gridwidth = 1;
			c.gridheight = 8;
			c.weighty = 1;
			layout.setConstraints(tableScrollPane, c);
			add(tableScrollPane);

			// gridx becomes 2 and gridy stays 1, so Configure lines up with the top of the table.
			// The buttons then fill rows 1-7: Configure, strut, Enable, Disable, strut, Copy,
			// Paste.
			c.gridx++;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 0;
			c.weighty = 0;
			layout.setConstraints(configButton, c);
			add(configButton);

			Component strut = Box.createVerticalStrut(10);
			c.gridy++;
			layout.setConstraints(strut, c);
			add(strut);
			
			c.gridy++;
			layout.setConstraints(enableButton, c);
			add(enableButton);

			c.gridy++;
			layout.setConstraints(disableButton, c);
			add(disableButton);

			strut = Box.createVerticalStrut(10);
			c.gridy++;
			layout.setConstraints(strut, c);
			add(strut);

			c.gridy++;
			layout.setConstraints(copyButton, c);
			add(copyButton);

			c.gridy++;
			layout.setConstraints(pasteButton, c);
			add(pasteButton);

			// Row 8 gets weighty 1 and takes all spare height, which keeps the buttons packed at
			// the top.
			Component vglue2 = Box.createVerticalGlue();
			c.gridy++;
			c.weighty = 1;
			layout.setConstraints(vglue2, c);
			add(vglue2);

			// This fills the table, selects the first row and sets the initial button states.
			initialize();

			// Add table event listener
			table.addMouseListener(
				new MouseAdapter() {
					// doClick fires no action while the Configure button is disabled, so a
					// double-click follows the same rules as the button.
					public void mouseClicked(MouseEvent e) {
						try {
							int clicks = e.getClickCount();

							if (clicks == 2) {
								configButton.doClick();
							}
						} catch (Throwable th) {
							th.printStackTrace();
							logger.error(th.getMessage(), th);
						}
					}
				}
			);
        }

		/**
		 * Re-initialize this panel
		 */
		public void initialize() {
			// The selection is remembered by policy name, because selectedObj is cleared and the
			// rows are rebuilt from fresh objects below.
			String selectedName = "";

			if (selectedObj != null) {
				selectedName =  selectedObj.getName();
			}
			// Every reload empties the copy buffer. A Copy is therefore lost after any Configure,
			// Enable, Disable or Paste.
			copyObj = null;  // Reset the copy buffer
			selectedObj = null;
			
			// TABLE
			ArrayList webBlockerList = wbUtil.getExistingServicesForWebBlocker();
			
			// A null list gives the model null data. A non-null empty list gives it an empty
			// array.
			if (webBlockerList == null) {
				tableModel.setData((ServiceIconObj[])null, pm);
			} else {
				ServiceIconObj[] data = (ServiceIconObj[])webBlockerList.toArray(new ServiceIconObj[0]);

				tableModel.setData(data, pm);
			}
			
			// Restore the previous selection, or select the first row.
			if (table.getRowCount() > 0) {
				int IndexToSelect = -1;

				try {
					// The first row whose name matches is reselected. If nothing matches, or the
					// lookup throws, row 0 is selected. With no rows there is no selection and all
					// action buttons end up disabled.
					if ((selectedName != null) && !selectedName.equals("")) {
						for (int i=0; i < tableModel.getRowCount(); i++) {
							if (((String)tableModel.getValueAt(i, tableModel.NAME_COLUMN)).equals(selectedName)) {
								IndexToSelect = i;
								break;
							}
						}
					}
				} catch (Throwable th) {
					th.printStackTrace();
					logger.error(th.getMessage(), th);
				}
				
				if (IndexToSelect >= 0) {
					table.setRowSelectionInterval(IndexToSelect, IndexToSelect);
				} else {
					table.setRowSelectionInterval(0,0);
				}
			}

			initTableColumnSize();

			setButtonEnabledStatus();
		}

        /**
		 * Set the table column sizes
		 */
		private void initTableColumnSize() {
			TableColumnModel TCMmodel = table.getColumnModel();
			TCMmodel.getColumn(tableModel.NAME_COLUMN).setPreferredWidth(180);
			TCMmodel.getColumn(tableModel.WEBBLOCKER_COLUMN).setPreferredWidth(100);
		}

		private JPopupMenu createTablePopupMenu() {
			JPopupMenu ret = new JPopupMenu();

			configMenuItem = new JMenuItem(configBtn);
			configMenuItem.setActionCommand(CONFIG_CMD);
			configMenuItem.addActionListener(this);
			enableMenuItem = new JMenuItem(enableBtn);
			enableMenuItem.setActionCommand(ENABLE_CMD);
			enableMenuItem.addActionListener(this);
			disableMenuItem = new JMenuItem(disableBtn);
			disableMenuItem.setActionCommand(DISABLE_CMD);
			disableMenuItem.addActionListener(this);

            copyMenuItem = new JMenuItem(copyBtn);
            copyMenuItem.setActionCommand(COPY_CMD);
            copyMenuItem.addActionListener(this);
            copyMenuItem.setEnabled(false);
            pasteMenuItem = new JMenuItem(pasteBtn);
            pasteMenuItem.setActionCommand(PASTE_CMD);
            pasteMenuItem.addActionListener(this);
            pasteMenuItem.setEnabled(false);

			ret.add(configMenuItem);
			if (!isViewOnlyMode) {
				ret.addSeparator();
				ret.add(enableMenuItem);
				ret.add(disableMenuItem);
				ret.addSeparator();
				ret.add(copyMenuItem);
				ret.add(pasteMenuItem);
			}

			return ret;
		}

        private void setButtonEnabledStatus() {
            int selRowNo = (int)(table.getSelectedRow());
                
            boolean itemIsSelected = (selRowNo != -1);
            // Paste needs a selected row, a non-null copy buffer, and either template mode or a
            // WebBlocker license.
            boolean canPaste = ((pm.isTemplateMode() || parent.haveWebBlockerLicense) && itemIsSelected && (copyObj != null));
            boolean allowPasteInSettings = true;

            // The selected view row indexes the model data directly. This holds only while the
            // table has no sorter or filter, so view row and model row stay equal.
            if (itemIsSelected && ((ServiceIconObj)tableModel.getData()[selRowNo][tableModel.DATA_COLUMN]).isTemplateObj() && !pm.isTemplateMode()) {
                allowPasteInSettings = false;
            }

            // Enable/disable Paste button and menu item
			if (!isViewOnlyMode) {
	            // In view-only mode the Paste controls are never touched here, so they keep the
	            // disabled state that setGUIEnabled gave them.
	            pasteButton.setEnabled(canPaste && allowPasteInSettings);
                pasteMenuItem.setEnabled(canPaste && allowPasteInSettings);
			}
            
            if (itemIsSelected) {
				Object obj = tableModel.getValueAt(selRowNo, tableModel.WEBBLOCKER_COLUMN);
		        // A row is inactive when its WebBlocker column shows DISABLED_TAG. Configure and
		        // Copy are allowed only on active rows, and Enable only on inactive ones.
		        // Configure sits outside the view-only check, so it stays usable in view-only
		        // mode.
		        boolean inactive = PolicyTableModel.DISABLED_TAG.equals((String)obj);

		        // Enable/disable Config button and menu item
		        configButton.setEnabled((pm.isTemplateMode() || parent.haveWebBlockerLicense) && !inactive);
		        configMenuItem.setEnabled((pm.isTemplateMode() || parent.haveWebBlockerLicense) && !inactive);

				if (!isViewOnlyMode) {
			        // Enable/disable Enable button and menu item
			        enableButton.setEnabled((pm.isTemplateMode() || parent.haveWebBlockerLicense) && inactive && allowPasteInSettings);
			        enableMenuItem.setEnabled((pm.isTemplateMode() || parent.haveWebBlockerLicense) && inactive && allowPasteInSettings);
			        // Enable/disable Disable button and menu item
			        disableButton.setEnabled(!inactive && allowPasteInSettings);
			        disableMenuItem.setEnabled(!inactive && allowPasteInSettings);

			        // Enable/disable Copy button and menu item
			        copyButton.setEnabled((pm.isTemplateMode() || parent.haveWebBlockerLicense) && !inactive);
			        copyMenuItem.setEnabled((pm.isTemplateMode() || parent.haveWebBlockerLicense) && !inactive);
				}
            } else {
                // Disable Config button and menu item
                configButton.setEnabled(false);
                configMenuItem.setEnabled(false);

                // Disable Enable button and menu item
                enableButton.setEnabled(false);
                enableMenuItem.setEnabled(false);
                // Disable Disable button and menu item
                disableButton.setEnabled(false);
                disableMenuItem.setEnabled(false);

                // Disable Copy button and menu item
                copyButton.setEnabled(false);
                copyMenuItem.setEnabled(false);
            }
        }

		/**
		 * Enable/disable GUI components of this panel.
		 * @param enabled true to enable; false to disable
		 */
		public void setGUIEnabled(boolean enabled) {
			// Enable/disable all buttons
			enableButton.setEnabled(enabled);
	        enableMenuItem.setEnabled(enabled);
			disableButton.setEnabled(enabled);
	        disableMenuItem.setEnabled(enabled);
			copyButton.setEnabled(enabled);
	        copyMenuItem.setEnabled(enabled);
			pasteButton.setEnabled(enabled);
	        pasteMenuItem.setEnabled(enabled);
	        // Once this flag is set, setButtonEnabledStatus stops enabling Enable, Disable, Copy
	        // and Paste on later selection changes.
	        isViewOnlyMode = true;
		}

		/**
		 * Duplicate a HTTP proxy action and save it into the DB.
		 * This method is called when disabling WebBlocker on a policy whose
		 * proxy action is used by other policies.
		 * @param action
		 */
		private HttpProxyActionObj cloneHttpProxyAction(HttpProxyActionObj action) throws WebBlockerWizardException {
			// A null action is returned unchanged. Callers keep their existing action in that
			// case.
			if (action == null) {
				return null;
			}

			HttpProxyActionObj ret = (HttpProxyActionObj)action.clone();
			
			if (ret == null) {
				throw new WebBlockerWizardException("Cannot clone HTTP-Proxy action.");
			}

			// Set necessary properties for the cloned proxy action
			String proxyName = ret.getName();
			
			// The clone gets a new name derived from the original, so that both can be stored side
			// by side.
			ret.setName(Utils.genNewProxyName(pm, null, proxyName)); // name override
			ret.setPredefined(false);
			ret.setProperty(16);
			ret.setAutoGenerated(true);

			LogNotificationObj alarmInfo = new LogNotificationObj();
			HttpIpsConfigObj ipsConfig = new HttpIpsConfigObj();

			// Alarm and IPS settings are read from the original and written into the clone before
			// putProp, so the stored copy carries them.
			HttpProxyActionObj.extractProxyAvAlarmInfo(pm, action, alarmInfo);
			HttpProxyActionObj.extractIpsConfig(pm, action, ipsConfig);

			HttpProxyActionObj.updateProxyAvAlarmInfo(pm, ret, alarmInfo);
			HttpProxyActionObj.updateIpsConfig(pm, ret, ipsConfig);

			// putProp returning -1 is treated as failure. The clone is then not returned to the
			// caller.
			if (pm.putProp(ret) == -1) {
				throw new WebBlockerWizardException("Cannot clone HTTP-Proxy action.");
			}
			
			return ret;
		}

		/**
		 * Duplicate a HTTPS proxy action and save it into the DB.
		 * This method is called when disabling WebBlocker on a policy whose
		 * proxy action is used by other policies.
		 * @param action
		 */
		private HttpsProxyActionObj cloneHttpsProxyAction(HttpsProxyActionObj action) throws WebBlockerWizardException {
			if (action == null) {
				return null;
			}

			HttpsProxyActionObj ret = (HttpsProxyActionObj)action.clone();
			
			if (ret == null) {
				throw new WebBlockerWizardException("Cannot clone HTTPS-proxy action.");
			}

			// Set necessary properties for the cloned proxy action
			String proxyName = ret.getName();
			
			ret.setName(Utils.genNewProxyName(pm, null /*svc*/, proxyName)); // name override
			ret.setPredefined(false);
			ret.setProperty(16);
			ret.setAutoGenerated(true);

			LogNotificationObj alarmInfo = new LogNotificationObj();

			// Unlike the HTTP variant, only the alarm settings are carried over. No IPS
			// configuration is copied.
			HttpsProxyActionObj.extractProxyAlarmInfo(pm, action, alarmInfo);
			HttpsProxyActionObj.updateProxyAlarmInfo(pm, ret, alarmInfo);

			if (pm.putProp(ret) == -1) {
				throw new WebBlockerWizardException("Cannot clone HTTPS-proxy action.");
			}
			
			return ret;
		}

		/**
		 * Duplicate a WebBlocker action.
		 * The duplicated WebBlocker action will be save into the DB.
		 * @param obj WebBlockerPHelperObj to be duplicated
		 */
		private WebBlockerPHelperObj cloneWebBlockerObj(WebBlockerPHelperObj obj) throws WebBlockerWizardException {
			if (obj == null) {
				return null;
			}

			WebBlockerPHelperObj ret = (WebBlockerPHelperObj)obj.clone();
			
            if (ret != null) {
                String name = ret.getName();
                // A copy of a template object takes its name from the base "newWebBlocker" rather
                // than from the template's name.
                if (ret.isTemplateObj()) {
                    name = "newWebBlocker";
                }
                ret.setName(Utils.genNewProxyHelperName(pm, null, name)); // name override
                ret.setPredefined(false);
                ret.setProperty(16);

                LogNotificationObj alarmInfo = new LogNotificationObj();

                WebBlockerPHelperObj.extractAlarmInfo(pm, obj, alarmInfo);

                // The clone is stored together with the alarm settings read from the source
                // object.
                WebBlockerUtil.saveWebBlokerObjToDB(pm, ret, alarmInfo);
            } else {
				throw new WebBlockerWizardException("Cannot clone WebBlocker action.");
			}
			
			return ret;
		}

		/**
		 * Invoked when an action occurs.
		 */
		public void actionPerformed(ActionEvent evt) {
			// getSelectedRow returns -1 when nothing is selected, and then no command runs.
			int selRowNo = (int)(table.getSelectedRow());
			
			if (selRowNo == -1) {
				return;  // No selection
			}
			
			// Get the selected service and the associated HTTP proxy action
			ProxyActionObj actionObj = null;
			boolean isHttp = true;
			WebBlockerPHelperObj webBlocker = null;
			Object[][] data = tableModel.getData();
			
            try {
                wbUtil.clearBuffer();  // Clear all objects

                // selectedObj is set before the TCP check, so initialize() can later reselect this
                // row by name. The catch below clears it again on failure.
                selectedObj = (ServiceIconObj)data[selRowNo][tableModel.DATA_COLUMN];

				// Do not work on TCP-proxies.
				if (WebBlockerUtil.isTCPProxyService(selectedObj)) {
					return;
				}

				// A policy that is neither an HTTP nor an HTTPS proxy leaves actionObj null, and
				// it reaches the warning at the end.
				if (WebBlockerUtil.isHTTPProxyService(selectedObj, pm)) {
    				actionObj = wbUtil.getHttpProxyActionByName(selectedObj.getProxy());

					if (actionObj != null) {
	    				webBlocker = wbUtil.getWebBlockerActionByName(
					    	   ((HttpProxyActionObj)actionObj).getFilterHelperName());
					}
				} else if (WebBlockerUtil.isHTTPSProxyService(selectedObj, pm)) {
					isHttp = false;
    				actionObj = wbUtil.getHttpsProxyActionByName(selectedObj.getProxy());

					if (actionObj != null) {
	    				webBlocker = wbUtil.getWebBlockerActionByName(
					    	   ((HttpsProxyActionObj)actionObj).getFilterHelperName());
					}
				}
            } 
			catch (Exception ex) {
                // Clearing selectedObj stops a later initialize() from restoring a selection taken
                // from a failed lookup.
                selectedObj = null;
                logger.error(ex.getMessage());
                return;
            }
			
            // Only the two proxy action types are handled. Any other type, or a missing action,
            // goes to the warning branch.
            if (null != actionObj && (actionObj instanceof HttpProxyActionObj || actionObj instanceof HttpsProxyActionObj)) {
                // HTTP/HTTPS-proxy action is defined for this policy.
                String cmd = evt.getActionCommand();

                if (cmd.equals(CONFIG_CMD)) {
                    // Configure a WebBlocker object.
                    if (webBlocker == null) {
                        // Configure works only on an existing WebBlocker action. Enable is the
                        // path that creates one.
                        return;  // No WebBlocker action is defined for this policy.
                    } else {
						if (isHttp) {
							enableOrConfigWebBlockerForHttp(selectedObj, (HttpProxyActionObj)actionObj, webBlocker);
						} else {
							enableOrConfigWebBlockerForHttps(selectedObj, (HttpsProxyActionObj)actionObj, webBlocker);
						}
						
						// Clean up dangling objects.
						Utils.removeDanglingAutoGenProxyActions(pm);
						WebBlockerUtil.removeDanglingAutoGenWebBlockers(pm);

						// Reattach Auth_GW action, if required
						PolicyUtils.handleWebBlockerAuthService(pm);

						// Re-table
						pm.notifyUIEvent(this, "cmd.reload.policies", null);

						// Re-display the current panel.
		                initialize();
                    }
                } else if (cmd.equals(ENABLE_CMD)) {
                    // Enable a WebBlocker object.
					if (null != actionObj && null != webBlocker) {
                        // actionObj is always non-null in this branch, so Enable goes ahead only
                        // when the policy has no WebBlocker action yet.
                        return;  // Warning: WebBlocker objects already exist.
                    } else {
						if (isHttp) {
							enableOrConfigWebBlockerForHttp(selectedObj, (HttpProxyActionObj)actionObj, webBlocker);
						} else {
							enableOrConfigWebBlockerForHttps(selectedObj, (HttpsProxyActionObj)actionObj, webBlocker);
						}
						
						// Clean up dangling objects.
						Utils.removeDanglingAutoGenProxyActions(pm);
						WebBlockerUtil.removeDanglingAutoGenWebBlockers(pm);

						// Reattach Auth_GW action, if required
						PolicyUtils.handleWebBlockerAuthService(pm);
		
						// Re-table
						pm.notifyUIEvent(this, "cmd.reload.policies", null);

						// Re-display the current panel.
		                initialize();
                    }
                } else if (cmd.equals(DISABLE_CMD)) {
                    // Disable a WebBlocker object.
					if (null != actionObj && null != webBlocker) {
						// Check whether the HTTP/HTTPS proxy action requires a clone.
						if (isHttp) {
							// A proxy action shared with other policies is cloned first, so that
							// detaching WebBlocker below changes only this policy.
							if (wbUtil.isHttpProxyActionUsedByOther((HttpProxyActionObj)actionObj, selectedObj)) {
								// Create a duplicate HTTP-proxy action for this policy.
								try {
									actionObj = cloneHttpProxyAction((HttpProxyActionObj)actionObj);
								} catch (WebBlockerWizardException filterEx) {
									actionObj = null;
									UtilDialog.error(parent, filterEx.getMessage(), parent.getTitle() + errTitle);
								}
							}
						} else {
							if (wbUtil.isHttpsProxyActionUsedByOther((HttpsProxyActionObj)actionObj, selectedObj)) {
								// Create a duplicate HTTPS-proxy action for this policy.
								try {
									actionObj = cloneHttpsProxyAction((HttpsProxyActionObj)actionObj);
								} catch (WebBlockerWizardException filterEx) {
									actionObj = null;
									UtilDialog.error(parent, filterEx.getMessage(), parent.getTitle() + errTitle);
								}
							}
						}

						// An empty filter helper name detaches the WebBlocker action. The policy
						// is then pointed at actionObj, which is the clone when one was made, and
						// stored.
						if (actionObj != null) {
							// Remove the WebBlocker object used by this policy.
							if (isHttp) {
								((HttpProxyActionObj)actionObj).setFilterHelperName("");
							} else {
								((HttpsProxyActionObj)actionObj).setFilterHelperName("");
							}
							selectedObj.setProxy(actionObj.getName());
							pm.putProp(selectedObj);
						}

						// Clean up dangling objects.
						Utils.removeDanglingAutoGenProxyActions(pm);
						WebBlockerUtil.removeDanglingAutoGenWebBlockers(pm);

						// Reattach Auth_GW action, if required
						PolicyUtils.handleWebBlockerAuthService(pm);
		
						// Re-table
						pm.notifyUIEvent(this, "cmd.reload.policies", null);

						// Re-display the current panel.
		                initialize();
                    }
                } else if (cmd.equals(COPY_CMD)) {
                    // Copy a WebBlocker object.
                    copyObj = selectedObj;  // Only one copy buffer exist.
                } else if (cmd.equals(PASTE_CMD) && copyObj != null) {
                    // Paste a WebBlocker object.

					// Clear the selected objects.
					wbUtil.clearBuffer();
					// The copied policy's own proxy action is looked up again, because the buffer
					// was just cleared.
					ProxyActionObj copyObjActionObj = wbUtil.getProxyActionFromService(copyObj);

					if (copyObjActionObj == null) {
	                    logger.warn("Could not locate the proxy action of policy: " + copyObj);
					} else if (copyObjActionObj == actionObj) {
						// The same proxy action object means the source and the target already
						// share these settings.
						return ;  // Cannot paste a policy onto itself
					} else {
						// Find copied WebBlocker action.
						WebBlockerPHelperObj copyWbObj = null;

						// The source policy's type picks the getter, independent of the target's
						// type, so settings can be pasted between HTTP and HTTPS policies.
						if (WebBlockerUtil.isHTTPProxyService(copyObj, pm)) {
							copyWbObj = wbUtil.getWebBlockerActionByName(
							            ((HttpProxyActionObj)copyObjActionObj).getFilterHelperName());
						} else {
							copyWbObj = wbUtil.getWebBlockerActionByName(
							            ((HttpsProxyActionObj)copyObjActionObj).getFilterHelperName());
						}
						
						try {
							// Apply to current policy.
							if (isHttp) {
								// The copied WebBlocker action is cloned so that the target gets
								// its own action and does not share one with the source policy.
								wbUtil.activateWebBlockerForHttp(selectedObj, 
									 							 cloneWebBlockerObj(copyWbObj), 
								  								 (HttpProxyActionObj)actionObj);
							} else {
								wbUtil.activateWebBlockerForHttps(selectedObj, 
									 							  cloneWebBlockerObj(copyWbObj), 
								  								  (HttpsProxyActionObj)actionObj);
							}
						} catch (WebBlockerWizardException ex) {
							UtilDialog.error(parent, ex.getMessage(), parent.getTitle() + errTitle);
						}
					}

					// Clean up dangling objects.
					Utils.removeDanglingAutoGenProxyActions(pm);
					WebBlockerUtil.removeDanglingAutoGenWebBlockers(pm);

					// Re-table
					initialize();
                }
                
                // This runs after every command, including Copy, which sets copyObj and so enables
                // Paste.
                setButtonEnabledStatus();

            } else {
                // This is reached when the selected policy has no HTTP or HTTPS proxy action.
                logger.warn("Invalid proxy action for policy: " + selectedObj);
            }
		}
		
		/**
		 * Enables and/or configures a HTTP policy with a WebBlocker object.
		 * This policy should have a valid HTTP proxy action.  If the policy does not
		 * have a WebBlocker object, a WebBlocker object is create.
		 * The WebBlocker dialog is shown; when the configuration is saved, the
		 * WebBlocker object is activated for the policy.
		 * @param policyObj target policy
		 * @param action HTTP proxy action of the policy
		 * @param webBlocker WebBlocker action of the policy
		 */
		private void enableOrConfigWebBlockerForHttp(final ServiceIconObj policyObj, 
		                                        	 HttpProxyActionObj action, 
		                                        	 WebBlockerPHelperObj webBlocker) {
			// Callers pass selectedObj as policyObj, so the dialog title built from selectedObj
			// names this same policy.
			if (policyObj == null) {
				return;
			}

			try {
				// A missing proxy action is created and stored before the WebBlocker action is set
				// up.
				if (action == null) {
					logger.warn("Policy: " + policyObj + " does not have a HTTP proxy action.");
					action = wbUtil.createHttpProxyActionInDB();
				}

				// A WebBlocker action reached through a shared proxy action, or used elsewhere, is
				// cloned. Edits in the dialog then affect only this policy.
				if (webBlocker == null) {
					webBlocker = wbUtil.createWebBlockerAction();
				} else if (wbUtil.isHttpProxyActionUsedByOther(action, policyObj) || 
				           wbUtil.isWebBlockerActionUsedByOther(webBlocker, action)) {
					// Other policies are using the same WebBlocker action.
					// To play safe, create a dupicate WebBlocker action.
					webBlocker = cloneWebBlockerObj(webBlocker);
				}
			} catch (WebBlockerWizardException ex) {
				logger.error(ex.getMessage());
				return;
			}

			// This covers any creation step above that returned null without throwing.
			if (action == null || webBlocker == null) {
				logger.warn("Invalid condition for enabling or configuring a HTTP proxy policy.");
				return;
			}

			// Only the names are captured for the OK handler. It looks the objects up again after
			// clearing the buffer instead of holding these references.
			final String policyName = policyObj.getName();
			final String actionName = action.getName();
			final String webBlockerName = webBlocker.getName();
			
			// Configures the WebBlocker configure dialog.
			if (configDialog != null) {
				// Only one configuration dialog is kept open. Any previous one is hidden and
				// disposed first.
				configDialog.setVisible(false);
				configDialog.dispose();
			}

            configDialog = new WebBlockerPropDialog(
            	parent, pm, 
                wbUtil.getExistingWebBlockerActions(), 
                false, false, false, webBlocker, true
            ) {
				public void notifyOKAction() {
					super.notifyOKAction();

					// The handler looks the objects up by name after the save. Activation happens
					// only if both the policy and the WebBlocker action are still found, and a
					// proxy action that has vanished is recreated.
					wbUtil.clearBuffer();
					WebBlockerPHelperObj wbObj = wbUtil.getWebBlockerActionByName(webBlockerName);
					HttpProxyActionObj action = wbUtil.getHttpProxyActionByName(actionName);
					ServiceIconObj svc = wbUtil.getServiceByName(policyName);

					if (svc != null && wbObj != null) {
						try {
							if (action == null) {
								action = wbUtil.createHttpProxyActionInDB();
							}

							wbUtil.activateWebBlockerForHttp(svc, wbObj, action);
						} catch (WebBlockerWizardException wizEx) {
							UtilDialog.error(parent, wizEx.getMessage(), parent.getTitle() + errTitle);
						}
					}
				}
			};
            // Set title
			Object[] args = {selectedObj.getName()};
			// configDialogTitle holds a {0} placeholder. For example, a policy named "HTTP-proxy"
			// gives "WebBlocker Configuration of Policy: HTTP-proxy".
			String dlgTitle = MessageFormat.format(configDialogTitle, args);

            configDialog.setTitle(dlgTitle);
            configDialog.setLocationRelativeTo(ConfigWebBlockerDialog.this);

            // Template objects are read-only outside template mode.
            if (webBlocker.isTemplateObj() && !pm.isTemplateMode()) {
				configDialog.setViewOnly(true);
			}
            // The dialog is shown last, so its title and view-only state are already set when it
            // appears.
            configDialog.setVisible(true);
		}

		/**
		 * Enables and/or configures a HTTPS policy with a WebBlocker object.
		 * This policy should have a valid HTTPS proxy action.  If the policy does not
		 * have a WebBlocker object, a WebBlocker object is create.
		 * The WebBlocker dialog is shown; when the configuration is saved, the
		 * WebBlocker object is activated for the policy.
		 * @param policyObj target policy
		 * @param action HTTPS proxy action of the policy
		 * @param webBlocker WebBlocker action of the policy
		 */
		private void enableOrConfigWebBlockerForHttps(final ServiceIconObj policyObj, 
		                                        		  HttpsProxyActionObj action, 
		                                        		  WebBlockerPHelperObj webBlocker) {
			if (policyObj == null) {
				return;
			}

			try {
				if (action == null) {
					logger.warn("Policy: " + policyObj + " does not have a HTTPS proxy action.");
					action = wbUtil.createHttpsProxyActionInDB();
				}

				if (webBlocker == null) {
					webBlocker = wbUtil.createWebBlockerAction();
				} else if (wbUtil.isHttpsProxyActionUsedByOther(action, policyObj) || 
				           wbUtil.isWebBlockerActionUsedByOther(webBlocker, action)) {
					// Other policies are using the same WebBlocker action.
					// To play safe, create a dupicate WebBlocker action.
					webBlocker = cloneWebBlockerObj(webBlocker);
				}
			} catch (WebBlockerWizardException ex) {
				logger.error(ex.getMessage());
				return;
			}

			if (action == null || webBlocker == null) {
				logger.warn("Invalid condition for enabling or configuring a HTTPS proxy policy.");
				return;
			}

			// The same name capture and lookup-by-name rules as in the HTTP variant apply here.
			final String policyName = policyObj.getName();
			final String actionName = action.getName();
			final String webBlockerName = webBlocker.getName();
			
			// Configures the WebBlocker configure dialog.
			if (configDialog != null) {
				configDialog.setVisible(false);
				configDialog.dispose();
			}

            configDialog = new WebBlockerPropDialog(
            	parent, pm, 
                wbUtil.getExistingWebBlockerActions(), 
                false, false, false, webBlocker, true
            ) {
				public void notifyOKAction() {
					super.notifyOKAction();

					wbUtil.clearBuffer();
					WebBlockerPHelperObj wbObj = wbUtil.getWebBlockerActionByName(webBlockerName);
					HttpsProxyActionObj action = wbUtil.getHttpsProxyActionByName(actionName);
					ServiceIconObj svc = wbUtil.getServiceByName(policyName);

					if (svc != null && wbObj != null) {
						try {
							if (action == null) {
								action = wbUtil.createHttpsProxyActionInDB();
							}

							wbUtil.activateWebBlockerForHttps(svc, wbObj, action);
						} catch (WebBlockerWizardException wizEx) {
							UtilDialog.error(parent, wizEx.getMessage(), parent.getTitle() + errTitle);
						}
					}
				}
			};
            // Set title
			Object[] args = {selectedObj.getName()};
			String dlgTitle = MessageFormat.format(configDialogTitle, args);

            configDialog.setTitle(dlgTitle);
            configDialog.setLocationRelativeTo(ConfigWebBlockerDialog.this);

            // Template objects are read-only outside template mode.
            if (webBlocker.isTemplateObj() && !pm.isTemplateMode()) {
				configDialog.setViewOnly(true);
			}
            configDialog.setVisible(true);
		}

		// Handle Mouse Events
		public void mousePressed (MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
			// Pop up menu if needed.
			if (popupMenu.isVisible()) {
				popupMenu.setVisible(false);
			}

			// Button and menu states are refreshed before the popup shows, so its items match the
			// row just clicked.
			setButtonEnabledStatus();

			if (e.isPopupTrigger()) {
				popupMenu.show(table, e.getX(), e.getY());
			}
		}

		public void mouseEntered (MouseEvent e) {
		}

		public void mouseExited (MouseEvent e) {
		}

		public void mouseClicked (MouseEvent e) {
		}

		/**
		 * Customize table cell renderer :
		 * - No focus
		 * - Enabled policy		:	normal font
		 * - Disabled policy	:	italic font
		 * - Template policy	:	gray (dark gray when selected); otherwise black
		 */
        private class MyNoFocusCellRenderer extends DefaultTableCellRenderer {
			/**
			 * Both fonts are derived once, from the renderer's font at construction.
			 */
			private Font normalFont  = super.getFont();
			private Font italicFont  = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());

			public MyNoFocusCellRenderer() {
				super();
			}

            public Component getTableCellRendererComponent(JTable table, Object obj,
                                        boolean isSelected, boolean hasFocus, int row, int column) {
	           Component cell = null;
			   ServiceIconObj policyObj;
               // hasFocus is passed as false so that no focus border is drawn on any cell.
               cell = super.getTableCellRendererComponent(table, obj, isSelected, false, row, column);
			   // Rows index the model data directly, as in setButtonEnabledStatus. The renderer is
			   // registered only for String columns.
			   policyObj = (ServiceIconObj) tableModel.getData()[row][tableModel.DATA_COLUMN];
			   if (policyObj != null) {
		       	   if (policyObj.isEnabled()) {
					   cell.setEnabled(true);
					   cell.setFont(normalFont);
		           } else {
					   cell.setEnabled(false);
					   cell.setFont(italicFont);
				   }
				   if (policyObj.isTemplateObj()) {
					   if (isSelected) {
						   cell.setForeground(Color.DARK_GRAY);
					   } else {
						   cell.setForeground(Color.GRAY);
					   }
				   } else {
					   cell.setForeground(Color.BLACK);
				   }
				}
	           return cell;
            }
        }


	};

    // Managed by constructor.
    private final UtilButtonPanel panelButton = new UtilButtonPanel(9);
    /**
     * Assigned in the constructor after wbUtil. ConfigPanel reads outer fields while it is built.
     */
    private final ConfigPanel mainPanel;
    
    // WebBlocker helper property dialog used to configure the selected policy.
    private WebBlockerPropDialog configDialog = null;

	// Reference
	VpmFrame vpmFrame = null;
	IPropertyManager pm;
	WebBlockerUtil wbUtil;
	private final boolean haveWebBlockerLicense;

	// Internal states
	ServiceIconObj copyObj;
	/**
	 * The last policy acted on. initialize() uses its name to restore the selection.
	 */
	ServiceIconObj selectedObj;
}
