/*
 * Swing settings pane for firewall authentication: user session and idle timeouts, the
 * concurrent-login policy, the redirects around authentication, management session timeouts, and
 * single sign-on with its agent address, cache time and exception list. The constructor clones the
 * stored "system-parameters" object, builds the controls, attaches listeners, loads the clone's
 * values into the controls and then sets which controls are enabled. ok() validates the controls,
 * copies their values back into the clone and hands it to the property manager. The clone, the
 * exception cache that mirrors the list model, and the dirty flag are the state shared across
 * these steps. All label text and sizes are static and resolved once when the class loads.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Holds a private copy of the settings while the user edits, so the stored object changes only
 * when ok() succeeds and calls putProp.
 */
public class AuthenticationSettingsPane extends AbstractPropPane
{
	/**
	 * Errors caught anywhere in the pane are logged here, and most of them are also printed to
	 * standard error.
	 */
	static         Logger        logger = Logger.getLogger(AuthenticationSettingsPane.class);
	/**
	 * Base name of the bundle that the static initializer passes to WgResourceBundleLoader.
	 */
	static final   String        resourceFile = "com.oblato.vpm.ui.auth.Resource";
	/**
	 * Stays null if bundle loading fails; initLocalization is then skipped and the English
	 * defaults remain.
	 */
	static         ResourceBundle res = null;

	/**
	 * These static labels get their English values in resourceDefaults and can then be replaced by
	 * bundle entries in initLocalization, before any instance exists.
	 */
	private static String addBtn,
						removeBtn,
						secondsLbl,
						sessionTimeoutPanelName,
						idleTimeoutPanelName;

	/**
	 * Pixel sizes, overridable from the bundle; the constructor combines them as width by height
	 * plus padding, which is 460 × 605 with the defaults.
	 */
	private static int    rootPaneHeightPad,
						  rootPaneWidth,
						  rootPaneHeight,
						  descr2Width;

	/**
	 * Static texts read by the instance field initializers below; class initialization finishes
	 * before any constructor runs, so those initializers see the final localized values.
	 */
	private static String timeoutSettingsApplyToUsersDescrLbl,
		                  loginLimitsLbl,
		                  typeURLToUseForTheRedirectDescrLbl,
		                  mgmtSessionLbl,
		                  multipleFirewallAuthenticationChkBox,
		                  sendARedirectToTheBrowserChkBox,
		                  autoRedirectToAuthPageChkBox,
		                  enableSingleSignOnChkBox,
		                  ssoAgentIPLbl,
		                  cacheDataForLbl,
		                  ssoExceptionsLbl,
		                  firewallAuthenticationBorderTitle,
		                  singleSignOnBorderTitle,
		                  pleaseEnterTheURLMsg,
		                  urlCannotContainAnySpaceMsg,
		                  urlNotValidMsg,
		                  urlNotValidMsg2,
		                  enterAvalidSSOAgentIPMsg,
		                  cacheDataForErrMsg,
		                  toUseSingleSignOnMsg,
		                  allowConcurrentLoginsRadio,
		                  allowSingleLoginsRadio,
		                  singeLoginKeepFirstSession,
		                  singeLoginKeepLaterSession;
         

	/**
	 * Combo index 0 is the "reject later logins" text and index 1 the "log off the first session"
	 * text; populateValues and syncValues map these indexes to the stored multi-login code.
	 */
	private String[] comboData={singeLoginKeepFirstSession,singeLoginKeepLaterSession};
	/**
	 * Enabled only while the single-login radio button is selected; the radio listeners and
	 * populateValues keep that rule.
	 */
	private JComboBox comboMultiLogin=new JComboBox(comboData);
	
	/**
	 * Grouping the two radio buttons makes them mutually exclusive, so exactly one login policy is
	 * selected.
	 */
	private ButtonGroup buttonGroup=new ButtonGroup(); 
	private JRadioButton allowMultipleRadio=new JRadioButton(allowConcurrentLoginsRadio);
	private JRadioButton limitSingleRadio=new JRadioButton(allowSingleLoginsRadio);
	
	/**
	 * Copied from the statics at construction, so later changes to the statics do not resize an
	 * existing pane.
	 */
	private final int HEIGHT_PAD = rootPaneHeightPad;
	private final int PANE_WIDTH = rootPaneWidth;
	private final int PANE_HEIGHT = rootPaneHeight;
	private final int DESCR2_WIDTH = descr2Width;

	private final String DESCR = timeoutSettingsApplyToUsersDescrLbl;
        
    private final String DESCR2 = typeURLToUseForTheRedirectDescrLbl;

	/**
	 * Supplies the settings object in initData and receives the edited copy in ok();
	 * checkActiveDirectory also casts it to VPMPropertyManager.
	 */
	private IPropertyManager    propManager;
	/**
	 * Edited copy of the settings; syncValues writes into it and ok() stores it.
	 */
	private SystemParamsObj cloneObj;

	private JLabel lblDescr = new JLabel(DESCR);

	/**
	 * Built in uiInit and holding values in seconds, as populateValues and syncValues read and
	 * write them.
	 */
	private TimeInputPanel idleTimeoutField;
	private TimeInputPanel sessionTimeoutField;

	/**
	 * Never placed in the layout; it is only switched by setGUIEnabled.
	 */
	private JCheckBox ckbMultiLogin           = new JCheckBox(multipleFirewallAuthenticationChkBox);
	private JCheckBox ckbRedirectURL          = new JCheckBox(sendARedirectToTheBrowserChkBox);
	private JCheckBox ckbAutoRedirectToAuthPage = new JCheckBox(autoRedirectToAuthPageChkBox);

	private JPanel   pnlDescr;
	private JLabel   lblRedirectDescr = new JLabel(DESCR2);
	private JTextField txtRedirect    = new JTextField();
    
	private TimeInputPanel mgmtIdleTimeoutField;
	private TimeInputPanel mgmtSessionTimeoutField;

	// Single Sign On panel
	private JCheckBox                 ckbEnableSSO = new JCheckBox(enableSingleSignOnChkBox);
	private JLabel                    lblSsoAgentIP = new JLabel(ssoAgentIPLbl);
	private IPTextField               txtSsoAgentIP = new IPTextField();
	private JLabel                    lblCacheData = new JLabel(cacheDataForLbl);
	private JLabel                    lblCacheDataUnit = new JLabel(secondsLbl);
	/**
	 * The constructor values are replaced by populateValues with the stored cache timeout.
	 */
	private IntSpinner                spnCacheData = new IntSpinner(600, 1, Integer.MAX_VALUE, 1);
	private JLabel                    lblSsoExceptions = new JLabel(ssoExceptionsLbl);
	/**
	 * Its model holds ListEntry wrappers; populateValues installs a fresh model and the add and
	 * remove handlers change it in place.
	 */
	private JList                     lstExceptions = new JList(new DefaultListModel());
	private JButton                   btnSsoAdd = new JButton(addBtn);
	private JButton                   btnSsoRemove = new JButton(removeBtn);
	/**
	 * SSOExceptionObj instances matching the list entries, used by addSsoException to skip
	 * duplicates.
	 */
	private ArrayList                 cacheSSOExceptions = new ArrayList();


