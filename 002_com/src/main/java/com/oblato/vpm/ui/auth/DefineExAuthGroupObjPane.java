/*
 * Provides a Swing property pane that creates or edits an external authentication user or group
 * entry. The entry's fields are its name, description, user or group type, authentication server
 * and, when is114Mode() holds, per-entry login limits and an enforcement flag. The constructor
 * fills the server list (initData, then optionally rebuildServers), builds the layout (jbInit),
 * wires listeners (initialize), loads the entry into the widgets (populateValues) and sets
 * enablement (initializeState). That order matters because jbInit places cbxAuthServer, which
 * exists only once a server list has been built. ok() validates the widgets, writes them into
 * clonedEntry, checks for duplicates in the shared usrGrpEntries list and only then copies
 * clonedEntry into the caller's entry. Labels and messages are static strings, set once from
 * English defaults and then overridden by resource-bundle lookups.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ComboBoxItem;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class DefineExAuthGroupObjPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(DefineExAuthGroupObjPane.class.getName());
	
	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	/**
	 * Bundle loaded once per class; stays null if loading throws, and initLocalization is then
	 * skipped.
	 */
	static ResourceBundle res = null;
	static {
		// Any Throwable from loading is only logged, so every string keeps the default assigned by
		// resourceDefaults.
		try {
			// Must run before the lookup, because initLocalization overwrites a string only when
			// its key resolves to a non-null value.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Uses the server list from initData with no rebuild; a null entry opens the pane in new mode.
	 */
	public DefineExAuthGroupObjPane(IPropertyManager pm, ArrayList usrGrpEntries, AuthGroupObjUI entry) {
		this(pm, usrGrpEntries, entry, false, false);
	}

	/**
	 * When rebuild is true, rebuildServers replaces the list that initData built, and
	 * isVNCorVNEEngine is read only there. A Throwable anywhere in construction is printed and
	 * logged rather than rethrown, so the pane can be left partly built.
	 */
	public DefineExAuthGroupObjPane(IPropertyManager pm, ArrayList usrGrpEntries, AuthGroupObjUI entry, boolean rebuild, boolean isVNCorVNEEngine) {
		
		// Both arguments are required; entry alone may be null.
		Assert.isTrue(pm != null);
		Assert.isTrue(usrGrpEntries != null);
		
		try {
			propManager = pm;
			this.usrGrpEntries = usrGrpEntries; // save reference.
			// New mode: a blank entry is created and clonedEntry is that same object, so
			// syncValues writes straight into entry and ok() skips the final copy.
			if (entry == null) {
				this.entry = new AuthGroupObjUI("", "", false);
				clonedEntry = this.entry;
				newMode = true;
			} else {
				this.entry = entry; // save reference.
				// Edit mode: syncValues writes into the clone, and the caller's entry is written
				// only by copyContentTo once ok() has passed every check.
				clonedEntry = (AuthGroupObjUI) entry.clone();
				newMode = false;
			}
			// Must precede jbInit, which adds cbxAuthServer to the layout; rebuildServers, when
			// requested, swaps in its own combo box before jbInit reads the field.
			initData();
			if (rebuild)
				rebuildServers(isVNCorVNEEngine);
			jbInit();
			initialize();
			// Runs after initialize, so setText on txtGroup reaches the document listener.
			// initializeState then recomputes enablement and reports the content state once more.
			populateValues();
			initializeState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Builds the server combo box from the anyText string followed by each server that resolves to
	 * an enabled auth-domain entry, skipping the entry named by the literal in the check. Example:
	 * three servers, one disabled and one with the skipped name, give a list of anyText plus the
	 * third. items keeps every server returned, including the skipped ones, and populateValues
	 * searches items rather than servers.
	 */
	private void initData() {
		servers.add(anyText);
		boolean isVNCorVNEFirebox = ConfigUtils.supportsAuthPoint(propManager);
		items = ConfigUtils.getAllAuthServers(propManager, isVNCorVNEFirebox, ConfigUtils.supportSAMLForAllFirebox(propManager));
		for (int i = 0; i < items.length; i++) {
			ComboBoxItem cbItem = (ComboBoxItem) items[i];
			String nm = cbItem.getItemValue();
			AuthDomainObj adItem = (AuthDomainObj) propManager.getProp("auth-domain", nm);
			// A server whose auth-domain lookup returns null or is disabled is left out of the
			// combo box but stays in items.
			if (adItem == null || !adItem.getEnabled() || adItem.getName().equals("Firebox-DB"))
				continue;
			servers.add(items[i]);
		}
		cbxAuthServer = new JComboBox(servers);
	}

	/*
	 * Rebuilds the server list with only the enabled RADIUS servers that use
	 * PAP, plus the enabled AuthPoint servers when requested.
	 */
	private void rebuildServers(boolean isVNCorVNEEngine) {
		servers.clear();
		servers.add(anyText);
		// Passes true where initData passes the result of supportsAuthPoint, so that server type
		// is always fetched here and is then kept only when isVNCorVNEEngine is set.
		items = ConfigUtils.getAllAuthServers(propManager, true, ConfigUtils.supportSAMLForAllFirebox(propManager));
		for (int i = 0; i < items.length; i++) {
			ComboBoxItem cbItem = (ComboBoxItem) items[i];
			String nm = cbItem.getItemValue();
			AuthDomainObj item = (AuthDomainObj) propManager.getProp("auth-domain", nm);
			if (item == null || !item.getEnabled())
				continue;
			
			// A RADIUS server qualifies only when its RadiusSetting exists and its auth method is
			// exactly "PAP". Every other type is dropped unless it is the second accepted type and
			// isVNCorVNEEngine is set.
			if ("RADIUS".equals(item.getType())) {
				AuthDomainObj.RadiusSetting rs = item.getRadiusSetting();
				if (rs == null || !rs.getAuthMeth().equals("PAP"))
					continue;
				servers.add(items[i]);
			}
			else if (isVNCorVNEEngine && "AuthPoint".equals(item.getType())) {
				servers.add(items[i]);
			}
		}
		// Replaces the combo box made by initData; jbInit has not run yet, so only this one is
		// placed in the layout.
		cbxAuthServer = new JComboBox(servers);
	}

	private JLabel lblName = new JLabel();
	private JTextField txtDescr = new JTextField();
	private JTextField txtGroup = new JTextField();
	private JRadioButton rdbTypeGroup = new JRadioButton();
	private JRadioButton rdbTypeUser = new JRadioButton();
	/**
	 * Created in initData or rebuildServers rather than at declaration, so it is null until one of
	 * them runs.
	 */
	private JComboBox cbxAuthServer;
	/**
	 * Model data for cbxAuthServer: anyText as a plain String first, then ComboBoxItem objects.
	 * syncValues and validateValues tell the two apart with instanceof.
	 */
	private Vector servers = new Vector();
	/**
	 * Every server from getAllAuthServers, unfiltered; populateValues uses it to map a stored
	 * server name back to a combo item.
	 */
	private Object[] items;

	/**
	 * Like the other labelled fields below, its static label text must already be set when this
	 * instance initializer runs, which the class's static initializer guarantees.
	 */
	private JCheckBox ckbOverrideGlobalLogins = new JCheckBox(overrideGlobalLoginChkBox);

	/**
	 * Index 0 rejects further logins and index 1 logs off the first session. syncValues stores
	 * index 0 as login option 1 and index 1 as 0, and populateValues maps them back.
	 */
	private String comboData[] = { rejectSubsequentLoginLbl, logOffFirstSessionLbl };
	private JComboBox comboMultiLogin = new JComboBox(comboData);	

	private ButtonGroup buttonGroup = new ButtonGroup();
	private JRadioButton rdbAllowUnlimited = new JRadioButton(allowUnlimitedLoginsRadio);
	private JRadioButton rdbAllowLimited = new JRadioButton(allowLimitedLoginsRadio);
	/**
	 * Holds the per-entry session limit; populateValues resets it to 1 whenever the stored limit
	 * is 0 or absent.
	 */
	private IntSpinner spnSessions = new IntSpinner(1, 1, 1000000, 1);

	private JLabel lblWhenLimitIsReached = new JLabel(whenLimitIsReachedLbl);

	private JCheckBox ckbMobileClientEnforcement = new JCheckBox(enableMobileClientEnforcementChkBox);

	/**
	 * True when the constructor received a null entry. It makes the name editable and makes ok()
	 * run the duplicate check unconditionally.
	 */
	private boolean newMode;
	private AuthGroupObjUI entry;
	private AuthGroupObjUI clonedEntry = null;
	private IPropertyManager propManager;
	/**
	 * Only iterated, by alreadyExist; this class never adds to or removes from it.
	 */
	private ArrayList usrGrpEntries; /* For reference use only.*/

	/**
	 * Lays out four label and field rows in a vertical flow, giving every label the width of the
	 * widest one. Only when is114Mode() holds does it add the indented login-limit controls
	 * beneath them.
	 */
	private void jbInit() throws Exception {
		setLayout(new BorderLayout(0, 7));
		setBorder(BorderFactory.createEmptyBorder(0, 0, 11, 15));
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setAlignment(VerticalFlowLayout.TOP);
		vfl.setHgap(0);
		vfl.setVgap(0);
		vfl.setVerticalFill(false);
		JPanel panel = new JPanel(vfl);

		lblName.setAlignmentY((float) 0.5);
		lblName.setAlignmentX(0.0F);
		lblName.setIconTextGap(4);
		lblName.setDisplayedMnemonic(zeroMne);
		lblName.setText(nameLbl);
		lblName.setHorizontalAlignment(SwingConstants.RIGHT);

		txtGroup.setText("");
		txtGroup.setRequestFocusEnabled(true);
		txtGroup.setAlignmentX((float) 0.5);

		JLabel lblDescription = new JLabel(descriptionLbl, SwingConstants.RIGHT);
		lblDescription.setActionMap(null);

		lblDescription.setOpaque(false);
		txtDescr.setText("");
		txtDescr.setAlignmentY((float) 0.5);

		JLabel lblType = new JLabel(typeLbl, SwingConstants.RIGHT);
		lblType.setAlignmentX(0.0F);
		lblType.setRequestFocusEnabled(true);

		rdbTypeGroup.setActionCommand("Group");
		rdbTypeGroup.setMargin(new Insets(0, 0, 0, 0));
		rdbTypeGroup.setText(groupRadioBtn);

		rdbTypeUser.setText(userRadioBtn);
		rdbTypeUser.setMargin(new Insets(0, 0, 0, 0));
		rdbTypeUser.setActionCommand("User");
		rdbTypeUser.setRequestFocusEnabled(true);

		ButtonGroup bg = new ButtonGroup();
		bg.add(rdbTypeGroup);
		bg.add(rdbTypeUser);

		JLabel lblAuth = new JLabel(authServerLbl, SwingConstants.RIGHT);

		// Sorting puts the widest label last; all four labels get that width plus 5 pixels so
		// their fields start in one column. Example: widths 40, 52, 35 and 130 give labelWidth
		// 135.
		double d[] = { lblName.getPreferredSize().getWidth(), lblDescription.getPreferredSize().getWidth(), lblType.getPreferredSize().getWidth(),
				lblAuth.getPreferredSize().getWidth(), };
		Arrays.sort(d);
		int more = 5;
		int labelWidth = (int) d[d.length - 1] + more;

		// The height of the name label is reused for all four labels.
		Dimension dd = lblName.getPreferredSize();
		lblName.setPreferredSize(new Dimension(labelWidth, dd.height));
		lblDescription.setPreferredSize(new Dimension(labelWidth, dd.height));
		lblType.setPreferredSize(new Dimension(labelWidth, dd.height));
		lblAuth.setPreferredSize(new Dimension(labelWidth, dd.height));

		txtGroup.setPreferredSize(new Dimension(150, (int) txtGroup.getPreferredSize().getHeight()));
		txtDescr.setPreferredSize(new Dimension(250, (int) txtDescr.getPreferredSize().getHeight()));

		JPanel pnlName = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
		pnlName.add(lblName);
		pnlName.add(txtGroup);

		JPanel pnlDescription = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
		pnlDescription.add(lblDescription);
		pnlDescription.add(txtDescr);

		JPanel pnlType = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
		pnlType.add(lblType);
		pnlType.add(rdbTypeGroup);
		pnlType.add(rdbTypeUser);

		JPanel pnlAuth = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
		pnlAuth.add(lblAuth);
		pnlAuth.add(cbxAuthServer);

		panel.add(pnlName);
		panel.add(Box.createVerticalStrut(4));
		panel.add(pnlDescription);
		panel.add(Box.createVerticalStrut(4));
		panel.add(pnlType);
		panel.add(Box.createVerticalStrut(4));
		panel.add(pnlAuth);

		// propManager must be a VPMPropertyManager here and in populateValues, syncValues and
		// validateValues; any other IPropertyManager raises ClassCastException at this cast.
		if (((VPMPropertyManager) propManager).is114Mode() ) {

			buttonGroup.add(rdbAllowUnlimited);
			buttonGroup.add(rdbAllowLimited);

			Dimension dimSessions = spnSessions.getPreferredSize();
			spnSessions.setPreferredSize(new Dimension(75, dimSessions.height));
			
			panel.add(Box.createVerticalStrut(15));
			panel.add(ckbOverrideGlobalLogins);

			JPanel pnlAllowUnlimited = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			panel.add(pnlAllowUnlimited);

			pnlAllowUnlimited.add(Box.createHorizontalStrut(20));
			pnlAllowUnlimited.add(rdbAllowUnlimited);

			int further = 0;
			int labelWidth2 = 0;

			// The struts computed below place the spinner and the multi-login combo in one column.
			// The limited row starts after a 20-pixel strut and the "when reached" row after 40,
			// so the label's width carries 20 extra pixels.
			int widthRdbAllowLimited = rdbAllowLimited.getPreferredSize().width;
			int widthLblWhenLimitReached = lblWhenLimitIsReached.getPreferredSize().width + 20;

			int alrBaseWidth = 7;
			int wrrBaseWidth = 7;
			// The narrower of the two widths is padded by the difference plus 7. Example: radio
			// 200 and label 150+20=170 give alrBaseWidth 7 and wrrBaseWidth 37, so both controls
			// start at 20+200+7 = 40+150+37 = 227 pixels.
			if (widthRdbAllowLimited > widthLblWhenLimitReached) {
				alrBaseWidth = 7;
				wrrBaseWidth = widthRdbAllowLimited - widthLblWhenLimitReached + alrBaseWidth;
			} else {
				wrrBaseWidth = 7;
				alrBaseWidth = widthLblWhenLimitReached - widthRdbAllowLimited + wrrBaseWidth;
			}

			JPanel pnlAllowLimited = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			panel.add(pnlAllowLimited);

			pnlAllowLimited.add(Box.createHorizontalStrut(20));
			pnlAllowLimited.add(rdbAllowLimited);
			pnlAllowLimited.add(Box.createHorizontalStrut(alrBaseWidth));
			pnlAllowLimited.add(spnSessions);

			Dimension dim = comboMultiLogin.getPreferredSize();
			// Widens the combo by 10 pixels beyond its preferred size.
			comboMultiLogin.setPreferredSize(new Dimension(dim.width + 10, dim.height));

			panel.add(Box.createVerticalStrut(2));

			JPanel pnlWhenLimitIsReached = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			panel.add(pnlWhenLimitIsReached);

			pnlWhenLimitIsReached.add(Box.createHorizontalStrut(40 + further));
			pnlWhenLimitIsReached.add(lblWhenLimitIsReached);
			pnlWhenLimitIsReached.add(Box.createHorizontalStrut(wrrBaseWidth + labelWidth2));
			pnlWhenLimitIsReached.add(comboMultiLogin);

			panel.add(Box.createVerticalStrut(2));
			panel.add(ckbMobileClientEnforcement);
			
			// Only the check box text changes with isOSCompat_12_6_plus; whether it is visible is
			// decided in guiComponentsState.
			if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
				ckbMobileClientEnforcement.setText(enableMobileClientEnforcementChkBox129);
			}
		}
		add(panel, BorderLayout.CENTER);
	}

	/**
	 * Connects widgets to two recalculations. Edits to the name field re-run getContentState and
	 * report the result through fireContentStatus, while type, limit-mode and override changes
	 * re-run guiComponentsState. Only the name document is observed, so description edits report
	 * nothing.
	 */
	private void initialize() {

		DocumentListener dl = new DocumentListener() {
			// Attribute changes leave the text unchanged, so only inserts and removals are
			// reported.
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		};
		txtGroup.getDocument().addDocumentListener(dl);
		// The type radios matter because the enforcement check box is shown only for the group
		// type.
		rdbTypeGroup.addActionListener((ev) -> guiComponentsState());
		rdbTypeUser.addActionListener((ev) -> guiComponentsState());

		rdbAllowUnlimited.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				guiComponentsState();
			}
		});
		rdbAllowLimited.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				guiComponentsState();
			}
		});

		ckbOverrideGlobalLogins.setToolTipText(overrideGlobalLoginsTooltip);
		// An ItemListener fires on both ticking and unticking, so enablement follows either
		// change.
		ckbOverrideGlobalLogins.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
		ckbOverrideGlobalLogins.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
	}

	/**
	 * Existing entries keep their name read-only. The final call reports the initial validity, so
	 * an empty name in new mode is flagged at once with a red label.
	 */
	private void initializeState() {
		txtGroup.setEditable(newMode);
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Loads clonedEntry into the widgets; it does not touch entry.
	 */
	private void populateValues() {

		txtGroup.setText(clonedEntry.getName());
		txtDescr.setText(clonedEntry.getDescr());
		// Any entry not marked as a user selects the group radio.
		if (clonedEntry.isTypeUser())
			rdbTypeUser.setSelected(true);
		else
			rdbTypeGroup.setSelected(true);

		// A null or empty stored server selects anyText. Otherwise the name is matched against
		// items, after a name that isAuthServerTypeAD reports gets the bracketed suffix from the
		// literal appended, unless it already equals the bare literal. If nothing matches, itemObj
		// stays null and null is passed to setSelectedItem.
		String aSvr = clonedEntry.getAuthServer();
		if (aSvr == null || aSvr.equals("")) {
			String nm = anyText;
			cbxAuthServer.setSelectedItem(nm);
		}
		else {
			ComboBoxItem itemObj = null;
			if (!aSvr.equals("Active Directory") && ConfigUtils.isAuthServerTypeAD(propManager, aSvr))
				aSvr = aSvr + " [Active Directory]";
			for (int i = 0; i < items.length; i++) {
				ComboBoxItem item = (ComboBoxItem) items[i];
				// Compares a ComboBoxItem with a String, so the match depends on
				// ComboBoxItem.equals accepting a String.
				if (item.equals(aSvr)) {
					itemObj = item;
					break;
				}
			}
			cbxAuthServer.setSelectedItem(itemObj);
		}

		// Stored codes: an enable setting of 1 ticks the override, a limit of 0 means unlimited
		// and any other value is the limit, and a login option of 0 selects index 1 while anything
		// else selects index 0. Example: limit 5 and option 0 select the limited radio, put 5 in
		// the spinner and choose index 1. A null enable setting leaves the override unticked.
		if (((VPMPropertyManager) propManager).is114Mode()) {
			if (clonedEntry.getEnableLoginSetting() != null) {
				ckbOverrideGlobalLogins.setSelected(clonedEntry.getEnableLoginSetting() == 1);
			}
			if (clonedEntry.getLoginLimit() != null) {
				if (clonedEntry.getLoginLimit() == 0) {
					rdbAllowUnlimited.setSelected(true);
					spnSessions.setValue(1);
				}
				else {
					rdbAllowLimited.setSelected(true);
					spnSessions.setValue(clonedEntry.getLoginLimit());
				}
			}
			else {
				rdbAllowUnlimited.setSelected(true);
				spnSessions.setValue(1);
			}
			if (clonedEntry.getLoginOption() != null) {
				if (clonedEntry.getLoginOption() == 0) {
					comboMultiLogin.setSelectedIndex(1);
				}
				else {
					comboMultiLogin.setSelectedIndex(0);
				}
			}
			else {
				comboMultiLogin.setSelectedIndex(0);
			}
			
			// Holds the enforcement option, not a limit; only the value 1 ticks the check box, and
			// null or any other value leaves it clear.
			Integer loginLimit = clonedEntry.getEnforcementCheckOption();
			ckbMobileClientEnforcement.setSelected(loginLimit != null && loginLimit == 1 ? true : false);
		}
	}

	private void syncValues() {
		// syncValues() is called only when ok is clicked and values
		// have been validated. Therefore we don't have to do validation.
		clonedEntry.setName(txtGroup.getText().trim());
		clonedEntry.setDescr(txtDescr.getText().trim());
		clonedEntry.setTypeUser(rdbTypeUser.isSelected());

		// The anyText entry is a plain String, so nm stays anyText and is stored as an empty
		// string, which populateValues later reads back as anyText. A server item whose value
		// equals anyText would also be stored as empty.
		Object obj = cbxAuthServer.getSelectedItem();
		String nm = anyText;
		if (obj instanceof ComboBoxItem) {
			nm = ((ComboBoxItem) obj).getItemValue();
		}
		if (nm == null || nm.equals(anyText)) {
			nm = "";
		}
		clonedEntry.setAuthServer(nm);
		
		// With the override off, only the enable flag is written, as 0, and the limit and option
		// keep what clonedEntry already held. With unlimited chosen, only the limit is written, as
		// 0, leaving the login option unchanged.
		if (((VPMPropertyManager) propManager).is114Mode()) { 
			if (!ckbOverrideGlobalLogins.isSelected()) 
			{
				clonedEntry.setEnableLoginSetting(0);
			} else {
				clonedEntry.setEnableLoginSetting(1);
				if (rdbAllowUnlimited.isSelected()) {
					clonedEntry.setLoginLimit(0);
				} else {
					// validateValues has already checked the spinner with containValidValue on
					// this same path.
					clonedEntry.setLoginLimit(spnSessions.getLegalValue());
					// Index 0 (reject) is stored as 1 and index 1 (log off first) as 0, the
					// reverse of the mapping in populateValues.
					if (comboMultiLogin.getSelectedIndex() == 0) 
						clonedEntry.setLoginOption(1);
					else if (comboMultiLogin.getSelectedIndex() == 1)
						clonedEntry.setLoginOption(0);
				}
			}
			// An unticked box stores null rather than 0; populateValues treats null and any value
			// other than 1 as unticked.
			Integer cbEnforcementChecked = ckbMobileClientEnforcement.isSelected() ? 1 : null;
			clonedEntry.setEnforcementCheckOption(cbEnforcementChecked);
		}
	}

	/**
	 * Returns the caller's entry, which ok() updates in place; in new mode it is the object the
	 * constructor created.
	 */
	public Object getUserObject() {
		return entry;
	}

	/**
	 * Recomputes visibility and enablement from the current selections, in any mode; outside
	 * is114Mode() the login controls it touches are simply not in the layout. The enforcement
	 * check box shows only for the group type where isOSCompat_12_0_plus holds. The limit radios
	 * work only while the override is ticked, and the spinner, label and combo only when "limited"
	 * is also chosen.
	 */
	private void guiComponentsState() {
		ckbMobileClientEnforcement.setVisible(ConfigUtils.isOSCompat_12_0_plus(propManager) && rdbTypeGroup.isSelected());
		
		if (ckbOverrideGlobalLogins.isSelected()) {
			rdbAllowUnlimited.setEnabled(true);
			rdbAllowLimited.setEnabled(true);

			if (rdbAllowUnlimited.isSelected()) {
				lblWhenLimitIsReached.setEnabled(false);
				comboMultiLogin.setEnabled(false);
				spnSessions.setEnabled(false);
			} else {
				lblWhenLimitIsReached.setEnabled(true);
				comboMultiLogin.setEnabled(true);
				spnSessions.setEnabled(true);
			}
		} else {
			rdbAllowUnlimited.setEnabled(false);
			rdbAllowLimited.setEnabled(false);
			lblWhenLimitIsReached.setEnabled(false);
			comboMultiLogin.setEnabled(false);
			spnSessions.setEnabled(false);
		}
	}

	/**
	 * Only a blank trimmed name makes the content invalid, and the name label turns red as a side
	 * effect; any other text restores the look-and-feel label colour. Example: "   " trims to
	 * empty and returns false.
	 */
	public boolean getContentState() {
		Color fg = UIManager.getColor("Label.foreground");
		String name = txtGroup.getText().trim();
		if (name.equals("")) {
			lblName.setForeground(Color.red);
			return false;
		} else {
			lblName.setForeground(fg);
		}
		return true;
	}

	/**
	 * 
	 * @return 0 when the values are accepted, 1 otherwise.
	 */
	public int ok() {
		// Order: validate the widgets, write them into clonedEntry, check duplicates against the
		// copy, then copy into entry. A failed duplicate check still leaves clonedEntry holding
		// the synced values.
		try {
			if (!validateValues())
				return 1;
			syncValues();

			// New entries always face the duplicate check; on a clash the name text is selected
			// for retyping.
			if (newMode) {
				if (alreadyExist()) {
					txtGroup.requestFocus();
					txtGroup.selectAll();
					return 1;
				}
			} else {
				// Only need to check for duplicate when auth server
				// or type has been changed.
				if (!(entry.getAuthServer().equals(clonedEntry.getAuthServer()) && entry.isTypeUser() == clonedEntry.isTypeUser())) {
					// A duplicate needs the same server, type and name, and the name cannot be
					// edited in this mode, so when server and type are unchanged the scan is
					// skipped. Example: editing only the description never reaches alreadyExist.
					if (alreadyExist()) {
						return 1;
					}
				}
			}
			
			// In new mode clonedEntry is entry, so there is nothing to copy.
			if (clonedEntry != entry)
				clonedEntry.copyContentTo(entry);
			return 0;
		} catch (Throwable e) {
			// Any exception is logged and ends in the 1 below, the same result as a rejected
			// validation.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return 1;
	}

	/**
	 * Checks run in order and stop at the first failure, showing one dialog. First come entry
	 * kinds that cannot be edited here, tested on entry itself; then the name rules for the
	 * selected type, the web-blocker constraint, the description characters, the session limit,
	 * and last the non-empty name.
	 */
	private boolean validateValues() {
		if (entry.isPptpGroup()) {
			UtilDialog.warn(getTopLevelAncestor(), pptpGroupCannotBeModifiedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if (entry.isSslVpnGroup()) {
			UtilDialog.warn(getTopLevelAncestor(), sslGroupCannotBeModifiedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if (entry.isL2TPGroup(propManager)) {
			UtilDialog.warn(getTopLevelAncestor(), l2tpGroupCannotBeModifiedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if (entry.isIKEv2Group(propManager)) {
			UtilDialog.warn(getTopLevelAncestor(), ikev2GroupCannotBeModifiedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		if (entry.isMuvpnGrp(propManager)) {
			UtilDialog.warn(getTopLevelAncestor(), ipSecGroupCannotBeModifiedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if (entry.isInFireboxDB()) {
			UtilDialog.warn(getTopLevelAncestor(), fireboxUserOrGroupCannotBeModifiedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		if (entry.getAuthObj() != null && entry.getAuthObj().isPredefined()) {
			UtilDialog.warn(getTopLevelAncestor(), predefinedUserOrGroupCannotBeModifiedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		String error;
		String name = txtGroup.getText().trim();

		// The rules follow the selected radio, not the stored type, so switching the type
		// re-checks the same name under the other rules, which differ on spaces and length.
		if (rdbTypeUser.isSelected()) {
			error = isValidUserName(name);
			if (error != null) {
				UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
				txtGroup.requestFocusInWindow();
				txtGroup.selectAll();
				return false;
			}
		} else {
			error = isValidGrpName(name);
			if (error != null) {
				UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
				txtGroup.requestFocusInWindow();
				txtGroup.selectAll();
				return false;
			}
		}
		// Applies only when editing an entry stored as a group whose auth object a web blocker
		// refers to. Such an entry must stay a group, and its selected server must pass
		// isAuthServerTypeAD; anyText or any other server is refused.
		if (!newMode && !clonedEntry.isTypeUser() && clonedEntry.getAuthObj() != null && ConfigValidationUtils.isAuthGroupObjUsedByWebBlockers(propManager, clonedEntry.getAuthObj().getName())) {
			// A group used by WebBlocker must not be turned into a user.
			if (rdbTypeUser.isSelected()) {
				UtilDialog.error(getTopLevelAncestor(), adGroupUsedByWbCannotBeModifiedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			} else {
				// Still a group; the selected server must be an AD server.
				boolean isADServer = false;
				Object obj = cbxAuthServer.getSelectedItem();
				String serverName = anyText;
				if (obj instanceof ComboBoxItem) {
					serverName = ((ComboBoxItem) obj).getItemValue();
				}
				if (serverName != null && !serverName.equals(anyText)) {
					isADServer = ConfigUtils.isAuthServerTypeAD(propManager, serverName);
				}
				
				if (!isADServer) {
					UtilDialog.error(getTopLevelAncestor(), adGroupUsedByWbCannotBeModifiedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}
		// A non-null result is the detail of the rejected characters, inserted as {0} into the
		// message.
		error = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
		if (error != null) {
			Object[] args = { error };
			error = MessageFormat.format(descriptionInvalidCharsMsg, args);
			UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return false;
		}

		if (((VPMPropertyManager) propManager).is114Mode()) 
		{
			// The spinner is checked only when its value will be saved, that is with the override
			// ticked and limited chosen; the error is prefixed with the quoted radio label.
			if (ckbOverrideGlobalLogins.isSelected() && rdbAllowLimited.isSelected()) {
				error = spnSessions.containValidValue();
				if (error != null) {
					error = "'" + allowLimitedLoginsRadio + "' " + error;
					UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
					spnSessions.requestFocusInWindow();
					return false;
				}
			}						
		}

		// Also refreshes the name label colour before accepting.
		if (!getContentState()) {
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		return true;
	}

	/*
	 * Reports an entry with the same name, type and auth server.
	 */
	private boolean alreadyExist() {
		String cmp = clonedEntry.getName();
		String aSvr = clonedEntry.getAuthServer();
		boolean isUsr = clonedEntry.isTypeUser();
		AuthGroupObjUI item;
		// Matching is exact and case-sensitive on name and server, and it compares the stored
		// server form in which anyText is the empty string. Each listed item must have a non-null
		// auth server, since equals is called on it. Example: an existing group "sales" with
		// server "" blocks a new group "sales" with anyText chosen, but not a user "sales" or a
		// group "Sales".
		for (Iterator it = usrGrpEntries.iterator(); it.hasNext();) {
			item = (AuthGroupObjUI) it.next();
			if (item.getAuthServer().equals(aSvr) && item.isTypeUser() == isUsr && item.getName().equals(cmp)) {
				if (item.isTypeUser()) {
					UtilDialog.error(getTopLevelAncestor(), userAlreadyExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				} else {
					UtilDialog.error(getTopLevelAncestor(), groupAlreadyExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
				return true;
			}
		}
		return false;
	}

	public static String isValidUserName(String name) {
		// The limit is 113 when unicode names are supported and 42 otherwise, measured with
		// ConfigUtils.strLen rather than String.length.
		int MAX_USER_LEN = ConfigUtils.supportsUnicodeNames() ? 113 : 42;

		// Returns null when valid, otherwise the message for the first failing rule. The space
		// test comes before the empty test, so a caller passing " " untrimmed gets the spaces
		// message. Example: "a b" fails on spaces, and an over-long name without unicode support
		// yields "The maximum length for a user name is 42 characters.".
		if (name.indexOf(" ") != -1) {
			return userNameCannotContainSpacesMsg;
		} else if (name.length() == 0) {
			return userNameCannotBeEmptyMsg;
		} else if (!ConfigUtils.supportsUnicodeNames() && !ConfigUtils.isAscii(name)) {
			return userNameMustIncludeASCIICharsOnlyMsg;
		} else if (ConfigUtils.strLen(name) > MAX_USER_LEN) {
			Object[] args = { MAX_USER_LEN };
			return MessageFormat.format(maximumLengthForUserNameMsg, args);
		} else if (ConfigUtils.isReservedName(name)) {
			Object[] args = { name };
			return MessageFormat.format(isAReservedNameMsg, args);
		}
		return null;
	}
	
	/**
	 * Returns null when valid, otherwise one message. Unlike user names, group names may contain
	 * spaces, and emptiness is tested first. The limit is 64, reduced to 42 together with an
	 * ASCII-only rule when unicode names are unsupported. Example: a name whose strLen is 50
	 * passes with unicode support and otherwise fails, reporting 42.
	 */
	public static String isValidGrpName(String name) {
		int MAX_GRP_LEN = 64;
		
		if (name.length() == 0) {
			return groupNameCannotBeEmptyMsg;
		}
		
		if (!ConfigUtils.supportsUnicodeNames()) {
			MAX_GRP_LEN = 42;

			if (!ConfigUtils.isAscii(name)) {
				return groupNameMustIncludeASCIICharsOnlyMsg;
			}
		}

		if (ConfigUtils.strLen(name) > MAX_GRP_LEN) {
			Object[] args = { MAX_GRP_LEN };
			return MessageFormat.format(maximumLengthForAgroupNameMsg, args);
		}

		if (ConfigUtils.isReservedName(name)) {
			Object[] args = { name };
			return MessageFormat.format(isAReservedNameMsg, args);
		}
		return null;
	}

	/**
	 * Static strings shared by all instances, filled by the static initializer before any instance
	 * field initializer reads them, such as the check box and combo labels.
	 */
	private static String descriptionLbl;
	private static String nameLbl;
	private static String typeLbl;
	private static String userRadioBtn;
	private static String groupRadioBtn;
	private static String authServerLbl;
	/**
	 * Mnemonic shown on the name label.
	 */
	private static char zeroMne;

	private static String overrideGlobalLoginChkBox;
	private static String allowUnlimitedLoginsRadio;
	private static String allowLimitedLoginsRadio;
	private static String whenLimitIsReachedLbl;
	private static String rejectSubsequentLoginLbl;
	private static String logOffFirstSessionLbl;

	private static String invalidStateMsg;
	private static String pptpGroupCannotBeModifiedMsg;
	private static String sslGroupCannotBeModifiedMsg;
	private static String ipSecGroupCannotBeModifiedMsg;
	private static String fireboxUserOrGroupCannotBeModifiedMsg;
	private static String predefinedUserOrGroupCannotBeModifiedMsg;
	private static String descriptionInvalidCharsMsg;

	private static String userNameMsg;
	private static String groupNameMsg;
	private static String userNameCannotContainSpacesMsg;
	private static String userNameMustIncludeASCIICharsOnlyMsg;
	private static String userNameCannotBeEmptyMsg;
	private static String maximumLengthForUserNameMsg;
	private static String isAReservedNameMsg;
	private static String groupNameCannotBeEmptyMsg;
	private static String groupNameMustIncludeASCIICharsOnlyMsg;
	private static String maximumLengthForAgroupNameMsg;
	private static String groupAlreadyExistsMsg;
	private static String userAlreadyExistsMsg;
	private static String l2tpGroupCannotBeModifiedMsg;
	private static String ikev2GroupCannotBeModifiedMsg;
	private static String adGroupUsedByWbCannotBeModifiedMsg;
	
	private static String overrideGlobalLoginsTooltip;
	private static String enableMobileClientEnforcementChkBox;
	private static String enableMobileClientEnforcementChkBox129;
	
	/**
	 * Both the first combo entry and the marker for no specific server. syncValues stores it as
	 * the empty string and populateValues turns the empty string back into it.
	 */
	private static String anyText;

	/**
	 * English fallbacks; any key that initLocalization cannot resolve keeps the value set here.
	 */
	private static void resourceDefaults() {
		descriptionLbl = "Description:";
		nameLbl = "Name:";
		typeLbl = "Type:";
		userRadioBtn = "User";
		groupRadioBtn = "Group";
		authServerLbl = "Authentication Server:";
		zeroMne = '0';
		overrideGlobalLoginChkBox = "Enable login limits for each user or group";
		allowUnlimitedLoginsRadio = "Allow unlimited concurrent firewall authentication logins from the same account";
		allowLimitedLoginsRadio = "Limit concurrent user sessions to";
		whenLimitIsReachedLbl = "When the limit is reached:";
		rejectSubsequentLoginLbl = "Reject subsequent login attempts";
		logOffFirstSessionLbl = "Allow subsequent login attempts and log off the first session";

		invalidStateMsg = "Invalid state.";
		pptpGroupCannotBeModifiedMsg = "The PPTP group cannot be modified here.";
		sslGroupCannotBeModifiedMsg = "The Mobile VPN with SSL group cannot be modified here.";
		ipSecGroupCannotBeModifiedMsg = "A Mobile VPN with IPSec group cannot be modified here.";
		fireboxUserOrGroupCannotBeModifiedMsg = "A Firebox user or group cannot be modified here.";
		predefinedUserOrGroupCannotBeModifiedMsg = "A predefined user or group cannot be modified.";
		// {0} receives the detail returned by invalidCharsInField.
		descriptionInvalidCharsMsg = "Description contains one or more invalid characters.\n{0}";
		// The doubled single quotes are the MessageFormat escape, giving literal quotes around
		// {0}.
		userNameMsg = "User ''{0}''";
		groupNameMsg = "Group ''{0}''";
		userNameCannotContainSpacesMsg = "The user name cannot contain spaces.";
		userNameMustIncludeASCIICharsOnlyMsg = "The user name must include ASCII characters only.";
		userNameCannotBeEmptyMsg = "The user name cannot be empty.";
		maximumLengthForUserNameMsg = "The maximum length for a user name is {0} characters.";
		isAReservedNameMsg = "{0} is a reserved name.";
		groupNameCannotBeEmptyMsg = "The group name cannot be empty.";
		groupNameMustIncludeASCIICharsOnlyMsg = "The group name must include ASCII characters only.";
		maximumLengthForAgroupNameMsg = "The maximum length for a group name is {0} characters.";
		groupAlreadyExistsMsg = "Group of that name already exists.";
		userAlreadyExistsMsg = "User of that name already exists.";

		anyText = "Any";
		l2tpGroupCannotBeModifiedMsg = "The Mobile VPN with L2TP group cannot be modified here.";
		ikev2GroupCannotBeModifiedMsg = "The Mobile VPN with IKEv2 group cannot be modified here.";
		adGroupUsedByWbCannotBeModifiedMsg = "This user group must remain a user group of an Active Directory authentication server\n" + "because it is used by a WebBlocker action.";
		overrideGlobalLoginsTooltip = "This setting takes precedence over the global Firewall Authentication setting for login limits.";
		enableMobileClientEnforcementChkBox = "Enable Host Sensor Enforcement";
		enableMobileClientEnforcementChkBox129 = "Enable Network Access Enforcement";
	}

	/**
	 * Replaces each default with its bundle entry when getResStr returns non-null; keys use ui.,
	 * msg. or class-prefixed names. One Throwable stops every later lookup, leaving those strings
	 * at their defaults.
	 */
	private static void initLocalization() {
		try {

			String tmp = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
			if (tmp != null)
				descriptionLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.nameLbl");
			if (tmp != null)
				nameLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.typeLbl");
			if (tmp != null)
				typeLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.userRadioBtn");
			if (tmp != null)
				userRadioBtn = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.groupRadioBtn");
			if (tmp != null)
				groupRadioBtn = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.authServerLbl");
			if (tmp != null)
				authServerLbl = tmp;

			// Only the first character after trimming is used; an empty or all-blank value throws
			// here and so ends localization of every key after it.
			tmp = LocalizeUtils.getResStr(res, "ui.zeroMne.mne");
			if (tmp != null)
				zeroMne = tmp.trim().charAt(0);

			tmp = LocalizeUtils.getResStr(res, "ui.authServerLbl");
			if (tmp != null)
				authServerLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.overrideGlobalLoginChkBox");
			if (tmp != null)
				overrideGlobalLoginChkBox = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.allowUnlimitedLoginsRadio");
			if (tmp != null)
				allowUnlimitedLoginsRadio = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.allowLimitedLoginsRadio");
			if (tmp != null)
				allowLimitedLoginsRadio = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.whenLimitIsReachedLbl");
			if (tmp != null)
				whenLimitIsReachedLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.rejectSubsequentLoginLbl");
			if (tmp != null)
				rejectSubsequentLoginLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.logOffFirstSessionLbl");
			if (tmp != null)
				logOffFirstSessionLbl = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.overrideGlobalLogins.tooltip");
			if (tmp != null)
				overrideGlobalLoginsTooltip = tmp;

			// This key and the two "already exists" keys below carry no class prefix.
			tmp = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
			if (tmp != null)
				invalidStateMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.pptpGroupCannotBeModifiedMsg");
			if (tmp != null)
				pptpGroupCannotBeModifiedMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.sslGroupCannotBeModifiedMsg");
			if (tmp != null)
				sslGroupCannotBeModifiedMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.ipSecGroupCannotBeModifiedMsg");
			if (tmp != null)
				ipSecGroupCannotBeModifiedMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.fireboxUserOrGroupCannotBeModifiedMsg");
			if (tmp != null)
				fireboxUserOrGroupCannotBeModifiedMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.predefinedUserOrGroupCannotBeModifiedMsg");
			if (tmp != null)
				predefinedUserOrGroupCannotBeModifiedMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.descriptionInvalidCharsMsg");
			if (tmp != null)
				descriptionInvalidCharsMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.userNameMsg");
			if (tmp != null)
				userNameMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.groupNameMsg");
			if (tmp != null)
				groupNameMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.userNameCannotContainSpacesMsg");
			if (tmp != null)
				userNameCannotContainSpacesMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.userNameMustIncludeASCIICharsOnlyMsg");
			if (tmp != null)
				userNameMustIncludeASCIICharsOnlyMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.userNameCannotBeEmptyMsg");
			if (tmp != null)
				userNameCannotBeEmptyMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.maximumLengthForUserNameMsg");
			if (tmp != null)
				maximumLengthForUserNameMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.isAReservedNameMsg");
			if (tmp != null)
				isAReservedNameMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.groupNameCannotBeEmptyMsg");
			if (tmp != null)
				groupNameCannotBeEmptyMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.groupNameMustIncludeASCIICharsOnlyMsg");
			if (tmp != null)
				groupNameMustIncludeASCIICharsOnlyMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.maximumLengthForAgroupNameMsg");
			if (tmp != null)
				maximumLengthForAgroupNameMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "msg.groupAlreadyExistsMsg");
			if (tmp != null)
				groupAlreadyExistsMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "msg.userAlreadyExistsMsg");
			if (tmp != null)
				userAlreadyExistsMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.any.text");
			if (tmp != null)
				anyText = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.l2tpGroupCannotBeModifiedMsg");
			if (tmp != null)
				l2tpGroupCannotBeModifiedMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.ikev2GroupCannotBeModifiedMsg");
			if (tmp != null)
				ikev2GroupCannotBeModifiedMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "DefineExAuthGroupObjPane.msg.adGroupUsedByWbCannotBeModifiedMsg");
			if (tmp != null)
				adGroupUsedByWbCannotBeModifiedMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "ui.enableMobileClientEnforcementChkBox");
			if (tmp != null)
				enableMobileClientEnforcementChkBox = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.enableMobileClientEnforcementChkBox129.1");
			if (tmp != null)
				enableMobileClientEnforcementChkBox129 = tmp;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
