package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SingleSignOnWithRadiusObj;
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
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SingleSignOnSettingsTabPane extends AbstractPropPane {
	/**
	 * Upper bound, in seconds, for the cache spinner; spnCacheData accepts values from
	 * SSO_MIN_INTER to this value.
	 */
	public final int SSO_MAX_INTER = 9999;
	/**
	 * Lower bound for the cache spinner, in seconds, so the cache value must be at least one
	 * minute.
	 */
	public final int SSO_MIN_INTER =  1 * 60;  //    60 seconds ==   1 minutes

	/**
	 * Largest session timeout in seconds; createSsoForRadiusPanel divides it for the other units,
	 * for example 2147483647 / 86400 = 24855 days.
	 */
	public final int SSO_FOR_RADIUS_MAX_SESSION_TIMEOUT = Integer.MAX_VALUE;
	/**
	 * Smallest session timeout; zero stays zero when divided for minutes, hours and days.
	 */
	public final int SSO_FOR_RADIUS_MIN_SESSION_TIMEOUT = 0;

	static Logger logger = Logger.getLogger(SingleSignOnSettingsTabPane.class);
	
	/**
	 * Base name of the resource bundle that initLocalization reads to override the English
	 * defaults.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";

	/**
	 * Set once by the static initializer; it stays null if loading the bundle throws, and
	 * initLocalization then catches the failure and every default string stays in place.
	 */
	static ResourceBundle res = null;

	static {
		// resourceDefaults must run before the bundle is read, so any key the bundle lacks keeps
		// its English default. Instance field initializers such as new
		// JCheckBox(enableSingleSignOnChkBox) read these statics, so this block has to complete
		// before the first instance is built, which class initialization guarantees.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * The steps must run in this order. initData sets supportsRadius and cloneObj, which uiInit
	 * and populateValues read. Listeners are added before populateValues, so the setSelected calls
	 * there already fire item listeners. initializeState runs last so enablement reflects the
	 * loaded values. Any throwable from these steps is logged and not rethrown, so construction
	 * still returns.
	 */
	public SingleSignOnSettingsTabPane(IPropertyManager vpmPropMgr) {
		try {
			this.propManager = vpmPropMgr;
			initData();
			uiInit();
			initialize();
			populateValues();
			initializeState();
			// PANE_WIDTH, PANE_HEIGHT and HEIGHT_PAD are instance copies of the static sizes. With
			// the defaults the preferred size is 460 by 485 + 120 = 605.
			setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT + HEIGHT_PAD));
		}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Turns every SSO widget on or off without looking at the checkboxes or list selections. The
	 * RADIUS widgets are only touched when supportsRadius is set, because the timeout panels exist
	 * only after createSsoForRadiusPanel. The confirm-secret field is switched through setEditable
	 * and stays read-only unless the secret field holds characters.
	 */
	@Override
	public void setGUIEnabled(boolean enabled) {
		ckbEnableSSO.setEnabled(enabled);
		ckbEnableSSOThroughBovpn.setEnabled(enabled);
		lblSsoAgentIP.setEnabled(enabled);
		txtSsoAgentIP.setEnabled(enabled);
		lblCacheData.setEnabled(enabled);
		spnCacheData.setEnabled(enabled);
		lblCacheDataUnit.setEnabled(enabled);
		lblSsoExceptions.setEnabled(enabled);
		lstExceptions.setEnabled(enabled);
		btnSsoAdd.setEnabled(enabled);
		btnSsoRemove.setEnabled(enabled);
		btnSsoEdit.setEnabled(enabled);
		if (supportsRadius) {
			ckbEnableSSOWithRadius.setEnabled(enabled);
			lblSsoWithRadiusIP.setEnabled(enabled);
			txtSsoWithRadiusIP.setEnabled(enabled);
			lblSsoWithRadiusSecret.setEnabled(enabled);
			txtSsoWithRadiusSecret.setEnabled(enabled);
			boolean confirmEnableFlag = enabled ? hasSecret() : false;
			lblSsoWithRadiusConfirmSecret.setEnabled(confirmEnableFlag);
			txtSsoWithRadiusConfirmSecret.setEditable(confirmEnableFlag);
			lblSsoWithRadiusGroupAttribute.setEnabled(enabled);
			spnSsoWithRadiusGroupAttribute.setEnabled(enabled);
			idleTimeoutField.setEnabled(enabled);
			sessionTimeoutField.setEnabled(enabled);
			lblSsoWithRadiusExceptions.setEnabled(enabled);
			lstSsoWithRadiusExceptions.setEnabled(enabled);
			btnSsoWithRadiusAdd.setEnabled(enabled);
			btnSsoWithRadiusEdit.setEnabled(enabled);
			btnSsoWithRadiusRemove.setEnabled(enabled);
		}
	}
	
	/**
	 * The source of the "system-parameters" property; it is read in initData and syncValues and
	 * receives the result through putProp.
	 */
	private IPropertyManager propManager;
	
	// these are components for single-sign-on settings
    private JCheckBox ckbEnableSSO =new JCheckBox(enableSingleSignOnChkBox);
    /**
     * Shown only when the configuration version supports it (see populateValues); while hidden,
     * its selection is neither loaded nor saved.
     */
    private JCheckBox ckbEnableSSOThroughBovpn = new JCheckBox(enableSingleSignOnThroughBovpnChkBox);
    private JLabel lblSsoAgentIP = new JLabel(ssoAgentIPLbl);
    private IPTextField txtSsoAgentIP =new IPTextField();
    private JLabel lblCacheData = new JLabel(cacheDataForLbl);
    private JLabel lblCacheDataUnit = new JLabel(secondsLbl);
    /**
     * Starts at 600 seconds and is bounded by SSO_MIN_INTER and SSO_MAX_INTER with step 1;
     * populateValues then replaces the value with the stored cache timeout.
     */
    private IntSpinner spnCacheData = new IntSpinner(600, SSO_MIN_INTER, SSO_MAX_INTER, 1);
    private JLabel lblSsoExceptions = new JLabel(ssoExceptionsLbl);
    private JList lstExceptions =new JList(new DefaultListModel());
    private JButton btnSsoAdd = new JButton(addBtn);
    private JButton btnSsoRemove = new JButton(removeBtn);
    private JButton btnSsoEdit = new JButton(editBtn);
    
    // these are components for single-sign-on with RADIUS settings
    private JCheckBox ckbEnableSSOWithRadius = new JCheckBox(enableSingleSignOnWithRadiusChkBox);
    /**
     * The RADIUS widgets below are always constructed, but they are only added to the layout when
     * supportsRadius is true.
     */
    private JLabel lblSsoWithRadiusIP = new JLabel(ssoWithRadiusIpAddressLbl);
    private IPAutoComplete txtSsoWithRadiusIP = new IPAutoComplete();
    private JLabel lblSsoWithRadiusSecret = new JLabel(ssoWithRadiusSecretLbl);
    private JPasswordField txtSsoWithRadiusSecret = new JPasswordField();
    
    private JLabel lblSsoWithRadiusConfirmSecret = new JLabel(ssoWithRadiusConfirmSecretLbl);
    private JPasswordField txtSsoWithRadiusConfirmSecret = new JPasswordField();
    
    private JLabel lblSsoWithRadiusGroupAttribute = new JLabel(ssoWithRadiusGroupAttributeLbl);
    /**
     * Starts at 25 and is limited to 0..255 with step 1. validateValuesForRadius reports the upper
     * bound from getMaxVal() in its error message.
     */
    private IntSpinner spnSsoWithRadiusGroupAttribute = new IntSpinner(25, 0, 255, 1);
    
    /**
     * Created in createSsoForRadiusPanel, so it stays null when RADIUS is not supported; every use
     * is guarded by supportsRadius.
     */
    private TimeInputPanel idleTimeoutField;
    /**
     * Same lifecycle as idleTimeoutField: created only when the RADIUS panel is built.
     */
    private TimeInputPanel sessionTimeoutField;
    
    private JLabel lblSsoWithRadiusExceptions = new JLabel(ssoExceptionsLbl);
    private JList lstSsoWithRadiusExceptions =new JList(new DefaultListModel());
    private JButton btnSsoWithRadiusAdd = new JButton(addBtn);
    private JButton btnSsoWithRadiusRemove = new JButton(removeBtn);
    private JButton btnSsoWithRadiusEdit = new JButton(editBtn);
 
	/**
	 * Decided once in initData, before any UI is built. It controls whether the RADIUS panel
	 * exists and whether RADIUS values are loaded, validated and saved.
	 */
	private boolean supportsRadius;
    /**
     * Stays false while populateValues writes the mask into the secret fields, so the document
     * listener does not count those writes as user edits.
     */
    private boolean doneInit = false;

    /**
     * The working copy of the property that all widgets load from and write to; syncValues copies
     * its SSO objects into a freshly fetched property before putProp.
     */
    private SystemParamsObj cloneObj;
    
    

	/**
	 * Works from the object returned by clone() so that widget edits do not reach the stored
	 * property until syncValues. In template mode, RADIUS is supported when the template base
	 * version compares at or above v11_9_4. supportsRadius is set to false before the comparison,
	 * so a failed comparison leaves it false. Outside template mode, support is the negation of
	 * isBelowVersion119.
	 */
	private void initData() {
		SystemParamsObj sysParamObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
		Assert.isTrue(sysParamObj != null);
		cloneObj = (SystemParamsObj) sysParamObj.clone();

		boolean isTemplate = propManager.isTemplateMode();
		if (isTemplate) {
			Version.TemplateMode tm = ((VPMPropertyManager) propManager)
					.getTemplateMode();
			try {
				supportsRadius = false;
				if (CatalogReader.compareVersion(tm.getBaseVersion(),
						Version.TemplateMode.v11_9_4.toString()) >= 0) {
					supportsRadius = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			supportsRadius = !ConfigUtils.isBelowVersion119(propManager);
		}
	}
	
	/**
	 * Lays out the agent section inside a scroll pane. The enable checkbox sits on top, the
	 * indented IP and cache rows and the exception list with its buttons come next, and the BOVPN
	 * checkbox sits at the bottom. The RADIUS panel goes into the centre of the same titled panel
	 * when supported.
	 */
	private void uiInit() {
		VerticalFlowLayout verticalflowlayout = new VerticalFlowLayout();
		verticalflowlayout.setAlignment(0);
		verticalflowlayout.setHgap(0);
		verticalflowlayout.setVgap(0);
		verticalflowlayout.setVerticalFill(false);

		JPanel centerPanel = new JPanel();
		JScrollPane jScrollPane1 = new JScrollPane();
		centerPanel.setLayout(verticalflowlayout);
		jScrollPane1.getViewport().add(centerPanel, null);

		setLayout(new BorderLayout());
		add(jScrollPane1, BorderLayout.CENTER);

		// ///////////////////////////////////////
		centerPanel.add(Box.createVerticalStrut(3));
		JPanel jPanel1 = new JPanel(new BorderLayout(0, 5));
		jPanel1.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
						new Color(148, 145, 140)), singleSignOnBorderTitle),
				BorderFactory.createEmptyBorder(0, 6, 0, 5)));
		centerPanel.add(jPanel1);
		// ///////////////////////////////////////////////////////////

		// //////////////////////////////////////
		JPanel jPanel11 = new JPanel(new BorderLayout(0, 5));
		jPanel1.add(jPanel11, BorderLayout.NORTH);
		jPanel11.add(ckbEnableSSO, BorderLayout.NORTH);

		JPanel jPanel111 = new JPanel(new BorderLayout(0, 5));
		jPanel111.setBorder(new EmptyBorder(0, 20, 0, 0));
		jPanel11.add(jPanel111, BorderLayout.CENTER);
		jPanel11.add(ckbEnableSSOThroughBovpn, BorderLayout.SOUTH);

		VerticalFlowLayout vflMain = new VerticalFlowLayout();
		vflMain.setHgap(0);
		vflMain.setVgap(5);
		vflMain.setVerticalFill(false);
		JPanel jPanel2 = new JPanel(vflMain);
		jPanel111.add(jPanel2, BorderLayout.NORTH);

		// ///////////////////////////////////////////
		// first row
		double[] nums = new double[] {
				lblSsoAgentIP.getPreferredSize().getWidth(),
				lblCacheData.getPreferredSize().getWidth(),
				lblSsoExceptions.getPreferredSize().getWidth() };

		// The array always holds three label widths, so after sorting the last entry is the
		// widest. For widths 120, 95 and 88, col1Size becomes 120 + 5 = 125.
		Arrays.sort(nums);
		// The zero-length guard never applies here because the array has exactly three entries.
		int col1Size = (int) nums.length == 0 ? 0 : (int) nums[nums.length - 1];
		col1Size += 5;

		// All three labels get the same widened size so their fields start at the same x position;
		// the heights keep the agent-IP label's preferred height.
		Dimension lblSize = lblSsoAgentIP.getPreferredSize();
		Dimension lblSizeBig = new Dimension(col1Size, lblSize.height);
		lblSsoAgentIP.setPreferredSize(lblSizeBig);
		lblCacheData.setPreferredSize(lblSizeBig);
		lblSsoExceptions.setPreferredSize(lblSizeBig);

		// Input fields are made 8 pixels taller than the label height so the text fits inside the
		// field border.
		Dimension txtDim = new Dimension(135, lblSize.height + 8);
		txtSsoAgentIP.setPreferredSize(txtDim);

		Dimension txtDimSpin = new Dimension(75, lblSize.height + 8);
		spnCacheData.setPreferredSize(txtDimSpin);

		// FlowLayout with zero gaps, so the 10-pixel strut alone sets the space between label and
		// field.
		FlowLayout hlFlow1 = new FlowLayout(FlowLayout.LEFT, 0, 0);
		JPanel jPanelHor1 = new JPanel(hlFlow1);
		jPanelHor1.add(lblSsoAgentIP);
		jPanelHor1.add(Box.createHorizontalStrut(10));
		jPanelHor1.add(txtSsoAgentIP);
		jPanel2.add(jPanelHor1);
		// ///////////////////////////////////////////////////////////////////////////////////

		FlowLayout hlFlow2 = new FlowLayout(FlowLayout.LEFT, 0, 0);
		JPanel jPanelHor2 = new JPanel(hlFlow2);
		jPanelHor2.add(lblCacheData);
		jPanelHor2.add(Box.createHorizontalStrut(10));
		jPanelHor2.add(spnCacheData);
		jPanelHor2.add(Box.createHorizontalStrut(8));
		jPanelHor2.add(lblCacheDataUnit);
		jPanel2.add(jPanelHor2);
		// ///////////////////////////////////////////////////////////////////////////////////

		JPanel jPanel3 = new JPanel(new BorderLayout(0, 3));
		jPanel111.add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(lblSsoExceptions, BorderLayout.NORTH);
		JScrollPane jScrollPane2 = new JScrollPane(lstExceptions);
		jScrollPane2.setPreferredSize(new Dimension(290, 75));
		jPanel3.add(jScrollPane2, BorderLayout.WEST);

		// Each list button is shortened by 2 pixels from its preferred height; the RADIUS buttons
		// get the same treatment later.
		Dimension btnSize = btnSsoAdd.getPreferredSize();
		btnSsoAdd.setPreferredSize(new Dimension(btnSize.width,
				btnSize.height - 2));

		btnSize = btnSsoEdit.getPreferredSize();
		btnSsoEdit.setPreferredSize(new Dimension(btnSize.width,
				btnSize.height - 2));

		btnSize = btnSsoRemove.getPreferredSize();
		btnSsoRemove.setPreferredSize(new Dimension(btnSize.width,
				btnSize.height - 2));

		FlowLayout hlFlow3 = new FlowLayout(FlowLayout.LEFT, 0, 0);
		JPanel jPanelButtons = new JPanel(hlFlow3);
		jPanel3.add(jPanelButtons, BorderLayout.SOUTH);
		jPanelButtons.add(Box.createHorizontalStrut(10));
		jPanelButtons.add(btnSsoAdd);
		jPanelButtons.add(Box.createHorizontalStrut(10));
		jPanelButtons.add(btnSsoEdit);
		jPanelButtons.add(Box.createHorizontalStrut(5));
		jPanelButtons.add(btnSsoRemove);
		// ///////////////////////////////////////////////////////////////////////////////////

		// ///////////////////////////////////////////////////////////////////////////////////
		if (supportsRadius) {
			// Without RADIUS support the centre slot of jPanel1 stays empty, and the RADIUS
			// widgets exist but are never shown.
			JPanel ssoForRadius = createSsoForRadiusPanel(jPanel1);
			jPanel1.add(ssoForRadius, BorderLayout.CENTER);
		}
		
	}
	
	/**
	 * Builds the RADIUS section as a GridBagLayout with one widget row per grid row. iRow advances
	 * after the last cell of each row, giving separator 0, checkbox 1, IP 2, secret 3, confirm 4,
	 * group attribute 5, session 6, idle 7 and the exceptions panel 8. This method also creates
	 * both TimeInputPanel fields and attaches the secret listeners, so it must run before
	 * populateValues touches them.
	 */
	protected JPanel createSsoForRadiusPanel(JPanel parent) {
		JPanel ssoForRadius = new JPanel();
		ssoForRadius.setLayout(new GridBagLayout());
		int iRow = 0;
		final int LEFT_INDENT = 20;
		final int TXT_FIELD_WIDTH = 200;

		txtSsoWithRadiusIP.setPreferredSize(new Dimension(TXT_FIELD_WIDTH,
				txtSsoWithRadiusIP.getPreferredSize().height));

		txtSsoWithRadiusSecret.setPreferredSize(new Dimension(TXT_FIELD_WIDTH,
				txtSsoWithRadiusSecret.getPreferredSize().height));

		txtSsoWithRadiusConfirmSecret.setPreferredSize(new Dimension(
				TXT_FIELD_WIDTH,
				txtSsoWithRadiusConfirmSecret.getPreferredSize().height));

		spnSsoWithRadiusGroupAttribute.setPreferredSize(new Dimension(
				TXT_FIELD_WIDTH,
				spnSsoWithRadiusGroupAttribute.getPreferredSize().height));
		// ////////////////////////////////////

		String[] units = { TimeInputPanel.SECONDS, TimeInputPanel.MINUTES,
				TimeInputPanel.HOURS, TimeInputPanel.DAYS, };
		// Each unit gets its own range derived from the seconds limits. For session timeouts the
		// maxima are 2147483647 seconds, 35791394 minutes, 596523 hours and 24855 days, and the
		// minimum is 0 in every unit.
		sessionTimeoutField = new TimeInputPanel(ssoWithRadiusSessionTimeoutLbl, units);
		// The setRange arguments here appear in the same order for every call: a leading value,
		// then minimum, maximum, step, and the unit the range applies to.
		sessionTimeoutField.setRange(0, SSO_FOR_RADIUS_MIN_SESSION_TIMEOUT,
				SSO_FOR_RADIUS_MAX_SESSION_TIMEOUT, 1, TimeInputPanel.SECONDS);
		sessionTimeoutField.setRange(0, SSO_FOR_RADIUS_MIN_SESSION_TIMEOUT / 60,
				SSO_FOR_RADIUS_MAX_SESSION_TIMEOUT / 60, 1, TimeInputPanel.MINUTES);
		sessionTimeoutField.setRange(0, SSO_FOR_RADIUS_MIN_SESSION_TIMEOUT/ 3600,
				SSO_FOR_RADIUS_MAX_SESSION_TIMEOUT / 3600, 1, TimeInputPanel.HOURS);
		sessionTimeoutField.setRange(0, SSO_FOR_RADIUS_MIN_SESSION_TIMEOUT/ 86400,
				SSO_FOR_RADIUS_MAX_SESSION_TIMEOUT / 86400, 1, TimeInputPanel.DAYS);

		// Idle timeout uses the same units and maxima as the session timeout with a minimum of 0.
		// Its leading values per unit are 7200 seconds, 120 minutes, 2 hours and 1 day.
		idleTimeoutField = new TimeInputPanel(ssoWithRadiusIdleTimeoutLbl, units);
		idleTimeoutField.setRange(2 * 60 * 60, 0, SSO_FOR_RADIUS_MAX_SESSION_TIMEOUT, 1, TimeInputPanel.SECONDS);
		idleTimeoutField.setRange(120, 0, SSO_FOR_RADIUS_MAX_SESSION_TIMEOUT / 60, 1, TimeInputPanel.MINUTES);
		idleTimeoutField.setRange(2, 0, SSO_FOR_RADIUS_MAX_SESSION_TIMEOUT / 3600, 1, TimeInputPanel.HOURS);
		idleTimeoutField.setRange(1, 0, SSO_FOR_RADIUS_MAX_SESSION_TIMEOUT / 86400, 1, TimeInputPanel.DAYS);

		// Both timeout input fields are forced to 125 pixels wide and keep their own preferred
		// height, so the unit selectors line up in the third grid column.
		Dimension timeoutSize = sessionTimeoutField.getTimeField().getPreferredSize();
		timeoutSize = new Dimension(125, timeoutSize.height);
		sessionTimeoutField.getTimeField().setPreferredSize(timeoutSize);

		timeoutSize = idleTimeoutField.getTimeField().getPreferredSize();
		timeoutSize = new Dimension(125, timeoutSize.height);
		idleTimeoutField.getTimeField().setPreferredSize(timeoutSize);
		// ///////////////////////////////////

		// ///////////////////////////////////

		JPanel jPanel3 = new JPanel(new BorderLayout(0, 5));
		// LEFT_INDENT here matches the inset on the labels, so the exception list lines up under
		// the indented rows above it.
		jPanel3.setBorder(new EmptyBorder(0, LEFT_INDENT, 0, 0));

		JPanel jPanel4 = new JPanel(new BorderLayout(0, 3));
		jPanel3.add(jPanel4, BorderLayout.SOUTH);
		jPanel4.add(lblSsoWithRadiusExceptions, BorderLayout.NORTH);
		JScrollPane jScrollPane2 = new JScrollPane(lstSsoWithRadiusExceptions);
		jScrollPane2.setPreferredSize(new Dimension(290, 75));
		jPanel4.add(jScrollPane2, BorderLayout.WEST);

		Dimension btnSize = btnSsoWithRadiusAdd.getPreferredSize();
		btnSsoWithRadiusAdd.setPreferredSize(new Dimension(btnSize.width,
				btnSize.height - 2));

		btnSize = btnSsoWithRadiusEdit.getPreferredSize();
		btnSsoWithRadiusEdit.setPreferredSize(new Dimension(btnSize.width,
				btnSize.height - 2));

		btnSize = btnSsoWithRadiusRemove.getPreferredSize();
		btnSsoWithRadiusRemove.setPreferredSize(new Dimension(btnSize.width,
				btnSize.height - 2));

		FlowLayout hlFlow3 = new FlowLayout(FlowLayout.LEFT, 0, 0);
		JPanel jPanelButtons = new JPanel(hlFlow3);
		jPanel4.add(jPanelButtons, BorderLayout.SOUTH);
		jPanelButtons.add(Box.createHorizontalStrut(10));
		jPanelButtons.add(btnSsoWithRadiusAdd);
		jPanelButtons.add(Box.createHorizontalStrut(10));
		jPanelButtons.add(btnSsoWithRadiusEdit);
		jPanelButtons.add(Box.createHorizontalStrut(5));
		jPanelButtons.add(btnSsoWithRadiusRemove);
		// ///////////////////////////////////////////////////////////////////////////////////

		// ///////////////////////////////////
		ssoForRadius.add(new JSeparator(JSeparator.HORIZONTAL),
				new GridBagConstraints(0, iRow++, GridBagConstraints.REMAINDER,
						1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0),
						0, 0));

		// The separator and checkbox span every column with REMAINDER. The label rows use column 0
		// with a LEFT_INDENT inset and their field in column 1 with REMAINDER. The timeout rows
		// use three cells: label, time field and unit field. The exceptions panel below is added
		// with grid width 0, which is the value of GridBagConstraints.REMAINDER.
		ssoForRadius.add(ckbEnableSSOWithRadius, new GridBagConstraints(0,
				iRow++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));

		ssoForRadius.add(lblSsoWithRadiusIP,
				new GridBagConstraints(0, iRow, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, LEFT_INDENT, 5, 0), 0, 0));
		ssoForRadius.add(txtSsoWithRadiusIP, new GridBagConstraints(1, iRow++,
				GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 30), 0, 0));

		ssoForRadius.add(lblSsoWithRadiusSecret,
				new GridBagConstraints(0, iRow, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, LEFT_INDENT, 5, 0), 0, 0));
		ssoForRadius.add(txtSsoWithRadiusSecret, new GridBagConstraints(1,
				iRow++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 30), 0, 0));
		
		ssoForRadius.add(lblSsoWithRadiusConfirmSecret,
				new GridBagConstraints(0, iRow, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, LEFT_INDENT, 5, 0), 0, 0));
		ssoForRadius.add(txtSsoWithRadiusConfirmSecret, new GridBagConstraints(1,
				iRow++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 30), 0, 0));

		ssoForRadius.add(lblSsoWithRadiusGroupAttribute,
				new GridBagConstraints(0, iRow, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, LEFT_INDENT, 5, 0), 0, 0));
		ssoForRadius.add(spnSsoWithRadiusGroupAttribute, new GridBagConstraints(
				1, iRow++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 30), 0, 0));

		ssoForRadius.add(sessionTimeoutField.getLabel(),
				new GridBagConstraints(0, iRow, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, LEFT_INDENT, 5, 0), 0, 0));
		ssoForRadius.add(sessionTimeoutField.getTimeField(),
				new GridBagConstraints(1, iRow, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 0), 0, 0));
		ssoForRadius.add(sessionTimeoutField.getUnitField(),
				new GridBagConstraints(2, iRow++, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 0), 0, 0));

		ssoForRadius.add(idleTimeoutField.getLabel(),
				new GridBagConstraints(0, iRow, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, LEFT_INDENT, 5, 0), 0, 0));
		ssoForRadius.add(idleTimeoutField.getTimeField(),
				new GridBagConstraints(1, iRow, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 0), 0, 0));
		ssoForRadius.add(idleTimeoutField.getUnitField(),
				new GridBagConstraints(2, iRow++, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 0), 0, 0));

		// add sso exception panel here.
		ssoForRadius.add(jPanel3, new GridBagConstraints(0, iRow++, 0, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, LEFT_INDENT, 5, 0), 0, 0));

		// Selecting all the text on focus means the first keystroke replaces the whole mask or the
		// stored text instead of adding to it.
		FocusListener fl = new FocusListener() {
			public void focusGained(FocusEvent fe) {
				Object o = fe.getSource();
				if (o instanceof JPasswordField) {
					((JPasswordField) o).selectAll(); // force select all
				}
			}
			public void focusLost(FocusEvent fe) {
				// Not Needed
			}
		};
		
		// Shared by both secret fields, so typing in either the secret or the confirm field counts
		// as a secret change. changedUpdate stays empty because plain text documents only fire it
		// for attribute changes, not for content changes.
		DocumentListener dl = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				handleChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				handleChanged();
			}

			// Before doneInit is set, changes come from populateValues writing the mask, and they
			// are ignored. After that, any insert or removal sets passwordChanged, so syncValues
			// encrypts the typed text. It also sets validatePassword, so the secret checks run
			// again even if a secret was stored before.
			private void handleChanged() {
				if (!doneInit)
					return;

				passwordChanged = true;
				validatePassword = true;
				// Confirm is editable only while the secret field is enabled and non-empty.
				// Clearing the secret therefore locks the confirm field again on the next change.
				boolean confirmEnableFlag = txtSsoWithRadiusSecret.isEnabled()? hasSecret() : false;
				lblSsoWithRadiusConfirmSecret.setEnabled(confirmEnableFlag);
				txtSsoWithRadiusConfirmSecret.setEditable(confirmEnableFlag);
				fireContentStatus(getContentState());
			}
		};

		// The tooltip uses the same 32-character limit as validateValuesForRadius, giving "between
		// 1 and 32 characters" with the default text.
		String secretTip = MessageFormat.format(secretMustBeBetweenTxt, new Object[] { Integer.valueOf(32) });

		// Listeners are attached after the layout is built. Until populateValues sets doneInit,
		// the guard in handleChanged keeps them inactive.
		txtSsoWithRadiusSecret.getDocument().addDocumentListener(dl);
		txtSsoWithRadiusSecret.addFocusListener(fl);
		txtSsoWithRadiusSecret.setToolTipText(secretTip);
		
		txtSsoWithRadiusConfirmSecret.getDocument().addDocumentListener(dl);
		txtSsoWithRadiusConfirmSecret.addFocusListener(fl);
		
		txtSsoWithRadiusConfirmSecret.setToolTipText(secretTip);
		
		return ssoForRadius;
	}

	/**
	 * Wires both sections. Add, edit and remove on either list go through the shared helpers, and
	 * each helper works on whichever list and cache it is given. A successful change sets that
	 * section's dirty flag, and syncValues only rebuilds a section's stored exceptions when its
	 * flag is set.
	 */
	private void initialize() {
		// An action event comes only from a user click or doClick, not from setSelected. The
		// directory warning therefore appears when the user ticks the box, not when populateValues
		// loads a selected value.
		ckbEnableSSO.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (ckbEnableSSO.isSelected()) {
					checkActiveDirectory();
				}
			}
		});

		// Item events do fire on setSelected, so loading the stored state in populateValues
		// already refreshes enablement through this listener.
		ckbEnableSSO.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});

		// guiComponentsState reads only the checkboxes and list selections, not any document text.
		DocumentListener docLst = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {}
			public void insertUpdate(DocumentEvent e) {guiComponentsState();}
			public void removeUpdate(DocumentEvent e) {guiComponentsState();}
		};

		// isDirty stays set once any change succeeds, even if a later change puts the list back to
		// its original contents.
		btnSsoAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (addSsoException(lstExceptions, cacheSSOExceptions)) {
					isDirty = true;
				}
			}
		});

		btnSsoEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (editSsoException(lstExceptions, cacheSSOExceptions)) {
					isDirty = true;
				}
			}
		});

		btnSsoRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (removeSelectedExceptions(lstExceptions, cacheSSOExceptions)) {
					isDirty = true;
				}
			}
		});

		// Waits for the selection to settle, so Edit and Remove are re-enabled once per gesture
		// instead of once per intermediate event.
		lstExceptions.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent ae) {
				// Skipping adjusting events avoids refreshing on every step of a drag selection.
				if (!ae.getValueIsAdjusting()) {
					guiComponentsState();
				}
			}
		});

		// Only the Delete key acts; it removes the whole current selection just as the Remove
		// button does. Errors are logged and not shown.
		lstExceptions.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				try {
					int key = ke.getKeyCode();
					if (key != KeyEvent.VK_DELETE) {
						return;
					}
					if (removeSelectedExceptions(lstExceptions, cacheSSOExceptions)) {
						isDirty = true;
					}

				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// Ticking or unticking RADIUS only changes enablement here; values are validated and saved
		// in ok().
		ckbEnableSSOWithRadius.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});

		// The RADIUS buttons reuse the same helpers with the RADIUS list and cache, and mark
		// isSsoWithRadiusDirty instead of isDirty.
		btnSsoWithRadiusAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (addSsoException(lstSsoWithRadiusExceptions, cacheSSOWithRadiusExceptions)) {
					isSsoWithRadiusDirty = true;
				}
			}
		});

		btnSsoWithRadiusEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (editSsoException(lstSsoWithRadiusExceptions, cacheSSOWithRadiusExceptions)) {
					isSsoWithRadiusDirty = true;
				}
			}
		});

		btnSsoWithRadiusRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (removeSelectedExceptions(lstSsoWithRadiusExceptions, cacheSSOWithRadiusExceptions)) {
					isSsoWithRadiusDirty = true;
				}
			}
		});

		lstSsoWithRadiusExceptions.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent ae) {
				if (!ae.getValueIsAdjusting()) {
					guiComponentsState();
				}
			}
		});

		lstSsoWithRadiusExceptions.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				try {
					int key = ke.getKeyCode();
					if (key != KeyEvent.VK_DELETE) {
						return;
					}

					if (removeSelectedExceptions(lstSsoWithRadiusExceptions,	cacheSSOWithRadiusExceptions)) {
						isSsoWithRadiusDirty = true;
					}
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
	}
	
	/**
	 * Runs after populateValues so enablement and the reported content state reflect the loaded
	 * values. getContentState always yields true.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}
	
	/**
	 * Copies cloneObj into the widgets and fills both exception caches along with their list
	 * models.
	 */
	private void populateValues() {
		SingleSignOnObj sigleSignOnObj = cloneObj.getSigleSignOnObj();
		// Called before any value is read, so the agent IP shown below already includes whatever
		// this step copies.
		sigleSignOnObj.copyFromRedundantSSOAgentIPs();
		ckbEnableSSO.setSelected(sigleSignOnObj.isEnabled());
		
		// is114Mode decides BOVPN checkbox visibility outside template mode; checkActiveDirectory
		// also reads it.
		boolean mode114 = ((VPMPropertyManager)propManager).is114Mode();
		// In template mode the BOVPN option follows the same v11_9_4 base-version test as RADIUS
		// support, and it stays hidden if the comparison throws.
		if (propManager.isTemplateMode()) {
			boolean suppTunnel = false;
			Version.TemplateMode templateMode = ((VPMPropertyManager)propManager).getTemplateMode();
	        try {
	        	suppTunnel = false;
	        	if (CatalogReader.compareVersion(templateMode.getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) >= 0) {
	        		suppTunnel = true;
	        	}
	        } 
	        catch (Exception ex) {
	        	ex.printStackTrace();
	        }
			ckbEnableSSOThroughBovpn.setVisible(suppTunnel);
		} else {
			// Outside template mode the option is visible exactly when the property manager is in
			// 114 mode.
			boolean canUseThruMasterKey = mode114;
			ckbEnableSSOThroughBovpn.setVisible(canUseThruMasterKey);
		}

		// A hidden checkbox is never loaded, and syncValues never saves it, so the stored BOVPN
		// flag keeps its value.
		if (ckbEnableSSOThroughBovpn.isVisible()) {
			ckbEnableSSOThroughBovpn.setSelected(sigleSignOnObj.isEnabledThroughBovpn());
		}
		
		// The cache spinner value is boxed as an Integer because syncValues casts getValue() back
		// to Integer.
		txtSsoAgentIP.setText(sigleSignOnObj.getSsoAgentIP());
		spnCacheData.setValue(new Integer(sigleSignOnObj.getUsrIpCacheTimeout()));
	
	    // convert exception strings to SSOExceptionObj when no SSOExceptionObj entries exist
		cacheSSOExceptions.clear();
		// The newer object array takes priority. Only when it is null or empty are the plain
		// string exceptions converted, so a property that has both keeps just the objects.
		SSOExceptionObj[] ssoExcArray = sigleSignOnObj.getSSOExc();
		// For example, a property holding only strings gets one SSOExceptionObj per string through
		// convertToSSOExceptions.
		if (ssoExcArray == null || ssoExcArray.length == 0) {
			convertToSSOExceptions();
		} else {
			for (SSOExceptionObj s : ssoExcArray) {
				cacheSSOExceptions.add(s.clone());
			}
		}
		
		// The list model holds ListEntry wrappers around the same objects that sit in
		// cacheSSOExceptions. Because of this, remove and edit can find an entry in both
		// structures through equals.
		DefaultListModel model = new DefaultListModel();
		for (Object obj : cacheSSOExceptions) {
			model.addElement(new ListEntry((SSOExceptionObj)obj));
		}
		lstExceptions.setModel(model);
		
		// RADIUS values load only when supported, because the timeout panels and the listeners
		// exist only in that case.
		if (supportsRadius) {
			// Reset here so the mask writes below do not fire handleChanged, and so no earlier
			// edit is carried into this load.
			doneInit = false;
			passwordChanged = false;
			// add populate for radius
			SingleSignOnWithRadiusObj sigleSignOnWithRadiusObj = cloneObj.getSigleSignOnWithRadiusObj();
			// A missing RADIUS object is replaced by a new one and stored on the clone, so
			// syncValues can always read it without a null check.
			if (sigleSignOnWithRadiusObj == null) {
				sigleSignOnWithRadiusObj = new SingleSignOnWithRadiusObj();
				cloneObj.setSingleSignOnWithRadiusObj(sigleSignOnWithRadiusObj);
			}
			
			// The IP as loaded, kept so processSsoRadiusUsersGrpAndPolicy can update policies
			// written for the previous address.
			oldSsoRadiusIP = sigleSignOnWithRadiusObj.getIpAddress();
			ckbEnableSSOWithRadius.setSelected(sigleSignOnWithRadiusObj.isEnabled());
			txtSsoWithRadiusIP.setIPAddress(sigleSignOnWithRadiusObj.getIpAddress());
			// The stored secret is never shown. When one exists, both fields get the same mask, so
			// they match and hasSecret returns true, which makes the confirm field editable.
			String secret = sigleSignOnWithRadiusObj.getSecret();
			if (secret != null && secret.length() > 0) {
				String pswdMask = "                     "; // placeholder shown instead of the stored secret
				txtSsoWithRadiusSecret.setText(pswdMask);
				txtSsoWithRadiusConfirmSecret.setText(pswdMask);
				validatePassword = false; // if already password, don't do validation
			}
			// Group attribute is boxed as an Integer to match the cast in syncValues.
			spnSsoWithRadiusGroupAttribute.setValue(new Integer(sigleSignOnWithRadiusObj.getGrpAttrType()));
			// The stored timeouts are in seconds. setTimeInLargestUnit is given SECONDS as the
			// unit of the incoming value.
			String largeUnit = TimeInputPanel.SECONDS;
			sessionTimeoutField.setTimeInLargestUnit(sigleSignOnWithRadiusObj.getSessionTimeout(), largeUnit);
			idleTimeoutField.setTimeInLargestUnit(sigleSignOnWithRadiusObj.getIdleTimeout(), largeUnit);
			
			// clear and add to cache SSOExcept
			cacheSSOWithRadiusExceptions.clear();
	        // Each exception is cloned into the cache, so list edits do not change the clone's
	        // list until syncValues rebuilds it.
	        for (SSOExceptionObj s : sigleSignOnWithRadiusObj.getExceptionList()) {
	        	cacheSSOWithRadiusExceptions.add(s.clone());
	        }
			
	        // The RADIUS list model wraps the same cached objects, mirroring the agent list above.
	        DefaultListModel radiusModel = new DefaultListModel();
			for (Object obj : cacheSSOWithRadiusExceptions) {
				radiusModel.addElement(new ListEntry((SSOExceptionObj)obj));
			}
			lstSsoWithRadiusExceptions.setModel(radiusModel);
			
			// From here on, any change to either secret field counts as a user edit.
			doneInit = true;
		}
	}
	
	/**
	 * Set only by handleChanged after a user edit; syncValues encrypts and stores the secret only
	 * when this is true.
	 */
	private boolean passwordChanged = false;
	/**
	 * Cleared when populateValues finds a stored secret, so ok() does not demand the secret be
	 * retyped. Any edit to a secret field sets it again.
	 */
	private boolean validatePassword = true;
	/**
	 * The RADIUS IP as loaded, passed with the new IP when RADIUS policies are created or updated.
	 */
	private String oldSsoRadiusIP;
	/**
	 * Holds the SSOExceptionObj values for the agent list in the same order as the list model.
	 * addSsoException uses it for duplicate and overlap checks.
	 */
	private ArrayList cacheSSOExceptions = new ArrayList();
	private static String addSSOExceptionTitle;
	/**
	 * Set when an agent-list add, edit or remove succeeds; syncValues rebuilds the stored agent
	 * exceptions only when it is set.
	 */
	private boolean isDirty = false;
	
	/**
	 * Holds the RADIUS exception objects shown in lstSsoWithRadiusExceptions, and is used for
	 * their duplicate and overlap checks.
	 */
	private ArrayList cacheSSOWithRadiusExceptions = new ArrayList();
	/**
	 * The RADIUS counterpart of isDirty; when it is set, syncValues replaces the stored RADIUS
	 * exception list with the list model's contents.
	 */
	private boolean isSsoWithRadiusDirty = false;

	/**
	 * Wraps one exception for display in a JList. It chooses the icon from the address type and
	 * renders the reason next to the address, and equality delegates to the wrapped object.
	 */
	private class ListEntry {
		private SSOExceptionObj userObj;
		private Icon icon;

		public ListEntry(SSOExceptionObj userObj) {
			Assert.isTrue(userObj != null);
			this.userObj = userObj;

			// The host icon is the default; only a WFSAddrNetIpStr address switches to the network
			// icon.
			WFSAddr wfsAddr = userObj.getWFSAddr();
			String iconName = "addr.hos.icon.small";
			icon = VpmUIManager.getIcon(iconName);
			if (wfsAddr instanceof WFSAddrNetIpStr) {
				iconName = "addr.net.icon.small";
				icon = VpmUIManager.getIcon(iconName);
			}
		}

		public SSOExceptionObj getUserObj() {
			return userObj;
		}

		public Icon getIcon() {
			return icon;
		}

		public String toString() {
			if (userObj.getReason().length() > 0) {
				return MessageFormat.format("{0} ({1})", userObj.toString(),
						userObj.getReason());
			} else {
				return userObj.toString();
			}
		}

		/**
		 * Expects another ListEntry and compares the wrapped exceptions.
		 * DefaultListModel.removeElement and indexOf rely on this, so a rebuilt wrapper around an
		 * equal object still matches.
		 */
		public boolean equals(Object obj) {
			SSOExceptionObj sSOExceptionObj2 = ((ListEntry) obj).getUserObj();
			return userObj.equals(sSOExceptionObj2);
		}
	}

	/**
	 * Copies the widgets into cloneObj, then writes both SSO objects into a freshly fetched
	 * system-parameters property and puts it back. When SSO is unticked, only the enabled flag is
	 * written, so the agent IP, cache and exceptions keep their earlier values. ok() calls this
	 * only after validateValues passes.
	 */
	public void syncValues() {
		  // In template mode the inheritance prompt is shown whenever SSO is ticked, which is the
		  // condition templateValsChanged tests.
		  if (propManager.isTemplateMode()) {
			  	if (templateValsChanged()) {
			  		InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "sso");
			  	}
		  }
		
		// SSO's.
		SingleSignOnObj sigleSignOnObj = cloneObj.getSigleSignOnObj();
		sigleSignOnObj.setEnabled(ckbEnableSSO.isSelected());
		if (ckbEnableSSO.isSelected()) {
			// sync for sso
			String ssoAgent =txtSsoAgentIP.getText();
			if (ssoAgent == null) {
				ssoAgent = "";
			}
			sigleSignOnObj.setSsoAgentIP(ssoAgent);
			// The single agent IP from the field replaces any redundant agent IPs, mirroring
			// copyFromRedundantSSOAgentIPs in populateValues.
			sigleSignOnObj.clearRedundantSSOAgentIPs();
			sigleSignOnObj.setUsrIpCacheTimeout(((Integer)spnCacheData.getValue()).intValue());
			
			// Visibility is the same check populateValues used, so a hidden option keeps its
			// stored value.
			if (ckbEnableSSOThroughBovpn.isVisible()) {
				sigleSignOnObj.setEnabledThroughBovpn(ckbEnableSSOThroughBovpn.isSelected());
			}
			
			// Both the object list and the string list are cleared before refilling from the model
			// in display order, so the stored exceptions leave the string form after the first
			// change. The cache is refilled with the same objects.
			if (isDirty) {
				sigleSignOnObj.clearSSOExc();
				sigleSignOnObj.clearExceptionList();
				cacheSSOExceptions.clear();
				DefaultListModel listModel = (DefaultListModel)lstExceptions.getModel();
				for (Enumeration enum_ = listModel.elements();	enum_.hasMoreElements();) {
					ListEntry listEntry = (ListEntry) enum_.nextElement();
			        sigleSignOnObj.addSSOExc(listEntry.getUserObj());
			        cacheSSOExceptions.add(listEntry.getUserObj());
				}
			}
		}
		
		// RADIUS fields are written whenever supported, whether or not the box is ticked. Only the
		// policy step below depends on the enabled flag.
		if (supportsRadius) {
			SingleSignOnWithRadiusObj signleSignOnWithRadiusObj = cloneObj.getSigleSignOnWithRadiusObj();
			signleSignOnWithRadiusObj.setEnabled(ckbEnableSSOWithRadius.isSelected());
			String ssoWithRadiusIP = txtSsoWithRadiusIP.getIPAddress();
			if (ssoWithRadiusIP == null) {
				ssoWithRadiusIP = "";
			}
			signleSignOnWithRadiusObj.setIpAddress(ssoWithRadiusIP);
			
			// When the user made no edit, the stored secret stays as it was and the mask text is
			// never saved.
			if (passwordChanged) {
				String secret = new String(txtSsoWithRadiusSecret.getPassword());
			    signleSignOnWithRadiusObj.setSecret(EncryptWrapper.encrypt(secret));
			}
			
			signleSignOnWithRadiusObj.setGrpAttrType(((Integer)spnSsoWithRadiusGroupAttribute.getValue()).intValue());
			// getTimeInSecond converts the chosen value and unit back to seconds, matching how
			// populateValues loaded them; for example, 2 hours is stored as 7200.
			signleSignOnWithRadiusObj.setSessionTimeout(sessionTimeoutField.getTimeInSecond());
			signleSignOnWithRadiusObj.setIdleTimeout(idleTimeoutField.getTimeInSecond());
			
			// When the list was not changed, the RADIUS exceptions on the clone stay the ones
			// populateValues cloned from.
			if (isSsoWithRadiusDirty) {
				signleSignOnWithRadiusObj.clearExceptionList();
				cacheSSOWithRadiusExceptions.clear();
				DefaultListModel listModel = (DefaultListModel) lstSsoWithRadiusExceptions.getModel();
				for (Enumeration enum_ = listModel.elements(); enum_.hasMoreElements();) {
					ListEntry listEntry = (ListEntry) enum_.nextElement();
					signleSignOnWithRadiusObj.addException(listEntry.getUserObj());
				}
			}
			
			// Runs after the RADIUS object on the clone is updated, so the policy step reads the
			// new enabled flag and IP.
			processSsoRadiusUsersGrpAndPolicy();
		}
		
		// The property is fetched again rather than reusing cloneObj, and only the two SSO objects
		// are copied across before putProp.
		SystemParamsObj sysParamObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
		sysParamObj.setSingleSIgnOnObj(cloneObj.getSigleSignOnObj());
		
		// Without RADIUS support, the property's RADIUS object is left as stored.
		if (supportsRadius) {
			sysParamObj.setSingleSignOnWithRadiusObj(cloneObj.getSigleSignOnWithRadiusObj());
		}
	    
	    propManager.putProp(sysParamObj);
	}
	
	
	/**
	 * Recomputes enablement from the checkboxes and list selections. Each section's widgets follow
	 * its checkbox; inside an enabled section, no selection disables Edit and Remove, more than
	 * one selection disables only Edit, and exactly one enables both.
	 */
	private void guiComponentsState() {		
		// sso ad
		boolean ckbEnableSSO_state = ckbEnableSSO.isSelected();
		ckbEnableSSOThroughBovpn.setEnabled(ckbEnableSSO_state);
		lblSsoAgentIP.setEnabled(ckbEnableSSO_state);
		txtSsoAgentIP.setEnabled(ckbEnableSSO_state);
		lblCacheData.setEnabled(ckbEnableSSO_state);
		spnCacheData.setEnabled(ckbEnableSSO_state);
		lblCacheDataUnit.setEnabled(ckbEnableSSO_state);
		lblSsoExceptions.setEnabled(ckbEnableSSO_state);
		lstExceptions.setEnabled(ckbEnableSSO_state);
		btnSsoAdd.setEnabled(ckbEnableSSO_state);
		btnSsoEdit.setEnabled(ckbEnableSSO_state);
		btnSsoRemove.setEnabled(ckbEnableSSO_state);
		// For example, with two entries selected, Add and Remove stay enabled and Edit is turned
		// off.
		if (ckbEnableSSO_state) {
			btnSsoAdd.setEnabled(true);
			Object[] objs = lstExceptions.getSelectedValuesList().toArray();
			if (objs.length == 0) {
				btnSsoRemove.setEnabled(false);
				btnSsoEdit.setEnabled(false);
			} else if (objs.length > 1){
				btnSsoEdit.setEnabled(false);
			}
		}
		
		// sso radius
		if (supportsRadius) {
			// RADIUS widgets follow only the RADIUS checkbox, so they stay usable even while agent
			// SSO is off.
			boolean value = ckbEnableSSOWithRadius.isSelected();
			lblSsoWithRadiusIP.setEnabled(value);
			txtSsoWithRadiusIP.setEnabled(value);

			lblSsoWithRadiusSecret.setEnabled(value);
			txtSsoWithRadiusSecret.setEnabled(value);
			
			// Confirm follows the secret field; with RADIUS ticked and an empty secret, the
			// confirm label is dimmed and the field is read-only.
			boolean confirmEnableFlag = value? hasSecret() : false;
			lblSsoWithRadiusConfirmSecret.setEnabled(confirmEnableFlag);
			txtSsoWithRadiusConfirmSecret.setEditable(confirmEnableFlag);
			
			lblSsoWithRadiusGroupAttribute.setEnabled(value);
			spnSsoWithRadiusGroupAttribute.setEnabled(value);
			
			idleTimeoutField.setEnabled(value);
			sessionTimeoutField.setEnabled(value);
			
			lblSsoWithRadiusExceptions.setEnabled(value);
			lstSsoWithRadiusExceptions.setEnabled(value);
			btnSsoWithRadiusAdd.setEnabled(value);
			btnSsoWithRadiusEdit.setEnabled(value);
			btnSsoWithRadiusRemove.setEnabled(value);

			// Same selection rule as the agent list: Edit needs exactly one selection and Remove
			// needs at least one.
			if (value) {
				Object[] objs = lstSsoWithRadiusExceptions.getSelectedValuesList().toArray();
				if (objs.length == 0) {
					btnSsoWithRadiusRemove.setEnabled(false);
					btnSsoWithRadiusEdit.setEnabled(false);
				} else if (objs.length > 1) {
					btnSsoWithRadiusEdit.setEnabled(false);
				}
			}
		}
	}
	
	
	/**
	 * Always true, so every fireContentStatus call in this pane reports the content as valid.
	 */
	public boolean getContentState() {
		return true;
	}
	
	/**
	 * Returns 0 after a successful validation and save, and 1 if validation fails or anything
	 * throws. The throwable is logged and not shown.
	 */
	public int ok() {
		try {
			if (!validateValues()) {
				return 1;
			}
			syncValues();
			return 0;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return 1;
		}
	}
	
	/**
	 * Agent checks run only when agent SSO is ticked; the RADIUS checks then run regardless. Each
	 * failure shows an error, usually moves focus to the field, and returns false at the first
	 * problem.
	 */
	public boolean validateValues() {
		if (ckbEnableSSO.isSelected()) {
			// validate for sso
			String val = txtSsoAgentIP.getText();
			if (val == null || val.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(), ssoWithADIPCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtSsoAgentIP.requestFocusInWindow();
				return false;
			}
			// isValidHostIP returns null for an acceptable address and otherwise returns the
			// message to show.
			String msg = IpHelper.isValidHostIP(val);
			if (msg != null) {
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtSsoAgentIP.requestFocusInWindow();
				return false;
			}
			
			// Exception entries are checked by their text. A host string goes through
			// isValidHostIP, and a range has both ends checked; other forms pass through unchecked
			// here.
			DefaultListModel listModel = (DefaultListModel)lstExceptions.getModel();
			for (Enumeration enum_ = listModel.elements(); enum_.hasMoreElements();) {
				ListEntry listEntry = (ListEntry) enum_.nextElement();
		        val = listEntry.getUserObj().toString();
				if (IpHelper.isValidHost(val)) {
					msg = IpHelper.isValidHostIP(val);
					if (msg != null) {
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				} else if (IpHelper.isValidRange(val)) {
					String [] ipRange = val.trim().split("[-]");
					msg = IpHelper.isValidHostIP(ipRange[0]);
					if (msg != null) {
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
					
					msg = IpHelper.isValidHostIP(ipRange[1]);
					if (msg != null) {
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
			}
			
		    // containValidValue returns null when the value is within range, or a text that goes
		    // into the {0} slot of cacheDataForErrMsg.
		    String reseult = spnCacheData.containValidValue();
			if (reseult != null) {
				String msg1 = MessageFormat.format(cacheDataForErrMsg, new Object[] {reseult});
				UtilDialog.error(getTopLevelAncestor(), msg1, ConfigConst.GENERIC_DIALOG_TITLE);
				spnCacheData.requestFocusInWindow();
				return false;
			}
			
			// Only warns when no directory server is configured; validation still continues and
			// can succeed.
			checkActiveDirectory();
		}
		
		// add validate for radius
		return validateValuesForRadius();
	}
	

	
	/**
	 * Returns true at once when RADIUS is unticked. Otherwise the checks run in this order: server
	 * IP, then the secret (only when validatePassword is set), group attribute, session timeout,
	 * idle timeout, and the exception entries. It stops at the first failure.
	 */
	protected boolean validateValuesForRadius() {
		if (!ckbEnableSSOWithRadius.isSelected()) {
			return true;
		}
		
		String errMsg = null;
		// validate for sso with radius
		String val = txtSsoWithRadiusIP.getIPAddress();
		if (val == null || val.isEmpty()) {
			UtilDialog.error(getTopLevelAncestor(), ssoWithRadiusIPCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtSsoWithRadiusIP.requestFocusInWindow();
			return false;
		}
		errMsg = IpHelper.isValidHostIP(val);
		if (errMsg != null) {
			UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtSsoWithRadiusIP.requestFocusInWindow();
			return false;
		}
		
		// Skipped when a stored secret was loaded and neither field was edited, since the fields
		// then hold only the mask.
		if (validatePassword) {
			char[] password = txtSsoWithRadiusSecret.getPassword();
			if (password == null || password.length == 0) {
			    UtilDialog.error(getTopLevelAncestor(), secretIsNotDefinedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			    txtSsoWithRadiusSecret.requestFocusInWindow();
			    return false;
			}
			
			char[] confirmPassword = txtSsoWithRadiusConfirmSecret.getPassword();
			// Confirm must be present and equal to the secret as text; a confirm field that was
			// never filled fails here.
			if (confirmPassword == null || confirmPassword.length == 0 || !(String.valueOf(password).equals(String.valueOf(confirmPassword)))) {
				UtilDialog.error(getTopLevelAncestor(), confirmSecretDoesnotMatchSecretMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			    txtSsoWithRadiusConfirmSecret.requestFocusInWindow();
			    return false;
			}
			
			// Length is checked only after the match, so a 33-character secret typed identically
			// in both fields gets the length message.
			if (password.length > 32) {
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(secretMustBeBetweenTxt, new Object[] { Integer.valueOf(32) }), ConfigConst.GENERIC_DIALOG_TITLE);
				txtSsoWithRadiusSecret.requestFocusInWindow();
				return false;
			}
			
			if (!ConfigUtils.isAscii( new String(password))) {
				UtilDialog.error(getTopLevelAncestor(), secretIncludeOnlyASCIIMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			  	txtSsoWithRadiusSecret.requestFocusInWindow();
			  	return false;
			}
			
	    }
	    
	    // check group attribute
	    errMsg = spnSsoWithRadiusGroupAttribute.containValidValue();
	    // The message names the spinner's upper bound, 255 by default, rather than the text
	    // containValidValue returned.
	    if (errMsg != null) {
	      UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(groupAttributeErrMsg, new Object[] { Integer.valueOf(spnSsoWithRadiusGroupAttribute.getMaxVal())}), ConfigConst.GENERIC_DIALOG_TITLE);
	      spnSsoWithRadiusGroupAttribute.requestFocusInWindow();
	      return false;
	    }
	    
	    // check session timeout
	    errMsg = sessionTimeoutField.validateTime();
	    // validateTime returns a message when the value is out of range for the selected unit. The
	    // error then shows that unit's maximum, for example 596523 when hours is chosen.
	    if (errMsg != null) {
	      // The time field is cast to IntSpinner to read the maximum for the current unit.
	      int maxVal = ((IntSpinner)sessionTimeoutField.getTimeField()).getMaxVal();
	      UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(sessionTimeoutErrMsg, new Object[] { maxVal }), ConfigConst.GENERIC_DIALOG_TITLE);
	      sessionTimeoutField.getTimeField().requestFocusInWindow();
	      return false;
	    }
	    
	    // check idle timeout
	    errMsg = idleTimeoutField.validateTime();
	    // Same handling as the session timeout, reporting the idle field's maximum for its current
	    // unit.
	    if (errMsg != null) {
	      int maxVal = ((IntSpinner)idleTimeoutField.getTimeField()).getMaxVal();
	      UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(idleTimeoutErrMsg, new Object[] { maxVal }), ConfigConst.GENERIC_DIALOG_TITLE);
	      idleTimeoutField.getTimeField().requestFocusInWindow();
	      return false;
	    }
		
		// Same host and range checks as the agent exception list, applied to the RADIUS exception
		// entries.
		DefaultListModel listModel = (DefaultListModel)lstSsoWithRadiusExceptions.getModel();
		for (Enumeration enum_ = listModel.elements(); enum_.hasMoreElements();) {
			ListEntry listEntry = (ListEntry) enum_.nextElement();
	        val = listEntry.getUserObj().toString();
			if (IpHelper.isValidHost(val)) {
				errMsg = IpHelper.isValidHostIP(val);
				if (errMsg != null) {
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			} else if (IpHelper.isValidRange(val)) {
				String [] ipRange = val.trim().split("[-]");
				errMsg = IpHelper.isValidHostIP(ipRange[0]);
				if (errMsg != null) {
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
				
				errMsg = IpHelper.isValidHostIP(ipRange[1]);
				if (errMsg != null) {
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}
		
		return true;
	}
	
		
	/**
	 * True whenever agent SSO is ticked, regardless of what actually changed; syncValues uses it
	 * to decide on the inheritance prompt.
	 */
	private boolean templateValsChanged() {
		return ckbEnableSSO.isSelected();
	}
	
	/**
	 * Opens the address dialog, and on OK turns each returned address into an SSOExceptionObj that
	 * carries the dialog's single reason. Each one goes through the duplicate and overlap checks,
	 * and accepted ones are appended to both the cache and the list model. Returns true if at
	 * least one was added. A thrown error is shown in a dialog and the result so far is returned.
	 */
	private boolean addSsoException(JList listAddr, ArrayList addrList) {
		boolean isAdd = false;
		try {
			boolean enableRange = true;
			Container parent = getTopLevelAncestor();
			AddAddrStrDialog dlg = null;
			// The dialog is owned by the enclosing Dialog when there is one; any other ancestor is
			// cast to Frame.
			if (parent instanceof java.awt.Dialog) {
				dlg = new AddAddrStrDialog((java.awt.Dialog) parent,
						15, enableRange, true);
			} else {
				dlg = new AddAddrStrDialog((java.awt.Frame) parent,
						15, enableRange, true);
			}

			// Ranges are allowed by enableRange, and a null host range mask is passed.
			dlg.setHostRangeMask(null);
			dlg.setTitle(addSSOExceptionTitle);
			dlg.snapToCenter(parent);
			dlg.setVisible(true);
			// A return code of 0 is treated as acceptance; any other code leaves both lists
			// untouched.
			if (dlg.getReturnCode() == 0) {
				Object selected = dlg.getUserObject();
				// The dialog returns a list of WFSAddr, so a single OK can add several exceptions,
				// each checked on its own.
				if (selected instanceof ArrayList) {
					ArrayList wfsAddrs = (ArrayList) selected;
					for (java.util.Iterator iter = wfsAddrs.iterator(); iter
							.hasNext();) {
						WFSAddr wfsAddr = (WFSAddr) iter.next();
						
						SSOExceptionObj ssoExcObj = new SSOExceptionObj(wfsAddr);
						ssoExcObj.setReason(dlg.getReason());

						// contains relies on SSOExceptionObj.equals. A duplicate is reported by
						// its address and skipped, and the remaining addresses are still
						// processed.
						if (addrList.contains(ssoExcObj)) {
							String msg = MessageFormat.format(duplicateSsoExceptionMsg,
									new Object[] {ssoExcObj.getWFSAddr().toString()});
							UtilDialog.error(getTopLevelAncestor(), msg,	ConfigConst.GENERIC_DIALOG_TITLE);
							continue;
						}
						
						// A false result skips only this address; the overlap test runs against
						// the entries accepted so far, including ones added earlier in this loop.
						if (!ConfigUtils.ssoExcptCheckAddrOverlap(this, addrList, ssoExcObj)) {
							continue;
						}
						
						// The cache and the model are appended together, so their orders stay
						// aligned for later edits and removals.
						addrList.add(ssoExcObj);
						ListEntry le = new ListEntry(ssoExcObj);
						DefaultListModel model = (DefaultListModel) listAddr
								.getModel();
						model.addElement(le);
						isAdd = true;
					}
					// Enablement and content state are refreshed once after the loop, even if
					// every address was rejected.
					guiComponentsState();
					fireContentStatus(getContentState());
				} // if addr instanceof ArrayList
			} // if dlg ok
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
		return isAdd;
	}
	
	/**
	 * Builds SSOExceptionObj values from the legacy string list into the cache. These objects
	 * reach the stored property only when syncValues runs with isDirty set. Errors are logged and
	 * shown in a dialog.
	 */
	private void convertToSSOExceptions() {
		try {
			SingleSignOnObj sigleSignOnObj = cloneObj.getSigleSignOnObj();
			// A null string list leaves the cache empty, so an empty list is shown.
			if (sigleSignOnObj.getExceptionList() != null) {
				for (String entry : sigleSignOnObj.getExceptionList()) {
					SSOExceptionObj ssoExcObj = new SSOExceptionObj(entry);
					cacheSSOExceptions.add(ssoExcObj);
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}
	
	/**
	 * Edits the single selected exception; with zero or several selected it returns false without
	 * opening the dialog. The dialog is pre-filled with the current address and reason. Each
	 * accepted result replaces the original entry in place, in both the cache and the list model.
	 */
	private boolean editSsoException(JList listAddr, ArrayList addrList) {
		boolean isEdit = false;
		try {
			// The selection holds ListEntry wrappers, and the wrapped object gives the address and
			// reason to pre-fill.
			Object[] selected = listAddr.getSelectedValuesList().toArray();
			if (selected == null || selected.length == 0
					|| selected.length > 1) {
				return false;
			}
			DefaultListModel model = (DefaultListModel) listAddr.getModel();
			ListEntry le = (ListEntry) selected[0];
			boolean enableRange = true;
			Container parent = getTopLevelAncestor();
			WFSAddr destAddr = (WFSAddr) ((SSOExceptionObj) le.getUserObj())
					.getWFSAddr();
			AddAddrStrDialog dlg = null;

			if (parent instanceof java.awt.Dialog) {
				dlg = new AddAddrStrDialog((java.awt.Dialog) parent,
						15, enableRange, true);
			} else {
				dlg = new AddAddrStrDialog((java.awt.Frame) parent,
						15, enableRange, true);
			}
			dlg.setHostRangeMask(null);
			dlg.setTitle(editSSOExceptionTitle);
			dlg.snapToCenter(parent);
			dlg.populateValues(destAddr, ((SSOExceptionObj) le.getUserObj())
					.getReason(), true);
			dlg.setVisible(true);
			if (dlg.getReturnCode() == 0) {
				Object result = dlg.getUserObject();
				
				if (result instanceof ArrayList) {
					ArrayList wfsAddrs = (ArrayList) result;

					// Duplicate and overlap checks run against a copy of the list without the
					// entry being edited, so saving an unchanged address does not collide with
					// itself.
					ArrayList exceptList = (ArrayList) addrList.clone();
					exceptList.remove(le.getUserObj());
					for (java.util.Iterator iter = wfsAddrs.iterator(); iter.hasNext();) {
						WFSAddr wfsAddr = (WFSAddr) iter.next();
						SSOExceptionObj ssoExcObj = new SSOExceptionObj(wfsAddr);
						ssoExcObj.setReason(dlg.getReason());
				
						if (exceptList.contains(ssoExcObj)) {
							String msg = MessageFormat.format(duplicateSsoExceptionMsg,
									new Object[] {ssoExcObj.getWFSAddr().toString()});
							UtilDialog.error(getTopLevelAncestor(), msg,	ConfigConst.GENERIC_DIALOG_TITLE);
							continue;
						}
						
						if (!ConfigUtils.ssoExcptCheckAddrOverlap(this, exceptList, ssoExcObj)) {
							continue;
						}

						// Replaces at the original index in both structures so the order is kept;
						// for example, editing the third of five entries leaves the new value
						// third.
						addrList.set(addrList.indexOf(le.getUserObj()),	ssoExcObj);
						model.setElementAt(new ListEntry(ssoExcObj),model.indexOf(le));
						isEdit = true;
					}
					guiComponentsState();
					fireContentStatus(getContentState());
				} // if addr instanceof ArrayList
			}// if dlg ok
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
		return isEdit;
	}
	
	/**
	 * Removes every selected entry from the model and from the cache, using equality lookups in
	 * both. It then re-selects the entry now at the lowest removed position, or the last entry
	 * when the removal ran off the end. Returns true if anything was removed.
	 */
	private boolean removeSelectedExceptions(JList listAddr, ArrayList addrList) {
		boolean isRemove = false;
		try {
			Object[] selected = listAddr.getSelectedValuesList().toArray();
			if (selected == null || selected.length == 0) {
				return false;
			}
			// The lowest selected index is taken before removal, because the selection is gone
			// once entries are removed.
			int index = listAddr.getMinSelectionIndex();
			DefaultListModel model = (DefaultListModel) listAddr.getModel();
			for (int i = 0; i < selected.length; i++) {
				ListEntry le = (ListEntry) selected[i];
				model.removeElement(le);
				addrList.remove(le.getUserObj());
				isRemove = true;
			}
			// Example: five entries with indices 3 and 4 removed leaves size 3. min(3, 3) is 3,
			// which equals the size, so it drops to 2 and the new last entry is selected. When the
			// list becomes empty, nothing is selected.
			int size = model.getSize();
			if (size > 0) {
				int selIndex = Math.min(index, size);
				if (selIndex == size) {
					selIndex--;
				}
				if (selIndex >= 0) {
					listAddr.setSelectedIndex(selIndex);
					listAddr.requestFocusInWindow();
				}
			}

			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
		return isRemove;
	}
	
	/**
	 * Warns, without blocking, when no directory server is set up. Outside 114 mode the check asks
	 * whether an auth server of the given name is configured; in 114 mode it needs at least one
	 * directory domain.
	 */
	private void checkActiveDirectory() {
		boolean isValid = true;
		if (!((VPMPropertyManager)propManager).is114Mode()) {
			isValid = ConfigUtils.isAuthServerConfigured(propManager, "Active Directory");    			
		} else {
			isValid = ConfigUtils.getAllADDomains(propManager).size() == 0? false 
					: true; 
		}
		
		if (!isValid) {
			String msg = toUseSingleSignOnMsg;
			UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}
	
	/**
	 * True when the secret field holds any characters, including the mask that populateValues
	 * writes for a stored secret.
	 */
	private boolean hasSecret() {  
		char[] secret = txtSsoWithRadiusSecret.getPassword();
		return secret != null && secret.length > 0;
	}
	
    /**
     * Keeps the RADIUS group and policies in line with the saved enabled flag. When enabled, the
     * group is created and the policies are created or updated with the new and old IP. When
     * disabled, the policies and then the group are removed. Either way the UI is then told to
     * reload policies. Failures are logged and not shown.
     */
    private void processSsoRadiusUsersGrpAndPolicy() {
        try {
        	SingleSignOnWithRadiusObj signleSignOnWithRadiusObj = cloneObj.getSigleSignOnWithRadiusObj();
            // Reads the flag from the clone that syncValues just updated, not from the checkbox.
            if (signleSignOnWithRadiusObj.isEnabled()) {
                UsrsGrpsUtils.newSsoRadiusGrpFromDB(propManager);
                PolicyUtils.createUpdateSsoRadiusPolicies(getTopLevelAncestor(), propManager, signleSignOnWithRadiusObj.getIpAddress(), oldSsoRadiusIP);
            } else {
                PolicyUtils.deleteSsoRadiusPolicies(getTopLevelAncestor(), propManager);
                UsrsGrpsUtils.removeSsoRadiusGrpFromDB(propManager);
            } 
          
            // Runs after both branches so any policy view shown elsewhere refreshes after creation
            // or deletion.
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
        } catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
        }
    }
	
	/**
	 * Button and unit texts share the default-then-override pattern with the other static strings
	 * and are read by field initializers.
	 */
	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;
	private static String secondsLbl;
	
	/**
	 * Sets English defaults for every static string and layout size before the bundle is read. Any
	 * key the bundle lacks keeps the value set here, so every string used at construction is
	 * non-null.
	 */
	private static void resourceDefaults() {
		addBtn = "Add...";
		editBtn = "Edit...";
		removeBtn = "Remove";
		secondsLbl = "seconds";

		// Default pane sizes; the constructor uses width 460 and height 485 + 120 unless the
		// bundle overrides them.
		rootPaneHeightPad = 120;
		rootPaneWidth = 460;
		rootPaneHeight = 485;
		descr2Width = 400;

		enableSingleSignOnChkBox = "Enable Single Sign-On (SSO) with Active Directory";
	    enableSingleSignOnThroughBovpnChkBox = "Enable Single Sign-On (SSO) through BOVPN tunnels"; 
	    ssoAgentIPLbl = "SSO Agent IP address:";
	    cacheDataForLbl = "Cache data for: ";
	    ssoExceptionsLbl = "SSO Exceptions";
	    singleSignOnBorderTitle = "Single Sign-On"; 
	    enableSingleSignOnWithRadiusChkBox = "Enable Single Sign-On (SSO) with RADIUS"; 
		
	    ssoWithRadiusIpAddressLbl = "IP Address:"; 
	    ssoWithRadiusSecretLbl = "Shared Secret:";
	    ssoWithRadiusConfirmSecretLbl = "Confirm Secret:";
	    ssoWithRadiusGroupAttributeLbl = "Group Attribute:";
	    ssoWithRadiusSessionTimeoutLbl = "Session Timeout:";
	    ssoWithRadiusIdleTimeoutLbl = "Idle Timeout:"; 
        
	    pleaseEnterTheURLMsg = "Please enter the URL.";
	    urlCannotContainAnySpaceMsg = "A URL cannot contain any space.";
	    urlNotValidMsg = "The URL must start with http:// or https://";
	    urlNotValidMsg2 = "Invalid URL";
	    enterAvalidSSOAgentIPMsg = "Please enter a valid SSO Agent IP address.\n{0}"; 
		// A MessageFormat pattern in which doubled single quotes yield one quote, so a result text
		// X becomes "'Cache data for'X".
		cacheDataForErrMsg = "''Cache data for''{0}"; 
	    toUseSingleSignOnMsg = "To use Single Sign-On, you must configure the Firebox to use Active Directory \nauthentication at > Setup > Authentication > Authentication Servers.";
 	    
	    // Formatted with 32 in both the tooltip and the length error, giving "The 'Shared Secret'
	    // must be between 1 and 32 characters."
	    secretMustBeBetweenTxt = "The ''Shared Secret'' must be between 1 and {0} characters.";
	    // Shown as-is without MessageFormat, so its single quotes appear literally.
	    confirmSecretDoesnotMatchSecretMsg = "'Confirm Secret' does not match the value in 'Shared Secret'.";
	    secretIncludeOnlyASCIIMsg = "'Shared Secret' must include only ASCII characters.";
	    secretIsNotDefinedMsg = "You must specify a 'Shared Secret'.";
	    groupAttributeErrMsg = "You must specify a Group Attribute that is {0} or less.";
	    sessionTimeoutErrMsg = "You must specify a Session Timeout that is {0} or less.";
	    idleTimeoutErrMsg = "You must specify a Idle Timeout that is {0} or less.";

	    addSSOExceptionTitle = "Add SSO exception IP";
	    editSSOExceptionTitle = "Edit SSO exception IP";
	    ssoWithADIPCannotBeEmptyMsg = "You must specify a valid IP address for the Active Directory server.";
		ssoWithRadiusIPCannotBeEmptyMsg = "You must specify a valid IP address for the RADIUS server."; 
		

		duplicateSsoExceptionMsg = "SSO Exception \"{0}\" already exists.";
	}
	
	/**
	 * Replaces each default with the bundle's value when that key returns non-null, and leaves it
	 * unchanged otherwise. Any throwable stops the remaining lookups, so later strings keep their
	 * defaults, and it is logged. Numeric keys fill the pane sizes that the instance size fields
	 * copy.
	 */
	private static void initLocalization() {
		try {
			// getResInt returns null for a missing key, and the null checks keep the defaults in
			// that case.
			Integer intObj = LocalizeUtils.getResInt(res,
					"AuthenticationSettingsPane.ui.rootPane.heightPad");
			if (intObj != null) {
				rootPaneHeightPad = intObj.intValue();
			}

			intObj = LocalizeUtils.getResInt(res,
					"AuthenticationSettingsPane.ui.rootPane.width");
			if (intObj != null) {
				rootPaneWidth = intObj.intValue();
			}

			intObj = LocalizeUtils.getResInt(res,
					"AuthenticationSettingsPane.ui.rootPane.height");
			if (intObj != null) {
				rootPaneHeight = intObj.intValue();
			}

			intObj = LocalizeUtils.getResInt(res,
					"AuthenticationSettingsPane.ui.descr2Width");
			if (intObj != null) {
				descr2Width = intObj.intValue();
			}
			String text = LocalizeUtils.getResStr(res, "ui.addBtn"); 
			if (text != null) {
				addBtn = text;
			}
			
			text = LocalizeUtils.getResStr(res, "ui.removeBtn"); 
			if (text != null) {
				removeBtn = text;
			}
			
			text = LocalizeUtils.getResStr(res, "ui.secondsLbl"); 
			if (text != null) {
				secondsLbl = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.enableSingleSignOnChkBox"); 
			if (text != null) {
				enableSingleSignOnChkBox = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.enableSingleSignOnThroughBovpnChkBox.1"); 
			if (text != null) {
				enableSingleSignOnThroughBovpnChkBox = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.ssoAgentIPLbl"); 
			if (text != null) {
				ssoAgentIPLbl = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.cacheDataForLbl"); 
			if (text != null) {
				cacheDataForLbl = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.ssoExceptionsLbl"); 
			if (text != null) {
				ssoExceptionsLbl = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.singleSignOnBorderTitle"); 
			if (text != null) {
				singleSignOnBorderTitle = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.enableSingleSignOnWithRadiusChkBox.1"); 
			if (text != null) {
				enableSingleSignOnWithRadiusChkBox = text;
			}
			
			text = LocalizeUtils.getResStr(res, "ui.ipAddressLbl"); 
			if (text != null) {
				ssoWithRadiusIpAddressLbl = text;
			}
			
			text = LocalizeUtils.getResStr(res, "ui.secretLbl.1"); 
			if (text != null) {
				ssoWithRadiusSecretLbl = text;
			}
			
			text = LocalizeUtils.getResStr(res, "ui.confirmSecretLbl"); 
			if (text != null) {
				ssoWithRadiusConfirmSecretLbl = text;
			}

			text = LocalizeUtils.getResStr(res, "ui.groupAttributeLbl"); 
			if (text != null) {
				ssoWithRadiusGroupAttributeLbl = text;
			}
			
			text = LocalizeUtils.getResStr(res, "ui.sessionTimeoutPanelName"); 
			if (text != null) {
				ssoWithRadiusSessionTimeoutLbl = text;
			}
			
			text = LocalizeUtils.getResStr(res, "ui.idleTimeoutPanelName"); 
			if (text != null) {
				ssoWithRadiusIdleTimeoutLbl = text;
			}
			
					
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.pleaseEnterTheURLMsg"); 
			if (text != null) {
				pleaseEnterTheURLMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.urlCannotContainAnySpaceMsg"); 
			if (text != null) {
				urlCannotContainAnySpaceMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.urlNotValidMsg"); 
			if (text != null) {
				urlNotValidMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.urlNotValidMsg2"); 
			if (text != null) {
				urlNotValidMsg2 = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.enterAvalidSSOAgentIPMsg"); 
			if (text != null) {
				enterAvalidSSOAgentIPMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.cacheDataForErrMsg"); 
			if (text != null) {
				cacheDataForErrMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.toUseSingleSignOnMsg"); 
			if (text != null) {
				toUseSingleSignOnMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "ui.secretMustBeBetweenTxt.tooltip.1"); 
			if (text != null) {
				secretMustBeBetweenTxt = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.confirmSecretDoesnotMatchSecretMsg.1"); 
			if (text != null) {
				confirmSecretDoesnotMatchSecretMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.secretIncludeOnlyASCIIMsg.1"); 
			if (text != null) {
				secretIncludeOnlyASCIIMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.sessionTimeoutErrMsg"); 
			if (text != null) {
				sessionTimeoutErrMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.idleTimeoutErrMsg"); 
			if (text != null) {
				idleTimeoutErrMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.groupAttributeErrMsg"); 
			if (text != null) {
				groupAttributeErrMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.secretIsNotDefinedMsg.1"); 
			if (text != null) {
				secretIsNotDefinedMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.addSSOExceptionTitle"); 
			if (text != null) {
				addSSOExceptionTitle = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.editSSOExceptionTitle"); 
			if (text != null) {
				editSSOExceptionTitle = text;
			}
			
			text = LocalizeUtils.getResStr(res, "ui.editBtn"); 
			if (text != null) {
				editBtn = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.ssoWithADIPCannotBeEmptyMsg"); 
			if (text != null) {
				ssoWithADIPCannotBeEmptyMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.ssoWithRadiusIPCannotBeEmptyMsg");    
			if (text != null) {
				ssoWithRadiusIPCannotBeEmptyMsg = text;
			}
			
			text = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.duplicateSsoExceptionMsg"); 
			if (text != null) {
				duplicateSsoExceptionMsg = text;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Set by resourceDefaults and possibly by initLocalization; the instance size fields below
	 * copy them when each pane is constructed.
	 */
	private static int rootPaneHeightPad;
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	
	/**
	 * Instance field initializers run before the constructor body even though they are declared
	 * here. These copies therefore already hold the static sizes when the constructor calls
	 * setPreferredSize.
	 */
	private final int HEIGHT_PAD = rootPaneHeightPad;
	private final int PANE_WIDTH = rootPaneWidth;
	private final int PANE_HEIGHT = rootPaneHeight;

	private static int descr2Width;
	private final int DESCR2_WIDTH = descr2Width;
	
	/**
	 * Read as the edit dialog title in editSsoException; it is set by resourceDefaults and may be
	 * overridden by the bundle.
	 */
	private static String editSSOExceptionTitle;
	private static String enableSingleSignOnChkBox;
	private static String enableSingleSignOnThroughBovpnChkBox;
	private static String ssoAgentIPLbl;
	private static String cacheDataForLbl;
	private static String ssoExceptionsLbl;
	private static String singleSignOnBorderTitle;
	private static String enableSingleSignOnWithRadiusChkBox;
	private static String ssoWithRadiusIpAddressLbl;
	private static String ssoWithRadiusSecretLbl;
	private static String ssoWithRadiusConfirmSecretLbl;
	private static String ssoWithRadiusGroupAttributeLbl;
	private static String ssoWithRadiusSessionTimeoutLbl;
	private static String ssoWithRadiusIdleTimeoutLbl;
	
	private static String pleaseEnterTheURLMsg;
	private static String urlCannotContainAnySpaceMsg;
	private static String urlNotValidMsg;
	private static String urlNotValidMsg2;
	private static String enterAvalidSSOAgentIPMsg;
	private static String cacheDataForErrMsg;
	private static String toUseSingleSignOnMsg;
	
	/**
	 * A MessageFormat pattern with a {0} slot for the maximum secret length. It is used both for
	 * the tooltip and for the length error.
	 */
	private static String secretMustBeBetweenTxt;
	private static String secretIsNotDefinedMsg;
	private static String confirmSecretDoesnotMatchSecretMsg;
	private static String secretIncludeOnlyASCIIMsg;
	private static String groupAttributeErrMsg;
	private static String sessionTimeoutErrMsg;
	private static String idleTimeoutErrMsg;
	private static String ssoWithADIPCannotBeEmptyMsg;
	private static String ssoWithRadiusIPCannotBeEmptyMsg;

	private static String duplicateSsoExceptionMsg;
	
}