	/**
	 * Title of the add dialog, set up together with the other static texts.
	 */
	private static String addSSOExceptionTitle;

	/**
	 * Set when an exception is added or removed; while it is false, syncValues leaves the stored
	 * exception list untouched.
	 */
	private boolean                   isDirty = false;

	/**
	 * The steps run in a fixed order: the clone must exist before populateValues, the controls
	 * before the listeners, and the listeners before populateValues so that setting checkboxes
	 * already updates the dependent controls. Any failure is logged, which can leave the pane
	 * partly built.
	 */
	public AuthenticationSettingsPane(IPropertyManager   propManager)
	{
		try
		{
			this.propManager      = propManager;
			initData();
			uiInit();
			initialize();
			populateValues();
			initializeState();
                        
			// Adds the height padding to the base height, so the scroll pane reserves extra room.
			setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT + HEIGHT_PAD));
		}
		catch(Throwable t){t.printStackTrace(); logger.error(t.getMessage(), t);}
	}

	/**
	 * Switches every control without regard to the checkboxes; after enabling, the redirect field
	 * and the SSO controls stay enabled even when their checkboxes are clear, until
	 * guiComponentsState runs again.
	 */
	public void setGUIEnabled(boolean isEnabled)
	{
		sessionTimeoutField.setEnabled(isEnabled);
		idleTimeoutField.setEnabled(isEnabled);
		ckbMultiLogin.setEnabled(isEnabled);
		lblRedirectDescr.setEnabled(isEnabled);
		pnlDescr.setEnabled(isEnabled);
		ckbRedirectURL.setEnabled(isEnabled);
		txtRedirect.setEnabled(isEnabled);
		ckbAutoRedirectToAuthPage.setEnabled(isEnabled);
		mgmtSessionTimeoutField.setEnabled(isEnabled);
		mgmtIdleTimeoutField.setEnabled(isEnabled);

		ckbEnableSSO.setEnabled(isEnabled);
		lblSsoAgentIP.setEnabled(isEnabled);
		txtSsoAgentIP.setEnabled(isEnabled);
		lblCacheData.setEnabled(isEnabled);
		spnCacheData.setEnabled(isEnabled);
		lblCacheDataUnit.setEnabled(isEnabled);
		lblSsoExceptions.setEnabled(isEnabled);
		lstExceptions.setEnabled(isEnabled);
		btnSsoAdd.setEnabled(isEnabled);
		btnSsoRemove.setEnabled(isEnabled);
	}

	/**
	 * Throws through Assert when no settings object exists; the constructor's catch then logs it.
	 */
	private void initData()
	{
		SystemParamsObj   prop = (SystemParamsObj)propManager.getProp("system-parameters", "");
		Assert.isTrue(prop != null);
		// Cloning keeps edits from reaching the stored object before ok() succeeds.
		cloneObj = (SystemParamsObj)prop.clone();
	}

	/**
	 * Builds two titled groups stacked inside a scrolling vertical-flow panel: firewall
	 * authentication (timeouts, login limit, redirects, management timeouts) and single sign-on
	 * (agent IP, cache time, exception list). No values are loaded here.
	 */
	private void uiInit()
	{
		VerticalFlowLayout         flyout = new VerticalFlowLayout();

		flyout.setAlignment(VerticalFlowLayout.TOP);
		flyout.setHgap(0);
		flyout.setVgap(0);
		flyout.setVerticalFill(false);

		JPanel      tempPnl = new JPanel();
		JScrollPane jsp     = new JScrollPane();

		tempPnl.setLayout( flyout );
		// The whole content scrolls as one panel, so the fixed preferred size set by the
		// constructor does not clip the groups.
		jsp.getViewport().add(tempPnl, null);

		setLayout(new BorderLayout());
		add(jsp, BorderLayout.CENTER);

		//
		// Firewall Panel
		JPanel pnlMainContainer1 = new JPanel(flyout);

		// An etched titled border wrapped around an inner empty border gives the group its caption
		// and inner padding.
		pnlMainContainer1.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,140)), firewallAuthenticationBorderTitle),
				BorderFactory.createEmptyBorder(0,6,5,5)));
		tempPnl.add(pnlMainContainer1);

		JPanel pnlDescr = new JPanel(new BorderLayout());
		pnlDescr.add(lblDescr, BorderLayout.CENTER);
		pnlMainContainer1.add(pnlDescr);
		pnlMainContainer1.add(Box.createVerticalStrut(5));

		// session-timeout and idle-timeout ...
		final String[] tmpTimeUnits = new String[]
		{
			TimeInputPanel.SECONDS,
			TimeInputPanel.MINUTES,
			TimeInputPanel.HOURS,
			TimeInputPanel.DAYS
		};

		// The four units come from TimeInputPanel; each unit gets its own range below, and the
		// stored value is always converted to seconds.
		sessionTimeoutField = new TimeInputPanel(sessionTimeoutPanelName, tmpTimeUnits);
		// For each unit, the third argument multiplied by that unit's length in seconds stays
		// within Integer.MAX_VALUE; for example, 24855 days × 86400 = 2,147,472,000 ≤
		// 2,147,483,647.
		sessionTimeoutField.setRange(0, 0, Integer.MAX_VALUE,   1, TimeInputPanel.SECONDS);
		sessionTimeoutField.setRange(0, 0, 35791394,   1, TimeInputPanel.MINUTES);
		sessionTimeoutField.setRange(0, 0, 596523,   1, TimeInputPanel.HOURS);
		sessionTimeoutField.setRange(0, 0, 24855,   1, TimeInputPanel.DAYS);

		idleTimeoutField    = new TimeInputPanel(idleTimeoutPanelName, tmpTimeUnits);
		// The first arguments describe the same span in every unit, 7200 s = 120 min = 2 h, except
		// that the day unit uses 1.
		idleTimeoutField.setRange(7200, 0, Integer.MAX_VALUE,   1, TimeInputPanel.SECONDS);
		idleTimeoutField.setRange(120, 0, 35791394,   1, TimeInputPanel.MINUTES);
		idleTimeoutField.setRange(2, 0, 596523,   1, TimeInputPanel.HOURS);
		idleTimeoutField.setRange(1, 0, 24855,   1, TimeInputPanel.DAYS);

		//panel that has all the input fields ...
		JPanel pnlSixMainColumn = new JPanel();
		pnlSixMainColumn.setBorder(new EmptyBorder(0, 15, 0, 35));
		pnlMainContainer1.add(pnlSixMainColumn);
		pnlMainContainer1.add(Box.createVerticalStrut(5));

		// Add time fields to this panel ...
		GridBagLayout       gbl = new GridBagLayout();
		// GridBagLayout.setConstraints copies the constraints, so one gbc object can be changed
		// and reused for every cell.
		GridBagConstraints  gbc = new GridBagConstraints();

		// The rows are label, time value and unit; only the time column gets weightx 1.0, so it
		// takes all the extra width.
		gbc.fill      = GridBagConstraints.BOTH;
		gbc.anchor    = GridBagConstraints.NORTHWEST;
		gbc.insets    = new Insets(5, 0, 0, 5);
		gbc.ipadx     = 0;
		gbc.ipady     = 0;
		gbc.gridheight= 1;
		gbc.gridwidth = 1;
		gbc.weighty   = 0.0;
		gbc.weightx   = 0.0;
		pnlSixMainColumn.setLayout(gbl);

		JComponent comp;

		// sessionTimeoutField ...
		comp = sessionTimeoutField.getLabel();
		JComponent timeLabelComp = sessionTimeoutField.getTimeField();
		JComponent unitLabelComp = sessionTimeoutField.getUnitField();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbl.setConstraints(comp, gbc);
		gbc.gridx++;
		// Set just for the time field and reset before the unit field, which keeps the label and
		// unit columns at their preferred widths.
		gbc.weightx  = 1.0;
		gbl.setConstraints(timeLabelComp, gbc);
		gbc.weightx  = 0.0;
		gbc.gridx++;
		gbl.setConstraints(unitLabelComp, gbc);
		pnlSixMainColumn.add(comp);
		pnlSixMainColumn.add(timeLabelComp);
		pnlSixMainColumn.add(unitLabelComp);

		// idleTimeField ...
		comp = idleTimeoutField.getLabel();
		timeLabelComp = idleTimeoutField.getTimeField();
		unitLabelComp = idleTimeoutField.getUnitField();

		gbc.gridx = 0;
		gbc.gridy++;
		gbl.setConstraints(comp, gbc);
		gbc.gridx++;
		gbc.weightx  = 1.0;
		gbl.setConstraints(timeLabelComp, gbc);
		gbc.gridx++;
		gbc.weightx  = 0.0;
		gbl.setConstraints(unitLabelComp, gbc);
		pnlSixMainColumn.add(comp);
		pnlSixMainColumn.add(timeLabelComp);
		pnlSixMainColumn.add(unitLabelComp);

		// login limit radio buttons ...
		JPanel          panel = new JPanel(flyout);
		panel.setBorder(new EmptyBorder(5, 0, 0, 0));
        
		// This is only the initial selection; populateValues replaces it with the stored policy.
		allowMultipleRadio.setSelected(true);
		buttonGroup.add(allowMultipleRadio);
		buttonGroup.add(limitSingleRadio);
                
		JPanel radioPanel=new JPanel();
		radioPanel.setLayout(new GridBagLayout());
		GridBagConstraints radioGbc = new GridBagConstraints();
		radioGbc.gridx = 0;
		radioGbc.gridy = 0;
		radioGbc.weightx = 1.0;
		radioGbc.anchor=GridBagConstraints.NORTHWEST;
		radioPanel.add(allowMultipleRadio, radioGbc);
		radioGbc.gridy = 1;
		radioPanel.add(limitSingleRadio,radioGbc);
		radioGbc.gridy=2;
		//indent the Combo Box
		radioGbc.insets=new Insets(0,20,0,0);
		radioPanel.add(comboMultiLogin,radioGbc);
		panel.add(radioPanel);
		panel.add(Box.createVerticalStrut(5));
		panel.add(new JSeparator(JSeparator.HORIZONTAL));
        
		pnlMainContainer1.add(panel);
        
		// Selecting "allow multiple" turns the sub-option off; the other radio's listener turns it
		// back on.
		allowMultipleRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JRadioButton rb=(JRadioButton)evt.getSource();
				if (rb.isSelected()) {
					comboMultiLogin.setEnabled(false);
				}
			}
		});
		
		limitSingleRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JRadioButton rb=(JRadioButton)evt.getSource();
				if (rb.isSelected()) {
					comboMultiLogin.setEnabled(true);
				}
			}
		});
                
                

		JPanel panel3rd = new JPanel(new BorderLayout(0,5));
		panel3rd.setBorder(new EmptyBorder(10, 0, 0, 0));
		pnlMainContainer1.add(panel3rd);
		pnlMainContainer1.add(Box.createVerticalStrut(5));

		JPanel p3rdMain = new JPanel(flyout);
		panel3rd.add(p3rdMain, BorderLayout.CENTER);

		p3rdMain.add(ckbAutoRedirectToAuthPage);
		p3rdMain.add(Box.createVerticalStrut(2));
		
		p3rdMain.add(ckbRedirectURL);
		p3rdMain.add(Box.createVerticalStrut(2));

		JPanel pnlDescr2 = new JPanel(new BorderLayout(0,3));
		pnlDescr2.setBorder(new EmptyBorder(0, 22, 0, 0));
		p3rdMain.add(pnlDescr2);
        
		pnlDescr = new JPanel(new BorderLayout());
		pnlDescr.add(lblRedirectDescr, BorderLayout.CENTER);
		pnlDescr2.add(pnlDescr, BorderLayout.NORTH);
		JPanel p = new JPanel(new GridLayout(1,1));
		p.setBorder(new EmptyBorder(0, 0, 0, 30));
		p.add(txtRedirect);
		pnlDescr2.add(p, BorderLayout.SOUTH);


		// mgmt session and idle timeout ...
		JPanel pnlMgmtSessionTimeout = new JPanel(new BorderLayout(0, 2));
		pnlMgmtSessionTimeout.setBorder(new EmptyBorder(5, 0, 0, 0));
		pnlMainContainer1.add(pnlMgmtSessionTimeout);
		pnlMainContainer1.add(Box.createVerticalStrut(5));

		panel = new JPanel(new BorderLayout());
		panel.add(new JLabel( mgmtSessionLbl ), BorderLayout.WEST);
		pnlMgmtSessionTimeout.add(panel, BorderLayout.NORTH);

		p = new JPanel(new GridLayout(1,1));
		p.setBorder(new EmptyBorder(2, 0, 2, 0));
		pnlMgmtSessionTimeout.add(p, BorderLayout.CENTER);

		JSeparator ___sep = new JSeparator(JSeparator.HORIZONTAL);
		p.add(___sep);

		// Add time tields for mgmt session ...
		final String[] tmpTimeUnitsMgmt = new String[]
		{
			TimeInputPanel.SECONDS,
			TimeInputPanel.MINUTES,
			TimeInputPanel.HOURS,
			TimeInputPanel.DAYS
		};

		// The management timeouts reuse the user panel captions and the same four units.
		mgmtSessionTimeoutField = new TimeInputPanel(sessionTimeoutPanelName, tmpTimeUnitsMgmt);
		// As with the user fields, the first arguments match across units: 36000 s = 600 min = 10
		// h, and 900 s = 15 min for idle.
		mgmtSessionTimeoutField.setRange(10*60*60, 0, Integer.MAX_VALUE,	1, TimeInputPanel.SECONDS);
		mgmtSessionTimeoutField.setRange(10*60, 0, 35791394,  1, TimeInputPanel.MINUTES);
		mgmtSessionTimeoutField.setRange(10, 0, 596523,  1, TimeInputPanel.HOURS);
		mgmtSessionTimeoutField.setRange(0, 0, 24855,  1, TimeInputPanel.DAYS);

		mgmtIdleTimeoutField = new TimeInputPanel(idleTimeoutPanelName, tmpTimeUnitsMgmt);
		mgmtIdleTimeoutField.setRange(15*60, 0, Integer.MAX_VALUE,   1, TimeInputPanel.SECONDS);
		mgmtIdleTimeoutField.setRange(15, 0, 35791394,   1, TimeInputPanel.MINUTES);
		mgmtIdleTimeoutField.setRange(0, 0, 596523,   1, TimeInputPanel.HOURS);
		mgmtIdleTimeoutField.setRange(0, 0, 24855,   1, TimeInputPanel.DAYS);
       
		JPanel  pnlMgmtTimeouts = new JPanel();
		pnlMgmtTimeouts.setBorder(new EmptyBorder(0, 15, 0, 35));
		pnlMgmtSessionTimeout.add(pnlMgmtTimeouts, BorderLayout.CENTER);

		gbl = new GridBagLayout();
		gbc = new GridBagConstraints();

		gbc.fill      = GridBagConstraints.BOTH;
		gbc.anchor    = GridBagConstraints.NORTHWEST;
		gbc.insets    = new Insets(5, 0, 0, 5);
		gbc.ipadx     = 0;
		gbc.ipady     = 0;
		gbc.gridheight= 1;
		gbc.gridwidth = 1;
		gbc.weighty   = 0.0;
		gbc.weightx   = 0.0;
		pnlMgmtTimeouts.setLayout(gbl);

		// mgmtSessionTimeField ...
		comp = mgmtSessionTimeoutField.getLabel();
		timeLabelComp = mgmtSessionTimeoutField.getTimeField();
		unitLabelComp = mgmtSessionTimeoutField.getUnitField();

		gbc.gridx = 0; gbc.gridy = 0;
		gbl.setConstraints(comp, gbc);
		gbc.gridx++;
		gbc.weightx  = 1.0;
		gbl.setConstraints(timeLabelComp, gbc);
		gbc.weightx  = 0.0;
		gbc.gridx++;
		gbl.setConstraints(unitLabelComp, gbc);
		pnlMgmtTimeouts.add(comp);
		pnlMgmtTimeouts.add(timeLabelComp);
		pnlMgmtTimeouts.add(unitLabelComp);

		// mgmtIdleTimeField ...
		comp = mgmtIdleTimeoutField.getLabel();
		timeLabelComp = mgmtIdleTimeoutField.getTimeField();
		unitLabelComp = mgmtIdleTimeoutField.getUnitField();

		gbc.gridx = 0;
		gbc.gridy++;
		gbl.setConstraints(comp, gbc);
		gbc.gridx++;
		gbc.weightx  = 1.0;
		gbl.setConstraints(timeLabelComp, gbc);
		gbc.gridx++;
		gbc.weightx  = 0.0;
		gbl.setConstraints(unitLabelComp, gbc);
		pnlMgmtTimeouts.add(comp);
		pnlMgmtTimeouts.add(timeLabelComp);
		pnlMgmtTimeouts.add(unitLabelComp);

		tempPnl.add(Box.createVerticalStrut(3));
        
		// Single Sign On
		JPanel pnlMainContainer2 = new JPanel(new BorderLayout(0,5));
            
		pnlMainContainer2.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,140)), singleSignOnBorderTitle),
				BorderFactory.createEmptyBorder(0,6,0,5)));
		tempPnl.add(pnlMainContainer2);

		JPanel pnlTop = new JPanel(new BorderLayout(0,5));
		pnlMainContainer2.add(pnlTop, BorderLayout.NORTH);

		pnlTop.add(ckbEnableSSO, BorderLayout.NORTH);

		JPanel pnlBody = new JPanel(new BorderLayout(0,5));
		pnlBody.setBorder(new EmptyBorder(0, 20, 0, 0));
		pnlTop.add(pnlBody, BorderLayout.CENTER);

		VerticalFlowLayout vl = new VerticalFlowLayout();
		vl.setHgap(0);
		vl.setVgap(5);
		vl.setVerticalFill(false);

		JPanel pnlBodyN = new JPanel(vl);
		pnlBody.add(pnlBodyN, BorderLayout.NORTH);

		// The three label widths are measured so that all three labels can be set to the widest
		// one.
		double [] labelWidth = new double[]{ lblSsoAgentIP.getPreferredSize().getWidth(),
											 lblCacheData.getPreferredSize().getWidth(),
											 lblSsoExceptions.getPreferredSize().getWidth() };

		Arrays.sort(labelWidth);
		// The last entry after sorting is the widest; 5 pixels are added as a gap.
		int width = (int)labelWidth[labelWidth.length-1]+5;

		// All three labels also take the agent IP label's height, and the input fields are 8
		// pixels taller than it.
		Dimension d = lblSsoAgentIP.getPreferredSize();
		lblSsoAgentIP.setPreferredSize(new Dimension(width,d.height));
		lblCacheData.setPreferredSize(new Dimension(width,d.height));
		lblSsoExceptions.setPreferredSize(new Dimension(width, d.height));
        
		txtSsoAgentIP.setPreferredSize(new Dimension(135, d.height+8));
		spnCacheData.setPreferredSize(new Dimension(75, d.height+8));

		p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(lblSsoAgentIP); p.add(Box.createHorizontalStrut(10)); p.add(txtSsoAgentIP);
		pnlBodyN.add(p);

		p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(lblCacheData); p.add(Box.createHorizontalStrut(10)); p.add(spnCacheData);  p.add(Box.createHorizontalStrut(8));
		p.add(lblCacheDataUnit);
		pnlBodyN.add(p);

		JPanel pnlBodyC = new JPanel(new BorderLayout(0,3));
		pnlBody.add(pnlBodyC, BorderLayout.SOUTH);
		pnlBodyC.add(lblSsoExceptions, BorderLayout.NORTH);
		JScrollPane jlstException = new JScrollPane(lstExceptions);
		jlstException.setPreferredSize(new Dimension(290, 75));
		pnlBodyC.add(jlstException, BorderLayout.WEST);

		// Both buttons are made 2 pixels shorter than their preferred height.
		d = btnSsoAdd.getPreferredSize();
		btnSsoAdd.setPreferredSize(new Dimension(d.width, d.height-2));
		
		d = btnSsoRemove.getPreferredSize();
		btnSsoRemove.setPreferredSize(new Dimension(d.width, d.height-2));

		p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlBodyC.add(p, BorderLayout.SOUTH);
		p.add(Box.createHorizontalStrut(10));
		p.add(btnSsoAdd); p.add(Box.createHorizontalStrut(5)); p.add(btnSsoRemove);
	}

	/**
	 * Wires the listeners that keep the enabled states current and that run the add and remove
	 * actions on the exception list.
	 */
	private void initialize()
	{
		// An item listener also fires for programmatic setSelected calls, so populateValues
		// updates the redirect field state as well.
		ckbRedirectURL.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e)
				{
					AuthenticationSettingsPane.this.guiComponentsState();
				}
			});

		// An action listener fires only on user clicks, not on setSelected, so the Active
		// Directory warning appears when the user turns SSO on, not when saved settings are
		// loaded.
		ckbEnableSSO.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (ckbEnableSSO.isSelected())
					checkActiveDirectory();
			}
		});
		// Changes in the SSO checkbox enable or disable the whole SSO block.
		ckbEnableSSO.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e)
			{
				AuthenticationSettingsPane.this.guiComponentsState();
			}
		});

		DocumentListener  docListener = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent event){}
			public void insertUpdate(DocumentEvent event){
				AuthenticationSettingsPane.this.guiComponentsState();
			}
			public void removeUpdate(DocumentEvent event){
				AuthenticationSettingsPane.this.guiComponentsState();
			}
		};

		// The button handlers call the same add and remove routines as the keyboard path below.
		btnSsoAdd.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
				addSsoException();
			}
		});

		btnSsoRemove.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae)
			{
				removeSelectedExceptions();
			}
		});

		// Keeps the Remove button in step with whether anything is selected.
		lstExceptions.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e)
			{
				// ignore intermediate events while the selection is still changing
				if (e.getValueIsAdjusting())
				{
					return;
				}

				AuthenticationSettingsPane.this.guiComponentsState();
			}
		});

		// The Delete key removes the selected entries, like the Remove button.
		lstExceptions.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent ke)
			{
				try
				{
					switch (ke.getKeyCode())
					{
					case KeyEvent.VK_DELETE:
						removeSelectedExceptions();
						break;
					}
				}
				catch(Throwable t){t.printStackTrace(); logger.error(t.getMessage(), t);}
			}
		});
	}

	/**
	 * Runs after populateValues so that the enabled states match the loaded values, then reports
	 * the content state upward.
	 */
	private void initializeState()
	{
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Copies the clone into the controls. The multi-login code maps as 1 → allow multiple; 0 →
	 * single with combo index 1; any other value, such as 2 → single with combo index 0.
	 * syncValues writes back 1, 0 or 2 in the same way.
	 */
	private void populateValues()
	{
		// Stored timeouts are seconds; the panel picks the largest unit to show them in.
		sessionTimeoutField.setTimeInLargestUnit(cloneObj.getSessionTimeout(), TimeInputPanel.SECONDS);
		idleTimeoutField.setTimeInLargestUnit(cloneObj.getIdleTimeout(), TimeInputPanel.SECONDS);
		if (cloneObj.getAllowMultiLogin() == 1)
		{
			allowMultipleRadio.setSelected(true);
			comboMultiLogin.setEnabled(false);
		}
		else
		{
			limitSingleRadio.setSelected(true);
			comboMultiLogin.setEnabled(true);
			if (cloneObj.getAllowMultiLogin()==0)
			{
				comboMultiLogin.setSelectedIndex(1);
			}
			else
			{
				comboMultiLogin.setSelectedIndex(0);
			}
		}

		ckbAutoRedirectToAuthPage.setSelected(cloneObj.getAutoRedirectToAuthPage());

		// An empty or blank stored URL means the redirect is off; otherwise the checkbox is set
		// and the trimmed URL is shown.
		String url = cloneObj.getRedirectUrl();
		if (url == null || url.trim().equals(""))
		{
			ckbRedirectURL.setSelected(false);
			txtRedirect.setText("");
		}
		else
		{
			ckbRedirectURL.setSelected(true);
			txtRedirect.setText(url.trim());
		}

		mgmtSessionTimeoutField.setTimeInLargestUnit(cloneObj.getMgmtUserSessionTimeout(), TimeInputPanel.SECONDS);
		mgmtIdleTimeoutField.setTimeInLargestUnit(cloneObj.getMgmtUserIdleTimeout(), TimeInputPanel.SECONDS);

		// Agent IP, cache time and the enabled flag come from the nested single-sign-on object.
		SingleSignOnObj  sigleSignOnObj = cloneObj.getSigleSignOnObj();
		ckbEnableSSO.setSelected(sigleSignOnObj.isEnabled());
		txtSsoAgentIP.setText(sigleSignOnObj.getSsoAgentIP());
		spnCacheData.setValue(new Integer(sigleSignOnObj.getUsrIpCacheTimeout()));

		// exceptions
		cacheSSOExceptions.clear();

		// When there is no structured exception array, the cache is built from the plain string
		// list instead; otherwise each object is cloned, so list edits do not touch the settings
		// until syncValues.
		SSOExceptionObj[]  excs = sigleSignOnObj.getSSOExc();
		if (excs == null || excs.length == 0)
		{
			convertToSSOExceptions();
		}
		else
		{
			for (SSOExceptionObj sO: excs)
			{
				cacheSSOExceptions.add(sO.clone());
			}
		}

		// A new model replaces the old one, so a repeated call does not leave duplicate rows.
		DefaultListModel   lstModel = new DefaultListModel();
		for (Iterator itor = cacheSSOExceptions.iterator(); itor.hasNext();)
		{
			SSOExceptionObj  sO = (SSOExceptionObj)itor.next();
			lstModel.addElement(new ListEntry(sO));
		}

		lstExceptions.setModel(lstModel);
	}

	/**
	 * Writes the control values into the clone; ok() calls it only after validation has passed.
	 * The SSO details, and the exceptions in particular, are written only while SSO is enabled.
	 */
	private void syncValues()
	{
		cloneObj.setSessionTimeout(sessionTimeoutField.getTimeInSecond());
		cloneObj.setIdleTimeout(idleTimeoutField.getTimeInSecond());
		// Example: single login with combo index 0 ("reject later logins") stores 2, and index 1
		// stores 0.
		if (allowMultipleRadio.isSelected())
		{
			cloneObj.setAllowMultiLogin(1);
		}
		else
		{
			if (comboMultiLogin.getSelectedIndex()==0)
			{
				cloneObj.setAllowMultiLogin(2);
			}
			else
			{
				cloneObj.setAllowMultiLogin(0);
			}
		}

		cloneObj.setAutoRedirectToAuthPage(ckbAutoRedirectToAuthPage.isSelected());

		// With the checkbox off, an empty URL is stored, which populateValues reads as "redirect
		// off".
		if (!ckbRedirectURL.isSelected())
		{
			cloneObj.setRedirectUrl("");
		}
		else
		{
			cloneObj.setRedirectUrl(txtRedirect.getText().trim());
		}

		cloneObj.setMgmtUserSessionTimeout(mgmtSessionTimeoutField.getTimeInSecond());
		cloneObj.setMgmtUserIdleTimeout(mgmtIdleTimeoutField.getTimeInSecond());

		// When SSO is off only the flag is saved; the previous agent IP, cache time and exceptions
		// stay as they were.
		SingleSignOnObj  sigleSignOnObj = cloneObj.getSigleSignOnObj();
		sigleSignOnObj.setEnabled(ckbEnableSSO.isSelected());
		if (ckbEnableSSO.isSelected())
		{
			String address = txtSsoAgentIP.getText();
			if (address == null)
				address = "";

			sigleSignOnObj.setSsoAgentIP(address);
			sigleSignOnObj.setUsrIpCacheTimeout(((Integer)spnCacheData.getValue()).intValue());

			// Without list edits the stored exceptions are kept exactly as loaded, including any
			// that exist only as plain strings.
			if (!isDirty)
			{
				return;
			}

			// Both the structured list and the plain string list are cleared, so the list model
			// alone is saved, as structured objects.
			sigleSignOnObj.clearSSOExc();
			sigleSignOnObj.clearExceptionList();
			cacheSSOExceptions.clear();

			// The model order decides the saved order, and each entry gives back the
			// SSOExceptionObj it wraps.
			Enumeration   oo = ((DefaultListModel)lstExceptions.getModel()).elements();
			while (oo.hasMoreElements())
			{
				ListEntry  le = (ListEntry)oo.nextElement();
				sigleSignOnObj.addSSOExc((SSOExceptionObj)le.getUserObj());
			}
		}
	}

	/**
	 * Works out the dependent enabled states from the checkboxes and the list selection; it is
	 * called after every relevant change, so it must not have side effects on the values.
	 */
	private void guiComponentsState()
	{
		if (ckbRedirectURL.isSelected())
			txtRedirect.setEnabled(true);
		else
			txtRedirect.setEnabled(false);

		boolean  isEnable = ckbEnableSSO.isSelected();

		lblSsoAgentIP.setEnabled(isEnable);
		txtSsoAgentIP.setEnabled(isEnable);
		lblCacheData.setEnabled(isEnable);
		spnCacheData.setEnabled(isEnable);
		lblCacheDataUnit.setEnabled(isEnable);
		lblSsoExceptions.setEnabled(isEnable);

		lstExceptions.setEnabled(isEnable);
		btnSsoAdd.setEnabled(isEnable);
		btnSsoRemove.setEnabled(isEnable);

		// Remove is enabled only when SSO is on and at least one entry is selected.
		if (isEnable)
		{
			btnSsoAdd.setEnabled(true);

			Object []  removeKeys = lstExceptions.getSelectedValuesList().toArray();
			if (removeKeys.length == 0)
			{
				btnSsoRemove.setEnabled(false);
			}
		}
	}

	/**
	 * Always true, so the pane never reports itself as incomplete.
	 */
	public boolean getContentState()
	{
		return true;
	}

	/**
	 * Returns 0 when the settings were validated and stored, and 1 when validation failed or an
	 * exception was caught. When validation fails, the clone has not been touched.
	 */
	public int ok()
	{
		try
		{
			if (!validateValues())
			{
				return 1;
			}

			// syncValues must run before putProp, because putProp stores the clone as it is at
			// that moment.
			syncValues();
			propManager.putProp(cloneObj);

			return 0;
		}
		catch(Throwable t){t.printStackTrace(); logger.error(t.getMessage(), t);}

		return 1;
	}

	/**
	 * Stops at the first failing check, shows one error dialog, and focuses the field that caused
	 * it. The URL checks run only when the redirect checkbox is selected, and the SSO checks only
	 * when SSO is enabled.
	 */
	private boolean validateValues()
	{
		if (ckbRedirectURL.isSelected())
		{
			String  url = txtRedirect.getText().trim();
			if (url.equals(""))
			{
				String msg = pleaseEnterTheURLMsg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

				txtRedirect.requestFocusInWindow();
				return false;
			}
			// Spaces are rejected before parsing so that they get their own message.
			if (url.indexOf(" ") != -1)
			{
				String msg = urlCannotContainAnySpaceMsg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

				txtRedirect.requestFocusInWindow();
				return false;
			}

			// Examples: "ftp:x" fails the scheme test and shows urlNotValidMsg; "http:foo" is
			// absolute but opaque, so it has no host and shows urlNotValidMsg2; text that cannot
			// be parsed also shows urlNotValidMsg2 through the catch.
			try
			{
				URI  u = new URI(url);
				String scheme = u.getScheme();

				// isAbsolute is tested first; because of short-circuiting, the null scheme of a
				// relative URI is never dereferenced.
				if (!u.isAbsolute() || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")))
				{
					String msg = urlNotValidMsg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

					txtRedirect.requestFocusInWindow();
					return false;
				}

				// The isAbsolute test here is always true after the previous check; only the host
				// test decides.
				if (!u.isAbsolute() || u.getHost() == null)
				{
					String msg = urlNotValidMsg2;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

					txtRedirect.requestFocusInWindow();
					return false;
				}
			}
			catch (Throwable t)
			{
				UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg2, ConfigConst.GENERIC_DIALOG_TITLE);

				txtRedirect.requestFocusInWindow();
				return false;
			}
		}

		// A non-null result from IpHelper is taken as the problem text and placed into the message
		// as {0}.
		if (ckbEnableSSO.isSelected())
		{
			String ip = IpHelper.isUsableHostIP(txtSsoAgentIP.getText());
			if (ip != null)
			{
				String msg = MessageFormat.format(enterAvalidSSOAgentIPMsg, ip);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

				txtSsoAgentIP.requestFocusInWindow();
				return false;
			}

			// containValidValue works the same way: null means the value is valid.
			String msg = spnCacheData.containValidValue();
			if (msg != null)
			{
				// MessageFormat turns the doubled single quotes into literal ones, so a problem
				// text X gives "'Cache data for'X".
				msg = MessageFormat.format(cacheDataForErrMsg, new Object []{msg} );
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

				spnCacheData.requestFocusInWindow();
				return false;
			}

			// Only shows a warning when Active Directory is missing; validation still passes.
			checkActiveDirectory();
		}

		return true;
	}

	/**
	 * Opens the add dialog modally and appends each returned address as an exception with the
	 * dialog's reason. Duplicates already in the cache are skipped, and any failure is logged and
	 * shown to the user.
	 */
	private void addSsoException()
	{
		try
		{
			Container tlc = getTopLevelAncestor();

			AddAddrStrDialog   dlg;
			// The dialog needs an owner of the right AWT type; anything that is not a Dialog is
			// treated as a Frame.
			if ( tlc instanceof Dialog )
				dlg = new AddAddrStrDialog((Dialog) tlc, 15, true, true);
			else
				dlg = new AddAddrStrDialog((Frame) tlc, 15, true, true);

			// The mask and title must be set before setVisible, because the dialog is modal and
			// blocks until it closes.
			dlg.setHostRangeMask("255.255.255.0");
			dlg.setTitle(addSSOExceptionTitle);
			dlg.snapToCenter(tlc);
			dlg.setVisible(true);

			int returnCode = dlg.getReturnCode();
			// Only return code 0 adds anything; any other code leaves the list unchanged.
			if (returnCode == 0)
			{
				Object obj = dlg.getUserObject();
				if (obj instanceof ArrayList)
				{
					for (Iterator itor = ((ArrayList)obj).iterator(); itor.hasNext(); )
					{
						WFSAddr addr = (WFSAddr)itor.next();
						SSOExceptionObj  excObj = new SSOExceptionObj(addr);
						excObj.setReason(dlg.getReason());

						// The duplicate check depends on SSOExceptionObj.equals; the cache and the
						// model are updated together so that they stay in step.
						if (!cacheSSOExceptions.contains(excObj))
						{
							cacheSSOExceptions.add(excObj);

							ListEntry le = new ListEntry(excObj);
							((DefaultListModel)lstExceptions.getModel()).addElement(le);

							// Marked only when a new entry was actually added, so a dialog that
							// returns only duplicates does not force a rewrite on save.
							isDirty = true;
						}
					}

					// Refreshes the button states, since the selection may have changed.
					guiComponentsState();
					fireContentStatus(this.getContentState());
				}
			}
		}
		catch(Throwable t){t.printStackTrace(); logger.error(t.getMessage(), t); CommonUtils.showErrorDialog(getTopLevelAncestor(), t);}
	}

	/**
	 * Turns the plain string exception list into SSOExceptionObj entries in the cache; a null list
	 * adds nothing.
	 */
	private void convertToSSOExceptions()
	{
		try
		{
			SingleSignOnObj  sigleSignOnObj = cloneObj.getSigleSignOnObj();

			if (sigleSignOnObj.getExceptionList() != null)
			{
				for (String s: sigleSignOnObj.getExceptionList())
				{
					SSOExceptionObj  exc = new SSOExceptionObj(s);
					cacheSSOExceptions.add(exc);
				}
			}
		}
		catch(Throwable t){t.printStackTrace(); logger.error(t.getMessage(), t); CommonUtils.showErrorDialog(getTopLevelAncestor(), t);}
	}

	/**
	 * Removes every selected entry from the model and the cache, then selects the entry now at the
	 * old lowest index, or the new last entry. Example: of 5 entries, removing indexes 3 and 4
	 * leaves size 3, and min(3, 3) equals the size, so index 2 is selected.
	 */
	private void removeSelectedExceptions()
	{
		try
		{
			Object[]  removeKeys = lstExceptions.getSelectedValuesList().toArray();
			if (removeKeys == null || removeKeys.length == 0)
				return;

			// Read before any removal, because removing entries changes the selection.
			int listIndex = lstExceptions.getMinSelectionIndex();

			DefaultListModel  lstModel = (DefaultListModel)lstExceptions.getModel();
			for (int i = 0; i < removeKeys.length; i++)
			{
				ListEntry sO = (ListEntry) removeKeys[i];
				// removeElement finds the entry through ListEntry.equals, which compares the
				// wrapped exception objects.
				lstModel.removeElement(sO);
				cacheSSOExceptions.remove(sO.getUserObj());

				isDirty = true;
			}

			// When the list becomes empty nothing is selected, and Remove turns off through
			// guiComponentsState.
			int size = lstModel.getSize();
			if (size > 0)
			{
				listIndex = Math.min(listIndex, size);

				if (listIndex == size)
					listIndex--;

				if (listIndex >= 0)
				{
					lstExceptions.setSelectedIndex(listIndex);
					lstExceptions.requestFocusInWindow();
				}

			}

			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch(Exception e){e.printStackTrace(); logger.error(e.getMessage(), e); CommonUtils.showErrorDialog(getTopLevelAncestor(), e);}
	}

	/**
	 * Checks whether Active Directory is set up and shows a warning if it is not. In 114 mode this
	 * means at least one AD domain exists; otherwise an authentication server named "Active
	 * Directory" must be configured. It never changes any values.
	 */
	private void checkActiveDirectory()
	{
		boolean configured = true;

		if (!((VPMPropertyManager)propManager).is114Mode())
		{
			if (!ConfigUtils.isAuthServerConfigured(propManager, "Active Directory"))
			{
				configured = false;
			}
		}
		else
		{
			if (ConfigUtils.getAllADDomains(propManager).size() == 0)
			{
				configured = false;
			}
		}

		if (!configured)
		{
			String msg = toUseSingleSignOnMsg;
			UtilDialog.warn(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}

	/**
	 * List row that wraps one exception object; it supplies an icon and the display text.
	 */
	private class ListEntry
	{
		private SSOExceptionObj  userObj;
		private Icon             icon;

		public ListEntry(SSOExceptionObj userObj)
		{
			Assert.isTrue(userObj != null);
			this.userObj = userObj;

			WFSAddr  addrObj = userObj.getWFSAddr();
			// Every entry gets the host icon, except network addresses (WFSAddrNetIpStr), which
			// get the network icon.
			icon = VpmUIManager.getIcon("addr.hos.icon.small");
			if (addrObj instanceof WFSAddrNetIpStr)
				icon = VpmUIManager.getIcon("addr.net.icon.small");
		}

		public SSOExceptionObj getUserObj()
		{
			return userObj;
		}

		public Icon getIcon()
		{
			return icon;
		}

		/**
		 * Shows "address (reason)" when a reason is set and only the address otherwise.
		 */
		public String toString()
		{
			if (userObj.getReason().length() > 0)
				return MessageFormat.format("{0} ({1})", new Object [] {userObj.toString(), userObj.getReason()});
			else
				return userObj.toString();
		}

		/**
		 * Two entries are equal when their wrapped exception objects are equal;
		 * DefaultListModel.removeElement relies on this.
		 */
		public boolean equals(Object rhs)
		{
			ListEntry    le = (ListEntry)rhs;
			SSOExceptionObj  obj = le.getUserObj();

			return userObj.equals(obj);
		}
	}

	/**
	 * English text and sizes that apply whenever the bundle lacks a key or cannot be loaded.
	 */
	private static void resourceDefaults(){
		addBtn                                 = "Add...";
		removeBtn                              = "Remove";
		secondsLbl                             = "seconds";
		sessionTimeoutPanelName                = "Session Timeout:";
		idleTimeoutPanelName                   = "Idle Timeout:";
		rootPaneHeightPad                      = 120;
		rootPaneWidth                          = 460;
		rootPaneHeight                         = 485;
		descr2Width                            = 400;
		timeoutSettingsApplyToUsersDescrLbl    = "Timeout settings apply to users who authenticate to external, third-party "
                                               + "authentication servers that do not already have a timeout configured. If you"
                                               + " select a value of zero, a timeout does not occur.";
		loginLimitsLbl                         = "Login limits apply to all users. If you specify a different login limit in the"
                                               + " user or group settings,  that limit takes precedence over this global setting.";
		typeURLToUseForTheRedirectDescrLbl     = "<html>Type the URL to use for the redirect. After successful authentication, "
                                               + "the user's browser automatically goes to this URL. (For example, http://company.com)</html>";
		mgmtSessionLbl                         = "Management Session";
		multipleFirewallAuthenticationChkBox   = "Allow multiple concurrent firewall authentication logins from the same account";
		sendARedirectToTheBrowserChkBox        = "Send a redirect to the browser after successful authentication";
		autoRedirectToAuthPageChkBox           = "Auto redirect user to authentication page for authentication";
		enableSingleSignOnChkBox               = "Enable Single Sign-On (SSO) with Active Directory";
		ssoAgentIPLbl                          = "SSO Agent IP address:";
		cacheDataForLbl                        = "Cache data for: ";
		ssoExceptionsLbl                       = "SSO Exceptions";
		firewallAuthenticationBorderTitle      = "Firewall Authentication";
		singleSignOnBorderTitle                = "Single Sign-On";
		pleaseEnterTheURLMsg                   = "Please enter the URL.";
		urlCannotContainAnySpaceMsg            = "A URL cannot contain any space.";
		urlNotValidMsg                         = "The URL must start with http:// or https://";
		urlNotValidMsg2                        = "Invalid URL";
		enterAvalidSSOAgentIPMsg               = "Please enter a valid SSO Agent IP address.\n{0}";
		cacheDataForErrMsg                     = "''Cache data for''{0}";
		toUseSingleSignOnMsg                   = "To use Single Sign-On, you must configure the Firebox to use Active Directory \nauthentication"
                                               + " at > Setup > Authentication > Authentication Servers.";
		allowConcurrentLoginsRadio             = "Allow multiple concurrent firewall authentication logins from the same account";
		allowSingleLoginsRadio                 = "Limit users to a single login session";
		singeLoginKeepFirstSession             = "Reject subsequent login attempts, when the user is already logged in";
		singeLoginKeepLaterSession             = "Logoff first session, when the user logs in the second time";
            
		addSSOExceptionTitle                   = "Add SSO Exception";
	}

	/**
	 * Overrides each default only when its bundle entry exists, so a partial bundle mixes
	 * localized and default texts. Any failure is logged and stops the remaining overrides.
	 */
	private static void initLocalization(){
		try {
			Integer T;
			// Sizes are read as integers; a missing key returns null and keeps the default.
			T = LocalizeUtils.getResInt( res,"AuthenticationSettingsPane.ui.rootPane.heightPad"); if(T != null) rootPaneHeightPad = T;
			T = LocalizeUtils.getResInt( res,"AuthenticationSettingsPane.ui.rootPane.width");     if(T != null) rootPaneWidth =     T;
			T = LocalizeUtils.getResInt( res,"AuthenticationSettingsPane.ui.rootPane.height");    if(T != null) rootPaneHeight =    T;
			T = LocalizeUtils.getResInt( res,"AuthenticationSettingsPane.ui.descr2Width");        if(T != null) descr2Width =       T;

			String S;
			// The general button and caption keys have no class prefix, unlike the pane-specific
			// keys below.
			S = LocalizeUtils.getResStr( res,"ui.addBtn");                                   if(S != null) addBtn                                 = S;
			S = LocalizeUtils.getResStr( res,"ui.removeBtn");                                if(S != null) removeBtn                              = S;
			S = LocalizeUtils.getResStr( res,"ui.secondsLbl");                               if(S != null) secondsLbl                             = S;
			S = LocalizeUtils.getResStr( res,"ui.sessionTimeoutPanelName");                  if(S != null) sessionTimeoutPanelName                = S;
			S = LocalizeUtils.getResStr( res,"ui.idleTimeoutPanelName");                     if(S != null) idleTimeoutPanelName                   = S;

			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.timeoutSettingsApplyToUsersDescrLbl.1"); if(S != null) timeoutSettingsApplyToUsersDescrLbl    = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.loginLimitsLbl");                                	if(S != null) loginLimitsLbl                         = S;            
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.typeURLToUseForTheRedirectDescrLbl");           	if(S != null) typeURLToUseForTheRedirectDescrLbl     = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.multipleFirewallAuthenticationChkBox");         	if(S != null) multipleFirewallAuthenticationChkBox   = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.sendARedirectToTheBrowserChkBox");              	if(S != null) sendARedirectToTheBrowserChkBox        = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.autoRedirectToAuthPageChkBox"); 				if(S != null) autoRedirectToAuthPageChkBox           = S;            
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.mgmtSessionLbl");                 				if(S != null) mgmtSessionLbl                         = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.enableSingleSignOnChkBox");                       		if(S != null) enableSingleSignOnChkBox               = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.ssoAgentIPLbl");                                 	if(S != null) ssoAgentIPLbl                          = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.cacheDataForLbl");                               	if(S != null) cacheDataForLbl                        = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.ssoExceptionsLbl");                             	if(S != null) ssoExceptionsLbl                       = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.firewallAuthenticationBorderTitle");            	if(S != null) firewallAuthenticationBorderTitle      = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.singleSignOnBorderTitle");                     	if(S != null) singleSignOnBorderTitle                = S;

			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.msg.pleaseEnterTheURLMsg");        if(S != null) pleaseEnterTheURLMsg        = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.msg.urlCannotContainAnySpaceMsg"); if(S != null) urlCannotContainAnySpaceMsg = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.msg.urlNotValidMsg");              if(S != null) urlNotValidMsg              = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.msg.urlNotValidMsg2");             if(S != null) urlNotValidMsg2             = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.msg.enterAvalidSSOAgentIPMsg");    if(S != null) enterAvalidSSOAgentIPMsg    = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.msg.cacheDataForErrMsg");          if(S != null) cacheDataForErrMsg          = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.msg.toUseSingleSignOnMsg");        if(S != null) toUseSingleSignOnMsg        = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.allowConcurrentLoginsRadio");   if(S != null) allowConcurrentLoginsRadio   = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.allowSingleLoginsRadio");       if(S != null) allowSingleLoginsRadio       = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.singeLoginKeepFirstSession");   if(S != null) singeLoginKeepFirstSession   = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.singeLoginKeepLaterSession");   if(S != null) singeLoginKeepLaterSession   = S;
			S = LocalizeUtils.getResStr( res,"AuthenticationSettingsPane.ui.addSSOExceptionTitle");         if(S != null) addSSOExceptionTitle         = S;
		}
		catch(Throwable t){t.printStackTrace(); logger.error(t.getMessage(), t);}
	}

	static{
		// The defaults are set first, so every field has a value even if getBundle throws; in that
		// case initLocalization never runs.
		try{ resourceDefaults(); res = WgResourceBundleLoader.getBundle(resourceFile); initLocalization();}
		catch(Throwable t){logger.error(t.getMessage(), t);}
	}
}
